package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Locates the browser add-on files (Firefox extension, Internet Explorer toolbar) shipped in the
 * BrowserPlugins folder of this plug-in.
 */
public class AddOnUtils {

	/**
	 * @param name the add-on file name, e.g. rpt.xpi
	 * @return the file's path on disk, extracted from the bundle if needed
	 * @throws IOException when the plug-in doesn't hold that file
	 */
	public static String getBrowserAddonFilePath(String name) throws IOException {
		URL entry = Platform.getBundle(RecorderHttpCommonUiPlugin.PLUGIN_ID).getEntry("/BrowserPlugins/" + name); //$NON-NLS-1$
		if (entry == null) {
			throw new IOException("Browser add-on file not found: " + name); //$NON-NLS-1$
		}
		String ret = FileLocator.toFileURL(entry).getPath();
		// A Windows file URL path is "/C:/..."; the drive letter starts the OS path
		if ("win32".equals(Platform.getOS()) && ret.startsWith("/")) { //$NON-NLS-1$ //$NON-NLS-2$
			ret = ret.substring(1);
		}
		return new Path(ret).toOSString();
	}
}
