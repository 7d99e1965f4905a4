/*
 * Test resource that owns one DatapoolSource by containment, on top of the name and version
 * inherited from TestResourceImpl. setSource keeps both ends consistent: the old source is
 * detached from this container and the new one is attached. basicSetSource's SET notification
 * joins the same chain, so all the notifications are dispatched together at the end.
 * eInverseRemove handles a source that leaves by another path by clearing the field only.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class DatapoolImpl extends TestResourceImpl implements Datapool {

	protected DatapoolSource source;

	protected DatapoolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.DATAPOOL;
	}

	public DatapoolSource getSource() {
		return source;
	}

	/**
	 * Updates only this side and threads its notification into msgs. The caller must dispatch the
	 * returned chain; a null result means no listener needed informing.
	 */
	public NotificationChain basicSetSource(DatapoolSource newSource, NotificationChain msgs) {
		DatapoolSource oldSource = source;
		source = newSource;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestresourcePackage.DATAPOOL__SOURCE, oldSource, newSource);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSource(DatapoolSource newSource) {
		// Same instance again: no container change, just a SET notification with equal old and new
		// values if anyone listens.
		if (newSource != source) {
			NotificationChain msgs = null;
			if (source != null)
				msgs = ((InternalEObject)source).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestresourcePackage.DATAPOOL__SOURCE, null, msgs);
			if (newSource != null)
				msgs = ((InternalEObject)newSource).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestresourcePackage.DATAPOOL__SOURCE, null, msgs);
			msgs = basicSetSource(newSource, msgs);
			// msgs stays null when no notifications were produced, for example when none of the
			// objects involved has listeners.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestresourcePackage.DATAPOOL__SOURCE, newSource, newSource));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestresourcePackage.DATAPOOL__SOURCE:
				return basicSetSource(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestresourcePackage.DATAPOOL__SOURCE:
				return getSource();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestresourcePackage.DATAPOOL__SOURCE:
				setSource((DatapoolSource)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestresourcePackage.DATAPOOL__SOURCE:
				setSource((DatapoolSource)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestresourcePackage.DATAPOOL__SOURCE:
				// Unset is the same as null, so eUnset detaches the current source through
				// setSource.
				return source != null;
		}
		return super.eIsSet(featureID);
	}
}
