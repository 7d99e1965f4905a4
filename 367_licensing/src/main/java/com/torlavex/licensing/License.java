package com.torlavex.licensing;

/**
 * A license request: the feature (as an int array or as a name with an optional version), the key,
 * the duplicate grouping, the number of licenses, the linger time and an array that checkout fills
 * with the days left before expiry. Instances are created through LicenseControlFactory.newLicense.
 */
public abstract class License
{
    private int[] feature;
    private String featureName;
    private String featureVersion;
    private String key;
    private int duplicateGrouping;
    private int numberOfLicenses;
    private int lingerTime;
    private int[] expiryDays;
    private String licensePath;

    protected License(int[] f, String key, int duplicateGrouping, int numberOfLicenses, int lingerTime, int[] expiryDays)
    {
        this.feature = f;
        this.key = key;
        this.duplicateGrouping = duplicateGrouping;
        this.numberOfLicenses = numberOfLicenses;
        this.lingerTime = lingerTime;
        this.expiryDays = expiryDays;
    }

    protected License(String featName, String key, int dupGroup, int numberOfLicenses, int lingerTime, int[] expiryDays)
    {
        this(featName, null, key, dupGroup, numberOfLicenses, lingerTime, expiryDays);
    }

    protected License(String featName, String featVersion, String key, int dupGroup, int numberOfLicenses, int lingerTime, int[] expiryDays)
    {
        this((int[])null, key, dupGroup, numberOfLicenses, lingerTime, expiryDays);
        this.featureName = featName;
        this.featureVersion = featVersion;
    }

    /** \brief Checkout the license by its feature array. */
    public abstract void Out() throws LicenseException;

    /** \brief Checkout the license by its feature name. */
    public abstract void Out_Name() throws LicenseException;

    /** \brief Checkin the license by its feature array. */
    public abstract void In() throws LicenseException;

    /** \brief Checkin the license by its feature name. */
    public abstract void In_Name() throws LicenseException;

    /** \brief Validate the feature name against the license path. */
    public abstract void Validate_License() throws LicenseException;

    public abstract void SetNoLicenseWizard() throws LicenseException;

    public int[] getFeature()
    {
        return feature;
    }

    public String getFeatureName()
    {
        return featureName;
    }

    public String getFeatureVersion()
    {
        return featureVersion;
    }

    public String getKeyString()
    {
        return key;
    }

    public int getDuplicateGrouping()
    {
        return duplicateGrouping;
    }

    public int getNumberOfLicenses()
    {
        return numberOfLicenses;
    }

    public int getLingerTime()
    {
        return lingerTime;
    }

    public int[] getExpiryDays()
    {
        return expiryDays;
    }

    /** The license location that Validate_License checks the feature against. */
    public String getLicensePath()
    {
        return licensePath;
    }

    public void setLicensePath(String licPath)
    {
        this.licensePath = licPath;
    }
}
