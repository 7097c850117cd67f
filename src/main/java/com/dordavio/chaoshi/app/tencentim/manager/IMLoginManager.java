/*
 * Holds the signed-in user's IM identifier and sign in one shared instance. Both are null until
 * set, and each stays until it is replaced.
 */
package com.dordavio.chaoshi.app.tencentim.manager;

/** The IM identity of the signed-in user: their identifier and sign. */
public class IMLoginManager {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final IMLoginManager instance = new IMLoginManager();
    private String userId;
    private String userSig;

    public static IMLoginManager getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
