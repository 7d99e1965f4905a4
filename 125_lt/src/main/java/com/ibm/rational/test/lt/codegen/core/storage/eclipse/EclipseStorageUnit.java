/*
 * Writes generated code to one workspace file in a set order: init binds the file, create makes
 * any missing parent folders and an empty file, setContents buffers the bytes, and save writes
 * them and adds a version marker. Contents start as an empty array, so a save before setContents
 * empties the file.
 */
package com.ibm.rational.test.lt.codegen.core.storage.eclipse;

import com.ibm.rational.test.lt.codegen.core.VersionMarkers;
import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.storage.IStorageUnit;
import com.ibm.rational.test.lt.codegen.core.storage.StorageException;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A workspace file of generated code; its folders are made when it is created, and it is marked with
 * the version that generated it when saved.
 */
public class EclipseStorageUnit implements IStorageUnit {

	private IFile file;
	private byte[] contents = new byte[0];

	public void init(Object location) throws InitializationException {
		if (!(location instanceof IFile))
			throw new InitializationException("Not a workspace file: " + location); //$NON-NLS-1$
		file = (IFile) location;
	}

	public IFile getFile() {
		return file;
	}

	public boolean exists() {
		return file.exists();
	}

	public void create() throws StorageException {
		try {
			makeFolders(file.getParent());
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
		} catch (CoreException e) {
			throw new StorageException(file.getFullPath().toString(), e);
		}
	}

	/** Makes the folder and those above it that don't exist. */
	public static void makeFolders(IContainer c) throws CoreException {
		// Recursion stops at the first existing folder or at a project or the workspace root,
		// whose type isn't FOLDER, so parents are made before their children.
		if (c.getType() == IResource.FOLDER && !c.exists()) {
			makeFolders(c.getParent());
			((IFolder) c).create(true, true, null);
		}
	}

	public void setContents(byte[] contents) {
		this.contents = contents;
	}

	public void save() throws StorageException {
		try {
			// force true lets the write go ahead when the file is out of sync with the file
			// system; keepHistory false keeps no local history copy.
			file.setContents(new ByteArrayInputStream(contents), true, false, null);
			VersionMarkers.mark(file);
		} catch (CoreException e) {
			throw new StorageException(file.getFullPath().toString(), e);
		}
	}
}
