/*
 * Stores how the MQ native client reaches its queue manager: address, port, channel and name,
 * three on/off flags, a contained basic-authentication object and a list of extra configuration
 * properties. Because eStaticFeatureCount returns 0, each accessor reads or writes through EMF's
 * reflective eGet and eSet using a feature literal of MqnPackage, and the values live in the
 * object's dynamic settings. The types and defaults come from MqnPackageImpl's
 * createPackageContents, and the casts in the getters depend on them.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSettings;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link MQNProtocolSettings}: how the MQ native client reaches its queue manager. */
public class MQNProtocolSettingsImpl extends MinimalEObjectImpl.Container implements MQNProtocolSettings {
	@Override
	protected EClass eStaticClass() {
		return MqnPackage.Literals.MQN_PROTOCOL_SETTINGS;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getQueueManagerAdress() {
		// Returns null while unset, because the string attributes declare no default.
		return (String) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_ADRESS, true);
	}

	public void setQueueManagerAdress(String value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_ADRESS, value);
	}

	public int getQueueManagerPort() {
		// When the port is unset it reads as its declared default, 0, so the cast unboxes an
		// Integer rather than null. The three boolean flags behave the same way with their
		// default, false.
		return (Integer) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_PORT, true);
	}

	public void setQueueManagerPort(int value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_PORT, value);
	}

	public String getQueueManagerChannel() {
		return (String) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_CHANNEL, true);
	}

	public void setQueueManagerChannel(String value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_CHANNEL, value);
	}

	public String getQueueManagerName() {
		return (String) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_NAME, true);
	}

	public void setQueueManagerName(String value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__QUEUE_MANAGER_NAME, value);
	}

	public boolean isUseLocalQueueManager() {
		return (Boolean) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__USE_LOCAL_QUEUE_MANAGER, true);
	}

	public void setUseLocalQueueManager(boolean value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__USE_LOCAL_QUEUE_MANAGER, value);
	}

	public boolean isUseBasicAuth() {
		return (Boolean) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__USE_BASIC_AUTH, true);
	}

	public void setUseBasicAuth(boolean value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__USE_BASIC_AUTH, value);
	}

	public boolean isUseMQSCPAuth() {
		return (Boolean) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__USE_MQSCP_AUTH, true);
	}

	public void setUseMQSCPAuth(boolean value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__USE_MQSCP_AUTH, value);
	}

	public BasicAuthentification getBasicAuthentication() {
		// This is a containment reference, so setting it makes this settings object the value's
		// container.
		return (BasicAuthentification) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__BASIC_AUTHENTICATION, true);
	}

	public void setBasicAuthentication(BasicAuthentification value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__BASIC_AUTHENTICATION, value);
	}

	@SuppressWarnings("unchecked")
	public EList<ExtendedSimpleProperty> getConfigProperties() {
		return (EList<ExtendedSimpleProperty>) eGet(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS__CONFIG_PROPERTIES, true);
	}
}
