package com.torlavex.licensing;

/**
 * Every operation is passed to the shared FLEXLicenseControl instance. If none exists yet,
 * getInstance creates one with a null license location.
 */
class FLEXLicense extends License
{
    public FLEXLicense(int[] f, String key, int duplicateGrouping, int numberOfLicenses, int lingerTime, int[] expiryDays)
    {
        super (f, key, duplicateGrouping, numberOfLicenses, lingerTime, expiryDays);
    }
    
	/**
     * 	\brief Create a new FLEXLicense object. 
     * 
     * @param featName - The name of the feature to checkout. 
     * @param key - The key required to checkout the 
     * license specified. 
     */
    public FLEXLicense(String featName, String key, int dupGroup, int numberOfLicenses, int lingerTime, int[] expiryDays)
    {
        super(featName, key, dupGroup, numberOfLicenses, lingerTime, expiryDays);
    }
    
	public FLEXLicense(String featName, String featVersion, String key, int dupGroup, int numberOfLicenses, int lingerTime, int[] expiryDays)
    {
        super(featName, featVersion, key, dupGroup, numberOfLicenses, lingerTime, expiryDays);
    }
    /**
     * \brief Checkout a license named by the FLEXLicense object. 
     */
    public void Out() throws LicenseException
    {
        // The feature array, key, duplicate grouping, count and linger time go to the native
        // checkout. Element 0 of this license's expiry-days array is overwritten, even when the
        // checkout fails.
        FLEXLicenseControl.getInstance().checkout(this);
    }
    
    /**
     * \brief Checkout a license named by the FLEXLicense object. 
     */
    public void Out_Name() throws LicenseException
    {
        // Checks out by feature name, and by feature version when one was given. A null feature
        // name or key is rejected before any native call.
        FLEXLicenseControl.getInstance().checkoutName(this);
    }

    /**
     * 	\brief Checkin the license named by this FLEXLicense object. 
     */
    public void In() throws LicenseException
    {
        FLEXLicenseControl.getInstance().checkin(this);
    }
    
    /**
     * 	\brief Checkin the license named by this FLEXLicense object. 
     */
    public void In_Name() throws LicenseException
    {
        // Only the feature name and key identify the license here. The duplicate grouping is not
        // passed.
        FLEXLicenseControl.getInstance().checkinname(this);
    }

    /**
     * 	\brief Validate the license named by this FLEXLicense object. 
     */
    public void Validate_License() throws LicenseException
    {
        FLEXLicenseControl.getInstance().validate_license(this);
    }

    /**
     * 	\brief Returns the identity hashcode of this FLEXLicense 
     * object. 
     */
    public String toString()
    {
        // Uses the identity hash rather than hashCode, so two licenses for the same feature still
        // print differently.
        Integer i = new Integer(System.identityHashCode(this));
        return i.toString();
    }

    public void SetNoLicenseWizard() throws LicenseException
    {
        // This setting is global to the control, not limited to this license.
        FLEXLicenseControl.getInstance().setNoLicenseWizard();
    }
}
