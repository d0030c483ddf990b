/*
 * Builds and drives the in-game overlay: a scene2d stage with score and highscore labels, two
 * invisible half-screen touch zones with icon images that set the player's jump and roll input, a
 * close button, and a pause/retry menu with share and leaderboard buttons. The constructor creates
 * and lays out every actor and adds the stage to the caller's input multiplexer. update advances
 * the tween manager that animates icon tints and button presses, draws the stage, and turns off
 * the game controls while the menu is open. Opening the menu pauses play and shows ads through
 * CrateRun's shared services. Resuming runs a timer countdown that sets the play state back to
 * RUN.
 */
package com.brirato.ninjarun.free.instances;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.brirato.ninjarun.free.CrateRun;
import com.brirato.ninjarun.free.google.GoogleInterface;
import com.brirato.ninjarun.free.others.FakeAdView;
import com.brirato.ninjarun.free.others.highscoreHandler;
import com.brirato.ninjarun.free.tween.ButtonAccessor;
import com.brirato.ninjarun.free.tween.ImageAccessor;
import com.brirato.ninjarun.free.tween.ImageButtonAccessor;
import com.brirato.ninjarun.free.views.Play;

/**
 * Owns its atlas, skin, fonts, stage and timer, and releases them in dispose; the SpriteBatch
 * comes from the caller.
 */
public class GUI {
    private OrthographicCamera GUIcamera;
    private TextureAtlas atlas;
    private Skin skin;
    private BitmapFont font, fontorangekid;

    private Stage GUIStage;
    private Player player;
    private CrateRun game;

    private Button jumpButton;
    private Button rollButton;
    private Image jumpButtonImage;
    private Image rollButtonImage;

    private Button closeButton;
    private Label scoreLabel;
    private Label highscoreLabel;

    public Label newSkinAvailableLabel;
    private Label resumeCountdownLabel;

    private TweenManager tweenManager;
    /**
     * Seconds left in the resume countdown; resumeGame sets it to 5 and the timer task counts it
     * down to 0.
     */
    private int resumeSeconds;
    /**
     * A private Timer instance, so timer.clear() in showResumeRestartMenu cancels only this
     * overlay's countdown task.
     */
    private Timer timer = new Timer();

    private Table socialTable;
    private TextButton restartResumeButton;
    private TextButton exitButton;
    private Table restartMenu;

    private CrateRun.ButtonAnimation buttonAnimation;

    public GUI(final SpriteBatch batch, InputMultiplexer inputMultiplexer, Player player, CrateRun game) {
        // Both getters return int, so the ratio is integer-divided before the multiply: a
        // 1920x1080 screen gives 1920/1080 = 1, so the height is 480.
        GUIcamera = new OrthographicCamera(800, Gdx.graphics.getWidth() / Gdx.graphics.getHeight() * 480);

        atlas = new TextureAtlas(Gdx.files.internal("ui/atlas.pack"));
        skin = new Skin(Gdx.files.internal("ui/buttonSkin.json"), atlas);
        font = new BitmapFont(Gdx.files.internal("font/arial.fnt")); //Arial font
        fontorangekid = new BitmapFont(Gdx.files.internal("font/orangekid.fnt"));

        this.player = player;
        this.game = game;

        tweenManager = new TweenManager();

        // Tween accessors are registered in Tween's static registry; the touch listeners below
        // tween Image colours through ImageAccessor.COLOR, which needs this registration.
        Tween.registerAccessor(ImageButton.class, new ImageButtonAccessor());
        Tween.registerAccessor(TextButton.class, new ButtonAccessor());
        Tween.registerAccessor(Image.class, new ImageAccessor());

        GUIStage = new Stage(new ScreenViewport(GUIcamera), batch);

        //creating the buttons
        jumpButton = new Button(new Button.ButtonStyle());
        // An empty ButtonStyle draws nothing, so both buttons act only as invisible touch zones;
        // the up and down images are drawn separately.
        rollButton = new Button(new Button.ButtonStyle());

        jumpButtonImage = new Image(skin.getDrawable("up"));
        rollButtonImage = new Image(skin.getDrawable("down"));

        closeButton = new Button(skin.getDrawable("krizek"));

        // Each zone is half the screen wide and starts at y = 0, so it leaves a 20 px strip at the
        // top uncovered.
        jumpButton.setSize(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() - 20);
        rollButton.setSize(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() - 20);

        // Icons keep their drawable's aspect ratio and are scaled by CrateRun.scale * 0.44, e.g. a
        // 200 px drawable at scale 1 becomes 88 px.
        jumpButtonImage.setSize(jumpButtonImage.getWidth() * CrateRun.scale * 0.44f, jumpButtonImage.getHeight() * CrateRun.scale * 0.44f);
        rollButtonImage.setSize(rollButtonImage.getWidth() * CrateRun.scale * 0.44f, rollButtonImage.getHeight() * CrateRun.scale * 0.44f);
        // By default jump is on the left half and roll on the right; the swapButtons preference
        // exchanges the halves and their icons, each icon kept 10 px from its corner.
        if (!CrateRun.prefs.getBoolean("swapButtons", false)) {
            jumpButton.setPosition(0, 0);
            rollButton.setPosition(Gdx.graphics.getWidth() / 2f, 0);

            jumpButtonImage.setPosition(10, 10);
            rollButtonImage.setPosition(Gdx.graphics.getWidth() - rollButtonImage.getWidth() - 10, 10);
        } else {
            rollButton.setPosition(0, 0);
            jumpButton.setPosition(Gdx.graphics.getWidth() / 2f, 0);

            rollButtonImage.setPosition(10, 10);
            jumpButtonImage.setPosition(Gdx.graphics.getWidth() - rollButtonImage.getWidth() - 10, 10);
        }

        // The close button is the drawable's size times CrateRun.scale / 4, placed 10 px in from
        // the top-left corner.
        closeButton.setSize(closeButton.getWidth() * CrateRun.scale / 4, closeButton.getHeight() * CrateRun.scale / 4);
        closeButton.setPosition(10, Gdx.graphics.getHeight() - closeButton.getHeight() - 10);

        scoreLabel = new Label("N", skin);
        highscoreLabel = new Label("Highscore: N", skin);

        scoreLabel.setFontScale(4 * CrateRun.scale);
        highscoreLabel.setFontScale(2 * CrateRun.scale);

        scoreLabel.setAlignment(Align.center, Align.center);
        highscoreLabel.setAlignment(Align.right, Align.right);

        // The label's height is multiplied by its font scale to place the scaled text, with its
        // top 10 px below the screen's top edge.
        scoreLabel.setY(Gdx.graphics.getHeight() - (scoreLabel.getHeight() * scoreLabel.getFontScaleY()) - 10);
        highscoreLabel.setY(Gdx.graphics.getHeight() - (highscoreLabel.getHeight() * highscoreLabel.getFontScaleY()));

        scoreLabel.setWidth(Gdx.graphics.getWidth());
        highscoreLabel.setWidth(Gdx.graphics.getWidth() - 10);

        newSkinAvailableLabel = new Label("New skin available!", skin);
        newSkinAvailableLabel.setFontScale(2 * CrateRun.scale);
        newSkinAvailableLabel.setPosition(60, Gdx.graphics.getHeight() - (newSkinAvailableLabel.getHeight() * newSkinAvailableLabel.getFontScaleY()) - 15);
        newSkinAvailableLabel.setVisible(false);

        resumeCountdownLabel = new Label("N", skin);
        resumeCountdownLabel.setFontScale(15 * CrateRun.scale);
        // The countdown label spans the whole screen with the text centred, so the number appears
        // in the middle at 15 times the scale.
        resumeCountdownLabel.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        resumeCountdownLabel.setAlignment(Align.center);
        resumeCountdownLabel.setVisible(false);

        // Initial label texts come from the static highscore in highscoreHandler and the player's
        // current score.
        setHighscoreLabelText("Highscore: " + Integer.toString(getHighscore()));
        setScoreLabelText(Integer.toString(getPlayerScore()));

        GUIStage.addActor(scoreLabel);
        GUIStage.addActor(highscoreLabel);
        GUIStage.addActor(newSkinAvailableLabel);

        // hideButtons removes only the icons; the touch zones are added below either way, so jump
        // and roll still work.
        if (!CrateRun.prefs.getBoolean("hideButtons", false)) {
            GUIStage.addActor(jumpButtonImage);
            GUIStage.addActor(rollButtonImage);
        }

        // Later actors are drawn on top and hit first, so closeButton takes touches over the jump
        // zone, and restartMenu, added last, covers everything when shown.
        GUIStage.addActor(rollButton);
        GUIStage.addActor(jumpButton);
        GUIStage.addActor(closeButton);
        GUIStage.addActor(resumeCountdownLabel);

        Button playGamesButton = new Button(skin.getDrawable("playGames"));
        Button shareButton = new Button(skin.getDrawable("share"));

        playGamesButton.setSize(playGamesButton.getWidth() * CrateRun.scale * 0.41f, playGamesButton.getHeight() * CrateRun.scale * 0.41f);
        shareButton.setSize(shareButton.getWidth() * CrateRun.scale * 0.41f, shareButton.getHeight() * CrateRun.scale * 0.41f);

        socialTable = new Table();
        // Share sits above the leaderboard button, with a gap of 10 * scale between them.
        socialTable.add(shareButton).size(shareButton.getWidth(), shareButton.getHeight()).spaceBottom(10 * CrateRun.scale).row();
        socialTable.add(playGamesButton).size(playGamesButton.getWidth(), playGamesButton.getHeight());

        socialTable.setSize(130 * CrateRun.scale, shareButton.getHeight() + playGamesButton.getHeight() + 25);
        // The social table sits on the right edge, centred vertically.
        socialTable.setPosition(Gdx.graphics.getWidth() - socialTable.getWidth(), Gdx.graphics.getHeight() / 2f - socialTable.getHeight() / 2);

        // Only the "up" drawable is set, so the button background is the same nine-patch in every
        // state; the press effect comes from buttonAnimation.
        final TextButton.TextButtonStyle normalTextButtonStyle = new TextButton.TextButtonStyle(new NinePatchDrawable(game.normalButtonNP), null, null, fontorangekid);

        restartResumeButton = new TextButton("Resume", normalTextButtonStyle);
        exitButton = new TextButton("Exit", normalTextButtonStyle);

        restartResumeButton.setSize(210f * CrateRun.scale, 80f * CrateRun.scale);
        exitButton.setSize(210f * CrateRun.scale, 80f * CrateRun.scale);

        restartResumeButton.getLabel().setFontScale(CrateRun.scale);
        exitButton.getLabel().setFontScale(CrateRun.scale);

        restartMenu = new Table();
        // The white drawable is tinted to black at 50% alpha, which dims the game behind the menu.
        restartMenu.setBackground(skin.newDrawable(skin.getDrawable("white"), new Color(0f, 0f, 0f, 0.5f)));
        restartMenu.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        restartMenu.setVisible(false);
        // Added with addActor rather than as a cell, so the table keeps its own absolute position
        // while the two text buttons are laid out centred in cells.
        restartMenu.addActor(socialTable);
        restartMenu.add(restartResumeButton).size(210f * CrateRun.scale, restartResumeButton.getHeight()).padBottom(15f).row();
        restartMenu.add(exitButton).size(210f * CrateRun.scale, exitButton.getHeight());

        GUIStage.addActor(restartMenu);

        // When a banner fails to load, a fake ad is drawn with one of two texts chosen by the
        // failure cause; it is hidden at once unless the menu is open, so it only shows with the
        // menu.
        CrateRun.googleServices.setAdCallback(new GoogleInterface.CustomAdCallback() {
            @Override
            public void onAdFailedNoInternet() {
                CrateRun.fakeAdView.draw(GUIStage, skin, fontorangekid, font, FakeAdView.TEXT_CRATERUN);
                if (!restartMenu.isVisible()) CrateRun.fakeAdView.showHide(false);
            }

            @Override
            public void onAdFailedInternetConnection() {
                CrateRun.fakeAdView.draw(GUIStage, skin, fontorangekid, font, FakeAdView.TEXT_WARNING);
                if (!restartMenu.isVisible()) CrateRun.fakeAdView.showHide(false);
            }
        });

        // Without this processor the stage would receive no touches.
        inputMultiplexer.addProcessor(GUIStage);

        // One ButtonAnimation instance is shared as a listener by the close, resume/retry, exit,
        // share and leaderboard buttons.
        buttonAnimation = new CrateRun.ButtonAnimation(tweenManager, false);
        closeButton.addListener(buttonAnimation);
        restartResumeButton.addListener(buttonAnimation);
        exitButton.addListener(buttonAnimation);

        // The close button always opens the menu in resume mode, which pauses play.
        closeButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                showResumeRestartMenu(true);
            }
        });
        jumpButton.addListener(new ClickListener() {
            // Returning true makes this listener receive the matching touchUp; until then the icon
            // tweens to 70% grey over 0.1 s.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setPlayerJumping(true);
                Tween.to(jumpButtonImage, ImageAccessor.COLOR, 0.1f).target(0.7f, 0.7f, 0.7f).start(tweenManager);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setPlayerJumping(false);
                Tween.to(jumpButtonImage, ImageAccessor.COLOR, 0.1f).target(1f, 1f, 1f).start(tweenManager);
                // Calling super keeps ClickListener's own pressed-state bookkeeping in step with
                // the touch.
                super.touchUp(event, x, y, pointer, button);
            }
        });
        rollButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The roll state lasts only while the finger is down; touchUp sets running again.
                setPlayerState(Player.STATE_ROLLING);
                Tween.to(rollButtonImage, ImageAccessor.COLOR, 0.1f).target(0.7f, 0.7f, 0.7f).start(tweenManager);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setPlayerState(Player.STATE_RUNNING);
                Tween.to(rollButtonImage, ImageAccessor.COLOR, 0.1f).target(1f, 1f, 1f).start(tweenManager);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        restartResumeButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The button text, set only in showResumeRestartMenu, picks the action: "Resume"
                // starts the countdown, and anything else ("Retry") replaces the screen with a new
                // Play.
                if (restartResumeButton.getText().toString().equals("Resume")) resumeGame();
                else
                    GUI.this.game.setScreen(new Play(GUI.this.game));
            }
        });
        exitButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                GUI.this.game.setScreen(GUI.this.game.mainMenu);
            }
        });
        shareButton.addListener(buttonAnimation);
        playGamesButton.addListener(buttonAnimation);
        shareButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                CrateRun.googleServices.openScoreShareWindow();
            }
        });
        playGamesButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The leaderboard menu is requested on mainMenu before switching to it.
                GUI.this.game.mainMenu.showPlayGamesMenu();
                GUI.this.game.setScreen(GUI.this.game.mainMenu);
            }
        });
    }

    public void dispose() {
        GUIStage.dispose();
        atlas.dispose();
        skin.dispose();
        font.dispose();
        fontorangekid.dispose();
        // Stopping the timer keeps a pending countdown task from running after the labels are
        // gone.
        timer.stop();
    }

    public void update(float delta) {
        // Tweens advance before drawing, so tint changes show in the same frame.
        tweenManager.update(delta);
        GUIStage.getViewport().apply();
        GUIStage.act(delta);
        GUIStage.draw();

        // Touchability is toggled after drawing, so a menu opened during this call blocks the
        // controls from the next update on.
        if (restartMenu.isVisible()) {
            closeButton.setTouchable(Touchable.disabled);
            jumpButton.setTouchable(Touchable.disabled);
            rollButton.setTouchable(Touchable.disabled);
        } else {
            closeButton.setTouchable(Touchable.enabled);
            jumpButton.setTouchable(Touchable.enabled);
            rollButton.setTouchable(Touchable.enabled);
        }
    }

    public void resize(int width, int height) {
        // Passing true re-centres the camera on the new viewport.
        GUIStage.getViewport().update(width, height, true);
        // Only the menu's size is updated; the social table keeps the position set in the
        // constructor.
        restartMenu.setSize(width, height);

        if (!CrateRun.prefs.getBoolean("swapButtons", false)) {
            jumpButtonImage.setPosition(10, 10);
            rollButtonImage.setPosition(width - rollButtonImage.getWidth() - 10, 10);
        } else {
            rollButtonImage.setPosition(10, 10);
            jumpButtonImage.setPosition(width - jumpButtonImage.getWidth() - 10, 10);
        }

        scoreLabel.setY(height - (scoreLabel.getHeight() * scoreLabel.getFontScaleY()) - 10);
        highscoreLabel.setY(height - (highscoreLabel.getHeight() * highscoreLabel.getFontScaleY()));

        scoreLabel.setWidth(width);
        highscoreLabel.setWidth(width - 10);

        newSkinAvailableLabel.setPosition(60, height - (newSkinAvailableLabel.getHeight() * newSkinAvailableLabel.getFontScaleY()) - 15);

        resumeCountdownLabel.setBounds(0, 0, width, height);

        closeButton.setPosition(10, Gdx.graphics.getHeight() - closeButton.getHeight() - 10);
    }

    /**
     * Hides the menu and ads first, then shows 5 and schedules the countdown; play stays paused
     * until the task reaches 0.
     */
    private void resumeGame() {
        hideRestartResumeMenu();

        // Every resume schedules its countdown on this GUI's timer; opening the menu cancels it.
        resumeSeconds = 5;
        resumeCountdownLabel.setText(String.valueOf(resumeSeconds));
        resumeCountdownLabel.setVisible(true);

        // The first run is after 1 s, then every 1 s with 4 repeats, so 5 runs in all show 4, 3,
        // 2, 1, 0; on the last run the state becomes RUN and the label is hidden, about 5 s after
        // the tap.
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                --resumeSeconds;
                resumeCountdownLabel.setText(String.valueOf(resumeSeconds));
                if(resumeSeconds == 0) {
                    setGameState(Play.State.RUN);
                    resumeCountdownLabel.setVisible(false);
                }
            }
        }, 1, 1, 4);
    }

    /**
     * Undoes showResumeRestartMenu's ad calls along with hiding the menu.
     */
    private void hideRestartResumeMenu() {
        restartMenu.setVisible(false);
        CrateRun.googleServices.hideBannerAd();
        CrateRun.fakeAdView.showHide(false);
    }

    /**
     * Sets the state of the running game.
     * <p/>
     * This method is supposed to be used outside of this class (and also the whole package).
     */
    public void setGameState(Play.State state) {
        // Writes the state straight into the Play instance reached through the player.
        player.getPlay().state = state;
    }

    /**
     * Sets the text of the label which represents the actual score.
     * <p/>
     * This method is supposed to be used outside of this class (and also the whole package).
     */
    public void setScoreLabelText(String newScoreLabelText) {
        scoreLabel.setText(newScoreLabelText);
    }

    /**
     * Sets the text of the label which represents the highscore.
     * <p/>
     * This method is supposed to be used outside of this class (and also the whole package).
     */
    public void setHighscoreLabelText(String newHighscoreLabelText) {
        highscoreLabel.setText(newHighscoreLabelText);
    }

    public Label getHighscoreLabel() {
        return highscoreLabel;
    }

    /**
     * This method changes the *Constant Number* representing *The State of the player*.
     */
    private void setPlayerState(int state) {
        player.setPlayerState(state);
    }

    /**
     * Does nothing while the menu is already visible, so repeated calls leave the text, pause
     * state and ads untouched; only the resume mode pauses play.
     */
    public void showResumeRestartMenu(boolean isResume) {
        if (!restartMenu.isVisible()) {
            if (isResume) {
                restartResumeButton.setText("Resume");

                // Set the state to pause when showing the menu
                setGameState(Play.State.PAUSE);
            } else {
                restartResumeButton.setText("Retry");
            }

            // Flushing writes pending preference changes to storage each time the menu opens.
            CrateRun.prefs.flush();
            // Cancels a running resume countdown if the menu opens before it finishes.
            timer.clear();

            // The banner is asked for only when no-ads mode is off; the fake ad view is shown in
            // either case.
            CrateRun.googleServices.showBannerAd(!CrateRun.isNoAdsModeEnabled);
            CrateRun.fakeAdView.showHide(true);
            restartMenu.setVisible(true);
        }
    }

    /**
     * Changing a variable jumpingButtonPressed of the player.
     */
    private void setPlayerJumping(boolean jumping) {
        // The player reads this flag; it stays true from touchDown until touchUp on the jump zone.
        player.jumpingButtonPressed = jumping;
    }

    /**
     * @return The actual playerScore.
     */
    private int getPlayerScore() {
        return player.score;
    }

    /**
     * @return Highscore
     */
    private int getHighscore() {
        // Read only once, when the constructor sets the highscore label.
        return highscoreHandler.highscore;
    }
}
