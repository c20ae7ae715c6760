package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity player's activity, which hosts the game engine. Here it is a plain
 * Activity, so that the project's activities built on it run without Unity.
 */
public class UnityPlayerActivity extends Activity {
}
