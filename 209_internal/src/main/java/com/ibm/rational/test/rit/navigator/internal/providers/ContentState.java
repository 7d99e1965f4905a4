/*
 * Keeps a cached copy of the show-empty-operations flag from a navigator extension state model and
 * updates it by listening to that model. It also copies the flag to and from an IMemento for
 * persistence. Call dispose to unregister the listener that the constructor adds.
 */
package com.ibm.rational.test.rit.navigator.internal.providers;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.IExtensionStateModel;

public class ContentState implements IPropertyChangeListener {


	private final IExtensionStateModel stateModel;

	private boolean show_empty_operations;
	

	public ContentState(IExtensionStateModel attLinkModel) {
		this.stateModel = attLinkModel;
		show_empty_operations = this.stateModel.getBooleanProperty(Constants.SHOW_EMPTY_OPERATIONS);
		stateModel.addPropertyChangeListener(this);
	}

	public void dispose() {
		stateModel.removePropertyChangeListener(this);
	}


	public final boolean isShowEmptyOperations() {
		return show_empty_operations;	
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (Constants.SHOW_EMPTY_OPERATIONS.equals(event.getProperty())) {
			show_empty_operations = (Boolean) event.getNewValue();
		}
		
	}



	private static boolean copyBoolean(IMemento memento, String key, IExtensionStateModel model) {
		Boolean newValue = memento.getBoolean(key);
		// A key missing from the memento counts as false.
		boolean sourceValue = newValue != null ? newValue.booleanValue() : false;
		boolean targetValue = model.getBooleanProperty(key);
		// Only a differing value is written, so the return value says whether anything changed;
		// e.g. a memento without the key and a model holding true sets false and returns true.
		if (sourceValue != targetValue) {
			model.setBooleanProperty(key, sourceValue);
			return true;
		}
		return false;
	}


	public final boolean restoreState(IMemento memento) {
		boolean refresh = false;
		// Restore persistent options
		if (copyBoolean(memento, Constants.SHOW_EMPTY_OPERATIONS, stateModel)) {
			refresh = true;
		}

		return refresh;
	}


	/**
	 * Saves the cached field, not a fresh read of the model.
	 */
	public final void saveState(IMemento memento) {
		// Store persistent options
		memento.putBoolean(Constants.SHOW_EMPTY_OPERATIONS, show_empty_operations);
	}

}
