package com.ibm.rational.test.lt.navigator.internal.extensibility;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.ttt.common.protocols.ui.utils.ExternalImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Category and dependencies are inherited through the parent chain; the item icon and label
 * provider are not.
 */
public class TestResourceTypeDescriptor {

	private final static String ATTR_ITEM_ICON = "itemIcon"; //$NON-NLS-1$
	private final static String ATTR_LABEL_PROVIDER = "labelProvider"; //$NON-NLS-1$

	private final String type;
	private TestResourceTypeDescriptor parent;
	private TestResourceCategoryDescriptor category;
	private Map<String,TestResourceDependencyDescriptor> dependencies;
	private IConfigurationElement configElem;
	private ExternalImage itemIcon;

	public TestResourceTypeDescriptor(String type) {
		this.type = type;
	}

	/**
	 * Called for each resourceType child element naming this type; the last call wins.
	 */
	public void setDeclaringElement(IConfigurationElement element)
	{
		this.configElem = element;
		this.itemIcon = ExternalImage.create(element, ATTR_ITEM_ICON);
	}

	public void setParentTypeDescriptor(TestResourceTypeDescriptor parent)
	{
		this.parent = parent;
	}

	void setCategory(TestResourceCategoryDescriptor category)
	{
		this.category = category;
	}

	void addDependency(IConfigurationElement configElem)
	{
		if(this.dependencies == null)
			this.dependencies = new HashMap<String,TestResourceDependencyDescriptor>();
		TestResourceDependencyDescriptor desc = new TestResourceDependencyDescriptor(this, configElem);
		// A second dependency of the same type replaces the first.
		dependencies.put(desc.getType(), desc);
	}


	public TestResourceCategoryDescriptor getCategory()
	{
		// Uses the nearest ancestor that has a category of its own.
		if(category != null)
			return category;
		else if(parent != null)
			return parent.getCategory();
		else
			return null;
	}

	/**
	 * Returns the {@link IResourceCategory} for this resource type and only this one.
	 * If a parent resource type contains this resource type, {@link #getCategory()}
	 * will return the parent category, but will only return <code>null</code> if this
	 * resource itself is not associated with a category.
	 * @return the {@link IResourceCategory} for this resource type and only this one.
	 */
	public TestResourceCategoryDescriptor getSelfCategory()
	{
		return category;
	}

	/**
	 * Returns the dependencies of this resource type, including the dependencies defined
	 * for parent resource types
	 *
	 * @return the dependencies of this resource type
	 */
	public Collection<TestResourceDependencyDescriptor> getDependencies()
	{
		if(parent == null)
			return dependencies == null ? Collections.<TestResourceDependencyDescriptor>emptyList() : dependencies.values();
		ArrayList<TestResourceDependencyDescriptor> ret = new ArrayList<TestResourceDependencyDescriptor>();
		if(dependencies != null)
			ret.addAll(dependencies.values());
		// Own dependencies come first, then the parent's. Unlike getDependency, a type redefined
		// here appears once for this type and again for the parent.
		ret.addAll(parent.getDependencies());
		return ret;
	}

	/**
	 * Returns the dependency of the given type for this resource type.
	 * The dependency of the given type is looked up for this resource type. If none
	 * if found and this resource type has a parent resource type, the parent resource type
	 * will be looked up.
	 *
	 * @param type the dependency type
	 * @return the dependency for this type of dependency type, or <code>null</code>.
	 * Note that if a dependency of this type is defined for this resource type <em>and</em>
	 * a parent resource type, the dependency defined in this resource type will always be returned.
	 */
	public TestResourceDependencyDescriptor getDependency(String type) {
		if(this.dependencies == null)
			return parent != null ? parent.getDependency(type) : null;
		TestResourceDependencyDescriptor ret = dependencies.get(type);
		if(ret == null && parent != null)
			return parent.getDependency(type);
		return ret;
	}

	public String getType() {
		return type;
	}

	public ILabelProvider createLabelProvider() {
		// Only types declared through a resourceType child element have configElem set; all other
		// types return null.
		if(this.configElem != null) {
			String clazz = configElem.getAttribute(ATTR_LABEL_PROVIDER);
			if(clazz != null) {
				try {
					return (ILabelProvider)configElem.createExecutableExtension(ATTR_LABEL_PROVIDER);
				} catch (Throwable e) {
					LtNavigatorPlugin.getDefault().logError("Unable to load label provider for test resource type " + type ,e);
					return null;
				}
			}
		}
		return null;
	}

	public Image getItemImage()
	{
		if(itemIcon == null)
		{
			// Don't go through the hierarchy: the item image is not inherited
			// from a parent resource type
			return null;
		}
		else
			return itemIcon.toImage();
	}
	@Override
	public String toString() {
		return "Type[" + type + "]";
	}
}
