/*
 * Stand-in for QuickSDK's User, which a game build brings. login signs in a new user, with a uid
 * and token made for that sign-in; a login while a user is signed in is the channel's account
 * switch. logout signs the user out. setGameRoleInfo only logs the role it received.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    private int signIns;
    private UserInfo current;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        boolean switching = current != null;
        current = new UserInfo(String.valueOf(++signIns), UUID.randomUUID().toString());
        Log.d(Sdk.TAG, (switching ? "switch account to uid " : "login uid ") + current.getUID());
        if (switching) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(current);
        } else {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        Log.d(Sdk.TAG, "logout");
        signOut();
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.d(Sdk.TAG, "setGameRoleInfo isCreateRole=" + isCreateRole + " " + roleInfo);
    }

    void signOut() {
        current = null;
    }
}
