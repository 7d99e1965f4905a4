/*
 * Static helpers that look up project areas, team areas and contributors through whatever
 * AbstractService the caller passes in, turn contributors into IUser objects, check whether the
 * logged-in user belongs to a project, and format items for log text. Each lookup works the same
 * way: it builds an IItemQuery filtered on one field, runs it through IQueryService with a page
 * size of 512, fetches the full items with IRepositoryItemService, and returns the first item or
 * null. Lookup failures are rethrown as TeamRepositoryException with a localized message bound to
 * the argument. The class keeps no state, so the service argument decides which services every
 * call resolves.
 */
package com.ibm.rational.user.service;

import com.ibm.rational.user.common.IGroup;
import com.ibm.rational.user.common.IUser;
import com.ibm.rational.user.common.IUserManagementService;
import com.ibm.rational.user.service.internal.UserServiceMessages;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.process.internal.common.query.BaseProjectAreaQueryModel;
import com.ibm.team.process.internal.common.query.BaseTeamAreaQueryModel;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.query.BaseContributorQueryModel;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IDataQueryPage;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.eclipse.osgi.util.NLS;

/**
 * Helper class for getting user information.
 * This class provides convenience routines to access user-related information.
 * 
 */
public class UserServiceHelper
{
    /**
     * Returned by the info formatters below when their argument is null, so log text shows the
     * word null instead of failing.
     */
    public static final String NULL_STRING = "null";

    /**
     * Matches the project area whose item id equals the given UUID string, so at most one row is
     * expected.
     */
    private static IItemQuery createProjectAreaQuery(String projectId) {
    	BaseProjectAreaQueryModel.ProjectAreaQueryModel model = BaseProjectAreaQueryModel.ProjectAreaQueryModel.ROOT;
    	IItemQuery query = IItemQuery.FACTORY.newInstance(model);		
    	query.filter(model.itemId()._eq(UUID.valueOf(projectId)));
    	return query;
    }
    private static IItemQuery createTeamAreaQuery(String teamId) {
    	BaseTeamAreaQueryModel.TeamAreaQueryModel model = BaseTeamAreaQueryModel.TeamAreaQueryModel.ROOT;
    	IItemQuery query = IItemQuery.FACTORY.newInstance(model);		
    	query.filter(model.itemId()._eq(UUID.valueOf(teamId)));
    	return query;
    }
    /**
     * Filters on the contributor's item id, unlike createContributorQueryByUserId, which filters
     * on the login user id.
     */
    private static IItemQuery createContributorQuery(String userId) {
    	BaseContributorQueryModel.ContributorQueryModel model = BaseContributorQueryModel.ContributorQueryModel.ROOT;
    	IItemQuery query = IItemQuery.FACTORY.newInstance(model);		
    	query.filter(model.itemId()._eq(UUID.valueOf(userId)));
    	return query;    	
    }
    private static IItemQuery createContributorQueryByUserId(String userId) {
    	BaseContributorQueryModel.ContributorQueryModel model = BaseContributorQueryModel.ContributorQueryModel.ROOT;
    	IItemQuery query = IItemQuery.FACTORY.newInstance(model);		
    	query.filter(model.userId()._eq(userId));
    	return query;    	
    }
    private static IDataQuery createContributorsByUserIdPatternQuery(String userIdPattern) {
    	BaseContributorQueryModel.ContributorQueryModel model = BaseContributorQueryModel.ContributorQueryModel.ROOT;
    	IDataQuery query = IDataQuery.FACTORY.newInstance(model);		
    	query.select(model.userId());
    	return query;
    }
    /**
     * Selects the user ids of the project's contributors whose id matches the pattern, leaving out
     * ADMIN, sorted ascending by locale.
     */
    private static IDataQuery createProjectContributorsByUserIdPatternQuery(UUID projectId, String userIdPattern) {
    	BaseProjectAreaQueryModel.ProjectAreaQueryModel model = BaseProjectAreaQueryModel.ProjectAreaQueryModel.ROOT;
    	IDataQuery query = IDataQuery.FACTORY.newInstance(model);		
    	query.select(model.contributors().userId());
    	IPredicate predicate = model.contributors().userId()._eq("ADMIN")._not();
    	// The pattern uses '*' as its wildcard and is turned into the query's like syntax, so
    	// "jo*" becomes "jo%". All three conditions must hold.
    	query.filter(model.itemId()._eq(projectId)._and(predicate)._and(model.contributors().userId()._like(userIdPattern.replace('*', '%'))));
    	query.orderByAscUsingLocale(model.contributors().userId());
    	return query;
    }
    /**
     * Looks up a project area by its item id string and returns it, or null if nothing matches.
     */
    public static IProjectArea getProjectArea(AbstractService service, String projectId) throws TeamRepositoryException
    {
		// A null id is rejected at once with IllegalArgumentException, before any service is used.
		if (projectId == null) {
			throw new IllegalArgumentException(NLS.bind(UserServiceMessages.getString("invalidProjectAreaId_errmsg"), projectId)); //$NON-NLS-1$
		}
		
		try
		{
			IQueryService queryService = service.getService(IQueryService.class);
			// Up to 512 handles come back in the first page, but only the first fetched item is
			// ever returned.
			IItemQueryPage page = queryService.queryItems(createProjectAreaQuery(projectId), IQueryService.EMPTY_PARAMETERS, 512);
			IRepositoryItemService itemService = service.getService(IRepositoryItemService.class);
			IItem items[] = itemService.fetchItems(page.handlesAsArray(),null);
			// An empty result gives null rather than an exception, so callers must check for null.
			return items.length > 0 ? (IProjectArea) items[0] : null;
		}
		catch (Exception ex)
		{
		    // Any exception from resolving services, parsing the id, querying or fetching is
		    // wrapped here, with the id bound into the message.
		    throw new TeamRepositoryException(NLS.bind(UserServiceMessages.getString("readRepository_errmsg"), projectId), ex); //$NON-NLS-1$	
		}				
    }

    /**
     * Same flow as getProjectArea, but it queries team areas and casts the result to ITeamArea.
     */
    public static ITeamArea getTeamArea(AbstractService service, String teamId) throws TeamRepositoryException
    {
		if (teamId == null) {
			throw new IllegalArgumentException(NLS.bind(UserServiceMessages.getString("invalidTeamAreaId_errmsg"), teamId)); //$NON-NLS-1$
		}
		
		try
		{
			IQueryService queryService = service.getService(IQueryService.class);
			IItemQueryPage page = queryService.queryItems(createTeamAreaQuery(teamId), IQueryService.EMPTY_PARAMETERS, 512);
			IRepositoryItemService itemService = service.getService(IRepositoryItemService.class);
			IItem items[] = itemService.fetchItems(page.handlesAsArray(),null);
			return items.length > 0 ? (ITeamArea) items[0] : null;
		}
		catch (Exception ex)
		{
		    throw new TeamRepositoryException(NLS.bind(UserServiceMessages.getString("readRepository_errmsg"), teamId), ex); //$NON-NLS-1$
		}		
    }

    /**
     * Takes the contributor's item UUID as a string, not the login name; use
     * getContributorByUserId for a login name.
     */
    public static IContributor getContributor(AbstractService service, String userId) throws TeamRepositoryException
    {
		if (userId == null) {
			throw new IllegalArgumentException(NLS.bind(UserServiceMessages.getString("invalidContributorId_errmsg"), userId)); //$NON-NLS-1$
		}
		
		try
		{
			IQueryService queryService = service.getService(IQueryService.class);
			IItemQueryPage page = queryService.queryItems(createContributorQuery(userId), IQueryService.EMPTY_PARAMETERS, 512);
			IRepositoryItemService itemService = service.getService(IRepositoryItemService.class);
			IItem items[] = itemService.fetchItems(page.handlesAsArray(),null);
			return items.length > 0 ? (IContributor) items[0] : null;
		}
		catch (Exception ex)
		{
		    throw new TeamRepositoryException(NLS.bind(UserServiceMessages.getString("readRepository_errmsg"), userId), ex); //$NON-NLS-1$
		}		
    }

	/**
	 * Matches on the contributor's user id field, which getContributor(AbstractService, IUser) and
	 * isProjectMember fill from IUser.getName().
	 */
	public static IContributor getContributorByUserId(AbstractService service, String userId) throws TeamRepositoryException
    {
		if (userId == null) {
			throw new IllegalArgumentException(NLS.bind(UserServiceMessages.getString("invalidContributorId_errmsg"), userId)); //$NON-NLS-1$
		}
		
		try
		{
			IQueryService queryService = service.getService(IQueryService.class);
			IItemQueryPage page = queryService.queryItems(createContributorQueryByUserId(userId), IQueryService.EMPTY_PARAMETERS, 512);
			IRepositoryItemService itemService = service.getService(IRepositoryItemService.class);
			IItem items[] = itemService.fetchItems(page.handlesAsArray(),null);
			return items.length > 0 ? (IContributor) items[0] : null;
		}
		catch (Exception ex)
		{
		    throw new TeamRepositoryException(NLS.bind(UserServiceMessages.getString("readRepository_errmsg"), userId), ex); //$NON-NLS-1$
		}		
    }
	
    /**
     * Returns one page of the matching user ids in the project. start counts from 1 and numGroups
     * is the page length.
     */
    public static String[] getContributorsByUserIdPattern(AbstractService service, String userIdPattern, UUID projectId, int start, int numGroups) throws TeamRepositoryException {

    	// A null, empty or whitespace-only pattern is refused before any query runs.
    	if (isBlankStr(userIdPattern)) {
    		throw new IllegalArgumentException(UserServiceMessages.getString("emptyUserNamePattern_errmsg")); //$NON-NLS-1$
    	}

		try
		{
			// query for the project's contributors
			IQueryService queryService = service.getService(IQueryService.class);
			boolean fullList = true;
			IDataQueryPage page = queryService.queryData(createProjectContributorsByUserIdPatternQuery(projectId, userIdPattern), IQueryService.EMPTY_PARAMETERS, 512);
			ArrayList l = new ArrayList();
			// If the first page of 512 rows is not the whole result, the server is asked for
			// exactly the requested window using the page token, with a 0-based offset of start-1.
			// That page is then used whole.
			if (page.hasNext()) {
				page = queryService.fetchPage(page.getToken(), start-1, numGroups);
				fullList = false;
			}
			int startIndex = 0;
			int endIndex = page.getSize();			
			// a single page holds all results, so cut out the requested range here
			if (fullList) {
				startIndex = start-1;
				if ((startIndex+numGroups) < endIndex) {
					endIndex = startIndex + numGroups;
				}
			}
			for (int i=startIndex; i<endIndex; i++) {
				// Column 0 is the only selected column, the contributor's user id.
				l.add(page.getRow(i).getString(0));
			} 

			//return as a String array
			return (String[]) l.toArray(new String[l.size()]);			
		}
		catch (Exception ex)
		{
		    // Every failure in this method is reported as an invalid pattern, whatever its real
		    // cause.
		    throw new TeamRepositoryException(NLS.bind(UserServiceMessages.getString("invalidUserNamePattern_errmsg"), userIdPattern), ex); //$NON-NLS-1$
		}		
    }
		
	//
	// Helper routines for listener and other components. Use only those APIs in AbstractService
	//
	
    public static IContributor getContributor(AbstractService service, IContributorHandle handle) throws TeamRepositoryException
    {
		if (handle == null) {
			throw new IllegalArgumentException(UserServiceMessages.getString("emptyContributorHandle_errmsg")); //$NON-NLS-1$
		}
		
		// Converts the handle to its UUID string and reuses the string-id lookup, so the null
		// result and error wrapping are the same.
		return getContributor(service, handle.getItemId().getUuidValue());
    }
	
    public static IContributor getContributor(AbstractService service, IUser user) throws TeamRepositoryException
    {
		if (user == null) {
			throw new IllegalArgumentException(UserServiceMessages.getString("emptyUser_errmsg")); //$NON-NLS-1$
		}
		// Groups are rejected because the lookup below treats the name as one contributor's login
		// id.
		if (user instanceof IGroup) {
			throw new IllegalArgumentException(UserServiceMessages.getString("userArgumentExpected")); //$NON-NLS-1$
		}	
		// The IUser name is used as the contributor user id.
		return getContributorByUserId(service, user.getName());
    }
    
    /**
     * Creates a new contributor item, sets its id, name and email, and returns the object that
     * saveContributor gives back, not the local instance.
     */
    public static IContributor createContributor(AbstractService service, String userId, String userName, String email) throws TeamRepositoryException
    {
		try
		{
			IContributorService contributorService = service.getService(IContributorService.class);
			IContributor contributor = (IContributor) IContributor.ITEM_TYPE.createItem();
			contributor.setUserId(userId);
			contributor.setName(userName);
			contributor.setEmailAddress(email);
			return contributorService.saveContributor(contributor);
		}
		catch (Exception ex)
		{
		    throw new TeamRepositoryException(NLS.bind(UserServiceMessages.getString("createContributor_errmsg"), userId), ex); //$NON-NLS-1$
		}		
    }
    
    public static IUser getUser(AbstractService service, IContributor contributor) throws TeamRepositoryException
    {
    	// The IUser mapping is done entirely by the user management service.
    	IUserManagementService userMgtService = service.getService(IUserManagementService.class);   	
    	return userMgtService.getUserFromContributor(contributor);
    }
    
    public static IUser getUser(AbstractService service, String userId) throws TeamRepositoryException
    {
    	// Resolves by contributor item UUID first, then maps the contributor to an IUser.
    	return getUser(service, getContributor(service, userId));    	
    }

    public static IUser getUser(AbstractService service, IContributorHandle handle) throws TeamRepositoryException
    {
		// Unlike the other handle overload, a null handle here raises TeamRepositoryException
		// instead of IllegalArgumentException.
		if (handle == null) {
			throw new TeamRepositoryException(NLS.bind(UserServiceMessages.getString("invalidContributorId_errmsg"), null)); //$NON-NLS-1$
		}
		
		return getUser(service, handle.getItemId().getUuidValue());
    }
    

    public static IUser getAuthenticatedUser(AbstractService service) throws TeamRepositoryException
    {
    	IUserManagementService userMgtService = service.getService(IUserManagementService.class);   	
    	IUser user = userMgtService.getAuthenticatedUser();
    	return user;    	
    }
    
    /*
     * This convenience routine returns an IUser corresponding to the authenticated user,
     * provided the authenticated user is a member of the project area. In all other 
     * situations it returns null.
     * 
     * Returns: 
     * 		  <User> AuthenticatedUser if user is currently logged in and a project area member
     * 		  null otherwise
     */
    public static IUser getAuthenticatedUser(AbstractService service, IProjectArea projectArea) throws TeamRepositoryException
    {
    	IUser authenticatedUser = getAuthenticatedUser(service);
    	// A GUEST session counts as not logged in, so it never reaches the membership check.
    	if (authenticatedUser == null || isGuestUser(authenticatedUser)) {
    		return null;
    	}
    	// check if user is member
    	if (!isProjectMember(service, authenticatedUser, projectArea)) {
    		return null;
    	}
    	return authenticatedUser;
    }
    
    /**
     * Exact, case-sensitive comparison with the literal ADMIN, which is the same id the pattern
     * query leaves out.
     */
    public static boolean isAdminUser(IUser user) {
    	if (user != null) {
    		return "ADMIN".equals(user.getName());
    	}
    	return false;
    }

    public static boolean isGuestUser(IUser user) {
    	if (user != null) {
    		return "GUEST".equals(user.getName());
    	}
    	return false;
    }

    /**
     * Returns true if the user's contributor is a direct member of the project area or of any team
     * area the project area lists. Otherwise it returns false.
     */
    public static boolean isProjectMember(AbstractService service, IUser user, IProjectArea projectArea) throws TeamRepositoryException {
    	if (user == null || projectArea == null) {
    		return false;
    	}
    	// Membership is compared by contributor item id, so the user's name must first resolve to
    	// a contributor. If no contributor is found, the user is not a member.
    	IContributor userAsContributor = getContributorByUserId(service, user.getName());
    	if (userAsContributor == null) {
    		return false;
    	}
    	// check if user is a member of the project
    	IContributorHandle[] memberHandles = projectArea.getMembers();
    	for (IContributorHandle memberHandle: memberHandles) {
    		// sameItemId compares item ids only, so handles and full items can be matched against
    		// each other.
    		if (userAsContributor.getItemHandle().sameItemId(memberHandle)) {
    			return true;
    		}
    	}
    	// If user not found then expand all member teams to see if the user is a member of any of the teams
    	List<ITeamAreaHandle> projectTeams = projectArea.getTeamAreas();
    	for (ITeamAreaHandle thandle : projectTeams) {
    		try {
    			// A team that cannot be read is skipped. So is one that is not found: getTeamArea
    			// returns null, the getMembers call throws, and the catch below absorbs it. Either
    			// way the remaining teams are still checked.
    			ITeamArea team = getTeamArea(service, thandle.getItemId().getUuidValue());
    			memberHandles = team.getMembers();
    			for (IContributorHandle memberHandle: memberHandles) {
    				if (userAsContributor.getItemHandle().sameItemId(memberHandle)) {
    	    			return true;
    				}
    			}
    		}
    		catch (Exception ex) {
    			//simply ignore the exception
    		}
    	}

    	return false;    	
    }    
    
    /**
     * Formats an item as its name followed by its UUID in brackets, for example "Proj [uuid]". The
     * same pattern is used by the other info formatters.
     */
    public static String getProjectAreaInfo(IProjectArea pa) {
    	if (pa != null) {
    		return pa.getName() + " [" + pa.getItemId().getUuidValue() + "]";    		 //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	return NULL_STRING;
    }

    public static String getTeamAreaInfo(ITeamArea tp) {
    	if (tp != null) {
    		return tp.getName() + " [" + tp.getItemId().getUuidValue() + "]";    		 //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	return NULL_STRING;
    }

    public static String getContributorInfo(IContributor contributor) {
    	if (contributor != null) {
    		return contributor.getName() + " [" + contributor.getItemId().getUuidValue() + "]";    		 //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	return NULL_STRING;
    }

    public static String getUserInfo(IUser user) {
    	if (user != null) {
    		return user.getName() + " [" + user.getItemId().getUuidValue() + "]";    		 //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	return NULL_STRING;
    }

    /**
     * Does nothing when no log is given; otherwise it logs the fixed localized internal-error
     * message at error level.
     */
    public static void logInternalApplicationError(Log log) {
    	if (log != null) {
    		log.error(UserServiceMessages.getString("internalAppError_errmsg")); //$NON-NLS-1$
    	}
    }    
    
	/**
	 * The localized service message, with the service name bound in, is followed by a space and
	 * then the caller's detail text.
	 */
	public static String getRESTServiceErrorReason(String serviceName, String msg) {		
		String svcMsg = NLS.bind(UserServiceMessages.getString("restService_errmsg"), serviceName); //$NON-NLS-1$
		return (new StringBuilder(svcMsg).append(" ").append(msg).toString()); //$NON-NLS-1$
  	}

    /**
     * Whitespace-only strings count as blank because the string is trimmed before its length is
     * checked.
     */
    public static boolean isBlankStr(String str) {
        if ( str == null || str.trim().length() == 0 ) {
            return true;
        }
        return false;
    }
}
