package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNQueueOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link MQNQueueOptions}: the options of opening a queue and getting or putting a message. */
public class MQNQueueOptionsImpl extends MinimalEObjectImpl.Container implements MQNQueueOptions {
	@Override
	protected EClass eStaticClass() {
		return MqnPackage.Literals.MQN_QUEUE_OPTIONS;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public long getOpen() {
		return (Long) eGet(MqnPackage.Literals.MQN_QUEUE_OPTIONS__OPEN, true);
	}

	public void setOpen(long value) {
		eSet(MqnPackage.Literals.MQN_QUEUE_OPTIONS__OPEN, value);
	}

	public long getMessage() {
		return (Long) eGet(MqnPackage.Literals.MQN_QUEUE_OPTIONS__MESSAGE, true);
	}

	public void setMessage(long value) {
		eSet(MqnPackage.Literals.MQN_QUEUE_OPTIONS__MESSAGE, value);
	}
}
