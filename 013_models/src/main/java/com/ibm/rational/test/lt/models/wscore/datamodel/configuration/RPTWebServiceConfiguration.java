package com.ibm.rational.test.lt.models.wscore.datamodel.configuration;

/**
 * The web-service configuration of a test (protocol, SSL and key store configurations), under the
 * name that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration}.
 */
public interface RPTWebServiceConfiguration extends com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration {
}
