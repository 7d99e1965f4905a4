package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.util.SerializerCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Context</b></em>'.
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.transport.impl.TransportContextImpl#getRPTWebServiceConfiguration <em>RPT Web Service Configuration</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.transport.impl.TransportContextImpl#getWSDLStore <em>WSDL Store</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class TransportContextImpl extends EObjectImpl implements TransportContext {
	/**
	 * The cached value of the '{@link #getRPTWebServiceConfiguration() <em>RPT Web Service Configuration</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRPTWebServiceConfiguration()
	 * @generated
	 * @ordered
	 */
	protected RPTWebServiceConfiguration rptWebServiceConfiguration = null;

	/**
	 * The cached value of the '{@link #getWSDLStore() <em>WSDL Store</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWSDLStore()
	 * @generated
	 * @ordered
	 */
	protected WSDLStore wsdlStore = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return TransportPackage.Literals.TRANSPORT_CONTEXT;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RPTWebServiceConfiguration getRPTWebServiceConfiguration() {
		if (rptWebServiceConfiguration != null && rptWebServiceConfiguration.eIsProxy()) {
			InternalEObject oldRPTWebServiceConfiguration = (InternalEObject)rptWebServiceConfiguration;
			rptWebServiceConfiguration = (RPTWebServiceConfiguration)eResolveProxy(oldRPTWebServiceConfiguration);
			if (rptWebServiceConfiguration != oldRPTWebServiceConfiguration) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldRPTWebServiceConfiguration, rptWebServiceConfiguration));
			}
		}
		return rptWebServiceConfiguration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RPTWebServiceConfiguration basicGetRPTWebServiceConfiguration() {
		return rptWebServiceConfiguration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRPTWebServiceConfiguration(RPTWebServiceConfiguration newRPTWebServiceConfiguration) {
		RPTWebServiceConfiguration oldRPTWebServiceConfiguration = rptWebServiceConfiguration;
		rptWebServiceConfiguration = newRPTWebServiceConfiguration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldRPTWebServiceConfiguration, rptWebServiceConfiguration));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public WSDLStore getWSDLStore() {
		if (wsdlStore != null && wsdlStore.eIsProxy()) {
			InternalEObject oldWSDLStore = (InternalEObject)wsdlStore;
			wsdlStore = (WSDLStore)eResolveProxy(oldWSDLStore);
			if (wsdlStore != oldWSDLStore) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldWSDLStore, wsdlStore));
			}
		}
		return wsdlStore;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public WSDLStore basicGetWSDLStore() {
		return wsdlStore;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setWSDLStore(WSDLStore newWSDLStore) {
		WSDLStore oldWSDLStore = wsdlStore;
		wsdlStore = newWSDLStore;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldWSDLStore, wsdlStore));
	}

	/**
	 * Construit un composant qui va etre en charge de serialiser/deserialiser
	 */
	public ElementSerializer getSOAPSerializer(WSMessageCall _wsmessagecall) {
		
		return SerializerCreationUtil.createDefaultSerializer();	
		
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * Feature 0 is the RPT web service configuration, feature 1 the WSDL store.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (resolve) return getRPTWebServiceConfiguration();
				return basicGetRPTWebServiceConfiguration();
			case 1:
				if (resolve) return getWSDLStore();
				return basicGetWSDLStore();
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
				setRPTWebServiceConfiguration((RPTWebServiceConfiguration)newValue);
				return;
			case 1:
				setWSDLStore((WSDLStore)newValue);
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
				setRPTWebServiceConfiguration((RPTWebServiceConfiguration)null);
				return;
			case 1:
				setWSDLStore((WSDLStore)null);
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
				return rptWebServiceConfiguration != null;
			case 1:
				return wsdlStore != null;
		}
		return super.eIsSet(featureID);
	}

} //TransportContextImpl
