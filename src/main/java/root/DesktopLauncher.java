package root;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start of the game: opens the 1280x720 window and runs GDXRoot.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ersatz");
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		// One update runs per frame with a fixed physics step: cap the frame rate.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new GDXRoot(), config);
	}
}
