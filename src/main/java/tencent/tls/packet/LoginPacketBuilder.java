/*
 * Builds login request bodies from the user name, token, description, sequence and flag values,
 * the device OS release string and the static client info and guid in SessionState. The second
 * overload adds the account's app id, account, password and app key as tagged fields. Each
 * overload computes totalLen ahead and fills a buffer of exactly that size, so the sum and the
 * writes must change together. Too few bytes reserved throws BufferOverflowException, and too many
 * leaves trailing zero bytes in the frame.
 */
package tencent.tls.packet;

import android.os.Build;

import java.nio.ByteBuffer;

import tencent.tls.tools.Util;

public class LoginPacketBuilder extends BasePacket {

  public LoginPacketBuilder(int type) {
    this.type = type;
  }

  /**
   * Returns null when userName or token is null; a null desc or OS release becomes empty. alivePtr
   * is read for its length, so it must not be null.
   */
  public byte[] buildPacket(int alg, String userName, byte[] token, String desc, int msgSeq, long msgFlag, byte[] alivePtr) {
    if (userName != null && token != null) {
      if (desc == null) {
        desc = "";
      }
      String osVersion = Build.VERSION.RELEASE;
      if (osVersion == null) {
        osVersion = "";
      }
      // The 4 bytes marked ts are the msgFlag int written further down.
      int totalLen = 4/* alg */+ 1/* uin len */+ userName.getBytes().length + 1/* flag */+ 1/*
                                                                                              * osver
                                                                                              * len
                                                                                              */
          + osVersion.length() + 1/* token len */+ token.length + 1/* desc len */+ desc.getBytes().length + 4/* micoseq */
          + 4/* app id */+ 4/* ts */+ 1/* alive len */+ alivePtr.length + 1/* dw1 */+ 1/* dw2 */+ 1/* flag len */+ SessionState.clientInfo.length + 4 + SessionState.guid.length;
      ByteBuffer buff = ByteBuffer.allocate(totalLen);

      buff.putInt(alg);
      buff.put((byte) userName.getBytes().length);
      buff.put(userName.getBytes());
      // Writes the inherited flags field, 5 unless a subclass changes it.
      buff.put((byte) flags);
      buff.put((byte) osVersion.length());
      buff.put(osVersion.getBytes());
      buff.put((byte) token.length);
      buff.put(token);
      buff.put((byte) desc.getBytes().length);
      buff.put(desc.getBytes());
      buff.putInt(msgSeq);
      // The header app id comes from the static SessionState.appId, not from an AccountInfo.
      buff.putInt(SessionState.appId);
      buff.putInt((int) msgFlag);
      buff.put((byte) alivePtr.length);
      buff.put(alivePtr);
      buff.put((byte) 0x01);
      buff.put((byte) 0x01);
      // One length byte covers the client info, the 4-byte guid length and the guid, so their
      // total must stay under 256.
      buff.put((byte) (SessionState.clientInfo.length + 4 + SessionState.guid.length));
      buff.put(SessionState.clientInfo);
      buff.putInt(SessionState.guid.length);
      buff.put(SessionState.guid);

      return super.wrapPacket(buff.array());
    }
    return null;
  }

  /**
   * Same layout as the first overload except that the first marker byte is 0x05, and four tagged
   * fields follow the client info block. Returns null if userName or token is null or the account
   * fails isInvalid.
   */
  public byte[] buildPacket(int alg, String userName, byte[] token, String desc, int msgSeq, long msgFlag, byte[] alivePtr, AccountInfo account) {
    if (userName == null) {
      return null;
    }

    if (token == null) {
      return null;
    }
    if (account.isInvalid()) {
      return null;
    }

    if (desc == null) {
      desc = "";
    }

    byte[] aucAccount = account.account.getBytes();
    byte[] aucPassword = account.password.getBytes();
    byte[] aucAppKey = account.appKey.getBytes();
    byte[] aucAppId = new byte[4];
    // The account's own app id is written as 4 bytes into the 0x02 field, separate from the static
    // app id in the header.
    Util.writeInt(aucAppId, 0, account.appId);

    String osVersion = Build.VERSION.RELEASE;
    if (osVersion == null) {
      osVersion = "";
    }

    // Each tagged field adds a tag byte and a length byte (the "2 +" terms), so an account of
    // "abc" adds 2 + 3 = 5 bytes.
    int totalLen = 4/* alg */+ 1/* uin len */+ userName.getBytes().length + 1/* flag */+ 1/*
                                                                                    * osver
                                                                                    * len
                                                                                    */
        + osVersion.length() + 1/* token len */+ token.length + 1/* desc len */+ desc.getBytes().length + 4/* micoseq */
        + 4/* app id */+ 4/* ts */+ 1/* alive len */+ alivePtr.length + 1/* dw1 */+ 1/* dw2 */+ 1/* flag len */+ SessionState.clientInfo.length + 4 + SessionState.guid.length
        + 2 + 4 /* app_id */+ 2 + aucAccount.length /* account */+ 2 + aucPassword.length /* password */+ 2 + aucAppKey.length;// app_key

    ByteBuffer buff = ByteBuffer.allocate(totalLen);
    buff.putInt(alg);
    buff.put((byte) userName.getBytes().length);
    buff.put(userName.getBytes());
    buff.put((byte) flags);
    buff.put((byte) osVersion.length());
    buff.put(osVersion.getBytes());
    buff.put((byte) token.length);
    buff.put(token);
    buff.put((byte) desc.getBytes().length);
    buff.put(desc.getBytes());
    buff.putInt(msgSeq);
    buff.putInt(SessionState.appId);
    buff.putInt((int) msgFlag);
    buff.put((byte) alivePtr.length);
    buff.put(alivePtr);
    // This marker byte is 0x05 here but 0x01 in the overload without an account.
    buff.put((byte) 0x05);
    buff.put((byte) 0x01);
    buff.put((byte) (SessionState.clientInfo.length + 4 + SessionState.guid.length));
    buff.put(SessionState.clientInfo);
    buff.putInt(SessionState.guid.length);
    buff.put(SessionState.guid);

    /* app_id */
    buff.put((byte) 0x02);
    buff.put((byte) (4));
    buff.put(aucAppId);

    /* account */
    buff.put((byte) 0x03);
    // Account, password and app key lengths are written as one byte each and must stay under 256.
    buff.put((byte) (aucAccount.length));
    buff.put(aucAccount);

    /* password */
    buff.put((byte) 0x04);
    buff.put((byte) (aucPassword.length));
    buff.put(aucPassword);

    /* app_key */
    buff.put((byte) 0x05);
    buff.put((byte) (aucAppKey.length));
    buff.put(aucAppKey);

    return super.wrapPacket(buff.array());
  }
}
