package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>WSDL Information Container</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSDLInformationContainerImpl#getSecurityOperationConfiguration <em>Security Operation Configuration</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSDLInformationContainerImpl#getKeyStore <em>Key Store</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSDLInformationContainerImpl#getWsdl <em>Wsdl</em>}</li>
 * </ul>
 *
 * @generated
 */
public class WSDLInformationContainerImpl extends EObjectImpl implements WSDLInformationContainer {
	/**
	 * The cached value of the '{@link #getSecurityOperationConfiguration() <em>Security Operation Configuration</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSecurityOperationConfiguration()
	 * @generated
	 * @ordered
	 */
	protected SecurityPortStore securityOperationConfiguration = null;

	/**
	 * The cached value of the '{@link #getKeyStore() <em>Key Store</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKeyStore()
	 * @generated
	 * @ordered
	 */
	protected KeystoreManager keyStore = null;

	/**
	 * The cached value of the '{@link #getWsdl() <em>Wsdl</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWsdl()
	 * @generated
	 * @ordered
	 */
	protected Wsdl wsdl = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.WSDL_INFORMATION_CONTAINER;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SecurityPortStore getSecurityOperationConfiguration() {
		return securityOperationConfiguration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetSecurityOperationConfiguration(SecurityPortStore newSecurityOperationConfiguration, NotificationChain msgs) {
		SecurityPortStore oldSecurityOperationConfiguration = securityOperationConfiguration;
		securityOperationConfiguration = newSecurityOperationConfiguration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldSecurityOperationConfiguration, newSecurityOperationConfiguration);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSecurityOperationConfiguration(SecurityPortStore newSecurityOperationConfiguration) {
		if (newSecurityOperationConfiguration != securityOperationConfiguration) {
			NotificationChain msgs = null;
			if (securityOperationConfiguration != null)
				msgs = ((InternalEObject)securityOperationConfiguration).eInverseRemove(this, -1, null, msgs);
			if (newSecurityOperationConfiguration != null)
				msgs = ((InternalEObject)newSecurityOperationConfiguration).eInverseAdd(this, -1, null, msgs);
			msgs = basicSetSecurityOperationConfiguration(newSecurityOperationConfiguration, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newSecurityOperationConfiguration, newSecurityOperationConfiguration));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public KeystoreManager getKeyStore() {
		return keyStore;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetKeyStore(KeystoreManager newKeyStore, NotificationChain msgs) {
		KeystoreManager oldKeyStore = keyStore;
		keyStore = newKeyStore;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldKeyStore, newKeyStore);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setKeyStore(KeystoreManager newKeyStore) {
		if (newKeyStore != keyStore) {
			NotificationChain msgs = null;
			if (keyStore != null)
				msgs = ((InternalEObject)keyStore).eInverseRemove(this, -2, null, msgs);
			if (newKeyStore != null)
				msgs = ((InternalEObject)newKeyStore).eInverseAdd(this, -2, null, msgs);
			msgs = basicSetKeyStore(newKeyStore, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newKeyStore, newKeyStore));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Wsdl getWsdl() {
		return wsdl;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetWsdl(Wsdl newWsdl, NotificationChain msgs) {
		Wsdl oldWsdl = wsdl;
		wsdl = newWsdl;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldWsdl, newWsdl);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setWsdl(Wsdl newWsdl) {
		if (newWsdl != wsdl) {
			NotificationChain msgs = null;
			if (wsdl != null)
				msgs = ((InternalEObject)wsdl).eInverseRemove(this, -3, null, msgs);
			if (newWsdl != null)
				msgs = ((InternalEObject)newWsdl).eInverseAdd(this, -3, null, msgs);
			msgs = basicSetWsdl(newWsdl, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newWsdl, newWsdl));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetSecurityOperationConfiguration(null, msgs);
			case 1:
				return basicSetKeyStore(null, msgs);
			case 2:
				return basicSetWsdl(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSecurityOperationConfiguration();
			case 1:
				return getKeyStore();
			case 2:
				return getWsdl();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSecurityOperationConfiguration((SecurityPortStore)newValue);
				return;
			case 1:
				setKeyStore((KeystoreManager)newValue);
				return;
			case 2:
				setWsdl((Wsdl)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setSecurityOperationConfiguration((SecurityPortStore)null);
				return;
			case 1:
				setKeyStore((KeystoreManager)null);
				return;
			case 2:
				setWsdl((Wsdl)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return securityOperationConfiguration != null;
			case 1:
				return keyStore != null;
			case 2:
				return wsdl != null;
		}
		return super.eIsSet(featureID);
	}

} //WSDLInformationContainerImpl
