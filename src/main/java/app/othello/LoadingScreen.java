package app.othello;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.ProgressBar;
import ui.UiFactory;

import x0.i_2;
import x0.l_2;
import x0.m_2;
import x0.r_2;

import y0.d_2;

import game.ReversiGame;

/**
 * Shows a progress bar while the textures load, then switches to MenuScreen once assets.O()
 * reaches 1. The background goes on the shared uiStage and the bar goes on stage.
 */
public class LoadingScreen extends l_2 implements r_2 {
    private Stage stage;
    public Label percentLabel;
    private Group progressGroup;
    private Group backgroundGroup;

    public static String[] textureNames = {

 "transparent.png","box.png", "levelbg.png",  "title.png",  "rec.png", "playbtn.png","1.png","2.png","game1.png","game2.png",
    };

    private d_2 assets;
    private boolean transitionStarted;
    private ProgressBar progressBar;
    private m_2 inputMultiplexer;
    boolean paused;

    public LoadingScreen(d_2 assets, Stage stage) {
        this.stage = stage;
        this.assets = assets;
        progressGroup = new Group();
        this.stage.addActor(progressGroup);
        inputMultiplexer = new m_2();
        inputMultiplexer.a(stage);
        inputMultiplexer.a(this);

        backgroundGroup = new Group();
        ReversiGame.uiStage.addActor(backgroundGroup);
    }

    // Resumes updating the stages and the asset loading.
    @Override
    public void a() {
        this.paused = false;

    }

    // Stops updating the stages and the asset loading.
    @Override
    public void b() {
        this.paused = true;
    }

    // Builds the progress bar and queues the textures to load.
    @Override
    public void c() {
        i_2.d.i(inputMultiplexer);
        i_2.d.c(true);

        assets.V(ReversiGame.assetPrefix + ReversiGame.backgroundImage, f1.l_2.class);

        assets.V(ReversiGame.assetPrefix + "poutside.png", f1.l_2.class);
        assets.V(ReversiGame.assetPrefix + "pinside.png", f1.l_2.class);


        assets.E();
        assets.d0();

        // w is read from designHeight and h from designWidth. Every position below is a fraction
        // of these two.
        float w = ReversiGame.designHeight, h =ReversiGame.designWidth;

        UiFactory.addImageUniform(backgroundGroup, ReversiGame.assetPrefix + ReversiGame.backgroundImage,  0, 0, w, h, 1f, true, Touchable.disabled, assets);
        UiFactory.addImage(progressGroup, ReversiGame.assetPrefix + "pinside.png",   w * 0.155f, h * 0.55f, w * 0.69f, w * 0.07f, 1f,1f, true, Touchable.disabled, assets);
        // The bar sits 0.005 w inside the inner image on each side. For w = 720 the image starts
        // at 111.6 with width 496.8, and the bar starts at 115.2 with width 489.6.
        progressBar = new ProgressBar(progressGroup, UiFactory.loadTexture(ReversiGame.assetPrefix + "poutside.png", assets),   w * 0.16f, h * 0.552f, w * 0.68f, w * 0.063f);

        percentLabel = UiFactory.addWrappedLabel(progressGroup, "0 %", ReversiGame.largeFont, Color.WHITE, w * 0.5f,  h * 0.56f, w * 0.02f, true, Touchable.disabled, false, 2);
        loadTextures(ReversiGame.assetPrefix, textureNames, assets);
    }

    /**
     * Queues each name joined directly to prefix, with no separator added. An empty array queues
     * nothing.
     */
    public static void loadTextures(String prefix, String[] textureNames, d_2 assetManager) {
        for (int i = 0; i < textureNames.length; i++) {
            assetManager.V(prefix + textureNames[i], f1.l_2.class);
        }
    }

    // Updates the viewport and centres the camera on the 360 x 640 layout.
    @Override
    public void d(int width, int height) {
        stage.getViewport().p(width, height);
        stage.getCamera().a.c = 360;
        stage.getCamera().a.d = 640;
        stage.getCamera().c();
    }

    public void dispose() {
        if (progressGroup != null) {
            progressGroup.clear();
            progressGroup.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }

    float progress;

    // Draws both stages and moves on to the menu once everything is loaded.
    @Override
    public void i(float v) {
        i_2.g.d(0, 0, 0, 1);
        // clear the colour buffer
        i_2.g.b0(16384);
        // While paused, neither stage acts and assets.d0 is not called, but both stages are still
        // drawn every frame.
        if (!paused) {
            ReversiGame.uiStage.act();
            stage.act();
            assets.d0();
        }
        ReversiGame.uiStage.draw();
        stage.draw();
        progress = assets.O();
        if (percentLabel != null) {
        	// The cast truncates, so 0.457 shows "45 % " and 100 appears only when the value is
        	// exactly 1.
        	percentLabel.setText((int) (assets.O() * 100) + " % ");
        }
        if (progressBar != null) {
            // The fill width is progress times the bar width. Half loaded on a 489.6 wide bar
            // gives 244.8.
            progressBar.updateFill(progress * progressBar.getWidth(), progressBar.getY());
        }

        // transitionStarted stops the fade and screen switch from being queued again on later
        // frames, where assets.O() is still 1.
        if (assets.O() == 1 && !transitionStarted) {
           transitionStarted = true;
            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),  Actions.run(new Runnable() {
                @Override
                public void run() {
                	// The same stage is handed to MenuScreen, so the final fadeIn brings the new
                	// screen's actors in.
                	progressGroup.clear();
                    ReversiGame.instance.c(new MenuScreen(stage, assets));
                }
            }), Actions.fadeIn(0.35f)));

        }

    }

    @Override
    public boolean keyDown(int i) {

        return false;
    }

	// Clears the loaded assets and removes this screen's groups.
	@Override
	public void E() {
		assets.E();
		dispose();
	}
}
