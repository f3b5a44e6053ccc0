import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class HelpForm extends Form implements CommandListener, ScreenListener {
	private static final String HELP_TEXT = 
		"Save the world, destroy the Aliens. You have 3 Ships. Control your ship with 1=left, 3=right, 2=shoot. "
		+ "You only have 5 shoot at the same time.\n"
		+ " Good Luck\n";
	private Command okCommand = new Command("OK", Command.SCREEN, 2);
	private ScreenListener returnListener;
	private Display display; // reference to display

	public HelpForm() {
		super("Info"); // create form

		// set initial text
		append(HELP_TEXT);
		addCommand(okCommand);
	}

	public void showFrom(Display display, ScreenListener returnListener) {
		this.display = display; // store display reference for later use
		this.returnListener = returnListener; // store return Listener for later use
		show(); // Show this HelpForm
	}

	public void show() {
		display.setCurrent(this); // make this HelpForm the current screen
		setCommandListener(this); // handle this form's commands
	}

	public void commandAction(Command c, Displayable s) {
		if (c == okCommand)
			returnListener.show();
	}
}
