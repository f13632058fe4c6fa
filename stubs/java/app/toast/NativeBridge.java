package app.toast;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app-protection runtime's native bridge (its native library is not part of the
 * project). It serves a config and tables of placeholders, never the hidden text: within a run, each
 * key that StringDecoder reads gets one placeholder of the form "_T_I" (T = which table, I = the
 * entry in it), so two keys get two placeholders. The form is plain ASCII that works as a
 * preference, bundle or JSON key, a SQL name, a regex and a date pattern.
 */
public final class NativeBridge {

    /** Index 0 is a character that never leads a key part; '6' and 'q' are 1 and 2. */
    private static final String ALPHABET =
            "k6q012345789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijlmnoprstuvwxyz";
    private static final int CHUNK_SIZE = 4;
    private static final int RECORD_LENGTH = 7;
    /** Entries in each table: more than the highest key part in the code. */
    private static final int ENTRIES = 8192;

    private static final AtomicInteger tables = new AtomicInteger();
    private static volatile boolean networkAvailable = true;

    private NativeBridge() {
    }

    /** Chunk size, record length, segment count, alphabet size and alphabet. */
    public static String readConfig() {
        return CHUNK_SIZE + "," + RECORD_LENGTH + "," + ENTRIES + "," + ALPHABET.length() + "," + ALPHABET;
    }

    /**
     * One table of ENTRIES placeholders, laid out as StringDecoder reads it: an index of
     * little-endian offsets (entry 0 also being the start of the records), then records of a length
     * (text bytes + 1) and the text.
     */
    public static byte[] readData() {
        int table = tables.incrementAndGet();
        int header = ENTRIES * 4;
        int start = header - (RECORD_LENGTH - 3);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        int[] offsets = new int[ENTRIES];
        // entry 0 is read at start + start + 4: keep the records before it empty
        records.write(new byte[start], 0, start);
        for (int i = 0; i < ENTRIES; i++) {
            int offset = records.size();
            if (i > 0) {
                offsets[i] = offset;
            }
            byte[] text = ("_" + table + "_" + i).getBytes(StandardCharsets.US_ASCII);
            records.write(littleEndian(text.length + 1), 0, 4);
            records.write(text, 0, text.length);
        }
        offsets[0] = start;
        ByteBuffer out = ByteBuffer.allocate(header + records.size()).order(ByteOrder.LITTLE_ENDIAN);
        for (int offset : offsets) {
            out.putInt(offset);
        }
        out.put(records.toByteArray());
        return out.array();
    }

    private static byte[] littleEndian(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /** Renamed-name matching: no names are renamed here. */
    public static boolean namesMatch(String a, String b) {
        return false;
    }

    /** No class is renamed: null keeps the original name. */
    public static String mapClassName(String name) {
        return null;
    }

    /** No resource class is renamed: null keeps the original name. */
    public static String mapResourceName(String name) {
        return null;
    }

    /** The encrypted assets: none here. */
    public static String[] ztjxQ1() {
        return new String[0];
    }

    /** Network availability, as the app reports it. */
    public static void kCzBK7(boolean available) {
        networkAvailable = available;
    }

    /** Opens an encrypted asset: there are none, so nothing opens. */
    public static byte[] zFCNH1(String path) {
        return null;
    }

    public static int yiR7z5(byte[] handle) {
        return 0;
    }

    public static void tqgcT9(byte[] handle) {
    }

    public static int w7qZm1(byte[] handle, int position, byte[] buffer, int offset, int length) {
        return -1;
    }

    public static int v4bvK9(byte[] handle, int position) {
        return -1;
    }

    /** Signature check of the protection runtime: no signature is known here, so none is valid. */
    public static boolean isValid(String signature) {
        return false;
    }

    /** The runtime's own string hiding: not decoded here, handed back as it came. */
    public static String decodeString(String encoded) {
        return encoded;
    }
}
