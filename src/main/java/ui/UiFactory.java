/*
 * Static helpers that load textures and fonts with linear filtering and build scene2d images and
 * labels. Each add method sets position, size, a centred origin, visibility and touchability, then
 * attaches the actor to the given parent and returns it. Textures are read from the AssetManager
 * and must already be loaded into it; fonts are read straight from internal files.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.assets.AssetManager;

public class UiFactory {
	/**
	 * Sets the filter on the texture held by the AssetManager, so it affects every other user of
	 * that texture; the Sprite wraps that same texture.
	 */
	public static Sprite loadDrawable(String name, AssetManager assets) {
		Texture texture = assets.get(name, Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new Sprite(texture);
	}
	
	public static Texture loadTexture(String name, AssetManager assets) {
		Texture texture = assets.get(name, Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}
	
	/**
	 * Each call makes a new BitmapFont that the caller must dispose; the scale is set on the font
	 * data, so every label using the font shares it.
	 */
	public static BitmapFont loadFont(String name, float scale) {
		BitmapFont font = new BitmapFont(Gdx.files.internal(name));
		font.getData().setScale(scale, scale);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}
	
	/**
	 * Takes separate x and y scales, unlike addImageUniform; the centred origin makes scaling grow
	 * or shrink about the middle.
	 */
	public static Image addImage(Group parent, String name, float x, float y, float w, float h, float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assets) {
		Image igm = new Image(loadTexture(name, assets));
		igm.setPosition(x, y);
		igm.setSize(w, h);
		igm.setOrigin(igm.getWidth()/2f, igm.getHeight()/2f);
		igm.setScale(scaleX, scaleY);
		igm.setVisible(visible);
		igm.setTouchable(touchable);
		parent.addActor(igm);
		return igm;
	}
	
	/**
	 * The actor name lets the parent find this image later with findActor.
	 */
	public static Image addNamedImage(Group parent, String name, float x, float y, float w, float h, float scale, boolean visible, Touchable touchable, String actorName, AssetManager assets) {
		Image igm = new Image(loadTexture(name, assets));
		igm.setPosition(x, y);
		igm.setSize(w, h);
		igm.setOrigin(igm.getWidth()/2f, igm.getHeight()/2f);
		igm.setScale(scale, scale);
		igm.setVisible(visible);
		igm.setTouchable(touchable);
		igm.setName(actorName);
		parent.addActor(igm);
		return igm;
	}
	
	/**
	 * Matches addNamedImage but sets no actor name.
	 */
	public static Image addImageUniform(Group parent, String name, float x, float y, float w, float h, float scale, boolean visible, Touchable touchable, AssetManager assets) {
		Image igm = new Image(loadTexture(name, assets));
		igm.setPosition(x, y);
		igm.setSize(w, h);
		igm.setOrigin(igm.getWidth()/2f, igm.getHeight()/2f);
		igm.setScale(scale, scale);
		igm.setVisible(visible);
		igm.setTouchable(touchable);
		parent.addActor(igm);
		return igm;
	}
	
	public static Image addTintedImage(Group parent, String name, Color c, float x, float y, float w, float h, float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assets) {
		Image igm = new Image(loadTexture(name, assets));
		igm.setPosition(x, y);
		igm.setSize(w, h);
		igm.setOrigin(igm.getWidth()/2f, igm.getHeight()/2f);
		igm.setScale(scaleX, scaleY);
		igm.setVisible(visible);
		// The colour is multiplied with the texture, so white leaves it unchanged and other
		// colours tint it.
		igm.setColor(c);
		igm.setTouchable(touchable);
		parent.addActor(igm);
		return igm;
	}
	
	public static Image addTintedNamedImage(Group parent, String name, Color c, float x, float y, float w, float h, float scale, boolean visible, Touchable touchable, String actorName, AssetManager assets) {
		Image igm = new Image(loadTexture(name, assets));
		igm.setPosition(x, y);
		igm.setSize(w, h);
		igm.setOrigin(igm.getWidth()/2f, igm.getHeight()/2f);
		igm.setScale(scale, scale);
		igm.setVisible(visible);
		igm.setTouchable(touchable);
		igm.setColor(c);
		igm.setName(actorName);
		parent.addActor(igm);
		return igm;
	}
	
	public static Label addLabel(Group parent, String text, BitmapFont font, Color c, float x, float y, float scl, int align, boolean visible, Touchable touchable) {
		Label label = new Label(text, new Label.LabelStyle(font, c));
		label.setPosition(x, y);
		// scl is used as both width and height, and the alignment then places the text inside that
		// square box.
		label.setSize(scl, scl);
		label.setOrigin(label.getWidth()/2f, label.getHeight()/2f);
		label.setVisible(visible);
		label.setTouchable(touchable);
		label.setAlignment(align);
		parent.addActor(label);
		return label;
	}
	
	public static Label addWrappedLabel(Group parent, String text, BitmapFont font, Color c, 
			float x, float y, float scl, boolean visible, Touchable touchable, boolean wrap, int align) {
		Label label = new Label(text, new Label.LabelStyle(font, c));
		label.setPosition(x, y);
		label.setSize(scl, scl);
		label.setOrigin(label.getWidth()/2f, label.getHeight()/2f);
		label.setVisible(visible);
		label.setTouchable(touchable);
		// Wrapping breaks lines at the label width, which here is scl.
		label.setWrap(wrap);
		label.setAlignment(align);
		parent.addActor(label);
		return label;
	}
	
	public static Container<Label> addLabelContainer(Group parent, String text, BitmapFont font, Color c, 
			float x, float y, float scl, boolean visible, Touchable touchable, boolean wrap, int align, String name) {
		Label label = new Label(text, new Label.LabelStyle(font, c));
		Container<Label> container = new Container<Label>(label);
		// Transform must be on for scale actions on the container, such as PieceStack.pulse, to
		// affect the drawn label.
		container.setTransform(true);
		container.setPosition(x, y);
		container.setSize(scl, scl);
		container.setOrigin(container.getWidth()/2f, container.getHeight()/2f);
		container.setVisible(visible);
		container.setTouchable(touchable);
		label.setWrap(wrap);
		label.setAlignment(align);
		// The name is given to the inner Label, not to the returned container.
		label.setName(name);
		parent.addActor(container);
		return container;
	}
}
