/*
 * Reads the testInvocationFile extension point once, in the constructor, and indexes each valid
 * contribution by its test resource type. Lookups and the key and value views all read that one
 * map, so contributions added later are not seen. When two valid contributions share a resource
 * type, the one read last replaces the earlier one.
 */
package com.ibm.rational.test.scenario.editor.internal.extensibility;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Extension registry for the scenario editor UI
 * Supports the extension point 'testInvocationFile'
 *
 */
public class ScenarioUIExtensionRegistry
{

	private static final String EP_TEST_INVOCATION_FILE = "testInvocationFile";
	private static final String ELEM_TEST_INVOCATION_FILE = "testInvocationFile";

	private final Map<String, TestInvocationFileDescriptor> testInvocationFileAssociations = new HashMap<String, TestInvocationFileDescriptor>();

	public ScenarioUIExtensionRegistry()
	{
		loadExtensions();
	}

	private void loadExtensions()
	{
		// The point is looked up under the scenario editor plug-in namespace.
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.scenario.editor", EP_TEST_INVOCATION_FILE);

		IExtension[] extensions = ep.getExtensions();
		for (IExtension ext : extensions)
		{
			for (IConfigurationElement elem : ext.getConfigurationElements())
			{
				// Other element kinds in the same extension are ignored.
				if (ELEM_TEST_INVOCATION_FILE.equals(elem.getName()))
				{
					loadTestInvocationFile(elem);
				}
			}

		}

	}

	private void loadTestInvocationFile(IConfigurationElement elem)
	{
		TestInvocationFileDescriptor desc = new TestInvocationFileDescriptor(elem);
		// Contributions lacking either required attribute are skipped.
		if (desc.isValid())
		{
			testInvocationFileAssociations.put(desc.getTestResourceType(), desc);
		}
	}

	/**
	 * get descriptor from test resource type
	 * @param testResourceType
	 * @return the registered descriptor, or null if none
	 */
	public TestInvocationFileDescriptor getTestInvocationFileDescriptor(String testResourceType)
	{
		return testInvocationFileAssociations.get(testResourceType);
	}
	
	/**
	 * supported invocation resource types
	 */
	public Set<String> getInvokableResourceTypes()
	{
		// Returns the map's live key view, not a copy.
		return testInvocationFileAssociations.keySet();
	}
	
	/**
	 * all registered descriptors
	 */
	public Collection<TestInvocationFileDescriptor> getInvokableFileDescriptors()
	{
		// Live values view; its order follows HashMap iteration and is unspecified.
		return testInvocationFileAssociations.values();
	}

}
