package com.ibm.rqm.adapter.rtc.common.internal.rest.dto;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Work Item Reference</b></em>'. <!--
 * end-user-doc -->
 * 
 * <!-- begin-model-doc --> Defect Representation DTO <!-- end-model-doc -->
 * 
 * 
 * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getWorkItemReference()
 * @model
 * @generated
 */
public interface WorkItemReference {
    /**
     * Returns the value of the '<em><b>Summary</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc --> Brief
     * textural description of the defect <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Summary</em>' attribute.
     * @see #isSetSummary()
     * @see #unsetSummary()
     * @see #setSummary(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getWorkItemReference_Summary()
     * @model default="" unsettable="true"
     * @generated
     */
    String getSummary();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getSummary
     * <em>Summary</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Summary</em>' attribute.
     * @see #isSetSummary()
     * @see #unsetSummary()
     * @see #getSummary()
     * @generated
     */
    void setSummary(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getSummary
     * <em>Summary</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetSummary()
     * @see #getSummary()
     * @see #setSummary(String)
     * @generated
     */
    void unsetSummary();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getSummary
     * <em>Summary</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Summary</em>' attribute is set.
     * @see #unsetSummary()
     * @see #getSummary()
     * @see #setSummary(String)
     * @generated
     */
    boolean isSetSummary();

    /**
     * Returns the value of the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc --> RQM
     * defect ID <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Id</em>' attribute.
     * @see #isSetId()
     * @see #unsetId()
     * @see #setId(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getWorkItemReference_Id()
     * @model default="" unsettable="true"
     * @generated
     */
    String getId();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getId <em>Id</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Id</em>' attribute.
     * @see #isSetId()
     * @see #unsetId()
     * @see #getId()
     * @generated
     */
    void setId(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getId <em>Id</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetId()
     * @see #getId()
     * @see #setId(String)
     * @generated
     */
    void unsetId();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getId
     * <em>Id</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Id</em>' attribute is set.
     * @see #unsetId()
     * @see #getId()
     * @see #setId(String)
     * @generated
     */
    boolean isSetId();

    /**
     * Returns the value of the '<em><b>Uri</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc --> Defect
     * URI <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Uri</em>' attribute.
     * @see #isSetUri()
     * @see #unsetUri()
     * @see #setUri(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getWorkItemReference_Uri()
     * @model default="" unsettable="true"
     * @generated
     */
    String getUri();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getUri <em>Uri</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Uri</em>' attribute.
     * @see #isSetUri()
     * @see #unsetUri()
     * @see #getUri()
     * @generated
     */
    void setUri(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getUri <em>Uri</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetUri()
     * @see #getUri()
     * @see #setUri(String)
     * @generated
     */
    void unsetUri();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getUri
     * <em>Uri</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Uri</em>' attribute is set.
     * @see #unsetUri()
     * @see #getUri()
     * @see #setUri(String)
     * @generated
     */
    boolean isSetUri();

    /**
     * Returns the value of the '<em><b>Ewi Item Id</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc --> RTC
     * work Item ID <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Ewi Item Id</em>' attribute.
     * @see #isSetEwiItemId()
     * @see #unsetEwiItemId()
     * @see #setEwiItemId(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getWorkItemReference_EwiItemId()
     * @model default="" unsettable="true"
     * @generated
     */
    String getEwiItemId();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getEwiItemId
     * <em>Ewi Item Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Ewi Item Id</em>' attribute.
     * @see #isSetEwiItemId()
     * @see #unsetEwiItemId()
     * @see #getEwiItemId()
     * @generated
     */
    void setEwiItemId(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getEwiItemId
     * <em>Ewi Item Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetEwiItemId()
     * @see #getEwiItemId()
     * @see #setEwiItemId(String)
     * @generated
     */
    void unsetEwiItemId();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getEwiItemId
     * <em>Ewi Item Id</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Ewi Item Id</em>' attribute is set.
     * @see #unsetEwiItemId()
     * @see #getEwiItemId()
     * @see #setEwiItemId(String)
     * @generated
     */
    boolean isSetEwiItemId();

    /**
     * Returns the value of the '<em><b>Status</b></em>' attribute. <!-- begin-user-doc --> !-- begin-model-doc --> The
     * work item state of the associated defect <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Status</em>' attribute.
     * @see #isSetStatus()
     * @see #unsetStatus()
     * @see #setStatus(String)
     * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage#getWorkItemReference_Status()
     * @model default="" unsettable="true"
     * @generated
     */
    String getStatus();

    /**
     * Sets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getStatus
     * <em>Status</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @param value
     *            the new value of the '<em>Status</em>' attribute.
     * @see #isSetStatus()
     * @see #unsetStatus()
     * @see #getStatus()
     * @generated
     */
    void setStatus(String value);

    /**
     * Unsets the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getStatus
     * <em>Status</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #isSetStatus()
     * @see #getStatus()
     * @see #setStatus(String)
     * @generated
     */
    void unsetStatus();

    /**
     * Returns whether the value of the '{@link com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference#getStatus
     * <em>Status</em>}' attribute is set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return whether the value of the '<em>Status</em>' attribute is set.
     * @see #unsetStatus()
     * @see #getStatus()
     * @see #setStatus(String)
     * @generated
     */
    boolean isSetStatus();

} // WorkItemReference
