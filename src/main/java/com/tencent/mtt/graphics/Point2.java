/*
 * Mutable integer point; equality compares both coordinates, and hashCode 31 * x + y keeps equal
 * points hashing alike.
 */
package com.tencent.mtt.graphics;

public final class Point2 {
	public int x = 0;
	public int y = 0;
	@Override
	public final boolean equals(Object obj) {
		if(obj != null) {
			Point2 pt = (Point2)obj;
			if(pt.y == y && pt.x == x) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}
	@Override
	public final int hashCode() {
		return 31 * x + y;
	}
}
