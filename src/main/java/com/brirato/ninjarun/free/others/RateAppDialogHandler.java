package com.brirato.ninjarun.free.others;

import com.brirato.ninjarun.free.CrateRun;

public class RateAppDialogHandler {

	/** settings for the dialog */
	private final static int DAYS_UNTIL_PROMPT 		= 	3;	// earliest days from the first usage until the dialog is shown
	private final static int LAUNCHES_UNTIL_PROMPT 	= 	3;	// earliest launches from the first usage until the dialog is shown
	
	
	/** call this method on start-finish of the game/app. Requires an
	 *  object of kind RateAppHandlerCallback, to be abled to actually show the Dialog.
	 *  
	 *  This method is forwarding the call to the callback dialog,
	 *  if all required amounts and values are reached (launches, dates)
	 */
	public static void app_launched(RateAppHandlerCallback callback) {

				// Once this is set, launches are no longer counted and nothing is flushed.
				if (CrateRun.prefs.getBoolean("RateDontShowAgain", false)) { 
					return ; 
				}

				// Increment launch counter
				long launch_count = CrateRun.prefs.getLong("RateLaunch_count", 0) + 1;
				CrateRun.prefs.putLong("RateLaunch_count", launch_count);

				// Get date of first launch
				Long date_firstLaunch = CrateRun.prefs.getLong("RateDate_firstlaunch", 0);
				// 0 means no date is stored yet. The first launch's time is kept from then on.
				if (date_firstLaunch == 0) {
					date_firstLaunch = System.currentTimeMillis();
					CrateRun.prefs.putLong("RateDate_firstlaunch", date_firstLaunch);
				}

				// Wait at least n days before opening
				if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
					// This is computed in int: 3 days is 259,200,000 ms, and more than 24 days
					// would overflow.
					if (System.currentTimeMillis() >= date_firstLaunch + 
							(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {

						callback.onShowDialog();	// !! here: start the Dialog (in a callback)

					}
				}

				CrateRun.prefs.flush();

			}

	/** sets the Boolean that decides whether one is actually showing the dialog again */
	public static void setDontShowAgainBoolean(boolean choosenOption){
		// This is written to storage only on a later flush.
		CrateRun.prefs.putBoolean("RateDontShowAgain", choosenOption);
	}


	/** callback interface, to show the dialog and button for the
	 *  rate-app-part of the game. */
	public interface RateAppHandlerCallback{

		/** shall show the dialog and button for the RateApp-frame of the game - encapsulated into the onShowDialog()-method */
		public void onShowDialog();

	}

}
