/*
 * Checks that XML can be built from a file, and from a string with each of the JDOM, W3C DOM and
 * dom4j helpers. The same short document is parsed all three ways and queried from its root. A
 * string that declares a non-UTF-8 encoding must still keep its characters.
 */
package com.sydador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class XMLToolsTest {
	private static final String XML = "<ebank><node uri=\"/files\"/></ebank>";

	@Test
	public void buildsElementFromFile() throws Exception {
		// directory.xml is read relative to the working directory and must have an EBankLm child
		// under its root, while a missing file gives null.
		assertEquals("EBankLm", XMLTools.buildElement(new File("directory.xml"))
				.getChild("EBankLm").getName());
		assertNull(XMLTools.buildElement(new File("missing.xml")));
	}

	@Test
	public void buildsElementFromString() throws Exception {
		assertEquals("/files", XMLTools.jdomStringToXML(XML).getChild("node").getAttributeValue("uri"));
		assertEquals("ebank", XMLTools.w3cStringToXML(XML).getDocumentElement().getTagName());
		assertEquals("/files", XMLTools.dom4jStringToXML(XML).element("node").attributeValue("uri"));

		// the string is already text, whatever encoding it declares
		String latin = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a>é</a>";
		assertEquals("é", XMLTools.jdomStringToXML(latin).getText());
		assertEquals("é", XMLTools.w3cStringToXML(latin).getDocumentElement().getTextContent());
		assertEquals("é", XMLTools.dom4jStringToXML(latin).getText());
	}
}
