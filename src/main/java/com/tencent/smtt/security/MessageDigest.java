/*
 * Base type for the native-backed digests, with a factory keyed by exact, case-sensitive names.
 * "SHA-1" and "MD5" are supported, a null name returns null, and any other name throws
 * NoSuchAlgorithmException.
 */
package com.tencent.smtt.security;

import java.security.NoSuchAlgorithmException;

public abstract class MessageDigest {
    public abstract byte[] digest();

    public abstract byte[] digest(byte[] input);

    public abstract void update(byte[] input);

    public static MessageDigest getInstance(String algorithm) throws NoSuchAlgorithmException {
        if (algorithm == null) {
            return null;
        }
        if (algorithm.equals("SHA-1")) {
            return new Sha1MessageDigest();
        }
        if (algorithm.equals("MD5")) {
            return new Md5MessageDigest();
        }
        throw new NoSuchAlgorithmException();
    }
}
