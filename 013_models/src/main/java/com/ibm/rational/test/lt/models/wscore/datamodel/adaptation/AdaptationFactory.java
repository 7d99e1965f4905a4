package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create
 * method for each non-abstract class of the model. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
 *      .AdaptationPackage
 * 
 */
public interface AdaptationFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 */
	AdaptationFactory eINSTANCE = AdaptationFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Resource Proxy</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Resource Proxy</em>'.
	 * 
	 */
	ResourceProxy createResourceProxy();

	/**
	 * Returns a new ResourceResolver. Its getFile turns an IResourceProxy, whose path is relative
	 * to the test project, into a File.
	 */
	ResourceResolver createResourceResolver();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * 
	 */
	AdaptationPackage getAdaptationPackage();

}
