package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.MessageKind;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Message Kind</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.MessageKindImpl#getIMessageKindInformation <em>IMessage Kind Information</em>}</li>
 * </ul>
 *
 * @generated
 */
public class MessageKindImpl extends EObjectImpl implements MessageKind {
	/**
	 * The cached value of the '{@link #getIMessageKindInformation() <em>IMessage Kind Information</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIMessageKindInformation()
	 * @generated
	 * @ordered
	 */
	protected EList iMessageKindInformation = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected MessageKindImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MESSAGE_KIND;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getIMessageKindInformation() {
		if (iMessageKindInformation == null) {
			iMessageKindInformation = new EObjectContainmentEList(IMessageKindInformation.class, this, 0);
		}
		return iMessageKindInformation;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public IMessageKindInformation getSelected() {
		Iterator iter = getIMessageKindInformation().iterator();
		while (iter.hasNext()) {
			IMessageKindInformation information = (IMessageKindInformation) iter.next();
			if (information.isSelected()){
				return information;
			}
		}
		// always a default
		throw new UnsupportedOperationException();

	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setSelected(IMessageKindInformation messageKind) {
		Iterator iter = getIMessageKindInformation().iterator();
		while (iter.hasNext()) {
			IMessageKindInformation information = (IMessageKindInformation) iter.next();
			if (information.equals(messageKind)){
				information.setSelected(true);
			}else{
				information.setSelected(false);
			}
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getIMessageKindInformation()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getIMessageKindInformation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getIMessageKindInformation().clear();
				getIMessageKindInformation().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getIMessageKindInformation().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return iMessageKindInformation != null && !iMessageKindInformation.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> Replace the replaced kind by with new info
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void replace(IMessageKindInformation kindToBeReplaced, IMessageKindInformation newSameKindOfKind) {
		getIMessageKindInformation().remove(kindToBeReplaced);
		newSameKindOfKind.setSelected(kindToBeReplaced.isSelected());
		getIMessageKindInformation().add(newSameKindOfKind);
	}

	/**
	 * <!-- begin-user-doc --> compare the name of the class
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean isASelected(String endOFClassName) {
		IMessageKindInformation information = getSelected();
		return isAKindOf(endOFClassName, information);
	}

	/**
	 * @generated NOT
	 */
	private static boolean isAKindOf(String endClassName, IMessageKindInformation info) {
		return info.getClass().getName().endsWith(endClassName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean setSelected(String endOFClassName) {
		boolean result = false;
		Iterator iter = getIMessageKindInformation().iterator();
		while (iter.hasNext()) {
			if (isAKindOf(endOFClassName, (IMessageKindInformation) iter.next())){
				result = true;
			}
		}
		if (!result){
			return false;
		}
		iter = getIMessageKindInformation().iterator();
		while (iter.hasNext()) {
			IMessageKindInformation information = (IMessageKindInformation) iter.next();
			if (isAKindOf(endOFClassName, information)){
				information.setSelected(true);
			}else{
				information.setSelected(false);
			}
		}
		return true;
	}	
	

}
