/*
 * Builds new instances of the datamodel types, one create method per type, all reached through the
 * shared eINSTANCE that DatamodelFactoryImpl.init() sets up; the types whose names start with I,
 * such as IXmlContainer or ISoapContainer, have no create method here.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.impl.DatamodelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface DatamodelFactory extends EFactory
{
    /**
     * The singleton instance of the factory.
     */
    DatamodelFactory eINSTANCE = DatamodelFactoryImpl.init();

    TreeElement createTreeElement();

    WSMessage createWSMessage();

    WSMessageAnswer createWSMessageAnswer();

    XmlElement createXmlElement();

    WSMessageCall createWSMessageCall();

    RPTWebServiceConfiguration createRPTWebServiceConfiguration();

    WSSimpleAnswer createWSSimpleAnswer();

    WSDLInformationContainer createWSDLInformationContainer();

    WSDLStore createWSDLStore();

    XmlCall createXmlCall();

    XmlContainer createXmlContainer();

    XmlAnswer createXmlAnswer();

    TextNodeElement createTextNodeElement();

    WsdlWebServiceInformation createWsdlWebServiceInformation();

    XmlWebServiceInformation createXmlWebServiceInformation();

    MessageKind createMessageKind();

    /**
     * Returns the package whose meta-objects describe the types these create methods build.
     */
    DatamodelPackage getDatamodelPackage();

}
