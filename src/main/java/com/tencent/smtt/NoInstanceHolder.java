/*
 * Declares an empty final class with no members or behavior.
 */
package com.tencent.smtt;

public final class NoInstanceHolder {
}
