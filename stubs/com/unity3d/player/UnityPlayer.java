// Stand-in for Unity's player: delivers nothing, logs what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// The real method delivers to a game object; here the call only leaves a log line that
		// sent() parses.
		Log.d("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
	}
}
