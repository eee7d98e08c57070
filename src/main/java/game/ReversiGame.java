package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import f1.i_2;

import java.util.Random;

import app.othello.LoadingScreen;
import b1.b_2;
import ui.UiFactory;
import x0.h_2;
import x0.q_2;

import y0.d_2;

/**
 * Static fields hold shared game state and assets so other screens and actors can reach them
 * without a reference. The instance field is set in e().
 */
public class ReversiGame extends h_2 {
	public static byte cursorRow, cursorCol;
	public static int boardSize, boardSizeCopy;
	public static int boardSizeTemp;
	public static byte[][] boardState;
	public static byte[][] validMoves;
	public static float boardX, boardY, cellSize, cellGap;
	public static Color lightColor, darkColor;
	public static Stage uiStage;
	public static float uiScale = 2f;
	public static final float designHeight = 720f;
    public static final float designWidth = 1280f;
    	
	public static ReversiGame instance;
	public static boolean musicEnabled, soundEnabled;
	public static Random random;
	public static BitmapFont largeFont, mediumFont, scoreTargetFont, smallFont, tinyFont;
	public static String assetPrefix = "reversim/";
	public static b_2 clickSound, passSound, changeSound, errorSound;
	
	public d_2 assets = new d_2();
	private Stage stage;
	private i_2 camera;
	public static String backgroundImage, gameDescription;
	public static byte mode;
	public GameSession screens;	
	
	public ReversiGame(GameSession screens){
		this.screens = screens;
	}

	public static void loadSettings() {
		q_2 prefs = x0.i_2.a.j("reversi");
		// With no preferences, sound, music and board size keep their current values.
		if (prefs != null) {
			soundEnabled = prefs.a("sound", false);
			musicEnabled = prefs.a("music", false);
			boardSize = prefs.c("rowcol", 8);
		}
	}
	
	/**
	 * Writes the same keys loadSettings reads. Renaming one here loses the stored value on the
	 * next load.
	 */
	public static void saveSettings() {
		q_2 prefs = x0.i_2.a.j("reversi");
		prefs.d("sound", soundEnabled);
		prefs.d("music", musicEnabled);
		prefs.b("rowcol", boardSize);
		prefs.flush();
	}
	
	public void a() {
		super.a();
		loadSettings();
	}
	
	public void b() {
		super.b();
		saveSettings();
	}
	
	public void d(int width, int height) {
		stage.getViewport().p(width, height);
		// centre the camera on the design area
		stage.getCamera().a.c = designHeight / 2f;
		stage.getCamera().a.d = designWidth / 2f;
		stage.getCamera().c();
	}
	
	public void dispose() {
		super .dispose();
		stage.clear();
		stage.dispose();
		passSound.dispose();
		clickSound.dispose();
		assets.dispose();
	}
	
	public void e() {
		// Set first so anything created during the rest of startup can already reach the game
		// through this field.
		instance = this;
		loadSettings();
		
		// In 0–255 terms these colours are (255, 245, 180) and (211, 114, 0).
		lightColor = new Color(1,245f/255f,180f/255f,1);
		darkColor = new Color(211f/255f,114f/255f,0,1);
		// Runs after loadSettings so both copies start from the stored board size, not the field
		// default.
		boardSizeCopy = boardSizeTemp = boardSize;
		
		backgroundImage = "bg2.jpg";
		gameDescription = "Flip your opponents pieces by trapping them between two of your own."
				+ " Your aim is to own more than your opponent when the game is over.";
		
		// Font scales come from the design height: 0.0016 × 720 = 1.152, 0.0015 × 720 = 1.08,
		// 0.00125 × 720 = 0.9 and 0.001 × 720 = 0.72.
		largeFont = UiFactory.loadFont(assetPrefix + "main.fnt", 0.0016f * designHeight);
		mediumFont = UiFactory.loadFont(assetPrefix + "main.fnt", 0.0015f * designHeight);
		smallFont = UiFactory.loadFont(assetPrefix + "main.fnt", 0.00125f * designHeight);
		tinyFont = UiFactory.loadFont(assetPrefix + "main.fnt", 0.001f * designHeight);
		scoreTargetFont = UiFactory.loadFont(assetPrefix + "scoretarget.fnt", 0.00125f * designHeight);
		
		random = new Random();
				
		if(screens != null)
			screens.setFlags(false, true);
		
		clickSound = x0.i_2.c.d(x0.i_2.e.b("sound/click.ogg"));
		passSound = x0.i_2.c.d(x0.i_2.e.b("sound/pass.ogg"));
		changeSound = x0.i_2.c.d(x0.i_2.e.b("sound/change.wav"));
		errorSound = x0.i_2.c.d(x0.i_2.e.b("sound/error.ogg"));
		stage = new Stage(new z1.a_2(designHeight, designWidth));
		stage.getViewport().p((int)designHeight, (int)designWidth);
		stage.getCamera().c();

		uiStage = new Stage();
		camera = new i_2(designHeight, designWidth);
		camera.a.l(camera.j / 2f, camera.k / 2f, 0f);
	    camera.c();
	    uiStage.getViewport().k(camera);
	    
		// Comes last because the loading screen receives the stage and assets built above.
		c(new LoadingScreen(assets, stage));
	}
	
	public void f() {
		super.f();
	}
}
