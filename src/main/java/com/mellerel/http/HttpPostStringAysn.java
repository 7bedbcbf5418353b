/*
 * Sends the parameters as a URL-encoded POST body, so they stay out of the URL; Http.run then
 * reads the reply from the connection returned here.
 */
package com.mellerel.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * POST, with the parameters as a form body.
 */
public class HttpPostStringAysn extends Http {

    public HttpPostStringAysn(String url, Map<String, Object> params) {
        super(url, params);
    }

    @Override
    protected HttpURLConnection send() throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The body stream is closed before returning, so the request is fully written when run
        // asks for the response.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(query().getBytes("UTF-8"));
        }
        return connection;
    }
}
