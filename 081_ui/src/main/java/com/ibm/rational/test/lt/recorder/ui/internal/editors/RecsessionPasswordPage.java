/*
 * Editor page that asks for the passphrase of a locked recording session. Typing enables the
 * unlock button and hides the error label. Pressing Return or the button builds a passphrase-based
 * encryption from the text and asks the session to unlock. If the session is still LOCKED
 * afterwards, the incorrect-passphrase label is shown. The page registers as an editor listener
 * when its content is created and clears the field whenever a session is attached.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.RecordingSessionEditorAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This page is displayed when the opened file requires a passphrase to be read, and asks the user to
 * provide the passphrase for that file.
 */
public class RecsessionPasswordPage extends FormPage implements IRecordingSessionEditorListener
{
    /**
     * Identifier under which the editor registers this page.
     */
    public static final String PAGE_ID = "password"; //$NON-NLS-1$

    
    /**
     * Widgets created in createBodyContent. The listeners and sessionAttached use them, so they
     * must not run before the form content exists.
     */
    private Text password;
    private Button unlockButton;
    private Label statusLabel;
    
    public RecsessionPasswordPage(FormEditor editor,String id,String title)
    {
        super(editor,id,title);
    }

    public RecordingSessionEditor getEditor() { return (RecordingSessionEditor) super.getEditor(); }

    

    
 // ----------------------------------- COMPONENTS ------------------------------------------------

    /**
     * Creates the form body content.
     */
    protected void createFormContent(IManagedForm managedForm)
    {
        // --- body
        GridLayout gl=new GridLayout();
        // The body holds a single centered composite, laid out the same way as in the
        // future-version page.
        managedForm.getForm().getBody().setLayout(gl);
        Control content=createBodyContent(managedForm.getForm().getBody(),managedForm);
        GridData gd=new GridData(SWT.CENTER,SWT.CENTER,true,true);
        content.setLayoutData(gd);
        
        // Registration lets sessionAttached clear the field. It is undone in dispose.
        getEditor().addListener(this);
    }

    /**
     * Creates the form body.
     * <br>In this page, the form body contains the passphrase prompt, the unlock button
     * and a status label shown when the passphrase is incorrect.
     */
    private Control createBodyContent(Composite parent, IManagedForm managedForm)
    {
        FormToolkit toolkit=managedForm.getToolkit();
        
        GridData gd;
        Composite ret=toolkit.createComposite(parent);
        // Three columns give two rows: prompt, text and button, then spacer, status label and
        // spacer, so the error message sits under the text field.
        ret.setLayout(new GridLayout(3,false));
        
        Label l=toolkit.createLabel(ret, Messages.PASS_PAGE_PROMPT);
        l.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,false,false));
        
        // SWT.PASSWORD masks the typed characters.
        password = toolkit.createText(ret,"",SWT.PASSWORD); //$NON-NLS-1$
        gd=new GridData(SWT.FILL,SWT.CENTER,false,false); gd.widthHint=160;
        password.setLayoutData(gd);
        password.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                // The button is enabled only while the field is non-empty, and any edit hides a
                // previous error message.
                unlockButton.setEnabled(!password.getText().isEmpty());
                statusLabel.setVisible(false);
            }
        });
        
        password.addTraverseListener(new TraverseListener()
        {
            public void keyTraversed(TraverseEvent e)
            {
                // Return in the field unlocks with the current text, the same as pressing the
                // button.
                if(e.detail==SWT.TRAVERSE_RETURN)
                    unlock(password.getText());
            }
        });
        
        unlockButton = toolkit.createButton(ret,Messages.PASS_PAGE_UNLOCK,SWT.PUSH);
        gd=new GridData(SWT.LEFT,SWT.CENTER,false,false); gd.widthHint=100;
        unlockButton.setLayoutData(gd);
        unlockButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                unlock(password.getText());
            }
        });
        // Starts disabled because the field starts empty; the modify listener enables it later.
        unlockButton.setEnabled(false);
        
        // spacer
        toolkit.createLabel(ret,""); //$NON-NLS-1$
        statusLabel = toolkit.createLabel(ret,Messages.REC_PASSWD_INCORRECT);
        gd=new GridData(SWT.FILL,SWT.BEGINNING,true,false);
        statusLabel.setLayoutData(gd);
        // Hidden until an unlock attempt leaves the session locked.
        statusLabel.setVisible(false);
        
        // spacer
        toolkit.createLabel(ret,""); //$NON-NLS-1$
        
        return ret;
    }

    /**
     * Gets the session from the editor and tries the passphrase. The outcome is read back through
     * the session's state rather than from the unlock call.
     */
    protected void unlock(String passphrase)
    {
        IRecordingSession session=getEditor().getRecordingSession();
        session.unlock(new PassphraseBasedEncryption(passphrase));
        // A state still LOCKED means the passphrase was rejected, so the message is shown and
        // stays until the next edit hides it.
        if(session.getState()==RecordingSessionState.LOCKED) {
            statusLabel.setVisible(true);
        }
    }
    
    
// --------------------------------------- METHODS -----------------------------------------------


    public void dispose()
    {
        // Unregisters so the editor stops calling back into disposed widgets.
        getEditor().removeListener(this);
        super.dispose();
    }
    
    /**
     * DO NOTHING.
     */
    public void aboutToDetachSession() {}

    /**
     * Called when the session is attached.<br>
     * Clears the password text control.
     */
    public void sessionAttached() { password.setText(""); } //$NON-NLS-1$

    /**
     * DO NOTHING.
     */
    public void timerUpdate() {}
    

    /**
     * DO NOTHING.
     */
    public void sessionUpgraded() { }
    
    /**
     * DO NOTHING.
     */
    public void sessionUpgrading() { }
    
    /**
     * Returning false tells the editor this page could not run the action.
     */
    public boolean runAction(RecordingSessionEditorAction action) { return false; }
    

}
