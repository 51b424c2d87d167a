/*
 * Runs the voice dialog's state machine on the looper of the thread that built it, so engine
 * events forwarded by onRecordEvent and onResult are handled there. A recording-begin event arms a
 * 30 s recording timeout. If the dialog is still recording when that timeout fires, the handler
 * asks the engine to stop and recognize and posts a recognizing-begin message, which arms a 10 s
 * recognizing timeout. A final result, a cancel or an error code clears both timeouts, then either
 * finishes recognition or switches the dialog's layout. dialog.messageHandler is this same
 * instance.
 */
package com.tencent.qube.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class VoiceDialogHandler extends Handler {

    final VoiceRecognitionDialog dialog;

    VoiceDialogHandler(final VoiceRecognitionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch(msg.what) {
        // Ignored unless the dialog is still recording, so a timeout that races a state change
        // does nothing.
        case VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT:
            // 录音超时, 停止录音并开始识别
            if (dialog.state == VoiceRecognitionDialog.STATE_RECORDING) {
                // audioEngine is null once finishRecognition or onStop has destroyed it, hence the
                // check.
                if (dialog.audioEngine != null) {
                    dialog.audioEngine.stopAndRecognize();
                }
                final Message m = Message.obtain();
                m.what = VoiceRecognitionDialog.MSG_RECOGNIZING_BEGIN;
                dialog.messageHandler.sendMessage(m);
            }
            break;
        // Example: recognizing begins and no final result arrives within 10000 ms, so the engine
        // is cancelled and MSG_RECOGNIZING_CANCEL leads to STATE_RECOGNIZE_ERROR.
        case VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT:
            // 识别超时
            if (dialog.state == VoiceRecognitionDialog.STATE_RECOGNIZING) {
                if (dialog.audioEngine != null) {
                    dialog.audioEngine.stopAndCancel();
                }
                if (dialog.messageHandler != null
                        && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT)) {
                    dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT);
                }
                if (dialog.messageHandler != null
                        && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT)) {
                    dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT);
                }
                final Message m3 = Message.obtain();
                m3.what = VoiceRecognitionDialog.MSG_RECOGNIZING_CANCEL;
                dialog.messageHandler.sendMessage(m3);
            }
            break;
        case VoiceRecognitionDialog.MSG_RECOGNIZING_RESULT:
            final Bundle data = msg.getData();
            // Only a result with bFinal true ends recognition; finishRecognition(false) then hands
            // the results stored by onResult to the caller's callback.
            final boolean isFinal = data.getBoolean("bFinal");
            if (isFinal) {
                if (dialog.messageHandler != null
                        && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT)) {
                    dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT);
                }
                if (dialog.messageHandler != null
                        && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT)) {
                    dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT);
                }
                dialog.finishRecognition(false);
            } else {
                final String resultString = data.getString("result");
                if (dialog.resultCallback != null) {
                    RecognitionCallback dlg = dialog.resultCallback;
                }
            }
            break;
        // Removing first keeps a single timeout, so a repeated begin event restarts the 30 s
        // window instead of adding a second one.
        case VoiceRecognitionDialog.MSG_RECORDING_BEGIN:
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT);
            }
            final Message m = Message.obtain();
            m.what = VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT;
            dialog.messageHandler.sendMessageDelayed(m, 30000);
            break;
        case VoiceRecognitionDialog.MSG_RECOGNIZING_BEGIN:
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT);
            }
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT);
            }
            final Message m2 = Message.obtain();
            m2.what = VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT;
            dialog.messageHandler.sendMessageDelayed(m2, 10000);
            // setState re-inflates the record layout and starts the 10 s progress rotation, which
            // lines up with the timeout just armed.
            dialog.setState(VoiceRecognitionDialog.STATE_RECOGNIZING);
            break;
        // Both codes come straight from the engine through onRecordEvent and lead to the no-result
        // hint, whose retry button restarts recording.
        case 260:
        case 263:
            // 没有识别到语音
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT);
            }
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT);
            }
            dialog.setState(VoiceRecognitionDialog.STATE_NORESULT);
            break;
        // Reached from the recognizing timeout above; the hint layout lets the user retry or
        // cancel.
        case VoiceRecognitionDialog.MSG_RECOGNIZING_CANCEL:
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT);
            }
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT);
            }
            dialog.setState(VoiceRecognitionDialog.STATE_RECOGNIZE_ERROR);
            break;
        // State becomes STATE_NETERROR, so the error layout's setting button opens the APN
        // settings rather than the wireless settings.
        case 265:
        case 266:
            // 网络错误
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECORDING_TIMEOUT);
            }
            if (dialog.messageHandler != null
                    && dialog.messageHandler.hasMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT)) {
                dialog.messageHandler.removeMessages(VoiceRecognitionDialog.MSG_RECOGNIZING_TIMEOUT);
            }
            dialog.setState(VoiceRecognitionDialog.STATE_NETERROR);
            break;
        // Any other engine code is ignored, and the current layout and timeouts stay as they are.
        default:
            break;
        }
    }
}
