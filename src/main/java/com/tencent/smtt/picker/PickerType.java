/*
 * Input kinds the date-time picker can produce, each with its own string layout.
 */
package com.tencent.smtt.picker;

public enum PickerType {

    DATE,
    TIME,
    WEEK,
    DATETIME_UTC,
    DATETIME_LOCAL,
    MONTH;

    public static PickerType[] copyValues() {
            return (PickerType[]) values().clone();

    }


}
