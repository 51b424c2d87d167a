/*
 * Holds an output buffer and the count of bytes written into it, which Base64 reads back.
 */
package com.tencent.smtt.util;

abstract class Coder {
    public byte[] output;
    public int outputLength;

    Coder() {
    }
}
