/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding, using a key derived from a seed
 * string; one lazily created shared instance is reached through getInstance.
 */
package app.util.codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static AesCipher instance;

    public static AesCipher getInstance() {
        // The outer check avoids locking once the instance exists; the inner check under the class
        // lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (AesCipher.class) {
                if (instance == null) {
                    instance = new AesCipher();
                }
            }
        }
        return instance;
    }

    public String decrypt(String seed, String cipherText) throws UnsupportedEncodingException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        byte[] rawKey = seed.getBytes("utf8");
        SecretKeySpec key = new SecretKeySpec(rawKey, "AES");
        byte[] keyArr = new byte[16];
        // The key is the first 16 UTF-8 bytes of the seed, zero-filled when shorter: a 10-byte
        // seed leaves the last 6 key bytes at 0, and longer seeds are cut at 16, giving AES-128.
        for (int i = 0; i < rawKey.length && i < keyArr.length; i++) {
            keyArr[i] = rawKey[i];
        }
        key = new SecretKeySpec(keyArr, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Base642.decode returns null for malformed input, and that null goes straight to doFinal.
        byte[] decrypted = cipher.doFinal(Base642.decode(cipherText));
        return new String(decrypted, "utf8");
    }
}
