package com.ibm.rational.test.lt.ui.ws.wizards;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/** Finds the names that the web-service wizards propose. */
public class ResourceFinder {

	/**
	 * A name for a new file of that extension (".testsuite") that no file of the workspace has yet:
	 * the base name itself, else the base name followed by the first free number ("ServiceTest",
	 * "ServiceTest1", ...). The answer is without the extension.
	 */
	public static String generateRightTestSuiteName(String baseName, String extension) {
		String ext = extension.startsWith(".") ? extension.substring(1) : extension; //$NON-NLS-1$
		Set<String> taken = new HashSet<String>();
		try {
			ResourcesPlugin.getWorkspace().getRoot().accept(resource -> {
				if (resource instanceof IFile && ext.equalsIgnoreCase(resource.getFileExtension()))
					taken.add(resource.getFullPath().removeFileExtension().lastSegment().toLowerCase());
				return true;
			}, IResource.DEPTH_INFINITE, false);
		} catch (CoreException e) {
			// an unreadable workspace proposes the base name
		}
		String name = baseName;
		for (int i = 1; taken.contains(name.toLowerCase()); i++)
			name = baseName + i;
		return name;
	}
}
