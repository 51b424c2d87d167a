/*
 * Receives a Drawable through ValueCallback and places it above the text of the given TextView at
 * its intrinsic size; the stored menu reference is not read here.
 */
package com.tencent.qube.view;

import android.graphics.drawable.Drawable;
import android.webkit.ValueCallback;
import android.widget.TextView;

final class MenuIconCallback implements ValueCallback {
       final QubeOperationMenu menu;
       final TextView iconView;
       MenuIconCallback(final QubeOperationMenu onCreateOptionsMenu, final TextView icon) {
               this.menu = onCreateOptionsMenu;
	       this.iconView = icon;
       }
       
       @Override
       public final void onReceiveValue(Object value) {
	       Drawable drawable = (Drawable) value;
	       this.iconView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
       }
}
