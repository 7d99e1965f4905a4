/*
 * Holds two string constants whose values equal their own names.
 */
package com.ibm.rational.test.lt.kernel.services.util;

public interface TESConstants {

    public static final String INNERMOST = "INNERMOST";
    
    public static final String OUTERMOST ="OUTERMOST";
    
}
