/*
 * Wizard page that hands its content, validation and settings persistence to a single ISelector.
 * The selector must be set through setSelector before the control is created or settings are
 * loaded, since every override dereferences it, and it can be set only once.
 */
package com.ibm.rational.test.lt.ui.wizards;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class SelectorWizardPage extends SelectorContextWizardPage {

    private ISelector selector;

    public SelectorWizardPage(String pageName, boolean enableAutoResize) {
        super(pageName, enableAutoResize);
    }

    public void setSelector(ISelector selector) {
        // A second assignment throws, even when the same selector is passed again.
        if (this.selector != null)
            throw new IllegalStateException("Selector is already set");
        this.selector = selector;
    }

    public ISelector getSelector() {
        return selector;
    }

    @Override
    protected void loadDialogSettings(IDialogSettings ds) {
        selector.loadDialogSettings(ds);
    }

    @Override
    protected void saveDialogSettings(IDialogSettings ds) {
        selector.saveDialogSettings(ds);
    }

    @Override
    protected boolean validateOptions(boolean updateMessage) {
        return selector.validate(updateMessage);
    }

    @Override
    protected void fillClientArea(Composite parent) {
        // The selector control fills the page in both directions and takes extra space.
        Composite c = selector.createControl(parent, null);
        c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    @Override
    protected void initializeControlValues() {
    }

}
