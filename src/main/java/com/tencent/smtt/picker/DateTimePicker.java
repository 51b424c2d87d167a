/*
 * Shows a dialog with date and time widgets for one PickerType and delivers the chosen value as a
 * formatted string through a ValueCallback. Callers set the type and the callback, then call show.
 * When the set button is pressed, DateTimeClickListener formats the value and closes the dialog.
 */
package com.tencent.smtt.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.tencent.smtt.webkit.ResID;

public final class DateTimePicker  {
    ValueCallback<String> callback;
    AlertDialog dialog;
    PickerType pickerType;

    public DateTimePicker() {
        // DATETIME_LOCAL unless setPickerType is called before show.
        this.pickerType = PickerType.DATETIME_LOCAL;
    }

    public final void show(Context context) {

        // With a null context nothing is shown, and the callback is never called.
        if(context != null)
        {
            ScrollView sv = (ScrollView)View.inflate(context, ResID.date_time_picker, null);
            Button btnSetDateTime = (Button)sv.findViewById(ResID.btnSetDateTime);
            DatePicker datePicker = (DatePicker)sv.findViewById(ResID.datePicker);
            TimePicker timePicker = (TimePicker)sv.findViewById(ResID.timePicker);

            timePicker.setIs24HourView(true);
            // 0 and 8 are VISIBLE and GONE: the date widget is hidden only for TIME, and the time
            // widget is shown only for types that include a time.
            datePicker.setVisibility((this.pickerType != PickerType.TIME)?0 : 8);
            timePicker.setVisibility((this.pickerType == PickerType.TIME || this.pickerType == PickerType.DATETIME_UTC || this.pickerType == PickerType.DATETIME_LOCAL) ? 0 : 8);
            btnSetDateTime.setOnClickListener(new DateTimeClickListener(this,datePicker,timePicker));
            this.dialog = new AlertDialog.Builder(context).create();
            this.dialog.setTitle(context.getString(ResID.getIdentifier(context, "date_time_picker_title", "string")));
            this.dialog.setView(sv);
            this.dialog.show();
        }
    }

    /**
     * Must be set before the button is pressed, because the click listener calls it without a null
     * check.
     */
    public final void setCallback(ValueCallback<String> callback1) {
        this.callback = callback1;
    }

    public final void setPickerType(PickerType pickerType1) {
        this.pickerType = pickerType1;
    }
}
