/*
 * Supplies RIT asset content to the navigator and ties the inherited show-empty-operations setting
 * to the extension state model. init wraps a ContentState whose change handler reapplies the flag,
 * refreshes the viewer and restores the selection. inputChanged records the viewer that those
 * refreshes use. Each constructor stores itself in a static field so that other providers can find
 * the current instance.
 */
package com.ibm.rational.test.rit.navigator.internal.providers;

import com.ibm.rational.test.rit.editor.utils.RITAssetContentProvider;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonContentProvider;

public class RITNavigatorContentProvider extends RITAssetContentProvider implements ICommonContentProvider {

//
//Setup != Model
//

	private static RITNavigatorContentProvider instance;
	static RITNavigatorContentProvider getInstance() {
		return instance;
	}
	
	protected ContentState state;
	protected StructuredViewer viewer;
	protected boolean isDisposed;
	

	public RITNavigatorContentProvider() {
		super();
		// The newest instance replaces any earlier one.
		instance = this;
	}

	
	public void init(ICommonContentExtensionSite aConfig) {
        state = new  ContentState(aConfig.getExtensionStateModel())
        		{
        			@Override
        			public void propertyChange(PropertyChangeEvent event) {
        				super.propertyChange(event);
                		if (Constants.SHOW_EMPTY_OPERATIONS.equals(event.getProperty())) {
                			// The selection is saved before the refresh and set again afterwards
                			// with reveal, so toggling the option keeps the user's place in the
                			// tree.
                			setShowEmptyOperations(isShowEmptyOperations());
        					ISelection sel = viewer.getSelection();
                			viewer.refresh();
        					viewer.setSelection(sel, true);
                		}
        			}
        		};
        this.setShowEmptyOperations(state.isShowEmptyOperations());
	}

	public void inputChanged(Viewer aViewer, Object oldInput, Object newInput) {
		this.viewer = (StructuredViewer) aViewer;
	}

	public void dispose() {
		state.dispose();
    	super.dispose();
    }

	
//
//Model
//
	

	public void restoreState(IMemento memento) {
        // Refreshes only when the restored value differed from the model's value.
        if (state.restoreState(memento)) {
        	viewer.refresh();
        }
	}

	
	public void saveState(IMemento memento) {
		state.saveState(memento);
	}

	
	}
