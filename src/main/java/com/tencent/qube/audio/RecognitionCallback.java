/*
 * Receives a finished recognition's results, which may be null or empty.
 */
package com.tencent.qube.audio;

import java.util.Vector;

public interface RecognitionCallback {
    void onRecognized(Vector v);
}
