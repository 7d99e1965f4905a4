/*
 * EMF model object that refers to a Stub and keeps a stub behavior name. Both features can be
 * reached through typed accessors or through the generic eGet, eSet, eUnset and eIsSet dispatch,
 * which is keyed by feature IDs 1 and 2. Each setter sends a SET notification when listeners are
 * attached. Reading the stub resolves a proxy on demand and sends RESOLVE if the object changes.
 * getObtainedValue throws UnsupportedOperationException.
 */
package com.ibm.rational.testrt.model.testcase.impl;

import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.testcase.TestcasePackage;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.Stub;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TestedStubImpl extends EObjectWithIDImpl implements TestedStub {

	/**
	 * May hold an unresolved proxy: getStub resolves it in place, while basicGetStub returns it as
	 * it stands.
	 */
	protected Stub stub;

	/**
	 * A null default, which eUnset restores and eIsSet compares against.
	 */
	protected static final String STUB_BEHAVIOR_NAME_EDEFAULT = null;

	protected String stubBehaviorName = STUB_BEHAVIOR_NAME_EDEFAULT;

	protected TestedStubImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestcasePackage.Literals.TESTED_STUB;
	}

	public Stub getStub() {
		// Only a proxy is resolved, and the result replaces the field, so later calls skip
		// resolution.
		if (stub != null && stub.eIsProxy()) {
			InternalEObject oldStub = (InternalEObject)stub;
			stub = (Stub)eResolveProxy(oldStub);
			// RESOLVE is sent only when resolution gives a different object and someone listens;
			// feature ID 1 is the stub.
			if (stub != oldStub) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldStub, stub));
			}
		}
		return stub;
	}

	public Stub basicGetStub() {
		return stub;
	}

	public void setStub(Stub newStub) {
		Stub oldStub = stub;
		stub = newStub;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldStub, stub));
	}

	public String getStubBehaviorName() {
		return stubBehaviorName;
	}

	public void setStubBehaviorName(String newStubBehaviorName) {
		String oldStubBehaviorName = stubBehaviorName;
		stubBehaviorName = newStubBehaviorName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldStubBehaviorName, stubBehaviorName));
	}

	public StubBehaviorResult getObtainedValue(TestCaseCallResult testCase) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Feature 1 is the stub and feature 2 the behavior name; any other ID goes to the
		// superclass for inherited features.
		switch (featureID) {
			case 1:
				if (resolve) return getStub();
				// With resolve false, the raw field is returned, possibly still a proxy.
				return basicGetStub();
			case 2:
				return getStubBehaviorName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// The cast throws ClassCastException if the value is not a Stub.
				setStub((Stub)newValue);
				return;
			case 2:
				setStubBehaviorName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setStub((Stub)null);
				return;
			case 2:
				setStubBehaviorName(STUB_BEHAVIOR_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// The stub counts as set whenever it is non-null, whether or not it is a proxy.
				return stub != null;
			case 2:
				// Because the default is null, this reduces to stubBehaviorName != null.
				return STUB_BEHAVIOR_NAME_EDEFAULT == null ? stubBehaviorName != null : !STUB_BEHAVIOR_NAME_EDEFAULT.equals(stubBehaviorName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without the behavior name.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (stubBehaviorName: ");
		result.append(stubBehaviorName);
		result.append(')');
		return result.toString();
	}

} //TestedStubImpl
