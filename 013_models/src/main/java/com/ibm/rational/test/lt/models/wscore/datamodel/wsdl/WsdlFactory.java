/*
 * Creates instances of the wsdl model through one create method for each of the ten classifiers
 * that WsdlPackage numbers, and returns its package.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface WsdlFactory extends EFactory {

    /**
     * Set once, during Java initialization of this interface, from WsdlFactoryImpl.init().
     */
    WsdlFactory eINSTANCE = WsdlFactoryImpl.init();


    WsdlInformationContainer createWsdlInformationContainer();

    WsdlOperation createWsdlOperation();

    WsdlDocumentation createWsdlDocumentation();

    WsdlBinding createWsdlBinding();

    Wsdl createWsdl();

    WsdlOperationInformation createWsdlOperationInformation();

    WsdlPart createWsdlPart();

    WsdlSchema createWsdlSchema();

    WsdlPort createWsdlPort();

    WsdlPortInformation createWsdlPortInformation();

    WsdlPackage getWsdlPackage();

}
