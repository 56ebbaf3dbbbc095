/* Stand-in for libGDX 0.9 (see README): named values kept in a properties file, written on flush. */
package com.badlogic.gdx;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Preferences {
	private final File file;
	private final Properties values = new Properties();

	public Preferences(File file) {
		this.file = file;
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				values.load(in);
			} catch (IOException e) {
				throw new GdxRuntimeException("Couldn't read preferences: " + file, e);
			}
		}
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public void remove(String key) {
		values.remove(key);
	}

	public void putInteger(String key, int value) {
		values.setProperty(key, Integer.toString(value));
	}

	public int getInteger(String key) {
		return Integer.parseInt(values.getProperty(key, "0"));
	}

	public void putBoolean(String key, boolean value) {
		values.setProperty(key, Boolean.toString(value));
	}

	public boolean getBoolean(String key, boolean defValue) {
		return Boolean.parseBoolean(values.getProperty(key, Boolean.toString(defValue)));
	}

	public void flush() {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// Writes plain properties text, where the libGDX desktop backend writes XML.
			values.store(out, null);
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't write preferences: " + file, e);
		}
	}
}
