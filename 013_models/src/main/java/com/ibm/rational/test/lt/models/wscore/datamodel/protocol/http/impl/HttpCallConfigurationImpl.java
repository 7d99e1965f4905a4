package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.CustomClassAdapter;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Http Call Configuration</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 *   <ul>
 *     <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl#getConnectionType <em>Connection Type</em>}</li>
 *     <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl#getSSLConnection <em>SSL Connection</em>}</li>
 *     <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl#getProxy <em>Proxy</em>}</li>
 *     <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl#getBasicAuthentification <em>Basic Authentification</em>}</li>
 *     <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl#isUseSSLConnection <em>Use SSL Connection</em>}</li>
 *     <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl#isUseProxy <em>Use Proxy</em>}</li>
 *     <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl#isUseBasicAuth <em>Use Basic Auth</em>}</li>
 *   </ul>
 * </p>
 *
 * @generated
 */
public class HttpCallConfigurationImpl extends ProtocolConfigurationImpl implements HttpCallConfiguration {
	/**
	 * The cached value of the '{@link #getConnectionType() <em>Connection Type</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectionType()
	 * @generated
	 * @ordered
	 */
	protected ConnectionType connectionType = new ConnectionTypeImpl();

	/**
	 * The cached value of the '{@link #getSSLConnection() <em>SSL Connection</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSSLConnection()
	 * @generated
	 * @ordered
	 */
	protected SSLConnection sslConnection = null;

	/**
	 * The cached value of the '{@link #getProxy() <em>Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProxy()
	 * @generated
	 * @ordered
	 */
	protected Proxy proxy = null;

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
	 * The default value of the '{@link #isUseSSLConnection() <em>Use SSL Connection</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseSSLConnection()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_SSL_CONNECTION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseSSLConnection() <em>Use SSL Connection</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseSSLConnection()
	 * @generated
	 * @ordered
	 */
	protected boolean useSSLConnection = USE_SSL_CONNECTION_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseProxy() <em>Use Proxy</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseProxy()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_PROXY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseProxy() <em>Use Proxy</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseProxy()
	 * @generated
	 * @ordered
	 */
	protected boolean useProxy = USE_PROXY_EDEFAULT;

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
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_CALL_CONFIGURATION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ConnectionType getConnectionType() {
		return connectionType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetConnectionType(ConnectionType newConnectionType, NotificationChain msgs) {
		ConnectionType oldConnectionType = connectionType;
		connectionType = newConnectionType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldConnectionType, newConnectionType);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setConnectionType(ConnectionType newConnectionType) {
		if (newConnectionType != connectionType) {
			NotificationChain msgs = null;
			if (connectionType != null)
				msgs = ((InternalEObject)connectionType).eInverseRemove(this, -1, null, msgs);
			if (newConnectionType != null)
				msgs = ((InternalEObject)newConnectionType).eInverseAdd(this, -1, null, msgs);
			msgs = basicSetConnectionType(newConnectionType, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newConnectionType, newConnectionType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SSLConnection getSSLConnection() {
		return sslConnection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetSSLConnection(SSLConnection newSSLConnection, NotificationChain msgs) {
		SSLConnection oldSSLConnection = sslConnection;
		sslConnection = newSSLConnection;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldSSLConnection, newSSLConnection);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSSLConnection(SSLConnection newSSLConnection) {
		if (newSSLConnection != sslConnection) {
			NotificationChain msgs = null;
			if (sslConnection != null)
				msgs = ((InternalEObject)sslConnection).eInverseRemove(this, -2, null, msgs);
			if (newSSLConnection != null)
				msgs = ((InternalEObject)newSSLConnection).eInverseAdd(this, -2, null, msgs);
			msgs = basicSetSSLConnection(newSSLConnection, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newSSLConnection, newSSLConnection));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Proxy getProxy() {
		return proxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetProxy(Proxy newProxy, NotificationChain msgs) {
		Proxy oldProxy = proxy;
		proxy = newProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldProxy, newProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setProxy(Proxy newProxy) {
		if (newProxy != proxy) {
			NotificationChain msgs = null;
			if (proxy != null)
				msgs = ((InternalEObject)proxy).eInverseRemove(this, -3, null, msgs);
			if (newProxy != null)
				msgs = ((InternalEObject)newProxy).eInverseAdd(this, -3, null, msgs);
			msgs = basicSetProxy(newProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newProxy, newProxy));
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
				msgs = ((InternalEObject)basicAuthentification).eInverseRemove(this, -4, null, msgs);
			if (newBasicAuthentification != null)
				msgs = ((InternalEObject)newBasicAuthentification).eInverseAdd(this, -4, null, msgs);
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
	public boolean isUseSSLConnection() {
		return useSSLConnection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUseSSLConnection(boolean newUseSSLConnection) {
		boolean oldUseSSLConnection = useSSLConnection;
		useSSLConnection = newUseSSLConnection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldUseSSLConnection, useSSLConnection));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isUseProxy() {
		return useProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUseProxy(boolean newUseProxy) {
		boolean oldUseProxy = useProxy;
		useProxy = newUseProxy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldUseProxy, useProxy));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldUseBasicAuth, useBasicAuth));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetConnectionType(null, msgs);
			case 1:
				return basicSetSSLConnection(null, msgs);
			case 2:
				return basicSetProxy(null, msgs);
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
				return getConnectionType();
			case 1:
				return getSSLConnection();
			case 2:
				return getProxy();
			case 3:
				return getBasicAuthentification();
			case 4:
				return isUseSSLConnection() ? Boolean.TRUE : Boolean.FALSE;
			case 5:
				return isUseProxy() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return isUseBasicAuth() ? Boolean.TRUE : Boolean.FALSE;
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
				setConnectionType((ConnectionType)newValue);
				return;
			case 1:
				setSSLConnection((SSLConnection)newValue);
				return;
			case 2:
				setProxy((Proxy)newValue);
				return;
			case 3:
				setBasicAuthentification((BasicAuthentification)newValue);
				return;
			case 4:
				setUseSSLConnection((Boolean)newValue);
				return;
			case 5:
				setUseProxy((Boolean)newValue);
				return;
			case 6:
				setUseBasicAuth((Boolean)newValue);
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
				setConnectionType((ConnectionType)null);
				return;
			case 1:
				setSSLConnection((SSLConnection)null);
				return;
			case 2:
				setProxy((Proxy)null);
				return;
			case 3:
				setBasicAuthentification((BasicAuthentification)null);
				return;
			case 4:
				setUseSSLConnection(USE_SSL_CONNECTION_EDEFAULT);
				return;
			case 5:
				setUseProxy(USE_PROXY_EDEFAULT);
				return;
			case 6:
				setUseBasicAuth(USE_BASIC_AUTH_EDEFAULT);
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
				return connectionType != null;
			case 1:
				return sslConnection != null;
			case 2:
				return proxy != null;
			case 3:
				return basicAuthentification != null;
			case 4:
				return useSSLConnection != USE_SSL_CONNECTION_EDEFAULT;
			case 5:
				return useProxy != USE_PROXY_EDEFAULT;
			case 6:
				return useBasicAuth != USE_BASIC_AUTH_EDEFAULT;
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
		result.append(" (useSSLConnection: ");
		result.append(useSSLConnection);
		result.append(", useProxy: ");
		result.append(useProxy);
		result.append(", useBasicAuth: ");
		result.append(useBasicAuth);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Tells whether we should use SSL or not
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean useSSLConnection() {
		if (getSSLConnection() != null && isUseSSLConnection())
			return true;
		return false;
	}
	/**
	 * <!-- begin-user-doc -->
	 * Tells whether we should use Proxy or not
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */	
	public boolean useProxy() {
		if (getProxy() != null && isUseProxy())
			return true;
		return false;
	}
	/**
	 * <!-- begin-user-doc -->
	 * Tells whether we should use Basic Authentification or not
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */	
	public boolean useBasicAuthentification() {
		if (getBasicAuthentification() != null && isUseBasicAuth())
			return true;
		return false;
	}

	/** The features added to the class after the generated ones are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return HttpPackage.HTTP_CALL_CONFIGURATION__NTLMAUTHENTIFICATION;
	}

	public NTLMAuthentification getNTLMAuthentification() {
		return (NTLMAuthentification) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__NTLMAUTHENTIFICATION);
	}

	public void setNTLMAuthentification(NTLMAuthentification value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__NTLMAUTHENTIFICATION, value);
	}

	public boolean isUseNTLMAuth() {
		return (Boolean) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__USE_NTLMAUTH);
	}

	public void setUseNTLMAuth(boolean value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__USE_NTLMAUTH, value);
	}

	public KerberosAuthentification getKerberosAuthentification() {
		return (KerberosAuthentification) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__KERBEROS_AUTHENTIFICATION);
	}

	public void setKerberosAuthentification(KerberosAuthentification value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__KERBEROS_AUTHENTIFICATION, value);
	}

	public boolean isUseKerberosAuth() {
		return (Boolean) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__USE_KERBEROS_AUTH);
	}

	public void setUseKerberosAuth(boolean value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__USE_KERBEROS_AUTH, value);
	}

	public CustomClassAdapter getCustomClassAdapter() {
		return (CustomClassAdapter) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__CUSTOM_CLASS_ADAPTER);
	}

	public void setCustomClassAdapter(CustomClassAdapter value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__CUSTOM_CLASS_ADAPTER, value);
	}

	public boolean isIsHTTP2() {
		return (Boolean) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__IS_HTTP2);
	}

	public void setIsHTTP2(boolean value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__IS_HTTP2, value);
	}

	public boolean isUseSNI() {
		return (Boolean) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__USE_SNI);
	}

	public void setUseSNI(boolean value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__USE_SNI, value);
	}

	@SuppressWarnings("unchecked")
	public EList<SimpleProperty> getVariousProperties() {
		return (EList<SimpleProperty>) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__VARIOUS_PROPERTIES);
	}

	@SuppressWarnings("unchecked")
	public EList<SimpleProperty> getGlobalHeaders() {
		return (EList<SimpleProperty>) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__GLOBAL_HEADERS);
	}

	@SuppressWarnings("unchecked")
	public EList<SimpleProperty> getGlobalCookies() {
		return (EList<SimpleProperty>) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION__GLOBAL_COOKIES);
	}
} //HttpCallConfigurationImpl
