/*
 * Builds outgoing packets that carry a local key made from a string key and the current static
 * SessionState.sessionCookie. For TYPE_102 the data and local key are sent in plain form; for
 * other types they also go out encrypted under the server key. The cookie is read at build time,
 * so the result depends on the cookie-bearing reply that parseResponse handled last.
 */
package tencent.tls.packet;

import java.nio.ByteBuffer;

import tencent.tls.tools.Crypto;
import tencent.tls.tools.KeyUtil;
import tencent.tls.tools.Util;

public class EncryptedPacketBuilder extends BasePacket {

  public EncryptedPacketBuilder(int type) {
    this.type = type;
  }

  /**
   * Body layout: 1-byte data length and the data, then either (TYPE_102) 1-byte key length, the
   * key and a 0x00, or a 2-byte length and the output of encryptPayload. For TYPE_102 with 3 data
   * bytes and an 8-byte local key the body is 1 + 3 + 1 + 8 + 1 = 14 bytes and the frame is 27
   * bytes.
   */
  public byte[] buildEncrypted(byte[] data, String key, byte[] serverKey) {
    byte[] serverLocalKey = Util.combine(KeyUtil.keyFromString(key), SessionState.sessionCookie);
    byte[] encrypted = null;

    ByteBuffer buff = null;

    if (type == TYPE_102) {
      int totalLen = 1/* data len */+ data.length + 1/* key len */+ serverLocalKey.length + 1/* dw */;
      buff = ByteBuffer.allocate(totalLen);
      buff.put((byte) data.length);
      buff.put(data);
      buff.put((byte) serverLocalKey.length);
      buff.put(serverLocalKey);
      buff.put((byte) 0x00);
    } else {
      encrypted = encryptPayload(data, serverLocalKey, serverKey);
      int totalLen = 1/* data len */+ data.length + 2/* enc len */+ encrypted.length;
      buff = ByteBuffer.allocate(totalLen);
      buff.put((byte) data.length);
      buff.put(data);
      buff.putShort((short) encrypted.length);
      buff.put(encrypted);
    }

    return super.wrapPacket(buff.array());
  }

  /**
   * Encrypts the same length-prefixed data/key/0x00 layout used for TYPE_102. It uses a key
   * derived from serverKey when serverKey is non-empty, otherwise the raw bytes of
   * SessionState.defaultKey, which matches the key choice parseResponse makes with sigKey.
   */
  public byte[] encryptPayload(byte[] data, byte[] sessionKey, byte[] serverKey) {
    byte[] encData = null;
    int varLen = 1/* data len */+ data.length + 1/* key len */+ sessionKey.length + 1/* dw */;
    ByteBuffer varBuff = ByteBuffer.allocate(varLen);
    varBuff.put((byte) data.length);
    varBuff.put(data);
    varBuff.put((byte) sessionKey.length);
    varBuff.put(sessionKey);
    varBuff.put((byte) 0x00);

    byte[] keyBuff = SessionState.defaultKey.getBytes();
    if (serverKey != null && serverKey.length != 0) {
      keyBuff = KeyUtil.keyFromBytes(serverKey);
    }
    encData = Crypto.encrypt(varBuff.array(), 0, varBuff.capacity(), keyBuff);
    return encData;
  }
}
