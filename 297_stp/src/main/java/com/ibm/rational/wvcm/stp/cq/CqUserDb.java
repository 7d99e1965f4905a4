package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.StpLocation;
import com.ibm.rational.wvcm.stp.StpProperty;
import com.ibm.rational.wvcm.stp.StpRepository;
import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * Represents a ClearQuest user database.
 */
public interface CqUserDb extends StpRepository, CqDb {
  /**
   * {@code contextIsEmpty} property name.
   *
   * @see #getContextIsEmpty
   */
  PropertyName<Boolean> CONTEXT_IS_EMPTY
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "context-is-empty");

  /**
   * {@code modifiedResourcesList} property name.
   *
   * @see #getModifiedResourcesList
   */
  PropertyName<ResourceList<CqContextResource>> MODIFIED_RESOURCES_LIST
    = new PropertyName<ResourceList<CqContextResource>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "modified-resources-list");

  /**
   * {@code moribundResourcesList} property name.
   *
   * @see #getMoribundResourcesList
   */
  PropertyName<ResourceList<CqContextResource>> MORIBUND_RESOURCES_LIST
    = new PropertyName<ResourceList<CqContextResource>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "moribund-resources-list");

  /**
   * {@code queryFolderItems} property name.
   *
   * @see #getQueryFolderItems
   */
  PropertyName<ResourceList<CqQueryFolderItem>> QUERY_FOLDER_ITEMS
    = new PropertyName<ResourceList<CqQueryFolderItem>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "query-folder-items");

  /**
   * {@code defaultRecordType} property name.
   *
   * @see #getDefaultRecordType
   */
  PropertyName<CqRecordType> DEFAULT_RECORD_TYPE
    = new PropertyName<CqRecordType>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "default-record-type");

  /**
   * {@code recordTypeSet} property name.
   *
   * @see #getRecordTypeSet
   */
  PropertyName<ResourceList<CqRecordType>> RECORD_TYPE_SET
    = new PropertyName<ResourceList<CqRecordType>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "record-type-set");

  /**
   * {@code personalFolder} property name.
   *
   * @see #getPersonalFolder
   */
  PropertyName<CqQueryFolder> PERSONAL_FOLDER
    = new PropertyName<CqQueryFolder>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "personal-folder");

  /**
   * {@code publicFolder} property name.
   *
   * @see #getPublicFolder
   */
  PropertyName<CqQueryFolder> PUBLIC_FOLDER
    = new PropertyName<CqQueryFolder>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "public-folder");

  /**
   * {@code publicTemplates} property name.
   *
   * @see #getPublicTemplates
   */
  PropertyName<List<String>> PUBLIC_TEMPLATES
    = new PropertyName<List<String>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "public-templates");

  /**
   * {@code publicListViews} property name.
   *
   * @see #getPublicListViews
   */
  PropertyName<List<String>> PUBLIC_LIST_VIEWS
    = new PropertyName<List<String>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "public-list-views");

  /**
   * {@code allQueries} property name.
   *
   * @see #getAllQueries
   */
  PropertyName<ResourceList<CqQuery>> ALL_QUERIES
    = new PropertyName<ResourceList<CqQuery>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "all-queries");

  /**
   * {@code personalQueries} property name.
   *
   * @see #getPersonalQueries
   */
  PropertyName<ResourceList<CqQuery>> PERSONAL_QUERIES
    = new PropertyName<ResourceList<CqQuery>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "personal-queries");

  /**
   * {@code publicQueries} property name.
   *
   * @see #getPublicQueries
   */
  PropertyName<ResourceList<CqQuery>> PUBLIC_QUERIES
    = new PropertyName<ResourceList<CqQuery>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "public-queries");

  /**
   * {@code allCharts} property name.
   *
   * @see #getAllCharts
   */
  PropertyName<ResourceList<CqQuery>> ALL_CHARTS
    = new PropertyName<ResourceList<CqQuery>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "all-charts");

  /**
   * {@code personalCharts} property name.
   *
   * @see #getPersonalCharts
   */
  PropertyName<ResourceList<CqQuery>> PERSONAL_CHARTS
    = new PropertyName<ResourceList<CqQuery>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "personal-charts");

  /**
   * {@code publicCharts} property name.
   *
   * @see #getPublicCharts
   */
  PropertyName<ResourceList<CqQuery>> PUBLIC_CHARTS
    = new PropertyName<ResourceList<CqQuery>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "public-charts");

  /**
   * {@code allReports} property name.
   *
   * @see #getAllReports
   */
  PropertyName<ResourceList<CqReport>> ALL_REPORTS
    = new PropertyName<ResourceList<CqReport>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "all-reports");

  /**
   * {@code personalReports} property name.
   *
   * @see #getPersonalReports
   */
  PropertyName<ResourceList<CqReport>> PERSONAL_REPORTS
    = new PropertyName<ResourceList<CqReport>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "personal-reports");

  /**
   * {@code publicReports} property name.
   *
   * @see #getPublicReports
   */
  PropertyName<ResourceList<CqReport>> PUBLIC_REPORTS
    = new PropertyName<ResourceList<CqReport>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "public-reports");

  /**
   * {@code dbSet} property name.
   *
   * @see #getDbSet
   */
  PropertyName<CqDbSet> DB_SET
    = new PropertyName<CqDbSet>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "db-set");

  /**
   * {@code checkTimeoutInterval} property name.
   *
   * @see #getCheckTimeoutInterval
   */
  PropertyName<Long> CHECK_TIMEOUT_INTERVAL
    = new PropertyName<Long>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "check-timeout-interval");

  /**
   * {@code databaseName} property name.
   *
   * @see #getDatabaseName
   */
  PropertyName<String> DATABASE_NAME
    = new PropertyName<String>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "database-name");

  /**
   * {@code dynamicChoiceLists} property name.
   *
   * @see #getDynamicChoiceLists
   */
  PropertyName<ResourceList<CqDynamicChoiceList>> DYNAMIC_CHOICE_LISTS
    = new PropertyName<ResourceList<CqDynamicChoiceList>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "dynamic-choice-lists");

  /**
   * {@code name} property name.
   *
   * @see #getName
   */
  PropertyName<String> NAME
    = new PropertyName<String>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "name");

  /**
   * {@code schemaRev} property name.
   *
   * @see #getSchemaRev
   */
  PropertyName<Long> SCHEMA_REV
    = new PropertyName<Long>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "schema-rev");

  /**
   * {@code server} property name.
   *
   * @see #getServer
   */
  PropertyName<String> SERVER
    = new PropertyName<String>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "server");

  /**
   * {@code timeoutInterval} property name.
   *
   * @see #getTimeoutInterval
   */
  PropertyName<Long> TIMEOUT_INTERVAL
    = new PropertyName<Long>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "timeout-interval");

  /**
   * {@code vendor} property name.
   *
   * @see #getVendor
   */
  PropertyName<VendorType> VENDOR
    = new PropertyName<VendorType>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "vendor");

  /**
   * {@code connectOptions} property name.
   *
   * @see #getConnectOptions
   */
  PropertyName<String> CONNECT_OPTIONS
    = new PropertyName<String>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "connect-options");

  /**
   * {@code featureLevel} property name.
   *
   * @see #getFeatureLevel
   */
  PropertyName<Long> FEATURE_LEVEL
    = new PropertyName<Long>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "feature-level");

  /**
   * {@code isRestrictedUser} property name.
   *
   * @see #getIsRestrictedUser
   */
  PropertyName<Boolean> IS_RESTRICTED_USER
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-restricted-user");

  /**
   * {@code isMultisiteActivated} property name.
   *
   * @see #getIsMultisiteActivated
   */
  PropertyName<Boolean> IS_MULTISITE_ACTIVATED
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-multisite-activated");

  /**
   * {@code maxCompatibleFeatureLevel} property name.
   *
   * @see #getMaxCompatibleFeatureLevel
   */
  PropertyName<Long> MAX_COMPATIBLE_FEATURE_LEVEL
    = new PropertyName<Long>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "max-compatible-feature-level");

  /**
   * {@code minCompatibleFeatureLevel} property name.
   *
   * @see #getMinCompatibleFeatureLevel
   */
  PropertyName<Long> MIN_COMPATIBLE_FEATURE_LEVEL
    = new PropertyName<Long>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "min-compatible-feature-level");

  /**
   * {@code allNamedValues} property name.
   *
   * @see #getAllNamedValues
   */
  PropertyName<StpProperty.List<StpProperty<String>>> ALL_NAMED_VALUES
    = new PropertyName<StpProperty.List<StpProperty<String>>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "all-named-values");

  /**
   * {@code subscribedGroups} property name.
   *
   * @see #getSubscribedGroups
   */
  PropertyName<ResourceList<CqGroup>> SUBSCRIBED_GROUPS
    = new PropertyName<ResourceList<CqGroup>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "subscribed-groups");

  /**
   * {@code subscribedUsers} property name.
   *
   * @see #getSubscribedUsers
   */
  PropertyName<ResourceList<CqUser>> SUBSCRIBED_USERS
    = new PropertyName<ResourceList<CqUser>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "subscribed-users");

  /**
   * {@code isRequisiteProEnabled} property name.
   *
   * @see #getIsRequisiteProEnabled
   */
  PropertyName<Boolean> IS_REQUISITE_PRO_ENABLED
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-requisite-pro-enabled");

  /**
   * {@code isFullTextSearchEnabled} property name.
   *
   * @see #getIsFullTextSearchEnabled
   */
  PropertyName<Boolean> IS_FULL_TEXT_SEARCH_ENABLED
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-full-text-search-enabled");

  /**
   * {@code isPrivilegedQueryEnabled} property name.
   *
   * @see #getIsPrivilegedQueryEnabled
   */
  PropertyName<Boolean> IS_PRIVILEGED_QUERY_ENABLED
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-privileged-query-enabled");

  /**
   * {@code isReportingEnabled} property name.
   *
   * @see #getIsReportingEnabled
   */
  PropertyName<Boolean> IS_REPORTING_ENABLED
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-reporting-enabled");

  /**
   * {@code isChartingEnabled} property name.
   *
   * @see #getIsChartingEnabled
   */
  PropertyName<Boolean> IS_CHARTING_ENABLED
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-charting-enabled");

  /**
   * {@code isTestDatabase} property name.
   *
   * @see #getIsTestDatabase
   */
  PropertyName<Boolean> IS_TEST_DATABASE
    = new PropertyName<Boolean>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "is-test-database");

  /**
   * {@code indexedRecordTypes} property name.
   *
   * @see #getIndexedRecordTypes
   */
  PropertyName<ResourceList<CqRecordType>> INDEXED_RECORD_TYPES
    = new PropertyName<ResourceList<CqRecordType>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "indexed-record-types");

  /**
   * {@code reportFormats} property name.
   *
   * @see #getReportFormats
   */
  PropertyName<ResourceList<CqReportFormat>> REPORT_FORMATS
    = new PropertyName<ResourceList<CqReportFormat>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "report-formats");

  /**
   * Names the database-level list of record types that getOslclinksEnabledRecordTypes reads, as a
   * ResourceList of CqRecordType like RECORD_TYPE_SET and INDEXED_RECORD_TYPES. As an interface
   * field it is implicitly public, static and final, so every implementation and caller shares
   * this one key. It uses the same PROPERTY namespace as the other constants; only the local name
   * "oslclinks-enabled-record-types" selects which value is requested, so changing either string
   * changes the property being asked for. It is a separate key from the per-type isOSLCEnabled on
   * CqRecordType, and the code here does not tie the two values together.
   */
  PropertyName<ResourceList<CqRecordType>> OSLCLINKS_ENABLED_RECORD_TYPES = new PropertyName<ResourceList<CqRecordType>>(
	  "http://xmlns.bravoria.com/TEAM/PROPERTY", "oslclinks-enabled-record-types");

  /**
   * {@code userInfo} property name.
   *
   * @see #getUserInfo
   */
  PropertyName<CqUserInfo> USER_INFO
    = new PropertyName<CqUserInfo>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "user-info");

  /** The field of the users records that holds a user's LDAP login name, or null without LDAP. */
  PropertyName<PropertyName<String>> LDAP_PROPERTY
    = new PropertyName<PropertyName<String>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "ldap-property");

  /** Every group of the database set. */
  PropertyName<ResourceList<CqGroup>> ALL_GROUPS
    = new PropertyName<ResourceList<CqGroup>>(
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "all-groups");

  /**
   * Get the value of {@code contextIsEmpty}.
   *
   * @return the value of {@code contextIsEmpty}
   *
   * @see #CONTEXT_IS_EMPTY
   */
  boolean getContextIsEmpty()
    throws WvcmException;

  /**
   * Get the value of {@code modifiedResourcesList}.
   *
   * @return the value of {@code modifiedResourcesList}
   *
   * @see #MODIFIED_RESOURCES_LIST
   */
  ResourceList<CqContextResource> getModifiedResourcesList()
    throws WvcmException;

  /**
   * Get the value of {@code moribundResourcesList}.
   *
   * @return the value of {@code moribundResourcesList}
   *
   * @see #MORIBUND_RESOURCES_LIST
   */
  ResourceList<CqContextResource> getMoribundResourcesList()
    throws WvcmException;

  /**
   * Get the value of {@code queryFolderItems}.
   *
   * @return the value of {@code queryFolderItems}
   *
   * @see #QUERY_FOLDER_ITEMS
   */
  ResourceList<CqQueryFolderItem> getQueryFolderItems()
    throws WvcmException;

  /**
   * Get the value of {@code defaultRecordType}.
   *
   * @return the value of {@code defaultRecordType}
   *
   * @see #DEFAULT_RECORD_TYPE
   */
  CqRecordType getDefaultRecordType()
    throws WvcmException;

  /**
   * Get the value of {@code recordTypeSet}.
   *
   * @return the value of {@code recordTypeSet}
   *
   * @see #RECORD_TYPE_SET
   */
  ResourceList<CqRecordType> getRecordTypeSet()
    throws WvcmException;

  /**
   * Get the value of {@code personalFolder}.
   *
   * @return the value of {@code personalFolder}
   *
   * @see #PERSONAL_FOLDER
   */
  CqQueryFolder getPersonalFolder()
    throws WvcmException;

  /**
   * Get the value of {@code publicFolder}.
   *
   * @return the value of {@code publicFolder}
   *
   * @see #PUBLIC_FOLDER
   */
  CqQueryFolder getPublicFolder()
    throws WvcmException;

  /**
   * Get the value of {@code publicTemplates}.
   *
   * @return the value of {@code publicTemplates}
   *
   * @see #PUBLIC_TEMPLATES
   */
  List<String> getPublicTemplates()
    throws WvcmException;

  /**
   * Set the value of {@code publicTemplates}.
   *
   * @param publicTemplates the new value of {@code publicTemplates}
   *
   * @see #PUBLIC_TEMPLATES
   */
  void setPublicTemplate(List<String> publicTemplates);

  /**
   * Get the value of {@code publicListViews}.
   *
   * @return the value of {@code publicListViews}
   *
   * @see #PUBLIC_LIST_VIEWS
   */
  List<String> getPublicListViews()
    throws WvcmException;

  /**
   * Set the value of {@code publicListViews}.
   *
   * @param publicListViews the new value of {@code publicListViews}
   *
   * @see #PUBLIC_LIST_VIEWS
   */
  void setPublicListView(List<String> publicListViews);

  /**
   * Get the value of {@code allQueries}.
   *
   * @return the value of {@code allQueries}
   *
   * @see #ALL_QUERIES
   */
  ResourceList<CqQuery> getAllQueries()
    throws WvcmException;

  /**
   * Get the value of {@code personalQueries}.
   *
   * @return the value of {@code personalQueries}
   *
   * @see #PERSONAL_QUERIES
   */
  ResourceList<CqQuery> getPersonalQueries()
    throws WvcmException;

  /**
   * Get the value of {@code publicQueries}.
   *
   * @return the value of {@code publicQueries}
   *
   * @see #PUBLIC_QUERIES
   */
  ResourceList<CqQuery> getPublicQueries()
    throws WvcmException;

  /**
   * Get the value of {@code allCharts}.
   *
   * @return the value of {@code allCharts}
   *
   * @see #ALL_CHARTS
   */
  ResourceList<CqQuery> getAllCharts()
    throws WvcmException;

  /**
   * Get the value of {@code personalCharts}.
   *
   * @return the value of {@code personalCharts}
   *
   * @see #PERSONAL_CHARTS
   */
  ResourceList<CqQuery> getPersonalCharts()
    throws WvcmException;

  /**
   * Get the value of {@code publicCharts}.
   *
   * @return the value of {@code publicCharts}
   *
   * @see #PUBLIC_CHARTS
   */
  ResourceList<CqQuery> getPublicCharts()
    throws WvcmException;

  /**
   * Get the value of {@code allReports}.
   *
   * @return the value of {@code allReports}
   *
   * @see #ALL_REPORTS
   */
  ResourceList<CqReport> getAllReports()
    throws WvcmException;

  /**
   * Get the value of {@code personalReports}.
   *
   * @return the value of {@code personalReports}
   *
   * @see #PERSONAL_REPORTS
   */
  ResourceList<CqReport> getPersonalReports()
    throws WvcmException;

  /**
   * Get the value of {@code publicReports}.
   *
   * @return the value of {@code publicReports}
   *
   * @see #PUBLIC_REPORTS
   */
  ResourceList<CqReport> getPublicReports()
    throws WvcmException;

  /**
   * Get the value of {@code dbSet}.
   *
   * @return the value of {@code dbSet}
   *
   * @see #DB_SET
   */
  CqDbSet getDbSet()
    throws WvcmException;

  /**
   * Get the value of {@code checkTimeoutInterval}.
   *
   * @return the value of {@code checkTimeoutInterval}
   *
   * @see #CHECK_TIMEOUT_INTERVAL
   */
  long getCheckTimeoutInterval()
    throws WvcmException;

  /**
   * Get the value of {@code databaseName}.
   *
   * @return the value of {@code databaseName}
   *
   * @see #DATABASE_NAME
   */
  String getDatabaseName()
    throws WvcmException;

  /**
   * Get the value of {@code dynamicChoiceLists}.
   *
   * @return the value of {@code dynamicChoiceLists}
   *
   * @see #DYNAMIC_CHOICE_LISTS
   */
  ResourceList<CqDynamicChoiceList> getDynamicChoiceLists()
    throws WvcmException;

  /**
   * Get the value of {@code name}.
   *
   * @return the value of {@code name}
   *
   * @see #NAME
   */
  String getName()
    throws WvcmException;

  /**
   * Get the value of {@code schemaRev}.
   *
   * @return the value of {@code schemaRev}
   *
   * @see #SCHEMA_REV
   */
  long getSchemaRev()
    throws WvcmException;

  /**
   * Get the value of {@code server}.
   *
   * @return the value of {@code server}
   *
   * @see #SERVER
   */
  String getServer()
    throws WvcmException;

  /**
   * Get the value of {@code timeoutInterval}.
   *
   * @return the value of {@code timeoutInterval}
   *
   * @see #TIMEOUT_INTERVAL
   */
  long getTimeoutInterval()
    throws WvcmException;

  /**
   * Get the value of {@code vendor}.
   *
   * @return the value of {@code vendor}
   *
   * @see #VENDOR
   */
  VendorType getVendor()
    throws WvcmException;

  /**
   * Get the value of {@code connectOptions}.
   *
   * @return the value of {@code connectOptions}
   *
   * @see #CONNECT_OPTIONS
   */
  String getConnectOptions()
    throws WvcmException;

  /**
   * Get the value of {@code featureLevel}.
   *
   * @return the value of {@code featureLevel}
   *
   * @see #FEATURE_LEVEL
   */
  long getFeatureLevel()
    throws WvcmException;

  /**
   * Get the value of {@code isRestrictedUser}.
   *
   * @return the value of {@code isRestrictedUser}
   *
   * @see #IS_RESTRICTED_USER
   */
  boolean getIsRestrictedUser()
    throws WvcmException;

  /**
   * Get the value of {@code isMultisiteActivated}.
   *
   * @return the value of {@code isMultisiteActivated}
   *
   * @see #IS_MULTISITE_ACTIVATED
   */
  boolean getIsMultisiteActivated()
    throws WvcmException;

  /**
   * Get the value of {@code maxCompatibleFeatureLevel}.
   *
   * @return the value of {@code maxCompatibleFeatureLevel}
   *
   * @see #MAX_COMPATIBLE_FEATURE_LEVEL
   */
  long getMaxCompatibleFeatureLevel()
    throws WvcmException;

  /**
   * Get the value of {@code minCompatibleFeatureLevel}.
   *
   * @return the value of {@code minCompatibleFeatureLevel}
   *
   * @see #MIN_COMPATIBLE_FEATURE_LEVEL
   */
  long getMinCompatibleFeatureLevel()
    throws WvcmException;

  /**
   * Get the value of {@code namedValue}.
   *
   * @param name the name
   *
   * @return the value of {@code namedValue}
   *
   * @see #getAllNamedValues
   */
  String getNamedValue(String name)
    throws WvcmException;

  /**
   * Set the value of {@code namedValue}.
   *
   * @param name the name
   * @param value the new value of {@code namedValue}
   *
   * @see #setAllNamedValues
   */
  void setNamedValue(String name, String value);

  /**
   * Get the value of {@code allNamedValues}.
   *
   * @return the value of {@code allNamedValues}
   *
   * @see #ALL_NAMED_VALUES
   */
  StpProperty.List<StpProperty<String>> getAllNamedValues()
    throws WvcmException;

  /**
   * Set the value of {@code allNamedValues}.
   *
   * @param namedValues the new value of {@code allNamedValues}
   *
   * @see #ALL_NAMED_VALUES
   */
  void setAllNamedValues(StpProperty.List<StpProperty<String>> namedValues);

  /**
   * Get the value of {@code subscribedGroups}.
   *
   * @return the value of {@code subscribedGroups}
   *
   * @see #SUBSCRIBED_GROUPS
   */
  ResourceList<CqGroup> getSubscribedGroups()
    throws WvcmException;

  /**
   * Get the value of {@code subscribedUsers}.
   *
   * @return the value of {@code subscribedUsers}
   *
   * @see #SUBSCRIBED_USERS
   */
  ResourceList<CqUser> getSubscribedUsers()
    throws WvcmException;

  /**
   * Get the value of {@code isRequisiteProEnabled}.
   *
   * @return the value of {@code isRequisiteProEnabled}
   *
   * @see #IS_REQUISITE_PRO_ENABLED
   */
  boolean getIsRequisiteProEnabled()
    throws WvcmException;

  /**
   * Get the value of {@code isFullTextSearchEnabled}.
   *
   * @return the value of {@code isFullTextSearchEnabled}
   *
   * @see #IS_FULL_TEXT_SEARCH_ENABLED
   */
  boolean getIsFullTextSearchEnabled()
    throws WvcmException;

  /**
   * Get the value of {@code isPrivilegedQueryEnabled}.
   *
   * @return the value of {@code isPrivilegedQueryEnabled}
   *
   * @see #IS_PRIVILEGED_QUERY_ENABLED
   */
  boolean getIsPrivilegedQueryEnabled()
    throws WvcmException;

  /**
   * Get the value of {@code isReportingEnabled}.
   *
   * @return the value of {@code isReportingEnabled}
   *
   * @see #IS_REPORTING_ENABLED
   */
  boolean getIsReportingEnabled()
    throws WvcmException;

  /**
   * Get the value of {@code isChartingEnabled}.
   *
   * @return the value of {@code isChartingEnabled}
   *
   * @see #IS_CHARTING_ENABLED
   */
  boolean getIsChartingEnabled()
    throws WvcmException;

  /**
   * Get the value of {@code isTestDatabase}.
   *
   * @return the value of {@code isTestDatabase}
   *
   * @see #IS_TEST_DATABASE
   */
  boolean getIsTestDatabase()
    throws WvcmException;

  /**
   * Get the value of {@code indexedRecordTypes}.
   *
   * @return the value of {@code indexedRecordTypes}
   *
   * @see #INDEXED_RECORD_TYPES
   */
  ResourceList<CqRecordType> getIndexedRecordTypes()
    throws WvcmException;

  /**
   * Get the value of {@code oslclinksEnabledRecordTypes}.
   *
   * @return the value of {@code oslclinksEnabledRecordTypes}
   *
   * @see #OSLCLINKS_ENABLED_RECORD_TYPES
   */
  ResourceList<CqRecordType> getOslclinksEnabledRecordTypes()
	throws WvcmException;

  /**
   * Get the value of {@code reportFormats}.
   *
   * @return the value of {@code reportFormats}
   *
   * @see #REPORT_FORMATS
   */
  ResourceList<CqReportFormat> getReportFormats()
    throws WvcmException;

  /**
   * Get the value of {@code userInfo}.
   *
   * @return the value of {@code userInfo}
   *
   * @see #USER_INFO
   */
  CqUserInfo getUserInfo()
    throws WvcmException;

  PropertyName<String> getLDAPProperty()
    throws WvcmException;

  ResourceList<CqGroup> getAllGroups()
    throws WvcmException;

  /**
   * Get the database resource reference.
   *
   * @return the database resource reference for this user database
   */
  CqDb getCqDb()
    throws WvcmException;

  /**
   * Clear the context of this user database.
   *
   * @param feedback how to handle and report partial failures
   *
   * @return the user database
   */
  CqUserDb doClearContext(Feedback feedback)
    throws WvcmException;

  /**
   * Deliver modified resources to the database.
   *
   * @param feedback how to handle and report partial failures
   * @param resources the resources to operate on
   *
   * @return the user database
   */
  CqUserDb doDeliver(
    Feedback feedback,
    List<CqContextResource> resources)
    throws WvcmException;

  /**
   * Revert modified resources.
   *
   * @param feedback how to handle and report partial failures
   * @param resources the resources to operate on
   *
   * @return the user database
   */
  CqUserDb doRevert(
    Feedback feedback, List<CqContextResource> resources)
    throws WvcmException;

  /**
   * Find a record by name.
   *
   * @param name the name of the record to find
   * @param findMode the find mode
   * @param feedback how to handle and report partial failures
   * @param locations the locations to search
   *
   * @return the resource
   *
   * @throws WvcmException if the record cannot be found
   */
  CqRecord doFindRecord(
    String name,
    FindMode findMode,
    Feedback feedback,
    Location... locations)
    throws WvcmException;

  /**
   * Find a record by its numeric record identifier.
   *
   * @param rid the record's identifier
   * @param findMode the find mode
   * @param feedback how to handle and report partial failures
   * @param locations the locations to search
   *
   * @return the resource
   *
   * @throws WvcmException if the record cannot be found
   */
  CqRecord doFindRecord(
    long rid,
    FindMode findMode,
    Feedback feedback,
    Location... locations)
    throws WvcmException;

  /**
   * Find the resources with site-extended names for a location.
   *
   * @param reqproProject the location to search for
   * @param feedback how to handle and report partial failures
   *
   * @return the matching resources
   */
  ResourceList<CqResource> doFindSiteExtendedNames(
    StpLocation reqproProject,
    Feedback feedback)
    throws WvcmException;

  /**
   * Upgrade the database's users and groups.
   *
   * @param feedback how to handle and report partial failures
   *
   * @return the user database
   */
  CqUserDb doUpgradeUsersAndGroups(Feedback feedback)
    throws WvcmException;

  /**
   * Validate the location of a query folder item.
   *
   * @param item a query folder item
   * @param feedback how to handle and report partial failures
   *
   * @return the validated query folder item
   */
  CqQueryFolderItem doValidateLocation(
    CqQueryFolderItem item,
    Feedback feedback)
    throws WvcmException;

  /**
   * Create a filter for searching the database.
   *
   * @param filterString the search string
   *
   * @return a new search filter that may be used with database search
   * methods
   *
   * @see SearchFilter
   */
  SearchFilter buildSearchFilter(String filterString);

  /**
   * Perform a full-text search of the database using a filter.
   *
   * @param filter the search filter
   * @param ids further search arguments
   *
   * @return the hits
   */
  CqHitSet doFullTextSearch(
    SearchFilter filter,
    long... ids)
    throws WvcmException;

  /**
   * Perform a full-text search of the database.
   *
   * @param text the search text
   * @param count the second search argument
   * @param fields the third search argument
   * @param types the record types to which the search applies
   * @param filter the search filter
   * @param ids further search arguments
   *
   * @return the hits
   */
  CqHitSet doFullTextSearch(
    String text,
    String count,
    String fields,
    List<String> types,
    SearchFilter filter,
    long... ids)
    throws WvcmException;

  /**
   * Value semantics for actual vendor of database.
   *
   * @see #getVendor
   */
  enum VendorType implements StpExEnumeration {
    /**
     * Microsoft SQL Server.
     */
    SQL_SERVER,

    /**
     * Microsoft Access.
     */
    MS_ACCESS,

    /**
     * SQL Anywhere.
     */
    SQL_ANYWHERE,

    /**
     * Oracle.
     */
    ORACLE,

    /**
     * IBM DB2.
     */
    DB2,
  }

  /**
   * A named value key.
   */
  public static class NamedValueName
    extends PropertyName<String> {
    /**
     * Builds a key in the NAMED_VALUE namespace instead of the PROPERTY namespace used by every
     * constant above, so a named value and an ordinary property with the same local name are still
     * told apart. For example, new NamedValueName("name") and NAME both have the local name "name"
     * but differ in namespace. The key is typed to String to match getNamedValue and
     * setNamedValue, which take and return String, and the StpProperty<String> entries of
     * ALL_NAMED_VALUES. The subname is passed through unchanged, with no check here for null,
     * empty or duplicate names, so any such check has to happen before this constructor is called.
     */
    public NamedValueName(String subname) {
      super("http://xmlns.bravoria.com/TEAM/NAMED_VALUE", subname);
    }
  }


  /**
   * Find operation modes.
   *
   * @see #doFindRecord
   */
  enum FindMode
    implements StpExEnumeration {
    /**
     * Return stateful and stateless records.
     */
    FIND_ANY_RECORD,

    /**
     * Return stateless records only.
     */
    FIND_STATELESS_RECORD,

    /**
     * Return stateful records only.
     */
    FIND_STATEFUL_RECORD,
  }


  /**
   * Key of a search filter entry.
   *
   * @param <T> the type of value required for this key
   *
   * @see SearchFilter
   */
  public static interface SearchKey<T> {
  }

  /** Values useful for word filtering */
  enum WordMode implements SearchKey<List<String>> {
    /**
     * Results must contain ALL supplied keywords.
     */
    ALL,

    /**
     * Results must contain the EXACT set of keywords.
     */
    EXACT,

    /**
     * Results must contain ANY of the supplied keywords.
     */
    ANY,

    /**
     * Results must contain NONE of the keywords.
     */
    NONE,
  }

  /** Values useful for date filtering */
  enum DateLimit implements SearchKey<Date> {
    /**
     * Return only those records created after the supplied date.
     */
    CREATED_AFTER,

    /**
     * Return only those records created before the supplied date.
     */
    CREATED_BEFORE,

    /**
     * Return only those records modified after the supplied date.
     */
    MODIFIED_AFTER,

    /**
     * Return only those records modified before the supplied date.
     */
    MODIFIED_BEFORE,
  }

  /** Search text fields. */
  enum SearchLevel implements SearchKey<String> {
    /**
     * Simple text search.
     */
    SIMPLE,
  }

  /**
   * Hold filters for a database search operation.
   */
  public interface SearchFilter {
    /**
     * Set a filter value.
     *
     * <p>Example:</p>
     *
     * <pre>
     * filter.put(DateLimit.CREATED_AFTER, new Date(xxx));
     * </pre>
     *
     * @param key the key-filter designator
     * @param value the key-filter value
     *
     * @return the previous filter value
     */
    <U> U put(SearchKey<U> key, U value);

    /**
     * Add a value to a filter that holds a list of values.
     *
     * @param key the key-filter designator
     * @param value the key-filter value
     *
     * @return the list of filter values
     */
    <U> List<U> add(SearchKey<List<U>> key, U value);

    /**
     * Retrieve a filter value for a key-filter, if any.
     *
     * @param key a key-filter
     *
     * @return the associated filter value
     */
    <U> U get(SearchKey<U> key);

    /**
     * Retrieve all filter values.
     *
     * @return all filters
     */
    List<Map.Entry<SearchKey<Object>, Object>> getAll();

    /**
     * Retrieve all filter values of a given type.
     *
     * @param type a specific filter type U
     *
     * @return all filters having a value of type U
     */
    <U> List<Map.Entry<SearchKey<U>, U>> getEntries(Class<U> type);

    /**
     * Retrieve all filters of a given key type.
     *
     * @param type a specific key type V
     *
     * @return all keys of type V
     */
    <V extends SearchKey<U>, U> List<Map.Entry<V, U>> getEntriesByKey(Class<V> type);

    /** A single string to search. */
    Map.Entry<SearchLevel, String> getStringFilter();

    /** Get all filters related to record type presence */
    List<Map.Entry<CqRecordType, Boolean>> getRecordTypeFilters();

    /** Get all field/values filters */
    List<Map.Entry<CqFieldDefinition, List<String>>> getFieldFilters();

    /** Get all keyword/word-filter pairs */
    List<Map.Entry<WordMode, List<String>>> getWordFilters();

    /** Get all date filters */
    List<Map.Entry<DateLimit, Date>> getDateFilters();

    /** Clear all filters from this object. */
    void clear();
  }
}
