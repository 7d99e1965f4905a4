/*
 * Registry-level user and group operations, expressed with java.security Principal and compat
 * Group types rather than IUser and IGroup. Attributes are read and written one at a time by name,
 * or in bulk through String-to-Object maps. Every method reports failure with
 * UserRegistryServiceException.
 */
package com.ibm.rational.user.common;

import com.ibm.team.process.common.IProjectArea;

import java.security.Principal;
import compat.java.security.acl.Group;
import java.util.Map;

public interface IUserRegistryService {
	
	public Principal[] getAllUsers() throws UserRegistryServiceException;
	public Principal[] getAdminUsers() throws UserRegistryServiceException;
	public Principal[] getUsers(String filter, IProjectArea projectFilter) throws UserRegistryServiceException;
	public Principal getUser(String name) throws UserRegistryServiceException;
	/**
	 * Create the new user.
	 * @param name
	 * @param password
	 * @param attrs
	 * @return
	 */
	public Principal createUser(String name, String password, Map<String,Object> attrs) throws UserRegistryServiceException;
	
	public boolean validatePassword(String name, String password) throws UserRegistryServiceException;
	
	/**
	 * Attribute values are untyped Objects, so callers cast to the type they expect.
	 */
	public Object getAttribute(Principal user, String attrName) throws UserRegistryServiceException;
	public void setAttribute(Principal user, String attrName, Object value) throws UserRegistryServiceException;

	public Map<String,Object> getAttributes(Principal user, String[] attrNames) throws UserRegistryServiceException;
	public void setAttributes(Principal user, Map<String,Object> attrs) throws UserRegistryServiceException;
	
	/**
	 * Takes the Principal itself, whereas getUser and isMember take names.
	 */
	public void deleteUser(Principal uid) throws UserRegistryServiceException;

	public Group[] getAllGroups() throws UserRegistryServiceException;
	public Group getGroup(String name) throws UserRegistryServiceException;
	public Group createGroup(String name) throws UserRegistryServiceException;
	public void deleteGroup(Group group) throws UserRegistryServiceException;
	/**
	 * Checks membership by user and group name strings, not by Principal or Group objects.
	 */
	public boolean isMember(String user, String group) throws UserRegistryServiceException;
	
	public void refresh() throws UserRegistryServiceException;
}
