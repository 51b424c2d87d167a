/*
 * Handler that hides the title bar's progress highlight view when it receives message 0 and
 * ignores every other message.
 */
package com.tencent.qube.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 隐藏进度条加载完毕场景控制类
 */
final class HideViewHandler extends Handler {
    /* 父类对象 */
    final QubeBrowserTitlebarMenuContainer titlebar;
    
    /**
     * 构造函数
     * 
     * @param titlebar QubeBrowserTitlebarMenuContainer对象
     */
    HideViewHandler(QubeBrowserTitlebarMenuContainer titlebar) {
        // The default Handler constructor binds this handler to the looper of the thread that
        // creates it.
        this.titlebar = titlebar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                titlebar.progressHighLightView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    
    
}
