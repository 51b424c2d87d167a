package com.tencent.qube.engine.download;

import android.view.View;

/**
 * Click handler that asks the owner's updater to run an update check again.
 */
final class ActionClickListener implements View.OnClickListener {

    /**
     * Owner whose updater is asked to check for updates on click.
     */
    final UpdateHandler owner;

    ActionClickListener(UpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // re-check update
        this.owner.owner.checkUpdate();
    }
}
