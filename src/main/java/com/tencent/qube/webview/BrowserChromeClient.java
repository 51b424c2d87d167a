/*
 * Web chrome client for QubeWebView. It builds the JavaScript alert, confirm and before-unload
 * dialogs, and their listeners settle the pending JsResult. It opens a long-click menu chosen by
 * hit-test type. Progress, title, screen-state and full-screen events go to an optional callback
 * set through setCallback. openFileChooser parks the page's ValueCallback on the engine dispatcher
 * and starts an activity with request code 104. While that callback is set, later chooser calls do
 * nothing. saveImage is static so LongClickMenuListener can call it.
 */
package com.tencent.qube.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.dialog.FileChooserCallback;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.LongClickMenu;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.qube.view.QubeWebFrameView;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.JsResult;
import com.tencent.smtt.webkit.ResID;
import com.tencent.smtt.webkit.WebChromeClient;
import com.tencent.smtt.webkit.WebView;

import java.io.File;

public final class BrowserChromeClient extends WebChromeClient
{
  /**
   * Null until setCallback runs; every forwarding method checks it before use.
   */
  private QubeWebViewCallback progressListener = null;
  /**
   * Package-visible so LongClickMenuListener can reach the view, for example to enter selection
   * mode.
   */
  QubeWebView webView = null;

  public BrowserChromeClient(QubeWebView view)
  {
    this.webView = view;
  }

  // Saves the image at the given URL into the picture collection directory
  static void saveImage(String url)
  {
    // A null URL returns at once with no toast at all.
    if (url != null)
    {
      EngineManager engine = EngineManager.getInstance();
      Context context = engine.getHostContext();
      Resources resources = engine.getResources();
      // Without a mounted SD card nothing is saved and only the "not available" toast shows.
      if (!FileUtils2.isSdCardMounted())
      {
        Toast.makeText(context, R.string.sd_not_available, 0).show();
      }
      else
      {
        if (url.indexOf("file:///android_asset/") != -1)
        {
          AssetManager assets = engine.getAssets();
          String str1 = url.substring(1 + url.lastIndexOf('/'));
          String str2 = url.substring("file:///android_asset/".length());
          try
          {
            // On success the toast names the picture directory and the method returns. A false
            // result or an exception falls through to the save_failed toast.
            if (FileUtils2.saveToPictureCollection(str1, assets.open(str2.toString())))
            {
              Toast.makeText(context, resources.getString(R.string.webview_longclickmenu_savesucsessto) + FileUtils2.getPictureCollectionDir().getAbsolutePath(), 0).show();
              return;
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        else
        {
          // Other URLs try saveCachedImage first and then saveBase64Image. The first one that
          // returns true shows the success toast.
          if (FileUtils2.saveCachedImage(url))
          {
            Toast.makeText(context, resources.getString(R.string.webview_longclickmenu_savesucsessto) + FileUtils2.getPictureCollectionDir().getAbsolutePath(), 0).show();
            return;
          }
          if (FileUtils2.saveBase64Image(url))
          {
            Toast.makeText(context, resources.getString(R.string.webview_longclickmenu_savesucsessto) + FileUtils2.getPictureCollectionDir().getAbsolutePath(), 0).show();
            return;
          }
        }
        // Reached only when every save attempt for this URL failed.
        Toast.makeText(context, R.string.save_failed, 0).show();
      }
    }
  }

  public final void setCallback(QubeWebViewCallback callback)
  {
    this.progressListener = callback;
  }

  /**
   * The alert dialog cannot be cancelled, so the result is confirmed only by the OK button or by
   * ConfirmKeyListener on the menu key. Returning true reports the dialog as handled here.
   */
  @Override
  public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    Context context = EngineManager.getInstance().getHostContext();
    AlertDialogBuilder builder = new AlertDialogBuilder(context);
    builder.setTitle("提示");
    // Reuses the exit-confirm layout for the message text and hides its clear_history checkbox (8
    // is GONE).
    View contentView = LayoutInflater.from(context).inflate(R.layout.exit_confirm_content, null, false);
    ((TextView)contentView.findViewById(R.id.confirm_content)).setText(message);
    ((CheckBox)contentView.findViewById(R.id.clear_history)).setVisibility(8);
    builder.setCustomView(contentView);
    builder.setPositiveButtonRes(R.string.ok, new AlertOkListener(this, result));
    QubeAlertDialog dialog = builder.create();
    dialog.setCancelable(false);
    dialog.setOnKeyListener(new ConfirmKeyListener(this, result));
    dialog.show();
    return true;
  }

  /**
   * The before-unload dialog stays cancelable. Dismissing it by cancel goes to CancelListener,
   * which cancels the JsResult and so keeps the page. The message is first formatted into the
   * js_dialog_before_unload string.
   */
  @Override
  public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
  {
    Context context = EngineManager.getInstance().getHostContext();
    String str = context.getString(ResID.js_dialog_before_unload, new Object[] { message });
    AlertDialogBuilder builder = new AlertDialogBuilder(context);
    builder.setTitle("");
    View contentView = LayoutInflater.from(context).inflate(R.layout.exit_confirm_content, null, false);
    ((TextView)contentView.findViewById(R.id.confirm_content)).setText(str);
    ((CheckBox)contentView.findViewById(R.id.clear_history)).setVisibility(8);
    builder.setCustomView(contentView);
    builder.setPositiveButtonRes(R.string.ok, new ConfirmClickListener(this, result));
    builder.setNegativeButtonRes(R.string.cancel, new CancelClickListener(this, result));
    QubeAlertDialog dialog = builder.create();
    dialog.setOnCancelListener(new CancelListener(this, result));
    dialog.show();
    return true;
  }

  /**
   * The confirm dialog's OK button confirms and its Cancel button cancels. setCancelable(false)
   * stops back and outside touches from closing it without an answer.
   */
  @Override
  public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
  {
    Context context = EngineManager.getInstance().getHostContext();
    AlertDialogBuilder builder = new AlertDialogBuilder(context);
    builder.setTitle("提示");
    View contentView = LayoutInflater.from(context).inflate(R.layout.exit_confirm_content, null, false);
    ((TextView)contentView.findViewById(R.id.confirm_content)).setText(message);
    ((CheckBox)contentView.findViewById(R.id.clear_history)).setVisibility(8);
    builder.setCustomView(contentView);
    builder.setPositiveButtonRes(R.string.ok, new ConfirmOkListener(this, result));
    builder.setNegativeButtonRes(R.string.cancel, new ConfirmCancelListener(this, result));
    QubeAlertDialog dialog = builder.create();
    dialog.setCancelable(false);
    dialog.setOnCancelListener(new CancelListener(this, result));
    dialog.setOnKeyListener(new MenuKeyConfirmListener(this, result));
    dialog.show();
    return true;
  }

  @Override
  public final void onLongClick(WebView view, WebView.HitTestResult hitTestResult)
  {
    // The hit-test type picks the panel. Types 5 and 8 share the secondary panel, and any type
    // other than 0, 5, 7 or 8 returns without showing a menu.
    int i = hitTestResult.getType();
    // Window 4 is cast to BrowserWindow to get the frame view that owns the panels.
    QubeWebFrameView frameView = ((BrowserWindow)EngineManager.getInstance().getUiHelper().getWindow(4)).getWebFrameView();
    LongClickMenu menu;
    switch (i)
    {
    case 0:
      menu = frameView.getOverlayPanel();
      break;
    case 5:
      menu = frameView.getSecondaryPanel();
      break;
    case 7:
      menu = frameView.getTertiaryPanel();
      break;
    case 8:
      menu = frameView.getSecondaryPanel();
      break;
    default:
      return;
    }
    EngineManager engine = EngineManager.getInstance();
    Context context = engine.getHostContext();
    // A fresh listener is attached on each long press, so the menu's actions use this press's hit
    // result and view.
    menu.setItemBackground(new LongClickMenuListener(this, engine, context, hitTestResult, menu, frameView, view));
    menu.show();
    // The content view is redrawn so the newly shown panel appears.
    frameView.getContentView().redraw();
  }

  @Override
  public final void onProgressChanged(WebView view, int progress)
  {
    if (this.progressListener != null)
    {
      QubeWebViewCallback callback = this.progressListener;
      QubeWebView qubeWebView = this.webView;
      // Only the progress value is passed on; the view is not.
      callback.onProgressChanged(progress);
    }
  }

  @Override
  public final void onReceivedIcon(WebView view, Bitmap icon)
  {
  }

  @Override
  public final void onReceivedTitle(WebView view, String title)
  {
    // The title is forwarded through onPageLoadRequested together with this client's QubeWebView.
    if (this.progressListener != null)
      this.progressListener.onPageLoadRequested(this.webView, title);
  }

  @Override
  public final void onsetScreenState(WebView view, int state)
  {
    // Screen-state changes are forwarded as onSslStateChanged with the same int.
    if (this.progressListener != null)
      this.progressListener.onSslStateChanged(state);
  }

  @Override
  public final void openFileChooser(ValueCallback callback, String acceptType, String capture)
  {
    // str2 ends up holding the capture mode that picks the branch below.
    String str1 = "";
    String str2 = capture;
    // The accept type may carry parameters such as "capture=camera"
    if (-1 != acceptType.indexOf(";"))
    {
      String[] arrayOfString1 = acceptType.split(";");
      acceptType = arrayOfString1[0];
      for (String str3 : arrayOfString1)
      {
        String[] arrayOfString2 = str3.split("=");
        if ((arrayOfString2.length == 2) && ("capture".equals(arrayOfString2[0])))
          str1 = arrayOfString2[1];
      }
      str2 = str1;
    }
    FileChooserCallback dispatcher = EngineManager.getInstance().getDispatcher();
    // filePath is reset on every call, so only the camera branch leaves a path set.
    dispatcher.filePath = null;
    // While an upload callback is pending, the call returns without launching anything, and the
    // new callback is not stored.
    if (dispatcher.getUploadCallback() == null)
    {
      dispatcher.setUploadCallback(callback);
      if (FileUtils2.isSdCardMounted())
      {
        if (acceptType.equals("image/*"))
        {
          // The camera photo goes to DCIM/qubebrowser_pic/<current millis>.jpg. That path is kept
          // on the dispatcher and handed to the camera as the "output" extra.
          if (str2.equals("camera"))
          {
            Activity activity = (Activity)EngineManager.getInstance().getHostContext();
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File pictureDir = new File(dcimDir.getAbsolutePath() + File.separator + "qubebrowser_pic");
            if (!pictureDir.exists())
              pictureDir.mkdirs();
            FileChooserCallback currentDispatcher = EngineManager.getInstance().getDispatcher();
            currentDispatcher.filePath = (pictureDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
            captureIntent.putExtra("output", Uri.fromFile(new File(currentDispatcher.filePath)));
            // Every launch in this method uses request code 104.
            activity.startActivityForResult(captureIntent, 104);
          }
          else
          {
            Activity activity = (Activity)EngineManager.getInstance().getHostContext();
            Intent imageIntent = new Intent("android.intent.action.GET_CONTENT", null);
            imageIntent.setType("image/*");
            activity.startActivityForResult(imageIntent, 104);
          }
        }
        else if ((acceptType.equals("video/*")) && (str2.equals("camcorder")))
        {
          ((Activity)EngineManager.getInstance().getHostContext()).startActivityForResult(new Intent("android.media.action.VIDEO_CAPTURE"), 104);
        }
        else if ((acceptType.equals("audio/*")) && (str2.equals("microphone")))
        {
          ((Activity)EngineManager.getInstance().getHostContext()).startActivityForResult(new Intent("android.provider.MediaStore.RECORD_SOUND"), 104);
        }
        else
        {
          // Fallback: a GET_CONTENT picker for any MIME type.
          Activity activity = (Activity)EngineManager.getInstance().getHostContext();
          Intent fileIntent = new Intent("android.intent.action.GET_CONTENT");
          fileIntent.setType("*/*");
          activity.startActivityForResult(fileIntent, 104);
        }
      }
      else
      {
        // With no SD card, an info dialog shows. The callback is cleared from the dispatcher and
        // given null, so the page gets no file and later chooser calls are not blocked.
        new AlertDialogBuilder(EngineManager.getInstance().getHostContext()).setMessageRes(R.string.file_picker_sdcard_not_exist).setTitleRes(R.string.info).setPositiveButtonRes(R.string.ok, null).create().show();
        if (callback != null)
        {
          dispatcher.setUploadCallback(null);
          callback.onReceiveValue(null);
        }
      }
    }
  }

  @Override
  public final void setFullScreenNormal()
  {
    // Leaving full screen is forwarded to the callback's adjustWindow.
    if (this.progressListener != null)
      this.progressListener.adjustWindow();
  }
}
