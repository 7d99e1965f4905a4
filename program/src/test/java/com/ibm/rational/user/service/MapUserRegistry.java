/*
 * Implements IUserRegistryService in memory with two static TreeMaps: users maps a login to its
 * attribute map, and groups maps a name to a Members set. Because both maps are static, every
 * instance shares them, including the one the factory builds from the configured class name, so
 * tests seed and inspect them directly and must clear them between tests. Lists of users and
 * groups come back in the TreeMaps' key order.
 */
package com.ibm.rational.user.service;

import com.ibm.rational.user.common.IUserRegistryService;
import com.ibm.team.process.common.IProjectArea;

import compat.java.security.acl.Group;

import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** A user registry in memory, which the tests' configuration names (the user service's only registry, 285's, needs a change-request server). */
public class MapUserRegistry implements IUserRegistryService {

	/**
	 * The record component getName implements Principal.getName, and record equality by name lets
	 * a fresh User("bob") match a stored one.
	 */
	record User(String getName) implements Principal {
	}

	/**
	 * A group kept as a LinkedHashSet, holding each principal once in insertion order, with equals
	 * and hashCode by group name instead of by content.
	 */
	static final class Members extends LinkedHashSet<Principal> implements Group {
		private static final long serialVersionUID = 1L;
		final String name;

		Members(String name) {
			this.name = name;
		}

		public String getName() { return name; }
		public boolean addMember(Principal user) { return add(user); }
		public boolean removeMember(Principal user) { return remove(user); }
		public boolean isMember(Principal member) { return contains(member); }
		public java.util.Enumeration<? extends Principal> members() { return Collections.enumeration(this); }
		@Override public boolean equals(Object o) { return o instanceof Members && ((Members) o).name.equals(name); }
		@Override public int hashCode() { return name.hashCode(); }
	}

	static final Map<String, Map<String, Object>> users = new TreeMap<>();
	static final Map<String, Members> groups = new TreeMap<>();

	public Principal[] getAllUsers() { return users.keySet().stream().map(User::new).toArray(Principal[]::new); }
	/**
	 * Requires the JazzAdmins group, which the tests create before starting the factory.
	 */
	public Principal[] getAdminUsers() { return groups.get("JazzAdmins").toArray(new Principal[0]); }
	public Principal[] getUsers(String filter, IProjectArea projectFilter) {
		// Only '*' is translated, other characters keep their regex meaning, and the whole name
		// must match: "c*" becomes "c.*" and matches carol but not bob.
		String regex = filter.replace("*", ".*");
		return users.keySet().stream().filter(n -> n.matches(regex)).map(User::new).toArray(Principal[]::new);
	}
	public Principal getUser(String name) { return users.containsKey(name) ? new User(name) : null; }
	public Principal createUser(String name, String password, Map<String, Object> attrs) {
		// The caller's map is copied, then user_name and user_password are written over any values
		// it had.
		Map<String, Object> a = new HashMap<>(attrs);
		a.put("user_name", name);
		a.put("user_password", password);
		users.put(name, a);
		return new User(name);
	}
	/**
	 * An unknown user gives false; otherwise the password is compared with the stored
	 * user_password.
	 */
	public boolean validatePassword(String name, String password) { return users.containsKey(name) && password.equals(users.get(name).get("user_password")); }
	public Object getAttribute(Principal user, String attrName) { return users.get(user.getName()).get(attrName); }
	public void setAttribute(Principal user, String attrName, Object value) { users.get(user.getName()).put(attrName, value); }
	public Map<String, Object> getAttributes(Principal user, String[] attrNames) {
		Map<String, Object> a = new HashMap<>();
		for (String n : attrNames)
			if (users.get(user.getName()).containsKey(n))
				a.put(n, users.get(user.getName()).get(n));
		return a;
	}
	/**
	 * For a group only group_member is read, and its members are replaced by Users rebuilt from
	 * the given principals' names; for a user the attributes are merged into the stored map.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Principal user, Map<String, Object> attrs) {
		if (user instanceof Group) {
			Members g = groups.get(user.getName());
			if (attrs.containsKey("group_member")) {
				g.clear();
				((Collection<Principal>) attrs.get("group_member")).forEach(p -> g.add(new User(p.getName())));
			}
		} else
			users.get(user.getName()).putAll(attrs);
	}
	public void deleteUser(Principal uid) { users.remove(uid.getName()); }
	public Group[] getAllGroups() { return groups.values().toArray(new Group[0]); }
	public Group getGroup(String name) { return groups.get(name); }
	/**
	 * Creating an existing group returns that group unchanged.
	 */
	public Group createGroup(String name) { return groups.computeIfAbsent(name, Members::new); }
	public void deleteGroup(Group group) { groups.remove(group.getName()); }
	/** As the user service asks it: group first, then user. */
	public boolean isMember(String group, String user) { return groups.containsKey(group) && groups.get(group).contains(new User(user)); }
	public void refresh() { }

	/**
	 * Collects a group's member names into a sorted set for assertions.
	 */
	static Set<String> members(String group) {
		Set<String> names = new java.util.TreeSet<>();
		groups.get(group).forEach(p -> names.add(p.getName()));
		return names;
	}
}
