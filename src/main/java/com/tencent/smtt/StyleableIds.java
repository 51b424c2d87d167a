/*
 * Holds the resource attribute ids for three styleable groups: ten group attributes in the first
 * array and one id in each of the others. Values read with one of these arrays are indexed by an
 * attribute's position within it.
 */
package com.tencent.smtt;

public final class StyleableIds {
    public static final int[] groupAttrIds = {R.attr.rightView, R.attr.group_title, R.attr.group_icon, R.attr.group_margin, R.attr.group_fullLine, R.attr.group_showTitle, R.attr.group_style, R.attr.group_textAppearance, R.attr.group_textMarinLeft, R.attr.group_titleTextColor};
    public static final int[] extraAttrIds = {R.attr.extra_style};
    public static final int[] colorAttrIds = {R.attr.color};
}
