package com.tencent.qube.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qube.engine.EngineManager;

/**
 * Screen sizes for the views and the host window state for the page modes (full screen, video).
 * getWidth and getHeight are the portrait size taken at init, so callers swap them in landscape;
 * the screen and content sizes follow the current orientation.
 */
public final class PlayerController {

    private int width = 0;
    private int height = 0;
    private int statusBarHeight = 0;
    private boolean fullscreen = false;
    // State of the engine's video player for the shown frame.
    private boolean controlsVisible = true;
    private boolean playbackEnabled = true;
    private boolean muted = false;
    private boolean paused = false;

    public PlayerController() {
    }

    /**
     * Reads the display size; EngineManager.initialize calls it once the host is known.
     */
    public final void init() {
        Resources resources = EngineManager.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The short side becomes the width and the long side the height, whatever the orientation
        // at init. A 1920x1080 landscape display gives 1080 and 1920.
        width = Math.min(metrics.widthPixels, metrics.heightPixels);
        height = Math.max(metrics.widthPixels, metrics.heightPixels);
        // The platform's status bar height resource; 0 when it is not found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getScreenWidth() {
        // Read on every call, so it follows the current orientation, unlike getWidth.
        return EngineManager.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public final int getScreenHeight() {
        return EngineManager.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public final int getContentWidth() {
        return getScreenWidth();
    }

    /**
     * The screen less the status bar, which shows only while the host is not full screen.
     */
    public final int getContentHeight() {
        // Uses the flag set through setFullscreen, not the window's own flags. statusBarHeight
        // stays 0 until init has run.
        return fullscreen ? getScreenHeight() : getScreenHeight() - statusBarHeight;
    }

    /**
     * Largest image size kept when a picture is compressed.
     */
    public final int getMaxWidth() {
        // The portrait width, fixed at init; getMaxHeight returns the portrait height.
        return width;
    }

    public final int getMaxHeight() {
        return height;
    }

    public final int getWallpaperHeight() {
        return height;
    }

    public final boolean isLandscape() {
        return EngineManager.getInstance().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Sets or clears the full-screen flag of the host activity's window.
     */
    public final void setFullscreen(boolean on) {
        fullscreen = on;
        Context host = EngineManager.getInstance().getHostContext();
        // Only an Activity has a window to change. For any other context only the flag is kept,
        // and getContentHeight still follows it.
        if (host instanceof Activity) {
            if (on) {
                ((Activity) host).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) host).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public final void setControlsVisible(boolean visible) {
        controlsVisible = visible;
    }

    public final void pauseVideo() {
        paused = true;
    }

    /**
     * Back to a page in mode 0 after full-screen video: full screen, controls shown.
     */
    public final void resetPlayer() {
        paused = false;
        // Also adds the window's full-screen flag.
        setFullscreen(true);
        setControlsVisible(true);
    }

    public final void setPlaybackEnabled(boolean enabled) {
        playbackEnabled = enabled;
    }

    public final void setMuted(boolean mute) {
        muted = mute;
    }
}
