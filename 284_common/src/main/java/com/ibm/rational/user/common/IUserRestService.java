/*
 * Declares the remote form of the user-management operations, in which each call that needs input
 * takes one nested parameter class instead of separate arguments. Each parameter class implements
 * IParameterWrapper and holds its values in public fields. These fields identify users, groups and
 * project areas by name or id strings rather than by IUser, IGroup or IProjectArea objects. Method
 * names begin with get or post, and calls that need no input take no wrapper at all.
 */
package com.ibm.rational.user.common;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.IParameterWrapper;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;

public interface IUserRestService extends ITeamModelledRestService {
	
	public IUser[] getAllUsers(ParamsGetAllUsers params) throws TeamRepositoryException;
	public IUserAttribute[] getAllUserAttributes(ParamsGetAllUserAttributes params) throws TeamRepositoryException;
	
	public IUser[] getUsers(ParamsGetUsers params) throws TeamRepositoryException;
	public IUser getUser(ParamsGetUser params) throws TeamRepositoryException;
	public IUser getAuthenticatedUser() throws TeamRepositoryException;
	public IUser getAdminUser() throws TeamRepositoryException;
	public IUser[] getAdminUsers() throws TeamRepositoryException;
	
	public IUser getGuestUser() throws TeamRepositoryException;
	
	/**
	 * Boolean queries return primitives; getIsReadOnlyUserRegistry is the only one that takes no
	 * parameters.
	 */
	public boolean getIsProjectLead(ParamsIsProjectLead params) throws TeamRepositoryException;
	public boolean getIsAdmin(ParamsIsAdmin params) throws TeamRepositoryException;
	public boolean getIsReadOnlyUserRegistry() throws TeamRepositoryException;
	
	public boolean getValidatePassword(ParamsValidatePassword params) throws TeamRepositoryException;
	
	public IUser postNewUser(ParamsNewUser params) throws TeamRepositoryException;
	public void postDeleteUser(ParamsDeleteUser params) throws TeamRepositoryException;
	
	public IContributor postNewContributor(ParamsNewContributor params) throws TeamRepositoryException;
	public IContributor[] postNewContributors(ParamsNewContributors params) throws TeamRepositoryException;
	
	public void postDeleteContributor(ParamsDeleteContributor params) throws TeamRepositoryException;
	public void postDeleteContributors(ParamsDeleteContributors uids) throws TeamRepositoryException;
	
	public IUserAttribute getUserAttributes(ParamsGetUserAttributes name) throws TeamRepositoryException;
	public void postUpdateUserAttributes(ParamsUpdateUserAttributes params) throws TeamRepositoryException;
	
	public IGroup[] getAllGroups() throws TeamRepositoryException;
	public IGroup getGroup(ParamsGetGroup name) throws TeamRepositoryException;
	/**
	 * Creates a group from its name alone, since ParamsNewGroup has no member field; members are
	 * then set through postUpdateGroup.
	 */
	public IGroup postNewGroup(ParamsNewGroup params) throws TeamRepositoryException;
	public void postUpdateGroup(ParamsUpdateGroup params) throws TeamRepositoryException;
	public void postDeleteGroup(ParamsDeleteGroup params) throws TeamRepositoryException;
	
	public void postRefreshUserRegistry() throws TeamRepositoryException;
	
	public void postUpdateUserCredential(ParamsUpdateUserCredential params) throws TeamRepositoryException;
	
	/**
	 * Parameters for getAllUserAttributes; startIndex and length are the only int fields among all
	 * the wrappers.
	 */
	final static class ParamsGetAllUserAttributes implements IParameterWrapper {
		public String namePattern;
		public String projectAreaId;
		/**
		 * Unlike nonContributersOnly in ParamsGetUsers, which is a boolean, this flag is typed
		 * String.
		 */
		public String contributersOnly;	// boolean as string
		public int startIndex;
		public int length;
	}
	
	/**
	 * ParamsIsAdmin and ParamsIsProjectLead each name the user to check by a single string.
	 */
	final static class ParamsIsAdmin implements IParameterWrapper {
		
		public String name;
	}
	final static class ParamsIsProjectLead implements IParameterWrapper {
		public String name;
	}	
	/**
	 * The flag is a primitive boolean, so it is false unless set.
	 */
	final static class ParamsGetAllUsers implements IParameterWrapper {
		public boolean excludeJazzAdmin;
	}

	/**
	 * Parameters for getUsers; namePattern and projectAreaId are Strings, so one left unset stays
	 * null.
	 */
	final static class ParamsGetUsers implements IParameterWrapper {
		public String namePattern;
		public String projectAreaId;
		public boolean nonContributersOnly;
	}
	
	final static class ParamsGetUser implements IParameterWrapper {
		public String name;
	}
	
	
	/**
	 * Carries the user's attributes as separate fields, whereas IUserManagementService.createUser
	 * takes them as a map.
	 */
	final static class ParamsNewUser implements IParameterWrapper {
		public String name;
		public String password;
		public String firstName;
		public String lastName;
		public String screenName;
		public String email;
	}
	
	/**
	 * Name and password checked by getValidatePassword.
	 */
	final static class ParamsValidatePassword implements IParameterWrapper{
		public String name;
		public String password;
	}
	
	final static class ParamsDeleteUser implements IParameterWrapper {
		public String name;
	}

	
	final static class ParamsNewContributor implements IParameterWrapper {
		public String name;
	}
	/**
	 * Batch wrappers for postNewContributors and postDeleteContributors, with one entry in names
	 * per contributor.
	 */
	final static class ParamsNewContributors implements IParameterWrapper {
		public String[] names;
	}
	final static class ParamsDeleteContributor implements IParameterWrapper {
		public String name;
	}
	final static class ParamsDeleteContributors implements IParameterWrapper {
		public String[] names;
	}
	
	final static class ParamsGetUserAttributes implements IParameterWrapper {
		public String name;
	}
	
	/**
	 * Has the same six fields as ParamsNewUser and is used by postUpdateUserAttributes.
	 */
	final static class ParamsUpdateUserAttributes implements IParameterWrapper {
			
		public String name;
		public String password;
		public String firstName;
		public String lastName;
		public String screenName;
		public String email;
	}

	final static class ParamsGetGroup implements IParameterWrapper {
		public String name;
	}
	
	final static class ParamsNewGroup implements IParameterWrapper {
		public String name;
	}
	
	/**
	 * Gives the group and its members as name strings; among this service's calls, only
	 * postUpdateGroup carries member names.
	 */
	final static class ParamsUpdateGroup implements IParameterWrapper {
		public String name;
		public String[] memberNames;
	}
	
	final static class ParamsDeleteGroup implements IParameterWrapper {
		public String name;
	}
	
	
	/**
	 * Name and new password for postUpdateUserCredential; ParamsUpdateUserAttributes also carries
	 * a password, alongside the other attributes.
	 */
	final static class ParamsUpdateUserCredential implements IParameterWrapper {
		public String name;
		public String password;
	}	
	
}
