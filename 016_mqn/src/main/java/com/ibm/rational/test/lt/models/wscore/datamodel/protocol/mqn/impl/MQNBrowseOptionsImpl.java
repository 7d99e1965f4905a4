/*
 * Implements the browse options with no fields of its own. Each of the three long options is read
 * with eGet and written with eSet on its Literals feature, so the values live in EMF's reflective
 * storage for the MQN_BROWSE_OPTIONS class.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNBrowseOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link MQNBrowseOptions}: the options of browsing a queue. */
public class MQNBrowseOptionsImpl extends MinimalEObjectImpl.Container implements MQNBrowseOptions {
	@Override
	protected EClass eStaticClass() {
		return MqnPackage.Literals.MQN_BROWSE_OPTIONS;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public long getOpen() {
		// eGet returns a boxed Long, which the cast and unboxing turn into the primitive result;
		// true asks EMF to resolve proxies.
		return (Long) eGet(MqnPackage.Literals.MQN_BROWSE_OPTIONS__OPEN, true);
	}

	public void setOpen(long value) {
		eSet(MqnPackage.Literals.MQN_BROWSE_OPTIONS__OPEN, value);
	}

	public long getFirst() {
		return (Long) eGet(MqnPackage.Literals.MQN_BROWSE_OPTIONS__FIRST, true);
	}

	public void setFirst(long value) {
		eSet(MqnPackage.Literals.MQN_BROWSE_OPTIONS__FIRST, value);
	}

	public long getNext() {
		return (Long) eGet(MqnPackage.Literals.MQN_BROWSE_OPTIONS__NEXT, true);
	}

	public void setNext(long value) {
		eSet(MqnPackage.Literals.MQN_BROWSE_OPTIONS__NEXT, value);
	}
}
