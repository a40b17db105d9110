/*
 * MIDlet that runs the game's screen flow and keeps its saved data. startApp shows a splash screen
 * on the first start, and each timed GameCanvas ends in returnToMenu. On the first such call,
 * returnToMenu loads saved records and licence details; it then shows the MenuScreen list.
 * handleMenuChoice sends menu indexes to the game, the info forms, sound settings, the score
 * screen or quit. Best scores, licence expiry and the sound setting live in static fields shared
 * by all methods; saveRecords writes them as one newline-separated text record in a RecordStore
 * and loadRecords reads them back.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class OpenSeasonMidlet
    extends MIDlet
{
    private static final String TITLE = "Open Season";
    private static RecordStore recordStore;
    /**
     * getAppProperty returns null when the application descriptor lacks the attribute; initLicence
     * copies a non-null value into licensee.
     */
    public String licenseeName = getAppProperty("Atatio-Licencee-Name");
	public String appVersionName = getAppProperty("MIDlet-Version");
    /**
     * When true, loadRecords resets to defaults instead of parsing the stored record.
     */
    private static boolean forceReset = false;
    public boolean expired = false;
    private HuntCanvas gameScene = null;
    private MenuScreen menuScreen = null;
    private InfoForm instructionsForm = null;
    private InfoForm aboutForm = null;
    /**
     * Set only by initLicence; a non-null value switches the About text to the licensed wording.
     */
    public static String licensee = null;
    public static String versionText;
    Image splashImage = null;
    Image licenseImage = null;
    Image spareImage = null;
    private GameCanvas gameCanvas = null;
    /**
     * Makes returnToMenu call initLicence only once.
     */
    boolean firstRun = true;

    private Display display = null;

    public static boolean soundOn = true;

    private static final String RECORD_STORE_NAME = "OpenSeason";

    /**
     * money, ducksBagged and daysSurvived describe one best run; they are loaded and saved
     * together.
     */
    private static int money = 0;
    private static int ducksBagged = 0;
    private static int daysSurvived = 0;

    private static String lastSoundSetting = "";
    /**
     * Text form of soundOn, "on" or "off", written as the fifth field of the record.
     */
    private static String soundSetting = "";

    private static long lastExpiry = -1;
    public static long licenceExpiry = -1;

    /**
     * Layout size used to place the score screen's text rows.
     */
    int screenWidth = 96;
    int screenHeight = 65;

    public OpenSeasonMidlet()
    {
        releaseScreens();
        display = Display.getDisplay(this);
		// A failed load leaves licenseImage null, and GameCanvas skips a null background.
		try {
			licenseImage = Image.createImage("/license.png");
		} catch (Exception e){};
    }

    public static void logFreeMemory(String location)
    {
        System.out.println("Free memory at " + location + ": " + Runtime.getRuntime().freeMemory());
    }

    public String getTitle()
    {
        return TITLE;
    }

    public void showGame()
    {
        // Dropping the menu means showMenu later builds a fresh MenuScreen with reset selection
        // state.
        menuScreen = null;
        System.gc();
        // releaseScreens clears gameScene, so a new HuntCanvas is usually created here.
        if (gameScene == null) {
            gameScene = new HuntCanvas(this, display);
        }
        display.setCurrent(gameScene);
        gameScene.startGame();
    }

    public void showInstructions()
    {
		String msg;
        instructionsForm = new InfoForm(this, TITLE);
        msg =
			"As the hunting season begins, you will need to prove you have the " + 
            "skills to maintain your hunting licence. The longer you can " +  
            "keep your hunting licence, the more money you can earn by selling " + 
            "your game. As each day passes, you will be required to bring " + 
            "home more and more ducks to ensure that you won't be going home " + 
            "early. You have to be quick, because other hunters will be " + 
            "trying to bag your game, and you have a quota to fill. Use the " + 
            "keypad directional controls to move your target around the " + 
            "screen and when you get a duck in your sights... FIRE! Use keys " + 
            "2,4,6 and 8 to navigate the scope in a straight line. " + 
            "Use keys 1,3,7 and 9 to move your scope diagonally. " + 
            "Key 5 or Call will fire, provided you are not holding " +
            "down any other key. Left and right softkeys will pause the game."; 
        instructionsForm.append(msg);
        display.setCurrent(instructionsForm);
    }

    public void showAbout()
    {
        String licenseTxt;
        licenseTxt = "Copyright Example Studio Ltd. 2002. All rights reserved.";
        if (licensee == null) {
		    licenseTxt = licenseTxt + " For non-commercial use only. info@studio.example";
        } else {
            licenseTxt = licenseTxt + " Distributed under licence by " + licenseeName + ".";
        }
        aboutForm = new InfoForm(this, TITLE);
        // versionText is filled in by initLicence from the MIDlet-Version attribute.
        aboutForm.append(TITLE + " (" + versionText + ")\n");
        aboutForm.append(licenseTxt);
		display.setCurrent(aboutForm);
    }

    //copy a region of an image into a new image
    public static Image cropImage(Image image, int x, int y, int width, int height)
    {
        // Drawing the source at (-x, -y) puts its point (x, y) at the new image's origin, and the
        // width by height image clips the rest; for x 10 and y 5, the source is drawn at (-10,
        // -5).
        Image croppedImage = Image.createImage(width, height);
        Graphics graphics = croppedImage.getGraphics();
        graphics.drawImage(image, -1 * x, -1 * y, Graphics.TOP|Graphics.LEFT);
        return croppedImage;
    }

    //change sound settings from menu
    public void setSound(boolean soundState)
    {
        // soundOn takes effect at once; soundSetting is the text form that saveRecords stores.
        soundOn = soundState;

        // soundSetting is stored by saveRecords()
		if (soundOn){
			soundSetting = "on";
		} else {
        	soundSetting = "off";
		}

        // Shows "Done" for 2000 ms, after which the canvas thread returns to the main menu.
        gameCanvas = new GameCanvas(this, display, Font.SIZE_LARGE);
        gameCanvas.addText(2, 2, "Done", Graphics.TOP|Graphics.LEFT);
        // saveRecords writes every stored static field, not just the sound setting.
        saveRecords();
        gameCanvas.setFrameDelay(2000);
        gameCanvas.startAnimation();
        display.setCurrent(gameCanvas);
    }

    /**
     * 0 and 1 match the positions of Sound On and Sound Off in the sound menu list.
     */
    public static int getSoundIndex()
    {
        if (soundOn) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * item is an index into MenuScreen's menuItems, whose order the cases below follow.
     */
    public void handleMenuChoice(int item)
    {
        switch (item)
        {
            case 0: // Play
                showGame();
                break;
            case 1: // Best Score
                showLastResults();
                break;
            case 2: // Instructions
                showInstructions();
                break;
            case 3: // About
                showAbout();
                break;
            case 4: // Quit
            // Choosing the expired entry quits just like Quit.
            case 8: // Expired
                quitGame();
                break;
            case 5: // Sound Menu
                showMenu(MenuScreen.MENU_SOUND);
                break;
            case 6: // Sound On
                setSound(true);
                break;
            case 7: // Sound Off
                setSound(false);
                break;
            default:
        }
    }

    //show score and return to main menu
    private void showLastResults()
    {
		releaseScreens();
		// Loads the stored best run; getSavedMoney then reloads and returns its money.
		loadRecords();
        showScoreScreen(getSavedMoney(), ducksBagged, daysSurvived, false);
    }

    private void showScoreScreen(int amount, int ducks, int days, boolean finished)
    {
        String duckString;
        String dayString;

		// Picks the singular word only for exactly one.
		if (ducks == 1){
			duckString = " duck";
		} else {
			duckString = " ducks";
		}
		if (days == 1){
			dayString = " day";
		} else {
			dayString = " days";
		}
	
		try {

			System.gc();
			gameCanvas = new GameCanvas(this, display, Font.SIZE_SMALL);
			// Draws the text over the licence image when it loaded; without it the screen is plain
			// white.
			gameCanvas.setBackground(0, 0, licenseImage, Graphics.TOP|Graphics.LEFT);

			// The rows sit at fifths of the 65-pixel height, minus 3: y is 10, 23, 36 and 49, all
			// centred on x 48.
			gameCanvas.addText(screenWidth / 2, (screenHeight / 5) - 3, "You hunted", Graphics.TOP|Graphics.HCENTER);
			gameCanvas.addText(screenWidth / 2, ((2 * screenHeight / 5) - 3), "for " + days + dayString, Graphics.TOP|Graphics.HCENTER);
			gameCanvas.addText(screenWidth / 2, ((3 * screenHeight / 5) - 3), "bagged " + ducks + duckString, Graphics.TOP|Graphics.HCENTER);
			gameCanvas.addText(screenWidth / 2, ((4 * screenHeight / 5) - 3), "earning $" + amount, Graphics.TOP|Graphics.HCENTER);
			gameCanvas.setFrameDelay(4000);
			gameCanvas.startAnimation();
			display.setCurrent(gameCanvas);
        } catch (Exception e){}
    }

    public void returnToMenu()
    {
        // The first return to the menu also loads saved records and licence text before the menu
        // is built.
        if (firstRun) {
            initLicence();
        }
        showMenu(MenuScreen.MENU_MAIN);
        System.gc();
    }

    public void showMenu(int menuItem)
    {
        releaseScreens();
        // An existing MenuScreen is reused, so the expired state is only applied when one is
        // created.
        if (menuScreen == null) {
            menuScreen = new MenuScreen(this, display);
            menuScreen.setExpired(expired);
        }
        // setMenu rebuilds the list, so getList below returns the new one.
        menuScreen.setMenu(menuItem);
        display.setCurrent(menuScreen.getList());
        System.gc();
    }

    public void initLicence()
    {
        releaseScreens();
        loadRecords();
        firstRun = false;
        if (licenseeName != null) {
            licensee = licenseeName;
        }
		if (appVersionName != null) {
            versionText = appVersionName;
        }
    }

    public void releaseScreens()
    {
        if (splashImage != null) {
            splashImage = null;
        }
        if (gameScene != null) {
            gameScene = null;
        }
        if (gameCanvas != null) {
            gameCanvas = null;
        }
        // Asks the VM to reclaim the screens just dropped.
        System.gc();
    }

    public void quitGame()
    {
        try {
            // destroyApp has an empty body here; notifyDestroyed then tells the platform the
            // MIDlet has ended.
            this.destroyApp(false);
        } catch (MIDletStateChangeException msce) {}
        this.notifyDestroyed();
    }

    /**
     * Shows this round's result, then saves it only when its money beats the stored best. For
     * example, a stored 120 and a round earning 150 store the round's ducks, days and 150; an
     * equal amount is not stored.
     */
    public void finishRound(int ducks, int money, int days)
    {
        int savedMoney;

        releaseScreens();
        // getSavedMoney reloads the record, overwriting the in-memory best values before the
        // comparison.
        savedMoney = getSavedMoney();
        showScoreScreen(money, ducks, days, true);
        if (money > savedMoney) {
            ducksBagged = ducks;
            daysSurvived = days;
            setMoney(money);
        }
    }

    protected void pauseApp()
    {
        //stop game
        if (gameScene != null) {
            // Freezes the running game while the MIDlet is paused.
            gameScene.setPaused(true);
        }
    }

    protected void startApp() throws MIDletStateChangeException
    {
        //splash screen
        if (display.getCurrent() == null) {
            // The display has no current screen only on the first start, which gets the splash;
            // any later startApp, such as a resume, goes straight to the menu.
            try {
                //show splash screen
                splashImage = Image.createImage("/OpenSeason.png");
                System.gc();
                gameCanvas = new GameCanvas(this, display, Font.SIZE_MEDIUM);
                gameCanvas.setBackground(0, 0, splashImage, Graphics.TOP|Graphics.LEFT);
                gameCanvas.setFrameDelay(2000);
                gameCanvas.enabled = true;
                gameCanvas.startAnimation();
                display.setCurrent(gameCanvas);
            } catch (Exception e) {}
        } else {
            //returning from pause or starting first game - display menu
            returnToMenu();
        }
        // Clears only the midlet's own references; the splash canvas stays current and keeps its
        // own image reference until its thread clears it.
        releaseScreens();
    }

    protected void destroyApp(boolean unconditional)
        throws MIDletStateChangeException
    {
    }

    /**
     * Reads the single record as five newline-terminated fields: money, ducks, days, licence
     * expiry and sound. For example, "150\n12\n3\n-1\non\n" gives money 150, 12 ducks, 3 days,
     * expiry -1 and sound on. Any parse or storage exception falls back to the defaults.
     */
    public static void loadRecords() {
        RecordStore store;
        int storePos;
		int nextPos;
        byte[] storeData;
        String storeString = null;

        try {

            store = RecordStore.openRecordStore(RECORD_STORE_NAME, true);

            // A store with no record, or more than one, is treated as unset and reset to defaults;
            // nothing is written back here.
            if (store.getNumRecords() != 1) {
                resetRecords();
            } else {
                if (forceReset) {
                    resetRecords();
                } else {
                    storeData = store.getRecord(1);
                    storeString = new String(storeData);
                    // Each field lies between successive newlines. A missing newline gives index
                    // -1, so substring throws and the catch below resets.
                    storePos = storeString.indexOf('\n');
                    money = Integer.parseInt(storeString.substring(0, storePos).trim());
					nextPos = storeString.indexOf('\n', storePos + 1);
                    ducksBagged = Integer.parseInt(storeString.substring(storePos + 1, nextPos).trim());
					storePos = nextPos;
					nextPos = storeString.indexOf('\n', storePos + 1);
                    daysSurvived = Integer.parseInt(storeString.substring(storePos + 1, nextPos).trim());
					storePos = nextPos;
					nextPos = storeString.indexOf('\n', storePos + 1);
                    licenceExpiry = Long.parseLong(storeString.substring(storePos + 1, nextPos).trim());
					storePos = nextPos;
					nextPos = storeString.indexOf('\n', storePos + 1);
                    // Any sound text other than "on" turns sound off.
                    soundOn = storeString.substring(storePos + 1, nextPos).trim().equals("on");
					if (soundOn) {	
						soundSetting = "on";
					} else {
						soundSetting = "off";
					}
                }
            }
            store.closeRecordStore();
        }
        catch (Exception e) {
            //reset records
            resetRecords();
        }
        store = null;
        storeData = null;
        storeString = null;
        System.gc();
    }

    /**
     * Saves all five fields in the same order loadRecords reads them. The first save adds the
     * record, which becomes record 1 in a new store; later saves overwrite record 1. Any storage
     * failure is silently ignored.
     */
    public static void saveRecords()
    {
        byte[] storeData;
        String storeString;

        try {
            recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
            //string pattern: "money\nducksBagged\ndaysSurvived\nlicenceExpiry\nsoundSetting\n"
            storeString = money + "\n" + ducksBagged + "\n" + daysSurvived + "\n" + licenceExpiry + "\n" + soundSetting + "\n";
            storeData = storeString.getBytes();

            if (recordStore.getNumRecords() < 1) {
                recordStore.addRecord(storeData, 0, storeData.length);
            } else {
                recordStore.setRecord(1, storeData, 0, storeData.length);
            }
            recordStore.closeRecordStore();
        }
        catch (Exception e) {}
    }

    //reset stored values to defaults: scores to zero,
    //licence expiry to -1, sound settings on
    public static void resetRecords()
    {
        // Only the in-memory fields change, and soundOn itself is left as it was; nothing is
        // written to the store until saveRecords runs.
        money = 0;
        ducksBagged = 0;
        daysSurvived = 0;
        licenceExpiry = -1;
        soundSetting = "on";
        lastSoundSetting = "on";
    }

    public static long getLastExpiry() {
	    return lastExpiry;
	}

    public static void setLicenceExpiry(long expiry) {
	    licenceExpiry = expiry;
	}

    private int getSavedMoney() {
		// Reloads from the store, replacing every in-memory stored field, not just money.
		loadRecords();
		return money;
    }

    private void setMoney(int value) {
		// saveRecords writes all the static fields, so ducksBagged and daysSurvived must already
		// hold the values to keep.
		money = value;
		saveRecords();
	}
}
