package com.brirato.ninjarun.free;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.brirato.ninjarun.free.google.DesktopGoogle;
import com.brirato.ninjarun.free.google.GoogleInterface;
import com.brirato.ninjarun.free.instances.Floor;
import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.views.Play;

/**
 * Runs the real CrateRun on the headless backend, as the desktop launcher joins it, in an 800 x
 * 480 window with a mocked GL. The test steps the frames itself and acts through the input
 * processor that the current screen set. Preferences live in a folder of their own.
 */
public class TestGame extends HeadlessApplication {
    public static final String PREFS_NAME = "com.brirato.ninjarun.free";
    public static final String HIGHSCORE_KEY = "+3=83HD643F429M";
    private static final File HOME = createHome();

    public final CrateRun game;
    public final String prefsDir;
    private int width = 800, height = 480;
    private InputProcessor processor;

    public TestGame() {
        this(new DesktopGoogle());
    }

    public TestGame(GoogleInterface google) {
        this(google, newPrefsDir());
    }

    public TestGame(GoogleInterface google, String prefsDir) {
        super(new CrateRun(google), config(prefsDir));
        this.game = (CrateRun) getApplicationListener();
        this.prefsDir = prefsDir;
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public float getDeltaTime() { return 1 / 60f; }
        };
        Gdx.input = new MockInput() {
            @Override public void setInputProcessor(InputProcessor p) { processor = p; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
        Gdx.gl = Gdx.gl20 = mockGL();
        game.create();
        step(1);
    }

    /** The frames are stepped by the test, not by a thread of the backend. */
    @Override
    protected void mainLoop() {
    }

    public boolean isRunning() {
        return running;
    }

    public void step(int frames) {
        for (int i = 0; i < frames; i++) {
            executeRunnables();
            game.render();
        }
    }

    public void resize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        game.resize(newWidth, newHeight);
        step(1);
    }

    /** A press and release in the middle of the actor, through the screen's input processor. */
    public void click(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(p);
        processor.touchDown((int) p.x, (int) p.y, 0, 0);
        processor.touchUp((int) p.x, (int) p.y, 0, 0);
        step(1);
    }

    public void keyDown(int keycode) {
        processor.keyDown(keycode);
    }

    public void keyUp(int keycode) {
        processor.keyUp(keycode);
    }

    /** The stage that takes the touches of the current screen (in a run, the GUI's). */
    public Stage stage() {
        if (processor instanceof Stage) return (Stage) processor;
        Array<InputProcessor> processors = ((InputMultiplexer) processor).getProcessors();
        return (Stage) processors.peek();
    }

    public TextButton button(String text) {
        for (TextButton b : all(stage().getRoot(), TextButton.class))
            if (b.getText().toString().equals(text)) return b;
        throw new AssertionError("no button " + text);
    }

    /** The first actor of the stage whose drawable is the skin's drawable of that name. */
    public <T extends Actor> T drawn(Class<T> type, String drawable) {
        for (T a : all(stage().getRoot(), type)) {
            Drawable d = a instanceof Image ? ((Image) a).getDrawable() : a instanceof Button ? ((Button) a).getStyle().up : null;
            if (d instanceof BaseDrawable && drawable.equals(((BaseDrawable) d).getName())) return a;
        }
        return null;
    }

    /** Whether the actor and all its parents are visible. */
    public static boolean shown(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent())
            if (!a.isVisible()) return false;
        return true;
    }

    public static <T extends Actor> Array<T> all(Group group, Class<T> type) {
        Array<T> found = new Array<T>();
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) found.add(type.cast(a));
            if (a instanceof Group) found.addAll(all((Group) a, type));
        }
        return found;
    }

    /** Steps until the condition holds, at most for the given frames. */
    public void stepUntil(java.util.function.BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
            step(1);
        if (!condition.getAsBoolean()) throw new AssertionError("not reached in " + maxFrames + " frames");
    }

    public Play play() {
        return (Play) game.getScreen();
    }

    public Player player() {
        return (Player) body(Player.class).getUserData();
    }

    public Floor floor() {
        return (Floor) body(Floor.class).getUserData();
    }

    /** The floor's fixtures whose image is of that kind: "box", "coin", "magnet" or "shield". */
    public Array<Fixture> floorFixtures(String kind) {
        Array<Fixture> found = new Array<Fixture>();
        for (Fixture f : floor().body.getFixtureList())
            if (f.getUserData() instanceof Image && kind.equals(((Image) f.getUserData()).getUserObject())) found.add(f);
        return found;
    }

    private Body body(Class<?> type) {
        Array<Body> bodies = new Array<Body>();
        play().world.getBodies(bodies);
        for (Body b : bodies)
            if (type.isInstance(b.getUserData())) return b;
        throw new AssertionError("no body of " + type);
    }

    /** Clicks Play in the main menu and lets the runner land. */
    public Player startRun() {
        click(button("Play"));
        step(10);
        return player();
    }

    /** The stored preferences as a fresh load reads them. */
    public static Preferences storedPrefs(String prefsDir) {
        return new HeadlessPreferences(PREFS_NAME, prefsDir);
    }

    public static String newPrefsDir() {
        try {
            return Files.createTempDirectory(HOME.toPath(), "prefs").toFile().getName() + "/";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Notes the calls that reach the Google services, and answers as DesktopGoogle does. */
    public static class RecordingGoogle extends DesktopGoogle {
        public final Array<String> calls = new Array<String>();
        public BillingCallback billingCallback;

        @Override public void submitScore(int highscore) { calls.add("submitScore " + highscore); }
        @Override public void showLeaderboard() { calls.add("showLeaderboard"); }
        @Override public void unlockAchievement(String id) { calls.add("unlockAchievement " + id); }
        @Override public void showAchievementsWindow() { calls.add("showAchievementsWindow"); }
        @Override public void openScoreShareWindow() { calls.add("openScoreShareWindow"); }
        @Override public void showBannerAd(boolean bottom) { calls.add("showBannerAd " + bottom); }

        @Override
        public void purchaseNoAdsVersion(BillingCallback callback) {
            calls.add("purchaseNoAdsVersion");
            billingCallback = callback;
            super.purchaseNoAdsVersion(callback);
        }
    }

    private static File createHome() {
        try {
            File home = Files.createTempDirectory("ninjarun-test-home").toFile();
            // Keeps the preferences away from the user's: the headless backend keeps them under
            // user.home.
            System.setProperty("user.home", home.getAbsolutePath());
            return home;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static HeadlessApplicationConfiguration config(String prefsDir) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsDir;
        return config;
    }

    private static GL20 mockGL() {
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // A texture handle of 0 would make Texture.dispose return before it releases anything.
        when(gl.glGenTexture()).thenReturn(1);
        doAnswer(i -> {
            int pname = i.getArgument(1);
            if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS)
                ((IntBuffer) i.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(i -> {
            if ((int) i.getArgument(1) == GL20.GL_LINK_STATUS) ((IntBuffer) i.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        return gl;
    }
}
