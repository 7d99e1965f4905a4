package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.HexaEncoding;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * 
 * <!-- begin-user-doc --> An implementation of the model Class Raw Key. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.RawKeyImpl#getName
 * <em>Name</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.RawKeyImpl#getRawKey
 * <em>Raw Key</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class RawKeyImpl extends EObjectImpl implements RawKey {
    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' containment
     * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getName()
     * @generated
     * @ordered
     */
    protected ReferencedString name = null;

    /**
     * The cached value of the '{@link #getRawKey() <em>Raw Key</em>}'
     * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getRawKey()
     * @generated
     * @ordered
     */
    protected ReferencedString rawKey = null;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected RawKeyImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return XmlsecPackage.Literals.RAW_KEY;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ReferencedString getName() {
        if (name == null) {
            name = new ReferencedStringImpl("");
        }
        return name;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicSetName(ReferencedString newName,
            NotificationChain msgs) {
        ReferencedString oldName = name;
        name = newName;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this,
                    Notification.SET, XmlsecPackage.RAW_KEY__NAME, oldName,
                    newName);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setName(ReferencedString newName) {
        if (newName != name) {
            NotificationChain msgs = null;
            if (name != null)
                msgs = ((InternalEObject) name).eInverseRemove(this,
                        EOPPOSITE_FEATURE_BASE - XmlsecPackage.RAW_KEY__NAME,
                        null, msgs);
            if (newName != null)
                msgs = ((InternalEObject) newName).eInverseAdd(this,
                        EOPPOSITE_FEATURE_BASE - XmlsecPackage.RAW_KEY__NAME,
                        null, msgs);
            msgs = basicSetName(newName, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    XmlsecPackage.RAW_KEY__NAME, newName, newName));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ReferencedString getRawKey() {
        if (rawKey == null) {
            rawKey = new ReferencedStringImpl("");
        }
        return rawKey;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicSetRawKey(ReferencedString newRawKey,
            NotificationChain msgs) {
        ReferencedString oldRawKey = rawKey;
        rawKey = newRawKey;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this,
                    Notification.SET, XmlsecPackage.RAW_KEY__RAW_KEY,
                    oldRawKey, newRawKey);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setRawKey(ReferencedString newRawKey) {
        if (newRawKey != rawKey) {
            NotificationChain msgs = null;
            if (rawKey != null)
                msgs = ((InternalEObject) rawKey).eInverseRemove(this,
                        EOPPOSITE_FEATURE_BASE - XmlsecPackage.RAW_KEY__RAW_KEY,
                        null, msgs);
            if (newRawKey != null)
                msgs = ((InternalEObject) newRawKey).eInverseAdd(this,
                        EOPPOSITE_FEATURE_BASE - XmlsecPackage.RAW_KEY__RAW_KEY,
                        null, msgs);
            msgs = basicSetRawKey(newRawKey, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    XmlsecPackage.RAW_KEY__RAW_KEY, newRawKey, newRawKey));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd,
            int featureID, NotificationChain msgs) {
        switch (featureID) {
        case XmlsecPackage.RAW_KEY__NAME:
            return basicSetName(null, msgs);
        case XmlsecPackage.RAW_KEY__RAW_KEY:
            return basicSetRawKey(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case XmlsecPackage.RAW_KEY__NAME:
            return getName();
        case XmlsecPackage.RAW_KEY__RAW_KEY:
            return getRawKey();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case XmlsecPackage.RAW_KEY__NAME:
            setName((ReferencedString) newValue);
            return;
        case XmlsecPackage.RAW_KEY__RAW_KEY:
            setRawKey((ReferencedString) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case XmlsecPackage.RAW_KEY__NAME:
            setName((ReferencedString) null);
            return;
        case XmlsecPackage.RAW_KEY__RAW_KEY:
            setRawKey((ReferencedString) null);
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case XmlsecPackage.RAW_KEY__NAME:
            return name != null;
        case XmlsecPackage.RAW_KEY__RAW_KEY:
            return rawKey != null;
        }
        return super.eIsSet(featureID);
    }

    public void setRawKey(byte[] byteContent) {
        setRawKey(HexaEncoding.data2hex(byteContent));
    }

    public byte[] getRawKeyAsBytes() {
        return getRawKey() != null ? HexaEncoding.hex2data(getRawKey()
                .getValue()) : new byte[0];
    }

    public void setRawKey(String str) {
        if (getRawKey() != null)
            getRawKey().setValue(str);
        else
            setRawKey(UtilsCreationUtil.createReferencedString(str));
    }

    public void setName(String name) {
        if (getName() != null)
            getName().setValue(name);
        else
            setName(UtilsCreationUtil.createReferencedString(name));
    }

    public boolean contains(IElementReferencable ref) {
        // true if ref is the name or the raw key of this element
        if (ref != name && ref != rawKey)
            return false;
        return true;
    }
}
