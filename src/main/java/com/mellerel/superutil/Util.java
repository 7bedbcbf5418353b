/*
 * Stream and string helpers. isEmpty counts only null and length 0 as empty, so " " is not empty.
 */
package com.mellerel.superutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Reads the stream to its end as UTF-8 text.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Decoding once at the end keeps a multi-byte character intact even when two 4096-byte
        // reads split it.
        return out.toString("UTF-8");
    }
}
