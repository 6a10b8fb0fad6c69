/*
 * Maps a zero-based level number to the internal XML file that describes that level. The position
 * of each path in LEVELS sets its number, so LEVEL1 is number 0 and the last entry is
 * getNumLevels() minus one. Adding a level means declaring a path constant and inserting it into
 * LEVELS at the wanted position, which renumbers every later level.
 */
package level;

public class LevelPaths {

	// level files are located in internalLevels
	private static final String LEVEL1 = "internalLevels/intro.xml";
	private static final String LEVEL2 = "internalLevels/decoration.xml";
	private static final String LEVEL3 = "internalLevels/guardndoor.xml";
	private static final String LEVEL4 = "internalLevels/runaloop.xml";
	private static final String LEVEL5 = "internalLevels/cloneDoor.xml";
	private static final String LEVEL6 = "internalLevels/cloneEasy.xml";
	private static final String LEVEL7 = "internalLevels/diagonal.xml";
	private static final String LEVEL8 = "internalLevels/multiguards.xml";
	private static final String LEVEL9 = "internalLevels/tauntguards.xml";
	private static final String LEVEL10 = "internalLevels/sneak.xml";
	private static final String LEVEL11 = "internalLevels/itemEasy.xml";
	private static final String LEVEL12 = "internalLevels/lurewithitems.xml";
	private static final String LEVEL13 = "internalLevels/peekaboo.xml";
	private static final String LEVEL14 = "internalLevels/itemDrop.xml";
	private static final String LEVEL15 = "internalLevels/racethedoor.xml";
	private static final String LEVEL16 = "internalLevels/doorrush.xml";
	private static final String LEVEL17 = "internalLevels/introtrap.xml";
	private static final String LEVEL18 = "internalLevels/bumrush.xml";
	private static final String LEVEL19 = "internalLevels/trapguard.xml";
	private static final String LEVEL20 = "internalLevels/looping.xml";
	private static final String LEVEL21 = "internalLevels/timedoor.xml";
	private static final String LEVEL22 = "internalLevels/doubleloop.xml";
	private static final String LEVEL23 = "internalLevels/itemRelocation.xml";
	private static final String LEVEL24 = "internalLevels/tauntIntro.xml";
	private static final String LEVEL25 = "internalLevels/lurearound.xml";
	private static final String LEVEL26 = "internalLevels/fancy.xml";
	private static final String LEVEL27 = "internalLevels/trap.xml";
	private static final String LEVEL28 = "internalLevels/traplure.xml";
	private static final String LEVEL29 = "internalLevels/trapfuture.xml";
	private static final String LEVEL30 = "internalLevels/juggle.xml";
	private static final String LEVEL31 = "internalLevels/lurefromswitch.xml";
	private static final String LEVEL32 = "internalLevels/timingTrap.xml";
	private static final String LEVEL33 = "internalLevels/holdaggro.xml";
	
	/**
	 * The array order alone decides level numbering. The constants' names have no effect, so a
	 * constant missing from this array can never be returned.
	 */
	private static final String[] LEVELS = {
		LEVEL1, 
		LEVEL2, 
		LEVEL3, 
		LEVEL4, 
		LEVEL5, 
		LEVEL6, 
		LEVEL7, 
		LEVEL8, 
		LEVEL9, 
		LEVEL10, 
		LEVEL11, 
		LEVEL12, 
		LEVEL13, 
		LEVEL14, 
		LEVEL15, 
		LEVEL16, 
		LEVEL17, 
		LEVEL18, 
		LEVEL19, 
		LEVEL20, 
		LEVEL21, 
		LEVEL22, 
		LEVEL23, 
		LEVEL24, 
		LEVEL25, 
		LEVEL26, 
		LEVEL27, 
		LEVEL28,
		LEVEL29,
		LEVEL30,
		LEVEL31,
		LEVEL32,
		LEVEL33
	};

	/**
	 * Indexes LEVELS directly with no bounds check. getLevelPath(0) returns the LEVEL1 path, and a
	 * negative num or one of getNumLevels() or more throws ArrayIndexOutOfBoundsException.
	 */
	public static String getLevelPath(int num) {
		return LEVELS[num];
	}
	
	/**
	 * Counts the entries in LEVELS, currently 33, so valid numbers run from 0 to 32.
	 */
	public static int getNumLevels() {
		return LEVELS.length;
	}
}
