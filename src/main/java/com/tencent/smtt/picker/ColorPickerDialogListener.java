/*
 * Forwards a picked color from the wheel to the dialog's own listener, then dismisses the dialog,
 * so a single confirmed pick ends it.
 */
package com.tencent.smtt.picker;

final class ColorPickerDialogListener
        implements ColorChangeListener
{
    ColorPickerDialogListener(ColorPickerDialog ColorPickerDialog)
    {
        this.dialog = ColorPickerDialog;
    }

    @Override
    public final void colorChanged(int color)
    {
        dialog.listener.colorChanged(color);
        dialog.dismiss();
    }

    final ColorPickerDialog dialog;
}
