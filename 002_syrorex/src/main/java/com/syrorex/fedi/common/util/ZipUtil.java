/*
 * Writes files or whole directory trees into a zip archive, by default beside the source as its
 * path plus ".zip". When the target archive already exists it is renamed to "_temp" in the same
 * folder, the new entries are written first, then restoreZip copies the old entries back and
 * deletes the temp file, so repeated calls add to one archive. The output stream lives in the zos
 * field, set by each zip call and closed in its finally block, so one instance should run one zip
 * at a time.
 */
package com.syrorex.fedi.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * 一個壓縮檔案的工具類
 * 
 */
public class ZipUtil {
	
	private static final Logger LOG = Logger.getLogger(ZipUtil.class);

	private ZipOutputStream zos;

	public void zip(String fileName) {
		this.zip(fileName, null);
	}

	/**
	 * A missing source is only logged and nothing is written; I/O errors are printed rather than
	 * thrown.
	 */
	public void zip(String fileName, String destName) {
		File file = new File(fileName);
		if (!file.exists()) {
			LOG.info(fileName + " not exist!");
			return;
		}
		try {
			File temp = null;
			if (!StringUtil.isBlank(destName)) {
				File destFile = new File(destName);
				if (new File(destName).exists()) {
					// keep the existing archive aside so its entries can be copied back
					temp = new File(destFile.getParent(), "_temp");
					destFile.renameTo(temp);
				} else if (destFile.getParentFile() != null) {
					destFile.getParentFile().mkdirs();
				}
			}

			zos = new ZipOutputStream(new FileOutputStream(StringUtil.isBlank(destName) ? (file + ".zip") : destName));
			recurseFiles(file, null);
			restoreZip(temp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			this.close();
		}
	}

	public void zip(String[] fileNames) {
		for (int i = 0; i < fileNames.length; i++) {
			this.zip(fileNames[i], null);
		}
	}

	/**
	 * Each name goes to the same archive: from the second file on, destName already exists, so
	 * earlier entries are carried over through restoreZip.
	 */
	public void zip(String[] fileNames, String destName) {
		for (int i = 0; i < fileNames.length; i++) {
			this.zip(fileNames[i], destName);
		}
	}

	private void restoreZip(File tempfile) throws IOException, FileNotFoundException {
		if (tempfile == null) return;
		
		ZipFile temp = new ZipFile(tempfile);
		Enumeration entrys = temp.entries();
		while (entrys.hasMoreElements()) {
			// An old entry whose name was just written again makes putNextEntry throw
			// ZipException; that entry is skipped, so the newer file wins.
			try {
				ZipEntry zipentry = (ZipEntry) entrys.nextElement();
				zos.putNextEntry(zipentry);

				InputStream in = temp.getInputStream(zipentry);
				byte buf[] = new byte[1024];
				int len;
				while ((len = in.read(buf)) >= 0) {
					zos.write(buf, 0, len);
				}
				in.close();
				zos.closeEntry();
			} catch (ZipException e) {
			}
		}
		temp.close();
		tempfile.delete();
	}

	private void recurseFiles(File file, String parent) throws IOException, FileNotFoundException {
		ZipEntry zipEntry = null;
		// Directory entries end in "/" and their children take that name as prefix; zipping
		// "e:/test" holding a.txt gives entries "test/" and "test/a.txt".
		zipEntry = new ZipEntry((parent == null ? "" : parent) + file.getName() + (file.isDirectory() ? "/" : ""));
		zos.putNextEntry(zipEntry);

		if (file.isDirectory()) {
			String[] fileNames = file.list();
			if (fileNames != null) {
				for (int i = 0; i < fileNames.length; i++) {
					recurseFiles(new File(file, fileNames[i]), zipEntry.getName());
				}
			}
		} else {
			byte buf[] = new byte[1024];
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
			int len;
			while ((len = in.read(buf)) >= 0) {
				zos.write(buf, 0, len);
			}
			in.close();
		}
		zos.closeEntry();
	}

	public void close() {
		if (zos != null) {
			try {
				zos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		ZipUtil zip = new ZipUtil();
		zip.zip("e:/test");
		zip.zip("e:/test.pdf", "e:/test.zip");
	}

}
