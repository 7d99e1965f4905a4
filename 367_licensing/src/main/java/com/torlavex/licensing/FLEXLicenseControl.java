/*
 * Wraps a native licensing library behind the LicenseControl interface, so each public call goes
 * down to a static native method and its integer return code comes back as a typed
 * LicenseException. A constructor first loads the library, either by library name with an
 * operating-system check or from an explicit file path, and then runs one of two native
 * initializers. It also records itself as the shared instance. Checkout and checkin calls from
 * FLEXLicense objects go through this shared instance. A successful checkout adds the License to a
 * set, and a successful checkin removes it. The heartbeat callbacks use that set to turn a feature
 * array and key back into the caller's License object.
 */
package com.torlavex.licensing;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class FLEXLicenseControl implements LicenseControl
{
    /**
     * Creates the shared instance lazily with a null license location and a new three-element
     * version array. The constructor assigns the static instance itself, so the result of new is
     * discarded. A failed library load is thrown to the caller.
     */
    public static synchronized FLEXLicenseControl getInstance() throws
    LicenseConfigurationException
    {
        if (instance == null)
        {
            try
            {
                int[] nullVersion = new int[3];
                new FLEXLicenseControl( null, nullVersion );
            }
            catch ( LicenseConfigurationException e )
            {
                throw e;
            }
        }
        return instance;
    }
    
    /**
     * Loads the library before calling the native method, because a static native method cannot be
     * bound until its library is loaded. This lets the setting be changed before any instance
     * exists.
     */
    public static synchronized void ignoreRegistrySettings(boolean bValue) throws
    LicenseConfigurationException
    {
        try
        {
            LoadLicenseLibrary();
        }
        catch (LicenseConfigurationException e)
        {
            throw e;
        }
        ignoreLicenseSettingsNative(bValue);
    }
    
    /**
     * Assigns the shared instance, resets the cached support-value flag, loads the library by name
     * and then initializes with a location and version date. The other three constructors follow
     * the same order and differ only in how the library is loaded and which initializer runs.
     */
    public FLEXLicenseControl( String licenseLocation, int[] versionDate ) throws LicenseConfigurationException
    {
        instance = this;
        supportValuesExist = false;
        try {
            LoadLicenseLibrary();
        }
        catch (LicenseConfigurationException e)
        {
        	throw e;
        }
        initialize( licenseLocation, versionDate );
    }

    public FLEXLicenseControl( String licenseLocation ) throws LicenseConfigurationException
    {
        instance = this;
        supportValuesExist = false;
        try {
            LoadLicenseLibrary();
        }
        catch (LicenseConfigurationException e)
        {
        	throw e;
        }
        initializeVersion( licenseLocation );
    }
    
    /**
     * System.load takes an absolute file path rather than a library name, so the operating-system
     * check is skipped. A link failure is rethrown as LicenseConfigurationException carrying the
     * error text.
     */
    public FLEXLicenseControl( String libPath, String licenseLocation ) throws LicenseConfigurationException
    {
        instance = this;
        supportValuesExist = false;
        try
        {
        	System.load( libPath );
        }
        catch (UnsatisfiedLinkError e)
        {
        	throw new LicenseConfigurationException(e.toString());
        }
        initializeVersion( licenseLocation );
    }

    public FLEXLicenseControl( String libPath, String licenseLocation, int[] versionDate ) throws LicenseConfigurationException
    {
        instance = this;
        supportValuesExist = false;
        try
        {
        	System.load( libPath );
        }
        catch (UnsatisfiedLinkError e)
        {
        	throw new LicenseConfigurationException(e.toString());
        }
        initialize( licenseLocation, versionDate );
    }

    /**
     * Uses the feature array when the License has one and falls back to the feature name
     * otherwise. Only TL_OK returns normally; any code not listed, such as TL_FAILED (501),
     * becomes LicenseUnknownException.
     */
    public synchronized void checkServerVersion( License lic ) throws LicenseException
    {
	    int rc;
        if (lic.getFeature() != null)
        {
            rc = checkServerVersionNative( lic.getFeature() );
        }
        else
        {
            rc = checkServerVersionNativeString( lic.getFeatureName() );
        }
        switch (rc)
        {
	    case TL_OK:
		    return;
	    case TL_WRONGSERVERVERSION:
		    throw new LicenseBadServerVersionException(this);
	    case TL_NOTINITIALIZED:
		    throw new LicenseNotInitializedException(this);
	    default:
		    throw new LicenseUnknownException(this);
	    }
    }
    
    /**
     * Returns null without calling the native side when the License has no feature name.
     */
    public synchronized String getVendorString( License lic )
    {
        String venString = null;
        if (lic.getFeatureName() != null)
        {
            venString = getVendorStringNative( lic.getFeatureName() );
        }
        return venString;
    }

    
    /**
     * Any nonzero native result becomes LicenseUnknownException.
     */
    public synchronized void setLicensePath( String licPath ) throws LicenseException
    {
        int rc = setLicensePathNative( licPath );
        switch (rc)
        {
	    case TL_OK:
		    return;
	    default:
		    throw new LicenseUnknownException( this );
	    }
    }
    
    public synchronized void setRetryForever( boolean bValue )
    {
        setRetryForeverNative(bValue);
    }
    
    public synchronized String[] getFeatureList()
    {
        return getFeatureListNative();
    }
    
    public FeatureInfo getFeatureInfo( String featureName ) throws LicenseException
    {
        FeatureInfo info = getFeatureInfoNative( featureName );
        return info;
    }
    
    public void useManualHeartbeats()
    {
        useManualHeartbeatsNative();
    }
    
    public synchronized int doHeartbeat()
    {
        return doHeartbeatNative();
    }
    
    /**
     * Object handed to the native side as the heartbeat target. It maps the feature array and key
     * of a heartbeat event back to a checked-out License.
     */
    class HeartbeatInternal
    {
        /**
         * Element-by-element comparison: arrays of different lengths never match, and two empty
         * arrays match.
         */
        boolean sameFeature( int[] feature1, int[] feature2 )
        {
            if (feature1.length != feature2.length)
            {
                return false;
            }
            
            for (int i = 0; i < feature1.length; i++)
            {
                if (feature1[i] != feature2[i])
                {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns the first checked-out License whose key and feature array both match, or null
         * when none does.
         */
        License findLicense( int[] feature, String key)
        {
            // Iterating a synchronized set still needs a lock on the set, so that checkout and
            // checkin on other threads cannot change it during the loop.
            synchronized (checkedoutLicenses)
            {
                Iterator iter = checkedoutLicenses.iterator();
			    while (iter.hasNext())
			    {
				    License lic =  (License)iter.next();
				    // Compares keys in a null-safe way: a License with a null key matches only a
				    // null key, and otherwise equals decides.
				    boolean keyEqual = false;
	                if (lic.getKeyString() == null)
	                {
	                	keyEqual = (key == null);
	                }
	                else
	                {
	                	keyEqual = (lic.getKeyString().equals(key));
	                }
				    if (keyEqual)
				    {
				        if (sameFeature(lic.getFeature(), feature))
				        {
				            return lic;
				        }
				    }
			    }
		    }
		    return null;
        }

        /**
         * Reports a lost license with its retry count, but only when the event matches a
         * checked-out License and a listener is set.
         */
        void reconnectFail( int[] feature, int numRetries, String key )
        {
            License lic = findLicense( feature, key );
            if (lic != null)
            {
                if (hbListener != null)
                {
                    hbListener.lostLicense( lic, numRetries );
                }
            }
        }
    
        /**
         * Counterpart of reconnectFail: reports a regained license under the same two conditions.
         */
        void reconnectDone( int[] feature, int numRetries, String key )
        {
            License lic = findLicense( feature, key );
            if (lic != null)
            {
                if (hbListener != null)
                {
                    hbListener.gotLicense( lic, numRetries );
                }
            }
        }
    }

    /**
     * Each call registers a new HeartbeatInternal with the native side before storing the
     * listener. The internal object reads hbListener when an event arrives, so the newest listener
     * receives every event.
     */
    public void setHeartbeatListener( LicenseHeartbeatListener hb )
    {
        HeartbeatInternal hbInternal = new HeartbeatInternal();
        setHeartbeatListenerNative(hbInternal);
        hbListener = hb;
    }
    
    private LicenseHeartbeatListener hbListener = null;
    
    /*
      Licenses that are currently checked out, used to find the license
      reported by the heartbeat callbacks. Access is guarded by
      synchronized blocks on the set itself.
    */
    
    private static final int INITIAL_MAP_SIZE = 113; // a prime number
    /**
     * Holds the License objects as keys, so membership depends on License equality. Only a TL_OK
     * result from checkout adds an entry, and only a TL_OK result from checkin removes one.
     */
    private Set checkedoutLicenses = Collections.synchronizedSet( new HashSet(INITIAL_MAP_SIZE) );
    
    /**
     * The native Out call returns an array whose slot 0 is the return code and whose slot 1 is an
     * expiry value. The License must supply an expiry-days array with at least one element.
     */
    synchronized void checkout( License lic ) throws LicenseException {
	int rc = TL_OK;
	int[] nativeValues = (int[])null;
	int[] expirationDays = (int[])null;
	nativeValues = Out( lic.getFeature(), lic.getKeyString(),
			    lic.getDuplicateGrouping(), lic.getNumberOfLicenses(), 
			    lic.getLingerTime());
	rc = nativeValues[0];
	expirationDays = lic.getExpiryDays();
	// The expiry value is written into the caller's array before the return code is checked, so
	// slot 0 changes even when the checkout then throws.
	expirationDays[0] = nativeValues[1];
	// Both TL_NOSUCHFEATURE (502) and TL_NOSUCHVERSION (509) become LicenseNotFoundException.
	// Codes without their own case, such as TL_NOSERVER (505), become LicenseUnknownException.
	switch (rc) {
	case TL_OK:
	    synchronized(checkedoutLicenses) {
		checkedoutLicenses.add(lic);
	    }
	    break;
	case TL_NOSUCHFEATURE:
	    throw new LicenseNotFoundException(this);
	case TL_NOLICENSEAVAILABLE:
	    throw new LicenseNotAvailableException(this);
	case TL_LICENSEEXPIRED:
	    throw new LicenseExpiredException(this);
	case TL_NOSUCHVERSION:
	    throw new LicenseNotFoundException(this);
	default:
	    throw new LicenseUnknownException(this);
	}
	return;
    }
	
    /**
     * Same flow as checkout, but it addresses the feature by name. It rejects a null License, a
     * null name or a null key before any native call.
     */
    synchronized void checkoutName( License lic ) throws LicenseException {
	if (lic == null) { 
	    throw new LicenseInvalidInputException("License object is null"); 
	}
	if (lic.getFeatureName() == null) {
	    throw new LicenseInvalidInputException("Feature name is null"); 
	}
	if (lic.getKeyString() == null) {
	    throw new LicenseInvalidInputException("Key is null"); 
	}
	int rc = TL_OK;
	int[] nativeValues = (int[])null;
	int[] expirationDays = (int[])null;
	// When the License has a feature version, the versioned native call is used; otherwise the
	// name-only call is used.
	if(lic.getFeatureVersion() != null) {
	    nativeValues = Out_NameIbmRatl( lic.getFeatureName(), lic.getFeatureVersion(), lic.getKeyString(),
					    lic.getDuplicateGrouping(), lic.getNumberOfLicenses(), 
					    lic.getLingerTime());
	} else {
	    nativeValues = Out_Name( lic.getFeatureName(), lic.getKeyString(),
					    lic.getDuplicateGrouping(), lic.getNumberOfLicenses(), 
					    lic.getLingerTime());
	}
	rc = nativeValues[0];
	expirationDays = lic.getExpiryDays();
	expirationDays[0] = nativeValues[1];
	switch (rc) {
	case TL_OK:
	    synchronized(checkedoutLicenses) {
		checkedoutLicenses.add(lic);
	    }
		break;
	case TL_NOSUCHFEATURE:
		throw new LicenseNotFoundException(this);
	case TL_NOLICENSEAVAILABLE:
		throw new LicenseNotAvailableException(this);
	case TL_LICENSEEXPIRED:
		throw new LicenseExpiredException(this);
	case TL_NOSUCHVERSION:
		throw new LicenseNotFoundException(this);
	default:
		throw new LicenseUnknownException(this);
	}
	return;
	}

    /**
     * Checks the license in by feature array, key and duplicate grouping. On any nonzero code the
     * License stays in the checked-out set and LicenseUnknownException is thrown.
     */
    synchronized void checkin( License lic ) throws LicenseException {
	int rc = In( lic.getFeature(), lic.getKeyString(), lic.getDuplicateGrouping() );
	switch (rc) {
	case TL_OK:
	    synchronized(checkedoutLicenses) {
		checkedoutLicenses.remove(lic);
	    }
		break;
	default:
	    throw new LicenseUnknownException(this);
	}
    }

    /**
     * Name-based checkin with the same null checks as checkoutName.
     */
    synchronized void checkinname( License lic ) throws LicenseException {
	if (lic == null) { 
	    throw new LicenseInvalidInputException("License object is null"); 
	}
	if (lic.getFeatureName() == null) {
	    throw new LicenseInvalidInputException("Feature name is null"); 
	}
	if (lic.getKeyString() == null) {
	    throw new LicenseInvalidInputException("Key is null"); 
	}
	int rc = In_Name( lic.getFeatureName(), lic.getKeyString() );
	switch (rc) {
	case TL_OK:
	    synchronized(checkedoutLicenses) {
		checkedoutLicenses.remove(lic);
	    }
		break;
	default:
		throw new LicenseUnknownException(this);
	}
    }

	synchronized void validate_license( License lic ) throws LicenseException {
	if (lic == null) { 
	    throw new LicenseInvalidInputException("License object is null"); 
	}
	if (lic.getFeatureName() == null) {
	    throw new LicenseInvalidInputException("Feature name is null"); 
	}
	if (lic.getLicensePath() == null) {
	    throw new LicenseInvalidInputException("License is null"); 
	}
	int rc = Validate_License( lic.getLicensePath(), lic.getFeatureName() );
	// Here the native call signals success with 1, not with TL_OK. Every other value becomes
	// LicenseNotFoundException.
	if (rc != 1) {
	    throw new LicenseNotFoundException(this);
	}
    }
    
	synchronized void setNoLicenseWizard()
	{
	    SetNoLicenseWizard();
	}
	
    public String getErrorString()
    {
        return getErrorStringNative();
    }
    
	/**
	 * Chooses the library name from the os.name property. On Linux, if either distribution check
	 * passes, the distribution-specific library is tried first and the generic one is the
	 * fallback. If the fallback also fails, its error is thrown as LicenseConfigurationException.
	 * On every other system, only the generic library is loaded.
	 */
	private static synchronized void LoadLicenseLibrary()  throws LicenseConfigurationException
	{
    	boolean isSuseLinux = false;
    	String osName = System.getProperty("os.name");
		if (osName.equalsIgnoreCase("Linux"))
		{
			if (isSuseLinux() || isSuseConfigPresent())
			{
				isSuseLinux = true;
			}
		}
		if (isSuseLinux)
		{
	        try {
	        	System.loadLibrary("suse_ibmratl_lic");
	        }
	        catch (UnsatisfiedLinkError e)
	        {
	        	try {
		        	System.loadLibrary("ibmratl_lic");
		        }
		        catch (UnsatisfiedLinkError e1)
		        {
		        	throw new LicenseConfigurationException(e1.toString());
		        }
	        }
		}
		if (isSuseLinux == false)
		{
	        try {
	        	System.loadLibrary("ibmratl_lic");
	        }
	        catch (UnsatisfiedLinkError e)
	        {
	        	throw new LicenseConfigurationException(e.toString());
	        }
		}
    }
	
	/**
	 * Reads /etc/issue line by line and lowercases each line. It stops at the first line
	 * containing the distribution marker. Any exception, such as a missing file, yields false.
	 */
	private static synchronized boolean isSuseLinux()
	{
	    boolean isSuse = false;
	    try{
	        // Open the system issue file
	        FileInputStream fstream = new FileInputStream("/etc/issue");
	        // Get the object of DataInputStream
	        DataInputStream in = new DataInputStream(fstream);
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	        String strLine;
	        //Read File Line By Line
	        while ((strLine = br.readLine()) != null)   {
	            // Print the content on the console
	            System.out.println (strLine);
	            String lowercase = strLine.toLowerCase();
	            if (lowercase.indexOf("suse") > -1)
	            {
	                isSuse = true;
	                break;
	            }
	        }
	        //Close the input stream
	        in.close();
	    }
	    catch (Exception e){
	    	isSuse = false;
	    }
	    return isSuse;
	}

	/**
	 * A second test that checks only whether the file /etc/SUSEconfig exists.
	 */
	private static synchronized boolean isSuseConfigPresent()
	{
		boolean isSuse = false;
		try
		{
		      File f = new File("/etc/SUSEconfig");

		      if(f.exists()) 
		        isSuse = true;
		      else 
		        isSuse = false;
		}
		catch (Exception e){
			isSuse = false;
		}
		return isSuse;
	}
    private static final int TL_OK = 0;
    /**
     * Every error code is this base plus an offset, for example TL_NOLICENSEAVAILABLE is 500 + 3 =
     * 503. TL_OK alone is 0.
     */
    private static final int TL_ERRBASE = 500;
    private static final int TL_FAILED = TL_ERRBASE + 1;
    private static final int TL_NOSUCHFEATURE = TL_ERRBASE + 2;
    private static final int TL_NOLICENSEAVAILABLE = TL_ERRBASE + 3;
    private static final int TL_MAXSTRING = TL_ERRBASE + 4;
    private static final int TL_NOSERVER = TL_ERRBASE + 5;
    private static final int TL_NOUSER = TL_ERRBASE + 6;
    private static final int TL_LICENSEEXPIRED = TL_ERRBASE + 7;
    private static final int TL_WRONGSERVERVERSION = TL_ERRBASE + 8;
    private static final int TL_NOSUCHVERSION = TL_ERRBASE + 9;
    private static final int TL_NOTINITIALIZED = TL_ERRBASE + 10;
	
	private static String supportId;
	private static String supportPw;
	/**
	 * Per-instance flag, while the two values it guards are static.
	 */
	private boolean supportValuesExist;
	/**
	 * The first call on an instance runs the native getSupportIdAndPassword and sets the flag.
	 * After that, both getters just return the static fields.
	 */
	public String getSupportId()
	{
		if (supportValuesExist == false)
		{
			getSupportIdAndPassword();
			supportValuesExist = true;
		}
		return supportId;
	}
	public String getSupportPassword()
	{
		if (supportValuesExist == false)
		{
			getSupportIdAndPassword();
			supportValuesExist = true;
		}
		return supportPw;
	}
	/**
	 * Set by every constructor, so it holds the most recently constructed control.
	 */
	protected static FLEXLicenseControl instance;
    /**
     * All native entry points are static, so they share native state across instances. They can be
     * called only after one of the load paths has succeeded.
     */
    private static native int initialize( String licenseLocation, int[] versionDate );
    private static native int initializeVersion( String licenseLocation );
    private static native int checkServerVersionNative(int[] feature);
    private static native int checkServerVersionNativeString( String featureName );
    private static native String getVendorStringNative( String featureName );
    private static native void setHeartbeatListenerNative( HeartbeatInternal listener );
    private static native void useManualHeartbeatsNative();
    private static native int doHeartbeatNative();
    private static native int[] Out(int[] feature, String key, int dupGroup, int numberOflicenses, int lingerTime);
    private static native int[] Out_Name(String featureName, String key, int dupGroup, int numberOflicenses, int lingerTime);
    private static native int[] Out_NameIbmRatl(String featureName, String featureVersion,  String key, int dupGroup, int numberOflicenses, int lingerTime);
    private static native int In(int[] feature, String key, int dupGroup);
    private static native int In_Name(String featureName, String key);
	private static native int Validate_License(String licensePath, String featureName);
    private static native String getErrorStringNative();
    private static native int getSupportIdAndPassword();
	private static native void SetNoLicenseWizard();
    private static native void ignoreLicenseSettingsNative(boolean ignore);
    private static native void setRetryForeverNative( boolean retry );
    private static native String[] getFeatureListNative();
    private static native FeatureInfo getFeatureInfoNative( String featureName );
    private static native int setLicensePathNative( String licensePath );
    
}
