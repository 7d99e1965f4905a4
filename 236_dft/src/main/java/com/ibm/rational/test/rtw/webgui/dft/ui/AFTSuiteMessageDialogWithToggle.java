/*
 * A JFace OK/Cancel question dialog that adds a second "download compatible driver" checkbox below
 * the usual toggle checkbox. The constructor stores two flags, and createToggleButton reads them
 * when the base dialog builds its contents, so they take effect only for a dialog opened after
 * construction. The toggle checkbox reports through the inherited toggle state. The extra checkbox
 * writes downloadDriverCheckboxState, which callers read with getDriverDownloadCheckboxState once
 * the dialog closes.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class AFTSuiteMessageDialogWithToggle extends MessageDialogWithToggle {

    /**
     * Starts false and changes only through the setter or the extra checkbox's listener.
     */
    private boolean downloadDriverCheckboxState = false;
    /**
     * When true, the toggle checkbox is shown disabled, so the user cannot change its state.
     */
    private boolean enableReRunMessage = false;
    /**
     * Controls whether the download-driver checkbox can be clicked.
     */
    private boolean driverUpdate = true;

    /**
     * Get user selection to download likely compatible driver version.
     * 
     * @return downloadDriverCheckboxState
     */
    public boolean getDriverDownloadCheckboxState() {
        return downloadDriverCheckboxState;
    }

    /**
     * Set user selection of downloading likely compatible driver version.
     * 
     * @param downloadDriver
     */
    public void setDriverDownloadCheckboxState(boolean downloadDriver) {
        this.downloadDriverCheckboxState = downloadDriver;
    }

    /**
     * 
     * Constructor to create MessageDialogWithToggle object
     * 
     * @param parentShell
     * @param dialogTitle
     * @param message
     * @param toggleMessage
     * @param toggleState
     * @param enableReRunMessage
     * @param driverUpdate
     */
    public AFTSuiteMessageDialogWithToggle(Shell parentShell, String dialogTitle, String message, String toggleMessage, boolean toggleState, boolean enableReRunMessage,  boolean driverUpdate) {
        // No title image is passed, and default button index 0 makes OK the default.
        super(parentShell, dialogTitle, null, message, MessageDialog.QUESTION, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0, toggleMessage, toggleState);
        this.enableReRunMessage = enableReRunMessage;
        this.driverUpdate  = driverUpdate;
    }

    /**
     * Create a button for checkboxes.
     * 
     * @param parent
     * @return checkbox component
     */
    @Override
    protected Button createToggleButton(Composite parent) {
        final Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
        GridData data = new GridData(SWT.NONE);
        // The toggle spans two columns of the parent's grid, so it sits on its own row.
        data.horizontalSpan = 2;
        button.setLayoutData(data);
        button.setFont(parent.getFont());
        button.setEnabled(!enableReRunMessage);
        button.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Each click copies the checkbox selection into the inherited toggle state, which
                // the caller reads after the dialog closes.
                setToggleState(button.getSelection());
            }
        });
        // The extra checkbox gets no layout data, so it takes the next default grid cell after the
        // toggle.
        final Button linkDownloadDriver = new Button(parent, SWT.CHECK);
        linkDownloadDriver.setText(Messages.AFT_DOWNLOAD_COMPATIBLE_DRIVER);
        linkDownloadDriver.setEnabled(driverUpdate);
        linkDownloadDriver.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                setDriverDownloadCheckboxState(linkDownloadDriver.getSelection());
            }
        });
        // Only the first checkbox is returned, so the base dialog treats it as the toggle. The
        // download checkbox is tracked only through its own listener.
        return button;
    }
}
