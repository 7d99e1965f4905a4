/*
 * Marks a group as both an IUser and a compat Group principal.
 */
package com.ibm.rational.user.common;

import compat.java.security.acl.Group;

public interface IGroup extends IUser, Group {

}
