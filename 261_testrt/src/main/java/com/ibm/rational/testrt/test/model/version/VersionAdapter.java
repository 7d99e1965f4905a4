/*
 * Brings a resource up to the current model version. Test cases are upgraded through
 * TestCaseAdapterVersion, and then every resource is stamped as current.
 */
package com.ibm.rational.testrt.test.model.version;

import com.ibm.rational.testrt.model.datatypes.Version;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;

public class VersionAdapter {
	
	public static Version getCurrentVersion() {
		return Version._8003;
	}
	
	public static boolean isOlderVersion(TestResource resource) {
		if(resource.getVersion()==Version._8000) return true;
		else return false;
	}
	
	public static void adaptToCurrentVersion(TestResource resource) {
		if (resource.getVersion() == getCurrentVersion())
			return;
		if (resource instanceof TestCase) {
			TestCaseAdapterVersion.adapt((TestCase) resource);
		} 
		// The stamp also applies to resources that are not test cases, so a repeat call returns
		// early at the version check.
		resource.setVersion(getCurrentVersion());
	}
	
}
