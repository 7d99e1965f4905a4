package com.ibm.rational.test.lt.models.wscore.utils;

/**
 * A simple property whose value has a type, one of {@link #types} (a message property of the MQ
 * native protocol: the value is written as text and read as its type), and which the user may edit
 * or not.
 * @model
 */
public interface ExtendedSimpleProperty extends SimpleProperty {

	/** The types of the values: text, the Java number and boolean types, and bytes (hexadecimal). */
	String[] types = { "java.lang.String", "java.lang.Boolean", "java.lang.Byte", "java.lang.Short", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double", "byte[]" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/** @model */
	String getType();

	void setType(String value);

	/** @model default="true" */
	boolean isEditable();

	void setEditable(boolean value);
}
