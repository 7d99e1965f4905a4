package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Xml Web Service Information</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.XmlWebServiceInformationImpl#isSelected <em>Selected</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.XmlWebServiceInformationImpl#getIChainedAlgorithm <em>IChained Algorithm</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.XmlWebServiceInformationImpl#getReturn <em>Return</em>}</li>
 * </ul>
 * </p>
 *
 * @generated NOT
 */
public class XmlWebServiceInformationImpl extends EObjectImpl implements XmlWebServiceInformation {
	/**
	 * The default value of the '{@link #isSelected() <em>Selected</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSelected()
	 * @generated
	 * @ordered
	 */
	protected static final boolean SELECTED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isSelected() <em>Selected</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSelected()
	 * @generated
	 * @ordered
	 */
	protected boolean selected = SELECTED_EDEFAULT;

	/**
	 * The cached value of the '{@link #getIChainedAlgorithm() <em>IChained Algorithm</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIChainedAlgorithm()
	 * @generated NOT
	 * @ordered
	 */
	protected IChainedAlgorithm iChainedAlgorithm = null;

	/**
	 * The cached value of the '{@link #getReturn() <em>Return</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReturn()
	 * @generated NOT
	 * @ordered
	 */
	protected IChainedAlgorithm return_ = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected XmlWebServiceInformationImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.XML_WEB_SERVICE_INFORMATION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSelected(boolean newSelected) {
		boolean oldSelected = selected;
		selected = newSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSelected, selected));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public IChainedAlgorithm getIChainedAlgorithm() {
		return iChainedAlgorithm;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public NotificationChain basicSetIChainedAlgorithm(IChainedAlgorithm newIChainedAlgorithm, NotificationChain msgs) {
		IChainedAlgorithm oldIChainedAlgorithm = iChainedAlgorithm;
		iChainedAlgorithm = newIChainedAlgorithm;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldIChainedAlgorithm, newIChainedAlgorithm);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setIChainedAlgorithm(IChainedAlgorithm newIChainedAlgorithm) {
		if (newIChainedAlgorithm != iChainedAlgorithm) {
			NotificationChain msgs = null;
			if (iChainedAlgorithm != null)
				msgs = ((InternalEObject)iChainedAlgorithm).eInverseRemove(this, -2, null, msgs);
			if (newIChainedAlgorithm != null)
				msgs = ((InternalEObject)newIChainedAlgorithm).eInverseAdd(this, -2, null, msgs);
			msgs = basicSetIChainedAlgorithm(newIChainedAlgorithm, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newIChainedAlgorithm, newIChainedAlgorithm));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public IChainedAlgorithm getReturn() {
		return return_;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public NotificationChain basicSetReturn(IChainedAlgorithm newReturn, NotificationChain msgs) {
		IChainedAlgorithm oldReturn = return_;
		return_ = newReturn;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldReturn, newReturn);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setReturn(IChainedAlgorithm newReturn) {
		if (newReturn != return_) {
			NotificationChain msgs = null;
			if (return_ != null)
				msgs = ((InternalEObject)return_).eInverseRemove(this, -3, null, msgs);
			if (newReturn != null)
				msgs = ((InternalEObject)newReturn).eInverseAdd(this, -3, null, msgs);
			msgs = basicSetReturn(newReturn, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newReturn, newReturn));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetIChainedAlgorithm(null, msgs);
			case 2:
				return basicSetReturn(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return isSelected() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getIChainedAlgorithm();
			case 2:
				return getReturn();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSelected(((Boolean)newValue).booleanValue());
				return;
			case 1:
				if(newValue != null && !(newValue instanceof IChainedAlgorithm)) {
					/*
					 * Not an IChainedAlgorithm -> keep it through the old setter.
					 */
					setIChainedAlgorithmOLD(newValue);
				}
				else {
					setIChainedAlgorithm((IChainedAlgorithm)newValue);
				}
				return;
			case 2:
				setReturn((IChainedAlgorithm)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setSelected(SELECTED_EDEFAULT);
				return;
			case 1:
				setIChainedAlgorithm((IChainedAlgorithm)null);
				return;
			case 2:
				setReturn((IChainedAlgorithm)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return selected != SELECTED_EDEFAULT;
			case 1:
				return iChainedAlgorithm != null;
			case 2:
				return return_ != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (selected: ");
		result.append(selected);
		result.append(')');
		return result.toString();
	}
	
	/*
	 * Storage for values set on the IChained Algorithm feature that are not IChainedAlgorithm instances.
	 */
	private Object oldStuffFromPreviousRelease;
	public Object getIChainedAlgorithmOLD() {
		return this.oldStuffFromPreviousRelease;
	}
	public void setIChainedAlgorithmOLD(Object o) {
		this.oldStuffFromPreviousRelease = o;
	}

} //XmlWebServiceInformationImpl
