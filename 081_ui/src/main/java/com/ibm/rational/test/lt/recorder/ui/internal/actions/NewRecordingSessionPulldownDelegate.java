/*
 * Workbench window toolbar pulldown that opens the new recording wizard. Pressing the button
 * itself opens the wizard with no client entry, while the dropdown lists one item for each client
 * entry from the wizard configurer and opens the wizard with that entry. The workbench calls init
 * to supply the window and selectionChanged to keep the selection passed to the wizard. Only one
 * menu exists at a time: each getMenu call disposes the previous menu and rebuilds the list.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.NewRecordingWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;

public class NewRecordingSessionPulldownDelegate implements IWorkbenchWindowPulldownDelegate2 {

	private IWorkbenchWindow window;
	/**
	 * Stays null until the first selectionChanged call; after that it is never null, since a
	 * non-structured selection becomes the empty selection.
	 */
	private IStructuredSelection selection;
	
	private Menu menu;
	
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
	
	public Menu getMenu(Menu parent) {
		// Disposing the previous menu first keeps the old menu's SWT resources from piling up on
		// repeated opens.
		disposeMenu();

		menu = new Menu(parent);
		fillMenu(menu);
		
		return menu;
	}

	public Menu getMenu(Control parent) {
		disposeMenu();
		
		menu = new Menu(parent);
		fillMenu(menu);
		
		return menu;
	}

	private void disposeMenu() {
		if(menu != null) {
			menu.dispose();
			menu = null;
		}
	}

	private void fillMenu(Menu menu) {
		// A new configurer is created each time a menu is filled.
		RecorderClientWizardConfigurer cfg = new RecorderClientWizardConfigurer();
		
		for(final RecorderClientWizardConfigurer.ClientEntry entry : cfg.getClientEntries()) {
			MenuItem mi = new MenuItem(menu, SWT.PUSH);
			mi.setText(entry.getLabel());
			mi.setImage(entry.getImage());
			// The entry is final so the listener can capture it, and each item opens the wizard
			// with its own entry.
			mi.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					openWizard(entry);
				}
			});
			// Entries whose prerequisites fail validation stay listed but disabled.
			mi.setEnabled(entry.getPrerequisiteValidationStatus().isOK());
		}
	}

	public void dispose() {
		disposeMenu();
	}

	public void run(IAction action) {
		openWizard(null);
	}
	
	private void openWizard(RecorderClientWizardConfigurer.ClientEntry clientEntry) {
		NewRecordingWizard wiz = new NewRecordingWizard();
		wiz.init(window.getWorkbench(), selection);
		// run passes null here, while each menu item passes its own entry.
		wiz.setClientEntry(clientEntry);
		WizardDialog dialog = new WizardDialog(window.getShell(), wiz);
		dialog.create();

		Point defaultSize = dialog.getShell().getSize();
		// Raises each side to at least 500 pixels and keeps any larger computed size; for example,
		// a default of 450 by 620 becomes 500 by 620.
		dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
		
		dialog.open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof IStructuredSelection)
			this.selection = (IStructuredSelection)selection;
		else
			this.selection = StructuredSelection.EMPTY;
	}
}
