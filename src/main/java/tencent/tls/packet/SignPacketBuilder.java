/*
 * Builds a frame that carries the data in plain form next to an encrypted copy of it. The
 * encrypted copy comes from encryptPacket in BasePacket.
 */
package tencent.tls.packet;

import java.nio.ByteBuffer;

public class SignPacketBuilder extends BasePacket {
  public SignPacketBuilder(int type) {
    this.type = type;
  }

  /**
   * Body layout: 1-byte data length, the data, a 2-byte encrypted length, then the encrypted
   * length-prefixed data; data longer than 255 bytes won't fit the length byte.
   */
  public byte[] signPacket(byte[] data, byte[] key) {
    byte[] encrypted = encryptPacket(data, key);

    int totalLen = 1/* data len */+ data.length + 2/* enc len */+ encrypted.length;
    ByteBuffer buff = ByteBuffer.allocate(totalLen);
    buff.put((byte) data.length);
    buff.put(data);
    buff.putShort((short) encrypted.length);
    buff.put(encrypted);

    return super.wrapPacket(buff.array());
  }
}
