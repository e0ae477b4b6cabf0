/*
 * Reads an Android system property by reflectively calling get(key, def) on
 * android.os.SystemProperties. The class is resolved once and kept in a static field.
 */
package app.util2;

import app.util2.reflect.ReflectHelper;

import java.lang.reflect.InvocationTargetException;

public class SystemPropertyReader {
    private static Class<?> propertiesClass;

    /**
     * Any reflection failure is printed and def is returned, so callers see the default instead of
     * an exception.
     */
    public static String getProperty(String key, String def) {
        try {
            return invokeGetProperty(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return def;
    }

    private static String invokeGetProperty(String key, String def) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {
        return ((String) ReflectHelper.invoke(getSystemPropertiesClass(), "get", key, def));
    }

    // SystemProperties is a hidden framework class, so it is loaded by name
    private static Class getSystemPropertiesClass() throws ClassNotFoundException {
        if (null == propertiesClass) {
            propertiesClass = Class.forName("android.os.SystemProperties");
        }

        return propertiesClass;
    }
}
