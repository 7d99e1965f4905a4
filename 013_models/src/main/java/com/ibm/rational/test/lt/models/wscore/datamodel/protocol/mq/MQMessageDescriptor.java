package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>MQ Message Descriptor</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageCharacterSet <em>Message Character Set</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageEncoding <em>Message Encoding</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageFormat <em>Message Format</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageType <em>Message Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessagePersistanceType <em>Message Persistance Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessagePriority <em>Message Priority</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getTargetService <em>Target Service</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#isCustomizeMessageHeader <em>Customize Message Header</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMCDFolder <em>MCD Folder</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getUSRFolder <em>USR Folder</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor()
 * @model
 * @generated
 */
public interface MQMessageDescriptor extends EObject {
    /**
     * Returns the value of the '<em><b>Message Character Set</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Message Character Set</em>' attribute.
     * @see #setMessageCharacterSet(int)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_MessageCharacterSet()
     * @model
     * @generated
     */
    int getMessageCharacterSet();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageCharacterSet <em>Message Character Set</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Message Character Set</em>' attribute.
     * @see #getMessageCharacterSet()
     * @generated
     */
    void setMessageCharacterSet(int value);

    /**
     * Returns the value of the '<em><b>Message Encoding</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Message Encoding</em>' attribute.
     * @see #setMessageEncoding(int)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_MessageEncoding()
     * @model
     * @generated
     */
    int getMessageEncoding();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageEncoding <em>Message Encoding</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Message Encoding</em>' attribute.
     * @see #getMessageEncoding()
     * @generated
     */
    void setMessageEncoding(int value);

    /**
     * Returns the value of the '<em><b>Message Format</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Message Format</em>' attribute.
     * @see #setMessageFormat(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_MessageFormat()
     * @model
     * @generated
     */
    String getMessageFormat();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageFormat <em>Message Format</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Message Format</em>' attribute.
     * @see #getMessageFormat()
     * @generated
     */
    void setMessageFormat(String value);

    /**
     * Returns the value of the '<em><b>Message Type</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Message Type</em>' attribute.
     * @see #setMessageType(int)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_MessageType()
     * @model
     * @generated
     */
    int getMessageType();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessageType <em>Message Type</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Message Type</em>' attribute.
     * @see #getMessageType()
     * @generated
     */
    void setMessageType(int value);

    /**
     * Returns the value of the '<em><b>Message Persistance Type</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Message Persistance Type</em>' attribute.
     * @see #setMessagePersistanceType(int)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_MessagePersistanceType()
     * @model
     * @generated
     */
    int getMessagePersistanceType();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessagePersistanceType <em>Message Persistance Type</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Message Persistance Type</em>' attribute.
     * @see #getMessagePersistanceType()
     * @generated
     */
    void setMessagePersistanceType(int value);

    /**
     * Returns the value of the '<em><b>Message Priority</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Message Priority</em>' attribute.
     * @see #setMessagePriority(int)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_MessagePriority()
     * @model
     * @generated
     */
    int getMessagePriority();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMessagePriority <em>Message Priority</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Message Priority</em>' attribute.
     * @see #getMessagePriority()
     * @generated
     */
    void setMessagePriority(int value);

    /**
     * Returns the value of the '<em><b>Target Service</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Target Service</em>' attribute.
     * @see #setTargetService(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_TargetService()
     * @model
     * @generated
     */
    String getTargetService();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getTargetService <em>Target Service</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Target Service</em>' attribute.
     * @see #getTargetService()
     * @generated
     */
    void setTargetService(String value);

    /**
     * Returns the value of the '<em><b>Customize Message Header</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Customize Message Header</em>' attribute.
     * @see #setCustomizeMessageHeader(boolean)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_CustomizeMessageHeader()
     * @model
     * @generated
     */
    boolean isCustomizeMessageHeader();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#isCustomizeMessageHeader <em>Customize Message Header</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Customize Message Header</em>' attribute.
     * @see #isCustomizeMessageHeader()
     * @generated
     */
    void setCustomizeMessageHeader(boolean value);

    /**
     * Returns the value of the '<em><b>MCD Folder</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>MCD Folder</em>' attribute.
     * @see #setMCDFolder(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_MCDFolder()
     * @model
     * @generated
     */
    String getMCDFolder();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getMCDFolder <em>MCD Folder</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>MCD Folder</em>' attribute.
     * @see #getMCDFolder()
     * @generated
     */
    void setMCDFolder(String value);

    /**
     * Returns the value of the '<em><b>USR Folder</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>USR Folder</em>' attribute.
     * @see #setUSRFolder(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQMessageDescriptor_USRFolder()
     * @model
     * @generated
     */
    String getUSRFolder();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor#getUSRFolder <em>USR Folder</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>USR Folder</em>' attribute.
     * @see #getUSRFolder()
     * @generated
     */
    void setUSRFolder(String value);

	/**
	 * The message properties (name and value, {@code SimpleProperty}) sent with the message.
	 * @model type="com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty" containment="true"
	 */
	EList getSimpleProperty();

} // MQMessageDescriptor
