/*
 * Steps the loading screen one frame at a time on the application's thread. After each frame it
 * checks that the percent label and the bar's width match the asset manager's progress, until the
 * menu replaces the screen.
 */
package app.othello;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LoadingScreenTest {
	GameHarness app = GameHarness.start(null);

	@AfterEach
	void close() {
		app.close();
	}

	@Test
	void barAndPercentFollowTheLoadingUntilTheMenuShows() {
		boolean partlyLoaded = false;
		float[] seen;
		while ((seen = app.call(() -> {
			if (!(app.game.getScreen() instanceof LoadingScreen))
				return null;
			LoadingScreen screen = (LoadingScreen) app.game.getScreen();
			screen.render(0);
			// If this frame's render switched screens, loading finished, and the pair of 1 and the
			// full width keeps the width check true for that last step.
			if (app.game.getScreen() != screen)
				return new float[] {1, 489.6f};
			// The bar is taken as the second child of the percent label's parent group.
			Actor bar = screen.percentLabel.getParent().getChildren().get(1);
			float progress = app.game.assets.getProgress();
			// Example: progress 0.456 gives the text "45 % ", because the cast truncates rather
			// than rounds.
			assertEquals((int) (progress * 100) + " % ", screen.percentLabel.getText().toString());
			return new float[] {progress, bar.getWidth()};
		})) != null) {
			// The bar is 0.68 of the 720 design width.
			assertEquals(seen[0] * 489.6f, seen[1], 0.01f);
			partlyLoaded |= seen[0] > 0 && seen[0] < 1;
		}
		// At least one frame must fall strictly between empty and full, so a test that only saw
		// the final frame fails.
		assertTrue(partlyLoaded);
		app.waitForScreen(MenuScreen.class);
	}
}
