/*
 * Computes SHA-1 in native code whose state is tied to an int field; the constructor calls init
 * before any update.
 */
package com.tencent.smtt.security;

public class Sha1MessageDigest extends MessageDigest {
    private int mNativeSha1Context;

    public Sha1MessageDigest() {
        init();
    }

    private native void init();

    public native void reset();

    @Override
    public native void update(byte[] input);

    @Override
    public native byte[] digest();

    @Override
    public byte[] digest(byte[] input) {
        update(input);
        return digest();
    }
}
