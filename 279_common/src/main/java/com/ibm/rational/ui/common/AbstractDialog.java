package com.ibm.rational.ui.common;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
   Abstract dialog that provides basic UI utility for a
   dialog
 */
public abstract class AbstractDialog extends Dialog
{    
    /* static fields */
    private static final ResourceManager rm =
        ResourceManager.getManager(AbstractDialog.class);

    /**
     * CLIENT_ID + 1 falls in the client range, so buttonPressed sends this ID to applyPressed
     * instead of to Dialog.buttonPressed. AbstractTitleAreaDialog reuses this ID.
     */
    public static final int APPLY_ID = IDialogConstants.CLIENT_ID + 1;

    /**
     * This label is used whenever no m_apply_label has been set before the button bar is built.
     */
    public static final String APPLY_LABEL =
        rm.getString("AbstractDialog.ApplyButtonLabel");
    

    /* instance fields */
    protected boolean m_show_apply;
    protected String m_apply_label;    
    protected String m_title;
    protected Image m_image;
    protected int m_help_code;

    /**
     * When set, the listener sees every button press first and can veto it.
     */
    protected IDialogButtonListener m_listener = null;

    /** 
        Constructor; no apply button is shown
        
        @param parentShell a <code>Shell</code> object
      */
    public AbstractDialog(Shell parentShell)
    {
        super(parentShell);
    }

    public AbstractDialog(Shell parentShell, String title, Image image, boolean use_apply)
    {
        super(parentShell);
        
        m_title = title;
        m_image = image;
        m_show_apply = use_apply;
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

    /**
     * Add buttons to the button bar for this dialog. If an apply option exists
     * a button is added with the apply id prior to calling the super 
     * method. 
     * <p>
     * The subclass should override <code>buttonsCreated</code>
     * to do something that requires the buttons to already be created
     *
     * Override this method
     * to create additional or different buttons in the button bar.
     * </p>
     *
     * @param parent the parent composite
     */    
    protected void createButtonsForButtonBar(Composite parent) 
    {
        if(m_show_apply)
        {
            if(null == m_apply_label)
            {
                // Once defaulted, the field keeps this label for later rebuilds.
                m_apply_label = APPLY_LABEL;
            }
            
            // The Apply button is created before the standard buttons, so it sits ahead of OK and
            // Cancel in the bar. It is never the default button.
            createButton(parent, APPLY_ID, m_apply_label, false);
        }

        super.createButtonsForButtonBar(parent);

        // This runs after super, so getButton for the standard IDs can find those buttons here.
        buttonsCreated();
    }

    /**
     * Subclasses should override this method to do something
     * that requires the proper buttons to have been created
     */    
    protected void buttonsCreated()
    {
    }

    /**
     * Processes the action for the apply button
     *
     * @see #buttonPressed
     */
    protected void applyPressed() 
    {
        // open() returns APPLY_ID, so callers can tell Apply from OK and Cancel.
        setReturnCode(APPLY_ID);
        close();
    }    

    /**
     * This buttonPressed subclass override will call <code>applyPressed</code>
     * for the APPLY_ID . *
     *
     * @param buttonId the ID of the button that was pressed (see
     *  <code>IDialogConstants.*_ID</code> constants)
     * @see #applyPressed
     */
    protected void buttonPressed(int buttonId) 
    {
        if(null != m_listener)
        {
            // A false result skips all handling, including the close on OK or Cancel.
            boolean doit = m_listener.buttonPressed(this, buttonId);
            if(!doit)
            {
                return;
            }
        }
        // Client IDs and HELP_ID never reach super. Only APPLY_ID does anything here, and any
        // other such ID is ignored.
        if(buttonId >= IDialogConstants.CLIENT_ID || buttonId == IDialogConstants.HELP_ID)
        {
            if(APPLY_ID == buttonId) 
            {
                applyPressed();
            }                        
        }
        else
        {
            super.buttonPressed(buttonId);
        }
    }

    /**
     * Recurses through nested composites, so every descendant control gets the same state, not
     * just the top composite.
     */
    public static void setEnabledAll(Composite item, boolean enabled)
    {
        item.setEnabled(enabled);
        Control children[] = item.getChildren();
        for(int i = 0; i < children.length; i++)
        {
            if(children[i] instanceof Composite)
            {
                setEnabledAll((Composite) children[i], enabled);
            }
            else
            {
                children[i].setEnabled(enabled);
            }
        }
    }
    
    public static void setButtonLayoutData(FontMetrics fontMetrics, Button button) 
    {
       GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
       data.heightHint = convertVerticalDLUsToPixels(fontMetrics, IDialogConstants.BUTTON_HEIGHT);

       int widthHint = convertHorizontalDLUsToPixels(fontMetrics, IDialogConstants.BUTTON_WIDTH);

       // The button is at least the standard width in dialog units, and wider if its label needs
       // it. For example, a 75-pixel hint and a 90-pixel label give 90.
       data.widthHint = Math.max(widthHint, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
       button.setLayoutData(data);
    }
}
