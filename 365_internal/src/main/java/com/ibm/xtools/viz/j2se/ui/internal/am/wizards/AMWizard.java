package com.ibm.xtools.viz.j2se.ui.internal.am.wizards;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

/**
 * A Java visual modelling assistant (JVMA) code wizard: its pages set up a code generator and show
 * the code that it generates in their preview area.
 */
public abstract class AMWizard extends Wizard {

	private IWorkbench workbench;

	protected void init(IWorkbench workbench) {
		this.workbench = workbench;
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}

	/** Shows the preview in the page's preview area. */
	public void updatePreviewArea(AMWizardPage page, String preview) {
		page.updatePreviewArea(preview);
	}
}
