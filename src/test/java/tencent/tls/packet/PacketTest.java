/*
 * Robolectric tests of the tencent.tls.packet builders and BasePacket.parseResponse. Login, sign,
 * encrypted and submit packets are built and checked byte by byte, and hand-built replies are
 * parsed into a SessionState. SessionState keeps sessionCookie, clientInfo, guid and randomKey in
 * static fields that outlive a test, so resetSession clears the first three before each one. The
 * body helper checks and strips the 12-byte header and trailing byte every packet shares.
 * decryptLengthPrefixed and keyReply pair Crypto with the one-byte length prefixes the format
 * uses.
 */
package tencent.tls.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tencent.tls.tools.Crypto;
import tencent.tls.tools.KeyUtil;
import tencent.tls.tools.Util;

/** The library runs apart from the app, so under a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketTest {
  private static final byte[] TOKEN = "tok".getBytes(StandardCharsets.UTF_8);
  private static final byte[] ALIVE = {9, 9};

  @Before
  public void resetSession() {
    // Zeroing the statics keeps each test's packets independent of the order tests run in.
    SessionState.sessionCookie = 0;
    SessionState.clientInfo = new byte[0];
    SessionState.guid = new byte[0];
  }

  /** Checks the common frame and returns the body inside it. */
  private static byte[] body(byte[] packet, int type) {
    // The header is read big-endian, ByteBuffer's default: byte 0x02, 2-byte total length, 2-byte
    // 1, 2-byte type, byte 0x04 and a zero int, 12 bytes in all. The body runs from offset 12 to
    // just before the closing 0x03.
    ByteBuffer buff = ByteBuffer.wrap(packet);
    assertEquals(0x02, buff.get());
    assertEquals(packet.length, buff.getShort());
    assertEquals(1, buff.getShort());
    assertEquals(type, buff.getShort());
    assertEquals(0x04, buff.get());
    assertEquals(0, buff.getInt());
    assertEquals(0x03, packet[packet.length - 1]);
    return Arrays.copyOfRange(packet, 12, packet.length - 1);
  }

  private static byte[] decryptLengthPrefixed(byte[] encrypted, byte[] key) {
    byte[] plain = Crypto.decrypt(encrypted, 0, encrypted.length, key);
    // The first plaintext byte must equal the count of the bytes after it; being a signed byte, it
    // can match at most 127.
    assertEquals(plain.length - 1, plain[0]);
    return Arrays.copyOfRange(plain, 1, plain.length);
  }

  @Test
  public void loginPacketAndItsReply() {
    // The README example.
    byte[] login = new LoginPacketBuilder(BasePacket.TYPE_37).buildPacket(1, "10001", TOKEN, "desc", 7, 0L, ALIVE);
    // 14 bytes: a zero byte, the 8-byte cookie, a length byte 2, the two check bytes and a zero
    // short (1+8+1+2+2).
    ByteBuffer reply = ByteBuffer.allocate(14);
    reply.put((byte) 0).putLong(0x1122334455667788L).put((byte) 2).put(new byte[] {5, 6}).putShort((short) 0);
    // 14 + 13 = 27: the 12-byte header, the reply, and the closing 3, the same layout body()
    // checks.
    ByteBuffer frame = ByteBuffer.allocate(reply.capacity() + 13);
    frame.put((byte) 2).putShort((short) frame.capacity()).putShort((short) 1).putShort((short) BasePacket.TYPE_37)
        .put((byte) 4).putInt(0).put(reply.array()).put((byte) 3);
    SessionState state = new SessionState();
    int result = BasePacket.parseResponse(BasePacket.TYPE_37, frame.array(), state);
    // Printed so the bytes can be read by eye; the assertions below do the checking.
    System.out.println("login packet " + Arrays.toString(login));
    System.out.println("reply " + result + ", result code " + state.resultCode + ", cookie " + Long.toHexString(SessionState.sessionCookie));

    ByteBuffer body = ByteBuffer.wrap(body(login, BasePacket.TYPE_37));
    // The body opens with the first buildPacket argument as an int, then the user name as a length
    // byte 5 and its five bytes.
    assertEquals(1, body.getInt());
    assertEquals(5, body.get());
    byte[] user = new byte[5];
    body.get(user);
    assertEquals("10001", new String(user, StandardCharsets.UTF_8));
    assertEquals(5, body.get());
    // 0 means success; the cookie comes from the 8 bytes after the leading zero, and respCheck
    // from the length-prefixed pair.
    assertEquals(0, result);
    assertEquals(0x1122334455667788L, SessionState.sessionCookie);
    assertArrayEquals(new byte[] {5, 6}, state.respCheck);
  }

  @Test
  public void accountLoginAppendsTheFourRecordsAndRefusesAnInvalidAccount() {
    LoginPacketBuilder builder = new LoginPacketBuilder(BasePacket.TYPE_33);
    AccountInfo account = new AccountInfo(1400, "acc", "pw", "key");
    byte[] plain = body(builder.buildPacket(1, "u", TOKEN, null, 1, 0L, ALIVE), BasePacket.TYPE_33);
    // The same arguments with and without an account, so the byte difference is exactly what the
    // account adds.
    byte[] withAccount = body(builder.buildPacket(1, "u", TOKEN, null, 1, 0L, ALIVE, account), BasePacket.TYPE_33);
    byte[] appId = new byte[4];
    // The app id's expected byte order is whatever Util.writeInt writes at offset 0.
    Util.writeInt(appId, 0, 1400);
    // Four tag-length-value records: tag 2 with the 4-byte app id, tag 3 with "acc", tag 4 with
    // "pw", tag 5 with "key". That makes 6+5+4+5 = 20 bytes.
    ByteBuffer records = ByteBuffer.allocate(20);
    records.put((byte) 2).put((byte) 4).put(appId).put((byte) 3).put((byte) 3).put("acc".getBytes())
        .put((byte) 4).put((byte) 2).put("pw".getBytes()).put((byte) 5).put((byte) 3).put("key".getBytes());
    assertArrayEquals(records.array(), Arrays.copyOfRange(withAccount, plain.length, withAccount.length));
    // A name and a description in Chinese are counted in the bytes that are written.
    byte[] chinese = body(builder.buildPacket(1, "用户", TOKEN, "描述", 1, 0L, ALIVE, account), BasePacket.TYPE_33);
    // Each of the four Chinese characters takes three bytes in UTF-8. The name grows from 1 byte
    // to 6, and the null description from 0 bytes to 6, so 5 + 6 = 11 bytes are added.
    assertEquals(withAccount.length + 11, chinese.length);
    // Offset 4 is the name's length byte, just after the leading int.
    assertEquals("用户".getBytes().length, chinese[4]);

    // An empty password, a zero app id, and a null user name each make buildPacket return null
    // instead of bytes.
    assertNull(builder.buildPacket(1, "u", TOKEN, null, 1, 0L, ALIVE, new AccountInfo(1400, "acc", "", "key")));
    assertNull(builder.buildPacket(1, "u", TOKEN, null, 1, 0L, ALIVE, new AccountInfo(0, "acc", "pw", "key")));
    assertNull(builder.buildPacket(1, null, TOKEN, null, 1, 0L, ALIVE));
  }

  @Test
  public void signPacketCarriesDataAndItsEncryptedCopy() {
    byte[] key = "secret".getBytes();
    byte[] data = {1, 2, 3};
    // The sign body is a length byte, the data, a 2-byte length, and the encrypted copy.
    ByteBuffer body = ByteBuffer.wrap(body(new SignPacketBuilder(BasePacket.TYPE_36).signPacket(data, key), BasePacket.TYPE_36));
    assertEquals(3, body.get());
    byte[] copy = new byte[3];
    body.get(copy);
    assertArrayEquals(data, copy);
    byte[] encrypted = new byte[body.getShort()];
    body.get(encrypted);
    assertEquals(0, body.remaining());
    assertArrayEquals(data, decryptLengthPrefixed(encrypted, KeyUtil.keyFromBytes(key)));
    // Decrypting with a different key gives null rather than wrong bytes.
    assertNull(Crypto.decrypt(encrypted, 0, encrypted.length, KeyUtil.keyFromBytes("other".getBytes())));
  }

  @Test
  public void encryptedPacketUsesTheCookieAndTheServerKey() {
    SessionState.sessionCookie = 42L;
    byte[] data = {7, 8};
    byte[] serverKey = {1, 2, 3, 4};
    // The expected session key joins the key made from "k" with the cookie 42 set just above.
    byte[] sessionKey = Util.combine(KeyUtil.keyFromString("k"), 42L);
    ByteBuffer body = ByteBuffer.wrap(body(new EncryptedPacketBuilder(BasePacket.TYPE_38).buildEncrypted(data, "k", serverKey), BasePacket.TYPE_38));
    // The three bytes before the encrypted part's 2-byte length are skipped.
    body.position(3);
    byte[] encrypted = new byte[body.getShort()];
    body.get(encrypted);
    byte[] plain = Crypto.decrypt(encrypted, 0, encrypted.length, KeyUtil.keyFromBytes(serverKey));
    // Length byte 2, the data, the session key's length byte, the key, and a closing zero, 5 +
    // key-length bytes; the server key decrypts it.
    ByteBuffer inner = ByteBuffer.allocate(5 + sessionKey.length);
    inner.put((byte) 2).put(data).put((byte) sessionKey.length).put(sessionKey).put((byte) 0);
    assertArrayEquals(inner.array(), plain);

    byte[] direct = body(new EncryptedPacketBuilder(BasePacket.TYPE_102).buildEncrypted(data, "k", serverKey), BasePacket.TYPE_102);
    // For TYPE_102 these same inner bytes make up the whole body, unencrypted and without the
    // 3-byte lead or the length.
    assertArrayEquals(inner.array(), direct);
  }

  @Test
  public void submitPacketKeepsItsRandomKey() {
    byte[] body = body(new SubmitPacketBuilder().buildSubmit(1, TOKEN, "", 1, 0L, ALIVE), BasePacket.TYPE_118);
    // buildSubmit leaves the 16-character random key in SessionState, so the caller can use it
    // later.
    byte[] randKey = KeyUtil.keyFromString(SessionState.randomKey);
    assertEquals(16, SessionState.randomKey.length());
    // The key's length byte sits right before the key, which ends 7 bytes before the body's end.
    int at = body.length - 7 - randKey.length - 1;
    assertEquals(randKey.length, body[at]);
    assertArrayEquals(randKey, Arrays.copyOfRange(body, at + 1, at + 1 + randKey.length));
    // A null token makes buildSubmit return null.
    assertNull(new SubmitPacketBuilder().buildSubmit(1, null, "", 1, 0L, ALIVE));
  }

  /**
   * Builds a framed key reply. The inner part is the length-prefixed check, then a short 3 and the
   * three key bytes 4, 5, 6, encrypted with key. The outer part is a zero byte, the encrypted
   * part's 2-byte length and bytes, a length-prefixed trailing check, and a zero short.
   */
  private static byte[] keyReply(byte[] check, byte[] trailingCheck, byte[] key) {
    ByteBuffer inner = ByteBuffer.allocate(1 + check.length + 2 + 3);
    inner.put((byte) check.length).put(check).putShort((short) 3).put(new byte[] {4, 5, 6});
    byte[] encrypted = Crypto.encrypt(inner.array(), 0, inner.capacity(), key);
    ByteBuffer reply = ByteBuffer.allocate(1 + 2 + encrypted.length + 1 + trailingCheck.length + 2);
    reply.put((byte) 0).putShort((short) encrypted.length).put(encrypted)
        .put((byte) trailingCheck.length).put(trailingCheck).putShort((short) 0);
    return new BasePacket().wrapPacket(reply.array());
  }

  @Test
  public void keyReplyDecryptsAndChecksItsCheckBytes() {
    byte[] check = {1, 1};
    byte[] defaultKey = SessionState.defaultKey.getBytes();
    SessionState state = new SessionState();
    // With the default key and matching checks the result is 0, and the three decrypted key bytes
    // become serverKey.
    assertEquals(0, BasePacket.parseResponse(BasePacket.TYPE_38, keyReply(check, check, defaultKey), state));
    assertArrayEquals(new byte[] {4, 5, 6}, state.serverKey);

    // A trailing check that differs from the encrypted one gives -1002.
    assertEquals(-1002, BasePacket.parseResponse(BasePacket.TYPE_38, keyReply(check, new byte[] {2, 2}, defaultKey), new SessionState()));
    SessionState signed = new SessionState();
    signed.sigKey = new byte[] {3};
    // Once sigKey is set, a reply encrypted with the default key is refused; only the key made
    // from sigKey is accepted.
    assertEquals(-1002, BasePacket.parseResponse(BasePacket.TYPE_38, keyReply(check, check, defaultKey), signed));
    assertEquals(0, BasePacket.parseResponse(BasePacket.TYPE_38, keyReply(check, check, KeyUtil.keyFromBytes(signed.sigKey)), signed));
  }

  @Test
  public void badFramingIsRefused() {
    byte[] reply = new BasePacket().wrapPacket(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    // Offset 2 is the low byte of the big-endian length, so the declared length no longer matches
    // the bytes and the reply is refused with -1009.
    reply[2]++;
    assertEquals(-1009, BasePacket.parseResponse(BasePacket.TYPE_37, reply, new SessionState()));
    // A lone start byte, far shorter than any header, is refused the same way.
    assertEquals(-1009, BasePacket.parseResponse(BasePacket.TYPE_37, new byte[] {2}, new SessionState()));
    // The frame from wrapPacket is well formed, but a body ending in 9 is still refused with
    // -1009.
    byte[] overlong = new BasePacket().wrapPacket(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 9});
    assertEquals(-1009, BasePacket.parseResponse(BasePacket.TYPE_37, overlong, new SessionState()));
  }
}
