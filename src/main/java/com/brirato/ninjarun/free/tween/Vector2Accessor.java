/*
 * Lets the tween engine move a Vector2's x and y together: getValues copies both into the engine's
 * buffer and reports 2, and setValues writes the interpolated pair back into the same instance.
 */
package com.brirato.ninjarun.free.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor implements TweenAccessor<Vector2> {
    public static final int VALUE = 0;
    @Override
    public int getValues(Vector2 target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case VALUE:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                return 2;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Vector2 target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case VALUE:
                // set copies the components into target, so any code holding this same Vector2
                // sees each step of the tween.
                target.set(new Vector2(newValues[0], newValues[1]));
                break;
            default:
                assert false;
                break;
        }
    }
}
