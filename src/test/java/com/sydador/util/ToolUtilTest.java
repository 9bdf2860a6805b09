/*
 * Exercises the file, date, directory-listing and HTTP helpers. Files under a temporary folder are
 * written, read, moved and deleted in sequence, each step working on what the previous one left.
 * Dates are built from year, month and day strings and round-tripped through patterns. XML files
 * are filtered and sorted by modification time and name. A local HTTP server echoes a posted form,
 * so both the request encoding and the response stream can be checked.
 */
package com.sydador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static InputStream stream(String text) throws Exception {
		// Encodes with UTF-8; the long-text case below instead uses getBytes() with the platform
		// default charset.
		return new ByteArrayInputStream(text.getBytes("UTF-8"));
	}

	@Test
	public void readsWritesMovesAndDeletesFiles() throws Exception {
		assertEquals("plain", ToolUtil.inputStreamToString(stream("plain")));
		// a character that spans two 4096-byte reads
		char[] pad = new char[4095];
		Arrays.fill(pad, 'a');
		String text = new String(pad) + "中文";
		assertEquals(text, ToolUtil.inputStreamToString(new ByteArrayInputStream(text.getBytes())));
		// inputStream2String decodes with the charset it is given.
		assertEquals("中文", ToolUtil.inputStream2String(stream("中文"), "UTF-8"));

		File file = new File(folder.getRoot(), "in/deep/data.txt");
		// The parent folders in/deep do not exist yet, and the call is expected to create them.
		ToolUtil.writeToFileSystem(stream("content"), file.getPath());
		assertEquals("content", new String(ToolUtil.fileToBytes(file), "UTF-8"));
		// A missing file yields null instead of an exception.
		assertNull(ToolUtil.fileToBytes(new File(folder.getRoot(), "missing")));

		File moved = new File(folder.getRoot(), "out/data.txt");
		// The move creates the out folder, and a second move of the now absent source returns
		// false.
		assertTrue(ToolUtil.fileMoveTo(file, moved));
		assertFalse(file.exists());
		assertFalse(ToolUtil.fileMoveTo(file, moved));

		File in = new File(folder.getRoot(), "in");
		// in still holds the emptied deep folder, so the deletion has to go through subfolders.
		ToolUtil.deleteFile(in);
		assertFalse(in.exists());

		// a bare file name has no parent folder
		File bare = new File("sydador-test.txt");
		try {
			ToolUtil.writeToFileSystem(stream("bare"), bare.getName());
			bare.delete();
			ZipUtil.writeToFileSystem(stream("bare"), bare);
			bare.delete();
			assertTrue(ToolUtil.fileMoveTo(moved, bare));
			assertEquals("content", new String(ToolUtil.fileToBytes(bare), "UTF-8"));
		} finally {
			// Runs even when a step fails, so no file is left behind in the working directory.
			bare.delete();
		}
	}

	@Test
	public void formatsAndParsesDates() throws Exception {
		// The month string counts from one, so "3" gives March and the result formats as
		// 2024-03-09.
		Calendar day = ToolUtil.formatDate("2024", "3", "9");
		assertEquals("2024-03-09", ToolUtil.formatDate(day.getTime(), "yyyy-MM-dd"));
		// An empty month falls back to January 1st and ignores the day "9".
		assertEquals("2024-01-01", ToolUtil.formatDate(ToolUtil.formatDate("2024", "", "9")
				.getTime(), "yyyy-MM-dd"));
		// An empty year gives null, and so does a null date passed to format.
		assertNull(ToolUtil.formatDate("", "3", "9"));
		assertNull(ToolUtil.formatDate(null, "yyyy"));

		// The parsed date equals the built calendar's time, so the calendar built from strings is
		// expected to carry midnight.
		assertEquals(day.getTime(), ToolUtil.parseDate("2024-03-09", "yyyy-MM-dd"));
		// Text that does not fit the pattern parses to null, and so does empty text.
		assertNull(ToolUtil.parseDate("not a date", "yyyy-MM-dd"));
		assertNull(ToolUtil.parseDate("", "yyyy-MM-dd"));
	}

	@Test
	public void listsAndSortsXmlFiles() throws Exception {
		long now = System.currentTimeMillis();
		File older = folder.newFile("b.xml");
		Calendar day = ToolUtil.formatDate("2024", "3", "9");
		// b.xml is dated one hour into 2024-03-09, the day used below; a.XML is one hour ahead of
		// now, and c.txt one hour behind.
		older.setLastModified(day.getTimeInMillis() + 3600000);
		File newer = folder.newFile("a.XML");
		newer.setLastModified(now + 3600000);
		folder.newFile("c.txt").setLastModified(now - 3600000);
		Calendar time = Calendar.getInstance();
		time.setTime(new Date(now));
		String path = folder.getRoot().getPath();

		// A negative direction keeps files modified before the given time, and c.txt is left out
		// because it is not XML.
		File[] before = ToolUtil.listFiles(path, time, -1);
		assertEquals(1, before.length);
		assertEquals(older, before[0]);
		// A positive direction keeps later files; a.XML counts despite its upper-case extension.
		assertEquals(newer, ToolUtil.listFiles(path, time, 1)[0]);
		// Direction 0 keeps files modified on the same calendar day as the given time.
		File[] sameDay = ToolUtil.listFiles(path, day, 0);
		assertEquals(1, sameDay.length);
		assertEquals(older, sameDay[0]);
		// A path naming a file rather than a folder yields null.
		assertNull(ToolUtil.listFiles(new File(path, "c.txt").getPath(), time, 1));

		File[] files = { older, newer };
		// "a.XML" sorts before "b.xml" by name, the older file leads by date ascending, and with
		// no field or order the test expects newer first.
		assertEquals(newer, ToolUtil.sortFiles(files, "name", "asc")[0]);
		assertEquals(older, ToolUtil.sortFiles(files, "date", "asc")[0]);
		assertEquals(newer, ToolUtil.sortFiles(files, null, null)[0]);
	}

	@Test
	public void postsFormAndReturnsResponse() throws Exception {
		// A final array lets the anonymous handler pass the request details back to the test.
		final String[] request = new String[2];
		// Port 0 lets the system pick a free port, which is read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				request[0] = exchange.getRequestMethod() + " "
						+ exchange.getRequestHeaders().getFirst("Content-Type");
				request[1] = ToolUtil.inputStreamToString(exchange.getRequestBody());
				byte[] body = ("echo " + request[1]).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		try {
			// A LinkedHashMap keeps insertion order, so the encoded body has a fixed order to
			// compare against.
			Map<String, String> form = new LinkedHashMap<String, String>();
			form.put("a", "1");
			form.put("b", "two & 3=é");
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/form";
			InputStream is = ToolUtil.httpURLConnection(url, form);
			// Pairs are joined with & and spaces become +, while &, = and é are percent-escaped.
			assertEquals("echo a=1&b=two+%26+3%3D%C3%A9", ToolUtil.inputStreamToString(is));
			assertEquals("POST application/x-www-form-urlencoded", request[0]);
			is = ToolUtil.httpURLConnection(url, new LinkedHashMap<String, String>());
			assertEquals("echo ", ToolUtil.inputStreamToString(is));
		} finally {
			// Stops the server at once, even if an assertion failed.
			server.stop(0);
		}
	}
}
