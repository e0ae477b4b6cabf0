package app.sdk.util;

import app.util2.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls methods by name on one cached instance of each class, created with its no-argument
 * constructor. A missing class or method is logged, and its call gives null.
 */
public class ReflectUtil {
    private static final String TAG = LogUtil.buildTag("ReflectUtil");
    private static final ReflectUtil instance = new ReflectUtil();
    private final Map<String, Object> instances = new HashMap<>();

    public static ReflectUtil getInstance() {
        return instance;
    }

    public MethodHandle getMethod(String className, String name, Class<?>... paramTypes) {
        try {
            Object target = getTarget(className);
            return new MethodHandle(target, target.getClass().getMethod(name, paramTypes));
        } catch (Exception e) {
            LogUtil.error(TAG, "no method " + className + "." + name, e);
            return new MethodHandle(null, null);
        }
    }

    private synchronized Object getTarget(String className) throws Exception {
        Object target = instances.get(className);
        if (target == null) {
            target = Class.forName(className).getDeclaredConstructor().newInstance();
            instances.put(className, target);
        }
        return target;
    }

    public static class MethodHandle {
        private final Object target;
        private final Method method;

        MethodHandle(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        /**
         * The method's result; an exception it throws is rethrown unchecked.
         */
        public Object invoke(Object... args) {
            if (method == null) {
                return null;
            }
            try {
                return method.invoke(target, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(method.getName(), e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
