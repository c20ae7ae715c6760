package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity player. UnitySendMessage hands a message to a game object's script in
 * Unity; here it logs "object method message" under the tag "Unity", so a run shows what Unity got.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String message) {
        Log.d("Unity", object + " " + method + " " + message);
    }
}
