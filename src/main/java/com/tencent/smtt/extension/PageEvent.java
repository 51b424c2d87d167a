/*
 * Kinds of page event an X5Message reports: page load and page start.
 */
package com.tencent.smtt.extension;

public enum PageEvent 
{
	ON_PAGE_LOAD, 
	ON_PAGE_START;
}
