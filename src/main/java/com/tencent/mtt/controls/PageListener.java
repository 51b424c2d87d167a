/*
 * Declares no methods; SwipePager keeps one in pageListener.
 */
package com.tencent.mtt.controls;

public interface PageListener {
}
