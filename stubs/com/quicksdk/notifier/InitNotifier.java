/*
 * Stand-in for QuickSDK's InitNotifier, which a game build brings: what Sdk.init reports to.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
