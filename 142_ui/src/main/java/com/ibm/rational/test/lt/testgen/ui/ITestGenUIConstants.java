/*
 * String keys under which test generation preferences and verification point wizard settings are
 * kept in the preference store, plus the plug-in-relative path of the password icon; as interface
 * fields they are all implicitly public static final.
 */
package com.ibm.rational.test.lt.testgen.ui;

public interface ITestGenUIConstants {

  public static final String  
//preferences
    MIN_THINK_TIME        = "minThinkTime",
    MAX_THINK_TIME        = "maxThinkTime",
    MAX_RESPONSE_SIZE     = "maxResponseSize",
    AUTO_DATA_CORRELATION = "autoDataCorrelation",
    EXEC_OPTIMIZATION     = "execOptimization",
    URL_REWRITING         = "urlReWriting",
    SIEBEL_SUPPORT        = "siebel",
    DC_301                = "DC301",
    DC_302                = "DC302",
    DC_303                = "DC303",
    DC_307                = "DC307",
    
//VP wizard
    VP_PAGE_TITLE         = "VPPageTitle",
    VP_RET_CODE           = "VPReturnCode",
    VP_RESP_SIZE          = "VPRespSize",
    RESP_TOLERANCE        = "respTolerance",
    IMG_PWD               = "icons/pwd.gif";
}
