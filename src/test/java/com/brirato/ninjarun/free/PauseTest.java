/*
 * Checks pausing a run: ESC or the close button opens the pause menu and freezes the runner,
 * Resume waits through a countdown of about five seconds, and a second pause cancels that
 * countdown. The tests sleep on the wall clock between steps, as the countdown is measured in real
 * time rather than in stepped frames.
 */
package com.brirato.ninjarun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.views.Play;

public class PauseTest {
    private final TestGame t = new TestGame();

    @Test
    public void escPausesAndResumeCountsDownFiveSecondsBeforeTheRunGoesOn() throws InterruptedException {
        Player player = t.startRun();
        t.keyDown(Keys.ESCAPE);
        t.step(1);
        assertTrue(TestGame.shown(t.button("Resume")));
        assertEquals(Play.State.PAUSE, t.play().state);
        float x = player.body.getPosition().x;
        t.step(30);
        // Thirty steps while paused leave x exactly unchanged (delta 0).
        assertEquals(x, player.body.getPosition().x, 0);

        t.click(t.button("Resume"));
        long start = System.currentTimeMillis();
        // Polls every 50 ms for at most 8 s; the run must not resume before 4.5 s, a margin under
        // the five seconds.
        while (t.play().state != Play.State.RUN && System.currentTimeMillis() - start < 8000) {
            Thread.sleep(50);
            t.step(1);
        }
        assertEquals(Play.State.RUN, t.play().state);
        assertTrue(System.currentTimeMillis() - start >= 4500);
        t.step(10);
        assertTrue(player.body.getPosition().x > x);
    }

    @Test
    public void aPauseDuringTheCountdownStopsIt() throws InterruptedException {
        t.startRun();
        t.keyDown(Keys.ESCAPE);
        t.step(1);
        t.click(t.button("Resume"));
        Thread.sleep(1500);
        t.keyDown(Keys.ESCAPE);
        t.step(1);
        // Sleeps well past the five seconds that the countdown would have needed.
        Thread.sleep(5000);
        t.step(1);
        assertEquals(Play.State.PAUSE, t.play().state);
        assertTrue(TestGame.shown(t.button("Resume")));
    }

    @Test
    public void theCloseButtonPausesAndExitReturnsToTheMainMenu() {
        t.startRun();
        t.click(t.drawn(Button.class, "krizek"));
        assertTrue(TestGame.shown(t.button("Resume")));
        assertEquals(Play.State.PAUSE, t.play().state);

        t.click(t.button("Exit"));
        assertSame(t.game.mainMenu, t.game.getScreen());
    }
}
