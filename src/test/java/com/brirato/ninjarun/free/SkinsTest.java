/*
 * Drives the headless game through the skins menu: a highscore stored before the game starts
 * decides which cells show a skin image, a click on a locked cell changes nothing, and a click on
 * an unlocked one stores that skin, returns to the main menu and tints the runner.
 */
package com.brirato.ninjarun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.brirato.ninjarun.free.google.DesktopGoogle;
import com.brirato.ninjarun.free.instances.Player;
import com.brirato.ninjarun.free.others.PlayerSkinHandler;
import com.brirato.ninjarun.free.others.encryptedPreferencesHandler;
import com.brirato.ninjarun.free.views.SkinsMenu;

public class SkinsTest {

    @Test
    public void aStoredHighscoreUnlocksSkinsAndAChosenSkinIsStoredAndWorn() {
        String dir = TestGame.newPrefsDir();
        Preferences stored = TestGame.storedPrefs(dir);
        encryptedPreferencesHandler.putInteger(TestGame.HIGHSCORE_KEY, 35, stored);
        // Flushed before the TestGame is built, so the game's preferences read the score when it
        // starts.
        stored.flush();
        TestGame t = new TestGame(new DesktopGoogle(), dir);

        t.click(t.button("Skins"));
        assertSame(t.game.skinsMenu, t.game.getScreen());
        // 35 unlocks LIGHT (15) and DARK (30) beside DEFAULT; they fill the first cells by ID.
        Array<SkinsMenu.skinButton> cells = TestGame.all(t.stage().getRoot(), SkinsMenu.skinButton.class);
        assertEquals(14, cells.size);
        for (int i = 0; i < cells.size; i++)
            assertEquals("cell " + i, i < 3 ? 1 : 0, TestGame.all(cells.get(i), SkinsMenu.playerSkinImage.class).size);

        // Cell 3 shows no image, so its skin is locked: the screen, the worn skin and the stored
        // preferences stay as they were.
        t.click(cells.get(3));
        assertSame(t.game.skinsMenu, t.game.getScreen());
        assertSame(PlayerSkinHandler.Skins.DEFAULT, PlayerSkinHandler.currentSkin);
        assertFalse(CrateRun.prefs.contains("skin"));

        t.click(cells.get(1));
        assertSame(t.game.mainMenu, t.game.getScreen());
        assertEquals("LIGHT", TestGame.storedPrefs(dir).getString("skin"));
        Player player = t.startRun();
        // The LIGHT skin gives sprites 0 and 5 different red tints, which shows the stored choice
        // reached the run.
        assertEquals(222 / 255f, player.sprites.get(0).getColor().r, 0.001f);
        assertEquals(125 / 255f, player.sprites.get(5).getColor().r, 0.001f);
    }
}
