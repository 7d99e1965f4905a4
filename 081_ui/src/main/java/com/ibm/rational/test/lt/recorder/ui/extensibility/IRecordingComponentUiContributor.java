package com.ibm.rational.test.lt.recorder.ui.extensibility;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IWorkbenchSite;

public interface IRecordingComponentUiContributor {

	/**
	 * Adds this component's actions to the tool bar for the given workbench site.
	 */
	public abstract void contributeToolBarActions(IToolBarManager actions, IWorkbenchSite site);

	public abstract void dispose();
}
