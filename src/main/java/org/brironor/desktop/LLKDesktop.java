package org.brironor.desktop;

import com.badlogic.gdx.backends.console.ConsoleApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.brironor.LLKGame;

/**
 * Starts the game on the console host: commands come from standard input, frames go to standard
 * output.
 */
public class LLKDesktop {
	public static void main(String[] args) {
		// The tests' Player builds the host the same way, with a pipe in place of standard input
		// and a line collector in place of standard output.
		new ConsoleApplication(new LLKGame(), new BufferedReader(new InputStreamReader(System.in)), System.out).run();
	}
}
