/*
 * Dialog that hosts a ColorWheelView seeded with the initial color. The wheel reports a confirmed
 * pick through ColorPickerDialogListener, which forwards it to the listener given here and closes
 * the dialog.
 */
package com.tencent.smtt.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public final class ColorPickerDialog extends Dialog  {
    ColorChangeListener listener;
    private int initialColor;


    public ColorPickerDialog(Context context, ColorChangeListener colorColorChangeListener, int color) {
        super(context);
        this.listener = colorColorChangeListener;
        this.initialColor = color;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ColorWheelView temp1 = new ColorWheelView(getContext(), new ColorPickerDialogListener(this), initialColor);
        setContentView(temp1);
        setTitle("Pick a Color");
    }
}
