/*
 * Lets the tween engine animate a scene2d Image's tint, opacity, position or scale. Each type id
 * picks which values getValues copies into the engine's buffer (returning their count) and which
 * setter setValues calls with the interpolated values. Colour and alpha are split so that either
 * can change without touching the other.
 */
package com.brirato.ninjarun.free.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageAccessor implements TweenAccessor<Image> {

    public static final int COLOR = 0;
    public static final int ALPHA = 1;
    /**
     * X and y are the actor's bottom-left corner in its parent's coordinates.
     */
    public static final int POSITION = 2;
    /**
     * SIZE tweens the scale factors, not width and height, so layout size stays the same while the
     * drawn image grows or shrinks.
     */
    public static final int SIZE = 3;

    @Override
    public int getValues(Image target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case COLOR:
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;
                return 3;

            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;

            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;

            case SIZE:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;

            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Image target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case COLOR:
                // Passes the current alpha back unchanged so a COLOR tween leaves any fade in
                // place.
                target.setColor(newValues[0], newValues[1], newValues[2], target.getColor().a);
                break;

            case ALPHA:
                // Passes the current RGB back unchanged so an ALPHA tween leaves the tint in
                // place.
                target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
                break;

            case POSITION:
                target.setPosition(newValues[0], newValues[1]);
                break;

            case SIZE:
                // A scale of 1 draws the image at its own size; for example, 0.5 to 1 grows it to
                // double the size it started at.
                target.setScale(newValues[0], newValues[1]);
                break;

            default:
                assert false;
                break;
        }
    }
}
