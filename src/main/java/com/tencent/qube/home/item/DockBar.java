/*
 * A LinearLayout that inflates the dock layout into itself and routes clicks on its four buttons:
 * search, start page, app market and multi-window. Each accepted click records a stat, performs
 * its action, then starts the button background's frame animation and a DockResetThread. The busy
 * flag blocks further clicks until that thread sees the animation show frame 5. setIconIndex
 * switches the multi-window icon between ten numbered images and a default.
 */
package com.tencent.qube.home.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qube.dialog.MultiTipsDialog;
import com.tencent.qube.dialog.WindowManager2;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.dialog.PreInstalledQbeRegistry;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.QQBrowserExtension.QbeCore;
import com.tencent.smtt.R;

public class DockBar extends LinearLayout implements android.view.View.OnClickListener {
    private ImageView navigationButton;
    private ImageView marketButton;
    private ImageView multiwindowButton;
    private ImageView searchButton;
    private LayoutInflater inflater;
    /**
     * Indexed directly by setIconIndex; entries 0 to 9 match its accepted range.
     */
    private int[] iconIds = {R.drawable.ic_home_multiwindow_0, R.drawable.ic_home_multiwindow_1, R.drawable.ic_home_multiwindow_2, R.drawable.ic_home_multiwindow_3,
            R.drawable.ic_home_multiwindow_4, R.drawable.ic_home_multiwindow_5, R.drawable.ic_home_multiwindow_6, R.drawable.ic_home_multiwindow_7,
            R.drawable.ic_home_multiwindow_8, R.drawable.ic_home_multiwindow_9};
    /**
     * Package-visible so that DockResetThread can clear it from its own thread once frame 5 shows.
     */
    boolean busy;
    /**
     * Background animation of the last clicked button, which DockResetThread polls.
     */
    AnimationDrawable animation;

    public DockBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.inflater = LayoutInflater.from(context);

        // Inflated with this view as the root, so the layout's buttons become children of the bar
        // and the lookups below find them.
        this.inflater.inflate(R.layout.dockbar, this);

        this.searchButton = (ImageView) findViewById(R.id.home_search);
        this.searchButton.setOnClickListener(this);
        this.navigationButton = (ImageView) findViewById(R.id.home_navigation);
        this.navigationButton.setOnClickListener(this);

        this.marketButton = (ImageView) findViewById(R.id.home_market);
        this.marketButton.setOnClickListener(this);

        this.multiwindowButton = (ImageView) findViewById(R.id.home_multiwindow);
        this.multiwindowButton.setOnClickListener(this);
    }

    public final void setIconIndex(int index) {
        if (this.multiwindowButton != null) {
            // Only 0 to 9 pick a numbered image and -1 restores the default; any other value
            // leaves the icon unchanged.
            if (index >= 0 && index <= 9) {
                try {
                    this.multiwindowButton.setImageResource(this.iconIds[index]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (index == -1) {
                // 默认
                this.multiwindowButton.setImageResource(R.drawable.ic_home_multiwindow);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks made while the previous button animation runs are ignored entirely.
        if (!busy) {
            busy = true;
            int param = view.getId();
            WindowManager2 helper = EngineManager.getInstance().getUiHelper();
            switch (param) {
                case R.id.home_search:
                    EngineManager.getInstance().getSessionState().recordClick(0);
                    // Search first tries to launch the default preinstalled extension, and it
                    // loads the search page only when that call returns false.
                    if (!QbeCore.getInstance().launchQbe(PreInstalledQbeRegistry.DEFAULT_QBE.getLaunchTarget()))
                        helper.loadUrl("http://search.example/?g_ut=3&type=web&biz=newHome", null);

                    break;

                case R.id.home_navigation:
                    EngineManager.getInstance().getSessionState().recordClick(1);
                    helper.loadUrl(FileUtils2.getStartPageUrl(), null);
                    break;

                case R.id.home_market:
                    EngineManager.getInstance().getSessionState().recordClick(2);
                    helper.loadUrl("http://apps.example/", null);
                    break;
                case R.id.home_multiwindow:
                    LogUtil.flush();
                    EngineManager.getInstance().getSessionState().recordClick(3);
                    // With no frames open, the tips dialog registered as window 8 is shown if it
                    // exists; otherwise back action code 5 is handled.
                    if (helper.getFrameCount() == 0) {
                        MultiTipsDialog tipsDialog = (MultiTipsDialog) EngineManager.getInstance().getUiHelper().getWindow(8);
                        if (tipsDialog != null)
                            tipsDialog.showTips(false);
                    } else
                        EngineManager.getInstance().getUiHelper().handleBackAction(5);
                    break;

            }// end switch

            // Every dock button's background must be an AnimationDrawable for this cast.
            this.animation = (AnimationDrawable) view.getBackground();
            // Passing restart as true rewinds the animation to its first frame before start.
            this.animation.setVisible(true, true);
            this.animation.start();
            // The thread clears busy once the animation reaches frame 5, which re-enables clicks.
            new DockResetThread(this).start();

        }
    }

    public final boolean isBusy() {
        return busy;
    }
}
