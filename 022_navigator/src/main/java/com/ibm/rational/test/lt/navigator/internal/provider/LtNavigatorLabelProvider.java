/*
 * Provides navigator labels whose file-extension and missing-resource options follow two boolean
 * properties of the extension state model. init copies both values and registers as a listener,
 * and dispose removes that listener. A change event fires a label refresh only when the value
 * really differs. Only the extension option is saved to or restored from the memento.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonLabelProvider;
import org.eclipse.ui.navigator.IExtensionStateModel;

public class LtNavigatorLabelProvider extends LtExtendedLabelProvider implements ICommonLabelProvider, IPropertyChangeListener {
	private IExtensionStateModel stateModel;
	
	public void init(ICommonContentExtensionSite aConfig) {
		stateModel = aConfig.getExtensionStateModel();
		setShowExtensions(stateModel.getBooleanProperty("showFileExtensions"));
		setIncludeMissingResources(stateModel.getBooleanProperty("includeMissingResource"));
		stateModel.addPropertyChangeListener(this);
	}
	
	public void dispose() {
		stateModel.removePropertyChangeListener(this);
		super.dispose();
	}

    /** 
     * Return description or <code>null</code>
     */
	public String getDescription(Object anElement) {
    	return null;
    }

	public void propertyChange(PropertyChangeEvent event) {
		if("showFileExtensions".equals(event.getProperty())) {
			// The new value is unboxed, so it must be a non-null Boolean.
			boolean newValue = (Boolean)event.getNewValue();
			if(newValue != isShowExtensions()) {
				setShowExtensions(newValue);
				fireLabelProviderChanged(new LabelProviderChangedEvent(this));
			}
		} else if ("includeMissingResource".equals(event.getProperty())) {
			boolean newValue = (Boolean)event.getNewValue();
			if(newValue != isIncludeMissingResources()) {
				setIncludeMissingResources(newValue);
				fireLabelProviderChanged(new LabelProviderChangedEvent(this));
			}
		}
	}

	/**
	 * A key absent from the memento counts as false, and the model is written, returning true,
	 * only when that value differs from the current one.
	 */
	private static boolean copyBoolean(IMemento memento, String key, IExtensionStateModel stateModel) {
    	Boolean b = memento.getBoolean(key);
    	boolean newV = (b != null) ? b : false;
    	boolean previous = stateModel.getBooleanProperty(key);
    	if( newV != previous ) {
    		stateModel.setBooleanProperty(key, newV);
    		return true;
    	}
    	return false;
	}

    public void restoreState(IMemento memento) {
    	// Labels are refreshed only if restoring changed the extension option.
    	if(copyBoolean(memento, "showFileExtensions", stateModel)) {
    		fireLabelProviderChanged(new LabelProviderChangedEvent(this));
    	}
    }
    public void saveState(IMemento memento) {
    	memento.putBoolean("showFileExtensions", isShowExtensions());
    }

}
