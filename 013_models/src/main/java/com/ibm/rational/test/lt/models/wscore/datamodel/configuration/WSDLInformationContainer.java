package com.ibm.rational.test.lt.models.wscore.datamodel.configuration;

/**
 * The container of a WSDL file's model, its key store and its security settings, under the name
 * that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer}.
 */
public interface WSDLInformationContainer extends com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer {

}
