/*
 * Sets a load test's file version, an is-older flag and its resource type in the metadata, from
 * either of two inputs. With cached metadata it reads the cached version string and, when one is
 * present, also copies the primary features list as a property. With a test suite it loads the
 * LTTest model and takes the version from it. In both cases the flag is whether that version is
 * older than the current one.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class LoadTestResourceContributor implements ITestResourceContributor {

	public LoadTestResourceContributor() {
		super();
	}

	@Override
	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {

		if (data instanceof MetadataCacheReader) {
			MetadataCacheReader reader = (MetadataCacheReader) data;
			String version = (String) reader.getCachedMetadataValue("com.ibm.rational.test.lt.testeditor.lowestAvailableVersion", "TEST_DEPENDENCIES"); //$NON-NLS-1$ //$NON-NLS-2$
			// When no version is cached, nothing is set, not even the features.
			if (version != null) {
				metadata.setFileVersion(version, BehaviorUtil.isOlderVersion(BehaviorUtil.parseVersion(version), BehaviorUtil.getCurrentVersion()));
				metadata.setResourceType("com.ibm.rational.test.lt.test", reader); //$NON-NLS-1$
				retrieveFeatures(reader, metadata);
			}
		}

		else if (data instanceof ITestSuite) {
			ITestSuite testSuite = (ITestSuite) data;
			LTTest test = LttestFactory.eINSTANCE.loadLTTest(testSuite);
			metadata.setFileVersion(toStringVersion(test.getVersion()), BehaviorUtil.isOlderVersion(test.getVersion(), BehaviorUtil.getCurrentVersion()));
			metadata.setResourceType("com.ibm.rational.test.lt.test", test); //$NON-NLS-1$
		}
	}

	@SuppressWarnings("unchecked")
	private void retrieveFeatures(MetadataCacheReader reader, ITestFileMetadata metadata) {
		try {
			Collection<String> features = (Collection<String>) reader.getCachedMetadataValue(
					"codegenMetadataProvider", "primaryFeatures");  // $NON-NLS-1$  // $NON-NLS-2$

			if (features != null) {
				StringBuilder sb = new StringBuilder();
				// Features are joined with commas and no trailing separator, so ["a", "b"] becomes
				// "a,b".
				for (String f : features) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(f);
				}
				metadata.setProperty("features", sb.toString()); //$NON-NLS-1$
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private static String toStringVersion(CBVersion v) {
		StringBuilder sb = new StringBuilder();
		sb.append(v.getMajor());
		sb.append('.');
		sb.append(v.getMinor());
		sb.append('.');
		sb.append(v.getRevision());
		sb.append('.');
		sb.append(v.getDelta());
		return sb.toString();
	}
}
