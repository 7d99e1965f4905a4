/*
 * Returns localized strings from the player messages bundle, which is loaded once when the class
 * initializes; a missing key comes back wrapped in exclamation marks, for example !ERROR_JS_READ!.
 */
package com.ibm.rational.test.rtw.webgui.player;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message utilities for localized messages.
 */
public class Messages
{

    private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.webgui.player.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages()
    {
    }

    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}
