/*
 * An ImageView that serves as the drop target for deleting home-screen bookmark items. onDragStart
 * builds its slide and fade animations once, registers its on-screen rectangle with the drag
 * controller as the target area, and swaps the dock bar out for the handle zone; onDragExit
 * reverses that swap. For items of type 0, onDragEnter and onDragLeave flip the background
 * transition and icon and tint the dragged image. onDrop removes the dragged cell from its page
 * and removes its link, except for fixed items of type 100. setHome and setDragController must be
 * called before a drag starts, because these callbacks dereference both.
 */
package com.tencent.qube.home.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.Home;
import com.tencent.qube.home.Workspace;
import com.tencent.qube.home.drag.DragController;
import com.tencent.qube.home.drag.DragObserver;
import com.tencent.qube.home.drag.DragSession;
import com.tencent.qube.home.drag.DragSource;
import com.tencent.qube.home.drag.DragSurface;
import com.tencent.qube.home.ui.CellLayout;
import com.tencent.smtt.R;
import com.tencent.smtt.StyleableIds;

public class DeleteZone extends ImageView implements DragSource, DragObserver {
    private Home home;
    /**
     * Set by onDragStart and cleared by onDragExit, so the exit animations run once per drag.
     */
    private boolean active;
    private DragController dragController;
    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated per drag.
     */
    private final int[] location = new int[2];
    /**
     * Target rectangle handed to the drag controller; it is rewritten on each drag start.
     */
    private final RectF bounds = new RectF();

    /**
     * The animations are built lazily in onDragStart on first use and reused on every later drag.
     */
    private Animation fadeIn;
    private AnimationSet slideIn;
    private Animation fadeOut;
    private AnimationSet slideOut;
    /**
     * Read from styled attribute index 0 with a default of 1. A value of 1 picks vertical slides,
     * and any other value picks horizontal ones.
     */
    private int direction;
    private Context context;
    /**
     * Taken from the background in onFinishInflate, so the background must be a
     * TransitionDrawable.
     */
    private TransitionDrawable transition;
    /**
     * Reused paint whose color filter tints the dragged image while it hovers over the zone.
     */
    private final Paint paint = new Paint();

    public DeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final void onDragExit() {
        // The guard keeps a second exit callback from replaying the animations.
        if (this.active) {
            this.active = false;

            // Clears the target rectangle registered in onDragStart.
            this.dragController.setBounds(null);
            // Reverses the swap from onDragStart: the handle zone slides out and the dock bar
            // slides back in.
            this.home.getHandleZone().startAnimation(this.slideOut);
            this.home.getHandleZone().setVisibility(View.GONE);
            this.home.getDockBar().startAnimation(this.slideIn);
            this.home.getDockBar().setVisibility(View.VISIBLE);
        }
    }

    public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.extraAttrIds, defStyle, 0);

        // Index 0 of the styled array holds the direction; it is 1 when the attribute is absent.
        this.direction = a.getInt(0, 1);

        // The TypedArray must not be read after recycle.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.transition = (TransitionDrawable) getBackground();
    }

    public final void setHome(Home home) {
        this.home = home;
    }

    public final void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public final void onDrop(DragSession dragSession, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        // The drop is counted under click id 6 before any check, so refused drops are counted too.
        EngineManager.getInstance().getSessionState().recordClick(6);

        BookmarkItem itemInfo = (BookmarkItem) dragInfo;

        Workspace workspace = home.getWorkspace();
        // The page is the workspace child at the screen index stored in the drag state.
        CellLayout cellLayout = (CellLayout) workspace.getChildAt(workspace.dragState.screen);

        // The dock bar is shown again before the type check, so it comes back even when the delete
        // is refused.
        home.getDockBar().setVisibility(View.VISIBLE);
        View view = workspace.dragState.cell;

        // Fixed items only produce a toast, and their cell stays in place.
        if (itemInfo.itemType == 100) {
            // 不能删除为固定类型
            Toast.makeText(EngineManager.getInstance().getContext(),
                    this.getResources().getString(R.string.undeletable_icon_tips), 0).show();
            return;
        }

        // With a null cell, neither the view nor the link is removed; otherwise the view leaves
        // the page first and then the link is dropped.
        if (view != null) {
            cellLayout.removeView(view);
            EngineManager.getInstance().getHomeManager().removeLink(itemInfo);
        }

    }

    @Override
    public final void onDragEnter(DragSurface dragSurface, Object dragInfo) {
        BookmarkItem itemInfo = (BookmarkItem) dragInfo;

        // Only type 0 items get the highlight; other types enter with no visual change.
        if (itemInfo.itemType == 0) {
            int highlight = context.getResources().getColor(R.color.delete_color_filter);
            // SRC_ATOP tints only the non-transparent pixels of the dragged image with the delete
            // color.
            paint.setColorFilter(new PorterDuffColorFilter(highlight, PorterDuff.Mode.SRC_ATOP));

            // Runs the background transition backwards over 250 ms; onDragLeave calls it again to
            // flip it back.
            this.transition.reverseTransition(250);
            this.setImageResource(R.drawable.ic_home_delete_open);
            dragSurface.setPaint(paint);

        }
    }

    @Override
    public final void onDragStart(Object dragInfo) {

        BookmarkItem itemInfo = (BookmarkItem) dragInfo;

        // A null drag info leaves active false and registers no bounds.
        if (itemInfo != null) {
            this.active = true;

            // With direction 1, slideIn rises from one parent height below into place while fading
            // in; otherwise it enters from one parent width to the right.
            if (this.slideIn == null) {
                this.slideIn = new MatrixAnimationSet();
                AnimationSet base = this.slideIn;
                base.setInterpolator(new AccelerateInterpolator());
                base.addAnimation(new AlphaAnimation(0.0f, 1.0f));

                if (direction == 1) {
                    base.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                            TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f));
                } else {
                    base.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f));
                }
                base.setDuration(200);
            }

            if (this.fadeIn == null) {
                fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(200);
            }

            // slideOut fades out while moving from rest down by its own height when direction is
            // 1, or right by its own width otherwise.
            if (this.slideOut == null) {
                this.slideOut = new MatrixAnimationSet();
                AnimationSet base = this.slideOut;
                base.setInterpolator(new AccelerateInterpolator());
                base.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                if (this.direction == 1) {
                    base.addAnimation(new MatrixTranslateAnimation(Animation.ABSOLUTE, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF,
                            Animation.RELATIVE_TO_SELF, 1.0f));
                } else {
                    base.addAnimation(new MatrixTranslateAnimation(Animation.RELATIVE_TO_SELF, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.ABSOLUTE, Animation.ABSOLUTE, 0.0f));
                }
                base.setDuration(200);
            }

            if (this.fadeOut == null) {
                fadeOut = new AlphaAnimation(1.0f, 0.0f);
                // Fill-after keeps the view transparent once the fade ends.
                fadeOut.setFillAfter(true);
                fadeOut.setDuration(200);
            }

            final int[] location = this.location;
            this.getLocationOnScreen(location);
            // 以本控件在屏幕上的区域作为拖放目标区域
            this.bounds.set(location[0], location[1], location[0] + getRight() - getLeft(), location[1] + getBottom() - getTop());

            this.dragController.setBounds(this.bounds);
            // Resets the background to its first layer, so each drag starts in the closed look.
            this.transition.resetTransition();

            // The dock bar slides out and the handle zone, which hosts the drop zones, slides in.
            home.getDockBar().startAnimation(this.slideOut);
            home.getDockBar().setVisibility(View.GONE);
            home.getHandleZone().startAnimation(this.slideIn);
            home.getHandleZone().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean acceptDrop() {
        // Always accepts; refusals for fixed items happen inside onDrop.
        return true;
    }

    @Override
    public final void onDragLeave(DragSurface dragSurface, Object dragInfo) {
        BookmarkItem itemInfo = (BookmarkItem) dragInfo;

        // For type 0 items, this restores the closed icon and flips the transition back, matching
        // onDragEnter.
        if (itemInfo.itemType == 0) {
            this.setImageResource(R.drawable.ic_home_delete);
            this.transition.reverseTransition(250);
        }
        // The divider is shown and the tint is cleared for every item type.
        this.home.getDockDivider().setVisibility(View.VISIBLE);
        dragSurface.setPaint(null);
    }
}
