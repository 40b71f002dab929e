/*
 * Stand-in for QuickSDK's LogoutNotifier, which a game build brings: what User.logout reports to.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
