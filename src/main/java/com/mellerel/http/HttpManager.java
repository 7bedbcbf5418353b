package com.mellerel.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a shared pool of background threads.
 */
public class HttpManager {
    private static HttpManager httpManager;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized HttpManager getHttpManager() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public void submit(Http http) {
        executor.submit(http);
    }

    /**
     * Cancels the request: whatever it still has to report is dropped.
     */
    public void shutdownNow(Http http) {
        http.cancel();
    }
}
