/*
 * Turns a dependency version string, looked up for a workspace file through the test info
 * provider, into a CBVersion. The lookup uses the file's full path and the VERSION_ID key, and a
 * null answer gives null. The string is split on dots, and up to four numbers fill major, minor,
 * revision and delta.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.testeditor.common.DefaultTestInfoProvider;

import java.util.Date;

import org.eclipse.core.resources.IFile;

public class TestAssetsDepsLowestVersion extends DefaultTestInfoProvider {

	public static final String	ID				= "com.ibm.rational.test.lt.testeditor.lowestAvailableVersion"; //$NON-NLS-1$
	public static final String	VERSION_ID		= "TEST_DEPENDENCIES"; //$NON-NLS-1$
	
	public String getId() {
		return ID;
	}
	

	public static CBVersion getFirstAvailableVersion(IFile file) {
		
		Date lastmodfrom1970 = new Date(file.getLocalTimeStamp());
		
		TestAssetsDepsLowestVersion t = new TestAssetsDepsLowestVersion();
		try {
			String s = (String) t.getInfo(file.getFullPath().toString(), VERSION_ID);
			if (s == null)
				return null;
			String[] sn = s.split("\\."); //$NON-NLS-1$
			int [] numbers = new int[4];
			for (int i=0; i<4; i++) {
				// Missing parts become 0 and parts beyond the fourth are ignored. For example,
				// "8.5.1" gives 8, 5, 1, 0. A non-numeric part throws, and the catch below then
				// returns null.
				numbers[i] = (sn.length >= (i+1)) ? Integer.parseInt(sn[i]) : 0;
			}			
			
			// The version starts from the current CBVersion, and its four numbers are then
			// overwritten.
			CBVersion vrs = BehaviorUtil.createCurrentCBVersion();
			vrs.setMajor(numbers[0]);
			vrs.setMinor(numbers[1]);
			vrs.setRevision(numbers[2]);
			vrs.setDelta(numbers[3]);
			
			return vrs;
		} catch (Exception ioe) {
			return null;
		}			
		
	}
	
	

}
