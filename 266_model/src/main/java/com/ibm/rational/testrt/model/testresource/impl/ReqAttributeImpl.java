/*
 * Each of the three values has its own setter, which sends a SET notification when listeners
 * exist. The type is kept non-null: it starts as STRING, and setType turns null into STRING, so
 * unsetting restores the default. eIsSet follows the same rule: the type counts as set only when
 * it differs from STRING, while name and value count as set whenever they are not null. Other
 * feature IDs go to EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.datatypes.ReqAttributeType;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testresource.ReqAttribute;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An attribute of a requirement: its name and type (as the requirement attribute preferences
 * define them) and its value, features 1 to 3 after the inherited id.
 */
public class ReqAttributeImpl extends EObjectWithIDImpl implements ReqAttribute {
	protected String name;
	/**
	 * The field is never null, because setType replaces null with STRING.
	 */
	protected ReqAttributeType type = ReqAttributeType.STRING;
	protected String value;

	protected ReqAttributeImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.REQ_ATTRIBUTE;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String old = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestresourcePackage.REQ_ATTRIBUTE__NAME, old, name));
	}

	public ReqAttributeType getType() {
		return type;
	}

	public void setType(ReqAttributeType newType) {
		ReqAttributeType old = type;
		// Example: setType(null) while the type is STRING stores STRING and still notifies, with
		// STRING as both old and new value.
		type = newType == null ? ReqAttributeType.STRING : newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestresourcePackage.REQ_ATTRIBUTE__TYPE, old, type));
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String old = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestresourcePackage.REQ_ATTRIBUTE__VALUE, old, value));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestresourcePackage.REQ_ATTRIBUTE__NAME:
				return getName();
			case TestresourcePackage.REQ_ATTRIBUTE__TYPE:
				return getType();
			case TestresourcePackage.REQ_ATTRIBUTE__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestresourcePackage.REQ_ATTRIBUTE__NAME:
				setName((String) newValue);
				return;
			case TestresourcePackage.REQ_ATTRIBUTE__TYPE:
				setType((ReqAttributeType) newValue);
				return;
			case TestresourcePackage.REQ_ATTRIBUTE__VALUE:
				setValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case TestresourcePackage.REQ_ATTRIBUTE__NAME:
				setName(null);
				return;
			case TestresourcePackage.REQ_ATTRIBUTE__TYPE:
				// Passing null resets the type to STRING through setType rather than leaving it
				// null.
				setType(null);
				return;
			case TestresourcePackage.REQ_ATTRIBUTE__VALUE:
				setValue(null);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestresourcePackage.REQ_ATTRIBUTE__NAME:
				return name != null;
			case TestresourcePackage.REQ_ATTRIBUTE__TYPE:
				// Explicitly setting STRING therefore cannot be told apart from never setting the
				// type.
				return type != ReqAttributeType.STRING;
			case TestresourcePackage.REQ_ATTRIBUTE__VALUE:
				// An empty string counts as set; only null does not.
				return value != null;
		}
		return super.eIsSet(featureID);
	}
}
