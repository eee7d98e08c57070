/*
 * Runs the main menu on a stage passed in by the caller, and puts the background on the shared
 * ReversiGame.uiStage. show() builds named image buttons, and one touch listener on menuGroup acts
 * on them by name. Each button's user object is the Container that holds its label, so the image
 * and its text scale together when tapped. A tap can start OthelloScreen, toggle sound or board
 * size, or open a sliding exit dialog; the back or escape key also opens and closes that dialog.
 * The listeners and keyDown share inputLocked, exitDialog and menuGroup's touchable state, and
 * each path restores them when its action ends.
 */
package app.othello;

import com.badlogic.gdx.graphics.Color;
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

import com.badlogic.gdx.math.Interpolation;

import ui.UiFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import game.ReversiGame;

public class MenuScreen extends InputAdapter implements Screen {
    public Stage stage;
    /**
     * Set by pause() and cleared by resume(); render() reads it to skip acting both stages while
     * still drawing them.
     */
    boolean paused;
    /**
     * Full-screen tint inside the exit dialog; it becomes visible only after the slide-in ends and
     * is hidden again before any slide-out.
     */
    Image dimOverlay;
    Group menuGroup;
    /**
     * Null whenever no exit dialog is open, so showExitDialog() and keyDown use it to tell whether
     * the dialog is up.
     */
    Group exitDialog;
    /**
     * True while a button's action or the exit dialog is in progress; keyDown opens a dialog only
     * while it is false.
     */
    boolean inputLocked;
    public AssetManager assets;
    private Group backgroundGroup;

    /**
     * menuGroup goes on the given stage and backgroundGroup on uiStage; render() draws uiStage
     * first, so the background sits behind the menu.
     */
    public MenuScreen(Stage currentStage, AssetManager assets) {
        this.stage = currentStage;
        this.assets = assets;
        menuGroup = new Group();
        stage.addActor(menuGroup);
        backgroundGroup = new Group();
        ReversiGame.uiStage.addActor(backgroundGroup);
    }

    // Unlocks input and removes this screen's groups.
    @Override
    public void hide() {
        // Runs the empty hook first, then clears the lock so a later screen starts unlocked, then
        // removes the groups.
        onRelease();
        inputLocked = false;
        dispose();
    }

    // Hook called before the screen is released; does nothing here.
    public void onRelease() {

    }

    /**
     * Does nothing while a dialog already exists. It disables menu touch, builds the dialog off
     * screen to the left and slides it in.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new Group();
            stage.addActor(exitDialog);
            float w = ReversiGame.designWidth, h = ReversiGame.designHeight;
            menuGroup.setTouchable(Touchable.disabled);
            exitDialog.setTouchable(Touchable.disabled);
            // Starts the group one scaled design width to the left, so the moveTo(0, 0) below
            // slides it into view.
            exitDialog.setPosition(-ReversiGame.uiScale * w, 0);
            // The tint image spans twice the scaled width and height, starting one width and
            // height below and left of the origin, so it covers the view wherever the group sits.
            dimOverlay = UiFactory.addTintedNamedImage(exitDialog, ReversiGame.assetPrefix + "transparent.png", Color.DARK_GRAY, -ReversiGame.uiScale * w, -ReversiGame.uiScale * ReversiGame.designHeight, ReversiGame.uiScale * 2 * w, ReversiGame.uiScale * 2 * ReversiGame.designHeight, 1, false, Touchable.disabled, null, assets);

            UiFactory.addTintedNamedImage(exitDialog, ReversiGame.assetPrefix + "bg2.jpg", Color.GRAY, w * 0.1f, 0.45f * ReversiGame.designHeight, 0.8f * w, w * 0.35f, 1f, true, Touchable.disabled, null, assets);


            UiFactory.addLabel(exitDialog, " Do  You  Want  To  Exit  ? ", ReversiGame.mediumFont, Color.WHITE, w * 0.47f, h * 0.6f, w * 0.05f, 1, true, Touchable.disabled);
            String[] btnText = {"Yes", "Rate","Not"};
            // Three buttons spaced 0.3 w apart: x is 0.125 w, 0.425 w and 0.725 w. Their names are
            // the lowercased texts "yes", "rate" and "not".
            for (byte i = 0; i <3; i++) {
                Actor playBtn = UiFactory.addNamedImage(exitDialog, ReversiGame.assetPrefix + "playbtn.png", w * 0.125f + i * (w * 0.3f), h * 0.46f, w * 0.15f, w * 0.1f, 1f, true, Touchable.enabled, btnText[i].toLowerCase(), assets);
                // The label is placed at 0.3 of the button's width and 0.57 of its height, and its
                // container is kept as the button's user object so the listener can scale it.
                playBtn.setUserObject(UiFactory.addLabelContainer(exitDialog, btnText[i], ReversiGame.mediumFont, Color.WHITE, playBtn.getX() + playBtn.getWidth() * 0.3f, playBtn.getY() + playBtn.getHeight() * 0.57f, w * 0.05f, true, Touchable.disabled, false, 2, ""));
            }

            exitDialog.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        // x and y arrive in exitDialog's local coordinates. The labels are
                        // Touchable.disabled, so a hit on a button returns the image itself, whose
                        // name picks the branch.
                        final Actor target = exitDialog.hit(x, y, true);
                        if (target != null && target.getName() != null) {
                            // Blocks further taps during the animation. The dialog is not
                            // re-enabled, because every branch either exits the app or removes the
                            // dialog.
                            exitDialog.setTouchable(Touchable.disabled);
                            // The click plays only while soundEnabled is false. The sound toggle
                            // in show() sets it to true when muting.
                            if (!ReversiGame.soundEnabled)
                                ReversiGame.clickSound.play();
                            // Null for the tint and background images; only the three buttons
                            // carry a container.
                            Container container = (Container) target.getUserObject();
                            if (container != null)
                                container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                            // The press animation takes 0.1 s down and 0.1 s back before the
                            // runnable acts on the choice.
                            target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    dimOverlay.setVisible(false);
                                    if ("yes".equals(target.getName())) {
                                        // Both stages fade to alpha 0 over 0.25 s; the app exits
                                        // only when the stage's fade has finished.
                                        ReversiGame.uiStage.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));                                        stage.addAction(Actions.sequence(Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                inputLocked = false;
                                                Gdx.app.exit();
                                            }
                                        })));
                                    } else {
                                        // Any choice other than "yes" closes the dialog; "rate"
                                        // also opens the URL, but only when screens is set.
                                        if (ReversiGame.instance.screens != null) {
                                            if ("rate".equals(target.getName())) {
                                                Gdx.net.openURI(ReversiGame.instance.screens.getRateUrl());
                                            }
                                        }
                                        // Slides the dialog back to its starting offset, then
                                        // removes it and nulls the field so showExitDialog() can
                                        // build a fresh one.
                                        exitDialog.addAction(Actions.sequence(Actions.moveTo(-ReversiGame.designWidth * ReversiGame.uiScale, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (exitDialog != null) {
                                                    exitDialog.clear();
                                                    exitDialog.remove();
                                                    exitDialog = null;
                                                }
                                                // Undoes the disable from showExitDialog();
                                                // childrenOnly still lets the buttons inside be hit.
                                                menuGroup.setTouchable(Touchable.childrenOnly);
                                                inputLocked = false;
                                            }
                                        })));
                                    }
                                }
                            })));
                        }
                    }
                    // Returning false leaves the touch unclaimed, so this listener gets no drag or
                    // touchUp for it.
                    return false;
                }
            });
            // Slide-in of 0.51 s with swing easing. Touch on the dialog is enabled only at the
            // end, so taps during the slide do nothing.
            exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                @Override
                public void run() {
                    dimOverlay.setVisible(true);
                    exitDialog.setTouchable(Touchable.childrenOnly);
                }
            })));

        }
    }

    // Resumes updating the stages.
    @Override
    public void resume() {
        paused = false;

    }

    // Stops updating the stages.
    @Override
    public void pause() {
        paused = true;
    }

    // Builds the menu buttons and installs the input handlers.
    @Override
    public void show() {

        // Skipped when ReversiGame.instance.screens is null.
        if (ReversiGame.instance.screens != null) {
            ReversiGame.instance.screens.setFlags(false, true);
        }

        // Every position and size below is a fraction of the design width w and height h.
        float w = ReversiGame.designWidth, h = ReversiGame.designHeight;

        UiFactory.addImage(backgroundGroup, ReversiGame.assetPrefix + ReversiGame.backgroundImage, 0, 0, w, h, 1, 1, true, Touchable.disabled, assets);

        UiFactory.addNamedImage(menuGroup, ReversiGame.assetPrefix + "title.png", w * 0.05f, h * 0.8f, w * 0.9f, w * 0.3f, 1, true, Touchable.disabled, null, assets);

        // The names "cpu" and "user" pick the one- and two-player branches in the listener below.
        UiFactory.addNamedImage(menuGroup, ReversiGame.assetPrefix + "game1.png", w * 0.2f, h * 0.525f, w * 0.6f, w * 0.4f, 1, true, Touchable.enabled, "cpu", assets);
        UiFactory.addNamedImage(menuGroup, ReversiGame.assetPrefix + "game2.png", w * 0.2f, h * 0.175f, w * 0.6f, w * 0.4f, 1, true, Touchable.enabled, "user", assets);

        // Named from the current size, so a boardSize of 8 gives "rc8" and the label "8 X 8".
        Actor playBtn1 = UiFactory.addNamedImage(menuGroup, ReversiGame.assetPrefix + "playbtn.png", w * 0.10f, h * 0.425f, w * 0.20f, w * 0.1f, 1f, true, Touchable.enabled, "rc" + ReversiGame.boardSize, assets);
        playBtn1.setUserObject(UiFactory.addLabelContainer(menuGroup, ReversiGame.boardSize + " X " +ReversiGame.boardSize, ReversiGame.smallFont,Color.WHITE, playBtn1.getX() + playBtn1.getWidth()*0.35f,  playBtn1.getY() + playBtn1.getHeight()  *0.52f, w * 0.05f, true, Touchable.disabled, false, 2, "") );


        String[] btnText = {"Sound"};
        for (byte i = 0; i < 1; i++) {
            // With one entry, i is always 0, so the name is "soff" when soundEnabled is true and
            // "son" when it is false.
            Actor playBtn = UiFactory.addNamedImage(menuGroup, ReversiGame.assetPrefix + "playbtn.png", w * 0.4f + i * (w * 0.3f), h * 0.425f, w * 0.20f, w * 0.1f, 1f, true, Touchable.enabled,( (i==1 ?  (ReversiGame.difficulty ==0 ? "Easy":"Hard") : (i==0 ? ReversiGame.soundEnabled ? "soff": "son": btnText[i]))).toLowerCase() , assets);
            playBtn.setUserObject(UiFactory.addLabelContainer(menuGroup, btnText[i].toUpperCase(), ReversiGame.smallFont,Color.WHITE, playBtn.getX() + playBtn.getWidth()*0.35f,  playBtn.getY() + playBtn.getHeight()  *0.52f, w * 0.05f, true, Touchable.disabled, false, 2, "") );
            // A true soundEnabled is shown by tinting both the button and its label dark grey.
            if(i==0 && ReversiGame.soundEnabled){
                playBtn.setColor(Color.DARK_GRAY);
                ((Label)((Container)playBtn.getUserObject()).getActor()).setColor(Color.DARK_GRAY);
            }
        }

        Actor playBtn21 = UiFactory.addNamedImage(menuGroup, ReversiGame.assetPrefix + "playbtn.png", w * 0.70f, h * 0.425f, w * 0.20f, w * 0.1f, 1f, true, Touchable.enabled, "exit", assets);
        playBtn21.setUserObject( UiFactory.addLabelContainer(menuGroup, "Exit", ReversiGame.smallFont,Color.WHITE, playBtn21.getX() + playBtn21.getWidth() * 0.35f,  playBtn21.getY() + playBtn21.getHeight()  *0.52f, w * 0.05f, true, Touchable.disabled, false, 2, "") );


        menuGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // Coordinates are local to menuGroup; the disabled label containers are
                    // skipped, so the hit lands on the named image.
                    final Actor target = menuGroup.hit(x, y, true);
                    if (target != null && target.getName() != null) {
                        // Null for "cpu" and "user", which have no label container; only the
                        // branches for buttons built with a container dereference it.
                        Container container = (Container) target.getUserObject();
                        if (container != null) {
                            container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));

                        }
                        if (!ReversiGame.soundEnabled) {
                            ReversiGame.clickSound.play();
                        }
                        System.out.println(" touch down common group actor " + target.getName());
                        // The chosen branch runs after the 0.2 s press animation, not at touch
                        // time.
                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Each branch below that stays on this menu unlocks and re-enables
                                // it; the game branches do so just before the screen switch.
                                inputLocked = true;
                                menuGroup.setTouchable(Touchable.disabled);
                                if ("play".equals(target.getName())) {
                                    ReversiGame.humanPlayers = 1;
                                    stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            menuGroup.setTouchable(Touchable.enabled);
                                            inputLocked = false;
                                            ReversiGame.instance.setScreen(new OthelloScreen(stage, assets));
                                        }
                                    }), Actions.fadeIn(0.35f)));
                                } else if ("cpu".equals(target.getName())) {
                                    // "cpu" sets humanPlayers to 1 and "user" sets it to 2. Menu
                                    // touch is restored before the swap to OthelloScreen on the
                                    // same stage, which then fades back in.
                                    ReversiGame.humanPlayers = 1;
                                    stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            menuGroup.setTouchable(Touchable.enabled);
                                            inputLocked = false;
                                            // setScreen calls hide() on this screen, which
                                            // disposes its groups before OthelloScreen shows on
                                            // the same stage; the trailing fadeIn then brings the
                                            // stage back.
                                            ReversiGame.instance.setScreen(new OthelloScreen(stage, assets));
                                        }
                                    }), Actions.fadeIn(0.35f)));
                                } else if ("user".equals(target.getName())) {
                                    ReversiGame.humanPlayers = 2;
                                    stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            menuGroup.setTouchable(Touchable.enabled);
                                            inputLocked = false;
                                            ReversiGame.instance.setScreen(new OthelloScreen(stage, assets));
                                        }
                                    }), Actions.fadeIn(0.35f)));
                                }  else if ("soff".equals(target.getName())) {
                                    // Trace: with soundEnabled true the button is "soff" and grey;
                                    // a tap sets it false, turns it white and renames it "son" for
                                    // the next tap.
                                    target.setName("son");
                                    ReversiGame.soundEnabled = false;
                                    target.setColor(Color.WHITE);
                                    ((Label)container.getActor()).setColor(Color.WHITE);
                                    inputLocked = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                }  else if ("son".equals(target.getName())) {
                                    // The reverse toggle: sets soundEnabled to true, greys the
                                    // button and renames it back to "soff".
                                    target.setName("soff");
                                    ReversiGame.soundEnabled = true;
                                    target.setColor(Color.DARK_GRAY);
                                    ((Label)container.getActor()).setColor(Color.DARK_GRAY);
                                    inputLocked = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                }else if ("rate".equals(target.getName())) {
                                    Gdx.net.openURI(ReversiGame.instance.screens.getRateUrl());
                                    inputLocked = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                } else if ("exit".equalsIgnoreCase(target.getName())) {

                                    // Leaves inputLocked true and menu touch disabled; closing the
                                    // dialog clears both.
                                    showExitDialog();
                                } else if ("easy".equals(target.getName())) {
                                    // "easy" and "hard" toggle difficulty between 1 and 0,
                                    // renaming the button and relabelling it each time.
                                    ReversiGame.difficulty =1;
                                    target.setName("hard");
                                   ((Label)container.getActor()).setText("Hard".toUpperCase());
                                    inputLocked = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                }else if ("hard".equals(target.getName())) {
                                    ReversiGame.difficulty =0;
                                    target.setName("easy");
                                    ((Label)container.getActor()).setText("Easy".toUpperCase());
                                    inputLocked = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                }else   if ("rc4".equals(target.getName())) {
                                    // boardSize, boardSizeTemp and boardSizeCopy always get the
                                    // same value, and the button is renamed from that value.
                                    ReversiGame.boardSize = 6;
                                    ReversiGame.boardSizeTemp = 6;
                                    ReversiGame.boardSizeCopy = 6;
                                    target.setName("rc" + ReversiGame.boardSize);
                                    ((Label)container.getActor()).setText(ReversiGame.boardSize + " X " +ReversiGame.boardSize);
                                    inputLocked = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                } else if ("rc6".equals(target.getName())) {
                                    // Trace: at size 6 the button is "rc6"; a tap sets 8 and
                                    // renames it "rc8", and the next tap reaches the "rc8" branch
                                    // and sets 6 again.
                                    ReversiGame.boardSize = 8;
                                    ReversiGame.boardSizeTemp = 8;
                                    ReversiGame.boardSizeCopy = 8;
                                    target.setName("rc" + ReversiGame.boardSize);
                                    ((Label)container.getActor()).setText(ReversiGame.boardSize + " X " +ReversiGame.boardSize);
                                    inputLocked = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                } else  if ("rc8".equals(target.getName())) {
                                    ReversiGame.boardSize = 6;
                                    ReversiGame.boardSizeTemp = 6;
                                    ReversiGame.boardSizeCopy = 6;
                                    target.setName("rc" + ReversiGame.boardSize);
                                    ((Label)container.getActor()).setText(ReversiGame.boardSize + " X " +ReversiGame.boardSize);
                                    inputLocked = false;
                                    menuGroup.setTouchable(Touchable.enabled);
                                }
                            }
                        })));
                    }

                }

                // Not consuming the touch lets the stage keep routing it as usual.
                return false;
            }
        });
        // This screen is first in the multiplexer, so keyDown sees the back key before the stage;
        // it returns false, so the stage gets the key too.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Keeps the Android back key from leaving the app so keyDown can handle it.
        Gdx.input.setCatchBackKey(true);

    }

    // Updates the viewport and centres the camera on the 360 x 640 layout.
    @Override
    public void resize(int width, int height) {
        // Updates the viewport, then sets the camera position directly and calls update() so its
        // matrices use the new centre.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();

    }

    /**
     * Clears and removes each group that exists; exitDialog keeps its reference. hide() calls
     * this.
     */
    public void dispose() {
        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
        }
        if (exitDialog != null) {
            exitDialog.clear();
            exitDialog.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
    }

    // Clears the screen and draws both stages.
    @Override
    public void render(float v) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // clear the colour buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused, actions such as fades and slides stop advancing, but the last frame is
        // still drawn.
        if (!paused) {
            ReversiGame.uiStage.act();
            stage.act();
        }
        ReversiGame.uiStage.draw();
        stage.draw();


    }

    @Override
    public boolean keyDown(int code) {
        // back or escape key
        if (code == Input.Keys.BACK || code == Input.Keys.ESCAPE) {
            // First press: locks input and opens the dialog.
            if (exitDialog == null && !inputLocked) {
                inputLocked = true;
                showExitDialog();
            } else if (inputLocked) {
                if (exitDialog != null) {
                    // The tint is hidden first so it does not stay drawn while the dialog slides
                    // away.
                    dimOverlay.setVisible(false);
                    exitDialog.addAction(Actions.sequence(Actions.moveTo(-ReversiGame.designWidth * ReversiGame.uiScale, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (exitDialog != null) {
                                exitDialog.clear();
                                exitDialog.remove();
                                exitDialog = null;
                            }
                            // Restores menu touch, which showExitDialog() disabled, and clears the
                            // lock so the next back press can reopen the dialog.
                            menuGroup.setTouchable(Touchable.childrenOnly);
                            inputLocked = false;
                        }
                    })));

                }
            }
        }

        // The key is never consumed here.
        return false;
    }


}
