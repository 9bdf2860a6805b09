/*
 * Checks that configuration values are read from a properties file named either as a class path
 * resource or by its absolute file path. The file name is set through a static setter, so each
 * test sets it before reading. The first test relies on an app.properties resource with a title
 * entry and a mail group of exactly two keys, host and port.
 */
package com.sydador.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsValueAndGroupFromClassPath() {
		Configuration.setConfigFileName("app.properties");
		assertEquals("sydador", Configuration.getPropertyValue("title"));
		Properties mail = Configuration.getGroupProperties("mail");
		assertEquals(2, mail.size());
		assertEquals("localhost", mail.getProperty("host"));
		assertEquals("25", mail.getProperty("port"));
	}

	@Test
	public void readsFileByItsPath() throws Exception {
		File file = folder.newFile("other.properties");
		FileWriter writer = new FileWriter(file);
		writer.write("title=from file\n");
		writer.close();
		Configuration.setConfigFileName(file.getAbsolutePath());
		assertEquals("from file", Configuration.getPropertyValue("title"));
	}
}
