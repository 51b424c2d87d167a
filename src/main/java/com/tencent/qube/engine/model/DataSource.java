package com.tencent.qube.engine.model;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes where the data of one task comes from: the URL, the request headers (Range,
 * User-Agent and any extra ones) and an optional request body.
 */
public final class DataSource {

    /** Source URL */
    private String url;

    /** Request headers, sent with the request as they are */
    private Map<String, String> headers;

    /** Optional request body; null sends a plain GET */
    private QbeDataSource qbeSource;

    public DataSource() {
        // The map is only cleared, never replaced, so a map taken from getHeaders stays live.
        this.headers = new HashMap<String, String>();
    }

    /**
     * Forgets the URL, the headers and the body.
     */
    public void clear() {
        this.url = null;
        this.headers.clear();
        this.qbeSource = null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Returns the path part of the URL, or null when there is no URL.
     */
    public String getFilePath() {
        // getPath decodes percent-escapes.
        return this.url == null ? null : Uri.parse(this.url).getPath();
    }

    /**
     * Adds a request header; a header of the same name is replaced.
     */
    public void addHeader(String name, String value) {
        // Names match exactly, so "user-agent" and "User-Agent" become two separate headers.
        this.headers.put(name, value);
    }

    public void setUserAgent(String userAgent) {
        addHeader("User-Agent", userAgent);
    }

    /**
     * Returns the request headers, passed as they are to the HTTP request.
     */
    public Map<String, String> getHeaders() {
        // The live map, not a copy: a caller's changes reach the request.
        return this.headers;
    }

    /**
     * A request with a body is posted, any other is a GET.
     */
    public String getMethod() {
        return this.qbeSource == null ? "GET" : "POST";
    }

    public QbeDataSource getQbeSource() {
        return this.qbeSource;
    }
}
