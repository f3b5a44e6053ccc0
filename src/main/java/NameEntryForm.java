import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A form that asks the player for the name used in the highscores. The field is prefilled with the name
 * stored in the record store. When it is shown, it is set to be the current screen of the display. When the
 * user confirms, the name is saved; on confirm or cancel the screen specified by returnListener is shown.
 */
class NameEntryForm extends Form implements CommandListener, ScreenListener {
	private static final String NAME_PROMPT = "Please specify your Name for our Highscores:\n";
	private static final Command okCommand = new Command("Ok", Command.BACK, 0);

	private Command confirmCommand;
	private Command cancelCommand;
	private ScreenListener returnListener;
	private Display display; // reference to display
	private TextField nameField;
	ScoreStore scoreStore = new ScoreStore();

	/**
	 * Create a new NameEntryForm with a prompt and a name field.
	 */
	public NameEntryForm() {
		super("Info");
		// set initial text
		try {
			String lastname = scoreStore.loadName(1);

			nameField = new TextField("Your Name", lastname, 10,
					TextField.ANY);

		} catch (Exception e) {
			System.out.println("10:Exception: " + e);
			e.printStackTrace();
			nameField = new TextField("Your Name", "", 10,
					TextField.ANY);
		}
		confirmCommand = new Command("OK", Command.SCREEN, 2);
		cancelCommand = new Command("Cancel", Command.EXIT, 2);
		append(NAME_PROMPT);
		this.append(nameField);
		addCommand(confirmCommand);
		addCommand(cancelCommand);
	}

	/**
	 * Shows this NameEntryForm.
	 * 
	 * @param display
	 * @param returnListener
	 */
	public void showFrom(Display display, ScreenListener returnListener) {
		this.display = display; // store display reference for later use
		this.returnListener = returnListener; // store return Listener for later use
		show(); // Show this NameEntryForm
	}

	/**
	 * Make NameEntryForm the current screen
	 */
	public void show() {
		display.setCurrent(this); // make this NameEntryForm the current screen
		setCommandListener(this); // handle this form's commands
	}

	/**
	 * Saves the entered name on confirm and returns to the listener's screen on confirm or cancel.
	 */
	public void commandAction(Command c, Displayable s) {
		String name = nameField.getString();
		name = name.trim();
		if (name.length() > 10)
			name = name.substring(0, 9);

		if (c == confirmCommand) {

			scoreStore.saveName(1, name);
			returnListener.show();
		}
		if (c == cancelCommand) {
	
			returnListener.show();
		}
		
	}
}
