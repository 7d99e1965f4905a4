package com.ibm.rational.test.lt.recorder.core.config;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

/**
 * Configuration of a client (the application that a recording session drives); its type is the
 * client type id.
 */
public class ClientConfiguration extends AbstractTypedConfiguration {

	private static final long serialVersionUID = -5569624233398306150L;

	public ClientConfiguration(String type) {
		super(type);
	}

	@Override
	public ClientConfiguration clone() {
		ClientConfiguration ret = new ClientConfiguration(type);
		cloneProperties(ret);
		return ret;
	}

	@Override
	protected String getProtocol() {
		return RecordingConfigurationFactory.CLIENT_PROTOCOL;
	}

	@Override
	protected String getPreferedPrefix() {
		return RecordingConfigurationFactory.CLIENT_PREFIX;
	}

}
