/*
 * Implements the MQ native configuration on top of the shared ProtocolConfigurationImpl. The four
 * parts (settings, SSL settings, options, advanced settings) are each read with eGet and written
 * with eSet on their MQN_PROTOCOL_CONFIGURATION__ reference. The class is the one eStaticClass
 * gives, so no part is held in a field of this class.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolAdvanced;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSSL;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSettings;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link MQNProtocolConfiguration}: the MQ native client protocol's configuration. */
public class MQNProtocolConfigurationImpl extends ProtocolConfigurationImpl implements MQNProtocolConfiguration {
	@Override
	protected EClass eStaticClass() {
		return MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public MQNProtocolSettings getSettings() {
		// True asks eGet to resolve a proxy before returning. The result is cast to the part's
		// interface, and a part never set comes back as null.
		return (MQNProtocolSettings) eGet(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION__SETTINGS, true);
	}

	public void setSettings(MQNProtocolSettings value) {
		// Passing null clears the part. The interface marks each part as contained, so the
		// configuration is the container of what is set here.
		eSet(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION__SETTINGS, value);
	}

	public MQNProtocolSSL getSsl() {
		return (MQNProtocolSSL) eGet(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION__SSL, true);
	}

	public void setSsl(MQNProtocolSSL value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION__SSL, value);
	}

	public MQNProtocolOptions getOptions() {
		return (MQNProtocolOptions) eGet(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION__OPTIONS, true);
	}

	public void setOptions(MQNProtocolOptions value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION__OPTIONS, value);
	}

	public MQNProtocolAdvanced getAdvanced() {
		return (MQNProtocolAdvanced) eGet(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION__ADVANCED, true);
	}

	public void setAdvanced(MQNProtocolAdvanced value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION__ADVANCED, value);
	}
}
