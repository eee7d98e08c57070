/*
 * Sets three settings on one run and closes it, then resets the statics. A second run is started
 * without deleting the stored file and must restore them from it.
 */
package app.othello;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import game.ReversiGame;

class SettingsTest {
	@Test
	void settingsAreSavedOnPauseAndReadBackAtTheStart() {
		GameHarness first = GameHarness.start(null);
		first.waitForScreen(MenuScreen.class);
		first.run(() -> {
			ReversiGame.soundEnabled = true;
			ReversiGame.musicEnabled = true;
			ReversiGame.boardSize = 6;
		});
		first.close();

		// Reset so the assertions pass only if the second run reads the stored values.
		ReversiGame.soundEnabled = ReversiGame.musicEnabled = false;
		ReversiGame.boardSize = 8;
		GameHarness second = new GameHarness(null);
		second.waitForScreen(MenuScreen.class);
		assertEquals(true, ReversiGame.soundEnabled);
		assertEquals(true, ReversiGame.musicEnabled);
		assertEquals(6, ReversiGame.boardSize);
		second.close();
	}
}
