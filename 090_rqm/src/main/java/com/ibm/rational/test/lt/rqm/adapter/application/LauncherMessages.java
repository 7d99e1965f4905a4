package com.ibm.rational.test.lt.rqm.adapter.application;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Handles messages to be displayed in command line interface
 */
public class LauncherMessages
{
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.rqm.adapter.application.LauncherMessages"; //$NON-NLS-1$

    /**
     * getBundle runs once at class initialization. A missing bundle makes that initialization fail
     * instead of yielding null.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private LauncherMessages()
    {
    }

    /**
     * Retrieves the message identified by given key.  If it is not available,
     * the key itself is returned.
     * 
     * @param key identifies the message
     * @return String message or key
     */
    public static String getResourceString(String key)
    {
        ResourceBundle bundle = RESOURCE_BUNDLE;
        
        try
        {
            return (bundle != null) ? bundle.getString(key) : key;
        }
        catch (MissingResourceException e)
        {
            // Returning the key keeps a missing message from throwing, so the output shows the raw
            // key.
            return key;
        }
    }
    
    /**
     * Retrieves the message identified by given key and formats it with the
     * supplied array of arguments.  If it is not available the key is returned.
     * 
     * @param key identifies the message
     * @param values an array of strings which will be inserted into the message
     * @return String message or key
     */
    public static String getResourceString(String key, Object[] values)
    {
        ResourceBundle bundle = RESOURCE_BUNDLE;
        
        try
        {
            if (bundle == null)
            {
                return key;
            }
        
            String str = bundle.getString(key);
            // MessageFormat replaces {0}, {1}, ... with values. A single quote in the stored text
            // is a quoting character, so a literal apostrophe must be written as ''. The
            // one-argument overload skips this step and prints the text unchanged. Only a missing
            // key is caught; a malformed pattern still throws.
            str = MessageFormat.format(str, values);
            
            return str;
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
