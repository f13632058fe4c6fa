/*
 * Looks up reflective Method objects through ReflectUtils first. When that returns null, it falls
 * back to the standard Class lookup, which throws NoSuchMethodException if nothing matches.
 */
package app.reflect;

import java.lang.reflect.Method;

public class MethodLookup {

    private static String getClassName() {
        return MethodLookup.class.getSimpleName();
    }


    public static Method getDeclaredMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, SecurityException
    {
        Method method = app.common3.ReflectUtils.getDeclaredMethodSafe(cls, methodName, parameterTypes);

        // This finds methods declared on cls itself, at any visibility, whereas getMethod finds
        // public methods, including inherited ones.
        return method == null ? cls.getDeclaredMethod(methodName, parameterTypes) : method;
    }

    public static Method getMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, SecurityException
    {
        Method method = app.common3.ReflectUtils.getMethod(cls, methodName, parameterTypes);
        return method == null ? cls.getMethod(methodName, parameterTypes) : method;
    }
}
