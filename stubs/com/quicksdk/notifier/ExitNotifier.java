/*
 * Stand-in for QuickSDK's ExitNotifier, which a game build brings: what Sdk.exit reports to.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
