/*
 * Copies one file's bytes to another file. copyFile(File, File, boolean) first checks that the
 * source exists and is readable, and that an existing destination may be replaced and is writable.
 * It then opens both streams and passes them to copyStream, which moves the data in 256-byte
 * chunks. The String overload only wraps both paths in File objects.
 */
package com.ibm.rational.update.ini;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

public class CopyUtils {

	/**
	 * Copy a file to another file
	 * 
	 * @param src
	 * @param dest
	 * @param overwrite
	 */
	public static boolean copyFile(String src, String dest, boolean overwrite) {

		boolean rc = false;
		File srcFile = new File(src);
		File destFile = new File(dest);

		return copyFile(srcFile,destFile, overwrite);

	}

	public static boolean copyFile(File srcFile, File destFile,
			boolean overwrite) {

		boolean rc = false;

		// A missing source throws, while an existing destination with overwrite false returns
		// false without copying.
		if (!srcFile.exists()) {
			Object[] args = { srcFile.getPath() };
			throw new IllegalArgumentException(MessageFormat.format(
					"copyFile: Missing source file [{0}].", args));
		}

		if (destFile.exists() && !overwrite) {
			return false;
		}

		if (!srcFile.canRead()) {
			Object[] args = { srcFile.getPath() };
			throw new IllegalArgumentException(MessageFormat.format(
					"copyFile: source file [{0}]is not readable.", args));
		}

		if (destFile.exists() && !destFile.canWrite()) {
			Object[] args = { destFile.getPath() };
			throw new IllegalArgumentException(MessageFormat.format(
					"copyFile: source file [{0}] is not writeable.", args));

		}

		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);
			copyStream(in, out);
			// Set only after copyStream finishes; an IOException is printed and false is returned.
			rc = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}

		return rc;
	}

	public static void copyStream(FileInputStream in, FileOutputStream out) throws IOException {


			synchronized (in) {
				synchronized (out) {
					byte[] b = new byte[256];
					int br;

					// read returns -1 at end of stream. Writing br bytes handles a short last
					// chunk: a 600-byte file goes out as 256, 256 and 88.
					while ((br = in.read(b)) != -1) {
						out.write(b, 0, br);
					}
				}
			}





		// copyStream closes both streams itself, so callers cannot use them after it returns.
		in.close();
		out.close();
	}
}
