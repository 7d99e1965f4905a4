/*
 * Holds the resource-type and object-type attributes of one testInvocationFile contribution and
 * reports whether both were given.
 */
package com.ibm.rational.test.scenario.editor.internal.extensibility;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * descriptor for a test invocation file
 *
 */
public class TestInvocationFileDescriptor
{

	private static final String ATTR_TEST_RESOURCE_TYPE = "testResourceType";
	private static final String ATTR_OBJECT_TYPE = "objectType";
	private final String testResourceType;
	private final String modelElementType;

	public TestInvocationFileDescriptor(IConfigurationElement elem)
	{
		// getAttribute returns null for an absent attribute, and isValid checks for that.
		this.testResourceType = elem.getAttribute(ATTR_TEST_RESOURCE_TYPE);
		this.modelElementType = elem.getAttribute(ATTR_OBJECT_TYPE);
	}

	public boolean isValid()
	{
		if (testResourceType == null || modelElementType == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * @return the testResourceType
	 */
	public String getTestResourceType()
	{
		return testResourceType;
	}

	/**
	 * @return the modelElementType
	 */
	public String getModelElementType()
	{
		return modelElementType;
	}

}
