/*
 * Sets out what the game can ask of the platform layer: sign-in, leaderboard scores, achievements,
 * banner and interstitial ads, the no-ads purchase, score sharing and opening a website. Two
 * nested callback interfaces carry ad-failure and purchase results back to the game. The string
 * constants are the achievement IDs passed to unlockAchievement and incrementAchievement.
 */
package com.brirato.ninjarun.free.google;

public interface GoogleInterface {
    /**
     * Registered through setAdCallback; it separates an ad failing with no internet from a failure
     * while a connection exists.
     */
    interface CustomAdCallback {
        void onAdFailedNoInternet();
        void onAdFailedInternetConnection();
    }

    /**
     * Given to purchaseNoAdsVersion and told whether the purchase succeeded or failed.
     */
    interface BillingCallback {
        void onPaySuccess();
        void onPayFailed();
    }

    /**
     * Each constant is passed unchanged as the achievementID argument of the achievement methods.
     */
    String ACHIEVEMENT_SCORE_15 = "YOUR_ACHIEVEMENT_ID_SCORE_15";
    String ACHIEVEMENT_SCORE_30 = "YOUR_ACHIEVEMENT_ID_SCORE_30";
    String ACHIEVEMENT_SCORE_80 = "YOUR_ACHIEVEMENT_ID_SCORE_80";
    String ACHIEVEMENT_SCORE_130 = "YOUR_ACHIEVEMENT_ID_SCORE_130";
    String ACHIEVEMENT_SCORE_160 = "YOUR_ACHIEVEMENT_ID_SCORE_160";
    String ACHIEVEMENT_SCORE_240 = "YOUR_ACHIEVEMENT_ID_SCORE_240";

    String ACHIEVEMENT_SKIN_FIRST = "YOUR_ACHIEVEMENT_ID_SKIN_FIRST";
    String ACHIEVEMENT_SKINS_ALL = "YOUR_ACHIEVEMENT_ID_SKINS_ALL";

    String ACHIEVEMENT_ADDICTED_70 = "YOUR_ACHIEVEMENT_ID_ADDICTED_70";
    String ACHIEVEMENT_ADDICTED_250 = "YOUR_ACHIEVEMENT_ID_ADDICTED_250";

    String ACHIEVEMENT_SHARE = "YOUR_ACHIEVEMENT_ID_SHARE";

    public void Login();

    public void LogOut();

    public boolean getSignedIn();

    public void submitScore(int highscore);

    public void showLeaderboard();

    public void receiveHighscore();

    public int getReceivedHighscore();

    public void unlockAchievement(String achievementID);

    /**
     * value is the step count to add to an incremental achievement, rather than unlocking it
     * outright.
     */
    public void incrementAchievement(String achievementID, int value);

    public void showAchievementsWindow();

    public void showBannerAd(boolean bottom);

    public void hideBannerAd();

    /**
     * The flag lets the implementation show the ad only on a random chance instead of every time.
     */
    public void showInterstitialAd(boolean randomChanceToShow);

    public void openScoreShareWindow();

    public void purchaseNoAdsVersion(BillingCallback callback);

    public boolean getNoAdsVersionPurchased();

    public void openWebsite(String url);

    public void setAdCallback(CustomAdCallback newAdCallback);
}
