/*
 * Lays out an editor form page as two columns of equal width, under a title taken from the editor
 * title. Subclasses supply the controls for each column.
 */
package com.ibm.rational.testrealtime.test.ui.editor;

import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * A form of the editor in two columns, titled with the editor's title: subclasses fill the left
 * and the right column.
 */
public abstract class BasicTestSuiteTwoColumnForm extends BasicTestSuiteForm {

	public BasicTestSuiteTwoColumnForm(IEditorExtension editor, String editorTitle, String id, String title) {
		super(editor, editorTitle, id, title);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText(getEditorTitle());
		FormToolkit toolkit = managedForm.getToolkit();
		Composite body = form.getBody();
		// Passing true gives the two columns equal width, so each column gets half of the body.
		body.setLayout(new GridLayout(2, true));
		Composite left = toolkit.createComposite(body);
		left.setLayout(new GridLayout(1, false));
		// FILL_BOTH lets each column stretch over its grid cell. GridLayout fills cells in
		// creation order, so the left composite must be created before the right one.
		left.setLayoutData(new GridData(GridData.FILL_BOTH));
		createLeftColumnControls(left);
		Composite right = toolkit.createComposite(body);
		right.setLayout(new GridLayout(1, false));
		right.setLayoutData(new GridData(GridData.FILL_BOTH));
		createRightColumnControls(right);
	}

	protected abstract void createLeftColumnControls(Composite parent);

	protected abstract void createRightColumnControls(Composite parent);
}
