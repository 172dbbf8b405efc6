// Stand-in for the Unity engine: UnitySendMessage logs what the game would have been told.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Only logs, unlike Unity, which calls the method on the game object.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }
}
