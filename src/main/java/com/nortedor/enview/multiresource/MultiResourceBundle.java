/*
 * Loads messages.properties once, when the class is first used, into one static table shared by
 * every instance. Lookups return the key itself when the message is missing, and the args form
 * formats the text it finds with MessageFormat.
 */
package com.nortedor.enview.multiresource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The portal's messages, read from messages.properties (UTF-8); an unknown key is answered with
 * itself.
 */
public class MultiResourceBundle {

	private static final Properties messages = new Properties();

	static {
		InputStream in = MultiResourceBundle.class.getClassLoader().getResourceAsStream("messages.properties");
		try {
			// Reading as UTF-8, not the ISO-8859-1 that Properties.load(InputStream) assumes, lets
			// the file hold any text directly.
			messages.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read messages.properties", e);
		}
	}

	public String getMessage(String key) {
		return messages.getProperty(key, key);
	}

	public String getMessage(String key, Object[] args) {
		return MessageFormat.format(getMessage(key), args);
	}
}
