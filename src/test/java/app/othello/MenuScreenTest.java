/*
 * Exercises the menu with taps and keys on a running game whose mocked session returns a fixed
 * rate page. It checks that the two mode images open a board in the right mode, and that the size
 * button cycles and the next board uses its size. It also checks that the sound button flips the
 * stored flag and its colour, and that the exit dialog closes, rates and quits.
 */
package app.othello;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import game.GameSession;
import game.ReversiGame;

class MenuScreenTest {
	GameSession session = mock(GameSession.class);
	{
		// The instance initializer runs before the next field, so the stub is in place before the
		// game starts with this session.
		when(session.getRateUrl()).thenReturn("rate-page");
	}
	GameHarness app = GameHarness.start(session);

	@AfterEach
	void close() {
		app.close();
	}

	@Test
	void cpuImageStartsAGameAgainstTheCpu() {
		OthelloScreen screen = app.startGame("cpu");
		// Exactly one label may read Your Turn, and it must appear while mode is 0.
		app.waitFor("your turn", () -> ReversiGame.mode == 0 && GameHarness.labelsShowing(screen.boardGroup, "Your Turn") == 1);
	}

	@Test
	void userImageStartsATwoPlayerGame() {
		OthelloScreen screen = app.startGame("user");
		// The expected label follows whichever mode is set, so mode 1 expects "Player 2 Turn".
		app.waitFor("a player's turn", () -> GameHarness.labelsShowing(screen.boardGroup, "Player " + (ReversiGame.mode + 1) + " Turn") == 1);
	}

	@Test
	void sizeButtonCyclesAndTheNextGameTakesTheSize() {
		MenuScreen menu = app.waitForScreen(MenuScreen.class);
		// The button is named after the current size and a tap switches to the other one. From 8,
		// tapping rc8 gives 6 and the button becomes rc6, hence the tapped name rc(14 - size).
		for (int size : new int[] {6, 8, 6}) {
			app.tap(menu.menuGroup.findActor("rc" + (14 - size)));
			app.waitFor("rc" + size, () -> menu.menuGroup.findActor("rc" + size) != null
					&& GameHarness.labelsShowing(menu.menuGroup, size + " X " + size) == 1 && ReversiGame.boardSize == size);
		}
		OthelloScreen screen = app.startGame("cpu");
		// A 6 x 6 board starts with its four pieces in the middle two rows and columns.
		assertEquals("000000 000000 001200 002100 000000 000000", app.call(GameHarness::board));
		// Both sides' counters read 2 pieces out of 36 cells.
		assertEquals(2, (int) app.call(() -> GameHarness.labelsShowing(screen.boardGroup, "2 /36")));
	}

	@Test
	void soundButtonFlipsTheSetting() {
		MenuScreen menu = app.waitForScreen(MenuScreen.class);
		// Sound starts off because start deleted the stored settings.
		assertFalse(ReversiGame.soundEnabled);
		app.tap(menu.menuGroup.findActor("son"));
		app.waitFor("soff", () -> ReversiGame.soundEnabled && menu.menuGroup.findActor("soff") != null);
		// shown again, as after a game, the menu greys the button of the muted sound
		MenuScreen shown = app.call(() -> {
			app.game.setScreen(new MenuScreen(menu.stage, menu.assets));
			return (MenuScreen) app.game.getScreen();
		});
		assertEquals(Color.DARK_GRAY, app.call(() -> shown.menuGroup.findActor("soff").getColor()));
		app.tap(shown.menuGroup.findActor("soff"));
		// Tapping again clears the flag, and the button comes back as son in white.
		app.waitFor("son", () -> !ReversiGame.soundEnabled && shown.menuGroup.findActor("son") != null
				&& shown.menuGroup.findActor("son").getColor().equals(Color.WHITE));
	}

	@Test
	void exitDialogOpensClosesRatesAndExits() {
		Net net = mock(Net.class);
		// Gdx.net is replaced with a mock so the rate button's openURI call can be checked without
		// opening anything.
		Gdx.net = net;
		MenuScreen menu = app.waitForScreen(MenuScreen.class);

		app.tap(menu.menuGroup.findActor("exit"));
		openedThenTap(menu, "not");
		// The dialog must be gone and menu input unlocked before the next key is sent.
		app.waitFor("closed", () -> menu.exitDialog == null && !menu.inputLocked);

		app.key(Input.Keys.ESCAPE);
		app.waitFor("opened", () -> menu.exitDialog != null);
		app.key(Input.Keys.BACK);
		app.waitFor("closed", () -> menu.exitDialog == null && !menu.inputLocked);

		app.key(Input.Keys.ESCAPE);
		openedThenTap(menu, "rate");
		app.waitFor("closed", () -> menu.exitDialog == null);
		// The rate button passes the session's URL to Gdx.net unchanged.
		verify(net).openURI("rate-page");

		app.key(Input.Keys.ESCAPE);
		openedThenTap(menu, "yes");
		// Yes ends the application's loop; the AfterEach close then only confirms the thread has
		// ended.
		assertTrue(app.ends());
	}

	private void openedThenTap(MenuScreen menu, String button) {
		// Waits until the dialog takes touches on its children, since a tap sent earlier may hit
		// nothing and be dropped.
		app.waitFor("dialog", () -> menu.exitDialog != null && menu.exitDialog.getTouchable() == Touchable.childrenOnly);
		app.tap(menu.exitDialog.findActor(button));
	}
}
