/*
 * A TranslateAnimation that always starts from offset zero on both axes and reports a matrix-only
 * change with no bounds change.
 */
package com.tencent.qube.home.item;

import android.view.animation.TranslateAnimation;

final class MatrixTranslateAnimation extends TranslateAnimation {

    public MatrixTranslateAnimation(int fromXType, int toXType, float toXValue, int fromYType, int toYType, float toYValue) {
        // Both start values are fixed at 0, so (ABSOLUTE, ABSOLUTE, 0, RELATIVE_TO_SELF,
        // RELATIVE_TO_SELF, 1) moves from rest down by the view's own height.
        super(fromXType, 0.0f, toXType, toXValue, fromYType, 0.0f, toYType, toYValue);
    }

    @Override
    public final boolean willChangeBounds() {
        return false;
    }

    @Override
    public final boolean willChangeTransformationMatrix() {
        return true;
    }

}
