/*
 * Empty package-private class in the webkit package, declaring no fields, methods or constructors.
 */
package com.tencent.smtt.webkit;

class ProxyListener$1 {
  
}
