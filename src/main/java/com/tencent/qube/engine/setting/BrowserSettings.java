/*
 * Reads and writes browser preferences in one SharedPreferences file, with most keys taken from
 * string resources at construction and a few written as literals. Some values are memoised in the
 * public cache map. Their getters fill it from the file on a miss, and their setters update it
 * only after commit returns true, then call a UiHelper hook so the frames follow the change.
 * Values without a cache entry are read from the file on every call.
 */
package com.tencent.qube.engine.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

import java.util.HashMap;

public final class BrowserSettings {

	private SharedPreferences prefs;

	private String exitConfirmKey;

	private String incognitoKey;

	private String loadImageKey;

	private String preLoadKey;

	private String savePasswordKey;

	private String userAgentKey;

	private String homeBgKey;

	private String longClickKey;

	private String useQProxyKey;

	private String startPageVersionKey;

	private String homeBgFilenameKey;

	/**
	 * Defaults returned when no value is stored: -1 for the user agent mode, and 0 for the home
	 * background and long click.
	 */
	private int userAgentDefault = -1;

	private int homeBgDefault = 0;

	private int longClickDefault = 0;

	/**
	 * Keys are preference keys, and values are Boolean or Integer, matching the casts in the
	 * getters. A cached value wins over the file, so writes that bypass the cached setters are not
	 * seen until the cache is cleared.
	 */
	public HashMap cache;

	public BrowserSettings() {
		Context appContext = EngineManager.getInstance().getContext();
		// Opened in mode 0, which is Context.MODE_PRIVATE, under a fixed file name.
		prefs = appContext.getSharedPreferences("com.tencent.mtt.engine.k.a",
				0);
		cache = new HashMap();
		this.userAgentKey = appContext.getString(R.string.setting_key_set_ua);
		this.homeBgKey = appContext.getString(R.string.setting_key_home_bg);
		this.longClickKey = appContext
				.getString(R.string.setting_key_longclick);

		this.loadImageKey = appContext
				.getString(R.string.setting_key_load_image);
		this.useQProxyKey = appContext
				.getString(R.string.setting_key_use_qproxy);
		this.preLoadKey = appContext.getString(R.string.setting_key_pre_load);
		this.incognitoKey = appContext
				.getString(R.string.setting_key_incognito_browse);
		this.exitConfirmKey = appContext
				.getString(R.string.setting_key_exit_with_confirm);
		this.savePasswordKey = appContext
				.getString(R.string.setting_key_save_password);
		this.startPageVersionKey = appContext
				.getString(R.string.setting_key_startpage_version);
		this.homeBgFilenameKey = appContext
				.getString(R.string.setting_key_home_bg_filename);
	}

	public final int getLongClick() {
		return prefs.getInt(longClickKey, longClickDefault);
	}

	public final String getHomeBgFilename() {
		return prefs.getString(this.homeBgFilenameKey, "");
	}

	public final void resetAll() {

		// The start page version, the home background file name, the light flag and the first-boot
		// and update flags are not among the removed keys, so they survive a reset.
		boolean isSuccess = this.prefs.edit().remove(this.exitConfirmKey)
				.remove(this.incognitoKey).remove(this.loadImageKey)
				.remove(this.preLoadKey).remove(this.savePasswordKey)
				.remove(this.homeBgKey).remove(this.longClickKey)
				.remove(this.userAgentKey).remove(this.useQProxyKey)
				.remove("key_float_ball_x")
				.remove("key_float_ball_y").commit();
		if (isSuccess) {
			// Clearing the cache makes every cached getter read the file again, and so fall back
			// to its default for the removed keys.
			this.cache.clear();
		}

		// Light is rewritten to true explicitly, and the UI hooks run even if the commit failed;
		// images go back on, the restored default of isLoadImage.
		this.setLightOpened(true);
		EngineManager.getInstance().getUiHelper().setDisplayMode(true);
		EngineManager.getInstance().getUiHelper().releaseFrames();
		EngineManager.getInstance().getUiHelper().setFramesActive(true);
	}

	public final void setLongClick(final int longClick) {
		this.prefs.edit().putInt(longClickKey, longClick).commit();
	}

	public final void setFloatBallPosition(final int floatBallLeft,
			final int floatBallTop) {

		// Two separate commits mean one coordinate can be stored and cached while the other is
		// not.
		boolean isSuccessLeft = this.prefs.edit()
				.putInt("key_float_ball_x", floatBallLeft).commit();
		boolean isSuccessTop = this.prefs.edit()
				.putInt("key_float_ball_y", floatBallTop).commit();
		if (isSuccessLeft) {
			this.cache.put("key_float_ball_x", floatBallLeft);
		}

		if (isSuccessTop) {
			this.cache.put("key_float_ball_y", floatBallTop);
		}

	}

	public final void setHomeBgFilename(final String filename) {
		this.prefs.edit().putString(this.homeBgFilenameKey, filename).commit();
	}

	public final void setLightOpened(final boolean isLight) {

		boolean isSuccess = this.prefs.edit()
				.putBoolean("isLightOpened", isLight).commit();
		if (isSuccess) {
			this.cache.put("isLightOpened", isLight);
		}
	}

	public final boolean isLightOpened() {
		// Defaults to true when nothing is stored; the first read caches the result.
		Boolean isLighOpend = (Boolean) cache.get("isLightOpened");

		if (null == isLighOpend) {

			isLighOpend = this.prefs.getBoolean("isLightOpened",
					true);

			this.cache.put("isLightOpened", isLighOpend);
		}

		return isLighOpend.booleanValue();
	}

	public final int[] getFloatBallPosition() {
		int[] FloatBallPosition = new int[2];

		Integer floatBallPositionXObj = (Integer) this.cache
				.get("key_float_ball_x");
		Integer floatBallPositionYObj = (Integer) this.cache
				.get("key_float_ball_y");

		// Each coordinate is resolved on its own. An unset coordinate reads as -1 and that -1 is
		// cached too; for example, a stored x with no stored y yields {x, -1}.
		if (null == floatBallPositionXObj) {
			FloatBallPosition[0] = prefs.getInt("key_float_ball_x", -1);
			this.cache.put("key_float_ball_x",
					FloatBallPosition[0] /* Integer */);
		} else {
			FloatBallPosition[0] = floatBallPositionXObj.intValue();
		}

		if (null == floatBallPositionYObj) {
			FloatBallPosition[1] = prefs.getInt("key_float_ball_y", -1);
			this.cache.put("key_float_ball_y",
					FloatBallPosition[1] /* Integer */);
		} else {
			FloatBallPosition[1] = floatBallPositionYObj.intValue();
		}

		return FloatBallPosition;
	}

	public final int getUserAgentMode() {
		return prefs.getInt(userAgentKey, userAgentDefault);
	}

	public final String getStartPageVersion() {
		// This default is returned until setStartPageVersion stores a value.
		return prefs.getString(startPageVersionKey, "build0035");
	}

	public final void markFirstBootDone() {
		prefs.edit().putBoolean("key_is_first_boot", false).commit();
	}

	public final void setUserAgentMode(final int v) {
		this.prefs.edit().putInt(userAgentKey, v).commit();
	}

	public final void setStartPageVersion(final String version) {
		this.prefs.edit().putString(startPageVersionKey, version).commit();
	}

	public final void setPreLoad(final boolean v) {
		boolean isSuccess = this.prefs.edit().putBoolean(preLoadKey, v)
				.commit();
		if (isSuccess) {
			this.cache.put(preLoadKey, Boolean.valueOf(v));
			// Runs only after a successful commit, with the new value passed straight to the
			// frames.
			EngineManager.getInstance().getUiHelper().setFramesSuspended(v);
		}
	}

	public final boolean isPreLoad() {
		// Cached read that defaults to true when unset.
		Boolean isPreLoad = (Boolean) cache.get(preLoadKey);
		if (null == isPreLoad) {
			isPreLoad = prefs.getBoolean(preLoadKey, true);
			this.cache.put(preLoadKey, isPreLoad);
		}

		return isPreLoad.booleanValue();
	}

	public final int getHomeBg() {
		return prefs.getInt(homeBgKey, homeBgDefault);
	}

	public final void setHomeBg(final int homeBg) {
		prefs.edit().putInt(homeBgKey, homeBg).commit();
	}

	public final void setUseQProxy(final boolean v) {
		prefs.edit().putBoolean(useQProxyKey, v).commit();
	}

	public final boolean isUseQProxy() {
		return prefs.getBoolean(useQProxyKey, false);
	}

	public final int getSavePasswordMode() {
		Integer savePasswordMode = (Integer) this.cache.get(savePasswordKey);
		if (null == savePasswordMode) {
			// Defaults to 4 when unset; later calls return the cached Integer.
			savePasswordMode = Integer
					.valueOf(prefs.getInt(savePasswordKey, 4));
			this.cache.put(savePasswordKey, savePasswordMode);
		}

		return savePasswordMode.intValue();
	}

	public final void setSavePasswordMode(final int savePasswordMode) {

		boolean isSuccess = prefs.edit()
				.putInt(savePasswordKey, savePasswordMode).commit();
		if (isSuccess) {
			cache.put(savePasswordKey, savePasswordMode/* Integer */);
			// The frames receive the raw mode value only after the commit succeeds.
			EngineManager.getInstance().getUiHelper()
					.updateFrames(savePasswordMode);
		}

	}

	public final void setExitWithConfirm(final boolean modeEnable) {
		prefs.edit().putBoolean(exitConfirmKey, modeEnable).commit();
	}

	public final boolean isExitWithConfirm() {
		return prefs.getBoolean(exitConfirmKey, true);
	}

	public final void setLoadImage(final boolean enableImage) {
		boolean isSuccess = prefs.edit()
				.putBoolean(loadImageKey, enableImage).commit();
		if (isSuccess) {
			cache.put(loadImageKey, Boolean.valueOf(enableImage));
			// The hook runs only on a successful commit, which keeps the frames and the cache in
			// step with the file.
			EngineManager.getInstance().getUiHelper().setFramesActive(enableImage);
		}

	}

	public final boolean isLoadImage() {

		Boolean isLoadImage = (Boolean) cache.get(loadImageKey);
		if (null == isLoadImage) {
			isLoadImage = prefs.getBoolean(loadImageKey, true);
			cache.put(loadImageKey, isLoadImage);
		}

		return isLoadImage.booleanValue();
	}

	public final void setIncognito(final boolean enable) {
		boolean isSuccess = prefs.edit().putBoolean(incognitoKey, enable)
				.commit();
		if (isSuccess) {
			this.cache.put(incognitoKey, Boolean.valueOf(enable));
			// Frames are released whenever incognito is switched successfully, in either
			// direction.
			EngineManager.getInstance().getUiHelper().releaseFrames();
		}
	}

	public final boolean isIncognito() {

		Boolean isIncognito = (Boolean) cache.get(incognitoKey);

		if (null == isIncognito) {
			// Incognito defaults to off; HistoryManager.recordVisit checks this getter before
			// every write.
			isIncognito = prefs.getBoolean(incognitoKey, false);
			cache.put(incognitoKey, isIncognito);
		}

		return isIncognito.booleanValue();

	}

	public final void setUpdated(final boolean isUpdate) {
		prefs.edit().putBoolean("key_is_update", isUpdate).commit();
	}

	public final boolean isFirstBoot() {
		// Stays true until markFirstBootDone writes false.
		return prefs.getBoolean("key_is_first_boot", true);
	}

}
