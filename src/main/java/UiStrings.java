/**
 * UI text for the Open Season game.
 */
public class UiStrings {

    // General titles and menu labels
    public static final String TITLE = "Open Season";
    /**
     * Keep these key descriptions in step with keyPressed in HuntCanvas: keys 2, 4, 6 and 8 move
     * the scope straight, 1, 3, 7 and 9 move it diagonally, 5 fires, and either softkey pauses the
     * game.
     */
    public static final String INSTRUCTIONS_BODY = "As the hunting season begins, you will need to prove you have the skills to maintain your hunting licence. The longer you can keep your hunting licence, the more money you can earn by selling your game. As each day passes, you will be required to bring home more and more ducks to ensure that you won't be going home early. You have to be quick, because other hunters will be trying to bag your game, and you have a quota to fill. Use the keypad directional controls to move your target around the screen and when you get a duck in your sights... FIRE! Use keys 2,4,6 and 8 to navigate the scope in a straight line. Use keys 1,3,7 and 9 to move your scope diagonally. Key 5 or Call will fire, provided you are not holding down any other key. Left and right softkeys will pause the game.";
    public static final String BACK = "Back";
    public static final String NEW_GAME = "New Game";
    public static final String OPTIONS = "Options";
    public static final String INSTRUCTIONS = "Instructions";
    public static final String BEST_SCORE = "Best Score";
    public static final String ABOUT = "About";
    public static final String QUIT = "Quit";

    public static final String EXPIRED = "Expired";
    public static final String COPYRIGHT = "Copyright Marshland Games Ltd. 2002. All rights reserved.";
    public static final String NON_COMMERCIAL_NOTICE = " For non-commercial use only. info@marshlandgames.example";
    public static final String LICENCE_DISTRIBUTOR = " Distributed under licence by ";
    public static final String EXPIRES_IN = " Game expires in ";
    public static final String DAY_S_SUFFIX = " day(s)";
    public static final String GAME_OVER = "Game over";
    public static final String OK = "OK";
    public static final String DONE = "Done";
    // Options/settings labels
    public static final String VIBRATION = "Vibration";
    public static final String SOUND = "Sound";
    public static final String ON = "On";
    public static final String OFF = "Off";
    /**
     * The pause overlay draws this word in a centred box, then draws RESUME at the bottom left and
     * QUIT_OPTION at the bottom right. This layout matches keyPressed, where the left softkey
     * resumes and the right softkey quits while paused.
     */
    public static final String PAUSED = "Paused";
    public static final String RESUME = "Resume";
    public static final String QUIT_OPTION = "Quit";


    // Canvas strings
    public static final String DUCK_SINGULAR = " duck";
    /**
     * The intro screen appends this string straight after the quota number. The leading space is
     * what separates the number from the word, so a quota of 3 reads "3 ducks". DUCK_SINGULAR is
     * used only when QUOTA equals 1.
     */
    public static final String DUCKS_PLURAL = " ducks";
    public static final String DAY_SINGULAR = " day";
    public static final String DAYS_PLURAL = " days";

    /**
     * The intro screen draws this on its own line, centred, and draws the quota count on the next
     * line. The trailing space therefore never sits before a number.
     */
    public static final String QUOTA_TODAY_PREFIX = "Today's quota is: ";
    public static final String QUOTA_PREFIX = "Quota ";
    public static final String CURRENCY_SYMBOL = "$";
    public static final String BONUS_PREFIX = "Bonus: ";
    /**
     * The intro screen concatenates this with currentDay, so day 2 shows "DAY 2". The trailing
     * space keeps the word and the number apart.
     */
    public static final String DAY_PREFIX = "DAY ";

    // Result screen lines
    public static final String YOU_HUNTED = "You hunted";
    public static final String FOR_PREFIX = "for ";
    public static final String BAGGED_PREFIX = "bagged ";
    public static final String EARNING_PREFIX = "earning ";

}
