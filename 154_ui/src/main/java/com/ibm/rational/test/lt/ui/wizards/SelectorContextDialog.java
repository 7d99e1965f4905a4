/*
 * Shows a title-area dialog whose subclass-supplied content sits in a vertically scrolling area,
 * and serves as the selector context for that content. Title and description are only stored by
 * their setters and applied when the shell is configured and the dialog area is built, so they
 * must be set before the dialog opens. Selectors report edits through contentChanged, which
 * revalidates and enables or disables OK; a double click closes the dialog with the OK code only
 * while OK is enabled.
 */
package com.ibm.rational.test.lt.ui.wizards;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public abstract class SelectorContextDialog extends TitleAreaDialog implements ISelectorContext {

    private String title;
    private String description;
    private Composite control;

    public SelectorContextDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    public void setTitle(String newTitle) {
        // Overrides the title-area setter so the title is only stored here; it is applied to the
        // shell text and title area when these are created.
        this.title = newTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(title);
    }

    /**
     * @return the context help id, or {@code null} for no specific context help.
     */
    protected abstract String getHelpContextId();

    @Override
    protected Control createDialogArea(Composite parent) {
        // Applies the stored title and shows the description as the message.
        super.setTitle(title);
        resetMessage();

        parent = (Composite) super.createDialogArea(parent);

        final ScrolledComposite scroll = new ScrolledComposite(parent, SWT.V_SCROLL);
        scroll.setExpandVertical(true);
        scroll.setExpandHorizontal(true);
        scroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        control = new Composite(scroll, SWT.NONE);
        scroll.setContent(control);

        fillContent(control);
        // The content is sized once after filling, and that height becomes the scroll minimum so a
        // scroll bar appears when the shell is shorter than the content.
        control.setSize(control.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scroll.setMinHeight(control.getSize().y);

        // Holds the last known shell size. When the content resizes and the shell size is
        // unchanged, the shell grows to the height its content needs at the current width; when
        // the shell size has changed, that size is only recorded, so the shell is never shrunk
        // here.
        final Point initSize = getShell().getSize();
        control.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                Shell shell = getShell();
                Point origSize = shell.getSize();
                if (!origSize.equals(initSize)) {
                    initSize.x = origSize.x;
                    initSize.y = origSize.y;
                } else {
                    Point size = shell.computeSize(origSize.x, SWT.DEFAULT);
                    if (size.y > origSize.y)
                        shell.setSize(origSize.x, size.y);
                }
                scroll.layout();
                if (scroll.getVerticalBar() != null) {
                    // Each arrow step scrolls 14 pixels, and each page step scrolls the visible
                    // height.
                    scroll.getVerticalBar().setIncrement(14);
                    // A page step scrolls the visible height of the scrolled area.
                    scroll.getVerticalBar().setPageIncrement(scroll.getClientArea().height);
                }
            }
        });

        String helpContextId = getHelpContextId();
        if (helpContextId != null)
            PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, helpContextId);
        // The help button is offered only when a subclass provides a help context ID.
        setHelpAvailable(helpContextId != null);

        return parent;
    }

    private void resetMessage() {
        setMessage(description);
    }

    /**
     * Fills the scrollable content area of the dialog.
     *
     * @param parent
     *            the parent container
     */
    protected abstract void fillContent(Composite parent);

    @Override
    protected Control createContents(Composite parent) {

        Control ret = super.createContents(parent);

        // Initial page validation
        setPageComplete(validatePage(false));

        return ret;
    }

    /**
     * Enables or disables the OK button.
     *
     * @param complete
     *            whether the dialog content is complete
     */
    private void setPageComplete(boolean complete) {
        getButton(IDialogConstants.OK_ID).setEnabled(complete);
    }

    @Override
    public void contentChanged(ISelector selector) {
        setPageComplete(validatePage(true));
    }

    /**
     * Default validation accepts and restores the description as the message; subclasses can
     * override it to block OK.
     */
    protected boolean validatePage(boolean updateMessage) {
        resetMessage();

        return true;
    }

    @Override
    public Composite getOverallContainer() {
        // Null until createDialogArea has run.
        return control;
    }

    @Override
    public void mainContentDoubleClicked(ISelector selector) {
        // A double click is ignored while OK is disabled; return code 0 is the OK code.
        if (!getButton(IDialogConstants.OK_ID).isEnabled())
            return;
        setReturnCode(0);
        close();
    }

}
