// Stand-in for the text recognition engine of Windows that the Citrix core drives (a native
// component, which this machine lacks): it recognizes no text and says so.
package com.ibm.rational.test.lt.core.citrix.util;

import java.io.File;
import java.io.IOException;

public class Ocr {

	/**
	 * The text recognized in the bitmap file, zoomed and brightened, in the language of that code.
	 * @throws IOException always here: the file is missing, or no recognition engine is installed
	 */
	public String getOcrText(String bitmapFile, int zoomFactor, int brightness, int language, boolean keepLayout) throws IOException {
		if (!new File(bitmapFile).isFile())
			throw new IOException("No bitmap " + bitmapFile); //$NON-NLS-1$
		throw new IOException("No text recognition engine is installed"); //$NON-NLS-1$
	}
}
