/*
 * Form with a single Back command that takes the user to the main menu through
 * OpenSeasonMidlet.returnToMenu; callers append their own text and make it current.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm
    extends Form
    implements CommandListener
{
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private OpenSeasonMidlet game;

    public InfoForm(OpenSeasonMidlet midlet, String title)
    {
        super(title);
        game = midlet;
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s)
    {
        if (c == backCommand) {
            game.returnToMenu();
        }
    }
}
