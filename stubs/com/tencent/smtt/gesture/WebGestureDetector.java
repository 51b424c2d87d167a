// Stand-in for the web engine's gesture detector (com.tencent.smtt.gesture); the project only
// names the type.
package com.tencent.smtt.gesture;

public class WebGestureDetector {
}
