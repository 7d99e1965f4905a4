package com.torlavex.licensing;

/**
 * The licensing library could not be loaded.
 */
public class LicenseConfigurationException extends LicenseException
{
    private static final long serialVersionUID = 1L;

    public LicenseConfigurationException(String message)
    {
        super(message);
    }
}
