/*
 * Choosing Quit from the main menu must end the midlet, so its emulator context is gone within 300
 * ms.
 */
import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNull;

public class QuitTest
{
    @Test
    public void quitEndsTheMidlet() throws Exception
    {
        Phone.start();
        Phone.choose("Open Season", "Quit");
        Thread.sleep(300);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
    }
}
