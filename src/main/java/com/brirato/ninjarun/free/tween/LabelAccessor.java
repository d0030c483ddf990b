package com.brirato.ninjarun.free.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * FONT_SCALE tweens the label's font scale, x then y. A Label draws with its font scale, not with
 * its actor scale.
 */
public class LabelAccessor implements TweenAccessor<Label> {

    public static final int FONT_SCALE = 2;

    @Override
    public int getValues(Label target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case FONT_SCALE:
                returnValues[0] = target.getFontScaleX();
                returnValues[1] = target.getFontScaleY();
                return 2;

            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Label target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case FONT_SCALE:
                target.setFontScale(newValues[0], newValues[1]);
                break;

            default:
                assert false;
                break;
        }
    }
}
