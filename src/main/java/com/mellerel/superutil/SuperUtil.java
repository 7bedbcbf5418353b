package com.mellerel.superutil;

import android.content.Context;

import com.mellerel.presenter.SuperHelper;

import java.io.IOException;
import java.io.InputStream;

public class SuperUtil {

    /**
     * The whole text of an asset file, or "" when it can't be read.
     */
    public static String readAssetsTxt(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return Util.readString(in);
        } catch (IOException e) {
            XHLog.e(Constant.tagError, "readAssetsTxt " + fileName + ": " + e);
            return "";
        }
    }

    /**
     * A meta-data value of the application's manifest.
     */
    public static String getManifest(String name) {
        return ManifestManage.init(SuperHelper.geApi().getContext()).meta_data(name);
    }
}
