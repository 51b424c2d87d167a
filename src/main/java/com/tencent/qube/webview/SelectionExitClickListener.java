package com.tencent.qube.webview;

import android.view.View;

/**
 * Runs the selection menu action for the clicked view, then leaves selection mode.
 */
final class SelectionExitClickListener implements View.OnClickListener {
    final QubeWebView webView;

    SelectionExitClickListener(QubeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View view) {
        // The menu action runs before selection mode ends, so the selection is still active while
        // it runs.
        QubeWebView.onSelectMenuClick(this.webView, view);
        this.webView.leaveSelectionMode();
    }
}
