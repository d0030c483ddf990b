/*
 * Lets the tween engine animate an ImageButton's colours through two targets: COLOR and ALPHA act
 * on the button's inner image, while COLOR2 acts on the button actor's own colour. getValues
 * reports how many buffer slots it filled, and setValues writes the interpolated values back
 * through the matching setter.
 */
package com.brirato.ninjarun.free.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class ImageButtonAccessor implements TweenAccessor<ImageButton> {

    public static final int COLOR = 0;
    public static final int ALPHA = 1;
    /**
     * Targets the button itself rather than its image; there is no alpha tween for the button's
     * own colour.
     */
    public static final int COLOR2 = 2;

    @Override
    public int getValues(ImageButton object, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case COLOR:
                returnValues[0] = object.getImage().getColor().r;
                returnValues[1] = object.getImage().getColor().g;
                returnValues[2] = object.getImage().getColor().b;
                return 3;

            case ALPHA:
                returnValues[0] = object.getImage().getColor().a;
                return 1;

            case COLOR2:
                returnValues[0] = object.getColor().r;
                returnValues[1] = object.getColor().g;
                returnValues[2] = object.getColor().b;
                return 3;

            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(ImageButton object, int tweenType, float[] newValues) {
        switch (tweenType) {
            case COLOR:
                // Keeps the image's alpha so that a tint tween and an ALPHA fade on the same
                // button do not interfere.
                object.getImage().setColor(newValues[0], newValues[1], newValues[2], object.getImage().getColor().a);
                break;

            case ALPHA:
                object.getImage().setColor(object.getImage().getColor().r, object.getImage().getColor().g, object.getImage().getColor().b, newValues[0]);
                break;

            case COLOR2:
                // Keeps the button's own alpha, so COLOR2 changes only its RGB.
                object.setColor(newValues[0], newValues[1], newValues[2], object.getColor().a);
                break;

            default:
                assert false;
                break;
        }
    }
}
