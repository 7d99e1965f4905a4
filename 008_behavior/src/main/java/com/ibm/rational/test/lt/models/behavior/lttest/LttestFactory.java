package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestFactoryImpl;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * The <b>Factory</b> for the model.  It provides a create method for each non-abstract class of the model.
 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage
 */
public interface LttestFactory extends EFactory
{
	/**
	 * The singleton instance of the factory.
	 */
	LttestFactory eINSTANCE = LttestFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Test</em>'.
	 * @return a new object of class '<em>Test</em>'.
	 */
	LTTest createLTTest();

	/**
	 * Returns a new object of class '<em>Test</em>' initialized from the given resource.
	 * @param res resource
	 * @return a new object of class '<em>Test</em>'.
	 */
	LTTest createLTTest(Resource res);

	
	/**
	 * Returns a new object of class '<em>Test</em>' initialized from the given test suite.
	 * @param art test suite
	 * @return a new object of class '<em>Test</em>'.
	 */
	LTTest createLTTest(ITestSuite art);

	/**
	 * Returns a new object of class '<em>Transaction</em>'.
	 * @return a new object of class '<em>Transaction</em>'.
	 */
	LTTransaction createLTTransaction();

	/**
	 * Returns a new object of class '<em>Datapool</em>'.
	 * @return a new object of class '<em>Datapool</em>'.
	 */
	Datapool createDatapool();

	/**
	 * Returns a new object of class '<em>Options</em>'.
	 * @return a new object of class '<em>Options</em>'.
	 */
	LTOptions createLTOptions();

	/**
	 * Returns a new object of class '<em>Version</em>'.
	 * @return a new object of class '<em>Version</em>'.
	 */
	CBVersion  createLTVersion();

	/**
	 * Returns a new object of class '<em>Properties</em>'.
	 * @return a new object of class '<em>Properties</em>'.
	 */
	LTProperties createLTProperties();

	/**
	 * Returns a new object of class '<em>Loop Element</em>'.
	 * @return a new object of class '<em>Loop Element</em>'.
	 */
	LTLoop createLTLoop();

	/**
	 * Returns a new object of class '<em>Variable</em>'.
	 * @return a new object of class '<em>Variable</em>'.
	 */
	LTVariable createLTVariable();

	/**
	 * Returns a new object of class '<em>Variable Field Value</em>'.
	 * @return a new object of class '<em>Variable Field Value</em>'.
	 */
	LTVariableFieldValue createLTVariableFieldValue();

	/**
	 * Returns a new object of class '<em>Variable</em>'.
	 * @return a new object of class '<em>Variable</em>'.
	 */
	CBVar createLTVar();

	/**
	 * Creates a new object of class '<em>Picture</em>'.
	 * @return a new object of class '<em>Picture</em>'.
	 */
	LTPicture createLTPicture();

	
	/**
	 * Each create method returns a new object. The version and var methods return the common
	 * CBVersion and CBVar types, so callers must not assume LT subtypes.
	 */
	RuleFileOptions createRuleFileOptions();

	
	TestOptions createTestOptions();

	
	DataTransformOptions createDataTransformOptions();

	
	AttachedFile createAttachedFile();

	
	AttachedFileProxy createAttachedFileProxy();

	
	/**
	 * Returns a new, empty resources holder; it is attached to a test through LTTest.setResources.
	 */
	LTResources createLTResources();

	
	LTFeature createLTFeature();

	
	/**
	 * Returns a new annotation file; it is attached to resources through
	 * LTResources.setAnnotationFile.
	 */
	LTAnnotationFile createLTAnnotationFile();

	/**
	 * Creates a test for the given protocol.
	 * @param protocol Should be a valid protocol, e.g. HTTP.
	 * @return a new test
	 */
	LTTest createLTTest( String protocol );

	
	/**
	 * Returns the EMF package that describes this model's classes and features.
	 */
	LttestPackage getLttestPackage();

	////////////////////////////////////////////////////////////////////////
	//               L O A D   M E T H O D S
	////////////////////////////////////////////////////////////////////////

	/**
	 * Loads a test model.
	 * @param uri the URI of the test file.
	 * @return an LTTest.
	 */
	LTTest loadLTTest(String uri);

	/**
	 * Loads a test model.
	 * @param art a test suite.
	 * @return an LTTest.
	 */
	LTTest loadLTTest(ITestSuite art);
}
