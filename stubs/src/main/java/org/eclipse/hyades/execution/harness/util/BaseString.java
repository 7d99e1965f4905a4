// Stand-in for the Hyades execution harness's string helper (org.eclipse.hyades.execution.harness.
// util.BaseString): the members that the project calls.
package org.eclipse.hyades.execution.harness.util;

public class BaseString {
	/** The source with each occurrence of the pattern replaced by the replacement. */
	public static String replace(String source, String pattern, String replacement) {
		return source.replace(pattern, replacement);
	}
}
