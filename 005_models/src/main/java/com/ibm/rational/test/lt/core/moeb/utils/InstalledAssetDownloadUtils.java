package com.ibm.rational.test.lt.core.moeb.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/** The assets that the installed plug-ins ship (scripts, grammars), as local files. */
public class InstalledAssetDownloadUtils {

	/** The file of the asset at that path of the plug-in; FileNotFoundException when the plug-in or the asset is missing. */
	public static File getInstalledAssetFile(String bundleId, String path) throws IOException {
		Bundle bundle = Platform.getBundle(bundleId);
		URL entry = bundle == null ? null : bundle.getEntry(path);
		if (entry == null)
			throw new FileNotFoundException(bundleId + path);
		return new File(FileLocator.toFileURL(entry).getPath());
	}
}
