/*
 * An AnimationSet built with shared interpolation switched off. It reports that it changes only
 * the transformation matrix and never the view's bounds.
 */
package com.tencent.qube.home.item;

import android.view.animation.AnimationSet;

final class MatrixAnimationSet extends AnimationSet {

    MatrixAnimationSet() {
        super(false);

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
