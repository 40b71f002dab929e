/*
 * Stand-in for QuickSDK's SwitchAccountNotifier, which a game build brings: what User.login reports an account switch to.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);

    void onCancel();
}
