/*
 * Reads the qbe_enabled string resource once and caches it as a tri-state: 0 means not yet read, 1
 * means the text is exactly "true", and -1 means anything else.
 */
package com.tencent.smtt.QQBrowserExtension;

import com.tencent.smtt.webkit.ContextHolder;
import com.tencent.smtt.webkit.ResID;

public class QbeSwitch {
	
	private static int m_enabled = 0;
	
	public static boolean isQbeEnabled() {
		
		if(m_enabled == 0) {
			m_enabled = (ContextHolder.getInstance().getContext().getString(ResID.qbe_enabled).equals("true")) ? 1 : -1;
		}
		
		return (m_enabled <= 0) ? false : true;
	}
}
