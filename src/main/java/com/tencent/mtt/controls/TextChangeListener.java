/*
 * Interface with no methods; UserNameTextWatcher reads one from its edit text.
 */
package com.tencent.mtt.controls;

public interface TextChangeListener {
}
