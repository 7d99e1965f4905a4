/*
 * Holds an activity node's maximum severity and a single output link on top of the inherited node
 * features, exposing both through typed accessors and through EMF's reflective eGet, eSet, eUnset
 * and eIsSet by feature ID. Feature IDs not handled here go to the superclass. Setters fire SET
 * notifications, and the output getter may resolve a proxy link in place.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Link;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ActivityNodeImpl extends NodeImpl implements ActivityNode {

	/** The default that the model declares for the feature. */
	protected static final Integer MAX_SEVERITY_EDEFAULT = 0;

	/**
	 * Starts at the default 0, so a fresh node reports the feature as unset.
	 */
	protected Integer maxSeverity = MAX_SEVERITY_EDEFAULT;

	/**
	 * Stored as a plain reference without containment handling; it may hold an unresolved proxy
	 * until getOutput resolves it.
	 */
	protected Link output;

	protected ActivityNodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.ACTIVITY_NODE;
	}

	public Integer getMaxSeverity() {
		return maxSeverity;
	}

	public void setMaxSeverity(Integer newMaxSeverity) {
		Integer oldMaxSeverity = maxSeverity;
		maxSeverity = newMaxSeverity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.ACTIVITY_NODE__MAX_SEVERITY, oldMaxSeverity, maxSeverity));
	}

	public Link getOutput() {
		// When the stored link is a proxy, it is replaced by the resolved object, and a RESOLVE
		// notification is sent only if resolution produced a different object.
		if (output != null && output.eIsProxy()) {
			InternalEObject oldOutput = (InternalEObject)output;
			output = (Link)eResolveProxy(oldOutput);
			if (output != oldOutput) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DiagramPackage.ACTIVITY_NODE__OUTPUT, oldOutput, output));
			}
		}
		return output;
	}

	public Link basicGetOutput() {
		return output;
	}

	public void setOutput(Link newOutput) {
		Link oldOutput = output;
		output = newOutput;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.ACTIVITY_NODE__OUTPUT, oldOutput, output));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.ACTIVITY_NODE__MAX_SEVERITY:
				return getMaxSeverity();
			case DiagramPackage.ACTIVITY_NODE__OUTPUT:
				// With resolve false, the raw reference is returned and any proxy stays
				// unresolved.
				if (resolve) return getOutput();
				return basicGetOutput();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DiagramPackage.ACTIVITY_NODE__MAX_SEVERITY:
				setMaxSeverity((Integer)newValue);
				return;
			case DiagramPackage.ACTIVITY_NODE__OUTPUT:
				setOutput((Link)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.ACTIVITY_NODE__MAX_SEVERITY:
				setMaxSeverity(MAX_SEVERITY_EDEFAULT);
				return;
			case DiagramPackage.ACTIVITY_NODE__OUTPUT:
				setOutput((Link)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.ACTIVITY_NODE__MAX_SEVERITY:
				// The default is a non-null 0, so this is true when the value is null or any other
				// number; eUnset restores 0 and makes it false.
				return MAX_SEVERITY_EDEFAULT == null ? maxSeverity != null : !MAX_SEVERITY_EDEFAULT.equals(maxSeverity);
			case DiagramPackage.ACTIVITY_NODE__OUTPUT:
				return output != null;
		}
		return super.eIsSet(featureID);
	}
}
