package com.ibm.rational.test.lt.provider.util;

import java.io.IOException;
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
}
