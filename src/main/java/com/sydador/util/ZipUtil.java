/*
 * Builds zip archives in memory and writes them either beside the source file or to a servlet
 * response, and extracts archives to disk. zipFile walks a file or directory tree through zip,
 * which adds one entry per file through write and writeToZipStream. The finished bytes are then
 * copied out by a writeToFileSystem overload. unZipFile writes each file entry under a target
 * directory and skips entries that resolve outside it.
 */
package com.sydador.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.servlet.http.HttpServletResponse;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {
	/**
	 * The archive goes next to the source, with the name's last extension replaced:
	 * /data/report.xml gives /data/report.zip, and a directory /data/in gives /data/in.zip.
	 */
	public static void zipFile(File file) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(baos);
		zip(zos, file, "");
		// finish() writes the zip central directory, so the bytes are taken only after it runs.
		zos.finish();
		byte[] ret = baos.toByteArray();
		zos.close();
		baos.close();
		String path = file.getAbsolutePath();
		if (file.getName().contains(".")) {
			path = path.substring(0, path.lastIndexOf(".")) + ".zip";
		} else {
			path = path + ".zip";
		}
		File zipFile = new File(path);
		InputStream is = new ByteArrayInputStream(ret);
		writeToFileSystem(is, zipFile);
		is.close();
	}

	/**
	 * base is the entry-name prefix, and the top call passes "", so a directory's children sit at
	 * the archive root without the directory's own name.
	 */
	private static void zip(ZipOutputStream zos, File filePath, String base) throws IOException{
		if (filePath.isDirectory()) {
		    File[] files = filePath.listFiles();
		    if (files != null && files.length > 0) {
		     for (int i = 0; i < files.length; i++) {
		      File file = files[i];
		      if (file.isDirectory())
		       zip(zos, file, base + file.getName() + "/");
		      else {
		       String entryName = base + file.getName();
		       write(entryName, file, zos);
		      }
		     }
		    } else {
		     // An empty subdirectory keeps its base path ending in "/", and an empty top-level
		     // directory gets its own name plus "/".
		     String entryName = base.length() > 0 ? base : filePath.getName() + "/";
		     zos.putNextEntry(new ZipEntry(entryName));
		     zos.closeEntry();
		    }
		   } else {
		    String entryName = filePath.getName();
		    write(entryName, filePath, zos);
		   }
	}
	private static void write(String entryName, File file, ZipOutputStream zos) throws IOException{
		ZipEntry entry = new ZipEntry(entryName);
		zos.putNextEntry(entry);
		InputStream is = new FileInputStream(file);
		writeToZipStream(zos, is);
		zos.closeEntry();
		is.close();
	}
	public static void writeToZipStream(ZipOutputStream zos, InputStream is) throws IOException{
		byte[] buff = new byte[2048];
		int bytes = 0;
		while ((bytes = is.read(buff)) != -1) {
			zos.write(buff, 0, bytes);
		}
	}
	/**
	 * Truncates an existing file and creates a missing one with its parents; the caller closes is.
	 */
	public static void writeToFileSystem(InputStream is, File file) throws IOException {
		byte[] buff = new byte[4096];
		int bytes = 0;
		if (!file.exists()) {
			createNewFile(file);
		}
		FileOutputStream fos = new FileOutputStream(file);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		while ((bytes = is.read(buff)) != -1) {
			bos.write(buff, 0, bytes);
		}
		bos.flush();
		bos.close();
		fos.close();
	}

	private static void createNewFile(File file) throws IOException {
		if (file.exists()) {
			return;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		file.createNewFile();
	}

	/**
	 * With folder true, files go into a sibling folder named after the archive minus its
	 * extension, so /data/a.zip extracts to /data/a/; in that case the path must contain a dot.
	 * With folder false, files go into the archive's own directory.
	 */
	public static void unZipFile(File file, boolean folder) throws IOException {
		String path = file.getAbsolutePath();
		File unZipFile = null;
		File unZipFolder = null;
		if (folder) {
			path = path.substring(0, path.lastIndexOf("."));
			unZipFolder = new File(path);
			if (!unZipFolder.exists()) {
				unZipFolder.mkdir();
			}
		} else {
			path = path.substring(0, path.lastIndexOf(File.separator));
		}
		// The trailing separator keeps a sibling such as /data/ab from passing the prefix check
		// for /data/a.
		String targetDir = new File(path).getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(file);
		Enumeration enumeration = zipFile.getEntries();
		while (enumeration.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) enumeration.nextElement();
			String entryName = entry.getName();
			// Directory entries are skipped; writeToFileSystem creates the parent directories each
			// file needs.
			if (!entry.isDirectory()) {
				unZipFile = new File(path + "/" + entryName);
				// skip entries that would be written outside the target directory
				if (!unZipFile.getCanonicalPath().startsWith(targetDir)) {
					continue;
				}
				InputStream is = zipFile.getInputStream(entry);
				writeToFileSystem(is, unZipFile);
				is.close();
			}
		}
		zipFile.close();
	}
	/**
	 * Wraps the whole stream as a single entry with an empty name and sends the archive bytes to
	 * the response.
	 */
	public static void zipFile(InputStream is, HttpServletResponse response) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(baos);
		ZipEntry  entry = new ZipEntry("");
		zos.putNextEntry(entry);
		writeToZipStream(zos, is);
		zos.closeEntry();
		zos.finish();
		byte[] zipStream = baos.toByteArray();
		zos.close();
		baos.close();
		InputStream in = new ByteArrayInputStream(zipStream);
		writeToFileSystem(in, response);
	}
	
	/**
	 * Closes the response output stream when done, so nothing more can be written to this
	 * response.
	 */
	public static void writeToFileSystem(InputStream is, HttpServletResponse response) throws IOException {
		byte[] buff = new byte[4096];
		int bytes = 0;
		OutputStream os = response.getOutputStream();
		while ((bytes = is.read(buff)) != -1) {
			os.write(buff, 0, bytes);
		}
		os.flush();
		os.close();
	}
}
