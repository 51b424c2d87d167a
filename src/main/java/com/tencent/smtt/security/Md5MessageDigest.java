/*
 * Computes MD5 in native code whose state is tied to an int field; the constructor calls init, so
 * that state exists before the first update.
 */
package com.tencent.smtt.security;

public class Md5MessageDigest extends MessageDigest {
    private int mNativeMd5Context;

    public Md5MessageDigest() {
        init();
    }

    private native void init();

    public native void reset();

    @Override
    public native void update(byte[] input);

    @Override
    public native byte[] digest();

    /**
     * Adds input to the data already passed to update, then finishes the digest.
     */
    @Override
    public byte[] digest(byte[] input) {
        update(input);
        return digest();
    }
}
