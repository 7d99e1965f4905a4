/*
 * Loads a native library from the plugin bundle when the class initializes, then uses its
 * ExtractIconExW binding to pull the first icon out of an executable file and return its small
 * version as an SWT Image.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public class Win32Utils {

	static {
		try {
			String finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.http.common.ui").getEntry("/Libraries/Win32Utils.dll")).getPath(); //$NON-NLS-1$ //$NON-NLS-2$
			// The file URL path can carry a leading slash before the drive, so
			// "/C:/dir/Win32Utils.dll" becomes "C:/dir/Win32Utils.dll" for System.load.
			if (finalPath.startsWith("/"))  //$NON-NLS-1$
				finalPath = finalPath.substring(1);
			System.load(finalPath);
		} catch (IOException e) {
			RecorderHttpCommonUiPlugin.getDefault().logError(e);
		}
	}

	public static Image extractImage(String executablePath) {
		// Passing true leaves one extra slot holding the default '\0', so "a.exe" yields six chars
		// ending in a terminator.
		char[] chars = getChars(executablePath,true);
		int charsSize = chars.length;

		if (charsSize == 0 || (charsSize > 0 && chars[charsSize-1] != '\0')) {
			char[] newChars = new char[charsSize+1];
			System.arraycopy(chars, 0, newChars, 0, charsSize);
			chars = newChars;
		}

		final int nIconIndex = 0;

		int[] phiconSmall = new int[1];
		int[] phiconLarge = new int[1];

		// Requests one icon at index 0; each handle lands in its one-element array, with zero
		// meaning none.
		ExtractIconExW(chars, nIconIndex, phiconLarge, phiconSmall, 1);

		if (phiconLarge[0] != 0) {
			// The large icon is unused, so wrapping and disposing it releases its handle.
			Image.win32_new(null, SWT.ICON, phiconLarge[0]).dispose();
		}

		if(phiconSmall[0] != 0) {
			// The caller owns this image and must dispose it.
			return Image.win32_new(null, SWT.ICON, phiconSmall[0]);
		}
		return null;
	}

	private static char [] getChars(String string, boolean bNullTerm) {
		int length = string.length();
		char[] chars = new char [length+(bNullTerm?1:0)];
		string.getChars(0, length, chars, 0);
		return chars;
	}
	
	private static final native int ExtractIconExW(char[] lpszFile, int nIconIndex, int[] phiconLarge, int[] phiconSmall, int nIcons);
}
