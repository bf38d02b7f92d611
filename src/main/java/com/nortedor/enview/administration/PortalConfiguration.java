package com.nortedor.enview.administration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The portal's settings, read from one properties file on the class path. A system property of
 * the same key is taken before the file; a missing key gives null or false.
 */
public class PortalConfiguration {

	private final Properties properties = new Properties();

	public PortalConfiguration(String resource) {
		InputStream in = PortalConfiguration.class.getClassLoader().getResourceAsStream(resource);
		try {
			properties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + resource, e);
		}
	}

	public String getString(String key) {
		return System.getProperty(key, properties.getProperty(key));
	}

	public String getString(String key, String defaultValue) {
		String value = getString(key);
		return value == null ? defaultValue : value;
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getString(key);
		return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
	}
}
