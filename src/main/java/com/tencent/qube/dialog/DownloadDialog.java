/*
 * Full-screen dialog that hosts the download explorer. The constructor inflates the download
 * layout, stretches its root to fill the parent and puts a DownloadExplorerView at page 0 of a
 * ViewFlipper. On start it checks whether an SD card is mounted and posts a toast if not. On stop
 * it releases the explorer and removes the spare window before the base class stops.
 */
package com.tencent.qube.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.view.DownloadExplorerView;
import com.tencent.smtt.R;

public final class DownloadDialog extends BaseDialog
{
  public DownloadDialog(Context context)
  {
    super(context, R.style.BrowserThemeDefault);
    LogUtil.flush();
    // Both -1 values are MATCH_PARENT, so the inflated layout fills the dialog window.
    addContentView((ViewGroup)LayoutInflater.from(context).inflate(R.layout.download_new, null), new RelativeLayout.LayoutParams(-1, -1));
    getWindow().getWindowManager().getDefaultDisplay().getHeight();
    View parentView = findViewById(R.id.downloadparent);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)parentView.getLayoutParams();
    layoutParams.width = -1;
    layoutParams.height = -1;
    parentView.setLayoutParams(layoutParams);
    this.flipper = ((ViewFlipper)findViewById(R.id.contentFlipper));
    TypedValue typedValue = new TypedValue();
    getContext().getTheme().resolveAttribute(R.attr.dialog_bg, typedValue, true);
    this.pageView = new DownloadExplorerView(context);
    this.flipper.addView(this.pageView, 0);
    this.flipper.setDisplayedChild(0);
  }

  @Override
  public final int getDialogType()
  {
    // Each dialog here returns its own type code: history 2, download 3, rename 5.
    return 3;
  }

  @Override
  protected final void onStart()
  {
    super.onStart();
    if (!FileUtils2.isSdCardMounted())
      new Handler().post(new SdcardToast(this));
  }

  @Override
  protected final void onStop()
  {
    // Stopping the dialog also releases the explorer and drops this dialog from the window cache,
    // so the next open builds a fresh one.
    this.pageView.dismissDialog();
    this.pageView.release();
    EngineManager.getInstance().getUiHelper().removeSpareWindow();
    super.onStop();
  }

  private ViewFlipper flipper;
  private DownloadExplorerView pageView;
}
