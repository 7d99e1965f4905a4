/*
 * Records a test's model version as one string under VERSION_ID, in a LinkedHashMap returned
 * through the HashMap type.
 */
package com.ibm.rational.test.lt.models.behavior.cache;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class TestVersionMetadataProvider implements
		IMetadataCacheProvider {
	
	public final static String ID = "com.ibm.rational.test.lt.testeditor.lowestAvailableVersion";
	
	public final static String VERSION_ID = "TEST_DEPENDENCIES";


	@Override
	public HashMap<String, Object> getCachedMetadata(LTTest test) {
		
		
		HashMap<String, Object> map = new LinkedHashMap<String, Object>();
		CBVersion version = test.getVersion();
		
		String versionNumber = null;
		
		if( version.getMajor() < 8){
			versionNumber = "8.0.0.0"; //Versions older than 8 are reported as 8.0.0.0
		} else {
			versionNumber = version.toString();
		}
		
		map.put(VERSION_ID,versionNumber);

		return map;
	}

}
