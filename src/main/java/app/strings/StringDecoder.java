/*
 * Turns an encoded key into a string by locating a record inside a byte array supplied by
 * NativeBridge. On first use, a singleton reads a comma-separated configuration that sets the
 * record layout and an alphabet for base-N numbers. decodeEntry splits the key into base-N fields,
 * reads little-endian offsets from the bytes and slices out UTF-8 text, which TextDecoder then
 * converts. Decoded strings and loaded byte arrays are cached per key for the singleton's
 * lifetime.
 */
package app.strings;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.toast.LibraryLoader;
import app.toast.NativeBridge;
import app.util.text.codec.TextDecoder;

public class StringDecoder {

    private static final String TAG = StringDecoder.class.getName();

    private static int chunkSize;
    private static int recordLength;
    private static int segmentCount;
    private static int alphabetSize;

    private Map<String, byte[]> byteCache = Utils.MapUtils.createMap();
    private Map<String, String> stringCache = Utils.MapUtils.createMap();
    private static Map<Character, Integer> charIndex = null;

    static {
        // The native library must be loaded before the constructor calls NativeBridge.
        LibraryLoader.load();
    }

    private StringDecoder() {

        charIndex = Utils.MapUtils.createMap();

        loadConfig();
    }

    private String decodeCached(String encoded)
    {
        String value;

        if (!Utils.MapUtils.hasKey(stringCache, encoded))
        {
            // Results are interned and cached, so repeated keys skip decoding.
            value = TextDecoder.decode(decodeEntry(encoded)).intern();

            Utils.MapUtils.putValue(stringCache, encoded, value);
        }
        else
        {
            value = Utils.MapUtils.getValue(stringCache, encoded);
        }

        return value;
    }

    private int readInt(String encoded, int offset, byte[] segment) {
        if (segment == null){
            return offset;
        }
        int length = segment.length;
        // Reads four bytes at offset as a little-endian int, where only the top byte keeps its
        // sign; for example, bytes 01 00 00 00 give 1.
        return ((segment[offset + 3] << 24) |
                ((segment[offset + 2] & 0xFF) << 16) |
                ((segment[offset + 1] & 0xFF) << 8) |
                (segment[offset] & 0xFF));
    }

    public static String decode(String encoded)
    {
        return SingletonHolder.getInstance().decodeCached(encoded);
    }

    private void loadConfig()
    {
        final String config = NativeBridge.readConfig();
        final String configParts[] = Utils.StringUtils.split(config, ",");

        // Fields 0 to 3 are integers and field 4 is the alphabet; a config with fewer than five
        // fields throws ArrayIndexOutOfBoundsException.
        chunkSize = Integer.parseInt(configParts[Integer.parseInt("0")]);
        recordLength = Integer.parseInt(configParts[Integer.parseInt("1")]);
        segmentCount = Integer.parseInt(configParts[Integer.parseInt("2")]);
        alphabetSize = Integer.parseInt(configParts[Integer.parseInt("3")]);

        final String alphabet = configParts[Integer.parseInt("4")];

        for (int i = 0; i < alphabetSize; ++i)
            Utils.MapUtils.putValue(charIndex, alphabet.charAt(i), i);

    }

    private long parseBase(String alphanumeric) {

        int base = alphabetSize;
        long result = 0;
        for (char ch : Utils.StringUtils.toCharArray(alphanumeric))
            result = result * base + Utils.MapUtils.getValue(charIndex, ch);
        return result;
    }

    private String decodeEntry(String encoded) {

        // With chunkSize 4 and recordLength 10, suffixLen is 4, so characters 0 to 3 give, in base
        // N, the length of the byte-array key that starts at index 4. Everything after that key is
        // the segment index.
        int suffixLen = recordLength - chunkSize - 2;
        String chunkSlice = Utils.StringUtils.substring(encoded, chunkSize / 2 - 2, suffixLen);

        int dataOffset = (int) parseBase(chunkSlice) + suffixLen;

        String segmentTotal = Utils.StringUtils.substring(encoded, dataOffset);
        int segmentIndex = (int) parseBase(segmentTotal);

        String fileOffset = Utils.StringUtils.substring(encoded, suffixLen, dataOffset);
        byte[] rawData = loadBytes(fileOffset);

        final int startIndex = readInt(encoded, 0, rawData);

        int idxAdjust = (segmentIndex - 1) * chunkSize + chunkSize;
        final int endIndex = readInt(encoded, idxAdjust, rawData);

        int lengthInt = startIndex + (recordLength - 3) + endIndex;

        int totalLen = readInt(encoded,lengthInt, rawData);

        return new String(rawData, lengthInt + 4, totalLen - 1, StandardCharsets.UTF_8);
    }

    private byte[] loadBytes(String key) {
        byte[] output;
        if (!Utils.MapUtils.hasKey(byteCache, key)){
            // readData is called without the key, and its result is stored under the key, so each
            // key triggers only one call.
            output = NativeBridge.readData();
            Utils.MapUtils.putValue(byteCache, key, output);
        }
        else{
            output = Utils.MapUtils.getValue(byteCache, key);
        }
        return output;
    }

    private static class SingletonHolder {
        private static final StringDecoder INSTANCE = new StringDecoder();

        public static StringDecoder getInstance() {
            return INSTANCE;
        }
    }

}
