package com.ibm.rational.test.lt.workspace.extensibility;

import org.eclipse.core.resources.IResource;

/**
 * A metadata utility that enables the builder to coalesce metadata from different sources
 */
public interface ITestFileMetadata {
	/**
	 * Adds or updates a resource type
	 * @param resourceType the resource type to set
	 * @param priority the priority of this resource type
	 */
	public void setResourceType(String resourceType, Object priority);
	
	/**
	 * Adds or updates the file version.
	 * @param version the file version to set
	 * @param skipLastModifiedUpdate do not update this file's last modification date
	 */
	public void setFileVersion(String version, boolean skipLastModifiedUpdate);
	
	/**
	 * Adds a dependency
	 * @param dependencyType the type of dependency
	 * @param target the target resource of this dependency
	 */
	public void addDependency(String dependencyType, IResource target);
	
	/**
	 * Adds a dependency
	 * @param dependencyType the type of dependency
	 * @param target the target resource of this dependency
	 * @param builtinCheck true if the dependency originates from a built-in check on the target file
	 */
	public void addDependency(String dependencyType, IResource target, boolean builtinCheck);

	/**
	 * Persistently sets a property
	 * @param qualifiedName the property name, usually qualified by the contributor's id and/or the resource type
	 * @param value the property value
	 */
	public void setProperty(String qualifiedName, String value);
	
	/**
	 * Returns the current Resource Type set on this metadata instance
	 * @return The resource type
	 */
	public String getResourceType();

}
