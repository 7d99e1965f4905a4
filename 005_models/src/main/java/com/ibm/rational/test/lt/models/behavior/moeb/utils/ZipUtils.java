package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Files of the applications' builds. */
public final class ZipUtils {

	private ZipUtils() {
	}

	/** Copies a file over the destination; false when it can't. */
	public static boolean copyFile(File from, File to) {
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
