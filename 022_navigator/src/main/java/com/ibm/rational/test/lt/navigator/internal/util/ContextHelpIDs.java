package com.ibm.rational.test.lt.navigator.internal.util;

/**
 * Constants for context help IDs.
 * Defined constants are used as reference for context sensitive help assigned to widgets.
 */
public class ContextHelpIDs {
    /**
     * Values are full help context IDs; renaming one detaches any widget that uses it from its
     * help entry.
     */
    public static final String DELETE_WIZARD      = "com.ibm.rational.test.lt.navigator.deleteWizard";
    public static final String MOVE_WIZARD        = "com.ibm.rational.test.lt.navigator.moveWizard";
    public static final String RENAME_WIZARD      = "com.ibm.rational.test.lt.navigator.renameWizard";
    public static final String SET_NEW_LOCATION_WIZARD = "com.ibm.rational.test.lt.navigator.setNewLocationWizard";
}
