package com.brirato.ninjarun.free.views;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.brirato.ninjarun.free.CrateRun;
import com.brirato.ninjarun.free.instances.Floor;
import com.brirato.ninjarun.free.instances.GUI;
import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.others.InputController;
import com.brirato.ninjarun.free.others.MyContactListener;
import com.brirato.ninjarun.free.tween.ColorAccessor;

/**
 * Gameplay screen that owns the physics world, the stage, the player, the floor and the GUI.
 */
public class Play implements Screen {
    /**********************************************
     * Definitions
     **********************************************/
    public enum State {
        RUN, PAUSE
    }

    /**
     * Body changes requested from elsewhere are only recorded here. render applies them after
     * world.step, because Box2D rejects world changes made during a step.
     */
    public Fixture fixtureToRemove;

    /**
     * This manager never advances with frame time. Only backgroundAnimationStep moves it, so the
     * background timeline counts steps, not seconds.
     */
    public TweenManager onCoinCollectTweenManager = new TweenManager();
    private TweenManager tweenManager = new TweenManager();
    /**
     * bgPreColor is the timeline's target. bgColor is what the screen is cleared with, eased
     * toward bgPreColor. Both start equal so the first frame matches the timeline's start.
     */
    private Color bgPreColor = new Color(49f / 255, 77f / 255, 121f / 255, 1f);
    private Color bgColor = new Color(49f / 255, 77f / 255, 121f / 255, 1f);
    /**
     * Each rendered frame advances physics by exactly 1/60 s, whatever delta is.
     */
    private final float TIMESTEP = 1 / 60f;
    private final int VELOCITYITERATIONS = 8, POSITIONITERATIONS = 3;
    public State state = State.RUN;
    FPSLogger fpslogger = new FPSLogger();
    public boolean addFloorPiece = false;
    public boolean removeBodyFixture = false;

    /**********************************************
     * Variables & Objects
     **********************************************/
    public CrateRun game;
    public World world;
    private Box2DDebugRenderer debugRenderer;
    public InputMultiplexer inputMultiplexer;
    private OrthographicCamera camera;

    private Stage stage;

    private Player player;

    private Floor floor;

    public GUI gui;

    /**********************************************
     * Public methods & Overrides
     **********************************************/
    public Play(CrateRun game) {
        this.game = game;

        // create new world with gravity of -58.86
        world = new World(new Vector2(0, -58.86f), true);

        // create new box2d debug renderer
        debugRenderer = new Box2DDebugRenderer();

        // register tween accessors
        Tween.registerAccessor(Color.class, new ColorAccessor());

        // create inputprocessor
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);

        // The camera is assigned later in this constructor. The listener reads the field only when
        // a scroll arrives, and each scroll notch changes zoom by a whole unit, down to 1.
        inputMultiplexer.addProcessor(new InputController() {
            // allow scrolling
            @Override
            public boolean scrolled(int amount) {
                camera.zoom = Math.max(1, camera.zoom + amount);
                return true;
            }
        });

        // create background gradient animation
        animateBackground();

        // set new contactlistener
        // used for determining if player touches floor or any other listener
        // check MyContactListener.java in package "others"
        world.setContactListener(new MyContactListener());

        // create camera
        camera = new OrthographicCamera();

        // create new scene2d stage
        stage = new Stage(new ScreenViewport(camera), game.batch);

        // the view is always 6 units high, its width follows the screen's aspect ratio
        double width = 6;
        // Example: 1920x1080 gives a ratio of about 1.78, so the view is about 10.67 wide by 6
        // high.
        double currentAspectRatio = (double) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        double height = width;
        width *= currentAspectRatio;

        System.out.println(height);
        System.out.println(Math.round(height));

        // set camera to otrho
        camera.setToOrtho(false, (float) width, (float) height);

        // create player
        player = new Player(world, stage, inputMultiplexer, this, 0, 0.3f);

        // create floor
        floor = new Floor(new Vector2(-9.25f, -1.85f), world, stage, this, player);

        // create gui
        gui = new GUI((SpriteBatch) stage.getBatch(), inputMultiplexer, player, game);

        // hide banner ad
        CrateRun.googleServices.hideBannerAd();
    }

    /**
     * Order matters here. Physics steps first, then deferred floor and fixture changes are applied
     * outside the step, then the camera follows the player before the stage draws.
     */
    @Override
    public void render(float delta) {
        // used for tween
        tweenManager.update(delta);

        // clear old data
        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // if game state is run
        // step world forward
        if (state.equals(State.RUN)) {
            // While paused, physics, the player and the floor stop, but the stage, tweens and GUI
            // keep updating.
            world.step(TIMESTEP, VELOCITYITERATIONS, POSITIONITERATIONS);
            player.update(delta);
        }

        if (addFloorPiece) {
            floor.addFloorPieceRandom();
            addFloorPiece = false;
        }

        if (removeBodyFixture) {
            removeBodyFixture();
            removeBodyFixture = false;
        }

        // update camera position to players position
        if (player.getIsAlive())
            camera.position.set(player.body.getPosition().x + 1.5f, 2.23f, 0);

        // update floor logic if game state is run
        if (state.equals(State.RUN))
            floor.update(delta);

        // draw the stage
        stage.act(delta);
        stage.draw();

        // update gui
        gui.update(delta);

        // draw debug renderer if debugging is enabled
        if (CrateRun.debugging && !CrateRun.isReadyForRelease)
            try {
                // Debug rendering runs only when debugging is on and the build is not marked ready
                // for release. Exceptions from it are ignored.
                debugRenderer.render(world, camera.combined);
            } catch (Exception e) {
            }
    }

    /**
     * Re-centres the camera with the same offset as render: 1.5 units ahead of the player, y fixed
     * at 2.23. The view's size stays as set in the constructor.
     */
    @Override
    public void resize(int width, int height) {
        gui.resize(width, height);
        camera.position.set(player.body.getPosition().x + 1.5f, 2.23f, 0);
    }

    /**
     * Destroys the fixture recorded in fixtureToRemove. A null value throws here and the exception
     * is ignored.
     */
    private void removeBodyFixture() {
        try {
            fixtureToRemove.getBody().destroyFixture(fixtureToRemove);
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {

    }

    /**
     * Hiding disposes everything, so this instance cannot be shown again and a new Play must be
     * created.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void pause() {
        // The resume/restart menu appears only while the player is alive.
        state = State.PAUSE;
        if (player.getIsAlive())
            gui.showResumeRestartMenu(true);
    }

    @Override
    public void resume() {

    }

    /**********************************************
     * Private methods
     **********************************************/

    // create a gradient background animation
    private void animateBackground() {
        // Timeline in step units, at 1 per call: it holds the start colour for 20 steps, reaches
        // the second target at step 70, the third at 85 and the last at 100.
        Timeline.createSequence()
                .push(Tween.set(bgPreColor, ColorAccessor.COLOR).ease(Linear.INOUT).target(49f / 255, 77f / 255, 121f / 255))
                .push(Tween.to(bgPreColor, ColorAccessor.COLOR, 50f).ease(Linear.INOUT).delay(20f)
                        .target(16f / 255, 36f / 255, 66f / 255))
                .push(Tween.to(bgPreColor, ColorAccessor.COLOR, 15f).ease(Linear.INOUT)
                        .target(99f / 255, 32f / 255, 0 / 255))
                .push(Tween.to(bgPreColor, ColorAccessor.COLOR, 15f).ease(Linear.INOUT)
                        .target(0 / 255, 0 / 255, 0 / 255))
                .start(onCoinCollectTweenManager);
    }

    /**
     * Moves the timeline on by num units, then eases the visible colour to the new target over 0.1
     * s on the frame-driven manager.
     */
    public void backgroundAnimationStep(int num) {
        onCoinCollectTweenManager.update(num);
        Tween.to(bgColor, ColorAccessor.COLOR, 0.1f) // time
                .target(bgPreColor.r, bgPreColor.g, bgPreColor.b) // tween output
                .start(tweenManager);
    }

    public void backgroundAnimationStep() {
        backgroundAnimationStep(1);
    }

    @Override
    public void dispose() {
        // A shield restart hides this screen from inside its own render, which goes on using the
        // world and the floor, so both are disposed before the next frame instead.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                world.dispose();
                floor.dispose();
            }
        });
        stage.dispose();
        debugRenderer.dispose();
        player.dispose();
        gui.dispose();
    }
}
