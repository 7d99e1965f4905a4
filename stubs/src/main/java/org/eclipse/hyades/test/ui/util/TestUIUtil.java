// Stand-in for the Hyades test UI utilities (org.eclipse.hyades.test.ui.util.TestUIUtil): whether a
// new resource of a given name may be made in a folder (a valid name, a path that the file system
// takes, no resource of that name yet) and a file opened in an editor of the workbench.
package org.eclipse.hyades.test.ui.util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class TestUIUtil {
	/** The longest file path that every file system takes (Windows' MAX_PATH less its end). */
	private static final int MAX_PATH_LENGTH = 259;

	/** Whether the file's full path on disk stays within the length that file systems take. */
	public static boolean isResourcePathLengthValid(String name, IContainer container) {
		IPath location = container.getLocation();
		String path = location == null ? container.getFullPath().append(name).toString() : location.append(name).toOSString();
		return path.length() <= MAX_PATH_LENGTH;
	}

	/** Whether the name is a valid file name and the container an existing folder or project. */
	public static boolean isResourcePathValid(String name, IContainer container) {
		return container.getType() != IResource.ROOT && container.exists()
				&& ResourcesPlugin.getWorkspace().validateName(name, IResource.FILE).isOK();
	}

	/** Whether no resource of the name is in the container (names compared without case). */
	public static boolean isResourcePathAvailable(String name, IContainer container) {
		if (!container.exists())
			return true;
		try {
			for (IResource member : container.members())
				if (member.getName().equalsIgnoreCase(name))
					return false;
		} catch (org.eclipse.core.runtime.CoreException e) {
			return false;
		}
		return true;
	}

	/**
	 * Opens the file in the editor of the given id, in the active page of the workbench; null (the
	 * failure logged) when the editor can't open.
	 */
	public static IEditorPart openEditor(IFile file, String editorId) {
		try {
			return IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file, editorId, true);
		} catch (PartInitException e) {
			Platform.getLog(TestUIUtil.class).log(e.getStatus());
			return null;
		}
	}
}
