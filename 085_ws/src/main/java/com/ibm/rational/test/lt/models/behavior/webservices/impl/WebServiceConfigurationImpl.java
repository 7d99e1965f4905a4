/*
 * Keeps the web-service configuration as a text property of the test options. The parsed object is
 * cached in a field. saveModel writes the cached object back to the property, which also keeps any
 * changes made to it.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTOptionsImpl;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

/**
 * The web-service configuration among a test's options: the configuration is kept serialized in
 * the option's properties, and read back once.
 */
public class WebServiceConfigurationImpl extends LTOptionsImpl implements WebServiceConfiguration {

	private static final String P_CONFIGURATION = "wsConfiguration"; //$NON-NLS-1$

	private RPTWebServiceConfiguration configuration;

	public WebServiceConfigurationImpl() {
		super();
		setType(WebServiceConfiguration.class.getName());
	}

	public RPTWebServiceConfiguration getConfiguration() {
		// Parses the property only while nothing is cached. A missing property leaves null and is
		// read again next time. A parse failure also leaves null: IllegalArgumentException
		// silently, anything else logged.
		if (configuration == null) {
			try {
				String value = getStringProperty(P_CONFIGURATION);
				if (value != null)
					configuration = (RPTWebServiceConfiguration) EmfUtils.deserializeEObject(value);
			} catch (IllegalArgumentException e) {
				// not set
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
		}
		return configuration;
	}

	public void setConfiguration(com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration value) {
		configuration = (RPTWebServiceConfiguration) value;
		// The cache takes the new value first. If serializing fails, the error is logged and the
		// property keeps its old text.
		try {
			setProperty(P_CONFIGURATION, value == null ? null : EmfUtils.serializeEObject(value));
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	/**
	 * Re-serializes the cached configuration, or the parsed property, into the property.
	 */
	public void saveModel() {
		setConfiguration(getConfiguration());
	}
}
