/*
 * Extends the single-detail error dialog with a second section: below the inherited read-only
 * detail text, it adds a wrapping header label and another scrollable read-only text. openError
 * builds the dialog and blocks in open until it closes.
 */
package com.ibm.rational.ui.common.messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NucorErrorDialogAdvanced extends NucorErrorDialog {

    protected Text m_lowerMessageText = null ; 
    private String m_lowerErrorMessage = null; 
    private String m_lowerHeaderMessage = null ; 
    
    private Label m_label = null; 

    /**
     * The upper message goes to the superclass, which replaces null with an empty string; the
     * header and lower message are kept as given.
     */
    public NucorErrorDialogAdvanced(Shell parentShell, String dialogTitle, String errorMessage, String lowerHeaderMessage, String lowerErrorMessage) {
        super(parentShell, dialogTitle, errorMessage);
        
        m_lowerErrorMessage = lowerErrorMessage ; 
        m_lowerHeaderMessage = lowerHeaderMessage ; 
        
    }

    public static void openError(Shell parent, String title, String message, String lowerHeader, String lowerMessage) {
        
        NucorErrorDialogAdvanced dialog = new NucorErrorDialogAdvanced(parent, title, message, lowerHeader, lowerMessage);

        // create the dialog
        dialog.open();
    }

    @Override
    protected Control createCustomArea(Composite parent) {
        // Calling super first places the inherited detail text above the new widgets, since each
        // widget is appended to parent in creation order.
        super.createCustomArea(parent) ;
        
        GridData labeldata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING);
        m_label = new Label(parent, SWT.V_SCROLL | SWT.WRAP);

        // SWT setText rejects null, so lowerHeader and lowerMessage must be non-null.
        m_label.setText(m_lowerHeaderMessage);
        // This uses the same width as the upper text so all three areas line up, but the label is
        // kept shorter, at 40 pixels high.
        labeldata.widthHint = convertHorizontalDLUsToPixels(300) + 100; 
        labeldata.heightHint = 40;
        m_label.setLayoutData(labeldata);
        
        m_lowerMessageText = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        m_lowerMessageText.setText(m_lowerErrorMessage);
        
        m_lowerMessageText.setBackground(messageLabel.getBackground());

        
        GridData ldata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING);
        ldata.widthHint = convertHorizontalDLUsToPixels(300) + 100; 
        ldata.heightHint = 100;
        m_lowerMessageText.setLayoutData(ldata);

        return parent;

    }
    
    
}
