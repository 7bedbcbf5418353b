/*
 * Looks up Android resources by name at run time instead of through compile-time R constants.
 * getIdByName asks Resources for an identifier in the app's own package. getResourceData reads a
 * public field from a nested class of the app's generated R class. getResourceClass finds that
 * nested class by reflection and caches an instance of it in a static map keyed by the short class
 * name.
 */
package com.mellerel.login;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * <p>================================================</p>
 * <p>资源类</p>
 * <p>================================================</p>
 */

public class SMResource {
    private static final String TAG = SMResource.class.getSimpleName();

    private static HashMap<String,Object> ResourceClass = new HashMap<String, Object>();
    public static int getIdByName(Context context,String className,String name){
        String packageName = context.getPackageName();
        int id = context.getResources().getIdentifier(name, className, packageName);
        // getIdentifier returns 0 when nothing matches. The 0 is logged and still returned, so
        // callers receive 0 as the id.
        if (id == 0) {
            Log.e(TAG, "getIdByName err=>  name  " + name + "  className  " + className);
        }
        return id;
    }

    public static  Object getResourceData(Context context,String className, String name){
        Object value = null;
        try {
            Object resourceClass = getResourceClass(context, className);
            Class<?> classObject = resourceClass.getClass();
            Field field = classObject.getField(name);
            value = field.get(classObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    private static Object getResourceClass(Context context,String currentClassName) {
        Object ResClass = null;
        if (ResourceClass.containsKey(currentClassName)) {
            ResClass = ResourceClass.get(currentClassName);
        } else{
            try {
                Class R = Class.forName(context.getPackageName() + ".R");
                Class[] classes = R.getClasses();
                for (Class resClass : classes) {
                    int modifiers = resClass.getModifiers();
                    String className = resClass.getName();
                    // A nested class matches when it is static and its binary name ends in "$"
                    // plus the requested name; for example, "layout" matches "<package>.R$layout".
                    // The first match is instantiated, cached and returned.
                    if(Modifier.toString(modifiers).contains("static") && className.endsWith("$" + currentClassName)){
                        ResourceClass.put(currentClassName,resClass.getConstructor().newInstance());
                        ResClass = ResourceClass.get(currentClassName);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  ResClass;
    }
}
