/*
 * Adds a "testDataCorrelationRules" dependency for each rule file path that the data correlation
 * rules metadata provider cached under "rulesFilesList".
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

@SuppressWarnings("unchecked")
public class RuleFileDependencyContributor implements
		ITestResourceContributor {

	public RuleFileDependencyContributor() {
		super();
	}

	@Override
	public void contribute(IFile file,
			ITestFileMetadata metadata, Object data) {

		if (!(data instanceof MetadataCacheReader))
			return;
		
		MetadataCacheReader reader = (MetadataCacheReader) data;
		
		// Unlike the other contributors here, the cached value is a plain list of path strings
		// rather than a list of maps.
		List<String> list = (List<String>) reader.getCachedMetadataValue("com.ibm.rational.test.lt.datacorrelation.rules.ui.metadataProvider", "rulesFilesList"); //$NON-NLS-1$ //$NON-NLS-2$
		// A test with no cached rule file list returns without adding anything.
		if (list == null)
			return;
		
		for (String path : list) {
			IFile ruleFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
			metadata.addDependency("testDataCorrelationRules", ruleFile); //$NON-NLS-1$
		}
	}

}
