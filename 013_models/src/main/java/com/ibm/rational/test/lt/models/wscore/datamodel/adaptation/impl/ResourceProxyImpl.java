package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Resource Proxy</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.ResourceProxyImpl#getPortablePath <em>Portable Path</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.ResourceProxyImpl#getTimeStamp <em>Time Stamp</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ResourceProxyImpl extends EObjectImpl implements ResourceProxy {

    /**
     * The default value of the '{@link #getPortablePath() <em>Portable Path</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPortablePath()
     * @generated
     * @ordered
     */
    protected static final String PORTABLE_PATH_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getPortablePath() <em>Portable Path</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPortablePath()
     * @generated
     * @ordered
     */
    protected String portablePath = PORTABLE_PATH_EDEFAULT;

    /**
     * The default value of the '{@link #getTimeStamp() <em>Time Stamp</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTimeStamp()
     * @generated
     * @ordered
     */
    protected static final long TIME_STAMP_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getTimeStamp() <em>Time Stamp</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTimeStamp()
     * @generated
     * @ordered
     */
    protected long timeStamp = TIME_STAMP_EDEFAULT;

    public ResourceProxyImpl(String path) {
    	this();
		setPortablePath(path);
	}

    public ResourceProxyImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return AdaptationPackage.Literals.RESOURCE_PROXY;
    }

    public String getPortablePath() {
        return portablePath;
    }

    public void setPortablePath(String newPortablePath) {
        String oldPortablePath = portablePath;
        portablePath = newPortablePath;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, AdaptationPackage.RESOURCE_PROXY__PORTABLE_PATH, oldPortablePath, portablePath));
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long newTimeStamp) {
        long oldTimeStamp = timeStamp;
        timeStamp = newTimeStamp;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, AdaptationPackage.RESOURCE_PROXY__TIME_STAMP, oldTimeStamp, timeStamp));
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case AdaptationPackage.RESOURCE_PROXY__PORTABLE_PATH:
                return getPortablePath();
            case AdaptationPackage.RESOURCE_PROXY__TIME_STAMP:
                return new Long(getTimeStamp());
        }
        return super.eGet(featureID, resolve, coreType);
    }

    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case AdaptationPackage.RESOURCE_PROXY__PORTABLE_PATH:
                setPortablePath((String)newValue);
                return;
            case AdaptationPackage.RESOURCE_PROXY__TIME_STAMP:
                setTimeStamp(((Long)newValue).longValue());
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
            case AdaptationPackage.RESOURCE_PROXY__PORTABLE_PATH:
                setPortablePath(PORTABLE_PATH_EDEFAULT);
                return;
            case AdaptationPackage.RESOURCE_PROXY__TIME_STAMP:
                setTimeStamp(TIME_STAMP_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case AdaptationPackage.RESOURCE_PROXY__PORTABLE_PATH:
                return PORTABLE_PATH_EDEFAULT == null ? portablePath != null : !PORTABLE_PATH_EDEFAULT.equals(portablePath);
            case AdaptationPackage.RESOURCE_PROXY__TIME_STAMP:
                return timeStamp != TIME_STAMP_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (portablePath: "); //$NON-NLS-1$
        result.append(portablePath);
        result.append(", timeStamp: "); //$NON-NLS-1$
        result.append(timeStamp);
        result.append(')');
        return result.toString();
    }

} //ResourceProxyImpl
