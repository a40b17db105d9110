/*
 * Starting the game first shows a GameCanvas whose background image is 96 pixels wide, the
 * emulated screen width. Then the main menu appears with exactly these six items in this order.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest
{
    @Test
    public void splashThenMainMenu() throws Exception
    {
        Phone.start();
        Image splash = (Image) Phone.get(Phone.waitFor(GameCanvas.class), "backgroundImage");
        assertEquals(96, splash.getWidth());

        List menu = Phone.menu("Open Season");
        String[] items = {"New Game", "Sound", "Best Score", "Instructions", "About", "Quit"};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getString(i));
        }
    }
}
