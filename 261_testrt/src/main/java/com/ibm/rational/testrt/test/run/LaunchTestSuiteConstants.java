package com.ibm.rational.testrt.test.run;

/**
 * Defines identifiers, constants used by the test suite launch tabs.
 */
public class LaunchTestSuiteConstants extends LaunchCommonConstants
{
    /**
     * Unique identifier of the TestSuite launch configuration type
     */
    public static final String TESTSUITE_LAUNCH_ID = "com.ibm.rational.testrt.test.core.run.LaunchTestSuite"; //$NON-NLS-1$
}
