package com.ibm.rational.test.lt.ui.wizards;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page that hosts selector content and validates it through validateOptions. Auto-resize
 * from AutoResizeWizardPage can be turned off.
 */
public abstract class SelectorContextWizardPage extends AutoResizeWizardPage implements ISelectorContext {

    private final boolean enableAutoResize;

    public SelectorContextWizardPage(String pageName) {
        // Auto-resize is enabled by default.
        this(pageName, true);
    }

    public SelectorContextWizardPage(String pageName, boolean enableAutoResize) {
        super(pageName);
        this.enableAutoResize = enableAutoResize;
    }

    /**
     * @see org.eclipse.jface.wizard.WizardPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
        if (enableAutoResize)
            super.createControl(parent);
        else {
            // Without auto-resize, this builds a plain grid composite and runs the fill,
            // initialization and help steps itself. That composite also serves as the overall
            // container.
            Composite ret = new Composite(parent, SWT.NONE);
            ret.setLayout(new GridLayout());
            setControl(ret);

            fillClientArea(ret);
            initializeControlValues();

            PlatformUI.getWorkbench().getHelpSystem().setHelp(ret, getHelpId());
        }
    }

    @Override
    protected void controlShown() {
        // Resize handling on show is skipped when auto-resize is off.
        if (enableAutoResize)
            super.controlShown();
    }

    @Override
    public Composite getOverallContainer() {
        if (enableAutoResize)
            return super.getOverallContainer();
        // The cast holds because createControl sets a Composite as the control in this mode.
        return (Composite) getControl();
    }

    /**
     * Notifies the wizard page that the main content had modifications.
     * 
     * @param selector
     *            the modified selector
     */
    @Override
    public final void contentChanged(ISelector selector) {
        contentChanged(selector, true);
    }

    protected void contentChanged(ISelector selector, boolean updateMessage) {
        // Validate page
        setPageComplete(validatePage(updateMessage));
    }

    @Override
    public void mainContentDoubleClicked(ISelector selector) {
        // Validate page
        setPageComplete(validatePage(true));
        // A double-click moves to the next page only when validation passes and a next page
        // exists.
        if (isPageComplete()) {
            IWizardPage nextPage = this.getNextPage();
            if (nextPage != null)
                getWizard().getContainer().showPage(nextPage);
        }
    }

    /**
     * Load the dialog settings.
     */
    public final void loadDialogSettings() {
        IDialogSettings ds = getDialogSettings();
        loadDialogSettings(ds);
        // Revalidates after loading, without updating the message.
        setPageComplete(validatePage(false));
    }

    /**
     * Save the dialog settings.
     */
    public final void saveDialogSettings() {
        IDialogSettings ds = getDialogSettings();
        saveDialogSettings(ds);
    }

    private boolean validatePage(boolean updateMessage) {
        // Clears the previous error and warning first, so messages from an earlier validation do
        // not remain.
        setErrorMessage(null);
        setMessage(null, IMessageProvider.WARNING);
        if (!validateOptions(updateMessage))
            return false;
        return true;
    }

    /**
     * Loads the dialog settings from the specified settings collection.
     */
    protected abstract void loadDialogSettings(IDialogSettings ds);

    /**
     * Saves the dialog settings into the specified settings collection.
     */
    protected abstract void saveDialogSettings(IDialogSettings ds);

    /**
     * Validates the options of this page. Also fill the wizard message and error message properly.
     */
    protected abstract boolean validateOptions(boolean updateMessage);

    // //// LAYOUT ////////////////////////////////////////////////////////////

    private static void resizeVertical(Control resizable) {
        // Size has to be resized too (page resize fix)
        int x = resizable.getSize().x;
        // Keeps the current width and recomputes the preferred height. Passing true flushes cached
        // sizes.
        Point computeSize = resizable.computeSize(x, SWT.DEFAULT, true);
        resizable.setSize(x, computeSize.y);
    }

    /**
     * The control's layout data must be a GridData. A hidden control is excluded, so it takes no
     * space in the grid.
     */
    private static void _show(Control control, boolean visible) {

        // Undo the GridData exclusion if necessary
        control.setVisible(visible);

        ((GridData) control.getLayoutData()).exclude = !visible;
    }

    protected void updateLayout(Control[] controls) {
        Composite container = getOverallContainer();
        // Lays out only the given controls and their ancestors. SWT.DEFER lets SWT postpone the
        // work.
        container.layout(controls, SWT.DEFER);
        resizeVertical(container);
    }

    /**
     * Display a single control given its container recompute locations.
     * 
     * @param control
     *            the control
     * @param visible
     *            whether the control is shown
     */
    protected void show(Control control, boolean visible) {
        _show(control, visible);
        updateLayout(new Control[] { control });
    }

    protected void show(Control[] controls, boolean[] visible) {
        int size = controls.length;
        // Both arrays must have the same length, and this is checked before any control is
        // changed.
        if (size != visible.length) {
            throw new IllegalArgumentException("Input arrays length must match");
        }
        for (int i = 0; i < size; ++i) {
            _show(controls[i], visible[i]);
        }
        // Relayout the changed controls
        updateLayout(controls);
    }
}
