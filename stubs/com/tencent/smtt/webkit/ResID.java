// Stand-in for the web engine's resource index (com.tencent.smtt.webkit): the engine's resources
// live in the app's R here.
package com.tencent.smtt.webkit;

import android.content.Context;

import com.tencent.smtt.R;

public class ResID {
    public static final int unknown = R.string.unknown;
    public static final int js_dialog_before_unload = R.string.js_dialog_before_unload;
    public static final int qbe_enabled = R.string.qbe_enabled;
    public static final int date_time_picker = R.layout.date_time_picker;
    public static final int btnSetDateTime = R.id.btnSetDateTime;
    public static final int datePicker = R.id.datePicker;
    public static final int timePicker = R.id.timePicker;

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
