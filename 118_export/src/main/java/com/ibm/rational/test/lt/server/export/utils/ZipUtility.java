package com.ibm.rational.test.lt.server.export.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility Class to Zip the generated RTF report folder and related components.
 */
public class ZipUtility {

	public String getZippedFile(String directory, String zipFileName,
			boolean cleanupFlag) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
				zipFileName));
		File dirToCompress = new File(directory);
		try {
			URI base = dirToCompress.toURI();
			compressDirectory(base, directory, out, cleanupFlag);
		} finally {
			out.close();
		}

		if (cleanupFlag) {
			dirToCompress.delete();
		}
		return zipFileName;
	}

	private void compressDirectory(URI base,String directory,ZipOutputStream out, boolean cleanupFlag) throws IOException {
		// Create a new File object based on the directory to compress
		File fileToCompress = new File(directory);

		String[] contents = fileToCompress.list();

		byte[] buf = new byte[1024];
		int len;
		for (int i = 0; i < contents.length; i++) {

			// Create a new File object for each file in the directory
			File file = new File(directory, contents[i]);

			String name = base.relativize(file.toURI()).getPath();
			if (!file.isDirectory()) {
				
				// Create a new FileInputStream to read the file
				FileInputStream in = new FileInputStream(file);

				// Add ZIP entry to output stream.
				out.putNextEntry(new ZipEntry(name));
				// Transfer bytes from the file to the ZIP file
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();

				// Complete the entry
				out.closeEntry();
				in.close();
				if (cleanupFlag) {
					file.delete();
				}
			} else {

				out.putNextEntry(new ZipEntry(name));
				compressDirectory(base, file.getPath(), out, cleanupFlag);
				if (cleanupFlag) {
					file.delete();
				}
			}

		}
	}

}
