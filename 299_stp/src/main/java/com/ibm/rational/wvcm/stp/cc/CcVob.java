package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpRepository;

import java.util.List;

import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * Represents a ClearCase VOB.
 */
public interface CcVob extends StpRepository, CcVobResource {

    /**
     * Optional property that represents the list of CcAttributeType resources.
     * 
     * @see #getAttributeTypeList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcAttributeType>> ATTRIBUTE_TYPE_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcAttributeType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "attribute-type-list");

    /**
     * Optional property that represents the list of CcBranchType resources.
     * 
     * @see #getBranchTypeList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcBranchType>> BRANCH_TYPE_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcBranchType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "branch-type-list");

    /**
     * Optional property that represents whether the user can create CcBranchType objects in the vob.
     * 
     * @see #getCanCreateBranchType()
     */
    static final PropertyNameList.PropertyName<Boolean> CAN_CREATE_BRANCH_TYPE = 
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "can-create-branch-type");

    /**
     * Optional property that represents whether the user can create CcLabelType objects in the vob.
     * 
     * @see #getCanCreateLabelType()
     */
    static final PropertyNameList.PropertyName<Boolean> CAN_CREATE_LABEL_TYPE = 
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "can-create-label-type");

    /**
     * Optional property that represents whether the user can create policy objects in the vob.
     * 
     * @see #getCanCreatePolicy()
     */
    static final PropertyNameList.PropertyName<Boolean> CAN_CREATE_POLICY = 
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "can-create-policy");

    /**
     * Optional property that represents whether the user can create rolemap objects in the vob.
     * 
     * @see #getCanCreateRolemap()
     */
    static final PropertyNameList.PropertyName<Boolean> CAN_CREATE_ROLEMAP = 
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "can-create-rolemap");

    /**
     * Optional property that represents the list of Components in the vob.
     * 
     * @see #getComponentList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcComponent>> COMPONENT_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "component-list");

    /**
     * Optional property that represents the list of CcElementType objects in the vob.
     * 
     * @see #getElementTypeList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcElementType>> ELEMENT_TYPE_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcElementType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "element-type-list");

    /**
     * Optional property that represents the list of CcHyperlinkType objects in the vob.
     * 
     * @see #getHyperlinkTypeList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcHyperlinkType>> HYPERLINK_TYPE_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcHyperlinkType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "hyperlink-type-list");

    /**
     * Optional property that represents whether the vob is a project vob.
     * 
     * @see #getIsProjectVob()
     */
    static final PropertyNameList.PropertyName<Boolean> IS_PROJECT_VOB = 
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-project-vob");

    /**
     * Optional property that represents whether the vob is replicated.
     * 
     * @see #getIsReplicated()
     */
    static final PropertyNameList.PropertyName<Boolean> IS_REPLICATED = 
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-replicated");

    /**
     * Optional property that represents the list of CcLabelType resources.
     * 
     * @see #getLabelTypeList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcLabelType>> LABEL_TYPE_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcLabelType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "label-type-list");

    /**
     * Optional property that represents the ordered list of administrative vobs for this vob.
     * 
     * @see #getOrderedAdminVobList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcVob>> ORDERED_ADMIN_VOB_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcVob>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "ordered-admin-vob-list");

    /**
     * Optional property that represents the vob's root project folder.
     * 
     * @see #getRootProjectFolder()
     */
    static final PropertyNameList.PropertyName<CcProjectFolder> ROOT_PROJECT_FOLDER = 
        new PropertyNameList.PropertyName<CcProjectFolder>("http://xmlns.bravoria.com/TEAM/PROPERTY", "root-project-folder");

    /**
     * Optional property that represents the schema version of the vob.
     * 
     * @see #getSchemaVersion()
     */
    static final PropertyNameList.PropertyName<Long> SCHEMA_VERSION = 
        new PropertyNameList.PropertyName<Long>("http://xmlns.bravoria.com/TEAM/PROPERTY", "schema-version");

    /**
     * Optional property that represents the vob's list of CcTriggerType objects.
     * 
     * @see #getTriggerTypeList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcTriggerType>> TRIGGER_TYPE_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcTriggerType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "trigger-type-list");

    /**
     * Optional property that represents the vob tag of the vob as a string.
     * 
     * @see #getVobTagString()
     */
    static final PropertyNameList.PropertyName<String> VOB_TAG_STRING = 
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "vob-tag-string");

    /**
     * Optional property that represents the vob tag of the vob.
     * 
     * @see #getVobTag()
     */
    static final PropertyNameList.PropertyName<CcVobTag> VOB_TAG = 
        new PropertyNameList.PropertyName<CcVobTag>("http://xmlns.bravoria.com/TEAM/PROPERTY", "vob-tag");

    /**
     * Optional property that represents the list of vob replicas.
     * 
     * @see #getReplicaList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcReplica>> REPLICA_LIST =
            new PropertyNameList.PropertyName<ResourceList<CcReplica>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "replica-list");

    /**
     * Optional property that represents if this vob enforces atomic-ci or not.
     * 
     * @see #getIsAtomicCheckinEnabled()
     */
    static final PropertyNameList.PropertyName<Boolean> IS_ATOMIC_CHECKIN_ENABLED =
            new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-atomic-checkin-enabled");

    /**
     * Optional property that represents the list of access controlled resource types in this VOB.
     *
     * @see #getAccessControlledResourceTypeList()
     */
    static final PropertyNameList.PropertyName<List<String>> ACCESS_CONTROLLED_RESOURCE_TYPE_LIST =
            new PropertyNameList.PropertyName<>("http://xmlns.bravoria.com/TEAM/PROPERTY", "access-controlled-resource-type-list");

    /**
     * Returns the <em>attribute-type-list</em> property.
     * <p>
     * This property is optional. The value represents the list of CcAttributeType resources.
     * 
     * @return the value of the <em>attribute-type-list</em> property.
     * @see #ATTRIBUTE_TYPE_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcAttributeType> getAttributeTypeList() throws WvcmException;

    /**
     * Returns the <em>branch-type-list</em> property.
     * <p>
     * This property is optional. The value represents the list of CcBranchType objects.
     * 
     * @return the value of the <em>branch-type-list</em> property.
     * @see #BRANCH_TYPE_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcBranchType> getBranchTypeList() throws WvcmException;

    /**
     * Returns the <em>can-create-branch-type</em> property.
     * <p>
     * This property is optional. The value represents whether the user can create CcBranchType
     * objects in the vob.
     * 
     * @return the value of the <em>can-create-branch-type</em> property.
     * @see #CAN_CREATE_BRANCH_TYPE
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getCanCreateBranchType() throws WvcmException;

    /**
     * Returns the <em>can-create-label-type</em> property.
     * <p>
     * This property is optional. The value represents whether the user can create CcLabelType
     * objects in the vob.
     * 
     * @return the value of the <em>can-create-label-type</em> property.
     * @see #CAN_CREATE_LABEL_TYPE
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getCanCreateLabelType() throws WvcmException;

    /**
     * Returns the <em>can-create-policy</em> property.
     * <p>
     * This property is optional. The value represents whether the user can create policy objects
     * in the vob.
     * 
     * @return the value of the <em>can-create-policy</em> property.
     * @see #CAN_CREATE_POLICY
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getCanCreatePolicy() throws WvcmException;

    /**
     * Returns the <em>can-create-rolemap</em> property.
     * <p>
     * This property is optional. The value represents whether the user can create rolemap objects
     * in the vob.
     * 
     * @return the value of the <em>can-create-rolemap</em> property.
     * @see #CAN_CREATE_ROLEMAP
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getCanCreateRolemap() throws WvcmException;

    /**
     * Returns the <em>component-list</em> property.
     * <p>
     * This property is optional. The value represents the list of Components in the vob.
     * 
     * @return the value of the <em>component-list</em> property.
     * @see #COMPONENT_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcComponent> getComponentList() throws WvcmException;

    /**
     * Returns the <em>element-type-list</em> property.
     * <p>
     * This property is optional. The value represents the list of CcElementType objects in the
     * vob.
     * 
     * @return the value of the <em>element-type-list</em> property.
     * @see #ELEMENT_TYPE_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcElementType> getElementTypeList() throws WvcmException;

    /**
     * Returns the <em>hyperlink-type-list</em> property.
     * <p>
     * This property is optional. The value represents the list of CcHyperlinkType objects in the
     * vob.
     * 
     * @return the value of the <em>hyperlink-type-list</em> property.
     * @see #HYPERLINK_TYPE_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcHyperlinkType> getHyperlinkTypeList() throws WvcmException;

    /**
     * Returns the <em>is-project-vob</em> property.
     * <p>
     * This property is optional. The value represents whether the vob is a project vob.
     * 
     * @return the value of the <em>is-project-vob</em> property.
     * @see #IS_PROJECT_VOB
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getIsProjectVob() throws WvcmException;

    /**
     * Returns the <em>is-replicated</em> property.
     * <p>
     * This property is optional. The value represents whether the vob is replicated.
     * 
     * @return the value of the <em>is-replicated</em> property.
     * @see #IS_REPLICATED
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getIsReplicated() throws WvcmException;

    /**
     * Returns the <em>label-type-list</em> property.
     * <p>
     * This property is optional. The value represents the list of CcLabelType resources.
     * 
     * @return the value of the <em>label-type-list</em> property.
     * @see #LABEL_TYPE_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcLabelType> getLabelTypeList() throws WvcmException;

    /**
     * Returns the <em>ordered-admin-vob-list</em> property.
     * <p>
     * This property is optional. The value represents the ordered list of administrative vobs for
     * the vob.
     * 
     * @return the value of the <em>ordered-admin-vob-list</em> property.
     * @see #ORDERED_ADMIN_VOB_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcVob> getOrderedAdminVobList() throws WvcmException;

    /**
     * Returns the <em>root-project-folder</em> property.
     * <p>
     * This property is optional. The value represents the vob's root project folder.
     * 
     * @return the value of the <em>root-project-folder</em> property.
     * @see #ROOT_PROJECT_FOLDER
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    CcProjectFolder getRootProjectFolder() throws WvcmException;

    /**
     * Returns the <em>schema-version</em> property.
     * <p>
     * This property is optional. The value represents the schema version of the vob.
     * 
     * @return the value of the <em>schema-version</em> property.
     * @see #SCHEMA_VERSION
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    long getSchemaVersion() throws WvcmException;

    /**
     * Returns the <em>trigger-type-list</em> property.
     * <p>
     * This property is optional. The value represents the vob's list of CcTriggerType objects.
     * 
     * @return the value of the <em>trigger-type-list</em> property.
     * @see #TRIGGER_TYPE_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcTriggerType> getTriggerTypeList() throws WvcmException;

    /**
     * Gets the <em>vob-tag-string</em> property.
     * <p>
     * This property is optional. The value represents the vob tag of the vob as a string.
     * 
     * @return the value of the <em>vob-tag-string</em> property.
     * @see #VOB_TAG_STRING
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    String getVobTagString() throws WvcmException;

    /**
     * Gets the <em>vob-tag</em> property.
     *
     * @return the value of the <em>vob-tag</em> property.
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    CcVobTag getVobTag() throws WvcmException;

    /**
     * Gets the <em>replica-list</em> property.
     *
     * @return the value of the <em>replica-list</em> property
     *
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcReplica> getReplicaList() throws WvcmException;

    /**
     * Checks whether a label type is visible to the user.
     */
    public boolean doIsLabelTypeVisible(String labeltype) throws WvcmException;

    /**
     * Gets the <em>is-atomic-checkin-enabled</em> property.
     *
     * @return the value of the <em>is-atomic-checkin-enabled</em> property.
     *
     * @throws WvcmException if property evaluation fails.
     */
    boolean getIsAtomicCheckinEnabled() throws WvcmException;

    /**
     * Gets the <em>access-controlled-resource-type-list</em> property.
     *
     * @return the value of the <em>access-controlled-resource-type-list</em> property.
     *
     * @throws WvcmException if property evaluation fails.
     */
    List<String> getAccessControlledResourceTypeList() throws WvcmException;
}
