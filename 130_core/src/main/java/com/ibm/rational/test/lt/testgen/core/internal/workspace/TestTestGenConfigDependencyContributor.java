/*
 * Turns the path lists cached by TestTestGenConfigMetadataProvider into workspace dependencies of
 * a test. Each recsession path becomes a testRecsession dependency, and each original test path
 * becomes a testOriginalTest dependency.
 */
package com.ibm.rational.test.lt.testgen.core.internal.workspace;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class TestTestGenConfigDependencyContributor implements ITestResourceContributor {

	public TestTestGenConfigDependencyContributor()
	{
	}

	public void contribute(IFile resource, ITestFileMetadata metadata, Object data) {
		// Other data types carry no cached metadata, so nothing is contributed.
		if (!(data instanceof MetadataCacheReader))
			return;
		
		MetadataCacheReader reader = (MetadataCacheReader) data;

		// The unchecked cast relies on the provider storing List<String> values under this key; a
		// null list means the test's configuration had no such entry.
		@SuppressWarnings("unchecked")
		List<String> recSessionsList=(List<String>)reader.getCachedMetadataValue(TestTestGenConfigMetadataProvider.ID, TestTestGenConfigMetadataProvider.RECSESSION.LIST);
		
		if(recSessionsList !=null) {
			for(String e : recSessionsList) {
				// Each string is read as a workspace-relative path; the file need not exist.
				IFile recfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(e));
				if (recfile != null) 
                	metadata.addDependency("testRecsession", recfile); //$NON-NLS-1$
			}
		}
		
		@SuppressWarnings("unchecked")
		List<String> originalTestsList=(List<String>)reader.getCachedMetadataValue(TestTestGenConfigMetadataProvider.ID, TestTestGenConfigMetadataProvider.ORIGINALTEST.LIST);
		
		if(originalTestsList !=null) {
			for(String e : originalTestsList) {
				IFile originalTestFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(e));
				if (originalTestFile != null) 
                	metadata.addDependency("testOriginalTest", originalTestFile); //$NON-NLS-1$
			}
		}
		

		
		return;
	}
}

/* EOF */
