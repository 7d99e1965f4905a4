/*
 * Implements the MQ native client's advanced settings without fields. Every getter casts the boxed
 * value that eGet returns for its MQN_PROTOCOL_ADVANCED__ feature. Every setter boxes its argument
 * into eSet, so storage comes from EMF's reflective machinery for the class that eStaticClass
 * names.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolAdvanced;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link MQNProtocolAdvanced}: the advanced settings of the MQ native client. */
public class MQNProtocolAdvancedImpl extends MinimalEObjectImpl.Container implements MQNProtocolAdvanced {
	@Override
	protected EClass eStaticClass() {
		return MqnPackage.Literals.MQN_PROTOCOL_ADVANCED;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public int getQueueManagerConnections() {
		// The connection count is an int feature, unboxed from Integer; the open options below are
		// a long, unboxed from Long.
		return (Integer) eGet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__QUEUE_MANAGER_CONNECTIONS, true);
	}

	public void setQueueManagerConnections(int value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__QUEUE_MANAGER_CONNECTIONS, value);
	}

	public boolean isUseDefaultModelQueue() {
		return (Boolean) eGet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__USE_DEFAULT_MODEL_QUEUE, true);
	}

	public void setUseDefaultModelQueue(boolean value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__USE_DEFAULT_MODEL_QUEUE, value);
	}

	public String getModelQueue() {
		return (String) eGet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__MODEL_QUEUE, true);
	}

	public void setModelQueue(String value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__MODEL_QUEUE, value);
	}

	public long getOpenOptions() {
		return (Long) eGet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__OPEN_OPTIONS, true);
	}

	/**
	 * The value is stored as given; no bits of the open options are checked or masked here.
	 */
	public void setOpenOptions(long value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__OPEN_OPTIONS, value);
	}

	public String getQueuePrefix() {
		// Strings come back as stored, with no conversion beyond the cast; an unset value stays
		// null.
		return (String) eGet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__QUEUE_PREFIX, true);
	}

	public void setQueuePrefix(String value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__QUEUE_PREFIX, value);
	}

	public boolean isPassMessageId() {
		// This flag and NoCorrelation are stored as separate features; setting one does not change
		// the other.
		return (Boolean) eGet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__PASS_MESSAGE_ID, true);
	}

	public void setPassMessageId(boolean value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__PASS_MESSAGE_ID, value);
	}

	public boolean isNoCorrelation() {
		return (Boolean) eGet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__NO_CORRELATION, true);
	}

	public void setNoCorrelation(boolean value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED__NO_CORRELATION, value);
	}
}
