/*
 * Provides hex conversion and chunked RSA processing for the cipher classes. Encryption and
 * decryption block sizes both come from the fixed keySize. The key in use must therefore have that
 * many bits for the ciphertext chunks to line up with RSA blocks.
 */
package com.yy.udbauth.rsa;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * Read only through getKeySize; any size other than 512 or 1024 falls back to the 512-bit
     * block sizes.
     */
    private static int keySize = 512;

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }

        int inChars = hexString.length();
        // Odd-length input returns null rather than a partial array, and non-hex pairs make
        // parseInt throw. Example: "0AFF" gives {0x0A, (byte) 0xFF}.
        if (inChars % 2 != 0) {
            return null;
        }
        byte[] targets = new byte[inChars / 2];
        for (int i = 0; i != inChars / 2; i++) {
            targets[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return targets;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(aByte & 0XFF);
            // Pads single-digit values so each byte yields exactly two characters; for example, 5
            // becomes "05" and -1 becomes "FF" after upper-casing.
            if (hex.length() == 1) {
                buf.append("0");
            }
            buf.append(hex);
        }
        return buf.toString().toUpperCase(Locale.getDefault());
    }

    public static String toHex(byte[] buffer) {
        return bytesToHex(buffer);
    }

    public static byte[] fromHex(String hexString) {
        return hexToBytes(hexString);
    }

    public static int getKeySize() {
        return keySize;
    }

    // Plaintext block size: key bytes minus 11 bytes of PKCS#1 padding
    public static byte[] encryptBlocks(Cipher cipher, byte[] bytes) throws RSAException {
        int maxBlockSize = 53;

        switch (RsaUtils.getKeySize()) {
            case 512:
                maxBlockSize = 53;
                break;
            case 1024:
                maxBlockSize = 117;
                break;
            default :
                break;
        }
        return doBlockCipher(cipher, bytes, maxBlockSize);
    }

    // Ciphertext block size equals the key size in bytes
    public static byte[] decryptBlocks(Cipher cipher, byte[] bytes) throws RSAException {

        int maxBlockSize = 64;

        switch (RsaUtils.getKeySize()) {
            case 512:
                maxBlockSize = 64;
                break;
            case 1024:
                maxBlockSize = 128;
                break;
            default:
                break;
        }
        return doBlockCipher(cipher, bytes, maxBlockSize);
    }

    // RSA handles at most one block per call, so the input is processed in chunks
    private static byte[] doBlockCipher(Cipher cipher, byte[] bytes, int maxBlockSize) throws RSAException {
        try {
            int bytesOffset = 0;

            int cipherBufferSize = bytes.length;
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            // Worked example with a 512-bit key: 120 plaintext bytes split at offsets 0, 53 and
            // 106 into chunks of 53, 53 and 14. Each chunk gives 64 ciphertext bytes, 192 in
            // total. An empty input skips the loop and returns an empty array.
            for (int i = 0; cipherBufferSize - bytesOffset > 0; i++, bytesOffset = i * maxBlockSize) {
                byte[] workingBuffer;
                if (cipherBufferSize - bytesOffset > maxBlockSize) {
                    workingBuffer = cipher.doFinal(bytes, bytesOffset, maxBlockSize);
                } else {
                    workingBuffer = cipher.doFinal(bytes, bytesOffset, cipherBufferSize - bytesOffset);
                }
                bOut.write(workingBuffer, 0, workingBuffer.length);
            }

            byte[] out = bOut.toByteArray();
            bOut.close();
            return out;

        } catch (Exception e) {
            throw new RSAException(e);
        }
    }
}
