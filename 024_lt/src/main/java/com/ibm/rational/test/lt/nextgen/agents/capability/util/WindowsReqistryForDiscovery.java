package com.ibm.rational.test.lt.nextgen.agents.capability.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads values of the Windows registry through "reg query"; elsewhere there is no registry and
 * every value reads as absent.
 */
public class WindowsReqistryForDiscovery {

	/**
	 * @param key e.g. "HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\App Paths\\chrome.exe"
	 * @param valueName the value's name
	 * @return the value's data, or null when the key or value is absent
	 */
	public static String readRegistry(String key, String valueName) {
		if (!System.getProperty("os.name").toLowerCase().contains("windows")) {
			return null;
		}
		try {
			Process process = new ProcessBuilder("reg", "query", key, "/v", valueName).redirectErrorStream(true).start();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				// a value line reads "    <name>    REG_SZ    <data>"
				for (String line; (line = br.readLine()) != null;) {
					String[] parts = line.trim().split("\\s{2,}|\\t", 3);
					if (parts.length == 3 && parts[0].equalsIgnoreCase(valueName) && parts[1].startsWith("REG_")) {
						return parts[2];
					}
				}
			} finally {
				process.waitFor();
			}
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}
}
