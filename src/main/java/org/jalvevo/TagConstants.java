/*
 * Holds the fixed tag strings that other classes fetch through static getters, one getter per tag.
 */
package org.jalvevo;

public class TagConstants {
	private static String SetBetTag = "SetBet";
	private static String ArenaTag = "ArenaName";
	private static String KitMenuTag = "DuelKitGuiOpen";
	private static String RequestDuelTag = "RequestDuel";
	private static String SelectKitTag = "SelectKit";
	/**
	 * These three are public, so callers can read them directly as well as through getMoneyTag,
	 * getKitSelectionMode and getUseOwnInventorySelectedTag.
	 */
	public static String MoneyTag = "OpenMoneyGUI";
	public static String KitSelectionMode = "OpenKitSelectionMode";
	public static String UseOwnInventory = "UseOwnInventory";

	public static String getArenaTag() {
		return ArenaTag;
	}

	public static String getOpenKitMenuTag() {
		return KitMenuTag;
	}

	public static String getMoneyTag() {
		return MoneyTag;
	}

	public static String getRequestDuelTag() {
		return RequestDuelTag;
	}

	public static String getSetBetTag() {
		return SetBetTag;
	}

	public static String getKitSelectionMode() {
		return KitSelectionMode;
	}
	
	public static String getUseOwnInventorySelectedTag() {
		return UseOwnInventory;
	}
	
	/**
	 * Named without the get prefix, unlike the other accessors.
	 */
	public static String selectKitTag(){
		return SelectKitTag;
	}
}
