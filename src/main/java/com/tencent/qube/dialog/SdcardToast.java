/*
 * Runnable that DownloadDialog posts on start when no SD card is mounted. It shows a long toast
 * about the missing card, using the host context.
 */
package com.tencent.qube.dialog;

import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

final class SdcardToast
  implements Runnable
{
  final DownloadDialog dialog;

  SdcardToast(DownloadDialog downloadDialog)
  {
    this.dialog = downloadDialog;
  }

  @Override
  public final void run()
  {
    Toast.makeText(EngineManager.getInstance().getHostContext(), R.string.file_picker_sdcard_not_exist, 1).show();
  }
}
