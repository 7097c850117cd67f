/*
 * Holds state shared by all sessions in static fields and the results of one reply in instance
 * fields. parseResponse writes sessionCookie and serverTimestamp on every instance's behalf and
 * fills the per-reply fields. The builders read appId, guid and clientInfo, and
 * SubmitPacketBuilder replaces randomKey on each build.
 */
package tencent.tls.packet;

public class SessionState {
	// Global cookie
	public static long sessionCookie;
	public static String defaultKey = "YOUR_DEFAULT_KEY";
	public static String randomKey = "";
	public static long serverTimestamp = 0;
	public static int appId = 2052;
	public static byte[] guid = new byte[0];
	public static byte[] clientInfo = new byte[0];

	public String userName = "";
	public long uin;
	public String token = "";
	/**
	 * When non-empty, parseResponse derives its decryption key from this; otherwise it falls back
	 * to defaultKey.
	 */
	public byte[] sigKey;
	/**
	 * Filled from a decrypted TYPE_38, TYPE_54 or TYPE_67 reply.
	 */
	public byte[] serverKey;
	public byte[] respCheck = new byte[0];
	public byte[] extraData = new byte[0];
	public int seqNo;
	public int subSeq;
	public int clientVersion = 5513;

	public int resultCode;
}
