package com.qq.taf.codec;

/**
 * Thrown by TafInputStream when a required tag is missing or a field has another type than the
 * one asked for.
 */
public class TafDecodeException extends RuntimeException {

	/**
	 * Unchecked, so readFrom and the read methods need not declare it.
	 */
	public TafDecodeException(String message) {
		super(message);
	}
}
