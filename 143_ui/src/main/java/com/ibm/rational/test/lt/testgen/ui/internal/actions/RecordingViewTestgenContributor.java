/*
 * Places the new-test drop-down action in the "first" group of the recording view toolbar.
 * initialize creates the action, so it must come before contributeToolBarActions and dispose,
 * which would otherwise dereference a null field.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingViewUiContributor;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchSite;

/**
 * Used to contribute the New test pulldown action to the Recording view toolbar.
 */
public class RecordingViewTestgenContributor implements IRecordingViewUiContributor {

	private NewTestPulldownAction newTestAction;
	
	public RecordingViewTestgenContributor() {
		super();
	}
	
	@Override
	public void initialize() {
		makeActions();
	}
	
	private void makeActions() {
		newTestAction = new NewTestPulldownAction();
	}
	
	@Override
	public void contributeToolBarActions(IToolBarManager manager, IWorkbenchSite site) {
		newTestAction.setWindow(site.getWorkbenchWindow());
		manager.appendToGroup("first", newTestAction); //$NON-NLS-1$
	}

	@Override
	public Control contributeEditorSection(Composite parent) {
		return null;
	}

	@Override
	public void dispose() {
		// Releases the drop-down menu held by the action's delegate.
		newTestAction.dispose();
	}

}
