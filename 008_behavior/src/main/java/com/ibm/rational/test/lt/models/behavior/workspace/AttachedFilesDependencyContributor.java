/*
 * Adds a "testAttachedFile" dependency to the test's metadata for each attached file that the
 * metadata cache lists under the LTTestProvider key "AttachedFiles". Each cache entry is a map
 * whose "Path" value is a workspace path, which is turned into a workspace IFile handle.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

@SuppressWarnings("unchecked")
public class AttachedFilesDependencyContributor implements
		ITestResourceContributor {

	@Override
	public void contribute(IFile file,
			ITestFileMetadata metadata, Object data) {

		// Only cached metadata is handled; any other data object leaves the metadata untouched.
		if (!(data instanceof MetadataCacheReader))
			return;

		MetadataCacheReader reader = (MetadataCacheReader) data;

		List<HashMap<String, Object>> attached = (List<HashMap<String, Object>>) reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "AttachedFiles"); //$NON-NLS-1$ //$NON-NLS-2$
		// A null list means no attached files were cached, so no dependency is added.
		if (attached != null) {
			for (HashMap<String, Object> af : attached) {
				String path = (String) af.get("Path"); //$NON-NLS-1$
				IFile f = ResourcesPlugin.getWorkspace().getRoot()
						.getFile(new Path(path));
				metadata.addDependency("testAttachedFile", f); //$NON-NLS-1$
			}
		}
	}
}
