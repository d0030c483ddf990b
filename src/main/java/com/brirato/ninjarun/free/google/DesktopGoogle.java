/*
 * Stands in for the Google services on desktop: every GoogleInterface method only prints what it
 * would do, or does nothing, and never contacts a service. Login turns the local signed-in flag on
 * only while CrateRun.isReadyForRelease is false. getSignedIn reports true whenever
 * CrateRun.debugging is set. The value getters give fixed results (0 for the received highscore,
 * false for the no-ads purchase), and the billing callback passed to purchaseNoAdsVersion is never
 * invoked.
 */
package com.brirato.ninjarun.free.google;

import com.brirato.ninjarun.free.CrateRun;

public class DesktopGoogle implements GoogleInterface {
    /**
     * Only Login sets this, and only outside release builds; LogOut doesn't clear it, so once
     * simulated, the signed-in state lasts for the rest of the run.
     */
    private boolean isSignedIn = false;

    public DesktopGoogle() {

    }
    @Override
    public void Login() {
        // Outside release builds the login is faked by setting the flag, so signed-in features
        // work on desktop; in release builds it only prints and the flag stays false.
        if (!CrateRun.isReadyForRelease) {
            System.out.println("Google: SIMULATING LOGIN");
            isSignedIn = true;
        } else
            System.out.println("Google: Would Log In");
    }

    @Override
    public void LogOut() {
        System.out.println("Google: Would log out");
    }

    @Override
    public boolean getSignedIn() {
        System.out.println("Google: Would check if signed in");
        // If debugging, always return true. Makes it easy to test features that require you to be logged in without actually worrying about logging in or not
        if (CrateRun.debugging)
            return true;

        // Outside debugging, this reflects only what Login set.
        return isSignedIn;
    }

    @Override
    public void submitScore(int highscore) {
        System.out.println("Google: Would submit highscore to Google");
    }

    @Override
    public void showLeaderboard() {
        System.out.println("Google: Would show google games leaderboard");
    }

    @Override
    public void receiveHighscore() {
        System.out.println("Google: Would receive highscores data from Google");
    }

    @Override
    public int getReceivedHighscore() {
        System.out.println("Google: Would return received highscore from Google");
        // Nothing is ever received here, so this is always 0.
        return 0;
    }

    @Override
    public void unlockAchievement(String achievementID) {
        System.out.println("Google: Would unlock Google achievement");
    }

    @Override
    public void incrementAchievement(String achievementID, int value) {
        System.out.println("Google: Would increment Google achievement");
    }

    @Override
    public void showAchievementsWindow() {
        System.out.println("Google: Would show Google achievements window");
    }

    @Override
    public void showBannerAd(boolean bottom) {
    }

    @Override
    public void hideBannerAd() {
    }

    @Override
    public void showInterstitialAd(boolean randomChanceToShow) {
    }

    @Override
    public void openScoreShareWindow() {
        System.out.println("Google: Would show Android share activity");
    }

    @Override
    public void purchaseNoAdsVersion(GoogleInterface.BillingCallback callback) {
        // Neither onPaySuccess nor onPayFailed is called, so a caller waiting on the callback gets
        // no answer on desktop.
        System.out.println("Google: Would show In-App billing purchase dialog");
    }

    @Override
    public boolean getNoAdsVersionPurchased() {
        System.out.println("Google: Would check if the NoAds version is purchased");
        // The no-ads version always reads as not purchased here.
        return false;
    }

    @Override
    public void openWebsite(String url) {
        // Don't do anything here
    }

    @Override
    public void setAdCallback(CustomAdCallback newAdCallback) {
        // Don't do anything here
    }
}
