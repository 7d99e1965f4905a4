package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Configuration</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#isUseTemporaryObjects <em>Use Temporary Objects</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getReplyToQueueName <em>Reply To Queue Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getSendQueueManagerName <em>Send Queue Manager Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getSendQueueName <em>Send Queue Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getRemoteQueueManagerAdress <em>Remote Queue Manager Adress</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getRemoteQueueManagerPort <em>Remote Queue Manager Port</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getRemoveClientChannel <em>Remove Client Channel</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#isUseLocalQueueManager <em>Use Local Queue Manager</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#isUseSSLConfiguration <em>Use SSL Configuration</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getSslCypherSuiteName <em>Ssl Cypher Suite Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#isUseSOAPoverMQ <em>Use SOA Pover MQ</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getTargetService <em>Target Service</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getSSLConnection <em>SSL Connection</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getMQMessageDescriptor <em>MQ Message Descriptor</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration()
 * @model
 * @generated
 */
public interface MQProtocolConfiguration extends ProtocolConfiguration {
    /**
     * Returns the value of the '<em><b>Use Temporary Objects</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Use Temporary Objects</em>' attribute.
     * @see #setUseTemporaryObjects(boolean)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_UseTemporaryObjects()
     * @model
     * @generated
     */
    boolean isUseTemporaryObjects();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#isUseTemporaryObjects <em>Use Temporary Objects</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Use Temporary Objects</em>' attribute.
     * @see #isUseTemporaryObjects()
     * @generated
     */
    void setUseTemporaryObjects(boolean value);

    /**
     * Returns the value of the '<em><b>Reply To Queue Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Reply To Queue Name</em>' attribute.
     * @see #setReplyToQueueName(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_ReplyToQueueName()
     * @model
     * @generated
     */
    String getReplyToQueueName();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getReplyToQueueName <em>Reply To Queue Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Reply To Queue Name</em>' attribute.
     * @see #getReplyToQueueName()
     * @generated
     */
    void setReplyToQueueName(String value);

    /**
     * Returns the value of the '<em><b>Send Queue Manager Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Send Queue Manager Name</em>' attribute.
     * @see #setSendQueueManagerName(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_SendQueueManagerName()
     * @model
     * @generated
     */
    String getSendQueueManagerName();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getSendQueueManagerName <em>Send Queue Manager Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Send Queue Manager Name</em>' attribute.
     * @see #getSendQueueManagerName()
     * @generated
     */
    void setSendQueueManagerName(String value);

    /**
     * Returns the value of the '<em><b>Send Queue Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Send Queue Name</em>' attribute.
     * @see #setSendQueueName(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_SendQueueName()
     * @model
     * @generated
     */
    String getSendQueueName();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getSendQueueName <em>Send Queue Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Send Queue Name</em>' attribute.
     * @see #getSendQueueName()
     * @generated
     */
    void setSendQueueName(String value);

    /**
     * Returns the value of the '<em><b>Remote Queue Manager Adress</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Remote Queue Manager Adress</em>' attribute.
     * @see #setRemoteQueueManagerAdress(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_RemoteQueueManagerAdress()
     * @model
     * @generated
     */
    String getRemoteQueueManagerAdress();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getRemoteQueueManagerAdress <em>Remote Queue Manager Adress</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Remote Queue Manager Adress</em>' attribute.
     * @see #getRemoteQueueManagerAdress()
     * @generated
     */
    void setRemoteQueueManagerAdress(String value);

    /**
     * Returns the value of the '<em><b>Remote Queue Manager Port</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Remote Queue Manager Port</em>' attribute.
     * @see #setRemoteQueueManagerPort(int)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_RemoteQueueManagerPort()
     * @model
     * @generated
     */
    int getRemoteQueueManagerPort();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getRemoteQueueManagerPort <em>Remote Queue Manager Port</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Remote Queue Manager Port</em>' attribute.
     * @see #getRemoteQueueManagerPort()
     * @generated
     */
    void setRemoteQueueManagerPort(int value);

    /**
     * Returns the value of the '<em><b>Remove Client Channel</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Remove Client Channel</em>' attribute.
     * @see #setRemoveClientChannel(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_RemoveClientChannel()
     * @model
     * @generated
     */
    String getRemoveClientChannel();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getRemoveClientChannel <em>Remove Client Channel</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Remove Client Channel</em>' attribute.
     * @see #getRemoveClientChannel()
     * @generated
     */
    void setRemoveClientChannel(String value);

    /**
     * Returns the value of the '<em><b>Use Local Queue Manager</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Use Local Queue Manager</em>' attribute.
     * @see #setUseLocalQueueManager(boolean)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_UseLocalQueueManager()
     * @model
     * @generated
     */
    boolean isUseLocalQueueManager();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#isUseLocalQueueManager <em>Use Local Queue Manager</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Use Local Queue Manager</em>' attribute.
     * @see #isUseLocalQueueManager()
     * @generated
     */
    void setUseLocalQueueManager(boolean value);

    /**
     * Returns the value of the '<em><b>Use SSL Configuration</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Use SSL Configuration</em>' attribute.
     * @see #setUseSSLConfiguration(boolean)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_UseSSLConfiguration()
     * @model
     * @generated
     */
    boolean isUseSSLConfiguration();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#isUseSSLConfiguration <em>Use SSL Configuration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Use SSL Configuration</em>' attribute.
     * @see #isUseSSLConfiguration()
     * @generated
     */
    void setUseSSLConfiguration(boolean value);

    /**
     * Returns the value of the '<em><b>Ssl Cypher Suite Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Ssl Cypher Suite Name</em>' attribute.
     * @see #setSslCypherSuiteName(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_SslCypherSuiteName()
     * @model
     * @generated
     */
    String getSslCypherSuiteName();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getSslCypherSuiteName <em>Ssl Cypher Suite Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Ssl Cypher Suite Name</em>' attribute.
     * @see #getSslCypherSuiteName()
     * @generated
     */
    void setSslCypherSuiteName(String value);

    /**
     * Returns the value of the '<em><b>Use SOA Pover MQ</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Use SOA Pover MQ</em>' attribute.
     * @see #setUseSOAPoverMQ(boolean)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_UseSOAPoverMQ()
     * @model
     * @generated
     */
    boolean isUseSOAPoverMQ();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#isUseSOAPoverMQ <em>Use SOA Pover MQ</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Use SOA Pover MQ</em>' attribute.
     * @see #isUseSOAPoverMQ()
     * @generated
     */
    void setUseSOAPoverMQ(boolean value);

    /**
     * Returns the value of the '<em><b>Target Service</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Target Service</em>' attribute.
     * @see #setTargetService(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_TargetService()
     * @model
     * @generated
     */
    String getTargetService();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getTargetService <em>Target Service</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Target Service</em>' attribute.
     * @see #getTargetService()
     * @generated
     */
    void setTargetService(String value);

    /**
     * Returns the value of the '<em><b>SSL Connection</b></em>' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>SSL Connection</em>' containment reference.
     * @see #setSSLConnection(SSLConnection)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_SSLConnection()
     * @model containment="true"
     * @generated
     */
    SSLConnection getSSLConnection();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getSSLConnection <em>SSL Connection</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>SSL Connection</em>' containment reference.
     * @see #getSSLConnection()
     * @generated
     */
    void setSSLConnection(SSLConnection value);

    /**
     * Returns the value of the '<em><b>MQ Message Descriptor</b></em>' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>MQ Message Descriptor</em>' reference.
     * @see #setMQMessageDescriptor(MQMessageDescriptor)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfiguration_MQMessageDescriptor()
     * @model
     * @generated
     */
    MQMessageDescriptor getMQMessageDescriptor();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration#getMQMessageDescriptor <em>MQ Message Descriptor</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>MQ Message Descriptor</em>' reference.
     * @see #getMQMessageDescriptor()
     * @generated
     */
    void setMQMessageDescriptor(MQMessageDescriptor value);

    /** Whether the queue manager is connected to with a user name and password. @model */
    boolean isUseBasicAuth();

    void setUseBasicAuth(boolean value);

    /** Whether the user name and password are sent in an MQCSP structure. @model */
    boolean isUseMQSCPAuth();

    void setUseMQSCPAuth(boolean value);

    /** The user name and password. @model containment="true" */
    BasicAuthentification getBasicAuthentication();

    void setBasicAuthentication(BasicAuthentification value);

    /** Whether the request's message id is passed as the reply's correlation id (else its correlation id). @model */
    boolean isPassMessageId();

    void setPassMessageId(boolean value);

    /** Whether the reply is not correlated with the request. @model */
    boolean isNoCorrelation();

    void setNoCorrelation(boolean value);

    /** Whether the message is sent as text. @model */
    boolean isUseTextMessage();

    void setUseTextMessage(boolean value);

} // MQProtocolConfiguration
