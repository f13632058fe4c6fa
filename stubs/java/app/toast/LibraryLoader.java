package app.toast;

/** Stand-in for the protection runtime's native-library loader: there is no native library here. */
public final class LibraryLoader {

    private static volatile boolean loaded;

    private LibraryLoader() {
    }

    public static void load() {
        loaded = true;
    }
}
