/*
 * Starts the game once in MicroEmulator's headless mode on a 96x65 screen. It gives tests blocking
 * helpers: key presses, polling waits for a screen type or a titled menu, menu navigation,
 * soft-key commands, and reflective access to private fields. Waits poll every 50 ms for up to 200
 * tries, about ten seconds, and fail the test if the screen never appears. The midlet reference is
 * static, so every test in one JVM shares one running game.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

//Open Season started in MicroEmulator without a window, as the README starts it
public class Phone
{
    /**
     * Negative key codes as the emulated device sends them; LEFT_SOFT and RIGHT_SOFT equal
     * FullCanvas's KEY_SOFTKEY1 and KEY_SOFTKEY2.
     */
    public static final int DOWN = -2;
    public static final int UP = -1;
    public static final int SELECT = -5;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    public static OpenSeasonMidlet midlet;

    public static OpenSeasonMidlet start()
    {
        // Only the first call launches the emulator. The system class loader lets casts such as
        // (OpenSeasonMidlet) and (HuntCanvas) in the tests match the game's own classes.
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "96", "65",
                    "OpenSeasonMidlet", "--propertiesjad", "target/openseason.jad"});
            midlet = (OpenSeasonMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    public static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public static void press(int key) throws InterruptedException
    {
        DisplayAccess display = display();
        // Each press holds the key 60 ms and waits another 60 ms after release, 120 ms in all.
        display.keyPressed(key);
        Thread.sleep(60);
        display.keyReleased(key);
        Thread.sleep(60);
    }

    public static Object waitFor(Class type) throws InterruptedException
    {
        for (int i = 0; i < 200; i++) {
            if (type.isInstance(display().getCurrent())) {
                return display().getCurrent();
            }
            Thread.sleep(50);
        }
        fail("no " + type.getName() + " shown but " + display().getCurrent());
        // Never reached, since fail throws.
        return null;
    }

    //waits for the menu titled so, with no item picked from it yet
    public static List menu(String title) throws InterruptedException
    {
        for (int i = 0; i < 200; i++) {
            Displayable current = display().getCurrent();
            if (current instanceof List && title.equals(current.getTitle())) {
                return (List) current;
            }
            Thread.sleep(50);
        }
        fail("no menu " + title + " shown but " + display().getCurrent());
        return null;
    }

    //moves the selection to the item with the keypad and selects it
    public static void choose(String title, String item) throws InterruptedException
    {
        List list = menu(title);
        int index = 0;
        // Finds the item's index by equality; a missing item runs past the end, and List.getString
        // then throws IndexOutOfBoundsException.
        while (!item.equals(list.getString(index))) {
            index++;
        }
        while (list.getSelectedIndex() != index) {
            // Steps the selection one DOWN or UP at a time, as a user would, before selecting.
            press(list.getSelectedIndex() < index ? DOWN : UP);
        }
        press(SELECT);
    }

    //the command a soft key shows, as the phone hands it on
    public static void command(String label) throws Exception
    {
        Displayable current = display().getCurrent();
        // Displayable's getCommands is not public, so it is reached by reflection; the first
        // command with a matching label goes to the display as if its soft key were pressed.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(current);
        for (int i = 0; i < all.size(); i++) {
            if (((Command) all.elementAt(i)).getLabel().equals(label)) {
                display().commandAction((Command) all.elementAt(i), current);
                return;
            }
        }
        fail("no command " + label);
    }

    public static Object get(Object owner, String name) throws Exception
    {
        // A Class owner reads a static field. Only fields declared on the exact class are found,
        // not inherited ones; set has no Class branch, so it writes only instance fields.
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void set(Object owner, String name, Object value) throws Exception
    {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    //the lines of the score screen, or of the "Done" screen
    public static String texts() throws Exception
    {
        // Reads the texts field of the current GameCanvas; its toString form is what the tests
        // compare.
        return get(waitFor(GameCanvas.class), "texts").toString();
    }
}
