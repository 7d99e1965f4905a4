// Stand-in for the Hyades/TPTP common file utilities: the temporary folder, deleting a tree.
package org.eclipse.hyades.models.common.util;

import java.io.File;

public class FileUtil {
	public static File getTempDir() {
		return new File(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
	}

	/** Deletes the file or folder with everything in it; @return whether all was deleted */
	public static boolean deltree(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deltree(child);
		return file.delete() || !file.exists();
	}
}
