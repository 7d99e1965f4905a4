package com.torlavex.licensing;

/**
 * Base of the licensing exceptions. One built from a LicenseControl keeps the control's last
 * error string, which getLicenseError returns; one built from a message has no license error.
 */
public class LicenseException extends Exception
{
    private static final long serialVersionUID = 1L;
    private String licenseError;

    public LicenseException(LicenseControl lc)
    {
        super(lc.getErrorString());
        this.licenseError = getMessage();
    }

    public LicenseException(String message)
    {
        super(message);
    }

    public String getLicenseError()
    {
        return licenseError;
    }
}
