/*
 * Holds one optional VPContent for a host object and keeps EMF change notification and the
 * content's link back to this host in step. setContentVP is the public entry point: it has the old
 * content drop its link to this host and the new content add it, then stores the value through
 * basicSetContentVP. Every notification along the way goes into one chain, which is dispatched
 * once at the end. When the content side breaks the link, eInverseRemove clears the field through
 * basicSetContentVP alone, and the reflective eGet, eSet, eUnset and eIsSet route the single
 * feature id to these accessors.
 */
package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>VP Content Host</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentHostImpl#getContentVP <em>Content VP</em>}</li>
 * </ul>
 * </p>
 */
public abstract class VPContentHostImpl extends EObjectImpl implements VPContentHost {
    /**
     * The cached value of the '{@link #getContentVP() <em>Content VP</em>}' reference.
     * @see #getContentVP()
     */
    protected VPContent contentVP;

    protected VPContentHostImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return VpsPackage.Literals.VP_CONTENT_HOST;
    }

    @Override
    public VPContent getContentVP() {
        return contentVP;
    }

    /**
     * Stores the value without calling back into the content, and adds a SET notification carrying
     * the old and new values to msgs, or starts the chain with it when msgs is null. The caller
     * must dispatch the returned chain.
     */
    public NotificationChain basicSetContentVP(VPContent newContentVP, NotificationChain msgs) {
        VPContent oldContentVP = contentVP;
        contentVP = newContentVP;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, VpsPackage.VP_CONTENT_HOST__CONTENT_VP, oldContentVP, newContentVP);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    @Override
    public void setContentVP(VPContent newContentVP) {
        // Only a real change triggers the inverse calls. Assigning the same object again,
        // including null over null, instead sends one SET notification with equal old and new
        // values, and only when something listens.
        if (newContentVP != contentVP) {
            NotificationChain msgs = null;
            if (contentVP != null)
                msgs = ((InternalEObject)contentVP).eInverseRemove(this, -1, null, msgs);
            if (newContentVP != null)
                msgs = ((InternalEObject)newContentVP).eInverseAdd(this, -1, null, msgs);
            msgs = basicSetContentVP(newContentVP, msgs);
            // Dispatching once at the end fires the inverse and SET notifications together, after
            // the field already holds the new value.
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, VpsPackage.VP_CONTENT_HOST__CONTENT_VP, newContentVP, newContentVP));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT_HOST__CONTENT_VP:
                // Reached from the content side, so this only clears the field; going through
                // setContentVP here would send an inverse remove straight back to the content.
                return basicSetContentVP(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT_HOST__CONTENT_VP:
                return getContentVP();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT_HOST__CONTENT_VP:
                setContentVP((VPContent)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT_HOST__CONTENT_VP:
                setContentVP((VPContent)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT_HOST__CONTENT_VP:
                // Null counts as unset, so both a host that never had content and one after eUnset
                // report false.
                return contentVP != null;
        }
        return super.eIsSet(featureID);
    }

} //VPContentHostImpl
