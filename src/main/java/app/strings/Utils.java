/*
 * Wraps Map and String operations in static helpers used by StringDecoder.
 */
package app.strings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Utils {

    public class MapUtils {

        public static <K,V> V getValue(Map<K, V> map, K key) {
            return map.get(key);
        }

        public static <K,V> V putValue(Map<K, V> map, K key, V value) {
            return map.put(key, value);
        }

        public static <K,V> int sizeOf(Map<K, V> map) {
            return map.size();
        }

        public static<K, V> boolean hasKey(Map<K, V> map, K key) {
            return map.containsKey(key);
        }


        /**
         * Maps are ConcurrentHashMap instances, so a null key or value makes get, put and
         * containsKey throw NullPointerException. The raw return type lets callers assign the
         * result to any typed Map.
         */
        public static <K,V> Map createMap() {
            return new ConcurrentHashMap<>();
        }
    }


    public class StringUtils {

        public static int lengthOf(String str) {
            return str.length();
        }

        public static char[] toCharArray(String str) {
            return str.toCharArray();
        }

        public static String substring(String str, int beginIndex) {
            return str.substring(beginIndex);
        }

        public static String substring(String str, int beginIndex, int endIndex) {
            // Throws StringIndexOutOfBoundsException when either index falls outside the string or
            // beginIndex exceeds endIndex.
            return str.substring(beginIndex, endIndex);
        }

        public static char charAt(String str, int index) {
            return str.charAt(index);
        }

        public static String[] split(String str, String expr) {
            // expr is treated as a regular expression, and trailing empty strings are dropped from
            // the result.
            return str.split(expr);
        }

    }


}
