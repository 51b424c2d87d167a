/*
 * Dialog that hosts the web frames and the multi-window thumbnail view, and switches between them.
 * handleAction dispatches numbered actions, and each one starts a preview or zoom animation on
 * webFrameView or multiWindowView. The listener objects built in the constructor finish each
 * transition through their onFinish or run callbacks, and end with callback.scheduleReset. When
 * WindowManager2.loadUrl or handleBackAction dispatches an action, it sets its loading flag first,
 * and that reset clears the flag 200 ms later. The views are only looked up in onCreate, so
 * actions 1 to 4 assume the dialog has already been shown.
 */
package com.tencent.qube.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.animation.AnimationListener;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.view.QubeMultiWindowView;
import com.tencent.qube.view.QubeWebFrameView;
import com.tencent.smtt.R;

public final class BrowserWindow extends BaseDialog {

    public BrowserWindow(Context context) {
        super(context, R.style.browser_window_dialog);
        rootView = null;
        multiWindowView = null;
        webFrameView = null;
        currentFrame = null;
        // The listeners are built once and reused for every transition; they read this window's
        // fields when they fire, so they act on whatever currentFrame is at that moment.
        frameDismissAction = new BackActionListener(this);
        frameResumeAction = new ResumeListener(this);
        showAnimAction = new ShowAnimListener(this);
        hideAnimAction = new HideAnimListener(this);
        frameDismissListener = new FrameDismissListener(this);
        dismissListener = new DismissListener(this);
        dismissHideListener = new DismissHideListener(this);
    }

    private void attachFrame() {
        // Detaches QubeBrowserFrame children and clears their frame listener before the current
        // frame is added back.
        for(int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            if(view instanceof QubeBrowserFrame) {
                ((QubeBrowserFrame)view).setFrameListener((WindowCallback) null);
                rootView.removeViewAt(i);
            }
        }

        webFrameView.setCurrentTab(currentFrame);
        // Index 0 puts the frame first in drawing order, beneath the sibling views.
        rootView.addView(currentFrame, 0);
    }

    @Override
    public final int getDialogType() {
        // WindowManager2 caches this dialog under the type it reports and looks it up with
        // getWindow(4).
        return 4;
    }

    public final QubeBrowserFrame adjustWindow() {
        return currentFrame;
    }

    public final QubeWebFrameView getWebFrameView() {
        return webFrameView;
    }

    public final void resumeWindow() {
        String message = "QubeBrowserWindow onResume---" + isShowing();
        LogUtil.init();
        // Only reattaches the views that pauseWindow removed; the parent check stops a second
        // resume from adding a view that already has a parent, which addView rejects.
        if(isShowing() &&  webFrameView.getParent() == null) {
            rootView.addView(webFrameView);
            rootView.addView(multiWindowView);
            // RestoreFrameRunnable runs 300 ms later to take focus and, in some cases, rebuild the
            // picture.
            webFrameView.postDelayed(new RestoreFrameRunnable(this), 300L);
        }
    }

    public final void handleAction(int action) {
        // Clears the manager's suspended flag at the start of every action; HideAnimListener and
        // ResumeListener set it again once a frame is visible.
        callback.resume();
        switch(action) {
            // Action 2, frame to thumbnails: the frame's fresh capture plays as a preview while
            // the frame is hidden, and ShowAnimListener reveals multiWindowView when it ends.
            case 2:
                
                if(currentFrame != null) {
                   
                    if(currentFrame.getWebView() != null) {
                        currentFrame.getWebView().setVideoEndIfClickHome();
                    }
                }
                webFrameView.setVisibility(View.VISIBLE);
                webFrameView.showPreview(EngineManager.getInstance().getUiHelper().getPreviewBitmap(currentFrame.getInstanceId()));
                multiWindowView.clearCurrentThumbnail();
                setVisibleMode(false);
                multiWindowView.scrollToCurrentPage();
                currentFrame.setVisibility(View.GONE);
                webFrameView.addPreviewItem(showAnimAction);
                
                break;
                
            // Action 1 closes the current frame, either at once or after the preview animation;
            // both paths end in BackActionListener.onFinish.
            case 1:
                
                if(currentFrame != null) {
                   
                    if(currentFrame.getWebView() != null) {
                        currentFrame.getWebView().setVideoEndIfClickHome();
                    }
                }
                // The animation is skipped when the caller put dismissNoAnim, as closeAll and
                // dismissWindow do, or when the frame is in mode 1. Example: no args and mode 2
                // give false, so the video is paused and the animated path runs.
                boolean dismissNoAnim = args != null && args.containsKey("dismissNoAnim");
                if (dismissNoAnim || currentFrame.getMode() == 1) {
                    dismissNoAnim = true;
                }
                if (currentFrame.getMode() != 0) {
                    EngineManager.getInstance().getConfigHolder().pauseVideo();
                }
                if(dismissNoAnim) {
                    multiWindowView.clearCurrentThumbnail();
                    currentFrame.setVisibility(View.GONE);
                    // The end-of-animation handler is called directly, with null because no
                    // AnimationController is involved.
                    frameDismissAction.onFinish(null);
                    
                } else {
                    
                    webFrameView.setVisibility(View.VISIBLE);
                    webFrameView.showPreview(EngineManager.getInstance().getUiHelper().getPreviewBitmap(currentFrame.getInstanceId()));
                    multiWindowView.clearCurrentThumbnail();
                    currentFrame.setVisibility(View.GONE);
                    // FrameDismissListener posts frameDismissAction when this animation ends.
                    webFrameView.addPreviewItem(frameDismissListener);
                   
                }
                
                // The args are consumed so that a stale dismissNoAnim, url or appid is not seen by
                // a later action.
                clearArgs();
                
                break;
                
            // Action 3 opens the frame on the multi-window's current page, creating one if that
            // page has none. It then animates from its thumbnail into the frame, which stays
            // hidden until HideAnimListener shows it.
            case 3: 
                
                webFrameView.setVisibility(View.VISIBLE);
                WindowManager2 uiHelper = EngineManager.getInstance().getUiHelper();
                currentFrame = uiHelper.getFrameAt(multiWindowView.getCurrentPage());
                
                if(currentFrame == null) {
                    currentFrame = uiHelper.createFrame();
                }
               
                currentFrame.setVisibility(View.GONE);
                attachFrame();
                QubeWebFrameView tempWebFrameView = webFrameView; 
                HideAnimListener tempHideAnimAction = hideAnimAction;
                WindowManager2 tempUiHidler = EngineManager.getInstance().getUiHelper();
                int curFrameId = currentFrame.getInstanceId();
                Bitmap bitmap;
                // The cached thumbnail is used when present; otherwise one is captured and cached
                // for next time.
                if(BitmapCache.getInstance().getStore().contains(curFrameId)) {
                    bitmap = BitmapCache.getInstance().getStore().get(curFrameId);
                } else {
                    bitmap = null;
                }
                if(bitmap == null) {
                     QubeBrowserFrame frame = tempUiHidler.getFrame(curFrameId);
                    if(frame != null) {
                        bitmap = frame.captureBitmap();
                        if(bitmap != null) {
                            BitmapCache.getInstance().getStore().put(curFrameId, bitmap);
                        }
                    }
                }
                tempWebFrameView.removePreviewItemWithImage(tempHideAnimAction, bitmap);
                
                // HideAnimListener also runs as a Runnable: 50 ms later it hides multiWindowView
                // and schedules the reset, apart from the animation's onFinish.
                multiWindowView.postDelayed(hideAnimAction, 50L);
                break;
                
           
            // Action 6 opens the url in a new frame, using the url and appid args put by
            // WindowManager2.loadUrl.
            case 6: 
                
                String url = args.getString("url");
                String extraData = args.getString("appid");
                EngineManager.getInstance().getHomeManager().getHome().setDockBarState(-1);
                WindowManager2 uiHelper_1 = EngineManager.getInstance().getUiHelper();
                // The count is taken before createFrame, so frameCount - 1 is the last frame that
                // existed before. Example: two open frames give index 1, and the new frame sits at
                // index 2.
                int frameCount = uiHelper_1.getFrameCount();
                currentFrame = uiHelper_1.createFrame();
                currentFrame.setVisibility(View.GONE);
                currentFrame.setUrl(url);
                currentFrame.setExtraData(extraData);
                // show() must precede attachFrame because rootView is assigned in onCreate, which
                // Dialog runs on its first show.
                show();
                attachFrame();
                multiWindowView.setVisibility(View.GONE);
                webFrameView.setVisibility(View.VISIBLE);
                Bitmap bitmap_1 = null;
                if (frameCount > 0) {
                    bitmap_1 = EngineManager.getInstance().getUiHelper().getFrameBitmapAt(frameCount - 1);
                }
                // With no earlier frame, the image is null; ResumeListener reloads the new frame
                // when the animation ends.
                webFrameView.addPreviewItemWithImage(frameResumeAction, bitmap_1);
                
                clearArgs();
                
                break;
                
            // Action 5 shows the dialog in multi-window mode with a zoom-in that
            // DismissHideListener finishes.
            case 5: 

                show();
                this.multiWindowView.rebuildPicture();
                setVisibleMode(false);
                multiWindowView.setVisibility(View.VISIBLE);
                multiWindowView.zoomIn(dismissHideListener);
                break;

            // Action 4 leaves multi-window mode and dismisses the dialog; DismissListener does the
            // work, either after the zoom-out or at once when dismissNoAnim was put.
            case 4:
            	
            	if(args != null && args.containsKey("dismissNoAnim")) {
                    dismissListener.onFinish(null);
                } else {
                    multiWindowView.zoomOut(dismissListener);
                }
                
                clearArgs();
                
                break;
                
            default:
                break;
        }
    }

    public final void loadUrl(String url) {
        if(currentFrame != null) {
            currentFrame.loadPage(url, null);
        }
    }

    /**
     * true reloads the thumbnails and then re-applies the current page; false only re-lays out the
     * widgets.
     */
    public final void setVisibleMode(boolean visible) {
        if(visible) {
            this.multiWindowView.reloadWindows();
            this.multiWindowView.setCurrentPage(this.multiWindowView.getCurrentPage());
        } else {
            multiWindowView.layoutWidgets();
        }
        
    }

    public final int getCurrentFrameType() {
        // Returns 0 when no frame is attached; getCurrentIndex searches frameOrder for this id.
        return currentFrame != null ? currentFrame.getInstanceId() : 0;
    }

    public final void pauseWindow() {
        String message = "QubeBrowserWindow onPause--" + isShowing();
        LogUtil.init();
        if(isShowing()) {
            this.rootView.removeView(this.webFrameView);
            this.rootView.removeView(this.multiWindowView);
            if(currentFrame != null && currentFrame.titlebarMenu != null) {
                currentFrame.titlebarMenu.hideMenuAndReset();
            }
        }

        if(currentFrame != null && currentFrame.getWebView() != null) {
            if(currentFrame != null && currentFrame.getWebView() != null) {
                
                // In mode 3, the video returns to normal screen and the frame is re-laid out
                // before the video is ended.
                if (currentFrame != null && currentFrame.getWebView() != null && currentFrame.getMode() == 3) {
                    currentFrame.getWebView().setVideoScreenNormal();
                    currentFrame.adjustWindow();
                }
                currentFrame.getWebView().setVideoEndIfClickHome();
            }
        }
        
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_window_container);
        rootView = (ViewGroup)findViewById(R.id.qube_root);
        webFrameView = (QubeWebFrameView)rootView.findViewById(R.id.qube_web_frame_view);
        multiWindowView = (QubeMultiWindowView)rootView.findViewById(R.id.qube_multi_window);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        //当多窗口显示时，直接回退到窗口上一层
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                && multiWindowView.getVisibility() == View.VISIBLE) {
            // This goes through the manager so its loading flag ignores repeated presses while the
            // zoom-out runs.
            EngineManager.getInstance().getUiHelper().handleBackAction(4);
        } else {
	        // Otherwise the key goes to webFrameView first, then to the frame, and only to the
	        // default dialog handling if both decline; every other path reports the key as
	        // handled.
	        if (!webFrameView.onKeyDown(keyCode, event) && !currentFrame.onKeyDown(keyCode, event)) {
	           bRet = super.onKeyDown(keyCode, event);
	        }
        }
        return bRet;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    final BackActionListener frameDismissAction;
    final ResumeListener frameResumeAction;
    /**
     * These three fields are package-private so the listener classes can read them through owner;
     * currentFrame changes only in actions 3 and 6.
     */
    QubeWebFrameView webFrameView;
    QubeMultiWindowView multiWindowView;
    QubeBrowserFrame currentFrame;
    private ViewGroup rootView;
    private final ShowAnimListener showAnimAction;
    private final HideAnimListener hideAnimAction;
    private final AnimationListener frameDismissListener;
    private final AnimationListener dismissListener;
    private final AnimationListener dismissHideListener;
}
