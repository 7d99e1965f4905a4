/*
 * Describes one navigator category of test resources, read from a single configuration element:
 * its id, label, icons, visibility flags and the class attributes from which label providers, name
 * comparators and rename support are created on demand. Resource type descriptors are appended
 * with addResourceType. A lazily built set of their type strings backs getResourceTypes,
 * hasResourceType and accepts. Later contribution elements can only switch on default-folder
 * contribution, through registerContributionsAttributes. Whether the category is shown is read
 * from a navigator state model property derived from the id, falling back to the declared default.
 */
package com.ibm.rational.test.lt.navigator.internal.extensibility;

import com.ibm.rational.test.lt.navigator.ITestFileComparator;
import com.ibm.rational.test.lt.navigator.ITestFileRenameSupport;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.util.LtNavigatorImages;
import com.ibm.rational.test.lt.navigator.model.IResourceCategory;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.ttt.common.protocols.ui.utils.ExternalImage;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.navigator.IExtensionStateModel;

public class TestResourceCategoryDescriptor implements IResourceCategory{

	private final static String ATTR_ID = "id"; //$NON-NLS-1$
	private final static String ATTR_LABEL = "label"; //$NON-NLS-1$
	private final static String ATTR_FOLDER_ICON = "folderIcon"; //$NON-NLS-1$
	private final static String ATTR_ITEM_ICON = "itemIcon"; //$NON-NLS-1$
	private final static String ATTR_LABEL_PROVIDER = "labelProvider"; //$NON-NLS-1$
	private final static String ATTR_NAME_COMPARATOR = "nameComparator"; //$NON-NLS-1$
	private final static String ATTR_RENAME_SUPPORT = "renameSupport"; //$NON-NLS-1$
	private final static String ATTR_CONTRIBUTE_DEFAULT_FOLDERS = "contributeDefaultFolders"; //$NON-NLS-1$
	private final static String ATTR_CAN_BE_HIDDEN_SHOWN = "canBeHiddenShown"; //$NON-NLS-1$
	private final static String ATTR_IS_SHOWN_BY_DEFAULT = "isShownByDefault"; //$NON-NLS-1$

	private final static String ATTR_RESOURCE_TYPE = "resourceType"; //$NON-NLS-1$

	private final IConfigurationElement configElem;
	private final List<TestResourceTypeDescriptor> resourceTypes = new ArrayList<TestResourceTypeDescriptor>();
	private final String id;
	private final String label;
	private final ExternalImage folderIcon;
	private final ExternalImage itemIcon;
	/**
	 * Cache of the type strings of resourceTypes; null means it is stale and is rebuilt on the
	 * next read.
	 */
	private Set<String> resourceTypeSet;
	private boolean contributeToDefaultFolders;
	private boolean canBeHiddenShown;
	private boolean isShownByDefault;

	public TestResourceCategoryDescriptor(IConfigurationElement configElem) {

		this.configElem = configElem;
		// An explicit id wins; otherwise the resourceType attribute becomes the id, so a category
		// without an id attribute can still end up with a non-null id.
		String explicitId = configElem.getAttribute(ATTR_ID);
		if(explicitId != null) {
			this.id = explicitId;
		} else{
			this.id = configElem.getAttribute(ATTR_RESOURCE_TYPE);
		}
		this.label = configElem.getAttribute(ATTR_LABEL);
		this.folderIcon = ExternalImage.create(configElem, ATTR_FOLDER_ICON);
		this.itemIcon = ExternalImage.create(configElem, ATTR_ITEM_ICON);

		if (explicitId == null) {
			this.contributeToDefaultFolders = false; // Do not support contributions for anonymous categories
		} else {
			this.contributeToDefaultFolders = valueOf(configElem,ATTR_CONTRIBUTE_DEFAULT_FOLDERS,true);
		}

		this.canBeHiddenShown = valueOf(configElem,ATTR_CAN_BE_HIDDEN_SHOWN,true);
		this.isShownByDefault = valueOf(configElem,ATTR_IS_SHOWN_BY_DEFAULT,true);
	}

	/**
	 * A missing attribute yields defValue; a present value is parsed with Boolean.valueOf, so
	 * "true" in any case gives true and every other string, such as "yes", gives false.
	 */
	private static boolean valueOf(IConfigurationElement elem,String attr,boolean defValue) {
		String booleanValue = elem.getAttribute(attr);
		return booleanValue == null ? defValue : Boolean.valueOf(booleanValue).booleanValue();
	}

	public void addResourceType(TestResourceTypeDescriptor resourceType) {
		resourceTypes.add(resourceType);
		// Drops the cached set so the next getResourceTypeSet call includes the new type.
		resourceTypeSet = null;
	}

	public void registerContributionsAttributes(IConfigurationElement elem)
	{
		// Contributions can only turn default-folder contribution on, never off, and only for
		// categories whose element has an explicit id attribute; checking configElem rather than
		// id matters because id may have come from resourceType.
		if(!this.contributeToDefaultFolders && configElem.getAttribute(ATTR_ID) != null)
		{
			String booleanValue = elem.getAttribute(ATTR_CONTRIBUTE_DEFAULT_FOLDERS);
			if(booleanValue != null && Boolean.valueOf(booleanValue))
				this.contributeToDefaultFolders = true;
		}
	}

	public List<TestResourceTypeDescriptor> getResourceTypeDescriptors() {
		return resourceTypes;
	}

	/**
	 * Built on first use from each descriptor's type, so two descriptors with the same type count
	 * once; the live cached set is returned, not a copy.
	 */
	public Set<String> getResourceTypeSet() {
		if(resourceTypeSet == null)
		{
			resourceTypeSet = new HashSet<String>();
			for(TestResourceTypeDescriptor type:resourceTypes)
				resourceTypeSet.add(type.getType());
		}
		return resourceTypeSet;
	}

	@Override
	public Collection<String> getResourceTypes() {
		return Collections.unmodifiableCollection(getResourceTypeSet());
	}

	@Override
	public boolean hasResourceType(String type) {
		return getResourceTypeSet().contains(type);
	}

	@Override
	public String getId() {
		return id;
	}

	/** The name of the state model property which controls whether categories with this ID should be shown
	 * @see CommonNavigator#getExtensionStateModel()
	 */
	public String getShowSettingName() {
		// For example, a category with id foo uses the property showCategory.foo.
		return "showCategory." + this.id;
	}

	public boolean getShowDefaultSetting() {
		return this.isShownByDefault;
	}

	public boolean getShowSetting(IExtensionStateModel model)
	{
		// An absent property falls back to isShownByDefault; any other value is cast to Boolean.
		Object value = model.getProperty(getShowSettingName());
		if(value == null)
			return getShowDefaultSetting();
		else
			return ((Boolean)value);
	}

	public boolean isShowSettable()
	{
		return this.canBeHiddenShown;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public Image getFolderImage() {
		// Without a declared folder icon, a shared category folder image from the plugin image
		// pool is used; the item image has no such fallback and may be null.
		if(folderIcon == null)
		{
			return LtNavigatorImages.INSTANCE.get(POOL.OBJ16,"category_folder.gif"); //$NON-NLS-1$
		}
		else
			return folderIcon.toImage();
	}

	public Image getItemImage() {
		if (itemIcon == null)
			return null;
		else
			return itemIcon.toImage();
	}



	/**
	 * Each call creates a new provider from the class named by the labelProvider attribute; if the
	 * attribute is absent, or creation fails in any way (the error is logged), null is returned.
	 */
	public ILabelProvider createLabelProvider() {
		String clazz = configElem.getAttribute(ATTR_LABEL_PROVIDER);
		if(clazz != null) {
			try {
				return (ILabelProvider)configElem.createExecutableExtension(ATTR_LABEL_PROVIDER);
			} catch (Throwable e) {
				LtNavigatorPlugin.getDefault().logError("Unable to load label provider for test navigator category " + label ,e);
				return null;
			}
		}
		return null;
	}

	/**
	 * Same pattern as createLabelProvider, for the nameComparator attribute.
	 */
	public ITestFileComparator createNameComparator() {
		String clazz = configElem.getAttribute(ATTR_NAME_COMPARATOR);
		if(clazz != null) {
			try {
				return (ITestFileComparator)configElem.createExecutableExtension(ATTR_NAME_COMPARATOR);
			} catch (Throwable e) {
				LtNavigatorPlugin.getDefault().logError("Unable to load name comparator for test navigator category " + label ,e);
				return null;
			}
		}
		return null;
	}

	/**
	 * Same pattern as createLabelProvider, for the renameSupport attribute.
	 */
	public ITestFileRenameSupport createRenameSupport() {
		String clazz = configElem.getAttribute(ATTR_RENAME_SUPPORT);
		if(clazz != null) {
			try {
				return (ITestFileRenameSupport)configElem.createExecutableExtension(ATTR_RENAME_SUPPORT);
			} catch (Throwable e) {
				LtNavigatorPlugin.getDefault().logError("Unable to load rename support for test navigator category " + label ,e);
				return null;
			}
		}
		return null;
	}

	public boolean isDefaultFolderContributor()
	{
		return contributeToDefaultFolders;
	}

	public boolean accepts(ITestResource resource,boolean includeMissingResources) {
		// The resource decides the match against the cached type set; includeMissingResources is
		// passed through unchanged.
		return resource.containsResourceTypes(getResourceTypeSet(),includeMissingResources);
	}

	@Override
	public String toString() {
		return "Category[" + label + "]";
	}

	public String getExtensionId()
	{
		// Uses the id when there is one; otherwise it names the contributing bundle and the
		// element path, so the registry's duplicate-category error can still point at the source.
		if(id != null)
			return id + " (" + label + ")";
		else
		return configElem.getDeclaringExtension().getContributor().getName() + "/testNavigatorExtension/resourceCategory"
			+ " ("+ label + ")";
	}


}
