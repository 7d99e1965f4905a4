/*
 * Holds one operation of a WSDL binding as an EMF object: the binding as its EMF container, an
 * optional documentation, a name and a key, a contained list of ports, the contained information
 * of the input (in) and output (out) messages, and contained simple properties. Each setter
 * changes the value and, when listeners are attached, sends a SET notification. Two-way links to
 * the binding and to the ports are kept in step by pairing eInverseAdd and eInverseRemove on both
 * ends. The reflective eGet, eSet, eUnset and eIsSet dispatch by feature ID to these accessors and
 * pass unknown IDs to the superclass.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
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
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Wsdl Operation</b></em>': held by its binding,
 * holding its ports and the information of its input and output messages.
 */
public class WsdlOperationImpl extends EObjectImpl implements WsdlOperation {

	/**
	 * Contained without a link back; setWsdlDocumentation moves it in and out of this operation
	 * through offset feature IDs.
	 */
	protected WsdlDocumentation wsdlDocumentation = null;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String KEY_EDEFAULT = null;

	protected String key = KEY_EDEFAULT;

	/**
	 * Built lazily by getWsdlPort; null until then, and eIsSet counts null as empty.
	 */
	protected EList wsdlPort = null;

	/**
	 * Contained input information; no link points back, so setIn uses offset feature IDs for the
	 * other end.
	 */
	protected WsdlOperationInformation in = null;

	/**
	 * Built lazily by getSimpleProperty; null counts as empty.
	 */
	protected EList simpleProperty = null;

	/**
	 * Contained output information; null here makes isOneWayOperation return true.
	 */
	protected WsdlOperationInformation out = null;

	protected WsdlOperationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsdlPackage.Literals.WSDL_OPERATION;
	}

	public WsdlBinding getWsdlBinding() {
		// Only a container held through WSDL_OPERATION__WSDL_BINDING is returned; under any other
		// feature the result is null.
		if (eContainerFeatureID() != WsdlPackage.WSDL_OPERATION__WSDL_BINDING) return null;
		return (WsdlBinding)eContainer();
	}

	public NotificationChain basicSetWsdlBinding(WsdlBinding newWsdlBinding, NotificationChain msgs) {
		// Records the container and queues notifications only; the binding's operation list is
		// left to setWsdlBinding or to the binding's own call.
		msgs = eBasicSetContainer((InternalEObject)newWsdlBinding, WsdlPackage.WSDL_OPERATION__WSDL_BINDING, msgs);
		return msgs;
	}

	public void setWsdlBinding(WsdlBinding newWsdlBinding) {
		// The full path runs when the container is a different object, or the same one held under
		// another feature; otherwise only a notification with equal old and new values is sent.
		if (newWsdlBinding != eInternalContainer() || (eContainerFeatureID() != WsdlPackage.WSDL_OPERATION__WSDL_BINDING && newWsdlBinding != null)) {
			// Refuses a binding that this operation itself contains, since that would make a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newWsdlBinding))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			// The order is to leave the old container, join the new binding's
			// WSDL_BINDING__WSDL_OPERATION list, then record the container; the notifications are
			// gathered in one chain and dispatched together.
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newWsdlBinding != null)
				msgs = ((InternalEObject)newWsdlBinding).eInverseAdd(this, WsdlPackage.WSDL_BINDING__WSDL_OPERATION, WsdlBinding.class, msgs);
			msgs = basicSetWsdlBinding(newWsdlBinding, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__WSDL_BINDING, newWsdlBinding, newWsdlBinding));
	}

	public WsdlDocumentation getWsdlDocumentation() {
		return wsdlDocumentation;
	}

	public NotificationChain basicSetWsdlDocumentation(WsdlDocumentation newWsdlDocumentation, NotificationChain msgs) {
		WsdlDocumentation oldWsdlDocumentation = wsdlDocumentation;
		wsdlDocumentation = newWsdlDocumentation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION, oldWsdlDocumentation, newWsdlDocumentation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setWsdlDocumentation(WsdlDocumentation newWsdlDocumentation) {
		// Setting the same object again changes nothing and only sends a notification with equal
		// old and new values.
		if (newWsdlDocumentation != wsdlDocumentation) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature ID names the feature of this operation that
			// holds the documentation, so EMF can detach it from here before the new one is
			// attached.
			if (wsdlDocumentation != null)
				msgs = ((InternalEObject)wsdlDocumentation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION, null, msgs);
			if (newWsdlDocumentation != null)
				msgs = ((InternalEObject)newWsdlDocumentation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION, null, msgs);
			msgs = basicSetWsdlDocumentation(newWsdlDocumentation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION, newWsdlDocumentation, newWsdlDocumentation));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__NAME, oldName, name));
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__KEY, oldKey, key));
	}

	public EList getWsdlPort() {
		if (wsdlPort == null) {
			// The inverse feature WSDL_PORT__WSDL_OPERATION makes each port added here record this
			// operation as its container, and removal clears that link.
			wsdlPort = new EObjectContainmentWithInverseEList(WsdlPort.class, this, WsdlPackage.WSDL_OPERATION__WSDL_PORT, WsdlPackage.WSDL_PORT__WSDL_OPERATION);
		}
		return wsdlPort;
	}

	public WsdlOperationInformation getIn() {
		return in;
	}

	/**
	 * Changes the field and queues the notification without touching the old or the new
	 * information object; setIn does that work.
	 */
	public NotificationChain basicSetIn(WsdlOperationInformation newIn, NotificationChain msgs) {
		WsdlOperationInformation oldIn = in;
		in = newIn;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__IN, oldIn, newIn);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setIn(WsdlOperationInformation newIn) {
		// Replacing in drops the old information from this operation before the new one is
		// attached, so neither object ends up in two containers.
		if (newIn != in) {
			NotificationChain msgs = null;
			if (in != null)
				msgs = ((InternalEObject)in).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_OPERATION__IN, null, msgs);
			// Attaching first removes newIn from any container it had, for example the out slot of
			// this same operation.
			if (newIn != null)
				msgs = ((InternalEObject)newIn).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_OPERATION__IN, null, msgs);
			// The notifications of the detach, the attach and the change itself are dispatched
			// together once the field has been updated.
			msgs = basicSetIn(newIn, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__IN, newIn, newIn));
	}

	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, WsdlPackage.WSDL_OPERATION__SIMPLE_PROPERTY);
		}
		return simpleProperty;
	}

	public WsdlOperationInformation getOut() {
		return out;
	}

	public NotificationChain basicSetOut(WsdlOperationInformation newOut, NotificationChain msgs) {
		WsdlOperationInformation oldOut = out;
		out = newOut;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__OUT, oldOut, newOut);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setOut(WsdlOperationInformation newOut) {
		// Same steps as setIn, for the output information.
		if (newOut != out) {
			NotificationChain msgs = null;
			if (out != null)
				msgs = ((InternalEObject)out).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_OPERATION__OUT, null, msgs);
			if (newOut != null)
				msgs = ((InternalEObject)newOut).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_OPERATION__OUT, null, msgs);
			// After setOut(null) or eUnset, out is null and the operation reads as one-way.
			msgs = basicSetOut(newOut, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_OPERATION__OUT, newOut, newOut));
	}

	/**
	 * An operation is one-way when its binding declares no output: the WSDL loader then gives it
	 * no output information.
	 */
	public boolean isOneWayOperation() {
		// One-way is derived only from out; the input information plays no part.
		return getOut() == null;
	}

	/**
	 * Called by the other end once it has set its own side. For the binding, this operation first
	 * leaves any current container, because an object has only one container.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case WsdlPackage.WSDL_OPERATION__WSDL_BINDING:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetWsdlBinding((WsdlBinding)otherEnd, msgs);
			case WsdlPackage.WSDL_OPERATION__WSDL_PORT:
				// basicAdd adds the port without calling it back, because the port has already
				// recorded this operation.
				return ((InternalEList)getWsdlPort()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called when the other end drops a link; each case clears only this side, through the basic
	 * setters or basicRemove, so no call goes back.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case WsdlPackage.WSDL_OPERATION__WSDL_BINDING:
				return basicSetWsdlBinding(null, msgs);
			case WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION:
				return basicSetWsdlDocumentation(null, msgs);
			case WsdlPackage.WSDL_OPERATION__WSDL_PORT:
				return ((InternalEList)getWsdlPort()).basicRemove(otherEnd, msgs);
			case WsdlPackage.WSDL_OPERATION__IN:
				return basicSetIn(null, msgs);
			case WsdlPackage.WSDL_OPERATION__SIMPLE_PROPERTY:
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
			case WsdlPackage.WSDL_OPERATION__OUT:
				return basicSetOut(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case WsdlPackage.WSDL_OPERATION__WSDL_BINDING:
				// Leaving the container: asks the binding to drop this operation from its
				// operation list, and that call clears this side in turn.
				return eInternalContainer().eInverseRemove(this, WsdlPackage.WSDL_BINDING__WSDL_OPERATION, WsdlBinding.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case WsdlPackage.WSDL_OPERATION__WSDL_BINDING:
				return getWsdlBinding();
			case WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION:
				return getWsdlDocumentation();
			case WsdlPackage.WSDL_OPERATION__NAME:
				return getName();
			case WsdlPackage.WSDL_OPERATION__KEY:
				return getKey();
			case WsdlPackage.WSDL_OPERATION__WSDL_PORT:
				return getWsdlPort();
			case WsdlPackage.WSDL_OPERATION__IN:
				return getIn();
			case WsdlPackage.WSDL_OPERATION__SIMPLE_PROPERTY:
				return getSimpleProperty();
			case WsdlPackage.WSDL_OPERATION__OUT:
				return getOut();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case WsdlPackage.WSDL_OPERATION__WSDL_BINDING:
				setWsdlBinding((WsdlBinding)newValue);
				return;
			case WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION:
				setWsdlDocumentation((WsdlDocumentation)newValue);
				return;
			case WsdlPackage.WSDL_OPERATION__NAME:
				setName((String)newValue);
				return;
			case WsdlPackage.WSDL_OPERATION__KEY:
				setKey((String)newValue);
				return;
			case WsdlPackage.WSDL_OPERATION__WSDL_PORT:
				// Replaces the whole list: clearing first detaches the old ports before the new
				// ones are added.
				getWsdlPort().clear();
				getWsdlPort().addAll((Collection)newValue);
				return;
			case WsdlPackage.WSDL_OPERATION__IN:
				setIn((WsdlOperationInformation)newValue);
				return;
			case WsdlPackage.WSDL_OPERATION__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
				return;
			case WsdlPackage.WSDL_OPERATION__OUT:
				setOut((WsdlOperationInformation)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_OPERATION__WSDL_BINDING:
				setWsdlBinding((WsdlBinding)null);
				return;
			case WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION:
				setWsdlDocumentation((WsdlDocumentation)null);
				return;
			case WsdlPackage.WSDL_OPERATION__NAME:
				setName(NAME_EDEFAULT);
				return;
			case WsdlPackage.WSDL_OPERATION__KEY:
				setKey(KEY_EDEFAULT);
				return;
			case WsdlPackage.WSDL_OPERATION__WSDL_PORT:
				getWsdlPort().clear();
				return;
			case WsdlPackage.WSDL_OPERATION__IN:
				// Unsetting in goes through setIn, so the old information is also removed from
				// this operation's containment.
				setIn((WsdlOperationInformation)null);
				return;
			case WsdlPackage.WSDL_OPERATION__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				return;
			case WsdlPackage.WSDL_OPERATION__OUT:
				setOut((WsdlOperationInformation)null);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_OPERATION__WSDL_BINDING:
				// Derived from the container, so an operation held by anything other than a
				// binding reports unset.
				return getWsdlBinding() != null;
			case WsdlPackage.WSDL_OPERATION__WSDL_DOCUMENTATION:
				return wsdlDocumentation != null;
			case WsdlPackage.WSDL_OPERATION__NAME:
				// NAME_EDEFAULT is null, so this reduces to name != null; an empty string counts
				// as set.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case WsdlPackage.WSDL_OPERATION__KEY:
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case WsdlPackage.WSDL_OPERATION__WSDL_PORT:
				return wsdlPort != null && !wsdlPort.isEmpty();
			case WsdlPackage.WSDL_OPERATION__IN:
				// in and out count as set whenever they are not null, however empty the
				// information inside them is.
				return in != null;
			case WsdlPackage.WSDL_OPERATION__SIMPLE_PROPERTY:
				return simpleProperty != null && !simpleProperty.isEmpty();
			case WsdlPackage.WSDL_OPERATION__OUT:
				return out != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();
		// With name "op" and key "k", the default text is followed by " (name: op, key: k)"; the
		// ports and the message information are left out.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", key: "); //$NON-NLS-1$
		result.append(key);
		result.append(')');
		return result.toString();
	}

} //WsdlOperationImpl
