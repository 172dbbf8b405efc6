// Stand-in for the Unity engine's activity: a plain Activity, so the plug-in's activity has a host class.
package com.unity3d.player;

import android.app.Activity;

/**
 * Adds nothing, unlike Unity's, which creates the player view.
 */
public class UnityPlayerActivity extends Activity {
}
