package com.ibm.rational.test.lt.navigator.model;

import java.util.Collection;

/**
 * A category of resources.
 * This corresponds to one of the folder types that can be displayed in the Test Navigator tree.
 */
public interface IResourceCategory {
	/**
	 * The category ID.
	 * @return the ID
	 */
	String getId();
	
	/**
	 * Text for the category. Unlike getId, nothing here makes it unique, so use getId when
	 * comparing categories.
	 */
	String getLabel();
	
	/**
	 * The resource types (content type IDs) that match the resource category.
	 * @return A collection of resource types.
	 */
	Collection<String> getResourceTypes();
	
	/**
	 * Tells whether the category matches the given resource type.
	 * @param rtype The resource type (content type ID).
	 * @return true if the category matches the resource type, false otherwise.
	 */
	boolean hasResourceType(String rtype);
}
