/*
 * Sets up a dialog base that sizes its window to the whole default display with no dimming, and
 * wraps every content view inside a freshly inflated night_mask group. Each time the dialog
 * starts, it shows or hides that mask based on an engine setting. Callers can attach key/value
 * arguments through putArg, which creates a DialogArgs map the first time it is used. Subclasses
 * supply a dialog type code.
 */
package com.tencent.qube.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.QubeNightMaskView;
import com.tencent.smtt.R;

public abstract class BaseDialog extends Dialog {

	/**
	 * Null until setCallback is called, and each call replaces the previous listener.
	 */
	protected WindowStateListener callback = null;
	public final void setCallback(WindowStateListener listener) {
		callback = listener;
	}
	public BaseDialog(Context context) {
		super(context);
		// The window is sized in the constructor, before any content is set.
		adjustWindow();
	}
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		adjustWindow();
	}
	
	/**
	 * Stays null until the first putArg call, so subclasses treat null as "opened without
	 * arguments".
	 */
	protected DialogArgs args;
	public final void putArg(String key, Object value) {
		if (args == null) {
			args = new DialogArgs(this);
		}
		args.put(key, value);
	}
	
	private void adjustWindow() {
		Window window = getWindow();
		// A dim amount of 0 leaves whatever is behind the dialog undarkened, and
		// FLAG_LAYOUT_IN_SCREEN lets the window cover the full screen.
		window.getAttributes().dimAmount = 0.0F;
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		Display isPortrait = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The size is read from the display at call time, so refreshWindow picks up a display size
		// that changed since construction.
		window.setLayout(isPortrait.getWidth(), isPortrait.getHeight());
	}
	
	public final void refreshWindow() {
		adjustWindow();
	}
	
	public final void clearArgs() {
		// Does nothing when no argument was ever put.
		if (args != null) {
			args.clear();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The setting is read again on every start; true hides the mask view.
		setNightMask(EngineManager.getInstance().getSettings().isLightOpened());
	}
	
	public abstract int getDialogType();
	
	public final void setNightMask(boolean mask) {
		// The view is only found when content went through the setContentView or addContentView
		// overrides below; otherwise nothing happens.
		View view = findViewById(R.id.night_mask);
		if (view != null) {
		    view.setVisibility(mask ? View.GONE : View.VISIBLE);
		    ((QubeNightMaskView) view).resetMask();
		    // Bringing the mask to the front keeps it above sibling views added after it.
		    view.bringToFront();
		}
	}
	
	
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating here and delegating to setContentView(View) means layouts given by resource id
		// are wrapped in the mask as well.
		setContentView(inflater.inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View view) {
		// Each call inflates a new mask group, so the night_mask layout root must be a ViewGroup
		// or this cast fails.
		ViewGroup mask = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.night_mask, null);
		mask.addView(view);
		super.setContentView(mask);
	}
	
	@Override
	public void addContentView (View view, ViewGroup.LayoutParams params) {
		ViewGroup mask = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.night_mask, null);
		// The same params object is used for the inner view and for the wrapper.
		mask.addView(view, params);
		super.addContentView(mask, params);
	}
}
