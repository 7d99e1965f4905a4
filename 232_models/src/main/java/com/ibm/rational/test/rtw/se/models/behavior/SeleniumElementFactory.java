/*
 * Maps a fully qualified model interface name to a new element made by the Selenium behavior
 * factory, and returns null for any name it does not know. Subclasses add their own names by
 * checking them first and then calling createElement here.
 */
package com.ibm.rational.test.rtw.se.models.behavior;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.EnvironmentVariables;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JarFile;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaVMProperties;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.Source;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ZipFile;

public class SeleniumElementFactory implements ModelElementFactory {
	/**
	 * Keys are the fully qualified names of the model interfaces, so the type string passed in
	 * must match one exactly; short or differently cased names match nothing.
	 */
	private static String SELENIUM_TEST_CLASS = SeleniumTestInvocation.class.getName();
	private static String SELENIUM_SOURCE_CLASS = Source.class.getName();
	private static String SELENIUM_PROJECT_SOURCE = ProjectSource.class.getName();
	private static String SELENIUM_JAR_SOURCE = JarFile.class.getName();
	private static String SELENIUM_ZIP_SOURCE = ZipFile.class.getName();
	private static String SELENIUM_EXECUTION = TestExecution.class.getName();
	private static String SELENIUM_JAVA_EXECUTION = JavaExecution.class.getName();
	private static String SELENIUM_JUNIT_EXECUTION = JunitExecution.class.getName();
	private static String JAVA_SYSTEM_PROPERTIES = JavaVMProperties.class.getName();
	private static String JAVA_ENV_VARIABLES = EnvironmentVariables.class.getName();

	/**
	 * Compares the type with each key in turn and returns on the first match; a null type matches
	 * none, since equals on a key is false for null. For example, the JarFile interface name
	 * reaches createJarFileSource and returns a new JarFile.
	 */
	public CBActionElement createElement(String type) {
		if (SELENIUM_TEST_CLASS.equals(type))
			return createSeleniumTest();
		if (SELENIUM_SOURCE_CLASS.equals(type))
			return createSource();
		if (SELENIUM_PROJECT_SOURCE.equals(type))
			return createProjectSource();
		if (SELENIUM_JAR_SOURCE.equals(type))
			return createJarFileSource();
		if (SELENIUM_ZIP_SOURCE.equals(type))
			return createZipSource();
		if (SELENIUM_EXECUTION.equals(type))
			return createTestExecution();
		if (SELENIUM_JAVA_EXECUTION.equals(type))
			return createJavaExecution();
		if (SELENIUM_JUNIT_EXECUTION.equals(type))
			return createJunitExecution();
		if (JAVA_SYSTEM_PROPERTIES.equals(type))
			return createJavaVMProperties();
		if (JAVA_ENV_VARIABLES.equals(type))
			return createEnvVar();
		return null;
	}

	/**
	 * Each helper asks the shared SeBehaviorFactory instance for a new object, so every call
	 * returns a separate element.
	 */
	private EnvironmentVariables createEnvVar() {
		return SeBehaviorFactory.eINSTANCE.createEnvironmentVariables();
	}

	private JavaVMProperties createJavaVMProperties() {
		return SeBehaviorFactory.eINSTANCE.createJavaVMProperties();
	}

	private SeleniumTestInvocation createSeleniumTest() {
		return SeBehaviorFactory.eINSTANCE
				.createSeleniumTestInvocation();
	}

	/**
	 * The Source name is served by a ProjectSource, so asking for Source and for ProjectSource
	 * gives objects of the same class.
	 */
	private Source createSource() {
		return SeBehaviorFactory.eINSTANCE.createProjectSource();
	}

	private Source createProjectSource() {
		return SeBehaviorFactory.eINSTANCE.createProjectSource();
	}

	private Source createJarFileSource() {
		return SeBehaviorFactory.eINSTANCE.createJarFile();
	}

	private Source createZipSource() {
		return SeBehaviorFactory.eINSTANCE.createZipFile();
	}

	/**
	 * Likewise the TestExecution name yields a JavaExecution, the same class that the
	 * JavaExecution name produces.
	 */
	private TestExecution createTestExecution() {
		return SeBehaviorFactory.eINSTANCE.createJavaExecution();
	}

	private JavaExecution createJavaExecution() {
		return SeBehaviorFactory.eINSTANCE.createJavaExecution();
	}

	private JunitExecution createJunitExecution() {
		return SeBehaviorFactory.eINSTANCE.createJunitExecution();
	}
}
