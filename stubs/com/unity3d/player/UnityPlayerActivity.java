/*
 * Stand-in for the Unity engine's UnityPlayerActivity, which a game build brings. Here it is only
 * the plain Activity that MainActivity extends; no engine runs in it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
