/*
 * Runs the libGDX application lifecycle for a Reversi game and shares game state, colours, fonts
 * and sounds through static fields so screens and actors can read them without a reference.
 * create() builds those shared objects and must run before anything reads them; it ends by handing
 * the asset manager and main stage to a LoadingScreen. pause() writes the sound, music and
 * board-size settings to the "reversi" preferences, and resume() reads them back. dispose()
 * releases the stage, sounds, fonts and asset manager that create() made.
 */
package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.Random;

import app.othello.LoadingScreen;
import com.badlogic.gdx.audio.Sound;
import ui.UiFactory;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Static fields hold shared game state and assets so other screens and actors can reach them
 * without a reference. The instance field is set in create().
 */
public class ReversiGame extends Game {
	public static byte humanPlayers, difficulty;
	/**
	 * boardSize comes from the "rowcol" preference (default 8); create() copies it into
	 * boardSizeCopy and boardSizeTemp so all three start equal.
	 */
	public static int boardSize, boardSizeCopy;
	public static int boardSizeTemp;
	public static byte[][] boardState;
	public static byte[][] validMoves;
	/**
	 * Board geometry used to place cells: PieceStack puts column c at boardX + cellSize*c +
	 * cellGap*(c+1), so with cellSize 80 and cellGap 4 column 2 sits at boardX + 172.
	 */
	public static float boardX, boardY, cellSize, cellGap;
	public static Color lightColor, darkColor;
	public static Stage uiStage;
	public static float uiScale = 2f;
	/**
	 * The fixed 720×1280 virtual area that the FitViewport scales to the window and that font
	 * scales are derived from.
	 */
	public static final float designWidth = 720f;
    public static final float designHeight = 1280f;
    	
	public static ReversiGame instance;
	public static boolean musicEnabled, soundEnabled;
	public static Random random;
	public static BitmapFont largeFont, mediumFont, scoreTargetFont, smallFont, tinyFont;
	/**
	 * Only the font files are read under this prefix; the sounds are loaded from "sound/" without
	 * it.
	 */
	public static String assetPrefix = "reversim/";
	public static Sound clickSound, passSound, changeSound, errorSound;
	
	/**
	 * Owned by this game: passed to the LoadingScreen in create() and freed in dispose().
	 */
	public AssetManager assets = new AssetManager();
	private Stage stage;
	private OrthographicCamera camera;
	public static String backgroundImage, gameDescription;
	public static byte mode;
	/**
	 * Set by the constructor and may be null, which is why create() checks it before calling
	 * setFlags.
	 */
	public GameSession screens;	
	
	public ReversiGame(GameSession screens){
		this.screens = screens;
	}

	/**
	 * Absent keys fall back to sound off, music off and an 8×8 board; runs from both create() and
	 * resume().
	 */
	public static void loadSettings() {
		Preferences prefs = Gdx.app.getPreferences("reversi");
		if (prefs != null) {
			soundEnabled = prefs.getBoolean("sound", false);
			musicEnabled = prefs.getBoolean("music", false);
			boardSize = prefs.getInteger("rowcol", 8);
		}
	}
	
	public static void saveSettings() {
		Preferences prefs = Gdx.app.getPreferences("reversi");
		prefs.putBoolean("sound", soundEnabled);
		prefs.putBoolean("music", musicEnabled);
		prefs.putInteger("rowcol", boardSize);
		// The put calls only stage values; flush() is what writes them to storage.
		prefs.flush();
	}
	
	public void resume() {
		super.resume();
		loadSettings();
	}
	
	public void pause() {
		super.pause();
		saveSettings();
	}
	
	public void resize(int width, int height) {
		// The viewport must be updated with the new window size before the camera is repositioned,
		// or the fit scaling would use the old size.
		stage.getViewport().update(width, height);
		// centre the camera on the design area
		stage.getCamera().position.x = designWidth / 2f;
		stage.getCamera().position.y = designHeight / 2f;
		// Without this update the moved camera position would not reach the projection matrix.
		stage.getCamera().update();
	}
	
	public void dispose() {
		// Every field released here is assigned in create(), so this only works after create() has
		// run.
		super .dispose();
		stage.clear();
		stage.dispose();
		passSound.dispose();
		clickSound.dispose();
		changeSound.dispose();
		errorSound.dispose();
		largeFont.dispose();
		mediumFont.dispose();
		smallFont.dispose();
		tinyFont.dispose();
		scoreTargetFont.dispose();
		assets.dispose();
	}
	
	public void create() {
		instance = this;
		loadSettings();
		
		// Channels are given as 0..255 values divided by 255, since Color takes 0..1: light is
		// (255, 245, 180), dark is (211, 114, 0).
		lightColor = new Color(1,245f/255f,180f/255f,1);
		darkColor = new Color(211f/255f,114f/255f,0,1);
		boardSizeCopy = boardSizeTemp = boardSize;
		
		backgroundImage = "bg2.jpg";
		gameDescription = "Flip your opponents pieces by trapping them between two of your own."
				+ " Your aim is to own more than your opponent when the game is over.";
		
		// Font scales come from the design width: 0.0016 × 720 = 1.152, 0.0015 × 720 = 1.08,
		// 0.00125 × 720 = 0.9 and 0.001 × 720 = 0.72.
		largeFont = UiFactory.loadFont(assetPrefix + "main.fnt", 0.0016f * designWidth);
		mediumFont = UiFactory.loadFont(assetPrefix + "main.fnt", 0.0015f * designWidth);
		smallFont = UiFactory.loadFont(assetPrefix + "main.fnt", 0.00125f * designWidth);
		tinyFont = UiFactory.loadFont(assetPrefix + "main.fnt", 0.001f * designWidth);
		scoreTargetFont = UiFactory.loadFont(assetPrefix + "scoretarget.fnt", 0.00125f * designWidth);
		
		random = new Random();
				
		if(screens != null)
			screens.setFlags(false, true);
		
		clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.ogg"));
		passSound = Gdx.audio.newSound(Gdx.files.internal("sound/pass.ogg"));
		changeSound = Gdx.audio.newSound(Gdx.files.internal("sound/change.wav"));
		errorSound = Gdx.audio.newSound(Gdx.files.internal("sound/error.ogg"));
		stage = new Stage(new FitViewport(designWidth, designHeight));
		// Sizing the viewport to the design area at once gives the stage valid dimensions before
		// the first resize() call.
		stage.getViewport().update((int)designWidth, (int)designHeight);
		stage.getCamera().update();

		uiStage = new Stage();
		camera = new OrthographicCamera(designWidth, designHeight);
		// Centring at (360, 640) makes uiStage coordinates run from 0 to 720 across and 0 to 1280
		// up, matching the main stage.
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0f);
	    camera.update();
	    uiStage.getViewport().setCamera(camera);
	    
		setScreen(new LoadingScreen(assets, stage));
	}
	
	public void render() {
		super.render();
	}
}
