/*
 * Adapts a workspace IResource to its test-model counterpart by looking it up in the plugin's test
 * workspace root, which initializes that workspace on first use. The element is returned only when
 * it is an instance of the requested adapter type. A null lookup result, a type mismatch or a
 * non-IResource object gives null.
 */
package com.ibm.rational.test.lt.workspace.internal.adapter;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestFolder;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;

public class ResourceAdapterFactory implements IAdapterFactory {

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adaptableObject instanceof IResource) {
			IResource resource = (IResource)adaptableObject;
			// Needs the plugin to be started, because getDefault returns null before start and
			// after stop.
			ITestResource testResource = LtWorkspacePlugin.getDefault().getWorkspaceRoot().findResource(resource);
			if (adapterType.isInstance(testResource)) {
				return adapterType.cast(testResource);
			}
		}
		
		return null;
	}

	public Class<?>[] getAdapterList() {
		return new Class[] {ITestResource.class, ITestContainer.class, ITestFile.class, ITestProject.class, ITestFolder.class, ITestWorkspaceRoot.class};
	}

}
