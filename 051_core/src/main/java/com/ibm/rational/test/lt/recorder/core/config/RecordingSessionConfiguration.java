/*
 * Holds a recording session's ordered lists of recorder, client and binding configurations. Each
 * binding points at one recorder and one client by object reference. Before XML writing, unique
 * ids are assigned and each binding receives maps from object to id. After reading, each binding
 * receives maps from id to object, so it can turn its ids back into references. Cloning and
 * merging copy the children and repoint the copied bindings at the copied recorders and clients.
 */
package com.ibm.rational.test.lt.recorder.core.config;

import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class RecordingSessionConfiguration extends AbstractConfiguration {
	
	private static final long serialVersionUID = -3158399943920636987L;
	public static final String REC_SESSION_PATH = "recSessionPath";
	public static final String CONFIGURATION_FILE_NAME = "configFileName";

	public static final String AUTO_STOP = "autoStop";
	public static final String UPGRADED = "upgraded";
	public static final String LOG_DEBUG_MESSAGES = "logDebug";
	/**
	 * Property key for the encryption passphrase.
	 */
	public static final String ENCRYPTION_PASSPHRASE = "passphrase";
	
	/**
	 * Property key storing the obfuscation state.
	 */
	public static final String OBFUSCATE = "obfuscate";

	/**
	 * Insertion-ordered lists. The getters return them directly, so callers add children through
	 * them, as cloneChildren does.
	 */
	private final ArrayList<RecorderConfiguration> recorderConfigurations = new ArrayList<RecorderConfiguration>();
	private final ArrayList<ClientConfiguration> clientConfigurations = new ArrayList<ClientConfiguration>();
	private final ArrayList<RecorderClientBindingConfiguration> recorderclientBindings = new ArrayList<RecorderClientBindingConfiguration>();
	
	public List<RecorderConfiguration> getRecorderConfigurations() {
		return this.recorderConfigurations;
	}
	public List<ClientConfiguration> getClientConfigurations() {
		return this.clientConfigurations;
	}
	public List<RecorderClientBindingConfiguration> getRecorderClientBindings() {
		return this.recorderclientBindings;
	}
	/**
	 * Returns a new list, empty if nothing matches. The call is made on the argument, so a null
	 * type throws NullPointerException.
	 */
	public List<RecorderConfiguration> getRecorderConfigurations(String type) {
		ArrayList<RecorderConfiguration> ret = new ArrayList<RecorderConfiguration>();
		for (RecorderConfiguration rc : this.recorderConfigurations) {
			if (type.equals(rc.getType())) {
				ret.add(rc);
			}
		}
		return ret;
	}
	/**
	 * First match in list order, or null when none matches.
	 */
	public RecorderConfiguration getRecorderConfiguration(String type) {
		for (RecorderConfiguration rc : this.recorderConfigurations) {
			if (type.equals(rc.getType())) {
				return rc;
			}
		}
		return null;
	}
	/**
	 * Matches by identity (==), so an equal but distinct client object, such as a clone, matches
	 * no binding.
	 */
	public List<RecorderClientBindingConfiguration> getRecorderClientBindings(ClientConfiguration clientConfiguration) {
		ArrayList<RecorderClientBindingConfiguration> ret = new ArrayList<RecorderClientBindingConfiguration>();
		for (RecorderClientBindingConfiguration rcc : this.recorderclientBindings) {
			if (rcc.getClientConfiguration() == clientConfiguration) {
				ret.add(rcc);
			}
		}
		return ret;
	}
	/**
	 * Returns the first binding linking exactly this recorder and client, or null.
	 */
	public RecorderClientBindingConfiguration getRecorderClientBinding(RecorderConfiguration recorderConfiguration, ClientConfiguration clientConfiguration) {
		for (RecorderClientBindingConfiguration rcc : this.recorderclientBindings) {
			if (rcc.getRecorderConfiguration() == recorderConfiguration
				&& rcc.getClientConfiguration() == clientConfiguration) {
				return rcc;
			}
		}
		return null;
	}
	public List<ClientConfiguration> getClientConfigurations(String type) {
		ArrayList<ClientConfiguration> ret = new ArrayList<ClientConfiguration>();
		for (ClientConfiguration cc : this.clientConfigurations) {
			if (type.equals(cc.getType())) {
				ret.add(cc);
			}
		}
		return ret;
	}
	public ClientConfiguration getClientConfiguration(String type) {
		for (ClientConfiguration rc : this.clientConfigurations) {
			if (type.equals(rc.getType())) {
				return rc;
			}
		}
		return null;
	}
	public List<RecorderClientBindingConfiguration> getRecorderClientBindings(RecorderConfiguration recorderConfiguration) {
		ArrayList<RecorderClientBindingConfiguration> ret = new ArrayList<RecorderClientBindingConfiguration>();
		for (RecorderClientBindingConfiguration rcc : this.recorderclientBindings) {
			if (rcc.getRecorderConfiguration() == recorderConfiguration) {
				ret.add(rcc);
			}
		}
		return ret;
	}
	/**
	 * Appends copies of the other session's children to this one. Existing children stay, so
	 * merging a session with two recorders into one with one gives three. Properties of the other
	 * session are not copied.
	 */
	public void mergeConfiguration(RecordingSessionConfiguration other) {
		cloneChildren(other, this);
	}
	@Override
	protected String getElementName() {
		return RecordingConfigurationFactory.SESSION;
	}
	@Override
	protected String getNamespace() {
		return null;
	}
	@Override
	protected String getProtocol() {
		return RecordingConfigurationFactory.RPT_PROTOCOL;
	}
	@Override
	protected String getPreferedPrefix() {
		return RecordingConfigurationFactory.RPT_PREFIX;
	}
	@Override
	protected void beforeXmlSerialization() {
		// Ids must be assigned before they are read into the maps below; otherwise bindings would
		// receive ids that were never set.
		assignUniqueIds(this.recorderConfigurations);
		assignUniqueIds(this.clientConfigurations);

		Map<RecorderConfiguration, String> recorderIds = new HashMap<RecorderConfiguration, String>();
		Map<ClientConfiguration, String> clientIds = new HashMap<ClientConfiguration, String>();
		for (RecorderConfiguration rc : this.recorderConfigurations) {
			recorderIds.put(rc, rc.getId());
		}
		for (ClientConfiguration cc : this.clientConfigurations) {
			clientIds.put(cc, cc.getId());
		}
		for (RecorderClientBindingConfiguration rcc : this.recorderclientBindings) {
			rcc.beforeXmlSerialization(recorderIds, clientIds);
		}
	}
	@Override
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		// Writes recorders, then clients, then bindings, after whatever the superclass writes.
		super.writeChildConfigurations(writer);
		for (RecorderConfiguration rc : this.recorderConfigurations) {
			writeChildConfiguration(writer, rc, null);
		}
		for (ClientConfiguration cc : this.clientConfigurations) {
			writeChildConfiguration(writer, cc, null);
		}
		for (RecorderClientBindingConfiguration rcc : this.recorderclientBindings) {
			writeChildConfiguration(writer, rcc, null);
		}
	}
	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName) throws InvalidConfigurationException {
		// Session children must come without an operand name; any non-null name is rejected.
		if (operandName != null) {
			throw new InvalidConfigurationException();
		}
		if (config instanceof RecorderConfiguration) {
			this.recorderConfigurations.add((RecorderConfiguration) config);
		}
		else if (config instanceof ClientConfiguration) {
			this.clientConfigurations.add((ClientConfiguration) config);
		}
		else if (config instanceof RecorderClientBindingConfiguration) {
			this.recorderclientBindings.add((RecorderClientBindingConfiguration) config);
		}
		else {
			// Types this class does not know are left to the superclass.
			super.addChildConfiguration(config, operandName);
		}
	}
	@Override
	protected void afterXmlDeserialization() {
		// Rebuilds the id-to-object maps after loading. If two children share an id, the later one
		// in the list replaces the earlier, so bindings resolve to that one.
		Map<String, RecorderConfiguration> recorders = new HashMap<String, RecorderConfiguration>();
		Map<String, ClientConfiguration> clients = new HashMap<String, ClientConfiguration>();
		for (RecorderConfiguration rc : this.recorderConfigurations) {
			recorders.put(rc.getId(), rc);
		}
		for (ClientConfiguration cc : this.clientConfigurations) {
			clients.put(cc.getId(), cc);
		}
		for (RecorderClientBindingConfiguration rcc : this.recorderclientBindings) {
			rcc.afterXmlDeserialization(recorders, clients);
		}
	}
	@Override
	public RecordingSessionConfiguration clone() {
		// Properties are copied first, then the children together with their remapped bindings.
		RecordingSessionConfiguration ret = new RecordingSessionConfiguration();
		cloneProperties(ret);
		cloneChildren(this, ret);
		return ret;
	}
	/**
	 * Recorders and clients are cloned first, and each original-to-copy pair is recorded. Only
	 * then are bindings cloned, so the maps are complete when they are looked up. A binding whose
	 * recorder or client is not in the source lists finds no entry, and its copy is given null for
	 * that link.
	 */
	protected void cloneChildren(RecordingSessionConfiguration from, RecordingSessionConfiguration to) {
		Map<RecorderConfiguration, RecorderConfiguration> recorderMappings = new HashMap<RecorderConfiguration, RecorderConfiguration>();
		Map<ClientConfiguration, ClientConfiguration> clientMappings = new HashMap<ClientConfiguration, ClientConfiguration>();
		for (RecorderConfiguration child : from.recorderConfigurations) {
			RecorderConfiguration clone = child.clone();
			recorderMappings.put(child, clone);
			to.getRecorderConfigurations().add(clone);
		}
		for (ClientConfiguration child : from.clientConfigurations) {
			ClientConfiguration clone = child.clone();
			clientMappings.put(child, clone);
			to.getClientConfigurations().add(clone);
		}
		for (RecorderClientBindingConfiguration child : from.recorderclientBindings) {
			RecorderClientBindingConfiguration clone = child.clone();
			clone.setRecorderConfiguration(recorderMappings.get(child.getRecorderConfiguration()));
			clone.setClientConfiguration(clientMappings.get(child.getClientConfiguration()));
			to.getRecorderClientBindings().add(clone);
		}
		
	}
}
