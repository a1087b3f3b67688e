// Stand-in for the Unity engine's player, which the game brings: the activity that a tap on a notification opens.
package com.unity3d.player;

public class UnityPlayer extends android.app.Activity {
}
