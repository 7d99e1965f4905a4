package com.ibm.rational.test.lt.licensing.feature;

import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.licensing.ISDKLicense;
import com.ibm.rational.test.lt.licensing.LicensingPlugin;
import com.ibm.rational.test.lt.licensing.RPTLicense;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * Holds the fixed licensing rules for features, platforms and offerings, keyed by id, plus SDK
 * features contributed through the extension registry. Everything is built once, by the
 * singleton's constructor.
 */
public class FeatureLicenseManager {
	// This map maps from feature id (String) to a Feature object
	private HashMap<String, Feature> featureTable;
	// This map maps from platform id (String) to a Platform object
	private HashMap<String, Platform> platformTable;
	
	// The FeatureLicenseManager is a singleton object
	public static FeatureLicenseManager INSTANCE = new FeatureLicenseManager();
	
	/**
	 * The constructor sets these while INSTANCE is being built. Static initializers run in textual
	 * order, so an initializer here would overwrite the constructor's value after it ran.
	 */
	private static IPDLog pdLog;
	private static LicensingPlugin licensingPlugin;
	
	/**
	 * These entries are the inner Feature class, not the package-level Feature. The three-argument
	 * form means 0 freebies and 64-bit supported. Instance initializers run before the constructor
	 * body, so this array is filled before createFeatureTable reads it.
	 */
	private Feature[] features = {
		// Core feature
		new Feature(LicensingConstants.FEATURE_LT, false,
					new String[] { LicensingConstants.PLATFORM_LINUX,
								   LicensingConstants.PLATFORM_LINUX_PVU_MODE,
								   LicensingConstants.PLATFORM_LINUX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_LINUX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX,
								   LicensingConstants.PLATFORM_AIX_PVU_MODE,
								   LicensingConstants.PLATFORM_AIX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_ZOS,
								   LicensingConstants.PLATFORM_MAC_OS_X,
								   LicensingConstants.PLATFORM_MAC_OS_X_PVU_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RTVS_AGENT_MODE}),
		// HTTP feature
		new Feature(LicensingConstants.FEATURE_HTTP, false,
					new String[] { LicensingConstants.PLATFORM_LINUX,
								   LicensingConstants.PLATFORM_LINUX_PVU_MODE,
								   LicensingConstants.PLATFORM_LINUX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_LINUX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX,
								   LicensingConstants.PLATFORM_AIX_PVU_MODE,
								   LicensingConstants.PLATFORM_AIX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_ZOS,
								   LicensingConstants.PLATFORM_MAC_OS_X,
								   LicensingConstants.PLATFORM_MAC_OS_X_PVU_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RTVS_AGENT_MODE}),
		// Siebel feature
		new Feature(LicensingConstants.FEATURE_SIEBEL, true, 1, // 1 virtual tester supported per system
					new String[] { LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE},
					false),
		// SAP feature
		new Feature(LicensingConstants.FEATURE_SAP, true, 1, // 1 virtual tester supported per system
					new String[] { LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE},
					false),
		// Citrix feature
		new Feature(LicensingConstants.FEATURE_CITRIX, true, 1, // 1 virtual tester supported per system
					new String[] { LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE},
					false),
		// SOA/Webservices feature
		new Feature(LicensingConstants.FEATURE_WS, true, 1,  // 1 virtual tester supported per system
					new String[] { LicensingConstants.PLATFORM_LINUX,
								   LicensingConstants.PLATFORM_LINUX_PVU_MODE,
								   LicensingConstants.PLATFORM_LINUX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_LINUX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX,
								   LicensingConstants.PLATFORM_AIX_PVU_MODE,
								   LicensingConstants.PLATFORM_AIX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X,
								   LicensingConstants.PLATFORM_MAC_OS_X_PVU_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_ZOS},
					true),
		
		// mySAP feature
		new Feature(LicensingConstants.FEATURE_MYSAP, true, 1, // 1 virtual tester supported per system
					new String[] { LicensingConstants.PLATFORM_LINUX,
								   LicensingConstants.PLATFORM_LINUX_PVU_MODE,
								   LicensingConstants.PLATFORM_LINUX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_LINUX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX,
								   LicensingConstants.PLATFORM_AIX_PVU_MODE,
								   LicensingConstants.PLATFORM_AIX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_ZOS},
					true),
		
		// SIP feature
		new Feature(LicensingConstants.FEATURE_SIP, true, 0, // Note: 0 virtual testers supported per system!
					new String[] {  LicensingConstants.PLATFORM_LINUX,
									LicensingConstants.PLATFORM_WINDOWS,
									LicensingConstants.PLATFORM_AIX,
									LicensingConstants.PLATFORM_ZOS},
					true),
		
		// Socket (TCP/IP) feature
		new Feature(LicensingConstants.FEATURE_SOCKET, false,
					new String[] { LicensingConstants.PLATFORM_LINUX,
								   LicensingConstants.PLATFORM_LINUX_PVU_MODE,
								   LicensingConstants.PLATFORM_LINUX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_LINUX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX,
								   LicensingConstants.PLATFORM_AIX_PVU_MODE,
								   LicensingConstants.PLATFORM_AIX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_AIX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_ZOS,
								   LicensingConstants.PLATFORM_MAC_OS_X,
								   LicensingConstants.PLATFORM_MAC_OS_X_PVU_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RTVS_AGENT_MODE}),
		
		// Mobile Web feature
		new Feature(LicensingConstants.FEATURE_MOBILEWEB, false,
					new String[] { LicensingConstants.PLATFORM_LINUX,
								   LicensingConstants.PLATFORM_LINUX_PVU_MODE,
								   LicensingConstants.PLATFORM_LINUX_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_LINUX_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS,
								   LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X,
								   LicensingConstants.PLATFORM_MAC_OS_X_PVU_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RPTS_AGENT_MODE,
								   LicensingConstants.PLATFORM_MAC_OS_X_RTVS_AGENT_MODE}),
	};
	/**
	 * No platform is marked platform-licensed. Only the four plain operating systems allow virtual
	 * users; every mode variant and z/OS does not.
	 */
	private Platform[] platforms = {
			/* Platform                                       isPlatformLicensed=true,    isVirtualUserLicensed=true */
			/*-----------------------------------------------+-------------------------+-------------------------*/
				new Platform(LicensingConstants.PLATFORM_LINUX,                    		 false,                 true ),
				new Platform(LicensingConstants.PLATFORM_LINUX_PVU_MODE,        		 false,                false ),
				new Platform(LicensingConstants.PLATFORM_LINUX_RPTS_AGENT_MODE, 		 false,                false ),
				new Platform(LicensingConstants.PLATFORM_LINUX_RTVS_AGENT_MODE, 		 false,                false ),
				new Platform(LicensingConstants.PLATFORM_WINDOWS,                  		 false,                 true ),
				new Platform(LicensingConstants.PLATFORM_WINDOWS_PVU_MODE,      		 false,                false ),
				new Platform(LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE,		 false,                false ),
				new Platform(LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE,		 false,                false ),
				new Platform(LicensingConstants.PLATFORM_AIX,                         	 false,                 true ),
				new Platform(LicensingConstants.PLATFORM_AIX_PVU_MODE,           		 false,                false ),
				new Platform(LicensingConstants.PLATFORM_AIX_RPTS_AGENT_MODE,      	 false,                false ),
				new Platform(LicensingConstants.PLATFORM_AIX_RTVS_AGENT_MODE,      	 false,                false ),
				new Platform(LicensingConstants.PLATFORM_ZOS,                          	 false,                false ),
				new Platform(LicensingConstants.PLATFORM_MAC_OS_X,                    	 false,                 true ),
				new Platform(LicensingConstants.PLATFORM_MAC_OS_X_PVU_MODE,      	 	 false,                false ),
				new Platform(LicensingConstants.PLATFORM_MAC_OS_X_RPTS_AGENT_MODE,		 false,                false ),
				new Platform(LicensingConstants.PLATFORM_MAC_OS_X_RTVS_AGENT_MODE,		 false,                false ),	
	};

	/**
	 * When an offering is installed, its feature replaces the default entry for that feature id.
	 * For example, the SIP offering raises numFreebies from 0 to 10, so isFeatureLicensed(SIP, 10)
	 * becomes false and isFeatureLicensed(SIP, 11) stays true.
	 */
	private Offering[] offerings = {
		new Offering(LicensingConstants.OFFERING_SIP, 10, // Can use 10 SIP virtual testers for each SIP-entitled system
					 new Feature(LicensingConstants.FEATURE_SIP, true, 10,
								new String[] {  LicensingConstants.PLATFORM_LINUX,
											    LicensingConstants.PLATFORM_WINDOWS,
											    LicensingConstants.PLATFORM_AIX,
											    LicensingConstants.PLATFORM_ZOS}
								, true)),
	
		new Offering(LicensingConstants.OFFERING_SOA, 1, // Can use 1 WS virtual tester for each SOA-entitled system
					 new Feature(LicensingConstants.FEATURE_WS, true, 1,  // 1 virtual tester supported per system
							    new String[] { LicensingConstants.PLATFORM_LINUX,
												LicensingConstants.PLATFORM_WINDOWS,
												LicensingConstants.PLATFORM_AIX,
												LicensingConstants.PLATFORM_MAC_OS_X,
												LicensingConstants.PLATFORM_ZOS }
							    , true)),
	
		new Offering(LicensingConstants.OFFERING_ITCAM, 1, // Can use 1 WS virtual tester for each ITCAM-entitled system
					 new Feature(LicensingConstants.FEATURE_WS, true, 1,  // 1 virtual tester supported per system
							    new String[] { LicensingConstants.PLATFORM_LINUX,
												LicensingConstants.PLATFORM_WINDOWS,
												LicensingConstants.PLATFORM_AIX,
												LicensingConstants.PLATFORM_ZOS }
							    , true)),
	};
	
	/**
	 * Each configuration element under this extension point supplies featureId, name and an
	 * ISDKLicense class.
	 */
	private static final String extensionID = "com.ibm.rational.test.lt.licensing.SDKLicensing";
	private HashMap<String,SDKFeature> sdkFeatureTable;
	
	/**
	 * createFeatureTable must run before applyOfferingAdjustments, because the adjustments
	 * overwrite entries in featureTable.
	 */
	private FeatureLicenseManager()
	{
		pdLog = PDLog.INSTANCE;
		licensingPlugin = LicensingPlugin.getDefault();
		
		createFeatureTable();
		createSDKFeatureTable();
		createPlatformTable();
		
		applyOfferingAdjustments();
	}
	private void createSDKFeatureTable() {
		IExtensionRegistry reg = org.eclipse.core.runtime.Platform.getExtensionRegistry();
		// dynamically find and add the extension points built for ISDKLicensing needs
		IExtensionPoint ep = reg.getExtensionPoint(extensionID);

		IExtension [] extensions = ep.getExtensions();
		sdkFeatureTable = new HashMap<String,SDKFeature>();
		for(int i=0;i<extensions.length;i++){
			//Get a single extension
			IExtension ext = extensions[i];
			IConfigurationElement [] exts = ext.getConfigurationElements();

			for (int elements =0; elements<exts.length; elements++){
				ISDKLicense obj = null;
				String id = exts[elements].getAttribute("featureId");
				String name = exts[elements].getAttribute("name");
				
				// A provider that fails to load is logged with the name and id. The feature is
				// still registered, with a null provider, so getProvider can return null.
				try {
					obj = (ISDKLicense)exts[elements].createExecutableExtension("class");
				}
				catch (Throwable e) {
					pdLog.log(licensingPlugin, "RPTK1100E_SDK_EXTENSION_ERROR", 69,
							  new String[] { name, id }, e );
				}
				SDKFeature feature = new SDKFeature(id, name,obj);
				// If two elements share a featureId, the later one replaces the earlier.
				sdkFeatureTable.put(feature.getId(),feature);
			}
		}
	}
	
	private void createFeatureTable()
	{
		featureTable = new HashMap<String, Feature>();
		for (int i=0; i < features.length; i++) {
			Feature feature = features[i];
			// If ids are duplicated, the later array entry wins. The ids in the features array are
			// all distinct.
			featureTable.put(feature.featureId, feature);
		}
	}

	private void createPlatformTable()
	{
		platformTable = new HashMap<String, Platform>();
		for (int i=0; i < platforms.length; i++) {
			Platform platform = platforms[i];
			platformTable.put(platform.platformId, platform);
		}
	}
	
	/**
	 * Any offering id without a case here counts as not installed.
	 */
	private boolean isOfferingInstalled(int OfferingId)
	{
		switch (OfferingId)
		{
			case LicensingConstants.OFFERING_SIP:
				return LicensingPlugin.isSIPTesterProduct();
			
			case LicensingConstants.OFFERING_SOA:
				return LicensingPlugin.isSOATesterProduct();
			
			case  LicensingConstants.OFFERING_ITCAM:
				return LicensingPlugin.isITCAMProduct();

			default:
				return false;
		}
	}
	
	/**
	 * Apply any adjustments for the offerings that are installed.
	 */
	private void applyOfferingAdjustments()
	{
		// Both SOA and ITCAM map to FEATURE_WS. If both are installed, ITCAM's entry comes later
		// in the array and is the one left in the table, and its platform list has no Mac OS X.
		for(int i=0; i<offerings.length; i++)
		{
			Offering offering = offerings[i];
			// The free count is passed to RPTLicense for each installed offering, in array order.
			if(isOfferingInstalled(offering.OfferingId))
			{
				// this offering is installed, so update the Feature info appropriately
				RPTLicense.assertFreeVTCount(offering.freeVirturalTesters);
				
				Feature f = offering.featureInfo;
				featureTable.put(f.featureId, f);
			}
		}		
	}

	
	/**
	 * Checks if a feature is licensed
	 * @param featureId a string that represents the name of the feature
	 * @param numUsers number of virtual users 
	 * @return true if the specified feature is licensed and available; false otherwise
	 */
	public boolean isFeatureLicensed(String featureId, int numUsers)
	{
		// This is true only when the feature is marked licensed and numUsers exceeds numFreebies.
		// For example, Siebel has 1 freebie: 1 user gives false and 2 users give true. HTTP is
		// marked unlicensed, so it always gives false. An unknown id gives false.
		Feature feature = featureTable.get(featureId);
		if (feature != null) {
			return (feature.isFeatureLicensed && (numUsers > feature.numFreebies));
		} else {
			return false;
		}
	}
	
	/**
	 * Checks if a platform is supported by a given feature
	 * @param featureId a string that represents the name of the feature
	 * @param platform a string that represents operating system
	 * @return true if the specified platform is supported by the feature, false otherwise
	 */
	public boolean isPlatformSupported(String featureId, String platform)
	{
		Feature feature = featureTable.get(featureId);
		if (feature == null) {
			// If we cannot find the feature, that means the feature is not controlled (is at the "LT" base level).  As a result,
			// we have no platform constraints defined, and therefore all platforms are supported.
			return true;
		}
		else {
			String[] platformsSupported = feature.platformsSupported;
			// The match is exact and case-sensitive, so pass a value from getPlatform rather than
			// a raw os.name.
			List<String> platformsList = Arrays.asList(platformsSupported);
			if (platformsList.contains(platform))
				return true;
			else
				return false;
		}
	}

	/**
	 * Checks if a platform is licensed
	 * @param platformId a string that represents operating system, as derived from getPlatform()
	 * @return true if the specified platform is licensed and available; false otherwise
	 */
	public boolean isPlatformLicensed(String platformId)
	{
		Platform platform = platformTable.get(platformId);
		boolean result = platform.isPlatformLicensed;
		// Checking the level first avoids building the message string when finest-level logging
		// (13) is off.
		if (pdLog.wouldLog(licensingPlugin, 13)){
			pdLog.log(licensingPlugin, "RPTK0000I_FINESTR", 13,
					new String[] { "Is platform '" + platformId + "' licensed = " + result });
		}
		return platform.isPlatformLicensed;
	}
	
	/**
	 * Checks if a platform supports virtual users
	 * @param platformId a string that represents operating system
	 * @return true if the specified platform supports virtual users; false otherwise
	 */
	public boolean isVirtualUserLicensed(String platformId)
	{
		Platform platform = platformTable.get(platformId);
		boolean result = platform.isVirtualUserLicensed;
		if (pdLog.wouldLog(licensingPlugin, 13)){
			pdLog.log(licensingPlugin, "RPTK0000I_FINESTR", 13,
					new String[] { "Is platform '" + platformId + "' virtual user licensed = " + result });
		}
		return platform.isVirtualUserLicensed;
	}
	
	/**
	 * Checks if a feature is 64 bit supported
	 * @param featureId a string that represents the name of the feature
	 * @return true if the specified feature is 64 bit supported; false otherwise
	 */
	public boolean is64BitSupported(String featureId)
	{
		Feature feature = featureTable.get(featureId);
		if (feature == null) {
			// If we cannot find the feature, that means the feature is not controlled (is at the "LT" base level).  As a result,
			// we have no platform constraints defined, and therefore all platforms are supported.
			return true;
		}
		else {
			return feature.is64BitSupported;
		}
	}

	/**
	 * Retrieve the license platform associated with the operating system passed in.
	 */
	public String getPlatform(final String operatingSystem)
	{
		// Input that matches no known operating system is returned unchanged, e.g. "Solaris". The
		// operatingSystem argument must not be null.
		String returnValue = operatingSystem;
		// Locale.ENGLISH keeps the lowercasing independent of the default locale; under Turkish,
		// for instance, "WINDOWS" would lowercase to a dotless i and never match "windows".
		String os = operatingSystem.toLowerCase(Locale.ENGLISH);
		// The order of these tests matters: a string containing both "windows" and "linux" maps to
		// Windows. Within each OS, "pvu" takes precedence over the agent modes, e.g. "Linux pvu
		// rpts_agent_mode" gives Linux (PVU mode).
		if (os.indexOf("windows") != -1) {
			if (os.indexOf("pvu") != -1) {
				returnValue = LicensingConstants.PLATFORM_WINDOWS_PVU_MODE;
			}
			else if (os.indexOf("rpts_agent_mode") != -1) {
				returnValue = LicensingConstants.PLATFORM_WINDOWS_RPTS_AGENT_MODE;
			}
			else if (os.indexOf("rtvs_agent_mode") != -1) {
				returnValue = LicensingConstants.PLATFORM_WINDOWS_RTVS_AGENT_MODE;
			}
			else {
				returnValue = LicensingConstants.PLATFORM_WINDOWS;
			}
		}
		else if (os.indexOf("linux") != -1) {
			if (os.indexOf("pvu") != -1) {
				returnValue = LicensingConstants.PLATFORM_LINUX_PVU_MODE;
			}
			else if (os.indexOf("rpts_agent_mode") != -1) {
				returnValue = LicensingConstants.PLATFORM_LINUX_RPTS_AGENT_MODE;
			}
			else if (os.indexOf("rtvs_agent_mode") != -1) {
				returnValue = LicensingConstants.PLATFORM_LINUX_RTVS_AGENT_MODE;
			}
			else {
				returnValue = LicensingConstants.PLATFORM_LINUX;
			}
		}
		else if (os.indexOf("z/os") != -1 || os.indexOf("zos") != -1) {
			returnValue = LicensingConstants.PLATFORM_ZOS;
		}
		else if (os.indexOf("aix") != -1) {
			if (os.indexOf("pvu") != -1) {
				returnValue = LicensingConstants.PLATFORM_AIX_PVU_MODE;
			}
			else if (os.indexOf("rpts_agent_mode") != -1) {
				returnValue = LicensingConstants.PLATFORM_AIX_RPTS_AGENT_MODE;
			}
			else if (os.indexOf("rtvs_agent_mode") != -1) {
				returnValue = LicensingConstants.PLATFORM_AIX_RTVS_AGENT_MODE;
			}
			else {
				returnValue = LicensingConstants.PLATFORM_AIX;
			}
		}
		else if (os.indexOf("mac") != -1) {
			if (os.indexOf("pvu") != -1) {
				returnValue = LicensingConstants.PLATFORM_MAC_OS_X_PVU_MODE;
			}
			else if (os.indexOf("rpts_agent_mode") != -1) {
				returnValue = LicensingConstants.PLATFORM_MAC_OS_X_RPTS_AGENT_MODE;
			}
			else if (os.indexOf("rtvs_agent_mode") != -1) {
				returnValue = LicensingConstants.PLATFORM_MAC_OS_X_RTVS_AGENT_MODE;
			}
			else {
				returnValue = LicensingConstants.PLATFORM_MAC_OS_X;
			}
		}
		return returnValue;
	}

	public String getPlatform()
	{
		// The os.name system property is the source, e.g. "Windows 10" maps to PLATFORM_WINDOWS.
		return getPlatform(System.getProperty("os.name"));
	}
	
	/**
	 * This is an extension-contributed feature. checkedOut starts false and nothing in this class
	 * changes it.
	 */
	public class SDKFeature{
		boolean checkedOut = false;
		private String featureId;
		private ISDKLicense provider;
		private String	name;
		
		SDKFeature(String id, String name, ISDKLicense provider){
			this.featureId = id;
			this.provider = provider;
			this.name = name;
		}
		public ISDKLicense getProvider() {
			return provider;
		}
		public String getId(){
			return featureId;
		}
		public String getName(){
			return name;
		}
	}

	/**
	 * Returns null for an id that no extension contributed.
	 */
	public SDKFeature getSDKFeature(String id){
		return sdkFeatureTable.get(id);
	}
	
	// Class to store all the feature information we care about
	private class Feature
	{
		/**
		 * Within FeatureLicenseManager, this inner class shadows the package-level Feature. A
		 * request for numUsers is licensed only when numUsers is greater than numFreebies.
		 */
		String featureId;
		boolean isFeatureLicensed;
		int numFreebies;
		String[] platformsSupported;
		boolean is64BitSupported;

		/**
		 * The defaults are 0 freebies and 64-bit supported.
		 */
		Feature(String fid, boolean licensed, String[] platforms)
		{
			this(fid, licensed, 0, platforms, true); // default: 0 freebees, is 64bit supported
		}
		
		Feature(String fid, boolean licensed, int numVtChecksPerFree, String[] platforms, boolean is64BitSupported)
		{
			featureId = fid;
			isFeatureLicensed = licensed;
			numFreebies = numVtChecksPerFree;
			platformsSupported = platforms;
			this.is64BitSupported = is64BitSupported;
		}
	}
	
	// Class to store all the platform information we care about
	private class Platform
	{
		/**
		 * The id must match exactly the strings getPlatform returns.
		 */
		String platformId;
		boolean isPlatformLicensed;
		boolean isVirtualUserLicensed;

		Platform(String pid, boolean licensed, boolean virtualUserLicensed)
		{
			platformId = pid;
			isPlatformLicensed = licensed;
			isVirtualUserLicensed = virtualUserLicensed;
		}
	}
	
	// Class to store Offering information
	private class Offering
	{
		/**
		 * freeVirturalTesters is handed to RPTLicense.assertFreeVTCount, and featureInfo replaces
		 * the featureTable entry for its id.
		 */
		int OfferingId;
		int freeVirturalTesters;
		Feature featureInfo;
		
		Offering(int offering_id, int free_vts, Feature f)
		{
			this.OfferingId = offering_id;
			this.freeVirturalTesters = free_vts;
			this.featureInfo = f;
		}
	}
}
