/*
 * Handler that hides a ScrollContainer's scrollbar: any message it receives makes the scrollbar
 * drawable fully transparent and asks the owner to redraw.
 */
package com.tencent.mtt.controls;

import android.os.Handler;
import android.os.Message;

final class FadeHandler extends Handler {
    static final int FADE_SCROLLBAR = 1;
    final ScrollContainer container;

    FadeHandler(ScrollContainer container) {
        this.container = container;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.container.scrollbarDrawable.setAlpha(0);
        this.container.owner.redraw();
    }
}
