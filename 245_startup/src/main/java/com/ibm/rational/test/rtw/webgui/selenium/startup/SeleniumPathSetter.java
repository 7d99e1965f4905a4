/*
 * At workbench startup, finds a Selenium directory and walks it recursively, recording each file's
 * path in a static map keyed by its name up to the last hyphen. The map is then copied into JVM
 * system properties, so discovery must finish before publishing.
 */
package com.ibm.rational.test.rtw.webgui.selenium.startup;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.osgi.framework.Bundle;

public class SeleniumPathSetter implements IStartup {

	private static final String ENV_PROPERTY = "SELENIUM_HOME";
	private static HashMap<String,String> nameToPathMap = new HashMap<String,String>();

	@Override
	public void earlyStartup() {
		// A set variable wins even when empty; an empty value skips setup rather than falling back
		// to the bundle folder.
		String seleniumPath = System.getenv(ENV_PROPERTY);
		if (seleniumPath == null)
			seleniumPath = getInstalledSeleniumPath();
		if (seleniumPath != null && !seleniumPath.isEmpty()) {
			discoverSelLib(seleniumPath);
			setSeleniumLib();
		}
	}

	private String getInstalledSeleniumPath() {
		Bundle bundle = Platform.getBundle("com.ibm.rational.test.rtw.webgui.selenium");
		URL url = FileLocator.find(bundle, new Path("selenium"), null);
		try {
			// Resolves the bundle entry to a local file URL; on IOException the method returns
			// null.
			url = FileLocator.toFileURL(url);
			return url.getFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void discoverSelLib(String path) {
		File selDir = new File(path);
		if (selDir == null || !selDir.exists())
			return;
		// The filter is only used to walk the tree: it records each file under
		// its name up to the last '-' and never accepts anything.
		selDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				if (file.isFile()) {
					String name = file.getName();
					int lIndex = name.lastIndexOf("-");
					// Names with no '-' or starting with '-' are skipped; "selenium-java-3.1.jar"
					// yields key "selenium-java".
					if (lIndex < 1)
						return false;
					name = name.substring(0, lIndex);
					// A repeated key keeps whichever matching file is visited last.
					nameToPathMap.put(name, file.getPath());
				} else if (file.isDirectory()) {
					discoverSelLib(file.getPath());
				}
				return false;
			}
		});
	}

	private void setSeleniumLib() {
		Set<String> propKey = nameToPathMap.keySet();
		for (String key : propKey) {
			System.setProperty(key, nameToPathMap.get(key));
		}
	}
}
