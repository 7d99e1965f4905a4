/*
 * Holds shared file suffixes and snapshot file names, plus a helper that takes the extension after
 * the last dot of a path.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

public class FileManager {

	public static final String EXECUTION_SUFFIX = "execution";
	public static final String VERIFICATION_POINT_SUFFIX = "rftvp";
	public static final String VP_IMAGE_SUFFIX = "png";
	public static final String SCREEN_SNAPSHOT_FILE_NAME = 
		"rational_ft_screensnapshot.jpg"; //$NON-NLS-1$
	public static final String USER_SCREEN_SNAPSHOT_FILE_BASE = 
		"rational_ft_user"; //$NON-NLS-1$
	
	public static final String ANNOTATION = "snapshot-image"; 
	public static final String ANNOTATION_FAILURE = "Annotation failed for file :";
	
	/**
	 * Returns the text after the last dot only when that dot comes after every slash and backslash
	 * and is not the first character. So "dir/a.png" gives "png", ".rc" and "a.b/c" give null,
	 * "a." gives an empty string, and null gives null.
	 */
	public static String getFileSuffix(String fileName) {
		if (fileName == null) {
			return fileName;
		} else {
			int dotLoc = fileName.lastIndexOf('.');
			int slashLoc = fileName.lastIndexOf('/');
			int backslashLoc = fileName.lastIndexOf('\\');
			if (dotLoc > 0 && dotLoc > slashLoc && dotLoc > backslashLoc)
				return fileName.substring(dotLoc + 1);

		}
		return null;
	}
}
