/*
 * Bridges ValueCallback results onto JNIBus, posting each received value under the message string
 * fixed at construction.
 */
package com.tencent.smtt.webkit.tbus;

import android.webkit.ValueCallback;

import com.tencent.smtt.util.tbus.JNIBus;

@Deprecated
public class TBusValueCallback implements ValueCallback {
    private String msg;

    public TBusValueCallback(String msg){
        this.msg = msg;
    }

    @Override
    public void onReceiveValue(Object object){
        // The received value goes through unchanged as the post payload.
        JNIBus.getInstance().post(this.msg, object);
    }
}
