package app.othello;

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
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import game.GameSession;
import game.ReversiGame;

/**
 * Runs the real ReversiGame under libGDX's headless backend, with a GL mock whose shaders
 * compile, and sends it taps and keys on the application's thread.
 */
class GameHarness extends HeadlessApplication {
	final ReversiGame game;

	GameHarness(GameSession session) {
		this(new ReversiGame(session), config());
	}

	private GameHarness(ReversiGame game, HeadlessApplicationConfiguration config) {
		super(game, config);
		this.game = game;
	}

	private static HeadlessApplicationConfiguration config() {
		GL20 gl = mock(GL20.class, RETURNS_SMART_NULLS);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-test/";
		return config;
	}

	<T> T call(Callable<T> task) {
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
		while (!call(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end || !mainLoopThread.isAlive())
				fail("timed out waiting for " + what);
			sleep(20);
		}
	}

	<T> T waitForScreen(Class<T> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(game.getScreen()));
		return type.cast(game.getScreen());
	}

	/** Touches the stage at the actor's centre as Stage.touchDown does: hit, then fire. */
	void tap(Actor actor) {
		run(() -> {
			Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
			Actor target = actor.getStage().hit(p.x, p.y, true);
			if (target == null)
				return;
			InputEvent event = new InputEvent();
			event.setType(InputEvent.Type.touchDown);
			event.setStage(actor.getStage());
			event.setStageX(p.x);
			event.setStageY(p.y);
			target.fire(event);
		});
	}

	void key(int keycode) {
		run(() -> ((InputAdapter) game.getScreen()).keyDown(keycode));
	}

	void close() {
		exit();
		try {
			mainLoopThread.join(10000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
