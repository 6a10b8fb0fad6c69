/*
 * Holds one lazily loaded copy of the player's saved settings: the highest completed level, eight
 * key codes and two volumes. Each bind and volume setter writes the whole record back through
 * DataSerializer at once. completeLevel writes only when the level rises. The music setter also
 * pushes the new volume to MusicLoader.
 */
package userdata;

import com.badlogic.gdx.Input.Keys;

import loaders.MusicLoader;

public class UserData {

	private static UserData userData = null;
	
	/**
	 * The first call reads the save file; later calls return that same object, so changes made
	 * through it persist for the session.
	 */
	public static UserData getInstance(){
		if(userData==null){
			userData = DataSerializer.loadData();
		}
		return userData;
	}
	
	private int level;
	private int upKey;
	private int downKey;
	private int leftKey;
	private int rightKey;
	private int cloneKey;
	private int dropKey;
	private int ffKey;
	private int pauseKey;
	private float musicVolume;
	private float soundVolume;
	
	/**
	 * Defaults used when no save can be read: arrow keys move, Space clones, S drops, F is ff,
	 * Escape pauses, and both volumes are full.
	 */
	public UserData(){
		level = 0;
		upKey = Keys.UP;
		downKey = Keys.DOWN;
		leftKey = Keys.LEFT;
		rightKey = Keys.RIGHT;
		cloneKey = Keys.SPACE;
		dropKey = Keys.S;
		ffKey = Keys.F;
		pauseKey = Keys.ESCAPE;
		musicVolume = 1;
		soundVolume = 1;
	}
	
	/**
	 * Argument order matches the attribute order that DataSerializer.loadData reads.
	 */
	public UserData(int level,int up,int down,int left,int right,int clone,int drop,int ff,int pause,float music,float sound){
		this.level = level;
		upKey = up;
		downKey = down;
		leftKey = left;
		rightKey = right;
		cloneKey = clone;
		dropKey = drop;
		ffKey = ff;
		pauseKey = pause;
		musicVolume = music;
		soundVolume = sound;
	}
	
	public void completeLevel(int level){
		// Only a higher level is stored and saved, so finishing level 3 after reaching 5 keeps 5
		// and skips the write.
		if(this.level<level){
			this.level = level;
			DataSerializer.saveData(this);
		}
	}
	
	public int getLatestLevel(){
		return level;
	}
	
	public void bindCloneKey(int key){
		cloneKey = key;
		DataSerializer.saveData(this);
	}
	
	public int getCloneKey(){
		return cloneKey;
	}
	
	public void bindDropKey(int key){
		dropKey = key;
		DataSerializer.saveData(this);
	}
	
	public int getDropKey(){
		return dropKey;
	}
	
	
	public void bindLeftKey(int key){
		leftKey = key;
		DataSerializer.saveData(this);
	}
	
	public int getLeftKey(){
		return leftKey;
	}
	
	public void bindRightKey(int key){
		rightKey = key;
		DataSerializer.saveData(this);
	}
	
	public int getRightKey(){
		return rightKey;
	}
	
	public void bindUpKey(int key){
		upKey = key;
		DataSerializer.saveData(this);
	}
	
	public int getUpKey(){
		return upKey;
	}
	
	public void bindDownKey(int key){
		downKey = key;
		DataSerializer.saveData(this);
	}
	
	public int getDownKey(){
		return downKey;
	}
	
	public void bindFFKey(int key){
		ffKey = key;
		DataSerializer.saveData(this);
	}
	
	public int getFFKey(){
		return ffKey;
	}
	
	public void bindPauseKey(int key){
		pauseKey = key;
		DataSerializer.saveData(this);
	}
	
	public int getPauseKey(){
		return pauseKey;
	}
	
	public void setMusicVolume(float vol){
		musicVolume = vol;
		// Applies the volume to MusicLoader straight away; setSoundVolume makes no such call.
		MusicLoader.setVolume(vol);
		DataSerializer.saveData(this);
	}
	
	public float getMusicVolume(){
		return musicVolume;
	}
	
	public void setSoundVolume(float vol){
		soundVolume = vol;
		DataSerializer.saveData(this);
	}
	
	public float getSoundVolume(){
		return soundVolume;
	}
	
}
