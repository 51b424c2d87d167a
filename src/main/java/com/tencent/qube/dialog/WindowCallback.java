/*
 * Frame event callbacks for show, hide, visibility, night mode and refresh.
 */
package com.tencent.qube.dialog;

public interface WindowCallback {

    void onShow();
    
    void onVisibilityChanged(boolean visible);
    
    void onHide();
    
    void onNightModeChanged(boolean isNight);
    
    void onRefresh();
}
