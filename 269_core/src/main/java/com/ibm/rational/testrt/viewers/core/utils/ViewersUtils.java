/*
 * Maps a file path onto the current Eclipse workspace location by trying ever longer path
 * suffixes.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import java.io.File;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;

public class ViewersUtils {
	public static String convertWorkspace(File f) {
		/* Eclipse Workspace */
		IWorkspaceRoot newWorkspace = ResourcesPlugin.getWorkspace().getRoot();
		String[] subdirs = f.getAbsolutePath().split("\\\\");

		// A path with no backslash gives a single segment, so it is split again on forward
		// slashes.
		if (subdirs.length == 1) { /* Take the other slash */
			subdirs = f.getAbsolutePath().split("/");
		}

		String dir = "";
		// Suffixes grow leftward, e.g. /a/b/c tries root/c and then root/b/c; the first that
		// exists is returned, and otherwise the absolute path comes back unchanged.
		for (int i = subdirs.length - 1; i >= 0; i--) {
			dir = File.separator + subdirs[i] + dir;
			File test_dir = new File(
					newWorkspace.getLocation().toPortableString() + dir);
			if (test_dir.exists()) {
				return test_dir.getAbsolutePath();

			}
		}
		return f.getAbsolutePath();
	}
}
