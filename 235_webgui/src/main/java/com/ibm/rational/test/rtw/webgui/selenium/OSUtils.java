package com.ibm.rational.test.rtw.webgui.selenium;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.openqa.selenium.Platform;

/**
 * The system that the browsers and their drivers run on, and its processes.
 */
public class OSUtils {

	/** WINDOWS, MAC or UNIX: the family of the current platform. */
	public static final Platform CURRENT_PLATFORM = Platform.getCurrent().family() != null
			? Platform.getCurrent().family() : Platform.getCurrent();

	private OSUtils() {
	}

	/** Whether the system property names a driver file that exists, so that it is kept. */
	public static boolean checkPathAlreadySet(String key) {
		String path = System.getProperty(key);
		return path != null && new File(path).isFile();
	}

	public static boolean is64bitOS() {
		if (CURRENT_PLATFORM == Platform.WINDOWS) {
			return System.getenv("ProgramFiles(x86)") != null; //$NON-NLS-1$
		}
		String arch = System.getProperty("os.arch"); //$NON-NLS-1$
		return arch.contains("64"); //$NON-NLS-1$
	}

	public static boolean is32BitJdk() {
		return "32".equals(System.getProperty("sun.arch.data.model")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Ends every process of that name; true when the system's command succeeded. */
	public static boolean killAllProcesses(String processName) {
		return com.ibm.rational.test.lt.ui.moeb.internal.utils.OSUtils.killAllProcesses(processName);
	}

	public static boolean killSafariDrivers() {
		return CURRENT_PLATFORM == Platform.MAC && killAllProcesses("safaridriver"); //$NON-NLS-1$
	}

	/** Quits the Safari that the driver started, which shows it is automated (macOS only). */
	public static boolean closeAutomatedSafariBrowsers() {
		return CURRENT_PLATFORM == Platform.MAC && run("osascript", "-e", "tell application \"Safari\" to quit") != null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The Mac's hardware name (such as "arm64"), or null elsewhere. */
	public static String readMacMachineHardwareName() {
		return CURRENT_PLATFORM == Platform.MAC ? run("uname", "-m") : null; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The first line that the command prints, or null when it fails. */
	private static String run(String... command) {
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line = r.readLine();
				return p.waitFor() == 0 && line != null ? line.trim() : null;
			}
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}
}
