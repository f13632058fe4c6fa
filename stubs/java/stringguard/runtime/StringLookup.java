package stringguard.runtime;

/**
 * Stand-in for the app-protection runtime's numeric string table (its data is not part of the
 * project). It serves placeholders, never the hidden text: within a run each key gets one
 * placeholder, "_L_" followed by the key, so two keys get two placeholders. The form is plain
 * ASCII that works as a preference, bundle or JSON key, a SQL name and a date pattern.
 * The code reads the table under several method names; all of them answer alike.
 */
public final class StringLookup {

    private StringLookup() {
    }

    public static String lookup(String key) {
        return "_L_" + key;
    }

    public static String get(String key) {
        return lookup(key);
    }

    public static String getString(String key) {
        return lookup(key);
    }

    public static String lookupString(String key) {
        return lookup(key);
    }

    public static String decode(String key) {
        return lookup(key);
    }
}
