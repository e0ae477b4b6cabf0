package app.util2.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectHelper {
    /**
     * Calls the static method of that name whose parameters are the classes of the arguments.
     */
    public static Object invoke(Class<?> clazz, String name, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        Method method = clazz.getMethod(name, types);
        return method.invoke(null, args);
    }
}
