package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.core.resources.IFile;

/**
 * A test resource file to rename: the user edits its name without the extension, which the
 * file keeps.
 */
public class RenameFileData extends RenameResourceData {
	private String extension;

	public RenameFileData(IFile file, String _extension) {
		super(file);
		extension = _extension;
		setNewName(getCurrentName());
	}

	public String getFileExtension() {
		return extension;
	}

	public String getCurrentName() {
		return getResource().getFullPath().removeFileExtension().lastSegment();
	}

	public String getNewResourceName() {
		return getNewName() + "." + extension; //$NON-NLS-1$
	}
}
