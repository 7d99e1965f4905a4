/*
 * Shows a resizable dialog that lists the aliases reported by the shared smart-card manager and
 * lets the user pick one. The chosen alias is kept in selectedAlias. The viewer's selection
 * listener keeps that field in step with the list, and refreshUI uses it to restore the selection
 * after reloading the manager. The list is filled once the dialog contents exist and again on each
 * Refresh press. OK is enabled only when the manager loaded and an alias is selected.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.dialogs;

import com.ibm.rational.test.lt.core.smartcard.KSmartCardException;
import com.ibm.rational.test.lt.core.smartcard.KSmartCardMgr;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.Messages;

import java.util.Collections;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for selecting a Smartcard alias reflecting current list of available aliases.
 */
public class SelectSmartcardAliasDialog extends TitleAreaDialog {

    /**
     * Id for the Refresh button. It differs from the OK and Cancel ids, so pressing it runs only
     * the listener added below and does not close the dialog.
     */
    private static final int BUTTON_REFRESH = 2;

    private ListViewer aliases;

    /**
     * Current choice, where null means none. Set it before opening to preselect an alias, and read
     * it after the dialog closes with OK.
     */
    private String selectedAlias;

    public SelectSmartcardAliasDialog(Shell parentShell) {
        super(parentShell);
        // Adds a close box, border, title bar and resizing to the default shell style.
        setShellStyle(super.getShellStyle() | SWT.CLOSE | SWT.BORDER | SWT.TITLE | SWT.RESIZE);
    }

    /**
     * Before the dialog opens the viewer does not exist yet, so the value is only stored and is
     * applied when createContents runs refreshUI. After that the list is reloaded at once.
     */
    public void setSelectedAlias(String alias) {
        selectedAlias = alias;
        if (aliases != null) {
            refreshUI();
        }
    }

    public String getSelectedAlias() {
        return selectedAlias;
    }

    @Override
    protected Control createContents(Composite parent) {
        // refreshUI runs in finally, after super has built both the dialog area and the button
        // bar, because updateState looks up the OK button.
        try {
            return super.createContents(parent);
        } finally {
            refreshUI();
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The base class returns the composite the list must be added to, and it replaces the
        // parameter from here on.
        parent = (Composite) super.createDialogArea(parent);
        parent.getShell().setText(Messages.SMARTCARD_DLG_TITLE);

        Control control = createList(parent);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        control.setLayoutData(gd);

        setTitle(Messages.SMARTCARD_DLG_TITLE);
        setMessage(Messages.SMARTCARD_DLG_MSG);
        return parent;
    }

    private Control createList(Composite parent) {
        Composite listComposite = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.marginWidth = 10;
        gl.marginHeight = 10;
        listComposite.setLayout(gl);

        Label l = new Label(listComposite, SWT.NONE);
        l.setText(Messages.SMARTCARD_DLG_AVAILABLE);
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        List aliasList = new List(listComposite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Gives the list a default size of 140 dialog units each way, converted with the
        // horizontal conversion, while FILL lets it grow with the shell.
        gd.widthHint = convertHorizontalDLUsToPixels(140);
        gd.heightHint = convertHorizontalDLUsToPixels(140);
        aliasList.setLayoutData(gd);
        aliases = new ListViewer(aliasList);
        aliases.setContentProvider(new AliasContentProvider());
        aliases.setLabelProvider(new AliasLabelProvider());
        aliases.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent e) {
                // Copies every selection change into selectedAlias, where an empty selection
                // becomes null, and then re-evaluates the OK button.
                if (e.getSelection().isEmpty()) {
                    selectedAlias = null;
                } else {
                    IStructuredSelection sel = (IStructuredSelection) e.getSelection();
                    selectedAlias = (String) sel.getFirstElement();
                }
                updateState();
            }
        });
        aliases.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                // Double-clicking acts like OK, but only when OK is enabled, so a double-click
                // with no manager loaded or no alias selected does nothing.
                if (getButton(IDialogConstants.OK_ID).isEnabled()) {
                    setReturnCode(IDialogConstants.OK_ID);
                    close();
                }
            }
        });

        return listComposite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        Button refresh = createButton(parent, BUTTON_REFRESH, Messages.SMARTCARD_DLG_REFRESH, false);
        refresh.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                refreshUI();
            }
        });

        // Refresh is created before the standard OK and Cancel buttons, so it comes first in the
        // button bar.
        super.createButtonsForButtonBar(parent);
    }

    private void refreshUI() {
        // Clears any earlier error so that a successful reload removes the missing-card message.
        setErrorMessage(null);
        try {
            // Reloads the shared manager before using it as input, so each refresh picks up the
            // current aliases. The previous choice is then reselected in the rebuilt list, or the
            // selection is cleared when there is none.
            KSmartCardMgr.INSTANCE.load();
            aliases.setInput(KSmartCardMgr.INSTANCE);
            aliases.setSelection(selectedAlias != null ? new StructuredSelection(selectedAlias)
                    : StructuredSelection.EMPTY);
        } catch (KSmartCardException e) {
            // When loading fails, the list is emptied by dropping the input. updateState then sees
            // a null input and disables OK.
            setErrorMessage(Messages.SMARTCARD_DLG_MISSING);
            aliases.setInput(null);
        }
        updateState();
    }
    
    protected void updateState () {
    	// OK requires both a loaded manager as viewer input and a selected alias. This calls
    	// getButton, so it must not run before the button bar exists.
    	getButton(IDialogConstants.OK_ID).setEnabled(aliases.getInput()!=null && selectedAlias!=null);
    }

    private static class AliasContentProvider implements IStructuredContentProvider {

        /**
         * Turns the manager's alias enumeration into an array for the list. A null input, as set
         * after a load failure, gives no rows. An error while reading aliases is logged through
         * the plug-in and also gives no rows.
         */
        public Object[] getElements(Object input) {
            if (input == null) {
                return new Object[0];
            } else {
                try {
                    return Collections.list(((KSmartCardMgr) input).aliases()).toArray();
                } catch (KSmartCardException e) {
                    ProxyUiPlugin.getDefault().logError(e);
                    return new Object[0];
                }
            }
        }
    }

    private static class AliasLabelProvider extends LabelProvider {

        public String getText(Object element) {
            // Elements are the alias strings themselves and are shown unchanged.
            return (String) element;
        }
    }
}
