package tencent.tls.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Derives the 16-byte keys that Crypto takes. */
public class KeyUtil {
  /** The MD5 digest of source: 16 bytes for any input. */
  public static byte[] keyFromBytes(byte[] source) {
    try {
      return MessageDigest.getInstance("MD5").digest(source);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** An empty text gives an empty key. */
  public static byte[] keyFromString(String source) {
    if (Util.isEmpty(source)) {
      return new byte[0];
    }
    return keyFromBytes(source.getBytes(StandardCharsets.UTF_8));
  }
}
