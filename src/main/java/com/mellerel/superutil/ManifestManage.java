package com.mellerel.superutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mellerel.presenter.SuperHelper;

/**
 * Reads the application's manifest meta-data.
 */
public class ManifestManage {
    private final Context context;

    /**
     * A null context (HomeActivity asks before its own is set) falls back to the SDK's application
     * context.
     */
    protected ManifestManage(Context context) {
        this.context = context != null ? context : SuperHelper.geApi().getContext();
    }

    public static ManifestManage init(Context context) {
        return new ManifestManage(context);
    }

    /**
     * Returns the value as text, so a number such as 7 gives "7"; null when the name is absent.
     */
    public String meta_data(String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
