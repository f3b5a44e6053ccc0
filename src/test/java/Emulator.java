import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts AlienInv once per test JVM in the headless emulator, as a phone would, and works its
 * screen: keys and menu commands go through the emulator's display, one event at a time.
 */
class Emulator {
	static AlienInv midlet;
	static Thread host;
	static Displayable screenAtLaunch;
	static int stateAtLaunch;
	static int logoPixelAtLaunch;

	static synchronized AlienInv midlet() throws Exception {
		if (midlet == null) {
			host = new Thread(() -> Headless.main(new String[] {
					"--rms", "memory", "--appclassloader", "system", "AlienInv" }));
			host.setDaemon(true);
			host.start();
			long end = System.currentTimeMillis() + 20000;
			while (!(MIDletBridge.getCurrentMIDlet() instanceof AlienInv) || display() == null
					|| display().getCurrent() != ((AlienInv) MIDletBridge.getCurrentMIDlet()).canvas) {
				if (System.currentTimeMillis() > end) throw new AssertionError("the MIDlet did not start");
				Thread.sleep(20);
			}
			midlet = (AlienInv) MIDletBridge.getCurrentMIDlet();
			screenAtLaunch = display().getCurrent();
			stateAtLaunch = midlet.canvas.state;
			int[] pixel = new int[1];
			midlet.canvas.buffer.getRGB(pixel, 0, 1, midlet.canvas.width / 2, 30, 1, 1);
			logoPixelAtLaunch = pixel[0] & 0xFFFFFF;
		}
		return midlet;
	}

	static Tickable canvas() throws Exception {
		return midlet().canvas;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Waits until the emulator has handled every event queued so far. */
	static void settle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		display().getDisplay().callSerially(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("events not handled");
	}

	static void press(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		settle();
	}

	/** The command with this label on the current screen, or null. */
	static Command command(String label) {
		for (Object ui : display().getCurrentUI().getCommandsUI())
			if (((CommandUI) ui).getCommand().getLabel().equals(label)) return ((CommandUI) ui).getCommand();
		return null;
	}

	/** Chooses the command with this label on the current screen, as from its menu. */
	static void choose(String label) throws Exception {
		Command c = command(label);
		if (c == null) throw new AssertionError("no command " + label + " on " + current());
		display().commandAction(c, current());
		settle();
	}

	/** Opens Settings from the game canvas and returns its name field. */
	static TextField openSettings() throws Exception {
		midlet().show();
		choose("Settings");
		if (!(current() instanceof NameEntryForm)) throw new AssertionError("Settings shows " + current());
		return (TextField) ((Form) current()).get(1);
	}

	/** Stops the game loop and waits out its last tick, so that a test can tick update itself. */
	static void stopLoop() throws Exception {
		GameLoop.stop();
		Thread.sleep(300);
	}

	/** Waits for the running game loop to move the formation. */
	static boolean formationMoves(Tickable canvas) throws Exception {
		int offset = canvas.formationOffset;
		int formationY = canvas.formationY;
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			if (canvas.formationOffset != offset || canvas.formationY != formationY) return true;
		}
		return false;
	}
}
