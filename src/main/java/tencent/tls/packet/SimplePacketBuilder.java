/*
 * Frames a body after putting a single length byte in front of it. No other fields are added.
 */
package tencent.tls.packet;

import java.nio.ByteBuffer;

public class SimplePacketBuilder extends BasePacket {

	public SimplePacketBuilder(int type) {
		this.type = type;
	}

	@Override
	public byte[] wrapPacket(byte[] body) {
		if (body == null) {
			return null;
		}
		int totalLen = 1/* body len */+ body.length;
		ByteBuffer buff = ByteBuffer.allocate(totalLen);
		buff.put((byte) body.length);
		buff.put(body);
		return super.wrapPacket(buff.array());
	}
}
