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
		return new String(ToolUtil.fileToBytes(file), "UTF-8");
	}

	@Test
	public void zipsFolderAndUnzipsIt() throws Exception {
		File data = folder.newFolder("data");
		ToolUtil.writeToFileSystem(new ByteArrayInputStream("one".getBytes("UTF-8")),
				new File(data, "one.txt"));
		ToolUtil.writeToFileSystem(new ByteArrayInputStream("two".getBytes("UTF-8")),
				new File(data, "sub/two.txt"));
		ZipUtil.zipFile(data);
		File zip = new File(folder.getRoot(), "data.zip");
		assertTrue(zip.exists());

		ToolUtil.deleteFile(data);
		ZipUtil.unZipFile(zip, true);
		assertEquals("one", read(new File(data, "one.txt")));
		assertEquals("two", read(new File(data, "two.txt")));

		ZipUtil.unZipFile(zip, false);
		assertEquals("one", read(new File(folder.getRoot(), "one.txt")));
		assertEquals("two", read(new File(folder.getRoot(), "two.txt")));
	}

	@Test
	public void zipsStreamIntoResponse() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ZipUtil.zipFile(new ByteArrayInputStream("report".getBytes("UTF-8")), response);
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(
				response.getContentAsByteArray()));
		assertNotNull(zis.getNextEntry());
		assertEquals("report", ToolUtil.inputStreamToString(zis));
	}
}
