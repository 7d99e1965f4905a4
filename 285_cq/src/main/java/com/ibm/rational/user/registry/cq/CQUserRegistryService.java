/*
 * Serves user and group lookups for an IUserRegistryService from a CQ user database that it
 * reaches through a javax.wvcm provider. The constructor reads the server configuration, decrypts
 * the connection password when needed, and opens one shared provider. From that provider it builds
 * a user-db handle and a CQQueryHandler; most lookups go through these cached objects, and
 * refresh() rebuilds all three. Three synthetic group names (JazzAdmins, JazzUsers,
 * JazzProjectLeads) get their members from the CQ admin and project-lead flags plus
 * comma-separated lists in the configuration. validatePassword logs in on a separate provider with
 * the caller's own credentials and terminates it afterwards. CQGroup works out its members from
 * the outer instance each time it is asked.
 */
package com.ibm.rational.user.registry.cq;

import com.ibm.rational.user.common.IUserRegistryService;
import com.ibm.rational.user.common.UserRegistryServiceException;
import com.ibm.rational.user.registry.cq.internal.CQUserRegistryServiceMessages;
import com.ibm.rational.user.service.configuration.IReportServerConfiguration;
import com.ibm.rational.user.service.security.PasswordCrypt;
import com.ibm.rational.wvcm.stp.StpLocation;
import com.ibm.rational.wvcm.stp.StpProvider;
import com.ibm.rational.wvcm.stp.cq.CqDbSet;
import com.ibm.rational.wvcm.stp.cq.CqGroup;
import com.ibm.rational.wvcm.stp.cq.CqProvider;
import com.ibm.rational.wvcm.stp.cq.CqUser;
import com.ibm.rational.wvcm.stp.cq.CqUserDb;
import com.ibm.team.process.common.IProjectArea;

import java.security.Principal;
import compat.java.security.acl.Group;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.ProviderFactory;
import javax.wvcm.WvcmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The three cached connection fields stay null when no connection URL is configured; the lookup
 * methods that check for null then return empty arrays, an empty map or null instead of contacting
 * a server.
 */
public class CQUserRegistryService implements IUserRegistryService {

	private static Log logger = LogFactory.getLog(CQUserRegistryService.class);
	
	/**
	 * validatePassword swaps this exact upper-case id for "admin" before logging in, so the two
	 * spellings reach CQ as the same account.
	 */
	private static final String JAZZ_ADMIN = "ADMIN";
	/**
	 * getAllGroups and getGroup test this prefix before comparing a name exactly against the
	 * synthetic group names.
	 */
	private static final String JAZZ_GROUP_PREFIX = "Jazz";
	private static final String JAZZ_ADMINS_GROUP = "JazzAdmins";
	private static final String JAZZ_USERS_GROUP = "JazzUsers";
	private static final String CQ_EVERYONE_GROUP = "Everyone";
	private static final String JAZZ_PROJECT_LEADS_GROUP = "JazzProjectLeads";
	/**
	 * getAllGroups keeps a boolean array parallel to this one, so entries are matched by index and
	 * their order sets the order in which missing groups are appended.
	 */
	private static final String[] JAZZ_GROUPS = { 
													JAZZ_ADMINS_GROUP, 
													JAZZ_USERS_GROUP, 
													JAZZ_PROJECT_LEADS_GROUP 
		};

	/**
	 * These labels are the CQ-side attribute names that attributeMap maps Jazz keys onto;
	 * getAttributes uses them as keys into the map returned by CQQueryHandler.getAttributes.
	 */
	private static final String loginNameLabel = "login_name";
	private static final String passwordLabel = "encrypted_password";
	private static final String firstNameLabel = "firstname";
	private static final String lastNameLabel = "lastname";
	private static final String emailLabel = "email";
		
	//property requests to retrieve these cq objects
	private static PropertyRequest CQ_USER_DB_PROPERTIES = 
			new PropertyRequest( new PropertyRequestItem[] { CqDbSet.ACCESSIBLE_DATABASES });		
			
	/**
	 * The LDAP property names the CQ user field that holds LDAP ids; getUserID and the
	 * validatePassword fallback read it before searching users by that field.
	 */
	private static PropertyRequest CQ_USER_DB_LDAP_PROPERTIES = 
			new PropertyRequest( new PropertyRequestItem[] { CqUserDb.LDAP_PROPERTY });		

	/**
	 * getAllGroups reads this to list every group in the user db.
	 */
	private static PropertyRequest CQ_ALL_GROUPS_PROPERTY = 
			new PropertyRequest( new PropertyRequestItem[] { CqUserDb.ALL_GROUPS });		

	private static PropertyRequest CQ_ADMIN_PROPERTIES = 
			new PropertyRequest( new PropertyRequestItem[] { CqUser.LOGIN_NAME, CqUser.IS_SUPER_USER });		
	
	private static PropertyRequest CQ_AUTHENTICATION_PROPERTIES = 
			new PropertyRequest( new PropertyRequestItem[] { CqUser.LOGIN_NAME, CqUser.AUTHENTICATION_MODE });	
	
	/**
	 * CQGroup.members reads a group's direct users and direct subgroups through this request.
	 */
	private static PropertyRequest CQ_GROUP_PROPERTIES = 
			new PropertyRequest( new PropertyRequestItem[] { CqGroup.USERS, CqGroup.GROUPS });	

	/**
	 * Reads only the display name, which is the name every group Principal here carries.
	 */
	private static PropertyRequest CQ_GROUP_NAME_PROPERTY = 
			new PropertyRequest( new PropertyRequestItem[] { CqGroup.DISPLAY_NAME });		
			
	/**
	 * Protected, so subclasses and same-package classes can read it as well.
	 */
	protected static PropertyRequest CQ_USER_PROPERTIES = 
			new PropertyRequest( new PropertyRequestItem[] { 
					CqUser.LOGIN_NAME, CqUser.DISPLAY_NAME, CqUser.AUTHENTICATOR, 
					CqUser.EMAIL, CqUser.FULL_NAME, CqUser.GROUPS,CqUser.IS_ACTIVE});			

	/**
	 * members() reads only each group user's login name, which then becomes the Principal name.
	 */
	private static PropertyRequest CQ_LOGIN_NAME_PROPERTY = 
			new PropertyRequest( new PropertyRequestItem[] { CqUser.LOGIN_NAME });			
	
	/**
	 * Static and shared by every instance; each constructor re-puts the same entries. Values are
	 * either a label string or a WVCM PropertyName, and getCqPropertyName turns both into a
	 * string.
	 */
	private static Map<String,Object> attributeMap = new HashMap<String, Object>();
	
	/**
	 * Set once in the constructor from server configuration and never changed after that.
	 */
	private boolean autoCreateJazzGroups;
	private String jazzAdmins;
	private String jazzProjectLeads;
	/**
	 * Each entry is resolved through getUser whenever a membership check runs, so an entry may be
	 * a CQ login name or a value of the LDAP-mapped field.
	 */
	private String[] projectLeads;
	private String[] adminUsers;  

	/**
	 * These two names are joined as "dbSet/userDb" to locate the user db and to bind every
	 * CQQueryHandler.
	 */
	private String cqDbSetName;
	private String cqUserDbName;
	private String cqConnectionURL;
	private String cqConnectionUsername;
	/**
	 * After the constructor this holds the plain password; refresh() reuses it to reconnect.
	 */
	private String cqConnectionPassword;
	private boolean cqConnectionPasswordEncrypted;
	
	/**
	 * Decrypts the configured connection password and the values stored in passwordMap.
	 */
	private PasswordCrypt cqPasswordCrypt;
	
	/**
	 * The user db and query handler are bound to the provider that created them, so these three
	 * fields are always replaced together.
	 */
	private CqProvider cachedCqProvider;
	private CqUserDb cachedCqUserDb;
	private CQQueryHandler cachedCqQueryHandler;
	
	/**
	 * Keyed by upper-cased user name and holds encrypted values; getAttributes decrypts an entry
	 * only when "user_password" is requested.
	 */
	private Map<String, String> passwordMap = new HashMap<String, String>();
	
	
	/**
	 * Any failure here, such as a missing config key, a decryption error or a provider that cannot
	 * be created, is wrapped in a RuntimeException, so no instance is left half-configured. The
	 * password must be decrypted before the provider is created, and the user db and handler
	 * depend on that provider.
	 */
	public CQUserRegistryService() {
		
			if (logger.isDebugEnabled()) logger.debug("CQUserRegistryService.constructor() enter");
		
			try {
				
				// Every setting comes from the static DEFAULT configuration, so all instances see
				// the same values.
				IReportServerConfiguration serverConfig = IReportServerConfiguration.DEFAULT;
				
				autoCreateJazzGroups = serverConfig.getBoolean("user.registry.cq.auto.generate.jazz.groups");
				jazzAdmins = serverConfig.getString("user.registry.cq.auto.generate.JazzAdmins");
				jazzProjectLeads = serverConfig.getString("user.registry.cq.auto.generate.JazzProjectLeads");
				
				cqDbSetName = serverConfig.getString("user.registry.cq.dbSet");
				cqUserDbName = serverConfig.getString("user.registry.cq.userDb");
				
			    cqConnectionURL = serverConfig.getString("user.registry.cq.connectionUrl");
			    cqConnectionUsername = serverConfig.getString("user.registry.cq.connectionUsername");
			    cqConnectionPassword = serverConfig.getString("user.registry.cq.connectionPassword");
			    cqConnectionPasswordEncrypted = serverConfig.getBoolean("user.registry.cq.connectionPassword.encrypted");
				
			    if (logger.isDebugEnabled()) logger.debug(
				             "CQUserRegistryService.constructor() properties:" +
				    		 "\n  cqDbSetName: " + cqDbSetName +
				             "\n  cqUserDbName: " + cqUserDbName +
				             "\n  cqConnectionURL: " + cqConnectionURL +
				             "\n  cqConnectionUsername: " + cqConnectionUsername +
				             "\n  cqConnectionPasswordEncrypted: " + cqConnectionPasswordEncrypted
				             	);
				
				// Both config values must be present, or split throws and the constructor fails.
				// Spaces around the commas are dropped, so "a, b" gives "a" and "b".
				projectLeads = jazzProjectLeads.split("\\s*,\\s*");
				adminUsers = jazzAdmins.split("\\s*,\\s*");
				
				cqPasswordCrypt = new PasswordCrypt("AES","");
				
				// Without the encrypted flag, the stored value is used as the plain password.
				if (cqConnectionPassword != null && cqConnectionPasswordEncrypted)
						cqConnectionPassword = cqPasswordCrypt.decrypt(cqConnectionPassword);
				
				// With a blank connection URL this yields null, and the two helpers below then
				// also return null.
				cachedCqProvider = getCqProvider(cqConnectionUsername, cqConnectionPassword);
			    if (logger.isDebugEnabled()) logger.debug("CQUserRegistryService.constructor() cachedCqProvider=" + cachedCqProvider);
				
			    cachedCqUserDb = getCqUserDb(cachedCqProvider);
				if(logger.isDebugEnabled()) logger.debug("CQUserRegistryService.constructor() cachedCqUserDb=" + cachedCqUserDb);
				
				cachedCqQueryHandler = getCqQueryHandler(cachedCqProvider);
				if(logger.isDebugEnabled()) logger.debug("CQUserRegistryService.constructor() cachedCqQueryHandler=" + cachedCqQueryHandler);
				
				attributeMap.put("user_name", loginNameLabel);
				attributeMap.put("user_password", passwordLabel);
				attributeMap.put("user_display_name", loginNameLabel);
				attributeMap.put("user_email", emailLabel);
				attributeMap.put("user_first_name", firstNameLabel);
				attributeMap.put("user_last_name", lastNameLabel);
				// These two entries are PropertyName objects rather than strings;
				// getCqPropertyName converts them to their names.
				attributeMap.put("group_name",CqUser.GROUPS);
				attributeMap.put("group_member",CqGroup.USERS);
					
			} catch (Exception e) {
				logger.debug(e);
				throw new RuntimeException(e);
			} finally {
			    if (logger.isDebugEnabled()) logger.debug("CQUserRegistryService.constructor() exit");
			}
		
	} 	

	/**
	 * Errors from the query handler are logged and swallowed, so the caller gets the principals
	 * collected before the failure, possibly none, instead of an exception.
	 */
	public Principal[] getAllUsers() throws UserRegistryServiceException {

		if (logger.isDebugEnabled()) logger.debug("CQUserRegistryService.getAllUsers() enter");
		
		ArrayList<Principal> allUsers = new ArrayList<Principal>();
		
		try {
			if(cachedCqQueryHandler != null) {
					try {
						String[] cqUsers = cachedCqQueryHandler.getAllUsers();
						for(String userLoginName : cqUsers) {
							allUsers.add(newPrincipal(userLoginName));
						}
					} catch(Exception e) {
						logger.debug(e);
					}
			} 
			return allUsers.toArray(new Principal[allUsers.size()]);
			
		} catch (Exception e) {
			throw new UserRegistryServiceException(e);
		} finally {
			if (logger.isDebugEnabled()) logger.debug(
					"CQUserRegistryService.getAllUsers() exit: " + 
					"number of users found=" + allUsers.size()
					);
		}
	}

	/**
	 * Only users the query handler reports as CQ admins are returned; the configured admin list is
	 * consulted in isMember and CQGroup.members, not here.
	 */
	public Principal[] getAdminUsers() throws UserRegistryServiceException {
		
		if (logger.isDebugEnabled()) logger.debug("CQUserRegistryService.getAdminUsers() enter");
		
		ArrayList<Principal> adminUsers = new ArrayList<Principal>();
		
		try {
			if(cachedCqQueryHandler  != null) {
					try {
						String[] cqAdminUsers = cachedCqQueryHandler.getAdminUsers();
						for(String cqAdminUserName : cqAdminUsers) {
							adminUsers.add(newPrincipal(cqAdminUserName));
						}
					} catch(Exception e) {
						logger.debug(e);
					}		
			} 
			return adminUsers.toArray(new Principal[adminUsers.size()]);
			
		} catch (Exception e) {
			throw new UserRegistryServiceException(e);
		} finally {
			if (logger.isDebugEnabled()) logger.debug(
					"CQUserRegistryService.getAdminUsers() exit: " + 
					"number of admin users found=" + adminUsers.size()
					);
		}
	}

	/**
	 * A blank pattern is rejected. After the mapping, "jo*" is sent as "jo%". projectArea is only
	 * logged. Query failures are swallowed and give an empty or partial result.
	 */
	public Principal[] getUsers(String namePattern, IProjectArea projectArea)
			throws UserRegistryServiceException {

		if (logger.isDebugEnabled()) logger.debug(
					"CQUserRegistryService.getUsers(" +
					"namePattern=" + namePattern +
					", projectArea=" + projectArea +
					") enters"
					);
		
		if(isBlankStr(namePattern))
			throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidUserName_errmsg"));
		
		// map '*' wildcards to the '%' pattern character used by the query
		namePattern = namePattern.replace("*", "%");
		
		ArrayList<Principal> userMatches = new ArrayList<Principal>();
		 
		if(cachedCqQueryHandler != null) {
				try {
					String[] cqUsers = cachedCqQueryHandler.getUsers(namePattern);
					for(String cqUserName : cqUsers) {
						userMatches.add(newPrincipal(cqUserName));
					}
				} catch(Exception e) {
					logger.debug(e);
				}
		} 
	
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.getUsers(" +
				"namePattern=" + namePattern +
				", projectArea=" + projectArea +
				") exit: " + 
				"number of users found=" + userMatches.size()
				);
		
		return userMatches.toArray(new Principal[userMatches.size()]);		
	}

	/**
	 * Lookup runs in two steps: a direct match through the query handler, then a search on the
	 * LDAP-mapped field. The returned Principal carries the name the handler reports, so an LDAP
	 * id passed in comes back as the matching CQ login name.
	 */
	public Principal getUser(String name) throws UserRegistryServiceException {
		
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.getUser( name=" + name + ") enter");
		
		if(isBlankStr(name))
			throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidUserName_errmsg"));	
	
		Principal userMatch = null;
		
		if(cachedCqQueryHandler != null) {
				try {
					String userName = cachedCqQueryHandler.getUser(name);
					if(userName != null)
						userMatch = newPrincipal(userName);
				} catch(WvcmException e) {
					// A WvcmException from the direct lookup is reported as an invalid user name
					// rather than passed on.
					throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidUserName_errmsg"));
				}
				

				
				if(userMatch != null) {
					if (logger.isDebugEnabled()) logger.debug(
							"CQUserRegistryService.getUser( name=" + name + ") returns: " + "user=" + userMatch.getName());
					return userMatch;
				} else {
					if (logger.isDebugEnabled()) logger.debug(
							"CQUserRegistryService.getUser( name=" + name + ") redirects to LDAP");
					// fall back to a lookup by the user db's LDAP property
					String ldapUserName = getUserID(name);
					
					if (logger.isDebugEnabled()) logger.debug(
							"CQUserRegistryService.getUser( name=" + name + ") userID from LDAP=" + ldapUserName);
					
					// When both lookups find nothing, control falls through and null is returned.
					if(ldapUserName != null) {
						userMatch = newPrincipal(ldapUserName);
						if (logger.isDebugEnabled()) logger.debug(
								"CQUserRegistryService.getUser( name=" + name + ") returns: " + "user from LDAP=" + userMatch.getName()
								);
						
						return userMatch;
					}
				} 
		} 
	
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.getUser( name=" + name + ") exit: " + "user=null");
		return userMatch;
		
	}

	public Principal createUser(String userId, String password,
			Map<String, Object> attributes) throws UserRegistryServiceException {
		
		return null;
	}

	/**
	 * Credentials are checked by logging in to CQ on a fresh provider. The check passes if the
	 * user's own record can be read, or, failing that, if the LDAP-field search runs without
	 * error. A null id or password throws, an empty id returns false, and a failed LDAP fallback
	 * returns false. Other exceptions become UserRegistryServiceException. The login provider is
	 * terminated in every case.
	 */
	public boolean validatePassword(String userId, String password)
			throws UserRegistryServiceException {
		
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.validatePassword( userId=" + userId + ", password=????) " +
				"enters");
		
		if(userId == null)
			throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidUser_errmsg"));
		if( password == null)
			throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidPassword_errmsg"));
			
		CqProvider cqLoginProvider = null;
		
		try {
	
			// userId and password are already known to be non-null here, so only an empty userId
			// reaches the false branch below.
			if (userId != null && userId.length()>0 && password != null) {
			
				if(userId.equals(JAZZ_ADMIN)) {
					userId = "admin";
				}
				cqLoginProvider = getCqProvider(userId, password);
				if (logger.isDebugEnabled()) logger.debug("CQUserRegistryService.validatePassword( userId=" + userId + 
						", password=????) " +  
						"cqProvider=" + cqLoginProvider);			
			
	            StpLocation userLocation = cqLoginProvider.userFriendlySelector(
	        	                                StpProvider.Domain.CLEAR_QUEST, 
	        	                                StpLocation.Namespace.USER, 
	        	                                userId, 
	        	                                cqDbSetName);
	            if (logger.isDebugEnabled()) logger.debug("userlocation=" + userLocation);
	            
	            
				CqUser cqUser = null;
				 
				// A db-set selector takes an empty name and the db-set name as its repository
				// part. Any exception from reading it with the caller's credentials leaves through
				// the outer catch as a UserRegistryServiceException, not as a false result.
				StpLocation dbSetLocation = 
					cqLoginProvider.userFriendlySelector(
					StpProvider.Domain.CLEAR_QUEST, 
					StpLocation.Namespace.DB_SET, 
					"",
					cqDbSetName);

				CqDbSet cqDbSet = ((CqDbSet)cqLoginProvider.cqDbSet(dbSetLocation).doReadProperties(CQ_USER_DB_PROPERTIES));
				if (logger.isDebugEnabled()) logger.debug(
				            "CQUserRegistryService.validatePassword( userId=" + userId + 
				        				", password=????) " +
										"cqDbSet=" + cqDbSet);			
					
				String ldapUser;
				try {	
					
					cqUser = cqLoginProvider.cqUser(userLocation);
					if (logger.isDebugEnabled()) logger.debug(
								"CQUserRegistryService.validatePassword( userId=" + userId + 
												", password=????) " +
												"cqUser=" + cqUser);	
					
					// Reading every property of the user record is the check itself; if it throws,
					// the LDAP-field fallback below runs.
					cqUser= (CqUser) cqUser.doReadProperties(null);
					
				} catch (Exception e) {
					if (logger.isDebugEnabled()) logger.debug(e);
					
					// Fallback: read which user field holds LDAP ids, then look up, through a
					// query handler bound to the login provider, the user whose field equals
					// userId.
					CqUserDb cqUserDb = getCqUserDb(cqLoginProvider);
					if (logger.isDebugEnabled()) logger.debug(
							"CQUserRegistryService.validatePassword( userId=" + userId + 
							", password=????) "+
							"cqUserDb=" + cqUserDb);	
					
					try{
						cqUserDb = (CqUserDb)cqUserDb.doReadProperties(CQ_USER_DB_LDAP_PROPERTIES);
						PropertyNameList.PropertyName ldapProperty = cqUserDb.getLDAPProperty();
						ldapUser = new CQQueryHandler(cqLoginProvider, (cqDbSetName + "/" + cqUserDbName)).getUser(ldapProperty.getName(), userId);
						if (logger.isDebugEnabled()) logger.debug("ldapUserId=" + ldapUser);
						
			            StpLocation ldapLocation = cqLoginProvider.userFriendlySelector(
                                StpProvider.Domain.CLEAR_QUEST, 
                                StpLocation.Namespace.USER, 
                                ldapUser, 
                                cqDbSetName);
						
					} catch(Exception ldapE) {
						// Any failure in the fallback ends validation with false; the finally
						// block still terminates the provider.
						logger.debug(e);
						return false;
					}
				}
					
			} else {
				if (logger.isDebugEnabled()) logger.debug(
							"CQUserRegistryService.validatePassword( userId=" + userId + 
							", password=????) " +
							"exit: validation failed"
							);
			return false;
			}	
				
		} catch (Exception e) {
			throw new UserRegistryServiceException(e);
		} finally {
			// Errors while terminating are ignored, so they cannot replace the result or the
			// exception already on its way out.
			if(cqLoginProvider != null) {
				try {
					cqLoginProvider.terminate();
				} catch (Exception e) {
				}
			}
		}
	
		// Reached only when the record read or the LDAP fallback completed without an exception.
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.validatePassword( userId=" + userId + ", password=????) " + 
				"exit: validation passed");
		return true;
	}
	
	public Object getAttribute(Principal user, String attrName)
			throws UserRegistryServiceException {
		
		return null;
	}

	public void setAttribute(Principal user, String attrName, Object value)
			throws UserRegistryServiceException {
		
	}

	/**
	 * A null or empty attrNames returns an empty mutable map without contacting CQ. Otherwise all
	 * of the user's CQ attributes are fetched once, and each requested key is translated through
	 * attributeMap; unmapped keys are left out. For example, {"user_email","x"} yields only
	 * user_email, taken from the "email" entry. Any failure is reported as an invalid user.
	 */
	public Map<String, Object> getAttributes(Principal user, String[] attrNames)
			throws UserRegistryServiceException {
		
		if (logger.isDebugEnabled()) logger.debug(
						"CQUserRegistryService.getAttributes( user=" + user + ", attrNames=" + attrNames + ") enters");
		
		if(user == null)
			throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidUser_errmsg"));
		Map<String, Object> userAttributes = new HashMap<String, Object>();
		
		if (attrNames == null || attrNames.length == 0) {
			if (logger.isDebugEnabled()) logger.debug(
					"CQUserRegistryService.getAttributes( user=" + user + ", attrNames=" + attrNames + ") exit: " +
					"total number of attributes=" + userAttributes.size());
			return userAttributes;
		}
		
		if(cachedCqQueryHandler != null ) {
			Map<String, Object> cqUserAttributes = null;
			try {
				cqUserAttributes = cachedCqQueryHandler.getAttributes(user.getName());
				for(String attrName : attrNames) {
					String cqPropertyName = getCqPropertyName(attrName);
					if(cqPropertyName != null) {
				 		Object cqValue = cqUserAttributes.get(cqPropertyName);
				 		if(attrName.equals("user_password")) {
				 			// Upper-casing the key makes the password lookup ignore the case of
				 			// the user name.
				 			String pwd = passwordMap.get(user.getName().toUpperCase());
				 			if(pwd != null) {
				 				userAttributes.put(attrName,cqPasswordCrypt.decrypt(pwd));
				 			}
				 		} else {
				 			userAttributes.put(attrName, cqValue);
				 		}
					}
				}
				if (logger.isDebugEnabled()) logger.debug(
						"CQUserRegistryService.getAttributes( user=" + user + ", attrNames=" + attrNames + ") exit: " +
						"total number of attributes=" + userAttributes.size());
				return userAttributes;
			} catch(Exception e) {
				throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidUser_errmsg"));
			}		
		} 
		
		// With no query handler the result is an immutable empty map, unlike the mutable one
		// returned above.
		return Collections.emptyMap();
	}

	public void setAttributes(Principal user,
			Map<String, Object> userAttributes)
			throws UserRegistryServiceException {
		
	}

	public void deleteUser(Principal user) throws UserRegistryServiceException {
		
	}

	/**
	 * Reads the full group list fresh on each call and stores the re-read user db back into the
	 * cache. When auto-creation is on, synthetic names not already defined in CQ are appended
	 * after the CQ groups, so each synthetic name appears once. For example, if CQ holds Dev and
	 * JazzUsers, the result is those two in CQ order, then JazzAdmins and JazzProjectLeads.
	 * Failures are thrown here, unlike the user lookups.
	 */
	public Group[] getAllGroups() throws UserRegistryServiceException {
		
		if (logger.isDebugEnabled()) logger.debug("CQUserRegistryService.getAllGroups() enter");
		
		ArrayList<Group> allGroups = new ArrayList<Group>();

		if(cachedCqUserDb != null) {
				try {
					// Each flag is set when the synthetic group at the same index in JAZZ_GROUPS
					// is already defined in CQ.
					boolean[] generated = new boolean[JAZZ_GROUPS.length];
					
					cachedCqUserDb = (CqUserDb)cachedCqUserDb.doReadProperties(CQ_ALL_GROUPS_PROPERTY);
					Iterator itGroups = cachedCqUserDb.getAllGroups().iterator();
					while(itGroups.hasNext()) {
						CqGroup cqGroup = (CqGroup)itGroups.next();
						cqGroup = (CqGroup)cqGroup.doReadProperties(CQ_GROUP_NAME_PROPERTY);
						String groupName = cqGroup.getDisplayName();
						if (autoCreateJazzGroups && groupName.startsWith(JAZZ_GROUP_PREFIX)) {
							for(int i=0; i<JAZZ_GROUPS.length; i++) {
								if(JAZZ_GROUPS[i].equals(groupName)) {
									generated[i]=true; // already defined in CQ, no need to generate it
								}
							}
						}
						allGroups.add(newGroup(groupName));
					}
					if (autoCreateJazzGroups) {
						for(int i=0; i<JAZZ_GROUPS.length; i++) {
							if(!generated[i]) {
								allGroups.add(newGroup(JAZZ_GROUPS[i]));
							}
						}
					}
				} catch(Exception e) {
					logger.debug(e);
					throw new UserRegistryServiceException(e);	
				}
			
		} 
	
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.getAllGroups() exit: " +
				"total number of groups=" + allGroups.size());
		
		return allGroups.toArray(new Group[allGroups.size()]);
	}

	/**
	 * A blank name is rejected. With auto-creation on, the three synthetic names are answered
	 * without contacting CQ; any other name is read from CQ, and any read failure becomes an
	 * exception. null is returned only when there is no provider or the read yields null.
	 */
	public Group getGroup(String groupName) throws UserRegistryServiceException {
		
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.getGroup(" +
				"name=" + groupName + 
				") enters");
		
		if(isBlankStr(groupName)) {
			throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidGroupName_errmsg"));
		}
		
		if( autoCreateJazzGroups && 
			groupName.startsWith(JAZZ_GROUP_PREFIX) &&
			(groupName.equals(JAZZ_ADMINS_GROUP) || 
			 groupName.equals(JAZZ_USERS_GROUP) ||
			 groupName.equals(JAZZ_PROJECT_LEADS_GROUP))) {
			
			Group group = newGroup(groupName);
			if (logger.isDebugEnabled()) logger.debug(
					"CQUserRegistryService.getGroup(" +
					"name=" + groupName + 
					") exit: " +
					"group=" + group);
			return group;
		}
		
		if(cachedCqProvider != null) {
			try {
				StpLocation groupLocation = cachedCqProvider.userFriendlySelector(
										StpProvider.Domain.CLEAR_QUEST, 
										StpLocation.Namespace.GROUP, 
										groupName, 
										cqDbSetName);
				//read the group to verify that it exists
				CqGroup cqGroup = (CqGroup)cachedCqProvider.cqGroup(groupLocation).doReadProperties(null);
				if(cqGroup != null) {
					Group group = newGroup(groupName);
					if (logger.isDebugEnabled()) logger.debug(
							"CQUserRegistryService.getGroup(" +
							"name=" + groupName + 
							") exit: " +
							"group=" + group);
					return group;		
				} 
			} catch (Exception e) {
				throw new UserRegistryServiceException(e);
			}
		}
	
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.getGroup(" +
				"name=" + groupName + 
				") exit: " +
				"group=null");
		
		return null;
	}

	public Group createGroup(String name) throws UserRegistryServiceException {
		
		return null;
	}

	public void deleteGroup(Group group) throws UserRegistryServiceException {	
		
	}

	/**
	 * The old provider is terminated before the new one is built, and the user db and handler are
	 * then rebuilt from the new provider so that none of them still points at the closed
	 * connection.
	 */
	public void refresh() throws UserRegistryServiceException {
		
	    if (logger.isDebugEnabled()) logger.debug(
	            "CQUserRegistryService.refresh() enter: cachedCqProvider=" + cachedCqProvider);
	    
		try {
			if (cachedCqProvider != null) {
			       cachedCqProvider.terminate(); 
			    if (logger.isDebugEnabled()) logger.debug(
				            "CQUserRegistryService.refresh() cachedCqProvider terminated");
			}
			
			//close and reconnect to cq server
			cachedCqProvider = getCqProvider(cqConnectionUsername, cqConnectionPassword);
		    if (logger.isDebugEnabled()) logger.debug(
			            "CQUserRegistryService.refresh() created new CQ provider: cachedCqProvider=" + cachedCqProvider);
			
			cachedCqUserDb = getCqUserDb(cachedCqProvider);
			if (logger.isDebugEnabled()) logger.debug(
		            "CQUserRegistryService.refresh() cachedCqUserDb=" + cachedCqUserDb);
			
			cachedCqQueryHandler = getCqQueryHandler(cachedCqProvider);
			if (logger.isDebugEnabled()) logger.debug(
		            "CQUserRegistryService.refresh() cachedCqQueryHandler=" + cachedCqQueryHandler);
			    
		} catch (Exception e) {
			throw new UserRegistryServiceException(e);
		} finally {
		    if (logger.isDebugEnabled()) logger.debug("CQUserRegistryService.refresh() exit");
		}
	}

	/**
	 * Only the three synthetic groups are answered, whatever the auto-creation setting; any other
	 * name, including a real CQ group, returns false. JazzUsers is true for anyone without a
	 * lookup. The other two check the CQ flag first, then resolve each configured entry through
	 * getUser and compare names exactly. For example, with projectLeads {"lead1"} resolving to
	 * "lead1", isMember("JazzProjectLeads", "lead1") is true.
	 */
	public boolean isMember(String groupName, String userName) throws UserRegistryServiceException {
		
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.isMember(" + 
				"group=" + groupName + 
				", user=" + userName + 
				") enters");
		
		boolean isMember = false;
		if(groupName.equals(JAZZ_PROJECT_LEADS_GROUP)) {
			isMember = cachedCqQueryHandler.isProjectLead(userName);
			if(!isMember) {
					// The loop runs over every entry even after a match, so each configured name
					// costs one getUser call.
					for(int i=0; i<projectLeads.length; i++) {
						Principal user = getUser(projectLeads[i]);
						if (user!=null && user.getName().equals(userName)){
							isMember = true;
						}
					}
			}
		} else if(groupName.equals(JAZZ_ADMINS_GROUP)) {
			isMember = cachedCqQueryHandler.isAdminUser(userName);
			if(!isMember) {
					for(int i=0; i<adminUsers.length; i++) {
						Principal user = getUser(adminUsers[i]);
						if (user!=null && user.getName().equals(userName)){
							isMember = true;
						}
					}
			}
		} else if(groupName.equals(JAZZ_USERS_GROUP)) {
			isMember = true;
		}
		
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.isMember(" + 
				"group=" + groupName + 
				", user=" + userName + 
				") returns " + isMember);
		
		return isMember;
	}
	
	
	/**
	 * Returns null when the connection URL is unset or empty. Otherwise it creates the
	 * web-service-only provider by class name, with a login callback that carries these
	 * credentials, and points it at the configured server URL.
	 */
	private CqProvider getCqProvider(String username, String password) throws Exception {
		
		CqProvider cqProvider = null;
		
		if (cqConnectionURL != null && cqConnectionURL.length() > 0) {
		            cqProvider = (CqProvider)ProviderFactory.createProvider(
					    "com.ibm.rational.stp.client.internal.cq.CqWsOnlyProvider",
					    new CQLoginCallBack(username, password));
					cqProvider.setDefaultDomain(StpProvider.Domain.CLEAR_QUEST);
					cqProvider.setServerUrl(cqConnectionURL);
		}
		
		return cqProvider;
	}

	/**
	 * Returns a handle for "dbSet/userDb" without reading any properties, so callers read what
	 * they need with doReadProperties before using it.
	 */
	private CqUserDb getCqUserDb(CqProvider cqProvider) throws Exception {
		
		CqUserDb cqUserDb = null;
		
		if(cqProvider != null) {
			StpLocation userDbLocation = cqProvider.userFriendlySelector(
					StpProvider.Domain.CLEAR_QUEST, 
					StpLocation.Namespace.USER_DB, 
					"",
					cqDbSetName + "/" + cqUserDbName);
			cqUserDb = cqProvider.cqUserDb(userDbLocation);
		}
		
		return cqUserDb;
	}

	/**
	 * Returns null for a null provider; otherwise returns a handler bound to that provider and the
	 * configured user db path.
	 */
	private CQQueryHandler getCqQueryHandler(CqProvider cqProvider) throws Exception {
		
		CQQueryHandler cqQueryHandler = null;
		
		if(cqProvider != null) {
			cqQueryHandler = new CQQueryHandler(cqProvider, cqDbSetName + "/" + cqUserDbName);
		}
		
		return cqQueryHandler;
	}

	/**
	 * Returns null for keys not in attributeMap. PropertyName values are converted to their names,
	 * so "group_member" yields the name of CqGroup.USERS.
	 */
	private String getCqPropertyName(String attrName) {
		
		Object cqName = attributeMap.get(attrName);
		if (cqName instanceof PropertyNameList.PropertyName)
			return ((PropertyNameList.PropertyName)cqName).getName();
		return (String)cqName;
	}

	/**
	 * Applies isPublicFolderAdmin to every user. Each check may resolve every configured lead
	 * through getUser, so the cost grows with the number of users times the number of leads.
	 */
	private Principal[] getCqPublicFolderAdmins() throws UserRegistryServiceException {
		
		ArrayList<Principal> admins = new ArrayList<Principal>();
		try {
			Principal[] allUsers = getAllUsers();
			for(Principal user : allUsers) {
				if(isPublicFolderAdmin(user.getName())) {
					admins.add(newPrincipal(user.getName()));
				}
			}
		} catch (Exception e) {
			throw new UserRegistryServiceException(e);
		}
		
		return admins.toArray(new Principal[admins.size()]);
	}

	/**
	 * Applies the same test as the JazzProjectLeads branch of isMember: the CQ project-lead flag,
	 * then the configured lead list.
	 */
	private boolean isPublicFolderAdmin(String userName) throws UserRegistryServiceException {
		
		if (logger.isDebugEnabled()) logger.debug(
				"CQUserRegistryService.isPublicFolderAdmin(user=" + userName + ") enters");
		
		boolean isAdmin = cachedCqQueryHandler.isProjectLead(userName);
		if(!isAdmin) {
				for(int i=0; i<projectLeads.length; i++) {
					Principal user = getUser(projectLeads[i]);
					if (user!=null && user.getName().equals(userName)){
						isAdmin = true;
					}
				}
			}
		
		return isAdmin;
	}
	
	/**
	 * Re-reads the LDAP property into the cached user db on each call. Returns null when there is
	 * no user db or no LDAP property, and reports any failure as an invalid user name.
	 */
	private String getUserID(String name)
		throws UserRegistryServiceException {
		
		String userID = null;
		if(cachedCqUserDb != null) {
			
			try {
				cachedCqUserDb = (CqUserDb)cachedCqUserDb.doReadProperties(CQ_USER_DB_LDAP_PROPERTIES);
				PropertyNameList.PropertyName ldapProperty = cachedCqUserDb.getLDAPProperty();
				if(ldapProperty != null) {
					userID = cachedCqQueryHandler.getUser(ldapProperty.getName(), name);
				}			
			
			} catch(Exception e) {
				throw new UserRegistryServiceException(CQUserRegistryServiceMessages.getString("invalidUserName_errmsg"));	
			}
		}	
		
		return userID;
	}
	
	private Principal newPrincipal(String name) {
		
		return new CQPrincipal(name);
	}

	private Group newGroup(String name) {
		
		return new CQGroup(name);
	}
	
	/**
	 * Both null and whitespace-only text such as "  " count as blank.
	 */
	private static boolean isBlankStr( String text ) {
		return text == null || text.trim().length() == 0; 
	}
	
	
	/**
	 * Equality and hashing use the exact, case-sensitive name, so the contains checks in members()
	 * remove duplicates by name.
	 */
	private class CQPrincipal implements Principal {

		private String name;

		public CQPrincipal(String name) {
			// This check runs only when assertions are enabled.
			assert name != null;
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public int hashCode() {
			return name.hashCode();
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof CQPrincipal))
				return false;
			CQPrincipal that = (CQPrincipal)obj;
			return this.name.equals(that.name);
		}

		public String toString() {
			return name;
		}
	}
	

	/**
	 * An inner class that reads the outer service's cached provider and configuration. Membership
	 * is not stored: each members() call works it out again, and addMember and removeMember change
	 * nothing and return false.
	 */
	protected class CQGroup extends CQPrincipal implements Group {
		
		public CQGroup(String name) {
			super(name);
		}

		public boolean addMember(Principal user) {
			return false;
		}

		/**
		 * Walks a freshly computed member list, so every call repeats the full CQ lookup.
		 */
		public boolean isMember(Principal member) {
		
			for (Enumeration<? extends Principal> e = members(); e.hasMoreElements(); ) {
				if (e.nextElement().equals(member)) 
					return true;
			}
			return false;
		}

		/**
		 * The group name selects one of four sources of members. Any exception is logged and
		 * swallowed, and the members collected so far are returned.
		 */
		public Enumeration<? extends Principal> members() {
		
			Vector<Principal> groupMembers = new Vector<Principal>();

			try {
				// Both JazzUsers and Everyone list every user returned by getAllUsers.
				if(getName().equals(JAZZ_USERS_GROUP) || getName().equals(CQ_EVERYONE_GROUP)) {
					Principal[] allCqUsers = getAllUsers();
					if(allCqUsers != null) {
						for(int i=0; i<allCqUsers.length; i++) {
							groupMembers.add(allCqUsers[i]);
						}
					}
				} else if(getName().equals(JAZZ_ADMINS_GROUP) && jazzAdmins != null) {

							// If there are admins in "adminUsers", then list them here.
							for(int i=0; i<adminUsers.length; i++) {
								// Only the configured admins are listed here; users with the CQ
								// admin flag are not added.
								Principal user = getUser(adminUsers[i]);
								if (user!=null && !groupMembers.contains(user)){
									groupMembers.add(user);
								}
							}
				
				} else if(getName().equals(JAZZ_PROJECT_LEADS_GROUP) && jazzProjectLeads != null) {

							// If there are project leads in "projectLeads", then list them here,
							// plus add CQ project leads to this group.
							for(int i=0; i<projectLeads.length; i++) {
								Principal user = getUser(projectLeads[i]);
								if (user!=null && !groupMembers.contains(user)){
									groupMembers.add(user);
								}
							}
							// Get CQ project leads and add them to this group
							Principal[] cqPfcAdminUsers = getCqPublicFolderAdmins();
							if(cqPfcAdminUsers != null) {
								for(int i=0; i<cqPfcAdminUsers.length; i++) {
									if(!groupMembers.contains(cqPfcAdminUsers[i])) {
										groupMembers.add(cqPfcAdminUsers[i]);
									}
								}			
							}
						

							
				} else if(cachedCqProvider != null) {
					
					// Any other group is read from CQ. Its direct users are added by login name
					// without duplicates; direct subgroups are added as CQGroup entries and are
					// not expanded, so their users are not included.
					StpLocation groupLocation = cachedCqProvider.userFriendlySelector(
							StpProvider.Domain.CLEAR_QUEST, 
							StpLocation.Namespace.GROUP, 
							getName(), 
							cqDbSetName);
					
			         CqGroup cqGroup = (CqGroup)cachedCqProvider.cqGroup(groupLocation).doReadProperties(CQ_GROUP_PROPERTIES);
			         
					List<CqUser> cqUsers = cqGroup.getUsers();
					
					Iterator itUsers = cqUsers.iterator();
					while(itUsers.hasNext()) {
						CqUser userItem = (CqUser)itUsers.next();
						userItem = (CqUser)userItem.doReadProperties(CQ_LOGIN_NAME_PROPERTY);
						String userName = userItem.getLoginName();
						CQPrincipal member = new CQPrincipal(userName);
						if(!groupMembers.contains(member)) {
							groupMembers.add(member);
						}
					}
					
					// Subgroup entries are added without a duplicate check.
					List<CqGroup> subgroups = cqGroup.getGroups();
					Iterator itGroups = subgroups.iterator();
					while(itGroups.hasNext()) {
						CqGroup group = (CqGroup)itGroups.next();
						group = (CqGroup)group.doReadProperties(new PropertyRequest( new PropertyRequestItem[] { CQ_GROUP_NAME_PROPERTY }));
						String name = group.getDisplayName();
						groupMembers.add(new CQGroup(name));
					}
				}
			
			} catch (Exception e) {
				logger.debug(e);
			}
		
			return groupMembers.elements();
		}

		public boolean removeMember(Principal user) {
			return false;
		}
		
		public boolean equals(Object obj) {
			if(this == obj)
				return true;
			if(!(obj instanceof CQGroup)) {
				return false;
			}
			if(((CQGroup)obj).getName().equals(this.getName()))
				return true;
			return false;
			
		}
		
	}
	
}
