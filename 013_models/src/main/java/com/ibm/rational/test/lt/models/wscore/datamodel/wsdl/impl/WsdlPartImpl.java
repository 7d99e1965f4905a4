package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Wsdl Part</b></em>': a part of a message of a WSDL, the qualified name of its element or type and its name.
 * <!-- end-user-doc -->
 * @generated
 */
public class WsdlPartImpl extends EObjectImpl implements WsdlPart {
	protected static final Boolean ELEMENT_EDEFAULT = null;

	protected Boolean element = ELEMENT_EDEFAULT;

	protected static final String NAME_SPACE_URI_EDEFAULT = null;

	protected String nameSpaceURI = NAME_SPACE_URI_EDEFAULT;

	protected static final String LOCAL_PART_EDEFAULT = null;

	protected String localPart = LOCAL_PART_EDEFAULT;

	protected static final String PART_NAME_EDEFAULT = null;

	protected String partName = PART_NAME_EDEFAULT;

	protected WsdlPartImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return WsdlPackage.Literals.WSDL_PART;
	}

	public Boolean getElement() {
		return element;
	}

	public void setElement(Boolean newElement) {
		Boolean oldElement = element;
		element = newElement;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PART__ELEMENT, oldElement, element));
	}

	public String getNameSpaceURI() {
		return nameSpaceURI;
	}

	public void setNameSpaceURI(String newNameSpaceURI) {
		String oldNameSpaceURI = nameSpaceURI;
		nameSpaceURI = newNameSpaceURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PART__NAME_SPACE_URI, oldNameSpaceURI, nameSpaceURI));
	}

	public String getLocalPart() {
		return localPart;
	}

	public void setLocalPart(String newLocalPart) {
		String oldLocalPart = localPart;
		localPart = newLocalPart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PART__LOCAL_PART, oldLocalPart, localPart));
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String newPartName) {
		String oldPartName = partName;
		partName = newPartName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PART__PART_NAME, oldPartName, partName));
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case WsdlPackage.WSDL_PART__ELEMENT:
				return getElement();
			case WsdlPackage.WSDL_PART__NAME_SPACE_URI:
				return getNameSpaceURI();
			case WsdlPackage.WSDL_PART__LOCAL_PART:
				return getLocalPart();
			case WsdlPackage.WSDL_PART__PART_NAME:
				return getPartName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case WsdlPackage.WSDL_PART__ELEMENT:
				setElement((Boolean)newValue);
				return;
			case WsdlPackage.WSDL_PART__NAME_SPACE_URI:
				setNameSpaceURI((String)newValue);
				return;
			case WsdlPackage.WSDL_PART__LOCAL_PART:
				setLocalPart((String)newValue);
				return;
			case WsdlPackage.WSDL_PART__PART_NAME:
				setPartName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_PART__ELEMENT:
				setElement(ELEMENT_EDEFAULT);
				return;
			case WsdlPackage.WSDL_PART__NAME_SPACE_URI:
				setNameSpaceURI(NAME_SPACE_URI_EDEFAULT);
				return;
			case WsdlPackage.WSDL_PART__LOCAL_PART:
				setLocalPart(LOCAL_PART_EDEFAULT);
				return;
			case WsdlPackage.WSDL_PART__PART_NAME:
				setPartName(PART_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_PART__ELEMENT:
				return ELEMENT_EDEFAULT == null ? element != null : !ELEMENT_EDEFAULT.equals(element);
			case WsdlPackage.WSDL_PART__NAME_SPACE_URI:
				return NAME_SPACE_URI_EDEFAULT == null ? nameSpaceURI != null : !NAME_SPACE_URI_EDEFAULT.equals(nameSpaceURI);
			case WsdlPackage.WSDL_PART__LOCAL_PART:
				return LOCAL_PART_EDEFAULT == null ? localPart != null : !LOCAL_PART_EDEFAULT.equals(localPart);
			case WsdlPackage.WSDL_PART__PART_NAME:
				return PART_NAME_EDEFAULT == null ? partName != null : !PART_NAME_EDEFAULT.equals(partName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (element: ");
		result.append(element);
		result.append(", nameSpaceURI: ");
		result.append(nameSpaceURI);
		result.append(", localPart: ");
		result.append(localPart);
		result.append(", partName: ");
		result.append(partName);
		result.append(')');
		return result.toString();
	}

} //WsdlPartImpl

