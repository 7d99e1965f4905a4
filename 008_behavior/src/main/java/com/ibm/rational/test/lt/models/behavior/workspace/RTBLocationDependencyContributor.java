/*
 * Adds a "cbTestRTBLocation" dependency for each location that the metadata cache lists under the
 * LTTestProvider key "RTBLocations". contribute reads each entry's "Uri" string. addDependency
 * passes it through LTCorePlugin.stripPlatformResource to get a workspace path, then makes an
 * IFile handle from it.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class RTBLocationDependencyContributor implements
		ITestResourceContributor {

	@Override
	public void contribute(IFile file,
			ITestFileMetadata metadata, Object data) {
		
		// Only cached metadata is handled; any other data leaves the metadata unchanged.
		if (!(data instanceof MetadataCacheReader))
			return;
		
		MetadataCacheReader reader = (MetadataCacheReader) data;

		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> locations = (List<HashMap<String, Object>>) reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "RTBLocations"); //$NON-NLS-1$ //$NON-NLS-2$
		// A null list adds no dependencies.
		if (locations != null) {
			for (HashMap<String, Object> loc : locations) {				
				String uri = (String) loc.get("Uri"); //$NON-NLS-1$				
				addDependency(uri, metadata);
			}
		}
	}
	
	private void addDependency(String uri, ITestFileMetadata metadata) {
		// Unlike the datapool and attached-file contributors, the cached value is a URI rather
		// than a path, so it is stripped before the Path is built.
		String path = LTCorePlugin.stripPlatformResource(uri);
		IFile f = ResourcesPlugin.getWorkspace().getRoot()
				.getFile(new Path(path));
		metadata.addDependency("cbTestRTBLocation", f); //$NON-NLS-1$
	}
}
