/*
 * Runs the game as a MIDlet. It puts the Tickable canvas on the display with five menu commands
 * and handles those commands itself. Each information or settings choice opens a new form, and the
 * form is given this object as its ScreenListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class AlienInv extends MIDlet implements CommandListener, ScreenListener {
    Display display;
    Tickable canvas;
    AboutForm infoScreen;
    HelpForm helpScreen;
    OnlineHighscoreForm httpScreen;
    NameEntryForm settingsScreen;

    /**
     * Lower priority numbers rank higher in MIDP menus, so Info comes before http, Help, Settings and
     * Exit.
     */
    private Command infoCommand = new Command("Info", Command.SCREEN, 2);
    private Command httpCommand = new Command("http", Command.SCREEN, 50);
    private Command helpCommand = new Command("Help", Command.SCREEN, 51);
    private Command settingsCommand = new Command("Settings", Command.SCREEN, 52);
    private Command exitCommand = new Command("Exit", Command.SCREEN, 99);

    public static void main(String[] args) {
		new AlienInv ().startApp();
    }

    /**
     * Commands are attached to the canvas and this MIDlet is made its listener, so menu choices
     * arrive in commandAction rather than in the canvas.
     */
    public AlienInv() {
		display = Display.getDisplay(this);



		canvas = new Tickable(display);



		canvas.addCommand(exitCommand);
		canvas.addCommand(helpCommand);
		canvas.addCommand(infoCommand);
		canvas.addCommand(settingsCommand);
		canvas.addCommand(httpCommand);
		canvas.setCommandListener(this);


	}


	public void startApp() {
		display.setCurrent(canvas);	
		
	}

	public void destroyApp(boolean unconditional) {
		display.setCurrent(null);
		notifyDestroyed();
	}

	public void pauseApp() {}

	/**
	 * Returns the display to the game canvas when a form hands control back through
	 * ScreenListener.
	 */
	public void show()
	{
		display.setCurrent(canvas);
	}

    /**
     * Every choice builds a fresh form and overwrites the matching field, so no form state
     * survives between openings.
     */
    public void commandAction(Command c, Displayable s) {
    	if (c == exitCommand) {
			destroyApp(false);
		}
		else {
	    	if (c == infoCommand)
	    	{
				infoScreen = new AboutForm();
				infoScreen.showFrom(display, this);
	    	}
	    	if (c == httpCommand)
	    	{
	    		httpScreen = new OnlineHighscoreForm();
	    		httpScreen.showFrom(display, this);
	    	}
	    	if (c == helpCommand)
	    	{
	    		helpScreen = new HelpForm();
	    		helpScreen.showFrom(display, this);
	    	}
	    	if (c == settingsCommand)
	    	{
	    		settingsScreen = new NameEntryForm();
	    		settingsScreen.showFrom(display, this);
	    	}
		}
    }

}
