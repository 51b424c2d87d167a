/*
 * Shows a voice-search dialog that records speech, has an engine recognize it and hands the text
 * to a callback. onStart picks the server URL and creates the engine. It then shows the recording
 * layout, or the offline error layout when no network is available. Engine callbacks arrive
 * through the AudioStatusListener methods and become messages for VoiceDialogHandler, which runs
 * the timeouts and calls setState to re-inflate one of three layouts. finishRecognition delivers
 * the results to the "callback" ValueCallback in args if there is one, otherwise to
 * DialogResultCallback, and then destroys the engine; onStop calls it when nothing else has.
 */
package com.tencent.qube.audio;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaro.audio.AudioEngine;
import com.evsaro.audio.RecordResult;
import com.evsaro.utils.StringUtils;
import com.evsaro.utils.Telephony;
import com.tencent.qube.dialog.BaseDialog;
import com.tencent.smtt.R;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

public final class VoiceRecognitionDialog extends BaseDialog implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener, View.OnClickListener,
        com.evsaro.audio.AudioEngine.AudioStatusListener {

    /**
     * Values for state; setState maps each one to a layout and a message text.
     */
    public static final int STATE_RECORDING = 0;
    public static final int STATE_NORESULT = 1;
    public static final int STATE_RECOGNIZING = 2;
    public static final int STATE_NETERROR = 3;
    public static final int STATE_RECOGNIZE_ERROR = 4;
    public static final int STATE_ERROR = 5;

    // 对话框布局
    private static final int LAYOUT_RECORD = 1;
    private static final int LAYOUT_HINT = 2;
    private static final int LAYOUT_ERROR = 3;

    // 内部定时消息
    public static final int MSG_RECORDING_TIMEOUT = 10;
    public static final int MSG_RECOGNIZING_TIMEOUT = 11;
    /**
     * Carries onResult's Bundle with "result" and "bFinal". It must differ from every engine code,
     * because both kinds share the handler's what field.
     */
    public static final int MSG_RECOGNIZING_RESULT = 12;

    // 录音引擎事件
    public static final int MSG_RECORDING_BEGIN = 258;
    /**
     * Sent by the engine and also posted by the recording timeout in VoiceDialogHandler; either
     * way it arms the 10 s recognizing timeout.
     */
    public static final int MSG_RECOGNIZING_BEGIN = 259;
    public static final int MSG_RECOGNIZING_CANCEL = 264;

    private static final String sURL = "http://voice.example:8080/client";

    private TextView statusText;
    private TextView hintText;

    private Button cancelButton;
    private Button retryButton;
    private Button bottomCancelButton;

    private Button settingButton;

    private ImageView progressBar;
    private ImageView audioIcon;
    private AudioView audioView;

    /**
     * The latest copy made by onResult. It is replaced on each call and nulled on the cancel
     * paths, so finishRecognition then passes null.
     */
    private Vector results;
    /**
     * Set by finishRecognition and reset in onStart; onStop uses it to decide whether results
     * still need delivering.
     */
    private boolean finished;

    /**
     * Created in onStart and destroyed and nulled by finishRecognition or onStop, so every use
     * outside onStart checks for null.
     */
    AudioEngine audioEngine;

    private final RecognitionCallback resultCallbackImpl = new DialogResultCallback(this);

    /**
     * Engine callbacks post here, so state changes run on the thread that constructed the dialog.
     */
    Handler messageHandler = new VoiceDialogHandler(this);

    int state;

    /**
     * Points to resultCallbackImpl from the constructor; finishRecognition uses it only when args
     * holds no ValueCallback.
     */
    RecognitionCallback resultCallback;

    public VoiceRecognitionDialog(final Context context, final byte b) {
        this(context);
    }

    private VoiceRecognitionDialog(final Context context) {
        super(context, R.style.VoiceDialog);
        resultCallback = resultCallbackImpl;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnCancelListener(this);
        setOnKeyListener(this);
    }

    private void showLayout(final int layoutType) {
        View layout = null;
        final LayoutInflater factory = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh view tree, so the widget fields always refer to the layout
        // shown last. audioView stays null after the hint or error layouts.
        if (layoutType == LAYOUT_RECORD) {
            if (audioView != null) {
                audioView = null;
            }
            layout = factory.inflate(R.layout.audio_record_popup, null, false);
            progressBar = (ImageView)layout.findViewById(R.id.record_progressbar);
            progressBar.setVisibility(View.INVISIBLE);
            audioIcon = (ImageView)layout.findViewById(R.id.record_audio);
            audioIcon.setVisibility(View.INVISIBLE);
            statusText = (TextView)layout.findViewById(R.id.record_status);
            audioView = (AudioView)layout.findViewById(R.id.record_bg);
            cancelButton = (Button)layout.findViewById(R.id.records_cancel);
            cancelButton.setOnClickListener(this);
        } else if (layoutType == LAYOUT_HINT) {
            if (audioView != null) {
                audioView = null;
            }
            layout = factory.inflate(R.layout.audio_record_hint, null, false);
            hintText = (TextView)layout.findViewById(R.id.record_hint);
            retryButton = (Button)layout.findViewById(R.id.record_hint_retry);
            retryButton.setOnClickListener(this);
            bottomCancelButton = (Button)layout.findViewById(R.id.record_hint_cancel);
            bottomCancelButton.setOnClickListener(this);
        } else if (layoutType == LAYOUT_ERROR) {
            if (audioView != null) {
                audioView = null;
            }
            layout = factory.inflate(R.layout.audio_record_error, null, false);
            hintText = (TextView)layout.findViewById(R.id.record_error);
            settingButton = (Button)layout.findViewById(R.id.record_error_setting);
            settingButton.setOnClickListener(this);
            bottomCancelButton = (Button)layout.findViewById(R.id.record_error_cancel);
            bottomCancelButton.setOnClickListener(this);
        }
        this.setContentView(layout);
    }

    void finishRecognition(final boolean cancel) {
        finished = true;
        int size = 0;
        if (results != null) {
            size = results.size();
        }
        ValueCallback valueCallback = null;
        // The "callback" entry in args, when present, takes priority over resultCallback.
        if (args != null) {
            valueCallback = (ValueCallback) args.get("callback");
        }
        if (valueCallback != null) { // 将结果返回给回调参数
            // A cancelled or empty run sends nothing to the ValueCallback, but the dialog is still
            // dismissed.
            if (cancel || results == null) {
                valueCallback = null;
            } else {
                valueCallback.onReceiveValue(results);
            }
            dismiss();
        } else {
            // DialogResultCallback dismisses the dialog itself, even for null results.
            if (resultCallback != null) {
                resultCallback.onRecognized(results);
            }
        }
        // Cleanup runs on every path, so a second call finds no engine and no pending timeouts.
        results = null;
        if (audioEngine != null) {
            audioEngine.destroy();
            audioEngine = null;
        }
        if (messageHandler != null && messageHandler.hasMessages(MSG_RECORDING_TIMEOUT)) {
            messageHandler.removeMessages(MSG_RECORDING_TIMEOUT);
        }
        if (messageHandler != null && messageHandler.hasMessages(MSG_RECOGNIZING_TIMEOUT)) {
            messageHandler.removeMessages(MSG_RECOGNIZING_TIMEOUT);
        }
    }

    /**
     * Records the state before re-inflating, so VoiceDialogHandler's state checks see the new
     * value.
     */
    void setState(final int action) {
        state = action;
        switch (action) {
        case STATE_RECORDING:
            showLayout(LAYOUT_RECORD);
            // start() keeps the animation on frame 0 until onNewWaveData calls audioView.stop();
            // after that the frames cycle.
            audioView.start();
            audioView.setVisibility(View.VISIBLE);
            break;
        case STATE_RECOGNIZING:
            showLayout(LAYOUT_RECORD);
            audioView.setVisibility(View.INVISIBLE);
            statusText.setText(R.string.recognize_message);
            progressBar.setVisibility(View.VISIBLE);
            audioIcon.setVisibility(View.VISIBLE);
            AnimationSet animation = new AnimationSet(true);
            // Two full turns about the bar's centre over 10000 ms, the same length as the
            // recognizing timeout armed in VoiceDialogHandler.
            RotateAnimation progressBarAnim = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            progressBarAnim.setDuration(10000);  // 10s
            animation.addAnimation(progressBarAnim);
            progressBar.startAnimation(animation);
            break;
        case STATE_RECOGNIZE_ERROR:
            showLayout(LAYOUT_HINT);
            hintText.setText(R.string.recognize_error);
            break;
        case STATE_NETERROR:
            showLayout(LAYOUT_ERROR);
            hintText.setText(R.string.net_error);
            break;
        case STATE_ERROR:
            showLayout(LAYOUT_ERROR);
            hintText.setText(R.string.net_offline);
            break;
        case STATE_NORESULT:
            showLayout(LAYOUT_HINT);
            hintText.setText(R.string.no_vedin_input);
            break;
        }
    }

    @Override
    public final int getDialogType() {
        return 6;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // The cancel message runs after dismiss, whose onStop may have finished the engine already.
        if (audioEngine != null) {
            audioEngine.stopAndCancel();
        }
        if (messageHandler != null && messageHandler.hasMessages(MSG_RECORDING_TIMEOUT)) {
            messageHandler.removeMessages(MSG_RECORDING_TIMEOUT);
        }
        if (messageHandler != null && messageHandler.hasMessages(MSG_RECOGNIZING_TIMEOUT)) {
            messageHandler.removeMessages(MSG_RECOGNIZING_TIMEOUT);
        }
    }

    @Override
    public final void onClick(final View view) {
        // Both cancel buttons discard results and finish with cancel set, so a ValueCallback
        // receives nothing.
        if (view == cancelButton) {
            results = null;
            finishRecognition(true);
            return;
        } else if (view == retryButton) {
            // setState comes first, so the record layout and its AudioView exist before the engine
            // restarts. The 30 s timeout is armed again by the next recording-begin event.
            setState(STATE_RECORDING);
            results = null;
            if (audioEngine != null) {
                audioEngine.stopAndCancel();
                audioEngine.start();
            }
            if (messageHandler != null && messageHandler.hasMessages(MSG_RECORDING_TIMEOUT)) {
                messageHandler.removeMessages(MSG_RECORDING_TIMEOUT);
            }
            if (messageHandler != null && messageHandler.hasMessages(MSG_RECOGNIZING_TIMEOUT)) {
                messageHandler.removeMessages(MSG_RECOGNIZING_TIMEOUT);
            }
            return;
        } else if (view == bottomCancelButton) {
            results = null;
            finishRecognition(true);
            return;
        } else if (view == settingButton) {
            // Finishing first delivers any results and destroys the engine before the settings
            // screen opens. STATE_ERROR is the offline case set by onStart.
            finishRecognition(false);
            if (state == STATE_ERROR) {
                Telephony.startWirelessSetting(getContext());
            } else if (state == STATE_NETERROR) {
                Telephony.startAPNSetting(getContext());
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The key action is not checked, so both the press and the release of back run the back
     * branch. Returning false lets the dialog's own back handling go on; every other key returns
     * true and is consumed.
     */
    @Override
    public final boolean onKey(final DialogInterface dialog, int key, final KeyEvent event) {
        // 点击返回键
        if (KeyEvent.KEYCODE_BACK == key) {
            if (audioEngine != null) {
                audioEngine.stopAndCancel();
            }
            if (messageHandler != null
                    && messageHandler.hasMessages(MSG_RECORDING_TIMEOUT)) {
                messageHandler.removeMessages(MSG_RECORDING_TIMEOUT);
            }
            if (messageHandler != null
                    && messageHandler.hasMessages(MSG_RECOGNIZING_TIMEOUT)) {
                messageHandler.removeMessages(MSG_RECOGNIZING_TIMEOUT);
            }
            results = null;
            finishRecognition(true);
            return false;
        }
        return true;
    }

    @Override
    public final void onNewWaveData(final int dbLevel, final short[] aaudiodata, final int dataSize) {
    	// audioView is null after a hint or error layout. stop() sets the flag that lets AudioView
    	// cycle its frames, so the animation moves only once sound data arrives.
    	if (audioView != null) {
            audioView.stop();
        }
    }

    @Override
    public final void onRecordEvent(final int what) {
        // Engine codes are passed on unchanged as the message's what, so VoiceDialogHandler's
        // cases must match the engine's values.
        final Message m = Message.obtain();
        m.what = what;
        messageHandler.sendMessage(m);
    }

    @Override
    public final void onResult(final Vector results, final boolean isFinal) {
        // Results are copied rather than kept: each entry keeps its confidence, and its text is
        // trimmed and passed through StringUtils.toDBCS.
        if (this.results == null) {
            this.results = new Vector();
        } else {
            this.results.clear();
        }

        if (results != null && results.size() > 0) {
            final int size = results.size();
            for (int index = 0; index < size; ++index) {
                final RecordResult recordResult = new RecordResult();
                recordResult.confidence = ((RecordResult)results.get(index)).confidence;
                recordResult.resString = StringUtils.toDBCS(((RecordResult)results.get(index)).resString.trim());
                this.results.add(recordResult);
            }
        }
        final Message m = messageHandler.obtainMessage(MSG_RECOGNIZING_RESULT);
        final Bundle data = new Bundle();
        // An empty result list posts no "result" string, but "bFinal" is always set.
        if (this.results.size() > 0) {
            data.putString("result", ((RecordResult)this.results.get(0)).resString);
        }
        if (isFinal) {
            data.putBoolean("bFinal", true);
        } else {
            data.putBoolean("bFinal", false);
        }
        m.setData(data);
        messageHandler.sendMessage(m);
    }

    /**
     * The voice server: the app's VOICE_SERVER preference, else the VOICE_SERVER line of the
     * config.ini asset, else sURL.
     */
    private String getServerUrl() {
        String url = sURL;
        try {
            final InputStream inputStream = getContext().getAssets().open("config.ini");
            final Properties configuration = new Properties();
            configuration.load(inputStream);
            inputStream.close();
            url = configuration.getProperty("VOICE_SERVER", sURL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while reading the asset, such as a missing file, leaves url at sURL before
        // the preference is consulted.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("VOICE_SERVER", url);
    }

    @Override
    protected final void onStart() {
        // Touching outside the dialog cancels it, which runs onCancel to stop the engine.
        setCanceledOnTouchOutside(true);
        // Offline: the engine is created and configured but not started, and the error layout
        // offers the wireless settings.
        if (!Telephony.isNetworkAvailable(getContext())) {
            audioEngine = AudioEngine.getInstance(getServerUrl(), this);
            audioEngine.setEngineType(0, null);
            audioEngine.setConnectTimeout(10000);
            setState(STATE_ERROR);
        } else {
            setState(STATE_RECORDING);
            audioEngine = AudioEngine.getInstance(getServerUrl(), this);
            audioEngine.setConnectTimeout(10000);
            audioEngine.setEngineType(0, null);
            audioEngine.start();
        }
        finished = false;
        super.onStart();
    }

    @Override
    protected final void onStop() {
        // Leaving without a result: results are dropped first, so finishRecognition passes null
        // onward and DialogResultCallback only dismisses.
        if (!finished) {
            if (results != null) {
                results.clear();
            }
            results = null;
            finishRecognition(false);
        } else {
            // Already finished: only leftover results and the engine are released.
            if (results != null) {
                results.clear();
                results = null;
            }
            if (audioEngine != null) {
                audioEngine.destroy();
                audioEngine = null;
            }
        }
        clearArgs();
    }

}
