/*
 * Drives whole runs through TestGame: starting from the menu, stepping the physics, feeding keys
 * and inspecting the Box2D floor body, whose fixtures carry the user data "sensor", "box" or
 * "coin". Each test reseeds MathUtils.random with 7 before the game is built, so the floor pieces
 * drawn are the same every time, and positions such as the raised crate of the fourth piece can be
 * fixed numbers. sensorsX turns each piece sensor into a world x by adding the floor body's
 * position to its first vertex.
 */
package com.brirato.ninjarun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.brirato.ninjarun.free.instances.Floor;
import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.others.randomTextHandler;
import com.brirato.ninjarun.free.views.MainMenu;
import com.brirato.ninjarun.free.views.Play;

public class RunTest {
    /**
     * Rebuilt before each test, after the seed is set.
     */
    private TestGame t;

    @Before
    public void boot() {
        // Fixed draws, so that the fourth floor piece holds a coin.
        MathUtils.random.setSeed(7);
        t = new TestGame();
    }

    @Test
    public void startOpensTheMainMenuWithOneOfTheTexts() {
        assertTrue(t.game.getScreen() instanceof MainMenu);
        // The text is looked up by the kept random id, so it matches the label the menu built its
        // button with.
        String text = randomTextHandler.giveStringByID(randomTextHandler.giveRandomStringID());
        assertTrue(TestGame.shown(t.button(text)));
    }

    @Test
    public void playStartsARunInWhichTheRunnerMovesRight() {
        t.click(t.button("Play"));
        assertTrue(t.game.getScreen() instanceof Play);
        Player player = t.player();
        float startX = player.body.getPosition().x;

        // Sixty steps of 1/60 s is one second of play; the runner must cover more than 3 units in
        // it.
        t.step(60);
        assertTrue(player.getIsAlive());
        assertTrue(player.body.getPosition().x > startX + 3);
        // Horizontal velocity equals speed times the multiplier, within 0.01.
        assertEquals(player.speed * player.speedMultiplier.floatValue(), player.body.getLinearVelocity().x, 0.01f);
    }

    @Test
    public void withNoInputTheRunnerDiesOnACrateAndRetryStartsAFreshRun() {
        Player player = t.startRun();
        Play first = t.play();
        Image coin = (Image) t.floorFixtures("coin").first().getUserData();
        // Managed textures before the run, compared after Retry to show that the first run's
        // textures were released.
        int textures = Texture.getNumManagedTextures();

        // Up to 600 steps for a death with no input.
        t.stepUntil(() -> !player.getIsAlive(), 600);
        // A crate's side kills: the runner stopped on the ground, not in a fall.
        assertTrue(player.body.getPosition().y >= 0);
        // A new piece was laid for each sensor that the runner reached (the constructor's last
        // piece starts at x 18.5); the first piece, at x -9.25, lies behind the runner's start.
        float x = player.body.getPosition().x;
        int passed = 0, laid = 0;
        for (float s : sensorsX()) {
            if (s >= 0 && s < x) passed++;
            // 18.6 rather than 18.5 leaves out the constructor's last piece even with float
            // rounding in its vertex.
            if (s > 18.6f) laid++;
        }
        assertEquals(passed, laid);
        // At least two pieces were passed before the crate.
        assertTrue(passed >= 2);
        // The coin above the crate came into the magnet sensor, and with no magnet it stays.
        assertEquals(0, player.score);
        assertTrue(coin.isVisible());
        assertTrue(TestGame.shown(t.button("Retry")));

        t.click(t.button("Retry"));
        assertNotSame(first, t.game.getScreen());
        Player fresh = t.player();
        assertTrue(fresh.getIsAlive());
        assertEquals(0, fresh.score);
        // The fresh run restarts at x 0, within 0.1.
        assertEquals(0, fresh.body.getPosition().x, 0.1f);
        assertFalse(TestGame.shown(t.button("Resume")));
        // The first run's textures were released.
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void upJumpsAndDownRollsUntilReleased() {
        Player player = t.startRun();
        // A jump is only tried once the runner is grounded, waiting up to 60 steps.
        t.stepUntil(() -> player.grounded, 60);

        t.keyDown(Keys.UP);
        t.step(1);
        assertEquals(Player.STATE_JUMPING, player.getPlayerState());
        // Upward velocity above 10 one step after the press.
        assertTrue(player.body.getLinearVelocity().y > 10);
        t.keyUp(Keys.UP);
        // Waits up to 120 steps for the landing back into the running state.
        t.stepUntil(() -> player.getPlayerState() == Player.STATE_RUNNING, 120);

        t.keyDown(Keys.DOWN);
        t.step(1);
        assertEquals(Player.STATE_ROLLING, player.getPlayerState());
        // Rolling doubles the gravity scale; releasing DOWN restores 1 in the next step.
        assertEquals(2, player.body.getGravityScale(), 0);
        t.keyUp(Keys.DOWN);
        t.step(1);
        assertEquals(Player.STATE_RUNNING, player.getPlayerState());
        assertEquals(1, player.body.getGravityScale(), 0);
    }

    @Test
    public void theTopOfACrateCarriesTheRunner() {
        Player player = t.startRun();
        // The raised crate of the fourth piece: its top is at y 1.85, from x 20.35 to 22.2.
        player.body.setTransform(20.6f, 2.15f, 0);
        t.step(8);
        assertTrue(player.getIsAlive());
        // Alive and still above y 1.5 after eight steps, so the top is not a killing side and it
        // holds the runner.
        assertTrue(player.body.getPosition().y > 1.5f);
    }

    @Test
    public void floorPiecesHaveTheirWidthsAndBoxes() {
        t.startRun();
        Floor floor = t.floor();
        // The constructor lays 33.3 units: the first piece laid by the run starts there.
        assertEquals(33.3f, sensorsX().get(4) - sensorsX().get(0), 0.01f);

        // Expected width and box fixture count of each piece id from 1 to 13, in id order.
        float[] widths = {5.55f, 7.4f, 11.1f, 9.25f, 11.1f, 5.55f, 5.55f, 9.25f, 14.8f, 7.4f, 9.25f, 5.55f, 7.4f};
        int[] boxes = {4, 6, 9, 7, 11, 5, 4, 9, 6, 2, 4, 6, 8};
        for (int id = 1; id <= 13; id++) {
            int boxesBefore = t.floorFixtures("box").size;
            floor.addFloorPiece(id);
            // Each id is followed by piece 0, so the last two sensors are the left edges of the id
            // piece and of the piece after it, and their gap is the id piece's width.
            floor.addFloorPiece(0);
            Array<Float> sensors = sensorsX();
            assertEquals("piece " + id, widths[id - 1], sensors.get(sensors.size - 1) - sensors.get(sensors.size - 2), 0.01f);
            // For id 1 the two added pieces must bring 2 * (4 + 5) = 18 new box fixtures.
            assertEquals("piece " + id, 2 * (boxes[id - 1] + 5), t.floorFixtures("box").size - boxesBefore);
        }
    }

    @Test
    public void piecesFarBehindTheRunnerAreDropped() {
        Player player = t.startRun();
        t.stepUntil(() -> player.body.getPosition().x > 14, 300);
        // A few more steps after passing x 14, so the removal has had frames to run.
        t.step(5);

        // Twenty units behind the runner's centre is the line behind which nothing may remain.
        float cutoff = player.body.getWorldCenter().x - 20;
        // The first piece's sensor, at x -9.25, is gone with everything else behind the cutoff.
        assertTrue(sensorsX().first() > -9);
        Vector2 v = new Vector2();
        for (Fixture f : fixtures()) {
            if (f.getShape() instanceof PolygonShape) {
                ((PolygonShape) f.getShape()).getVertex(0, v);
                assertTrue(v.x + t.floor().body.getPosition().x >= cutoff);
            }
        }
        for (Image image : TestGame.all(player.sprites.first().getStage().getRoot(), Image.class))
            if ("box".equals(image.getUserObject()) && image.getX() < cutoff) assertFalse(image.isVisible());
    }

    @Test
    public void exitLeavesTheGame() {
        t.click(t.button("Exit"));
        // The running check is made only after one more step.
        t.step(1);
        assertFalse(t.isRunning());
    }

    @Test
    public void aResizeKeepsEachScreensLayout() {
        // The menu table fills the new 1024 by 600 stage, and the social buttons' table sits
        // against the top-right corner within half a pixel.
        t.resize(1024, 600);
        Table menu = (Table) t.button("Play").getParent();
        assertEquals(1024, menu.getWidth(), 0);
        assertEquals(600, menu.getHeight(), 0);
        Table social = (Table) t.drawn(com.badlogic.gdx.scenes.scene2d.ui.Button.class, "share").getParent();
        assertEquals(1024, social.getX() + social.getWidth(), 0.5f);
        assertEquals(600, social.getY() + social.getHeight(), 0.5f);

        t.click(t.button("Skins"));
        t.resize(800, 480);
        ScrollPane grid = TestGame.all(t.stage().getRoot(), ScrollPane.class).first();
        assertEquals(600, grid.getWidth(), 0);
        // At 800 by 480 the skins grid is 600 by 360, three quarters of each side.
        assertEquals(360, grid.getHeight(), 0);

        t.click(t.drawn(com.badlogic.gdx.scenes.scene2d.ui.Button.class, "krizek"));
        t.startRun();
        t.resize(1024, 600);
        // The pause menu's table spans the new width, and the roll image keeps a 10-unit margin
        // from the right edge.
        assertEquals(1024, t.button("Resume").getParent().getWidth(), 0);
        Image roll = t.drawn(Image.class, "down");
        assertEquals(1024 - 10, roll.getX() + roll.getWidth(), 0.5f);
    }

    private Array<Fixture> fixtures() {
        return t.floor().body.getFixtureList();
    }

    /** The left edges of the floor's piece sensors, in world units, in the order they were laid. */
    private Array<Float> sensorsX() {
        Array<Float> xs = new Array<Float>();
        Vector2 v = new Vector2();
        for (Fixture f : fixtures()) {
            if ("sensor".equals(f.getUserData())) {
                ((PolygonShape) f.getShape()).getVertex(0, v);
                xs.add(v.x + t.floor().body.getPosition().x);
            }
        }
        return xs;
    }
}
