/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qube.engine.dialog;

public final class UiConstants
{
}
