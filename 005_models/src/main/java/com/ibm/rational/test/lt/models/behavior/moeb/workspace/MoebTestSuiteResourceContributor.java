/*
 * Registers a test with the test service under its launching application uid, its workspace path
 * and its application context version, all taken from cached metadata. Nothing happens when the
 * data is not a MetadataCacheReader, when the version is missing, or when the service already has
 * an entry for that application, path and version. The test uid comes from metadata; failing that,
 * the test model is loaded and the first launcher application context supplies both the uid and
 * the version. The test is then updated if the service already knows the uid, or added if it does
 * not.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TestServiceUtils;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Contribute application context information for Moeb tests
 */
public class MoebTestSuiteResourceContributor implements ITestResourceContributor {

	public int getAppContextVersion(MetadataCacheReader reader) {
		Object value = reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.moeb.metadataProvider", "applicationContextUrlVersion"); //$NON-NLS-1$ //$NON-NLS-2$
		// A missing or non-Integer value yields -1, and contribute treats that as "skip".
		if ((value != null) && (value instanceof Integer))
				return ((Integer)value).intValue();
		
		return -1;
	}

	public String getTestUid(MetadataCacheReader reader) {
		Object value = reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.moeb.metadataProvider", "testUid"); //$NON-NLS-1$ //$NON-NLS-2$
		if ((value != null) && (value instanceof String))
			return ((String)value);
			
		return null;
	}

	@SuppressWarnings("unchecked")
	public String getAppUidLaunchedByTest(MetadataCacheReader reader){
		Object value = reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.moeb.metadataProvider", "launchedAppUids"); //$NON-NLS-1$ //$NON-NLS-2$
		String appUid  = null;
		// Only the first element in the collection's iteration order is used; a missing or empty
		// collection gives null.
		if (value != null && ((Collection<String>)value).size() > 0) {
			// the first launched application is used
			appUid  = ((Collection<String>)value).iterator().next();
		}
		
		return appUid;
	}
	
	public void contribute(IFile f, ITestFileMetadata metadata, Object data) {
		try {
			if ((data == null) || (!(data instanceof MetadataCacheReader)))
				return;
			
			int appContextVersion = getAppContextVersion((MetadataCacheReader)data);
			if (appContextVersion < 0)
				return;
			
			String testPath = f.getFullPath().toString();
			String appUid = this.getAppUidLaunchedByTest((MetadataCacheReader)data); 
			// A null result means the service has no test for this application, path and version,
			// so registration goes ahead.
			if ((TestServiceUtils.getTestUidFromAppAndTestPath(appUid, testPath, appContextVersion)) == null) {
				String testUid = getTestUid((MetadataCacheReader)data);
			
				if (testUid == null) {
					LTTest test = null;
					try {
						// This fallback runs only when metadata has no test uid; a load failure
						// leaves testUid null.
						test = LttestFactory.eINSTANCE.loadLTTest(testPath);
					}
					catch (LTModelException ignore) {
						test = null;
					}

					if (test != null) {
						List<ApplicationContext> acs = MoebTestLookupUtils.getAllApplicationContexts(test, false);
						for (ApplicationContext ac : acs) {
							// The first launcher context wins, and its URL version replaces the
							// one read from metadata.
							if (ac.isIsLauncher()) {
								testUid = ac.getParent().getId();
								appContextVersion = ac.getUrlVersion();
								break;
							}
						}
						// The model is unloaded once its uid and version have been copied out.
						test.unload();
					} 
				}
				
				// An internal version of -1 means the service does not know this uid, so the test
				// is added; otherwise its details are updated.
				if(TestServiceUtils.getTestInternalVersion(testUid) != -1) {
					TestServiceUtils.updateTestDetails(appUid, testUid, testPath, appContextVersion);
				}
				else {
					TestServiceUtils.addTest(appUid, testUid, testPath, appContextVersion);
				}
			} 
		}
		catch(Exception exc) {
			// Any failure along the way prints a stack trace and ends without registering the
			// test.
			exc.printStackTrace();
		}
	}
}
