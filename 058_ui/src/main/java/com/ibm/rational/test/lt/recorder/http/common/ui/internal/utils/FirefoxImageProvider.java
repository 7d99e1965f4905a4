/*
 * Finds the Firefox icon on each platform and scales any icon it finds to 16x16. On Linux it
 * resolves the given path, or else the Firefox application path, to its canonical location and
 * searches the containing folder for known icon files, falling back to a guessed install folder.
 * On macOS it calls computeMacImage with a bundle-relative path and a path under /Applications.
 * Elsewhere it defers to the base Windows extraction.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

public class FirefoxImageProvider extends BrowserIconImageProvider {
	/**
	 * Relative to the bundle's Contents folder, which computeMacImage reaches by walking up from
	 * the executable.
	 */
	private final static String macIconFileName = "Resources/firefox.icns"; //$NON-NLS-1$
	/**
	 * Fallback relative to /Applications, used when the executable is not found.
	 */
	private final static String macIconPath = "Firefox.app/Contents/Resources/firefox.icns"; //$NON-NLS-1$
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.BrowserIconImageProvider#getApplicationPath()
	 */
	@Override
	protected String getApplicationPath() {
		return FirefoxUtil.getApplicationPath();
	}
			
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.BrowserIconImageProvider#extractImage()
	 */
	@Override
	public Image extractImage(String type, String path) {
		if("linux".equals(Platform.getOS())) {//$NON-NLS-1$
			// if we have an explicit path, use only that one
			if(path != null) {
				File f = new File(path);
				try {
					// If canonicalization fails the raw path is kept and its parent folder is
					// still searched.
					f=f.getCanonicalFile(); 
				} catch (IOException e) {
					RecorderHttpCommonUiPlugin.getDefault().logError(e);
				}
				
				// Only the explicit path's folder is searched; no fallback location applies in
				// this branch.
				File icon = getImageFileIfExists(f.getParentFile());				
				if(icon!= null && icon.exists())					
					return resizeToIconAndDispose(new Image(null, icon.getAbsolutePath()));
				else
					return null;	
			}
			
			String ap = getApplicationPath();
			if (ap == null)
				return null;
			
			File ff = new File(ap);
			File guessedIconLocation=null;
			
			try {
				ff=ff.getCanonicalFile();
				guessedIconLocation = getImageFileIfExists(ff.getParentFile());
			} catch (IOException e) {
				RecorderHttpCommonUiPlugin.getDefault().logError(e);
			}
						
			// Reached when no icon sits beside the binary or canonicalization failed; a guessed
			// install folder is then searched instead.
			if(guessedIconLocation==null) {
				File fpath = BrowserApplicationPath.guessBinLocationOnLinux("firefox", "firefox"); //$NON-NLS-1$ //$NON-NLS-2$
				if(fpath!=null) 
					guessedIconLocation = getImageFileIfExists(fpath);
			}			
			
			if(guessedIconLocation!=null) 
			{
				return resizeToIconAndDispose(new Image(null, guessedIconLocation.getAbsolutePath()));
			}
			
			return null;
							
		} else if(Platform.getOS().equals("macosx")) { //$NON-NLS-1$
			return computeMacImage(path, macIconFileName, macIconPath);
		} else {
			return super.extractImage(type, path);
		}

	}

	// checks the known icon locations in order
	private static File getImageFileIfExists(File guessedLocation) {
		// Tries icons/mozicon128.png, then browser/icons/mozicon128.png, then
		// browser/chrome/icons/default/default128.png under the given folder, returning the first
		// that exists or null if none does.
		File f = new File(guessedLocation, "icons"); //$NON-NLS-1$
		f = new File(f, "mozicon128.png"); //$NON-NLS-1$

		if (f.exists())
			return f;

		f = new File(guessedLocation, "browser/icons"); //$NON-NLS-1$
		f = new File(f, "mozicon128.png"); //$NON-NLS-1$

		if (f.exists())
			return f;
        
        f = new File(guessedLocation, "browser/chrome/icons/default"); //$NON-NLS-1$
        f = new File(f, "default128.png"); //$NON-NLS-1$

        if (f.exists())
            return f;
		return null;
	}
}
