/*
 * Shared string keys for Selenium code generation: the invocation type is the model class name,
 * and most other values name template parameters that the translator fills.
 */
package com.ibm.rational.test.rtw.se.codegen;

import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;

public interface ISeleniumConstants {

	static String STRUCTURE_DEFINITION_TYPE = "seCodegen";
	/**
	 * The adapter and the translator compare action types against this value, so both must use the
	 * same string.
	 */
	static String SELENIUM_TEST_INVOCATION_TYPE = SeleniumTestInvocation.class.getName();
	/**
	 * A feature whose value equals this string makes the Selenium preferences apply.
	 */
	static String SELENIUM_TYPE = "com.ibm.rational.test.rtw.se";

	static String SELENIUM_SCRIPT_TEMPLATE  = "seScriptTemplate";
	static String SELENIUM_CODEGEN_PROJECT_PATH = "SeProjectPath";
	static String SELENIUM_CODEGEN_SOURCE_PATH = "SeSourcePath";
	static String SELENIUM_CODEGEN_SYS_KEY = "SeSysKeys";
	static String SELENIUM_CODEGEN_SYS_VAL = "SeSysVal";
	static String SELENIUM_CODEGEN_ENV_KEY = "SeEnvKey";
	static String SELENIUM_CODEGEN_ENV_VAL = "SeEnvVal";
	static String SELENIUM_CODEGEN_WORKING_DIR = "SeWorkingDir";
	static String SELENIUM_CODEGEN_IS_JUNIT = "seIsJunit";
	static String SELENIUM_CODEGEN_EXEC_ARGS = "executionArgs";
	static String SELENIUM_TEST_NAME = "selTestName";
}
