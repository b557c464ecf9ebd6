// Stand-in for Easemob/Hyphenate's EMPushManager (in-memory): push settings of the logged-in user.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {

    private final EMClient client;
    private volatile String pushNickname;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** Push settings are kept here, so this only checks that a user is logged in. */
    public void getPushConfigsFromServer() throws HyphenateException {
        checkLoggedIn();
    }

    /** Ids of the groups whose messages are not pushed: none, as the stand-in has no groups. */
    public List<String> getNoPushGroups() {
        return new ArrayList<>();
    }

    public boolean updatePushNickname(String nickname) throws HyphenateException {
        checkLoggedIn();
        pushNickname = nickname;
        return true;
    }

    private void checkLoggedIn() throws HyphenateException {
        if (!client.isLoggedInBefore()) {
            throw new HyphenateException(EMClient.USER_NOT_LOGIN, "user not logged in");
        }
    }
}
