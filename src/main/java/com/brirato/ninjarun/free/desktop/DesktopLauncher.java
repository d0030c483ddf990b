package com.brirato.ninjarun.free.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.brirato.ninjarun.free.CrateRun;
import com.brirato.ninjarun.free.google.DesktopGoogle;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Ninja Run");
        config.setWindowedMode(800, 480);
        // Play steps the physics by 1/60 s a frame, so the frame rate is held at 60 even where
        // vsync does not apply.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new CrateRun(new DesktopGoogle()), config);
    }
}
