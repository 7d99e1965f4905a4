/*
 * Holds one binding of a WSDL as an EMF object: its Wsdl, which is kept as the EMF container
 * rather than in a field, an optional documentation, a contained list of operations, a name, a key
 * and a contained list of simple properties. Each setter changes the value and, when listeners are
 * attached, sends a SET notification. The two-way links to the Wsdl and to the operations are kept
 * in step by pairing eInverseAdd and eInverseRemove on both ends. The reflective eGet, eSet,
 * eUnset and eIsSet route each feature ID to the typed accessor and pass any other ID to the
 * superclass.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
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
 * An implementation of the model object '<em><b>Wsdl Binding</b></em>': held by its Wsdl, holding
 * its operations.
 */
public class WsdlBindingImpl extends EObjectImpl implements WsdlBinding {

	/**
	 * Contained without a link back, so setWsdlDocumentation detaches the old value and attaches
	 * the new one through offset feature IDs.
	 */
	protected WsdlDocumentation wsdlDocumentation = null;

	/**
	 * Built lazily by getWsdlOperation and null until then; eIsSet treats null the same as an
	 * empty list.
	 */
	protected EList wsdlOperation = null;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String KEY_EDEFAULT = null;

	protected String key = KEY_EDEFAULT;

	/**
	 * Built lazily by getSimpleProperty; null counts as empty in eIsSet.
	 */
	protected EList simpleProperty = null;

	protected WsdlBindingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsdlPackage.Literals.WSDL_BINDING;
	}

	/**
	 * The Wsdl is returned only when this binding is held through the WSDL_BINDING__WSDL feature;
	 * a binding held under any other feature reports null.
	 */
	public Wsdl getWsdl() {
		if (eContainerFeatureID() != WsdlPackage.WSDL_BINDING__WSDL) return null;
		return (Wsdl)eContainer();
	}

	/**
	 * Only records the container and adds notifications to msgs; it leaves the Wsdl's list of
	 * bindings alone, so setWsdl and eInverseAdd must handle that other end.
	 */
	public NotificationChain basicSetWsdl(Wsdl newWsdl, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newWsdl, WsdlPackage.WSDL_BINDING__WSDL, msgs);
		return msgs;
	}

	public void setWsdl(Wsdl newWsdl) {
		// The full path runs when the container changes, or when it is the same object held under
		// another feature; otherwise nothing changes and only a notification with equal old and
		// new values is sent.
		if (newWsdl != eInternalContainer() || (eContainerFeatureID() != WsdlPackage.WSDL_BINDING__WSDL && newWsdl != null)) {
			// Refuses a Wsdl that this binding itself contains, since that would make a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newWsdl))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			// The order is to leave the old container, join the new Wsdl's binding list, then
			// record the container, gathering every notification in one chain that is dispatched
			// once at the end.
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newWsdl != null)
				msgs = ((InternalEObject)newWsdl).eInverseAdd(this, WsdlPackage.WSDL__WSDL_BINDING, Wsdl.class, msgs);
			msgs = basicSetWsdl(newWsdl, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_BINDING__WSDL, newWsdl, newWsdl));
	}

	public WsdlDocumentation getWsdlDocumentation() {
		return wsdlDocumentation;
	}

	public NotificationChain basicSetWsdlDocumentation(WsdlDocumentation newWsdlDocumentation, NotificationChain msgs) {
		WsdlDocumentation oldWsdlDocumentation = wsdlDocumentation;
		wsdlDocumentation = newWsdlDocumentation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION, oldWsdlDocumentation, newWsdlDocumentation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setWsdlDocumentation(WsdlDocumentation newWsdlDocumentation) {
		if (newWsdlDocumentation != wsdlDocumentation) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature ID tells the documentation which feature of
			// this binding holds it, so EMF can detach it from this container.
			if (wsdlDocumentation != null)
				msgs = ((InternalEObject)wsdlDocumentation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION, null, msgs);
			if (newWsdlDocumentation != null)
				msgs = ((InternalEObject)newWsdlDocumentation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION, null, msgs);
			msgs = basicSetWsdlDocumentation(newWsdlDocumentation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION, newWsdlDocumentation, newWsdlDocumentation));
	}

	public EList getWsdlOperation() {
		if (wsdlOperation == null) {
			// The inverse feature WSDL_OPERATION__WSDL_BINDING makes each operation added here
			// record this binding as its container, and removing it clears that link.
			wsdlOperation = new EObjectContainmentWithInverseEList(WsdlOperation.class, this, WsdlPackage.WSDL_BINDING__WSDL_OPERATION, WsdlPackage.WSDL_OPERATION__WSDL_BINDING);
		}
		return wsdlOperation;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_BINDING__NAME, oldName, name));
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, WsdlPackage.WSDL_BINDING__KEY, oldKey, key));
	}

	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			// Plain containment: the properties get this binding as container but have no typed
			// feature pointing back.
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, WsdlPackage.WSDL_BINDING__SIMPLE_PROPERTY);
		}
		return simpleProperty;
	}

	/**
	 * Called by the other end once it has set its own side of a link. For the Wsdl, this binding
	 * first leaves any current container, because an object has only one container.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case WsdlPackage.WSDL_BINDING__WSDL:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetWsdl((Wsdl)otherEnd, msgs);
			case WsdlPackage.WSDL_BINDING__WSDL_OPERATION:
				// basicAdd adds the operation without calling it back, because the operation has
				// already set its side.
				return ((InternalEList)getWsdlOperation()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called when the other end drops a link; each case clears only this side, using the basic
	 * setters or basicRemove, so no call goes back.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case WsdlPackage.WSDL_BINDING__WSDL:
				return basicSetWsdl(null, msgs);
			case WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION:
				return basicSetWsdlDocumentation(null, msgs);
			case WsdlPackage.WSDL_BINDING__WSDL_OPERATION:
				return ((InternalEList)getWsdlOperation()).basicRemove(otherEnd, msgs);
			case WsdlPackage.WSDL_BINDING__SIMPLE_PROPERTY:
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case WsdlPackage.WSDL_BINDING__WSDL:
				// Leaving the container: asks the Wsdl to drop this binding from its
				// WSDL__WSDL_BINDING list, and that call clears this side in turn.
				return eInternalContainer().eInverseRemove(this, WsdlPackage.WSDL__WSDL_BINDING, Wsdl.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case WsdlPackage.WSDL_BINDING__WSDL:
				return getWsdl();
			case WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION:
				return getWsdlDocumentation();
			case WsdlPackage.WSDL_BINDING__WSDL_OPERATION:
				return getWsdlOperation();
			case WsdlPackage.WSDL_BINDING__NAME:
				return getName();
			case WsdlPackage.WSDL_BINDING__KEY:
				return getKey();
			case WsdlPackage.WSDL_BINDING__SIMPLE_PROPERTY:
				return getSimpleProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case WsdlPackage.WSDL_BINDING__WSDL:
				setWsdl((Wsdl)newValue);
				return;
			case WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION:
				setWsdlDocumentation((WsdlDocumentation)newValue);
				return;
			case WsdlPackage.WSDL_BINDING__WSDL_OPERATION:
				// Replaces the whole list: clearing first detaches the old operations from this
				// binding before the new ones are added.
				getWsdlOperation().clear();
				getWsdlOperation().addAll((Collection)newValue);
				return;
			case WsdlPackage.WSDL_BINDING__NAME:
				setName((String)newValue);
				return;
			case WsdlPackage.WSDL_BINDING__KEY:
				setKey((String)newValue);
				return;
			case WsdlPackage.WSDL_BINDING__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_BINDING__WSDL:
				setWsdl((Wsdl)null);
				return;
			case WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION:
				setWsdlDocumentation((WsdlDocumentation)null);
				return;
			case WsdlPackage.WSDL_BINDING__WSDL_OPERATION:
				getWsdlOperation().clear();
				return;
			case WsdlPackage.WSDL_BINDING__NAME:
				setName(NAME_EDEFAULT);
				return;
			case WsdlPackage.WSDL_BINDING__KEY:
				setKey(KEY_EDEFAULT);
				return;
			case WsdlPackage.WSDL_BINDING__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case WsdlPackage.WSDL_BINDING__WSDL:
				// Derived from the container, so a binding held by anything other than a Wsdl
				// reports unset.
				return getWsdl() != null;
			case WsdlPackage.WSDL_BINDING__WSDL_DOCUMENTATION:
				return wsdlDocumentation != null;
			case WsdlPackage.WSDL_BINDING__WSDL_OPERATION:
				return wsdlOperation != null && !wsdlOperation.isEmpty();
			case WsdlPackage.WSDL_BINDING__NAME:
				// NAME_EDEFAULT is null, so this reduces to name != null; an empty string counts
				// as set.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case WsdlPackage.WSDL_BINDING__KEY:
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case WsdlPackage.WSDL_BINDING__SIMPLE_PROPERTY:
				return simpleProperty != null && !simpleProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();
		// With name "B" and no key, the default text is followed by " (name: B, key: null)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", key: "); //$NON-NLS-1$
		result.append(key);
		result.append(')');
		return result.toString();
	}

} //WsdlBindingImpl
