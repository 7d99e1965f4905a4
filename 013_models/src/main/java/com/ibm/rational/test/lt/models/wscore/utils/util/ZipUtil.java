package com.ibm.rational.test.lt.models.wscore.utils.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@SuppressWarnings({"restriction", "nls"})
public class ZipUtil {
	private static final String WSDL_EXTENSION = "wsdl";
	private static final String XSD_EXTENSION = "xsd";
	private static final String XML_EXTENSION = "xml";

	public static final ZipOutputStream createZipOutputStream(String fileName) throws FileNotFoundException {
		return new ZipOutputStream(new FileOutputStream(fileName));
	}

	public static final IZipUtilFilter WSDLFILTER = new IZipUtilFilter() {
		public boolean satisfies(Object o) {
			if (o instanceof File) {
				File file = (File) o;
				// These are bare suffix checks with no dot, so a name like "notxml" also matches.
				if (!file.getName().endsWith(WSDL_EXTENSION) &&
					!file.getName().endsWith(XSD_EXTENSION) &&
					!file.getName().endsWith(XML_EXTENSION)) {
					return false;
				}
				return true;
			}

			return false;
		}
	};

	public static final IZipUtilEntryNameLookup SHORTNAMELOOKUP = new IZipUtilEntryNameLookup() {
		public String getEntryName(File f) {
			return f.getName();
		}
	};

	public interface IZipUtilEntryNameLookup {
		public String getEntryName(File f);
	}

	public interface IZipUtilFilter {
		/**
		 * @return true iff the filter is satisfied
		 */
		public boolean satisfies(Object o);
	}

	public static void zip(ZipOutputStream zos, File file, IZipUtilEntryNameLookup lookup, IZipUtilFilter filter)
			throws IOException {

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error, and such a directory is skipped.
			for (int i = 0; files != null && i < files.length; i++) {
				zip(zos, files[i], lookup, filter);
			}
		} else if (filter.satisfies(file)) {
			byte[] bytes = loadBytes(file);
			// Entry names come only from the lookup. With SHORTNAMELOOKUP, two files of the same
			// name in different subdirectories give a duplicate entry, and putNextEntry throws a
			// ZipException.
			ZipEntry zen = new ZipEntry(lookup.getEntryName(file));
			zos.putNextEntry(zen);
			zos.write(bytes, 0, bytes.length);
			zos.closeEntry();
		}
	}

	public static void unzip(File fZip, File fBase, IZipUtilFilter entryFilter) throws ZipException, IOException {
		ZipFile zip = new ZipFile(fZip);

		try {
			// The trailing separator keeps a sibling directory such as "base2" from passing the
			// prefix check for "base".
			String basePath = fBase.getCanonicalPath() + File.separator;

			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();

				FileOutputStream fos = null;

				// This filter receives a ZipEntry, whereas zip passes it a File.
				if (entryFilter.satisfies(entry)) {
					try {
						File file = new File(fBase, entry.getName());
						// refuse entries that would be extracted outside the base directory
						if (!file.getCanonicalPath().startsWith(basePath)) {
							throw new IOException("Zip entry outside of target directory: " + entry.getName());
						}
						if (entry.isDirectory()) {
							file.mkdirs();
							continue;
						}
						// Parent directories must exist before the FileOutputStream can open the
						// file.
						file.getParentFile().mkdirs();
						fos = new FileOutputStream(file);
						copyBytes(zip.getInputStream(entry), fos);
					} finally {
						if (fos != null)
							fos.close();
					}
				}
			}
		} finally {
			// This runs even when an entry fails, so the archive is never left open.
			zip.close();
		}
	}

	/**
	 * Loads the entire contents of InputStream into an byte array which is returned. Closes the
	 * InputStream when complete. Use only with an InputStream associated with sizeable binary data
	 * (e.g., a ZipFile Entry) where storing the entire data in memory is acceptable.
	 */
	public static byte[] loadBytes(InputStream in) throws IOException {
		// The caller's stream is closed here, unlike getBytes, which leaves it open.
		InputStream fis = null;
		ByteArrayOutputStream baos = null;

		try {
			fis = in;
			baos = new ByteArrayOutputStream();
			copyBytes(fis, baos);
			return baos.toByteArray();
		} finally {
			if (fis != null) {
				fis.close();
			}
			baos.close();
		}
	}

	/**
	 * The stream's whole contents; the stream is closed when close is set, else left open.
	 */
	public static byte[] convertStreamToBytes(InputStream stream, boolean close) throws IOException {
		return close ? loadBytes(stream) : getBytes(stream);
	}

	/** The number of bytes left in the stream, which is read to its end and left open. */
	public static int countBytes(InputStream stream) throws IOException {
		byte[] buffer = new byte[8192];
		int count = 0;
		for (int read; (read = stream.read(buffer)) != -1;) {
			count += read;
		}
		return count;
	}

	public static byte[] getBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			copyBytes(stream, baos);
			return baos.toByteArray();
		} finally {
			baos.close();
		}
	}

	/**
	 * Loads the entire contents of the file into an byte array which is returned
	 *
	 * @param file - The file to be read
	 * @return - The byte array contents of the file
	 */
	public static byte[] loadBytes(File file) throws IOException {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;

		try {
			fis = new FileInputStream(file);
			baos = new ByteArrayOutputStream();
			copyBytes(fis, baos);
			return baos.toByteArray();
		} finally {
			if (fis != null) {
				fis.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
	}

	public static void copyBytes(InputStream is, OutputStream os) throws IOException {
		byte[] temp = new byte[1024];
		int bytesRead = is.read(temp);

		// read returns -1 at end of stream, which ends the copy. The output stream is neither
		// flushed nor closed.
		while (bytesRead > 0) {
			os.write(temp, 0, bytesRead);
			bytesRead = is.read(temp);
		}
	}
}
