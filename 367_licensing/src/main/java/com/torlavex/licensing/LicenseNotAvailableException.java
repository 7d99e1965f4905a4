/*
 * Built from a LicenseControl; its error string is kept as message and license error.
 */
package com.torlavex.licensing;

public class LicenseNotAvailableException extends LicenseException
{
    private static final long serialVersionUID = 1L;

    public LicenseNotAvailableException(LicenseControl lc)
    {
        super(lc);
    }
}
