/*
 * Gives the tween engine a single value for a Table, its alpha, so that a menu table can fade in
 * or out together with everything it holds. r, g and b are never tweened.
 */
package com.brirato.ninjarun.free.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * ALPHA tweens the table's alpha, which fades the table together with its children.
 */
public class TableAccessor implements TweenAccessor<Table> {

    public static final int ALPHA = 1;

    @Override
    public int getValues(Table target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case ALPHA:
                returnValues[0] = target.getColor().a;
                // One slot only, so the engine interpolates nothing but alpha.
                return 1;

            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Table target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case ALPHA:
                // r, g and b are read back from the current colour, so a fade leaves the table's
                // tint unchanged.
                target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
                break;

            default:
                assert false;
                break;
        }
    }
}
