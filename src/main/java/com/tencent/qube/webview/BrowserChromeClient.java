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

/**
 * Chrome client that shows JS dialogs, long-press menus and file choosers, and forwards progress,
 * title and screen state to the page listener.
 */
public final class BrowserChromeClient extends WebChromeClient
{
  private QubeWebViewCallback progressListener = null;
  QubeWebView webView = null;

  public BrowserChromeClient(QubeWebView paramQubeWebView)
  {
    this.webView = paramQubeWebView;
  }

  // Saves the image at the given URL into the picture collection directory
  static void saveImage(String paramString)
  {
    // Null URLs are ignored silently, with no toast.
    if (paramString != null)
    {
      EngineManager localEngineManager = EngineManager.getInstance();
      Context localContext = localEngineManager.getHostContext();
      Resources localResources = localEngineManager.getResources();
      if (!FileUtils2.isSdCardMounted())
      {
        Toast.makeText(localContext, R.string.sd_not_available, 0).show();
      }
      else
      {
        if (paramString.indexOf("file:///android_asset/") != -1)
        {
          AssetManager localAssetManager = localEngineManager.getAssets();
          String str1 = paramString.substring(1 + paramString.lastIndexOf('/'));
          String str2 = paramString.substring("file:///android_asset/".length());
          try
          {
            if (FileUtils2.saveToPictureCollection(str1, localAssetManager.open(str2.toString())))
            {
              Toast.makeText(localContext, localResources.getString(R.string.webview_longclickmenu_savesucsessto) + FileUtils2.getPictureCollectionDir().getAbsolutePath(), 0).show();
              return;
            }
          }
          catch (Exception localException)
          {
            // A failed asset read falls through to the generic save-failed toast.
            localException.printStackTrace();
          }
        }
        else
        {
          // Tries the cached copy first, then treats the URL as inline base64 data.
          if (FileUtils2.saveCachedImage(paramString))
          {
            Toast.makeText(localContext, localResources.getString(R.string.webview_longclickmenu_savesucsessto) + FileUtils2.getPictureCollectionDir().getAbsolutePath(), 0).show();
            return;
          }
          if (FileUtils2.saveBase64Image(paramString))
          {
            Toast.makeText(localContext, localResources.getString(R.string.webview_longclickmenu_savesucsessto) + FileUtils2.getPictureCollectionDir().getAbsolutePath(), 0).show();
            return;
          }
        }
        Toast.makeText(localContext, R.string.save_failed, 0).show();
      }
    }
  }

  public final void setCallback(QubeWebViewCallback paramQubeWebViewCallback)
  {
    this.progressListener = paramQubeWebViewCallback;
  }

  @Override
  public final boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    Context localContext = EngineManager.getInstance().getHostContext();
    AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(localContext);
    localAlertDialogBuilder.setTitle("提示");
    View localView = LayoutInflater.from(localContext).inflate(R.layout.exit_confirm_content, null, false);
    ((TextView)localView.findViewById(R.id.confirm_content)).setText(paramString2);
    ((CheckBox)localView.findViewById(R.id.clear_history)).setVisibility(8);
    localAlertDialogBuilder.setCustomView(localView);
    localAlertDialogBuilder.setPositiveButtonRes(R.string.ok, new AlertOkListener(this, paramJsResult));
    QubeAlertDialog localQubeAlertDialog = localAlertDialogBuilder.create();
    // Not cancelable, so the JsResult is settled only by OK or the menu key and the page is not
    // left waiting.
    localQubeAlertDialog.setCancelable(false);
    localQubeAlertDialog.setOnKeyListener(new ConfirmKeyListener(this, paramJsResult));
    localQubeAlertDialog.show();
    return true;
  }

  @Override
  public final boolean onJsBeforeUnload(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    Context localContext = EngineManager.getInstance().getHostContext();
    // Wraps the page's message in the engine's standard leave-page text.
    String str = localContext.getString(ResID.js_dialog_before_unload, new Object[] { paramString2 });
    AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(localContext);
    localAlertDialogBuilder.setTitle("");
    View localView = LayoutInflater.from(localContext).inflate(R.layout.exit_confirm_content, null, false);
    ((TextView)localView.findViewById(R.id.confirm_content)).setText(str);
    ((CheckBox)localView.findViewById(R.id.clear_history)).setVisibility(8);
    localAlertDialogBuilder.setCustomView(localView);
    localAlertDialogBuilder.setPositiveButtonRes(R.string.ok, new ConfirmClickListener(this, paramJsResult));
    localAlertDialogBuilder.setNegativeButtonRes(R.string.cancel, new CancelClickListener(this, paramJsResult));
    QubeAlertDialog localQubeAlertDialog = localAlertDialogBuilder.create();
    localQubeAlertDialog.setOnCancelListener(new CancelListener(this, paramJsResult));
    localQubeAlertDialog.show();
    return true;
  }

  @Override
  public final boolean onJsConfirm(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    Context localContext = EngineManager.getInstance().getHostContext();
    AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(localContext);
    localAlertDialogBuilder.setTitle("提示");
    View localView = LayoutInflater.from(localContext).inflate(R.layout.exit_confirm_content, null, false);
    ((TextView)localView.findViewById(R.id.confirm_content)).setText(paramString2);
    ((CheckBox)localView.findViewById(R.id.clear_history)).setVisibility(8);
    localAlertDialogBuilder.setCustomView(localView);
    localAlertDialogBuilder.setPositiveButtonRes(R.string.ok, new ConfirmOkListener(this, paramJsResult));
    localAlertDialogBuilder.setNegativeButtonRes(R.string.cancel, new ConfirmCancelListener(this, paramJsResult));
    QubeAlertDialog localQubeAlertDialog = localAlertDialogBuilder.create();
    localQubeAlertDialog.setCancelable(false);
    // Although the dialog is not cancelable, a cancel still cancels the JsResult.
    localQubeAlertDialog.setOnCancelListener(new CancelListener(this, paramJsResult));
    localQubeAlertDialog.setOnKeyListener(new MenuKeyConfirmListener(this, paramJsResult));
    localQubeAlertDialog.show();
    return true;
  }

  @Override
  public final void onLongClick(WebView paramWebView, WebView.HitTestResult paramHitTestResult)
  {
    // Only hit types 0, 5, 7 and 8 get a menu; any other type ignores the long press.
    int i = paramHitTestResult.getType();
    QubeWebFrameView localQubeWebFrameView = ((BrowserWindow)EngineManager.getInstance().getUiHelper().getWindow(4)).getWebFrameView();
    LongClickMenu localLongClickMenu;
    switch (i)
    {
    case 0:
      localLongClickMenu = localQubeWebFrameView.getOverlayPanel();
      break;
    case 5:
      localLongClickMenu = localQubeWebFrameView.getSecondaryPanel();
      break;
    case 7:
      localLongClickMenu = localQubeWebFrameView.getTertiaryPanel();
      break;
    case 8:
      localLongClickMenu = localQubeWebFrameView.getSecondaryPanel();
      break;
    default:
      return;
    }
    EngineManager localEngineManager = EngineManager.getInstance();
    Context localContext = localEngineManager.getHostContext();
    localLongClickMenu.setItemBackground(new LongClickMenuListener(this, localEngineManager, localContext, paramHitTestResult, localLongClickMenu, localQubeWebFrameView, paramWebView));
    localLongClickMenu.show();
    // Refreshes the container so the newly shown panel is drawn.
    localQubeWebFrameView.getContentView().redraw();
  }

  @Override
  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    if (this.progressListener != null)
    {
      QubeWebViewCallback localQubeWebViewCallback = this.progressListener;
      QubeWebView localQubeWebView = this.webView;
      // Only the progress value is forwarded, not the view.
      localQubeWebViewCallback.onProgressChanged(paramInt);
    }
  }

  @Override
  public final void onReceivedIcon(WebView paramWebView, Bitmap paramBitmap)
  {
  }

  @Override
  public final void onReceivedTitle(WebView paramWebView, String paramString)
  {
    if (this.progressListener != null)
      this.progressListener.onPageLoadRequested(this.webView, paramString);
  }

  @Override
  public final void onsetScreenState(WebView paramWebView, int paramInt)
  {
    if (this.progressListener != null)
      this.progressListener.onSslStateChanged(paramInt);
  }

  @Override
  public final void openFileChooser(ValueCallback paramValueCallback, String paramString1, String paramString2)
  {
    String str1 = "";
    String str2 = paramString2;
    // The accept type may carry parameters such as "capture=camera"
    if (-1 != paramString1.indexOf(";"))
    {
      String[] arrayOfString1 = paramString1.split(";");
      paramString1 = arrayOfString1[0];
      for (String str3 : arrayOfString1)
      {
        String[] arrayOfString2 = str3.split("=");
        if ((arrayOfString2.length == 2) && ("capture".equals(arrayOfString2[0])))
          str1 = arrayOfString2[1];
      }
      // When parameters are present the capture value replaces the third argument, and becomes ""
      // if no capture key is found.
      str2 = str1;
    }
    FileChooserCallback localFileChooserCallback = EngineManager.getInstance().getDispatcher();
    // Cleared so a stale camera path from an earlier pick is not reused.
    localFileChooserCallback.filePath = null;
    // While an earlier upload callback is still pending, the new request is dropped and its
    // callback is never answered.
    if (localFileChooserCallback.getUploadCallback() == null)
    {
      localFileChooserCallback.setUploadCallback(paramValueCallback);
      if (FileUtils2.isSdCardMounted())
      {
        if (paramString1.equals("image/*"))
        {
          if (str2.equals("camera"))
          {
            Activity localActivity1 = (Activity)EngineManager.getInstance().getHostContext();
            Intent localIntent1 = new Intent("android.media.action.IMAGE_CAPTURE");
            File localFile1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File localFile2 = new File(localFile1.getAbsolutePath() + File.separator + "qubebrowser_pic");
            if (!localFile2.exists())
              localFile2.mkdirs();
            FileChooserCallback localFileChooserCallback2 = EngineManager.getInstance().getDispatcher();
            // The photo is written to a millisecond-timestamped file so the result handler can
            // read it from filePath.
            localFileChooserCallback2.filePath = (localFile2.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
            localIntent1.putExtra("output", Uri.fromFile(new File(localFileChooserCallback2.filePath)));
            // Every branch uses request code 104, so one result handler serves them all.
            localActivity1.startActivityForResult(localIntent1, 104);
          }
          else
          {
            Activity localActivity2 = (Activity)EngineManager.getInstance().getHostContext();
            Intent localIntent2 = new Intent("android.intent.action.GET_CONTENT", null);
            localIntent2.setType("image/*");
            localActivity2.startActivityForResult(localIntent2, 104);
          }
        }
        else if ((paramString1.equals("video/*")) && (str2.equals("camcorder")))
        {
          ((Activity)EngineManager.getInstance().getHostContext()).startActivityForResult(new Intent("android.media.action.VIDEO_CAPTURE"), 104);
        }
        else if ((paramString1.equals("audio/*")) && (str2.equals("microphone")))
        {
          ((Activity)EngineManager.getInstance().getHostContext()).startActivityForResult(new Intent("android.provider.MediaStore.RECORD_SOUND"), 104);
        }
        else
        {
          Activity localActivity3 = (Activity)EngineManager.getInstance().getHostContext();
          Intent localIntent3 = new Intent("android.intent.action.GET_CONTENT");
          localIntent3.setType("*/*");
          localActivity3.startActivityForResult(localIntent3, 104);
        }
      }
      else
      {
        new AlertDialogBuilder(EngineManager.getInstance().getHostContext()).setMessageRes(R.string.file_picker_sdcard_not_exist).setTitleRes(R.string.info).setPositiveButtonRes(R.string.ok, null).create().show();
        if (paramValueCallback != null)
        {
          // Without storage the callback is cleared and answered with null so the page is not left
          // waiting.
          localFileChooserCallback.setUploadCallback(null);
          paramValueCallback.onReceiveValue(null);
        }
      }
    }
  }

  @Override
  public final void setFullScreenNormal()
  {
    if (this.progressListener != null)
      this.progressListener.adjustWindow();
  }
}
