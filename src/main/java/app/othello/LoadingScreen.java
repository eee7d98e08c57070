package app.othello;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.ProgressBar;
import ui.UiFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import game.ReversiGame;

/**
 * Shows a progress bar while the textures load, then switches to MenuScreen once assets.getProgress()
 * reaches 1. The background goes on the shared uiStage and the bar goes on stage.
 */
public class LoadingScreen extends InputAdapter implements Screen {
    private Stage stage;
    public Label percentLabel;
    private Group progressGroup;
    private Group backgroundGroup;

    public static String[] textureNames = {

 "transparent.png","box.png", "levelbg.png",  "title.png",  "rec.png", "playbtn.png","1.png","2.png","game1.png","game2.png",
    };

    private AssetManager assets;
    private boolean transitionStarted;
    private ProgressBar progressBar;
    private InputMultiplexer inputMultiplexer;
    boolean paused;

    public LoadingScreen(AssetManager assets, Stage stage) {
        this.stage = stage;
        this.assets = assets;
        progressGroup = new Group();
        this.stage.addActor(progressGroup);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);

        backgroundGroup = new Group();
        ReversiGame.uiStage.addActor(backgroundGroup);
    }

    // Resumes updating the stages and the asset loading.
    @Override
    public void resume() {
        this.paused = false;

    }

    // Stops updating the stages and the asset loading.
    @Override
    public void pause() {
        this.paused = true;
    }

    // Builds the progress bar and queues the textures to load.
    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        assets.load(ReversiGame.assetPrefix + ReversiGame.backgroundImage, Texture.class);

        assets.load(ReversiGame.assetPrefix + "poutside.png", Texture.class);
        assets.load(ReversiGame.assetPrefix + "pinside.png", Texture.class);


        assets.finishLoading();
        assets.update();

        // w is read from designWidth and h from designHeight. Every position below is a fraction
        // of these two.
        float w = ReversiGame.designWidth, h =ReversiGame.designHeight;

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
    public static void loadTextures(String prefix, String[] textureNames, AssetManager assetManager) {
        for (int i = 0; i < textureNames.length; i++) {
            assetManager.load(prefix + textureNames[i], Texture.class);
        }
    }

    // Updates the viewport and centres the camera on the 360 x 640 layout.
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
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
    public void render(float v) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // clear the colour buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused, neither stage acts and assets.update is not called, but both stages are still
        // drawn every frame.
        if (!paused) {
            ReversiGame.uiStage.act();
            stage.act();
            assets.update();
        }
        ReversiGame.uiStage.draw();
        stage.draw();
        progress = assets.getProgress();
        if (percentLabel != null) {
        	// The cast truncates, so 0.457 shows "45 % " and 100 appears only when the value is
        	// exactly 1.
        	percentLabel.setText((int) (assets.getProgress() * 100) + " % ");
        }
        if (progressBar != null) {
            // The fill width is progress times the bar width. Half loaded on a 489.6 wide bar
            // gives 244.8.
            progressBar.updateFill(progress * progressBar.getWidth(), progressBar.getY());
        }

        // transitionStarted stops the fade and screen switch from being queued again on later
        // frames, where assets.getProgress() is still 1.
        if (assets.getProgress() == 1 && !transitionStarted) {
           transitionStarted = true;
            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),  Actions.run(new Runnable() {
                @Override
                public void run() {
                	// The same stage is handed to MenuScreen, so the final fadeIn brings the new
                	// screen's actors in.
                	progressGroup.clear();
                    ReversiGame.instance.setScreen(new MenuScreen(stage, assets));
                }
            }), Actions.fadeIn(0.35f)));

        }

    }

    @Override
    public boolean keyDown(int i) {

        return false;
    }

	// Waits for any queued assets and removes this screen's groups.
	@Override
	public void hide() {
		assets.finishLoading();
		dispose();
	}
}
