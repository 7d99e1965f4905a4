/*
 * Extracts files from an APK zip into a destination directory and copies directory trees,
 * recording each copied file as an ExtraFile with zip-style metadata. getExtraFiles goes through
 * the zip entries and skips directories, files already present in dest, resources.arsc, signature
 * files directly in META-INF and res/ entries. It copies each remaining entry through copyContent
 * and records the entry's name, method, extra bytes, comment, time, sizes and CRC. copyDir
 * recurses through copy and records each copied file with a dest-relative name, DEFLATED method
 * and modification time. Each method logs the first failure and returns false.
 */
package com.ibm.rational.test.mobile.android.buildchain.tools.build;

import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ExtraFile {

	private String name;
	private int method;
	private byte[] extra;
	private String comment;
	private long time;
	private long size;
	private long compressedSize;
	private long crc;

	private ExtraFile() {
	}

	public ExtraFile(File root, File file) {
		// The name is the path relative to root, so file must lie below root: root "/a/b" (length
		// 4) and file "/a/b/c/d.txt" give "c/d.txt", the +1 skipping the separator.
		name = file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1);
		if (File.separatorChar != '/') {
			// Zip entry names use '/', so platform separators such as backslashes are replaced.
			name = name.replace(File.separatorChar, '/');
		}
		// Only method and time are set here, so size, compressedSize and crc stay 0 and extra and
		// comment stay null.
		method = ZipEntry.DEFLATED;
		time = file.lastModified();
	}

	public String getName() {
		return name;
	}

	public int getMethod() {
		return method;
	}

	public byte[] getExtra() {
		return extra;
	}

	public String getComment() {
		return comment;
	}

	public long getTime() {
		return time;
	}

	public long getSize() {
		return size;
	}

	public long getCompressedSize() {
		return compressedSize;
	}

	public long getCrc() {
		return crc;
	}

	/**
	 * Reads in 8 KB chunks until read returns 0 or less, and closes both streams in every case, so
	 * callers must not use them afterwards; returns false only when a read or write throws, and
	 * close failures are only logged.
	 */
	private static boolean copyContent(InputStream in, OutputStream out) {
		byte[] buffer = new byte[1024 * 8];

		try {
			int cnt;
			while ((cnt = in.read(buffer)) > 0) {
				out.write(buffer, 0, cnt);
			}

		} catch (IOException e) {
			AndroidBuildChain.log(e);
			return false;

		} finally {
			try {
				in.close();
			} catch (IOException e) {
				AndroidBuildChain.log(e);
			}
			try {
				out.close();
			} catch (IOException e) {
				AndroidBuildChain.log(e);
			}
		}

		return true;
	}

	/**
	 * relativePath is null on the first call, and new File(null, name) yields just the child's
	 * name, so the top directory itself never appears in output paths.
	 */
	private static boolean copy(File file, File relativePath, File dest, List<ExtraFile> extraFiles) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				// files below the assets folder are copied but not recorded as extra files
				if (!copy(child, new File(relativePath, child.getName()), dest, file.getName().equals("assets") ? null : extraFiles))
					return false;
			}
			return true;
		}

		File outFile = new File(dest, relativePath.getPath());
		if (!outFile.getParentFile().exists()) {
			outFile.getParentFile().mkdirs();
		}

		try {
			FileInputStream in = new FileInputStream(file);
			FileOutputStream out;
			try {
				// If the output cannot be opened, the input is closed before rethrowing so the
				// outer catch only has to log.
				out = new FileOutputStream(outFile);
			} catch (FileNotFoundException e) {
				try {
					in.close();
				} catch (IOException e2) {
					AndroidBuildChain.log(e2);
				}
				throw e;
			}
			if (!copyContent(in, out)) {
				return false;
			}

		} catch (FileNotFoundException e) {
			AndroidBuildChain.log(e);
			return false;
		}

		// A null list marks files below assets; the others are recorded with dest as root, so
		// their names are relative to dest.
		if (extraFiles != null)
			extraFiles.add(new ExtraFile(dest, outFile));
		return true;
	}

	public static boolean getExtraFiles(File apk, File dest, List<ExtraFile> extraFiles, Map<String, String> properties) {
		ZipFile zip = null;

		try {
			zip = new ZipFile(apk);

			for (Enumeration<? extends ZipEntry> zipEntries = zip.entries(); zipEntries.hasMoreElements();) {
				ZipEntry entry = zipEntries.nextElement();
				if (entry.isDirectory())
					continue;

				String name = entry.getName();
				// The manifest's time becomes creation_date in seconds, e.g. 1700000000123 ms
				// gives "1700000000".
				if (name.equals("AndroidManifest.xml"))
					properties.put("creation_date", Long.toString(entry.getTime() / 1000L));

				File file = new File(dest, name);
				// Canonical paths resolve "..", so an entry like "../x" is rejected and the method
				// logs the ZipException and returns false.
				if (!isInside(dest, file))
					throw new ZipException("Entry is outside of the target directory: " + name);
				String lowerCaseName = name.toLowerCase(Locale.ENGLISH);
				// A last slash at index 8 means the file sits directly in "META-INF" (8
				// characters): "META-INF/CERT.RSA" is skipped, "META-INF/sub/X.RSA" is not.
				int slash = name.lastIndexOf('/');

				// skip existing files, resources.arsc, signature files directly in META-INF and res/ entries
				if (!file.exists() && !name.equals("resources.arsc") && !(lowerCaseName.startsWith("meta-inf/") && lowerCaseName.endsWith(".rsa") && slash == 8)
						&& !(lowerCaseName.startsWith("meta-inf/") && lowerCaseName.endsWith(".dsa") && slash == 8)
						&& !(lowerCaseName.startsWith("meta-inf/") && lowerCaseName.endsWith(".sf") && slash == 8) && !name.startsWith("res/")) {

					// create extra file object
					ExtraFile extra = new ExtraFile();
					extra.name = name;
					// ZipEntry reports -1 for sizes or CRC it does not know, and these values are
					// stored unchanged.
					extra.method = entry.getMethod();
					extra.extra = entry.getExtra();
					extra.comment = entry.getComment();
					extra.time = entry.getTime();
					extra.size = entry.getSize();
					extra.compressedSize = entry.getCompressedSize();
					extra.crc = entry.getCrc();

					// copy content of extra file
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}

					// an entry stream left open here is closed with the zip in the finally block
					InputStream in = zip.getInputStream(entry);
					FileOutputStream out = new FileOutputStream(file);
					if (!copyContent(in, out)) {
						return false;
					}

					// The entry is recorded only after its content was copied successfully.
					extraFiles.add(extra);
				}
			}

		} catch (ZipException e) {
			AndroidBuildChain.log(e);
			return false;

		} catch (IOException e) {
			AndroidBuildChain.log(e);
			return false;

		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					AndroidBuildChain.log(e);
				}
			}
		}

		return true;
	}

	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base += File.separator;
		// The trailing separator keeps a sibling such as "/out2/x" from matching a base of "/out".
		return file.getCanonicalPath().startsWith(base);
	}

	public static boolean copyDir(File dir, File dest, List<ExtraFile> extraFiles) {
		return copy(dir, null, dest, extraFiles);
	}

}
