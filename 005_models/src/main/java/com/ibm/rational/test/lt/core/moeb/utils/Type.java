package com.ibm.rational.test.lt.core.moeb.utils;

/**
 * The types of the parameters of mobile and web UI actions, as the grammars name them: a scalar
 * ("Bool", "Int", "String", "Image" ...), an array of one ("Array#Int"), an enumeration ("Enum:Name")
 * or a set of its values ("EnumSet:Name"), an extended type ("Ext:UID"), or a widget identifier.
 */
public class Type {

	public static final String WIDGET_IDENTIFIER = "WidgetIdentifier"; //$NON-NLS-1$
	public static final String ENUM_PREFIX = "Enum:"; //$NON-NLS-1$
	public static final String ENUM_SET_PREFIX = "EnumSet:"; //$NON-NLS-1$
	public static final String EXTENDED_TYPE_PREFIX = "Ext:"; //$NON-NLS-1$
	public static final String ARRAY_PREFIX = "Array#"; //$NON-NLS-1$

	protected Type() {
	}

	public static boolean isWidgetIdentifier(String type) {
		return WIDGET_IDENTIFIER.equals(type);
	}

	public static boolean isEnum(String type) {
		return type != null && type.startsWith(ENUM_PREFIX);
	}

	public static boolean isEnumSet(String type) {
		return type != null && type.startsWith(ENUM_SET_PREFIX);
	}

	public static boolean isEnumOrEnumSet(String type) {
		return isEnum(type) || isEnumSet(type);
	}

	public static boolean isArray(String type) {
		return type != null && type.startsWith(ARRAY_PREFIX);
	}

	/** The type of a value of an enumeration. */
	public static String createEnum(String enumeration) {
		return ENUM_PREFIX + enumeration;
	}

	/** The type of a set of an enumeration's values. */
	public static String createEnumSet(String enumeration) {
		return ENUM_SET_PREFIX + enumeration;
	}

	/** The value of a set of an enumeration's values: their ids joined by '|'. */
	public static String createEnumSetValue(java.util.List<String> values) {
		return String.join("|", values); //$NON-NLS-1$
	}

	public static boolean isExtendedType(String type) {
		return type != null && type.startsWith(EXTENDED_TYPE_PREFIX);
	}

	/** The UID of an extended type, or null for another type. */
	public static String getExtendedTypeUID(String type) {
		return isExtendedType(type) ? type.substring(EXTENDED_TYPE_PREFIX.length()) : null;
	}

	/** The grammar's name of the type of a Java value's class (its simple name): "Integer" is "Int". */
	public static String toOfficialSpelling(String javaName) {
		switch (javaName) {
		case "boolean": case "Boolean": //$NON-NLS-1$ //$NON-NLS-2$
			return "Bool"; //$NON-NLS-1$
		case "byte": case "Byte": case "short": case "Short": case "int": case "Integer": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			return "Int"; //$NON-NLS-1$
		case "long": case "float": case "double": case "char": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return Character.toUpperCase(javaName.charAt(0)) + javaName.substring(1);
		case "Character": case "CharSequence": //$NON-NLS-1$ //$NON-NLS-2$
			return "String"; //$NON-NLS-1$
		default:
			return javaName;
		}
	}

	/** Whether a value of the type is held as text: every type but a widget identifier. */
	public static boolean isScalarType(String type) {
		return type != null && !isWidgetIdentifier(type);
	}
}
