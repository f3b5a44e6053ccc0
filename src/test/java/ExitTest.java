import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it runs in a JVM of its own (see surefire's reuseForks). */
public class ExitTest {
	@Test
	public void exitDestroysTheMidlet() throws Exception {
		AlienInv midlet = Emulator.midlet();
		Emulator.stopLoop();
		midlet.show();
		Emulator.settle();
		Emulator.choose("Exit");
		assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
