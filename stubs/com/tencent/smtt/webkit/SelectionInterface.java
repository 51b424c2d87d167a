// Stand-in for the web engine's text selection listener (com.tencent.smtt.webkit); the engine
// calls it on the UI thread.
package com.tencent.smtt.webkit;

import android.graphics.Rect;

public interface SelectionInterface {
    boolean aboutToLeaveSelection(int x, int y);

    void getSelectionHelperRects(Rect startRect, Rect endRect);

    ModifyPositionData modifySelectPosition(int x, int y, short direction);

    void onScrollWhenInSelectionMode();

    void onSelectCancel();

    void onSelectionBegin(int x, int y);

    void onSelectionBeginFailed(int x, int y);

    void onSelectionChange(Rect startRect, Rect endRect, int x, int y, short holdType);

    void onSelectionDone();

    /** A listener's correction of a selection handle's position. */
    class ModifyPositionData {
    }
}
