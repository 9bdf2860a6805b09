/*
 * Checks zipping and unzipping a folder, and zipping a stream into a servlet response. The folder
 * holds nested files, two files of the same name in different subfolders and an empty folder. It
 * is zipped beside itself, deleted and restored, so the entry paths must keep the folder
 * structure. The stream case reads the response body back as a zip and checks its first entry
 * against the original text.
 */
package com.sydador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletResponse;

public class ZipUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String read(File file) throws Exception {
		// Reads a whole file as UTF-8 text; the file must exist, because fileToBytes returns null
		// for a missing one.
		return new String(ToolUtil.fileToBytes(file), "UTF-8");
	}

	@Test
	public void zipsFolderAndUnzipsIt() throws Exception {
		File data = folder.newFolder("data");
		ToolUtil.writeToFileSystem(new ByteArrayInputStream("one".getBytes("UTF-8")),
				new File(data, "one.txt"));
		ToolUtil.writeToFileSystem(new ByteArrayInputStream("two".getBytes("UTF-8")),
				new File(data, "sub/two.txt"));
		ToolUtil.writeToFileSystem(new ByteArrayInputStream("other".getBytes("UTF-8")),
				new File(data, "other/two.txt"));
		new File(data, "empty").mkdir();
		// The archive is written next to the folder and named after it, giving data.zip.
		ZipUtil.zipFile(data);
		File zip = new File(folder.getRoot(), "data.zip");
		assertTrue(zip.exists());

		ToolUtil.deleteFile(data);
		// With true, the entries are restored into a folder named after the archive, which is data
		// again.
		ZipUtil.unZipFile(zip, true);
		assertEquals("one", read(new File(data, "one.txt")));
		assertEquals("two", read(new File(data, "sub/two.txt")));
		assertEquals("other", read(new File(data, "other/two.txt")));

		// With false, the entries land directly in the archive's own folder.
		ZipUtil.unZipFile(zip, false);
		assertEquals("one", read(new File(folder.getRoot(), "one.txt")));
		assertEquals("two", read(new File(folder.getRoot(), "sub/two.txt")));

		// an empty folder, below a folder with a dot in its name
		File none = folder.newFolder("v1.0", "none");
		// The archive name comes from the folder's own name, not from the dot in its parent's
		// name, giving none.zip beside it.
		ZipUtil.zipFile(none);
		assertTrue(new File(none.getParentFile(), "none.zip").exists());
	}

	@Test
	public void zipsStreamIntoResponse() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ZipUtil.zipFile(new ByteArrayInputStream("report".getBytes("UTF-8")), response);
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(
				response.getContentAsByteArray()));
		// The response body must read as a zip whose first entry holds the original text.
		assertNotNull(zis.getNextEntry());
		assertEquals("report", ToolUtil.inputStreamToString(zis));
	}
}
