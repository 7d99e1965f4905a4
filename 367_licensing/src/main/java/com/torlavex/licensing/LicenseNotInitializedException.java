/*
 * Built from a LicenseControl; getLicenseError returns the control's error string given at
 * construction.
 */
package com.torlavex.licensing;

public class LicenseNotInitializedException extends LicenseException
{
    private static final long serialVersionUID = 1L;

    public LicenseNotInitializedException(LicenseControl lc)
    {
        super(lc);
    }
}
