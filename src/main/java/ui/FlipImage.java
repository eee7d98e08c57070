/*
 * Draws one board piece that remembers its row, column and owner, and flips to a new sprite by
 * squashing horizontally and expanding back.
 */
package ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class FlipImage extends Image {
	public byte row, col, owner;
	
	public FlipImage(Group parent, Sprite texture, final byte row, final byte col, 
			final byte owner, float x, float y, float w, float h, float scl, boolean visible, Touchable touchable) {
		super(texture);
		this.row = row;
		this.col = col;
		this.owner = owner;
		setPosition(x, y);
		setSize(w, h);
		// A centred origin makes both the scale and the flip shrink toward the middle, not the
		// left edge.
		setOrigin(getWidth()/2f, getHeight()/2f);
		setScale(scl);
		setVisible(visible);
		setTouchable(touchable);
		parent.addActor(this);
	}
	
	/**
	 * Takes 0.2 seconds: x scale reaches 0 after 0.1 s, the drawable is swapped while the image is
	 * edge-on, then it widens back.
	 */
	public void swapTexture(final Sprite texture) {
		addAction(Actions.sequence(
				Actions.scaleTo(0, 1, 0.1f),
				Actions.run(new Runnable() {
					public void run() {
						setDrawable(new SpriteDrawable(texture));
					}
				}),
				Actions.scaleTo(1, 1, 0.1f)
		));
	}
}
