/*
 * Static AES helpers for a BLE packet protocol: hashing, key derivation bound to the device and a
 * persisted install id, block and stream ciphers, a truncated MAC check, and counter-framed packet
 * encryption. encryptPacket and decryptPacket read the session key, challenge and counters from a
 * ProtocolState. Both turn the session key into a cipher key and a check key by XOR with labels
 * chosen by key length, and derive a per-packet IV by XORing the counter into the challenge tail.
 * encryptPacket advances the state counter after each packet and decryptPacket records the last
 * accepted counter, so both sides of a session must share one state. Almost every failure yields
 * null rather than an exception.
 */
package app.ble.gatt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;

import app.strings.StringDecoder;

final class CryptoHelper {

    /**
     * Pairs the plaintext with a status code; decryptPacket uses 0 for success and leaves data
     * null whenever the status is nonzero.
     */
    static final class DecryptResult {
        byte[] data;
        int status;

        DecryptResult(byte[] data, int status) {
            this.data = data;
            this.status = status;
        }
    }

    /**
     * Returns the 32-byte digest, or null for null input or when SHA-256 is unavailable.
     */
    static byte[] sha256(byte[] input) {
        if (input == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return digest.digest(input);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Two bytes per BMP character, low byte first, so "AB" gives 41 00 42 00; the copy returns a
     * fresh array of the same length. A null text throws inside the try and yields null.
     */
    static byte[] toUtf16Le(String text) {
        try {
            byte[] raw = text.getBytes("UTF-16LE");
            byte[] result = new byte[raw.length];
            BinaryCodec.copyBytes(raw, 0, result, 0, raw.length);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hashes the UTF-16LE bytes, so the digest differs from one taken over UTF-8 for the same
     * text; null from either step is passed through.
     */
    static byte[] hashString(String input) {
        try {
            byte[] utf16Bytes = toUtf16Le(input);
            return sha256(utf16Bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A 16-byte key gets one label and every other length gets the other; the result is XORed with
     * the session key to form the cipher key.
     */
    static byte[] getKeyLabel(byte[] key) {
        if (key.length == 16) {
            return ByteUtil.fromHex(StringDecoder.decode("q63RG"));
        }
        return ByteUtil.fromHex(StringDecoder.decode("q63Rl"));
    }

    /**
     * Same choice by key length, for the label that turns a session key into the key used by
     * computeCheck.
     */
    static byte[] getIvLabel(byte[] key) {
        if (key.length == 16) {
            return ByteUtil.fromHex(StringDecoder.decode("q63Rx"));
        }
        return ByteUtil.fromHex(StringDecoder.decode("q63RA"));
    }

    /**
     * Uses the fixed context label; the result is the 16-byte tag from deriveKeyForLabel.
     */
    static byte[] deriveKey(Context context) {
        return deriveKeyForLabel(context, getContextLabel());
    }

    /**
     * The salt and install id are each cut to 16 bytes, the label plus Android ID is padded to a
     * multiple of the salt length, and extractTag encrypts it with the salt as AES key and the
     * install id as IV, keeping the last block. Any missing or too short input returns null.
     */
    static byte[] deriveKeyForLabel(Context context, String label) {
        byte[] salt = decodeTruncated(getSaltName(), 16);
        if (salt == null) {
            return null;
        }

        byte[] installId = decodeTruncated(getInstallId(context), 16);
        if (installId == null) {
            return null;
        }

        byte[] labelBytes = ByteUtil.encodeText(label + DeviceInfo.getAndroidId(context));
        if (labelBytes == null) {
            return null;
        }

        byte[] padded = BinaryCodec.padToMultiple(labelBytes, salt);
        return extractTag(padded, salt, installId);
    }

    private static String getSaltName() {
        return StringDecoder.decode("q63RY");
    }

    private static String getContextLabel() {
        return StringDecoder.decode("q63RC");
    }

    /**
     * Keeps the first length bytes; text encoding to length bytes or fewer yields null, not a
     * padded copy. A 36-character UUID string passes with length 16.
     */
    private static byte[] decodeTruncated(String text, int length) {
        byte[] bytes = ByteUtil.encodeText(text);
        if (bytes != null && bytes.length > length) {
            byte[] truncated = new byte[length];
            BinaryCodec.copyBytes(bytes, 0, truncated, 0, length);
            return truncated;
        }
        return null;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The first call stores a random UUID with a synchronous
     * commit, so every later call returns the same id; any preferences failure yields null, which
     * makes deriveKeyForLabel return null.
     */
    private static String getInstallId(Context context) {
        String key = StringDecoder.decode("q63RS");
        try {
            SharedPreferences prefs = context.getSharedPreferences("TRFrameworkInternalPrefs", 0);
            String existing = prefs.contains(key) ? prefs.getString(key, null) : null;
            if (existing == null) {
                String newId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, newId);
                editor.commit();
                return newId;
            }
            return existing;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every character must be in the commons-codec Base32 alphabet; null or empty text is
     * rejected.
     */
    static boolean isBase32(String text) {
        try {
            if (text == null || text.isEmpty()) {
                return false;
            }
            Base32 base32 = new Base32();
            for (char c : text.toCharArray()) {
                if (!base32.isInAlphabet(String.valueOf(c))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Validating first means text with characters outside the alphabet returns null instead of
     * being decoded.
     */
    static byte[] decodeBase32(String text) {
        if (!CryptoHelper.isBase32(text)) {
            return null;
        }
        try {
            return new Base32().decode(text);
        } catch (Exception e) {
            return null;
        }
    }

    static String decryptBase64(byte[] key, byte[] iv, String base64, boolean unpad) {
        // Flag 2 is Base64.NO_WRAP. The unpad flag also selects the cipher, as described in
        // cryptToEncoded.
        byte[] decoded = Base64.decode(base64, 2);
        return cryptToEncoded(key, iv, decoded, unpad);
    }

    static String cryptToEncoded(byte[] key, byte[] iv, byte[] data, boolean unpad) {
        // With unpad set, aesCipherByFlag decrypts with its second decoded transformation and
        // PaddingCodec.unpad strips the padding; without it, aesCbcWithMode decrypts. A null from
        // either step returns null before UTF-8 decoding.
        byte[] decrypted = aesCipherByFlag(key, iv, data, !unpad);
        if (unpad) {
            decrypted = PaddingCodec.unpad(decrypted);
        }
        if (decrypted == null) {
            return null;
        }
        return ByteUtil.decodeUtf8(decrypted);
    }

    static String encryptToBase64(byte[] key, byte[] iv, byte[] plaintext) {
        byte[] encrypted = aesCbcEncrypt(key, iv, plaintext);
        // NO_WRAP, so the Base64 text has no line breaks.
        return Base64.encodeToString(encrypted, 2);
    }

    /**
     * Encrypts otp with AES/ECB and XORs only the first 8 payload bytes with the first 8 output
     * bytes; payload needs at least 8 bytes and otp a multiple of 16.
     */
    static byte[] ecbXorBlock(byte[] key, byte[] otp, byte[] payload) {
        byte[] cipher = aesEcbEncrypt(key, otp);
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (payload[i] ^ cipher[i]);
        }
        return result;
    }

    static byte[] aesEcbEncrypt(byte[] key, byte[] data) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE; with NoPadding, data that is not a multiple of 16
            // bytes makes doFinal fail and null is returned.
            cipher.init(1, keySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] aesEcbDecrypt(byte[] key, byte[] data) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    // Encrypts with the given transformation and keeps only as many bytes as the input had.
    private static byte[] aesEncryptBlock(byte[] key, byte[] data, String transformation) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal(data);
            // Truncating to the input length drops any extra block the transformation adds, so a
            // 16-byte seed always gives 16 bytes back.
            byte[] result = new byte[data.length];
            System.arraycopy(encrypted, 0, result, 0, data.length);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] aesCbcEncrypt(byte[] key, byte[] iv, byte[] data) {
        return aesCbcWithMode(key, iv, data, Cipher.ENCRYPT_MODE);
    }

    /**
     * decryptPacket runs this over the packet body with the counter-derived IV.
     */
    static byte[] streamDecrypt(byte[] key, byte[] iv, byte[] data) {
        return aesCipher(key, iv, data, Cipher.DECRYPT_MODE, StringDecoder.decode("q63R2"));
    }

    /**
     * encryptPacket runs this; the ciphertext length decides the packet size.
     */
    static byte[] streamEncrypt(byte[] key, byte[] iv, byte[] data) {
        return aesCipher(key, iv, data, Cipher.ENCRYPT_MODE, StringDecoder.decode("q63Rp"));
    }

    private static byte[] aesCbcWithMode(byte[] key, byte[] iv, byte[] data, int mode) {
        return aesCipher(key, iv, data, mode, StringDecoder.decode("q63R5"));
    }

    /**
     * Key and IV specs cover the whole arrays, so the key length picks AES-128 or AES-256 and the
     * IV length must suit the transformation; any failure, bad lengths included, yields null.
     */
    static byte[] aesCipher(byte[] key, byte[] iv, byte[] data, int mode, String transformation) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv, 0, iv.length);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] aesCipherByFlag(byte[] key, byte[] iv, byte[] data, boolean flag) {
        // true decrypts through aesCbcWithMode, false through the other decoded transformation;
        // cryptToEncoded passes !unpad here.
        return flag ? aesCbcWithMode(key, iv, data, Cipher.DECRYPT_MODE) :
                aesCipher(key, iv, data, Cipher.DECRYPT_MODE, StringDecoder.decode("q63Re"));
    }

    /**
     * Builds a zeroed 16-byte block with the counter in bytes 0 to 3 and up to 12 label bytes from
     * offset 4, then runs AES/ECB decryption over it; key must be a valid AES key or null is
     * returned.
     */
    static byte[] buildNonceBlock(byte[] key, long counter, String label) {
        byte[] otpBlock = new byte[16];
        BinaryCodec.clearBytes(otpBlock, 0, 16);
        BinaryCodec.writeUInt32(1, otpBlock, 0, counter);
        BinaryCodec.writeString(otpBlock, 4, label, 12);
        return aesEcbDecrypt(key, otpBlock);
    }

    /**
     * Sums all key and data bytes as signed values and keeps the low 7 bits as the rotation count:
     * a sum of 300 gives 44 and a sum of -5 gives 123. The loop indexes the 16-byte context block
     * by key position, so key is limited to 16 bytes and data must be at least as long as key.
     */
    static byte[] xorKeystream(byte[] data, byte[] key, String context) {
        int byteSum = 0;
        for (byte b : key) {
            byteSum += b;
        }
        for (byte b : data) {
            byteSum += b;
        }

        byte[] rotated = BinaryCodec.rotateBits(key, byteSum & 127);
        byte[] contextBlock = new byte[16];
        int pos = BinaryCodec.writeUInt8(contextBlock, 0, 0);
        pos += BinaryCodec.writeUInt8(contextBlock, pos, context.length());
        // The context block is a zero byte, the context length, then up to 14 context bytes.
        BinaryCodec.writeString(contextBlock, pos, context, 14);

        for (int i = 0; i < key.length; i++) {
            rotated[i] = (byte) (rotated[i] ^ data[i]);
            rotated[i] = (byte) (rotated[i] ^ contextBlock[i]);
        }

        byte[] result = new byte[16];
        System.arraycopy(rotated, 0, result, 0, 16);
        return result;
    }

    /**
     * Encrypts plaintext with iv as the AES key and keyIv as the IV and returns the last iv.length
     * bytes of the ciphertext as a tag. Plaintext that is not a multiple of the key length, or key
     * and IV of different lengths, give null; 32 plaintext bytes with a 16-byte key yield the
     * final 16 bytes.
     */
    static byte[] extractTag(byte[] plaintext, byte[] iv, byte[] keyIv) {
        if (iv != null && keyIv != null && plaintext != null) {
            if (iv.length > 0 && plaintext.length > 0 && plaintext.length % iv.length != 0) {
                return null;
            }
            if (iv.length != keyIv.length) {
                return null;
            }
            byte[] encrypted = aesCbcEncrypt(iv, keyIv, plaintext);
            byte[] tag = new byte[iv.length];
            BinaryCodec.copyBytes(encrypted, encrypted.length - iv.length, tag, 0, iv.length);
            return tag;
        }
        return null;
    }

    static byte[] aesCbcMac(byte[] iv, byte[] key, byte[] data) {
        // Pads data to a multiple of the key argument's length, then encrypts with iv as the AES
        // key and key as the IV.
        byte[] padded = BinaryCodec.padToMultiple(data, key);
        return aesCipher(iv, key, padded, Cipher.ENCRYPT_MODE, StringDecoder.decode("q63R1"));
    }

    /**
     * Reads a 16-bit value at the start of the last 16-byte block of aesCbcMac's output; null
     * inputs or a failed MAC give 0.
     */
    static int computeCheck(byte[] iv, byte[] key, byte[] data) {
        if (iv == null || key == null || data == null) {
            return 0;
        }
        byte[] mac = aesCbcMac(iv, key, data);
        if (mac == null) {
            return 0;
        }
        return BinaryCodec.readUInt16(1, mac, mac.length - 16);
    }

    // The shift register is fed with the produced output bytes, 8 bytes per round.
    static byte[] ofbEncryptStream(byte[] iv, byte[] seed, byte[] data, int length) {
        byte[] output = new byte[length];
        int blockSize = seed.length;
        // Each round yields 8 bytes: length 16 runs rounds 0 and 1, length 17 runs rounds 0 to 2,
        // and length 0 runs none.
        int blocks = length / 8;
        if (length % 8 == 0) {
            blocks--;
        }

        for (int i = 0; i <= blocks; i++) {
            byte[] seedCopy = new byte[blockSize];
            BinaryCodec.copyBytes(seed, 0, seedCopy, 0, blockSize);
            // The iv argument is the AES key here and the whole seed is the block encrypted; seed
            // must hold at least 16 bytes because positions 0 to 15 are rewritten each round.
            byte[] encrypted = aesEncryptBlock(iv, seedCopy, StringDecoder.decode("q63Ri"));
            for (int j = 0; j < 8; j++) {
                // The seed becomes the high 8 encrypted bytes followed by the 8 ciphertext bytes
                // just produced, with zeros past the end of data; the caller's seed array is
                // changed in place.
                seed[j] = encrypted[j + 8];
                int pos = i * 8 + j;
                if (pos < length) {
                    output[pos] = seed[j + 8] = (byte) (data[pos] ^ encrypted[j]);
                } else {
                    seed[j + 8] = 0;
                }
            }
        }
        return output;
    }

    // The shift register is fed with the consumed input bytes, 8 bytes per round.
    static byte[] ofbDecryptStream(byte[] iv, byte[] seed, byte[] input, int length) {
        byte[] output = new byte[length];
        int blockSize = seed.length;
        int blocks = length / 8;
        if (length % 8 == 0) {
            blocks--;
        }

        for (int i = 0; i <= blocks; i++) {
            byte[] seedCopy = new byte[blockSize];
            BinaryCodec.copyBytes(seed, 0, seedCopy, 0, blockSize);
            byte[] encrypted = aesEncryptBlock(iv, seedCopy, StringDecoder.decode("q63RP"));
            for (int j = 0; j < 8; j++) {
                int pos = i * 8 + j;
                byte b = 0;
                if (pos < length) {
                    b = input[pos];
                    output[pos] = (byte) (encrypted[j] ^ b);
                }
                // Feeds the consumed input byte back, matching the encrypt side's ciphertext
                // feedback, so both ends evolve the same register; the caller's seed is changed in
                // place.
                seed[j] = encrypted[j + 8];
                seed[j + 8] = b;
            }
        }
        return output;
    }

    // When keepFirstByte is set, the first byte is left in clear and only the rest is encrypted.
    static byte[] streamEncryptPayload(byte[] key, byte[] iv, boolean keepFirstByte, byte[] data) {
        int offset = 1;
        // With keepFirstByte, a payload of one byte or less has nothing to encrypt and the same
        // array is returned.
        if (keepFirstByte && data.length <= 1) {
            return data;
        }
        byte[] result = new byte[data.length];
        if (keepFirstByte) {
            result[0] = data[0];
        }
        // Same key derivation as streamDecryptPayload, so both ends agree on the cipher key.
        byte[] encryptionKey = BinaryCodec.xorBytes(key, getKeyLabel(key));
        byte[] body;
        if (keepFirstByte) {
            body = new byte[data.length - 1];
            BinaryCodec.copyBytes(data, 1, body, 0, body.length);
        } else {
            body = new byte[data.length];
            BinaryCodec.copyBytes(data, 0, body, 0, body.length);
            offset = 0;
        }
        ByteUtil.validate(iv);
        // iv is passed as the seed and rewritten there, so the same array no longer holds its
        // original value after this call.
        byte[] encrypted = ofbEncryptStream(encryptionKey, iv, body, body.length);
        BinaryCodec.copyBytes(encrypted, 0, result, offset, encrypted.length);
        return result;
    }

    static byte[] streamDecryptPayload(byte[] key, byte[] iv, byte[] data) {
        // Decrypts every byte of data; there is no keep-first-byte option on this side.
        byte[] decryptionKey = BinaryCodec.xorBytes(key, getKeyLabel(key));
        ByteUtil.validate(iv);
        return ofbDecryptStream(decryptionKey, iv, data, data.length);
    }

    static String encryptString(byte[] key, byte[] iv, String text, boolean usePadding) {
        byte[] utf8Bytes = ByteUtil.encodeText(text);
        if (usePadding) {
            utf8Bytes = PaddingCodec.pad(utf8Bytes);
        }
        return encryptToBase64(key, iv, utf8Bytes);
    }

    // Packet layout: 2-byte counter, ciphertext, 2-byte check value.
    static byte[] encryptPacket(ProtocolState state, byte[] data) {
        // response serves as the session key and challenge as the base IV.
        byte[] key = state.response;
        byte[] iv = state.challenge;
        int counter = state.counter;

        byte[] encryptionKey = BinaryCodec.xorBytes(key, getKeyLabel(key));
        // The counter is written as two bytes and XORed into the last two challenge bytes, so
        // every counter gives a different IV.
        byte[] streamIv = appendCounter(iv, counter);
        byte[] encrypted = streamEncrypt(encryptionKey, streamIv, data);

        byte[] packet = new byte[encrypted.length + 2];
        BinaryCodec.writeUInt16(1, packet, 0, counter);
        BinaryCodec.copyBytes(encrypted, 0, packet, 2, encrypted.length);

        byte[] ivForCheck = BinaryCodec.xorBytes(key, getIvLabel(key));
        // The check covers the counter header and the ciphertext under the check key and the same
        // per-packet IV, so changing the counter also breaks the check.
        int check = computeCheck(ivForCheck, streamIv, packet);

        byte[] result = new byte[packet.length + 2];
        BinaryCodec.copyBytes(packet, 0, result, 0, packet.length);
        BinaryCodec.writeUInt16(1, result, packet.length, check);

        // Reached only after the packet is built; a null from streamEncrypt throws at
        // encrypted.length before the counter moves.
        state.advanceCounter();
        return result;
    }

    static DecryptResult decryptPacket(ProtocolState state, byte[] data) {
        // Anything shorter than the 2-byte counter plus the 2-byte check is rejected with 0x9a02.
        if (data.length < 4) {
            return new DecryptResult(null, 0x9a02);
        }

        int counter = BinaryCodec.readUInt16(1, data, 0);
        byte[] key = state.response;
        byte[] iv = state.challenge;
        // pendingId holds the last accepted counter and is set below only after a successful
        // decrypt.
        Integer maxCounter = state.pendingId;

        byte[] streamIv = appendCounter(iv, counter);
        // Counter 0 with a 32-byte key uses an all-0xFF key and IV.
        if (counter == 0 && key.length == 32) {
            streamIv = new byte[16];
            BinaryCodec.fillBytes(streamIv, 0, 16, (byte) -1);
            key = new byte[32];
            BinaryCodec.fillBytes(key, 0, 32, (byte) -1);
        }

        // The check sits in the last two bytes, the MAC input is everything before it, and the
        // ciphertext lies between header and check.
        int expectedCheck = BinaryCodec.readUInt16(1, data, data.length - 2);
        byte[] ciphertext = new byte[data.length - 4];
        BinaryCodec.copyBytes(data, 2, ciphertext, 0, ciphertext.length);
        byte[] macInput = new byte[data.length - 2];
        BinaryCodec.copyBytes(data, 0, macInput, 0, macInput.length);

        byte[] ivForCheck = BinaryCodec.xorBytes(key, getIvLabel(key));
        int computedCheck = computeCheck(ivForCheck, streamIv, macInput);
        // The check is tested before the replay rule, so a packet with a bad check reports 0x9a32
        // whatever its counter.
        if (expectedCheck != computedCheck) {
            return new DecryptResult(null, 0x9a32);
        }

        // With pendingId 5, counter 5 or below is refused with 39475 and 6 passes; a null
        // pendingId accepts any counter.
        if (maxCounter != null && counter <= maxCounter) {
            return new DecryptResult(null, 39475);
        }

        byte[] decryptionKey = BinaryCodec.xorBytes(key, getKeyLabel(key));
        byte[] decrypted = streamDecrypt(decryptionKey, streamIv, ciphertext);
        // Set only after both tests pass, so rejected packets leave the state unchanged.
        state.setPendingId(counter);
        return new DecryptResult(decrypted, 0);
    }

    // XORs the 2-byte counter into the last two bytes of a copy of the IV.
    private static byte[] appendCounter(byte[] iv, int counter) {
        byte[] buffer = new byte[2];
        BinaryCodec.writeUInt16(1, buffer, 0, counter);
        byte[] tail = new byte[2];
        BinaryCodec.copyBytes(iv, iv.length - 2, tail, 0, 2);
        tail = BinaryCodec.xorBytes(tail, buffer);
        // Works on a copy, so the challenge held in ProtocolState is never changed; iv needs at
        // least 2 bytes.
        byte[] result = new byte[iv.length];
        BinaryCodec.copyBytes(iv, 0, result, 0, iv.length);
        BinaryCodec.copyBytes(tail, 0, result, iv.length - 2, 2);
        return result;
    }

    static byte[] randomBytes(int size) {
        // A new generator per call fills size bytes.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }
}
