/*
 * Answers questions about workspace objects through the CDT C/C++ model: whether an object is a C
 * or C++ project, whether a selection maps to a binary, which executables a project holds and
 * which resource backs a project. The methods keep no state and each call goes straight to
 * CoreModel. getCProjectResource runs isCProject before it unwraps the object, and getProject
 * always returns null.
 */
package com.ibm.rational.testrealtime.cdt.extpoints;

import com.ibm.rational.testrealtime.core.ICProjectValidator;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

public class CProjectValidator implements ICProjectValidator {

	/**
	 * An IProject counts only if it has the C or the C++ nature, an ICProject is accepted as it
	 * is, and anything else, including null, gives false.
	 */
	public boolean isCProject(Object object) {
		if (object instanceof IProject) {
			if (!CoreModel.hasCNature((IProject)object) &&
				!CoreModel.hasCCNature((IProject)object)) {
				return false;
			}
			return true;
		}
		if (object instanceof ICProject) return true;
		return false;
	}

	public boolean isBinary(Object receiver) {
		ICElement celement = null;

		// Only a receiver that adapts to a resource is turned into a C element, so every other
		// receiver leaves celement null and gives false.
		if (receiver instanceof IAdaptable) {
			IResource ires = ((IAdaptable)receiver).getAdapter(IResource.class);
			if (ires != null) {
				celement = CoreModel.getDefault().create(ires);
			}
		} 

		if (celement != null && celement instanceof IBinary) {
			return true;
		}

		return false;
	}

	public IProject getProject(Object object) {
		return null;
	}

	/**
	 * Collects only the executable binaries in the project's binary container, and returns an
	 * empty list when the project gives no C project or the model throws.
	 */
	public List<IResource> getBinariesFiles(IProject project) {
		LinkedList<IResource> ret = new LinkedList<IResource>();
		ICProject cpr = CoreModel.getDefault().create(project);

		if (cpr == null) return ret;
		try {
			IBinary bins[] = cpr.getBinaryContainer().getBinaries();
			for (int j = 0; j < bins.length; j++) {
				if (bins[j].isExecutable()) {
					ret.add(bins[j].getResource());
				}
			}
		} catch (CModelException e) {
		}
		return ret;
	}

	public IResource getCProjectResource(Object project) {
	    	if (isCProject(project)) {
			// ICProject is checked first so that its underlying resource is returned, while a
			// plain IProject is returned as it is.
			if (project instanceof ICProject) {
				return ((ICProject)project).getResource();
			} else
			if (project instanceof IProject) {
				return (IProject)project;
			}
		}
		return null;
	}

}
