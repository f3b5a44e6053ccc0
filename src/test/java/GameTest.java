/*
 * Drives the game canvas inside the emulator that all tests in this JVM share. Each test stops the
 * game loop, then sets canvas fields directly, calls update or render by hand or presses keys, and
 * checks state, level, score, lives and grid. Because the canvas outlives each test, a test first
 * calls resetGame and sets state itself. The asserted states are 0 at launch, 1 while playing, 2
 * after a cleared level, 3 at game over and 4 with the total score shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
	Tickable canvas;

	@Before
	public void launch() throws Exception {
		// Emulator.canvas launches the MIDlet only on its first call, so later tests get the same
		// canvas with whatever earlier tests left in it.
		canvas = Emulator.canvas();
		// With the loop stopped, only the update calls a test makes move the game, so the fields
		// it sets are not changed by a tick in between.
		Emulator.stopLoop();
	}

	/** Puts a hero shot where update finds it inside the hit box of the alien in this cell. */
	void aimAt(int x, int y) {
		// Columns are 10 pixels apart, shifted by formationOffset cells, and rows sit (y+1)*10+11
		// below formationY; for cell (4,0) with offset 0 and formationY 0, gx is 40 and gy is 21,
		// so the shot goes to (43,18).
		int gx = x * 10 + canvas.formationOffset * canvas.cellSize;
		int gy = (y + 1) * 10 + 11 + canvas.formationY;
		canvas.heroShots[0][0] = gx + 3;
		canvas.heroShots[0][1] = gy - 3;
	}

	/** Starts the level afresh with a single alien left, in column 4 of row 0. */
	void lastAlienOf(int level) {
		canvas.level = level;
		canvas.loadLevel();
		canvas.formationY = 0;
		// Cells start at index 4 and there are grid[0]*grid[1] of them, so after clearing them
		// all, index 4+4 is the only alien left.
		for (int i = 4; i < canvas.grid[0] * canvas.grid[1] + 4; i++) canvas.grid[i] = 0;
		canvas.grid[4 + 4] = 1;
	}

	/** The game loops now running, counted from the threads' stacks. */
	int loopThreads() {
		int n = 0;
		// Each thread with GameLoop.run on its stack adds one.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().equals("GameLoop") && e.getMethodName().equals("run")) n++;
		return n;
	}

	@Test
	public void startShowsTheLogoCanvasWithItsMenu() throws Exception {
		// Emulator.midlet captured these right after launch, before any test could change the
		// canvas; the pixel was read at x width/2, y 30.
		assertSame(canvas, Emulator.screenAtLaunch);
		assertEquals(0, Emulator.stateAtLaunch);
		assertEquals(0x808080, Emulator.logoPixelAtLaunch);
		// The host thread runs Headless.main, which must finish once startApp has returned.
		Emulator.host.join(5000);
		assertFalse("startApp returned", Emulator.host.isAlive());
		Emulator.midlet().show();
		Emulator.settle();
		for (String label : new String[] { "Info", "Help", "Settings", "Exit" })
			assertTrue(label, Emulator.command(label) != null);
	}

	@Test
	public void playStartsTheLoopMovesTheShipAndShotsClearAliens() throws Exception {
		canvas.resetGame();
		canvas.state = 0;
		// Key 5 in state 0 starts play and the loop, which formationMoves sees moving the aliens
		// before stopLoop freezes it.
		Emulator.press(Canvas.KEY_NUM5);
		assertEquals(1, canvas.state);
		assertTrue(Emulator.formationMoves(canvas));
		Emulator.stopLoop();

		int offset = canvas.playerOffset;
		Emulator.press(Canvas.KEY_NUM4);
		// Key 4 moves the ship 3 pixels left and key 9 moves it 3 back.
		assertEquals(offset - 3, canvas.playerOffset);
		Emulator.press(Canvas.KEY_NUM9);
		assertEquals(offset, canvas.playerOffset);
		Emulator.press(Canvas.KEY_NUM2);
		assertEquals(canvas.width / 2 + offset, canvas.heroShots[0][0]);
		assertEquals(canvas.height - 17, canvas.heroShots[0][1]);

		int score = canvas.score;
		aimAt(4, 0);
		// Other aliens remain, so the hit scores 1 and play goes on in state 1.
		canvas.update();
		assertEquals(0, canvas.grid[4 + 4]);
		assertEquals(score + 1, canvas.score);
		assertEquals(1, canvas.state);

		// an alien shot near the ship is drawn while the formation is low
		canvas.formationY = 20;
		canvas.alienShots[0][0] = canvas.width / 2 + canvas.playerOffset + 30;
		canvas.alienShots[0][1] = canvas.height - 20;
		canvas.render();
		int[] pixel = new int[1];
		// The shot sits 30 pixels right of the ship, 20 above the bottom; one row below that must
		// be black.
		canvas.buffer.getRGB(pixel, 0, 1, canvas.alienShots[0][0], canvas.height - 19, 1, 1);
		assertEquals(0, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void hittingTheLastAlienCompletesTheLevel() throws Exception {
		canvas.resetGame();
		canvas.state = 1;
		lastAlienOf(1);
		// With 20 ticks the bonus is 50-20=30, so the score must be 31, the bonus added once.
		canvas.ticks = 20;
		aimAt(4, 0);
		canvas.update();
		assertEquals(2, canvas.state);
		assertEquals(2, canvas.level);
		assertEquals(5, canvas.grid[0]);
		assertEquals(4, canvas.grid[1]);
		assertEquals("bonus once", 1 + 50 - canvas.ticks, canvas.score);

		Emulator.press(Canvas.KEY_NUM8);
		assertEquals(1, canvas.state);
		assertTrue(Emulator.formationMoves(canvas));

		// a key at once on the summary that the loop drew leaves one loop running
		for (int i = 4; i < 100; i++) canvas.grid[i] = 0;
		canvas.heroShots[0][1] = 100;
		// Waits up to about 2 seconds for the running loop to clear the emptied level by itself,
		// then presses a key on that summary at once.
		for (int i = 0; canvas.state != 2 && i < 2000; i++) Thread.sleep(1);
		Emulator.press(Canvas.KEY_NUM2);
		Thread.sleep(300);
		assertEquals(1, loopThreads());
		Emulator.stopLoop();

		// the last level is played again after it is cleared
		lastAlienOf(16);
		canvas.state = 1;
		aimAt(4, 0);
		canvas.update();
		assertEquals(17, canvas.level);
		assertEquals(1500, canvas.grid[2]);
	}

	@Test
	public void levelSixIsPlayedAfterTheShipBonus() throws Exception {
		canvas.resetGame();
		canvas.state = 1;
		lastAlienOf(5);
		aimAt(4, 0);
		canvas.update();
		assertEquals(2, canvas.state);
		// resetGame gives 3 lives, so 4 shows the ship bonus after level 5.
		assertEquals(4, canvas.lives);

		Emulator.press(Canvas.KEY_NUM1);
		assertEquals(1, canvas.state);
		assertEquals(6, canvas.level);
		for (int i = 0; i < 3; i++) assertTrue(Emulator.formationMoves(canvas));
	}

	@Test
	public void gameOverComesFromLostLivesOrALowFormationAndLeadsToANewGame() throws Exception {
		canvas.resetGame();
		canvas.state = 1;
		canvas.lives = 1;
		// lx is one pixel right of the ship's left edge; a shot 5 further at height-15 takes the
		// last life.
		int lx = canvas.width / 2 - 5 + canvas.playerOffset + 1;
		canvas.alienShots[0][0] = lx + 5;
		canvas.alienShots[0][1] = canvas.height - 15;
		canvas.update();
		assertEquals(0, canvas.lives);
		assertEquals(3, canvas.state);

		canvas.resetGame();
		canvas.state = 1;
		// A formation at the screen's height ends the game with all 3 lives left.
		canvas.formationY = canvas.height;
		canvas.update();
		assertEquals(3, canvas.lives);
		assertEquals(3, canvas.state);

		canvas.score = 12;
		// Key 2 is ignored in state 3; key 5 shows the total, and key 5 again starts a new game at
		// level 1.
		Emulator.press(Canvas.KEY_NUM2);
		assertEquals(3, canvas.state);
		Emulator.press(Canvas.KEY_NUM5);
		assertEquals(4, canvas.state);
		assertEquals("Total Score:12", canvas.infoText);
		Emulator.press(Canvas.KEY_NUM5);
		assertEquals(1, canvas.state);
		assertEquals(1, canvas.level);
		assertEquals(3, canvas.lives);
		assertEquals(0, canvas.score);
		assertTrue(Emulator.formationMoves(canvas));
	}

	@Test
	public void infoAndHelpOpenTheirFormsAndOkReturns() throws Exception {
		// The menu commands belong to the canvas, so it is shown first.
		Emulator.midlet().show();
		Emulator.choose("Info");
		assertTrue(Emulator.current() instanceof AboutForm);
		// Labels are matched exactly, so each form's own spelling of Ok is needed.
		Emulator.choose("Ok");
		assertSame(canvas, Emulator.current());
		Emulator.choose("Help");
		assertTrue(Emulator.current() instanceof HelpForm);
		Emulator.choose("OK");
		assertSame(canvas, Emulator.current());
	}

	@Test
	public void settingsSaveTheTrimmedNameOnOkOnly() throws Exception {
		try {
			// An absent store throws, which is ignored; either way the name field starts empty.
			RecordStore.deleteRecordStore("myScore");
		} catch (Exception none) {
		}
		TextField name = Emulator.openSettings();
		assertEquals("", name.getString());
		name.setString("  ann ");
		Emulator.choose("OK");
		assertSame(canvas, Emulator.current());

		name = Emulator.openSettings();
		assertEquals("ann", name.getString());
		name.setString("bob");
		// Cancel leaves the name saved by OK in record 1.
		Emulator.choose("Cancel");
		assertSame(canvas, Emulator.current());
		assertEquals("ann", new ScoreStore().loadName(1));
	}
}
