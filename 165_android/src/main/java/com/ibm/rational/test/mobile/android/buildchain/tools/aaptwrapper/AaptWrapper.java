/*
 * Runs aapt's "dump badging" on an APK and copies its package name, application label and icon
 * path into the caller's map. The tool's output is collected into a string, then scanned line by
 * line; only values actually found are put into the map, under "package_name", "nlname" and
 * "icon".
 */
package com.ibm.rational.test.mobile.android.buildchain.tools.aaptwrapper;

import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;
import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;
import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChainConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AaptWrapper {

	public static boolean dumpBadging(File file, Map<String, String> map) {
		List<String> commandArgs = new ArrayList<String>();
		// The aapt executable is looked up in the configured Android build-tools directory.
		commandArgs.add(AndroidBuildChainConfiguration.getInstance().getAndroidBuildTools() + "/aapt"); //$NON-NLS-1$
		commandArgs.add("dump"); //$NON-NLS-1$
		commandArgs.add("badging"); //$NON-NLS-1$
		commandArgs.add(file.getAbsolutePath());

		String packageName = null;
		String applicationlabel = null;
		String iconPath = null;

		try {
			StringBuilder dest = new StringBuilder();
			ProcessExec.exec(commandArgs.toArray(new String[commandArgs.size()]), dest);

			BufferedReader reader = new BufferedReader(new StringReader(dest.toString()));
			String line;

			while ((line = reader.readLine()) != null) {
				if (line.startsWith("package:")) { //$NON-NLS-1$
					int firstIndex = line.indexOf("'");
					// The package line carries several quoted attributes, so the second quote is
					// searched after the first: "package: name='com.x' versionCode='1'" gives
					// com.x.
					int secondIndex = line.indexOf("'", firstIndex + 1);
					if (firstIndex >= 0 && secondIndex > firstIndex) {
						packageName = line.substring(firstIndex + 1, secondIndex);
					}
				} else if (line.startsWith("application-label:")) { //$NON-NLS-1$
					int firstIndex = line.indexOf("'");
					// The last quote is used so a label containing apostrophes stays whole: 'Bob's
					// App' gives Bob's App.
					int secondIndex = line.lastIndexOf("'");
					if (firstIndex >= 0 && secondIndex > firstIndex) {
						applicationlabel = line.substring(firstIndex + 1, secondIndex);
					}
				} else if (line.startsWith("application-icon-")) { //$NON-NLS-1$
					int firstIndex = line.indexOf("'");
					int secondIndex = line.lastIndexOf("'");
					if (firstIndex >= 0 && secondIndex > firstIndex) {
						iconPath = line.substring(firstIndex + 1, secondIndex);
					}
				}
			}
		} catch (ProcessExec.ProcessException e) {
			AndroidBuildChain.log(e);
			// On failure the map is left untouched.
			return false;
		} catch (IOException e) {
			AndroidBuildChain.log(e);
			return false;
		}

		if (packageName != null) {
			map.put("package_name", packageName); //$NON-NLS-1$
		}

		if (applicationlabel != null) {
			map.put("nlname", applicationlabel); //$NON-NLS-1$
		}

		if (iconPath != null) {
			map.put("icon", iconPath); //$NON-NLS-1$
		}

		return true;
	}
}
