package com.ibm.rqm.adapter.rtc.common.internal.rest.dto;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Team Concert Project Area Connection</b></em>'. <!-- end-user-doc -->
 * 
 * <!-- begin-model-doc --> This object represents a Project Area connection DTO <!-- end-model-doc -->
 * 
 * 
 * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getTeamConcertProjectAreaConnection()
 * @model
 * @generated
 */
public interface TeamConcertProjectAreaConnection {
    /**
     * Returns the value of the '<em><b>Connection Id</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc
     * -- Connection ID <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Connection Id</em>' attribute.
     * @see #isSetConnectionId()
     * @see #unsetConnectionId()
     * @see #setConnectionId(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getTeamConcertProjectAreaConnection_ConnectionId()
     * @model default="" unsettable="true"
     * @generated
     */
    String getConnectionId();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getConnectionId
     * <em>Connection Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Connection Id</em>' attribute.
     * @see #isSetConnectionId()
     * @see #unsetConnectionId()
     * @see #getConnectionId()
     * @generated
     */
    void setConnectionId(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getConnectionId
     * <em>Connection Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetConnectionId()
     * @see #getConnectionId()
     * @see #setConnectionId(String)
     * @generated
     */
    void unsetConnectionId();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getConnectionId
     * <em>Connection Id</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Connection Id</em>' attribute is set.
     * @see #unsetConnectionId()
     * @see #getConnectionId()
     * @see #setConnectionId(String)
     * @generated
     */
    boolean isSetConnectionId();

    /**
     * Returns the value of the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc --> The
     * name of the connection. <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Name</em>' attribute.
     * @see #isSetName()
     * @see #unsetName()
     * @see #setName(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getTeamConcertProjectAreaConnection_Name()
     * @model default="" unsettable="true"
     * @generated
     */
    String getName();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getName
     * <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Name</em>' attribute.
     * @see #isSetName()
     * @see #unsetName()
     * @see #getName()
     * @generated
     */
    void setName(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getName
     * <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetName()
     * @see #getName()
     * @see #setName(String)
     * @generated
     */
    void unsetName();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getName
     * <em>Name</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Name</em>' attribute is set.
     * @see #unsetName()
     * @see #getName()
     * @see #setName(String)
     * @generated
     */
    boolean isSetName();

    /**
     * Returns the value of the '<em><b>Description</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc --> The
     * Description of the connection <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Description</em>' attribute.
     * @see #isSetDescription()
     * @see #unsetDescription()
     * @see #setDescription(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getTeamConcertProjectAreaConnection_Description()
     * @model default="" unsettable="true"
     * @generated
     */
    String getDescription();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getDescription
     * <em>Description</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Description</em>' attribute.
     * @see #isSetDescription()
     * @see #unsetDescription()
     * @see #getDescription()
     * @generated
     */
    void setDescription(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getDescription
     * <em>Description</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetDescription()
     * @see #getDescription()
     * @see #setDescription(String)
     * @generated
     */
    void unsetDescription();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getDescription
     * <em>Description</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Description</em>' attribute is set.
     * @see #unsetDescription()
     * @see #getDescription()
     * @see #setDescription(String)
     * @generated
     */
    boolean isSetDescription();

    /**
     * Returns the value of the '<em><b>Repository Url</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc --> The
     * Connection Repository URL <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Repository Url</em>' attribute.
     * @see #isSetRepositoryUrl()
     * @see #unsetRepositoryUrl()
     * @see #setRepositoryUrl(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getTeamConcertProjectAreaConnection_RepositoryUrl()
     * @model default="" unsettable="true"
     * @generated
     */
    String getRepositoryUrl();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getRepositoryUrl
     * <em>Repository Url</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Repository Url</em>' attribute.
     * @see #isSetRepositoryUrl()
     * @see #unsetRepositoryUrl()
     * @see #getRepositoryUrl()
     * @generated
     */
    void setRepositoryUrl(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getRepositoryUrl
     * <em>Repository Url</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetRepositoryUrl()
     * @see #getRepositoryUrl()
     * @see #setRepositoryUrl(String)
     * @generated
     */
    void unsetRepositoryUrl();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getRepositoryUrl
     * <em>Repository Url</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Repository Url</em>' attribute is set.
     * @see #unsetRepositoryUrl()
     * @see #getRepositoryUrl()
     * @see #setRepositoryUrl(String)
     * @generated
     */
    boolean isSetRepositoryUrl();

    /**
     * Returns the value of the '<em><b>Project Area Name</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc
     * -- The name of the associated Project Area <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Project Area Name</em>' attribute.
     * @see #isSetProjectAreaName()
     * @see #unsetProjectAreaName()
     * @see #setProjectAreaName(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getTeamConcertProjectAreaConnection_ProjectAreaName()
     * @model default="" unsettable="true"
     * @generated
     */
    String getProjectAreaName();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaName
     * <em>Project Area Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Project Area Name</em>' attribute.
     * @see #isSetProjectAreaName()
     * @see #unsetProjectAreaName()
     * @see #getProjectAreaName()
     * @generated
     */
    void setProjectAreaName(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaName
     * <em>Project Area Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetProjectAreaName()
     * @see #getProjectAreaName()
     * @see #setProjectAreaName(String)
     * @generated
     */
    void unsetProjectAreaName();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaName
     * <em>Project Area Name</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Project Area Name</em>' attribute is set.
     * @see #unsetProjectAreaName()
     * @see #getProjectAreaName()
     * @see #setProjectAreaName(String)
     * @generated
     */
    boolean isSetProjectAreaName();

    /**
     * Returns the value of the '<em><b>Project Area Item Id</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc
     * -- Project Area ID <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Project Area Item Id</em>' attribute.
     * @see #isSetProjectAreaItemId()
     * @see #unsetProjectAreaItemId()
     * @see #setProjectAreaItemId(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getTeamConcertProjectAreaConnection_ProjectAreaItemId()
     * @model default="" unsettable="true"
     * @generated
     */
    String getProjectAreaItemId();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaItemId
     * <em>Project Area Item Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Project Area Item Id</em>' attribute.
     * @see #isSetProjectAreaItemId()
     * @see #unsetProjectAreaItemId()
     * @see #getProjectAreaItemId()
     * @generated
     */
    void setProjectAreaItemId(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaItemId
     * <em>Project Area Item Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetProjectAreaItemId()
     * @see #getProjectAreaItemId()
     * @see #setProjectAreaItemId(String)
     * @generated
     */
    void unsetProjectAreaItemId();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection#getProjectAreaItemId
     * <em>Project Area Item Id</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Project Area Item Id</em>' attribute is set.
     * @see #unsetProjectAreaItemId()
     * @see #getProjectAreaItemId()
     * @see #setProjectAreaItemId(String)
     * @generated
     */
    boolean isSetProjectAreaItemId();

} // TeamConcertProjectAreaConnection
