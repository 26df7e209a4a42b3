/*
 * Reports payment outcomes to the Unity game by sending named messages, each with an empty
 * payload, to the game object MainAgent.
 */
package com.zennovik.game5;

import com.unity3d.player.UnityPlayer;

public class MainAgent {
	private static final String GAME_OBJECT = "MainAgent";

	public static void payResulError() {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "payResulError", "");
	}

	public static void requestPaymentSucced() {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "requestPaymentSucced", "");
	}
}
