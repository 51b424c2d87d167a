/*
 * Handles the set button of the DateTimePicker dialog by reading the date and time widgets and
 * formatting them according to the owner's pickerType. It then passes the string to the owner's
 * callback and closes the owner's dialog. The owner's show method creates this listener and
 * assigns the dialog, and the callback must have been set through setCallback before a click.
 */
package com.tencent.smtt.picker;

import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

final class DateTimeClickListener implements android.view.View.OnClickListener{

    DateTimeClickListener(DateTimePicker DateTimePicker, DatePicker datepicker, TimePicker timepicker) {
        this.owner = DateTimePicker;
        this.datePicker = datepicker;
        this.timePicker = timepicker;
    }

    @Override
    public final void onClick(View view) {
        String dateTime = "";
        switch (this.owner.pickerType) {
            case DATE:
                // DatePicker months are zero-based, so 1 is added; month index 0 prints as 01.
                dateTime = String.format("%04d-%02d-%02d", new Object[]{
                        Integer.valueOf(this.datePicker.getYear()), Integer.valueOf(1 + this.datePicker.getMonth()), Integer.valueOf(this.datePicker.getDayOfMonth())
                });
                break;

            case TIME:
                // The TimePicker is set to 24-hour view, so 9:05 in the evening prints as 21:05.
                dateTime = String.format("%02d:%02d", new Object[]{
                        this.timePicker.getCurrentHour(), this.timePicker.getCurrentMinute()
                });
                break;


            case WEEK: {
                // Calendar fields 1, 2, 5 and 3 are YEAR, MONTH, DAY_OF_MONTH and WEEK_OF_YEAR;
                // the week number follows the default locale's week rules.
                Calendar calendar = Calendar.getInstance();
                calendar.set(1, this.datePicker.getYear());
                calendar.set(2, this.datePicker.getMonth());
                calendar.set(5, this.datePicker.getDayOfMonth());
                dateTime = String.format("%04d-W%02d", new Object[]{
                        Integer.valueOf(this.datePicker.getYear()), Integer.valueOf(calendar.get(3))
                });
                break;
            }


            case DATETIME_UTC: {
                Calendar cal = Calendar.getInstance();
                // Fields 15 and 16 are ZONE_OFFSET and DST_OFFSET in milliseconds, taken for the
                // current moment and not for the picked date.
                int zoneOffset = cal.get(15);
                // Zone plus daylight offset in minutes
                int offsetMinutes = (cal.get(16) + zoneOffset) / 60000;
                // A zero offset prints Z; otherwise 330 minutes gives +05:30 and -300 gives
                // -05:00.
                String zone = offsetMinutes != 0
                        ? String.format("%c%02d:%02d", new Object[]{
                        Character.valueOf(offsetMinutes >= 0 ? '+' : '-'), Integer.valueOf(Math.abs(offsetMinutes) / 60), Integer.valueOf(Math.abs(offsetMinutes) % 60)
                }) : "Z";
                // The picked wall-clock time is kept as is, with the device's current offset
                // appended.
                dateTime = String.format("%04d-%02d-%02dT%02d:%02d%s", new Object[]{
                        Integer.valueOf(this.datePicker.getYear()), Integer.valueOf(1 + this.datePicker.getMonth()), Integer.valueOf(this.datePicker.getDayOfMonth()),
                        this.timePicker.getCurrentHour(), this.timePicker.getCurrentMinute(), zone
                });
                break;
            }

            case DATETIME_LOCAL:
                dateTime = String.format("%04d-%02d-%02dT%02d:%02d", new Object[]{
                        Integer.valueOf(this.datePicker.getYear()), Integer.valueOf(1 + this.datePicker.getMonth()), Integer.valueOf(this.datePicker.getDayOfMonth()),
                        this.timePicker.getCurrentHour(), this.timePicker.getCurrentMinute()
                });
                break;

            case MONTH:
                dateTime = String.format("%04d-%02d", new Object[]{
                        Integer.valueOf(this.datePicker.getYear()), Integer.valueOf(1 + this.datePicker.getMonth())
                });
                break;

            default:
                break;
        }
        Log.v("DateTime in DateTimePicker:", dateTime);
        // There is no null check here, so setCallback must have been called before the button is
        // pressed.
        this.owner.callback.onReceiveValue(dateTime);
        this.owner.dialog.dismiss();
    }


    final DateTimePicker owner;
    final DatePicker datePicker;
    final TimePicker timePicker;
}
