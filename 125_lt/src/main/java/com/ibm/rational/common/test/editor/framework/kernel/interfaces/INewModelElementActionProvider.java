package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import java.util.Collection;

/**
 * Contributes the new element menus' entries that make elements of a type in the tests of a model
 * type.
 */
public interface INewModelElementActionProvider {

	/** @return the entries that make elements of the type (its interface name), none when it makes none */
	Collection<INewElementActionDescriptor> getActionDescriptors(String modelType, String elementType);
}
