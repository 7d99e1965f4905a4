package com.ibm.rhapsody.andyl;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/** File helpers of the toolkit. */
public class RPFileUtils {

	/** Opens the file with the program that the desktop associates with it, as a double-click does. */
	public static void openFile(File f) {
		try {
			Desktop.getDesktop().open(f);
		} catch (IOException | UnsupportedOperationException e) {
			RPBasicTools.reportInRhapsody("Unable to open " + f.getAbsolutePath() + ": " + e.getMessage());
		}
	}
}
