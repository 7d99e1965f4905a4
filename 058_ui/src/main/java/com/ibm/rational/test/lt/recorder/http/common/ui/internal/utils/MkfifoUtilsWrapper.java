/*
 * Loads the MkfifoUtils native library from the bundle's BrowserPlugins folder once, during class
 * initialization, and exposes its mkfifo call.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class MkfifoUtilsWrapper {
	static {
		try {
			Bundle bundle = Platform.getBundle("com.ibm.rational.test.lt.recorder.http.common.ui"); //$NON-NLS-1$
			URL fileURL = bundle.getEntry("/BrowserPlugins"); //$NON-NLS-1$
			
			// toFileURL gives a file-system location, extracting the entry if needed, which
			// System.load requires as an absolute path.
			String finalPath = FileLocator.toFileURL(fileURL).getPath();
			// mapLibraryName adds the platform prefix and suffix, e.g. libMkfifoUtils.so on Linux.
			System.load(finalPath+"/"+System.mapLibraryName("MkfifoUtils")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    private final static native int nativeMkfifo(String namedPipe);
    
	public static int mkfifo(String namedPipe) {
		return nativeMkfifo(namedPipe);
	}
}
