/*
 * Reads and writes the player's progress, key bindings and volumes as attributes of one XML
 * element in the local file data/save.xml. Loading falls back to a default UserData on any
 * exception, so a missing file, bad XML or an absent attribute all yield defaults.
 */
package userdata;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.IOException;
import java.io.Writer;

public class DataSerializer {

	private static final String SAVED_DATA_PATH = "data/";
	private static final String SAVED_DATA_NAME = "save.xml";
	
	public static UserData loadData(){
		try{
			// Element.getInt and getFloat throw when an attribute is missing, which the catch
			// below turns into defaults.
			XmlReader.Element root = new XmlReader().parse(Gdx.files.local(SAVED_DATA_PATH).child(SAVED_DATA_NAME));
			UserData data = new UserData(root.getInt("level"),
					root.getInt("up"),root.getInt("down"),root.getInt("left"),root.getInt("right"),
					root.getInt("clone"),root.getInt("drop"),root.getInt("ff"),root.getInt("pause"),
					root.getFloat("music"),root.getFloat("sound"));
			return data;
		}
		catch(Exception e){
			return new UserData();
		}
	}
	
	public static void saveData(UserData data){
		// writer(false) replaces the whole file instead of appending to it.
		Writer writer = Gdx.files.local(SAVED_DATA_PATH).child(SAVED_DATA_NAME).writer(false);
		XmlWriter xml = new XmlWriter(writer);
		try {
			xml.element("data")
			.attribute("level",data.getLatestLevel())
			.attribute("up", data.getUpKey())
			.attribute("down", data.getDownKey())
			.attribute("left", data.getLeftKey())
			.attribute("right", data.getRightKey())
			.attribute("clone", data.getCloneKey())
			.attribute("drop", data.getDropKey())
			.attribute("ff", data.getFFKey())
			.attribute("pause",data.getPauseKey())
			.attribute("music",data.getMusicVolume())
			.attribute("sound",data.getSoundVolume());
			// pop ends the data element so it is written out before the streams close.
			xml.pop();
			xml.close();
			writer.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Releases the writer even when writing throws partway.
			StreamUtils.closeQuietly(writer);
		}
	}
	
}
