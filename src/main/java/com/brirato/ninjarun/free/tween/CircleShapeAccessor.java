/*
 * Lets the tween engine animate a Box2D CircleShape's local position: getValues copies x and y
 * into the engine's buffer and reports that it wrote 2 values, and setValues writes the
 * interpolated pair back.
 */
package com.brirato.ninjarun.free.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;

public class CircleShapeAccessor implements TweenAccessor<CircleShape> {
    public static final int POSITION = 0;

    @Override
    public int getValues(CircleShape target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION:
                returnValues[0] = target.getPosition().x;
                returnValues[1] = target.getPosition().y;
                return 2;
            default:
                // Trips only when assertions are enabled; otherwise an unknown type returns -1.
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(CircleShape target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION:
                // setPosition takes a Vector2, so a new one is allocated on each tween update.
                target.setPosition(new Vector2(newValues[0], newValues[1]));
                break;
            default:
                assert false;
                break;
        }
    }
}
