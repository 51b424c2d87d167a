/*
 * Owns the browser frames and dialogs. Frames live in frames, keyed by instance id, while
 * frameOrder keeps their ids in display order; each add and remove updates both, and getFrameAt
 * maps a position to a frame through the list. getWindow creates dialogs lazily and caches them by
 * the type each reports. loadUrl and handleBackAction set loading before driving BrowserWindow;
 * its listeners call scheduleReset, and ResetHandler clears the flag 200 ms later, so requests
 * arriving meanwhile are dropped. Thumbnails go into BitmapCache, captured either synchronously or
 * on a background HandlerThread.
 */
package com.tencent.qube.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.qube.audio.VoiceRecognitionDialog;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.qrcode.view.QrCodeDialog;
import com.tencent.qube.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class WindowManager2 implements WindowStateListener {

    /**
     * Maps dialog type to dialog; removeInactiveWindows and removeSpareWindow drop entries so the
     * next getWindow builds them again.
     */
    private Map dialogMap;
    /**
     * Maps instance id to QubeBrowserFrame; it is package-private so WindowHandler can read it on
     * the worker thread.
     */
    Map frames ;
    /**
     * Holds frame ids in display order; the positions used by getFrameAt, getCurrentIndex,
     * openUrlAt and removeFrameAt refer to this list.
     */
    private LinkedList frameOrder;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * True while a transition started by loadUrl or handleBackAction is in flight; ResetHandler or
     * reset() clears it.
     */
    boolean loading;
    /**
     * Set by suspend() and cleared by resume(), which BrowserWindow calls at the start of every
     * action.
     */
    public boolean suspended;
    private final Handler resetHandler;

    public WindowManager2() {
        this.workerThread = null;
        this.workerHandler = null;
        this.loading = false;
        this.dialogMap = new HashMap();
        this.frames = new HashMap();
        this.frameOrder = new LinkedList();
        this.suspended = false;
        // Built with the no-argument Handler constructor, so it delivers on the looper of the
        // thread running this constructor.
        this.resetHandler = new ResetHandler(this);
        this.workerThread = new HandlerThread("QubeWindowManager", 11);
        this.workerThread.start();
        // Captures requested through postWindowMessage run on this dedicated thread's looper.
        this.workerHandler = new WindowHandler(this, this.workerThread.getLooper());
    }
    
    private static void releaseBitmap(int frameIdentify) {
        // The cached bitmap is recycled before its entry is dropped, so nothing may draw a bitmap
        // for this id afterwards.
        Bitmap bgd = BitmapCache.getInstance().getStore().get(frameIdentify);
        if(bgd != null) {
            bgd.recycle();
        }
        BitmapCache.getInstance().getStore().remove(frameIdentify);
    }
    
    public final int getFrameCount() {
        return frames.size();
    }
    
    public final Bitmap getPreviewBitmap(int index) {
        // The argument is used as a frame id key, and BrowserWindow passes getInstanceId(); any
        // pending background capture for it is cancelled because a fresh one is taken here.
        if(workerHandler.hasMessages(index)) {
            workerHandler.removeMessages(index);
        }
        
        QubeBrowserFrame frame = (QubeBrowserFrame)frames.get(index);
        Bitmap bitmap = null;
        if(frame != null) {
            bitmap = frame.captureBitmap();
            if(bitmap != null) {
                BitmapCache.getInstance().getStore().put(index, bitmap);
            }
        }
        
        return bitmap;
    }
    
    public final QubeBrowserFrame createFrame() {
        QubeBrowserFrame frame;
        frame = new QubeBrowserFrame(EngineManager.getInstance().getHostContext());
        // New frames are appended, so they become the last page.
        frames.put(frame.getInstanceId(), frame);
        frameOrder.add(frame.getInstanceId());
        return frame;
    }

    public final  QubeBrowserFrame getFrame(int frameIdentify) {
        return (QubeBrowserFrame)frames.get(frameIdentify);
    }

    public final BaseDialog getBrowserWindow() {
        return (BaseDialog)dialogMap.get(4);
    }

    public final BaseDialog getWindow(int dialogType) {
        BaseDialog dialog;
        dialog = (BaseDialog)dialogMap.get(dialogType);
        
        // On a cache miss, a dialog is built for types 1 to 9; any other type is logged and null
        // is returned without caching.
        if(dialog == null) {
            switch(dialogType) {
                case 1:
                    dialog = new SettingManagerDialog(EngineManager.getInstance().getHostContext());
                    break;
                case 2:
                    dialog = new HistoryDialog(EngineManager.getInstance().getHostContext());
                    break;
                case 3:
                    dialog = new DownloadDialog(EngineManager.getInstance().getHostContext());
                    break;
                case 4:
                    dialog = new BrowserWindow(EngineManager.getInstance().getHostContext());
                    break;
                case 5: 
                    dialog = new RenameDialog(EngineManager.getInstance().getHostContext()); 
                    break;
                case 6:
                    dialog = new VoiceRecognitionDialog(EngineManager.getInstance().getHostContext(), (byte) 0);
                    break;
                case 7:
                    dialog = new QrCodeDialog(EngineManager.getInstance().getHostContext());
                    break;
                case 8:
                    dialog = new MultiTipsDialog(EngineManager.getInstance().getHostContext());
                    break;
                case 9:
                    dialog = new HtmlPopupDialog(EngineManager.getInstance().getHostContext());
                    break;
                default:
                    LogUtil.reset();
            }
            if(dialog != null) {
                dialog.setCallback(this);
                // The dialog is cached under the type it reports, which for BrowserWindow is 4,
                // the key requested.
                dialogMap.put(dialog.getDialogType(), dialog);
            }
        }

        return dialog;
    }

    public final Map getFrames() {
        return frames;
    }

    public final void stopThread() {
        workerThread.quit();
    }

    public final void removeFrame(int frameIdentity) {
        // Unknown ids are ignored; a known id is destroyed, removed from both collections, and has
        // its thumbnail recycled.
        if(frames.containsKey(frameIdentity)) {
            ((QubeBrowserFrame)frames.get(frameIdentity)).destroy();
            frames.remove(Integer.valueOf(frameIdentity));
            // Integer.valueOf matters here: LinkedList.remove(int) would remove by position, while
            // remove(Object) removes the matching id.
            frameOrder.remove(Integer.valueOf(frameIdentity));
            releaseBitmap(frameIdentity);
        }
    }

    public final void loadUrl(String url, String extraData) {
        // Nine open frames is the cap; instead of opening another, the tips dialog of type 8 is
        // shown.
        if(frames.size() == 9) {
            MultiTipsDialog dialog1 = (MultiTipsDialog)getWindow(8);
            if(dialog1 != null)
                dialog1.showTips(true);
        } else {
            // A load arriving while a transition runs is dropped, not queued.
            if (loading) {
                return;
            }
            BrowserWindow dialog;
            dialog = (BrowserWindow)getWindow(4);
            if(dialog != null) {
                loading = true;
                dialog.putArg("url", url);
                dialog.putArg("appid", extraData);
                dialog.handleAction(6);
            }
        }
    }

    public final void openUrlAt(String url, String extraData, int index) {
    	if(frames.size() == 9) {
    		MultiTipsDialog dialog1 = (MultiTipsDialog)getWindow(8);
    		if(dialog1 != null)
    			dialog1.showTips(true);
		} else {
			QubeBrowserFrame frame = new QubeBrowserFrame(EngineManager.getInstance().getHostContext());
			frames.put(frame.getInstanceId(), frame);
			// The frame is added without showing it or touching loading. Example: with three ids
			// in frameOrder, index 1 inserts the new id second, while -1 or 3 appends it.
			if(index < 0 || index >= frameOrder.size()) {
				frameOrder.add(frame.getInstanceId());
			} else {
				frameOrder.add(index, frame.getInstanceId());
			}
			frame.loadPage(url, extraData);
		}
    }

    public final void setDisplayMode(boolean night) {
        synchronized(dialogMap) {
            Iterator iterator = dialogMap.values().iterator();
            BaseDialog dialog;
            while(iterator.hasNext()) {
                dialog = (BaseDialog)iterator.next();
                if(dialog != null) {
                    dialog.setNightMask(night);
                }
            }
        }

        synchronized(frames) {
            Iterator iterator1 = frames.values().iterator();
            QubeBrowserFrame frame;
            while(iterator1.hasNext()) {
                frame = (QubeBrowserFrame)iterator1.next();
                if(frame != null) {
                    frame.setNightMode(night);
                }
            }
        }

        EngineManager.getInstance().getHomeManager().getHome().setNightMode(night);
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * Clears the loading flag now, as ResetHandler does later, so the next load is not dropped.
     */
    public final void reset() {
        loading = false;
    }

    public final int getCurrentIndex() {
        // The result is 0 both for the first position and when the id is absent; getWindow(4) also
        // creates the dialog if needed. Example: frameOrder [17, 42, 8] and current id 42 give 1.
        int index = 0;
        BrowserWindow dialog = (BrowserWindow)getWindow(4);
       if(dialog != null) {
            int id = dialog.getCurrentFrameType();
            for(int i = 0; i < frameOrder.size(); i++) {
                if(((Integer)frameOrder.get(i)).intValue() == id) {
                    index = i;
                    break;
                }
            }
            
        }
        return index;
    }

    public final Bitmap getFrameBitmapAt(int index) {
        Bitmap bitmap;
        bitmap = null;
        QubeBrowserFrame frame = getFrameAt(index);
        // The cached thumbnail is preferred, and one is captured and cached only when none is
        // stored; an out-of-range index yields null.
        if(frame != null) {
            if(BitmapCache.getInstance().getStore().contains(frame.getInstanceId())) {
                bitmap = BitmapCache.getInstance().getStore().get(frame.getInstanceId());
            }
            
            if(bitmap == null) {
                bitmap = frame.captureBitmap();
                if(bitmap != null) {
                    BitmapCache.getInstance().getStore().put(frame.getInstanceId(), bitmap);
                }
            }
        }
        
        return bitmap;
    }

    public final QubeBrowserFrame getCurrentFrame() {
        QubeBrowserFrame frame;
        frame = null;
        BrowserWindow dialog = (BrowserWindow)getWindow(4);
        
        if(dialog != null) {
            // This is null until action 3 or 6 has attached a frame.
            frame = dialog.adjustWindow();
        } else {
            LogUtil.error("QubeWindowManager", "getCurBrowserFrame");
        }
        
        return frame;
    }

    public final QubeBrowserFrame getFrameAt(int index) {
       
        QubeBrowserFrame frame = null;
        // Out-of-range positions, including negative ones, give null instead of throwing.
        if(index >= 0 && index < frameOrder.size()) {
            
            int frameIdentify = (Integer)frameOrder.get(index);
            frame = (QubeBrowserFrame)frames.get(frameIdentify);
            
        } else {
           
            frame = null;
        }
        
        return frame;
    }

    /**
     * Drops each dialog that is not showing, so the next getWindow builds a new instance; removal
     * goes through the iterator to avoid a ConcurrentModificationException.
     */
    public final void removeInactiveWindows() {
        synchronized(dialogMap) {
            Iterator iter = dialogMap.values().iterator();
            do{
                
                do{
                    
                    if(!iter.hasNext()) {
                       
                        break;
                    }

                    BaseDialog window = (BaseDialog)iter.next();
                    if(window != null && !window.isShowing()) {
                        
                        iter.remove();
                       
                    }
                    
                } while(true);

            } while(false);
        }
    }

    public final void removeFrameAt(int index) {
        // Same cleanup as removeFrame, but addressed by display position.
        QubeBrowserFrame frame = getFrameAt(index);
        if(frame != null) {
            int frameId =  frame.getInstanceId();
            frame.destroy();
            frames.remove(Integer.valueOf(frameId));
            frameOrder.remove(Integer.valueOf(frameId));
            releaseBitmap(frameId);
        }
    }

    public final void setFramesActive(boolean active) {
        synchronized(frames) {
            Iterator it = frames.values().iterator();
            QubeBrowserFrame frame;
            while(it.hasNext()) {
                frame = (QubeBrowserFrame)it.next();
                if(frame != null) {
                    frame.setImagesEnabled(active);
                }
            }
        }

        EngineManager.getInstance().getHomeManager().getHome().hideTitlebarMenu();

    }

    public final void closeAll() {
        // Each pass removes the head id, destroying that frame and recycling its thumbnail.
        for(; frameOrder.size() != 0; removeFrame(((Integer)frameOrder.get(0)).intValue())) {
            
        }
        BrowserWindow dialog = (BrowserWindow)getWindow(4);
        if(dialog != null) {
            dialog.setVisibleMode(true);
            if(dialog.isShowing()) {
                // The window is closed through action 1 without animation; dock bar state 0
                // follows because no frames remain.
                dialog.putArg("dismissNoAnim", true);
                dialog.handleAction(1);
                
            }
        }
        
        EngineManager.getInstance().getHomeManager().getHome().setDockBarState(0);
    }

    public final void setFramesSuspended(boolean suspended) {
        synchronized(frames) {
            Iterator it = frames.values().iterator();
            QubeBrowserFrame frame;
            while(it.hasNext()) {
                frame = (QubeBrowserFrame)it.next();
                if(frame != null) {
                    frame.setPrefetch(suspended);
                }
            }
        }

    }

    public final void dismissWindow(int dialogType) {
        BaseDialog dialog = (BaseDialog)dialogMap.get(dialogType);
       
        if(dialog != null && dialog.isShowing()) {
           
            // The browser window is closed through action 1 so BackActionListener's frame cleanup
            // runs, bypassing the loading gate; other dialogs are simply dismissed.
            if(dialogType == 4) {
                ((BrowserWindow)dialog).putArg("dismissNoAnim", true);
                ((BrowserWindow)dialog).handleAction(1);
               
            } else {
                dialog.dismiss();
                
            }
        }
        
    }

    public final void dismissAll() {
        synchronized(dialogMap) {
            Iterator iter = dialogMap.values().iterator();
            do{
                do{
                    
                    if(!iter.hasNext()) {
                        
                        break;
                    }
                    
                    BaseDialog window = (BaseDialog)iter.next();
                    // The browser window (type 4) is left showing.
                    if((window != null) && (window.getDialogType() != 4) && window.isShowing()) {
                    
                        window.dismiss();
                        
                    }
                    
                } while(true);

            } while(false);

        }
        
    }

    public final void postWindowMessage(int index) {
        // The message code is the frame id, and the check keeps at most one pending capture per
        // id.
        if(!workerHandler.hasMessages(index)) {
            workerHandler.sendEmptyMessage(index);
        }
       
    }

    public final void removeSpareWindow() {
        // Only type 3 is evicted here, so its next getWindow builds a new dialog.
        dialogMap.remove(3);
    }

    public final void handleBackAction(int action) {
        // Same gate as loadUrl: back actions during a running transition are ignored.
        if (loading) 
            return;
        BrowserWindow dialog = (BrowserWindow)getWindow(4);
        if(dialog != null) {
            loading = true;
            dialog.handleAction(action);
        }
       
    }

    public final void releaseFrames() {
        synchronized(frames) {
            Iterator it = frames.values().iterator();
            QubeBrowserFrame frame;
            while(it.hasNext()){
                frame = (QubeBrowserFrame)it.next();
                if(frame != null) {
                    frame.resetMenu();
                }
            }
               
            
        }
        EngineManager.getInstance().getHomeManager().getHome().showTitlebarMenu();
        
    }

    public final void updateFrames(int action) {
        synchronized(frames) {
            Iterator it = frames.values().iterator();
            QubeBrowserFrame frame;
            while(it.hasNext()){
                frame = (QubeBrowserFrame)it.next();
                if(frame != null) {
                    frame.setPasswordSaving(action);
                }
            }
        }
        
    }
    
    @Override
    public final void scheduleReset() {
        // ResetHandler clears loading after 200 ms and ignores the message code.
        resetHandler.sendEmptyMessageDelayed(0, 200L);

    }

    @Override
    public final void suspend() {
         suspended = true;
    }

    @Override
    public final void resume() {
         suspended = false;
    }
}
