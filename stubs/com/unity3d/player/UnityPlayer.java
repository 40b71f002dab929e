/*
 * Stand-in for the Unity engine's UnityPlayer, which a game build brings. UnitySendMessage logs
 * the message that would reach the named game object's method.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
