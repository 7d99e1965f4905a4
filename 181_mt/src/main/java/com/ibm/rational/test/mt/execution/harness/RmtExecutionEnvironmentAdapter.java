package com.ibm.rational.test.mt.execution.harness;

import com.ibm.rational.test.mt.bootstrap.StartMtProcess;

/**
 * The execution environment of manual tests: the install directory of the manual test program
 * that the workbench knows (its system property, as the bootstrap reads it), used when a test's
 * implementor doesn't give one.
 */
public class RmtExecutionEnvironmentAdapter {
	public static String installDir = System.getProperty(StartMtProcess.INSTALL_DIR_PROPERTY);
}
