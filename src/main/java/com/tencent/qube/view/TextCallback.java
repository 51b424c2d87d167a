/*
 * Callback that receives text to search for through onSearchText.
 */
package com.tencent.qube.view;

public abstract interface TextCallback {
	public abstract void onSearchText(CharSequence text);
}
