package com.ibm.rational.test.lt.navigator.internal.extensibility;

import org.eclipse.swt.graphics.Image;

/**
 * Implemented by TestResourceDependencyDescriptor, which reads these values from a
 * resourceDependency element. The forward direction goes from the declaring resource type to its
 * dependency, and the reverse direction goes back.
 */
public interface ITestResourceDependencyDescriptor {

	/**
	 * Returns the dependency type ID
	 * @return the dependency type ID
	 */
	public String getType();

	/**
	 * Returns the resource type to which this dependency applies
	 * @return the resource type to which this dependency applies
	 */
	public String getResourceType();

	/**
	 * Returns the label for the dependency in the origin to destination direction
	 * @return the label for the dependency in the origin to destination direction
	 */
	public String getForwardLabel();

	/**
	 * Returns the label for the dependency in the destination to origin direction
	 * @return the label for the dependency in the destination to origin direction
	 */
	public String getReverseLabel();

	/**
	 * Returns the image for the dependency in the origin to destination direction
	 * @return the image for the dependency in the origin to destination direction
	 */
	public Image getForwardImage();

	/**
	 * Returns the image for the dependency in the destination to origin direction
	 * @return the image for the dependency in the destination to origin direction
	 */
	public Image getReverseImage();


}
