package com.brirato.ninjarun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.views.MainMenu;
import com.brirato.ninjarun.free.views.Play;

public class RunTest {

    @Test
    public void playStartsARunInWhichTheRunnerMovesRight() {
        TestGame t = new TestGame();
        assertTrue(t.game.getScreen() instanceof MainMenu);

        t.click(t.button("Play"));
        assertTrue(t.game.getScreen() instanceof Play);
        Player player = t.player();
        float startX = player.body.getPosition().x;

        t.step(60);
        assertTrue(player.getIsAlive());
        assertTrue(player.body.getPosition().x > startX + 3);
        assertEquals(player.speed * player.speedMultiplier.floatValue(), player.body.getLinearVelocity().x, 0.01f);
    }
}
