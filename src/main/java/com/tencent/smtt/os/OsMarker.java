/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.smtt.os;

public final class OsMarker {
}
