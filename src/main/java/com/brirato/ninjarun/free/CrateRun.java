package com.brirato.ninjarun.free;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brirato.ninjarun.free.google.GoogleInterface;
import com.brirato.ninjarun.free.others.FakeAdView;
import com.brirato.ninjarun.free.tween.ButtonAccessor;
import com.brirato.ninjarun.free.tween.ImageButtonAccessor;
import com.brirato.ninjarun.free.views.MainMenu;
import com.brirato.ninjarun.free.views.SkinsMenu;

/**
 * The game's main class. It loads the shared atlas, skin, nine-patches and sounds, builds the
 * main menu and the skins menu, and opens the main menu.
 */
public class CrateRun extends Game {
    public static boolean isReadyForRelease = false;
    public static boolean debugging = false;

    public static GoogleInterface googleServices;
    public static float scale = 1f;
    public static Preferences prefs;
    public static int nicolasCageMode = 0;
    public static Sound shieldSound;
    public static boolean isNoAdsModeEnabled = false;
    public static FakeAdView fakeAdView = new FakeAdView();
    public static Music music;

    public SpriteBatch batch;
    public TextureAtlas atlas;
    public Skin skin;
    public NinePatch normalButtonNP;
    public NinePatch scrollerNP;

    public MainMenu mainMenu;
    public SkinsMenu skinsMenu;

    /** Score that the next Player starts with, kept over a shield restart */
    public int scoreToStartWith = 0;

    public CrateRun(GoogleInterface googleServices) {
        CrateRun.googleServices = googleServices;
    }

    @Override
    public void create() {
        prefs = Gdx.app.getPreferences("com.brirato.ninjarun.free");
        isNoAdsModeEnabled = googleServices.getNoAdsVersionPurchased();

        batch = new SpriteBatch();
        atlas = new TextureAtlas(Gdx.files.internal("ui/atlas.pack"));
        skin = new Skin(Gdx.files.internal("ui/buttonSkin.json"), atlas);
        normalButtonNP = atlas.createPatch("button");
        scrollerNP = atlas.createPatch("scroller");

        shieldSound = Gdx.audio.newSound(Gdx.files.internal("sounds/shield.mp3"));
        music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.mp3"));
        music.setLooping(true);

        // MainMenu sets scale, which SkinsMenu reads.
        mainMenu = new MainMenu(this);
        skinsMenu = new SkinsMenu(this);
        setScreen(mainMenu);
    }

    @Override
    public void dispose() {
        super.dispose();
        mainMenu.dispose();
        skinsMenu.dispose();
        batch.dispose();
        atlas.dispose();
        skin.dispose();
        shieldSound.dispose();
        music.dispose();
    }

    /**
     * Darkens a button while it is pressed and brightens it again on release, on the screen's own
     * tween manager. With useButtonColor, an ImageButton is tinted through its own colour rather
     * than its inner image.
     */
    public static class ButtonAnimation extends ClickListener {
        private TweenManager tweenManager;
        private int tweenType;

        public ButtonAnimation(TweenManager tweenManager, boolean useButtonColor) {
            this.tweenManager = tweenManager;
            this.tweenType = useButtonColor ? ImageButtonAccessor.COLOR2 : ButtonAccessor.COLOR;

            // Plain buttons would otherwise fall back to the TableAccessor of their superclass.
            Tween.registerAccessor(Button.class, new ButtonAccessor());
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            tweenTo(event, 0.7f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            tweenTo(event, 1f);
            super.touchUp(event, x, y, pointer, button);
        }

        private void tweenTo(InputEvent event, float brightness) {
            tweenManager.killTarget(event.getListenerActor());
            Tween.to(event.getListenerActor(), tweenType, 0.1f)
                    .target(brightness, brightness, brightness)
                    .start(tweenManager);
        }
    }
}
