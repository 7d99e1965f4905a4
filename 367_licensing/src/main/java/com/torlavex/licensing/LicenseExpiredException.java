/*
 * Built from a LicenseControl, whose error string becomes both message and getLicenseError value.
 */
package com.torlavex.licensing;

public class LicenseExpiredException extends LicenseException
{
    private static final long serialVersionUID = 1L;

    public LicenseExpiredException(LicenseControl lc)
    {
        super(lc);
    }
}
