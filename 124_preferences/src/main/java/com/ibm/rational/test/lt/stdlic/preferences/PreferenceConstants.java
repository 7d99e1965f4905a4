/*
 * Holds a preference key string constant for this package.
 */
package com.ibm.rational.test.lt.stdlic.preferences;

public class PreferenceConstants {
    public static String P_FALLBACK = "PrefFallback"; //$NON-NLS-1$
}
