/*
 * Key listener for the address input: Enter on key-down hides the soft keyboard and submits the
 * typed address through the title bar.
 */
package com.tencent.qube.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qube.engine.EngineManager;

/**
* Enter键监听者
*/
 final class EnterKeyListener implements OnKeyListener {
    /* 父类对象 */
    final QubeBrowserTitlebarMenuContainer titlebar;

    /**
     * 构造函数
     * 
     * @param titlebar QubeBrowserTitlebarMenuContainer对象
     */EnterKeyListener(QubeBrowserTitlebarMenuContainer titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: {
                // Only key-down is handled and consumed; the matching key-up and every other key
                // return false, so normal handling continues.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imMgr = EngineManager.getInstance().getInputMethodManager();
                    // The keyboard is hidden only while the input method is active, using the
                    // title bar's window token.
                    if(imMgr.isActive()) {
                        imMgr.hideSoftInputFromWindow(titlebar.getWindowToken(), 0);
                    }
                    titlebar.submitAddress();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
