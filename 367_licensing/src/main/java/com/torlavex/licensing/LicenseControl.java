package com.torlavex.licensing;

/**
 * Control operations apart from checkout and checkin, which FLEXLicense sends straight to
 * FLEXLicenseControl. Implementations are obtained through LicenseControlFactory.
 */
public interface LicenseControl
{
    /**
     * \brief Returns a string describing the last encountered error. 
     */
    public String getErrorString();
    
    /**
     * \brief Check the version of the flex server against the version 
     * that this API is compatible with.
     */
    public void checkServerVersion( License lic ) throws LicenseException;
    
    /**
     * \brief If set to true, this LicenseControl will attempt to
     * reconnect forever.
     */
    public void setRetryForever( boolean bValue );
    
    /**
     * \brief Do the heartbeats manually.
     */
    public void useManualHeartbeats();
    
    /**
     * \brief performs the heartbeat manually
     */
    public int doHeartbeat();
    
    /**
     *  \brief Set the heartbeatlistener
	 */
    public void setHeartbeatListener( LicenseHeartbeatListener hb );

    /**
     *  \brief The FLEXnet operations support ID 
	 */
    public String getSupportId();

    /**
     *  \brief FLEXnet operations support password
	 */
    public String getSupportPassword();

    /**
     * \brief Returns the vendor string of the feature named by the given license.
     */

    public String getVendorString( License lic );
    
    /**
     *  \brief the features that can be checked out 
	 */
    public String[] getFeatureList();
    
    /**
     * \brief Changes the current license path which this LicenseControl 
     * is using. 
     */
    public void setLicensePath( String licPath ) throws LicenseException;
    
    /**
     *  \brief Returns information about the named feature.
     */
    public FeatureInfo getFeatureInfo( String featureName ) throws LicenseException;
}
