/*
 * An IconView whose background pass draws its drawable, with bounds reset from the control's
 * current width and height on every draw.
 */
package com.tencent.qube.view;

import android.graphics.Canvas;

import com.tencent.mtt.controls.IconView;

final class DrawableView extends IconView
{
    // Stretches the drawable over the whole control
    @Override
    protected final void drawBackground( Canvas canvas )
    {
        if( drawable != null )
        {
            drawable.setBounds( 0, 0, width, height );
            drawable.draw( canvas );
        }
    }
}
