/*
 * Holds one account's credentials and status, with a check that decides whether they are complete
 * enough for LoginPacketBuilder's account overload to use. New instances start in the UNKNOWN bind
 * state.
 */
package tencent.tls.packet;

import tencent.tls.tools.Util;

public class AccountInfo {
  public enum BindState {
    UNKNOWN, UNUSED, USED_UNBINDED, USED_BINDED
  }

  public String account;
  public String password;
  public int appId;
  public String appKey;
  public BindState bindState;
  public int flags;
  public String remark;
  public long createdTime;
  public String token;

  public AccountInfo(int appId, String account, String password, String appKey) {
    this.appId = appId;
    this.account = account;
    this.password = password;
    this.appKey = appKey;
    this.bindState = BindState.UNKNOWN;
  }

  /**
   * True when appId is below 1 or when Util.isEmpty holds for account, password or appKey;
   * LoginPacketBuilder returns null instead of building a packet in that case.
   */
  public boolean isInvalid() {
    return (appId < 1 || Util.isEmpty(account) || Util.isEmpty(password) || Util.isEmpty(appKey));
  }
}
