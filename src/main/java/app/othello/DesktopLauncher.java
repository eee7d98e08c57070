/*
 * Opens the game in an LWJGL3 desktop window and passes itself to ReversiGame as the platform
 * session, so every hook the game calls comes back here. The hooks write one line to the libGDX
 * log and return, and getRateUrl is the only one that hands the game a value.
 */
package app.othello;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.GameSession;
import game.ReversiGame;

/**
 * Starts the game in a desktop window and is the GameSession it gets. setFlags, onScreenShown
 * and onGameOver are the phone platform's ad hooks; a desktop has no ad service, so here they
 * are a stand-in that only logs each call.
 */
public class DesktopLauncher implements GameSession {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Reversi");
		// The design is 720 x 1280; half of it less a little fits a desktop screen.
		config.setWindowedMode(450, 800);
		// The Lwjgl3Application constructor runs the game loop on this thread and returns only
		// after the window closes.
		new Lwjgl3Application(new ReversiGame(new DesktopLauncher()), config);
	}

	public void setFlags(boolean first, boolean second) {
		Gdx.app.log("GameSession", "setFlags " + first + " " + second);
	}

	public String getRateUrl() {
		// The store page is built from this class's package name, so moving the launcher to
		// another package changes the link.
		return "https://play.google.com/store/apps/details?id=" + DesktopLauncher.class.getPackage().getName();
	}

	public void onGameOver() {
		Gdx.app.log("GameSession", "onGameOver");
	}

	public void onScreenShown(boolean first, boolean second) {
		Gdx.app.log("GameSession", "onScreenShown " + first + " " + second);
	}
}
