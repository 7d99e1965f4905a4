package com.ibm.rational.test.mt.infrastructure.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides the functionality to read from the message resource bundle and retrieve
 * the readable text string.
 * 
 */
public class Message
{
    /**
     * Both bundles are loaded lazily on the first fmt call. Either stays null if its bundle cannot
     * be found, and loading is then retried on every later call.
     */
    protected  static ResourceBundle messages     = null;
    protected  static ResourceBundle messageTags  = null;

    // Private constructor to prevent instances so fmt() will be easily called
    // in a static way. No need to instantiate an instance of this class.
    private Message()
    {
    }


  /**
   * Each bundle is loaded independently, so a missing tag bundle does not prevent loading the
   * message bundle.
   */
  protected static void constructResourceBundle()
    {
        String messageBase = "com.ibm.rational.test.mt.infrastructure.messages.MtMessages";
        String messageTagBase = "com.ibm.rational.test.mt.infrastructure.messages.MtIdMessages";
        try
        {
            messages = ResourceBundle.getBundle( messageBase, Locale.getDefault() );
        }
        catch( Exception e )
        {
            // no default message objects
        }
        try
        {
            messageTags = ResourceBundle.getBundle(  messageTagBase , Locale.getDefault() );
        }
        catch( Exception e )
        {
            // no default message objects
        }
    }


    private static String logMessageString(String resourceKey) {
        String logTxt = null;
        try
            {
                if( null != messageTags )
                {
                    logTxt = messageTags.getString( resourceKey );
                }
            }
            catch( MissingResourceException mre )
            {
                logTxt = null;
            }

        if (logTxt != null) {
            // The last character of the tag selects the severity: E is error, W is warning,
            // anything else is info. The result has the form "MT ERROR LOG: <tag>: <message
            // text>".
            if (logTxt.endsWith("E")) {
                logTxt = "MT ERROR LOG: " + logTxt;
            }
            else if (logTxt.endsWith("W")) {
                logTxt = "MT WARNING LOG: " + logTxt;
            }
            else {
                logTxt = "MT INFO LOG: " + logTxt;
            }
        }

        // Get message string
        if (logTxt != null) {
            try
                {
                    // If the text is missing, the tag-only prefix is still returned.
                    logTxt = logTxt + ": " + messages.getString( resourceKey );
                }
                catch( MissingResourceException mre )
                {
                    // leave it without msg string added, hopefully can still get tag portion
                }
        }
        return logTxt;
    }



    /**
     * Creates a message not using any replaceable parameters.
     *
     * @see         Message#fmt(String,Object[])
     * @param       String              Resource key, can't be null.
     * @returns     Formatted message.
     */
    public static String fmt(String resourceKey)
    {
        if( null == messages || null == messageTags )
        {
            constructResourceBundle();
        }

        String msg = null;
        
        logMessageString(resourceKey);
        
        try
        {
            msg = messages.getString( resourceKey );
        }
        catch( MissingResourceException mre )
        {
            // A missing key yields a visible placeholder string instead of an exception.
            msg = "*** Invalid resource[" + resourceKey + "] ***";
        }

        return msg;
    } // fmt


    /**
     * Creates a message using an optional array of replaceable parameters.
     *
     * @see         MessageFormat
     * @param       String              Resource key. Can't be null.
     * @param       Object[]            Replaceable values. Can be null.
     * @returns     Formatted message.
     */
    public static String fmt(String resourceKey, Object[] args)
    {
        if( null == messages || null == messageTags )
        {
            constructResourceBundle();
        }

        String msg = null;

        try
        {
            logMessageString(resourceKey);

            String pattern = messages.getString( resourceKey );

            // Argument list might be null, and the Java library fails to
            // handle the null case.
            if( null != args )
            {
                // MessageFormat replaces {0}, {1}, and so on with args[0], args[1], and treats
                // single quotes as escapes. The null-args branch returns the pattern raw, so quote
                // handling differs between the two paths.
                msg = MessageFormat.format( pattern, args );
            }
            else
            {
                msg = pattern;
            }
        }
        catch( MissingResourceException mre )
        {
            msg = "*** Invalid resource[" + resourceKey + "] ***";
        }

        return msg;
    } // fmt


    /**
     * Convenience method for 1-parm.
     *
     * @see         Message#fmt(String,Object[])
     * @param       String              Resource key. null is invalid.
     * @return      Formatted message.
     */
    public static String fmt(String resourceKey, Object parm0)
    {
        // A null argument still yields a one-element array, so the pattern is formatted and the
        // placeholder renders as "null".
        Object[] parms = new Object[1];

        parms[0] = parm0;

        return fmt(resourceKey, parms);
    } // fmt


    /**
     * Convenience method for 2-parms.
     *
     * @see         Message#fmt(String,Object[])
     * @param       String              Resource key. null is invalid.
     * @return      Formatted message.
     */
    public static String fmt(String resourceKey,
                             Object parm0, Object parm1)
    {
        Object[] parms = new Object[2];

        parms[0] = parm0;
        parms[1] = parm1;

        return fmt(resourceKey, parms);
    } // fmt


    /**
     * Convenience method for 3-parms.
     *
     * @see         Message#fmt(String,Object[])
     * @param       String              Resource key. null is invalid.
     * @return      Formatted message.
     */
    public static String fmt(String resourceKey,
                             Object parm0, Object parm1, Object parm2)
    {
        Object[] parms = new Object[3];

        parms[0] = parm0;
        parms[1] = parm1;
        parms[2] = parm2;

        return fmt(resourceKey, parms);
    } // fmt



    /**
     * Convenience method for 4-parms.
     *
     * @see         Message#fmt(String,Object[])
     * @param       String              Resource key. null is invalid.
     * @return      Formatted message.
     */
    public static String fmt(String resourceKey,
                             Object parm0, Object parm1, Object parm2,
                             Object parm3)
    {
        Object[] parms = new Object[4];

        parms[0] = parm0;
        parms[1] = parm1;
        parms[2] = parm2;
        parms[3] = parm3;


        return fmt(resourceKey, parms);
    } // fmt


    /**
     * Convenience method for 5-parms.
     *
     * @see         Message#fmt(String,Object[])
     * @param       String              Resource key. null is invalid.
     * @return      Formatted message.
     */
    public static String fmt(String resourceKey,
                             Object parm0, Object parm1, Object parm2, Object parm3,
                             Object parm4)
    {
        Object[] parms = new Object[5];

        parms[0] = parm0;
        parms[1] = parm1;
        parms[2] = parm2;
        parms[3] = parm3;
        parms[4] = parm4;

        return fmt(resourceKey, parms);
    } // fmt
}
