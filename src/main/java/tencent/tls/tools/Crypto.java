/*
 * AES encryption and decryption of a byte range under a raw key. Each call builds its own Cipher
 * through cipher(), so no cipher state carries between calls. Failures are handled differently:
 * encrypt throws, while decrypt logs the error and returns null.
 */
package tencent.tls.tools;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import tencent.tls.log.ExceptionLogger;

/** AES-128 with PKCS#5 padding over a 16-byte key. */
public class Crypto {
  /**
   * Output grows to a whole number of 16-byte blocks; 20 bytes encrypt to 32, and 16 bytes also
   * give 32 because a full padding block is added.
   */
  private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

  public static byte[] encrypt(byte[] data, int offset, int length, byte[] key) {
    try {
      return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data, offset, length);
    } catch (GeneralSecurityException e) {
      // A key of the wrong length, such as 5 bytes, fails in init and surfaces here.
      throw new IllegalArgumentException(e);
    }
  }

  /** Returns null when the data does not decrypt under key. */
  public static byte[] decrypt(byte[] data, int offset, int length, byte[] key) {
    // An empty key makes SecretKeySpec throw IllegalArgumentException, which is why that exception
    // is caught alongside the others.
    try {
      return cipher(Cipher.DECRYPT_MODE, key).doFinal(data, offset, length);
    } catch (GeneralSecurityException | IllegalArgumentException e) {
      ExceptionLogger.log(e);
      return null;
    }
  }

  private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(mode, new SecretKeySpec(key, "AES"));
    return cipher;
  }
}
