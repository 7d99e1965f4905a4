/*
 * A LicenseException built from a LicenseControl; the control's error string becomes message and
 * license error.
 */
package com.torlavex.licensing;

public class LicenseBadServerVersionException extends LicenseException
{
    private static final long serialVersionUID = 1L;

    public LicenseBadServerVersionException(LicenseControl lc)
    {
        super(lc);
    }
}
