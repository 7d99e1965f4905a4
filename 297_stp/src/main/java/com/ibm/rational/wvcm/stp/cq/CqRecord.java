/*
 * Describes a record as an activity resource: typed access to its properties and fields, record
 * creation, hook and action firing, and queries on duplicates, history, validation and hidden
 * forms. Properties are named by the PropertyName constants near the end and read or written
 * through the generic getProperty and setProperty pair, whose T ties each name to its value type.
 * Fields are named either by FieldName, a PropertyName subclass built with its own namespace
 * string, or by a plain String through getField and setField. Every getter declares WvcmException
 * and no setter declares a checked exception. setAction and setLockOwner return a CqRecord instead
 * of void.
 */
package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.StpActivity;
import com.ibm.rational.wvcm.stp.StpErrorMessageException;
import com.ibm.rational.wvcm.stp.StpProperty;
import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.util.Date;
import java.util.List;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

public interface CqRecord
        extends StpActivity, CqContextResource
{
    /**
     * Inside this interface the simple name Class means this enum, not java.lang.Class, so
     * getRecordClass and RECORD_CLASS refer to it, and code here that needs java.lang.Class must
     * qualify it.
     */
    public enum Class
            implements StpExEnumeration
    {
        STATELESS,
        STATE_BASED
    }

    /**
     * The shared T rejects mismatched pairs at compile time: setProperty(VIEW_FORM_NAME, 5) fails
     * because VIEW_FORM_NAME is typed String.
     */
    public abstract <T> void setProperty(PropertyNameList.PropertyName<T> propertyName, T value);

    /**
     * T is inferred from the name passed in, so getProperty(RECORD_TYPE) is statically a
     * CqRecordType and needs no cast.
     */
    public abstract <T> T getProperty(PropertyNameList.PropertyName<T> propertyName) throws WvcmException;

    public abstract CqRecordType getRecordType() throws WvcmException;

    /**
     * Returns the value wrapped in CqFieldValue<T> rather than the bare value; setFieldInfo takes
     * the same wrapper.
     */
    public abstract <T> CqFieldValue<T> getFieldInfo(FieldName<T> fieldName) throws WvcmException;

    public abstract <T> void setFieldInfo(FieldName<T> fieldName, CqFieldValue<T> value);

    /**
     * String-named, Object-valued counterpart of setFieldInfo; nothing at compile time ties the
     * value to the field's type.
     */
    public abstract void setField(String name, Object value);

    /**
     * Returns Object, so callers must cast, unlike getFieldInfo whose FieldName<T> fixes the type.
     */
    public abstract Object getField(String name) throws WvcmException;

    public abstract CqRecord doCreateRecord(Feedback feedback) throws WvcmException;

    /**
     * Same as the overload above, plus a list of extra context resources.
     */
    public abstract CqRecord doCreateRecord(Feedback feedback, List<CqContextResource> additionalContexts) throws WvcmException;

    /**
     * Returns a String result, while doFireNamedHook below returns a CqRecord. Both declare
     * StpErrorMessageException in addition to WvcmException.
     */
    public abstract String doFireNamedHookAndCaptureResult(CqHook hookLabel, String arg, Feedback feedback, List<CqContextResource> contextList)
            throws WvcmException, StpErrorMessageException;

    public abstract CqRecord doFireNamedHook(CqHook hookLabel, String arg, Feedback feedback, List<CqContextResource> contextList)
            throws WvcmException, StpErrorMessageException;

    /**
     * Takes a CqAction instead of a CqHook and declares only WvcmException, unlike the two hook
     * methods.
     */
    public abstract String doFireRecordScriptAlias(CqAction label, Feedback feedback, List<CqContextResource> contextList)
            throws WvcmException;

    public abstract Date getCreationDate() throws WvcmException;

    public abstract Date getLastModified() throws WvcmException;

    public abstract String getCreatorLoginName() throws WvcmException;

    /**
     * Returned as a single String, while getInvalidFields gives the individual field values.
     */
    public abstract String getValidationError() throws WvcmException;

    public abstract CqAction getAction() throws WvcmException;

    /**
     * Returns a CqRecord rather than void, as setLockOwner does.
     */
    public abstract CqRecord setAction(CqAction actionLabel);

    /**
     * Returns the nested CqAction.Type, the type carried by ACTION_TYPE.
     */
    public abstract CqAction.Type getActionType() throws WvcmException;

    /**
     * The wildcard lets each element carry a different value type, so elements read from this list
     * need a cast or a type check before their values are used as a specific type.
     */
    public abstract StpProperty.List<CqFieldValue<?>> getAllFieldValues() throws WvcmException;

    public abstract CqAction getDefaultAction() throws WvcmException;

    public abstract boolean getIsDuplicate() throws WvcmException;

    /**
     * getOriginal yields the record as a resource, getOriginalId only its id as a String.
     */
    public abstract CqRecord getOriginal() throws WvcmException;

    public abstract String getOriginalId() throws WvcmException;

    public abstract boolean getHasDuplicates() throws WvcmException;

    public abstract boolean getIsOriginal() throws WvcmException;

    /**
     * getDuplicates and getAllDuplicates share the same return type; their two constants,
     * DUPLICATES and ALL_DUPLICATES, let either be requested separately.
     */
    public abstract ResourceList<CqRecord> getDuplicates() throws WvcmException;

    public abstract ResourceList<CqRecord> getAllDuplicates() throws WvcmException;

    /**
     * Four related lists exist, for this action, this group, this set-value and the entire action,
     * each a list of CqFieldValue<?>.
     */
    public abstract StpProperty.List<CqFieldValue<?>> getFieldsUpdatedThisAction() throws WvcmException;

    public abstract StpProperty.List<CqFieldValue<?>> getFieldsUpdatedThisGroup() throws WvcmException;

    /**
     * Takes no argument, unlike every other setter here, so it passes no list to the record.
     */
    public abstract void setFieldsUpdatedThisGroup();

    public abstract StpProperty.List<CqFieldValue<?>> getFieldsUpdatedThisSetValue() throws WvcmException;

    public abstract StpProperty.List<CqFieldValue<?>> getInvalidFields() throws WvcmException;

    public abstract StpProperty.List<CqFieldValue<?>> getHiddenFields() throws WvcmException;

    /**
     * Hidden forms and tabs are plain name Strings, while hidden fields come back as CqFieldValue
     * entries.
     */
    public abstract List<String> getHiddenForms() throws WvcmException;

    public abstract List<String> getHiddenTabs() throws WvcmException;

    /**
     * Takes a form name String; the tab counterpart is setViewTabName.
     */
    public abstract void setViewFormName(String viewFormName);

    public abstract String getViewFormName() throws WvcmException;

    public abstract void setViewTabName(String viewTabName);

    public abstract String getViewTabName() throws WvcmException;

    /**
     * getLegalAccessibleActions below returns the same type under its own constant,
     * LEGAL_ACCESSIBLE_ACTIONS.
     */
    public abstract ResourceList<CqAction> getLegalActions() throws WvcmException;

    /**
     * Returns the nested enum, either STATELESS or STATE_BASED.
     */
    public abstract Class getRecordClass() throws WvcmException;

    public abstract ResourceList<CqAttachmentFolder> getAttachmentFolders() throws WvcmException;

    public abstract String getStateName() throws WvcmException;

    public abstract CqReplica getCqMasterReplica() throws WvcmException;

    /**
     * Takes a CqReplica resource, not a name.
     */
    public abstract void setCqMasterReplica(CqReplica cqMasterReplica);

    public abstract StpProperty.List<CqFieldValue<?>> getFieldsUpdatedThisEntireAction() throws WvcmException;

    /**
     * Elements are CqHistoryFieldValue rather than the CqFieldValue<?> of the other field lists.
     */
    public abstract StpProperty.List<CqHistoryFieldValue> getHistoryFields() throws WvcmException;

    public abstract ResourceList<CqAction> getLegalAccessibleActions() throws WvcmException;

    public abstract String getSiteExtension() throws WvcmException;

    /**
     * Returns records as resources, while getSiteExtension returns a single String.
     */
    public abstract ResourceList<CqRecord> getSiteExtendedNames() throws WvcmException;

    public abstract String getLockOwner() throws WvcmException;

    /**
     * Its final parameter cannot be reassigned inside an implementation; the return type is
     * CqRecord, not void.
     */
    public abstract CqRecord setLockOwner(final String lockOwner);

    // Property name constants
    public final static PropertyNameList.PropertyName<CqRecordType> RECORD_TYPE
            = new PropertyNameList.PropertyName<CqRecordType>("http://xmlns.bravoria.com/TEAM/PROPERTY", "record-type");
    /**
     * Each constant uses the same namespace string as RECORD_TYPE and a local name matching its
     * getter.
     */
    public final static PropertyNameList.PropertyName<String> VALIDATION_ERROR
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "validation-error");
    public final static PropertyNameList.PropertyName<CqAction> ACTION
            = new PropertyNameList.PropertyName<CqAction>("http://xmlns.bravoria.com/TEAM/PROPERTY", "action");
    public final static PropertyNameList.PropertyName<CqAction.Type> ACTION_TYPE
            = new PropertyNameList.PropertyName<CqAction.Type>("http://xmlns.bravoria.com/TEAM/PROPERTY", "action-type");
    public final static PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>> ALL_FIELD_VALUES
            = new PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "all-field-values");
    public final static PropertyNameList.PropertyName<CqAction> DEFAULT_ACTION
            = new PropertyNameList.PropertyName<CqAction>("http://xmlns.bravoria.com/TEAM/PROPERTY", "default-action");
    public final static PropertyNameList.PropertyName<Boolean> IS_DUPLICATE
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-duplicate");
    public final static PropertyNameList.PropertyName<CqRecord> ORIGINAL
            = new PropertyNameList.PropertyName<CqRecord>("http://xmlns.bravoria.com/TEAM/PROPERTY", "original");
    public final static PropertyNameList.PropertyName<String> ORIGINAL_ID
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "original-id");
    public final static PropertyNameList.PropertyName<Boolean> HAS_DUPLICATES
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "has-duplicates");
    public final static PropertyNameList.PropertyName<Boolean> IS_ORIGINAL
            = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-original");
    public final static PropertyNameList.PropertyName<ResourceList<CqRecord>> DUPLICATES
            = new PropertyNameList.PropertyName<ResourceList<CqRecord>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "duplicates");
    public final static PropertyNameList.PropertyName<ResourceList<CqRecord>> ALL_DUPLICATES
            = new PropertyNameList.PropertyName<ResourceList<CqRecord>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "all-duplicates");
    public final static PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>> FIELDS_UPDATED_THIS_ACTION
            = new PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "fields-updated-this-action");
    public final static PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>> FIELDS_UPDATED_THIS_GROUP
            = new PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "fields-updated-this-group");
    public final static PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>> FIELDS_UPDATED_THIS_SET_VALUE
            = new PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "fields-updated-this-set-value");
    public final static PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>> INVALID_FIELDS
            = new PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "invalid-fields");
    public final static PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>> HIDDEN_FIELDS
            = new PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "hidden-fields");
    public final static PropertyNameList.PropertyName<List<String>> HIDDEN_FORMS
            = new PropertyNameList.PropertyName<List<String>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "hidden-forms");
    public final static PropertyNameList.PropertyName<List<String>> HIDDEN_TABS
            = new PropertyNameList.PropertyName<List<String>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "hidden-tabs");
    public final static PropertyNameList.PropertyName<String> VIEW_FORM_NAME
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-form-name");
    public final static PropertyNameList.PropertyName<String> VIEW_TAB_NAME
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-tab-name");
    public final static PropertyNameList.PropertyName<ResourceList<CqAction>> LEGAL_ACTIONS
            = new PropertyNameList.PropertyName<ResourceList<CqAction>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "legal-actions");
    /**
     * Typed with the nested enum Class, not java.lang.Class.
     */
    public final static PropertyNameList.PropertyName<Class> RECORD_CLASS
            = new PropertyNameList.PropertyName<Class>("http://xmlns.bravoria.com/TEAM/PROPERTY", "record-class");
    public final static PropertyNameList.PropertyName<ResourceList<CqAttachmentFolder>> ATTACHMENT_FOLDERS
            = new PropertyNameList.PropertyName<ResourceList<CqAttachmentFolder>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "attachment-folders");
    public final static PropertyNameList.PropertyName<String> STATE_NAME
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "state-name");
    public final static PropertyNameList.PropertyName<CqReplica> CQ_MASTER_REPLICA
            = new PropertyNameList.PropertyName<CqReplica>("http://xmlns.bravoria.com/TEAM/PROPERTY", "cq-master-replica");
    public final static PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>> FIELDS_UPDATED_THIS_ENTIRE_ACTION
            = new PropertyNameList.PropertyName<StpProperty.List<CqFieldValue<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "fields-updated-this-entire-action");
    /**
     * Element type differs from the other field lists; getHistoryFields returns this same type.
     */
    public final static PropertyNameList.PropertyName<StpProperty.List<CqHistoryFieldValue>> HISTORY_FIELDS
            = new PropertyNameList.PropertyName<StpProperty.List<CqHistoryFieldValue>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "history-fields");
    public final static PropertyNameList.PropertyName<ResourceList<CqAction>> LEGAL_ACCESSIBLE_ACTIONS
            = new PropertyNameList.PropertyName<ResourceList<CqAction>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "legal-accessible-actions");

    public final static PropertyNameList.PropertyName<String> SITE_EXTENSION
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "site-extension");
    public final static PropertyNameList.PropertyName<ResourceList<CqRecord>> SITE_EXTENDED_NAMES
            = new PropertyNameList.PropertyName<ResourceList<CqRecord>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "site-extended-names");
    public final static PropertyNameList.PropertyName<String> LOCK_OWNER
            = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "lock-owner");

    /**
     * Fixes the namespace to a fields namespace string different from the one the property
     * constants use, so callers give only the local name. T is not checked when the name is built:
     * new FieldName<String>(name) and new FieldName<Long>(name) differ only in what getFieldInfo
     * returns at compile time.
     */
    public static class FieldName<T>
            extends PropertyNameList.PropertyName<T>
    {
        public FieldName(String name)
        {
            super("http://xmlns.bravoria.com/TEAM/FIELDS", name);
        }
    }
}
