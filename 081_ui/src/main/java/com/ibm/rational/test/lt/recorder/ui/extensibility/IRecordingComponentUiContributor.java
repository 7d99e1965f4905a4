package com.ibm.rational.test.lt.recorder.ui.extensibility;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchSite;

public interface IRecordingComponentUiContributor {

	/**
	 * Adds this component's actions to the tool bar for the given workbench site.
	 */
	public abstract void contributeToolBarActions(IToolBarManager actions, IWorkbenchSite site);

	/**
	 * Adds this component's own controls to the body of its section in the recording session
	 * editor, below the section's information line; answers them, or null when it adds none.
	 */
	public abstract Control contributeEditorSection(Composite parent);

	public abstract void dispose();
}
