// Stand-in for the Hyades/TPTP test common string helper (org.eclipse.hyades.test.common.util.BaseString):
// the members that the project calls.
package org.eclipse.hyades.test.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BaseString {
	/** The stack trace of the throwable, as printStackTrace writes it. */
	public static String getStackTrace(Throwable throwable) {
		StringWriter text = new StringWriter();
		throwable.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
