/*
 * Stand-in backend for libGDX 0.9 (see README): runs an ApplicationListener at about 60 frames a
 * second on a 480 x 800 screen that is text. It reads one command a line, each applied between
 * frames: tap X Y, drag X1 Y1 X2 Y2, key back, key home, pause, resume, wait MS and look. Screen
 * points are X right and Y down from the top-left corner. End of input ends the program.
 */
package com.badlogic.gdx.backends.console;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ConsoleApplication implements Application, Graphics, Input {
	private static final int WIDTH = 480;
	private static final int HEIGHT = 800;
	private static final long FRAME_MILLIS = 1000 / 60;
	private static final int DRAG_MOVES = 10;
	/** Put in the queue when the input ends. */
	private static final String END = new String("end of input");

	private final ApplicationListener listener;
	private final PrintStream out;
	private final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
	private final Map<String, Preferences> preferences = new HashMap<String, Preferences>();
	private final List<Runnable> runnables = new ArrayList<Runnable>();
	private List<SpriteBatch.Drawn> lastFrame = new ArrayList<SpriteBatch.Drawn>();
	private InputProcessor processor;
	private int keyDown = -1;
	private boolean running = true;
	private boolean paused;
	private float deltaTime;
	private long lastFrameTime;
	private long waitUntil;

	public ConsoleApplication(ApplicationListener listener, final BufferedReader in, PrintStream out) {
		this.listener = listener;
		this.out = out;
		Gdx.app = this;
		Gdx.graphics = this;
		Gdx.input = this;
		Gdx.files = new Files();
		Gdx.audio = new Audio();
		Gdx.gl = new GL10() {
			public void glClearColor(float red, float green, float blue, float alpha) {
			}

			public void glClear(int mask) {
			}
		};
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					String line;
					while ((line = in.readLine()) != null) {
						commands.add(line);
					}
				} catch (IOException e) {
					// a broken input ends like an ended one
				}
				commands.add(END);
			}
		}, "console input");
		reader.setDaemon(true);
		reader.start();
	}

	/** Creates the listener and runs frames until exit() or the end of input. */
	public void run() {
		listener.create();
		lastFrameTime = System.currentTimeMillis();
		while (running) {
			if (System.currentTimeMillis() >= waitUntil) {
				String line = commands.poll();
				if (line == END) {
					exit();
				} else if (line != null) {
					command(line);
				}
			}
			if (running && !paused) {
				frame();
			}
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				exit();
			}
		}
		listener.pause();
		listener.dispose();
		out.flush();
	}

	private void frame() {
		long now = System.currentTimeMillis();
		deltaTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		List<Runnable> posted = new ArrayList<Runnable>(runnables);
		runnables.clear();
		for (Runnable runnable : posted) {
			runnable.run();
		}
		listener.render();
		lastFrame = SpriteBatch.takeFrame();
		keyDown = -1;
	}

	private void command(String line) {
		String[] words = line.trim().split("\\s+");
		int[] numbers = new int[words.length - 1];
		try {
			for (int i = 1; i < words.length; i++) {
				numbers[i - 1] = Integer.parseInt(words[i]);
			}
		} catch (NumberFormatException e) {
			numbers = null;
		}
		String name = words[0] + (numbers == null ? " " + words[1] : "/" + numbers.length);
		if (name.equals("tap/2")) {
			drag(numbers[0], numbers[1], numbers[0], numbers[1], 0);
		} else if (name.equals("drag/4")) {
			drag(numbers[0], numbers[1], numbers[2], numbers[3], DRAG_MOVES);
		} else if (name.equals("key back") && words.length == 2) {
			keyDown = Keys.BACK;
		} else if (name.equals("key home") && words.length == 2) {
			keyDown = Keys.HOME;
		} else if (name.equals("pause/0")) {
			if (!paused) {
				paused = true;
				listener.pause();
			}
		} else if (name.equals("resume/0")) {
			if (paused) {
				paused = false;
				lastFrameTime = System.currentTimeMillis();
				listener.resume();
			}
		} else if (name.equals("wait/1") && numbers[0] >= 0) {
			waitUntil = System.currentTimeMillis() + numbers[0];
		} else if (name.equals("look/0")) {
			look();
		} else {
			out.println("cannot read: " + line);
			out.flush();
		}
	}

	/** Touches down at the first point, moves to the second in steps, and touches up there. */
	private void drag(int x1, int y1, int x2, int y2, int moves) {
		InputProcessor target = processor;
		if (target == null) {
			return;
		}
		target.touchDown(x1, y1, 0, 0);
		for (int i = 1; i <= moves; i++) {
			target.touchDragged(x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves, 0);
		}
		target.touchUp(x2, y2, 0, 0);
	}

	/** Prints each region of the last frame that shows on the screen, then an empty line. */
	private void look() {
		for (SpriteBatch.Drawn drawn : lastFrame) {
			float top = HEIGHT - drawn.y - drawn.height;
			if (drawn.width > 0 && drawn.height > 0 && drawn.x < WIDTH && drawn.x + drawn.width > 0 && top < HEIGHT
					&& top + drawn.height > 0) {
				out.println(drawn.name + " " + Math.round(drawn.x) + " " + Math.round(top) + " "
						+ Math.round(drawn.width) + " " + Math.round(drawn.height));
			}
		}
		out.println();
		out.flush();
	}

	@Override
	public Preferences getPreferences(String name) {
		Preferences prefs = preferences.get(name);
		if (prefs == null) {
			prefs = new Preferences(new File(new File(System.getProperty("user.home"), ".prefs"), name));
			preferences.put(name, prefs);
		}
		return prefs;
	}

	@Override
	public void postRunnable(Runnable runnable) {
		runnables.add(runnable);
	}

	@Override
	public void exit() {
		running = false;
	}

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public boolean isKeyPressed(int key) {
		// A key command counts as pressed for one frame only, while libGDX reports a key for as
		// long as it is held.
		return keyDown == key;
	}

	@Override
	public void vibrate(int milliseconds) {
	}
}
