/*
 * Rename-before-download prompt. It wraps an alert built by AlertDialogBuilder around a file-name
 * field and a download-type radio group, and routes show and dismiss to that alert instead of this
 * dialog's own window. Callers set the FileRecord with setItem and the suggested name with
 * setFileName before showing it. When OK is tapped, the confirm listener reads the record, the
 * field text and downloadType through package-private fields.
 */
package com.tencent.qube.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.qube.engine.download.FileRecord;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;

public final class RenameDialog extends BaseDialog
{
  public RenameDialog(Context context)
  {
    super(context);
    LogUtil.flush();
    this.builder = new AlertDialogBuilder(context);
    this.builder.setTitleRes(R.string.download_rename_dialog_title);
    View contentView = LayoutInflater.from(context).inflate(R.layout.downloadconfirmdialog, null, false);
    // Soft input mode 2 is SOFT_INPUT_STATE_HIDDEN, which keeps the keyboard closed when the
    // window appears.
    getWindow().setSoftInputMode(2);
    this.fileNameEdit = ((EditText)contentView.findViewById(R.id.etFilename));
    // The field starts unfocusable so the keyboard stays down. RenameTouchListener makes it
    // focusable on the first touch, and RenameFocusListener then selects the base name.
    this.fileNameEdit.setFocusable(false);
    this.fileNameEdit.setFocusableInTouchMode(false);
    this.fileNameEdit.setOnTouchListener(new RenameTouchListener(this));
    this.fileNameEdit.setOnFocusChangeListener(new RenameFocusListener(this));
    this.typeGroup = ((RadioGroup)contentView.findViewById(R.id.downloadTypeGroup));
    this.localRadio = ((RadioButton)contentView.findViewById(R.id.toLocal));
    // 0 is the local type, matching the button RadioCheckListener reacts to.
    this.downloadType = 0;
    this.typeGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
    this.builder.setCustomView(contentView);
    this.builder.setPositiveButtonRes(R.string.ok, new RenameConfirmListener(this));
    this.builder.setNegativeButtonRes(R.string.cancel, new RenameCancelListener(this));
    this.alertDialog = this.builder.create();
    this.alertDialog.setOnKeyListener(new RenameKeyListener(this));
  }

  @Override
  public final int getDialogType()
  {
    return 5;
  }

  public final void setItem(FileRecord record)
  {
    this.item = record;
  }

  public final void setFileName(String name)
  {
    this.fileName = name;
    this.fileNameEdit.setText(this.fileName);
  }

  @Override
  public final void dismiss()
  {
    this.alertDialog.dismiss();
  }

  @Override
  public final void show()
  {
    this.alertDialog.show();
  }

  EditText fileNameEdit;
  private RadioGroup typeGroup;
  RadioButton localRadio;
  QubeAlertDialog alertDialog;
  byte downloadType;
  AlertDialogBuilder builder;
  private String fileName = "";
  FileRecord item;
}
