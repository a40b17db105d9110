/*
 * Builds and handles the implicit LCDUI lists for the main menu and the sound sub-menu. buildList
 * makes a fresh List for currentMenu, or a two-entry list when expired, restores the remembered
 * selection and registers this object as listener. setMenu and setExpired both rebuild, so callers
 * must fetch the new list with getList afterwards. commandAction maps the chosen entry's text back
 * to its index in menuItems and passes that index to OpenSeasonMidlet.handleMenuChoice.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuScreen
    implements CommandListener
{
    private Display display = null;
    private OpenSeasonMidlet game = null;
    private List list = null;

    public static final int MENU_MAIN     = 0;
    public static final int MENU_SOUND    = 1;
    public static final int MENU_SCORES   = 2;

    /**
     * Indexed by currentMenu; entry 0 is replaced with the game title in the constructor.
     */
    private String[] menuTitles = {"", "Sound", "Best Score", "Quit"};

    /**
     * Each position is the code handed to handleMenuChoice (0 New Game, 1 Best Score, 2
     * Instructions, 3 About, 4 Quit, 5 Sound, 6 Sound On, 7 Sound Off, 8 Expired), so reordering
     * changes which action runs.
     */
    private String[] menuItems = { "New Game", "Best Score", "Instructions",
            "About", "Quit", "Sound", "Sound On", "Sound Off", "Expired"};

    //current selected menu
    private int currentMenu = 0;

    //current selected item for each menu
    private int[] selectedIndexes = new int[2];

    private Command backCommand = new Command("Back", Command.BACK, 1);
    private boolean expired = false;

    public MenuScreen(OpenSeasonMidlet midlet, Display display)
    {
        this.display = display;
        this.game = midlet;

        menuTitles[MENU_MAIN] = game.getTitle();

        for (int i = 0; i < 2; i++) {
            selectedIndexes[i] = 0;
        }

        //build the menu; it is rebuilt once the expiry state is set
        buildList();
    }

    public void setExpired(boolean value)
    {
        expired = value;
        //re-build the list whether we've just expired, or are renewing the licence
        buildList();
    }

    private void buildList()
    {
        // index is always -1 here, so the remembered selection below is always used.
        int index = -1;
        list = new List(menuTitles[currentMenu], Choice.IMPLICIT);

        if (expired) {
            list.append(menuItems[8], null);
            //add in quit command as usual
            list.append(menuItems[4], null);
        } else {
            //set list commands
            switch (currentMenu)
            {
                case MENU_MAIN:
                    list.append(menuItems[0], null); //play
                    list.append(menuItems[5], null); //sub-menu sound options
                    list.append(menuItems[1], null); //best score
                    list.append(menuItems[2], null); //instructions
                    list.append(menuItems[3], null); //about
                    list.append(menuItems[4], null); //quit
                    break;
                case MENU_SOUND:
                    list.append(menuItems[6], null);
                    list.append(menuItems[7], null);
                    list.addCommand(backCommand);
                    break;
            }

            // The remembered index is used once and reset to 0. So after a main-menu choice such
            // as Instructions, the next rebuild highlights that entry, and later rebuilds go back
            // to the first item.
            if (index == -1) {
                index = selectedIndexes[currentMenu];
                selectedIndexes[currentMenu] = 0;
            }

            // The sound menu highlights the current state: getSoundIndex gives 0 for on and 1 for
            // off, matching the order of Sound On and Sound Off.
            if (currentMenu == MENU_SOUND) {
                list.setSelectedIndex(game.getSoundIndex(), true);
            } else {
                list.setSelectedIndex(index, true);
            }
        }

        list.setCommandListener(this);
        // Asks for collection of the list this one replaced.
        System.gc();
    }

    public void setMenu(int menu)
    {
            currentMenu = menu;
            buildList();
    }

    public List getList()
    {
        return list;
    }

    public void commandAction(Command c, Displayable s)
    {
        // Commands from a list that is no longer on screen are ignored.
        if (!s.isShown()) {
            return;
        }

        // The displayed screen, not s, is read and cast to List, so this assumes a List is
        // current.
        List listMenu = (List) display.getCurrent();
        String itemTitle = listMenu.getString(listMenu.getSelectedIndex());

        if (c != backCommand) {
            //just selected item in list, not "back" command
            selectedIndexes[currentMenu] = listMenu.getSelectedIndex();
            // Matching is by text, and the first equal entry wins, so each menu label must map to
            // exactly one index.
            for (int i = 0; i < menuItems.length; i++) {
                if (itemTitle.equals(menuItems[i])) {
                    game.handleMenuChoice(i);
                    return;
                }
            }
        } else {
            //return from sound menu
            if (currentMenu == MENU_SOUND) {
                // Back is only added to the sound menu, and it leads to the main menu.
                game.returnToMenu();
            }
        }
    }
}
