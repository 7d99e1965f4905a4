package com.ibm.rational.user.registry.cq;

import com.ibm.rational.user.common.UserRegistryServiceException;
import com.ibm.rational.user.registry.cq.internal.CQUserRegistryServiceMessages;
import com.ibm.rational.wvcm.stp.StpLocation;
import com.ibm.rational.wvcm.stp.StpProvider;
import com.ibm.rational.wvcm.stp.cq.CqFieldDefinition;
import com.ibm.rational.wvcm.stp.cq.CqProvider;
import com.ibm.rational.wvcm.stp.cq.CqQuery;
import com.ibm.rational.wvcm.stp.cq.CqRecordType;
import com.ibm.rational.wvcm.stp.cq.CqResultSet;
import com.ibm.rational.wvcm.stp.cq.CqRowData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.wvcm.PropertyRequestItem;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/***************************************************************************************
 * Queries the ClearQuest "users" record type for user information.
 * 
 * 
 **************************************************************************************/
public class CQQueryHandler {

	/***************************************************************************************
	 * use this for logging
	 **************************************************************************************/
	private static Log logger = LogFactory.getLog(CQQueryHandler.class);
	
	/***************************************************************************************
	 * CqProvider and repository name
	 **************************************************************************************/
	private CqProvider cachedCqProvider = null;
	private String repositoryString = "";
					
	/***************************************************************************************
	 * Field name labels
	 **************************************************************************************/
	private final static String loginNameLabel    = "login_name";
	private final static String fullNameLabel     = "fullname";
	private final static String firstNameLabel    = "firstname";
	private final static String lastNameLabel     = "lastname";
	private final static String emailLabel        = "email";
	private final static String isActiveLabel     = "is_active";
	private final static String isSuperUserLabel  = "is_superuser";
	private final static String privMaskLabel     = "ratl_priv_mask";
	
	/***************************************************************************************
	 *  CQ field definitions and DisplayField objects we use for these fields
	 **************************************************************************************/
	private CqFieldDefinition[] loginNameField = null;
	private CqFieldDefinition[] fullNameField = null;
	private CqFieldDefinition[] emailField = null;
	private CqFieldDefinition[] isActiveUserField = null;
	private CqFieldDefinition[] isSuperUserField = null;
	private CqFieldDefinition[] privMaskField = null;
	
	private CqQuery.DisplayField loginNameDisplayField = null;
	private CqQuery.DisplayField fullNameDisplayField = null;
	private CqQuery.DisplayField emailDisplayField = null;
	private CqQuery.DisplayField privMaskDisplayField = null;
	
	private CqQuery.DisplayField[] displayFieldsForUA = null;
	
	private CqRecordType usersRecord = null;
	
	private CqQuery.FilterLeaf isActiveUserFilter = null;
	private CqQuery.FilterLeaf isAdminUserFilter = null;

	private PropertyRequestItem.PropertyRequest FIELD_DEFINITION_PROPERTIES = new PropertyRequestItem.PropertyRequest(new PropertyRequestItem[] {
			CqFieldDefinition.DISPLAY_NAME });

	/**
	 * Field definitions are read nested with their display names, which findField compares
	 * against.
	 */
	private PropertyRequestItem.PropertyRequest RECORD_TYPE_WITH_FIELDS = new PropertyRequestItem.PropertyRequest(new PropertyRequestItem[] {
			CqRecordType.DISPLAY_NAME, CqRecordType.USER_FRIENDLY_LOCATION, CqRecordType.FIELD_DEFINITIONS.nest(FIELD_DEFINITION_PROPERTIES) });

	/***************************************************************************************
	 * Caches the provider and repository, then builds the field paths, display fields
	 * and filters used by the queries
	 **************************************************************************************/
	public CQQueryHandler(CqProvider cqProvider, String repoString) {
		 if (logger.isDebugEnabled())
			 logger.debug("CQQueryHandler.contructor(provider=" + cqProvider + ",repoString=" + repoString + ") enter");
		 
		 // Each handler keeps its own provider and repository. getCqRecordType below reads them,
		 // so they must be set before it runs.
		 this.cachedCqProvider = cqProvider;
		 this.repositoryString = repoString;
		 
		try
		{
			// Every field path, display field and filter below is built from this record type, so
			// it has to be read first.
			this.usersRecord = getCqRecordType("users");
			if (logger.isDebugEnabled())
				logger.debug("CQQueryHandler.contructor() CqRecordType=" + this.usersRecord);
	
			// Build FieldDefinition paths for the Login name and the other user fields
			this.loginNameField = buildFieldPath(this.usersRecord, loginNameLabel);
			this.fullNameField = buildFieldPath(this.usersRecord, fullNameLabel);
			this.emailField = buildFieldPath(this.usersRecord, emailLabel);
			this.isActiveUserField = buildFieldPath(this.usersRecord, isActiveLabel);
			this.isSuperUserField = buildFieldPath(this.usersRecord, isSuperUserLabel);
			this.privMaskField = buildFieldPath(this.usersRecord, privMaskLabel);
			
			// Build DisplayFields for these FieldDefinitions
			this.loginNameDisplayField = cachedCqProvider.buildDisplayField(this.loginNameField, true);
			this.fullNameDisplayField = cachedCqProvider.buildDisplayField(this.fullNameField, true);
			this.emailDisplayField = cachedCqProvider.buildDisplayField(this.emailField, true);
			this.privMaskDisplayField = cachedCqProvider.buildDisplayField(this.privMaskField, true);
	
			// Build filter fields
			this.isActiveUserFilter = cachedCqProvider.buildFilterLeaf(this.isActiveUserField, CqQuery.Filter.Operation.IS_EQUAL);
			this.isActiveUserFilter.setTarget(CqQuery.FilterLeaf.TargetType.CONSTANT, "1");
			// Shared "is_superuser equals 1" leaf, used by the admin queries.
			this.isAdminUserFilter = cachedCqProvider.buildFilterLeaf(this.isSuperUserField, CqQuery.Filter.Operation.IS_EQUAL);
			this.isAdminUserFilter.setTarget(CqQuery.FilterLeaf.TargetType.CONSTANT, "1");
			
			// Array of Display fields to use when getting user attributes
			this.displayFieldsForUA = new CqQuery.DisplayField[] {this.loginNameDisplayField, this.fullNameDisplayField,this.emailDisplayField};
		}
		catch (Exception e)
		{
			logger.debug(e);
		}
			
		 if (logger.isDebugEnabled())
			 logger.debug("CQQueryHandler.contructor() exit");
	}
	
	/***************************************************************************************
	 * Given a dotted path name to a CQ field in a record, turns this into a
	 * FieldDefinition array using the string on dots and using the FieldDefinition DisplayName
	 * to find the field definition at each level of the record
	 * 
	 * @param recordType the top level record whose fields we search
	 * @param fieldPath field names separated by periods like "vtype.name"
	 * @return Points to Field Definition
	 * @throws WvcmException
	 **************************************************************************************/
	private static CqFieldDefinition[] buildFieldPath(CqRecordType recordType, String fieldPath) throws WvcmException
	{
		// "vtype.name" gives a two-slot array. Every segment is matched against the same top-level
		// field list of recordType. A name with no dot gives a one-slot array.
		String[] clauses = fieldPath.split("\\.");
		CqFieldDefinition[] fieldDefinitionPath = new CqFieldDefinition[clauses.length];
		for (int i = 0; i < clauses.length; i++)
			fieldDefinitionPath[i] = findField(clauses[i], recordType.getFieldDefinitions());
		return fieldDefinitionPath;
	}
	/***************************************************************************************
	 * Finds a CqFieldDefinition object by name
	 * 
	 * @param name Given name (DisplayName) of field
	 * @param fields ResourceList of fields from a RecordType.getFieldDefinitions, if any
	 * @return CqFieldDefinition object with matching name
	 * @throws WvcmException
	 **************************************************************************************/
	private static CqFieldDefinition findField(String name, ResourceList<?> fields) throws WvcmException
	{
		CqFieldDefinition fdef = null;
		for (int i = 0; i < fields.size(); i++)
		{
			fdef = (CqFieldDefinition)fields.get(i);
			// The match ignores case and the first match wins. getDisplayName can be used here
			// because RECORD_TYPE_WITH_FIELDS asks for the DISPLAY_NAME of each field definition.
			if (name.compareToIgnoreCase(fdef.getDisplayName()) == 0)
				return fdef;
		}
		// No field with that name gives null rather than an exception.
		return null;
	}
	/***************************************************************************************
	 * Returns a CqRecordType object corresponding to the given name in the cached repository,
	 * read with the PropertyRequest in RECORD_TYPE_WITH_FIELDS.
	 *
	 * @param recordTypeName String naming the record type of the record we want to find, like Defect, task
	 * @return CqRecordType object representing this table
	 * @throws Exception
	 **************************************************************************************/
	 private CqRecordType getCqRecordType(String recordTypeName) throws Exception
	{
		CqRecordType recordType = null;
		
		StpLocation recordTypeLocation = cachedCqProvider.userFriendlySelector(StpProvider.Domain.CLEAR_QUEST,
				                                                               StpLocation.Namespace.RECORD,
				                                                               recordTypeName,
				                                                               this.repositoryString);
		recordType = cachedCqProvider.cqRecordType(recordTypeLocation);

		try
		{
			// Any read failure is reported as a repository-or-password error, and the original
			// exception is not attached to it.
			recordType = (CqRecordType)recordType.doReadProperties(RECORD_TYPE_WITH_FIELDS);
		}
		catch (Exception e)
		{
			recordType = null;
			String errorMsg=CQUserRegistryServiceMessages.getString("invalideRepositoryOrPassword_errmsg");
			throw new UserRegistryServiceException(errorMsg);
		}
		
		return recordType;
	}
	
	/***************************************************************************************
	* Return an array of Strings which represent the register user ids
	* 
	* @throws Exception
	**************************************************************************************/
	public String[] getAllUsers() throws Exception  {
		
		 if (logger.isDebugEnabled()) {
			 logger.debug("CQQueryHandler.getAllUsers() enter");
		 }
		
		 ArrayList<String> users = new ArrayList<String>();
		 
		 CqResultSet results = null;
		 try {
			 // No filter is given, so every users record is listed, inactive ones included, unlike
			 // the other queries here.
			 results = this.usersRecord.doQuery(new CqQuery.DisplayField[] { this.loginNameDisplayField },
						 						null, 1, Long.MAX_VALUE, null);
			 
			 Object[] data;
			 CqRowData rowData;
			 while (results.hasNext()) {
				 rowData = results.next();
				 data = rowData.getValues();
				 // Rows without a login name value are skipped.
				 if (data[0] != null) {
					 users.add(data[0].toString());
				 }					 				 
			 }
		} catch (Exception e) {
			// A failure part way through is passed on to the caller.
			logger.debug(e);
			throw e;
		} finally {
			// The result set is released on every path, failure included.
			if (results != null) {
				results.release();
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("CQQueryHandler.getAllUsers() returns " + users.size() + "users");
		}
		return users.toArray(new String[users.size()]);
	}
	
	 /***************************************************************************************
	 * Return the userID for a given loginName, or null if not found
	 * If this user name is not active then return null
	 * 
	 * @return String userId, or null if not found
	 * @throws WvcmException
	 **************************************************************************************/
	public String getUser(String loginName) throws WvcmException {
		 if (logger.isDebugEnabled()) {
			 logger.debug("CQQueryHandler.getUser(name=" + loginName + ") enter");
		 }

		 String result = null;
		 CqResultSet results = null;
		 try {
			 // A new leaf is built per call because its target is the caller's login name; the
			 // shared leaves are never retargeted.
			 CqQuery.FilterLeaf userNameFilter = cachedCqProvider.buildFilterLeaf(loginNameField, CqQuery.Filter.Operation.IS_EQUAL);
			 userNameFilter.setTarget(CqQuery.FilterLeaf.TargetType.CONSTANT, loginName);

			 // Build the node
			 CqQuery.FilterNode filter = cachedCqProvider.buildFilterNode(CqQuery.Filter.Operation.CONJUNCTION, new CqQuery.FilterLeaf[] {userNameFilter, this.isActiveUserFilter});
			 // Only the first matching row is read. An inactive user gives null, the same as an
			 // unknown one.
			 results = this.usersRecord.doQuery(new CqQuery.DisplayField[] { this.loginNameDisplayField }, filter, 1, Long.MAX_VALUE, null);
			 
			 Object[] data;
			 CqRowData rowData;
			 if (results.hasNext()) {
				 rowData = results.next();
				 if (rowData != null) {
					 data = rowData.getValues();
					 if (data[0] != null) {
						 result =  data[0].toString();
					 }					 
				 }
			 }
		} catch (WvcmException e) {
			logger.debug(e);
			// Provider errors are logged and passed on to the caller. Other exceptions pass
			// through without being logged here.
			throw e;
		} finally {
			if (results != null) {
				results.release();
			}
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("CQQueryHandler.getUser(name=" + loginName + ") returns " + result);
		}

		return result;
	}
	
	/***************************************************************************************
	 * Return true or false indicating if the user has administrator privileges
	 * 
	 * @return boolean
	 **************************************************************************************/
	public boolean isAdminUser(String userName) {
		
		 if (logger.isDebugEnabled()) {
			 logger.debug("CQQueryHandler.isAdminUser(name=" + userName + ") enter");
		 }
		
		boolean isAdminUser = false;

		 CqResultSet results = null;
		 
		 try {
			 // for is_active and is_admin_user and user name
			 CqQuery.FilterLeaf UserNameFilter = cachedCqProvider.buildFilterLeaf(loginNameField, CqQuery.Filter.Operation.IS_EQUAL);
			 UserNameFilter.setTarget(CqQuery.FilterLeaf.TargetType.CONSTANT, userName);
			 
			 // Build the node
			 CqQuery.FilterNode filter = cachedCqProvider.buildFilterNode(CqQuery.Filter.Operation.CONJUNCTION, new CqQuery.FilterLeaf[] {isAdminUserFilter, isActiveUserFilter,UserNameFilter});
			 results = this.usersRecord.doQuery(new CqQuery.DisplayField[] { this.loginNameDisplayField }, filter, 1, Long.MAX_VALUE, null);
			 
			 // True only if at least one row matches. Any exception gives false.
			 isAdminUser = results.hasNext();
		}
		catch (Exception e) {
			logger.debug(e);			
		} finally {
			if (results != null) {
				results.release();
			}
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("CQQueryHandler.isAdminUser(name=" + userName + ") returns " + isAdminUser);
		}
		
		return isAdminUser;
	}
	
	/***************************************************************************************
	 * Return true or false indicating if the user has project lead privilege or higher
	 * 
	 * @param userName user to check
	 * @return boolean true if bit 1 of privMask is set or privMask is 0
	 **************************************************************************************/
	public boolean isProjectLead(String userName) {
		
		 if (logger.isDebugEnabled()) {
			 logger.debug("CQQueryHandler.isProjectLead(name=" + userName + ") enter");
		 }
		
		 boolean isProjectLead = false;
		 CqResultSet results = null;
		 
		 try {
			 // for is_active and user name
			 CqQuery.FilterLeaf userNameFilter = cachedCqProvider.buildFilterLeaf(loginNameField, CqQuery.Filter.Operation.IS_EQUAL);
			 userNameFilter.setTarget(CqQuery.FilterLeaf.TargetType.CONSTANT, userName);
			 
			 // Build the node
			 CqQuery.FilterNode filter = cachedCqProvider.buildFilterNode(CqQuery.Filter.Operation.CONJUNCTION, new CqQuery.FilterLeaf[] {isActiveUserFilter, userNameFilter});
			 // Only the privilege mask column is fetched, so data[0] below is the mask.
			 results = this.usersRecord.doQuery(new CqQuery.DisplayField[] { this.privMaskDisplayField }, filter, 1, Long.MAX_VALUE, null);
			 
			 // for each matching record, there is only 1 row
			 Object[] data;
			 CqRowData rowData;
			 // An inactive or unknown user returns no row and so stays false.
			 if (results.hasNext()) {
				 rowData = results.next();
				 data = rowData.getValues();
				 if (data[0] != null) {
					 // A value that is not a whole number throws here and, through the catch
					 // below, ends in false.
					 long privMask = Long.parseLong(data[0].toString());
					 // Tests bit 1 of the mask by division. For 6 (binary 110), 6/2=3 and 3%2=1,
					 // so true. For 5 (binary 101), 5/2=2 and 2%2=0, so false. A mask of 0 also
					 // counts as project lead. A negative mask leaves a remainder of 0 or -1,
					 // never 1, so it gives false.
					 long shiftedPermission = privMask/2;
					 long andPermission = shiftedPermission % 2;
					 isProjectLead = (andPermission == 1) || (privMask == 0);
				 }					 				 
			 }
		}
		catch (Exception e) {
			logger.debug(e);			
		} finally {
			if (results != null) {
				results.release();
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("CQQueryHandler.isProjectLead(name=" + userName + ") returns " + isProjectLead);
		}
		
		return isProjectLead;
	}

	/***************************************************************************************
	* Return an array of Strings which represent the active admin user ids
	* Active users are those users whose is_active field is 1
	* 
	* @throws Exception
	**************************************************************************************/
	public String[] getAdminUsers() throws Exception {
	
		 if (logger.isDebugEnabled()) {
			 logger.debug("CQQueryHandler.getAdminUsers() enter");
		 }
		
		 ArrayList<String> users = new ArrayList<String>();
		 CqResultSet results = null;
	
		 try {
			// Build the node
			CqQuery.FilterNode filter = cachedCqProvider.buildFilterNode(CqQuery.Filter.Operation.CONJUNCTION, new CqQuery.FilterLeaf[] {isAdminUserFilter, isActiveUserFilter});
			results = this.usersRecord.doQuery(new CqQuery.DisplayField[] { this.loginNameDisplayField }, filter, 1, Long.MAX_VALUE, null);
			 
			Object[] data;
			CqRowData rowData;
			while (results.hasNext()) {
				rowData = results.next();
				data = rowData.getValues();
				// Rows without a login name value are skipped.
				if (data[0] != null) {
					users.add(data[0].toString());
				}					 				 
			}
		} catch (Exception e) {
			// A failure part way through is passed on to the caller.
			logger.debug(e);
			throw e;
		} finally {
			if (results != null) {
				results.release();
			}
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("CQQueryHandler.getAdminUsers() returns " + users.size() + " users");
		}
		return users.toArray(new String[users.size()]);
	}

	/***************************************************************************************
	* Return an array of Strings which represent the register user ids which match the given pattern
	* 
	* @throws Exception
	**************************************************************************************/
	public String[] getUsers(String pattern) throws Exception {
		
		 if (logger.isDebugEnabled()) {
			 logger.debug("CQQueryHandler.getUsers(pattern=" + pattern + ") enter");
		 }
		 
		 ArrayList<String> users = new ArrayList<String>();
		 CqResultSet results = null;
		 
		 try {
			// Filter fields
			// for is_active and login name like our pattern
			CqQuery.FilterLeaf loginNameFilter = cachedCqProvider.buildFilterLeaf(loginNameField, CqQuery.Filter.Operation.HAS_SUBSTRING);
			loginNameFilter.setTarget(CqQuery.FilterLeaf.TargetType.CONSTANT, pattern);

			// Build the node
			CqQuery.FilterNode filter = cachedCqProvider.buildFilterNode(CqQuery.Filter.Operation.CONJUNCTION, new CqQuery.FilterLeaf[] {loginNameFilter, this.isActiveUserFilter});
			results = this.usersRecord.doQuery(new CqQuery.DisplayField[] { this.loginNameDisplayField }, filter, 1, Long.MAX_VALUE, null);
			 
			Object[] data;
			CqRowData rowData;
			while (results.hasNext()) {
				rowData = results.next();
				data = rowData.getValues();
				// Rows without a login name value are skipped.
				if (data[0] != null) {
					users.add(data[0].toString());
				}					 				 
			}
		} catch (Exception e) {
			logger.debug(e);
			throw e;
		} finally {
			if (results != null) {
				results.release();
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("CQQueryHandler.getUsers(pattern=" + pattern + ") retuns " + users.size() + " matching users");
		}

		return users.toArray(new String[users.size()]);
	}

	/***************************************************************************************
	 * Return the userID for a given attribute name:value, or null if not found
	 * This is the inverse of the Get Attributes function
	 * 
	 * @throws WvcmException
	 **************************************************************************************/
	public String getUser(String field,String value) throws WvcmException {
		
		 if (logger.isDebugEnabled()) {
			 logger.debug("CQQueryHandler.getUser(field=" + field + ", value=" + value + ") enter");
		 }
		
		String result = null;
		CqResultSet results = null;
		try {
			// The field is looked up on every call with the same display-name match used in the
			// constructor, so "email" or "EMAIL" find the same field.
			CqFieldDefinition[] specifiedField = buildFieldPath(this.usersRecord, field);
			CqQuery.FilterLeaf specifiedFieldFilter = cachedCqProvider.buildFilterLeaf(specifiedField, CqQuery.Filter.Operation.IS_EQUAL);
			specifiedFieldFilter.setTarget(CqQuery.FilterLeaf.TargetType.CONSTANT, value);
			 
			// Build the node
			CqQuery.FilterNode test = cachedCqProvider.buildFilterNode(CqQuery.Filter.Operation.CONJUNCTION, new CqQuery.FilterLeaf[] {specifiedFieldFilter, this.isActiveUserFilter});
			// Only the login name of the first active match is returned, even when several users
			// share the value.
			results = this.usersRecord.doQuery(new CqQuery.DisplayField[] { this.loginNameDisplayField }, test, 1, Long.MAX_VALUE, null);
			 
			Object[] data;
			CqRowData rowData;
			if (results.hasNext()) {
				rowData = results.next();
				data = rowData.getValues();
				if (data[0] != null) {
					result =  data[0].toString();
				}					 				 
			}
		} catch (WvcmException e) {
			logger.debug(e);
			// Provider errors are logged and rethrown. The result set is still released in the
			// finally block.
			throw e;
		} finally {
			if (results != null) {
				results.release();
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("CQQueryHandler.getUser(field=" + field + ", value=" + value + ") returns " + result);
		}

		return result;
	}

	/***************************************************************************************
	* Returns a Map whose String keys are user attribute names like "firstname", "lastname", "email"
	* and whose values are values of attributes for a single active user.
	* The "fullname" field is split at the comma into "lastname" and "firstname";
	* the other display fields are stored under their path names.
	* Return an empty map if no data row is returned.
	* 
	* @param userId login name of the user whose attributes are wanted
	* @throws WvcmException
	***************************************************************************************/
	public Map<String, Object> getAttributes(String userId) 
								throws WvcmException
	{
		
 		 if (logger.isDebugEnabled()) {
 			 logger.debug("CQQueryHandler.getAttributes(userid=" + userId + ") enters");
 		 }
 		
		Map<String, Object> attributes = new HashMap<String, Object>();
		CqResultSet results = null;
		
		try {
			CqQuery.FilterLeaf userNameFilter = cachedCqProvider.buildFilterLeaf(this.loginNameField, CqQuery.Filter.Operation.IS_EQUAL);
			CqQuery.FilterNode nodeFilter = cachedCqProvider.buildFilterNode(CqQuery.Filter.Operation.CONJUNCTION, new CqQuery.FilterLeaf[] {userNameFilter, this.isActiveUserFilter});
			userNameFilter.setTarget(CqQuery.FilterLeaf.TargetType.CONSTANT, userId);
			// Do the query
			results = this.usersRecord.doQuery(this.displayFieldsForUA, nodeFilter, 1, Long.MAX_VALUE, null);
			 
			Object[] data;
			CqRowData rowData;
			rowData = results.hasNext() ? results.next() : null;
			if ( rowData != null)
			{
				data = rowData.getValues();
				for (int i=0; i<this.displayFieldsForUA.length; i++)
				{
					String name = this.displayFieldsForUA[i].getPathName();
					// data[i] belongs to displayFieldsForUA[i], so the order of that array decides
					// which value is stored under which name.
					String value = (String)data[i];
					// "Doe,John" becomes lastname "Doe" and firstname "John". Nothing is trimmed,
					// so "Doe, John" gives firstname " John". Without a comma only lastname is
					// set, and parts after a second comma are dropped.
					if (name.compareTo(fullNameLabel) == 0) {
						// When the field value is null this two-slot array is kept, so lastname
						// and firstname are both put with null values.
						String fulName[] = new String[2];
						if (value != null)  {
							fulName = value.split(",");
						}
						if (fulName.length > 0) {
							attributes.put(lastNameLabel, fulName[0]);
						}
						if (fulName.length > 1) {
							attributes.put(firstNameLabel, fulName[1]);
						}
					}
					else {
						// (Only attributes of the first row are read)
						attributes.put(name, (String)data[i]);
					}
				}
			}
		} catch (WvcmException e) {
			logger.debug(e);
			// Provider errors are logged and rethrown. The result set is still released in the
			// finally block.
			throw e;
		} finally {
			if (results != null) {
				results.release();
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("CQQueryHandler.getAttributes(userid=" + userId + ") retuns attributes=" + attributes);
		}
		
		return attributes;
	}
}
