/*
 * Dependency provider declaring that each recording session file depends on the recdata file
 * beside it with the same base name.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testnavigation;

import com.ibm.rational.test.lt.core.utils.IDependencyProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;

public class RecsessionDependencyProvider implements IDependencyProvider {


	public boolean canHandle(IFile file, IProxyNode node)  {
		// Accepts only non-null files whose extension is recsession in any letter case.
		if (file == null)
			return false;

		String ext = file.getFileExtension();
		if (ext == null)
			return false;

		if (ext.equalsIgnoreCase("recsession")) //$NON-NLS-1$
			return true;

		return false;
	}

	/**
	 * The type argument is ignored. The list always holds exactly one handle, such as /P/s.recdata
	 * for /P/s.recsession, whether or not that file exists in the workspace.
	 */
	public List getDependentFilesFor(IFile file, int type){
		List<IResource> resources = new ArrayList<IResource>();

		IPath recdataPath = file.getFullPath().removeFileExtension().addFileExtension("recdata"); //$NON-NLS-1$
		IFile recdataFile = ResourcesPlugin.getWorkspace().getRoot().getFile(recdataPath); 
		resources.add(recdataFile);
		return resources;
	}

	/**
	 * Configuration data is not used and cleanup does nothing; getStatus always reports OK.
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
	}

	public void cleanup(boolean finished, IStatus result) {
	}

	public IStatus getStatus() {
		return Status.OK_STATUS;
	}

}
