/*
 * Stand-in for the Worklight studio's (a host program's) adapters: a folder of a Worklight project
 * that is an application's environment (apps/<application>/<environment>) adapts to its
 * ApplicationEnvironmentAdapter; registered by the studio's stand-in bundle
 * (stubs/src/main/bundles/com.worklight.studio.plugin).
 */
package com.worklight.studio.plugin.exported.adapters;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IAdapterFactory;

public class ApplicationEnvironmentAdapterFactory implements IAdapterFactory {

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		IFolder folder = (IFolder) adaptableObject;
		if (folder.getProjectRelativePath().segmentCount() == 3 && folder.getProjectRelativePath().segment(0).equals("apps")) {
			return adapterType.cast(new ApplicationEnvironmentAdapter(folder, folder));
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { ApplicationEnvironmentAdapter.class };
	}
}
