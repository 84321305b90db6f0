/*
 * Writes the listed files into one zip archive at zipPath, naming each entry by the text after the
 * last '/' in its path. Exceptions are printed, not thrown.
 */
package com.admarvel.android.ads.internal.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipArchiver {
	private String[] paths;
	private String zipPath;


	/* Constructor takes paths to the files to be zipped and the path to the output file */

	public ZipArchiver(String[] paths, String zipPath) {
		this.paths = paths;
		this.zipPath=zipPath;
	}

	public void zipFiles() {
		// Each file is copied in chunks of up to 2048 bytes.
		int BUFFER=2048;
		ZipOutputStream out = null;
		try {
			FileOutputStream dest = new FileOutputStream(zipPath);
			out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];

			for(int i=0; i<paths.length; i++) {
				FileInputStream fis = new FileInputStream(paths[i]);
				BufferedInputStream origin = new BufferedInputStream(fis, BUFFER);
				try {
					// For /data/logs/a.txt the entry is named a.txt. Two paths ending in the same
					// name make putNextEntry throw, which ends the loop.
					ZipEntry entry = new ZipEntry(paths[i].substring(paths[i].lastIndexOf("/")+1));
					out.putNextEntry(entry);
					int count;
					while((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				} finally {
					origin.close();
				}
			}
			out.close();

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the archive when an exception skipped the close inside the try.
			if (out != null) {
				try {
					out.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
