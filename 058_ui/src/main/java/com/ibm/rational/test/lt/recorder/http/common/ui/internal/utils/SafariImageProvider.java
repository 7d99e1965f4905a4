/*
 * Supplies the Safari browser icon, using a Safari-specific icon file on macOS and the inherited
 * extraction everywhere else, with the application location taken from BrowserApplicationPath.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

public class SafariImageProvider extends BrowserIconImageProvider {

	private static final String macIconFileName = "Resources/compass.icns"; //$NON-NLS-1$
	private static final String macIconPath = "Safari.app/Contents/Resources/compass.icns"; //$NON-NLS-1$

	protected String getApplicationPath() {
		return BrowserApplicationPath.getSafariApplicationPath();
	}
	
	/**
	 * On macOS, hands the path and both Safari icon locations to the inherited computeMacImage,
	 * and componentType is then unused.
	 */
	public Image extractImage(String componentType, String path) {
		if(Platform.getOS().equals(Platform.OS_MACOSX)) {
			return computeMacImage(path, macIconFileName, macIconPath);
		}	
		
		return super.extractImage(componentType, path);
	}
}
