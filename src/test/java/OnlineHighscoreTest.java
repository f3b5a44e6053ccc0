/*
 * Checks both online paths of the game: the http menu command opens a form with the server's
 * reply, and key 0 in state 4 sends the saved name and score and moves to state 5 with the
 * returned place. Each test starts a local HTTP server on a free port that records every request
 * URI and answers with reply.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The game's server is played by a local HttpServer that the proxy properties point at. */
public class OnlineHighscoreTest {
	HttpServer server;
	/**
	 * The handler adds from the server's thread while the test reads, so the list is synchronized.
	 */
	final List<URI> requests = Collections.synchronizedList(new ArrayList<URI>());
	/**
	 * reply is read on each request, so a test can change it before the request is made.
	 */
	String reply = "1. ann 30\n2. bob 12\n";

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port, read back for the proxy setting.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI());
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Through a proxy the request line holds the full address, so the recorded URIs show the
		// host the game asked for.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		Emulator.stopLoop();
		Emulator.midlet().show();
		Emulator.settle();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	String shownText() {
		return ((StringItem) ((Form) Emulator.current()).get(0)).getText();
	}

	@Test
	public void httpMenuShowsTheServersListOrItsOwnTextWithoutServer() throws Exception {
		Emulator.choose("http");
		assertTrue(Emulator.current() instanceof OnlineHighscoreForm);
		assertEquals(reply, shownText());
		assertEquals("http://highscores.example/wml/high/sethigh.pl", requests.get(0).toString());
		Emulator.choose("Ok");
		assertSame(Emulator.canvas(), Emulator.current());

		// With no server the form shows its own text, which starts with this title.
		server.stop(0);
		Emulator.choose("http");
		assertTrue(shownText().startsWith("Aline Invasion\n"));
		Emulator.choose("Ok");
		assertSame(Emulator.canvas(), Emulator.current());
	}

	@Test
	public void scoreIsSentWithTheSavedNameAndThePlaceIsShown() throws Exception {
		Emulator.openSettings().setString("ann lee");
		Emulator.choose("OK");

		Tickable canvas = Emulator.canvas();
		canvas.state = 4;
		canvas.score = 12;
		reply = "2";
		Emulator.press(Canvas.KEY_NUM0);
		// The space in the saved name is sent as %20.
		assertEquals("http://www.games.example/wml/high/sethigh.pl?uname=ann%20lee&points=12",
				requests.get(0).toString());
		assertEquals(5, canvas.state);
		assertEquals("2", canvas.rank);

		// Key 5 in state 5 starts a new game with score 0, and its loop is stopped again.
		Emulator.press(Canvas.KEY_NUM5);
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.score);
		Emulator.stopLoop();
	}
}
