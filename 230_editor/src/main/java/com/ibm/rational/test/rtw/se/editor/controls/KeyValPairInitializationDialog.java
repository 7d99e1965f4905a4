/*
 * Collects one name and one value in a dialog, either blank for a new pair or prefilled from an
 * existing pair. Each text change copies the text into varName or initialValue and then
 * revalidates. OK is enabled only when the name is non-empty, is not among the excluded names, and
 * the value is non-empty. On OK an existing pair is rewritten in place, while callers adding a
 * pair read getVariable after open returns.
 */
package com.ibm.rational.test.rtw.se.editor.controls;

import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.rtw.se.editor.SeEditorHelpIds;
import com.ibm.rational.test.rtw.se.editor.SeEditorMessages;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Defines a key/value pair dialog that allows the user to create a new variable or edit an existing one. The name and
 * the value are both strings.
 */
@SuppressWarnings("restriction") //$NON-NLS-1$
public class KeyValPairInitializationDialog extends TitleAreaDialog {

    /**
     * Null means add mode; otherwise this is the pair that okPressed overwrites.
     */
    private final CBNameValuePair variable;

    /**
     * Names that the entered name must not equal; List.contains compares with equals, so matching
     * is exact and case-sensitive.
     */
    private final List<String> excludedVarNames;

    /**
     * These mirror the text fields, so the values stay readable after the dialog closes and its
     * widgets are disposed.
     */
    protected String varName;

    protected String initialValue;

    private Text varNameText;

    private Text initialValueText;

    private CLabel statusLabel;

    public KeyValPairInitializationDialog(Shell parentShell, CBNameValuePair variable, List<String> excludedVarNames) {
        super(parentShell);

        this.variable = variable;
        this.excludedVarNames = excludedVarNames;

        // Blocking makes open return only after the dialog closes, so callers can read the result
        // right after open.
        setBlockOnOpen(true);
        setShellStyle(getShellStyle() | SWT.RESIZE);

        if (variable == null) {
            varName = ""; //$NON-NLS-1$
            initialValue = ""; //$NON-NLS-1$
        } else {
            varName = variable.getName();
            initialValue = variable.getValue();
        }
    }

    // Dialog title depends on whether a variable is added or edited
    private String getDialogTitle() {
        if (variable == null) {
            return SeEditorMessages.KEYVALUE_DIALOG_ADD;
        } else {
            return SeEditorMessages.KEYVALUE_DIALOG_EDIT;
        }
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(getDialogTitle());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite overallContainer = (Composite) super.createDialogArea(parent);

        Composite composite = new Composite(overallContainer, SWT.NONE);
        GridLayout gl = new GridLayout(2, false);
        gl.verticalSpacing = 10;
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        composite.setLayout(gl);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Label l = new Label(composite, SWT.NONE);
        l.setText(SeEditorMessages.KEYVALUE_DIALOG_PROP_NAME);
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

        varNameText = new Text(composite, SWT.BORDER);
        varNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The text is set before the listener is added, so no modify event fires here; at this
        // point the OK button does not yet exist for contentChanged to reach.
        varNameText.setText(varName);
        varNameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                varName = varNameText.getText();
                contentChanged();
            }
        });

        l = new Label(composite, SWT.NONE);
        l.setText(SeEditorMessages.KEYVALUE_DIALOG_PROP_VALUE);
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

        initialValueText = new Text(composite, SWT.BORDER);
        initialValueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        initialValueText.setText(initialValue);
        initialValueText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                initialValue = initialValueText.getText();
                contentChanged();
            }
        });

        new Label(composite, SWT.NONE); // Dummy label needed to occupy first cell in grid

        statusLabel = new CLabel(composite, SWT.NONE);
        statusLabel.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK));

        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.horizontalSpan = 2;
        statusLabel.setLayoutData(gd);

        // The label is hidden here, because getStatusLine returns null unless a subclass overrides
        // it.
        updateStatus();

        setTitle(getDialogTitle());

        LT_HelpListener.addHelpListener(parent, SeEditorHelpIds.HELP_ADD_VAR_INIT_DLG, false);
        parent.setData("help_manual", "true"); //$NON-NLS-1$ //$NON-NLS-2$

        return overallContainer;
    }

    private void updateStatus() {
        String status = getStatusLine();

        statusLabel.setText(status != null ? status : ""); //$NON-NLS-1$
        statusLabel.setVisible(status != null);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // Validates without setting an error, so a new add dialog starts with OK disabled but
        // shows no error. JFace builds the dialog area before the button bar, so the fields
        // already hold their initial values.
        getButton(OK).setEnabled(validatePage(false));
    }

    private void resetMessage() {
        setErrorMessage(null);
        setMessage(SeEditorMessages.VAR_INIT_DLG_DESC); // Description of this step
    }

    protected void contentChanged() {
        getButton(OK).setEnabled(validatePage(true));
        updateStatus();
    }

    protected boolean validatePage(boolean updateMessage) {
        // Clearing first means that once the input becomes valid, the description replaces the old
        // error.
        resetMessage();

        // The checks run in the order name, duplicate, value, so only the first failing rule is
        // reported; for example, an empty name with an empty value shows only the missing-property
        // message.
        if (varName.isEmpty()) {
            if (updateMessage) {
                setErrorMessage(SeEditorMessages.KEYVALUE_DIALOG_MISSING_PROPERTY);
            }
            return false;
        }

        if (excludedVarNames.contains(varName)) {
            if (updateMessage) {
                setErrorMessage(SeEditorMessages.KEYVALUE_DIALOG_DUPLICATE_NAME);
            }
            return false;
        }

        if (initialValue.isEmpty()) {
            if (updateMessage) {
                setErrorMessage(SeEditorMessages.KEYVALUE_DIALOG_MISSING_VALUE);
            }
            return false;
        }

        return true;
    }

    /**
     * Returning null hides the status label; a subclass can return text to show it.
     */
    protected String getStatusLine() {
        return null;
    }

    @Override
    protected void okPressed() {
        // super.okPressed sets the OK return code and closes the dialog; the string fields still
        // hold the entered values.
        super.okPressed();
        // Only if the property already exists will we edit the variable.
        if (variable != null) {
            variable.setName(varName);
            variable.setValue(initialValue);
        }
    }

    /**
     * Creates a new CBNameValuePair to be added or set on a existing variable.
     */
    public CBNameValuePair getVariable() {
        // Builds a new pair on each call from the stored strings, so it works after the dialog has
        // closed; in edit mode the result is a copy, not the pair being edited.
        CBNameValuePair varInit = BehaviorFactory.eINSTANCE.createCBNameValuePair();
        varInit.setName(varName);
        varInit.setValue(initialValue);
        return varInit;
    }

}
