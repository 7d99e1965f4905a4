// Stand-in for the team server (a host program) whose application pieces 359 holds:
// its messages' bindings.
package com.ibm.team.jfs.app.util.nls;

import java.text.MessageFormat;

public class NLS {

	/** The pattern with {0}, {1}... replaced by the arguments. */
	public static String bind(String pattern, Object... arguments) {
		return MessageFormat.format(pattern, arguments);
	}
}
