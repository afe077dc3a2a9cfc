/*
 * Stand-in for the Unity engine's player (not the engine): UnitySendMessage is how the Android side
 * talks to the game's scripts. It logs each message and keeps them in order, so the example and the
 * tests read what the scripts would receive.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
	/** Every message sent, as "gameObject.method(message)". */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		Log.i("UnityPlayer", line);
		messages.add(line);
	}
}
