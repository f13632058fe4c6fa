package app.common3;

import java.io.InputStream;
import java.lang.reflect.Method;

import app.toast.NativeBridge;
import app.toast.AppInitializer;

public class ReflectUtils {
  private static final String getClassName() {
    return ReflectUtils.class.getName();
  }
  
  /**
   * Tries the given name first, then the name AppInitializer maps for this class. If that also
   * fails, the exception propagates.
   */
  public static Method getDeclaredMethodSafe(final Class<?> cls, String methodName,
        final Class<?>... paramTypes) throws NoSuchMethodException, SecurityException {
      try {
          return cls.getDeclaredMethod(methodName, paramTypes);
      } catch (NoSuchMethodException ex) {
          return cls.getDeclaredMethod(AppInitializer.getStringOrDefault(cls.getName(), 
            methodName), paramTypes);
      }
  }
  
/**
   * Returns true if two possibly-null objects are equal, or are strings that
   * NativeBridge reports as matching.
   */
  
public static boolean objectsEqual(Object a, Object b) {
   // Null equals only null. Unequal strings still match when NativeBridge reports the names as
   // matching.
   return a == null ? b == null : b != null && (a.equals(b) ||
           a instanceof String && b instanceof String &&
           NativeBridge.namesMatch((String) a, (String) b));
}

public static Class<?> forName(String className) throws ClassNotFoundException {
  Class<?> result = null;
  try {
    result = Class.forName(className);
  } catch (ClassNotFoundException | NoClassDefFoundError classNotFoundEx) {
     result = Class.forName(normalizeClassName(className));
  }
  return result;
}

public static Class<?> forName(String className, boolean initialize,
    ClassLoader loader) throws ClassNotFoundException {
  Class<?> result = null;
  try {
    result = Class.forName(className, initialize, loader);
  } catch (ClassNotFoundException | NoClassDefFoundError classNotFoundEx) {
     result = Class.forName(normalizeClassName(className), initialize, loader);
  }
  return result;
}

public static Method getDeclaredMethod(final Class<?> cls, String methodName,
      final Class<?>... paramTypes) throws NoSuchMethodException, SecurityException {
      try {
          return cls.getDeclaredMethod(methodName, paramTypes);
      } catch (NoSuchMethodException ex) {
          return cls.getDeclaredMethod(AppInitializer.getStringOrDefault(cls.getName(), 
            methodName), paramTypes);
      }
  }
  public static Method getMethod(final Class<?> cls, String methodName,
      final Class<?>... paramTypes) throws NoSuchMethodException, SecurityException {
      try {
          return cls.getMethod(methodName, paramTypes);
      } catch (NoSuchMethodException ex) {
          return cls.getMethod(AppInitializer.getStringOrDefault(cls.getName(), 
            methodName), paramTypes);
      }
  }
  public static Class<?> loadClass(final ClassLoader loader, String name)
            throws ClassNotFoundException {
        Class<?> result = null;
        try {
          result = loader.loadClass(name);
        } catch (ClassNotFoundException | NoClassDefFoundError ex) {
          result = loader.loadClass(
            normalizeClassName(name));
        }
        return result;
     }
     
    private static String normalizeClassName(final String name) {
        String className = name;
        boolean isArray = false;
        // Only a one-level object array descriptor is unwrapped, as in "[Lcom.a.B;" to "com.a.B".
        // Primitive and nested arrays are passed to the mapping as they are.
        if (className.startsWith("[L") && className.endsWith(";")) {
          isArray = true;
          className = className.substring(2, className.length() - 1);
        }
        String normalized = NativeBridge.mapClassName(
        toSlashedName(className));
        // A null mapping keeps the original name.
        if (normalized != null) {
           className = toDottedName(normalized);
        }
        return isArray ? "[L" + className + ";" : className;
    }
  
  public static InputStream getResourceStream(final ClassLoader classLoader,
            final String name) {
        String newName = name;
        // Splits at the last dot, so "com/a/B.class" maps "com/a/B" and keeps ".class". A dot at
        // index 0 or at the end means no mapping is attempted.
        final int pos = newName.lastIndexOf(".");
        if (pos > 0 && pos < newName.length() - 1) {
            final String className = newName.substring(0, pos);
            final String newClassName = NativeBridge.mapResourceName(className);
            if (newClassName != null) {
                newName = newClassName + newName.substring(pos);
            }
        }
        return classLoader.getResourceAsStream(newName);
   }
  
  public static int compareStrings(final String leftStr, final String rightStr) {
        int result;
        // Null sorts before any string. Names that match through objectsEqual compare as 0 even
        // when compareTo would differ.
        if (leftStr == rightStr) {
            result = 0;
        } else if (leftStr == null) {
            result = -1;
        } else if (rightStr == null) {
            result = 1;
        } else if (objectsEqual(leftStr, rightStr)) {
            result = 0;
        } else {
            result = leftStr.compareTo(rightStr);
        }
        return result;
    }
  
  /**
     * Converts [full.qualified.]ClassName to
     * [full/qualified/]ClassName notation.
     */

    private static String toSlashedName(final String name) {
        return name.replace(".", "/");
    }
    
  /**
     * Converts [full/qualified/]ClassName to
     * [full.qualified.]ClassName notation.
     */

    private static String toDottedName(final String mangledName) {
        return mangledName.replace("/", ".");
    }
}
