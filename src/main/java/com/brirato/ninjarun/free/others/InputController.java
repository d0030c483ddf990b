package com.brirato.ninjarun.free.others;

import com.badlogic.gdx.InputAdapter;

/**
 * InputProcessor that Play and Player subclass inline. A scroll arrives as whole notches in
 * scrolled(int).
 */
public class InputController extends InputAdapter {

    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return scrolled(Math.round(amountY));
    }
}
