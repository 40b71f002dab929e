/*
 * Stand-in for QuickSDK's Sdk, which a game build brings. init starts a session with no user
 * signed in and reports to the InitNotifier; exit reports to the ExitNotifier; the lifecycle
 * calls are only logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {
    static final String TAG = "QuickSDK";
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init " + productCode + " landscape=" + QuickSDK.getInstance().isLandScape());
        User.getInstance().signOut();
        QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
    public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
    public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
    public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
