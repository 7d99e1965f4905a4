/*
 * Base label provider for a common navigator that keeps local copies of two boolean options from
 * the navigator's extension state model. The init method reads both options and registers as a
 * listener, and dispose unregisters, so init must run first. The propertyChange method updates a
 * copy and fires a label refresh only when the value really differs. Subclasses read the options
 * through the protected getters. The file-extension option is the only one carried through a
 * memento, by saveState and restoreState.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonLabelProvider;
import org.eclipse.ui.navigator.IExtensionStateModel;

public abstract class AbstractLtNavigatorLabelProvider extends LabelProvider
                                                           implements ICommonLabelProvider, IPropertyChangeListener {

	private IExtensionStateModel stateModel;
	private boolean showExtensions;
	private boolean includeMissingResources;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.ICommonLabelProvider#init(org.eclipse.ui.navigator.ICommonContentExtensionSite)
	 */
	public void init(ICommonContentExtensionSite aConfig) {
		stateModel = aConfig.getExtensionStateModel();
		showExtensions = stateModel.getBooleanProperty("showFileExtensions"); // the default //$NON-NLS-1$
		includeMissingResources = stateModel.getBooleanProperty("includeMissingResource"); // the default //$NON-NLS-1$
		
		// Registering here is what keeps both cached options in step with later changes to the
		// model.
		stateModel.addPropertyChangeListener(this);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.BaseLabelProvider#dispose()
	 */
	public void dispose() {
		stateModel.removePropertyChangeListener(this);
		super.dispose();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IPropertyChangeListener#propertyChange(org.eclipse.core.runtime.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ("showFileExtensions".equals(event.getProperty())) { //$NON-NLS-1$
			// The new value must be a Boolean, since the cast and the unboxing are done unchecked.
			boolean newValue = (Boolean)event.getNewValue();
			if (newValue != showExtensions) {
				showExtensions = newValue;
				fireLabelProviderChanged(new LabelProviderChangedEvent(this));
			}
		} else if ("includeMissingResource".equals(event.getProperty())) { //$NON-NLS-1$
			boolean newValue = (Boolean)event.getNewValue();
			if (newValue != includeMissingResources) {
				includeMissingResources = newValue;
				fireLabelProviderChanged(new LabelProviderChangedEvent(this));
			}
		} 
	}

	protected boolean isShowExtensions() {
		return showExtensions;
	}

	protected boolean isIncludeMissingResources() {
		return includeMissingResources;
	}

	/**
	 * Returns true only when the state model was actually changed.
	 */
	private static boolean copyBoolean(IMemento memento, String key, IExtensionStateModel stateModel) {
		Boolean opt = memento.getBoolean(key);
		// A key missing from the memento counts as false. For example, if the memento lacks the
		// key and the model holds true, the model is set to false and the method returns true.
		boolean newV = (opt != null) ? opt : false;
		boolean previous = stateModel.getBooleanProperty(key);
		if (newV != previous) {
			stateModel.setBooleanProperty(key, newV);
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.ICommonLabelProvider#restoreState(org.eclipse.ui.IMemento)
	 */
	public void restoreState(IMemento memento) {
		boolean changed = false;
		// The include-missing-resource option is neither saved nor restored, so it keeps whatever
		// value the state model holds.
		changed = copyBoolean(memento, "showFileExtensions", stateModel); //$NON-NLS-1$

		if (changed) {
			fireLabelProviderChanged(new LabelProviderChangedEvent(this));
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.ICommonLabelProvider#saveState(org.eclipse.ui.IMemento)
	 */
	public void saveState(IMemento memento) {
		memento.putBoolean("showFileExtensions", showExtensions); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.navigator.ICommonLabelProvider#getDescription(java.lang.Object)
	 */
	public String getDescription(Object anElement) {
		return null;
	}

	protected static String getFileNameWithoutExtension(IFile file) {
		// Strips the extension from the last path segment, so /p/a/test.suite yields test.
		return file.getFullPath().removeFileExtension().lastSegment();
	}

}
