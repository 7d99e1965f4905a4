package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>RPT Web Service Configuration</b></em>': the transports'
 * configurations, the SSL configurations and the keystores that the calls of a test use, which it holds.
 * <!-- end-user-doc -->
 * @generated
 */
public class RPTWebServiceConfigurationImpl extends EObjectImpl implements com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration {
	protected ProtocolConfigurationStoreManager protocolConfigurations = null;

	protected SSLConfigurationManager sslStore = null;

	protected KeystoreManager algoStore = null;

	public RPTWebServiceConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.RPT_WEB_SERVICE_CONFIGURATION;
	}

	public ProtocolConfigurationStoreManager getProtocolConfigurations() {
		return protocolConfigurations;
	}

	public NotificationChain basicSetProtocolConfigurations(ProtocolConfigurationStoreManager newProtocolConfigurations, NotificationChain msgs) {
		ProtocolConfigurationStoreManager oldProtocolConfigurations = protocolConfigurations;
		protocolConfigurations = newProtocolConfigurations;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS, oldProtocolConfigurations, newProtocolConfigurations);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setProtocolConfigurations(ProtocolConfigurationStoreManager newProtocolConfigurations) {
		if (newProtocolConfigurations != protocolConfigurations) {
			NotificationChain msgs = null;
			if (protocolConfigurations != null)
				msgs = ((InternalEObject)protocolConfigurations).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS, null, msgs);
			if (newProtocolConfigurations != null)
				msgs = ((InternalEObject)newProtocolConfigurations).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS, null, msgs);
			msgs = basicSetProtocolConfigurations(newProtocolConfigurations, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS, newProtocolConfigurations, newProtocolConfigurations));
	}

	public SSLConfigurationManager getSslStore() {
		return sslStore;
	}

	public NotificationChain basicSetSslStore(SSLConfigurationManager newSslStore, NotificationChain msgs) {
		SSLConfigurationManager oldSslStore = sslStore;
		sslStore = newSslStore;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE, oldSslStore, newSslStore);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSslStore(SSLConfigurationManager newSslStore) {
		if (newSslStore != sslStore) {
			NotificationChain msgs = null;
			if (sslStore != null)
				msgs = ((InternalEObject)sslStore).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE, null, msgs);
			if (newSslStore != null)
				msgs = ((InternalEObject)newSslStore).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE, null, msgs);
			msgs = basicSetSslStore(newSslStore, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE, newSslStore, newSslStore));
	}

	public KeystoreManager getAlgoStore() {
		return algoStore;
	}

	public NotificationChain basicSetAlgoStore(KeystoreManager newAlgoStore, NotificationChain msgs) {
		KeystoreManager oldAlgoStore = algoStore;
		algoStore = newAlgoStore;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE, oldAlgoStore, newAlgoStore);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setAlgoStore(KeystoreManager newAlgoStore) {
		if (newAlgoStore != algoStore) {
			NotificationChain msgs = null;
			if (algoStore != null)
				msgs = ((InternalEObject)algoStore).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE, null, msgs);
			if (newAlgoStore != null)
				msgs = ((InternalEObject)newAlgoStore).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE, null, msgs);
			msgs = basicSetAlgoStore(newAlgoStore, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE, newAlgoStore, newAlgoStore));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS:
				return basicSetProtocolConfigurations(null, msgs);
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE:
				return basicSetSslStore(null, msgs);
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE:
				return basicSetAlgoStore(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS:
				return getProtocolConfigurations();
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE:
				return getSslStore();
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE:
				return getAlgoStore();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS:
				setProtocolConfigurations((ProtocolConfigurationStoreManager)newValue);
				return;
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE:
				setSslStore((SSLConfigurationManager)newValue);
				return;
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE:
				setAlgoStore((KeystoreManager)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS:
				setProtocolConfigurations((ProtocolConfigurationStoreManager)null);
				return;
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE:
				setSslStore((SSLConfigurationManager)null);
				return;
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE:
				setAlgoStore((KeystoreManager)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS:
				return protocolConfigurations != null;
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE:
				return sslStore != null;
			case DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE:
				return algoStore != null;
		}
		return super.eIsSet(featureID);
	}

} //RPTWebServiceConfigurationImpl
