// Stand-in for the Hyades/TPTP test core's Java helpers: the name of a class made from a test's name.
package org.eclipse.hyades.test.core.util;

public class JavaUtil {
	/**
	 * @return the name as a Java class name: its letters and digits (the others dropped), "_" before
	 *         a first digit, the first letter in upper case when asked
	 * @throws IllegalArgumentException when the name has no letter or digit
	 */
	public static String getValidClassName(String name, boolean upperCaseFirst) {
		StringBuilder result = new StringBuilder();
		for (char c : name.toCharArray())
			if (result.length() == 0 ? Character.isJavaIdentifierStart(c) || Character.isDigit(c) : Character.isJavaIdentifierPart(c))
				result.append(c);
		if (result.length() == 0)
			throw new IllegalArgumentException("No class name can be made of " + name); //$NON-NLS-1$
		if (Character.isDigit(result.charAt(0)))
			result.insert(0, '_');
		if (upperCaseFirst)
			result.setCharAt(0, Character.toUpperCase(result.charAt(0)));
		return result.toString();
	}
}
