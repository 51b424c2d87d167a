/*
 * An ImageView drop target that opens the bookmark edit dialog for a dragged home-screen item. It
 * uses the same drag callbacks as DeleteZone, but without dock animations or bounds registration.
 * onDragStart resets the background transition, and onDragEnter and onDragLeave flip it and tint
 * the dragged image for type 0 items. onDrop shows a ModifyDialogBuilder dialog unless the item is
 * type 100. setHome must be called before any drop or leave, and the background must be a
 * TransitionDrawable.
 */
package com.tencent.qube.home.item;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.Home;
import com.tencent.qube.home.Workspace;
import com.tencent.qube.home.drag.DragObserver;
import com.tencent.qube.home.drag.DragSession;
import com.tencent.qube.home.drag.DragSource;
import com.tencent.qube.home.drag.DragSurface;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;

public class ModifyZone extends ImageView implements DragSource, DragObserver {
    private boolean active;
    private Home home;
    /**
     * The most recent dialog, assigned by ModifyDialogBuilder.createDialog.
     */
    QubeAlertDialog modifyDialog;
    private final int[] location = new int[2];
    private Context context;
    private TransitionDrawable transition;
    private final Paint paint = new Paint();

    public ModifyZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final void onDragExit() {
        if (this.active) {
            this.active = false;

        }
    }

    public ModifyZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void setHome(Home home) {
        this.home = home;
    }

    @Override
    public final void onDrop(DragSession dragSession, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        // The drop is counted under click id 7 before the type check.
        EngineManager.getInstance().getSessionState().recordClick(7);
        BookmarkItem itemInfo = (BookmarkItem) dragInfo;
        Workspace workspace = this.home.getWorkspace();
        // The dock bar is shown again even when the edit is refused below.
        this.home.getDockBar().setVisibility(View.VISIBLE);
        View view = workspace.dragState.cell;
        // Fixed items only produce a toast, and no dialog opens.
        if (itemInfo.itemType == 100) // 固定类型不能修改
        {
            Toast.makeText(EngineManager.getInstance().getContext(),
                    this.getResources().getString(R.string.unmodifiable_icon_tips), 0).show();
            return;
        }
        if (view != null) {
            // A new builder per drop, so no item or selection carries over from an earlier edit.
            new ModifyDialogBuilder(this).createDialog(itemInfo).show();
        }

    }

    @Override
    public final void onDragEnter(DragSurface dragSurface, Object dragInfo) {
        BookmarkItem itemInfo = (BookmarkItem) dragInfo;

        // Only type 0 items are tinted, using the same color as the delete zone.
        if (itemInfo.itemType == 0) {
            int highlight = this.context.getResources().getColor(R.color.delete_color_filter);
            paint.setColorFilter(new PorterDuffColorFilter(highlight, PorterDuff.Mode.SRC_ATOP));

            this.transition.reverseTransition(250);
            dragSurface.setPaint(paint);

        }
    }

    @Override
    public final void onDragStart(Object dragInfo) {
        BookmarkItem itemInfo = (BookmarkItem) dragInfo;

        if (itemInfo != null) {
            this.active = true;
            final int[] location = this.location;
            this.getLocationOnScreen(location);
            // Resets the background to its first layer, so each drag starts in the resting look.
            this.transition.resetTransition();
        }
    }

    @Override
    public final boolean acceptDrop() {
        // Always accepts; the refusal of fixed items happens in onDrop.
        return true;
    }

    @Override
    public final void onDragLeave(DragSurface dragSurface, Object dragInfo) {
        BookmarkItem itemInfo = (BookmarkItem) dragInfo;
        if (itemInfo.itemType == 0) {
            this.transition.reverseTransition(250);
        }
        // The divider is shown and the tint is cleared for every item type.
        this.home.getDockDivider().setVisibility(View.VISIBLE);
        dragSurface.setPaint(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the background to be a TransitionDrawable.
        this.transition = (TransitionDrawable) getBackground();
    }
}
