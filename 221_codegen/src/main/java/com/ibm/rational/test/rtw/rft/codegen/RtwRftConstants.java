package com.ibm.rational.test.rtw.rft.codegen;

/**
 * Holds the type string that RtwRftElementAdapter matches.
 */
public interface RtwRftConstants {
    /**
     * Test invocation model element type.
     */
    public static final String RTW_RFT_TESTINVOCATION_TYPE ="com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation";

}
