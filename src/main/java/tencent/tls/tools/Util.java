package tencent.tls.tools;

import java.security.SecureRandom;

public class Util {
  private static final SecureRandom RANDOM = new SecureRandom();

  public static boolean isEmpty(String text) {
    return text == null || text.length() == 0;
  }

  public static void writeByte(byte[] buf, int offset, int value) {
    buf[offset] = (byte) value;
  }

  /** Writes value big-endian, as the packets' ByteBuffers do. */
  public static void writeInt(byte[] buf, int offset, int value) {
    buf[offset] = (byte) (value >>> 24);
    buf[offset + 1] = (byte) (value >>> 16);
    buf[offset + 2] = (byte) (value >>> 8);
    buf[offset + 3] = (byte) value;
  }

  /** The key with the cookie's eight big-endian bytes folded over it by XOR; same length as key. */
  public static byte[] combine(byte[] key, long cookie) {
    byte[] result = key.clone();
    for (int i = 0; i < result.length; i++) {
      result[i] ^= (byte) (cookie >>> (8 * (7 - i % 8)));
    }
    return result;
  }

  /** Sixteen random hex digits. */
  public static String newRandomKey() {
    StringBuilder key = new StringBuilder(16);
    for (int i = 0; i < 16; i++) {
      key.append(Character.forDigit(RANDOM.nextInt(16), 16));
    }
    return key.toString();
  }
}
