/*
 * Performs secp256r1 elliptic-curve operations on raw byte arrays: rebuilding private and public
 * keys, verifying compact signatures and doing ECDH key agreement. Public keys arrive as x then y
 * in equal halves, and 64-byte r-then-s signatures are rewritten as DER before Signature.verify
 * sees them. deriveSecret chains computeSharedSecret, SHA-256 and two XORs with nonces. The
 * key-decoding, verification, agreement and signature-encoding methods report failure as null or
 * false instead of throwing.
 */
package app.ble.gatt;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

import javax.crypto.KeyAgreement;

import app.strings.StringDecoder;

final class EcCrypto {
    private static AlgorithmParameters createParameters() throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance(StringDecoder.decode("q63uf"));
    }

    private static KeyFactory getKeyFactory() throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(StringDecoder.decode("q63uI"));
    }

    private static Signature getSignature() throws NoSuchAlgorithmException {
        return Signature.getInstance(StringDecoder.decode("q63uZ"));
    }

    /**
     * Treats the bytes as an unsigned big-endian scalar; BigInteger(1, ...) keeps a leading byte
     * of 0x80 or above positive. Returns null for null input or any factory failure.
     */
    private static PrivateKey decodePrivateKey(byte[] keyBytes) {
        if (keyBytes != null) {
            try {
                KeyFactory keyFactory = getKeyFactory();
                if (keyFactory == null) {
                    return null;
                }
                AlgorithmParameters parameters = createParameters();
                parameters.init(new ECGenParameterSpec("secp256r1"));
                ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
                return keyFactory.generatePrivate(new ECPrivateKeySpec(new BigInteger(1, keyBytes), spec));
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Expects bare coordinates with no prefix byte, x then y in equal halves. 64 bytes give a
     * 32-byte x and y, while 65 bytes are rejected for odd length. Both halves are read as
     * unsigned.
     */
    private static PublicKey decodePublicKey(byte[] rawKey) {
        if (rawKey != null) {
            try {
                KeyFactory keyFactory = getKeyFactory();
                if (keyFactory == null) {
                    return null;
                }
                int length = rawKey.length;
                if (length % 2 != 0) {
                    return null;
                }
                byte[] xBytes = new byte[length / 2];
                byte[] yBytes = new byte[length / 2];
                BinaryCodec.copyBytes(rawKey, 0, xBytes, 0, xBytes.length);
                BinaryCodec.copyBytes(rawKey, xBytes.length, yBytes, 0, yBytes.length);
                ECPoint point = new ECPoint(new BigInteger(1, xBytes), new BigInteger(1, yBytes));
                AlgorithmParameters parameters = createParameters();
                parameters.init(new ECGenParameterSpec("secp256r1"));
                ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
                return keyFactory.generatePublic(new ECPublicKeySpec(point, spec));
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Any null argument, an undecodable key, a signature that is not exactly 64 bytes or a
     * provider error all yield false.
     */
    static boolean verifySignature(byte[] publicKeyBytes, byte[] compactSignature, byte[] message) {
        if (publicKeyBytes != null && compactSignature != null && message != null) {
            try {
                PublicKey key = decodePublicKey(publicKeyBytes);
                if (key == null) {
                    return false;
                }
                Signature signature = getSignature();
                signature.initVerify(key);
                signature.update(message);
                byte[] derSignature = encodeSignature(compactSignature);
                if (derSignature == null) {
                    return false;
                }
                return signature.verify(derSignature);
            } catch (Exception unused) {
                return false;
            }
        }
        return false;
    }

    static byte[] computeSharedSecret(byte[] privateKeyBytes, byte[] peerPublicKeyBytes) {
        try {
            PrivateKey privateKey = decodePrivateKey(privateKeyBytes);
            if (privateKey == null) {
                return null;
            }
            PublicKey peerPublicKey = decodePublicKey(peerPublicKeyBytes);
            if (peerPublicKey == null) {
                return null;
            }
            // Both keys are decoded on the same curve, which KeyAgreement needs for doPhase to
            // succeed.
            KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
            keyAgreement.init(privateKey);
            keyAgreement.doPhase(peerPublicKey, true);
            return keyAgreement.generateSecret();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Hashes the raw ECDH secret with SHA-256, XORs the digest with nonceA, then XORs that result
     * with nonceB.
     */
    static byte[] deriveSecret(byte[] staticPrivateBytes, byte[] staticPublicBytes, byte[] nonceA, byte[] nonceB) {
        byte[] sharedSecret = computeSharedSecret(staticPrivateBytes, staticPublicBytes);
        return BinaryCodec.xorBytes(BinaryCodec.xorBytes(CryptoHelper.sha256(sharedSecret), nonceA), nonceB);
    }

    /**
     * Finds the first nonzero byte and reports whether its top bit (128) is set. An empty or
     * all-zero array gives false.
     */
    static boolean hasHighBit(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (b != 0) {
                return BinaryCodec.hasFlag(b, 128);
            }
        }
        return false;
    }

    /**
     * Shapes one signature half into DER INTEGER content. If the nonzero first byte has its top
     * bit set, a 0x00 is prepended to keep the value positive, so 85.. becomes 00 85.. at 33
     * bytes. Leading zeros before a byte without the top bit are stripped, so 00 00 12.. becomes
     * 12... Any other input, including leading zeros before a top-bit byte, is returned as given.
     */
    static byte[] toDerInteger(byte[] component) {
        boolean highBit = hasHighBit(component);
        byte b = component[0];
        if (highBit && b != 0) {
            byte[] padded = new byte[component.length + 1];
            padded[0] = 0;
            BinaryCodec.copyBytes(component, 0, padded, 1, component.length);
            return padded;
        }
        if (!highBit && b == 0) {
            int start = 0;
            while (start < component.length && component[start] == 0) {
                start++;
            }
            // An all-zero component is kept whole
            if (start >= component.length) {
                start = 0;
            }
            byte[] trimmed = new byte[component.length - start];
            BinaryCodec.copyBytes(component, start, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return component;
    }

    /**
     * Turns a 64-byte r-then-s signature into DER: 0x30 (48), the total length, then 0x02, length
     * and r, then 0x02, length and s. With a padded 33-byte r and a 32-byte s the array is 71
     * bytes and the length written is 69. Any other input length returns null.
     */
    static byte[] encodeSignature(byte[] compactSignature) {
        if (compactSignature == null) {
            return null;
        }
        try {
            if (compactSignature.length != 64) {
                return null;
            }
            byte[] r = new byte[32];
            BinaryCodec.copyBytes(compactSignature, 0, r, 0, 32);
            byte[] s = new byte[32];
            BinaryCodec.copyBytes(compactSignature, 32, s, 0, 32);
            byte[] derR = toDerInteger(r);
            byte[] derS = toDerInteger(s);
            byte[] der = new byte[derR.length + 6 + derS.length];
            int position = BinaryCodec.writeUInt8(der, 0, 48);
            // The value der.length - 2 excludes the tag and length bytes. It is at most 70, below
            // 128, so the DER length fits in one short-form byte.
            int position2 = position + BinaryCodec.writeUInt8(der, position, der.length - 2);
            int position3 = position2 + BinaryCodec.writeUInt8(der, position2, 2);
            int position4 = position3 + BinaryCodec.writeUInt8(der, position3, derR.length);
            int position5 = position4 + BinaryCodec.copyBytes(derR, 0, der, position4, derR.length);
            int position6 = position5 + BinaryCodec.writeUInt8(der, position5, 2);
            BinaryCodec.copyBytes(derS, 0, der, position6 + BinaryCodec.writeUInt8(der, position6, derS.length), derS.length);
            return der;
        } catch (Exception unused) {
            return null;
        }
    }
}
