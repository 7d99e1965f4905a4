/*
 * Adds each recording session path cached for a test as a "testRecsession" dependency of the test
 * file, but only when that path names an existing workspace file. The paths are read from the list
 * that Test2RecsessionMetadataProvider stores under its ID and the RECSESSION.LIST key.
 */
package com.ibm.rational.test.lt.testgen.core.internal.workspace;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class Test2RecsessionDependencyContributor implements ITestResourceContributor {

	public static final String TEST_RECSESSION_DEPENDENCY = "testRecsession";

	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {
		// Data of any other type carries no cached metadata, so no dependency is added.
		if (!(data instanceof MetadataCacheReader))
			return;
		
		MetadataCacheReader reader = (MetadataCacheReader) data;
		@SuppressWarnings("unchecked")
		List<String> list = (List<String>) reader.getCachedMetadataValue(
				Test2RecsessionMetadataProvider.ID,
				Test2RecsessionMetadataProvider.RECSESSION.LIST);

		// A null list means no recording session was cached for the test.
		if (list != null) {
			for (String path : list) {

				IFile recsession = ResourcesPlugin.getWorkspace().getRoot()
						.getFile(new Path(path));
				// Paths whose file is not in the workspace are skipped silently.
				if (recsession != null && recsession.exists())
					metadata
							.addDependency(TEST_RECSESSION_DEPENDENCY, recsession);
			}
		}

	}

}
