/*
 * Reuses the content-string selection dialog in a single-button form for adding content strings:
 * one default Close button carrying the OK id, a shell titled with the editor name and a content
 * icon, and no absence control.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class AddContentStringsDialog extends SelectContentStringsDialog {

    public AddContentStringsDialog(
        Shell parentShell,
        List contentStrings,
        boolean showOnlyEnabled,
        TestEditor editor)
        
    {
        super(parentShell, contentStrings, showOnlyEnabled, editor);
    }
    
    protected void createButtonsForButtonBar(Composite parent)
    {
        Button b = createButton(parent,
                                Window.OK,
                                IDialogConstants.CLOSE_LABEL,
                                true); 
        // Starts enabled only when the inherited m_extender is set; enableButtons later enables it
        // whatever the flags.
        b.setEnabled( m_extender != null );
    }
    
    protected void buttonPressed(int buttonId)
    {
        super.buttonPressed(buttonId);
    }

    protected Control createDialogArea(Composite parent) {
        Control c = super.createDialogArea(parent);
        setTitle(LoadTestEditorPlugin.getResourceString("AddContentVPString.Dlg.Msg")); //$NON-NLS-1$
        getShell().setText(getTestEditor().getEditorName());
        getShell().setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("content_vp.gif")); //$NON-NLS-1$

        // Advances the inherited index once, after the base dialog area has been built.
        m_currentIndex ++;

        return c;
    }

    /**
     * Left empty so that no absence control is added to the dialog area.
     */
    protected void createAbscenseControl(Composite c) {
        // has no need for this
    }
    
    /**
     * Ignores all three flags, since Close is the only button and should always stay usable.
     */
    protected void enableButtons(boolean aboveVisible, boolean below, boolean nearby) {
        // there is a single button: close
        getButton(Window.OK).setEnabled(true);
    }
}
