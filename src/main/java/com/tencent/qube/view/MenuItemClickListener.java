/*
 * Click handler for one operation-menu entry: it runs the entry's ScriptContext first and then
 * hides the menu, so the script executes before the menu closes.
 */
package com.tencent.qube.view;

import android.view.View;

import com.tencent.smtt.extension.inf.ScriptContext;

final class MenuItemClickListener implements View.OnClickListener {
       final QubeOperationMenu menu;
       final ScriptContext scriptContext;
       MenuItemClickListener(final QubeOperationMenu onCreateOptionsMenu, final ScriptContext item) {
               this.menu = onCreateOptionsMenu;
               this.scriptContext = item;
       }
       
       @Override
       public final void onClick(View v) {
               this.scriptContext.execute();
               this.menu.hide();
       }
}
