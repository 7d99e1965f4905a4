package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

/**
 * Shows the types of the extended simple properties.
 */
public class ExtendedSimplePropertyUtil {

	/** The name shown for a type: the class's simple name ("Integer" for "java.lang.Integer"). */
	public static String nameOfType(String type) {
		if (type == null)
			return ""; //$NON-NLS-1$
		return type.substring(type.lastIndexOf('.') + 1);
	}
}
