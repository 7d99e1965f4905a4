/*
 * Answers licensing questions from two fixed tables of features and platforms, held in one shared
 * instance created when the class loads. The constructor indexes both arrays into hash maps keyed
 * by id, and each query method looks up an id and reads a flag or a platform list. getPlatform
 * turns an operating system name into the platform ids used as keys. Callers must pass ids present
 * in the tables, since a missing id yields null from the map and the field read then throws
 * NullPointerException.
 */
package com.ibm.rational.test.lt.licensing.feature;

import java.util.Arrays;
import java.util.HashMap;

public class FeatureLicenseManager {

	private class Feature {
		String featureId;
		boolean isFeatureLicensed;
		String[] platformsSupported;
		
		Feature (String theFeatureId, boolean b, String[] list) {
			featureId = theFeatureId;
			isFeatureLicensed = b;
			platformsSupported = list;
		}
	}
	
	private class Platform {
		
		String platformId;
		boolean isPlatformLicensed;
		boolean isVirtualUserLicensed;

		Platform (String thePlatformId, boolean b1, boolean b2) {
			platformId = thePlatformId;
			isPlatformLicensed = b1;
			isVirtualUserLicensed = b2;
		}
	}

	public static FeatureLicenseManager INSTANCE = new FeatureLicenseManager();
	
	/**
	 * Instance field initializers run before the constructor body, so both arrays are filled when
	 * the tables are built from them.
	 */
	private Feature[] Features = new Feature[]{
			//                              supported = true
			// featureId                    licensed  list of platforms supported
			new Feature("com.ibm.rational.test.lt.feature.http",      false, new String[]{"Linux","Windows","z/OS"}),
			new Feature("com.ibm.rational.test.lt.feature.siebel",    false, new String[]{"Windows"}),
	};
	
	private Platform[] Platforms = new Platform[]{
   			// platformId    	      platform   VU
   			// licensed   licensed
   			new Platform("Linux",        false,  true),
   			new Platform("Windows",      false,  true),
   			new Platform("z/OS",         true,   false),
   	};
	   	
	private HashMap featureTable;
	private HashMap platformTable;
		
	private FeatureLicenseManager() {
		createFeatureTable();
		createPlatformTable();
	}

	private void createFeatureTable () {
		featureTable = new HashMap();
		for (int n = 0; n < Features.length; ++n) {
			Feature theFeature = Features[n];
			// A repeated featureId would replace the earlier entry, leaving only the last one
			// reachable.
			featureTable.put(theFeature.featureId, theFeature);
		}
	}
	
	private void createPlatformTable () {
		platformTable = new HashMap();
		for (int n = 0; n < Platforms.length; ++n) {
			Platform thePlatform = Platforms[n];
			platformTable.put(thePlatform.platformId, thePlatform);
		}
	}
	
    
	public boolean isFeatureLicensed(String feature) {
		Feature theFeature = (Feature) featureTable.get(feature);
		
		return theFeature.isFeatureLicensed;	
	}

	public boolean isPlatformSupported(String feature, String platform) {
		Feature theFeature = (Feature) featureTable.get(feature);
		String[] list = theFeature.platformsSupported;
		// The match is exact and case-sensitive, so "windows" fails where "Windows" succeeds;
		// passing getPlatform's result gives the expected casing.
		if ( Arrays.asList(list).contains(platform) ) {
			return true;
		}
		return false;
	}

	public boolean isPlatformLicensed(String platform) {
		Platform thePlatform = (Platform) platformTable.get(platform);
		
		return thePlatform.isPlatformLicensed;
	}
	
	public boolean isVirtualUserLicensed(String platform) {
		Platform thePlatform = (Platform) platformTable.get(platform);
		
		return thePlatform.isVirtualUserLicensed;
	}

	
	
    // Maps an OS name to a known platform id; unknown names are returned unchanged.
    public String getPlatform(String platform) {
    	// Lowercasing makes the checks case-insensitive, and the first check that matches wins;
    	// for example "Windows 10" returns "Windows".
    	String platform2 = platform.toLowerCase();
    	if ( platform2.indexOf("windows") != -1 ) {
    		return "Windows";
    	}
    	if ( platform2.indexOf("linux") != -1 ) {
    		return "Linux";
    	}
    	if ( platform2.indexOf("z/os") != -1 ||
    		 platform2.indexOf("zos") != -1 ) {
    		return "z/OS";
    	}
    	return platform;
    }
    
    public String getPlatform() {
    	return getPlatform(System.getProperty("os.name"));
    }
    
}
