/*
 * Acquires and releases virtual-tester licenses through a native license client loaded at run
 * time, and checks whether feature, protocol and platform licenses exist. Every field that holds
 * state is static, so all entry points share the same values: the OS flags, library paths, the
 * current tier in featureArray, the chosen feature and the error flags. AcquireRCLLicense detects
 * the OS, loads the native libraries and picks a starting tier from the requested count. It then
 * loops over rclCheckOut, which moves to other tiers when a checkout fails with certain codes,
 * until a checkout succeeds or an exception ends the loop. RCLCheckIn releases what was acquired,
 * and AcquireRCLLicense calls it first when a license is still held.
 */
package com.ibm.rational.test.lt.licensing;

import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.bravoria.ctg.rcl.JRCLCheck;
import com.bravoria.ctg.rcl.JavaLicense;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

public class RPTLicense
{
	/**
	 * Requests at or below this count skip licensing; checkLicenseEnablement then returns -1.
	 */
	private final static int MAX_USERS_WITHOUT_LICENSE = 5;
	private static IPDLog pdLog = PDLog.INSTANCE;
	private static LicensingPlugin licensingPlugin = LicensingPlugin.getDefault();
		
	public RPTLicense() {};
	
	Properties p = new Properties ( System.getProperties() );
	
	// Initialize variables.
	
	static String currentOS = "";
	/**
	 * setOS sets these to 1 only on an exact os.name match. Every branch elsewhere tests only
	 * LinuxOS, so any OS not named exactly "Linux" takes the non-Linux path.
	 */
	static int LinuxOS = 0;
	static int WindowsOS = 0;
    static String licenseFile;
    static String hostName;
    /**
     * Filled by the native error query after a failed Linux checkout, then scanned for error codes
     * and handed out as returnString.
     */
    static StringBuffer linuxFlexError = new StringBuffer("");

    static String linuxString;
    
    /**
     * Install path of this plugin, set by findLicenseLocation; both native library paths are built
     * from it, so it must be set before isLicenseClientInstalled runs.
     */
    static String fullyQualifiedPath = "";
	static int fullyQualifiedPathLength = 0;
	static String licensePath = "";
	static String modifiedLicensePath = "";
	static String subModifiedLicensePath = "";
	static String finalLicenseLibrary = "";

	static String subLinuxPath = "";
	static String finalLinuxLibrary = "";
	static String linuxRSUFile = "";
    static String lastPath = "";

    static String sFeature = "";
	/**
	 * Sent with every feature, protocol or platform name when a license object is created.
	 */
	static String sVersion = "7.1";
	static JavaLicense jLicense = new JavaLicense();
	/**
	 * Passed unchanged to checkout and doesLicenseExist, together with sReason and bResponse.
	 */
	static long lSecret = 12345678;
	/**
	 * Receives reason text from checkout. setErrorCode searches it for code substrings, and it is
	 * cleared after a successful checkout.
	 */
	static StringBuffer sReason = new StringBuffer("");
	static String sReasonString;
	static byte[] bResponse = new byte[16];
	/**
	 * Checkout result: 1 is success, 2 is success with a warning, and any other value is failure.
	 * On Linux it is set to 1 or 0 from whether licenseCreated is non-zero.
	 */
	static int iSuccess = 0;
	static boolean linuxSuccess;
	static long licenseCreated = 0;
	static long flexlmCode = 0;
	static int LicensesAcquired = 0;
	static StringBuffer returnString = new StringBuffer("");
	/**
	 * Index into featureArray of the tier currently being tried.
	 */
	static int ladderCount = 0;
	/**
	 * Becomes 1 once no further tier can be tried. Together with errorCatch, it makes
	 * AcquireRCLLicense throw the insufficient-keys exception.
	 */
	static int ladderDone = 0;
	/**
	 * The acquire loop repeats while this is 0; setting it to 1 ends the loop.
	 */
	static int continueToClimb = 0;
	/**
	 * Set to 1 when the request is larger than the top tier, so the remainder held in restartCount
	 * needs a further pass.
	 */
	static int Ladder = 0;
	static int restartCount = 0;
	/**
	 * pooledChecked marks that tier 0 has been tried after climbing; startedWithPooled is set
	 * whenever the loop reaches tier 0.
	 */
	static int pooledChecked = 0;
	static int startedWithPooled = 0;
	static int checkInComplete = 1;
	static int initialVirtualTesters = 0;
	static int tempVirtualTesters = 0;
	/**
	 * Set by setErrorCode and never set back to false here, so once a code is seen its flag stays
	 * true for later calls.
	 */
	static boolean bError1 = false; 
	static boolean bError2 = false; 
	static boolean bError4 = false;
	static boolean bError5 = false; 
	static boolean bError15 = false; 
	static boolean bError18 = false; 
	static boolean bError39 = false;
	static boolean bError92 = false;
	static int errorCatch = 0;
	static int licenseEnabled = 0;
	static int licenseCount = 0;
	static String sPlatform = "";
	static String sProtocol = "";
	static String mappedPlatform = "";
	static String mappedProtocol = "";
	static String mappedFeature = "";
	
	/**
	 * Tiers tried in order. At index 0 the whole tester count is requested; at any higher index
	 * AcquireRCLLicense requests a count of 1.
	 */
	static String[] featureArray = {"TMvirtualtester", "LT_50VT", "LT_100VT", "LT_250VT", "LT_500VT", "LT_1000VT","LT_2500VT", "LT_5000VT", "LT_10000VT", "LT_20000VT", "LT_50000VT", "LT_100000VT"};

	
	/**
	 * Licensing is skipped (returns -1) when no more than
	 * MAX_USERS_WITHOUT_LICENSE virtual testers are requested.
	 */
	private static int checkLicenseEnablement() {  
		// The local starts at 0, so the count test always runs. Callers store the result in the
		// static field: 0 means licensing applies, -1 means it is skipped. For example, a count of
		// 5 gives -1 and a count of 6 gives 0.
		int licenseEnabled = 0;
		if (licenseEnabled == 0)
			if (licenseCount <= MAX_USERS_WITHOUT_LICENSE) {
				pdLog.log(licensingPlugin, "RPTK0005I_SMALL_NUM_USERS", 11, 
						new String[] {String.valueOf(MAX_USERS_WITHOUT_LICENSE)});
				licenseEnabled = -1;
			}
		return licenseEnabled;
	}
	
	private static void getCurrentOS()
	{	
		// Stores the JVM's os.name value; setOS reads it next.
		currentOS = System.getProperty("os.name");	    
	}
	
	private static void setOS()
	{
		if (currentOS.compareTo("Linux") == 0)
		{
			setLinuxOS();
		}
		if (currentOS.compareTo("Windows") == 0)
		{
			setWindowsOS();
		}
	}
	
	private static void setLinuxOS()
	{
		LinuxOS = 1;
	}
	private static void setWindowsOS()
	{
		WindowsOS = 1;
	}
	private static void setLicensesAcquired()
	{
		LicensesAcquired = 1;
	}
	private static void setLadderCount(int count)
	{
		ladderCount = count;
	}
	private static void setLadderDone()
	{
		ladderDone = 1;
	}
	private static void resetLadderDone()
	{
		ladderDone = 0;
	}
	private static void setContinueToClimb()
	{
		continueToClimb = 1;
	}
	private static void resetContinueToClimb()
	{
		continueToClimb = 0;
	}
	private static void setErrorCatch()
	{
		errorCatch = 1;
	}
	private static void setLadder()
	{
		Ladder = 1;
	}
	private static void resetLadder()
	{
		Ladder = 0;
	}
	private static void setStartedWithPooled()
	{
		startedWithPooled = 1;
	}
	private static void setPooledChecked()
	{
		pooledChecked = 1;
	}
	
	private static void resetPooledChecked()
	{
		pooledChecked = 0;
	}
	
	private static void setCheckInComplete()
	{
		checkInComplete = 1;
	}
	private static void resetCheckInComplete()
	{
		checkInComplete = 0;
	}
	private static IPath whereIsEclipseInstalled()
	{
		return Platform.getLocation();
	}
	
	/**
	 * returnString becomes null until a later failure assigns sReason or linuxFlexError to it.
	 */
	private static void nullifyReturnString()
	{
	    returnString = null;
	    linuxString = "";
	}
	
	/**
	 * Codes are found by substring search, so one code can set several flags. A reason containing
	 * "-15" also contains "-1", so both bError1 and bError15 become true, and "-18" likewise sets
	 * bError1.
	 */
	private static void setErrorCode(String sReason)
	{		
		if (sReason.indexOf("-1") != -1)
		{
			bError1 = true;
		}
		if (sReason.indexOf("-2") != -1)
		{
			bError2 = true;
		}
		if (sReason.indexOf("-4") != -1)
		{
			bError4 = true;
		}
		if (sReason.indexOf("-5") != -1)
		{
			bError5 = true;
		}
		if (sReason.indexOf("-15") != -1)
		{
			bError15 = true;
		}
		if (sReason.indexOf("-18") != -1)
		{
			bError18 = true;
		}
		if (sReason.indexOf("-39") != -1)
		{
			bError39 = true;
		}
		if (sReason.indexOf("-92") != -1)
		{
			bError92 = true;
		}
	}
	
	public static void getHostName() throws RPTLicenseException
	{
		try {
			// The host name is stored for nRS_License_Initialize on Linux.
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			throw new RPTLicenseException(licensingPlugin.getTranslatedString("HOST_ERROR"));
		}
	}
	
	
	public static void findLicenseLocation() throws RPTLicenseException
	{
		try {
			// The plugin's install URL is resolved to a local URL whose path becomes
			// fullyQualifiedPath. Any failure here becomes a PLUGIN_ERROR exception.
			Plugin plugin = Platform.getPlugin("com.ibm.rational.test.lt.licensing");
			URL location = Platform.resolve(plugin.getDescriptor().getInstallURL());
			fullyQualifiedPath = location.getPath();
			fullyQualifiedPathLength = fullyQualifiedPath.length();
		} catch (Exception e) {
			throw new RPTLicenseException(
					licensingPlugin.getTranslatedString("PLUGIN_ERROR"));
		}
	}
	
	private static void isLicenseClientInstalled() throws RPTLicenseException
	{
		// For non-Linux, the library name is appended to the install path and the first character
		// is dropped before loading. For example, "/C:/p/" becomes "/C:/p/RCLCheck.dll" and then
		// "C:/p/RCLCheck.dll".
		if (LinuxOS != 1)
		{
			try
			{
				StringBuffer completeLibrary = new StringBuffer(fullyQualifiedPath);
				String finalLibrary = "RCLCheck.dll";
				completeLibrary.append(finalLibrary);
				String clientLibrary = completeLibrary.toString();
				int libraryLength = clientLibrary.length();

				lastPath = clientLibrary.substring(1,libraryLength);
				System.load(lastPath);
				pdLog.log(licensingPlugin, "RPTK0006I_SUCCESS_LOAD_RCLCHECK", 11);
			}
			catch (Exception e)
			{
				String [] substitutions = new String[] { String.valueOf(licenseCount),e.toString()};
				pdLog.log(licensingPlugin, "RPTK0004E_LICENSE_FAIL_LOAD_LIB", 69, substitutions);
				throw new RPTLicenseException(licensingPlugin.getTranslatedString("NO_LICENSE_INSTALL_CD"));
			}
		}
		else
		{
			try
			{
				// Drops a fixed 61 characters from the end of the install path to get a base
				// directory. Both the wrapper library and the config file later passed to
				// nRS_License_Initialize are located under it.
				subLinuxPath = fullyQualifiedPath.substring(0, fullyQualifiedPathLength - 61);
				finalLinuxLibrary = subLinuxPath + "ccl/lib/libJNIWrapper.so";
				linuxRSUFile = subLinuxPath + "ccl/config/templates2.ini";
				System.load(finalLinuxLibrary);
				
			}
			catch (Error e)
			{
				String [] substitutions = new String[] { String.valueOf(licenseCount),e.toString()};
				pdLog.log(licensingPlugin, "RPTK0004E_LICENSE_FAIL_LOAD_LIB", 69, substitutions);
				throw new RPTLicenseException(licensingPlugin.getTranslatedString("NO_LICENSE_LIBRARIES"));
			}
		}
	}
	
	/**
	 * Does anything only on non-Linux systems.
	 */
	private static void isRCLInstalled() throws RPTLicenseException
	{
		if (LinuxOS != 1)
		{
		    try
			{
		    	boolean success2 = false;
		    	JRCLCheck rclCheck = new JRCLCheck();
		    	success2 = rclCheck.isRCLInstalled();
		    	pdLog.log(licensingPlugin, "RPTK0009I_IS_RCL_INSTALLED", 11, new String[] {String.valueOf(success2)});
		    	
				licensePath = rclCheck.getRCLFileName();
				// Backslashes become slashes, and 13 trailing characters are dropped from the
				// client file name to get its directory. The license library is loaded from that
				// directory only if the client reports that it is installed.
				modifiedLicensePath = licensePath.replace('\\','/');
				int pathLength = modifiedLicensePath.length();
				subModifiedLicensePath = modifiedLicensePath.substring(0, pathLength - 13);
				finalLicenseLibrary = subModifiedLicensePath + "license.dll";
		    	
		    	
		    	if (success2 == true)
		    	{
		    		try
					{
						System.load(finalLicenseLibrary);
						pdLog.log(licensingPlugin, "RPTK0008I_SUCCESS_LOAD_License", 11);
					}
					catch (Exception e)
					{
						String [] substitutions = new String[] { String.valueOf(licenseCount),e.toString()};
						pdLog.log(licensingPlugin, "RPTK0004E_LICENSE_FAIL_LOAD_LIB", 69, substitutions);
						throw new RPTLicenseException(licensingPlugin.getTranslatedString("NO_LICENSE_INSTALL_CD"));
					}
		    	}	
			}
			catch (Throwable e)
			{
				throw new RPTLicenseException();
			}
		}
	}

	
	
	/**
	 * Only the one feature id shown is mapped. For any other id, mappedFeature keeps its previous
	 * value, which starts out empty.
	 */
	private static void getMappedFeature(String sFeature)
	{
		if (sFeature.compareTo("com.ibm.rational.test.lt.feature.siebel") == 0)
		{
			mappedFeature = "LThttp";
		}
	}
	
	private static void getMappedProtocol(String sProtocol)
	{
		// Sets the same value whatever protocol is passed.
		mappedProtocol = "LTjolt";
	}
	
	private static void getMappedPlatform(String sPlatform)
	{
		// Only "z/OS" is mapped; any other value leaves mappedPlatform unchanged.
		if ("z/OS".equals(sPlatform))
		{
			mappedPlatform = "LTdcom";
		}
	}
	
	/**
	 * Maps a tester count to its starting tier. For example, 49 gives tier 0, 50 gives 1, 300
	 * gives 4 (LT_500VT), and 150000 gives the top tier 11 with Ladder set and restartCount 50000.
	 * A negative count matches no range and leaves ladderCount unchanged.
	 */
	private static void setInitialLadderCount(int licenseCount)
	{
		if (licenseCount >= 0 && licenseCount < 50)
		{
			setLadderCount(0);
		}
		
		if (licenseCount == 50)
		{
			setLadderCount(1);
		}
		
		if (licenseCount > 50 && licenseCount <= 100)
		{
			setLadderCount(2);
		}
		
		if (licenseCount > 100 && licenseCount <= 250)
		{
			setLadderCount(3);
		}
	
		if (licenseCount > 250 && licenseCount <= 500)
		{
			setLadderCount(4);
		}
		if (licenseCount > 500 && licenseCount <= 1000)
		{
			setLadderCount(5);
		}
		if (licenseCount > 1000 && licenseCount <= 2500)
		{
			setLadderCount(6);
		}
		if (licenseCount > 2500 && licenseCount <= 5000)
		{
			setLadderCount(7);
		}
		if (licenseCount > 5000 && licenseCount <= 10000)
		{
			setLadderCount(8);
		}
		if (licenseCount > 10000 && licenseCount <= 20000)
		{
			setLadderCount(9);
		}
		if (licenseCount > 20000 && licenseCount <= 50000)
		{
			setLadderCount(10);
		}
		if (licenseCount > 50000 && licenseCount <= 100000)
		{
			setLadderCount(11);
		}
		if (licenseCount > 100000)
		{
			setLadderCount(featureArray.length-1);
			setLadder();
			restartCount = licenseCount - 100000;
		}
	}
	/**
	 * Returns 1 when the caller should treat the checkout as finished. It returns 0 when another
	 * pass is needed, either at a new tier or for a remainder.
	 */
	private static int rclCheckOut(int licenseCount, String sFeature) throws RPTLicenseException
	{
		int success = 0;
		pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11, new String[] {String.valueOf(licenseCount)});
		// Linux needs the session initialized with the license file, host name and config path
		// before the count is set and the license object is created.
		if (LinuxOS == 1)
		{
		    try
		    {
		    	JNIWrapper.nRS_License_Initialize(licenseFile, hostName, linuxRSUFile);
		    }
		    catch (Throwable e)
		    {
		    	throw new RPTLicenseException(licensingPlugin.getTranslatedString("LICENSE_ACQUIRE_ERROR"));
		    }
		}
		try
		{
			if (LinuxOS == 1)
			{
				JNIWrapper.nRS_License_Set_License_Count(licenseCount);
				licenseCreated = JNIWrapper.nRS_License_Create(sFeature, sVersion, 0);
			}
			else
			{
				// On non-Linux, the license object must exist before its count is set and checkout
				// is called.
				jLicense.javaLicenseC2(sFeature, sVersion);
			}
		}
		catch (Throwable e)
		{
			throw new RPTLicenseException(licensingPlugin.getTranslatedString("LICENSE_ACQUIRE_ERROR"));
		}
		try
		{
			if (LinuxOS != 1)
				jLicense.setLicenseCount(licenseCount);
		}
		catch (Throwable e)
		{
			throw new RPTLicenseException(licensingPlugin.getTranslatedString("LICENSE_ACQUIRE_ERROR"));
		}
		
		if (LinuxOS != 1)
		{
			try
			{
				iSuccess = jLicense.checkout(lSecret, sReason, bResponse);
			}
			catch (Throwable e)
			{
				throw new RPTLicenseException(licensingPlugin.getTranslatedString("LICENSE_ACQUIRE_ERROR"));
			}
		}
		
		// On Linux, success depends only on whether a non-zero handle came back. On failure, the
		// native error text is fetched so the same code checks can run on it.
		if (LinuxOS == 1)
		{
			if (licenseCreated == 0)
			{
				iSuccess = 0;
				try
				{
					flexlmCode = JNIWrapper.nRS_GetFlexError(linuxFlexError);
					linuxString = linuxFlexError.toString();
				}
				catch (Throwable e)
				{
					throw new RPTLicenseException(licensingPlugin.getTranslatedString("NO_LICENSE_LIBRARIES"));
				}
			}
			else
			{
				iSuccess = 1;
			}
		}
	
		if (iSuccess == 1)
		{
			// The top tier has just been taken. ladderCount is pointed at the tier for the
			// remainder in restartCount, and 0 is returned so the loop makes another pass.
			if (Ladder == 1)
			{
				resetContinueToClimb();
				nullifyReturnString();
				setInitialLadderCount(restartCount);
				success = 0;
			}
			else
			{
				setContinueToClimb();
				nullifyReturnString();
				sReason.delete(0, sReason.length());
				success = 1;
			}

			pdLog.log(licensingPlugin, "RPTK0013I_RCL_CHECK_OUT_SUCC", 19,  new String[] { String.valueOf(RPTLicense.licenseCount) });
		}
		else if (iSuccess == 2)
		{
			
			// A warning still counts as acquired: its codes are recorded, and 1 is returned on
			// both paths.
			sReasonString = sReason.toString();
			setErrorCode(sReasonString);
			
			if (Ladder == 1)
			{
				resetContinueToClimb();
				nullifyReturnString();
				setInitialLadderCount(restartCount);
				success = 1;
			}
			else
			{
				setContinueToClimb();
				nullifyReturnString();
				sReason.delete(0, sReason.length());
				success = 1;
				
			}
			
			pdLog.log(licensingPlugin, "RPTK0014I_RCL_CHECK_OUT_WARN", 19, 
					 new String[] {String.valueOf(RPTLicense.licenseCount), sReason.toString()});
		}
		else
		{
		    if (LinuxOS == 1)
		    {
		    	setErrorCode(linuxString);
		    }
		    else
		    {
			    sReasonString = sReason.toString();
			    setErrorCode(sReasonString);
		    }
		    
		    // These codes mean this tier has no keys, so the ladder climbs to the next one. When
		    // not started at tier 0, the top tier wraps back to tier 0 with pooledChecked set.
		    // When started at tier 0, the top tier ends the ladder. If pooledChecked is already
		    // set, the ladder ends at once.
		    if (bError4 == true || bError5 == true || bError18 == true || bError39 == true || bError92 == true)
			{
		    	if (pooledChecked == 1)
		    	{
		    		setLadderDone();
		    	}
		    	else
		    	{
		    		nullifyReturnString();
					setErrorCatch();
					resetContinueToClimb();
				
					if (startedWithPooled == 0)
					{
						if (ladderCount < featureArray.length - 1)
						{
							ladderCount++;
						}
						else
						{
							setPooledChecked();
							setLadderCount(0);
							// This assigns the parameter, not the static field, so it only changes
							// the count written in the result log at the end.
							licenseCount = RPTLicense.licenseCount;
							resetLadderDone();
						}
					}
					else
					{
						licenseCount = 1;
						if (ladderCount < featureArray.length - 1)
						{
							ladderCount++;
						}
						else
						{
							setLadderDone();
							setPooledChecked();
						}		
					}
					success = 0;
		    	}
			}
			else
			{
				// Any other failure ends the loop and is raised as an exception chosen by code.
				setContinueToClimb();
				if (LinuxOS == 1)
				{
					returnString = linuxFlexError;
					pdLog.log(licensingPlugin, "RPTK0015E_RCL_CHECK_OUT_ERROR", 19, 
							 new String[] {String.valueOf(RPTLicense.licenseCount), linuxString});
				}
				else
				{
					returnString = sReason;
					pdLog.log(licensingPlugin, "RPTK0015E_RCL_CHECK_OUT_ERROR", 19, 
							 new String[] {String.valueOf(RPTLicense.licenseCount), sReason.toString()});
				}

				// bError1 is tested first, so a "-15" reason, which also sets bError1, ends up at
				// LICENSE_SERVER_ERROR through this branch.
				if (bError1 == true)
				{
					throw new RPTLicenseException(licensingPlugin.getTranslatedString("LICENSE_SERVER_ERROR"));
				}
				else if (bError2 == true)
				{
					throw new RPTLicenseException(licensingPlugin.getTranslatedString("LICENSE_FILE_ERROR"));
				}
				else
				    if (bError15 == true)
					{
						throw new RPTLicenseException(licensingPlugin.getTranslatedString("LICENSE_SERVER_ERROR"));
					}
				    else
				    	throw new RPTLicenseException(licensingPlugin.getTranslatedString("FLEXLM_ERROR"));
			}

			// Reached when the current feature could not be checked out and the ladder moves on.
			pdLog.log(licensingPlugin, "RPTK0015E_RCL_CHECK_OUT_ERROR", 19, 
					 new String[] {String.valueOf(RPTLicense.licenseCount), sReason.toString()});
		}
		
	
		pdLog.log(licensingPlugin, "RPTK0011I_RCL_CHECKOUT_RESULT", 11, 
				 new String[] {String.valueOf(licenseCount), String.valueOf(success)});
		return success;
	}
	
	/**
	 * Releases the held license only when licensing applies, a license was acquired and check-in
	 * is still pending. Linux destroys the native handle; other systems check in and destroy the
	 * license object. Any failure is rethrown with its message and cause.
	 */
	public static void RCLCheckIn() throws RPTLicenseException
	{
		licenseEnabled = checkLicenseEnablement();
		if (licenseEnabled == 0)
		{
			try
			{
				pdLog.log(licensingPlugin, "RPTK0012I_RCL_CHECKIN", 11, 
						 new String[] {String.valueOf(licenseCount)});
				
				if (LicensesAcquired == 1)
				{
					if (checkInComplete == 0)
					{
				        if (LinuxOS == 1)
					    {
					    	pdLog.log(licensingPlugin, "RPTK0020I_RCL_CHECKIN1", 11, new String[] {String.valueOf(licenseCount)});
					    	JNIWrapper.nRS_License_Destroy(licenseCreated);
					    	pdLog.log(licensingPlugin, "RPTK0021I_RCL_CHECKIN2",  11,
					    			new String[] {String.valueOf(licenseCount)});
					    	setCheckInComplete();
					    	LicensesAcquired = 0;
					    }
					    else
					    {
					    	jLicense.checkin();
					    	jLicense.destructJavaLicense();	
					    	setCheckInComplete();
					    	LicensesAcquired = 0;
					    }
					}
				}
			}
			catch (Throwable e)
			{
				throw new RPTLicenseException(e.getMessage(),e);
			}
		}
	}

	/**
	 * Maps the feature, loads the native libraries and creates a license object for mappedFeature.
	 * Only on non-Linux is existence actually queried. The not-found exception is thrown inside
	 * the try that catches Throwable, so it reaches the caller as a plain RPTLicenseException.
	 */
	public static void checkLicenseExistence(String sFeature) throws RPTLicenseException, RPTLicenseDoesNotExistException
	{
		getMappedFeature(sFeature);
		findLicenseLocation();
		// Forcing 0 means this check runs whatever the current tester count is.
		licenseEnabled = 0;
		if (licenseEnabled == 0)
		{
			getCurrentOS();
			setOS();
			isLicenseClientInstalled();
			isRCLInstalled();
			getMappedFeature(sFeature);
			try
			{	
				if (LinuxOS == 1)
				{
					licenseCreated = JNIWrapper.nRS_License_Create(mappedFeature, sVersion, 0);
				}
				else
				{
					jLicense.javaLicenseC2(mappedFeature, sVersion);
				}
			}
			catch (Throwable e)
			{
				throw new RPTLicenseException();
			}
		
			if (LinuxOS != 1)
			{
				try
				{
					iSuccess = jLicense.doesLicenseExist(lSecret, sReason, bResponse);
		        
					if (iSuccess == 0)
					{
						throw new RPTLicenseDoesNotExistException(mappedFeature);	
					}
				}
				catch (Throwable e)
				{
					throw new RPTLicenseException();
				}
			}
		}
	}
	
	/**
	 * Same steps as checkLicenseExistence, but for mappedProtocol. Here every failure in the
	 * existence query, including a zero result, reaches the caller as
	 * RPTLicenseDoesNotExistException.
	 */
	public static void checkProtocolLicense(String sProtocol) throws RPTLicenseException, RPTLicenseDoesNotExistException
	{
		getMappedProtocol(sProtocol);
		findLicenseLocation();
		licenseEnabled = 0;
		if (licenseEnabled == 0)
		{
			getCurrentOS();
			setOS();
			isLicenseClientInstalled();
			isRCLInstalled();
			try
			{	
				if (LinuxOS == 1)
				{
					licenseCreated = JNIWrapper.nRS_License_Create(mappedProtocol, sVersion, 0);
				}
				else
				{
					pdLog.log(licensingPlugin, "RPTK0020I_SIEBEL_1", 11, new String[] {mappedProtocol});
					jLicense.javaLicenseC2(mappedProtocol, sVersion);
				}
			}
			catch (Throwable e)
			{
				throw new RPTLicenseException();
			}
		
			if (LinuxOS != 1)
			{
				try
				{
					iSuccess = jLicense.doesLicenseExist(lSecret, sReason, bResponse);
		        
					if (iSuccess == 0)
					{
						throw new RPTLicenseDoesNotExistException(mappedProtocol);	
					}
				}
				catch (Throwable e)
				{
					throw new RPTLicenseDoesNotExistException(mappedProtocol);
				}		
			}
		}
	}

	/**
	 * Same steps as checkLicenseExistence, for mappedPlatform. A zero result likewise reaches the
	 * caller as a plain RPTLicenseException.
	 */
	public static void checkPlatformLicense(String sPlatform) throws RPTLicenseException, RPTLicenseDoesNotExistException
	{
		getMappedPlatform(sPlatform);
		findLicenseLocation();
		licenseEnabled = 0;
		if (licenseEnabled == 0)
		{
			getCurrentOS();
			setOS();
			isLicenseClientInstalled();
			isRCLInstalled();
			getMappedPlatform(sPlatform);
			try
			{	
				if (LinuxOS == 1)
				{
					licenseCreated = JNIWrapper.nRS_License_Create(mappedPlatform, sVersion, 0);
				}
				else
				{
					jLicense.javaLicenseC2(mappedPlatform, sVersion);
				}
			}
			catch (Throwable e)
			{
				throw new RPTLicenseException();
			}
		
			if (LinuxOS != 1)
			{
				try
				{
					iSuccess = jLicense.doesLicenseExist(lSecret, sReason, bResponse);
		        
					if (iSuccess == 0)
					{
						throw new RPTLicenseDoesNotExistException(mappedPlatform);	
					}
				}
				catch (Throwable e)
				{
					throw new RPTLicenseException();
				}
			}
		}
	}
	/**
	 * Stores the request in the static licenseCount and clears the pooled and ladder-done flags
	 * from earlier calls. If licensing is disabled, it only logs.
	 */
	public static void AcquireRCLLicense(int callCount) throws RPTLicenseException, RPTInsufficientLicenseKeysException
	{
		licenseCount = callCount;
		licenseEnabled = checkLicenseEnablement();
		findLicenseLocation();
		resetPooledChecked();
		resetLadderDone();
			
		String [] substitutions = new String[] { String.valueOf(callCount)};
		pdLog.log(licensingPlugin, "RPTK0001I_ACQUIRE_RCL_ATTEMPT", 13, substitutions);
		
		if (licenseEnabled == 0)
		{
			// A license held from a previous call is checked in first, so only one stays checked
			// out at a time.
			if (LicensesAcquired == 1)
			{
				RCLCheckIn();
				nullifyReturnString();
			}
	
			nullifyReturnString();
			getCurrentOS();
			setOS();
			pdLog.log(licensingPlugin, "RPTK0002I_OS_VERSION", 11, 
					 new String[] {String.valueOf(currentOS)});
			getHostName();
			isLicenseClientInstalled();
			isRCLInstalled();
	
			// The starting tier comes from the count minus 5. For example, callCount 60 gives 55,
			// which is tier 2, checked out with a count of 1. callCount 30 gives 25, which is tier
			// 0, checked out with a count of 25.
			setInitialLadderCount(callCount - 5);
			initialVirtualTesters = callCount - 5;
			sFeature = featureArray[ladderCount];
			
			do
			{
						
				// Tier 0 is requested with the full count, or with restartCount when finishing a
				// remainder; every higher tier is requested with 1.
				if (ladderCount == 0)
				{
					setStartedWithPooled();
					if (Ladder == 1)
					{
						tempVirtualTesters = restartCount;
						resetLadder();
					}
					else
					{
						tempVirtualTesters = initialVirtualTesters;
					}		
				}
				else
				{
					tempVirtualTesters = 1;
				}
	
				int rclCheckout = rclCheckOut(tempVirtualTesters, sFeature);
				String resultLicenseCount = String.valueOf(licenseCount);
								
				// On 0, the next feature comes from the updated ladderCount. Unless a climb code
				// was recorded and the ladder is not finished, the insufficient-keys exception is
				// thrown; otherwise the reason is cleared and the loop runs again.
				if  (rclCheckout == 0)
				{
					sFeature = featureArray[ladderCount];
					returnString = sReason;
					if (errorCatch == 1)
					{
						if (ladderDone == 1)
						{
							setContinueToClimb();
							throw new RPTInsufficientLicenseKeysException(PDExecutionLog.INSTANCE.prepareMessage(LicensingPlugin.getDefault(),
									"NO_KEYS_RUN",49,
									new String[] { String.valueOf(resultLicenseCount) }));
						}
						else
						{
							resetContinueToClimb();
							sReason.delete(0, sReason.length());
						}
					}
					else
					{
						throw new RPTInsufficientLicenseKeysException(PDExecutionLog.INSTANCE.prepareMessage(LicensingPlugin.getDefault(),
								"NO_KEYS_RUN",49,
								new String[] { String.valueOf(resultLicenseCount) }));
					}
				}
				else
				{
					// On success the license is marked acquired and check-in is marked pending, so
					// RCLCheckIn will release it later.
					if (Ladder == 1)
					{
						resetContinueToClimb();
						resetLadder();
					}
					else
					{
						setContinueToClimb();
					}
	
					nullifyReturnString();
					setLicensesAcquired();
					resetCheckInComplete();
				}
			} while (continueToClimb == 0);
		}
		else
		{
			pdLog.log(licensingPlugin, "RPTK0003I_LICENSING_DISABLED", 13);
		}
	}
}
