// Stand-in for the Tencent IM SDK (TIMFriendshipManager), which no registry serves.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Users' profiles, as far as this session knows them. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Every identifier gets a profile named after itself, with no avatar. */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> profiles = new ArrayList<>();
        for (String identifier : identifiers) {
            profiles.add(new TIMUserProfile(identifier, identifier, ""));
        }
        callback.onSuccess(profiles);
    }
}
