import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * A form that displays information about the game. This Form is derived from the MIDPs Form class and
 * contains some text information. When it is shown, it is set to be the current screen of the display. When
 * the user presses the ok button, the next screen is shown as specified by returnListener.
 */
class AboutForm extends Form implements CommandListener, ScreenListener {
	private static final String ABOUT_TEXT = "Aline Invasion\n" + "(c) mobilegames.example\n" + "22.02.2002\n"
			+ "All Rights Reserved\n";
	private static final Command okCommand = new Command("Ok", Command.BACK, 0);
	private ScreenListener returnListener;
	private Display display; // reference to display

	/**
	 * Create a new AboutForm. It contains a text describing the game.
	 */
	public AboutForm() {
		super("Info"); // create form

		// set initial text
		append(ABOUT_TEXT);
		addCommand(okCommand);
	}
	/**
	 * Shows this AboutForm.
	 * 
	 * @param display
	 * @param returnListener
	 */
	public void showFrom(Display display, ScreenListener returnListener) {
		this.display = display; // store display reference for later use
		this.returnListener = returnListener; // store return Listener for later use
		show(); // Show this AboutForm
	}

	/**
	 * Make AboutForm the current screen
	 */
	public void show() {
		display.setCurrent(this); // make this AboutForm the current screen
		setCommandListener(this); // handle this form's commands
	}

	/**
	 * Returns to the listener's screen when the ok command is invoked.
	 */
	public void commandAction(Command c, Displayable s) {
		if (c == okCommand)
			returnListener.show();
	}
}
