/*
 * Loads a properties file into shared static state, then serves single values and prefix-grouped
 * subsets from it. setConfigFileName must be called before any getter, because _config stays null
 * until then. Loading tries the classpath root, then the name relative to this class, then the
 * file system, and stops at the first that works.
 */
package com.sydador.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

public class Configuration {
	private static String _configFileName;
	private static Properties _config;

	public static void setConfigFileName(String fileName) {
		_configFileName = fileName;
		loadConfigFile();
	}

	private static synchronized void loadConfigFile() {
		try {
			// Each load replaces the Properties object, so keys from a previously loaded file are
			// dropped.
			_config = new Properties();
			_config.load(Configuration.class.getResourceAsStream("/"
					+ _configFileName));
		} catch (Exception e) {
			try {
				_config.load(Configuration.class
						.getResourceAsStream(_configFileName));
			} catch (Exception e1) {
				try {
					_config.load(new FileInputStream(_configFileName));
				} catch (IOException up) {
					up.printStackTrace();
				}
			}
		}
	}

	public static String getPropertyValue(String key) {
		return _config.getProperty(key);
	}

	public static Properties getGroupProperties(String groupName) {
		Properties properties = new Properties();

		for (Iterator it = _config.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = _config.getProperty(key);
			if (key.startsWith(groupName + ".")) {
				// For group "db", key "db.url" is stored as "url".
				key = key.replaceFirst(groupName + ".", "");
				properties.put(key, value);
			}
		}
		return properties;
	}
}
