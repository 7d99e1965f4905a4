/*
 * Declares the factory for the load-test model, with one creation method per model type, several
 * ways to create or load an LTTest (empty, for a resource, a test suite or a source string, or
 * loaded from a file name or suite), and access to the matching package.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestFactoryImpl;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public interface LttestFactory extends EFactory {

	/**
	 * Single shared instance, built once when this interface is initialised; callers such as the
	 * element factory create objects through it.
	 */
	LttestFactory eINSTANCE = new LttestFactoryImpl();
	
	LTTest createLTTest();
	
	LTTest createLTTest(Resource r);
	
	LTTest createLTTest(ITestSuite hTestSuite);
	
	LTTransaction createLTTransaction();
	
	Datapool createDatapool();
	
	LTOptions createLTOptions();
	
	CBVersion createLTVersion();

	LTProperties createLTProperties();

	LTLoop createLTLoop();
	
	LTResources createLTResources();
	
	LTFeature createLTFeature();
	
	LTAnnotationFile createLTAnnotationFile();
	
	LTTest createLTTest(String source);

	LttestPackage getLttestPackage();
	
	LTTest loadLTTest(String fileName);

	LTTest loadLTTest(ITestSuite hTestSuite);
}
