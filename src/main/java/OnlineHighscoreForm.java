/*
 * Builds a screen whose text is fetched once, in the constructor, by an HTTP request; if any step
 * of the request throws, the preset info text is shown instead. showFrom stores the display and
 * the screen to return to, then makes the form current, and the Ok command hands control back to
 * that screen's show method.
 */
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class OnlineHighscoreForm extends Form implements CommandListener, ScreenListener {
	private static final Command okCommand = new Command("Ok", Command.BACK, 0);

	private String infoText = "Aline Invasion\n" + "(c) Jan Novak\n" + "05.02.2002\n" + "All Rights Reserved\n";
	private ScreenListener returnListener;
	private Display display;

	public OnlineHighscoreForm() {
		super("Info");

		StringBuffer b = new StringBuffer();

		try {
			String url = "http://highscores.example/wml/high/sethigh.pl";
			HttpConnection c = (HttpConnection) Connector.open(url);

			c.setRequestProperty("User-agent", "SiemensSl45iTestScript");

			DataInputStream is = new DataInputStream(c.openInputStream());

			// getLength gives -1 when the server sends no length; then the body is read byte by
			// byte until end of stream, each byte taken as one char.
			int len = (int) c.getLength();
			if (len != -1) {
				byte[] data = new byte[len];
				is.readFully(data);
				b.append(new String(data));
			} else {
				StringBuffer response = new StringBuffer();
				int ch;
				while ((ch = is.read()) != -1) {
					response.append((char) ch);
				}
				b.append(response.toString());
			}
			c.close();
			// infoText is replaced only after the whole body has been read and the connection
			// closed, so a failure midway keeps the preset text.
			infoText = b.toString();
		} catch (Exception e) {
			System.out.println("8:Exception: " + e);
		}
		
		append(infoText);
		addCommand(okCommand);
	}

	public void showFrom(Display display, ScreenListener returnListener) {
		this.display = display; // store display reference for later use
		this.returnListener = returnListener; // store return Listener for
												// later use
		show(); // Show this OnlineHighscoreForm
	}

	public void show() {
		display.setCurrent(this); // make this OnlineHighscoreForm the current screen
		setCommandListener(this); // handle this form's commands
	}

	public void commandAction(Command c, Displayable s) {
		if (c == okCommand)
			returnListener.show();
	}
}
