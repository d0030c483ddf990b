package com.brirato.ninjarun.free.others;

import com.brirato.ninjarun.free.CrateRun;

public class highscoreHandler {
	
	/** highscore of Player, which is loaded from an encrypted playfs file.<br>
	 * <br> This file gets decrypted when calling <code>loadHighscore()</code> - this method can be called more than one times without any functional limitations */
	public static int highscore = 0;
	
	private static boolean isHighscoreLoaded = false;
	
	
	/** loads the highscore from the Game-Prefs file  */
	public static void loadHighscore(){
		// Storage is read only once per process, and later calls keep the in-memory value. A
		// missing key gives 0.
		if(!isHighscoreLoaded){
			highscore = encryptedPreferencesHandler.getInteger("+3=83HD643F429M", CrateRun.prefs);
			
			isHighscoreLoaded = true;
		}
	}
	
	
}
