/*
 * A requirement with a name, a comment and a list of ReqAttribute objects that it owns by
 * containment. The list is created on first access, so getAttributes and eGet always return a live
 * list, and objects added to it become children of this requirement. eInverseRemove drops an
 * attribute that leaves by another path from the list without further inverse calls. The
 * reflective methods handle the three features and pass other feature IDs to EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.testsuite.impl;

import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.notify.NotificationChain;
import java.util.Collection;
import com.ibm.rational.testrt.model.testresource.ReqAttribute;
import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class RequirementImpl extends EObjectWithIDImpl implements Requirement {

	protected String name;

	protected String comment;

	/**
	 * Stays null until getAttributes first runs; eIsSet reads the field directly, so checking does
	 * not create the list.
	 */
	protected EList<ReqAttribute> attributes;

	protected RequirementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestsuitePackage.Literals.REQUIREMENT;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestsuitePackage.REQUIREMENT__NAME, oldName, name));
	}

	public EList<ReqAttribute> getAttributes() {
		if (attributes == null)
			attributes = new EObjectContainmentEList<ReqAttribute>(ReqAttribute.class, this, TestsuitePackage.REQUIREMENT__ATTRIBUTES);
		return attributes;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		if (featureID == TestsuitePackage.REQUIREMENT__ATTRIBUTES)
			return ((InternalEList<?>) getAttributes()).basicRemove(otherEnd, msgs);
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String newComment) {
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestsuitePackage.REQUIREMENT__COMMENT, oldComment, comment));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestsuitePackage.REQUIREMENT__NAME:
				return getName();
			case TestsuitePackage.REQUIREMENT__COMMENT:
				return getComment();
			case TestsuitePackage.REQUIREMENT__ATTRIBUTES:
				return getAttributes();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestsuitePackage.REQUIREMENT__NAME:
				setName((String)newValue);
				return;
			case TestsuitePackage.REQUIREMENT__COMMENT:
				setComment((String)newValue);
				return;
			case TestsuitePackage.REQUIREMENT__ATTRIBUTES:
				// Replaces the whole content: the current attributes are removed first, then
				// newValue, which must be a non-null collection, is appended in its order. An
				// attribute present in both is detached and then attached again.
				getAttributes().clear();
				getAttributes().addAll((Collection<? extends ReqAttribute>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestsuitePackage.REQUIREMENT__NAME:
				setName((String)null);
				return;
			case TestsuitePackage.REQUIREMENT__COMMENT:
				setComment((String)null);
				return;
			case TestsuitePackage.REQUIREMENT__ATTRIBUTES:
				// Clearing removes and detaches every contained attribute. The empty list remains,
				// and eIsSet then reports false.
				getAttributes().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestsuitePackage.REQUIREMENT__NAME:
				return name != null;
			case TestsuitePackage.REQUIREMENT__COMMENT:
				return comment != null;
			case TestsuitePackage.REQUIREMENT__ATTRIBUTES:
				// A list never created and an empty one both count as unset.
				return attributes != null && !attributes.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
