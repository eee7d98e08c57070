/*
 * Wraps one Image added to the parent group. It starts at zero width, and callers grow it and move
 * it vertically through updateFill.
 */
package ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A bar image whose drawn width follows the fill, while getWidth() stays the full bar width.
 */
public class ProgressBar {
	private Image bar;
	/**
	 * The full width given at construction, which callers scale their fill fraction by, since the
	 * image's own width is only the fill.
	 */
	private float width;

	public ProgressBar(Group parent, Texture texture, float x, float y, float w, float h) {
		width = w;
		bar = new Image(texture);
		bar.setBounds(x, y, 0, h);
		parent.addActor(bar);
	}

	public void updateFill(float fillWidth, float y) {
		bar.setWidth(fillWidth);
		bar.setY(y);
	}

	public float getWidth() {
		return width;
	}

	public float getY() {
		return bar.getY();
	}
}
