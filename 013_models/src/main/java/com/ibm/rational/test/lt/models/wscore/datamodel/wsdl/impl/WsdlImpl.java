/*
 * Holds one WSDL model node as an EMF object with seven numbered features: the information
 * container (0), the binding list (1), name (2), key (3), documentation (4), a simple-property
 * list (5) and a resource proxy (6). Typed getters and setters keep the fields and send change
 * notifications. eGet, eSet, eUnset and eIsSet route reflective calls to them by the same numbers.
 * Each single-valued containment goes through a set/basicSet pair that detaches the old child,
 * attaches the new one and dispatches one batched chain of notifications. getAllTheWsdlOperation
 * flattens the operations of every binding into one array.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * 
 * The WsdlImpl class describes the interface of a Wsdl object.
 * 
 */
public class WsdlImpl extends EObjectImpl implements Wsdl {

    /**
     * Feature 0, a single contained child; eInverseRemove clears it when the child is detached
     * from the other end.
     */
    protected WsdlInformationContainer wsdlInformationContainer = null;

    /**
     * Feature 1, created lazily by getWsdlBinding; eIsSet treats both null and empty as unset.
     */
    protected EList wsdlBinding = null;

    protected WsdlDocumentation wsdlDocumentation = null;

    /**
     * Used as the name's default and by eUnset; because it is null, eIsSet reports the name as set
     * whenever it is non-null.
     */
    protected static final String NAME_EDEFAULT = null;

    protected String name = NAME_EDEFAULT;

    protected static final String KEY_EDEFAULT = null;

    protected String key = KEY_EDEFAULT;

    /**
     * Feature 5, a plain containment list with no inverse, created lazily by getSimpleProperty.
     */
    protected EList simpleProperty = null;

    protected ResourceProxy resourceProxy = null;

    protected WsdlImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return WsdlPackage.Literals.WSDL;
    }

    public WsdlInformationContainer getWsdlInformationContainer() {
        return wsdlInformationContainer;
    }

    /**
     * Only swaps the field and queues a SET notification for feature 0 onto msgs, starting a new
     * chain when msgs is null. It does not touch the child's container link, so callers either
     * come from eInverseRemove or make the inverse calls themselves, as
     * setWsdlInformationContainer does.
     */
    public NotificationChain basicSetWsdlInformationContainer(WsdlInformationContainer newWsdlInformationContainer, NotificationChain msgs) {
        WsdlInformationContainer oldWsdlInformationContainer = wsdlInformationContainer;
        wsdlInformationContainer = newWsdlInformationContainer;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldWsdlInformationContainer, newWsdlInformationContainer);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setWsdlInformationContainer(WsdlInformationContainer newWsdlInformationContainer) {
        // The check is by identity: assigning the same object skips the inverse calls but still
        // sends a SET notification whose old and new values are equal.
        if (newWsdlInformationContainer != wsdlInformationContainer) {
            NotificationChain msgs = null;
            // -1 is EOPPOSITE_FEATURE_BASE minus feature 0. The old child is detached before the
            // new one is attached, so both notifications join one chain that is dispatched once at
            // the end.
            if (wsdlInformationContainer != null) msgs = ((InternalEObject)wsdlInformationContainer).eInverseRemove(this, -1, null, msgs);
            if (newWsdlInformationContainer != null) msgs = ((InternalEObject)newWsdlInformationContainer).eInverseAdd(this, -1, null, msgs);
            msgs = basicSetWsdlInformationContainer(newWsdlInformationContainer, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 0, newWsdlInformationContainer, newWsdlInformationContainer));
    }

    /**
     * Walks the bindings in list order and each binding's operations in their order, so two
     * bindings with one and two operations give an array of three. With no bindings it returns an
     * empty array, and the binding list has been created as a side effect.
     */
    public WsdlOperation[] getAllTheWsdlOperation() {
        List<WsdlOperation> operations = new ArrayList<WsdlOperation>();
        for (Object binding : getWsdlBinding()) {
            for (Object operation : ((WsdlBinding) binding).getWsdlOperation()) {
                operations.add((WsdlOperation) operation);
            }
        }
        return operations.toArray(new WsdlOperation[operations.size()]);
    }

    public EList getWsdlBinding() {
        if (wsdlBinding == null) {
            // 1 is this list's feature on this side, and 0 is the binding's own feature, which the
            // list sets to point back here when a binding is added and clears when one is removed.
            wsdlBinding = new EObjectContainmentWithInverseEList(WsdlBinding.class, this, 1, 0);
        }
        return wsdlBinding;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        // There is no equality check here, so every call notifies, even when the name does not
        // change.
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 2, oldName, name));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String newKey) {
        String oldKey = key;
        key = newKey;
        if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 3, oldKey, key));
    }

    public WsdlDocumentation getWsdlDocumentation() {
        return wsdlDocumentation;
    }

    public NotificationChain basicSetWsdlDocumentation(WsdlDocumentation newWsdlDocumentation, NotificationChain msgs) {
        WsdlDocumentation oldWsdlDocumentation = wsdlDocumentation;
        wsdlDocumentation = newWsdlDocumentation;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldWsdlDocumentation, newWsdlDocumentation);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setWsdlDocumentation(WsdlDocumentation newWsdlDocumentation) {
        if (newWsdlDocumentation != wsdlDocumentation) {
            NotificationChain msgs = null;
            // -5 is EOPPOSITE_FEATURE_BASE minus feature 4; this follows the same
            // detach-then-attach order as the container setter.
            if (wsdlDocumentation != null) msgs = ((InternalEObject)wsdlDocumentation).eInverseRemove(this, -5, null, msgs);
            if (newWsdlDocumentation != null) msgs = ((InternalEObject)newWsdlDocumentation).eInverseAdd(this, -5, null, msgs);
            msgs = basicSetWsdlDocumentation(newWsdlDocumentation, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 4, newWsdlDocumentation, newWsdlDocumentation));
    }

    public EList getSimpleProperty() {
        if (simpleProperty == null) {
            simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, 5);
        }
        return simpleProperty;
    }

    public ResourceProxy getResourceProxy() {
        return resourceProxy;
    }

    public NotificationChain basicSetResourceProxy(ResourceProxy newResourceProxy, NotificationChain msgs) {
        ResourceProxy oldResourceProxy = resourceProxy;
        resourceProxy = newResourceProxy;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldResourceProxy, newResourceProxy);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setResourceProxy(ResourceProxy newResourceProxy) {
        if (newResourceProxy != resourceProxy) {
            NotificationChain msgs = null;
            // -7 is EOPPOSITE_FEATURE_BASE minus feature 6, in the same detach-then-attach order.
            if (resourceProxy != null) msgs = ((InternalEObject)resourceProxy).eInverseRemove(this, -7, null, msgs);
            if (newResourceProxy != null) msgs = ((InternalEObject)newResourceProxy).eInverseAdd(this, -7, null, msgs);
            msgs = basicSetResourceProxy(newResourceProxy, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 6, newResourceProxy, newResourceProxy));
    }

    /**
     * Only the binding list has an inverse end here. When a binding points its back-reference at
     * this object, basicAdd puts the binding into the list without starting the inverse handshake
     * again.
     */
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 1:
                return ((InternalEList)getWsdlBinding()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    /**
     * Called when a child leaves this object from the other end. Each case clears only the local
     * side, through basicSet or basicRemove, because the caller is already handling the child's
     * side. Features 2 and 3 are plain strings and fall through to the superclass.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 0:
                return basicSetWsdlInformationContainer(null, msgs);
            case 1:
                return ((InternalEList)getWsdlBinding()).basicRemove(otherEnd, msgs);
            case 4:
                return basicSetWsdlDocumentation(null, msgs);
            case 5:
                return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
            case 6:
                return basicSetResourceProxy(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getWsdlInformationContainer();
            case 1:
                return getWsdlBinding();
            case 2:
                return getName();
            case 3:
                return getKey();
            case 4:
                return getWsdlDocumentation();
            case 5:
                return getSimpleProperty();
            case 6:
                return getResourceProxy();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setWsdlInformationContainer((WsdlInformationContainer)newValue);
                return;
            // Replaces the whole list: clear detaches the present bindings, then addAll adds and
            // attaches each element of the passed collection, which must hold WsdlBinding objects.
            case 1:
                getWsdlBinding().clear();
                getWsdlBinding().addAll((Collection)newValue);
                return;
            case 2:
                setName((String)newValue);
                return;
            case 3:
                setKey((String)newValue);
                return;
            case 4:
                setWsdlDocumentation((WsdlDocumentation)newValue);
                return;
            case 5:
                getSimpleProperty().clear();
                getSimpleProperty().addAll((Collection)newValue);
                return;
            case 6:
                setResourceProxy((ResourceProxy)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                setWsdlInformationContainer((WsdlInformationContainer)null);
                return;
            case 1:
                getWsdlBinding().clear();
                return;
            case 2:
                setName(NAME_EDEFAULT);
                return;
            case 3:
                setKey(KEY_EDEFAULT);
                return;
            case 4:
                setWsdlDocumentation((WsdlDocumentation)null);
                return;
            case 5:
                getSimpleProperty().clear();
                return;
            case 6:
                setResourceProxy((ResourceProxy)null);
                return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return wsdlInformationContainer != null;
            case 1:
                // Reads the field rather than the getter, so asking does not create the list.
                return wsdlBinding != null && !wsdlBinding.isEmpty();
            case 2:
                // With a null default this reduces to name != null.
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 3:
                return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
            case 4:
                return wsdlDocumentation != null;
            case 5:
                return simpleProperty != null && !simpleProperty.isEmpty();
            case 6:
                return resourceProxy != null;
        }
        return super.eIsSet(featureID);
    }

    public String toString() {
        // A proxy prints only the superclass form, without name and key.
        if (eIsProxy()) return super.toString();
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(", key: ");
        result.append(key);
        result.append(')');
        return result.toString();
    }
}
