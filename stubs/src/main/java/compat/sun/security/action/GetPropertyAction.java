// Stand-in for sun.security.action.GetPropertyAction, a JDK-internal class that java.base no longer
// exports (its package can't be defined outside the JDK): reads a system property as a privileged
// action.
package compat.sun.security.action;

import java.security.PrivilegedAction;

public class GetPropertyAction implements PrivilegedAction<String> {
	private final String name;

	public GetPropertyAction(String name) {
		this.name = name;
	}

	public String run() {
		return System.getProperty(name);
	}
}
