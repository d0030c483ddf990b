/*
 * Exercises the main menu's dialogs and buttons by clicking through a TestGame whose Google
 * service records each call by name in google.calls, then checks the screen shown, the stored
 * preferences and those recorded calls. Several tests depend on static state (CrateRun.prefs,
 * CrateRun.music, highscoreHandler.highscore and the random text's kept id), so each test sets
 * what it relies on before acting.
 */
package com.brirato.ninjarun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.others.RateAppDialogHandler;
import com.brirato.ninjarun.free.others.highscoreHandler;
import com.brirato.ninjarun.free.others.randomTextHandler;
import com.brirato.ninjarun.free.views.MainMenu;
import com.brirato.ninjarun.free.views.Play;

public class MenuTest {
    /**
     * JUnit builds a new test instance for each test method, so the recorded calls start empty in
     * every test.
     */
    private final TestGame.RecordingGoogle google = new TestGame.RecordingGoogle();

    @Test
    public void theSettingsAreStoredOnCloseAndShapeTheNextRunAndTheMusic() {
        TestGame t = new TestGame(google);
        Music music = mock(Music.class);
        // isPlaying answers true once and false afterwards, so the first click on the music switch
        // finds music playing and must stop it, and the second finds it stopped and must play it.
        when(music.isPlaying()).thenReturn(true, false);
        CrateRun.music = music;

        t.click(t.button("Settings"));
        Array<MainMenu.SwitchButton> switches = TestGame.all(t.stage().getRoot(), MainMenu.SwitchButton.class);
        assertTrue(TestGame.shown(switches.get(0)));
        t.click(switches.get(0));
        t.click(switches.get(1));
        // The third switch is the music one: one click stops the music and a second click plays it
        // again, leaving "music" stored as true.
        t.click(switches.get(2));
        verify(music).stop();
        verify(music, never()).play();
        t.click(switches.get(2));
        verify(music).play();

        // The settings are read from the test's preferences directory only after the close click,
        // which is what the test name says stores them.
        t.click(closeButton(switches.get(0).getParent()));
        assertFalse(TestGame.shown(switches.get(0)));
        Preferences stored = TestGame.storedPrefs(t.prefsDir);
        assertTrue(stored.getBoolean("swapButtons"));
        assertTrue(stored.getBoolean("hideButtons"));
        assertTrue(stored.getBoolean("music"));

        Player player = t.startRun();
        // With hideButtons on, the run draws neither the up nor the down button image.
        assertNull(t.drawn(Image.class, "up"));
        assertNull(t.drawn(Image.class, "down"));
        // Swapped: the right half of the window jumps.
        Gdx.input.getInputProcessor().touchDown(600, 240, 0, 0);
        assertTrue(player.jumpingButtonPressed);
        // The runner is still running, so the touch on the jump side set only the jump flag and
        // did not roll.
        assertEquals(Player.STATE_RUNNING, player.getPlayerState());
    }

    @Test
    public void theCageTextStartsARunShowingTheFaceForThreeRuns() {
        TestGame t = new TestGame(google);
        int cage = randomTextHandler.getNicolasCageID();

        // Any other text does nothing.
        while (randomTextHandler.giveRandomStringID() == cage)
            randomTextHandler.clear();
        // The menu is shown again so that its button carries the newly drawn text, which t.button
        // looks up by that text.
        t.game.setScreen(t.game.mainMenu);
        t.click(t.button(randomTextHandler.giveStringByID(randomTextHandler.giveRandomStringID())));
        assertSame(t.game.mainMenu, t.game.getScreen());

        while (randomTextHandler.giveRandomStringID() != cage)
            randomTextHandler.clear();
        t.game.setScreen(t.game.mainMenu);
        t.click(t.button(randomTextHandler.giveStringByID(cage)));
        // Four runs in a row: the sprite at index 10 is visible in runs 1 to 3 and the sprite at
        // index 3 in run 4. SPACE plus one step ends each run, so Retry is on screen for the next
        // one.
        for (int run = 1; run <= 4; run++) {
            assertTrue(t.game.getScreen() instanceof Play);
            Player player = t.player();
            assertEquals("run " + run, run <= 3, player.sprites.get(10).isVisible());
            assertEquals("run " + run, run > 3, player.sprites.get(3).isVisible());
            t.keyDown(Keys.SPACE);
            t.step(1);
            t.click(t.button("Retry"));
        }
    }

    @Test
    public void signedInThePlayGamesDialogCallsTheServiceAndADeathSubmitsANewHighscore() {
        String dir = TestGame.newPrefsDir();
        Preferences stored = TestGame.storedPrefs(dir);
        // The sign-in flag is stored and flushed before the game boots, so the menu starts signed
        // in and the Play Games dialog offers the service buttons.
        stored.putBoolean("autoLoginGPGames", true);
        stored.flush();
        TestGame t = new TestGame(google, dir);
        // The static highscore is reset, so a score of 1 is a new highscore.
        highscoreHandler.highscore = 0;

        t.click(t.drawn(Button.class, "playGames"));
        TextButton leaderboards = t.button("Leaderboards");
        assertTrue(TestGame.shown(leaderboards));
        t.click(leaderboards);
        t.click(t.button("Achievements"));
        assertTrue(google.calls.contains("showLeaderboard", false));
        assertTrue(google.calls.contains("showAchievementsWindow", false));
        t.click(closeButton(leaderboards.getParent()));
        assertFalse(TestGame.shown(leaderboards));

        Player player = t.startRun();
        player.addScore();
        t.keyDown(Keys.SPACE);
        // The submit is recorded at the death itself, before any further step.
        assertTrue(google.calls.contains("submitScore 1", false));
        t.step(1);

        // The run's Play Games button opens the dialog in the main menu.
        t.click(t.drawn(Button.class, "playGames"));
        assertSame(t.game.mainMenu, t.game.getScreen());
        assertTrue(TestGame.shown(t.button("Leaderboards")));
    }

    @Test
    public void shareInTheMainMenuAndInTheRunsMenuCallsTheShareWindow() {
        TestGame t = new TestGame(google);
        t.click(t.drawn(Button.class, "share"));
        // Counts accumulate in the recorder: 1 after the menu's share button, 2 after the pause
        // menu's.
        assertEquals(1, count("openScoreShareWindow"));

        t.startRun();
        // ESC pauses the run, and the pause menu carries its own share button.
        t.keyDown(Keys.ESCAPE);
        t.step(1);
        t.click(t.drawn(Button.class, "share"));
        assertEquals(2, count("openScoreShareWindow"));
    }

    @Test
    public void removeAdsCallsThePurchaseAndTheAdsStayOn() {
        TestGame t = new TestGame(google);
        // The banner is requested at boot because no-ads mode is off.
        assertTrue(google.calls.contains("showBannerAd true", false));
        t.click(t.button("Remove Ads (Donate)"));
        assertTrue(google.calls.contains("purchaseNoAdsVersion", false));
        assertNotNull(google.billingCallback);
        // Nothing in the test invokes the billing callback, so no-ads mode stays off.
        assertFalse(CrateRun.isNoAdsModeEnabled);
    }

    @Test
    public void theRatePromptIsAskedFromTheThirdLaunchThreeDaysOnAndNoThanksStopsTheCounting() throws Exception {
        TestGame t = new TestGame(google);
        assertFalse(ratePrompt(t).popUp.isVisible());
        Array<String> asked = new Array<String>();
        RateAppDialogHandler.app_launched(() -> asked.add("asked"));
        RateAppDialogHandler.app_launched(() -> asked.add("asked"));
        // The boot counted the first launch and the two calls make 3; the callback is still not
        // asked, because the first-launch time is the present.
        assertEquals(3, CrateRun.prefs.getLong("RateLaunch_count"));
        assertEquals(0, asked.size);

        // Back-dates the first launch by three days, 3 * 24 * 60 * 60 * 1000 = 259200000 ms, and
        // flushes so a new TestGame on the same directory reads it.
        CrateRun.prefs.putLong("RateDate_firstlaunch", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
        CrateRun.prefs.flush();
        // This boot counts as launch 4, with three days passed, so the prompt is visible.
        t = new TestGame(google, t.prefsDir);
        MainMenu.MyDialog prompt = ratePrompt(t);
        assertTrue(prompt.popUp.isVisible());

        // Button index 2 is the one that stops the counting: after it, the next boot shows no
        // prompt and the count stays at 4 instead of rising to 5.
        prompt.buttons.get(2).fire(new ChangeListener.ChangeEvent());
        assertFalse(prompt.popUp.isVisible());
        t = new TestGame(google, t.prefsDir);
        assertFalse(ratePrompt(t).popUp.isVisible());
        assertEquals(4, CrateRun.prefs.getLong("RateLaunch_count"));
    }

    @Test
    public void theRandomTextKeepsItsIdUntilCleared() {
        new TestGame(google);
        int id = randomTextHandler.giveRandomStringID();
        // The id is kept between calls until clear is called.
        assertEquals(id, randomTextHandler.giveRandomStringID());
        randomTextHandler.clear();
        // After clear the new draw must differ from the previous id.
        assertNotEquals(id, randomTextHandler.giveRandomStringID());
        assertEquals("Click here to enable \n Nicolas Cage Mode!", randomTextHandler.giveStringByID(randomTextHandler.getNicolasCageID()));
    }

    private int count(String call) {
        int n = 0;
        // Counts exact matches, where contains only tells whether a call happened at all.
        for (String c : google.calls)
            if (c.equals(call)) n++;
        return n;
    }

    private static MainMenu.CloseButton closeButton(Group dialog) {
        // The first CloseButton found anywhere under the dialog group.
        return TestGame.all(dialog, MainMenu.CloseButton.class).first();
    }

    /** The prompt is a pop-up that only Android puts on the stage, so it is read from the menu. */
    private static MainMenu.MyDialog ratePrompt(TestGame t) throws Exception {
        // The field is private, so it is read by reflection; the name must match MainMenu's field.
        Field field = MainMenu.class.getDeclaredField("rateUsPopUp");
        field.setAccessible(true);
        return (MainMenu.MyDialog) field.get(t.game.mainMenu);
    }
}
