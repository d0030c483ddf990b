/*
 * Keeps a lazily built list of short messages and hands out indices into it. The first call to
 * giveRandomStringID or giveStringByID builds the list, loading the highscore first so three
 * messages can embed it. giveRandomStringID picks an index that differs from the previous pick,
 * then keeps returning that same index until clear() drops it, so callers get one stable message
 * until they ask for a new one. getIDByText and getNicolasCageID search the list but do not build
 * it, so before the first build they return -1.
 */
package com.brirato.ninjarun.free.others;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class randomTextHandler {
    /**
     * IDs are positions in insertion order, so reordering or inserting adds in createStrings
     * changes which text an ID maps to.
     */
    private static Array<String> strings = new Array<String>();
    /**
     * Starts at 0 and a repeat is retried, so the first random pick in a run is never index 0.
     */
    private static int lastOne;
    /**
     * Boxed so that null can mean no pick is currently held.
     */
    private static Integer whichOneToUse;
    private static boolean stringsCreated = false;

    public static int giveRandomStringID() {
        if (!stringsCreated) createStrings();

        // Example: the first call picks 5 and stores it; later calls return 5 until clear() runs,
        // and then a new index other than 5 is picked.
        if (whichOneToUse == null)
            return getRandomNumberAndCheckIfNotTheSame();
        else
            return whichOneToUse;
    }

    public static String giveStringByID(int ID) {
        if (!stringsCreated) createStrings();

        // ID must lie in 0..size-1, or libGDX's Array.get throws IndexOutOfBoundsException.
        return strings.get(ID);
    }

    public static void clear() {
        // Only drops the held pick; lastOne is kept so the next pick still differs from the
        // previous one.
        whichOneToUse = null;
    }

    private static int getRandomNumberAndCheckIfNotTheSame() {
        // MathUtils.random(int) includes both ends, so this spans every index; a repeat of lastOne
        // recurses until a different index comes up.
        int newOne = MathUtils.random(strings.size - 1);

        if (newOne == lastOne)
            newOne = getRandomNumberAndCheckIfNotTheSame();

        lastOne = newOne;
        whichOneToUse = newOne;

        return newOne;
    }

    /**
     * Exact equals match in list order; the first matching index wins, and -1 means no match.
     */
    public static int getIDByText(String text) {
        for (int i = 0; i < strings.size; i++) {
            if (strings.get(i).equals(text))
                return i;
        }

        return -1;
    }

    public static int getNicolasCageID() {
        // The text must match the entry character for character, including the "\n" and its
        // surrounding spaces.
        return getIDByText("Click here to enable \n Nicolas Cage Mode!");
    }

    private static void createStrings() {
        // Set before the adds so the list is filled only once.
        stringsCreated = true;

        // Loaded before the strings that embed it; since the list is built once, these messages
        // keep the highscore from that moment even if it changes later.
        highscoreHandler.loadHighscore();

        strings.add("Thanks for playing!");
        strings.add("I hope the sun is shining!");
        strings.add("Let's play!");
        strings.add("In case you get sad, you can play this game.");
        strings.add("*wink* *wink*");
        strings.add("I love pizza!");
        strings.add("Stop playing and go outside! Just kidding lol");
        strings.add("Do you have all the skins already?");

        strings.add("Holy cow! " + String.valueOf(highscoreHandler.highscore) + "? How did you do that highscore?");
        strings.add(String.valueOf(highscoreHandler.highscore) + "? What a lame highscore!");

        strings.add("You are my new best friend!");
        strings.add("I hope you are happy right now");
        strings.add("Highscore of " + String.valueOf(highscoreHandler.highscore) + "? *approves*");
        strings.add("Click on the green \"share\" button in the top right corner and share your score with friends!");
        strings.add("I wish someone played this game");

        strings.add("It's great to live inside your mobile phone.");
        strings.add("Love to see you again!");
        strings.add("Break a record today!");
        strings.add("I wish I was in 3D");
        strings.add("You can't hear me speaking, but I sound like Morgan Freeman.");
        strings.add("I'm batman.");
        strings.add("NA NA NA NA NA NA NA NA ...?");
        strings.add("I wish I had superpowers");
        strings.add("You look great today.");
        strings.add("*ba dum tss*");
        strings.add("I'M WATCHING YOU");
        strings.add("7 DAYS...");
        strings.add("I believe in Sherlock Holmes.");
        strings.add("Please rate this game on Google Play.");
        strings.add("Czech Republic rocks!");
        strings.add("You should not eat junk food.");
        strings.add("Adults are just kids who owe money.");
        strings.add("Always remember you're unique.");
        strings.add("Does killing time damage eternity?");
        strings.add("Consulting criminal.");
        strings.add("Just click the Play button already!");
        strings.add("I'M EVIL");
        strings.add("The end of the world is coming!");
        strings.add("Can I be your friend?");
        strings.add("Modern pop music gives me headaches.");
        strings.add("Click here to enable \n Nicolas Cage Mode!");
        strings.add("What are your grades, HMM?");
        strings.add("You shall not pass!");
        strings.add("Share your score with your friends using the green 'Share' button!");
        strings.add("Hasta la vista, baby");
        strings.add("What's my age again?");
        strings.add("Luke, I am your father.");
        strings.add("*brofist*");
        strings.add("*highfive*");
        strings.add("Brofist!");
        strings.add("Highfive!");
        strings.add("I know more than Google!");
        strings.add(":)");
        strings.add(":O");
        strings.add(":OOOO");
        strings.add("lol");
        strings.add("wat");
        strings.add("Ain't no party like a PewDiePie party!");
        strings.add("I love ice cream!");
        strings.add("I am a brocolli.");
        strings.add("When I was your age, I was 23 years old.");
        strings.add("If Abraham Lincoln was alive, he would be playing this game.");
        strings.add("Have you ever been friendzoned?");
        strings.add("\"Unicorns don't poop.\" \n -Morgan Freeman");
        strings.add("Oh hamburgers!");
        strings.add("Never give up on life!");
        strings.add("Never give up on your dreams!");
    }
}
