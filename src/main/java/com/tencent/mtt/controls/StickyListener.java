/*
 * Interface with no methods; StickyGroup keeps an optional instance.
 */
package com.tencent.mtt.controls;

public interface StickyListener {
}
