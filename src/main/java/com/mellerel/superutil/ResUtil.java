/*
 * Stateless lookups that turn a resource type and name into an id through MResource. They always
 * use the context stored in SuperHelper, so setContext must have run before any of them.
 */
package com.mellerel.superutil;

import com.mellerel.presenter.SuperHelper;

/**
 * Resource ids by name, looked up in the application's package.
 */
public class ResUtil {
    private static ResUtil resUtil;

    /**
     * The single instance holds no state; sharing it only spares callers from creating one.
     */
    public static synchronized ResUtil get_res_util() {
        if (resUtil == null) {
            resUtil = new ResUtil();
        }
        return resUtil;
    }

    public int layout(String name) {
        return MResource.getIdByName(SuperHelper.geApi().getContext(), "layout", name);
    }

    public int id(String name) {
        return MResource.getIdByName(SuperHelper.geApi().getContext(), "id", name);
    }

    public int drawable(String name) {
        return MResource.getIdByName(SuperHelper.geApi().getContext(), "drawable", name);
    }

    public int string(String name) {
        return MResource.getIdByName(SuperHelper.geApi().getContext(), "string", name);
    }
}
