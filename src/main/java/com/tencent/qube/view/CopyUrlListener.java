/*
 * Copies the title bar's current page address to the system clipboard on click and shows a short
 * toast telling whether the copy happened.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

/**
* 标题栏拷贝页面地址功能类
*/
 final class CopyUrlListener implements OnClickListener {

    /* 父类对象 */
    final QubeBrowserTitlebarMenuContainer titlebar;
    /**
     * 构造函数
     * 
     * @param titlebar QubeBrowserTitlebarMenuContainer对象
     */
    CopyUrlListener(QubeBrowserTitlebarMenuContainer titlebar) {
        this.titlebar = titlebar;
    }

    /**
     * Uses the text-only android.text.ClipboardManager, whose API is deprecated, hence the
     * suppression. A null pageUrl leaves the clipboard untouched and shows the failure toast.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) titlebar.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if(titlebar.pageUrl != null) {
            cmb.setText(titlebar.pageUrl);
            // Both toasts use the engine's context rather than the view's context.
            Toast.makeText(EngineManager.getInstance().getContext(), R.string.copy_page_addr_succeed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(EngineManager.getInstance().getContext(), R.string.copy_page_addr_failed, Toast.LENGTH_SHORT).show();
        }
        
    }
    
}
