// Stand-in for the native speech front end libtmfe30 (cn.thinkit.libtmfe.test.JNI, which AudioEngine
// drives; the library itself is not available here). Plain Java: an energy-based voice activity
// detector over 10 ms frames of the 8 kHz 16-bit mono input, which hands the recorded PCM on
// unchanged (little-endian bytes) through mfeGetCallbackData. AudioEngine's
// System.loadLibrary("tmfe30") then fails and is caught there; nothing here is native.
package cn.thinkit.libtmfe.test;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class JNI {

	/** mfeDetect: the low 4 bits are the state; this stand-in sets none of the upper noise bits. */
	private static final int STATE_SILENCE = 0;
	private static final int STATE_SPEECH = 1;
	private static final int STATE_END = 2;
	private static final int STATE_ABORT = 3;

	/**
	 * mfeSetParam keys as this stand-in reads them (AudioEngine's values in brackets):
	 * 3 = trailing silence that ends the speech, in 20 ms steps [30 for search, 10 for input];
	 * 5 = longest wait for speech to begin, in 100 ms steps [60], after which it aborts;
	 * 9 = how far a frame must rise above the noise floor to count as speech, in 0.1 dB [120];
	 * 10 = engine type, 0 search or 1 input [kept, no effect on detection].
	 */
	private static final int PARAM_END_SILENCE = 3;
	private static final int PARAM_WAIT_SPEECH = 5;
	private static final int PARAM_SPEECH_MARGIN = 9;

	private static final int FRAME_SAMPLES = 80;	// 10 ms at 8 kHz
	private static final int ONSET_FRAMES = 5;		// 50 ms of loud frames start the speech
	private static final double MIN_SPEECH_DB = 40;	// a frame quieter than this is never speech

	private final HashMap<Integer, Integer> mParams = new HashMap<Integer, Integer>();
	private final ByteArrayOutputStream mCallbackData = new ByteArrayOutputStream();
	private short[] mFrame = new short[FRAME_SAMPLES];
	private int mFrameFill;
	private int mFrames;
	private int mLoudRun;
	private int mQuietRun;
	private double mNoiseFloor = -1;
	private int mState = STATE_SILENCE;

	public JNI() {
		mParams.put(PARAM_END_SILENCE, 30);
		mParams.put(PARAM_WAIT_SPEECH, 60);
		mParams.put(PARAM_SPEECH_MARGIN, 120);
	}

	/** The native front end can flag noise in mfeDetect's upper bits; this stand-in has no noise classes. */
	public void mfeEnableNoiseDetection(boolean enable) {
	}

	/** The stand-in writes no log. */
	public int mfeSetLogLevel(int level) {
		return 0;
	}

	public int mfeSetParam(int key, int value) {
		mParams.put(key, value);
		return 0;
	}

	public int mfeInit() {
		return 0;
	}

	public int mfeOpen() {
		return 0;
	}

	/** Starts a new utterance: the detector and the pending data begin afresh. */
	public int mfeStart() {
		mCallbackData.reset();
		mFrameFill = 0;
		mFrames = 0;
		mLoudRun = 0;
		mQuietRun = 0;
		mNoiseFloor = -1;
		mState = STATE_SILENCE;
		return 0;
	}

	/** Takes len samples; they are handed on as PCM and cut into frames for mfeDetect. */
	public int mfeSendData(short[] data, int len) {
		for (int i = 0; i < len; i++) {
			mCallbackData.write(data[i] & 0xff);
			mCallbackData.write((data[i] >> 8) & 0xff);
			mFrame[mFrameFill++] = data[i];
			if (mFrameFill == FRAME_SAMPLES) {
				mFrameFill = 0;
				detectFrame();
			}
		}
		return 0;
	}

	public int mfeDetect() {
		return mState;
	}

	/** Copies up to size bytes of the PCM not yet handed on into buffer; returns the count. */
	public int mfeGetCallbackData(byte[] buffer, int size) {
		byte[] pending = mCallbackData.toByteArray();
		int count = Math.min(size, pending.length);
		System.arraycopy(pending, 0, buffer, 0, count);
		mCallbackData.reset();
		mCallbackData.write(pending, count, pending.length - count);
		return count;
	}

	public int mfeStop() {
		mFrameFill = 0;
		return 0;
	}

	public int mfeClose() {
		mCallbackData.reset();
		return 0;
	}

	/** Nothing native to free. */
	public int mfeExit() {
		return 0;
	}

	/**
	 * One 10 ms frame: its energy in dB against a noise floor that follows the quiet frames. Speech
	 * begins after ONSET_FRAMES loud frames in a row and ends after the trailing silence of key 3;
	 * with no speech within the wait of key 5 the detector aborts. End and abort are final.
	 */
	private void detectFrame() {
		if (mState >= STATE_END) {
			return;
		}
		double sum = 0;
		for (int i = 0; i < FRAME_SAMPLES; i++) {
			sum += (double) mFrame[i] * mFrame[i];
		}
		double db = 10 * Math.log10(sum / FRAME_SAMPLES + 1);
		if (mNoiseFloor < 0) {
			mNoiseFloor = db;
		}
		boolean loud = db >= MIN_SPEECH_DB && db > mNoiseFloor + mParams.get(PARAM_SPEECH_MARGIN) / 10.0;
		mFrames++;
		if (mState == STATE_SILENCE) {
			if (loud) {
				if (++mLoudRun >= ONSET_FRAMES) {
					mState = STATE_SPEECH;
					mQuietRun = 0;
				}
			} else {
				mLoudRun = 0;
				// the floor drops at once to a quieter frame and rises slowly with louder noise
				mNoiseFloor = db < mNoiseFloor ? db : mNoiseFloor + (db - mNoiseFloor) * 0.05;
				if (mFrames >= mParams.get(PARAM_WAIT_SPEECH) * 10) {
					mState = STATE_ABORT;
				}
			}
		} else if (loud) {
			mQuietRun = 0;
		} else if (++mQuietRun >= mParams.get(PARAM_END_SILENCE) * 2) {
			mState = STATE_END;
		}
	}
}
