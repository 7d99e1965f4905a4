/*
 * Bridges an external user registry and the repository's contributor records. Lookup and list
 * methods read principals from the registry, pair each with a repository contributor found by user
 * id, and turn them into user objects. Those users are kept in a name-keyed cache that also
 * records whether a contributor existed. Group operations read and write membership through the
 * registry's attribute calls and keep their own name-keyed group cache. Creating a user goes
 * through the registry first, then creates a contributor under the admin identity, adds it to
 * every project area and puts it in the users group. Stored credentials are separate repository
 * items whose passwords pass through a lazily built, class-wide cipher helper.
 */
package com.ibm.rational.user.service;

import com.ibm.rational.user.common.IGroup;
import com.ibm.rational.user.common.IUser;
import com.ibm.rational.user.common.IUserAttribute;
import com.ibm.rational.user.common.IUserCredential;
import com.ibm.rational.user.common.IUserManagementService;
import com.ibm.rational.user.common.IUserRegistryService;
import com.ibm.rational.user.common.internal.User;
import com.ibm.rational.user.common.internal.UserAttribute;
import com.ibm.rational.user.common.internal.UserCredential;
import com.ibm.rational.user.common.internal.UserFactory;
import com.ibm.rational.user.common.internal.UserPackage;
import com.ibm.rational.user.common.internal.query.BaseUserCredentialQueryModel;
import com.ibm.rational.user.service.configuration.IReportServerConfiguration;
import com.ibm.rational.user.service.internal.CachedUser;
import com.ibm.rational.user.service.internal.ICachedUser;
import com.ibm.rational.user.service.internal.UserRegistryServiceFactory;
import com.ibm.rational.user.service.internal.UserServiceMessages;
import com.ibm.rational.user.service.security.PasswordCrypt;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.process.internal.common.service.IProcessRestService;
import com.ibm.team.process.internal.common.service.IProcessService;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.ICrudService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.internal.TeamServiceContext;

import java.security.Principal;
import compat.java.security.acl.Group;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.osgi.util.NLS;

/**
 * The registry is chosen once in the constructor and the caches belong to each instance, while the
 * admin user, the guest user and the cipher helper sit in static fields and so are shared by all
 * instances.
 */
public class UserManagementService
extends AbstractService
implements IUserManagementService
{
	private static Log logger =
	LogFactory.getLog(UserManagementService.class);

	/**
	 * Registry group names: membership in the users group is granted on user creation and revoked
	 * on deletion, and the admins and project-leads groups decide isAdminUser and isProjectLead.
	 */
	private static final String JAZZ_USERS_GROUP = "JazzUsers";
	private static final String JAZZ_ADMINS_GROUP = "JazzAdmins";
	private static final String JAZZ_PROJECT_LEADS_GROUP = "JazzProjectLeads";
	
	/**
	 * Shared empty results returned when the registry is absent or lists nothing, so these callers
	 * get an empty array rather than null.
	 */
	private static final IUser[] NO_USERS =
	new IUser[0];

	private static final IUserAttribute[] NO_USER_ATTRIBUTES =
	new IUserAttribute[0];

	private static final IGroup[] NO_GROUPS =
	new IGroup[0];


	/**
	 * Email given to a new contributor when the registry returns attributes but a null or empty
	 * email; if the registry returns no attributes at all, no contributor is created.
	 */
	private static final String PSEUDO_EMAIL =
	"user@placeholder.example";

	/**
	 * Keys requested from the registry by getUserAttributes; createUserAttribute reads the same
	 * keys back out of the returned map, so the two lists must stay in step.
	 */
	private static final String[] USER_ATTRIBUTE_NAMES =
	new String[]{
			"user_name",
			"user_password",
			"user_first_name",
			"user_last_name",
			"user_display_name",
			"user_email"
	};


	/**
	 * Resolved in the constructor and may be null; the methods that check it then return empty
	 * arrays or null, or do nothing.
	 */
	private IUserRegistryService userRegistryService;
	/**
	 * These three repository services are resolved on first use by the synchronized getters
	 * further down.
	 */
	private IContributorService contributorService;
	private ICrudService crudService;
	private IPermissionService permissionService;
	/**
	 * Read once from configuration and only reported back through isReadOnlyUserRegistry.
	 */
	private boolean readOnly;

	/**
	 * User cache keyed by user name; each entry also records whether a contributor existed when it
	 * was stored, and getUser serves only entries with that flag set. The synchronized wrapper
	 * makes each single get, put or remove atomic, not sequences of them.
	 */
	private Map<String, ICachedUser> cachedUsers =
	Collections.synchronizedMap(new HashMap<String, ICachedUser>());

	/**
	 * Group cache keyed by group name; filled by getAllGroups, getGroup and createGroup and
	 * cleared per entry by updateGroup and deleteGroup.
	 */
	private Map<String, IGroup> cachedGroups =
	Collections.synchronizedMap(new HashMap<String, IGroup>());


	/**
	 * Built on first request by getAdminUser and getGuestUser and then reused by every instance.
	 */
	private static IUser jazzAdminUser;
	private static IUser jazzGuestUser;

	/**
	 * Created by getPasswordCrypt on first use and reused afterwards.
	 */
	private static PasswordCrypt passwordCrypt;


	/**
	 * Reads the registry id and the read-only flag from the default configuration and asks the
	 * factory for the matching registry; the registry is not looked up again later.
	 */
	public UserManagementService() {
		IReportServerConfiguration configuration =
		IReportServerConfiguration.DEFAULT;

		String userRegistryID =
		configuration.getString("com.ibm.rational.user.service");
		this.readOnly =
		configuration.getBoolean("user.registry.readonly");

		if (logger.isDebugEnabled()) {
			logger.debug("UserManagementService.constructor()"
					+ " userRegistryID=" + userRegistryID
					+ " readOnly=" + this.readOnly);
		}

		this.userRegistryService =
		UserRegistryServiceFactory.INSTANCE.getUserRegistryService(userRegistryID);
	}


	/**
	 * @param guestExcluded
	 * return all jazz users but the guest.
	 */
	public IUser[] getAllUsers(boolean guestExcluded)
	throws TeamRepositoryException {
		// Without a registry, or when it lists no users, the empty array is returned and the admin
		// user is not added even when guestExcluded is false.
		if (this.userRegistryService != null) {
			Principal[] userPrincipals =
			this.userRegistryService.getAllUsers();

			if (userPrincipals != null && userPrincipals.length > 0) {
				Collection<IUser> userCollection =
				new ArrayList<IUser>();

				// guestExcluded decides whether the admin user is put first; the principal named
				// GUEST is skipped in the loop either way.
				if (! guestExcluded) {
					// add admin user
					userCollection.add(getAdminUser());
				}

				// Each principal is matched to a contributor by user id: a contributor-backed user
				// carries the contributor's item id, otherwise only the name is set, and the cache
				// entry records which case applied.
				for (Principal userPrincipal : userPrincipals) {
					if (! userPrincipal.getName().equals("GUEST")) {
						IContributor contributor =
						UserServiceHelper.getContributorByUserId(this, userPrincipal.getName());

						IUser user = (contributor != null)
						? createUser(contributor)
								: createUser(userPrincipal);

						if (user != null) {
							userCollection.add(user);
							this.cachedUsers.put(user.getName(),
									new CachedUser(user, (contributor != null)));
						}
					}
				}

				return userCollection.toArray(new IUser[userCollection.size()]);
			}
		}

		return NO_USERS;
	}


	/**
	 * Pages over contributors rather than registry principals: the helper returns user ids
	 * matching the pattern, optionally limited to a project area by its item id, using startIndex
	 * and maxCount, and each id is then resolved to its registry attributes.
	 */
	private IUserAttribute[] getAllContributersAttributes(
			String namePattern,
			IProjectArea projectArea,
			int startIndex,
			int maxCount)
	throws TeamRepositoryException {
		String[] contributorUserIds =
		(String[]) null;

		contributorUserIds =
		UserServiceHelper.getContributorsByUserIdPattern(this,
				namePattern,
				((projectArea != null) ? projectArea.getItemId() : null),
						startIndex, maxCount);

		if ((contributorUserIds != null) && (contributorUserIds.length > 0)) {
			Collection<IUserAttribute> userAttributesCollection =
			new ArrayList<IUserAttribute>();

			for (String contributorUserId : contributorUserIds) {
				// ignore admin
				if (! "ADMIN".equals(contributorUserId)) {
					// getUserAttributes itself evicts the id and deletes its contributor when the
					// registry no longer resolves the name, then throws; this catch only logs and
					// evicts again.
					try {
						// contributor - exceptions from user-registry are spooled and removed from user cache
						IUserAttribute userAttribute =
						getUserAttributes(contributorUserId);

						if (! UserServiceHelper.isBlankStr(userAttribute.getName())) {
							// add user attribute if filled up
							userAttributesCollection.add(userAttribute);
						} else {
							// remove invalid user from user cache
							this.cachedUsers.remove(contributorUserId);
						}
					} catch (Exception e) {
						// remove invalid user from user cache
						if (logger.isDebugEnabled()) {
							logger.debug("UserManagementService.getAllContributersAttributes()"
									+ " removing \"" + contributorUserId + "\" from user cache");
						}
						this.cachedUsers.remove(contributorUserId);
					}
				}
			}

			return userAttributesCollection.toArray(
					new IUserAttribute[userAttributesCollection.size()]);
		}


		return NO_USER_ATTRIBUTES;
	}


	/**
	 * With onlyContributors the contributor path is taken and the rest is skipped. Otherwise a
	 * null, empty or single-star pattern lists every registry user, and any other pattern goes to
	 * the registry together with the project area.
	 */
	public IUserAttribute[] getAllUserAttributes(String namePattern,
			IProjectArea projectArea,
			boolean onlyContributors,
			int startIndex,
			int maxCount)
	throws TeamRepositoryException {
		int count = 0;

		// Paging is on when startIndex is non-negative and maxCount is non-zero. count is 1-based
		// over users whose attributes were read, and a user is kept while startIndex <= count <
		// startIndex + maxCount. For startIndex 1 and maxCount 2 counts 1 and 2 are kept and the
		// loop stops at count 3; for startIndex 0 only count 1 is kept and it stops at count 2.
		boolean limit =
		((startIndex >= 0) && (maxCount != 0));

		if (this.userRegistryService != null) {
			if (onlyContributors) {
				return getAllContributersAttributes(namePattern,
						projectArea,
						startIndex,
						maxCount);
			}

			Principal[] userPrincipals =
			((namePattern == null)
					|| (namePattern.length() == 0)
					|| ("*".compareTo(namePattern) == 0))
					? this.userRegistryService.getAllUsers()
							: this.userRegistryService.getUsers(namePattern, projectArea);


					if ((userPrincipals != null) && (userPrincipals.length > 0)) {
						Collection<IUserAttribute> userAttributesCollection =
						new ArrayList<IUserAttribute>();

						for (Principal userPrincipal : userPrincipals) {
							// ignore admin and guest
							if (! userPrincipal.getName().equals("ADMIN") &&
									! userPrincipal.getName().equals("GUEST")) {

								IContributor contributor =
								UserServiceHelper.getContributorByUserId(this, userPrincipal.getName());

								IUser user = (contributor == null)
								? createUser(userPrincipal)
										: createUser(contributor);

								if (user != null) {
									// A user whose attribute lookup throws is neither counted
									// toward the page nor returned, but is still cached below.
									try {
										IUserAttribute userAttribute =
										((onlyContributors && (contributor == null))
												? (IUserAttribute) null
														: getUserAttributes(user.getName()));

										if (userAttribute != null) {
											count++;

											if ((! limit)
													|| ((startIndex <= count)
															&& (count < startIndex + maxCount))) {

												userAttributesCollection.add(userAttribute);
											}
										}
									} catch (Exception e) {
										// ignore users with invalid user-named
									}

									// The user is cached whether or not its attributes could be
									// read.
									this.cachedUsers.put(user.getName(),
											new CachedUser(user, (contributor != null)));

									// Stops once the page is full, so later principals are neither
									// counted nor cached.
									if ((limit) && (count >= startIndex + maxCount)) {
										break;
									}
								}
							}
						}


						return userAttributesCollection.toArray(
								new IUserAttribute[userAttributesCollection.size()]);
					}
		}


		return NO_USER_ATTRIBUTES;
	}


	/**
	 * The pattern goes to the registry unchanged, with no special handling for a star. With
	 * onlyContributors, users that already have a contributor are left out and only registry-only
	 * users come back; ADMIN and GUEST are skipped in every case.
	 */
	public IUser[] getUsers(String namePattern,
			IProjectArea projectArea,
			boolean onlyContributors
	) throws TeamRepositoryException {

		if (this.userRegistryService != null) {
			Principal[] userPrincipals =
			this.userRegistryService.getUsers(namePattern, projectArea);

			if (userPrincipals != null && userPrincipals.length > 0) {
				Collection<IUser> userCollection =
				new ArrayList<IUser>();

				for (Principal userPrincipal : userPrincipals) {
					// ignore admin and guest
					if (! userPrincipal.getName().equals("ADMIN") &&
							! userPrincipal.getName().equals("GUEST")) {

						IContributor contributor =
						UserServiceHelper.getContributorByUserId(this, userPrincipal.getName());

						IUser user = null;
						if (contributor != null) {
							if (!onlyContributors) {
								user = createUser(contributor);
							}
						} else {
							user = createUser(userPrincipal);
						}
						if (user != null) {
							userCollection.add(user);
							this.cachedUsers.put(user.getName(),
									new CachedUser(user, (contributor != null)));
						}
					}
				}


				IUser[] users =
				userCollection.toArray(new IUser[userCollection.size()]);

				// Sorted by name with a collator for the current request's locale, so this needs a
				// current HTTP request in the service context.
				Arrays.sort(users, new UserComparator());

				return users;
			}
		}

		return NO_USERS;
	}


	/**
	 * Lookup order is the fixed admin and guest users, then the cache, then the registry; null
	 * means the registry does not know the name or there is no registry.
	 */
	public IUser getUser(String name)
	throws TeamRepositoryException {

		if (UserServiceHelper.isBlankStr(name)) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyUserName_errmsg")); //$NON-NLS-1$
		}


		// handle jazz internal users
		IUser adminUser =
		getAdminUser();

		if (adminUser.getName().equals(name)) {
			return adminUser;
		}

		IUser guestUser =
		getGuestUser();

		if (guestUser.getName().equals(name)) {
			return guestUser;
		}


		// check user cache
		ICachedUser cachedUser =
		this.cachedUsers.get(name);

		// Entries cached without a contributor are looked up again, so a contributor created since
		// then is picked up and the entry is replaced.
		if ((cachedUser != null) && cachedUser.isContributor()) {
			return cachedUser.getUser();
		}

		// check user registry

		if (this.userRegistryService != null) {
			// Any failure from the registry or the contributor lookup, runtime exceptions
			// included, is rethrown wrapped in TeamRepositoryException.
			try {
				// handle jazz user
				Principal userPrincipal =
				this.userRegistryService.getUser(name);

				// A null principal means the name is unknown; createUser relies on this null to
				// decide that the name is free.
				if (userPrincipal == null) {
					// handle invalid user
					return null;
				}

				IContributor contributor =
				UserServiceHelper.getContributorByUserId(this, userPrincipal.getName());

				IUser user = (contributor != null)
				? createUser(contributor)
						: createUser(userPrincipal);

				if (user == null) {
					return null;
				}

				// Cached under the name carried by the user object, taken from the contributor or
				// the principal, not under the argument.
				this.cachedUsers.put(user.getName(),
						new CachedUser(user, (contributor != null)));

				return user;
			} catch (Exception e) {
				// handle external service error
				logger.debug(e);
				throw new TeamRepositoryException(e);
			}

		}

		return null;
	}


	/**
	 * Delegates to getUser with the contributor's user id, so the result is null when the registry
	 * no longer has that user.
	 */
	public IUser getUserFromContributor(
			IContributor contributor)
	throws TeamRepositoryException {

		if (contributor == null) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyContributor_errmsg")); //$NON-NLS-1$
		}

		return getUser(contributor.getUserId());
	}


	/**
	 * Resolves the request's authenticated contributor handle, fetches the item and returns the
	 * cached user for its id or a freshly built one; no handle or no fetched item gives null, and
	 * any failure becomes a does-not-exist error.
	 */
	public IUser getAuthenticatedUser()
	throws TeamRepositoryException {
		IRepositoryItemService itemService =
		getService(IRepositoryItemService.class);

		String contributorUUIDValue =
		(String) null;

		try {
			// handle anonymous user
			IContributorHandle contributorHandle =
			getAuthenticatedContributor();

			if (contributorHandle == null) {
				return null;
			}

			UUID contributorUUID =
			contributorHandle.getItemId();

			// Kept outside the try so the error message can name the contributor; it stays null if
			// the failure comes before this point.
			contributorUUIDValue =
			contributorUUID.getUuidValue();


			IContributor contributor =
			(IContributor) itemService.fetchItem(contributorHandle, null);

			if (contributor == null) {
				return null;
			}

			ICachedUser cachedUser =
			this.cachedUsers.get(contributor.getUserId());

			if (cachedUser != null) {
				return cachedUser.getUser();
			}

			// createUser(String) sets an item id only for ADMIN and GUEST, so other users built
			// here carry just the name, and they are not cached.
			return createUser(contributor.getUserId());
		} catch (Exception e) {
			// handle invalid user
			throw new TeamRepositoryException(
					NLS.bind(UserServiceMessages.getString("userDoesNotExists_errmsg"), //$NON-NLS-1$
							contributorUUIDValue));
		}
	}


	/**
	 * Built on first call and then shared; its item id is the fixed admin contributor UUID set in
	 * createUser(String).
	 */
	public IUser getAdminUser()
	throws TeamRepositoryException {
		if (jazzAdminUser != null) {
			return jazzAdminUser;
		}

		jazzAdminUser =
		createUser("ADMIN");

		return jazzAdminUser;
	}


	/**
	 * The admin user is put first only when the registry reports at least one admin; each admin
	 * principal becomes a name-only user, and none of them are cached.
	 */
	public IUser[] getAdminUsers()
	throws TeamRepositoryException {
		if (this.userRegistryService != null) {
			Principal[] adminUserPrincipals =
			this.userRegistryService.getAdminUsers();

			if (adminUserPrincipals != null && adminUserPrincipals.length > 0) {
				Collection<IUser> userCollection =
				new ArrayList<IUser>();

				userCollection.add(getAdminUser()); // always add admin

				for (Principal adminUserPrincipal : adminUserPrincipals) {
					IUser user =
					createUser(adminUserPrincipal);

					if (user != null) {
						userCollection.add(user);
					}
				}

				return userCollection.toArray(new IUser[userCollection.size()]);
			}
		}

		return NO_USERS;
	}


	/**
	 * ADMIN counts as an admin by name alone; any other name is checked against the registry's
	 * admins group, and a null name or a missing registry gives false.
	 */
	private boolean isAdminUser(String userName)
	throws TeamRepositoryException {

		if (userName != null) {
			if ("ADMIN".equals(userName)) {
				return true;
			}

			if (this.userRegistryService != null) {
				return this.userRegistryService.isMember(JAZZ_ADMINS_GROUP, userName);
			}
		}

		return false;
	}

	public boolean isAdminUser(IUser user)
	throws TeamRepositoryException {

		if (user != null) {
			return isAdminUser(user.getName());
		}

		return false;
	}


	public boolean isReadOnlyUserRegistry() 
	throws TeamRepositoryException {
		return this.readOnly;
	}


	/**
	 * Admins count as project leads; otherwise membership in the project-leads group decides.
	 */
	public boolean isProjectLead(IUser user)
	throws TeamRepositoryException {
		if (isAdminUser(user)) {
			return true;
		}

		if (this.userRegistryService.isMember(JAZZ_PROJECT_LEADS_GROUP, user.getName())) {
			return true;
		}

		return false;
	}


	public IUser getGuestUser()
	throws TeamRepositoryException {
		if (jazzGuestUser != null) {
			return jazzGuestUser;
		}

		jazzGuestUser =
		createUser("GUEST");

		return jazzGuestUser;
	}


	/**
	 * Decided by name alone, so any user object named GUEST matches, not only the shared guest
	 * instance.
	 */
	public boolean isGuestUser(IUser user) {

		if (user != null) {
			return "GUEST".equals(user.getName());
		}

		return false;
	}


	/**
	 * Refuses any name that getUser already resolves, including ADMIN, GUEST and existing registry
	 * users. Otherwise the registry creates the principal, createNewUser adds a contributor and
	 * project-area membership, and the user joins the users group before it is cached as
	 * contributor-backed.
	 */
	public IUser createUser(String userName,
			String password,
			Map<String, Object> attributes)
	throws TeamRepositoryException {

		if (UserServiceHelper.isBlankStr(userName)) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyUserName_errmsg")); //$NON-NLS-1$
		}

		// A registry error inside getUser arrives here as TeamRepositoryException and aborts
		// creation before anything is written.
		if (getUser(userName) != null) {
			throw new TeamRepositoryException(
					NLS.bind(UserServiceMessages.getString("userAlreadyExists_errmsg"), //$NON-NLS-1$
							userName));
		}

		if (this.userRegistryService != null) {
			Principal userPrincipal =
			this.userRegistryService.createUser(userName, password, attributes);

			if (userPrincipal != null) {
				IUser user =
				createNewUser(userPrincipal);

				if (user != null) {
					// grant access to all users
					IGroup jazzUsersGroup =
					getGroup(JAZZ_USERS_GROUP);

					// If getGroup returns null for the users group, addUsersToGroup throws
					// IllegalArgumentException after the registry user and the contributor already
					// exist.
					addUsersToGroup(jazzUsersGroup, new IUser[]{user});

					this.cachedUsers.put(user.getName(),
							new CachedUser(user, true));

					return user;
				}
			}
		}

		return null;
	}


	/**
	 * Membership is revoked first, then the registry entry and the contributor are deleted, and
	 * the cache entry goes last; without a registry nothing happens at all.
	 */
	public void deleteUser(IUser user)
	throws TeamRepositoryException {

		if (user == null) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyUser_errmsg")); //$NON-NLS-1$
		}

		if (this.userRegistryService != null) {
			// revoke all access

			IGroup jazzUsersGroup =
			getGroup(JAZZ_USERS_GROUP);

			removeUsersFromGroup(jazzUsersGroup, new IUser[]{user});

			this.userRegistryService.deleteUser(user);
			deleteJazzContributor(user);

			this.cachedUsers.remove(user.getName());
		}
	}


	/**
	 * Throws when the registry does not know the name; otherwise returns the existing contributor
	 * or creates one, and the result is null when the registry has no display name for the user.
	 */
	public IContributor createContributor(String name)
	throws TeamRepositoryException {

		Principal principal = userRegistryService.getUser(name);
		if (principal == null) {
			throw new TeamRepositoryException(
					NLS.bind(UserServiceMessages.getString("invalidUserName_errmsg"), //$NON-NLS-1$
							name));
		}
		return createContributor(principal);
	}


	/**
	 * Deletes the contributor for the principal's name when the registry knows the user, otherwise
	 * for the name as given; both paths look the contributor up by user id.
	 */
	public void deleteContributor(String name)
	throws TeamRepositoryException {

		Principal principal = userRegistryService.getUser(name);
		if (principal != null) {
			deleteJazzContributor(principal);
		} else {
			deleteJazzContributor(name);
		}
	}


	/**
	 * A null array is ignored; names are handled in order, and a failure stops the loop while
	 * earlier deletions stay in place.
	 */
	public void deleteContributors(String names[])
	throws TeamRepositoryException {

		if (names != null)
		{
			for (String name : names)
			{
				deleteContributor(name);
			}
		}
	}


	/**
	 * The result can contain null entries for users whose registry attributes have no display
	 * name.
	 */
	public IContributor[] createContributors(String names[])
	throws TeamRepositoryException {

		IContributor[] contributors;

		List<IContributor> contributorList = new ArrayList<IContributor>();

		// An empty array stands for every registry user that has no contributor yet, as returned
		// by getUsers with onlyContributors set.
		if (names.length == 0) {
			List<String> allNames = new ArrayList<String>();
			IUser[] allUsers = getUsers("*", null, true);
			for (IUser allUser : allUsers) {
				allNames.add(allUser.getName());
			}
			names = allNames.toArray(new String[allNames.size()]);
		}

		for (String name : names) {
			contributorList.add(createContributor(name));
		}

		contributors = contributorList.toArray(new IContributor[contributorList.size()]);

		return contributors;
	}


	/**
	 * A name that getUser cannot resolve is treated as stale: it is evicted from the cache and its
	 * contributor is deleted before the exception is thrown.
	 */
	public IUserAttribute getUserAttributes(String name)
	throws TeamRepositoryException {
		if (UserServiceHelper.isBlankStr(name)) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyUserName_errmsg")); //$NON-NLS-1$
		}

		IUser user =
		getUser(name);

		if (user == null) {
			// remove invalid user from user cache
			if (logger.isWarnEnabled()) {
				logger.warn("UserManagementService.getUserAttributes()"
						+ " removing \"" + name + "\" from user cache,"
						+ " and deleting contributor");
			}
			this.cachedUsers.remove(name);

			// delete contributor
			deleteContributor(name);

			throw new TeamRepositoryException(
					NLS.bind(UserServiceMessages.getString("invalidUserName_errmsg"), //$NON-NLS-1$
							name));
		}

		if (this.userRegistryService != null) {
			// Returns null without a registry; otherwise the registry map becomes an attribute
			// object whose password may come from the stored credential.
			Map<String, Object> attributes =
			this.userRegistryService.getAttributes(user, USER_ATTRIBUTE_NAMES);

			return createUserAttribute(attributes);
		}
		return null;
	}


	/**
	 * The user must resolve through getUser first; the attribute map then goes to the registry as
	 * given.
	 */
	public void updateUserAttributes(
			String name,
			String password,
			Map<String, Object> attributes) throws TeamRepositoryException {

		if (UserServiceHelper.isBlankStr(name)) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyUserName_errmsg")); //$NON-NLS-1$
		}

		IUser user =
		getUser(name);

		if (user == null) {
			throw new TeamRepositoryException(
					NLS.bind(UserServiceMessages.getString("invalidUserName_errmsg"), //$NON-NLS-1$
							name));
		}

		if (this.userRegistryService != null) {
			this.userRegistryService.setAttributes(user, attributes);
		}
	}


	/**
	 * Each registry group is converted with its members resolved through getUser, and the cache is
	 * refreshed for every group returned; entries for groups the registry no longer lists remain
	 * cached.
	 */
	public IGroup[] getAllGroups()
	throws TeamRepositoryException {

		if (this.userRegistryService != null) {
			Group[] groups =
			this.userRegistryService.getAllGroups();

			if (groups != null && groups.length > 0) {
				Collection<IGroup> groupCollection =
				new ArrayList<IGroup>();


				for (int gi = 0; gi < groups.length; gi++) {
					IGroup group =
					createGroup(groups[gi]);

					if (group != null) {
						groupCollection.add(group);

						this.cachedGroups.put(group.getName(), group);
					}
				}


				return groupCollection.toArray(new IGroup[groupCollection.size()]);
			}
		}

		return NO_GROUPS;
	}


	/**
	 * Served from the group cache when present, so members reflect the last load; otherwise read
	 * from the registry, converted and cached, with registry errors rethrown wrapped.
	 */
	public IGroup getGroup(String name)
	throws TeamRepositoryException {

		if (UserServiceHelper.isBlankStr(name)) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyGroupName_errmsg")); //$NON-NLS-1$
		}


		// check group cache
		IGroup group =
		this.cachedGroups.get(name);


		// check user registry

		if ((group == null) && (this.userRegistryService != null)) {
			try {
				Group registryGroup =
				this.userRegistryService.getGroup(name);

				if (registryGroup != null) {
					group = createGroup(registryGroup);

					if (group != null) {
						this.cachedGroups.put(group.getName(), group);
					}
				}
			} catch (Exception e) {
				// handle external service error
				logger.debug(e);
				throw new TeamRepositoryException(e);
			}
		}

		return group;
	}


	/**
	 * The returned group has only its name set and no members, and it is cached at once.
	 */
	public IGroup createGroup(String name)
	throws TeamRepositoryException {

		if (UserServiceHelper.isBlankStr(name)) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyGroupName_errmsg")); //$NON-NLS-1$
		}

		if (getGroup(name) != null) {
			throw new TeamRepositoryException(
					NLS.bind(UserServiceMessages.getString("groupAlreadyExists_errmsg"), //$NON-NLS-1$
							name));
		}

		if (this.userRegistryService != null) {
			Group registryGroup =
			this.userRegistryService.createGroup(name);

			if (registryGroup != null) {
				IGroup group =
				UserFactory.eINSTANCE.createGroup();

				((com.ibm.rational.user.common.internal.Group) group).setName(registryGroup.getName());

				this.cachedGroups.put(group.getName(), group);

				return group;
			}
		}

		return null;
	}


	/**
	 * Only a non-blank name that differs from the current one, and a non-empty users array,
	 * produce attribute changes, and the registry is written only when at least one applies. The
	 * cache entry under the old name is dropped either way, so the next getGroup reloads it.
	 */
	public void updateGroup(IGroup group, String newName, IUser[] users)
	throws TeamRepositoryException {

		if (group == null) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyGroup_errmsg")); //$NON-NLS-1$
		}

		if (this.userRegistryService != null) {
			Map<String, Object> attributes =
			new HashMap<String, Object>();

			if (! UserServiceHelper.isBlankStr(newName) && !group.getName().equals(newName)) {
				attributes.put("group_name", newName);
			}

			if (users != null && users.length > 0)
			{
				Collection<IUser> memberCollection =
				new ArrayList<IUser>();

				for (int ui = 0; ui < users.length; ui++) {
					memberCollection.add(users[ui]);
				}

				attributes.put("group_member", memberCollection);
			}

			if (attributes.size() > 0) {
				this.userRegistryService.setAttributes(group, attributes);
			}

			this.cachedGroups.remove(group.getName());
		}
	}


	/**
	 * Reads the current members from the group object, appends each given user not already present
	 * to both that list and the group object, then writes the whole list to the registry. Nothing
	 * is written when the users array is null or empty, and the group cache is not touched.
	 */
	public void addUsersToGroup(IGroup group, IUser[] users)
	throws TeamRepositoryException {

		if (group == null) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyGroup_errmsg")); //$NON-NLS-1$
		}

		if ((this.userRegistryService != null)
				&& (users != null) && (users.length > 0)) {

			Map<String, Object> attributes =
			new HashMap<String, Object>();

			Collection<Principal> memberCollection =
			new ArrayList<Principal>();

			// get group members

			Enumeration<?> memberPrincipals =
			group.members();

			while (memberPrincipals.hasMoreElements()) {
				Object memberPrincipal =
				memberPrincipals.nextElement();

				if (memberPrincipal instanceof Principal) {
					memberCollection.add((Principal) memberPrincipal);
				}
			}


			// add new users

			for (int ui = 0; ui < users.length; ui++) {
				// contains compares with equals, so a user already in the group is not added a
				// second time.
				if (! memberCollection.contains(users[ui])) {
					memberCollection.add(users[ui]);
					group.addMember(users[ui]);
				}
			}


			// update group

			attributes.put("group_member", memberCollection);

			this.userRegistryService.setAttributes(group, attributes);
		}
	}


	/**
	 * Mirrors addUsersToGroup: removes each given user that is present from the member list and
	 * from the group object, then writes the remaining list to the registry.
	 */
	public void removeUsersFromGroup(IGroup group, IUser[] users)
	throws TeamRepositoryException {

		if (group == null) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyGroup_errmsg")); //$NON-NLS-1$
		}

		if ((this.userRegistryService != null)
				&& (users != null) && (users.length > 0)) {

			Map<String, Object> attributes =
			new HashMap<String, Object>();

			Collection<Principal> memberCollection =
			new ArrayList<Principal>();

			// get group members

			Enumeration<?> memberPrincipals =
			group.members();

			while (memberPrincipals.hasMoreElements()) {
				Object memberPrincipal =
				memberPrincipals.nextElement();

				if (memberPrincipal instanceof Principal) {
					memberCollection.add((Principal) memberPrincipal);
				}
			}


			// remove users

			for (int ui = 0; ui < users.length; ui++) {
				if (memberCollection.contains(users[ui])) {
					memberCollection.remove(users[ui]);
					group.removeMember(users[ui]);
				}
			}


			// update group

			attributes.put("group_member", memberCollection);

			this.userRegistryService.setAttributes(group, attributes);
		}
	}


	/**
	 * Removes the group from the registry, then its cache entry; groups and users cached elsewhere
	 * are left as they are.
	 */
	public void deleteGroup(IGroup group)
	throws TeamRepositoryException {

		if (group == null) {
			throw new IllegalArgumentException(
					UserServiceMessages.getString("emptyGroup_errmsg")); //$NON-NLS-1$
		}

		if (this.userRegistryService != null) {
			this.userRegistryService.deleteGroup(group);

			this.cachedGroups.remove(group.getName());
		}
	}


	/**
	 * Delegates to the registry; without a registry every password is rejected.
	 */
	public boolean validatePassword(
			String name,
			String password)
	throws TeamRepositoryException {

		if (this.userRegistryService != null) {
			return this.userRegistryService.validatePassword(name, password);
		}

		return false;
	}


	/**
	 * Resolved on the first call and reused; the method is synchronized so concurrent first calls
	 * store one lookup per instance.
	 */
	protected synchronized IContributorService getContributorService() {
		if (this.contributorService != null)
		{
			return this.contributorService;
		}

		this.contributorService =
		getService(IContributorService.class);

		return this.contributorService;
	}


	protected synchronized ICrudService getCrudService() {
		if (this.crudService != null)
		{
			return this.crudService;
		}

		this.crudService =
		getService(ICrudService.class);

		return this.crudService;
	}


	protected synchronized IPermissionService getPermissionService() {
		if (this.permissionService != null)
		{
			return this.permissionService;
		}

		this.permissionService =
		getService(IPermissionService.class);

		return this.permissionService;
	}



	/**
	 * Copies the registry values by fixed key, and each value must be a String or absent because
	 * it is cast. When the registry gives no password, the decrypted stored credential for the
	 * name is used, which is an empty string when the name is empty or no credential exists.
	 */
	protected IUserAttribute createUserAttribute(
			Map<String, Object> attributes)
	throws TeamRepositoryException {

		UserAttribute userAttribute =
		UserFactory.eINSTANCE.createUserAttribute();

		String name =
		(String) attributes.get("user_name");

		userAttribute.setName(name);


		String password =
		(String) attributes.get("user_password");

		if ((password == null) || (password.length() == 0))
		{
			// fall back to the stored credential
			password = getUserCredential(name);
		}

		userAttribute.setPassword(password);

		userAttribute.setFirstName(
				(String) attributes.get("user_first_name"));
		userAttribute.setLastName(
				(String) attributes.get("user_last_name"));
		userAttribute.setScreenName(
				(String) attributes.get("user_display_name"));
		userAttribute.setEmail(
				(String) attributes.get("user_email"));

		return userAttribute;
	}


	/**
	 * Returns the existing contributor for the principal's name when there is one. Otherwise the
	 * current service context is switched to the admin identity so creation and project-area
	 * updates run as admin, and the finally block puts the request's identity back even when
	 * something fails.
	 */
	protected IContributor createContributor(Principal principal)
	throws TeamRepositoryException {
		String userName =
		principal.getName();

		IContributor contributor =
		UserServiceHelper.getContributorByUserId(this, userName);

		if (contributor == null) {
			// keep the request's user, to put it back once the contributor is created
			UUID contributorUUID =
			TeamServiceContext.getCurrent().getContributorUUID();
			String userid =
			TeamServiceContext.getCurrent().getUserid();

			// When the user being created is ADMIN, the context is left as it is.
			if (!"ADMIN".equals(userName)) {
				// switch the current context to the admin user
				TeamServiceContext context =
				TeamServiceContext.getCurrent();

				context.setContributorUUID(Contributor.ADMIN_UUID);
				context.setUserid("ADMIN");
			}

			try {
				String[] names =
				new String[]{
						"user_display_name",
						"user_email"
				};

				Map<String, Object> attributes =
				this.userRegistryService.getAttributes(principal, names);

				String displayName = null;
				String email = null;

				if (attributes != null && !attributes.isEmpty()) {
					displayName =
					(String) attributes.get("user_display_name");
					email =
					(String) attributes.get("user_email");
					// The fallback email applies only when the registry returned some attributes;
					// when it returned none, displayName also stays null and nothing is created.
					if (email == null || email.length() == 0) {
						email = PSEUDO_EMAIL;
					}
				}

				// Without a display name no contributor is created, and null is returned.
				if (UserServiceHelper.isBlankStr(displayName)) {
					// handle missing display name
				} else {

					// create contributor in jazz registry
					contributor =
					UserServiceHelper.createContributor(this, userName, displayName, email);

					// add contributor to all existing project-areas

					try {
						IContributorHandle contributorHandle =
						(IContributorHandle) contributor.getItemHandle();

						IProcessRestService processRestService =
						getService(IProcessRestService.class);

						IProjectArea[] projectAreas =
						processRestService.getProjectAreas();

						// Each project area is edited through a working copy and saved only when
						// the contributor was not yet a member; a failure is rethrown wrapped
						// after the contributor already exists.
						for (IProjectArea handledProjectArea : projectAreas) {
							IProjectArea projectArea =
							handledProjectArea;

							if (projectArea != null) {
								projectArea =
								(IProjectArea) ((ProjectArea) projectArea).getWorkingCopy();

								// all jazz users are member of all project-areas
								if (! ((ProjectArea) projectArea).hasMember(contributorHandle)) {
									((ProjectArea) projectArea).addMember(contributorHandle);

									// save changes
									IProcessService processService =
									getService(IProcessService.class);

									processService.saveProcessItem(projectArea);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new TeamRepositoryException(e);
					}
				}
			} finally {
				// switch the current context back to the request's user
				TeamServiceContext.getCurrent().setContributorUUID(contributorUUID);
				TeamServiceContext.getCurrent().setUserid(userid);
			}
		}

		return contributor;
	}


	/**
	 * Nothing happens when no contributor has that user id.
	 */
	protected void deleteJazzContributor(String userName)
	throws TeamRepositoryException {

		IContributor contributor =
		UserServiceHelper.getContributorByUserId(this, userName);

		if (contributor != null) {
			// process contributor deletion
			IContributorHandle contributorHandle =
			(IContributorHandle) contributor.getItemHandle();

			getContributorService().deleteContributor(contributorHandle);
		}
	}


	protected void deleteJazzContributor(Principal userPrincipal)
	throws TeamRepositoryException {

		if (userPrincipal != null) {
			deleteJazzContributor(userPrincipal.getName());
		}
	}


	/**
	 * Contributor-backed users carry the contributor's item id as well as its user id.
	 */
	protected IUser createUser(IContributor contributor) {
		IUser user =
		UserFactory.eINSTANCE.createUser();

		((User) user).setName(contributor.getUserId());

		((User) user).setItemId(contributor.getItemId());

		return user;
	}


	/**
	 * Registry-only users get a name and no item id.
	 */
	protected IUser createUser(Principal userPrincipal) {
		IUser user =
		UserFactory.eINSTANCE.createUser();

		((User) user).setName(userPrincipal.getName());

		return user;
	}


	/**
	 * Only ADMIN and GUEST get an item id, the fixed contributor UUIDs; any other name yields a
	 * name-only user.
	 */
	protected IUser createUser(String userName) {
		IUser user =
		UserFactory.eINSTANCE.createUser();

		((User) user).setName(userName);

		if (userName.equals("ADMIN")) {
			((User) user).setItemId(Contributor.ADMIN_UUID);
		}
		else if (userName.equals("GUEST")) {
			((User) user).setItemId(Contributor.GUEST_UUID);
		}

		return user;
	}


	/**
	 * A group principal becomes a new group through createGroup(String), which throws if the group
	 * already exists. Any other principal gets a contributor and becomes a contributor-backed
	 * user, or null when no contributor could be made.
	 */
	protected IUser createNewUser(Principal userPrincipal)
	throws TeamRepositoryException {

		if (userPrincipal instanceof Group) {
			return createGroup(userPrincipal.getName());
		}

		IContributor contributor =
		createContributor(userPrincipal);

		if (contributor != null) {
			return createUser(contributor);
		}

		return null;
	}


	/**
	 * Members are resolved by name through getUser, so each one may hit the cache or the registry;
	 * names it cannot resolve and members that are not principals are left out.
	 */
	protected IGroup createGroup(Group registryGroup)
	throws TeamRepositoryException {

		IGroup group =
		UserFactory.eINSTANCE.createGroup();

		((com.ibm.rational.user.common.internal.Group) group).setName(registryGroup.getName());

		Enumeration<?> memberPrincipals =
		registryGroup.members();

		while (memberPrincipals.hasMoreElements()) {
			Object memberPrincipal =
			memberPrincipals.nextElement();

			if (memberPrincipal instanceof Principal) {
				IUser member =
				getUser(((Principal) memberPrincipal).getName());

				if (member != null) {
					((com.ibm.rational.user.common.internal.Group) group).addMember(member);
				}
			}
		}

		return group;
	}


	/**
	 * Only the registry is refreshed; the user and group caches here keep their entries.
	 */
	public void refreshUserRegistry()
	throws TeamRepositoryException {

		if (this.userRegistryService != null) {
			this.userRegistryService.refresh();
		}
	}


	/**
	 * ADMIN is matched case-insensitively and stored in upper case, so every casing shares one
	 * credential item. The first match from a page of at most 512 is updated through a working
	 * copy; with no match a new credential item is created with the name, and the password is
	 * encrypted before saving.
	 */
	public void updateUserCredential(
			String name,
			String password)
	throws TeamRepositoryException {

		if (name.equalsIgnoreCase("ADMIN")) {
			name = "ADMIN";
		}

		IQueryService queryService =
		getService(IQueryService.class);

		IItemQuery itemQuery =
		createUserCredentialQuery(name);

		IItemQueryPage queryPage =
		queryService.queryItems(itemQuery,
				IQueryService.EMPTY_PARAMETERS,
				512);

		IRepositoryItemService itemService =
		getService(IRepositoryItemService.class);

		IItem[] items =
		itemService.fetchItems(queryPage.handlesAsArray(), null);

		// Only the first matching credential is used; any further matches are left as they are.
		IUserCredential credential =
		(items.length > 0)
		? (IUserCredential) items[0]
		                         : null;


		UserCredential workingCopy =
		null;

		if (credential != null) {
			workingCopy =
			(UserCredential) ((UserCredential) credential).getWorkingCopy();
		}
		else
		{
			IItemType itemType =
			UserManagementService.getUserCredentialItemType();

			workingCopy =
			(UserCredential) itemType.createItem();

			workingCopy.setName(name);
		}

		PasswordCrypt crypt =
		getPasswordCrypt();

		workingCopy.setPassword(crypt.encrypt(password));

		itemService.saveItem(workingCopy);
	}


	/**
	 * Uses the same normalized-name query as updateUserCredential and returns the decrypted
	 * password, or an empty string when the name is empty or no credential exists.
	 */
	private String getUserCredential(
			String name)
	throws TeamRepositoryException {

		if ((name == null) || (name.length() == 0)) {
			return "";
		}

		if (name.equalsIgnoreCase("ADMIN")) {
			name = "ADMIN";
		}

		IQueryService queryService =
		getService(IQueryService.class);

		IItemQuery itemQuery =
		createUserCredentialQuery(name);

		IItemQueryPage queryPage =
		queryService.queryItems(itemQuery,
				IQueryService.EMPTY_PARAMETERS,
				512);

		IRepositoryItemService itemService =
		getService(IRepositoryItemService.class);

		IItem[] items =
		itemService.fetchItems(queryPage.handlesAsArray(), null);

		IUserCredential credential =
		(items.length > 0)
		? (IUserCredential) items[0]
		                         : null;


                                     if (credential != null)
                                     {
                                    	 String crypted =
                                    			 credential.getPassword();

                                    	 PasswordCrypt crypt =
                                    			 getPasswordCrypt();

                                    	 return crypt.decrypt(crypted);
                                     }

                                     return "";
	}


	/**
	 * Built once with the AES algorithm name and kept in a static field, so instances share one
	 * helper.
	 */
	protected synchronized PasswordCrypt getPasswordCrypt() {

		if (passwordCrypt != null)
		{
			return passwordCrypt;
		}

		passwordCrypt =
		new PasswordCrypt("AES", null);

		return passwordCrypt;
	}


	/**
	 * Looks up the registered item type by the credential class name in the com.ibm.rational.user
	 * namespace; updateUserCredential uses it to create new credential items.
	 */
	public static IItemType getUserCredentialItemType() {

		IItemType itemType =
		IItemType.IRegistry.INSTANCE.getItemType(UserPackage.eINSTANCE.getUserCredential().getName(),
				"com.ibm.rational.user");

		return itemType;
	}


	/**
	 * Builds an exact equality filter on the credential name, which is why callers normalize ADMIN
	 * before querying.
	 */
	private static IItemQuery createUserCredentialQuery(
			String name) {

		BaseUserCredentialQueryModel.UserCredentialQueryModel credentialModel =
		BaseUserCredentialQueryModel.UserCredentialQueryModel.ROOT;

		IItemQuery itemQuery =
		IItemQuery.FACTORY.newInstance(credentialModel);

		itemQuery.filter(credentialModel.name()._eq(name));

		return itemQuery;
	}


	/**
	 * Orders users by name with a locale-aware collator instead of plain string order.
	 */
	private class UserComparator
	implements Comparator<IUser> {

		/**
		 * The locale comes from the HTTP request in a duplicate of the current service context, so
		 * the comparator can only be built while a request is being served.
		 */
		private Collator collator =
		Collator.getInstance(
				TeamServiceContext.duplicateContext().getHttpServletRequest().getLocale());

		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(IUser user1, IUser user2) {
			return this.collator.compare(user1.getName(), user2.getName());
		}
	}
}
