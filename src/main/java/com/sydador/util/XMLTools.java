/*
 * Parses XML from a file or a string into a root element for JDOM, the W3C DOM or dom4j. Each
 * parser first switches off external general and parameter entities, so references to outside
 * entities are not resolved. Each call builds its own parser and no state is shared.
 */
package com.sydador.util;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.io.SAXReader;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.xml.sax.InputSource;

public class XMLTools {
	/**
	 * Returns null when the file does not exist instead of throwing; parse errors still propagate.
	 */
	public static Element buildElement(File file) throws Exception {
		if (file.exists()) {
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(file);
			return doc.getRootElement();
		} else
			return null;
	}

	public static Element jdomStringToXML(String xmlString) throws Exception {
		Reader reader = new StringReader(xmlString);
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(reader);
		return doc.getRootElement();
	}

	/**
	 * Returns the whole W3C Document rather than its root element, unlike the other parse methods.
	 */
	public static org.w3c.dom.Document w3cStringToXML(String xmlString) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Reader reader = new StringReader(xmlString);
		return builder.parse(new InputSource(reader));
	}

	public static org.dom4j.Element dom4jStringToXML(String xmlString) throws Exception {
		SAXReader saxReader = new SAXReader();
		// do not resolve external entities
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Reader reader = new StringReader(xmlString);
		org.dom4j.Document doc = saxReader.read(reader);
		return doc.getRootElement();
	}

	/**
	 * Selects a node by its encodeuri attribute with an absolute XPath, then runs a relative XPath
	 * against a new document built from that node.
	 */
	public static void main(String[] args) throws Exception {
		File file = new File("directory.xml");
		Document doc = new SAXBuilder().build(file);
		String path = "ebank/EBankLm/node/childnodes/node[@encodeuri='/66696c6573/77636d73/534442/6562616e6b/7a685f434e/464151/5479706531']";
		XPath xpath = XPath.newInstance(path);
		Element ele = (Element) xpath.selectSingleNode(doc);
		String uri = ele.getAttributeValue("uri");
		System.out.println(uri);
		// The node is cloned because a JDOM element attached to one document cannot become the
		// root of another.
		Element t = (Element)ele.clone();
		Document document = new Document(t);
		String p = "node/childnodes/node[@encodeuri='/66696c6573/77636d73/534442/6562616e6b/7a685f434e/464151/5479706531/7465737431382e68746d6c']";
		XPath xp = XPath.newInstance(p);
		Element e = (Element) xp.selectSingleNode(document);
		System.out.println(e.getAttributeValue("uri"));
	}
}
