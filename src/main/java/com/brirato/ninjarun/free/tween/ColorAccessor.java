/*
 * Lets the tween engine animate a libGDX Color in place, either its RGB channels together or its
 * alpha alone. getValues fills the engine's buffer and returns how many slots it used; setValues
 * writes the interpolated values back into the same Color.
 */
package com.brirato.ninjarun.free.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;

public class ColorAccessor implements TweenAccessor<Color> {

    /**
     * COLOR moves r, g and b together; ALPHA moves only a, so a colour tween and a fade can target
     * the same Color separately.
     */
    public static final int COLOR = 0;
    public static final int ALPHA = 1;

    @Override
    public int getValues(Color object, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case ColorAccessor.COLOR:
                returnValues[0] = object.r;
                returnValues[1] = object.g;
                returnValues[2] = object.b;
                // The returned count, 3 here and 1 for ALPHA, tells the engine how many buffer
                // slots hold values.
                return 3;

            case ColorAccessor.ALPHA:
                returnValues[0] = object.a;
                return 1;

            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Color object, int tweenType, float[] newValues) {
        switch (tweenType) {
            case ColorAccessor.COLOR:
                // Keeps the current alpha so that a colour tween never undoes a fade.
                object.set(newValues[0], newValues[1], newValues[2], object.a);
                break;

            case ColorAccessor.ALPHA:
                // Keeps the current RGB so that a fade never changes the hue.
                object.set(object.r, object.g, object.b, newValues[0]);
                break;

            default:
                assert false;
                break;
        }
    }
}
