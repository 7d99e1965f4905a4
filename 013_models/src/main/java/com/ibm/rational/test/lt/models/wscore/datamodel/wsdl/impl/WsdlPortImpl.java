/*
 * EMF model object for a port: it has a name, a unique ID, an optional owning operation, an owned
 * list of simple properties, and two owned WsdlPortInformation objects, in and out. Each link to
 * the operation or to an information object is kept on both ends. The public setters detach from
 * the old partner, call eInverseAdd on the new one, store the local value, and then dispatch a
 * single notification chain. The other end calls back through eInverseAdd and eInverseRemove,
 * which change only this side. The call URL is not a field; it is kept as the simple property
 * WSDL_HTTP_URL.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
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
 * An implementation of the model object '<em><b>Wsdl Port</b></em>': held by its operation, holding
 * the information of each direction; its call URL is the simple property WSDL_HTTP_URL.
 */
public class WsdlPortImpl extends EObjectImpl implements WsdlPort {

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String UNIQUE_ID_EDEFAULT = null;

	protected String uniqueID = UNIQUE_ID_EDEFAULT;

	/**
	 * Created lazily by getSimpleProperty, so it stays null until first read; eIsSet depends on
	 * this to report an untouched list as unset.
	 */
	protected EList simpleProperty = null;

	/**
	 * Owned information for the in direction; the information sees this port through its INPORT
	 * container feature, and setIn, eInverseAdd and eInverseRemove keep the two ends in step.
	 */
	protected WsdlPortInformation in = null;

	protected WsdlPortInformation out = null;

	protected WsdlPortImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsdlPackage.Literals.WSDL_PORT;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT__NAME, oldName, name));
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String newUniqueID) {
		String oldUniqueID = uniqueID;
		uniqueID = newUniqueID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT__UNIQUE_ID, oldUniqueID, uniqueID));
	}

	public WsdlOperation getWsdlOperation() {
		// The operation is derived from the EMF container; it is returned only when this port is
		// held through the operation's port feature, so a port held by any other feature yields
		// null.
		if (eContainerFeatureID() != WsdlPackage.WSDL_PORT__WSDL_OPERATION) return null;
		return (WsdlOperation)eContainer();
	}

	/**
	 * Records only the container; the caller must update the operation's side, and the
	 * notifications are added to msgs for the caller to dispatch.
	 */
	public NotificationChain basicSetWsdlOperation(WsdlOperation newWsdlOperation, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newWsdlOperation, WsdlPackage.WSDL_PORT__WSDL_OPERATION, msgs);
		return msgs;
	}

	public void setWsdlOperation(WsdlOperation newWsdlOperation) {
		// Relinks when the new operation is a different object, or the same object holding this
		// port under another feature; otherwise only a touch notification with equal old and new
		// values is sent.
		if (newWsdlOperation != eInternalContainer() || (eContainerFeatureID() != WsdlPackage.WSDL_PORT__WSDL_OPERATION && newWsdlOperation != null)) {
			// Rejects making this port's own descendant its container, which would form a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newWsdlOperation))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			// Order matters: leave the old container first, then let the new operation add this
			// port, then record the container, so every notification goes out together at the end.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newWsdlOperation != null)
				msgs = ((InternalEObject)newWsdlOperation).eInverseAdd(this, WsdlPackage.WSDL_OPERATION__WSDL_PORT, WsdlOperation.class, msgs);
			msgs = basicSetWsdlOperation(newWsdlOperation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT__WSDL_OPERATION, newWsdlOperation, newWsdlOperation));
	}

	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			// A containment list: a property added here is taken from its previous container, and
			// one removed loses this port as its container.
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, WsdlPackage.WSDL_PORT__SIMPLE_PROPERTY);
		}
		return simpleProperty;
	}

	public WsdlPortInformation getIn() {
		return in;
	}

	/**
	 * Replaces the field and appends a SET notification to msgs, or starts the chain with it if
	 * msgs is null; the information's side is not touched.
	 */
	public NotificationChain basicSetIn(WsdlPortInformation newIn, NotificationChain msgs) {
		WsdlPortInformation oldIn = in;
		in = newIn;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT__IN, oldIn, newIn);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setIn(WsdlPortInformation newIn) {
		// An identity check: passing the current in again only sends a touch notification.
		if (newIn != in) {
			NotificationChain msgs = null;
			// The old information clears its inport container so it no longer points back here.
			if (in != null)
				msgs = ((InternalEObject)in).eInverseRemove(this, WsdlPackage.WSDL_PORT_INFORMATION__INPORT, WsdlPortInformation.class, msgs);
			// The new information leaves whatever held it, possibly another port's in or out, and
			// records this port as its container under INPORT.
			if (newIn != null)
				msgs = ((InternalEObject)newIn).eInverseAdd(this, WsdlPackage.WSDL_PORT_INFORMATION__INPORT, WsdlPortInformation.class, msgs);
			msgs = basicSetIn(newIn, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT__IN, newIn, newIn));
	}

	public WsdlPortInformation getOut() {
		return out;
	}

	public NotificationChain basicSetOut(WsdlPortInformation newOut, NotificationChain msgs) {
		WsdlPortInformation oldOut = out;
		out = newOut;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT__OUT, oldOut, newOut);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Mirrors setIn for the out direction, using the information's OUTPORT feature.
	 */
	public void setOut(WsdlPortInformation newOut) {
		if (newOut != out) {
			NotificationChain msgs = null;
			if (out != null)
				msgs = ((InternalEObject)out).eInverseRemove(this, WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT, WsdlPortInformation.class, msgs);
			if (newOut != null)
				msgs = ((InternalEObject)newOut).eInverseAdd(this, WsdlPackage.WSDL_PORT_INFORMATION__OUTPORT, WsdlPortInformation.class, msgs);
			msgs = basicSetOut(newOut, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_PORT__OUT, newOut, newOut));
	}

	/**
	 * The URL that calls of this port go to: the port's simple property WSDL_HTTP_URL.
	 */
	public String getWsdlCallUrl() {
		return UtilsSimpleProperty.getSimpleProperty(getSimpleProperty(), WSDL_HTTP_URL);
	}

	public void setWsdlCallUrl(String value) {
		// When the lookup finds a WSDL_HTTP_URL property, its value is updated in place; otherwise
		// a new property is appended, so repeated calls reuse the one that was added.
		SimpleProperty property = UtilsSimpleProperty.getSimplePropertyObject(getSimpleProperty(), WSDL_HTTP_URL);
		if (property != null) {
			property.setValue(value);
		} else {
			getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(WSDL_HTTP_URL, value));
		}
	}

	/**
	 * Called by the other end while it links itself to this port; it updates this side only and
	 * returns the accumulated notifications.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT__WSDL_OPERATION:
				// The port can have only one container, so it leaves the current one before the
				// operation is recorded.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetWsdlOperation((WsdlOperation)otherEnd, msgs);
			case WsdlPackage.WSDL_PORT__IN:
				if (in != null)
					msgs = ((InternalEObject)in).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_PORT__IN, null, msgs);
				return basicSetIn((WsdlPortInformation)otherEnd, msgs);
			case WsdlPackage.WSDL_PORT__OUT:
				if (out != null)
					msgs = ((InternalEObject)out).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_PORT__OUT, null, msgs);
				return basicSetOut((WsdlPortInformation)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called by the other end while it unlinks; this clears only this side and makes no call back,
	 * so the two ends do not loop.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT__WSDL_OPERATION:
				return basicSetWsdlOperation(null, msgs);
			case WsdlPackage.WSDL_PORT__SIMPLE_PROPERTY:
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
			case WsdlPackage.WSDL_PORT__IN:
				return basicSetIn(null, msgs);
			case WsdlPackage.WSDL_PORT__OUT:
				return basicSetOut(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case WsdlPackage.WSDL_PORT__WSDL_OPERATION:
				// While leaving its operation, the port asks the operation to take it out of its
				// port feature.
				return eInternalContainer().eInverseRemove(this, WsdlPackage.WSDL_OPERATION__WSDL_PORT, WsdlOperation.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * Reflective access that maps each feature ID to its typed getter; IDs not handled here go to
	 * EObjectImpl.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT__NAME:
				return getName();
			case WsdlPackage.WSDL_PORT__UNIQUE_ID:
				return getUniqueID();
			case WsdlPackage.WSDL_PORT__WSDL_OPERATION:
				return getWsdlOperation();
			case WsdlPackage.WSDL_PORT__SIMPLE_PROPERTY:
				return getSimpleProperty();
			case WsdlPackage.WSDL_PORT__IN:
				return getIn();
			case WsdlPackage.WSDL_PORT__OUT:
				return getOut();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT__NAME:
				setName((String)newValue);
				return;
			case WsdlPackage.WSDL_PORT__UNIQUE_ID:
				setUniqueID((String)newValue);
				return;
			case WsdlPackage.WSDL_PORT__WSDL_OPERATION:
				setWsdlOperation((WsdlOperation)newValue);
				return;
			case WsdlPackage.WSDL_PORT__SIMPLE_PROPERTY:
				// A list value replaces the whole list: clearing it first detaches every old
				// property, then the given collection is added.
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
				return;
			case WsdlPackage.WSDL_PORT__IN:
				setIn((WsdlPortInformation)newValue);
				return;
			case WsdlPackage.WSDL_PORT__OUT:
				setOut((WsdlPortInformation)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * References are unset through the public setters with null, so the opposite end is also
	 * cleared.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT__NAME:
				setName(NAME_EDEFAULT);
				return;
			case WsdlPackage.WSDL_PORT__UNIQUE_ID:
				setUniqueID(UNIQUE_ID_EDEFAULT);
				return;
			case WsdlPackage.WSDL_PORT__WSDL_OPERATION:
				setWsdlOperation((WsdlOperation)null);
				return;
			case WsdlPackage.WSDL_PORT__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				return;
			case WsdlPackage.WSDL_PORT__IN:
				setIn((WsdlPortInformation)null);
				return;
			case WsdlPackage.WSDL_PORT__OUT:
				setOut((WsdlPortInformation)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Attributes count as set when they are non-null, because their defaults are null; the list
	 * counts only when it has been created and is non-empty.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_PORT__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case WsdlPackage.WSDL_PORT__UNIQUE_ID:
				return UNIQUE_ID_EDEFAULT == null ? uniqueID != null : !UNIQUE_ID_EDEFAULT.equals(uniqueID);
			case WsdlPackage.WSDL_PORT__WSDL_OPERATION:
				return getWsdlOperation() != null;
			case WsdlPackage.WSDL_PORT__SIMPLE_PROPERTY:
				return simpleProperty != null && !simpleProperty.isEmpty();
			case WsdlPackage.WSDL_PORT__IN:
				return in != null;
			case WsdlPackage.WSDL_PORT__OUT:
				return out != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Only the two attributes are printed; proxies keep the default form from EObjectImpl.
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", uniqueID: "); //$NON-NLS-1$
		result.append(uniqueID);
		result.append(')');
		return result.toString();
	}

} //WsdlPortImpl
