/*
 * Keeps the selected player skin in shared static state, with a per-skin unlock flag on each enum
 * constant, and recolors the player's nine image parts to match. setSkin changes the selection
 * only when the target skin is unlocked, stores its name under the "skin" preference, and then
 * always repaints. makeSkinsAvailableByHighscore turns on unlock flags from
 * highscoreHandler.highscore, so the highscore must be loaded first. isNewSkinAvailable checks
 * that same score against the same thresholds.
 */
package com.brirato.ninjarun.free.others;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.brirato.ninjarun.free.CrateRun;
import com.brirato.ninjarun.free.google.GoogleInterface;
import com.brirato.ninjarun.free.instances.Player;

public class PlayerSkinHandler {
	
	/**
	 * Shared by every caller. It starts as DEFAULT, the only skin unlocked at construction, and is
	 * changed only by setSkin(Player, Skins) when the target skin is available.
	 */
	public static Skins currentSkin = Skins.DEFAULT;
	
	
	
	// ---------------------------------------------------------------------------------------------
	//	Inner Enum-Class
	// ---------------------------------------------------------------------------------------------
	public static enum Skins{
		/**
		 * Declaration order differs from the ids, so ordinal and id are unrelated. For example,
		 * DARK is values()[1] but has id 4, which is why getSkinByID compares getID() rather than
		 * indexing values().
		 */
		DEFAULT(0),
		DARK(4),
		LIGHT(3),
		BLUE(2),
		SAND(5),
		CHINESE(8),
		GOLDEN(6),
		GHOST(11),
		GREEN(1),
		LIGHTBLUE(13),
		PURPLE(10),
		REGGAE(12),
		YELLOW(9),
		BLACK(7);
		
		private int 	id;			// 	skin-ID
		/**
		 * Mutable state on a shared enum constant. The constructor sets it only for id 0; every
		 * other flag is set only by makeSkinsAvailableByHighscore.
		 */
		public boolean 	available;	//	shall this Skin be availabe for the Player
		
		private Skins(int id){
			this.id = id;
			// DEFAULT is the only constant with id 0, so it is the only skin unlocked from the
			// start.
			if(id ==0){
				available = true;
			}
		}
		
		public int getID(){
			return id;
		}
		
		/**
		 * Returns the constant name exactly, e.g. "LIGHTBLUE". That string is what gets saved in
		 * prefs and what setSkin(Player, String) matches against.
		 */
		public String getName(){
			return this.toString();
		}
		
		/** Returns the value of overall existing Skins (not the number of available, but overall amount!) */
		public static int getSize(){
			// Hard-coded to match the 14 constants. getSkinByID loops up to this value, so it must
			// change whenever a constant is added or removed.
			return 14;
		}
				
		/** If a Skin-ID is given, the corresponding Skin is returned, if possible. Return <code>null</code> if there is no Skin with the given ID */
		public static Skins getSkinByID(int id){
			// Linear search by id. An id no constant carries, such as 14 or -1, falls through to
			// return null.
			for(int i = 0; i < getSize(); i++){
				if(values()[i].getID() == id){
					return values()[i];
				}
			}
			return null;
		}

		
	}

	
	
	// ---------------------------------------------------------------------------------------------
	//	public Methods
	// ---------------------------------------------------------------------------------------------
	public static void setSkin(Player player, Skins newSkin){
		// A locked skin leaves currentSkin and the saved preference unchanged, but the following
		// drawSkin still repaints the player with whatever skin is current.
		if(newSkin.available){
			currentSkin = newSkin;
			CrateRun.prefs.putString("skin", currentSkin.getName());	// update the prefs
		}
		drawSkin(player);
	}
	
	/**
	 * Matching ignores case, so "golden" selects GOLDEN. Names are unique, so at most one match
	 * occurs. A string with no match does nothing at all, not even a repaint.
	 */
	public static void setSkin(Player player, String newSkin){
		for(int i = 0; i < Skins.values().length; i++){
			if(Skins.values()[i].getName().equalsIgnoreCase(newSkin)){
				setSkin(player, Skins.values()[i]);
			}
		}
	}
	
	/**
	 * Paints the player's sprite array with the global currentSkin.
	 */
	public static void drawSkin(Player player){
		drawSkin(player.sprites);
	}
	
	public static void drawSkin(Array<Image> sprites){
		drawSpecificSkin(sprites, currentSkin);
	}
	
	/**
	 * Indexes sprites 0 through 8, so the array needs at least nine images. Every case sets all
	 * nine indices, though a few cases set them in a different order. Channels are written as
	 * 0–255 values divided by 255f, e.g. 119/255f ≈ 0.467. A null skin makes the enum switch throw
	 * NullPointerException.
	 */
	public static void drawSpecificSkin(Array<Image> sprites, Skins skin){
		switch(skin){
		case DEFAULT:
			sprites.get(0).setColor(119/255f, 135/255f, 186/255f, 1);
			// Index 8 always takes the color just assigned to index 0, so the two parts stay
			// identical in every case.
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(0, 0, 0, 1);
			sprites.get(1).setColor(0, 0, 0, 1);
			sprites.get(2).setColor(69/255f, 69/255f, 69/255f, 1f);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(135/255f, 85/255f, 119/255f, 1);
			break;
		case DARK:
			sprites.get(0).setColor(145/255f, 3/255f, 0, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(0, 0, 0, 1);
			sprites.get(1).setColor(0, 0, 0, 1);
			sprites.get(2).setColor(24/255f, 24/255f, 24/255f, 1f);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(145/255f, 3/255f, 0, 1);
			break;
		case LIGHT:
			sprites.get(0).setColor(222/255f, 222/255f, 222/255f, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(222/255f, 222/255f, 222/255f, 1);
			sprites.get(1).setColor(222/255f, 222/255f, 222/255f, 1);
			sprites.get(2).setColor(1, 1, 1, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(125/255f, 161/255f, 232/255f, 1);
			break;
		case BLUE:
			sprites.get(0).setColor(16/255f, 55/255f, 109/255f, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(16/255f, 55/255f, 109/255f, 1);
			sprites.get(1).setColor(16/255f, 55/255f, 109/255f, 1);
			sprites.get(2).setColor(0, 33/255f, 77/255f, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(254/255f, 205/255f, 69/255f, 1);
			break;
		case SAND:
			sprites.get(0).setColor(234/255f, 199/255f, 124/255f, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(234/255f, 199/255f, 124/255f, 1);
			sprites.get(1).setColor(234/255f, 199/255f, 124/255f, 1);
			sprites.get(2).setColor(233/255f, 210/255f, 161/255f, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(109/255f, 68/255f, 0, 1);
			sprites.get(5).setColor(144/255f, 1/255f, 1/255f, 1);
			break;
		case CHINESE:
			sprites.get(0).setColor(103/255f, 44/255f, 44/255f, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(103/255f, 44/255f, 44/255f, 1);
			sprites.get(1).setColor(103/255f, 44/255f, 44/255f, 1);
			sprites.get(2).setColor(77/255f, 33/255f, 33/255f, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(255/255f, 186/255f, 43/255f, 1);
			sprites.get(5).setColor(254/255f, 206/255f, 69/255f, 1);
			break;
		case GOLDEN:
			sprites.get(0).setColor(1, 1, 1, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(1, 1, 1, 1);
			sprites.get(1).setColor(1, 1, 1, 1);
			sprites.get(2).setColor(255/255f, 244/255f, 215/255f, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(255/255f, 206/255f, 69/255f, 1);
			break;
		case BLACK:
			sprites.get(0).setColor(0, 0, 0, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(0, 0, 0, 1);
			sprites.get(1).setColor(0, 0, 0, 1);
			sprites.get(2).setColor(0, 0, 0, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(0, 0, 0, 1);
			sprites.get(5).setColor(41/255f, 41/255f, 41/255f, 1);
			break;
		case GHOST:
			sprites.get(0).setColor(1, 1, 1, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(1, 1, 1, 1);
			sprites.get(1).setColor(1, 1, 1, 1);
			sprites.get(2).setColor(223/255f, 223/255f, 223/255f, 1);
			// GHOST is one of the few skins without white eyes; its black eyes contrast with its
			// white body.
			sprites.get(6).setColor(0, 0, 0, 1);	//eyes
			sprites.get(7).setColor(0, 0, 0, 1);	//eyes
			sprites.get(4).setColor(223/255f, 223/255f, 223/255f, 1);
			sprites.get(5).setColor(223/255f, 223/255f, 223/255f, 1);
			break;
		case GREEN:
			sprites.get(0).setColor(84/255f, 173/255f, 77/255f, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(84/255f, 173/255f, 77/255f, 1);
			sprites.get(1).setColor(84/255f, 173/255f, 77/255f, 1);
			sprites.get(2).setColor(60/255f, 158/255f, 50/255f, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(148/255f, 3/255f, 3/255f, 1);
			break;
		case LIGHTBLUE:
			sprites.get(0).setColor(0/255f, 149/255f, 255/255f, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(0/255f, 149/255f, 255/255f, 1);
			sprites.get(1).setColor(0/255f, 149/255f, 255/255f, 1);
			sprites.get(2).setColor(26/255f, 92/255f, 181/255f, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(16/255f, 55/255f, 109/255f, 1);
			break;
		case PURPLE:
			sprites.get(0).setColor(92/255f, 4/255f, 82/255f, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(92/255f, 4/255f, 82/255f, 1);
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(204/255f, 1, 0, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(1).setColor(92/255f, 4/255f, 82/255f, 1);
			sprites.get(2).setColor(109/255f, 5/255f, 97/255f, 1);
			break;
		case REGGAE:
			sprites.get(0).setColor(144/255f, 3/255f, 0, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(249/255f, 242/255f, 0, 1);
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(145/255f, 3/255f, 0, 1);
			// REGGAE uses red eyes instead of the usual white.
			sprites.get(6).setColor(202/255f, 12/255f, 12/255f, 1);	//eyes
			sprites.get(7).setColor(202/255f, 12/255f, 12/255f, 1);	//eyes
			sprites.get(1).setColor(0, 126/255f, 1/255f, 1);
			sprites.get(2).setColor(0, 126/255f, 1/255f, 1);
			break;
		case YELLOW:
			sprites.get(0).setColor(203/255f, 254/255f, 0, 1);
			sprites.get(8).setColor(sprites.get(0).getColor());
			sprites.get(3).setColor(203/255f, 254/255f, 0, 1);
			sprites.get(4).setColor(254/255f, 203/255f, 119/255f, 1);
			sprites.get(5).setColor(196/255f, 148/255f, 1, 1);
			sprites.get(6).setColor(1, 1, 1, 1);	//eyes
			sprites.get(7).setColor(1, 1, 1, 1);	//eyes
			sprites.get(1).setColor(203/255f, 254/255f, 0, 1);
			sprites.get(2).setColor(226/255f, 254/255f, 116/255f, 1);
			break;
		}
	}
	
	
	
	// ---------------------------------------------------------------------------------------------
	//	public static Methods
	// ---------------------------------------------------------------------------------------------
	/** Sets all Skins available that one can reach with the given highscore. */
	public static void makeSkinsAvailableByHighscore(){
		// reset Skins
		Skins.GREEN.available = CrateRun.prefs.getBoolean("greenSkinAvailable", false);
		
		// update skins 
		if(highscoreHandler.highscore >=15){
			// Each check is independent and only ever sets flags to true, so unlocks accumulate. A
			// highscore of 100, for example, unlocks LIGHT, DARK, SAND, GOLDEN and BLACK. GREEN is
			// not tied to the score; its flag comes from the "greenSkinAvailable" preference.
			Skins.LIGHT.available = true;
			// The achievement unlock request is sent on every call while the highscore is at least
			// 15, not only the first time the threshold is crossed.
			CrateRun.googleServices.unlockAchievement(GoogleInterface.ACHIEVEMENT_SKIN_FIRST);	// unlock Achievement
		}
		if(highscoreHandler.highscore >=30){
			Skins.DARK.available = true;
		}
		if(highscoreHandler.highscore >=55){
			Skins.SAND.available = true;
		}
		if(highscoreHandler.highscore >=85){
			Skins.GOLDEN.available = true;
		}
		if(highscoreHandler.highscore >=100){
			Skins.BLACK.available = true;
		}
		if(highscoreHandler.highscore >=120){
			Skins.CHINESE.available = true;
		}
		if(highscoreHandler.highscore >=130){
			Skins.YELLOW.available = true;
		}
		if(highscoreHandler.highscore >=160){
			Skins.PURPLE.available = true;
		}
		if(highscoreHandler.highscore >=190){
			Skins.GHOST.available = true;
		}
		if(highscoreHandler.highscore >=210){
			Skins.REGGAE.available = true;
		}
		if(highscoreHandler.highscore >=240){
			Skins.BLUE.available = true;
		}
		if(highscoreHandler.highscore >=270){
			// 270 is the highest threshold. Reaching it unlocks the last of the twelve score-based
			// skins, so the all-skins achievement is requested here.
			Skins.LIGHTBLUE.available = true;
			CrateRun.googleServices.unlockAchievement(GoogleInterface.ACHIEVEMENT_SKINS_ALL);	// unlock Achievement
		}
		
	}
	

	
	/** Checks whether the current highscore exactly reached one of the skin-unlock thresholds */
	public static boolean isNewSkinAvailable(){
		// True only when the score equals a threshold exactly: 30 returns true, 31 returns false.
		// These twelve values must stay in step with the thresholds in
		// makeSkinsAvailableByHighscore.
		switch(highscoreHandler.highscore){
		case 15:
		case 30:
		case 55:
		case 85:
		case 100:
		case 120:
		case 130:
		case 160:
		case 190:
		case 210:
		case 240:
		case 270:
				return true;
		default:
			return false;
		}
	}
	
	
}
