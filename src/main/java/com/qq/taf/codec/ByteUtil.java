/*
 * Static helpers: typed equality checks, copying the written part of a ByteBuffer, and per-byte
 * hex digit tables built once at class load.
 */
package com.qq.taf.codec;

import java.nio.ByteBuffer;

public final class ByteUtil {

	// Hex digit of the high and of the low nibble for every byte value
	private final static byte[] HIGH_HEX;
	private final static byte[] LOW_HEX;

	static {
		byte[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		  'A', 'B', 'C', 'D', 'E', 'F'};
		byte[] high = new byte[256];
		byte[] low = new byte[256];
		// For i = 0xA7 the high table gets 'A' and the low table '7'.
		for (int i = 0; i < 256; i++) {
			high[i] = hexChars[i >>> 4];
			low[i] = hexChars[i & 0xf];
		}
		HIGH_HEX = high;
		LOW_HEX = low;
	}

	public static boolean isEqual(byte lhs, byte rhs) {
		return (int)lhs == rhs;
	}
	
	public static boolean isEqual(float lhs, float rhs) {
		return lhs == rhs;
	}
	
	public static boolean isEqual(int lhs, int rhs) {
		return lhs == rhs;
	}
	
	public static boolean isEqual(long lhs, long rhs) {
		return Long.valueOf(lhs).longValue() == Long.valueOf(rhs).longValue();
	}
	
	public static boolean isEqual(Object lhs, Object rhs) {
		// Throws NullPointerException when lhs is null.
		return lhs.equals(rhs);
	}

	public static boolean isEqual(short lhs, short rhs) {
		return lhs == rhs;
	}

	public static boolean isEqual(boolean lhs, boolean rhs) {
		return Boolean.valueOf(lhs) == Boolean.valueOf(rhs);
	}
	
	public static byte[] toByteArray(ByteBuffer bb) {
		// Copies from index 0 up to position, i.e. the bytes written so far; the buffer must be
		// array-backed and writable, and arrayOffset is not applied.
		byte[] bytes = new byte[bb.position()];
		System.arraycopy(bb.array(), 0, bytes, 0, bytes.length);
		return bytes;
	}
	

}
