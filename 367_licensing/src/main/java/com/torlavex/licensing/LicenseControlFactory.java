/*
 * Hands out one LicenseControl for the process and builds License objects after checking their
 * arguments. The first getLicenseControl call that succeeds decides which FLEXLicenseControl
 * constructor runs, and later calls return that object and ignore their arguments. The newLicense
 * overloads validate feature, version and key as non-empty. Some of them also prefix the key with
 * a user name and a fixed separator before constructing a FLEXLicense.
 */
package com.torlavex.licensing;

/**
 * \class LicenseControlFactory A singleton concrete factory that creates a 
 * <code>LicenseControl</code> and a <code>License</code>.
 * <p>
*/
public class LicenseControlFactory
{
    /**
     * Shared by all four getLicenseControl overloads. It stays null if construction throws, so the
     * next call tries again.
     */
    private static LicenseControl control = null;
    
	/**
	 * Separator between the user name and the key.
	 */
	private static final String USER_NAME_AND_SESSION_ID_SEPARATOR = "#@%$@#";
    /**
     * Passes straight to FLEXLicenseControl, which loads the native library if needed. It works
     * before any control exists.
     */
    public static synchronized void ignoreRegistrySettings(boolean bValue)
    throws LicenseException
    {
        FLEXLicenseControl.ignoreRegistrySettings(bValue);
    }
    /**
     * \brief Return the single instance of the 
     * <code>LicenseControl</code>
     * object which should be used to control all licensing. 
     * The instance is created on the first call.
     * 
     * @param licPath The license location. 
     * @param versionDate The version date. 
     */
    public static synchronized LicenseControl getLicenseControl(String licPath, int[] versionDate) throws
    							  LicenseException
    {
	    // Reuses the existing control even if it was built with a different license path or
	    // version date.
	    if (control == null)
	    {
	        try
	        {
	            control = new FLEXLicenseControl(licPath, versionDate);
	        }
	        catch (LicenseException e)
	        {
	            throw e;
	        }
	    }
        return control;
    }
    
    /**
     * \brief Return the single instance of the 
     * <code>LicenseControl</code>
     * object which should be used to control all licensing. 
     * The instance is created on the first call.
     * 
     * @param licPath The license location. 
     */
    public static synchronized LicenseControl getLicenseControl(String licPath) throws
    							  LicenseException
    {
	    if (control == null)
	    {
	        try
	        {
	            control = new FLEXLicenseControl(licPath);
	        }
	        catch (LicenseException e)
	        {
	            throw e;
	        }
	    }
        return control;
    }
    
    /**
     * Loads the library from an explicit file path instead of by name, then initializes with the
     * version date.
     */
    public static synchronized LicenseControl getLicenseControl(String libPath,
                                                                String licPath, int[] versionDate) throws LicenseException
    {
	    if (control == null)
	    {
	        try
	        {
	            control = new FLEXLicenseControl(libPath, licPath, versionDate);
	        }
	        catch (LicenseException e)
	        {
	            throw e;
	        }
	    }
        return control;
    }
 
    /**
     * Explicit library path, with the initializer that takes no version date.
     */
    public static synchronized LicenseControl getLicenseControl(String libPath,
                                                                String licPath) throws LicenseException
    {
	    if (control == null)
	    {
	        try
	        {
	            control = new FLEXLicenseControl(libPath, licPath);
	        }
	        catch (LicenseException e)
	        {
	            throw e;
	        }
	    }
        return control;
    }

    /**
     * Does no validation: null or empty arguments pass straight to the constructor.
     */
    public static License newLicense(int[] f, String key, int dupGroup, int numberOflicenses, int lingerTime,
                                     int[] expiryDays)
    {
        License lic = new FLEXLicense(f, key, dupGroup, numberOflicenses, lingerTime, expiryDays);
        return lic;
    }

    /**
     * \brief Create a license whose key is prefixed with the user name.
     */
    public static License newLicense(int[] f, String userName, String key, int dupGroup, int numberOfLicenses,
                                     int lingerTime, int[] expiryDays) throws LicenseException
    {
        // The checks run in this order: null feature array, then an empty or null key, then a null
        // user name, then negative numbers.
        if (f == null)
        {
            throw new LicenseInvalidInputException("Invalid feature details");
        }
        if (key != null && key.length() != 0)
        {
            if (userName == null)
            {
                throw new LicenseInvalidInputException("User Name null");
            }
            // Each of the three values must be zero or more, so zero is accepted. For example,
            // dupGroup 0, numberOfLicenses 1 and lingerTime 0 pass.
            if (dupGroup >= 0 && numberOfLicenses >= 0 && lingerTime >= 0)
            {
                // For example, user name u1 and key k1 become the key u1#@%$@#k1.
                key = String.valueOf(userName) + USER_NAME_AND_SESSION_ID_SEPARATOR + key;
                License lic = new FLEXLicense(f, key, dupGroup, numberOfLicenses, lingerTime, expiryDays);
                return lic;
            }
            throw new LicenseInvalidInputException("dupGroup or numberOfLicenses or lingerTimeshould be greater than 0.");
        }
        throw new LicenseInvalidInputException("Invalid key");
    }

    /**
     * Requires a non-empty feature name and key and leaves the key unchanged. The numeric
     * arguments are not checked.
     */
    public static License newLicense(String feature_name, String key, int dupGroup, int numberOflicenses,
                                     int lingerTime, int[] expiryDays) throws LicenseException
    {
        if (feature_name != null && feature_name.length() != 0)
        {
            if (key != null && key.length() != 0)
            {
                License lic = new FLEXLicense(feature_name, key, dupGroup, numberOflicenses, lingerTime, expiryDays);
                return lic;
            }
            throw new LicenseInvalidInputException("Invalid key");
        }
        throw new LicenseInvalidInputException("Invalid feature name");
    }

    /**
     * Note the parameter order: dupGroup comes before key, unlike the other overloads. Overload
     * resolution by argument types depends on this.
     */
    public static License newLicense(String feature_name, String feature_version, int dupGroup, String key,
                                     int numberOflicenses, int lingerTime, int[] expiryDays) throws LicenseException
    {
        if (feature_name != null && feature_name.length() != 0)
        {
            if (feature_version != null && feature_version.length() != 0)
            {
                if (key != null && key.length() != 0)
                {
                    License lic = new FLEXLicense(feature_name, feature_version, key, dupGroup, numberOflicenses,
                                                  lingerTime, expiryDays);
                    return lic;
                }
                throw new LicenseInvalidInputException("Invalid key");
            }
            throw new LicenseInvalidInputException("Invalid feature version");
        }
        throw new LicenseInvalidInputException("Invalid feature name");
    }

    /**
     * \brief Create a versioned license whose key is prefixed with the user name.
     */
    public static License newLicense(String feature_name, String feature_version, String userName, String key,
                                     int dupGroup, int numberOflicenses, int lingerTime, int[] expiryDays) throws LicenseException
    {
        // Unlike the other prefixing overloads, it does not reject a null user name.
        // String.valueOf then puts the text null in front of the separator.
        if (feature_name != null && feature_name.length() != 0)
        {
            if (feature_version != null && feature_version.length() != 0)
            {
                if (key != null && key.length() != 0)
                {
                    key = String.valueOf(userName) + USER_NAME_AND_SESSION_ID_SEPARATOR + key;
                    License lic = new FLEXLicense(feature_name, feature_version, key, dupGroup, numberOflicenses,
                                                  lingerTime, expiryDays);
                    return lic;
                }
                throw new LicenseInvalidInputException("Invalid key");
            }
            throw new LicenseInvalidInputException("Invalid feature version");
        }
        throw new LicenseInvalidInputException("Invalid feature name");
    }

    /**
     * \brief Create a named license whose key is prefixed with the user name.
     */
    public static License newLicense(String feature_name, String userName, String key, int dupGroup,
                                     int numberOflicenses, int lingerTime, int[] expiryDays) throws LicenseException
    {
        // The user name is checked only after the feature name and key pass. The numeric arguments
        // are not range-checked here.
        if (feature_name != null && feature_name.length() != 0)
        {
            if (key != null && key.length() != 0)
            {
                if (userName == null)
                {
                    throw new LicenseInvalidInputException("User Name null");
                }
                key = String.valueOf(userName) + USER_NAME_AND_SESSION_ID_SEPARATOR + key;
                License lic = new FLEXLicense(feature_name, key, dupGroup, numberOflicenses, lingerTime, expiryDays);
                return lic;
            }
            throw new LicenseInvalidInputException("Invalid key");
        }
        throw new LicenseInvalidInputException("Invalid feature name");
    }
}
