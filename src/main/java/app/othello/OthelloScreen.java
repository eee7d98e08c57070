/*
 * Runs one Reversi match on a grid of boardSizeCopy rows by boardSizeTemp columns, holding the
 * board as bytes in ReversiGame.boardState: 0 is empty, 1 and 2 are the two sides. show builds the
 * widgets and calls buildBoard, which places the start pieces and calls startTurn. Each call to
 * startTurn either lists the human's legal moves as touchable markers, or schedules a delayed CPU
 * move chosen by collectHints and findThreats. After a move, the board is changed, the scores are
 * recounted and startTurn(true) passes the turn to the other side. Repeated passes or a full board
 * end in showGameOver.
 */
package app.othello;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import game.ReversiGame;
import com.badlogic.gdx.math.Interpolation;
import ui.Cell;
import ui.FlipImage;
import ui.PieceStack;
import ui.UiFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Extends InputAdapter so the screen can sit first in the InputMultiplexer set up in show and see
 * the back and escape keys before the stage does. Turn state lives in ReversiGame statics (mode,
 * boardState, validMoves), not in this object.
 */
public class OthelloScreen extends InputAdapter implements Screen {
	/**
	 * boardGroup holds the board cells, score panels, labels and back button. tileGroup holds the
	 * piece images and move markers, and its touchability alone decides whether a human may place
	 * a piece.
	 */
	public Stage stage;
	Group  boardGroup,gameOverGroup,forfeitGroup, tileGroup;

	/**
	 * Sits on ReversiGame.uiStage rather than on stage, so render draws it first and it stays
	 * behind the board.
	 */
	private Group backgroundGroup;

	public AssetManager assets;
	/**
	 * paused stops actions from advancing in render. busy is set while the forfeit or game-over
	 * overlay is opening or shown, and blocks keyDown from opening a second dialog.
	 */
	boolean paused,busy;

	/**
	 * Loaded in show; buildBoard and every move need them, so show must run before any turn
	 * starts.
	 */
	Sprite piece1Texture, piece2Texture, hintTexture;

	ArrayList<FlipImage> tiles;
	/**
	 * Legal moves for the side to move, one marker per empty cell that flips at least one piece.
	 * For the CPU it is sorted by flip count, largest first.
	 */
	ArrayList<PieceStack> hints;
	/**
	 * Opponent replies found by findThreats for each CPU hint. Each one records which hint it
	 * answers, and the list is sorted by flip count, smallest first.
	 */
	ArrayList<PieceStack> threats;

	/**
	 * Index 0 counts pieces of side 1 and index 1 counts side 2. Both are recounted from the whole
	 * board after every move, not updated incrementally.
	 */
	private  byte scores[];

	private Label turnLabel;
	private Label[]scoreLabels;
	private Image turnIcons[];

	/**
	 * Scratch state for collectHints: the length of the opponent run in the current direction,
	 * whether that run ends on an own piece, and the cells to flip. All three are reset for every
	 * cell and every direction.
	 */
	byte runLength;
	boolean anchoredSearch;
	ArrayList<Cell> flipCells = new ArrayList<Cell>();

	/**
	 * Separate scratch state for findThreats, so the reply search keeps its own run and flip list
	 * apart from collectHints.
	 */
	byte runLengthAlt;
	boolean anchored;
	ArrayList<Cell> flipCellsAlt = new ArrayList<Cell>();
	/**
	 * Consecutive turns without a legal move. Any move resets it to 0. The fourth pass in a row
	 * (counts 1, 2, 3 continue, 4 ends) or a full board shows the game-over panel.
	 */
	private byte passCount;



	/**
	 * Only creates the empty groups and attaches them. Textures, lists and the board are built
	 * later in show, so no turn logic may run before show.
	 */
	public OthelloScreen(Stage stage, AssetManager assets) {
		this.stage = stage;
		this.assets = assets;

		boardGroup = new Group();
		stage.addActor(boardGroup);
		tileGroup = new Group();
		stage.addActor(tileGroup);
		backgroundGroup = new Group();
		ReversiGame.uiStage.addActor(backgroundGroup);

	}

	/**
	 * clearState runs first, then busy is cleared, then dispose strips every group from its stage.
	 */
	@Override
	public void hide() {
		clearState();
		busy=false;
		dispose();
	}

	public void clearState() {
	}

	/**
	 * Starts the turn of ReversiGame.mode. When advance is true it first hands the turn to the
	 * other side. It updates the turn icon and label, then either enables human input or schedules
	 * the CPU move on boardGroup's action queue. When the side to move has no legal move, it calls
	 * itself again with advance true.
	 */
	public void startTurn(boolean advance){
		// mode only takes 0 or 1: 0 becomes 1, and 1 becomes 2, which the next check wraps back to
		// 0.
		if(advance)
			ReversiGame.mode++;
		if(ReversiGame.mode>1)
			ReversiGame.mode=0;

		// Touch stays off while the turn is set up. Only the human branch below turns it back on,
		// and only when at least one move exists.
		tileGroup.setTouchable(Touchable.disabled);


		// The previous turn's icon may have stopped mid-spin or mid-pulse, so every icon is
		// returned to rotation 0 and scale 1 before one is animated again.
		for(byte k=0;k<turnIcons.length ;k++){
			turnIcons[k].clearActions();
			turnIcons[k].setRotation(0);
			turnIcons[k].setScale(1f);
		}
		// Only the icon of the side to move spins half a turn every 2 seconds while it pulses to
		// 1.2 scale and back.
		turnIcons[ReversiGame.mode].addAction(forever(parallel(rotateBy(180f,2f),sequence(scaleTo(1.2f,1.2f,1f),scaleTo(1f,1f,1f)))));

		if (ReversiGame.humanPlayers == 1)
			turnLabel.setText(ReversiGame.mode == 0 ? "Your Turn" : "Cpu Turn");
		else
			turnLabel.setText(ReversiGame.mode == 0 ? "Player 1 Turn" : "Player 2 Turn");
		// Clearing the actions first stops the old sway, which moves the label by a cell width, so
		// the fixed position set next is not offset by a half-finished move.
		turnLabel.clearActions();
		// Mode 0's label sits near the bottom panel and mode 1's near the top, as fractions of the
		// design size.
		turnLabel.setPosition(ReversiGame.designWidth*( ReversiGame.mode == 0 ? 0.475f: 0.52f) , ReversiGame.designHeight*( ReversiGame.mode == 0 ? 0.22f: 0.98f));

		// The actions were just cleared, so this adds a fresh endless sway that moves one cell
		// width and back while fading out and in. The direction is mirrored between the two sides.
		if(turnLabel.getActions().size==0)
			turnLabel.addAction(forever(sequence(parallel(moveBy(ReversiGame.mode == 0 ? -ReversiGame.cellSize : ReversiGame.cellSize,0,0.42f, Interpolation.swing), fadeOut(0.25f, Interpolation.circle)), parallel(moveBy(ReversiGame.mode == 0 ? ReversiGame.cellSize : -ReversiGame.cellSize,0,0.42f, Interpolation.swing), fadeIn(0.24f, Interpolation.circle)))));


		if (isHumanTurn(ReversiGame.mode)) {
				System.out.println(" user turn "+passCount);
				// Side colour is mode plus one: mode 0 plays pieces of value 1 and mode 1 plays
				// value 2. startAsAnchor is true for human markers.
				collectHints( (byte)(ReversiGame.mode == 0?1:2), true);
			// The markers are already on tileGroup. Allowing children to be touched lets the
			// listener added in buildBoard receive the tap.
			if ( hints.size()>0) {

					tileGroup.setTouchable(Touchable.childrenOnly);
					passCount=0;
					System.out.println(" hint img size is >0 for user "+0);
			} else {

					// No legal move counts as a pass. Example: four passes in a row take passCount
					// to 4, which fails the check below and ends the game, even when empty cells
					// remain.
					passCount++;
					if(!isBoardFull() && passCount<=3) {

						System.out.println(" not valid move for user so changing turn "+passCount);
						// This recursive call flips mode and runs the other side's turn at once.
						startTurn(true);
					}
					else {

						System.out.println("nothing to fill so game is over  "+passCount);
						showGameOver();
					}
			}
		} else{
			System.out.println(" cpu turn "+passCount);
			// The CPU work runs as two timed steps on boardGroup. After 0.21 s it computes the
			// hints and replies; 0.51 s later it plays the chosen move.
			boardGroup.addAction(sequence(delay(0.21f), Actions.run(new Runnable() {
				@Override
				public void run() {
					int i, j;
					// The CPU always searches for side 2, whatever mode says, since this branch
					// runs only for mode 1 with one human.
					collectHints( (byte)(2), false);
					PieceStack temp;
					// Sorts the hints by flip count, largest first, by swapping whenever a later
					// hint flips more. Example: sizes 1, 3, 2 become 3, 1, 2 after the first pass
					// and 3, 2, 1 after the second.
					for (i = 0; i < hints.size(); i++) {
						temp = hints.get(i);
						for (j = (byte)( i + 1); j < hints.size(); j++) {
							if (hints.get(j).pieces.size() > temp.pieces.size()) {
								hints.set(i, hints.get(j));
								hints.set(j, temp);
								temp = hints.get(i);
							}
						}
					}

						System.out.println(" normal hint for cpu ");
						for(int m=0;m<hints.size();m++)
							System.out.println("index"+m+"  "+hints.get(m));

					// Replies from the last CPU turn are dropped from the list before new ones are
					// collected.
					threats.clear();
					//FOR EACH HINT COLLECT POSSIBLE ENEMY REPLAY
					for(i=0;i<hints.size();i++){
						temp = hints.get(i);
						 // For each candidate CPU move, adds to threats every reply side 1 could
						 // make on the board that move would leave.
						 findThreats(temp,(byte)1,false);
					}
					//COLLECT SORT ENEMY REPLY

					if(threats.size()>0) {

						PieceStack temp2;
						// Sorts the replies by flip count, smallest first, so threats.get(0) is
						// the weakest reply any candidate move allows.
						for (i = 0; i < threats.size(); i++) {
							temp2 = threats.get(i);
							for (j = i + 1; j < threats.size(); j++) {
								if (threats.get(j).pieces.size() < temp2.pieces.size()) {
									threats.set(i, threats.get(j));
									threats.set(j, temp2);
									temp2 = threats.get(i);
								}
							}
						}
					}
					System.out.println(" after enemy check ");
					for(int x=0;x<threats.size();x++)
						System.out.println(threats.get(x));

				}
			}), delay(0.51f),
				Actions.run( new Runnable() {
					@Override
					public void run() {
						// Second step of the CPU turn: picks a hint, applies it and hands the turn
						// back.
						System.out.println(" cpu hint size is "+hints.size());
						if (hints.size() > 0) {
                            PieceStack chosenHint = null;
                            byte boardState[][];

							// The hint whose best-case reply for the opponent flips the fewest
							// pieces is found by matching the reply's recorded hint row, column
							// and owner.
							if(threats.size()>0) {
								PieceStack temp = threats.get(0);

								for(byte j=0;j<hints.size();j++) {
									if (hints.get(j).row == temp.hintRow && hints.get(j).col == temp.hintCol && hints.get(j).owner == temp.hintOwner) {
										chosenHint = hints.get(j);
										break;
									}
								}
								System.out.println(" selected from cpuenemy "+chosenHint);
							}
							// Used when no reply matched, including when the opponent has no reply
							// at all. With difficulty 0 the CPU picks a random hint; otherwise it
							// picks the largest-flip hint.
							if(chosenHint == null) {
								// nextInt(size) picks a uniform index in 0 to size-1, and size is
								// at least 1 here. hints.get(0) is the largest-flip hint because
								// of the sort above.
								if( ReversiGame.difficulty ==0)chosenHint = hints.get(ReversiGame.random.nextInt(hints.size()));
								else chosenHint = hints.get(0);

							}


							// The cells the chosen move flips, worked out against the board as it
							// was when the hints were collected.
							ArrayList<Cell> list = chosenHint.pieces;

							System.out.println(" selected image for cpu to work is " + chosenHint);


							// Hint and reply markers are removed from the stage before the board is
							// changed. collectHints on the next turn only empties the hint list.
							for (byte i = 0; i < hints.size(); i++)
                                hints.get(i).remove();
							for (int i = 0; i < threats.size(); i++)
								threats.get(i).remove();




							//SET ITSELF TO STACK WITH ALL INFO FROM POSITION
							boardState = ReversiGame.boardState;
							// boardState is the shared static array itself, so these writes change
							// the real board.
							boardState[chosenHint.row][chosenHint.col] = chosenHint.owner;
                            // Same cell formula as buildBoard: columns step right from boardX and
                            // rows step down from boardY, each with a gap before the cell. This
                            // keeps the new piece aligned with the board.
                            final float x = ReversiGame.boardX + (chosenHint.col) * ReversiGame.cellSize + ReversiGame.cellGap*(chosenHint.col + 1);
                            final float y = ReversiGame.boardY - (chosenHint.row) * ReversiGame.cellSize - ReversiGame.cellGap*(chosenHint.row + 1);

							// A new piece image is made only for the placed cell. Flipped cells
							// reuse the images already on tileGroup.
							new FlipImage(tileGroup, piece2Texture, chosenHint.row, chosenHint.col, chosenHint.owner,x, y, ReversiGame.cellSize, ReversiGame.cellSize,1f,true, Touchable.disabled);

                            // Each flipped cell is set to the mover's value in the board and then
                            // gets its image's texture swapped. Without a matching image the board
                            // still changes, but the screen does not.
                            for (byte m = 0; m < list.size(); m++) {
                                Cell cell = list.get(m);
                                boardState[cell.row][cell.col] = chosenHint.owner;
                                FlipImage image = findTile(cell.row, cell.col);
                                if (image != null) {
                                    image.swapTexture(piece2Texture);
                                    image.owner = chosenHint.owner;
                                }
                                if(!ReversiGame.soundEnabled && m==0)
                                    ReversiGame.changeSound.play();
                            }
							// Both scores are recounted from scratch over every cell, so they
							// always match the board, flips included.
							scores[0] = 0;
							scores[1] = 0;
							for (byte row = 0; row < ReversiGame.boardSizeCopy; row++) {
								for (byte col = 0; col < ReversiGame.boardSizeTemp; col++) {
									byte state = ReversiGame.boardState[row][col];
									if (state == 1) scores[0]++;
									else if (state == 2) scores[1]++;
								}
							}
							// Shows the count over the total cells. Example: 34 of side 1 on an 8
							// by 8 board reads "34 /64".
							scoreLabels[0].setText( scores[0]+" /"+(ReversiGame.boardSizeCopy*ReversiGame.boardSizeTemp));
							scoreLabels[1].setText( scores[1]+" /"+(ReversiGame.boardSizeCopy*ReversiGame.boardSizeTemp));

							// A move breaks any run of passes.
							passCount=0;
							// The short delay lets the flip animations start before the next turn
							// rebuilds the icons and markers.
							boardGroup.addAction(sequence(delay(0.25f), Actions.run(new Runnable() {
								@Override
								public void run() {
									startTurn( true);
								}
							})));

						} else{
							// The CPU had no legal move. The same pass rule as the human branch
							// decides between passing the turn and ending the game.
							passCount++;


							if(!isBoardFull() && passCount<=3) {
								System.out.println(" not valid move for cpu so changing turn ");
								startTurn(true);
							}
								else {
								System.out.println("from cpu side nothing to fill so game is over");
								showGameOver();
							}
						}
					}
				})));
		}
	}

	/**
	 * Finds every move side color could play once hint is applied. For each empty cell, it
	 * rebuilds validMoves from boardState plus the hint, places color there and scans all eight
	 * directions for opponent runs closed by a color piece. Each cell with flips becomes a marker
	 * added to threats. Nothing is written to boardState.
	 */
	public void findThreats(PieceStack hint, byte color, boolean startAsAnchor) {
		PieceStack local;
		byte i,x, j, y, counter, row, col, piece;
		ArrayList<Cell> list;
		Cell poi;
		for (i = 0; i < ReversiGame.boardSizeCopy; i++) {
			for (j = 0; j < ReversiGame.boardSizeTemp; j++) {

				for (x = 0; x < ReversiGame.boardSizeCopy; x++) {
					for (y = 0; y < ReversiGame.boardSizeTemp; y++) {
						// validMoves is rebuilt from the real board for every cell tested, because
						// the trial placement below writes into it and would otherwise leak into
						// the next cell's test.
						ReversiGame.validMoves[x][y] = ReversiGame.boardState[x][y];
					}
				}

				// The hint cell is set to 2 and the hint's flipped cells to hint.owner, giving the
				// board as it would stand after that CPU move.
				ReversiGame.validMoves[hint.row][hint.col]= 2;
				list = hint.pieces;
				for (x = 0; x <  list.size(); x++) {
					poi = list.get(x);
					ReversiGame.validMoves[poi.row][poi.col] = hint.owner;
				}

				// Prints the simulated board once for every cell examined, so one hint prints one
				// grid per board cell.
				printBoard(ReversiGame.validMoves,"after "+i+j);

				runLengthAlt = 0;
				flipCellsAlt.clear();
				anchored = false;

				row = i;
				col = j;

				//check if it already filled
				if (ReversiGame.validMoves[row][col] == 0) {
					//put the assumed move first

					ReversiGame.validMoves[row][col] = color;

					runLengthAlt = 0;
					anchored = false;


					// East scan: counts opponent pieces to the right. A run counts only if it ends
					// on a piece of color. An empty cell resets the count to 0, and reaching the
					// edge leaves anchored false, so neither case flips anything.
					for (counter = (byte) (col + 1); counter < ReversiGame.boardSizeTemp; counter++) {
						piece = ReversiGame.validMoves[row][counter];

						if (piece > 0 && piece != color) {
							runLengthAlt++;
						} else {
							if (piece == color) anchored = true;
							else runLengthAlt = 0;
							break;
						}
					}

					// write opposite tiles to the hold variable if the same color tile was
					// anchored at the end of the opposite tiles
					if (runLengthAlt > 0 && anchored) {

						//save every index between col and anchor
						for (counter = (byte) (col + 1); counter < ReversiGame.boardSizeTemp; counter++) {
							// Walks the same direction again, recording each opponent cell until
							// the anchoring piece.
							piece = ReversiGame.validMoves[row][counter];

							if (piece > 0 && piece != color) {

								flipCellsAlt.add(new Cell((byte) row, (byte) counter));
							} else if (piece == color) break;
						}
					}

					// The counters are reset before each direction, so each direction is judged on
					// its own. One cell may collect flips from several directions.
					runLengthAlt = 0;
					anchored = false;

					//check for west
					for (counter = (byte) (col - 1); counter >= 0; counter--) {
						// West scan, mirroring east with counter moving left.
						piece = ReversiGame.validMoves[row][counter];

						if (piece > 0 && piece != color) {
							runLengthAlt++;
						} else {
							if (piece == color) anchored = true;

							else runLengthAlt = 0;
							break;
						}
					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLengthAlt > 0 && anchored) {

						//save every index between col and anchor
						for (counter = (byte) (col - 1); counter >= 0; counter--) {
							piece = ReversiGame.validMoves[row][counter];

							if (piece > 0 && piece != color) {



								flipCellsAlt.add(new Cell((byte)row,(byte) counter));

							} else if (piece == color) {

								break;

							}
						}


					}

					runLengthAlt = 0;
					anchored = false;
					//check for south
					for (counter = (byte) (row + 1); counter < ReversiGame.boardSizeCopy; counter++) {
						// South scan runs down the rows and north the reverse below; both bound
						// the row by boardSizeCopy.
						piece = ReversiGame.validMoves[counter][col];

						if ( piece > 0 && piece != color) {
							runLengthAlt++;
						} else {

							if (piece == color) anchored = true;

							else runLengthAlt = 0;
							break;
						}
					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLengthAlt > 0 && anchored) {

						//save every index between col and anchor
						for (counter = (byte) (row + 1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = ReversiGame.validMoves[counter][col];

							if (piece > 0 && piece != color) {

								flipCellsAlt.add(new Cell((byte) counter, (byte) col));

							} else if (piece == color) {

								break;

							}
						}


					}

					runLengthAlt = 0;
					anchored = false;

					//check for north

					for (counter =(byte)( row - 1); counter >= 0; counter--) {
						piece = ReversiGame.validMoves[counter][col];

						if ( piece > 0 && piece != color) {

							runLengthAlt++;
						} else {
							if (piece == color) anchored = true;

							else runLengthAlt = 0;
							break;
						}
					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLengthAlt > 0 && anchored) {

						//save every index between col and anchor
						for (counter =(byte) ( row - 1); counter >= 0; counter--) {
							piece = ReversiGame.validMoves[counter][col];

							if ( piece > 0 && piece != color) {

								flipCellsAlt.add(new Cell((byte) counter, (byte) col));

							} else if (piece == color) {

								break;

							}
						}


					}

					runLengthAlt = 0;
					anchored = false;
					//check for south east

					for (counter =(byte)( 1); counter < ReversiGame.boardSizeCopy; counter++) {


						//SE
						piece = (row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) ? ReversiGame.validMoves[row + counter][col + counter] : 0;
						// Diagonal steps can leave the grid on either axis. An out-of-range step
						// reads as 0, and the repeated bounds test sends it to the reset branch,
						// so the edge ends a run without an anchor.
						if ((row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) && piece > 0 && piece != color) {
							runLengthAlt++;
						} else {
							if ((row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) && ReversiGame.validMoves[row + counter][col + counter] == color)
								anchored = true;
							else runLengthAlt = 0;
							break;
						}

					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLengthAlt > 0 && anchored) {

						//save every index between col and anchor
						for (counter = (byte) (1); counter < ReversiGame.boardSizeCopy; counter++) {
							// This pass runs only after the first found an anchor in range, so it
							// reaches that anchor and breaks before any out-of-range step matters.
							piece = (row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) ? ReversiGame.validMoves[row + counter][col + counter] : 0;

							if ((row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) && piece > 0 && piece != color) {

								flipCellsAlt.add(new Cell((byte)( row + counter), (byte)(col + counter)));

							} else if ((row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) && ReversiGame.validMoves[row + counter][col + counter] == color)
								break;
						}


					}

					runLengthAlt = 0;
					anchored = false;

					//check for north west

					for (counter = (byte)(1); counter < ReversiGame.boardSizeCopy; counter++) {


						//NW
						piece = (row - counter >= 0 && col - counter >= 0) ? ReversiGame.validMoves[row - counter][col - counter] : 0;
						// North-west scan: both row and col shrink, and both must stay at or above
						// 0.
						if ((row - counter >= 0 && col - counter >= 0) && piece > 0 && piece != color) {

							runLengthAlt++;
						} else {
							if ((row - counter >= 0 && col - counter >= 0) && ReversiGame.validMoves[row - counter][col - counter] == color)
								anchored = true;
							else runLengthAlt = 0;
							break;
						}

					}



					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLengthAlt > 0 && anchored) {

						//save every index between col and anchor
						for (counter = (byte) (1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = (row - counter >= 0 && col - counter >= 0) ? ReversiGame.validMoves[row - counter][col - counter] : 0;

							if ((row - counter >= 0 && col - counter >= 0) && piece > 0 && piece != color) {

								flipCellsAlt.add(new Cell((byte)(row - counter), (byte)(col - counter)));

							} else if ((row - counter >= 0 && col - counter >= 0) && ReversiGame.validMoves[row - counter][col - counter] == color)
								break;
						}



					}

					runLengthAlt = 0;
					anchored = false;
					//check for north east

					for (counter = (byte)(1); counter < ReversiGame.boardSizeCopy; counter++) {

						//NE
						piece = (row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) ? ReversiGame.validMoves[row - counter][col + counter] : 0;
						// North-east scan: row shrinks toward 0 while col grows toward
						// boardSizeTemp.
						if ((row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) && piece > 0 && piece != color) {

							runLengthAlt++;
						} else {
							if ((row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) && ReversiGame.validMoves[row - counter][col + counter] == color)
								anchored = true;
							else runLengthAlt = 0;
							break;
						}

					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLengthAlt > 0 && anchored) {


						//save every index between col and anchor
						for (counter = (byte) (1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = (row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) ? ReversiGame.validMoves[row - counter][col + counter] : 0;

							if ((row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) && piece > 0 && piece != color) {

								flipCellsAlt.add(new Cell((byte)(row - counter), (byte)(col + counter)));

							} else if ((row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) && ReversiGame.validMoves[row - counter][col + counter] == color)
								break;
						}





					}

					runLengthAlt = 0;
					anchored = false;
					//check for south west

					for (counter = (byte)(1); counter < ReversiGame.boardSizeCopy; counter++) {

						//SW

						piece = (row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) ? ReversiGame.validMoves[row + counter][col - counter] : 0;
						// South-west scan: row grows toward boardSizeCopy while col shrinks toward
						// 0.
						if ((row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) && piece > 0 && piece != color) {


							runLengthAlt++;
						} else {

							if ((row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) && ReversiGame.validMoves[(row + counter)][col - counter] == color)
								anchored = true;
							else
								runLengthAlt = 0;
							break;
						}

					}




					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLengthAlt > 0 && anchored) {




						//save every index between col and anchor
						for (counter = (byte) (1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = (row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) ? ReversiGame.validMoves[row + counter][col - counter] : 0;

							if ((row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) && piece > 0 && piece != color) {



								flipCellsAlt.add(new Cell((byte)(row + counter), (byte)(col - counter)));

							} else if ((row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) && ReversiGame.validMoves[row + counter][col - counter] == color) {
								break;
							}
						}


					}


					// A reply is recorded only when the trial move flips at least one piece.
					if (flipCellsAlt.size() > 0) {
						local = new PieceStack(tileGroup, hintTexture, i, j, color, flipCellsAlt, startAsAnchor);
						// Threat stacks use hintRow, hintCol and hintOwner to hold the row,
						// col and owner of the CPU hint they answer. The CPU branch of startTurn
						// matches on exactly these three fields to find the hint again.
						local.hintRow = hint.row;
						local.hintCol = hint.col;
						local.hintOwner = hint.owner;
						threats.add(local);
					}
				}

			}

		}
	}

	/**
	 * Slides in a yes/no panel asking to leave the match. Yes fades both stages and opens
	 * MenuScreen. The other button slides the panel out, destroys it and gives input back to the
	 * board.
	 */
	public void showForfeitDialog() {
		// A second call while the panel exists does nothing; forfeitGroup returns to null only
		// after the panel closes.
		if (forfeitGroup == null) {
			busy=true;
			forfeitGroup = new Group();
			stage.addActor(forfeitGroup);
            boardGroup.setTouchable(Touchable.disabled);
            forfeitGroup.setTouchable(Touchable.disabled);
            // Starts one scaled design width to the left, off screen, and the action at the end of
            // this method slides it to 0,0.
            forfeitGroup.setPosition(-ReversiGame.designWidth * ReversiGame.uiScale, 0);
			// The darkened backdrop is twice the design size and offset by one design size each
			// way, so it covers the screen wherever the group sits. It has no name, so the panel's
			// listener ignores taps on it.
			final Image a =UiFactory.addTintedNamedImage(forfeitGroup, ReversiGame.assetPrefix + "transparent.png", Color.DARK_GRAY, -ReversiGame.designWidth * ReversiGame.uiScale, -ReversiGame.designHeight * ReversiGame.uiScale, ReversiGame.designWidth * (2 * ReversiGame.uiScale), ReversiGame.designHeight * (2 * ReversiGame.uiScale), 1, false, Touchable.enabled, null, assets);
			UiFactory.addTintedNamedImage(forfeitGroup, ReversiGame.assetPrefix + "bg2.jpg", Color.GRAY, ReversiGame.designWidth * 0.1f, ReversiGame.designHeight * 0.45f, ReversiGame.designWidth * 0.8f, ReversiGame.designWidth * 0.35f, 1, true, Touchable.disabled, null, assets);
			UiFactory.addLabel(forfeitGroup, " Lose Current Progress ? ", ReversiGame.mediumFont, Color.WHITE, ReversiGame.designWidth * 0.47f, ReversiGame.designHeight * 0.6f,ReversiGame.designWidth * 0.05f, 1, true, Touchable.disabled);

			String labels[] = {"Yes", "Not"};
			Image img;
			Container cont;
			for (byte i = 0; i < 2; i++) {
				// The button's name is its label in lower case, "yes" or "not", and the tap
				// handler goes by that name.
				img = UiFactory.addNamedImage(forfeitGroup, ReversiGame.assetPrefix + "playbtn.png", ReversiGame.designWidth * 0.2f + i * (ReversiGame.designWidth * 0.45f), ReversiGame.designHeight * 0.46f, ReversiGame.designWidth * 0.15f, ReversiGame.designWidth * 0.1f, 1, true, Touchable.enabled, labels[i].toLowerCase(), assets);

				cont = UiFactory.addLabelContainer(forfeitGroup, labels[i], ReversiGame.mediumFont, Color.WHITE, img.getX() + img.getWidth() * 0.3f, img.getY() + img.getHeight() * 0.57f, ReversiGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
				// The label container is stored on the button so a tap can pulse both together.
				img.setUserObject(cont);
			}
			forfeitGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pt, int b) {
					// Only the first pointer counts, so a second finger cannot press a button.
					if (pt == 0) {
						Actor target = forfeitGroup.hit(x, y, true);
						// Only named actors, the two buttons, respond. Labels and images created
						// with a null name fall through.
						if (target != null && target.getName() != null) {
                            // Input is switched off at the first valid tap so a quick second tap
                            // cannot run the choice twice.
                            forfeitGroup.setTouchable(Touchable.disabled);
                            if(!ReversiGame.soundEnabled)
                                ReversiGame.clickSound.play();
                            final Actor target2 = target;
							Container cont2 = (Container) target.getUserObject();
							if (cont2 != null) cont2.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
							target.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
								@Override
								public void run() {
									a.setVisible(false);
									if ("yes".equalsIgnoreCase(target2.getName())) {
										// Both stages fade out and back in over 0.35 s each. The
										// screen switch runs between the two fades on stage, so it
										// happens while the view is dark.
										ReversiGame.uiStage.addAction(sequence(fadeOut(0.35f), fadeIn(0.35f)));
										stage.addAction(sequence(fadeOut(0.35f), Actions.run(new Runnable() {
											@Override
											public void run() {
												ReversiGame.instance.setScreen(new MenuScreen(stage, assets));
											}
										}), fadeIn(0.35f)));
									} else {
										// Slides the panel back off screen before it is removed.
										forfeitGroup.addAction(sequence(moveTo(-ReversiGame.designWidth * ReversiGame.uiScale, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
											@Override
											public void run() {
												// The null check covers the group being cleared by
												// dispose before this delayed action runs.
												if (forfeitGroup != null) {
													forfeitGroup.clear();
													forfeitGroup.remove();
													forfeitGroup = null;
												}
												// Gives touch back to the board and back button.
												// tileGroup's touchability is not changed here.
												boardGroup.setTouchable(Touchable.childrenOnly);
												busy = false;
											}
										})));
									}

								}
							})));

						}
					}

					// Returning false leaves the event unhandled, so other listeners on the path
					// still receive it.
					return false;
				}
			});
			// The backdrop appears and the buttons accept taps only after the slide-in ends, so
			// nothing can be pressed while the panel moves.
			forfeitGroup.addAction(sequence( moveTo(0,0,0.51f, Interpolation.swing),Actions.run(new Runnable() {
				@Override
				public void run() {
					a.setVisible(true);
					forfeitGroup.setTouchable(Touchable.childrenOnly);

				}
			})));
		}
	}

	/**
	 * Returns the first FlipImage on tileGroup at the given cell, or null if there is none. It
	 * scans every child, so cost grows with the number of pieces and markers.
	 */
	public FlipImage findTile(byte row, byte col) {
		int n = tileGroup.getChildren().size;
		Actor object;
		FlipImage img;
		for (int z = 0; z < n; z++) {
			object = tileGroup.getChildren().get(z);
			if (object != null && object instanceof FlipImage) {
				img = (FlipImage) object;
				if (img.row == row && img.col == col) {
					return img;
				}
			}
		}
		return null;
	}

	/**
	 * Rebuilds hints with every legal move for color. For each empty cell it copies boardState
	 * into validMoves, places color there and scans all eight directions. An opponent run counts
	 * only if a color piece closes it. A cell with any flips becomes a PieceStack marker holding
	 * its flip list.
	 */
	public void collectHints(byte color, boolean startAsAnchor) {
		// Only the list is emptied here. Old markers stay on their group until the caller removes
		// them.
		hints.clear();


		byte i, j, x, y, counter, row, col, piece;


		for (i = 0; i < ReversiGame.boardSizeCopy; i++) {
			for (j = 0; j < ReversiGame.boardSizeTemp; j++) {

				for (x = 0; x < ReversiGame.boardSizeCopy; x++) {
					for (y = 0; y < ReversiGame.boardSizeTemp; y++) {
						// validMoves is refreshed from the board for each cell, so the trial piece
						// written below never carries over to the next cell.
						ReversiGame.validMoves[x][y] = ReversiGame.boardState[x][y];
					}
				}

                //record every direction and possible flip tiles
				runLength = 0;
				// Start of the per-cell search, with nothing found yet.
				flipCells.clear();
				anchoredSearch = false;

				row = i;
				col = j;

				//check if it already filled
				if (ReversiGame.validMoves[row][col] == 0) {
					//put the assumed move first

					ReversiGame.validMoves[row][col] = color;

					runLength = 0;
					anchoredSearch = false;


					// East scan example: with color 1 at column 2 of a row reading 0 0 _ 2 2 1,
					// columns 3 and 4 count a run of 2 and column 5 anchors it, so (row,3) and
					// (row,4) become flips.
					for (counter = (byte) (col + 1); counter < ReversiGame.boardSizeTemp; counter++) {
						piece = ReversiGame.validMoves[row][counter];

						if (piece > 0 && piece!= color) {
							runLength++;
						} else {
							if (piece == color) anchoredSearch = true;
							else runLength = 0;
							break;
						}
					}

					// write opposite tiles to the hold variable if the same color tile was
					// anchored at the end of the opposite tiles
					if (runLength > 0 && anchoredSearch) {

						//save every index between col and anchor
						for (counter = (byte) (col + 1); counter < ReversiGame.boardSizeTemp; counter++) {
							// The second walk collects the run's cells, stopping at the anchor the
							// first walk found.
							piece = ReversiGame.validMoves[row][counter];

							if (piece > 0 && piece != color) {

								flipCells.add(new Cell((byte) row, (byte) counter));
							} else if (piece == color) break;
						}
					}

					runLength = 0;
					anchoredSearch = false;

					//check for west
					for (counter = (byte) (col - 1); counter >= 0; counter--) {
						// West scan, the mirror of east, walking toward column 0.
						piece = ReversiGame.validMoves[row][counter];

						if (piece> 0 && piece != color) {
							runLength++;
						} else {
							if (piece == color) anchoredSearch = true;

							else runLength = 0;
							break;
						}
					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLength > 0 && anchoredSearch) {

						//save every index between col and anchor
						for (counter = (byte) (col - 1); counter >= 0; counter--) {
							piece = ReversiGame.validMoves[row][counter];

							if (piece > 0 && piece != color) {



								flipCells.add(new Cell((byte)row,(byte) counter));

							} else if (piece == color) {

								break;

							}
						}


					}

					runLength = 0;
					anchoredSearch = false;
					//check for south
					for (counter = (byte) (row + 1); counter < ReversiGame.boardSizeCopy; counter++) {
						// South scan walks down the rows, bound by boardSizeCopy.
						piece = ReversiGame.validMoves[counter][col];

						if ( piece > 0 && piece != color) {
							runLength++;
						} else {

							if (piece == color) anchoredSearch = true;

							else runLength = 0;
							break;
						}
					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLength > 0 && anchoredSearch) {

						//save every index between col and anchor
						for (counter = (byte) (row + 1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = ReversiGame.validMoves[counter][col];

							if ( piece > 0 && piece != color) {

								flipCells.add(new Cell((byte) counter, (byte) col));

							} else if (piece == color) {

								break;

							}
						}


					}

					runLength = 0;
					anchoredSearch = false;

					//check for north

					for (counter =(byte)( row - 1); counter >= 0; counter--) {
						// North scan walks up to row 0.
						piece = ReversiGame.validMoves[counter][col];

						if (piece > 0 && piece != color) {

							runLength++;
						} else {
							if (piece == color) anchoredSearch = true;

							else runLength = 0;
							break;
						}
					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLength > 0 && anchoredSearch) {

						//save every index between col and anchor
						for (counter =(byte) ( row - 1); counter >= 0; counter--) {
							piece = ReversiGame.validMoves[counter][col];

							if (piece > 0 && piece != color) {

								flipCells.add(new Cell((byte) counter, (byte) col));

							} else if (piece == color) {

								break;

							}
						}


					}

					runLength = 0;
					anchoredSearch = false;
					//check for south east

					for (counter =(byte)( 1); counter < ReversiGame.boardSizeCopy; counter++) {


						//SE
						piece = (row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) ? ReversiGame.validMoves[row + counter][col + counter] : 0;
						// Each diagonal loop runs up to boardSizeCopy steps. On boards with more
						// rows than columns, the column bounds test inside stops it at the side
						// edge.
						if ((row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) && piece > 0 && piece != color) {
							runLength++;
						} else {
							if ((row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) && ReversiGame.validMoves[row + counter][col + counter] == color)
								anchoredSearch = true;
							else runLength = 0;
							break;
						}

					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLength > 0 && anchoredSearch) {

						//save every index between col and anchor
						for (counter = (byte) (1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = (row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) ? ReversiGame.validMoves[row + counter][col + counter] : 0;

							if ((row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) && piece > 0 && piece != color) {

								flipCells.add(new Cell((byte)( row + counter), (byte)(col + counter)));

							} else if ((row + counter < ReversiGame.boardSizeCopy && col + counter < ReversiGame.boardSizeTemp) && ReversiGame.validMoves[row + counter][col + counter] == color)
								break;
						}


					}

					runLength = 0;
					anchoredSearch = false;

					//check for north west

					for (counter = (byte)(1); counter < ReversiGame.boardSizeCopy; counter++) {


						//NW
						piece = (row - counter >= 0 && col - counter >= 0) ? ReversiGame.validMoves[row - counter][col - counter] : 0;
						// North-west needs row and col to stay at or above 0.
						if ((row - counter >= 0 && col - counter >= 0) && piece > 0 && piece != color) {

							runLength++;
						} else {
							if ((row - counter >= 0 && col - counter >= 0) && ReversiGame.validMoves[row - counter][col - counter] == color)
								anchoredSearch = true;
							else runLength = 0;
							break;
						}

					}



					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLength > 0 && anchoredSearch) {

						//save every index between col and anchor
						for (counter = (byte) (1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = (row - counter >= 0 && col - counter >= 0) ? ReversiGame.validMoves[row - counter][col - counter] : 0;

							if ((row - counter >= 0 && col - counter >= 0) && piece > 0 && piece != color) {

								flipCells.add(new Cell((byte)(row - counter), (byte)(col - counter)));

							} else if ((row - counter >= 0 && col - counter >= 0) && ReversiGame.validMoves[row - counter][col - counter] == color)
								break;
						}



					}

					runLength = 0;
					anchoredSearch = false;
					//check for north east

					for (counter = (byte)(1); counter < ReversiGame.boardSizeCopy; counter++) {

						//NE
						piece = (row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) ? ReversiGame.validMoves[row - counter][col + counter] : 0;
						// North-east bounds row at 0 and col at boardSizeTemp.
						if ((row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) && piece > 0 && piece != color) {

							runLength++;
						} else {
							if ((row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) && ReversiGame.validMoves[row - counter][col + counter] == color)
								anchoredSearch = true;
							else runLength = 0;
							break;
						}

					}

					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLength > 0 && anchoredSearch) {


						//save every index between col and anchor
						for (counter = (byte) (1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = (row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) ? ReversiGame.validMoves[row - counter][col + counter] : 0;

							if ((row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) && piece > 0 && piece != color) {

								flipCells.add(new Cell((byte)(row - counter), (byte)(col + counter)));

							} else if ((row - counter >= 0 && col + counter < ReversiGame.boardSizeTemp) && ReversiGame.validMoves[row - counter][col + counter] == color)
								break;
						}





					}

					runLength = 0;
					anchoredSearch = false;
					//check for south west

					for (counter = (byte)(1); counter < ReversiGame.boardSizeCopy; counter++) {

						//SW

						piece = (row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) ? ReversiGame.validMoves[row + counter][col - counter] : 0;
						// South-west bounds row at boardSizeCopy and col at 0.
						if ((row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) && piece > 0 && piece != color) {


							runLength++;
						} else {

							if ((row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) && ReversiGame.validMoves[(row + counter)][col - counter] == color)
								anchoredSearch = true;
							else
								runLength = 0;
							break;
						}

					}




					// write opposite tiles to the hold variable if the same color tile was anchored
					// at the end of the opposite tiles
					if (runLength > 0 && anchoredSearch) {




						//save every index between col and anchor
						for (counter = (byte) (1); counter < ReversiGame.boardSizeCopy; counter++) {
							piece = (row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) ? ReversiGame.validMoves[row + counter][col - counter] : 0;

							if ((row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) && piece > 0 && piece != color) {



								flipCells.add(new Cell((byte)(row + counter), (byte)(col - counter)));

							} else if ((row + counter < ReversiGame.boardSizeCopy && col - counter >= 0) && ReversiGame.validMoves[row + counter][col - counter] == color) {
								break;
							}
						}


					}


					// A cell with no flips in any direction is not a legal move and gets no
					// marker.
					if (flipCells.size() > 0) {
						// startAsAnchor is passed to PieceStack unchanged.
						hints.add(new PieceStack(tileGroup, hintTexture, i, j, color, flipCells, startAsAnchor));
						System.out.println("pos "+i+j+"  searching for color "+color+"   point al final "+flipCells);
					}
				}

			}

		}
	}

	/**
	 * Allocates the board arrays, computes the cell geometry, draws the empty cells, places the
	 * four start pieces and wires the back button. It then picks the first side, starts the first
	 * turn and registers the tap handler for moves. show must have created the icons, labels,
	 * lists and textures first.
	 */
	public void buildBoard() {
		ReversiGame.boardState = new byte[ReversiGame.boardSizeCopy][ReversiGame.boardSizeTemp];
		ReversiGame.validMoves = new byte[ReversiGame.boardSizeCopy][ReversiGame.boardSizeTemp];

		ReversiGame.boardX = ReversiGame.designWidth * 0.025f;
		// Example with a design width of 720 and 8 columns: boardX is 18, cellGap is 36 / 9 = 4
		// and cellSize is (720 - 36 - 36) / 8 = 81. Columns then start at x 22 and the last one
		// ends at 698, leaving equal margins.
		ReversiGame.cellGap = (ReversiGame.designWidth * 0.05f) / (ReversiGame.boardSizeTemp + 1);
		ReversiGame.cellSize = (ReversiGame.designWidth - (2 * ReversiGame.boardX) - (ReversiGame.cellGap * (ReversiGame.boardSizeTemp + 1))) / ReversiGame.boardSizeTemp;

		// boardY is the top row's y, and rows step down from it. Example with those numbers and a
		// design height of 1280: 640 + 360 - 81 + 4 + 36 = 959, so row 0 sits at 955.
		ReversiGame.boardY = ReversiGame.designHeight * 0.5f + (ReversiGame.designWidth * 0.5f) - ReversiGame.cellSize + ReversiGame.cellGap + (2 * ReversiGame.boardX);
		//draw board
		for (byte row = 0; row < ReversiGame.boardSizeCopy; row++) {
			for (byte col = 0; col < ReversiGame.boardSizeTemp; col++) {
				// One backing image per cell, at the same coordinates later used for pieces, so
				// pieces land on these squares.
				UiFactory.addImageUniform(boardGroup, ReversiGame.assetPrefix + "transparent.png", ReversiGame.boardX + (col) * ReversiGame.cellSize + ReversiGame.cellGap*(col + 1), ReversiGame.boardY - (row) * ReversiGame.cellSize - ReversiGame.cellGap*(row + 1), ReversiGame.cellSize, ReversiGame.cellSize, 1, true, Touchable.disabled, assets);
			}
		}

		//put the inital pieces
		for (byte row = 0; row < ReversiGame.boardSizeCopy; row++) {
			for (byte col = 0; col < ReversiGame.boardSizeTemp; col++) {
				// The centre two-by-two block gets the start pieces, with equal values on each
				// diagonal. On 8 by 8, (3,3) and (4,4) are side 1 and (3,4) and (4,3) are side 2.
				if ((row == (ReversiGame.boardSizeCopy / 2) - 1 && col == (ReversiGame.boardSizeTemp / 2) - 1) || (row == ReversiGame.boardSizeCopy / 2 && col == (ReversiGame.boardSizeTemp / 2))) {
					ReversiGame.boardState[row][col] = 1;
				} else if ((row == (ReversiGame.boardSizeCopy / 2) - 1 && col == (ReversiGame.boardSizeTemp / 2)) || (row == ReversiGame.boardSizeCopy / 2 && col == (ReversiGame.boardSizeTemp / 2) - 1)) {
					ReversiGame.boardState[row][col] = 2;
				}
			}
		}
		//add the pieces
		for (byte row = 0; row < ReversiGame.boardSizeCopy; row++) {
			for (byte col = 0; col < ReversiGame.boardSizeTemp; col++) {
			byte piece=	ReversiGame.boardState[row][col];

				if (piece > 0) {
					// Images are made only for the occupied start cells. Empty cells get no image
					// until a piece is placed.
					new FlipImage(tileGroup, piece == 1 ? piece1Texture : piece2Texture, row, col,piece, ReversiGame.boardX + (col) * ReversiGame.cellSize + ReversiGame.cellGap*(col + 1), ReversiGame.boardY - (row) * ReversiGame.cellSize - ReversiGame.cellGap*(row + 1), ReversiGame.cellSize, ReversiGame.cellSize,1,  true, Touchable.disabled);
				}
			}

		}
		//add back button


		final Image img =  UiFactory.addNamedImage(boardGroup, ReversiGame.assetPrefix + "playbtn.png", ReversiGame.designWidth * 0.01f, ReversiGame.designHeight * 0.91f, ReversiGame.designWidth * 0.12f, ReversiGame.designWidth * 0.08f, 1, true, Touchable.enabled, "back", assets);
		// The label container is stored on the button so taps can pulse both together.
		Container cont = UiFactory.addLabelContainer(boardGroup, "Back", ReversiGame.tinyFont, Color.WHITE, img.getX() + img.getWidth() * 0.26f, img.getY() + img.getHeight() * 0.49f, ReversiGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
		img.setUserObject(cont);
		boardGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pt, int b) {
				// Only the first pointer is handled, and only named actors, here just the back
				// button, react.
				if (pt == 0) {
					final Actor target = boardGroup.hit(x, y, true);
					if (target != null && target.getName() != null) {
                        if(!ReversiGame.soundEnabled)
                            ReversiGame.clickSound.play();
						Container cont2 = (Container) target.getUserObject();
						if (cont2 != null) cont2.addAction(sequence( scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
						target.addAction(sequence( scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
							@Override
							public void run() {
								// The forfeit panel opens only after the press animation finishes.
								if ("back".equalsIgnoreCase(target.getName())) {
									showForfeitDialog();
								}

							}
						})));

					}
				}

				return false;
			}
		});

		// With humanPlayers 1 this is always 0, so the human side starts. With 2, either side may
		// start. nextInt throws if humanPlayers is not positive.
		ReversiGame.mode = (byte)ReversiGame.random.nextInt(ReversiGame.humanPlayers);
		// advance is false, so the side just picked moves first without mode being flipped.
		startTurn(false);

		// Handles taps on move markers. The human branch of startTurn turns tileGroup's touch on
		// only when markers exist, and the handler turns it off again straight away.
		tileGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pt, int b) {
				if (pt == 0) {
					Actor actor = tileGroup.hit(x, y, true);
					// Piece images are FlipImages, not PieceStacks, so only markers respond.
					if (actor != null && actor instanceof PieceStack) {
                        if(!ReversiGame.soundEnabled)
                            ReversiGame.clickSound.play();

						final PieceStack stack = (PieceStack)actor;
						stack.pulse();
						System.out.println(" touch down groupobj actor "+actor);
						actor.addAction(sequence(scaleTo(0.99f,0.99f,0.1f),scaleTo(1f,1f,0.1f),Actions.run(new Runnable() {
							@Override
							public void run() {
                                // Input is off before the board changes, and the next startTurn
                                // turns it back on only if the next human side has moves.
                                tileGroup.setTouchable(Touchable.disabled);
								ArrayList<Cell> list = stack.pieces;
								// Every marker leaves the stage, not just the tapped one, so none
								// stay behind on the next turn.
								for (byte i = 0; i < hints.size(); i++){
									hints.get(i).remove();
								}
								byte[][]boardState=	ReversiGame.boardState;
                                // stack.owner is the colour the marker was collected for, which
                                // matches mode: 1 for mode 0 and 2 for mode 1.
                                boardState[stack.row][stack.col] = stack.owner;
								// The texture is chosen by mode, which gives the same side as
								// stack.owner.
								new FlipImage(tileGroup, ReversiGame.mode == 0 ? piece1Texture : piece2Texture, stack.row, stack.col,  stack.owner,ReversiGame.boardX + (stack.col) * ReversiGame.cellSize + ReversiGame.cellGap*(stack.col + 1), ReversiGame.boardY - (stack.row) * ReversiGame.cellSize - ReversiGame.cellGap*(stack.row + 1), ReversiGame.cellSize, ReversiGame.cellSize, 1,true, Touchable.disabled);
								boardState =ReversiGame.boardState;

								for (byte m = 0; m < list.size(); m++) {
									Cell cell = list.get(m);

									boardState[cell.row][cell.col] = stack.owner;
									FlipImage image = findTile(cell.row, cell.col);
									if (image != null) {
										// Flipped pieces keep their images and change only texture
										// and owner.
										image.swapTexture(ReversiGame.mode == 0 ? piece1Texture : piece2Texture);
										image.owner=stack.owner;
										if(!ReversiGame.soundEnabled && m==0)
											ReversiGame.changeSound.play();
									}
								}
								// Both scores are recounted over the whole board, the same way as
								// after a CPU move.
								scores[0] = 0;
								scores[1] = 0;
								for (byte row = 0; row < ReversiGame.boardSizeCopy; row++) {
									for (byte col = 0; col < ReversiGame.boardSizeTemp; col++) {
										byte state = ReversiGame.boardState[row][col];
										if (state == 1) scores[0]++;
										else if (state == 2) scores[1]++;
									}
								}
								scoreLabels[0].setText( scores[0]+" /"+(ReversiGame.boardSizeCopy*ReversiGame.boardSizeTemp));
								scoreLabels[1].setText( scores[1]+" /"+(ReversiGame.boardSizeCopy*ReversiGame.boardSizeTemp));

								// The next turn starts after 0.25 s.
								boardGroup.addAction(sequence(delay(0.25f), Actions.run(new Runnable() {
									@Override
									public void run() {
										startTurn(true);
									}
								})));

							}
						})));
					}
				}
				return false;
			}
		});
	}

	/**
	 * True only when no cell holds 0. The first empty cell found returns false.
	 */
	public boolean isBoardFull() {


		for (byte i = 0; i < ReversiGame.boardSizeCopy; i++)
			for (byte j = 0; j < ReversiGame.boardSizeTemp; j++)
				if (ReversiGame.boardState[i][j] == 0)
					return false;

		return true;
	}

	/**
	 * Called from startTurn with ReversiGame.mode.
	 */
	public boolean isHumanTurn(byte color) {


		// mode values below humanPlayers belong to a human. With humanPlayers 1 only mode 0 does; with 2
		// both do.
		return color < ReversiGame.humanPlayers;
	}

	/**
	 * Stops play, slides in a result panel with both scores, and offers Home and Replay. Replay
	 * builds a fresh OthelloScreen on the same stage and assets. The null check means only the
	 * first call per screen builds the panel.
	 */
	public void showGameOver() {
		if (gameOverGroup == null) {
			gameOverGroup = new Group();
			stage.addActor(gameOverGroup);
            // Board, pieces and the panel itself stop taking touches until the slide-in ends.
            boardGroup.setTouchable(Touchable.disabled);
            tileGroup.setTouchable(Touchable.disabled);
            gameOverGroup.setTouchable(Touchable.disabled);
			gameOverGroup.setPosition(-ReversiGame.designWidth * ReversiGame.uiScale, 0);

			// Setting busy stops the back key from opening the forfeit panel over the result.
			busy=true;
            if(!ReversiGame.soundEnabled)
                ReversiGame.passSound.play();
			// Stops the label's endless sway and blanks it, since no side is to move.
			if(turnLabel!=null) {
				turnLabel.clearActions();
				turnLabel.setText("");
			}
			// A full-cover backdrop, offset like the forfeit one and shown only after the
			// slide-in.
			final Image a =UiFactory.addNamedImage(gameOverGroup, ReversiGame.assetPrefix + "transparent.png", -ReversiGame.designWidth * ReversiGame.uiScale, -ReversiGame.designHeight * ReversiGame.uiScale, ReversiGame.designWidth * (2 * ReversiGame.uiScale), ReversiGame.designHeight * (2 * ReversiGame.uiScale), 1, false, Touchable.disabled, null, assets);
			UiFactory.addTintedNamedImage(gameOverGroup, ReversiGame.assetPrefix + ReversiGame.backgroundImage, Color.WHITE, ReversiGame.designWidth * 0.05f, ReversiGame.designHeight * 0.4f, ReversiGame.designWidth * 0.9f, ReversiGame.designWidth * 0.53f, 1, true, Touchable.disabled, null, assets);
			UiFactory.addTintedNamedImage(gameOverGroup, ReversiGame.assetPrefix + "levelbg.png", Color.WHITE, ReversiGame.designWidth * 0.275f, ReversiGame.designHeight * 0.65f, ReversiGame.designWidth * 0.45f, ReversiGame.designWidth * 0.125f, 1, true, Touchable.disabled, null, assets);
			Label label;
			// Picks the text from the final counts. Example: 40 to 24 reads "YOU WIN" with one
			// human and "PLAYER 1 WIN" with two, and 32 to 32 reads "MATCH DRAW".
			label = UiFactory.addLabel(gameOverGroup,  (scores[0] > scores[1] ? (ReversiGame.humanPlayers == 1 ? "You Win" : "Player 1 Win") : scores[1] > scores[0] ? (ReversiGame.humanPlayers == 1 ? "Cpu Win" : "Player 2 Win") : "Match Draw").toUpperCase(), ReversiGame.mediumFont, Color.WHITE, ReversiGame.designWidth * 0.48f, ReversiGame.designHeight * 0.695f, ReversiGame.designWidth * 0.020f, 1, true, Touchable.disabled);
			label.addAction(forever(sequence(fadeOut(0.3f), fadeIn(0.3f))));
			UiFactory.addLabel(gameOverGroup,  (ReversiGame.humanPlayers == 1 ? "Your " : "Player 1 ") + " Score ", ReversiGame.smallFont, Color.WHITE, ReversiGame.designWidth * 0.250f, ReversiGame.designHeight * 0.580f, ReversiGame.designWidth * 0.05f, 1, true, Touchable.disabled);
			UiFactory.addLabel(gameOverGroup,  (ReversiGame.humanPlayers == 1 ? "Cpu " : "Player 2 ") + " Score ", ReversiGame.smallFont, Color.WHITE, ReversiGame.designWidth * 0.715f, ReversiGame.designHeight * 0.580f, ReversiGame.designWidth * 0.05f, 1, true, Touchable.disabled);

			UiFactory.addLabel(gameOverGroup,  ""+scores[0], ReversiGame.smallFont, Color.WHITE, ReversiGame.designWidth * 0.250f, ReversiGame.designHeight * 0.540f, ReversiGame.designWidth * 0.05f, 1, true, Touchable.disabled);
			UiFactory.addLabel(gameOverGroup,  ""+scores[1], ReversiGame.smallFont, Color.WHITE, ReversiGame.designWidth * 0.715f, ReversiGame.designHeight * 0.540f, ReversiGame.designWidth * 0.05f, 1, true, Touchable.disabled);

			String labels[] = {"Home", "Replay"};
			Image img;
			Container cont;
			for (byte i = 0; i < 2; i++) {
				// Button names are "home" and "replay", the labels in lower case, and the handler
				// goes by these names.
				img = UiFactory.addNamedImage(gameOverGroup, ReversiGame.assetPrefix + "playbtn.png", ReversiGame.designWidth * 0.100f + i * (ReversiGame.designWidth * 0.600f), ReversiGame.designHeight * 0.42f, ReversiGame.designWidth * 0.20f, ReversiGame.designWidth * 0.110f, 1, true, Touchable.enabled, labels[i].toLowerCase(), assets);

				cont = UiFactory.addLabelContainer(gameOverGroup, labels[i], ReversiGame.mediumFont, Color.WHITE, img.getX() + img.getWidth() * 0.35f, img.getY() + img.getHeight() * 0.58f, ReversiGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
				img.setUserObject(cont);
			}
			gameOverGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pt, int b) {
					if (pt == 0) {
						Actor target = gameOverGroup.hit(x, y, true);
						if (target != null && target.getName() != null) {
                            // Further taps are blocked after the first valid one, so the screen
                            // changes only once.
                            gameOverGroup.setTouchable(Touchable.disabled);
                            if(!ReversiGame.soundEnabled)
                                ReversiGame.clickSound.play();
                            final Actor target2 = target;
							Container cont2 = (Container) target.getUserObject();
							if (cont2 != null) cont2.addAction(sequence( scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
							target.addAction(sequence( scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
								@Override
								public void run() {
									a.setVisible(false);
									// Any named button other than replay leads to MenuScreen.
									if ("replay".equalsIgnoreCase(target2.getName())) {
										ReversiGame.uiStage.addAction(sequence(fadeOut(0.35f), fadeIn(0.35f)));
										stage.addAction(sequence(fadeOut(0.35f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // busy is cleared just before the screen change.
                                                // hide also clears it.
                                                busy=false;
                                                // Replay makes a new screen on the same stage and
                                                // assets. The screen change calls this screen's
                                                // hide, which disposes its groups.
                                                ReversiGame.instance.setScreen(new OthelloScreen(stage, assets));
                                            }
                                        }), fadeIn(0.35f)));
									} else {
										if (ReversiGame.instance.screens != null) {
											if ("rate".equals(target2.getName())) {
												Gdx.net.openURI(ReversiGame.instance.screens.getRateUrl());
											}
										}
										stage.addAction(sequence( fadeOut(0.35f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                busy=false;
                                                ReversiGame.instance.setScreen(new MenuScreen(stage, assets));
                                            }
                                        }), fadeIn(0.35f)));

									}

								}


							})));

						}
					}

					return false;
				}
			});
			// The panel slides in over 0.51 s. Then its buttons take touches and the platform
			// hook, if present, is told the game is over.
			gameOverGroup.addAction(sequence( moveTo(0,0,0.51f, Interpolation.swing),Actions.run(new Runnable() {
				@Override
				public void run() {
					a.setVisible(true);
                    gameOverGroup.setTouchable(Touchable.childrenOnly);
					if (ReversiGame.instance.screens != null) {
						ReversiGame.instance.screens.onGameOver();
					}

				}
			})));
		}
	}
	/**
	 * Prints a heading and then each board row as space-separated values to standard output.
	 */
	public void printBoard(byte[][]board,String key){
		System.out.println(" text for you at printing time "+key );
		for(byte b=0;b<board.length;b++){
			for(byte c=0;c<board[b].length;c++)
				System.out.print(board[b][c]+" ");
			System.out.println();
		}
	}

	/**
	 * Clearing paused lets render advance the actions again.
	 */
	@Override
	public void resume() {
		paused = false;
	}

	/**
	 * While paused, render still draws but no action advances, so pending CPU moves and animations
	 * wait.
	 */
	@Override
	public void pause() {
		paused = true;
	}

	/**
	 * Builds everything the match needs, then starts it. Textures and lists come first, then the
	 * background and panels, then the turn icons and labels, and last buildBoard. The order
	 * matters because buildBoard starts the first turn, which uses all of them.
	 */
	@Override
	public void show() {
		if (ReversiGame.instance.screens != null) {
			ReversiGame.instance.screens.onScreenShown(false, true);
		}

		// Loaded through the asset manager, then used for piece images and move markers.
		piece1Texture = UiFactory.loadDrawable(ReversiGame.assetPrefix + "1.png", assets);
		piece2Texture = UiFactory.loadDrawable(ReversiGame.assetPrefix + "2.png", assets);
		hintTexture = UiFactory.loadDrawable(ReversiGame.assetPrefix + "rec.png", assets);

		// The lists are created fresh here rather than in the constructor, so a screen shown again
		// starts with empty lists.
		hints = new ArrayList<PieceStack>();
		threats= new ArrayList<PieceStack>();
		tiles = new ArrayList<FlipImage>();

		// Index 0 counts side 1 and index 1 side 2.
		scores = new byte[] {0,0};

		// The background goes into backgroundGroup on uiStage, behind the board.
		UiFactory.addImage(backgroundGroup, ReversiGame.assetPrefix + ReversiGame.backgroundImage, 0,0, ReversiGame.designWidth, ReversiGame.designHeight,  1,1,true, Touchable.disabled, assets);

		UiFactory.addTintedImage(boardGroup, ReversiGame.assetPrefix + "levelbg.png", Color.LIGHT_GRAY, ReversiGame.designWidth*0.160f, ReversiGame.designHeight*0.89f, ReversiGame.designWidth*0.68f, ReversiGame.designWidth*0.150f,1,1,  true, Touchable.disabled, assets);
		UiFactory.addTintedImage(boardGroup, ReversiGame.assetPrefix + "levelbg.png", Color.LIGHT_GRAY, ReversiGame.designWidth*0.160f, ReversiGame.designHeight*0.125f, ReversiGame.designWidth*0.68f, ReversiGame.designWidth*0.150f,1,1,  true, Touchable.disabled, assets);

		// Index 0 is side 1's icon near the bottom panel and index 1 is side 2's icon near the
		// top, matching mode.
		turnIcons = new Image[2];
		turnIcons[0] = UiFactory.addImageUniform(boardGroup, ReversiGame.assetPrefix + "1.png", ReversiGame.designWidth*0.700f, ReversiGame.designHeight*0.152f, ReversiGame.designWidth*0.100f, ReversiGame.designWidth*0.100f, 1, true, Touchable.disabled, assets);
		turnIcons[1] = UiFactory.addImageUniform(boardGroup, ReversiGame.assetPrefix + "2.png", ReversiGame.designWidth*0.215f, ReversiGame.designHeight*0.917f, ReversiGame.designWidth*0.100f, ReversiGame.designWidth*0.100f, 1, true, Touchable.disabled,assets);

		turnLabel = UiFactory.addWrappedLabel(boardGroup, "", ReversiGame.mediumFont, Color.WHITE, 0,0,ReversiGame.designWidth * 0.02f, true, Touchable.disabled,false, 2);

		scoreLabels = new Label[2];
		// Both scores start as 2 out of the cell count, matching the four start pieces, for
		// example "2 /64" on 8 by 8.
		scoreLabels[0] = UiFactory.addWrappedLabel(boardGroup, 2+" /"+(ReversiGame.boardSizeCopy*ReversiGame.boardSizeTemp), ReversiGame.smallFont, Color.WHITE, ReversiGame.designWidth*0.500f, ReversiGame.designHeight*0.167f, ReversiGame.designWidth * 0.02f, true, Touchable.disabled,false, 2);
		scoreLabels[1] = UiFactory.addWrappedLabel(boardGroup, 2+" /"+(ReversiGame.boardSizeCopy*ReversiGame.boardSizeTemp), ReversiGame.smallFont, Color.WHITE, ReversiGame.designWidth*0.550f, ReversiGame.designHeight*0.93f, ReversiGame.designWidth * 0.02f, true, Touchable.disabled,false, 2);


		UiFactory.addWrappedLabel(boardGroup, (ReversiGame.humanPlayers == 1?"You":"Player 1"), ReversiGame.smallFont, Color.WHITE, ReversiGame.designWidth*0.740f, ReversiGame.designHeight*0.165f,ReversiGame.designWidth * 0.02f, true, Touchable.disabled,false, 2);
		UiFactory.addWrappedLabel(boardGroup, (ReversiGame.humanPlayers == 1?"Cpu":"Player 2"), ReversiGame.smallFont, Color.WHITE, ReversiGame.designWidth*0.250f, ReversiGame.designHeight*0.932f, ReversiGame.designWidth * 0.02f, true, Touchable.disabled,false, 2);

		// Must come after the icons, labels and lists above, because it calls startTurn.
		buildBoard();

		// This screen comes first, so keyDown sees each key before the stage. A false return
		// passes the event on to the stage.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// Lets the back key reach keyDown instead of the system.
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * Updates the viewport to the new window size, then sets the camera's centre to fixed world
	 * coordinates and applies it with update.
	 */
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360;
		stage.getCamera().position.y = 640;
		stage.getCamera().update();
	}

	/**
	 * Clears and detaches every group that was created. The fields keep their references
	 * afterwards.
	 */
	public void dispose(){
		if (boardGroup != null) {
			boardGroup.clear();
			boardGroup.remove();
		}
		if (gameOverGroup != null) {
			gameOverGroup.clear();
			gameOverGroup.remove();
		}
		if(tileGroup!=null){
			tileGroup.clear();
			tileGroup.remove();
		}
		if(backgroundGroup!=null){
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
		if(forfeitGroup!=null){
			forfeitGroup.clear();
			forfeitGroup.remove();
		}

	}

	/**
	 * Clears to opaque black each frame. uiStage is drawn before stage, so the background stays
	 * behind the board.
	 */
	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1f);
		// clear the colour buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Skipping act while paused freezes every action, including the delayed CPU steps and
		// pending turn changes.
		if (!paused) {
			ReversiGame.uiStage.act();
			stage.act();
		}
		ReversiGame.uiStage.draw();
		stage.draw();
	}

	/**
	 * Back or escape opens the forfeit panel unless a panel is already opening or up.
	 */
	@Override
	public boolean keyDown(int key) {

		// back or escape key
		if ((key==Input.Keys.BACK||key == Input.Keys.ESCAPE) && !busy) {
			// busy is set before the call so repeated key presses cannot queue more panels.
			busy = true;
			showForfeitDialog();
		}


		// Always false, so the multiplexer still passes the key on to the stage.
		return false;
	}
}
