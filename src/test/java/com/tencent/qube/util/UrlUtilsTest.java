package com.tencent.qube.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The address bar's rule: what it opens as an address, and what it hands to the search (null). */
public class UrlUtilsTest {
    @Test
    public void addressOrWords() {
        assertEquals("http://example.com", UrlUtils.normalizeUrl("example.com"));
        // Spaces around the input are trimmed.
        assertEquals("http://www.example.com/a", UrlUtils.normalizeUrl("  www.example.com/a  "));
        assertEquals("https://example.com/a", UrlUtils.normalizeUrl("https://example.com/a"));
        // Any scheme already given is kept as it is.
        assertEquals("qube://9245/search.html", UrlUtils.normalizeUrl("qube://9245/search.html"));
        assertEquals("http://localhost:8080/a.html", UrlUtils.normalizeUrl("localhost:8080/a.html"));
        assertEquals("http://10.0.0.2:8080/x", UrlUtils.normalizeUrl("10.0.0.2:8080/x"));
        // A "://" after the first dot is part of the query, not a scheme.
        assertEquals("http://example.com/?u=http://x.org", UrlUtils.normalizeUrl("example.com/?u=http://x.org"));
        // A single word with no dot and no port goes to the search.
        assertNull(UrlUtils.normalizeUrl("hello"));
        // A space makes the input search words.
        assertNull(UrlUtils.normalizeUrl("hello world"));
        assertNull(UrlUtils.normalizeUrl("   "));
        assertNull(UrlUtils.normalizeUrl(null));
    }
}
