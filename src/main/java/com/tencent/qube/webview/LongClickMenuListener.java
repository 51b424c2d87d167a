package com.tencent.qube.webview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mtt.controls.ClickListener;
import com.tencent.mtt.controls.ControlWidget;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.LongClickMenu;
import com.tencent.qube.view.QubeWebFrameView;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.WebView;

/**
 * Handles taps on long-press menu items, identified by the string resource id stored as each
 * item's tag.
 */
final class LongClickMenuListener
  implements ClickListener
{
  final BrowserChromeClient owner;
  final EngineManager engine;
  final Context context;
  final WebView.HitTestResult hitTestResult;
  final LongClickMenu menu;
  final QubeWebFrameView frameView;
  final WebView webView;

  LongClickMenuListener(BrowserChromeClient paramBrowserChromeClient, EngineManager paramEngineManager, Context paramContext, WebView.HitTestResult paramHitTestResult, LongClickMenu paramLongClickMenu, QubeWebFrameView paramQubeWebFrameView, WebView paramWebView)
  {
    this.owner = paramBrowserChromeClient;
    this.engine = paramEngineManager;
    this.context = paramContext;
    this.hitTestResult = paramHitTestResult;
    this.menu = paramLongClickMenu;
    this.frameView = paramQubeWebFrameView;
    this.webView = paramWebView;
  }

  /**
   * Prefers the anchor's link over the image URL when an image is also a link.
   */
  private String getHitTestUrl()
  {
    Object localObject = this.hitTestResult.getData();
    if (localObject instanceof WebView.HitTestResult.ImageAnchorData)
      return ((WebView.HitTestResult.ImageAnchorData)localObject).mAHref;
    if (localObject instanceof WebView.HitTestResult.ImageData)
      return ((WebView.HitTestResult.ImageData)localObject).mPicUrl;
    if (localObject instanceof String)
      return (String)localObject;
    return null;
  }

  @Override
  public final void onClick(ControlWidget paramControlWidget)
  {
    Integer localInteger = (Integer)paramControlWidget.getTag();
    if (localInteger == null)
      return;
    // Read before the switch so "open in background" inserts directly after the current tab.
    int i = EngineManager.getInstance().getUiHelper().getCurrentIndex();
    switch (localInteger.intValue())
    {
    case R.string.webview_longclickmenu_selectcopy:
      this.owner.webView.enterSelectionMode();
      break;
    case R.string.webview_longclickmenu_addfastlink:
    {
      BookmarkItem localBookmarkItem = new BookmarkItem();
      localBookmarkItem.title = this.webView.getTitle();
      localBookmarkItem.url = this.webView.getUrl();
      // Result 0 means added, 3 already present, 4 home full; other results show nothing.
      switch (EngineManager.getInstance().getHomeManager().addFastLink(localBookmarkItem))
      {
      case 0:
        Toast.makeText(this.context, this.context.getResources().getString(R.string.addfastlink_success), 0).show();
        break;
      case 3:
        Toast.makeText(this.context, this.context.getResources().getString(R.string.addfastlink_already), 0).show();
        break;
      case 4:
        Toast.makeText(this.context, this.context.getResources().getString(R.string.home_full_of_shortcuts), 0).show();
        break;
      default:
        break;
      }
      break;
    }
    case R.string.webview_longclickmenu_opennew:
    {
      String str1 = getHitTestUrl();
      if (str1 != null)
        EngineManager.getInstance().getUiHelper().loadUrl(str1, "");
      break;
    }
    case R.string.webview_longclickmenu_openback:
    {
      String str2 = getHitTestUrl();
      if (str2 != null)
      {
        // Opens at the next index and then brings the browser window back into view.
        EngineManager.getInstance().getUiHelper().openUrlAt(str2, "", i + 1);
        BrowserWindow localBrowserWindow = (BrowserWindow)EngineManager.getInstance().getUiHelper().getWindow(4);
        if (localBrowserWindow != null)
          localBrowserWindow.setVisibleMode(true);
      }
      break;
    }
    case R.string.webview_longclickmenu_copylink:
    {
      String str3 = getHitTestUrl();
      if (str3 != null)
      {
        this.engine.getClipboardManager().setText(str3);
        Toast.makeText(this.context, R.string.copy_sucsess, 0).show();
      }
      break;
    }
    case R.string.webview_longclickmenu_saveimage:
    {
      Object localObject = this.hitTestResult.getData();
      String str4;
      // Saving uses the picture URL even for linked images, unlike getHitTestUrl.
      if (localObject instanceof WebView.HitTestResult.ImageAnchorData)
        str4 = ((WebView.HitTestResult.ImageAnchorData)localObject).mPicUrl;
      else if (localObject instanceof WebView.HitTestResult.ImageData)
        str4 = ((WebView.HitTestResult.ImageData)localObject).mPicUrl;
      else
        str4 = null;
      BrowserChromeClient localBrowserChromeClient = this.owner;
      BrowserChromeClient.saveImage(str4);
      break;
    }
    case R.string.page_property:
    {
      View localView = View.inflate(this.context, R.layout.page_property_body, null);
      AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(this.context);
      localAlertDialogBuilder.setTitleRes(R.string.page_property);
      localAlertDialogBuilder.setNegativeButtonRes(R.string.cancel, null);
      // A null URL is passed on to CopyAddressListener, which reports the failure.
      String str6 = this.webView.getUrl();
      localAlertDialogBuilder.setPositiveButtonRes(R.string.link_copy, new CopyAddressListener(this, str6));
      TextView localTextView1 = (TextView)localView.findViewById(R.id.title);
      TextView localTextView2 = (TextView)localView.findViewById(R.id.add);
      String str7 = this.webView.getTitle();
      // A missing or empty title is shown with a fallback label.
      if ((str7 == null) || ("".equals(str7)))
        str7 = "无标题";
      localTextView1.setText(str7);
      localTextView2.setText(str6);
      localAlertDialogBuilder.setCustomView(localView);
      localAlertDialogBuilder.create().show();
      break;
    }
    default:
      // Unknown tags return without dismissing the menu.
      return;
    }
    this.menu.dismiss();
    this.frameView.getContentView().redraw();
  }
}
