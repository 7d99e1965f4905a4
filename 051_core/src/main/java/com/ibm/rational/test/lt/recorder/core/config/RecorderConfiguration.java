package com.ibm.rational.test.lt.recorder.core.config;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

/**
 * Configuration of a recorder of a recording session; its type is the recorder type id.
 */
public class RecorderConfiguration extends AbstractTypedConfiguration {

	private static final long serialVersionUID = 6400815203420186016L;

	public RecorderConfiguration(String type) {
		super(type);
	}

	@Override
	public RecorderConfiguration clone() {
		RecorderConfiguration ret = new RecorderConfiguration(type);
		cloneProperties(ret);
		return ret;
	}

	@Override
	protected String getProtocol() {
		return RecordingConfigurationFactory.RECORDER_PROTOCOL;
	}

	@Override
	protected String getPreferedPrefix() {
		return RecordingConfigurationFactory.RECORDER_PREFIX;
	}

}
