package com.ibm.rational.test.mt.importer.config.excel;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class manages Strings and messages for the Excel importer configuration
 * extension point.
 */
public class Message {

    /** Resource bundle pointer */
    protected static ResourceBundle messages = null;
    

    
    /**
     * Private constructor prevents creation of Message objects
     */
    private Message() {
    }

    
    /**
     * Initializes the message resources.
     */
    protected static void constructResourceBundle() 
    {
        // This is the base name of the properties bundle. Lookup uses the JVM default locale.
        String rb = "com.ibm.rational.test.mt.importer.config.excel.ExcelMessages";
        
        try {
            messages = ResourceBundle.getBundle(rb, Locale.getDefault());
        }
        catch (Exception ex ) {
            // Since the resources couldn't be located we must abort
            String msg = (new Message()).getClass().getName() + 
            ": Excel configurer message resources unavailable";
            // Any load failure becomes an unchecked exception thrown out of fmt, so a missing
            // bundle breaks every caller. There is no fallback text.
            throw new RuntimeException( msg );
        }
    }
    
    
    /**
     * Returns a formatted message
     * 
     * @param aMsgKey is the key to the resource bundle property that is to be
     * returned
     * 
     * @return message string
     */
    public static String fmt( String aMsgKey ) 
    {
        // The bundle is loaded lazily on the first fmt call and then reused.
        if (messages == null) {
            constructResourceBundle();
        }
        
        try {
            return messages.getString( aMsgKey );
        }
        catch( MissingResourceException ex ) {
        }
        
        // A missing key returns a visible placeholder instead of throwing. For example, key "foo"
        // gives "*** Invalid resource[foo] ***".
        return "*** Invalid resource[" + aMsgKey + "] ***";
    }
    
    
    /**
     * Returns a formatted message
     * 
     * @param aMsgKey is the key to the resource bundle property that is to be
     * returned
     * 
     * @param aArgArray is used to fill-in presentation variables
     * 
     * @return message string
     */
    public static String fmt( String aMsgKey, Object aArgArray[] ) 
    {
        if (messages == null) {
            constructResourceBundle();
        }
        
        try {
            String msg = messages.getString( aMsgKey );
            // A null array returns the raw pattern, so its braces and quotes are left untouched.
            if (aArgArray != null) {
                // MessageFormat treats single quotes as escapes. For example, "{0} files" with
                // {"3"} gives "3 files". A malformed pattern throws IllegalArgumentException,
                // which is not caught here.
                msg = MessageFormat.format( msg, aArgArray );
            }
            return msg;
        }
        catch( MissingResourceException ex ) {
        }
        
        return "*** Invalid resource[" + aMsgKey + "] ***";
    }
    
    
    /**
     * Returns a formatted message
     * 
     * @param aMsgKey is the key to the resource bundle property that is to be
     * returned
     * 
     * @param arg0 is used to fill-in a presentation variable
     * 
     * @return message string
     */
    public static String fmt( String aMsgKey, Object arg0 ) 
    {
        // The array is never null here, so formatting always runs. A null arg0 is rendered as the
        // text "null".
        return fmt( aMsgKey, new Object[] { arg0 } );
    }
    
    
    /**
     * Returns a formatted message
     * 
     * @param aMsgKey is the key to the resource bundle property that is to be
     * returned
     * 
     * @param arg0 is used to fill-in a presentation variable
     * 
     * @param arg1 is used to fill-in a presentation variable
     * 
     * @return message string
     */
    public static String fmt( String aMsgKey, Object arg0,
                                             Object arg1 ) 
    {
        // Arguments fill {0}, {1} by position.
        return fmt( aMsgKey, new Object[] { arg0, arg1 } );
    }
    
    
    /**
     * Returns a formatted message
     * 
     * @param aMsgKey is the key to the resource bundle property that is to be
     * returned
     * 
     * @param arg0 is used to fill-in a presentation variable
     * 
     * @param arg1 is used to fill-in a presentation variable
     * 
     * @param arg2 is used to fill-in a presentation variable
     * 
     * @return message string
     */
    public static String fmt( String aMsgKey, Object arg0,
                                             Object arg1, 
                                             Object arg2 ) 
    {
        return fmt( aMsgKey, new Object[] { arg0, arg1, arg2 } );
    }
    
    
    /**
     * Returns a formatted message
     * 
     * @param aMsgKey is the key to the resource bundle property that is to be
     * returned
     * 
     * @param arg0 is used to fill-in a presentation variable
     * 
     * @param arg1 is used to fill-in a presentation variable
     * 
     * @param arg2 is used to fill-in a presentation variable
     * 
     * @param arg3 is used to fill-in a presentation variable
     * 
     * @return message string
     */
    public static String fmt( String aMsgKey, Object arg0,
                                             Object arg1, 
                                             Object arg2,
                                             Object arg3 ) 
    {
        return fmt( aMsgKey, new Object[] { arg0, arg1, arg2, arg3 } );
    }
    
    
    /**
     * Returns a formatted message
     * 
     * @param aMsgKey is the key to the resource bundle property that is to be
     * returned
     * 
     * @param arg0 is used to fill-in a presentation variable
     * 
     * @param arg1 is used to fill-in a presentation variable
     * 
     * @param arg2 is used to fill-in a presentation variable
     * 
     * @param arg3 is used to fill-in a presentation variable
     * 
     * @param arg4 is used to fill-in a presentation variable
     * 
     * @return message string
     */
    public static String fmt( String aMsgKey, Object arg0,
                                              Object arg1, 
                                              Object arg2,
                                              Object arg3,
                                              Object arg4 ) 
    {
        return fmt( aMsgKey, new Object[] { arg0, arg1, arg2, arg3, arg4 } );
    }
    
}
