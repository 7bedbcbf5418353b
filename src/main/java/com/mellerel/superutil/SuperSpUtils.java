/*
 * Wraps one private SharedPreferences file chosen in getInstance: a null or "" name picks
 * "super_sdk", and a name such as "login" is used as it is.
 */
package com.mellerel.superutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the given name; an empty name means the SDK's own file.
 */
public class SuperSpUtils {
    private final SharedPreferences sp;

    private SuperSpUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SuperSpUtils getInstance(Context context, String name) {
        return new SuperSpUtils(context.getSharedPreferences(Util.isEmpty(name) ? "super_sdk" : name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a following getBoolean
     * already sees the new value.
     */
    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
