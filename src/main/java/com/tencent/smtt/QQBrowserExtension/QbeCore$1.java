/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.tencent.smtt.QQBrowserExtension;

class QbeCore$1 {
}
