/*
 * Holds one direction of a port together with a list of simple properties; the security alias name
 * is kept as the property OPERATION_SECURITY_INFORMATION. A port owns it either as its in, under
 * the INPORT container feature, or as its out, under OUTPORT. Both are read from the single EMF
 * container, so at most one of getInport and getOutport is non-null. setInport and setOutport go
 * through WsdlPortImpl.eInverseAdd to update the port's in or out field, and that port reaches
 * back here through eInverseAdd and eInverseRemove.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Wsdl Port Information</b></em>': one direction of a
 * port, held by the port as its in or its out; its security alias is the simple property
 * OPERATION_SECURITY_INFORMATION.
 */
public class WsdlPortInformationImpl extends EObjectImpl implements WsdlPortInformation {

	/**
	 * Created lazily by getSimpleProperty; eIsSet reports a list that was never created as unset.
	 */
	protected EList simpleProperty = null;

	protected WsdlPortInformationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsdlPackage.Literals.WSDL_PORT_INFORMATION;
	}

	public WsdlPort getInport() {
		// Returns the container only when it holds this object as its in; an object held as an out
		// gives null here.
		if (eContainerFeatureID() != WsdlPackage.WSDL_PORT_INFORMATION__INPORT) return null;
		return (WsdlPort)eContainer();
	}

	/**
	 * Overwrites the container and its feature ID, so setting an inport drops any outport link on
	 * this side.
	 */
	public NotificationChain basicSetInport(WsdlPort newInport, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newInport, WsdlPackage.WSDL_PORT_INFORMATION__INPORT, msgs);
		return msgs;
	}

	public void setInport(WsdlPort newInport) {
		// Relinks when the port differs, or when the same port holds this object as its out rather
		// than its in; otherwise only a touch notification is sent.
		if (newInport != eInternalContainer() || (eContainerFeatureID() != WsdlPackage.WSDL_PORT_INFORMATION__INPORT && newInport != null)) {
			if (EcoreUtil.isAncestor(this, newInport))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			// Leave the current port first, whichever side it uses, then the new port's
			// eInverseAdd stores this as its in, and only then is the container recorded.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newInport != null)
				msgs = ((InternalEObject)newInport).eInverseAdd(this, WsdlPackage.WSDL_PORT__IN, WsdlPort.class, msgs);
			msgs = basicSetInport(newInport, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT_INFORMATION__INPORT, newInport, newInport));
	}

	public WsdlPort getOutport() {
		if (eContainerFeatureID() != WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT) return null;
		return (WsdlPort)eContainer();
	}

	public NotificationChain basicSetOutport(WsdlPort newOutport, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newOutport, WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT, msgs);
		return msgs;
	}

	public void setOutport(WsdlPort newOutport) {
		// Mirrors setInport for the out side, linking through the port's OUT feature.
		if (newOutport != eInternalContainer() || (eContainerFeatureID() != WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT && newOutport != null)) {
			if (EcoreUtil.isAncestor(this, newOutport))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newOutport != null)
				msgs = ((InternalEObject)newOutport).eInverseAdd(this, WsdlPackage.WSDL_PORT__OUT, WsdlPort.class, msgs);
			msgs = basicSetOutport(newOutport, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT, newOutport, newOutport));
	}

	/**
	 * The port that holds this information, on whichever side.
	 */
	public WsdlPort getInOrOutPortNotNull() {
		// Example: when this object is held as a port's out, getInport() is null, so the out port
		// is returned.
		return getInport() != null ? getInport() : getOutport();
	}

	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, WsdlPackage.WSDL_PORT_INFORMATION__SIMPLE_PROPERTY);
		}
		return simpleProperty;
	}

	public String getSecurityOperationAliasName() {
		return UtilsSimpleProperty.getSimpleProperty(getSimpleProperty(), OPERATION_SECURITY_INFORMATION);
	}

	public void setSecurityOperationAliasName(String value) {
		// When the lookup finds an OPERATION_SECURITY_INFORMATION property, its value is updated
		// in place; otherwise a new property is appended.
		SimpleProperty property = UtilsSimpleProperty.getSimplePropertyObject(getSimpleProperty(), OPERATION_SECURITY_INFORMATION);
		if (property != null) {
			property.setValue(value);
		} else {
			getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(OPERATION_SECURITY_INFORMATION, value));
		}
	}

	/**
	 * Called from the port's setIn or setOut. Leaving the old container first means that moving
	 * this object from one port's in to another port's out leaves it held only once.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT_INFORMATION__INPORT:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetInport((WsdlPort)otherEnd, msgs);
			case WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetOutport((WsdlPort)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called by the port while it unlinks; this clears only this side, and removing a property
	 * skips calling back into that property.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT_INFORMATION__INPORT:
				return basicSetInport(null, msgs);
			case WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT:
				return basicSetOutport(null, msgs);
			case WsdlPackage.WSDL_PORT_INFORMATION__SIMPLE_PROPERTY:
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * The side under which the object is held picks the port feature to clear: IN for an inport,
	 * OUT for an outport.
	 */
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case WsdlPackage.WSDL_PORT_INFORMATION__INPORT:
				return eInternalContainer().eInverseRemove(this, WsdlPackage.WSDL_PORT__IN, WsdlPort.class, msgs);
			case WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT:
				return eInternalContainer().eInverseRemove(this, WsdlPackage.WSDL_PORT__OUT, WsdlPort.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT_INFORMATION__INPORT:
				return getInport();
			case WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT:
				return getOutport();
			case WsdlPackage.WSDL_PORT_INFORMATION__SIMPLE_PROPERTY:
				return getSimpleProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT_INFORMATION__INPORT:
				// These casts throw ClassCastException when the value has the wrong type; the list
				// case replaces all of the properties.
				setInport((WsdlPort)newValue);
				return;
			case WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT:
				setOutport((WsdlPort)newValue);
				return;
			case WsdlPackage.WSDL_PORT_INFORMATION__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT_INFORMATION__INPORT:
				// Unsetting a side goes through its setter with null, so the port's in or out is
				// cleared as well.
				setInport((WsdlPort)null);
				return;
			case WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT:
				setOutport((WsdlPort)null);
				return;
			case WsdlPackage.WSDL_PORT_INFORMATION__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Each side counts as set only while the container holds this object through that side.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT_INFORMATION__INPORT:
				return getInport() != null;
			case WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT:
				return getOutport() != null;
			case WsdlPackage.WSDL_PORT_INFORMATION__SIMPLE_PROPERTY:
				return simpleProperty != null && !simpleProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //WsdlPortInformationImpl
