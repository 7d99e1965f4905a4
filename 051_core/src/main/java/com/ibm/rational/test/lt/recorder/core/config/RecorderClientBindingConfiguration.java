/*
 * Links one client configuration and one recorder configuration through direct object references.
 * For XML, each reference is swapped for a string id stored as the properties recorder and client.
 * Before writing, beforeXmlSerialization must be called with maps from configuration to id. After
 * reading, afterXmlDeserialization must be called with maps from id to configuration, since the
 * package constructor leaves both ends null.
 */
package com.ibm.rational.test.lt.recorder.core.config;

import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;

import java.util.Map;

/**
 * Binds a client to a recorder of the same session. In XML the two ends are written as the ids
 * of the recorder and client configurations.
 */
public class RecorderClientBindingConfiguration extends AbstractConfiguration {

	private static final long serialVersionUID = 2307420526633962429L;

	private static final String RECORDER = "recorder"; //$NON-NLS-1$
	private static final String CLIENT = "client"; //$NON-NLS-1$

	private RecorderConfiguration recorderConfiguration;
	private ClientConfiguration clientConfiguration;

	/** For the configuration factory: the ends are set once the session is read. */
	RecorderClientBindingConfiguration() {
	}

	public RecorderClientBindingConfiguration(ClientConfiguration clientConfiguration, RecorderConfiguration recorderConfiguration) {
		this.clientConfiguration = clientConfiguration;
		this.recorderConfiguration = recorderConfiguration;
	}

	public RecorderConfiguration getRecorderConfiguration() {
		return recorderConfiguration;
	}

	public void setRecorderConfiguration(RecorderConfiguration recorderConfiguration) {
		this.recorderConfiguration = recorderConfiguration;
	}

	public ClientConfiguration getClientConfiguration() {
		return clientConfiguration;
	}

	public void setClientConfiguration(ClientConfiguration clientConfiguration) {
		this.clientConfiguration = clientConfiguration;
	}

	/**
	 * Each end is looked up in its map; an end the map lacks passes null to setString.
	 */
	void beforeXmlSerialization(Map<RecorderConfiguration, String> recorderIds, Map<ClientConfiguration, String> clientIds) {
		setString(RECORDER, recorderIds.get(recorderConfiguration));
		setString(CLIENT, clientIds.get(clientConfiguration));
	}

	/**
	 * Stored ids are resolved against the session's configurations; an id with no match leaves
	 * that end null.
	 */
	void afterXmlDeserialization(Map<String, RecorderConfiguration> recorders, Map<String, ClientConfiguration> clients) {
		recorderConfiguration = recorders.get(getString(RECORDER));
		clientConfiguration = clients.get(getString(CLIENT));
	}

	@Override
	public RecorderClientBindingConfiguration clone() {
		// The copy points at the same recorder and client objects; only the properties go through
		// cloneProperties.
		RecorderClientBindingConfiguration ret = new RecorderClientBindingConfiguration(clientConfiguration, recorderConfiguration);
		cloneProperties(ret);
		return ret;
	}

	@Override
	protected String getProtocol() {
		return RecordingConfigurationFactory.RPT_PROTOCOL;
	}

	@Override
	protected String getPreferedPrefix() {
		return RecordingConfigurationFactory.RPT_PREFIX;
	}

	/**
	 * The element has no namespace: only the factory's binding name identifies it.
	 */
	@Override
	protected String getNamespace() {
		return null;
	}

	@Override
	protected String getElementName() {
		return RecordingConfigurationFactory.BINDING;
	}

}
