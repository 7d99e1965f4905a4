/*
 * Not-found exception whose toString joins a fixed explanation with the licensing error text from
 * the base class, placing the error text on a new line.
 */
package com.torlavex.licensing;

public class LicenseNotFoundException extends LicenseException
{
    private static final long serialVersionUID = -5051812969104786301L;
    public final static String CLASSNAME = "LicenseExceptionNotFound"; //$NON-NLS-1$
	public final static String VERSION = "(%filespec: LicenseNotFoundException.java~2 %)"; //$NON-NLS-1$
    public LicenseNotFoundException(LicenseControl lc)
	{
		super(lc);
	}

    public LicenseNotFoundException(String message)
	{
		super(message);
	}

    public String toString()
    {
        return ("Cannot validate feature, either the feature specified is incorrect or the license server is not accessible \n " + super.getLicenseError());
    }

}
