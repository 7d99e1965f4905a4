package com.ibm.rational.test.lt.core.moeb.grammar;

import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.core.moeb.utils.Type;

/** The grammars' parameter types as the editor asks them: {@link Type}'s, and which of them are numbers. */
public class UIType extends Type {

	protected UIType() {
	}

	/** Whether a value of the type is a number, as the test parameters hold it: "Int", "Long", "Float" or "Double". */
	public static boolean isNumber(String type) {
		return "Int".equals(type) || "Long".equals(type) || "Float".equals(type) || "Double".equals(type); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** The array type of an array's type ("Array#Int"), or null for another type. */
	public static ModelArrayUtils.IArray getArray(String type) {
		return isArray(type) ? ModelArrayUtils.getArray(type.substring(ARRAY_PREFIX.length())) : null;
	}
}
