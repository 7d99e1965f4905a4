/*
 * Holds localized message strings. The static block has NLS fill each public static String field
 * from the message bundle named after this class, so the fields are set before any code reads
 * them.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.search;

import org.eclipse.osgi.util.NLS;

/**
 * Internationalization.
 */
public class MSG extends NLS {
    static {
        NLS.initializeMessages(MSG.class.getName(), MSG.class);
    }

    /**
     * Private constructor: the class is only a holder of static fields.
     */
    private MSG() {}

    public static String CannotReplaceNumber_error;
    public static String SearchIn_objectLocation;
    public static String SearchIn_objectIdentification;
    public static String SearchIn_objectAction;
    public static String SearchIn_objectCheck;
    public static String SearchIn_appStubParam;
    public static String SearchIn_stringType;
    public static String SearchIn_numberType;
    public static String ConditionName_fieldName;
}
