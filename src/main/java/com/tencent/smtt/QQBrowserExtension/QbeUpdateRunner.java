/*
 * Body of the updater's worker thread. It gives the thread a Looper and builds the Handler that
 * maps each message code to a call on the object in msg.obj, then runs the message loop. The
 * QbeUpdator constructor waits on the class monitor until the handler exists, so messages can be
 * posted as soon as the instance is returned.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class QbeUpdateRunner implements Runnable {
    /**
     * These codes match the literal cases below and the values QbeUpdator passes to obtainMessage.
     */
    private static final int CHECK_UPDATES_ERROR = 2;
    private static final int CHECK_UPDATES_REQUEST = 0;
    private static final int DOWNLOAD_QBE_FAILED = 4;
    private static final int DOWNLOAD_QBE_PROGRESS = 5;
    private static final int DOWNLOAD_QBE_SUCCESS = 3;
    private static final int RECEIVE_UPTATE_RSP = 1;
    final QbeUpdator updator;

    QbeUpdateRunner(QbeUpdator updator) {
        this.updator = updator;
    }

    public void run() {
        Looper.prepare();
        synchronized (QbeUpdator.class) {
            // Created after Looper.prepare, so the no-argument Handler binds to this thread's
            // Looper and handleMessage runs here.
            this.updator.mUpdateHandler = new Handler() {

                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            ((CheckUpdateRequest) msg.obj).startRequst();
                            return;
                        case 1:
                            ((ReceiveUpdateRsp) msg.obj).notifyUpdatesAvailable();
                            return;
                        case 2:
                            ((CheckUpdateError) msg.obj).notifyCheckUpdateError();
                            return;
                        case 3:
                            ((DownloadQbeSuccess) msg.obj).handleDownloadSuccess();
                            return;
                        case 4:
                            ((DownloadQbeFailed) msg.obj).handleDownloadFailed();
                            return;
                        case 5:
                            ((DownloadQbeProgress) msg.obj).handleDownloadProgress();
                            return;
                        default:
                            return;
                    }
                }
            };
            // This wakes the waiting constructor. It cannot come before that wait, since the
            // constructor holds this monitor until wait releases it.
            QbeUpdator.class.notify();
        }
        Looper.loop();
    }
}
