// Stand-in for the team server (a host program) whose servlet pieces 360 holds: its messages'
// bindings.
package com.ibm.team.repository.common.util;

import java.text.MessageFormat;

public class NLS {

	/** The pattern with {0} replaced by the argument. */
	public static String bind(String pattern, Object argument) {
		return MessageFormat.format(pattern, argument);
	}

	/** The pattern with {0} replaced by the argument and {1}, {2}... by the further arguments. */
	public static String bind(String pattern, Object argument, Object[] arguments) {
		Object[] all = new Object[arguments.length + 1];
		all[0] = argument;
		System.arraycopy(arguments, 0, all, 1, arguments.length);
		return MessageFormat.format(pattern, all);
	}
}
