/*
 * Hooks that dialogs call on their manager: schedule the loading reset, suspend, and resume.
 */
package com.tencent.qube.dialog;

public interface WindowStateListener {

    void scheduleReset();
    
    void suspend();
    
    void resume();
}
