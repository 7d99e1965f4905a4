package com.ibm.rational.test.lt.core.sap.models;

/**
 * The Java types of the values of SAP commands: their default values and whether a text is a
 * value of a type.
 */
public class SapTypeValueUtils {

	private static String simple(String type) {
		return type == null ? "" : type.substring(type.lastIndexOf('.') + 1); //$NON-NLS-1$
	}

	/** Whether the type is an object of the SAP GUI scripting interface (a component), not a plain value. */
	public static boolean isSapGuiApiType(String type) {
		String simple = simple(type);
		return simple.startsWith("Gui") || simple.startsWith("ISap"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean isStringType(String type) {
		String simple = simple(type);
		return simple.equals("String") || simple.equals("char") || simple.equals("Character"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The value of a type that a new command starts with: "" for text and components, 0, 0.0 or false. */
	public static String getDefaultValue(String type) {
		String simple = simple(type);
		if (simple.equalsIgnoreCase("boolean")) { //$NON-NLS-1$
			return "false"; //$NON-NLS-1$
		}
		if (simple.equalsIgnoreCase("double") || simple.equalsIgnoreCase("float")) { //$NON-NLS-1$ //$NON-NLS-2$
			return "0.0"; //$NON-NLS-1$
		}
		if (simple.equals("int") || simple.equals("Integer") || simple.equalsIgnoreCase("long") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				|| simple.equalsIgnoreCase("short") || simple.equalsIgnoreCase("byte")) { //$NON-NLS-1$ //$NON-NLS-2$
			return "0"; //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/** Whether the text is a value of the type (any text is one of a text or component type). */
	public static boolean checkValue(String type, String value) {
		String simple = simple(type);
		if (value == null) {
			return false;
		}
		try {
			if (simple.equalsIgnoreCase("boolean")) { //$NON-NLS-1$
				return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (simple.equals("int") || simple.equals("Integer")) { //$NON-NLS-1$ //$NON-NLS-2$
				Integer.parseInt(value.trim());
			} else if (simple.equalsIgnoreCase("long")) { //$NON-NLS-1$
				Long.parseLong(value.trim());
			} else if (simple.equalsIgnoreCase("short")) { //$NON-NLS-1$
				Short.parseShort(value.trim());
			} else if (simple.equalsIgnoreCase("byte")) { //$NON-NLS-1$
				Byte.parseByte(value.trim());
			} else if (simple.equalsIgnoreCase("double") || simple.equalsIgnoreCase("float")) { //$NON-NLS-1$ //$NON-NLS-2$
				Double.parseDouble(value.trim());
			} else if (simple.equals("char") || simple.equals("Character")) { //$NON-NLS-1$ //$NON-NLS-2$
				return value.length() == 1;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
}
