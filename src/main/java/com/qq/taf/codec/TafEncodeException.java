package com.qq.taf.codec;

/**
 * Thrown by TafOutputStream when a value can't be written (a tag over 255, an unsupported type).
 */
public class TafEncodeException extends RuntimeException {

	/**
	 * Unchecked, like TafDecodeException, so writeTo need not declare it.
	 */
	public TafEncodeException(String message) {
		super(message);
	}
}
