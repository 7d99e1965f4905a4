/*
 * Base editor extension that fills a form editor with pages built by subclasses and titles it
 * after the edited test suite. createPages adds each page from createFormPages to the host editor,
 * which it casts to FormEditor. It then sets the title through IHyadesEditorPartExtended when the
 * suite has a name.
 */
package com.ibm.rational.testrealtime.test.ui.editor;

import com.ibm.rational.testrealtime.test.Activator;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.ui.editor.extension.BaseEditorExtension;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.hyades.ui.editor.IHyadesEditorPartExtended;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * The BasicEditorExtension extends the <code>BaseEditorExtension</code> class.
 *  
 */
public abstract class BasicEditorExtension extends BaseEditorExtension {

	public final void createPages() {
		try {
			FormPage[] pages = createFormPages(this);
			for (int i = 0; i < pages.length; i++) {
				((FormEditor) getHyadesEditorPart()).addPage(pages[i]);
			}
		} catch (PartInitException e) {
			// A page that fails to initialise stops the remaining pages from being added. The
			// error is logged, and the title is still set.
			Activator.log(e);
		}
		String title = getTestSuite().getName();
		if (title != null){
			((IHyadesEditorPartExtended) getHyadesEditorPart()).setEditorTitle(title);
		}
	}
	
	public IStructuredSelection getSelection() {
		// No selection is exposed.
		return null;
	}
	
	protected ITestSuite getTestSuite() {
		// The editor object is cast to TPFTestSuite, so any other type throws ClassCastException.
		return (TPFTestSuite) getHyadesEditorPart().getEditorObject();
	}
	
	public abstract FormPage[] createFormPages(IEditorExtension editor);
	

}
