/*
 * Indexes a test generation configuration file. It parses the file, tags it with RESOURCE_TYPE
 * along with the parsed configuration, and records the recsession file the configuration names as
 * a testgenconfigRecsession dependency. Read, parse and dependency errors are logged rather than
 * thrown.
 */
package com.ibm.rational.test.lt.testgen.core.internal.workspace;

import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class TestgenconfigResourceContributor implements ITestResourceContributor {

	public static final String RESOURCE_TYPE				= "com.ibm.rational.test.lt.testgenconfig";
	public static final String TGCONF_RECSESSION_DEPENDENCY = "testgenconfigRecsession";
	
	public TestgenconfigResourceContributor()
	{
	}

	public void contribute(IFile resource, ITestFileMetadata metadata, Object data) {
		try {
			// The finally block closes the stream even when loading throws.
			InputStream is = resource.getContents();
			try {
				AbstractConfiguration conf = TestgenConfigurationFactory.INSTANCE.load(is);
				// Other configuration types loaded from the file are ignored, so they get neither
				// the dependency nor the resource type.
				if (conf instanceof TestGenerationConfiguration) {
					TestGenerationConfiguration tgConf = (TestGenerationConfiguration) conf;
					addRecsessionDependency(metadata, tgConf);
					metadata.setResourceType(RESOURCE_TYPE, tgConf);
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			TestgenPlugin.getDefault().logError(e);
		}
	}

	private void addRecsessionDependency(ITestFileMetadata metadata, TestGenerationConfiguration conf) {
		String recFilePath = conf.getString("recsession"); //$NON-NLS-1$
		// A missing recsession key adds no dependency.
		if (recFilePath != null) {
			// Catching here lets contribute still set the resource type when the stored path
			// cannot be resolved.
			try {
				IFile recFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recFilePath));
				metadata.addDependency(TGCONF_RECSESSION_DEPENDENCY, recFile);
			} catch (Exception e) {
				TestgenPlugin.getDefault().logError(e);
			}
		}
	}
}

/* EOF */
