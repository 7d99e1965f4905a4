/*
 * Wizard node that builds its sub-wizard lazily: the first getWizard call runs createWizard,
 * passes the workbench and selection to it if it is a workbench wizard, adds its pages and caches
 * the result; dispose releases it only if it was built.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import com.ibm.rational.test.lt.recorder.ui.wizards.SubWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public abstract class ExtensionAbstractWizardNode implements IWizardNode {

	private SubWizard wizard;
	private boolean wizardTested;
	private IWorkbench workbench;
	private IStructuredSelection selection;
	
	protected ExtensionAbstractWizardNode(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}
	
	protected abstract SubWizard createWizard();
	
	/**
	 * Fixed size, independent of the wizard.
	 */
	public Point getExtent() {
		return new Point(300, 400);
	}

	// The wizard is created on first request only, even if creation yields null.
	@Override
	public SubWizard getWizard() {
		if (!wizardTested) {
			wizard = createWizard();
			if (wizard != null) {
				if (wizard instanceof IWorkbenchWizard) {
					((IWorkbenchWizard) wizard).init(workbench, selection);
				}
				wizard.addPages();
			}
			wizardTested = true;
		}
		return wizard;
	}

	
	/**
	 * False before the first getWizard call and when createWizard returned null.
	 */
	public boolean isContentCreated() {
		if (wizard != null) {
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
		if (wizard != null) {
			wizard.dispose();
		}
	}
}
