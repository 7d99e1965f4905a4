package com.ibm.rational.test.lt.provider.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * File copies of the providers and the recorders (browser preference backups, certificate exports).
 */
public class FileCopyUtils {

	/**
	 * Copies a file over another, which is replaced when it exists.
	 * @throws IOException when the source can't be read or the destination written
	 */
	public static void copyFile(String from, String to) throws IOException {
		Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Copies a file over another, as {@link #copyFile(String, String)}. */
	public static void copyFile(File from, File to) throws IOException {
		copyFile(from.getPath(), to.getPath());
	}

	/** Copies the rest of a stream into another; neither is closed. */
	public static void fastCopy(InputStream from, OutputStream to) throws IOException {
		from.transferTo(to);
	}
}
