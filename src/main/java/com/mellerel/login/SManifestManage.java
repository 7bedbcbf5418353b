package com.mellerel.login;

import android.content.Context;

import com.mellerel.superutil.ManifestManage;

/**
 * The login module's name for the SDK's manifest reader.
 */
public class SManifestManage extends ManifestManage {

    private SManifestManage(Context context) {
        super(context);
    }

    public static SManifestManage init(Context context) {
        return new SManifestManage(context);
    }
}
