package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>JMS Protocol Configuration</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#getDestinationStyle <em>Destination Style</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#getEndPointAdress <em>End Point Adress</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#isUseBasicAuth <em>Use Basic Auth</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#isUseCustomAdapter <em>Use Custom Adapter</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#getAdapterClassName <em>Adapter Class Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#isUseTextMessage <em>Use Text Message</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#isUseTemporaryObject <em>Use Temporary Object</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#getReceptionPointAddress <em>Reception Point Address</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#getBasicAuthentification <em>Basic Authentification</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#getContextFactoryInformation <em>Context Factory Information</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl#getConnectorInformation <em>Connector Information</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class JMSProtocolConfigurationImpl extends ProtocolConfigurationImpl implements JMSProtocolConfiguration {
	/**
	 * The default value of the '{@link #getDestinationStyle() <em>Destination Style</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDestinationStyle()
	 * @generated
	 * @ordered
	 */
	protected static final String DESTINATION_STYLE_EDEFAULT = "queue";

	/**
	 * The cached value of the '{@link #getDestinationStyle() <em>Destination Style</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDestinationStyle()
	 * @generated
	 * @ordered
	 */
	protected String destinationStyle = DESTINATION_STYLE_EDEFAULT;

	/**
	 * The default value of the '{@link #getEndPointAdress() <em>End Point Adress</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEndPointAdress()
	 * @generated
	 * @ordered
	 */
	protected static final String END_POINT_ADRESS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEndPointAdress() <em>End Point Adress</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEndPointAdress()
	 * @generated
	 * @ordered
	 */
	protected String endPointAdress = END_POINT_ADRESS_EDEFAULT;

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
	 * The default value of the '{@link #isUseCustomAdapter() <em>Use Custom Adapter</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseCustomAdapter()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_CUSTOM_ADAPTER_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseCustomAdapter() <em>Use Custom Adapter</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseCustomAdapter()
	 * @generated
	 * @ordered
	 */
	protected boolean useCustomAdapter = USE_CUSTOM_ADAPTER_EDEFAULT;

	/**
	 * The default value of the '{@link #getAdapterClassName() <em>Adapter Class Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAdapterClassName()
	 * @generated
	 * @ordered
	 */
	protected static final String ADAPTER_CLASS_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAdapterClassName() <em>Adapter Class Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAdapterClassName()
	 * @generated
	 * @ordered
	 */
	protected String adapterClassName = ADAPTER_CLASS_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseTextMessage() <em>Use Text Message</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseTextMessage()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_TEXT_MESSAGE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseTextMessage() <em>Use Text Message</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseTextMessage()
	 * @generated
	 * @ordered
	 */
	protected boolean useTextMessage = USE_TEXT_MESSAGE_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseTemporaryObject() <em>Use Temporary Object</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseTemporaryObject()
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_TEMPORARY_OBJECT_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isUseTemporaryObject() <em>Use Temporary Object</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isUseTemporaryObject()
	 * @generated
	 * @ordered
	 */
	protected boolean useTemporaryObject = USE_TEMPORARY_OBJECT_EDEFAULT;

	/**
	 * The default value of the '{@link #getReceptionPointAddress() <em>Reception Point Address</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReceptionPointAddress()
	 * @generated
	 * @ordered
	 */
	protected static final String RECEPTION_POINT_ADDRESS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getReceptionPointAddress() <em>Reception Point Address</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReceptionPointAddress()
	 * @generated
	 * @ordered
	 */
	protected String receptionPointAddress = RECEPTION_POINT_ADDRESS_EDEFAULT;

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
	 * The cached value of the '{@link #getContextFactoryInformation() <em>Context Factory Information</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getContextFactoryInformation()
	 * @generated
	 * @ordered
	 */
	protected EList contextFactoryInformation = null;

	/**
	 * The cached value of the '{@link #getConnectorInformation() <em>Connector Information</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectorInformation()
	 * @generated
	 * @ordered
	 */
	protected EList connectorInformation = null;

	protected JMSProtocolConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return JmsPackage.Literals.JMS_PROTOCOL_CONFIGURATION;
	}

	public String getDestinationStyle() {
		return destinationStyle;
	}

	public void setDestinationStyle(String newDestinationStyle) {
		String oldDestinationStyle = destinationStyle;
		destinationStyle = newDestinationStyle;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDestinationStyle, destinationStyle));
	}

	public String getEndPointAdress() {
		return endPointAdress;
	}

	public void setEndPointAdress(String newEndPointAdress) {
		String oldEndPointAdress = endPointAdress;
		endPointAdress = newEndPointAdress;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEndPointAdress, endPointAdress));
	}

	public boolean isUseBasicAuth() {
		return useBasicAuth;
	}

	public void setUseBasicAuth(boolean newUseBasicAuth) {
		boolean oldUseBasicAuth = useBasicAuth;
		useBasicAuth = newUseBasicAuth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUseBasicAuth, useBasicAuth));
	}

	public boolean isUseCustomAdapter() {
		return useCustomAdapter;
	}

	public void setUseCustomAdapter(boolean newUseCustomAdapter) {
		boolean oldUseCustomAdapter = useCustomAdapter;
		useCustomAdapter = newUseCustomAdapter;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldUseCustomAdapter, useCustomAdapter));
	}

	public String getAdapterClassName() {
		return adapterClassName;
	}

	public void setAdapterClassName(String newAdapterClassName) {
		String oldAdapterClassName = adapterClassName;
		adapterClassName = newAdapterClassName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldAdapterClassName, adapterClassName));
	}

	public boolean isUseTextMessage() {
		return useTextMessage;
	}

	public void setUseTextMessage(boolean newUseTextMessage) {
		boolean oldUseTextMessage = useTextMessage;
		useTextMessage = newUseTextMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldUseTextMessage, useTextMessage));
	}

	public boolean isUseTemporaryObject() {
		return useTemporaryObject;
	}

	public void setUseTemporaryObject(boolean newUseTemporaryObject) {
		boolean oldUseTemporaryObject = useTemporaryObject;
		useTemporaryObject = newUseTemporaryObject;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldUseTemporaryObject, useTemporaryObject));
	}

	public String getReceptionPointAddress() {
		return receptionPointAddress;
	}

	public void setReceptionPointAddress(String newReceptionPointAddress) {
		String oldReceptionPointAddress = receptionPointAddress;
		receptionPointAddress = newReceptionPointAddress;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldReceptionPointAddress, receptionPointAddress));
	}

	public BasicAuthentification getBasicAuthentification() {
		return basicAuthentification;
	}

	public NotificationChain basicSetBasicAuthentification(BasicAuthentification newBasicAuthentification, NotificationChain msgs) {
		BasicAuthentification oldBasicAuthentification = basicAuthentification;
		basicAuthentification = newBasicAuthentification;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldBasicAuthentification, newBasicAuthentification);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setBasicAuthentification(BasicAuthentification newBasicAuthentification) {
		if (newBasicAuthentification != basicAuthentification) {
			NotificationChain msgs = null;
			if (basicAuthentification != null)
				msgs = ((InternalEObject)basicAuthentification).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newBasicAuthentification != null)
				msgs = ((InternalEObject)newBasicAuthentification).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetBasicAuthentification(newBasicAuthentification, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newBasicAuthentification, newBasicAuthentification));
	}

	public EList getContextFactoryInformation() {
		if (contextFactoryInformation == null) {
			contextFactoryInformation = new EObjectContainmentEList(SimpleProperty.class, this, 9);
		}
		return contextFactoryInformation;
	}

	public EList getConnectorInformation() {
		if (connectorInformation == null) {
			connectorInformation = new EObjectContainmentEList(SimpleProperty.class, this, 10);
		}
		return connectorInformation;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				return basicSetBasicAuthentification(null, msgs);
			case 9:
				return ((InternalEList)getContextFactoryInformation()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList)getConnectorInformation()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getDestinationStyle();
			case 1:
				return getEndPointAdress();
			case 2:
				return isUseBasicAuth() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return isUseCustomAdapter() ? Boolean.TRUE : Boolean.FALSE;
			case 4:
				return getAdapterClassName();
			case 5:
				return isUseTextMessage() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return isUseTemporaryObject() ? Boolean.TRUE : Boolean.FALSE;
			case 7:
				return getReceptionPointAddress();
			case 8:
				return getBasicAuthentification();
			case 9:
				return getContextFactoryInformation();
			case 10:
				return getConnectorInformation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setDestinationStyle((String)newValue);
				return;
			case 1:
				setEndPointAdress((String)newValue);
				return;
			case 2:
				setUseBasicAuth(((Boolean)newValue).booleanValue());
				return;
			case 3:
				setUseCustomAdapter(((Boolean)newValue).booleanValue());
				return;
			case 4:
				setAdapterClassName((String)newValue);
				return;
			case 5:
				setUseTextMessage(((Boolean)newValue).booleanValue());
				return;
			case 6:
				setUseTemporaryObject(((Boolean)newValue).booleanValue());
				return;
			case 7:
				setReceptionPointAddress((String)newValue);
				return;
			case 8:
				setBasicAuthentification((BasicAuthentification)newValue);
				return;
			case 9:
				getContextFactoryInformation().clear();
				getContextFactoryInformation().addAll((Collection)newValue);
				return;
			case 10:
				getConnectorInformation().clear();
				getConnectorInformation().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setDestinationStyle(DESTINATION_STYLE_EDEFAULT);
				return;
			case 1:
				setEndPointAdress(END_POINT_ADRESS_EDEFAULT);
				return;
			case 2:
				setUseBasicAuth(USE_BASIC_AUTH_EDEFAULT);
				return;
			case 3:
				setUseCustomAdapter(USE_CUSTOM_ADAPTER_EDEFAULT);
				return;
			case 4:
				setAdapterClassName(ADAPTER_CLASS_NAME_EDEFAULT);
				return;
			case 5:
				setUseTextMessage(USE_TEXT_MESSAGE_EDEFAULT);
				return;
			case 6:
				setUseTemporaryObject(USE_TEMPORARY_OBJECT_EDEFAULT);
				return;
			case 7:
				setReceptionPointAddress(RECEPTION_POINT_ADDRESS_EDEFAULT);
				return;
			case 8:
				setBasicAuthentification((BasicAuthentification)null);
				return;
			case 9:
				getContextFactoryInformation().clear();
				return;
			case 10:
				getConnectorInformation().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return DESTINATION_STYLE_EDEFAULT == null ? destinationStyle != null : !DESTINATION_STYLE_EDEFAULT.equals(destinationStyle);
			case 1:
				return END_POINT_ADRESS_EDEFAULT == null ? endPointAdress != null : !END_POINT_ADRESS_EDEFAULT.equals(endPointAdress);
			case 2:
				return useBasicAuth != USE_BASIC_AUTH_EDEFAULT;
			case 3:
				return useCustomAdapter != USE_CUSTOM_ADAPTER_EDEFAULT;
			case 4:
				return ADAPTER_CLASS_NAME_EDEFAULT == null ? adapterClassName != null : !ADAPTER_CLASS_NAME_EDEFAULT.equals(adapterClassName);
			case 5:
				return useTextMessage != USE_TEXT_MESSAGE_EDEFAULT;
			case 6:
				return useTemporaryObject != USE_TEMPORARY_OBJECT_EDEFAULT;
			case 7:
				return RECEPTION_POINT_ADDRESS_EDEFAULT == null ? receptionPointAddress != null : !RECEPTION_POINT_ADDRESS_EDEFAULT.equals(receptionPointAddress);
			case 8:
				return basicAuthentification != null;
			case 9:
				return contextFactoryInformation != null && !contextFactoryInformation.isEmpty();
			case 10:
				return connectorInformation != null && !connectorInformation.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (destinationStyle: ");
		result.append(destinationStyle);
		result.append(", endPointAdress: ");
		result.append(endPointAdress);
		result.append(", useBasicAuth: ");
		result.append(useBasicAuth);
		result.append(", useCustomAdapter: ");
		result.append(useCustomAdapter);
		result.append(", AdapterClassName: ");
		result.append(adapterClassName);
		result.append(", useTextMessage: ");
		result.append(useTextMessage);
		result.append(", useTemporaryObject: ");
		result.append(useTemporaryObject);
		result.append(", receptionPointAddress: ");
		result.append(receptionPointAddress);
		result.append(')');
		return result.toString();
	}

} //JMSProtocolConfigurationImpl
