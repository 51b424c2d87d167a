/*
 * Receives the ARGB color the user picked.
 */
package com.tencent.smtt.picker;

public interface ColorChangeListener {
    void colorChanged(int color);

}
