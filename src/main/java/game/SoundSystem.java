/*
 * Collects sound events raised during game logic and plays them together later. Each event method
 * sets the flag for its sound kind and records where the event happened. playSounds, given the
 * player position, plays that kind's clip once per recorded location, with volume scaled by
 * distance, then clears the flag and list. resetSounds stops all seven clips and discards anything
 * queued. All state is static and shared, so an event queued before a playSounds call is heard on
 * that call only.
 */
package game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import loaders.SoundLoader;

public class SoundSystem {

    /**
     * Each flag is paired with the location list below it; both are set by the event method and
     * cleared together by playSounds or resetSounds.
     */
    private static boolean playItemDrop     = false;
    private static Array<Vector2> itemDropLocs   = new Array<Vector2>();

    private static boolean playItemPickup   = false;
    private static Array<Vector2> itemPickupLocs = new Array<Vector2>();

    private static boolean playAlert        = false;
    private static Array<Vector2> alertLocs      = new Array<Vector2>();

    private static boolean playCatching     = false;
    private static Array<Vector2> catchingLocs   = new Array<Vector2>();

    private static boolean playDoorOpen     = false;
    private static Array<Vector2> doorOpenLocs   = new Array<Vector2>();

    private static boolean playDoorClose     = false;
    private static Array<Vector2> doorCloseLocs   = new Array<Vector2>();

    private static boolean playSwitch       = false;
    private static Array<Vector2> switchLocs     = new Array<Vector2>();

    /**
     * Each call appends another location, so two events at the same spot before the next
     * playSounds play the clip twice.
     */
    public static void pickupItem(Vector2 loc) { playItemPickup = true; itemPickupLocs.add(loc); }
    public static void dropItem(Vector2 loc) { playItemDrop = true; itemDropLocs.add(loc); }
    public static void alertGuard(Vector2 loc) { playAlert = true; alertLocs.add(loc); }
    public static void catchUnit(Vector2 loc) { playCatching = true; catchingLocs.add(loc); }
    public static void toggleSwitch(Vector2 loc) { playSwitch = true; switchLocs.add(loc); }
    public static void openDoor(Vector2 loc) { playDoorOpen = true; doorOpenLocs.add(loc); }
    public static void closeDoor(Vector2 loc) { playDoorClose = true; doorCloseLocs.add(loc); }

    public static void resetSounds(){

        // Stopping the clips silences sounds already started, while the clears below drop events
        // that have not played yet.
        SoundLoader.stop("sounds/item_drop.wav");
        SoundLoader.stop("sounds/item_pickup.wav");
        SoundLoader.stop("sounds/alert9.wav");
        SoundLoader.stop("sounds/fighting.wav");
        SoundLoader.stop("sounds/switch.wav");
        SoundLoader.stop("sounds/door_off.wav");
        SoundLoader.stop("sounds/door_on.wav");

        playItemDrop = false;
        playItemPickup = false;
        playAlert = false;
        playCatching = false;
        playSwitch = false;
        playDoorOpen = false;
        playDoorClose = false;

        itemDropLocs.clear();
        itemPickupLocs.clear();
        alertLocs.clear();
        catchingLocs.clear();
        switchLocs.clear();
        doorOpenLocs.clear();
        doorCloseLocs.clear();
    }

    /**
     * Volume is the inverse of the distance, capped at 1: within one unit it is full, and at
     * distance 4 it is 0.25. A distance of zero gives infinity, which the cap turns into 1.
     */
    private static float magnification(Vector2 src, Vector2 dest) {
        return Math.min(1/src.dst(dest), 1);
    }

    public static void playSounds(Vector2 playerPos){

        if(playItemDrop){

            for(Vector2 pos : itemDropLocs)
                SoundLoader.play( "sounds/item_drop.wav",  magnification(playerPos, pos ) );

            // Clearing after the loop keeps these locations from replaying on the next call.
            playItemDrop = false;
            itemDropLocs.clear();
        }

        if(playItemPickup){

            for(Vector2 pos : itemPickupLocs)
                SoundLoader.play( "sounds/item_pickup.wav",  magnification(playerPos, pos ) );

            playItemPickup = false;
            itemPickupLocs.clear();
        }

        if(playAlert){

            // Alerts get a floor of 0.2, so an alert at distance 10 (0.1) still plays at 0.2.
            for(Vector2 pos : alertLocs)
                SoundLoader.play( "sounds/alert9.wav",  Math.max(magnification(playerPos, pos ), 0.2f) );

            playAlert = false;
            alertLocs.clear();

        }

        if(playCatching){

            for(Vector2 pos : catchingLocs)
                SoundLoader.play( "sounds/fighting.wav",  magnification(playerPos, pos ) );

            playCatching = false;
            catchingLocs.clear();

        }

        if(playSwitch){

            for(Vector2 pos : switchLocs)
                SoundLoader.play( "sounds/switch.wav",  magnification(playerPos, pos ) );

            playSwitch = false;
            switchLocs.clear();

        }

        if(playDoorOpen){

            for(Vector2 pos : doorOpenLocs)
                SoundLoader.play( "sounds/door_off.wav",  magnification(playerPos, pos ) );

            playDoorOpen = false;
            doorOpenLocs.clear();

        }

        if(playDoorClose){

            for(Vector2 pos : doorCloseLocs)
                SoundLoader.play( "sounds/door_on.wav",  magnification(playerPos, pos ) );

            playDoorClose = false;
            doorCloseLocs.clear();

        }

    }

}
