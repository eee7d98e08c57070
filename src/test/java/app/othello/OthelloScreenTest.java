/*
 * Plays a cpu game on the real board screen and checks its rules. A tapped hint places, flips and
 * recounts, the cpu answers with a legal move, passes lead to the game-over panel, and the leave
 * dialog works. Later tests set a position with setBoard and call collectHints, findThreats and
 * isBoardFull directly on the loop thread. They read hints and threats as sorted text, so the
 * order of the search does not matter.
 */
package app.othello;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import game.GameSession;
import game.ReversiGame;
import ui.PieceStack;

class OthelloScreenTest {
	/**
	 * The 8 x 8 opening after side 1 plays row 2, column 4: the piece at 3 4, between that cell
	 * and side 1's piece at 4 4, turns to 1.
	 */
	static final String START_AFTER_2_4 = "00000000 00000000 00001000 00011000 00021000 00000000 00000000 00000000";

	GameSession session = mock(GameSession.class);
	GameHarness app = GameHarness.start(session);
	/**
	 * Started from a field initializer, so each test gets a fresh harness and begins with the
	 * human to move.
	 */
	OthelloScreen screen = app.startGame("cpu");

	@AfterEach
	void close() {
		app.close();
	}

	@Test
	void tappingAHintPlacesFlipsRecountsAndPassesTheTurn() {
		app.tap(app.hintAt(screen, 2, 4));
		app.waitFor("the cpu's turn", () -> ReversiGame.mode == 1);
		assertEquals(START_AFTER_2_4, app.call(GameHarness::board));
		// Side 1 now holds 4 of 64 cells and side 2 holds 1.
		assertEquals(1, (int) app.call(() -> GameHarness.labelsShowing(screen.boardGroup, "4 /64")));
		assertEquals(1, (int) app.call(() -> GameHarness.labelsShowing(screen.boardGroup, "1 /64")));
	}

	@Test
	void cpuAnswersWithALegalMoveAndGivesTheTurnBack() {
		app.tap(app.hintAt(screen, 2, 4));
		app.waitFor("the cpu's turn", () -> ReversiGame.mode == 1);
		// The cpu's move spans several frames, so the board is read only once the turn is back.
		app.waitFor("the turn back", () -> ReversiGame.mode == 0);
		// The cpu's three legal replies, each flipping one piece.
		assertTrue(List.of(
				"00000000 00000000 00021000 00021000 00021000 00000000 00000000 00000000",
				"00000000 00000000 00001200 00012000 00021000 00000000 00000000 00000000",
				"00000000 00000000 00001000 00011000 00022200 00000000 00000000 00000000")
				.contains(app.call(GameHarness::board)));
		assertTrue(app.call(() -> GameHarness.labelsShowing(screen.boardGroup, "Your Turn") == 1));
		// The only markers left on the board are the human's hints: the replies the cpu weighed are gone.
		assertEquals(app.call(() -> screen.hints.size()), app.call(() -> {
			int markers = 0;
			for (Actor actor : screen.tileGroup.getChildren())
				if (actor instanceof PieceStack)
					markers++;
			return markers;
		}));
	}

	@Test
	void cpuMovesWhenItsMovesLeaveMoreThan127Replies() {
		// A crowded position where the cpu has many moves and the human many replies to each.
		app.setBoard(screen, "00100000", "20010000", "12121200", "00221000", "11121100", "00101000", "02110000", "00000000");
		String start = app.call(GameHarness::board);
		// The human's hints are cleared and mode set to 1, so startTurn begins the cpu's turn on
		// this position.
		app.run(() -> {
			for (PieceStack hint : screen.hints)
				hint.remove();
			ReversiGame.mode = 1;
			screen.startTurn(false);
		});
		app.waitFor("the cpu's move", () -> !GameHarness.board().equals(start));
		// Every reply to every cpu move is kept, 142 in all, above 127, the largest signed byte.
		assertEquals(142, (int) app.call(() -> screen.threats.size()));
	}

	@Test
	void passesAndTheGameOverPanel() {
		// The human can't move and passes; the cpu takes the row; then four passes end the game.
		app.setBoard(screen, "21000000", "00000000", "00000000", "00000000", "00000000", "00000000", "00000000", "00000000");
		// Side 2 at 0 2 flips 0 1, so afterwards only side 2 has pieces and no one can move.
		app.waitFor("cpu's move", () -> ReversiGame.boardState[0][2] == 2 && ReversiGame.boardState[0][1] == 2);
		// Then the human, the cpu, the human and the cpu pass: the fourth pass in a row is the cpu's.
		app.waitFor("four passes", () -> screen.gameOverGroup != null);
		assertEquals(1, ReversiGame.mode);
		tapOnGameOver("CPU WIN", "replay");

		// The human's move fills the board.
		app.setBoard(screen, "02111111", "11111111", "11111111", "11111111", "11111111", "11111111", "11111111", "11111111");
		// Playing 0 0 flips 0 1, so the board holds 64 pieces of side 1 and the game ends at once.
		app.tap(app.hintAt(screen, 0, 0));
		tapOnGameOver("YOU WIN", "replay");

		// Here 0 0 flips 0 1 only, giving 32 pieces each: rows 0 to 3 for side 1 and rows 4 to 7
		// for side 2.
		app.setBoard(screen, "02111111", "11111111", "11111111", "11111111", "22222222", "22222222", "22222222", "22222222");
		app.tap(app.hintAt(screen, 0, 0));
		tapOnGameOver("MATCH DRAW", "home");
		assertTrue(app.game.getScreen() instanceof MenuScreen);
		// Each of the three finished games told the session once.
		verify(session, times(3)).onGameOver();
	}

	private void tapOnGameOver(String result, String button) {
		// Waits until the panel takes touches on its children before reading it.
		app.waitFor(result, () -> screen.gameOverGroup != null && screen.gameOverGroup.getTouchable() == Touchable.childrenOnly);
		assertEquals(1, (int) app.call(() -> GameHarness.labelsShowing(screen.gameOverGroup, result)));
		app.tap(screen.gameOverGroup.findActor(button));
		app.waitFor("the next screen", () -> app.game.getScreen() != screen);
		// Replay opens a new board screen that the field then follows, so later steps act on it;
		// home leaves the field on the old screen.
		if (app.game.getScreen() instanceof OthelloScreen)
			screen = (OthelloScreen) app.game.getScreen();
	}

	@Test
	void leaveDialogClosesOnNotAndLeavesOnYes() {
		app.tap(screen.boardGroup.findActor("back"));
		app.waitFor("dialog", () -> screen.forfeitGroup != null && screen.forfeitGroup.getTouchable() == Touchable.childrenOnly);
		app.tap(screen.forfeitGroup.findActor("not"));
		// Closing the dialog must also clear busy and make the board's children touchable again.
		app.waitFor("board back", () -> screen.forfeitGroup == null && !screen.busy
				&& screen.boardGroup.getTouchable() == Touchable.childrenOnly);

		// ESCAPE opens the same dialog as the back image.
		app.key(Input.Keys.ESCAPE);
		app.waitFor("dialog", () -> screen.forfeitGroup != null && screen.forfeitGroup.getTouchable() == Touchable.childrenOnly);
		app.tap(screen.forfeitGroup.findActor("yes"));
		app.waitForScreen(MenuScreen.class);
	}

	/** Each hint as "row col: flipped cells", for one colour on the given board. */
	private String hints(int color, String... rows) {
		app.setBoard(screen, rows);
		return app.call(() -> {
			// TreeMap and TreeSet sort the moves and their flipped cells, and each cell prints as
			// row then column.
			screen.collectHints((byte) color, false);
			Map<String, String> found = new TreeMap<String, String>();
			for (PieceStack hint : screen.hints)
				found.put(hint.row + " " + hint.col, new TreeSet<String>(hint.pieces.stream().map(Object::toString).toList()).toString());
			return found.toString();
		});
	}

	@Test
	void hintSearchInAllDirectionsAndAtTheEdges() {
		String all = hints(1,
				"10010010",
				"02020200",
				"00222000",
				"12202221",
				"00222000",
				"02020200",
				"10020020",
				"00010001");
		// Side 1 at 3 3 flips along all eight directions, each run closed by a side-1 piece. Going
		// left, 3 2 and 3 1 flip because 3 0 holds a 1, and going up-left, 2 2 and 1 1 flip
		// because 0 0 does.
		assertTrue(all.contains("3 3=[11, 13, 15, 22, 23, 24, 31, 32, 34, 35, 36, 42, 43, 44, 51, 53, 55, 63, 66]"), all);

		// Runs that reach the edge, or stop at an empty cell, without one of the mover's own
		// pieces flip nothing.
		assertEquals("{}", hints(1,
				"02222222",
				"20000000",
				"20000000",
				"20200000",
				"20000000",
				"20000000",
				"20000000",
				"20000002"));
	}

	@Test
	void threatsAreTheRepliesToAHintTaggedWithIt() {
		// The standard opening, where side 2's hint at 2 3 flips 3 3 because 4 3 is side 2's.
		app.setBoard(screen, "00000000", "00000000", "00000000", "00012000", "00021000", "00000000", "00000000", "00000000");
		app.run(() -> screen.collectHints((byte) 2, false));
		PieceStack hint = app.hintAt(screen, 2, 3);
		String threats = app.call(() -> {
			// The list is cleared first so that only this hint's replies are read.
			screen.threats.clear();
			screen.findThreats(hint, (byte) 1, false);
			Map<String, String> found = new TreeMap<String, String>();
			for (PieceStack reply : screen.threats)
				found.put(reply.row + " " + reply.col, reply.pieces + " for " + reply.hintRow + reply.hintCol + " of " + reply.hintOwner);
			return found.toString();
		});
		// Each reply of side 1 is tagged with the hint's cell 23 and owner 2. It is found on the
		// board as it stands after that hint, where 2 2 flips 3 3 diagonally toward side 1's piece
		// at 4 4.
		assertEquals("{2 2=[33] for 23 of 2, 2 4=[34] for 23 of 2, 4 2=[43] for 23 of 2}", threats);
	}

	@Test
	void boardIsFullOnlyWithNoEmptyCell() {
		// A checkerboard where only 7 7 is empty.
		app.setBoard(screen, "12121212", "21212121", "12121212", "21212121", "12121212", "21212121", "12121212", "21212120");
		assertFalse(app.call(() -> screen.isBoardFull()));
		app.run(() -> ReversiGame.boardState[7][7] = 1);
		assertTrue(app.call(() -> screen.isBoardFull()));
	}
}
