/*
 * Holds the keys and default values of the test generation preferences.
 * TestgenUiPreferencesInitializer registers the DEFAULT_ constants as store defaults, and
 * GeneralTestGenPrefPage reads and writes the keys. ENABLED_TRANSFORMERS has no constant default,
 * because its default is built from the transformer list at runtime.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.preferences;

public interface ITestgenUiPreferences {

    
    public static final String AUTO_DATA_CORRELATION = "autoDataCorrelation"; //$NON-NLS-1$
    public static final boolean DEFAULT_AUTO_DATA_CORRELATION = true;
    
    public static final String AUTO_DATA_TRANSFORM = "autoDataTransform"; //$NON-NLS-1$
    public static final boolean DEFAULT_AUTO_DATA_TRANSFORM = true;

    public static final String AUTO_GENERATE_DC_NAMES = "AUTO_GENERATE_DC_NAMES"; //$NON-NLS-1$
    public static final boolean DEFAULT_AUTO_GENERATE_DC_NAMES = true;
    
    public static final String ENABLED_TRANSFORMERS = "enabledTransformerIds"; //$NON-NLS-1$
    
    public static final String DO_IMPLIED_DC_RULES = "doImpliedDCRules";
    public static final boolean DEFAULT_DO_IMPLIED_DC_RULES = true;

    /**
     * This integer setting gets a default in the initializer but is not edited on
     * GeneralTestGenPrefPage.
     */
    public static final String RULES_GENERATE_LOGS = "rulesGenerateLogs2";
    public static final int DEFAULT_RULES_GENERATE_LOGS = -1;
}
