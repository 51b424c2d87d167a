/*
 * Interface with no methods; ScrollContainer keeps an optional instance.
 */
package com.tencent.mtt.controls;

public interface ScrollListener {
}
