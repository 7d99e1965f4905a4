/*
 * Holds a named, commented behavior made of an ordered list of owned CallsDefinition children. The
 * list is an EMF containment list created on first access: adding a definition makes this object
 * its container, and removing one detaches it. The reflective eGet, eSet, eUnset and eIsSet
 * switches route StubPackage feature IDs to the same accessors. They replace or clear the list
 * contents in place rather than swapping the list object.
 */
package com.ibm.rational.testrt.model.stub.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class StubBehaviorImpl extends EObjectWithIDImpl implements StubBehavior {

	/**
	 * Stays null until getDefinitions first builds it; eIsSet reads the field directly so it never
	 * creates an empty list.
	 */
	protected EList<CallsDefinition> definitions;

	protected String comment;

	protected String name;

	protected StubBehaviorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StubPackage.Literals.STUB_BEHAVIOR;
	}

	/**
	 * Every call after the first returns the same list instance. There is no setter, so callers
	 * change definitions by editing this list.
	 */
	public EList<CallsDefinition> getDefinitions() {
		if (definitions == null) {
			definitions = new EObjectContainmentEList<CallsDefinition>(CallsDefinition.class, this, StubPackage.STUB_BEHAVIOR__DEFINITIONS);
		}
		return definitions;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String newComment) {
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.STUB_BEHAVIOR__COMMENT, oldComment, comment));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.STUB_BEHAVIOR__NAME, oldName, name));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case StubPackage.STUB_BEHAVIOR__DEFINITIONS:
				// A definition that leaves from its own side is dropped from the list through
				// basicRemove, which does not call back into the child.
				return ((InternalEList<?>)getDefinitions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case StubPackage.STUB_BEHAVIOR__DEFINITIONS:
				return getDefinitions();
			case StubPackage.STUB_BEHAVIOR__COMMENT:
				return getComment();
			case StubPackage.STUB_BEHAVIOR__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case StubPackage.STUB_BEHAVIOR__DEFINITIONS:
				// Replaces the contents by clearing and then adding all of newValue in order, so
				// listeners see removals followed by additions. newValue must be a Collection of
				// CallsDefinition or the cast fails.
				getDefinitions().clear();
				getDefinitions().addAll((java.util.Collection<? extends CallsDefinition>)newValue);
				return;
			case StubPackage.STUB_BEHAVIOR__COMMENT:
				setComment((String)newValue);
				return;
			case StubPackage.STUB_BEHAVIOR__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case StubPackage.STUB_BEHAVIOR__DEFINITIONS:
				getDefinitions().clear();
				return;
			case StubPackage.STUB_BEHAVIOR__COMMENT:
				setComment((String)null);
				return;
			case StubPackage.STUB_BEHAVIOR__NAME:
				setName((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case StubPackage.STUB_BEHAVIOR__DEFINITIONS:
				// An empty list counts as unset, just like a list that was never created.
				return definitions != null && !definitions.isEmpty();
			case StubPackage.STUB_BEHAVIOR__COMMENT:
				return comment != null;
			case StubPackage.STUB_BEHAVIOR__NAME:
				return name != null;
		}
		return super.eIsSet(featureID);
	}
}
