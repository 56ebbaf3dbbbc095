package org.brironor;

import com.badlogic.gdx.backends.console.ConsoleApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Starts LLKGame on the console host as the launcher does, with preferences under the given home,
 * and plays it by typed commands.
 */
public class Player implements AutoCloseable {
	/**
	 * One line of a frame is "name x y w h".
	 */
	public record Region(String name, int x, int y, int w, int h) {
		public int cx() {
			return x + w / 2;
		}

		public int cy() {
			return y + h / 2;
		}
	}

	public final LLKGame game = new LLKGame();
	private final Path home;
	private final PipedWriter input = new PipedWriter();
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
	private final Thread host;

	public Player(Path home) throws IOException {
		this.home = home;
		// This sets a process-wide property, so Players started at the same time would all use the
		// last home set. Preferences land in home/.prefs, where saved() reads them.
		System.setProperty("user.home", home.toString());
		// The pipe holds 65536 chars. send blocks once it is full, until the game reads.
		BufferedReader in = new BufferedReader(new PipedReader(input, 1 << 16));
		PrintStream out = new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();

			@Override
			public void write(int b) {
				// Each byte is cast to a char, so only single-byte characters arrive intact.
				if (b == '\n') {
					lines.add(line.toString());
					line.setLength(0);
				} else {
					line.append((char) b);
				}
			}
		}, true);
		ConsoleApplication app = new ConsoleApplication(game, in, out);
		// The host loop runs on its own thread so the test can send commands and read lines while
		// it runs.
		host = new Thread(app::run, "game");
		host.start();
	}

	/** Starts the game and waits for the logo screen. */
	public static Player start(Path home) throws IOException {
		Player player = new Player(home);
		player.send("wait 300");
		player.until("sha01", 3000);
		return player;
	}

	public void send(String... commands) {
		try {
			for (String command : commands) {
				input.write(command + "\n");
			}
			input.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public List<Region> look() {
		send("look");
		return read();
	}

	/** Reads the next frame that a look printed. */
	public List<Region> read() {
		List<Region> frame = new ArrayList<>();
		while (true) {
			String line;
			try {
				// Each line may take up to 10 seconds before read fails.
				line = lines.poll(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (line == null) {
				throw new IllegalStateException("the game printed no frame");
			}
			// An empty line ends a frame. A name containing a space would break the split.
			if (line.isEmpty()) {
				return frame;
			}
			String[] w = line.split(" ");
			frame.add(new Region(w[0], Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
					Integer.parseInt(w[4])));
		}
	}

	public static List<Region> named(List<Region> frame, String name) {
		return frame.stream().filter(r -> r.name().equals(name)).collect(Collectors.toList());
	}

	public static Region first(List<Region> frame, String name) {
		return frame.stream().filter(r -> r.name().equals(name)).findFirst()
				.orElseThrow(() -> new AssertionError(name + " is not drawn in " + frame));
	}

	public static boolean shows(List<Region> frame, String name) {
		return frame.stream().anyMatch(r -> r.name().equals(name));
	}

	/** Looks until a region of that name is drawn, and returns that frame. */
	public List<Region> until(String name, long millis) {
		// The time is checked only between looks, so the last look may end past it.
		long end = System.currentTimeMillis() + millis;
		List<Region> frame = look();
		while (!shows(frame, name)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(name + " never showed; last frame " + frame);
			}
			send("wait 50");
			frame = look();
		}
		return frame;
	}

	public void tap(Region region) {
		send("tap " + region.cx() + " " + region.cy());
	}

	/** Taps the first region of that name in the last frame and waits a little. */
	public List<Region> tap(String name) {
		// It looks first, so the tap goes where the region is now.
		tap(first(look(), name));
		send("wait 100");
		return look();
	}

	/** From the logo screen to the level screen of a mode. */
	public List<Region> openMode(int model) {
		tap("sha01");
		for (int i = 0; i < model; i++) {
			send("drag 400 300 100 300", "wait 300");
		}
		// Models 0, 1 and 2 are battle, challenge and fallow. Any other value throws.
		return tap(new String[] { "modelbattle01", "modelchallenge01", "modelfallow01" }[model]);
	}

	/** The level buttons of the page on the screen, in reading order. */
	public static List<Region> levelButtons(List<Region> frame) {
		List<Region> buttons = new ArrayList<>(named(frame, "background"));
		buttons.sort((a, b) -> a.y() != b.y() ? a.y() - b.y() : a.x() - b.x());
		return buttons;
	}

	/** From the logo screen into a level, swiping to its page; returns the first frame of play. */
	public List<Region> openLevel(int model, int level) {
		openMode(model);
		// Nine levels to a page. For example, level 18 needs (17) / 9 = 1 swipe and takes button
		// 17 % 9 = 8.
		for (int page = 0; page < (level - 1) / 9; page++) {
			send("drag 400 400 100 400", "wait 300");
		}
		tap(levelButtons(look()).get((level - 1) % 9));
		send("wait 100");
		List<Region> frame = look();
		// A level that opens with a note needs it tapped away before play.
		if (shows(frame, "note")) {
			tap(first(frame, "note"));
			send("wait 100");
			frame = look();
		}
		return frame;
	}

	/** Plays joined pairs of common tiles until the region shows. */
	public List<Region> playUntil(String name, long millis) {
		long end = System.currentTimeMillis() + millis;
		List<Region> frame = look();
		while (!shows(frame, name)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(name + " never showed; last frame " + frame);
			}
			// With no joined pair on show, it waits 50 ms for the board to change.
			Region[] pair = new Board(frame).joinedPair("icon");
			if (pair != null) {
				tap(pair[0]);
				tap(pair[1]);
			} else {
				send("wait 50");
			}
			frame = look();
		}
		return frame;
	}

	/** The digits drawn inside a region, read left to right. */
	public static String digits(List<Region> frame, Region inside) {
		StringBuilder digits = new StringBuilder();
		frame.stream().filter(r -> r.name().matches("number\\d") && r.x() >= inside.x()
				&& r.x() < inside.x() + inside.w() && r.y() >= inside.y() && r.y() < inside.y() + inside.h())
				.sorted((a, b) -> a.x() - b.x()).forEach(r -> digits.append(r.name().substring(6)));
		return digits.toString();
	}

	/** Whether the program ended within the time. */
	public boolean ended(long millis) throws InterruptedException {
		// join returns when the thread ends or the time runs out, whichever comes first.
		host.join(millis);
		return !host.isAlive();
	}

	public Properties saved() throws IOException {
		Properties saved = new Properties();
		Path file = home.resolve(".prefs").resolve("org.brironor.llk.tx");
		if (Files.exists(file)) {
			try (var in = Files.newInputStream(file)) {
				saved.load(in);
			}
		}
		return saved;
	}

	@Override
	public void close() throws Exception {
		// Closing the pipe ends the host's input. The thread then gets up to 5 seconds to finish.
		input.close();
		host.join(5000);
	}
}
