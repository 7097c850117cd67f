/*
 * Frames outgoing packet bodies and parses incoming replies for the packet builders in this
 * package. wrapPacket puts a fixed 12-byte header before a body and one end byte after it.
 * parseResponse checks a reply's frame, reads a type-specific section, then a shared tail into a
 * SessionState. Replies of some types overwrite the static SessionState.sessionCookie that
 * EncryptedPacketBuilder later reads, so which reply was parsed last matters. Methods return 0 on
 * success, -1009 for a malformed frame or length, and -1002 when decryption or the check-byte
 * comparison fails.
 */
package tencent.tls.packet;

import java.nio.ByteBuffer;
import java.util.Arrays;

import tencent.tls.log.ExceptionLogger;
import tencent.tls.tools.Crypto;
import tencent.tls.tools.KeyUtil;
import tencent.tls.tools.Util;

public class BasePacket {
  public static final int TYPE_33 = 33;
  public static final int TYPE_36 = 36;
  public static final int TYPE_37 = 37;
  public static final int TYPE_38 = 38;

  public static final int TYPE_49 = 49;
  public static final int TYPE_52 = 52;
  public static final int TYPE_53 = 53;
  public static final int TYPE_54 = 54;

  public static final int TYPE_64 = 0x40;
  public static final int TYPE_65 = 0x41;
  public static final int TYPE_66 = 0x42;
  public static final int TYPE_67 = 0x43;

  public static final int TYPE_97 = 0x61;
  public static final int TYPE_102 = 0x66;
  public static final int TYPE_118 = 0x76;

  /**
   * Used as arithmetic in wrapPacket: version + 2 (13) is the header plus end-byte overhead, so
   * changing it changes every frame length.
   */
  protected int version = 11;
  protected int type = 0;
  protected int flags = 5;
  protected int subType = 0;

  protected int mode = 1;

  public int getType() {
    return type;
  }

  /**
   * Big-endian layout: 0x02, a 2-byte total length, 2-byte mode, 2-byte type, 0x04, a 4-byte zero,
   * the body, then 0x03. For a 10-byte body the buffer is 11 + 10 + 2 = 23 bytes and the length
   * field is 11 + 1 + 10 + 1 = 23, so the two sums must stay equal.
   */
  protected byte[] wrapPacket(byte[] body) {
    ByteBuffer backBuff = null;
    backBuff = ByteBuffer.allocate(version + body.length + 2);
    backBuff.put((byte) 0x02);
    // The total length is cast to short, so frames must stay under 32768 bytes.
    backBuff.putShort((short) (version + 1 + body.length + 1));
    backBuff.putShort((short) mode);
    backBuff.putShort((short) type);
    backBuff.put((byte) 0x4);
    backBuff.putInt(0);
    backBuff.put(body);
    backBuff.put((byte) 0x03);
    return backBuff.array();
  }

  // find the offset of packet body
  private static int findPayloadOffset(byte[] backPack) {
    ByteBuffer backBuff = ByteBuffer.wrap(backPack);
    try {
      backBuff.get();
      short header = backBuff.getShort();
      if (header != backPack.length) {
        return -1009;
      }
      // Skips the 2-byte mode and 2-byte type as one int. The byte after them gives how many bytes
      // to skip before the body: a frame from wrapPacket has 0x04 there, so 8 + 4 gives offset 12.
      backBuff.getInt();
      byte varLen = backBuff.get();
      if (varLen < 0 || varLen >= backBuff.remaining()) {
        return -1009;
      }
      return backBuff.position() + varLen;
    } catch (Exception e) {
    	ExceptionLogger.log(e);
    }
    return -1009;
  }

  /**
   * The caller passes the type of the request, and that type picks how the section after the
   * result byte is read. Types not listed here go straight to the shared tail.
   */
  public static int parseResponse(int type, byte[] backPack, SessionState sessionState) {
    ByteBuffer backBuff = ByteBuffer.wrap(backPack);

    int offset = findPayloadOffset(backPack);
    if (offset == -1009) {
      return -1009;
    }
    backBuff.position(offset);
    // The first body byte is the server's result code; it is stored but not checked here.
    sessionState.resultCode = backBuff.get();
    byte[] mmsKey = null;

    // Every branch except TYPE_118 breaks to the shared tail below; TYPE_118 reads its own tail
    // and returns.
    switch (type) {
      case TYPE_33:
      case TYPE_36:
      case TYPE_52:
      case TYPE_49:
      case TYPE_64:
      case TYPE_65: {
        // Skips two bytes before the sequence numbers.
        backBuff.getShort();
        sessionState.seqNo = backBuff.getShort();
        sessionState.subSeq = backBuff.getShort();
      }
      break;
      case TYPE_37:
      case TYPE_53:
      case TYPE_66: {
        // Writes the static cookie, so it affects every SessionState and all later calls to
        // buildEncrypted.
        SessionState.sessionCookie = backBuff.getLong();
      }
      break;
      case TYPE_38:
      case TYPE_54:
      case TYPE_67: {
        // A 2-byte encrypted block follows. It is decrypted with a key derived from sigKey if one
        // is set, otherwise with the raw bytes of SessionState.defaultKey.
        int mmsLen = backBuff.getShort();
        if (!fits(backBuff, mmsLen)) {
          return -1009;
        }
        byte[] aucMmsKey = new byte[mmsLen];
        backBuff.get(aucMmsKey);

        byte[] key = SessionState.defaultKey.getBytes();
        if (sessionState.sigKey != null && sessionState.sigKey.length != 0) {
        	key = KeyUtil.keyFromBytes(sessionState.sigKey);
        }

        byte[] encData = Crypto.decrypt(aucMmsKey, 0, aucMmsKey.length, key);
        if (encData == null) {
          return -1002;
        }
        // parse decrypted data
        ByteBuffer varBuff = ByteBuffer.wrap(encData);
        // Inside the decrypted data: a 1-byte length and the check key, then a 2-byte length and
        // the server key. Length bytes read as signed values, so lengths above 127 come back
        // negative and fits rejects them.
        mmsLen = varBuff.get();
        if (!fits(varBuff, mmsLen)) {
          return -1002;
        }

        mmsKey = new byte[mmsLen];
        varBuff.get(mmsKey);

        if (varBuff.remaining() < 2) {
          return -1002;
        }
        mmsLen = varBuff.getShort();
        if (!fits(varBuff, mmsLen)) {
          return -1002;
        }
        sessionState.serverKey = new byte[mmsLen];
        varBuff.get(sessionState.serverKey);
      }
      break;
      case TYPE_97: {
        // Stores the cookie, then skips a 2-byte-length block without keeping it.
        SessionState.sessionCookie = backBuff.getLong();
        int count = backBuff.getShort();
        if (count > 0) {
          if (count > backBuff.remaining()) {
            return -1009;
          }
          backBuff.position(count + backBuff.position());
        }
      }
      break;
      case TYPE_102: {
        skipFlag(type, backBuff);
      }
      break;
      case TYPE_118: {
        SessionState.sessionCookie = backBuff.getLong();
        // This branch fills the token, server timestamp and extra data, and it has no check-byte
        // field.
        SessionState.serverTimestamp = backBuff.getLong();
        int count = backBuff.get();
        if (!fits(backBuff, count)) {
          return -1009;
        }
        byte[] aucToken = new byte[count];
        backBuff.get(aucToken);
        sessionState.token = new String(aucToken);
        skipFlag(type, backBuff);
        count = backBuff.getShort();
        if (!fits(backBuff, count)) {
          return -1009;
        }
        sessionState.extraData = new byte[count];
        backBuff.get(sessionState.extraData);
        return 0;
      }
    }

    // Shared tail: a 1-byte length and the check bytes, then a 2-byte length and the extra data.
    int mmsLen = backBuff.get();
    if (!fits(backBuff, mmsLen)) {
      return -1009;
    }
    sessionState.respCheck = new byte[mmsLen];
    backBuff.get(sessionState.respCheck);
    // the check bytes must match the ones inside the decrypted body
    if (mmsKey != null && !Arrays.equals(sessionState.respCheck, mmsKey)) {
      return -1002;
    }
    mmsLen = backBuff.getShort();
    if (!fits(backBuff, mmsLen)) {
      return -1009;
    }
    sessionState.extraData = new byte[mmsLen];
    backBuff.get(sessionState.extraData);
    return 0;
  }

  /**
   * Guards each length read from the wire: a negative length or one longer than the bytes left is
   * rejected before an array is allocated.
   */
  private static boolean fits(ByteBuffer buff, int len) {
    return len >= 0 && len <= buff.remaining();
  }

  /**
   * Advances the buffer past one byte and ignores its value.
   */
  private static void skipFlag(int type, ByteBuffer buff) {
    // skip the flag byte
    int check = buff.get();
  }

  /**
   * Puts one length byte before the body, then encrypts it under a key derived from key. The
   * length byte only holds bodies up to 255 bytes.
   */
  protected byte[] encryptPacket(byte[] body, byte[] key) {
    byte[] varBuff = new byte[body.length + 1];
    Util.writeByte(varBuff, 0, body.length);
    System.arraycopy(body, 0, varBuff, 1, body.length);

    byte[] packetKey = KeyUtil.keyFromBytes(key);
    byte[] encData = Crypto.encrypt(varBuff, 0, varBuff.length, packetKey);
    return encData;
  }
}
