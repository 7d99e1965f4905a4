// Stand-in for java.security.acl.Group, which the JDK dropped in Java 14 (its package java.* can't be
// defined outside the JDK): a principal that holds other principals.
package compat.java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal {

	boolean addMember(Principal user);

	boolean removeMember(Principal user);

	boolean isMember(Principal member);

	Enumeration<? extends Principal> members();
}
