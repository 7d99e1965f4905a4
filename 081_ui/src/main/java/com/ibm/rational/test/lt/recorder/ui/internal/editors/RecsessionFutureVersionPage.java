/*
 * Editor page shown in place of the normal content, holding only an empty, centered composite. It
 * registers with the RecordingSessionEditor as a listener when its form content is created and
 * removes itself on dispose. Every listener callback is empty, and runAction reports that it
 * cannot run any action.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.RecordingSessionEditorAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This page is displayed when the opened file is not compatible with
 * the version of LoadTest that is currently running.
 */
public class RecsessionFutureVersionPage extends FormPage implements IRecordingSessionEditorListener
{
    /**
     * Identifier under which the editor registers this page.
     */
    public static final String PAGE_ID = "future"; //$NON-NLS-1$

    public RecsessionFutureVersionPage(FormEditor editor,String id,String title)
    {
        super(editor,id,title);
    }

    /**
     * Assumes the page is hosted by a RecordingSessionEditor; any other editor would make this
     * cast fail.
     */
    public RecordingSessionEditor getEditor() { return (RecordingSessionEditor) super.getEditor(); }

    

    
 // ----------------------------------- COMPONENTS ------------------------------------------------

    /**
     * Creates the form body content.
     */
    protected void createFormContent(IManagedForm managedForm)
    {
        // --- body
        GridLayout gl=new GridLayout();
        // A single-column grid whose only child is the body composite.
        managedForm.getForm().getBody().setLayout(gl);
        Control content=createBodyContent(managedForm.getForm().getBody(),managedForm);
        // Centering with grab in both directions keeps the content in the middle of the form as
        // the editor resizes.
        GridData gd=new GridData(SWT.CENTER,SWT.CENTER,true,true);
        content.setLayoutData(gd);
        
        // Paired with the removal in dispose so the editor does not keep calling a disposed page.
        getEditor().addListener(this);
    }

    /**
     * Creates the form body.
     */
    private Control createBodyContent(Composite parent, IManagedForm managedForm)
    {
        FormToolkit toolkit=managedForm.getToolkit();
        
        Composite ret=toolkit.createComposite(parent);
        // The three-column layout matches the password page, although no children are added here.
        ret.setLayout(new GridLayout(3,false));
        
        return ret;
    }

    
    
// --------------------------------------- METHODS -----------------------------------------------


    public void dispose()
    {
        // Unregisters before the base disposal.
        getEditor().removeListener(this);
        super.dispose();
    }
    
    /**
     * DO NOTHING.
     */
    public void aboutToDetachSession() {}

    /**
     * DO NOTHING.
     */
    public void sessionAttached() {}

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
