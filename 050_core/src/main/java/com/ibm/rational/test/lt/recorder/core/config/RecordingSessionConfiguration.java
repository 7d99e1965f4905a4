package com.ibm.rational.test.lt.recorder.core.config;

import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Holds the configuration of a recording session.
 */
public class RecordingSessionConfiguration extends AbstractConfiguration {
    
    // ========================================================================
	// Class data
	// ========================================================================
    
    private static final long serialVersionUID = -3158399943920636987L;
	
	// ========================================================================
	// Constants
	// ========================================================================

    /** Current rec session path */
    public static final String REC_SESSION_PATH = "recSessionPath";
	
	public static final String CONFIGURATION_FILE_NAME	= "configFileName";
	
	public static final String AUTO_STOP = "autoStop";
	
	public static final String UPGRADED = "upgraded";
	
	public static final String LOG_DEBUG_MESSAGES = "logDebug";
	public static final String ENCRYPTION_PASSPHRASE = "passphrase";
    public static final String OBFUSCATE = "obfuscate";
	
	// ========================================================================
	// Data members
	// ========================================================================

    private final ArrayList<RecorderConfiguration> recorderConfigurations = new ArrayList<RecorderConfiguration>();
    private final ArrayList<ClientConfiguration> clientConfigurations = new ArrayList<ClientConfiguration>();
    private final ArrayList<RecorderClientBindingConfiguration> recorderclientBindings = new ArrayList<RecorderClientBindingConfiguration>();

	// ========================================================================
	// Listing accesses
	// ========================================================================

    public List<RecorderConfiguration> getRecorderConfigurations() {
        // Returns the live list, not a copy, so adding or removing here changes the session.
        return recorderConfigurations;
    }

    public List<ClientConfiguration> getClientConfigurations() {
        return clientConfigurations;
    }

    public List<RecorderClientBindingConfiguration> getRecorderClientBindings() {
        return recorderclientBindings;
    }

	// ========================================================================
	// Filtered listing accesses
	// ========================================================================

	/**
	 * Retrieves the list of recorder configurations matching a given type.
	 * @param type the expected type
	 * @return the list of matching recorder configurations
	 */
	public List<RecorderConfiguration> getRecorderConfigurations(String type) {
		// Always returns a fresh list, which is empty when nothing matches. The type must not be
		// null.
		ArrayList<RecorderConfiguration> ret = new ArrayList<RecorderConfiguration>();
		for (RecorderConfiguration rc : recorderConfigurations)
			if (type.equals(rc.getType())) ret.add(rc);
		return ret;
	}

	/**
     * Retrieves the first recorder configuration matching the provided type.
     *
     * @param type the expected type
     * @return the first matching recorder configurations
     */
    public RecorderConfiguration getRecorderConfiguration(String type) {
        // Returns null when no recorder has this type. List order decides which match counts as
        // first.
        for (RecorderConfiguration rc : recorderConfigurations)
            if (type.equals(rc.getType())) return rc;
        return null;
    }

	// ========================================================================
	// Filtered listing accesses
	// ========================================================================

	/**
	 * Retrieves the list of recorder-client bindings configurations for a
	 * given client configuration.
	 * @param clientConfiguration the client configuration
	 * @return the list of matching recorder-client bindings
	 */
	public List<RecorderClientBindingConfiguration> getRecorderClientBindings(ClientConfiguration clientConfiguration) {
		// Matches by reference identity, not equals, so the argument must be the very instance
		// this session holds.
		ArrayList<RecorderClientBindingConfiguration> ret = new ArrayList<RecorderClientBindingConfiguration>();
		for (RecorderClientBindingConfiguration rcc : recorderclientBindings)
			if (rcc.getClientConfiguration() == clientConfiguration) ret.add(rcc);
		return ret;
	}

    /**
     * Retrieves the first recorder-client binding configuration that links the
     * given recorder configuration and client configuration.
     *
     * @param recorderConfiguration the recorder configuration
     * @param clientConfiguration the client configuration
     * @return the matching recorder-client bindings
     */
	public RecorderClientBindingConfiguration getRecorderClientBinding(RecorderConfiguration recorderConfiguration, ClientConfiguration clientConfiguration) {
		// Both ends are compared by identity. Returns null if no binding links this pair.
		for (RecorderClientBindingConfiguration rcc : recorderclientBindings)
			if (rcc.getRecorderConfiguration() == recorderConfiguration &&
			rcc.getClientConfiguration() == clientConfiguration) return rcc;
		return null;
	}

    /**
     * Retrieves the list of client configurations matching a given type.
     *
     * @param type the expected type
     * @return the list of matching client configurations
     */
    public List<ClientConfiguration> getClientConfigurations(String type) {
        ArrayList<ClientConfiguration> ret = new ArrayList<ClientConfiguration>();
        for (ClientConfiguration cc : clientConfigurations)
            if (type.equals(cc.getType())) ret.add(cc);
        return ret;
    }

	/**
     * Retrieves the first client configuration matching the provided type.
     *
     * @param type the expected type
     * @return the first matching client configurations
     */
    public ClientConfiguration getClientConfiguration(String type) {
        // Returns null when no client has this type.
        for (ClientConfiguration rc : clientConfigurations)
            if (type.equals(rc.getType())) return rc;
        return null;
    }

    
	// ========================================================================
	// Filtered listing accesses
	// ========================================================================

	/**
	 * Retrieves the list of recorder-client bindings configurations for a
	 * given recorder configuration.
	 * @param recorderConfiguration the recorder configuration
	 * @return the list of matching recorder-client bindings
	 */
	public List<RecorderClientBindingConfiguration> getRecorderClientBindings(RecorderConfiguration recorderConfiguration) {
		ArrayList<RecorderClientBindingConfiguration> ret = new ArrayList<RecorderClientBindingConfiguration>();
		for (RecorderClientBindingConfiguration rcc : recorderclientBindings)
			if (rcc.getRecorderConfiguration() == recorderConfiguration) ret.add(rcc);
		return ret;
	}

    // ========================================================================
    // Overridden methods
    // ========================================================================
    
    @Override
    protected String getElementName() {
        // Root XML element name for a serialized session.
        return "session";
    }

    @Override
    protected String getNamespace() {
        return null;
    }

    @Override
    protected String getProtocol() {
        return "rpt";
    }

    @Override
    protected String getPreferedPrefix() {
        return "rpt";
    }
    
    /**
     * Bindings serialize their ends as ids, so every recorder and client gets an id first. The two
     * object-to-id maps are built from those ids before any binding converts its references.
     */
    @Override
	protected void beforeXmlSerialization() {
    	// Generate ids on recorder and client configurations
    	assignUniqueIds(recorderConfigurations);
    	assignUniqueIds(clientConfigurations);
    	Map<RecorderConfiguration, String> recorderIds = new HashMap<RecorderConfiguration, String>();
    	Map<ClientConfiguration, String> clientIds = new HashMap<ClientConfiguration, String>();
    	for (RecorderConfiguration rc: recorderConfigurations) recorderIds.put(rc, rc.getId());
    	for (ClientConfiguration cc: clientConfigurations) clientIds.put(cc, cc.getId());
    	for (RecorderClientBindingConfiguration rcc : recorderclientBindings)
    		rcc.beforeXmlSerialization(recorderIds, clientIds);
    }

	/**
	 * Recorders and clients are written after whatever children the superclass writes, and before
	 * the bindings that refer to them.
	 */
	@Override
    protected void writeChildConfigurations(XMLStreamWriter writer)
    		throws XMLStreamException {
    	super.writeChildConfigurations(writer);
    	for (RecorderConfiguration rc: recorderConfigurations) writeChildConfiguration(writer, rc, null);
    	for (ClientConfiguration cc: clientConfigurations) writeChildConfiguration(writer, cc, null);
    	for (RecorderClientBindingConfiguration rcc : recorderclientBindings) writeChildConfiguration(writer, rcc, null);
    }

	/**
	 * Children of a session carry no operand name, so any non-null name is rejected. Types other
	 * than the three lists here go to the superclass.
	 */
	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName) throws InvalidConfigurationException {
		if (operandName != null) throw new InvalidConfigurationException();
		if (config instanceof RecorderConfiguration) recorderConfigurations.add((RecorderConfiguration)config);
		else if (config instanceof ClientConfiguration) clientConfigurations.add((ClientConfiguration)config);
		else if (config instanceof RecorderClientBindingConfiguration) recorderclientBindings.add((RecorderClientBindingConfiguration)config);
		else super.addChildConfiguration(config, operandName);
	}
	
	/**
	 * Rebuilds id-to-object maps so each binding can turn its stored ids back into references.
	 * This needs all children to be added first. If two configurations share an id, the later one
	 * in the list wins.
	 */
	@Override
	protected void afterXmlDeserialization() {
		Map<String, RecorderConfiguration> recorders = new HashMap<String, RecorderConfiguration>();
		Map<String, ClientConfiguration> clients = new HashMap<String, ClientConfiguration>();
		for (RecorderConfiguration rc : recorderConfigurations) recorders.put(rc.getId(), rc);
		for (ClientConfiguration cc : clientConfigurations) clients.put(cc.getId(), cc);
		for (RecorderClientBindingConfiguration rcc : recorderclientBindings)
			rcc.afterXmlDeserialization(recorders, clients);
	}
	
	/**
	 * Deep copy: the properties and every child are cloned, then each cloned binding is pointed at
	 * the clones of its recorder and client rather than at the originals. A binding whose end is
	 * not in this session's lists gets null for that end.
	 */
	@Override
	public RecordingSessionConfiguration clone() {
	    RecordingSessionConfiguration ret = new RecordingSessionConfiguration();
	    cloneProperties(ret);
	    Map<RecorderConfiguration, RecorderConfiguration> recorderMappings = new HashMap<RecorderConfiguration, RecorderConfiguration>();
	    Map<ClientConfiguration, ClientConfiguration> clientMappings = new HashMap<ClientConfiguration, ClientConfiguration>();
	    for (RecorderConfiguration child : recorderConfigurations) {
	        RecorderConfiguration clone = child.clone();
	        recorderMappings.put(child, clone);
	        ret.getRecorderConfigurations().add(clone);
	    }
        for (ClientConfiguration child : clientConfigurations) {
            ClientConfiguration clone = child.clone();
            clientMappings.put(child, clone);
            ret.getClientConfigurations().add(clone);
        }
        for (RecorderClientBindingConfiguration child : recorderclientBindings) {
            RecorderClientBindingConfiguration clone = child.clone();
            clone.setRecorderConfiguration(recorderMappings.get(child.getRecorderConfiguration()));
            clone.setClientConfiguration(clientMappings.get(child.getClientConfiguration()));
            ret.getRecorderClientBindings().add(clone);
        }
	    return ret;
	}

}
