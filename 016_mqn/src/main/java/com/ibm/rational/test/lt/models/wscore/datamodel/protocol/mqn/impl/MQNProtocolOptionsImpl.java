/*
 * Stores the MQ native protocol's three option groups: read and write, each an MQNQueueOptions,
 * and browse, an MQNBrowseOptions. Because eStaticFeatureCount returns 0, no feature has a Java
 * field, and every getter and setter goes through EMF's reflective eGet and eSet, which keep the
 * value in the object's dynamic settings. All three are single-valued containment references
 * declared by MqnPackageImpl, so setting one makes this object its container, and a getter returns
 * null until its setter is called.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNBrowseOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNQueueOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link MQNProtocolOptions}: the options of reading, writing and browsing. */
public class MQNProtocolOptionsImpl extends MinimalEObjectImpl.Container implements MQNProtocolOptions {
	@Override
	protected EClass eStaticClass() {
		return MqnPackage.Literals.MQN_PROTOCOL_OPTIONS;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public MQNQueueOptions getRead() {
		return (MQNQueueOptions) eGet(MqnPackage.Literals.MQN_PROTOCOL_OPTIONS__READ, true);
	}

	public void setRead(MQNQueueOptions value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_OPTIONS__READ, value);
	}

	public MQNQueueOptions getWrite() {
		return (MQNQueueOptions) eGet(MqnPackage.Literals.MQN_PROTOCOL_OPTIONS__WRITE, true);
	}

	public void setWrite(MQNQueueOptions value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_OPTIONS__WRITE, value);
	}

	public MQNBrowseOptions getBrowse() {
		return (MQNBrowseOptions) eGet(MqnPackage.Literals.MQN_PROTOCOL_OPTIONS__BROWSE, true);
	}

	public void setBrowse(MQNBrowseOptions value) {
		eSet(MqnPackage.Literals.MQN_PROTOCOL_OPTIONS__BROWSE, value);
	}
}
