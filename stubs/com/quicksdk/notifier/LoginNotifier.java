/*
 * Stand-in for QuickSDK's LoginNotifier, which a game build brings: what User.login reports a sign-in to.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
