/*
 * Mirrors the navigator's extension state model in local fields: the view type (logical or
 * resource), whether missing resources are included, and which test resource categories are shown,
 * together with the resource types those categories cover. The constructor reads the model once
 * and registers itself as a property listener, after which propertyChange keeps the fields in
 * step; dispose must be called to unregister. isResourceShown uses the cached sets, while
 * isShowCategory and setShowCategory go straight to the model. restoreState and saveState copy the
 * same keys between the model and an IMemento.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.IExtensionStateModel;

/**
 * Holds the state of the Load Test Navigator content.
 *
 */
public class ContentState implements IPropertyChangeListener {
	
	// Resource types to be shown even for disabled categories
	private static final String[] FORCED_RESOURCE_TYPES = {
		"com.ibm.rational.test.lt.workspace.testProject"
	};

	private final IExtensionStateModel stateModel;
	private final TestNavigatorExtensionRegistry registry;
	private boolean useLogicalView;
	private boolean includeMissingResources;
	/**
	 * Categories currently shown; the constructor and propertyChange keep it in step with
	 * shownResourceTypes and filteredCategoriesCount.
	 */
	private Set<TestResourceCategoryDescriptor> shownCategories = new HashSet<TestResourceCategoryDescriptor>();
	private Set<String> shownResourceTypes = new HashSet<String>();
	/**
	 * Number of registry categories not shown; zero makes isResourceShown skip the type set and
	 * use the primary-resource check.
	 */
	private int filteredCategoriesCount;
	
	/**
	 * The "useLogicalView" preference value for logical view.
	 */
	public static final String LOGICAL_VIEW = "logical"; //$NON-NLS-1$
	
	/**
	 * The "useLogicalView" preference value for resource view.
	 */
	public static final String RESOURCE_VIEW = "resource"; //$NON-NLS-1$

	public ContentState(IExtensionStateModel stateModel) {
		this.stateModel = stateModel;
		registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
		
		includeMissingResources = stateModel.getBooleanProperty("includeMissingResource");
		String strViewType = stateModel.getStringProperty("useLogicalView");
		// With no stored view type, the logical view is chosen only when the viewer id equals
		// com.ibm.rational.test.lt.navigator; a null viewer id gives the resource view.
		if (strViewType == null) {
            useLogicalView = stateModel.getViewerId() == null ? false : stateModel
            		.getViewerId().equals(
                    		"com.ibm.rational.test.lt.navigator");
		} else {
			useLogicalView = strViewType.equals(LOGICAL_VIEW);
		}
		
		// The forced types are added before the category loop, so they are in the set even if
		// every category is hidden.
		shownResourceTypes.addAll(Arrays.asList(FORCED_RESOURCE_TYPES));
		filteredCategoriesCount = 0;
		// Example: with three registered categories of which one is hidden, shownCategories gets
		// two entries and filteredCategoriesCount ends at 1.
		for (TestResourceCategoryDescriptor cat : registry.getTestResourceCategories()) {
			if (cat.getShowSetting(stateModel)) {
				shownCategories.add(cat);
				shownResourceTypes.addAll(cat.getResourceTypeSet());
			} else {
				filteredCategoriesCount++;
			}
		}
		
		// Registered only after every field is initialized, so propertyChange never sees a
		// half-built state.
		stateModel.addPropertyChangeListener(this);
	}
	
	public void dispose() {
		stateModel.removePropertyChangeListener(this);
	}

	/**
	 * @return whether the "logical" view is shown.
	 */
	public final boolean isUseLogicalView() {
		return useLogicalView;
	}
	
	/**
	 * @return whether missing resource should be included in the navigator
	 * content.
	 */
	public final boolean isIncludeMissingResources() {
		return includeMissingResources;
	}
	
	/**
	 * @param category a test resource category descriptor.
	 * @return whether the given test resource category is shown in the
	 * navigator content.
	 */
	public final boolean isShowCategory(
			TestResourceCategoryDescriptor category) {
		return category.getShowSetting(stateModel);
	}
	
	/**
	 * Changes whether a test resource category is shown in the navigator
	 * content.
	 * @param category a test resource category descriptor.
	 * @param show whether the given test resource category is shown..
	 */
	public final void setShowCategory(
			TestResourceCategoryDescriptor category, boolean show) {
		// Only the model is written; the cached sets change once the model reports the property
		// change to propertyChange.
		stateModel.setBooleanProperty(category.getShowSettingName(), show);
	}
	
	/**
	 * @param r a test resource.
	 * @return whether the given test resource should be shown.
	 */
	public final boolean isResourceShown(ITestResource r) {
		// With no hidden category, any resource containing primary resources is shown; otherwise
		// it must contain one of the shown types. Both checks pass includeMissingResources.
		if (filteredCategoriesCount == 0) {
			return r.containsPrimaryResources(includeMissingResources);
		} else {
			return r.containsResourceTypes(shownResourceTypes,
					includeMissingResources);
		}
	}
	
	public final void propertyChange(PropertyChangeEvent event) {
		if ("includeMissingResource".equals(event.getProperty())) {
			boolean newValue = ((Boolean) event.getNewValue()).booleanValue();
			if (newValue != includeMissingResources) {
				includeMissingResources = newValue;
			}
		} else if ("useLogicalView".equals(event.getProperty())) {
			// String.valueOf turns a null new value into "null", which selects the resource view
			// instead of throwing.
			String newValue = String.valueOf(event.getNewValue());
			useLogicalView = newValue.equals(LOGICAL_VIEW);
		} else if (event.getProperty().startsWith("showCategory.")) {
			// The text after the prefix is the category id, e.g. showCategory.abc gives abc.
			String catId = event.getProperty().substring("showCategory.".length());
			TestResourceCategoryDescriptor category = registry.getTestResourceCategoryWithId(catId);
			boolean newValue = ((Boolean) event.getNewValue()).booleanValue();
			if (newValue) {
				// add and remove return false for a category already in that state, so a repeated
				// event does not move the count twice.
				if (shownCategories.add(category)) {
					shownResourceTypes.addAll(category.getResourceTypeSet());
					filteredCategoriesCount--;
				}
			} else {
				// Example: hiding the only hidden-to-be category removes its types and raises the
				// count from 0 to 1, switching isResourceShown to the type check.
				if (shownCategories.remove(category)) {
					shownResourceTypes.removeAll(category.getResourceTypeSet());
					filteredCategoriesCount++;
				}
			}
		}
	}
	
	private static boolean copyBoolean(IMemento memento, String key, IExtensionStateModel stateModel) {
		Boolean b = memento.getBoolean(key);
		// A key absent from the memento counts as false and overwrites a true value in the model.
		boolean newV = b != null ? b.booleanValue() : false;
		boolean previous = stateModel.getBooleanProperty(key);
		if (newV != previous) {
			stateModel.setBooleanProperty(key, newV);
			return true;
		}
		return false;
	}
	private static boolean copyString(IMemento memento, String key, IExtensionStateModel stateModel) {
		String newV = memento.getString(key);
		String previous = stateModel.getStringProperty(key);
		// Objects.equals treats two nulls as equal, so a key missing from both the memento and the
		// model is no change.
		if (!Objects.equals(newV, previous)) {
			stateModel.setStringProperty(key, newV);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true when any value differed and was written to the model; this instance hears those
	 * writes through its property listener.
	 */
	public final boolean restoreState(IMemento memento) {
		boolean changed = false;
		if (copyString(memento, "useLogicalView", stateModel)) {
			changed = true;
		}
		if (copyBoolean(memento, "includeMissingResource", stateModel)) {
			changed = true;
		}
		TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
		for (TestResourceCategoryDescriptor cat : registry.getTestResourceCategories()) {
			String prefId = cat.getShowSettingName();
			Boolean b = memento.getBoolean(prefId);
			// Unlike the two keys above, a category absent from the memento leaves the model
			// untouched.
			if (b != null) {
				if (b.booleanValue() != cat.getShowSetting(stateModel)) {
					stateModel.setBooleanProperty(prefId, b);
					changed = true;
				}
			}
		}
		return changed;
	}
	
	public final void saveState(IMemento memento) {
		// The view type is saved from the cached field, so it is always one of the two constants.
		memento.putString("useLogicalView", useLogicalView?LOGICAL_VIEW:RESOURCE_VIEW);
		memento.putBoolean("includeMissingResource", includeMissingResources);
		TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
		for (TestResourceCategoryDescriptor cat : registry.getTestResourceCategories()) {
			String prefId = cat.getShowSettingName();
			// Only categories with a value set in the model are saved, which matches restoreState
			// skipping absent ones.
			if (stateModel.getProperty(prefId) != null) {
				memento.putBoolean(prefId, stateModel.getBooleanProperty(prefId));
			}
		}
	}
	
	/**
	 * @return whether the logical view is used; when no view type is set yet,
	 * the logical view is stored and used.
	 */
	public static boolean isLogicalView(IExtensionStateModel stateModel) {
		String viewType = stateModel.getStringProperty("useLogicalView");
		// Unlike the constructor, a missing view type here defaults to logical and is written back
		// to the model; any stored value other than resource counts as logical.
		if (viewType == null) {
			stateModel.setStringProperty("useLogicalView", ContentState.LOGICAL_VIEW);
			return true;
		} else {
			return !viewType.equals(ContentState.RESOURCE_VIEW);
		}
	}
}
