/*
 * Built from a LicenseControl, carrying the control's error string as message and license error.
 */
package com.torlavex.licensing;

public class LicenseUnknownException extends LicenseException
{
    private static final long serialVersionUID = 1L;

    public LicenseUnknownException(LicenseControl lc)
    {
        super(lc);
    }
}
