/*
 * Static helpers for streams, files, dates, XML output and an HTTP form post, with no state shared
 * between calls. The stream helpers read an InputStream fully into a String or copy it to a file,
 * creating any missing parent directories first. listFiles uses the nested XMLFileFilter to pick
 * .xml files by modification time, and sortFiles reorders such an array in place.
 * httpURLConnection posts a map as a form body and returns the response stream.
 */
package com.sydador.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * 工具
 * 
 */
public class ToolUtil {
	/**
	 * Decodes with the platform default charset, because the InputStreamReader is built without
	 * one; the stream is left open for the caller.
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		StringBuffer out = new StringBuffer();
		Reader reader = new InputStreamReader(is);
		char[] b = new char[4096];
		for (int n; (n = reader.read(b)) != -1;) {
			out.append(b, 0, n);
		}
		return out.toString();
	}

	/**
	 * Buffers every byte and decodes once at the end, so multi-byte characters split across reads
	 * stay intact; an unsupported charCode makes the String constructor throw.
	 */
	public static String inputStream2String(InputStream is, String charCode) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return new String(baos.toByteArray(), charCode);
	}

	public static void writeToFileSystem(InputStream is, String filePath) throws IOException {
		File file = new File(filePath);
		writeToFileSystem(is, file);
	}

	/**
	 * Overwrites an existing file from its start, and creates a missing one together with its
	 * parents; is is read to its end but not closed.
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

	/**
	 * Creates missing parent directories first, so createNewFile does not fail for a nested path.
	 */
	private static void createNewFile(File f) throws IOException {
		if (f.exists()) {
			return;
		}
		File parent = f.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		f.createNewFile();
	}

	/**
	 * Deletes depth first, with the directory itself removed last because File.delete only removes
	 * empty directories; delete results are ignored, so a failure is silent.
	 */
	public static void deleteFile(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length <= 0)
				file.delete();
			else {
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					if (f.isDirectory()) {
						deleteFile(f);
					} else {
						f.delete();
					}
				}
				file.delete();
			}
		} else {
			file.delete();
		}
	}

	/**
	 * A field counts only if it is non-null, non-empty and not "-1", and a field is read only when
	 * the one before it was set; non-numeric text throws NumberFormatException.
	 */
	public static Calendar formatDate(String year, String month, String day) {
		Calendar time = Calendar.getInstance();
		time.clear();
		if (year != null && !year.equals("") && !year.equals("-1")) {
			time.set(Calendar.YEAR, Integer.parseInt(year));
			if (month != null && !month.equals("") && !month.equals("-1")) {
				// Calendar months start at zero, so the text "3" is stored as index 2.
				time.set(Calendar.MONTH, Integer.parseInt(month) - 1);
				if (day != null && !day.equals("") && !day.equals("-1")) {
					time.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
				}
			}
		}
		// clear() reset the calendar to the epoch, so without a usable year it still reads 1970
		// and the method returns null; an explicit year "1970" also returns null.
		if (time.get(Calendar.YEAR) == 1970)
			time = null;
		return time;
	}

	public static String formatDate(Date date, String format) {
		if (date != null && !date.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(date);
		} else
			return null;
	}

	/**
	 * Returns null for null or empty text and for text that does not match format; a mismatch also
	 * prints the stack trace.
	 */
	public static Date parseDate(String s, String format) {
		try {
			if (s == null || s.equals(""))
				return null;
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes to name plus ".xml" under a fixed drive root; IO errors are printed and swallowed.
	 */
	public static void outputXml(Element xml, String name) {
		try {
			XMLOutputter outputter = new XMLOutputter();
			FileOutputStream fos = new FileOutputStream("E://"+name+".xml");
			outputter.output(xml, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String formatElement(Element e) {
		XMLOutputter outputter = new XMLOutputter();
		return outputter.outputString(e);
	}

	/**
	 * Returns null both for a null file and on any read error.
	 */
	public static byte[] fileToBytes(File file) {
		if (file == null)
			return null;
		try {
			FileInputStream is = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int bytes = 0;
			while ((bytes = is.read(buff)) != -1) {
				baos.write(buff, 0, bytes);
			}
			byte[] data = baos.toByteArray();
			baos.close();
			is.close();
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Accepts only names ending in .xml, in any case, and compares last-modified time with
	 * compareTime: -1 keeps files strictly before it, 0 keeps files with the same year and day of
	 * year, and 1 keeps files strictly after it. Any other value rejects everything, as does a
	 * null compareTime, because Calendar.before and after return false for null.
	 */
	static class XMLFileFilter implements FileFilter {
		private Calendar compareTime = null;
		private int beforeOrAfter = 0;

		public XMLFileFilter(Calendar compareTime, int beforeOrAfter) {
			this.compareTime = compareTime;
			this.beforeOrAfter = beforeOrAfter;
		}

		public boolean accept(File file) {
			Date time = new Date(file.lastModified());
			Calendar fileTime = Calendar.getInstance();
			fileTime.setTime(time);
			String fileName = file.getName();
			if (fileName.toUpperCase().endsWith(".XML")) {
				if (beforeOrAfter == -1) {
					if (fileTime.before(compareTime))
						return true;
				} else if (beforeOrAfter == 0) {
					if (compareTime != null
							&& fileTime.get(Calendar.YEAR) == compareTime.get(Calendar.YEAR)
							&& fileTime.get(Calendar.DAY_OF_YEAR) == compareTime.get(Calendar.DAY_OF_YEAR))
						return true;
				} else if (beforeOrAfter == 1) {
					if (fileTime.after(compareTime))
						return true;
				}
			}
			return false;
		}
	}
	/**
	 * Selection sort in place on the array it returns. A null or unknown sortType becomes DATE and
	 * a null or unknown sortStyle becomes DESC, matched without case. For NAME every name must
	 * contain a dot, because the text after the last dot is cut off before comparing.
	 */
	public static File[] sortFiles(File[] files, String sortType, String sortStyle) throws Exception{
		if (sortType == null || (!sortType.toUpperCase().equals("NAME") && !sortType.toUpperCase().equals("DATE"))) {
			sortType = "DATE";
		}
		if (sortStyle == null || (!sortStyle.toUpperCase().equals("ASC") && !sortStyle.toUpperCase().equals("DESC"))) {
			sortStyle = "DESC";
		}
		for (int i = 0; i < files.length; i++) {
			// j starts at i + 1, so 0 is never a real candidate and can stand for no swap.
			int index = 0;
			File tempFile = null;
			if (sortType.toUpperCase().equals("NAME")) {
				String tempFileName = files[i].getName();
				tempFileName = tempFileName.substring(0, tempFileName.lastIndexOf("."));
				for (int j = i + 1; j < files.length; j++) {
					String fileName = files[j].getName();
					fileName = fileName.substring(0, fileName.lastIndexOf("."));
					if (sortStyle.toUpperCase().equals("DESC")) {
						// DESC keeps the greatest remaining name. With b.xml, a.xml, c.xml, at i =
						// 0 c beats b, index becomes 2, and the array becomes c, a, b.
						if (tempFileName.compareTo(fileName) < 0) {
							index = j;
							tempFileName = fileName;
						}
					} else {
						if (tempFileName.compareTo(fileName) > 0) {
							index = j;
							tempFileName = fileName;
						}
					}
				}
			} else {
				Date tempFileDate = new Date(files[i].lastModified());
				for (int j = i + 1; j < files.length; j++) {
					Date fileDate = new Date(files[j].lastModified());
					if (sortStyle.toUpperCase().equals("DESC")) {
						if (tempFileDate.before(fileDate)) {
							index = j;
							tempFileDate = fileDate;
						}
					} else {
						if (tempFileDate.after(fileDate)) {
							index = j;
							tempFileDate = fileDate;
						}
					}
				}
			}
			if (index != 0) {
				tempFile = files[i];
				files[i] = files[index];
				files[index] = tempFile;
			}
		}	
	return files;
	}

	/**
	 * Returns null, never an empty array, when the path is null or empty, is not a directory,
	 * cannot be listed, or no file passes the filter.
	 */
	public static File[] listFiles(String filePath, Calendar date, int status) {
		if (filePath == null || filePath.equals(""))
			return null;
		File directory = new File(filePath);
		if (directory.isDirectory()) {
			File[] files = directory.listFiles(new ToolUtil.XMLFileFilter(date, status));
			if (files == null || files.length <= 0)
				return null;
			else
				return files;	
		} else
			return null;

	}

	/**
	 * Creates the target's parent directories, then returns renameTo's result; it also returns
	 * false when source is missing.
	 */
	public static boolean fileMoveTo(File source, File done) {
		if (!source.exists())
			return false;
		File parent = done.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return source.renameTo(done);
	}

	/**
	 * The caller must read and close the returned stream. A null map value is sent as the text
	 * "null" because it goes through String.valueOf.
	 */
	public static InputStream httpURLConnection(String serverUrl, Map<String, String> parameterMap) throws Exception {
		StringBuffer stringBuffer = new StringBuffer();
		Iterator<String> it = parameterMap.keySet().iterator();
		while (it.hasNext()) {
			String param = it.next();
			// Keys and values are UTF-8 URL-encoded in the map's iteration order; {a=1, b="x y"}
			// gives "a=1&b=x+y&", and the trailing & is then dropped.
			stringBuffer.append(URLEncoder.encode(param, "UTF-8") + "=")
					.append(URLEncoder.encode(String.valueOf(parameterMap.get(param)), "UTF-8")).append("&");
		}
		String parameterString = stringBuffer.length() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1) : "";
		URL url = new URL(serverUrl);
		HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
		httpUrl.setAllowUserInteraction(true);
		httpUrl.setRequestMethod("POST");
		httpUrl.setUseCaches(false);
		httpUrl.setDoOutput(true);
		httpUrl.setDoInput(true);
		httpUrl.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The body must be written before getInputStream, which completes the request and reads
		// the response.
		PrintWriter urlWriter = new PrintWriter(httpUrl.getOutputStream());
		urlWriter.write(parameterString);
		urlWriter.flush();
		urlWriter.close();
		return httpUrl.getInputStream();
	}

	/**
	 * Moves one fixed path to another and prints whether the rename succeeded.
	 */
	public static void main(String[] args) throws Exception {
		File f = new File("F:/source");
		File file = new File("F:/xml/source");
		System.out.println(ToolUtil.fileMoveTo(file, f));
	}
}
