/*
 * Base for one HTTP request. A subclass's send opens the connection through open and writes the
 * parameters built by query. run then reads the body and reports to a LoadListenString. run is
 * meant for a background thread, and HttpManager submits it there. Every callback is handed to the
 * main looper through post, which drops it if cancel was called by then. The listener must be set
 * before the request is submitted, since run calls it without a null check.
 */
package com.mellerel.http;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.superutil.Constant;
import com.mellerel.superutil.Util;
import com.mellerel.superutil.XHLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request, run off the main thread by HttpManager. Its listener is called on the main thread,
 * and not at all once the request is cancelled.
 */
public abstract class Http implements Runnable {
    /**
     * Applies to both connecting and reading, so a silent server ends in the failure callback once
     * either wait runs out.
     */
    private static final int TIMEOUT = 15 * 1000;
    protected final String url;
    protected final Map<String, Object> params;
    private LoadListenString loadListenString;
    /**
     * cancel may be called from another thread than the main thread, which checks the flag just
     * before each callback; volatile makes the new value visible there.
     */
    private volatile boolean canceled;

    protected Http(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public void setLoadListenString(LoadListenString loadListenString) {
        this.loadListenString = loadListenString;
    }

    void cancel() {
        canceled = true;
    }

    /**
     * Opens the connection and sends the parameters.
     */
    protected abstract HttpURLConnection send() throws IOException;

    protected HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /**
     * The parameters as key=value pairs joined by '&', URL-encoded as UTF-8.
     */
    protected String query() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        // Order follows the map: a TreeMap gives sorted keys, a HashMap any order. Example:
        // {gift_id=7, game_id=3} in a TreeMap gives "game_id=3&gift_id=7"; an empty map gives "",
        // and a null value becomes "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return query.toString();
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                loadListenString.start_load_string();
            }
        });
        try {
            HttpURLConnection connection = send();
            final String string;
            // HttpURLConnection throws IOException from getInputStream for error statuses such as
            // 500, so those replies take the failure path with Constant.NOT_WEB and their body is
            // never read.
            try (InputStream in = connection.getInputStream()) {
                string = Util.readString(in);
            } finally {
                connection.disconnect();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    loadListenString.loaded_string(string);
                }
            });
        } catch (IOException e) {
            XHLog.e(Constant.tagError, url + ": " + e);
            post(new Runnable() {
                @Override
                public void run() {
                    loadListenString.load_deafalt_string(Constant.NOT_WEB);
                }
            });
        }
    }

    private void post(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the callback is due, so a cancel made before
                // then drops it even if the response was already read. Start and result are posted
                // in that order to the same looper, so start always runs first.
                if (!canceled) {
                    callback.run();
                }
            }
        });
    }
}
