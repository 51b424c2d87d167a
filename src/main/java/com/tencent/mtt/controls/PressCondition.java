/*
 * Supplies the yes-or-no test that passesCheck applies before a long press fires.
 */
package com.tencent.mtt.controls;

public interface PressCondition {
    boolean check();
}
