/*
 * Exception for rejected arguments whose toString returns only the stored message. That message is
 * null when the exception is built from a LicenseControl.
 */
package com.torlavex.licensing;

public class LicenseInvalidInputException extends LicenseException
{
    String _message;
    private static final long serialVersionUID = -7263136954320202913L;
    public final static String CLASSNAME = "LicenseExceptionInavlidInput"; //$NON-NLS-1$
    public final static String VERSION = "(%filespec: LicenseInvalidInputException.java~3 %)"; //$NON-NLS-1$
    
    public LicenseInvalidInputException(LicenseControl lc)
	{
		super(lc);
	}
    public LicenseInvalidInputException(String message)
	{
        super(message);
        this._message = message;
	}
    public String toString()
    {
        return this._message;
    }
}
