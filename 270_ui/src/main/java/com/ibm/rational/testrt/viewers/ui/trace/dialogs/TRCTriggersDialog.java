/*
 * Shows a modal, resizable dialog with two tabs for editing a trace viewer's start and stop
 * triggers. Each tab holds a TriggerComposite seeded from the viewer's current trigger plus its
 * filters() and tdf(). When OK is pressed, both edited triggers are written back to the viewer and
 * a trigger-changed event is fired.
 */
package com.ibm.rational.testrt.viewers.ui.trace.dialogs;

import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

public class TRCTriggersDialog extends StatusDialog {

	private TRCViewer viewer;
	/**
	 * Both composites are created in createDialogArea, so okPressed relies on that having run
	 * first.
	 */
	private TriggerComposite tc_start;
	private TriggerComposite tc_stop;
	private TabFolder folder;

	public TRCTriggersDialog(TRCViewer v, Shell parent) {
		super(parent);
		viewer = v;
	}

	@Override
	protected void okPressed() {
		super.okPressed();
		// Start and stop are set in one call, and listeners are notified only after both have been
		// stored.
		viewer.triggers().setTriggers(tc_start.getTrigger(), tc_stop.getTrigger());
		viewer.triggers().fireTriggerChanged();
	}

	@Override
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		getShell().setText(MSG.TRIGGER_DialogTitle);
		return c;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c0 = (Composite) super.createDialogArea(parent);
		// Sets an initial size; the folder's fill GridData lets the tabs grow with the dialog,
		// since the shell style includes RESIZE.
		c0.setSize(600, 500);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c0, "com.ibm.rational.testrt.viewers.ui.wvdg0210"); //$NON-NLS-1$

		folder = new TabFolder(c0, SWT.NULL);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TabItem item = new TabItem(folder, SWT.NULL);
		item.setText(MSG.TRIGGER_Start);
		tc_start = new TriggerComposite(viewer.triggers().getTriggerStart(), viewer.filters(), viewer.tdf(), folder, SWT.NULL);
		item.setControl(tc_start);

		item = new TabItem(folder, SWT.NULL);
		item.setText(MSG.TRIGGER_Stop);
		tc_stop = new TriggerComposite(viewer.triggers().getTriggerStop(), viewer.filters(), viewer.tdf(), folder, SWT.NULL);
		item.setControl(tc_stop);

		return c0;
	}


}
