/*
 * Builds a TYPE_118 submit request from the token, description, sequence and flag values, the
 * device OS release and the static client info and guid. Unlike a login request it carries no user
 * name, but it adds a freshly generated random key. The reply to this type is parsed by the
 * TYPE_118 branch of parseResponse, which fills the token, server timestamp and extra data.
 */
package tencent.tls.packet;

import android.os.Build;

import java.nio.ByteBuffer;

import tencent.tls.tools.KeyUtil;
import tencent.tls.tools.Util;

public class SubmitPacketBuilder extends BasePacket {

	public SubmitPacketBuilder() {
		this.type = TYPE_118;
	}

	/**
	 * Returns null only when token is null; a null desc or OS release becomes empty. alivePtr must
	 * not be null because its length is read.
	 */
	public byte[] buildSubmit(int alg, byte[] token, String desc, int msgSeq,
			long msgFlag, byte[] alivePtr) {
		if (token == null) {
			return null;
		}
		if (desc == null) {
			desc = "";
		}

		String osVersion = Build.VERSION.RELEASE;
		if (osVersion == null) {
			osVersion = "";
		}
		ByteBuffer buff = null;
		// random key
		SessionState.randomKey = Util.newRandomKey();
		byte[] randKey = KeyUtil.keyFromString(SessionState.randomKey);

		// session info
		int totalLen = 4/* alg */+ osVersion.length() + 1/* osver len */+ 1/* flag */
				+ 1/* token len */+ token.length + 1/* desc len */
				+ desc.getBytes().length + 4/* micoseq */+ 4/* app id */+ 4/* ts */
				+ 1/* alive len */+ alivePtr.length + 1/* random len */
				+ randKey.length + 1/* dw1 */+ 1/* dw2 */+ 1/* flag len */
				+ SessionState.clientInfo.length + 4 + SessionState.guid.length;
		buff = ByteBuffer.allocate(totalLen);
		buff.putInt(alg);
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
		// A zero-length random key writes only the length byte 0, which the sum above already
		// allows for.
		buff.put((byte) randKey.length);
		if (randKey.length != 0) {
			buff.put(randKey);
		}
		buff.put((byte) 0x01);
		buff.put((byte) 0x01);

		buff.put((byte) (SessionState.clientInfo.length + 4 + SessionState.guid.length));
		buff.put(SessionState.clientInfo);
		buff.putInt(SessionState.guid.length);
		buff.put(SessionState.guid);
		return super.wrapPacket(buff.array());
	}
}
