/*
 * Lets the tween engine read and write a Button's colour, so that CrateRun.ButtonAnimation can
 * tween a pressed button to 0.7 brightness and a released one back to 1. getValues fills three
 * slots and returns that count, and setValues writes the tweened values back.
 */
package com.brirato.ninjarun.free.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * COLOR tweens the button's own r, g and b, which tint its background and its label.
 */
public class ButtonAccessor implements TweenAccessor<Button> {

    public static final int COLOR = 0;

    @Override
    public int getValues(Button target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case COLOR:
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;
                // Returning 3 tells the engine how many slots of returnValues are in use for this
                // tween type.
                return 3;

            default:
                // Any other type id trips the assert when assertions are enabled, and otherwise
                // returns -1.
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Button target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case COLOR:
                // Keeps the button's alpha.
                target.setColor(newValues[0], newValues[1], newValues[2], target.getColor().a);
                break;

            default:
                assert false;
                break;
        }
    }
}
