/*
 * Draws a four-frame bitmap animation centred in the view and advances one frame every 200 ms
 * while the view is attached. The constructor decodes the frames once. AudioViewRedrawHandler
 * posts the ticks that call advanceFrame, and attaching or detaching starts or ends that loop.
 * Until stop() sets animating, onDraw resets the index to 0, so only the first frame is shown.
 */
package com.tencent.qube.audio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qube.cache.BitmapCache;
import com.tencent.smtt.R;

/**
 * 录音特效动画
 */
public class AudioView extends View {

    private static final int FRAME_COUNT = 4;
	private Bitmap[] frames = null;
	private int marginTop;
	private int frameIndex;
	private boolean animating;
	/**
	 * Set and cleared by the window callbacks; advanceFrame reschedules only while it is true, so
	 * a detached view stops ticking after at most one more pending message.
	 */
	private boolean attached;
	// 处理重绘
	private AudioViewRedrawHandler redrawHandler = new AudioViewRedrawHandler(this);

	public AudioView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		loadFrames(context);
	}

	public AudioView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		loadFrames(context);
	}

	/**
	 * 初始化音波扩散frames
	 */
	private void loadFrames(Context context){
	    try {
	        final Resources res = context.getResources();
	        marginTop = context.getResources().getDimensionPixelSize(R.dimen.audio_margin_top);
	        if (frames == null) {
	            frames = new Bitmap[FRAME_COUNT];
	            for (int i = 0; i < frames.length; ++i) {
	                // Adding i to the first id relies on the four drawable ids from
	                // voice_search_dialog_r0 being consecutive integers.
	                frames[i] = BitmapCache.getInstance().decodeResource(res, R.drawable.voice_search_dialog_r0 + i);
	            }
	            // Moves frameIndex from 0 to 1; the redraw loop runs while the view is attached.
	            advanceFrame();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * Cycles frameIndex through 0..3 and queues the next step, so while attached to a window the
	 * view keeps redrawing every 200 ms.
	 */
	final void advanceFrame() {
		++frameIndex;
		if (frameIndex >= frames.length) {
			frameIndex = 0;
		}
		invalidate();
		if (attached) {
			redrawHandler.scheduleRedraw();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		// frames is null when loadFrames threw before creating the array, and the tick loop is
		// then never started.
		if (frames != null) {
			advanceFrame();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
	}

	public final void start() {
		animating = false;
		advanceFrame();
	}

	public final void stop() {
		animating = true;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (!animating) {
			frameIndex = 0;
		}
		// Centres the frame with integer division: a 300 px wide view and a 120 px frame give x =
		// 90. The top offset is the audio_margin_top dimension.
		canvas.drawBitmap(frames[frameIndex], (getWidth() - frames[frameIndex].getWidth()) / 2, marginTop, null);
	}
}
