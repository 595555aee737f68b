/*
 * Holds the left and right scores in one lazily created instance shared across activity instances.
 */
package com.callevex.scoreboard;

public class DataManager {
	private static DataManager instance = null;

	public static DataManager GetDatamanager() {
		if (instance == null) {
			instance = new DataManager();
		}
			
		return instance;
	}
	
	public int RightNo = 0;
	public int LeftNo = 0;
}
