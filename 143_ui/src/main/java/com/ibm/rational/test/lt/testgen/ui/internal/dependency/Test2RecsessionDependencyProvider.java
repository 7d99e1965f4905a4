/*
 * Lists the workspace files that a test suite depends on, using its metadata cache instead of
 * reading the test itself. canHandle accepts only files with the testsuite extension, compared
 * without regard to case. getDependentFilesFor reads the cached recording-session paths for the
 * candidate and turns each one into a workspace file. The provider keeps no state: cleanup and
 * setInitializationData do nothing, and getStatus returns OK.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.dependency;

import com.ibm.rational.test.lt.core.utils.IDependencyProvider;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;

public class Test2RecsessionDependencyProvider implements IDependencyProvider {

	@Override
	public boolean canHandle(IFile file, IProxyNode node) {
		return "testsuite".equalsIgnoreCase(file.getFileExtension()); //$NON-NLS-1$
	}

	@Override
	public void cleanup(boolean finished, IStatus status) {
	}

	@Override
	public List getDependentFilesFor(IFile candidate, int access) {
		List files = new ArrayList();
		MetadataCacheReader mcReader = MetadataCacheFactory.getMetadataCacheReader((candidate.getFullPath()).toString());
		// The cached value is cast unchecked to a list of workspace path strings, so each stored
		// entry must be a path string.
		List<String> recsessions = (List<String>) mcReader.getCachedMetadataValue("Test2RecsessionDependency", "Recsessions"); //$NON-NLS-1$ //$NON-NLS-2$
		// A null value means no sessions were recorded, and the caller gets an empty list.
		if (recsessions == null) {
			return files;
		}
		for (String recsession : recsessions) {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recsession));
			// getFile returns a handle even for a missing resource, so the exists check keeps
			// deleted sessions out of the result.
			if (file != null && file.exists()) {
				files.add(file);
			}
		}
		return files;
	}

	@Override
	public IStatus getStatus() {
		return Status.OK_STATUS;
	}

	@Override
	public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data) throws CoreException {
	}

}
