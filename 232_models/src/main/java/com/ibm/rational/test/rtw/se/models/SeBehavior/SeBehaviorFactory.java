/*
 * Creates instances of the model classes through one shared singleton, so callers use eINSTANCE
 * instead of constructing implementation classes. Source has no create method, so sources come
 * from the ProjectSource, ZipFile or JarFile methods.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior;

import com.ibm.rational.test.rtw.se.models.SeBehavior.impl.SeBehaviorFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface SeBehaviorFactory extends EFactory
{
  public static final String copyright =
	"***************************************************************\r\n" +
	"Licensed Materials - Property of IBM\r\n" +
	"com.ibm.rational.test.lt.navigator\r\n" +
	"(c) Copyright IBM Corporation 2013. All Rights Reserved.\r\n" +
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" +
	"restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" +
	"***************************************************************";

	/**
	 * Built by the implementation's init() when this interface is first loaded, so every caller
	 * shares the same factory.
	 */
	SeBehaviorFactory eINSTANCE = SeBehaviorFactoryImpl.init();

	SeleniumTestInvocation createSeleniumTestInvocation();

	TestExecution createTestExecution();

	JavaExecution createJavaExecution();

	JavaVMProperties createJavaVMProperties();

	EnvironmentVariables createEnvironmentVariables();

	JunitExecution createJunitExecution();

	ProjectSource createProjectSource();

	ZipFile createZipFile();

	JarFile createJarFile();

	SeBehaviorPackage getSeBehaviorPackage();

}
