/*
 * Describes a versioned object base as a repository resource: getters for its properties, setters
 * for values a caller supplies, and operations to create one, test label-type visibility and look
 * up events. Each getter has a PropertyName constant of the same base name, declared later in the
 * interface and typed with the boxed form of the getter's return type. All constants share one
 * namespace string and differ only by local name. Every getter declares WvcmException and no
 * setter declares a checked exception, so a setter cannot report a server failure itself.
 * doCreateCcVob is the only method here that yields a new CcVob.
 */
package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpRepository;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

public interface CcVob
        extends StpRepository, CcVobResource
{
    /**
     * List-valued getters like this one return a ResourceList of the element interface, the same
     * type argument carried by the like-named constant, here ATTRIBUTE_TYPE_LIST.
     */
    public abstract ResourceList<CcAttributeType> getAttributeTypeList() throws WvcmException;

    public abstract ResourceList<CcBranchType> getBranchTypeList() throws WvcmException;

    public abstract ResourceList<CcComponent> getComponentList() throws WvcmException;

    public abstract ResourceList<CcElementType> getElementTypeList() throws WvcmException;

    /**
     * Returns the numeric form, typed Long in FAMILY_FEATURE_LEVEL.
     */
    public abstract long getFamilyFeatureLevel() throws WvcmException;

    /**
     * Takes a String, the type of FAMILY_FEATURE_LEVEL_STRING, not the long that
     * getFamilyFeatureLevel returns, so a caller comparing a value it set with one read back must
     * convert between the two forms.
     */
    public abstract void setFamilyFeatureLevel(final String familyFeatureLevel);

    public abstract ResourceList<CcHyperlinkType> getHyperlinkTypeList() throws WvcmException;

    public abstract boolean getIsAclEnforced() throws WvcmException;

    /**
     * No getter is declared for this value; it can be named in a property request through
     * VOB_MOUNT_DIR.
     */
    public abstract void setVobMountDir(final Boolean vobMountDir);

    public abstract boolean getIsProjectVob() throws WvcmException;

    /**
     * Setters take Boolean wrappers, while the matching getters return primitive boolean, so a
     * value read back can never be null.
     */
    public abstract void setIsProjectVob(final Boolean isProjectVob);

    public abstract void setRemoteAdmin(final Boolean isRemoteAdmin);

    /**
     * Unlike the other boolean getters it has no Is prefix; its constant is REMOTE_ADMIN.
     */
    public abstract boolean getRemoteAdmin() throws WvcmException;

    public abstract boolean getIsReplicated() throws WvcmException;

    public abstract ResourceList<CcLabelType> getLabelTypeList() throws WvcmException;

    /**
     * Elements are of this same interface, so each entry offers the full set of accessors declared
     * here.
     */
    public abstract ResourceList<CcVob> getOrderedAdminVobList() throws WvcmException;

    public abstract ResourceList<CcPolicy> getPolicyList() throws WvcmException;

    public abstract ResourceList<CcRolemap> getRolemapList() throws WvcmException;

    /**
     * Single-valued reference, unlike the list getters around it.
     */
    public abstract CcProjectFolder getRootProjectFolder() throws WvcmException;

    public abstract long getSchemaVersion() throws WvcmException;

    public abstract ResourceList<CcTriggerType> getTriggerTypeList() throws WvcmException;

    public abstract String getVobTagComment() throws WvcmException;

    public abstract void setVobTagComment(String vobTagComment);

    /**
     * The tag can be read as a plain String here or as a CcVobTag object through getVobTag, but
     * only the String form has a setter.
     */
    public abstract String getVobTagString() throws WvcmException;

    public abstract void setVobTagString(String vobTagString);

    public abstract CcVobTag getVobTag() throws WvcmException;

    /**
     * The storage can be given as a path String or as a CcStorageLocation through
     * setVobStorageLocation, and only the path has a getter.
     */
    public abstract void setVobStoragePath(String vobStoragePath);

    public abstract String getVobStoragePath() throws WvcmException;

    public abstract void setVobStorageLocation(CcStorageLocation vobStorageLocation);

    /**
     * The only creation step in this interface, and it declares WvcmException, so failures in the
     * values given to the setters surface here or in later calls, not in the setters.
     */
    public abstract CcVob doCreateCcVob(Feedback feedback) throws WvcmException;

    public abstract ResourceList<CcReplica> getReplicaList() throws WvcmException;

    /**
     * Takes the label type by name rather than as a CcLabelType resource.
     */
    public abstract boolean doIsLabelTypeVisible(String labelTypeName) throws WvcmException;

    public abstract boolean getIsAtomicCheckinEnabled() throws WvcmException;

    /**
     * Both event lookups take a CcListener alongside their input.
     */
    public abstract CcEventInfo doFindEventInfo(int eventId, CcListener listener) throws WvcmException;

    /**
     * Returns an int, the same type as the eventId parameter of doFindEventInfo, so its result can
     * be passed to that method.
     */
    public abstract int doFindDeliverStartEvent(CcEventInfo eventInfo, CcListener listener) throws WvcmException;

    /**
     * The type argument of each constant fixes at compile time which value type is associated with
     * that property name.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcAttributeType>> ATTRIBUTE_TYPE_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcAttributeType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "attribute-type-list");
    public static final PropertyNameList.PropertyName<ResourceList<CcBranchType>> BRANCH_TYPE_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcBranchType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "branch-type-list");
    public static final PropertyNameList.PropertyName<ResourceList<CcComponent>> COMPONENT_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "component-list");
    public static final PropertyNameList.PropertyName<ResourceList<CcElementType>> ELEMENT_TYPE_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcElementType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "element-type-list");
    public static final PropertyNameList.PropertyName<Long> FAMILY_FEATURE_LEVEL
            = new PropertyNameList.PropertyName<Long>("http://xmlns.bravoria.com/TEAM/PROPERTY", "family-feature-level");
    /**
     * String form of the family feature level; this is the type that setFamilyFeatureLevel
     * accepts.
     */
    public static final PropertyNameList.PropertyName<String> FAMILY_FEATURE_LEVEL_STRING
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "family-feature-level-string");
    public static final PropertyNameList.PropertyName<ResourceList<CcHyperlinkType>> HYPERLINK_TYPE_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcHyperlinkType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "hyperlink-type-list");
    public static final PropertyNameList.PropertyName<Boolean> IS_ACL_ENFORCED
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-acl-enforced");
    public static final PropertyNameList.PropertyName<Boolean> VOB_MOUNT_DIR
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "vob-mount-dir");
    public static final PropertyNameList.PropertyName<Boolean> IS_PROJECT_VOB
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-project-vob");
    public static final PropertyNameList.PropertyName<Boolean> REMOTE_ADMIN
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "remote-admin");
    public static final PropertyNameList.PropertyName<Boolean> IS_REPLICATED
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-replicated");
    public static final PropertyNameList.PropertyName<ResourceList<CcLabelType>> LABEL_TYPE_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcLabelType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "label-type-list");
    public static final PropertyNameList.PropertyName<ResourceList<CcVob>> ORDERED_ADMIN_VOB_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcVob>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "ordered-admin-vob-list");
    public static final PropertyNameList.PropertyName<ResourceList<CcPolicy>> POLICY_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcPolicy>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "policy-list");
    public static final PropertyNameList.PropertyName<ResourceList<CcRolemap>> ROLEMAP_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcRolemap>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "rolemap-list");
    public static final PropertyNameList.PropertyName<CcProjectFolder> ROOT_PROJECT_FOLDER
            = new PropertyNameList.PropertyName<CcProjectFolder>("http://xmlns.bravoria.com/TEAM/PROPERTY", "root-project-folder");
    public static final PropertyNameList.PropertyName<Long> SCHEMA_VERSION
            = new PropertyNameList.PropertyName<Long>("http://xmlns.bravoria.com/TEAM/PROPERTY", "schema-version");
    public static final PropertyNameList.PropertyName<ResourceList<CcTriggerType>> TRIGGER_TYPE_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcTriggerType>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "trigger-type-list");
    public static final PropertyNameList.PropertyName<String> VOB_TAG_COMMENT
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "vob-tag-comment");
    public static final PropertyNameList.PropertyName<String> VOB_TAG_STRING
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "vob-tag-string");
    public static final PropertyNameList.PropertyName<CcVobTag> VOB_TAG
            = new PropertyNameList.PropertyName<CcVobTag>("http://xmlns.bravoria.com/TEAM/PROPERTY", "vob-tag");
    public static final PropertyNameList.PropertyName<String> VOB_STORAGE_PATH
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "vob-storage-path");
    /**
     * Has a setter but no getter in this interface.
     */
    public static final PropertyNameList.PropertyName<CcStorageLocation> VOB_STORAGE_LOCATION
            = new PropertyNameList.PropertyName<CcStorageLocation>("http://xmlns.bravoria.com/TEAM/PROPERTY", "vob-storage-location");
    public static final PropertyNameList.PropertyName<ResourceList<CcReplica>> REPLICA_LIST
            = new PropertyNameList.PropertyName<ResourceList<CcReplica>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "replica-list");
    public static final PropertyNameList.PropertyName<Boolean> IS_ATOMIC_CHECKIN_ENABLED
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-atomic-checkin-enabled");
    /**
     * Typed with the nested enum declared below; Java allows a field initializer to refer to a
     * member type declared later in the same body.
     */
    public static final PropertyNameList.PropertyName<EvilTwinPrevention> EVIL_TWIN_PREVENTION
            = new PropertyNameList.PropertyName<EvilTwinPrevention>("http://xmlns.bravoria.com/TEAM/PROPERTY", "evil-twin-prevention");
    // Read-write property.

    public enum EvilTwinPrevention
    {
        /**
         * Three settings; the code attaches no order or numeric meaning to them.
         */
        ENABLED,
        DISABLED,
        WARN
    }

    /**
     * Like the other setters it declares no checked exception, while the getter below does.
     */
    public abstract void setEvilTwinPrevention(EvilTwinPrevention action);

    public abstract EvilTwinPrevention getEvilTwinPrevention() throws WvcmException;
}
