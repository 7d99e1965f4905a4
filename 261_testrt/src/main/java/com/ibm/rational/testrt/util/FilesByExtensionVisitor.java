/*
 * Resource visitor that adds to the caller's list each file whose extension equals the given one
 * exactly, compared case-sensitively. It returns true only for non-file resources, so the
 * traversal descends into containers. Files without an extension are skipped.
 */
package com.ibm.rational.testrt.util;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

public class FilesByExtensionVisitor implements IResourceVisitor {

	private String extension;

	private List<IFile> files;

	public FilesByExtensionVisitor(String ext, List<IFile> files) {
		this.extension = ext;
		this.files = files;
	}

	public boolean visit(IResource resource) throws CoreException {

		if (resource instanceof IFile) {

			IFile f = (IFile) resource;

			if (f.getFileExtension() != null) {

				if (f.getFileExtension().equals(extension)) {
					files.add(f);
					return false;
				} else {
					return false;
				}
			} else {
				return false;
			}

		} else {
			return true;
		}

	}

}
