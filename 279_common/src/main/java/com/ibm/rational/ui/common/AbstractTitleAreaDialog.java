/*
 * Builds a TitleAreaDialog base that puts an optional title and image on the shell, can insert an
 * Apply button ahead of the standard buttons, and can relabel OK. Each button press goes first to
 * an optional listener that may veto it. Apply reuses the id and label defined in AbstractDialog,
 * sets the return code to that id and closes. The dialog area gets a fill-both container with a
 * horizontal separator beneath it, and the container is handed back for subclasses to fill.
 */
package com.ibm.rational.ui.common;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
   This dialog includes a consistent control layout and an optional "Apply" button
*/
public abstract class AbstractTitleAreaDialog extends TitleAreaDialog
{
    protected String m_title;
    protected Image m_image;
    protected int m_help_code;
    protected boolean m_show_apply;
    protected String m_apply_label;
    /**
     * Replaces the OK button text once the standard buttons exist; null keeps the default label,
     * and it must be set before the button bar is created to take effect.
     */
    protected String m_ok_label;

    /**
     * When set, it is asked before any handling; returning false stops the press from doing
     * anything further.
     */
    protected IDialogButtonListener m_listener;

    public AbstractTitleAreaDialog(Shell parentShell)
    {
        super(parentShell);
        m_show_apply = false;
        m_ok_label = null;
        m_listener = null;
    }

    public AbstractTitleAreaDialog(Shell parentShell, String title, Image image, boolean use_apply)
    {
        super(parentShell);

        m_title = title;
        m_image = image;
        m_show_apply = use_apply;
        m_ok_label = null;
        m_listener = null;
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);

        if(null != m_title)
        {
            shell.setText(m_title);
        }

        if(null != m_image)
        {
            shell.setImage(m_image);
        }
    }

    public void setDialogButtonListener(IDialogButtonListener listener)
    {
        m_listener = listener;
    }

    public void setContextHelpId(int help_id)
    {
        m_help_code = help_id;
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        // add the apply button if necessary
        if(m_show_apply)
        {
            if(null == m_apply_label)
            {
                // The default is stored in the field, so later button-bar builds reuse the same
                // label.
                m_apply_label = AbstractDialog.APPLY_LABEL;
            }

            // Created before the standard buttons so Apply comes first in the bar; false means it
            // is not the default button.
            createButton(parent, AbstractDialog.APPLY_ID, m_apply_label, false);
        }

        // always add the standard buttons
        super.createButtonsForButtonBar(parent);

        // update the ok button text if necessary
        if(null != m_ok_label)
        {
            // Guarded because getButton returns null for an id that was never created.
            Button ok_button = getButton(IDialogConstants.OK_ID);
            if(null != ok_button)
            {
                ok_button.setText(m_ok_label);
            }
        }

        // now the buttons exist, subclasses can finish setting up the UI
        buttonsCreated();
    }

    protected void applyPressed()
    {
        // Callers of open() then get APPLY_ID, which is CLIENT_ID + 1, and can tell Apply apart
        // from OK or Cancel.
        setReturnCode(AbstractDialog.APPLY_ID);
        close();
    }

    protected void buttonsCreated()
    {
        // subclasses should override this method to do something that requires the 
        // proper buttons to have been created
    }

    protected void buttonPressed(int buttonId)
    {
        if(null != m_listener)
        {
            boolean doit = m_listener.buttonPressed(this, buttonId);

            if(doit == false)
            {
                return;
            }
        }

        // custom buttons must use ids at or above CLIENT_ID, otherwise
        // they will be seen as standard buttons
        if(buttonId < IDialogConstants.CLIENT_ID && buttonId != IDialogConstants.HELP_ID)
        {
            // For example OK_ID and CANCEL_ID fall below CLIENT_ID and go to super, which runs
            // okPressed or cancelPressed; HELP_ID and client ids other than APPLY_ID reach the
            // else branch and do nothing unless a subclass overrides this.
            super.buttonPressed(buttonId);
        }
        else
        {
            if(AbstractDialog.APPLY_ID == buttonId)
            {
                applyPressed();
            }
        }
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite parentComposite = (Composite) super.createDialogArea(parent);

        Composite displayContainer = new Composite(parentComposite, SWT.NONE);
        displayContainer.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Added after the container so it sits below it in the parent's grid; END alignment keeps
        // it at the bottom of its cell.
        Label separator = new Label(parentComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData separatorGd = new GridData();
        separatorGd.horizontalAlignment = SWT.FILL;
        separatorGd.verticalAlignment = GridData.END;
        separator.setLayoutData(separatorGd);

        // Subclasses add their controls to this container, not to parentComposite, so the
        // separator stays below them.
        return displayContainer;
    }
}
