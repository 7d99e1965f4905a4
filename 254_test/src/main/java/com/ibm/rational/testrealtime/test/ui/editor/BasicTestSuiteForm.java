package com.ibm.rational.testrealtime.test.ui.editor;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.ui.editor.extension.BaseEditorExtension;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * This class is the base class for all forms of the editor. It provides access to
 * the editor extension and the iTestSuite interface.
 * 
 * 
 */
public abstract class BasicTestSuiteForm extends FormPage {
    /**
     * Its editor part must be a FormEditor; the constructor's cast fails otherwise.
     */
    private IEditorExtension formEditor;

    private String editorTitle;

    /**
     * @param editor
     * @param id
     * @param title
     */
    public BasicTestSuiteForm(IEditorExtension editor, String editorTitle, String id, String title) {
        super((FormEditor) editor.getHyadesEditorPart(), id, title);
        formEditor = editor;
        this.editorTitle = editorTitle;
    }

    /**
     * @return Always false.
     */
    public boolean activated() { return false; }

    /**
     * Does nothing.
     */
    public void updateTitle() {
    }

    /**
     * The editor object must be a TPFTestSuite, or the cast throws.
     */
    protected ITestSuite getTestSuite() { return (TPFTestSuite) formEditor.getHyadesEditorPart().getEditorObject(); }

    /**
     * @return Returns the formEditor.
     */
    public IEditorExtension getFormEditor() { return formEditor; }

    /**
     * @return Returns the editorTitle.
     */
    public String getEditorTitle() { return editorTitle; }

    /** marks editor dirty */
    public void markEditorDirty() {
        // Other extension types are never marked dirty by this method.
        if (formEditor instanceof BaseEditorExtension)
            ((BaseEditorExtension) formEditor).markDirty();
    }

    protected ScrolledForm getForm() {
        // Returns null until the managed form has been created.
        if (getManagedForm() != null)
            return getManagedForm().getForm();
        return null;
    }
}
