/*
 * Drives the hunting screen through the emulated phone. Each game test starts a new game from the
 * main menu and waits out the intro. It then steers the scope with keypad events and reads
 * HuntCanvas's private fields through Phone's reflection helpers. Day, scope position and pause
 * flag are static fields of HuntCanvas, so they outlive a single game in the same JVM. Each test
 * ends by waiting for the main menu to return, so the next test starts from it. The score test
 * instead calls finishRound directly and reads the saved record.
 */
import com.nokia.mid.sound.Sound;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HuntTest
{
    //the keypad key that moves the scope towards a duck above, level with or below it
    private static final int[][] KEYS = {{'1', '2', '3'}, {'4', 0, '6'}, {'7', '8', '9'}};

    /**
     * Phone.start launches the game only on its first call. The loop polls the static INTRO_TIMER
     * so the test acts only once the countdown has reached zero.
     */
    private static HuntCanvas newGame() throws Exception
    {
        Phone.start();
        Phone.choose("Open Season", "New Game");
        HuntCanvas hunt = (HuntCanvas) Phone.waitFor(HuntCanvas.class);
        while (HuntCanvas.INTRO_TIMER > 0) {
            Thread.sleep(20);
        }
        return hunt;
    }

    /**
     * Returns the first slot of DUCKS that is active and not falling, or null when no duck is in
     * flight.
     */
    private static DuckSprite flyingDuck(HuntCanvas hunt) throws Exception
    {
        DuckSprite[] ducks = (DuckSprite[]) Phone.get(hunt, "DUCKS");
        for (int i = 0; i < ducks.length; i++) {
            if (ducks[i] != null && ducks[i].active && !ducks[i].falling) {
                return ducks[i];
            }
        }
        return null;
    }

    //steers the scope onto a flying duck with the keypad and fires until it falls
    private static void shootDuck(HuntCanvas hunt) throws Exception
    {
        int held = 0;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            DuckSprite duck = flyingDuck(hunt);
            if (duck == null) {
                continue;
            }
            // Integer division by 3 maps offsets of -2 to 2 to zero, so within two pixels counts
            // as aligned; a duck at left 40 and width 14 has centre 47, and (47-48)/3 = 0.
            int dx = (duck.bounds.left + duck.bounds.width / 2 - HuntCanvas.SCOPE_CENTER_X) / 3;
            int dy = (duck.bounds.top + duck.bounds.height / 2 - HuntCanvas.SCOPE_CENTER_Y) / 3;
            int key = KEYS[Integer.signum(dy) + 1][Integer.signum(dx) + 1];
            // A key is pressed or released only when the direction changes, so at most one
            // direction key is held between iterations; keyPressed is used directly because
            // Phone.press would release it at once.
            if (key != held) {
                if (held != 0) {
                    Phone.display().keyReleased(held);
                }
                if (key != 0) {
                    Phone.display().keyPressed(key);
                }
                held = key;
            }
            if (key == 0) {
                // Phone.press waits 120 ms in all, so falling is checked after the shot; a miss
                // simply repeats the loop.
                Phone.press(Phone.SELECT);
                if (duck.falling) {
                    return;
                }
            }
        }
        // Reached only when thirty seconds pass without a duck starting to fall.
        fail("no duck shot");
    }

    //fires the ammo left while no duck is near the scope
    private static void spendAmmo(HuntCanvas hunt) throws Exception
    {
        while (((Integer) Phone.get(hunt, "AMMO")).intValue() > 0) {
            DuckSprite duck = flyingDuck(hunt);
            // A shot goes off only when no duck is flying or its offset from the scope centre
            // exceeds 20 horizontally or 18 vertically, so these shots are meant to miss.
            if (duck == null || Math.abs(duck.bounds.left + 7 - HuntCanvas.SCOPE_CENTER_X) > 20
                    || Math.abs(duck.bounds.top + 5 - HuntCanvas.SCOPE_CENTER_Y) > 18) {
                Phone.press(Phone.SELECT);
            }
            Thread.sleep(200);
        }
    }

    @Test
    public void dayWithQuotaMetThenDayMissedEndsOnScore() throws Exception
    {
        HuntCanvas hunt = newGame();
        // A new game starts with 15 shots.
        assertEquals(15, ((Integer) Phone.get(hunt, "AMMO")).intValue());
        shootDuck(hunt);
        assertTrue(((Sound) Phone.get(hunt, "SHOT_SOUND")).getState() != Sound.SOUND_STOPPED);
        spendAmmo(hunt);
        // Spending the last shot ends day 1; the static day counter is polled until it moves on.
        while (HuntCanvas.currentDay == 1) {
            Thread.sleep(50);
        }
        assertEquals(2, HuntCanvas.currentDay);
        assertEquals(1, ((Integer) Phone.get(hunt, "QUOTA")).intValue());
        spendAmmo(hunt);
        //the day ends once the last duck has flown off, which may take a while
        while (Phone.display().getCurrent() == hunt) {
            Thread.sleep(50);
        }
        // Two days and one duck give $10, read from the score screen's text lines.
        assertEquals("[You hunted, for 2 days, bagged 1 duck, earning $10]", Phone.texts());
        Phone.menu("Open Season");
    }

    @Test
    public void scopeMovesStraightStopsAtTheBorderAndDriftsBack() throws Exception
    {
        newGame();
        // Key '2' moves the scope up, so after 60 ms its centre is above 32, the height it starts
        // at and drifts back to.
        Phone.press('2');
        Phone.display().keyPressed('4');
        Thread.sleep(60);
        int scopeY = HuntCanvas.SCOPE_CENTER_Y;
        assertTrue(scopeY < 32);
        // After 600 ms of holding '4' the scope stops at x = 6 with its height unchanged, so it
        // moves straight and stops at the left border.
        Thread.sleep(600);
        assertEquals(6, HuntCanvas.SCOPE_CENTER_X);
        assertEquals(scopeY, HuntCanvas.SCOPE_CENTER_Y);
        Phone.display().keyReleased('4');
        // Polls up to 100 times at 50 ms, about five seconds, for the drift back to (48, 32).
        for (int i = 0; i < 100 && (HuntCanvas.SCOPE_CENTER_X != 48 || HuntCanvas.SCOPE_CENTER_Y != 32); i++) {
            Thread.sleep(50);
        }
        assertEquals(48, HuntCanvas.SCOPE_CENTER_X);
        assertEquals(32, HuntCanvas.SCOPE_CENTER_Y);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.menu("Open Season");
    }

    @Test
    public void softKeysPauseResumeAndQuit() throws Exception
    {
        HuntCanvas hunt = newGame();
        Phone.press(Phone.RIGHT_SOFT);
        // The right soft key pauses the game, and keypad keys then leave the scope in place.
        assertTrue(HuntCanvas.PAUSED);
        int scopeX = HuntCanvas.SCOPE_CENTER_X;
        Phone.press('4');
        assertEquals(scopeX, HuntCanvas.SCOPE_CENTER_X);
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(HuntCanvas.PAUSED);
        // Pausing the MIDlet through the emulator also sets the pause flag.
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
        assertTrue(HuntCanvas.PAUSED);
        Phone.press(Phone.RIGHT_SOFT);
        // The right soft key pressed while paused ends the game on the score screen for day 1.
        assertEquals("[You hunted, for 1 day, bagged 0 ducks, earning $0]", Phone.texts());
        Phone.menu("Open Season");
    }

    @Test
    public void shotHitsOnlyOnTheDuck() throws Exception
    {
        HuntCanvas hunt = newGame();
        DuckSprite duck = flyingDuck(hunt);
        // Waits for a duck far enough from the screen edges for the scope to be placed around it.
        while (duck == null || duck.x < 15 || duck.x > 65 || duck.y < 8 || duck.y > 45) {
            Thread.sleep(10);
            duck = flyingDuck(hunt);
        }
        Phone.press(Phone.LEFT_SOFT);
        //the scope's 4x4 centre just right of the duck, then just inside it
        Phone.set(hunt, "scopeX", new Integer(duck.bounds.right - 6));
        Phone.set(hunt, "scopeY", new Integer(duck.bounds.top - 6));
        Thread.sleep(100);
        hunt.fire();
        assertFalse(duck.falling);
        Phone.set(hunt, "scopeX", new Integer(duck.bounds.right - 7));
        Thread.sleep(100);
        // Only the second shot, just inside the duck, hits; both shots are counted, so 15 becomes
        // 13.
        hunt.fire();
        assertTrue(duck.falling);
        assertEquals(13, ((Integer) Phone.get(hunt, "AMMO")).intValue());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.menu("Open Season");
    }

    @Test
    public void bestScoreIsKeptOnlyWhenHigher() throws Exception
    {
        OpenSeasonMidlet midlet = Phone.start();
        Phone.menu("Open Season");
        // The first round saves $60, 4 ducks and 3 days. The second round has more ducks but only
        // $50, so the record still holds 60, 4 and 3: the best round is judged by earnings.
        midlet.finishRound(4, 60, 3);
        midlet.finishRound(9, 50, 5);
        RecordStore store = RecordStore.openRecordStore("OpenSeason", false);
        assertEquals("60\n4\n3\n-1\non\n", new String(store.getRecord(1)));
        store.closeRecordStore();
    }
}
