/*
 * Holds the localized labels used by the commands of this package. NLS fills each public static
 * field from the resource bundle named after this class, using the field name as the key.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
    public static String ChangeTestedRangeBoundsCommandLabel;
    public static String ConvertOthersToTestedRangeCommandLabel;
    public static String ConvertTestedRangeToOthersCommandLabel;
    public static String ConvertApplicationToTestedVariableCommandLabel;
    public static String SetInitToTestedVariableCommandLabel;
    public static String SetEVToTestedVariableCommandLabel;
    public static String ChangeDisplayFormatTestedVariableCommandLabel;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(MSG.class.getName(), MSG.class);
    }

    /**
     * Only static fields are used, so no instance is ever created.
     */
    private MSG() {
    }
}
