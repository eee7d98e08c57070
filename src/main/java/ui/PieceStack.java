/*
 * Draws one board cell that holds a list of Cell pieces and a count label above it. The
 * constructor places the cell from the board geometry in ReversiGame, so boardX, boardY, cellSize,
 * cellGap and scoreTargetFont must already be set. act() keeps the label on the cell each frame,
 * and remove() takes the label off the stage with it.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import game.ReversiGame;

public class PieceStack extends Image {
	public byte row, col, owner, hintOwner;
	public ArrayList<Cell> pieces;
	public Container countLabel;
	public byte hintCol, hintRow;
	
	public PieceStack(Group parent, Sprite texture, byte row, byte col, 
			byte owner, ArrayList<Cell> pieces, boolean visible) {
		super(texture);
		this.row = row;
		this.col = col;
		this.owner = owner;
		// Rows go downward from boardY: with cellSize 80 and cellGap 4, row 2 sits at boardY -
		// 172.
		setPosition(ReversiGame.boardX+ReversiGame.cellSize*col + ReversiGame.cellGap*(col+1), 
				ReversiGame.boardY-ReversiGame.cellSize*row - ReversiGame.cellGap*(row+1));
		setSize(ReversiGame.cellSize, ReversiGame.cellSize);
		setOrigin(getWidth()/2f, getHeight()/2f);
		setScale(1);
		setVisible(visible);
		setTouchable(Touchable.enabled);
		parent.addActor(this);
		
		// The caller's list is copied into a new list, so adding to or removing from the caller's
		// list afterwards leaves this stack's list unchanged.
		this.pieces = new ArrayList<Cell>();
		for (byte i = 0; i < pieces.size(); i++) 
			this.pieces.add(pieces.get(i));
		// The label shows the piece count at construction; 0.02 × 720 gives a 14.4-unit box.
		countLabel = UiFactory.addLabelContainer(parent, ""+pieces.size(), ReversiGame.scoreTargetFont, 
				Color.WHITE, getX(), getY(), 0.02f*ReversiGame.designWidth, visible, Touchable.disabled, false, 2, "");
	}
	
	public void act(float delta) {
		super.act(delta);
		if(countLabel != null)
			if(pieces.size() >= 10)
				countLabel.setPosition(getX()+this.getWidth()*0.42f, 
						getY()+this.getHeight()*0.525f);
			else
				countLabel.setPosition(getX()+this.getWidth()*0.41f, 
						getY()+this.getHeight()*0.525f);
	}
	
	/**
	 * The label shrinks to 99% over one second and returns over the next; scaling shows because
	 * the container has transform enabled.
	 */
	public void pulse() {
		if(countLabel != null){
			Action scl = Actions.sequence(
									Actions.scaleTo(0.99f, 0.99f, 1),
									Actions.scaleTo(1, 1, 1)
							);
			countLabel.addAction(scl);
		}
	}

	public boolean remove() {
		if(countLabel != null)
			countLabel.remove();
		return super.remove();
	}
	
	public String toString() {
		// Bytes are concatenated as decimal numbers, so hint row 3 and column 5 print as "35".
		return "cpu"+hintRow+hintCol+ "   " +row+col+"  "+pieces;
	}
}
