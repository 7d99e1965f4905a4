/*
 * Holds the metadata for this model: namespace constants, an integer ID for each of ten classes
 * and each of their features, and accessors returning the matching EClass, EAttribute and
 * EReference objects. The singleton eINSTANCE is built when the interface loads, and the nested
 * Literals interface reads its entries from that instance. A subclass repeats its parent's feature
 * IDs and then continues numbering, so an inherited feature keeps the same index in every
 * subclass.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

import com.ibm.rational.test.rtw.se.models.SeBehavior.impl.SeBehaviorPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface SeBehaviorPackage extends EPackage {
  public static final String copyright =
	"***************************************************************\r\n" +
	"Licensed Materials - Property of IBM\r\n" +
	"com.ibm.rational.test.lt.navigator\r\n" +
	"\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
	"restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
	"***************************************************************";

  String eNAME = "SeBehavior"; //$NON-NLS-1$
  /**
   * Namespace URI that identifies this package in the EMF registry and in saved documents;
   * changing it means files written with the old value no longer resolve to this package.
   */
  String eNS_URI = "http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore"; //$NON-NLS-1$
  /**
   * Prefix used for the namespace when the model is serialized as XML.
   */
  String eNS_PREFIX = "SeleniumTestModel"; //$NON-NLS-1$

  /**
   * Singleton created by the implementation's init(); loading this interface runs it, and the
   * Literals constants below depend on it.
   */
  SeBehaviorPackage eINSTANCE = SeBehaviorPackageImpl.init();

  // Feature IDs 0-4 are inherited from the base block class
  int SELENIUM_TEST_INVOCATION = 0;
  int SELENIUM_TEST_INVOCATION__DISABLED_COUNT = 0;
  int SELENIUM_TEST_INVOCATION__TRANSFORM_ID = 1;
  int SELENIUM_TEST_INVOCATION__ALWAYS_LOG = 2;
  int SELENIUM_TEST_INVOCATION__CB_REQUIREMENT_TARGET = 3;
  int SELENIUM_TEST_INVOCATION__CB_ERRORS = 4;
  /**
   * IDs 5 through 10 are the invocation's own features, so the count is 11; these are literal
   * numbers, not derived from another constant, and need renumbering by hand if the inherited
   * features change.
   */
  int SELENIUM_TEST_INVOCATION__TEST_PATH = 5;
  int SELENIUM_TEST_INVOCATION__EXECUTION_ARGUMENTS = 6;
  int SELENIUM_TEST_INVOCATION__OPTIONS = 7;
  int SELENIUM_TEST_INVOCATION__VARS = 8;
  int SELENIUM_TEST_INVOCATION__SOURCE = 9;
  int SELENIUM_TEST_INVOCATION__TEST_EXECUTION = 10;
  int SELENIUM_TEST_INVOCATION_FEATURE_COUNT = 11;

  /**
   * Classifier ID 1; Source has features 0-4 from the base block plus the source path at 5, giving
   * a count of 6 that the three Source subtypes build on.
   */
  int SOURCE = 1;
  int SOURCE__DISABLED_COUNT = 0;
  int SOURCE__TRANSFORM_ID = 1;
  int SOURCE__ALWAYS_LOG = 2;
  int SOURCE__CB_REQUIREMENT_TARGET = 3;
  int SOURCE__CB_ERRORS = 4;
  int SOURCE__SOURCE_PATH = 5;
  int SOURCE_FEATURE_COUNT = 6;
  
  /**
   * TestExecution declares no features of its own, so its count stays at the five inherited ones.
   */
  int TEST_EXECUTION = 2;
  int TEST_EXECUTION__DISABLED_COUNT = 0;
  int TEST_EXECUTION__TRANSFORM_ID = 1;
  int TEST_EXECUTION__ALWAYS_LOG = 2;
  int TEST_EXECUTION__CB_REQUIREMENT_TARGET = 3;
  int TEST_EXECUTION__CB_ERRORS = 4;
  int TEST_EXECUTION_FEATURE_COUNT = 5;
  
  /**
   * These IDs are derived from TestExecution's rather than typed in, so adding a feature to
   * TestExecution shifts them automatically.
   */
  int JAVA_EXECUTION = 3;
  int JAVA_EXECUTION__DISABLED_COUNT = TEST_EXECUTION__DISABLED_COUNT;
  int JAVA_EXECUTION__TRANSFORM_ID = TEST_EXECUTION__TRANSFORM_ID;
  int JAVA_EXECUTION__ALWAYS_LOG = TEST_EXECUTION__ALWAYS_LOG;
  int JAVA_EXECUTION__CB_REQUIREMENT_TARGET = TEST_EXECUTION__CB_REQUIREMENT_TARGET;
  int JAVA_EXECUTION__CB_ERRORS = TEST_EXECUTION__CB_ERRORS;
  /**
   * With TEST_EXECUTION_FEATURE_COUNT = 5, the main class name is 5, vm args 6, working dir 7,
   * environment vars 8, and the count is 9.
   */
  int JAVA_EXECUTION__MAIN_CLASS_NAME = TEST_EXECUTION_FEATURE_COUNT + 0;
  int JAVA_EXECUTION__VM_ARGS = TEST_EXECUTION_FEATURE_COUNT + 1;
  int JAVA_EXECUTION__WORKING_DIR = TEST_EXECUTION_FEATURE_COUNT + 2;
  int JAVA_EXECUTION__ENVIRONMENT_VARS = TEST_EXECUTION_FEATURE_COUNT + 3;
  int JAVA_EXECUTION_FEATURE_COUNT = TEST_EXECUTION_FEATURE_COUNT + 4;
  
  /**
   * Classifier 4 uses literal IDs: the five block features, then the system property list at 5.
   */
  int JAVA_VM_PROPERTIES = 4;
  int JAVA_VM_PROPERTIES__DISABLED_COUNT = 0;
  int JAVA_VM_PROPERTIES__TRANSFORM_ID = 1;
  int JAVA_VM_PROPERTIES__ALWAYS_LOG = 2;
  int JAVA_VM_PROPERTIES__CB_REQUIREMENT_TARGET = 3;
  int JAVA_VM_PROPERTIES__CB_ERRORS = 4;
  int JAVA_VM_PROPERTIES__SYS_PROPERTIES = 5;
  int JAVA_VM_PROPERTIES_FEATURE_COUNT = 6;
  
  /**
   * Same layout as JavaVMProperties: inherited 0-4, then the variable list at 5, count 6.
   */
  int ENVIRONMENT_VARIABLES = 5;
  int ENVIRONMENT_VARIABLES__DISABLED_COUNT = 0;
  int ENVIRONMENT_VARIABLES__TRANSFORM_ID = 1;
  int ENVIRONMENT_VARIABLES__ALWAYS_LOG = 2;
  int ENVIRONMENT_VARIABLES__CB_REQUIREMENT_TARGET = 3;
  int ENVIRONMENT_VARIABLES__CB_ERRORS = 4;
  int ENVIRONMENT_VARIABLES__ENV_VARIABLES = 5;

  int ENVIRONMENT_VARIABLES_FEATURE_COUNT = 6;
  
  int JUNIT_EXECUTION = 6;
  int JUNIT_EXECUTION__DISABLED_COUNT = JAVA_EXECUTION__DISABLED_COUNT;
  int JUNIT_EXECUTION__TRANSFORM_ID = JAVA_EXECUTION__TRANSFORM_ID;
  int JUNIT_EXECUTION__ALWAYS_LOG = JAVA_EXECUTION__ALWAYS_LOG;
  int JUNIT_EXECUTION__CB_REQUIREMENT_TARGET = JAVA_EXECUTION__CB_REQUIREMENT_TARGET;
  int JUNIT_EXECUTION__CB_ERRORS = JAVA_EXECUTION__CB_ERRORS;
  int JUNIT_EXECUTION__MAIN_CLASS_NAME = JAVA_EXECUTION__MAIN_CLASS_NAME;
  int JUNIT_EXECUTION__VM_ARGS = JAVA_EXECUTION__VM_ARGS;
  int JUNIT_EXECUTION__WORKING_DIR = JAVA_EXECUTION__WORKING_DIR;
  int JUNIT_EXECUTION__ENVIRONMENT_VARS = JAVA_EXECUTION__ENVIRONMENT_VARS;
  /**
   * Numbered from the last JavaExecution feature: environment vars is 8, so test method name is 9,
   * runner version 10, and the count is 10 + 1 = 11.
   */
  int JUNIT_EXECUTION__TEST_METHOD_NAME = JAVA_EXECUTION__ENVIRONMENT_VARS + 1;
  int JUNIT_EXECUTION__JUNIT_RUNNER_VERSION = JAVA_EXECUTION__ENVIRONMENT_VARS + 2;
  int JUNIT_EXECUTION_FEATURE_COUNT = JUNIT_EXECUTION__JUNIT_RUNNER_VERSION + 1;
  
  
  /**
   * ProjectSource, ZipFile and JarFile reuse the Source IDs 0-5; each subtype's own feature starts
   * at SOURCE_FEATURE_COUNT, here project name at 6 with count 7.
   */
  int PROJECT_SOURCE = 7;
  int PROJECT_SOURCE__DISABLED_COUNT = SOURCE__DISABLED_COUNT;
  int PROJECT_SOURCE__TRANSFORM_ID = SOURCE__TRANSFORM_ID;
  int PROJECT_SOURCE__ALWAYS_LOG = SOURCE__ALWAYS_LOG;
  int PROJECT_SOURCE__CB_REQUIREMENT_TARGET = SOURCE__CB_REQUIREMENT_TARGET;
  int PROJECT_SOURCE__CB_ERRORS = SOURCE__CB_ERRORS;
  int PROJECT_SOURCE__SOURCE_PATH = SOURCE__SOURCE_PATH;
  int PROJECT_SOURCE__PROJECT_NAME = SOURCE_FEATURE_COUNT +0;
  
  int PROJECT_SOURCE_FEATURE_COUNT = SOURCE_FEATURE_COUNT +1;
  
  int ZIP_FILE = 8;
  int ZIP_FILE__DISABLED_COUNT = SOURCE__DISABLED_COUNT;
  int ZIP_FILE__TRANSFORM_ID = SOURCE__TRANSFORM_ID;
  int ZIP_FILE__ALWAYS_LOG = SOURCE__ALWAYS_LOG;
  int ZIP_FILE__CB_REQUIREMENT_TARGET = SOURCE__CB_REQUIREMENT_TARGET;
  int ZIP_FILE__CB_ERRORS = SOURCE__CB_ERRORS;
  int ZIP_FILE__SOURCE_PATH = SOURCE__SOURCE_PATH;
  /**
   * Zip type also lands on ID 6; feature IDs are unique only within one class and its parents, not
   * across sibling classes.
   */
  int ZIP_FILE__ZIP_TYPE = SOURCE_FEATURE_COUNT +0;
  
  int ZIP_FILE_FEATURE_COUNT = SOURCE_FEATURE_COUNT +1;
  
  int JAR_FILE = 9;
  int JAR_FILE__DISABLED_COUNT = SOURCE__DISABLED_COUNT;
  int JAR_FILE__TRANSFORM_ID = SOURCE__TRANSFORM_ID;
  int JAR_FILE__ALWAYS_LOG = SOURCE__ALWAYS_LOG;
  int JAR_FILE__CB_REQUIREMENT_TARGET = SOURCE__CB_REQUIREMENT_TARGET;
  int JAR_FILE__CB_ERRORS = SOURCE__CB_ERRORS;
  int JAR_FILE__SOURCE_PATH = SOURCE__SOURCE_PATH;
  
  /**
   * JarFile adds nothing, so its count equals Source's count of 6.
   */
  int JAR_FILE_FEATURE_COUNT = SOURCE_FEATURE_COUNT;
  
  /**
   * The accessors below return the metadata object for each class or feature; the Literals
   * constants cache these same objects.
   */
  EClass getSeleniumTestInvocation();

	EReference getSeleniumTestInvocation_Source();

	EReference getSeleniumTestInvocation_TestExecution();

	EClass getSource();
	EAttribute getSource_SourcePath();
	
	EClass getTestExecution();
	
	EClass getJavaExecution();
	EAttribute getJavaExecution_MainClassName();
	EReference getJavaExecution_VmArgs();
	EAttribute getJavaExecution_WorkingDir();
	EReference getJavaExecution_EnvironmentVars();
	
	EClass getJavaVMProperties();
	EReference getJavaVMProperties_SysProperties();
	
	EClass getEnvironmentVariables();
	EReference getEnvironmentVariables_EnvVariables();
	
	EClass getJunitExecution();
	/**
	 * An attribute, not a reference, even though JunitExecution returns a list for it: the feature
	 * is many-valued with plain values.
	 */
	EAttribute getJunitExecution_TestMethodName();
	EAttribute getJunitExecution_JunitRunnerVersion();
	
	EClass getProjectSource();
	EAttribute getProjectSource_ProjectName();
	
	EClass getZipFile();
	EAttribute getZipFile_ZipType();
	
	EClass getJarFile();
	
	/**
	 * Returns the factory paired with this package, the one that creates instances of the classes
	 * described here.
	 */
	SeBehaviorFactory getSeBehaviorFactory();

	/**
	 * Constants filled from eINSTANCE when this nested interface is first used; reading eINSTANCE
	 * makes Java initialize the outer interface first, so the package is set up before any literal
	 * is read.
	 */
	public interface Literals {

		EClass SELENIUM_TEST_INVOCATION = eINSTANCE.getSeleniumTestInvocation();
		
		EReference SELENIUM_TEST_INVOCATION__SOURCE = eINSTANCE.getSeleniumTestInvocation_Source();

		EReference SELENIUM_TEST_INVOCATION__TEST_EXECUTION = eINSTANCE.getSeleniumTestInvocation_TestExecution();

		EClass SOURCE = eINSTANCE.getSource();
		EAttribute SOURCE__SOURCE_PATH = eINSTANCE.getSource_SourcePath();
		
		EClass TEST_EXECUTION = eINSTANCE.getTestExecution();
		
		EClass JAVA_EXECUTION = eINSTANCE.getJavaExecution();
		EAttribute JAVA_EXECUTION__MAIN_CLASS_NAME = eINSTANCE.getJavaExecution_MainClassName();
		EReference JAVA_EXECUTION__VM_ARGS = eINSTANCE.getJavaExecution_VmArgs();
		EAttribute JAVA_EXECUTION__WORKING_DIR = eINSTANCE.getJavaExecution_WorkingDir();
		EReference JAVA_EXECUTION__ENVIRONMENT_VARS = eINSTANCE.getJavaExecution_EnvironmentVars();
		
		EClass JAVA_VM_PROPERTIES = eINSTANCE.getJavaVMProperties();
		EReference JAVA_VM_PROPERTIES__SYS_PROPERTIES = eINSTANCE.getJavaVMProperties_SysProperties();
		
		EClass ENVIRONMENT_VARIABLES = eINSTANCE.getEnvironmentVariables();
		EReference ENVIRONMENT_VARIABLES__ENV_VARIABLES = eINSTANCE.getEnvironmentVariables_EnvVariables();
		
		EClass JUNIT_EXECUTION = eINSTANCE.getJunitExecution();
		EAttribute JUNIT_EXECUTION__TEST_METHOD_NAME = eINSTANCE.getJunitExecution_TestMethodName();
		EAttribute JUNIT_EXECUTION__JUNIT_RUNNER_VERSION = eINSTANCE.getJunitExecution_JunitRunnerVersion();
		
		EClass PROJECT_SOURCE = eINSTANCE.getProjectSource();
		EAttribute PROJECT_SOURCE__PROJECT_NAME = eINSTANCE.getProjectSource_ProjectName();
		
		EClass ZIP_FILE = eINSTANCE.getZipFile();
		EAttribute ZIP_FILE__ZIP_TYPE = eINSTANCE.getZipFile_ZipType();
		
		EClass JAR_FILE = eINSTANCE.getJarFile();

	}

}
