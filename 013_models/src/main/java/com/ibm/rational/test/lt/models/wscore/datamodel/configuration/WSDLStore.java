package com.ibm.rational.test.lt.models.wscore.datamodel.configuration;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;

/**
 * The store of the WSDL files that a test or a stub uses, under the name that the model's later
 * callers use: the model's {@link com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore}.
 */
public interface WSDLStore extends com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore {

	WSDLInformationContainer getWsdlInformationContainerFor(String wsdlContainerName);

	WSDLInformationContainer getWsdlInformationContainerFor(IResourceProxy proxy);
}
