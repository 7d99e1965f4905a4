/*
 * Holds the data for one parameter entry: a name, a call mode, two owned TestedVariable values, an
 * owned override Symbol and a referenced type Symbol. Each setter stores the new value and, when
 * an adapter listens, sends an EMF SET notification with the old and new values. The three owned
 * values use a set/basicSet pair that updates the child's container link and gathers every
 * resulting notification into one chain before dispatching it. The type reference may hold a proxy
 * that is resolved only when read. The reflective eGet, eSet, eUnset and eIsSet switches map
 * StubPackage feature IDs onto these same accessors.
 */
package com.ibm.rational.testrt.model.stub.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.CallMode;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubPackage;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ParameterCallImpl extends EObjectWithIDImpl implements ParameterCall {

	protected String name;

	protected CallMode mode;

	/**
	 * Owned child: setExpectedValue makes this object its container and detaches the previous
	 * value from it.
	 */
	protected TestedVariable expectedValue;

	protected TestedVariable initialValue;

	protected Symbol overrideType;

	/**
	 * Not owned and may hold an unresolved proxy until getType is called, so setType does no
	 * container bookkeeping.
	 */
	protected Symbol type;

	/**
	 * Protected, so outside this package instances come from StubFactoryImpl.createParameterCall.
	 */
	protected ParameterCallImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StubPackage.Literals.PARAMETER_CALL;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// The notification object is built only when some adapter listens, so an unobserved
		// instance allocates nothing here.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__NAME, oldName, name));
	}

	public CallMode getMode() {
		return mode;
	}

	public void setMode(CallMode newMode) {
		CallMode oldMode = mode;
		mode = newMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__MODE, oldMode, mode));
	}

	public TestedVariable getExpectedValue() {
		return expectedValue;
	}

	/**
	 * Assigns the field without touching the child's container link and adds a SET notification to
	 * msgs, or starts a new chain when msgs is null. The caller must dispatch the returned chain.
	 * eInverseRemove calls this with null when the child leaves this container.
	 */
	public NotificationChain basicSetExpectedValue(TestedVariable newExpectedValue, NotificationChain msgs) {
		TestedVariable oldExpectedValue = expectedValue;
		expectedValue = newExpectedValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__EXPECTED_VALUE, oldExpectedValue, newExpectedValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setExpectedValue(TestedVariable newExpectedValue) {
		// Identity comparison. Only a different object triggers container updates; passing the
		// current instance falls through to a notification whose old and new values are equal.
		if (newExpectedValue != expectedValue) {
			NotificationChain msgs = null;
			// The old child is detached first, then the new one is attached, then the field is
			// assigned. Both container changes and this object's SET go into one chain that is
			// dispatched once the field is consistent. EOPPOSITE_FEATURE_BASE minus the feature ID
			// tells the child which containment feature of this object holds it.
			if (expectedValue != null)
				msgs = ((InternalEObject)expectedValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - StubPackage.PARAMETER_CALL__EXPECTED_VALUE, null, msgs);
			if (newExpectedValue != null)
				msgs = ((InternalEObject)newExpectedValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - StubPackage.PARAMETER_CALL__EXPECTED_VALUE, null, msgs);
			msgs = basicSetExpectedValue(newExpectedValue, msgs);
			// The chain stays null when no object involved has listeners.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__EXPECTED_VALUE, newExpectedValue, newExpectedValue));
	}

	public TestedVariable getInitialValue() {
		return initialValue;
	}

	public NotificationChain basicSetInitialValue(TestedVariable newInitialValue, NotificationChain msgs) {
		TestedVariable oldInitialValue = initialValue;
		initialValue = newInitialValue;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__INITIAL_VALUE, oldInitialValue, newInitialValue);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same order as setExpectedValue: detach old, attach new, assign, then dispatch once.
	 */
	public void setInitialValue(TestedVariable newInitialValue) {
		if (newInitialValue != initialValue) {
			NotificationChain msgs = null;
			if (initialValue != null)
				msgs = ((InternalEObject)initialValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - StubPackage.PARAMETER_CALL__INITIAL_VALUE, null, msgs);
			if (newInitialValue != null)
				msgs = ((InternalEObject)newInitialValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - StubPackage.PARAMETER_CALL__INITIAL_VALUE, null, msgs);
			msgs = basicSetInitialValue(newInitialValue, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__INITIAL_VALUE, newInitialValue, newInitialValue));
	}

	public Symbol getOverrideType() {
		return overrideType;
	}

	public NotificationChain basicSetOverrideType(Symbol newOverrideType, NotificationChain msgs) {
		Symbol oldOverrideType = overrideType;
		overrideType = newOverrideType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__OVERRIDE_TYPE, oldOverrideType, newOverrideType);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same order as the other owned values, so moving a Symbol here also detaches it from this
	 * object's previous override slot.
	 */
	public void setOverrideType(Symbol newOverrideType) {
		if (newOverrideType != overrideType) {
			NotificationChain msgs = null;
			if (overrideType != null)
				msgs = ((InternalEObject)overrideType).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - StubPackage.PARAMETER_CALL__OVERRIDE_TYPE, null, msgs);
			if (newOverrideType != null)
				msgs = ((InternalEObject)newOverrideType).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - StubPackage.PARAMETER_CALL__OVERRIDE_TYPE, null, msgs);
			msgs = basicSetOverrideType(newOverrideType, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__OVERRIDE_TYPE, newOverrideType, newOverrideType));
	}

	public Symbol getType() {
		// Lazy resolution: a proxy is passed to eResolveProxy. If that yields a different object,
		// the field is replaced and a RESOLVE notification, not SET, is sent. If the proxy cannot
		// be resolved, it is kept and returned without notifying.
		if (type != null && type.eIsProxy()) {
			InternalEObject oldType = (InternalEObject)type;
			type = (Symbol)eResolveProxy(oldType);
			if (type != oldType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, StubPackage.PARAMETER_CALL__TYPE, oldType, type));
			}
		}
		return type;
	}

	/**
	 * Returns the stored value as is, possibly an unresolved proxy; eGet uses it when resolve is
	 * false.
	 */
	public Symbol basicGetType() {
		return type;
	}

	/**
	 * No identity check, so setting the same Symbol still notifies with equal old and new values.
	 */
	public void setType(Symbol newType) {
		Symbol oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.PARAMETER_CALL__TYPE, oldType, type));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case StubPackage.PARAMETER_CALL__EXPECTED_VALUE:
				return basicSetExpectedValue(null, msgs);
			case StubPackage.PARAMETER_CALL__INITIAL_VALUE:
				return basicSetInitialValue(null, msgs);
			case StubPackage.PARAMETER_CALL__OVERRIDE_TYPE:
				return basicSetOverrideType(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case StubPackage.PARAMETER_CALL__NAME:
				return getName();
			case StubPackage.PARAMETER_CALL__MODE:
				return getMode();
			case StubPackage.PARAMETER_CALL__EXPECTED_VALUE:
				return getExpectedValue();
			case StubPackage.PARAMETER_CALL__INITIAL_VALUE:
				return getInitialValue();
			case StubPackage.PARAMETER_CALL__OVERRIDE_TYPE:
				return getOverrideType();
			case StubPackage.PARAMETER_CALL__TYPE:
				if (resolve) return getType();
				return basicGetType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case StubPackage.PARAMETER_CALL__NAME:
				setName((String)newValue);
				return;
			case StubPackage.PARAMETER_CALL__MODE:
				setMode((CallMode)newValue);
				return;
			case StubPackage.PARAMETER_CALL__EXPECTED_VALUE:
				setExpectedValue((TestedVariable)newValue);
				return;
			case StubPackage.PARAMETER_CALL__INITIAL_VALUE:
				setInitialValue((TestedVariable)newValue);
				return;
			case StubPackage.PARAMETER_CALL__OVERRIDE_TYPE:
				setOverrideType((Symbol)newValue);
				return;
			case StubPackage.PARAMETER_CALL__TYPE:
				setType((Symbol)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case StubPackage.PARAMETER_CALL__NAME:
				setName((String)null);
				return;
			case StubPackage.PARAMETER_CALL__MODE:
				setMode((CallMode)null);
				return;
			case StubPackage.PARAMETER_CALL__EXPECTED_VALUE:
				setExpectedValue((TestedVariable)null);
				return;
			case StubPackage.PARAMETER_CALL__INITIAL_VALUE:
				setInitialValue((TestedVariable)null);
				return;
			case StubPackage.PARAMETER_CALL__OVERRIDE_TYPE:
				setOverrideType((Symbol)null);
				return;
			case StubPackage.PARAMETER_CALL__TYPE:
				setType((Symbol)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case StubPackage.PARAMETER_CALL__NAME:
				return name != null;
			case StubPackage.PARAMETER_CALL__MODE:
				return mode != null;
			case StubPackage.PARAMETER_CALL__EXPECTED_VALUE:
				return expectedValue != null;
			case StubPackage.PARAMETER_CALL__INITIAL_VALUE:
				return initialValue != null;
			case StubPackage.PARAMETER_CALL__OVERRIDE_TYPE:
				return overrideType != null;
			case StubPackage.PARAMETER_CALL__TYPE:
				return type != null;
		}
		return super.eIsSet(featureID);
	}
}
