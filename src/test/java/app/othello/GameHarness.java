/*
 * Drives a real ReversiGame under the headless backend for tests. The constructor starts the
 * application's loop on its own thread, so anything touching the game, its screens or
 * ReversiGame's static board must go through call or run. These post the work to that thread and
 * block for its result. waitFor polls a condition the same way until it holds, tap and key feed
 * input to the current screen, and close and ends stop the loop and check that its thread
 * finishes.
 */
package app.othello;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_SMART_NULLS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.File;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import game.GameSession;
import game.ReversiGame;
import ui.PieceStack;

/**
 * Runs the real ReversiGame under libGDX's headless backend, with a GL mock whose shaders
 * compile, and sends it taps and keys on the application's thread.
 */
class GameHarness extends HeadlessApplication {
	final ReversiGame game;

	/** Starts the game with no stored settings. */
	static GameHarness start(GameSession session) {
		// Deletes a stored preferences file under the directory that config sets, so settings
		// saved by an earlier run are not read back; SettingsTest's second run skips this to read
		// them.
		new File(System.getProperty("user.home"), ".prefs-test/reversi").delete();
		return new GameHarness(session);
	}

	GameHarness(GameSession session) {
		this(new ReversiGame(session), config());
	}

	private GameHarness(ReversiGame game, HeadlessApplicationConfiguration config) {
		super(game, config);
		this.game = game;
	}

	private static HeadlessApplicationConfiguration config() {
		// RETURNS_SMART_NULLS makes GL calls the test never stubs return empty defaults rather
		// than null.
		GL20 gl = mock(GL20.class, RETURNS_SMART_NULLS);
		// Non-zero handles give the game's shaders and programs something to bind.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writing 1 into the result buffer answers every shader and program status query with
		// success, so compile and link checks pass with no GPU.
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		// This mock is installed while the configuration is built, which the constructor chain
		// does before the application is created.
		Gdx.gl = Gdx.gl20 = gl;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-test/";
		return config;
	}

	<T> T call(Callable<T> task) {
		// The task is posted to the loop thread, and both its exceptions and a wait past ten
		// seconds become an AssertionError on the test thread, so an assertion failing inside the
		// task still fails the test.
		CompletableFuture<T> result = new CompletableFuture<T>();
		postRunnable(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		try {
			return result.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	void run(Runnable task) {
		call(() -> {
			task.run();
			return null;
		});
	}

	void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// Each poll is its own posted call, so the condition reads state between frames; a dead
		// loop thread fails at once instead of waiting out the ten seconds.
		while (!call(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end || !mainLoopThread.isAlive())
				fail("timed out waiting for " + what);
			sleep(20);
		}
	}

	<T> T waitForScreen(Class<T> type) {
		// The wait is named after the class, so a timeout says which screen never came.
		waitFor(type.getSimpleName(), () -> type.isInstance(game.getScreen()));
		return type.cast(game.getScreen());
	}

	/** Taps the menu image named mode ("cpu" or "user") and returns the new board screen. */
	OthelloScreen startGame(String mode) {
		MenuScreen menu = waitForScreen(MenuScreen.class);
		tap(menu.menuGroup.findActor(mode));
		return waitForScreen(OthelloScreen.class);
	}

	/**
	 * Lays out the board from rows of digits (0 empty, 1 and 2 the sides) and starts the human's
	 * turn on it.
	 */
	void setBoard(OthelloScreen screen, String... rows) {
		run(() -> {
			// The old position's hint markers leave the stage before the board is rewritten.
			for (PieceStack hint : screen.hints)
				hint.remove();
			// Only the cells the rows cover are written; for the digit '2' the cell gets '2' - '0'
			// = 2.
			for (int row = 0; row < rows.length; row++)
				for (int col = 0; col < rows[row].length(); col++)
					ReversiGame.boardState[row][col] = (byte) (rows[row].charAt(col) - '0');
			// Mode 0 makes the turn the human's, which startTurn(false) then begins.
			ReversiGame.mode = 0;
			screen.startTurn(false);
		});
	}

	PieceStack hintAt(OthelloScreen screen, int row, int col) {
		// Returns null when no hint sits on that cell, and tapping null then fails inside run with
		// an AssertionError.
		return call(() -> screen.hints.stream().filter(h -> h.row == row && h.col == col).findFirst().orElse(null));
	}

	/** How many labels in group, at any depth, show this text. */
	static int labelsShowing(Group group, String text) {
		int count = 0;
		for (Actor actor : group.getChildren())
			if (actor instanceof Label && ((Label) actor).textEquals(text))
				count++;
			else if (actor instanceof Group)
				count += labelsShowing((Group) actor, text);
		return count;
	}

	/** The board as rows of digits, 0 empty and 1 and 2 the sides, one space between rows. */
	static String board() {
		StringBuilder rows = new StringBuilder();
		// Example: an 8 x 8 board gives eight groups of eight digits, and trim drops the last
		// trailing space.
		for (byte[] row : ReversiGame.boardState) {
			for (byte cell : row)
				rows.append(cell);
			rows.append(' ');
		}
		return rows.toString().trim();
	}

	/** Touches the stage at the actor's centre as Stage.touchDown does: hit, then fire. */
	void tap(Actor actor) {
		run(() -> {
			// The centre in the actor's own space is mapped to stage coordinates. hit with
			// touchable true returns the topmost touchable actor there, so an overlay covering the
			// actor takes the tap, and when nothing touchable is there the tap is dropped.
			Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
			Actor target = actor.getStage().hit(p.x, p.y, true);
			if (target == null)
				return;
			InputEvent event = new InputEvent();
			// Only a touchDown is fired, never a touchUp, so only listeners acting on touchDown
			// respond.
			event.setType(InputEvent.Type.touchDown);
			event.setStage(actor.getStage());
			event.setStageX(p.x);
			event.setStageY(p.y);
			target.fire(event);
		});
	}

	void key(int keycode) {
		// keyDown is called directly on the current screen, bypassing any input processor, so the
		// screen must be an InputAdapter.
		run(() -> ((InputAdapter) game.getScreen()).keyDown(keycode));
	}

	void close() {
		// exit only asks the loop to stop; ends then waits up to ten seconds for its thread.
		exit();
		assertTrue(ends());
	}

	/** Whether the application's loop ends within ten seconds. */
	boolean ends() {
		try {
			mainLoopThread.join(10000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return !mainLoopThread.isAlive();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
