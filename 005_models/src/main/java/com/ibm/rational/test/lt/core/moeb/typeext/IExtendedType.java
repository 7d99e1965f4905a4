package com.ibm.rational.test.lt.core.moeb.typeext;

import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * A type of actions' parameters beyond the scalars ("Ext:UID" types): its values are kept as text
 * in the parameters, and may name workspace resources that the tests then depend on.
 */
public interface IExtendedType {

	String getUID();

	/** The value that a parameter's text holds. */
	Object decode(String encoded) throws CoreException;

	/** The text that a parameter keeps of a value. */
	String encode(Object value);

	/** The value that a new parameter of the type takes; null: none. */
	default Object getDefaultValue() {
		return null;
	}

	/** The workspace paths of the resources that a value names. */
	List<String> getUsedResources(Object value);
}
