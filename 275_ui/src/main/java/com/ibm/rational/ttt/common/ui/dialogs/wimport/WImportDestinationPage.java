/*
 * Lets the user pick the workspace folder or project that receives the documents. The page stays
 * incomplete, so the wizard can't finish, until a container is selected.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The last page of the import wizards of registries (UDDI, WSRR): the workspace folder that
 * receives the documents chosen.
 */
class WImportDestinationPage extends WizardPage {
	private TreeViewer destination;

	WImportDestinationPage() {
		super(WImportDestinationPage.class.getName(), WIMPORTMSG.WIUD_DESTINATION, null);
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		destination = new TreeViewer(parent, SWT.BORDER | SWT.SINGLE);
		destination.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		destination.setContentProvider(new FilteredWorkbenchContentProvider());
		destination.setLabelProvider(new WorkbenchLabelProvider());
		destination.setInput(ResourcesPlugin.getWorkspace().getRoot());
		// Rechecked on each selection change, so clearing the selection or picking a non-container
		// makes the page incomplete again.
		destination.addSelectionChangedListener(e -> setPageComplete(getDestinationTarget() != null));
		setControl(destination.getControl());
	}

	IContainer getDestinationTarget() {
		// The viewer is null until createControl runs, so a wizard finishing before this page was
		// shown gets null instead of an exception.
		if (destination == null) return null;
		Object o = ((IStructuredSelection) destination.getSelection()).getFirstElement();
		return o instanceof IContainer ? (IContainer) o : null;
	}
}
