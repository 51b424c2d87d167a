/*
 * Dismisses the dialog it is attached to when the menu key is pressed and consumes that key; every
 * other key is left unhandled.
 */
package com.tencent.qube.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 系统菜单按键选择监听器
 *
 */
final class MenuKeyListener implements DialogInterface.OnKeyListener {
    /**
     * 按键
     */
    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
