/*
 * Checks scoring during a run: collecting a coin, the encoded stored highscore, skin thresholds
 * and their achievements, the magnet and the shield restart. Each test reseeds MathUtils.random
 * with 7 so the fourth floor piece holds a coin, and sets the static highscore to 0, as its value
 * carries from one test to the next. collectCoin puts the runner on that coin's world position and
 * steps twice so the contact is handled.
 */
package com.brirato.ninjarun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.others.PlayerSkinHandler;
import com.brirato.ninjarun.free.others.PlayerSkinHandler.Skins;
import com.brirato.ninjarun.free.others.encryptedPreferencesHandler;
import com.brirato.ninjarun.free.others.highscoreHandler;
import com.brirato.ninjarun.free.views.Play;

public class ScoreTest {
    private final TestGame.RecordingGoogle google = new TestGame.RecordingGoogle();
    private TestGame t;

    @Before
    public void boot() {
        // Fixed draws, so that the fourth floor piece holds a coin above its crate.
        MathUtils.random.setSeed(7);
        t = new TestGame(google);
        highscoreHandler.highscore = 0;
    }

    @Test
    public void aCoinRaisesTheScoreOnceAndANewHighscoreIsShownAndStoredEncoded() {
        Player player = t.startRun();
        float multiplier = player.speedMultiplier.floatValue();

        collectCoin(player);
        assertEquals(1, player.score);
        // A coin also raises the speed multiplier.
        assertTrue(player.speedMultiplier.floatValue() > multiplier);
        label("1");
        Label highscoreLabel = label("Highscore: 1");
        assertEquals(1, highscoreHandler.highscore);
        // The stored string holds no digit 1, so the highscore is not kept as plain text;
        // getInteger decodes it back to 1.
        assertFalse(CrateRun.prefs.getString(TestGame.HIGHSCORE_KEY).contains("1"));
        assertEquals(1, encryptedPreferencesHandler.getInteger(TestGame.HIGHSCORE_KEY, CrateRun.prefs));

        t.step(5);
        // Five more steps on the coin do not add a second point.
        assertEquals(1, player.score);
        t.step(25);
        // After 25 more steps the highscore label's font scale has risen above 2.
        assertTrue(highscoreLabel.getFontScaleX() > 2);

        // The menu writes the preferences out, and a fresh load reads the highscore back.
        t.keyDown(Keys.ESCAPE);
        // Read from the directory afresh, so only the written preferences count.
        assertEquals(1, encryptedPreferencesHandler.getInteger(TestGame.HIGHSCORE_KEY, TestGame.storedPrefs(t.prefsDir)));
    }

    @Test
    public void reachingASkinThresholdShowsNewSkinAvailableAndUnlocksAnAchievement() {
        Player player = t.startRun();
        player.score = 14;
        // Score and highscore one below the threshold of 15, so the coin brings both to 15.
        highscoreHandler.highscore = 14;
        assertFalse(TestGame.shown(t.play().gui.newSkinAvailableLabel));

        collectCoin(player);
        assertTrue(TestGame.shown(t.play().gui.newSkinAvailableLabel));
        assertTrue(google.calls.contains("unlockAchievement YOUR_ACHIEVEMENT_ID_SCORE_15", false));
    }

    @Test
    public void theMagnetPullsACoinInAndAwardsItOnce() {
        Player player = t.startRun();
        Image coin = (Image) t.floorFixtures("coin").first().getUserData();
        // With the magnet the same coin that is left in place without it is pulled in; by the
        // death it is counted once and hidden.
        player.setMagnet();

        t.stepUntil(() -> !player.getIsAlive(), 600);
        assertEquals(1, player.score);
        assertFalse(coin.isVisible());
    }

    @Test
    public void withAShieldADeathStartsANewRunThatKeepsTheScore() {
        Player player = t.startRun();
        Play first = t.play();
        player.setShield();
        player.addScore();
        // Shield plus two points before the death.
        player.addScore();

        // Waits for the screen to change rather than for a death, since the shield replaces the
        // Play with a new one.
        t.stepUntil(() -> t.game.getScreen() != first, 600);
        assertNotSame(first, t.game.getScreen());
        Player next = t.player();
        assertTrue(next.getIsAlive());
        assertEquals(2, next.score);
        // The new run's score label already shows 2.
        label("2");
    }

    @Test
    public void theHighscoreEncodingRoundTripsAndAMissingKeyGivesZero() {
        // A fresh directory, so no key is stored yet.
        Preferences prefs = TestGame.storedPrefs(TestGame.newPrefsDir());
        encryptedPreferencesHandler.putInteger("score", 123456789, prefs);
        assertFalse(prefs.getString("score").contains("123456789"));
        assertEquals(123456789, encryptedPreferencesHandler.getInteger("score", prefs));
        // An absent key reads as 0.
        assertEquals(0, encryptedPreferencesHandler.getInteger("missing", prefs));
    }

    @Test
    public void skinsUnlockAtTheirThresholdsAndSetSkinKeepsALockedOrUnknownSkinOut() {
        Player player = t.startRun();
        highscoreHandler.highscore = 84;
        PlayerSkinHandler.makeSkinsAvailableByHighscore();
        assertTrue(Skins.SAND.available);
        assertFalse(Skins.GOLDEN.available);
        // At 84 SAND is available yet isNewSkinAvailable reports false; at 85 GOLDEN unlocks and
        // it reports true, while BLACK needs more.
        assertFalse(PlayerSkinHandler.isNewSkinAvailable());
        highscoreHandler.highscore = 85;
        PlayerSkinHandler.makeSkinsAvailableByHighscore();
        assertTrue(Skins.GOLDEN.available);
        assertFalse(Skins.BLACK.available);
        assertTrue(PlayerSkinHandler.isNewSkinAvailable());
        // GREEN is unlocked by a stored flag rather than by the highscore.
        CrateRun.prefs.putBoolean("greenSkinAvailable", true);
        PlayerSkinHandler.makeSkinsAvailableByHighscore();
        assertTrue(Skins.GREEN.available);

        PlayerSkinHandler.setSkin(player, Skins.LIGHTBLUE);
        // A locked skin leaves the current skin at DEFAULT, and so does an unknown name below.
        assertSame(Skins.DEFAULT, PlayerSkinHandler.currentSkin);
        PlayerSkinHandler.setSkin(player, "nonsense");
        assertSame(Skins.DEFAULT, PlayerSkinHandler.currentSkin);
        PlayerSkinHandler.setSkin(player, "golden");
        assertSame(Skins.GOLDEN, PlayerSkinHandler.currentSkin);
        // The golden skin leaves sprite 0's red channel at 1.
        assertEquals(1f, player.sprites.get(0).getColor().r, 0);
    }

    /** Puts the runner's body on the coin of the fourth floor piece. */
    private void collectCoin(Player player) {
        // The circle's position is local to the floor body, so the body's position is added; the
        // runner is set 0.1 below the coin's centre.
        Vector2 coin = ((CircleShape) t.floorFixtures("coin").first().getShape()).getPosition().add(t.floor().body.getPosition());
        player.body.setTransform(coin.x, coin.y - 0.1f, 0);
        t.step(2);
    }

    private Label label(String text) {
        for (Label l : TestGame.all(t.stage().getRoot(), Label.class))
            if (l.getText().toString().equals(text)) return l;
        // Fails the test when no label on the stage has exactly this text.
        throw new AssertionError("no label " + text);
    }
}
