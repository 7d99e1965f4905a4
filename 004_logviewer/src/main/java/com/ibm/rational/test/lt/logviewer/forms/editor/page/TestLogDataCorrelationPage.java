/*
 * Provides the data-correlation page of the test log editor, a form page that hosts a
 * master-details block and exposes that block as its selection provider. The block is built in the
 * constructor, so the selection methods work before the form content exists. Once the content is
 * created, the page forwards the block's selection changes to the editor.
 */
package com.ibm.rational.test.lt.logviewer.forms.editor.page;

import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.forms.dc.Messages;
import com.ibm.rational.test.lt.logviewer.forms.dc.TestLogDataCorrelationMasterDetailsBlock;

import org.eclipse.hyades.test.ui.forms.editor.BaseFormEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class TestLogDataCorrelationPage extends FormPage  implements ISelectionProvider {

	private TestLogDataCorrelationMasterDetailsBlock block;
	
	/**
	 * Constructor
	 * @param editor
	 */
	public TestLogDataCorrelationPage(BaseFormEditor editor) {
		super(editor, PAGE_ID, Messages.PAGE_TITLE);
		// The cast needs the editor to be a TestLogViewer; any other BaseFormEditor fails here
		// with a ClassCastException.
		block = new TestLogDataCorrelationMasterDetailsBlock((TestLogViewer)editor);
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		
		form.setText(Messages.PAGE_TITLE);
		
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		form.getBody().setLayout(gl);

		Control content = null;
		content = createBodyContent(managedForm.getForm().getBody(), managedForm);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A height hint and minimum of 200 keep the block usable when the form body is small,
		// while the fill and grab flags let it grow.
		gd.heightHint = 200;
		gd.minimumHeight = 200;
		content.setLayoutData(gd);

		// The input is set after the block's content exists, so its parts are present to receive
		// it.
		managedForm.setInput(((BaseFormEditor)getEditor()).getEditorObject());
		
		// Re-fires each block selection change through the editor, so listeners on the editor see
		// selections made on this page.
		addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				((BaseFormEditor)getEditor()).fireSelectionChanged(event);
			}});
		
	}
	/**
	 * Wraps the block in its own composite so the page can give it layout data and attach help to
	 * that composite.
	 */
	private Control createBodyContent(Composite parent, IManagedForm managedForm ) {
		Composite ret = managedForm.getToolkit().createComposite(parent);
		block.createContent(managedForm,ret);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(ret, "com.ibm.rational.test.lt.logviewer.test_log_viewer"); //$NON-NLS-1$
		return ret;
	}
	
	public static final String PAGE_ID = "com.ibm.rational.test.lt.execution.results.dcpage"; //$NON-NLS-1$
	
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		block.addSelectionChangedListener(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		block.removeSelectionChangedListener(listener);
	}

	public ISelection getSelection() {
		return block.getSelection();
	}

	public void setSelection(ISelection selection) {
		block.setSelection(selection);
	}
}
