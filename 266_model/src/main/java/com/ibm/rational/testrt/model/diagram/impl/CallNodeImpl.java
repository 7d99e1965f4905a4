/*
 * Models a call node with an integer level and a list of output links, adding both to the
 * inherited node features. The output list is created on first access and holds references without
 * owning them. The reflective methods map feature IDs to these accessors and pass every other ID
 * to the superclass.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.CallNode;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Link;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

public class CallNodeImpl extends NodeImpl implements CallNode {

	/** The default that the model declares for the feature. */
	protected static final Integer LEVEL_EDEFAULT = 0;

	/**
	 * Set to the non-null default 0; eIsSet compares against that default, so null counts as set.
	 */
	protected Integer level = LEVEL_EDEFAULT;

	protected EList<Link> outputs;

	protected CallNodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.CALL_NODE;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer newLevel) {
		Integer oldLevel = level;
		level = newLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.CALL_NODE__LEVEL, oldLevel, level));
	}

	public EList<Link> getOutputs() {
		if (outputs == null) {
			// EObjectResolvingEList resolves proxy links as they are read and does not make this
			// node their container.
			outputs = new EObjectResolvingEList<Link>(Link.class, this, DiagramPackage.CALL_NODE__OUTPUTS);
		}
		return outputs;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.CALL_NODE__LEVEL:
				return getLevel();
			case DiagramPackage.CALL_NODE__OUTPUTS:
				return getOutputs();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DiagramPackage.CALL_NODE__LEVEL:
				setLevel((Integer)newValue);
				return;
			case DiagramPackage.CALL_NODE__OUTPUTS:
				// Replaces the list contents by clearing it and then adding every element of the
				// given collection; listeners see a removal followed by additions rather than one
				// SET.
				getOutputs().clear();
				getOutputs().addAll((java.util.Collection<? extends Link>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.CALL_NODE__LEVEL:
				setLevel(LEVEL_EDEFAULT);
				return;
			case DiagramPackage.CALL_NODE__OUTPUTS:
				getOutputs().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.CALL_NODE__LEVEL:
				return LEVEL_EDEFAULT == null ? level != null : !LEVEL_EDEFAULT.equals(level);
			case DiagramPackage.CALL_NODE__OUTPUTS:
				// Reads the field instead of calling getOutputs, so a query does not create the
				// list; an empty list counts as unset.
				return outputs != null && !outputs.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
