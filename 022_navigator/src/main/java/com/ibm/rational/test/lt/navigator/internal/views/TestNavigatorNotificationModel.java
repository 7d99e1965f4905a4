/*
 * Combines the shared notification state of the TestNavigatorService with the view's extension
 * state model into one MessageModel that the navigator's messages read. It listens to both:
 * shared-model changes are relayed through modelChanged, and state-model property events update
 * the cached includeMissingResource flag or clear the filtered category, each followed by
 * notifyChange. It also holds the file and category of a select-and-reveal that a filter hid.
 * dispose must be called to detach both listeners registered in the constructor.
 */
package com.ibm.rational.test.lt.navigator.internal.views;

import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.service.TestNavigatorService;
import com.ibm.rational.test.lt.navigator.internal.service.TestNavigatorServiceNotificationModel;
import com.ibm.rational.ttt.common.protocols.ui.message.model.IMessageModelListener;
import com.ibm.rational.ttt.common.protocols.ui.message.model.MessageModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.navigator.IExtensionStateModel;

public class TestNavigatorNotificationModel extends MessageModel implements IPropertyChangeListener, IMessageModelListener {
	private final TestNavigatorServiceNotificationModel sharedModel;
	private final IExtensionStateModel contentStateModel;
	/**
	 * Cached copy of the includeMissingResource property, read at construction and afterwards
	 * updated only in propertyChange.
	 */
	private boolean isViewingMissingResources;
	private IFile currentFilteredSelectAndRevealedFile;
	private TestResourceCategoryDescriptor currentFilteredSelectAndRevealCategory;

	TestNavigatorNotificationModel(TestNavigatorService service, IExtensionStateModel contentStateModel) {
		this.sharedModel = service.getNotificationModel();
		sharedModel.addListener(this);
		this.contentStateModel = contentStateModel;
		contentStateModel.addPropertyChangeListener(this);
		isViewingMissingResources = contentStateModel.getBooleanProperty("includeMissingResource"); //$NON-NLS-1$
	}
	
	public void dispose() {
		sharedModel.removeListener(this);
		contentStateModel.removePropertyChangeListener(this);
	}
	
	/**
	 * Does not touch the cached flag; it changes only when the resulting property event reaches
	 * propertyChange, which then notifies listeners.
	 */
	public void setViewingMissingResources(boolean view) {
		contentStateModel.setBooleanProperty("includeMissingResource", view); //$NON-NLS-1$
	}

	public boolean isViewingMissingResources() {
		return isViewingMissingResources;
	}

	public boolean isHasMissingResources() {
		return sharedModel.isHasMissingResources();
	}

	public boolean isRunningLongOperation() {
		return sharedModel.isRunningLongOperation();
	}

	public boolean isIgnoreMissingResourceInvite() {
		return sharedModel.isIgnoreMissingResourceInvite();
	}

	public void setIgnoreMissingResourceInvite(boolean ignore) {
		sharedModel.setIgnoreMissingResourceInvite(ignore);
	}

	public boolean isIgnoreMissingResourceGuide() {
		return sharedModel.isIgnoreMissingResourceGuide();
	}

	public void setIgnoreMissingResourceGuide(boolean ignore) {
		sharedModel.setIgnoreMissingResourceGuide(ignore);
	}

	public boolean isIgnoreFilteredCategoryInvite() {
		return sharedModel.isIgnoreFilteredCategoryInvite();
	}

	public void setIgnoreFilteredCategoryInvite(boolean ignore) {
		sharedModel.setIgnoreFilteredCategoryInvite(ignore);
	}

	/**
	 * The category is looked at when the file or the category differs. A new file with the same
	 * category changes silently.
	 */
	public void setFilteredSelectAndRevealFile(IFile file, TestResourceCategoryDescriptor category) {
		// Comparisons are by identity; for example (A, X) then (B, X) replaces the file without
		// notifying, and a later (B, Y) replaces the category and notifies.
		if (file != currentFilteredSelectAndRevealedFile || category != currentFilteredSelectAndRevealCategory) {
			currentFilteredSelectAndRevealedFile = file;
			if (currentFilteredSelectAndRevealCategory != category) {
				currentFilteredSelectAndRevealCategory = category;
				notifyChange();
			}
		}
	}

	/**
	 * Leaves the stored file in place; only the category is cleared.
	 */
	public void unsetCurrentSelectionFilteredCategory() {
		if (currentFilteredSelectAndRevealCategory != null) {
			currentFilteredSelectAndRevealCategory = null;
			notifyChange();
		}
	}

	public TestResourceCategoryDescriptor getCurrentFilteredSelectAndRevealCategory() {
		return currentFilteredSelectAndRevealCategory;
	}

	public IFile getCurrentFilteredSelectAndRevealedFile() {
		return currentFilteredSelectAndRevealedFile;
	}

	/**
	 * Setting the show property makes propertyChange clear the category and notify once the state
	 * model delivers the event.
	 */
	public void showCurrentFilteredCategory() {
		if (currentFilteredSelectAndRevealCategory != null) {
			contentStateModel.setBooleanProperty(currentFilteredSelectAndRevealCategory.getShowSettingName(), true);
		}
	}


	public void propertyChange(PropertyChangeEvent event) {
		if ("includeMissingResource".equals(event.getProperty())) { //$NON-NLS-1$
			// The event value must be a Boolean; any other type throws ClassCastException here.
			boolean newValue = ((Boolean) event.getNewValue()).booleanValue();
			if (newValue != isViewingMissingResources) {
				isViewingMissingResources = newValue;
				notifyChange();
			}
		}
		else if (	currentFilteredSelectAndRevealCategory != null &&
					currentFilteredSelectAndRevealCategory.getShowSettingName().equals(event.getProperty())) {
			boolean newValue = ((Boolean) event.getNewValue()).booleanValue();
			// Only showing the category clears it; hiding it again leaves the category as it is.
			if (newValue) {
				currentFilteredSelectAndRevealCategory = null;
				notifyChange();
			}
		}
	}

	/**
	 * Relays a change of the shared service model to this model's own listeners.
	 */
	public void modelChanged() {
		notifyChange();
	}


}
