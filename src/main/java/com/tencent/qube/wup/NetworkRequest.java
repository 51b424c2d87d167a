/*
 * Base class for one HTTP request sent through a shared HttpRequestFactory that is created once
 * per process. A subclass fills url, method, headers and an optional postBody, then calls start.
 * The factory reports back through ResponseListener: data() appends each chunk to an in-memory
 * buffer, and endData() records the elapsed time and calls onRequestComplete. The subclass then
 * reads the bytes with getResponseBytes.
 */
package com.tencent.qube.wup;

import android.net.http.SslCertificate;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.net.http.HttpRequest;
import com.tencent.smtt.net.http.HttpRequestFactory;
import com.tencent.smtt.net.http.ResponseHeaders;
import com.tencent.smtt.net.http.ResponseListener;
import com.tencent.smtt.net.http.SslErrorRequest;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public abstract class NetworkRequest implements ResponseListener {
    /**
     * Shared by every request. It is created on the first start() using the engine's context and
     * is never replaced.
     */
    private static HttpRequestFactory httpClient = null;
    protected byte method;
    protected Map headers;
    protected byte[] postBody;
    protected String url;
    /**
     * elapsedTime is -1 while a request is in flight. stop() or endData() sets it to the time
     * since startTime in milliseconds.
     */
    long elapsedTime;
    long startTime;
    int retryCount;
    protected HttpRequest requestHandle;
    private ByteArrayBuffer responseBuffer = new ByteArrayBuffer(2048);

    /**
     * Synchronized so that concurrent first calls cannot each create a factory.
     */
    private static synchronized HttpRequestFactory getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpRequestFactory(EngineManager.getInstance().getContext(), 1, false);
        }
        return httpClient;
    }

    /**
     * Zeroes the retry count on the live handle, if there is one, and on the field that the next
     * start() will use.
     */
    public final void reset() {
        if (this.requestHandle != null) {
            this.requestHandle.setRetryCount(0);
        }
        this.retryCount = 0;
    }

    public final byte[] getResponseBytes() {
        // Returns the bytes collected so far, so a call before endData yields a partial body.
        return this.responseBuffer.toByteArray();
    }

    /**
     * Does nothing before a handle exists. Otherwise the request is cancelled and the time up to
     * the cancel is recorded, and onRequestComplete is not called here.
     */
    public final void stop() {
        if (this.requestHandle != null) {
            this.requestHandle.cancel();
            this.elapsedTime = System.currentTimeMillis() - this.startTime;
        }
    }

    public final void start() {
        ByteArrayInputStream inputStream;
        int contentLength;
        String startMessage = "start NetworkRequest: " + this.url;
        LogUtil.flush();
        // Without a body the request is sent with a null stream and a length of 0. Otherwise the
        // body is wrapped in a stream and its exact byte count is sent.
        if (this.postBody == null) {
            inputStream = null;
            contentLength = 0;
        } else {
            ByteArrayInputStream bodyStream = new ByteArrayInputStream(this.postBody);
            contentLength = this.postBody.length;
            inputStream = bodyStream;
        }
        // Method 0 means GET, and any other value means POST.
        this.requestHandle = getHttpClient().createRequest(this.url, this.method == 0 ? "GET" : "POST", this.headers, this, inputStream, contentLength);
        this.startTime = System.currentTimeMillis();
        this.elapsedTime = -1;
        // createRequest may return null. In that case nothing is sent, but startTime and the -1
        // elapsedTime are still set.
        if (this.requestHandle != null) {
            // A retry count above zero is applied to the handle before sending; at zero the handle
            // keeps its own count.
            if (this.retryCount > 0) {
                this.requestHandle.setRetryCount(this.retryCount);
            }
            this.requestHandle.send();
        }
    }

    @Override
    public void certificate(SslCertificate certificate) {
    }

    public abstract void onRequestComplete();

    @Override
    public void data(byte[] data, int dataLength) {
        // Only the first dataLength bytes of each chunk are appended, because the array may be
        // longer than the valid data.
        this.responseBuffer.append(data, 0, dataLength);
    }

    @Override
    public void endData() {
        this.elapsedTime = System.currentTimeMillis() - this.startTime;
        onRequestComplete();
    }

    @Override
    public boolean handleSslErrorRequest(SslErrorRequest error) {
        return false;
    }

    @Override
    public void headers(ResponseHeaders responseHeaders) {
        String contentLengthString = "content-length: " + responseHeaders.getContentLength();
        LogUtil.flush();
    }
}
