/*
 * Turns the top recognition result into a search. The first result's text is URL-encoded, appended
 * to the search URL and loaded by the UI helper, and the dialog is then dismissed in every case.
 */
package com.tencent.qube.audio;

import com.evsaro.audio.RecordResult;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.StringUtils2;

import java.net.URLEncoder;
import java.util.Vector;

final class DialogResultCallback implements RecognitionCallback {
    final VoiceRecognitionDialog dialog;

    DialogResultCallback(final VoiceRecognitionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRecognized(final Vector results) {
        if (results != null && results.size() > 0) {
            String resultString = ((RecordResult)results.get(0)).resString;
            VoiceRecognitionDialog voiceRecognizeAlert = dialog;
            String _ret = resultString;
            if (!StringUtils2.isEmpty(resultString)) {
                try {
                    resultString = URLEncoder.encode(resultString, "UTF-8");
                    _ret = resultString;
                    _ret = resultString.replace("%C2%A0", "%20");
                } catch (Exception e) {
                    String str = "can't encode URL,error:" + e.getLocalizedMessage();
                    LogUtil.flush();
                }
                final String sLightSearchHomepage = EngineManager.getInstance().getUpdateManager().getSearchUrl();
                EngineManager.getInstance().getUiHelper().loadUrl((new StringBuilder()).append(sLightSearchHomepage).append(_ret).toString(), null);
            }
        } else {
            LogUtil.flush();
        }
        dialog.dismiss();
    }
}
