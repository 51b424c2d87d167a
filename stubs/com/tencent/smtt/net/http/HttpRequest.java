// Stand-in for the web engine's HTTP request handle (com.tencent.smtt.net.http): one request over
// HttpURLConnection on the factory's worker thread, with headers, body, retries, cancel, the SSL
// error hand-over and the NetworkCallback's location headers and traffic count.
package com.tencent.smtt.net.http;

import android.net.http.SslCertificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpRequest implements Runnable {
    // Error codes, the same numbers as WebViewClient's ERROR_* constants
    static final int ERROR_HOST_LOOKUP = -2;
    static final int ERROR_CONNECT = -6;
    static final int ERROR_IO = -7;
    static final int ERROR_TIMEOUT = -8;
    static final int ERROR_FAILED_SSL_HANDSHAKE = -11;
    static final int ERROR_BAD_URL = -12;
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 30000;

    private final HttpRequestFactory factory;
    private final String url;
    private final String method;
    private final Map headers;
    private final ResponseListener listener;
    private InputStream bodyStream;
    private final int bodyLength;
    private byte[] body;
    private volatile int retryCount = 0;
    private volatile boolean cancelled = false;
    private volatile HttpURLConnection connection;
    private boolean trustAll = false;

    HttpRequest(HttpRequestFactory factory, String url, String method, Map headers, ResponseListener listener,
            InputStream body, int bodyLength) {
        this.factory = factory;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.listener = listener;
        this.bodyStream = body;
        this.bodyLength = bodyLength;
    }

    public void send() {
        factory.executor.execute(this);
    }

    /** Retries after a failure that came before any answer. */
    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    /** No listener call follows a cancel: each one is made under this lock after a check of cancelled. */
    public synchronized void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null)
            c.disconnect();
    }

    void proceedUntrusted() {
        trustAll = true;
        send();
    }

    synchronized void failSsl(String description) {
        if (!cancelled)
            listener.error(ERROR_FAILED_SSL_HANDSHAKE, description);
    }

    public void run() {
        int attempt = 0;
        while (!cancelled) {
            long in = 0;
            long out = 0;
            long sent = 0;
            boolean answered = false;
            try {
                if (body == null && bodyStream != null)
                    body = readAll(bodyStream, bodyLength);
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                connection = c;
                if (trustAll && c instanceof HttpsURLConnection)
                    trustAll((HttpsURLConnection) c);
                c.setInstanceFollowRedirects(factory.followRedirects);
                c.setConnectTimeout(CONNECT_TIMEOUT);
                c.setReadTimeout(READ_TIMEOUT);
                c.setRequestMethod(method);
                sent += method.length() + url.length() + 12;
                sent += setHeaders(c, headers);
                NetworkCallback callback = HttpRequestFactory.getNetworkCallback();
                if (callback != null)
                    sent += setHeaders(c, callback.getLocationData(url));
                if (body != null && body.length > 0) {
                    c.setDoOutput(true);
                    c.setFixedLengthStreamingMode(body.length);
                    OutputStream os = c.getOutputStream();
                    os.write(body);
                    os.close();
                    sent += body.length;
                }
                int code = c.getResponseCode();
                // Counted once the server has answered, so a request that never got through costs
                // nothing.
                out = sent;
                if (cancelled)
                    return;
                answered = true;
                ResponseHeaders responseHeaders = new ResponseHeaders();
                for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
                    responseHeaders.addHeader(c.getHeaderFieldKey(i), c.getHeaderField(i));
                    in += c.getHeaderFieldKey(i).length() + c.getHeaderField(i).length() + 4;
                }
                String message = c.getResponseMessage();
                synchronized (this) {
                    if (cancelled)
                        return;
                    if (c instanceof HttpsURLConnection) {
                        Certificate[] certificates = ((HttpsURLConnection) c).getServerCertificates();
                        if (certificates.length > 0 && certificates[0] instanceof X509Certificate)
                            listener.certificate(new SslCertificate((X509Certificate) certificates[0]));
                    }
                    listener.status(1, 1, code, message);
                }
                if (callback != null)
                    callback.handleLocationHeader(url, responseHeaders);
                synchronized (this) {
                    if (cancelled)
                        return;
                    listener.headers(responseHeaders);
                }
                InputStream is = code >= 400 ? c.getErrorStream() : c.getInputStream();
                if (is != null) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!cancelled && (n = is.read(buffer)) != -1) {
                        in += n;
                        synchronized (this) {
                            if (cancelled)
                                return;
                            if (n > 0)
                                listener.data(Arrays.copyOf(buffer, n), n);
                        }
                    }
                    is.close();
                }
                synchronized (this) {
                    if (!cancelled)
                        listener.endData();
                }
                return;
            } catch (SSLException e) {
                synchronized (this) {
                    if (cancelled)
                        return;
                    if (answered || !listener.handleSslErrorRequest(new SslErrorRequest(this, e.toString())))
                        listener.error(ERROR_FAILED_SSL_HANDSHAKE, e.toString());
                }
                return;
            } catch (IOException e) {
                if (cancelled)
                    return;
                if (!answered && attempt++ < retryCount)
                    continue;
                synchronized (this) {
                    if (!cancelled)
                        listener.error(errorCode(e), e.toString());
                }
                return;
            } catch (RuntimeException e) {
                // A cancel disconnects the connection under the worker, which may then fail this way.
                if (cancelled)
                    return;
                throw e;
            } finally {
                HttpURLConnection c = connection;
                connection = null;
                if (c != null)
                    c.disconnect();
                NetworkCallback callback = HttpRequestFactory.getNetworkCallback();
                if (callback != null && (in > 0 || out > 0))
                    callback.postDuration(in, out);
            }
        }
    }

    private static int setHeaders(HttpURLConnection c, Map map) {
        int length = 0;
        if (map != null) {
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getKey() != null && entry.getValue() != null) {
                    c.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                    length += entry.getKey().toString().length() + entry.getValue().toString().length() + 4;
                }
            }
        }
        return length;
    }

    private static byte[] readAll(InputStream is, int length) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(Math.max(length, 0));
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1)
            bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    private static int errorCode(IOException e) {
        if (e instanceof UnknownHostException)
            return ERROR_HOST_LOOKUP;
        if (e instanceof SocketTimeoutException)
            return ERROR_TIMEOUT;
        if (e instanceof ConnectException)
            return ERROR_CONNECT;
        if (e instanceof MalformedURLException)
            return ERROR_BAD_URL;
        return ERROR_IO;
    }

    /** After the user accepted an untrusted certificate, this request takes any certificate. */
    private static void trustAll(HttpsURLConnection c) throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } }, new SecureRandom());
            c.setSSLSocketFactory(context.getSocketFactory());
            c.setHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
