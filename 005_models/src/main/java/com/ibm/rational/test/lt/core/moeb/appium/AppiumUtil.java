package com.ibm.rational.test.lt.core.moeb.appium;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The local Appium server's port, as the file .appium/port of the user's home holds it (written
 * where the server is started), which the recording wizards and the mobile playback read.
 */
public class AppiumUtil {

	/** The port in the file, trimmed; "" when there is no such file or it can't be read. */
	public static String readPortFromFile() {
		Path file = Paths.get(System.getProperty("user.home"), ".appium", "port"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			return Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim() : ""; //$NON-NLS-1$
		} catch (IOException e) {
			return ""; //$NON-NLS-1$
		}
	}
}
