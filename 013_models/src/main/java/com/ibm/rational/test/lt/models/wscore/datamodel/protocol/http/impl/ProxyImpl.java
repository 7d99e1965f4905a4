package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 *
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.ProxyImpl#getAdresse <em>Adresse</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.ProxyImpl#getPort <em>Port</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.ProxyImpl#isUseBasicAuth <em>Use Basic Auth</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.ProxyImpl#getBasicAuthentification <em>Basic Authentification</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ProxyImpl extends EObjectImpl implements Proxy
{
	/**
	 * The default value of the '{@link #getAdresse() <em>Adresse</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAdresse()
	 * @generated
	 * @ordered
	 */
	protected static final String ADRESSE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAdresse() <em>Adresse</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAdresse()
	 * @generated
	 * @ordered
	 */
	protected String adresse = ADRESSE_EDEFAULT;

	/**
	 * The default value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPort()
	 * @generated
	 * @ordered
	 */
	protected static final Integer PORT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPort()
	 * @generated
	 * @ordered
	 */
	protected Integer port = PORT_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseBasicAuth() <em>Use Basic Auth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseBasicAuth()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_BASIC_AUTH_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseBasicAuth() <em>Use Basic Auth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseBasicAuth()
	 * @generated
	 * @ordered
	 */
	protected boolean useBasicAuth = USE_BASIC_AUTH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getBasicAuthentification() <em>Basic Authentification</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBasicAuthentification()
	 * @generated
	 * @ordered
	 */
	protected BasicAuthentification basicAuthentification = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.PROXY;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAdresse() {
		return adresse;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAdresse(String newAdresse) {
		String oldAdresse = adresse;
		adresse = newAdresse;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldAdresse, adresse));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Integer getPort() {
		return port;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPort(Integer newPort) {
		Integer oldPort = port;
		port = newPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPort, port));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isUseBasicAuth() {
		return useBasicAuth;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUseBasicAuth(boolean newUseBasicAuth) {
		boolean oldUseBasicAuth = useBasicAuth;
		useBasicAuth = newUseBasicAuth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUseBasicAuth, useBasicAuth));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public BasicAuthentification getBasicAuthentification() {
		return basicAuthentification;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetBasicAuthentification(BasicAuthentification newBasicAuthentification, NotificationChain msgs) {
		BasicAuthentification oldBasicAuthentification = basicAuthentification;
		basicAuthentification = newBasicAuthentification;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldBasicAuthentification, newBasicAuthentification);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setBasicAuthentification(BasicAuthentification newBasicAuthentification) {
		if (newBasicAuthentification != basicAuthentification) {
			NotificationChain msgs = null;
			if (basicAuthentification != null)
				msgs = ((InternalEObject)basicAuthentification).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newBasicAuthentification != null)
				msgs = ((InternalEObject)newBasicAuthentification).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetBasicAuthentification(newBasicAuthentification, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newBasicAuthentification, newBasicAuthentification));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return basicSetBasicAuthentification(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getAdresse();
			case 1:
				return getPort();
			case 2:
				return isUseBasicAuth() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return getBasicAuthentification();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setAdresse((String)newValue);
				return;
			case 1:
				setPort((Integer)newValue);
				return;
			case 2:
				setUseBasicAuth((Boolean)newValue);
				return;
			case 3:
				setBasicAuthentification((BasicAuthentification)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setAdresse(ADRESSE_EDEFAULT);
				return;
			case 1:
				setPort(PORT_EDEFAULT);
				return;
			case 2:
				setUseBasicAuth(USE_BASIC_AUTH_EDEFAULT);
				return;
			case 3:
				setBasicAuthentification((BasicAuthentification)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return ADRESSE_EDEFAULT == null ? adresse != null : !ADRESSE_EDEFAULT.equals(adresse);
			case 1:
				return PORT_EDEFAULT == null ? port != null : !PORT_EDEFAULT.equals(port);
			case 2:
				return useBasicAuth != USE_BASIC_AUTH_EDEFAULT;
			case 3:
				return basicAuthentification != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (adresse: ");
		result.append(adresse);
		result.append(", port: ");
		result.append(port);
		result.append(", useBasicAuth: ");
		result.append(useBasicAuth);
		result.append(')');
		return result.toString();
	}


	/** The features added to the class after the generated ones are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return HttpPackage.PROXY__USE_NTLMAUTH;
	}

	public boolean isUseNTLMAuth() {
		return (Boolean) eGet(HttpPackage.Literals.PROXY__USE_NTLMAUTH);
	}

	public void setUseNTLMAuth(boolean value) {
		eSet(HttpPackage.Literals.PROXY__USE_NTLMAUTH, value);
	}

	public NTLMAuthentification getNTLMAuthentification() {
		return (NTLMAuthentification) eGet(HttpPackage.Literals.PROXY__NTLMAUTHENTIFICATION);
	}

	public void setNTLMAuthentification(NTLMAuthentification value) {
		eSet(HttpPackage.Literals.PROXY__NTLMAUTHENTIFICATION, value);
	}
} //ProxyImpl
