/*
 * Holds dialog arguments in an untyped HashMap tied to the owning dialog; typed getters cast the
 * stored value, so a value of the wrong type throws ClassCastException, while a missing key yields
 * 0, false or null.
 */
package com.tencent.qube.dialog;

import java.util.HashMap;

public final class DialogArgs extends HashMap {
	final BaseDialog owner;
	
	public DialogArgs(BaseDialog dialog) {
		owner = dialog;
	}
	
	public final int getInt(String key) {
		Integer t = (Integer) super.get(key);
		return t != null ? t.intValue() : 0;
	}
	
	public final String getString(String key) {
		return (String) super.get(key);
	}
	
	public final boolean getBoolean(String key) {
		Boolean t = (Boolean) super.get(key);
		return t != null ? t.booleanValue() : false;
	}
	
	
	@Override
	public final void clear() {
		super.clear();
	}
}
