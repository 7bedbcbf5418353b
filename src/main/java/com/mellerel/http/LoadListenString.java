package com.mellerel.http;

/**
 * A request's callbacks, each run on the main thread.
 */
public interface LoadListenString {
    void start_load_string();

    void loaded_string(String string);

    /**
     * The request failed; the argument is Constant.NOT_WEB.
     */
    void load_deafalt_string(String string);
}
