/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): finds the translation unit of a file.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public class CoreModelUtil {

	public static ITranslationUnit findTranslationUnit(IFile file) {
		ICElement e = CoreModel.getDefault().create(file);
		return e instanceof ITranslationUnit ? (ITranslationUnit) e : null;
	}

	/** The translation unit of the file at a place in the file system (or a workspace path) in the project; null when there is none. */
	public static ITranslationUnit findTranslationUnitForLocation(IPath location, ICProject project) {
		ICElement e = CoreModel.getDefault().create(location);
		return e instanceof ITranslationUnit && (project == null || project.equals(e.getCProject())) ? (ITranslationUnit) e : null;
	}
}
