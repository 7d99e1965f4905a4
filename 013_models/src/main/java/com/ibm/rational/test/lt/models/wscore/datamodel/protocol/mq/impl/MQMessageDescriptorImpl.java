package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * EMF model object that holds the MQ message descriptor attributes. Feature IDs 0 to 9 follow the
 * order of the fields, then 10 is the properties list. Each setter's notification, and the eGet, eSet, eUnset and eIsSet switches,
 * must all use the same ID for the same attribute. The field initializers repeat the EDEFAULT
 * literals and must stay equal to them, or a new object reports its attributes as set.
 */
public class MQMessageDescriptorImpl extends EObjectImpl implements MQMessageDescriptor {
	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageCharacterSet
	 * <em>Message Character Set</em>}' attribute.
	 * 
	 */
	protected static final int MESSAGE_CHARACTER_SET_EDEFAULT = 1208;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageCharacterSet
	 * <em>Message Character Set</em>}' attribute.
	 * 
	 */
	protected int messageCharacterSet = MESSAGE_CHARACTER_SET_EDEFAULT;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageEncoding
	 * <em>Message Encoding</em>}' attribute.
	 * 
	 */
	protected static final int MESSAGE_ENCODING_EDEFAULT = 273;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageEncoding
	 * <em>Message Encoding</em>}' attribute.
	 * 
	 */
	protected int messageEncoding = MESSAGE_ENCODING_EDEFAULT;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageFormat
	 * <em>Message Format</em>}' attribute.
	 * 
	 */
	protected static final String MESSAGE_FORMAT_EDEFAULT = "";

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageFormat
	 * <em>Message Format</em>}' attribute.
	 * 
	 */
	protected String messageFormat = MESSAGE_FORMAT_EDEFAULT;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageType
	 * <em>Message Type</em>}' attribute.
	 * 
	 */
	protected static final int MESSAGE_TYPE_EDEFAULT = 8;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageType
	 * <em>Message Type</em>}' attribute.
	 * 
	 */
	protected int messageType = MESSAGE_TYPE_EDEFAULT;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessagePersistanceType
	 * <em>Message Persistance Type</em>}' attribute.
	 * 
	 */
	protected static final int MESSAGE_PERSISTANCE_TYPE_EDEFAULT = 0;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessagePersistanceType
	 * <em>Message Persistance Type</em>}' attribute.
	 * 
	 */
	protected int messagePersistanceType = MESSAGE_PERSISTANCE_TYPE_EDEFAULT;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessagePriority
	 * <em>Message Priority</em>}' attribute.
	 * 
	 */
	protected static final int MESSAGE_PRIORITY_EDEFAULT = -1;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessagePriority
	 * <em>Message Priority</em>}' attribute.
	 * 
	 */
	protected int messagePriority = MESSAGE_PRIORITY_EDEFAULT;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getTargetService
	 * <em>Target Service</em>}' attribute.
	 * 
	 */
	protected static final String TARGET_SERVICE_EDEFAULT = null;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getTargetService
	 * <em>Target Service</em>}' attribute.
	 * 
	 */
	protected String targetService = TARGET_SERVICE_EDEFAULT;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#isCustomizeMessageHeader
	 * <em>Customize Message Header</em>}' attribute.
	 * 
	 */
	protected static final boolean CUSTOMIZE_MESSAGE_HEADER_EDEFAULT = false;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#isCustomizeMessageHeader
	 * <em>Customize Message Header</em>}' attribute.
	 * 
	 */
	protected boolean customizeMessageHeader = false;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMCDFolder
	 * <em>MCD Folder</em>}' attribute.
	 * 
	 */
	protected static final String MCD_FOLDER_EDEFAULT = null;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMCDFolder
	 * <em>MCD Folder</em>}' attribute.
	 * 
	 */
	protected String mcdFolder = MCD_FOLDER_EDEFAULT;

	/**
	 * The default value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getUSRFolder
	 * <em>USR Folder</em>}' attribute.
	 * 
	 */
	protected static final String USR_FOLDER_EDEFAULT = null;

	/**
	 * The cached value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getUSRFolder
	 * <em>USR Folder</em>}' attribute.
	 * 
	 */
	protected String usrFolder = USR_FOLDER_EDEFAULT;

	/**
	 * 
	 * The constructor
	 * 
	 */
	protected MQMessageDescriptorImpl() {
		super();
	}

	protected EClass eStaticClass() {
		// Reflective access and the feature IDs used below are resolved against this metaclass, so
		// it must match the MQ_MESSAGE_DESCRIPTOR entry in the package.
		return MqPackage.Literals.MQ_MESSAGE_DESCRIPTOR;
	}

	public int getMessageCharacterSet() {
		return messageCharacterSet;
	}

	public void setMessageCharacterSet(int newMessageCharacterSet) {
		// The old value is taken before the assignment so the notification can carry both old and
		// new values. The same pattern is used in every setter below.
		int oldMessageCharacterSet = messageCharacterSet;
		messageCharacterSet = newMessageCharacterSet;
		// The notification is only built when adapters are attached. Setting a value equal to the
		// current one still sends a SET with old equal to new.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldMessageCharacterSet, messageCharacterSet));
	}

	public int getMessageEncoding() {
		return messageEncoding;
	}

	public void setMessageEncoding(int newMessageEncoding) {
		int oldMessageEncoding = messageEncoding;
		messageEncoding = newMessageEncoding;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldMessageEncoding, messageEncoding));
	}

	public String getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(String newMessageFormat) {
		String oldMessageFormat = messageFormat;
		messageFormat = newMessageFormat;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldMessageFormat, messageFormat));
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int newMessageType) {
		int oldMessageType = messageType;
		messageType = newMessageType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMessageType, messageType));
	}

	public int getMessagePersistanceType() {
		return messagePersistanceType;
	}

	public void setMessagePersistanceType(int newMessagePersistanceType) {
		int oldMessagePersistanceType = messagePersistanceType;
		messagePersistanceType = newMessagePersistanceType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldMessagePersistanceType, messagePersistanceType));
	}

	public int getMessagePriority() {
		return messagePriority;
	}

	public void setMessagePriority(int newMessagePriority) {
		int oldMessagePriority = messagePriority;
		messagePriority = newMessagePriority;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldMessagePriority, messagePriority));
	}

	public String getTargetService() {
		return targetService;
	}

	public void setTargetService(String newTargetService) {
		String oldTargetService = targetService;
		targetService = newTargetService;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldTargetService, targetService));
	}

	public boolean isCustomizeMessageHeader() {
		return customizeMessageHeader;
	}

	public void setCustomizeMessageHeader(boolean newCustomizeMessageHeader) {
		boolean oldCustomizeMessageHeader = customizeMessageHeader;
		customizeMessageHeader = newCustomizeMessageHeader;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldCustomizeMessageHeader, customizeMessageHeader));
	}

	public String getMCDFolder() {
		return mcdFolder;
	}

	public void setMCDFolder(String newMCDFolder) {
		String oldMCDFolder = mcdFolder;
		mcdFolder = newMCDFolder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldMCDFolder, mcdFolder));
	}

	public String getUSRFolder() {
		return usrFolder;
	}

	/** The cached value of the '{@link #getSimpleProperty() <em>Simple Property</em>}' containment list. */
	protected EList simpleProperty;

	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, 10);
		}
		return simpleProperty;
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		if (featureID == 10) {
			return ((InternalEList) getSimpleProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public void setUSRFolder(String newUSRFolder) {
		String oldUSRFolder = usrFolder;
		usrFolder = newUSRFolder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldUSRFolder, usrFolder));
	}

	/**
	 * Reflective getter. Int and boolean attributes are boxed because the API returns Object. Each
	 * call creates a new Integer, so callers must compare results with equals, not ==. IDs not
	 * handled here go to the superclass.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return new Integer(getMessageCharacterSet());
		case 1:
			return new Integer(getMessageEncoding());
		case 2:
			return getMessageFormat();
		case 3:
			return new Integer(getMessageType());
		case 4:
			return new Integer(getMessagePersistanceType());
		case 5:
			return new Integer(getMessagePriority());
		case 6:
			return getTargetService();
		case 7:
			return isCustomizeMessageHeader() ? Boolean.TRUE : Boolean.FALSE;
		case 8:
			return getMCDFolder();
		case 9:
			return getUSRFolder();
		case 10:
			return getSimpleProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective setter. For int and boolean features, a null newValue throws NullPointerException
	 * on unboxing, and a value of the wrong type throws ClassCastException. String features accept
	 * null.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setMessageCharacterSet(((Integer) newValue).intValue());
			return;
		case 1:
			setMessageEncoding(((Integer) newValue).intValue());
			return;
		case 2:
			setMessageFormat((String) newValue);
			return;
		case 3:
			setMessageType(((Integer) newValue).intValue());
			return;
		case 4:
			setMessagePersistanceType(((Integer) newValue).intValue());
			return;
		case 5:
			setMessagePriority(((Integer) newValue).intValue());
			return;
		case 6:
			setTargetService((String) newValue);
			return;
		case 7:
			setCustomizeMessageHeader(((Boolean) newValue).booleanValue());
			return;
		case 8:
			setMCDFolder((String) newValue);
			return;
		case 9:
			setUSRFolder((String) newValue);
			return;
		case 10:
			getSimpleProperty().clear();
			getSimpleProperty().addAll((Collection) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores defaults through the normal setters. Listeners therefore receive a SET notification
	 * carrying the default, not an UNSET. Unsetting feature 0, for example, sends SET with a new
	 * value of 1208.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setMessageCharacterSet(MESSAGE_CHARACTER_SET_EDEFAULT);
			return;
		case 1:
			setMessageEncoding(MESSAGE_ENCODING_EDEFAULT);
			return;
		case 2:
			setMessageFormat(MESSAGE_FORMAT_EDEFAULT);
			return;
		case 3:
			setMessageType(MESSAGE_TYPE_EDEFAULT);
			return;
		case 4:
			setMessagePersistanceType(MESSAGE_PERSISTANCE_TYPE_EDEFAULT);
			return;
		case 5:
			setMessagePriority(MESSAGE_PRIORITY_EDEFAULT);
			return;
		case 6:
			setTargetService(TARGET_SERVICE_EDEFAULT);
			return;
		case 7:
			setCustomizeMessageHeader(CUSTOMIZE_MESSAGE_HEADER_EDEFAULT);
			return;
		case 8:
			setMCDFolder(MCD_FOLDER_EDEFAULT);
			return;
		case 9:
			setUSRFolder(USR_FOLDER_EDEFAULT);
			return;
		case 10:
			getSimpleProperty().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * An attribute counts as set only when it differs from its default. An explicit
	 * setMessageCharacterSet(1208) therefore reads as not set. EMF serialization usually leaves
	 * such values out.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return messageCharacterSet != MESSAGE_CHARACTER_SET_EDEFAULT;
		case 1:
			return messageEncoding != MESSAGE_ENCODING_EDEFAULT;
		case 2:
			// The default format is the empty string, not null. So a null messageFormat counts as
			// set here, and only "" counts as unset.
			return MESSAGE_FORMAT_EDEFAULT == null ? messageFormat != null : !MESSAGE_FORMAT_EDEFAULT.equals(messageFormat);
		case 3:
			return messageType != MESSAGE_TYPE_EDEFAULT;
		case 4:
			return messagePersistanceType != MESSAGE_PERSISTANCE_TYPE_EDEFAULT;
		case 5:
			return messagePriority != MESSAGE_PRIORITY_EDEFAULT;
		case 6:
			return TARGET_SERVICE_EDEFAULT == null ? targetService != null : !TARGET_SERVICE_EDEFAULT.equals(targetService);
		case 7:
			return customizeMessageHeader != CUSTOMIZE_MESSAGE_HEADER_EDEFAULT;
		case 8:
			return MCD_FOLDER_EDEFAULT == null ? mcdFolder != null : !MCD_FOLDER_EDEFAULT.equals(mcdFolder);
		case 9:
			return USR_FOLDER_EDEFAULT == null ? usrFolder != null : !USR_FOLDER_EDEFAULT.equals(usrFolder);
		case 10:
			return simpleProperty != null && !simpleProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy shows only the superclass text, which includes its proxy URI. Its own attribute
		// fields are not printed.
		if (eIsProxy()) {
			return super.toString();
		}
		// Output has the form "<super text> (messageCharacterSet: 1208, messageEncoding: 273,
		// ...)". Null strings appear as "null".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (messageCharacterSet: ");
		result.append(messageCharacterSet);
		result.append(", messageEncoding: ");
		result.append(messageEncoding);
		result.append(", messageFormat: ");
		result.append(messageFormat);
		result.append(", messageType: ");
		result.append(messageType);
		result.append(", messagePersistanceType: ");
		result.append(messagePersistanceType);
		result.append(", messagePriority: ");
		result.append(messagePriority);
		result.append(", targetService: ");
		result.append(targetService);
		result.append(", customizeMessageHeader: ");
		result.append(customizeMessageHeader);
		result.append(", MCDFolder: ");
		result.append(mcdFolder);
		result.append(", USRFolder: ");
		result.append(usrFolder);
		result.append(')');
		return result.toString();
	}

} //MQMessageDescriptorImpl
