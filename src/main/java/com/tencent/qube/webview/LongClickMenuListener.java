/*
 * Handles a tap on a long-click menu item. Each item's tag is the Integer string-resource id of
 * its label, and the switch dispatches on it. The fields are captured at the long press, so every
 * action works on that press's hit result and web view. Actions cover entering text selection,
 * adding a fast link, opening or copying the pressed link, saving the pressed image and showing a
 * page-property dialog. A handled item dismisses the menu and redraws. A null or unknown tag
 * returns with the menu left open.
 */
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

  LongClickMenuListener(BrowserChromeClient client, EngineManager engineManager, Context hostContext, WebView.HitTestResult hitResult, LongClickMenu longClickMenu, QubeWebFrameView webFrameView, WebView clickedView)
  {
    this.owner = client;
    this.engine = engineManager;
    this.context = hostContext;
    this.hitTestResult = hitResult;
    this.menu = longClickMenu;
    this.frameView = webFrameView;
    this.webView = clickedView;
  }

  /**
   * Picks the link URL the press landed on. ImageAnchorData yields its href rather than its
   * picture URL, ImageData yields its picture URL and plain String data is used as is. Any other
   * data gives null, and callers then do nothing.
   */
  private String getHitTestUrl()
  {
    Object data = this.hitTestResult.getData();
    if (data instanceof WebView.HitTestResult.ImageAnchorData)
      return ((WebView.HitTestResult.ImageAnchorData)data).mAHref;
    if (data instanceof WebView.HitTestResult.ImageData)
      return ((WebView.HitTestResult.ImageData)data).mPicUrl;
    if (data instanceof String)
      return (String)data;
    return null;
  }

  @Override
  public final void onClick(ControlWidget widget)
  {
    Integer tag = (Integer)widget.getTag();
    if (tag == null)
      return;
    // The current page index lets "open in background" insert the new page right after it. For
    // example, index 2 opens at 3.
    int i = EngineManager.getInstance().getUiHelper().getCurrentIndex();
    switch (tag.intValue())
    {
    case R.string.webview_longclickmenu_selectcopy:
      this.owner.webView.enterSelectionMode();
      break;
    case R.string.webview_longclickmenu_addfastlink:
    {
      BookmarkItem bookmark = new BookmarkItem();
      bookmark.title = this.webView.getTitle();
      bookmark.url = this.webView.getUrl();
      // addFastLink results 0, 3 and 4 map to success, already-present and home-full toasts. Any
      // other result shows nothing.
      switch (EngineManager.getInstance().getHomeManager().addFastLink(bookmark))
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
        // Uses openUrlAt at index i + 1 instead of loadUrl, then sets the browser window's visible
        // mode when window 4 exists.
        EngineManager.getInstance().getUiHelper().openUrlAt(str2, "", i + 1);
        BrowserWindow browserWindow = (BrowserWindow)EngineManager.getInstance().getUiHelper().getWindow(4);
        if (browserWindow != null)
          browserWindow.setVisibleMode(true);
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
      // Unlike getHitTestUrl, image links use the picture URL here, so the image is saved rather
      // than the link target. Other data passes null, which saveImage ignores.
      Object data = this.hitTestResult.getData();
      String str4;
      if (data instanceof WebView.HitTestResult.ImageAnchorData)
        str4 = ((WebView.HitTestResult.ImageAnchorData)data).mPicUrl;
      else if (data instanceof WebView.HitTestResult.ImageData)
        str4 = ((WebView.HitTestResult.ImageData)data).mPicUrl;
      else
        str4 = null;
      BrowserChromeClient client = this.owner;
      BrowserChromeClient.saveImage(str4);
      break;
    }
    case R.string.page_property:
    {
      View propertyView = View.inflate(this.context, R.layout.page_property_body, null);
      AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
      builder.setTitleRes(R.string.page_property);
      builder.setNegativeButtonRes(R.string.cancel, null);
      // The page URL is read once, then used both for the copy button and for the address text.
      String str6 = this.webView.getUrl();
      builder.setPositiveButtonRes(R.string.link_copy, new CopyAddressListener(this, str6));
      TextView titleView = (TextView)propertyView.findViewById(R.id.title);
      TextView addressView = (TextView)propertyView.findViewById(R.id.add);
      String str7 = this.webView.getTitle();
      // A null or empty page title shows a fixed placeholder instead.
      if ((str7 == null) || ("".equals(str7)))
        str7 = "无标题";
      titleView.setText(str7);
      addressView.setText(str6);
      builder.setCustomView(propertyView);
      builder.create().show();
      break;
    }
    default:
      // Unknown tags return before the dismiss and redraw below.
      return;
    }
    this.menu.dismiss();
    this.frameView.getContentView().redraw();
  }
}
