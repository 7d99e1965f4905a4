package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.cqex.CqExForm;

import java.io.File;
import java.util.List;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * Represents a ClearQuest record type.
 */
public interface CqRecordType extends CqUserDbMember, CqUserDb.SearchKey<Boolean> {
  /**
   * {@code fieldDefinitions} property name.
   *
   * @see #getFieldDefinitions
   */
  PropertyName<ResourceList<CqFieldDefinition>> FIELD_DEFINITIONS
    = new PropertyName<ResourceList<CqFieldDefinition>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "field-definitions");

  /**
   * {@code actionList} property name.
   *
   * @see #getActionList
   */
  PropertyName<ResourceList<CqAction>> ACTION_LIST
    = new PropertyName<ResourceList<CqAction>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "action-list");

  /**
   * {@code stateNameList} property name.
   *
   * @see #getStateNameList
   */
  PropertyName<List<String>> STATE_NAME_LIST
    = new PropertyName<List<String>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "state-name-list");

  /**
   * {@code formList} property name.
   *
   * @see #getFormList
   */
  PropertyName<ResourceList<CqExForm>> FORM_LIST
    = new PropertyName<ResourceList<CqExForm>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "form-list");

  /**
   * {@code isStateless} property name.
   *
   * @see #getIsStateless
   */
  PropertyName<Boolean> IS_STATELESS
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-stateless");

  /**
   * {@code isSubmittable} property name.
   *
   * @see #getIsSubmittable
   */
  PropertyName<Boolean> IS_SUBMITTABLE
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-submittable");

  /**
   * {@code namedHookList} property name.
   *
   * @see #getNamedHookList
   */
  PropertyName<ResourceList<CqHook>> NAMED_HOOK_LIST
    = new PropertyName<ResourceList<CqHook>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "named-hook-list");

  /**
   * {@code canBeSecurityContext} property name.
   *
   * @see #getCanBeSecurityContext
   */
  PropertyName<Boolean> CAN_BE_SECURITY_CONTEXT
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "can-be-security-context");

  /**
   * {@code isSecurityContext} property name.
   *
   * @see #getIsSecurityContext
   */
  PropertyName<Boolean> IS_SECURITY_CONTEXT
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-security-context");

  /**
   * {@code isFamily} property name.
   *
   * @see #getIsFamily
   */
  PropertyName<Boolean> IS_FAMILY
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-family");

  /**
   * {@code isBuiltInSystemOwned} property name.
   *
   * @see #getIsBuiltInSystemOwned
   */
  PropertyName<Boolean> IS_BUILT_IN_SYSTEM_OWNED
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-built-in-system-owned");

  /**
   * {@code familyMembers} property name.
   *
   * @see #getFamilyMembers
   */
  PropertyName<ResourceList<CqRecordType>> FAMILY_MEMBERS
    = new PropertyName<ResourceList<CqRecordType>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "family-members");

  /**
   * {@code parentFamilies} property name.
   *
   * @see #getParentFamilies
   */
  PropertyName<ResourceList<CqRecordType>> PARENT_FAMILIES
    = new PropertyName<ResourceList<CqRecordType>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "parent-families");

  /**
   * {@code keyFields} property name.
   *
   * @see #getKeyFields
   */
  PropertyName<ResourceList<CqFieldDefinition>> KEY_FIELDS
    = new PropertyName<ResourceList<CqFieldDefinition>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "key-fields");

  /**
   * {@code isUcmEnabled} property name.
   *
   * @see #getIsUcmEnabled
   */
  PropertyName<Boolean> IS_UCM_ENABLED
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-ucm-enabled");

  /**
   * Get the value of {@code fieldDefinitions}.
   *
   * @return the value of {@code fieldDefinitions}
   *
   * @see #FIELD_DEFINITIONS
   */
  ResourceList<CqFieldDefinition> getFieldDefinitions()
    throws WvcmException;

  /**
   * Get the value of {@code actionList}.
   *
   * @return the value of {@code actionList}
   *
   * @see #ACTION_LIST
   */
  ResourceList<CqAction> getActionList()
    throws WvcmException;

  /**
   * Get the value of {@code stateNameList}.
   *
   * @return the value of {@code stateNameList}
   *
   * @see #STATE_NAME_LIST
   */
  List<String> getStateNameList()
    throws WvcmException;

  /**
   * Get the value of {@code formList}.
   *
   * @return the value of {@code formList}
   *
   * @see #FORM_LIST
   */
  ResourceList<CqExForm> getFormList()
    throws WvcmException;

  /**
   * Get the value of {@code isStateless}.
   *
   * @return the value of {@code isStateless}
   *
   * @see #IS_STATELESS
   */
  boolean getIsStateless()
    throws WvcmException;

  /**
   * Get the value of {@code isSubmittable}.
   *
   * @return the value of {@code isSubmittable}
   *
   * @see #IS_SUBMITTABLE
   */
  boolean getIsSubmittable()
    throws WvcmException;

  /**
   * Get the value of {@code namedHookList}.
   *
   * @return the value of {@code namedHookList}
   *
   * @see #NAMED_HOOK_LIST
   */
  ResourceList<CqHook> getNamedHookList()
    throws WvcmException;

  /**
   * Get the value of {@code canBeSecurityContext}.
   *
   * @return the value of {@code canBeSecurityContext}
   *
   * @see #CAN_BE_SECURITY_CONTEXT
   */
  boolean getCanBeSecurityContext()
    throws WvcmException;

  /**
   * Get the value of {@code isSecurityContext}.
   *
   * @return the value of {@code isSecurityContext}
   *
   * @see #IS_SECURITY_CONTEXT
   */
  boolean getIsSecurityContext()
    throws WvcmException;

  /**
   * Get the value of {@code isFamily}.
   *
   * @return the value of {@code isFamily}
   *
   * @see #IS_FAMILY
   */
  boolean getIsFamily()
    throws WvcmException;

  /**
   * Get the value of {@code isBuiltInSystemOwned}.
   *
   * @return the value of {@code isBuiltInSystemOwned}
   *
   * @see #IS_BUILT_IN_SYSTEM_OWNED
   */
  boolean getIsBuiltInSystemOwned()
    throws WvcmException;

  /**
   * Get the value of {@code familyMembers}.
   *
   * @return the value of {@code familyMembers}
   *
   * @see #FAMILY_MEMBERS
   */
  ResourceList<CqRecordType> getFamilyMembers()
    throws WvcmException;

  /**
   * Get the value of {@code parentFamilies}.
   *
   * @return the value of {@code parentFamilies}
   *
   * @see #PARENT_FAMILIES
   */
  ResourceList<CqRecordType> getParentFamilies()
    throws WvcmException;

  /**
   * Get the value of {@code keyFields}.
   *
   * @return the value of {@code keyFields}
   *
   * @see #KEY_FIELDS
   */
  ResourceList<CqFieldDefinition> getKeyFields()
    throws WvcmException;

  /**
   * Get the value of {@code isUcmEnabled}.
   *
   * @return the value of {@code isUcmEnabled}
   *
   * @see #IS_UCM_ENABLED
   */
  boolean getIsUcmEnabled()
    throws WvcmException;

  /**
   * Run a query built from display fields and a filter.
   *
   * @param fields the fields that make up the result columns
   * @param filter the query filter
   * @param start the index of the first row to return
   * @param rows the maximum number of result set rows to return
   * @param options the list options
   *
   * @return the result set
   *
   * @see #doQuery(String,long,long,CqQuery.ListOptions)
   */
  CqResultSet doQuery(
    CqQuery.DisplayField[] fields,
    CqQuery.Filter filter,
    long start,
    long rows,
    CqQuery.ListOptions options)
    throws WvcmException;

  /**
   * Run a query built from display fields and a filter, writing the
   * result to a file.
   *
   * @param fields the fields that make up the result columns
   * @param filter the query filter
   * @param file the file in which the result is stored
   * @param feedback how to handle and report partial failures
   * @param options the file options
   *
   * @return the record type
   *
   * @see #doQuery(String,File,Feedback,CqQuery.FileOptions)
   */
  CqRecordType doQuery(
    CqQuery.DisplayField[] fields,
    CqQuery.Filter filter,
    File file,
    Feedback feedback,
    CqQuery.FileOptions options)
    throws WvcmException;

  /**
   * Run a query given by a query string.
   *
   * @param queryId the query to run
   * @param start the index of the first row to return
   * @param rows the maximum number of result set rows to return
   * @param options the list options
   *
   * @return the result set
   *
   * @see #doQuery(CqQuery.DisplayField[],CqQuery.Filter,long,long,CqQuery.ListOptions)
   */
  CqResultSet doQuery(
    String queryId,
    long start,
    long rows,
    CqQuery.ListOptions options)
    throws WvcmException;

  /**
   * Run a query given by a query string, writing the result to a file.
   *
   * @param queryId the query to run
   * @param file the file in which the result is stored
   * @param feedback how to handle and report partial failures
   * @param options the file options
   *
   * @return the record type
   */
  CqRecordType doQuery(
    String queryId,
    File file,
    Feedback feedback,
    CqQuery.FileOptions options)
    throws WvcmException;

  /**
   * Whether OSLC is enabled for this record type.
   */
  boolean isOSLCEnabled() throws WvcmException;
}
