/*
 * Adds a "testDatapool" dependency for each datapool that the metadata cache lists under the
 * LTTestProvider key "Datapools". Each entry's "Path" string is turned into a workspace IFile
 * handle.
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
public class DatapoolDependencyContributor implements
		ITestResourceContributor {

	@Override
	public void contribute(IFile file,
			ITestFileMetadata metadata, Object data) {

		// Only a MetadataCacheReader carries the cached list; other data is ignored.
		if (!(data instanceof MetadataCacheReader))
			return;

		MetadataCacheReader reader = (MetadataCacheReader) data;

		List<HashMap<String, Object>> datapools = (List<HashMap<String, Object>>) reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Datapools"); //$NON-NLS-1$ //$NON-NLS-2$
		// No cached list means nothing is added.
		if (datapools != null) {
			for (HashMap<String, Object> dp : datapools) {
				String path = (String) dp.get("Path"); //$NON-NLS-1$
				// getFile only makes a handle, so a dependency is recorded even when no file
				// exists at that path.
				IFile f = ResourcesPlugin.getWorkspace().getRoot()
						.getFile(new Path(path));
				metadata.addDependency("testDatapool", f); //$NON-NLS-1$
			}
		}
	}

}
