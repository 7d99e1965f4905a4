/*
 * Adds a check box to the navigator view menu that toggles the show-empty-operations property in
 * the content extension's state model. It keeps the check mark in step with that property by
 * listening to the model. init must set the content service before the state model is looked up,
 * and must create the action before updateActionBars sets its check state. Clicking the box writes
 * the model and refreshes the tree.
 */
package com.ibm.rational.test.rit.navigator.internal.providers;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.IExtensionStateModel;
import org.eclipse.ui.navigator.INavigatorContentService;

public class RITNavigatorOptionProvider extends CommonActionProvider implements IPropertyChangeListener {

    private boolean show_empty_operations;
	private Action a_show_empty_operations; 

	private boolean is_action_bar_filled;

	private INavigatorContentService content_service;

	// Setup
    public RITNavigatorOptionProvider() {
        super();
     }
    
    public void init(ICommonActionExtensionSite aSite) {
        super.init(aSite);
        createActions();
        content_service = aSite.getContentService();
        initializeStateFromStateModel();
        updateActionBars();
    }
    
    public void dispose() {
        IExtensionStateModel stateModel = getContentStateModel();
        // Removes the listener registered in initializeStateFromStateModel.
        stateModel.removePropertyChangeListener(this);
        super.dispose();
    }

//  Model

    protected IExtensionStateModel getContentStateModel() {
		// Looks up the state model of the content extension named by CONTENT_EXTENSION.
		return content_service.findStateModel(Constants.CONTENT_EXTENSION);
    }

    
    // View
    
    public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
    	if (!is_action_bar_filled) {
	        IMenuManager menuManager = actionBars.getMenuManager();
	        // Appended only once, guarded by the flag, so repeated calls do not add the check box
	        // twice.
	        menuManager.appendToGroup("additions", a_show_empty_operations); //$NON-NLS-1$
	    	is_action_bar_filled = true;
    	}
    }
    
	private void createActions() {
		a_show_empty_operations = new Action(MSG.OPT_showIntegrationTesterEmptyOperation_label,Action.AS_CHECK_BOX) {
			public void run() {
				// For a check-box action, isChecked already holds the toggled state when run is
				// called.
				setShowEmptyOperations(isChecked());
			}
		};
		a_show_empty_operations.setId("includeMissingResourcesAction"); //$NON-NLS-1$
	}

	// Model
	
	private void setShowEmptyOperations(boolean value) {
		IExtensionStateModel stateModel = getContentStateModel();
		// The model holds the value; the field here changes only when the model reports the change
		// back through propertyChange.
		stateModel.setBooleanProperty(Constants.SHOW_EMPTY_OPERATIONS, value);
		updateViewer();
	}

	protected TreeViewer getViewer() {
    	return (TreeViewer)getActionSite().getStructuredViewer();
	}

	
	private void updateViewer() {
		TreeViewer treeViewer = getViewer();
		treeViewer.refresh();
	}

	private void initializeStateFromStateModel() {
		IExtensionStateModel stateModel = getContentStateModel();
		show_empty_operations = stateModel.getBooleanProperty(Constants.SHOW_EMPTY_OPERATIONS);
		stateModel.addPropertyChangeListener(this);
	}

	// ActionBars
	
    public void updateActionBars() {
        super.updateActionBars();
		// Shows the value that was read from the model in init.
		a_show_empty_operations.setChecked(show_empty_operations);
    }

    public void propertyChange(PropertyChangeEvent event) {
		if (Constants.SHOW_EMPTY_OPERATIONS.equals(event.getProperty())) {
			boolean new_value = (Boolean)event.getNewValue();
			// Updating only on a real change leaves the check box alone when the model is set to
			// its current value.
			if (new_value != show_empty_operations) {
				show_empty_operations = new_value;
				a_show_empty_operations.setChecked(new_value); 
			}
		} 
    }

}
