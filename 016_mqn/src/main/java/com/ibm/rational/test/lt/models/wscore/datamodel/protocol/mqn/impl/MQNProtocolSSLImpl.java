package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSSL;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Protocol SSL</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl.MQNProtocolSSLImpl#isUseSSLConfiguration <em>Use SSL Configuration</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl.MQNProtocolSSLImpl#getSslCypherSuiteName <em>SSL Cypher Suite Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl.MQNProtocolSSLImpl#getSSLConnection <em>SSL Connection</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl.MQNProtocolSSLImpl#isUseFipsforSSL <em>Use Fipsfor SSL</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl.MQNProtocolSSLImpl#getKeyResetCount <em>Key Reset Count</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.impl.MQNProtocolSSLImpl#getPeerName <em>Peer Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class MQNProtocolSSLImpl extends EObjectImpl implements MQNProtocolSSL {
	/**
	 * The default value of the '{@link #isUseSSLConfiguration() <em>Use SSL Configuration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseSSLConfiguration()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_SSL_CONFIGURATION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseSSLConfiguration() <em>Use SSL Configuration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseSSLConfiguration()
	 * @generated
	 * @ordered
	 */
	protected boolean useSSLConfiguration = USE_SSL_CONFIGURATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getSslCypherSuiteName() <em>SSL Cypher Suite Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSslCypherSuiteName()
	 * @generated
	 * @ordered
	 */
	protected static final String SSL_CYPHER_SUITE_NAME_EDEFAULT = "SSL_RSA_WITH_DES_CBC_SHA"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getSslCypherSuiteName() <em>SSL Cypher Suite Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSslCypherSuiteName()
	 * @generated
	 * @ordered
	 */
	protected String sslCypherSuiteName = SSL_CYPHER_SUITE_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSSLConnection() <em>SSL Connection</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSSLConnection()
	 * @generated
	 * @ordered
	 */
	protected SSLConnection sslConnection;

	/**
	 * The default value of the '{@link #isUseFipsforSSL() <em>Use Fipsfor SSL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseFipsforSSL()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_FIPSFOR_SSL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseFipsforSSL() <em>Use Fipsfor SSL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseFipsforSSL()
	 * @generated
	 * @ordered
	 */
	protected boolean useFipsforSSL = USE_FIPSFOR_SSL_EDEFAULT;

	/**
	 * The default value of the '{@link #getKeyResetCount() <em>Key Reset Count</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKeyResetCount()
	 * @generated
	 * @ordered
	 */
	protected static final int KEY_RESET_COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getKeyResetCount() <em>Key Reset Count</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKeyResetCount()
	 * @generated
	 * @ordered
	 */
	protected int keyResetCount = KEY_RESET_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getPeerName() <em>Peer Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPeerName()
	 * @generated
	 * @ordered
	 */
	protected static final String PEER_NAME_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getPeerName() <em>Peer Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPeerName()
	 * @generated
	 * @ordered
	 */
	protected String peerName = PEER_NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected MQNProtocolSSLImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return MqnPackage.Literals.MQN_PROTOCOL_SSL;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isUseSSLConfiguration() {
		return useSSLConfiguration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUseSSLConfiguration(boolean newUseSSLConfiguration) {
		boolean oldUseSSLConfiguration = useSSLConfiguration;
		useSSLConfiguration = newUseSSLConfiguration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqnPackage.MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION, oldUseSSLConfiguration, useSSLConfiguration));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getSslCypherSuiteName() {
		return sslCypherSuiteName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSslCypherSuiteName(String newSslCypherSuiteName) {
		String oldSslCypherSuiteName = sslCypherSuiteName;
		sslCypherSuiteName = newSslCypherSuiteName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqnPackage.MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME, oldSslCypherSuiteName, sslCypherSuiteName));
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
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION, oldSSLConnection, newSSLConnection);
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
				msgs = ((InternalEObject)sslConnection).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION, null, msgs);
			if (newSSLConnection != null)
				msgs = ((InternalEObject)newSSLConnection).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION, null, msgs);
			msgs = basicSetSSLConnection(newSSLConnection, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION, newSSLConnection, newSSLConnection));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isUseFipsforSSL() {
		return useFipsforSSL;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUseFipsforSSL(boolean newUseFipsforSSL) {
		boolean oldUseFipsforSSL = useFipsforSSL;
		useFipsforSSL = newUseFipsforSSL;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqnPackage.MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL, oldUseFipsforSSL, useFipsforSSL));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getKeyResetCount() {
		return keyResetCount;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setKeyResetCount(int newKeyResetCount) {
		int oldKeyResetCount = keyResetCount;
		keyResetCount = newKeyResetCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqnPackage.MQN_PROTOCOL_SSL__KEY_RESET_COUNT, oldKeyResetCount, keyResetCount));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getPeerName() {
		return peerName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPeerName(String newPeerName) {
		String oldPeerName = peerName;
		peerName = newPeerName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MqnPackage.MQN_PROTOCOL_SSL__PEER_NAME, oldPeerName, peerName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION:
				return basicSetSSLConnection(null, msgs);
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
			case MqnPackage.MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION:
				return isUseSSLConfiguration() ? Boolean.TRUE : Boolean.FALSE;
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME:
				return getSslCypherSuiteName();
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION:
				return getSSLConnection();
			case MqnPackage.MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL:
				return isUseFipsforSSL() ? Boolean.TRUE : Boolean.FALSE;
			case MqnPackage.MQN_PROTOCOL_SSL__KEY_RESET_COUNT:
				return new Integer(getKeyResetCount());
			case MqnPackage.MQN_PROTOCOL_SSL__PEER_NAME:
				return getPeerName();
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
			case MqnPackage.MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION:
				setUseSSLConfiguration(((Boolean)newValue).booleanValue());
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME:
				setSslCypherSuiteName((String)newValue);
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION:
				setSSLConnection((SSLConnection)newValue);
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL:
				setUseFipsforSSL(((Boolean)newValue).booleanValue());
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__KEY_RESET_COUNT:
				setKeyResetCount(((Integer)newValue).intValue());
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__PEER_NAME:
				setPeerName((String)newValue);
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
			case MqnPackage.MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION:
				setUseSSLConfiguration(USE_SSL_CONFIGURATION_EDEFAULT);
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME:
				setSslCypherSuiteName(SSL_CYPHER_SUITE_NAME_EDEFAULT);
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION:
				setSSLConnection((SSLConnection)null);
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL:
				setUseFipsforSSL(USE_FIPSFOR_SSL_EDEFAULT);
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__KEY_RESET_COUNT:
				setKeyResetCount(KEY_RESET_COUNT_EDEFAULT);
				return;
			case MqnPackage.MQN_PROTOCOL_SSL__PEER_NAME:
				setPeerName(PEER_NAME_EDEFAULT);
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
			case MqnPackage.MQN_PROTOCOL_SSL__USE_SSL_CONFIGURATION:
				return useSSLConfiguration != USE_SSL_CONFIGURATION_EDEFAULT;
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CYPHER_SUITE_NAME:
				return SSL_CYPHER_SUITE_NAME_EDEFAULT == null ? sslCypherSuiteName != null : !SSL_CYPHER_SUITE_NAME_EDEFAULT.equals(sslCypherSuiteName);
			case MqnPackage.MQN_PROTOCOL_SSL__SSL_CONNECTION:
				return sslConnection != null;
			case MqnPackage.MQN_PROTOCOL_SSL__USE_FIPSFOR_SSL:
				return useFipsforSSL != USE_FIPSFOR_SSL_EDEFAULT;
			case MqnPackage.MQN_PROTOCOL_SSL__KEY_RESET_COUNT:
				return keyResetCount != KEY_RESET_COUNT_EDEFAULT;
			case MqnPackage.MQN_PROTOCOL_SSL__PEER_NAME:
				return PEER_NAME_EDEFAULT == null ? peerName != null : !PEER_NAME_EDEFAULT.equals(peerName);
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
		result.append(" (useSSLConfiguration: "); //$NON-NLS-1$
		result.append(useSSLConfiguration);
		result.append(", sslCypherSuiteName: "); //$NON-NLS-1$
		result.append(sslCypherSuiteName);
		result.append(", useFipsforSSL: "); //$NON-NLS-1$
		result.append(useFipsforSSL);
		result.append(", keyResetCount: "); //$NON-NLS-1$
		result.append(keyResetCount);
		result.append(", peerName: "); //$NON-NLS-1$
		result.append(peerName);
		result.append(')');
		return result.toString();
	}

} //MQNProtocolSSLImpl
