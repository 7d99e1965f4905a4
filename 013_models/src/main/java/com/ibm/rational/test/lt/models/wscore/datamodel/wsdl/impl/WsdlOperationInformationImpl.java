package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>WSDL Operation Information</b></em>'.
 */
public class WsdlOperationInformationImpl extends EObjectImpl implements WsdlOperationInformation {
	/**
	 * The cached value of the '{@link #getSimpleProperty() <em>Simple Property</em>}' containment reference list.
	 * @see #getSimpleProperty()
	 */
	protected EList simpleProperty = null;

	/**
	 * The cached value of the '{@link #getWsdlPart() <em>Wsdl Part</em>}' containment reference list.
	 * @see #getWsdlPart()
	 */
	protected EList wsdlPart = null;

	/**
	 * The cached value of the '{@link #getHeaderPart() <em>Header Part</em>}' containment reference.
	 * @see #getHeaderPart()
	 */
	protected WsdlPart headerPart = null;

	/**
	 * Constructor
	 */
	protected WsdlOperationInformationImpl() {
		// Both lists are created lazily by their getters, so either field may still be null.
		super();
	}

	/**
	 * Returns the registered EClass for this
	 * @return EClass
	 */
	protected EClass eStaticClass() {
		return WsdlPackage.Literals.WSDL_OPERATION_INFORMATION;
	}

	/**
	 * Returns the value of the '<em><b>Simple Property</b></em>' containment reference list.
	 * @return EList
	 */
	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			// Feature ID 0 must match the case 0 branches of every switch below.
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, 0);
		}
		return simpleProperty;
	}

	/**
	 * Returns the value of the '<em><b>Wsdl Part</b></em>' containment reference list.
	 * @return EList
	 */
	public EList getWsdlPart() {
		if (wsdlPart == null) {
			// Feature ID 1 must match the case 1 branches of every switch below. The two IDs must
			// stay distinct.
			wsdlPart = new EObjectContainmentEList(WsdlPart.class, this, 1);
		}
		return wsdlPart;
	}

	public WsdlPart getHeaderPart() {
		return headerPart;
	}

	public NotificationChain basicSetHeaderPart(WsdlPart newHeaderPart, NotificationChain msgs) {
		WsdlPart oldHeaderPart = headerPart;
		headerPart = newHeaderPart;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldHeaderPart, newHeaderPart);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setHeaderPart(WsdlPart newHeaderPart) {
		if (newHeaderPart != headerPart) {
			NotificationChain msgs = null;
			if (headerPart != null) msgs = ((InternalEObject)headerPart).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newHeaderPart != null) msgs = ((InternalEObject)newHeaderPart).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetHeaderPart(newHeaderPart, msgs);
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 2, newHeaderPart, newHeaderPart));
	}

	/**
	 * Removes the simpleProperty and wsdlPart
	 * @param otherEnd
	 * @param featureID
	 * @param msgs
	 * @return NotificationChain
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// basicRemove detaches the child without sending the inverse notification back.
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList)getWsdlPart()).basicRemove(otherEnd, msgs);
			case 2:
				return basicSetHeaderPart(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	
	/**
	 * Returns the required info (simpleProperty or wsdlPart)
	 * @param featureID
	 * @param resolve
	 * @param coreType
	 * @return Object
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSimpleProperty();
			case 1:
				return getWsdlPart();
			case 2:
				return getHeaderPart();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	
	/**
	 * Set the simpleProperty and wsdlPart
	 * @param featureID
	 * @param newValue
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getSimpleProperty().clear();
				// Replaces the whole list, so newValue must be a Collection or a
				// ClassCastException follows. Added items are moved out of any previous container.
				getSimpleProperty().addAll((Collection)newValue);
				return;
			case 1:
				getWsdlPart().clear();
				getWsdlPart().addAll((Collection)newValue);
				return;
			case 2:
				setHeaderPart((WsdlPart)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Empty the lists
	 * @param featureID
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getSimpleProperty().clear();
				return;
			case 1:
				getWsdlPart().clear();
				return;
			case 2:
				setHeaderPart((WsdlPart)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Returns true if the requested list is not null and not empty
	 * @return boolean
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// An empty or never-created list counts as unset.
				return simpleProperty != null && !simpleProperty.isEmpty();
			case 1:
				return wsdlPart != null && !wsdlPart.isEmpty();
			case 2:
				return headerPart != null;
		}
		return super.eIsSet(featureID);
	}
}
