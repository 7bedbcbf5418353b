/*
 * Sends the parameters as a GET query. With url "a" and {k=v} it opens "a?k=v"; with "a?x=1" it
 * opens "a?x=1&k=v".
 */
package com.mellerel.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * GET, with the parameters in the query string.
 */
public class HttpGetStringAsyn extends Http {

    public HttpGetStringAsyn(String url, Map<String, Object> params) {
        super(url, params);
    }

    @Override
    protected HttpURLConnection send() throws IOException {
        return open(url + (url.contains("?") ? "&" : "?") + query());
    }
}
