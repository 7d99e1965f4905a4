package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Tree Element</b></em>': a named element holding its
 * children (childs), each of which knows its parent.
 * <!-- end-user-doc -->
 * @generated
 */
public class TreeElementImpl extends EObjectImpl implements com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected EList childs = null;

	protected TreeElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.TREE_ELEMENT;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TREE_ELEMENT__NAME, oldName, name));
	}

	public EList getChilds() {
		if (childs == null) {
			childs = new EObjectContainmentWithInverseEList(TreeElement.class, this, DatamodelPackage.TREE_ELEMENT__CHILDS, DatamodelPackage.TREE_ELEMENT__PARENT);
		}
		return childs;
	}

	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement getParent() {
		if (eContainerFeatureID() != DatamodelPackage.TREE_ELEMENT__PARENT) return null;
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement)eContainer();
	}

	public NotificationChain basicSetParent(TreeElement newParent, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newParent, DatamodelPackage.TREE_ELEMENT__PARENT, msgs);
		return msgs;
	}

	public void setParent(TreeElement newParent) {
		if (newParent != eInternalContainer() || (eContainerFeatureID() != DatamodelPackage.TREE_ELEMENT__PARENT && newParent != null)) {
			if (EcoreUtil.isAncestor(this, newParent))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newParent != null)
				msgs = ((InternalEObject)newParent).eInverseAdd(this, DatamodelPackage.TREE_ELEMENT__CHILDS, TreeElement.class, msgs);
			msgs = basicSetParent(newParent, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TREE_ELEMENT__PARENT, newParent, newParent));
	}

	/**
	 * A new element of this one's class, with its name and a clone of each child.
	 * @generated NOT
	 */
	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement createClone() {
		TreeElementImpl clone = re_create();
		clone.setName(getName());
		TreeElement[] all = (TreeElement[]) getChilds().toArray(new TreeElement[0]);
		for (int index = 0; index < all.length; index++) {
			clone.getChilds().add(all[index].createClone());
		}
		return clone;
	}

	/**
	 * The empty element that {@link #createClone()} fills: each subclass makes one of its own class.
	 * @generated NOT
	 */
	protected TreeElementImpl re_create() {
		return new TreeElementImpl();
	}

	/**
	 * The same kind of element with the same name, children aside.
	 * @generated NOT
	 */
	public boolean shallowEquality(TreeElement subject) {
		if (subject == null || subject.getClass() != getClass())
			return false;
		return getName() == null ? subject.getName() == null : getName().equals(subject.getName());
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.TREE_ELEMENT__CHILDS:
				return ((InternalEList)getChilds()).basicAdd(otherEnd, msgs);
			case DatamodelPackage.TREE_ELEMENT__PARENT:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetParent((TreeElement)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.TREE_ELEMENT__CHILDS:
				return ((InternalEList)getChilds()).basicRemove(otherEnd, msgs);
			case DatamodelPackage.TREE_ELEMENT__PARENT:
				return basicSetParent(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case DatamodelPackage.TREE_ELEMENT__PARENT:
				return eInternalContainer().eInverseRemove(this, DatamodelPackage.TREE_ELEMENT__CHILDS, TreeElement.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.TREE_ELEMENT__NAME:
				return getName();
			case DatamodelPackage.TREE_ELEMENT__CHILDS:
				return getChilds();
			case DatamodelPackage.TREE_ELEMENT__PARENT:
				return getParent();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.TREE_ELEMENT__NAME:
				setName((String)newValue);
				return;
			case DatamodelPackage.TREE_ELEMENT__CHILDS:
				getChilds().clear();
				getChilds().addAll((Collection)newValue);
				return;
			case DatamodelPackage.TREE_ELEMENT__PARENT:
				setParent((TreeElement)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.TREE_ELEMENT__NAME:
				setName(NAME_EDEFAULT);
				return;
			case DatamodelPackage.TREE_ELEMENT__CHILDS:
				getChilds().clear();
				return;
			case DatamodelPackage.TREE_ELEMENT__PARENT:
				setParent((TreeElement)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.TREE_ELEMENT__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case DatamodelPackage.TREE_ELEMENT__CHILDS:
				return childs != null && !childs.isEmpty();
			case DatamodelPackage.TREE_ELEMENT__PARENT:
				return getParent() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //TreeElementImpl
