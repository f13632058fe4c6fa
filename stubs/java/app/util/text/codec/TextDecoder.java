package app.util.text.codec;

/** Stand-in for the protection runtime's second decoding stage: it hands the entry on unchanged. */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(String entry) {
        return entry;
    }
}
