/*
 * Receives a value through ValueCallback and sets it as the text of the given TextView; the value
 * has to be a String or the cast fails.
 */
package com.tencent.qube.view;

import android.webkit.ValueCallback;
import android.widget.TextView;

final class MenuTitleCallback implements ValueCallback {
       final QubeOperationMenu menu;
       final TextView titleView;
       MenuTitleCallback(final QubeOperationMenu onCreateOptionsMenu, final TextView title) {
	       this.menu = onCreateOptionsMenu;
	       this.titleView = title;
       }
       
       @Override
       public final void onReceiveValue(Object value) {
	       String title = (String) value;
	       this.titleView.setText(title);
       }
}
