/*
 * An Android dialog that drops its title bar and sizes itself to the shorter screen side minus 40
 * pixels. It handles keys itself: back cancels only when cancelable, search is swallowed, and menu
 * dismisses unless disableDismissOnMenu was called. While consumeDpad is true, every key except
 * the four directions and Enter is swallowed on key down, long press and key up. A static list
 * records each instance between onStart and onStop.
 */
package com.tencent.qube.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.smtt.R;

import java.util.Vector;

/**
 * 消息框对话框
 *
 */
public final class QubeAlertDialog extends Dialog {
    /** 是否能取消 */
    private boolean cancelable = true;
    /** 是否菜单消失 */
    private boolean dismissOnMenu = true;
    /** 窗口焦点改变时的动作 */
    private MarkerInterface listener;
    /** 是否消耗dpad */
    private boolean consumeDpad = false;
    /** 保存当前展示的QubeAlertDialog */
    private static Vector<QubeAlertDialog> openDialogs = new Vector<QubeAlertDialog>();
    /** 展示计数 */
    private int showCount = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public QubeAlertDialog(final Context context) {
        super(context, R.style.MttAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An OutOfMemoryError while inflating the layout is printed and swallowed, which leaves
        // the dialog without its content view.
        try {
            setContentView(R.layout.alertdialog);
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
    * 菜单键不再关闭对话框
    */
    public void disableDismissOnMenu() {
        dismissOnMenu = false;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean r;
        // Direction keys and Enter fall through to normal handling; any other key returns true
        // here with no further processing.
        if (consumeDpad) {
            boolean vb;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_ENTER:
                    vb = false;
                    break;
                default:
                    vb = true;
                    break;
            }

            if (vb) {
                return true;
            }
        }
        // Only the first press, with repeat count 0, acts, so holding back does not cancel
        // repeatedly; back is consumed even when the dialog is not cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (cancelable) {
                cancel();
            }
            r = true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
            r = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu is consumed on every press, repeats included, whether or not it dismisses the
            // dialog.
            r = true;
            if (dismissOnMenu) {
                dismiss();
            }
        } else {
            r = false;
        }

        return r;
    }

    @Override
    public final boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
        boolean r;
        if (consumeDpad) {
            boolean vb;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_ENTER:
                    vb = false;
                    break;
                default:
                    vb = true;
                    break;
            }

            if (vb) {
                return true;
            }
        }
        r = super.onKeyLongPress(keyCode, event);
        return r;
    }

    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean r;
        if (consumeDpad) {
            boolean vb;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_ENTER:
                    vb = false;
                    break;
                default:
                    vb = true;
                    break;
            }

            if (vb) {
                return true;
            }
        }
        r = super.onKeyUp(keyCode, event);
        return r;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // 按屏幕较短边设置对话框宽度
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final int w = display.getWidth();
        final int h = display.getHeight();
        // A 480×800 display gives a width of 440 pixels, and the height wraps the content.
        getWindow().setLayout(Math.min(w, h) - 40,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 保存当前展示的QubeAlertDialog
        ++showCount;
        // The list is static and shared by all instances, so each shown dialog stays referenced
        // there until onStop removes it.
        openDialogs.add(this);
    }

    @Override
    protected final void onStop() {
        // 移除当前展示的QubeAlertDialog
        --showCount;
        openDialogs.remove(this);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        if (listener != null) {
            final MarkerInterface lis = listener;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void setCancelable(final boolean cancelable) {
        // Overrides Dialog's own setter and only stores the flag, which onKeyDown checks before
        // cancelling on back.
        this.cancelable = cancelable;
    }
}
