package com.ibm.rational.test.lt.navigator.internal.extensibility;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceContributorRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

/**
 * Reads the testNavigatorExtension extension point once, in the constructor. It indexes
 * categories, resource types and dependencies, and nothing is reloaded afterwards.
 */
public class TestNavigatorExtensionRegistry {

	private static final String EP_TEST_NAVIGATOR_EXTENSION = "testNavigatorExtension";

	private static final String ELEM_RESOURCE_CATEGORY = "resourceCategory";
	private static final String ELEM_RESOURCE_CATEGORY_CONTRIBUTION = "resourceCategoryContribution";
	private static final String ELEM_RESOURCE_DEPENDENCY = "resourceDependency";
	private static final String ELEM_RESOURCE_TYPE = "resourceType";

	private static final String ATTR_RESOURCE_TYPE = "resourceType";
	private static final String ATTR_ID = "id";
	private static final String ATTR_CATEGORY_ID = "categoryId";

	/**
	 * Keyed by resource type id. This also holds types created only as parents or as dependency
	 * owners, which may have no category.
	 */
	private Map<String,TestResourceTypeDescriptor> resourceTypes = new HashMap<String,TestResourceTypeDescriptor>();
	private List<TestResourceCategoryDescriptor> categories = new ArrayList<TestResourceCategoryDescriptor>();
	/**
	 * Holds only categories whose id is non-null; the categories list holds every category.
	 */
	private Map<String,TestResourceCategoryDescriptor> categoriesWithId = new HashMap<String,TestResourceCategoryDescriptor>();
	private TestResourceContributorRegistry coreRegistry;

	public TestNavigatorExtensionRegistry()
	{
		this.coreRegistry = LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry();
		// coreRegistry must be assigned before this call, because getOrCreateResourceType asks it
		// for parent types.
		loadExtensions();
	}

	private void loadExtensions()
	{
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.navigator", EP_TEST_NAVIGATOR_EXTENSION);
		IExtension[] extensions = ep.getExtensions();
		// Every extension's declarations are read before any contribution. A
		// resourceCategoryContribution can then reach a category declared in any extension,
		// whatever order the registry returns extensions in.
		for(IExtension ext:extensions)
			registerDeclarations(ext);
		for(IExtension ext:extensions)
			registerContributions(ext);
	}

	private void registerDeclarations(IExtension ext)
	{
		IConfigurationElement[] configurationElements = ext.getConfigurationElements();
		for(IConfigurationElement elem:configurationElements)
		{
			if(ELEM_RESOURCE_CATEGORY.equals(elem.getName()))
			{
				TestResourceCategoryDescriptor category = new TestResourceCategoryDescriptor(elem);
				categories.add(category);
				// The id falls back to the resourceType attribute, so it is null only when both
				// attributes are absent.
				if(category.getId() != null) // Only register the category in the id map if it has an id
					categoriesWithId.put(category.getId(), category);

				String resourceType = elem.getAttribute(ATTR_RESOURCE_TYPE);
				// The category's own type is registered with no declaring element, so this call
				// gives it no item icon or label provider.
				registerCategoryResourceType(category, resourceType, null);

				registerChildResourceTypes(elem, category);
			}
			else if (ELEM_RESOURCE_DEPENDENCY.equals(elem.getName()))
			{
				String resourceType = elem.getAttribute(ATTR_RESOURCE_TYPE);
				// A dependency may be declared before, or without, any category for its type; the
				// type is created on demand.
				TestResourceTypeDescriptor desc = getOrCreateResourceType(resourceType, null);
				desc.addDependency(elem);
			}
		}
	}

	private void registerContributions(IExtension ext)
	{
		IConfigurationElement[] configurationElements = ext.getConfigurationElements();
		for(IConfigurationElement elem:configurationElements)
		{
			if(ELEM_RESOURCE_CATEGORY_CONTRIBUTION.equals(elem.getName()))
			{
				String categoryType = elem.getAttribute(ATTR_CATEGORY_ID);
				TestResourceCategoryDescriptor category = categoriesWithId.get(categoryType);
				// An unknown category id is only logged as a warning, and the contribution is
				// skipped.
				if(category == null)
				{
					LtNavigatorPlugin.getDefault().logWarning(NLS.bind("Undefined test navigator category {0} in extension {1}", categoryType,
							elem.getDeclaringExtension().getContributor().getName()));
				}
				else
				{
					registerCategoryContribution(elem,category);
				}
			}
		}
	}

	private void registerCategoryContribution(IConfigurationElement elem, TestResourceCategoryDescriptor category)
	{
		category.registerContributionsAttributes(elem);
		registerChildResourceTypes(elem, category);
	}

	private void registerChildResourceTypes(IConfigurationElement parent,TestResourceCategoryDescriptor category)
	{
		IConfigurationElement[] children = parent.getChildren(ELEM_RESOURCE_TYPE);
		for(IConfigurationElement child:children)
		{
			String resourceType = child.getAttribute(ATTR_ID);
			registerCategoryResourceType(category,resourceType,child);
		}
	}

	/**
	 * The last registration sets the category. A conflicting one is logged, but setCategory below
	 * still runs, and the type is added to this category's list as well.
	 */
	private void registerCategoryResourceType(TestResourceCategoryDescriptor category,String resourceType,IConfigurationElement resourceTypeElement)
	{
		TestResourceTypeDescriptor desc = getOrCreateResourceType(resourceType, resourceTypeElement);

		if(desc.getSelfCategory() != null && desc.getSelfCategory() != category)
		{
			LtNavigatorPlugin.getDefault().logError(NLS.bind("Test resource type {0} is declared in several categories({1}, {2}). Only one category can be associated with a test resource type.", new Object[] { resourceType, desc.getSelfCategory().getExtensionId(), category.getExtensionId() } ));
		}

		desc.setCategory(category);
		category.addResourceType(desc);
	}
	/**
	 * The descriptor and its whole parent chain are created lazily from the core registry. A
	 * non-null declaringElement replaces any earlier one, even on an existing descriptor.
	 */
	private TestResourceTypeDescriptor getOrCreateResourceType(String type,IConfigurationElement declaringElement)
	{
		TestResourceTypeDescriptor ret = resourceTypes.get(type);
		if(ret == null)
		{
			ret = new TestResourceTypeDescriptor(type);

			String parentType = coreRegistry.getParentResourceType(type);
			if(parentType != null)
			{
				ret.setParentTypeDescriptor(getOrCreateResourceType(parentType, null));
			}
			resourceTypes.put(type, ret);
		}

		if(declaringElement != null)
			ret.setDeclaringElement(declaringElement);

		return ret;
	}

	public Collection<TestResourceTypeDescriptor> getKnownResourceTypes()
	{
		// Returns the map's live values view, not a copy.
		return resourceTypes.values();
	}

	/**
	 * Returns the descriptor for the given test resource type
	 * @param resourceType the test resource type
	 * @return the descriptor for the given test resource type, or <code>null</code>
	 * if no descriptor has been registered for the given test resource type
	 */
	public TestResourceTypeDescriptor getTestResourceTypeDescriptor(String resourceType)
	{
		return resourceTypes.get(resourceType);
	}

	/**
	 * Returns the descriptor for the given dependency type
	 * @param resourceType the resource type from which the dependency originates
	 * @param dependencyType the type of dependency
	 * @return the {@link ITestResourceDependencyDescriptor} for the given type of dependency,
	 * or <code>null</code> if either the resource type is unknown or the dependency type is unknown for
	 * this particular resource type
	 */
	public TestResourceDependencyDescriptor getTestResourceDependencyDescriptor(String resourceType,String dependencyType)
	{
		TestResourceTypeDescriptor desc = resourceTypes.get(resourceType);
		if(desc == null)
			return null;
		return desc.getDependency(dependencyType);
	}


	/**
	 * Returns the {@link IResourceCategory} contributed by the extensions, given an extension id
	 * @param categoryId the extension point identifier of the {@link IResourceCategory}
	 * @return the {@link IResourceCategory} contributed by the extensions for the given extension point identifier
	 */
	public TestResourceCategoryDescriptor getTestResourceCategoryWithId(String categoryId)
	{
		return this.categoriesWithId.get(categoryId);
	}


	/**
	 * Returns the {@link IResourceCategory} for the given resource type, or <code>null</code> if the
	 * resource type has not been contributed to a category
	 * @param resourceType the resource type
	 * @return the {@link IResourceCategory} for the given resource type, or <code>null</code>
	 * if the resource type has not been contributed  to a category
	 */
	public TestResourceCategoryDescriptor getTestResourceCategoryForResourceType(String resourceType)
	{
		TestResourceTypeDescriptor desc = this.resourceTypes.get(resourceType);
		if(desc == null)
			return null;

		return desc.getCategory();
	}

	/**
	 * Returns the collection of registered {@link IResourceCategory}
	 * @return the collection of registered {@link IResourceCategory}
	 */
	public Collection<TestResourceCategoryDescriptor> getTestResourceCategories()
	{
		// Returns the internal list itself, in declaration order, not a copy.
		return this.categories;
	}
}
