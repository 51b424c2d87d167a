/*
 * Marker tag for group header rows, which the item listener skips on tap.
 */
package com.tencent.qube.view;

public final class GroupHeaderTag {
}
