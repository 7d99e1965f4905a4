/*
 * Declares the user-management operations. They cover querying users, admins and the guest user,
 * creating and deleting users and contributors, reading and updating user attributes, managing
 * groups and their members, validating passwords, and refreshing the registry. Users and groups
 * pass as IUser and IGroup, while attribute and credential calls take a plain name string. Every
 * method except isGuestUser can throw TeamRepositoryException.
 */
package com.ibm.rational.user.common;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Map;

public interface IUserManagementService {

	public IUser[] getAllUsers(boolean includeMetaUsers) throws TeamRepositoryException;
	public IUserAttribute[] getAllUserAttributes(String filter, IProjectArea projectFilter, boolean includeNonContributors, int start, int length) throws TeamRepositoryException;
	
	public IUser[] getUsers(String filter, IProjectArea project, boolean includeNonContributors) throws TeamRepositoryException;
	public IUser getUser(String name) throws TeamRepositoryException;
	public IUser getUserFromContributor(IContributor contributor) throws TeamRepositoryException;
	public IUser getAuthenticatedUser() throws TeamRepositoryException;
	public IUser getAdminUser() throws TeamRepositoryException;
	public IUser[] getAdminUsers() throws TeamRepositoryException;
	
	public boolean isReadOnlyUserRegistry() throws TeamRepositoryException;
	public boolean isAdminUser(IUser user) throws TeamRepositoryException;
	public boolean isProjectLead(IUser user) throws TeamRepositoryException;
	
	public IUser getGuestUser() throws TeamRepositoryException;
	/**
	 * Unlike the other calls, this check declares no checked exception, so callers need no try
	 * block around it.
	 */
	public boolean isGuestUser(IUser user);

	/**
	 * Create the new user.
	 * @param uid
	 * @param password
	 * @param attrs
	 * @return
	 */
	public IUser createUser(String uid, String password, Map<String,Object> attrs) throws TeamRepositoryException;
	public void deleteUser(IUser userId) throws TeamRepositoryException;

	public IContributor createContributor(String uid) throws TeamRepositoryException;
	public void deleteContributor(String uid) throws TeamRepositoryException;

	/**
	 * Array forms of deleteContributor and createContributor, taking one uid per contributor.
	 */
	public void deleteContributors(String[] uids) throws TeamRepositoryException;
	public IContributor[] createContributors(String[] uids) throws TeamRepositoryException;

	
	public IUserAttribute getUserAttributes(String name) throws TeamRepositoryException;
	/**
	 * Takes a password alongside the attribute map; updateUserCredential sets a password on its
	 * own.
	 */
	public void updateUserAttributes(String name, String password, Map<String,Object> attrs) throws TeamRepositoryException;
	
	public IGroup[] getAllGroups() throws TeamRepositoryException;
	public IGroup getGroup(String name) throws TeamRepositoryException;
	public IGroup createGroup(String name) throws TeamRepositoryException;
	/**
	 * Takes both a group name and a member array, whereas addUsersToGroup and removeUsersFromGroup
	 * take only members.
	 */
	public void updateGroup(IGroup groupId, String groupName, IUser[] members) throws TeamRepositoryException;
	public void addUsersToGroup(IGroup groupId, IUser[] members) throws TeamRepositoryException;
	public void removeUsersFromGroup(IGroup groupId, IUser[] members) throws TeamRepositoryException;
	public void deleteGroup(IGroup groupId) throws TeamRepositoryException;
	
	public boolean validatePassword(String uid, String password) throws TeamRepositoryException;
	
	public void refreshUserRegistry() throws TeamRepositoryException;
	
	/**
	 * Set the password for a given user.
	 * @param userId
	 * @param newPassword
	 * @throws TeamRepositoryException
	 */
	public void updateUserCredential(String userId, String newPassword) throws TeamRepositoryException;
	
}
