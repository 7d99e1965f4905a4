/*
 * Opens the migration wizard from a workbench window menu item, or shows an error box instead when
 * the shared MigrationContext reports a migration already in progress. The workbench calls init
 * first to hand over the window shell, which then parents both the message box and the wizard
 * dialog. selectionChanged keeps the action disabled while a migration runs, and dispose drops the
 * shell reference.
 */
package com.ibm.rational.test.rmt2rqm.actions;

import com.ibm.rational.test.rmt2rqm.MigrationContext;
import com.ibm.rational.test.rmt2rqm.dialogs.MigrationWizard;
import com.ibm.rational.test.rmt2rqm.dialogs.MigrationWizardDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Implements the method invoked by the menu bar Migrate Wizard item
 */
public class MigrateAction implements IWorkbenchWindowActionDelegate {

    /**
     * Parent for every dialog this action opens; null before init and again after dispose.
     */
    private Shell parentShell = null;


    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
        if (MigrationContext.GetMigrationInProgress()) {            
            MessageBox msgBox = new MessageBox(parentShell, SWT.ICON_ERROR | SWT.OK);
            msgBox.setText("IBM Rational Manual Tester");
            msgBox.setMessage("Migration is already in Progress. Please wait!");
            msgBox.open();
        }
        else {
            MigrationWizard migrationWizard = new MigrationWizard();
            // Shows Previous and Next buttons even when the wizard has only one page.
            migrationWizard.setForcePreviousAndNextButtons(true);
            MigrationWizardDialog dialog = new MigrationWizardDialog(parentShell, migrationWizard);
            // create builds the shell before open so its size can be read and changed; width is at
            // least 500 and height fixed at 520, so a computed width of 430 becomes 500 by 520.
            dialog.create();
            dialog.getShell().setSize(Math.max(500, dialog.getShell().getSize().x), 520);
            dialog.open();
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        // The enabled state is only refreshed here, when the selection changes.
        action.setEnabled(!MigrationContext.GetMigrationInProgress());
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
     */
    public void dispose() {
        this.parentShell = null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
     */
    public void init(IWorkbenchWindow window) {
        this.parentShell = window.getShell();
    }

}
