package com.ibm.rational.test.lt.logviewer.forms.editor.page;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.forms.base.LogEventsBlock;

import org.eclipse.hyades.test.ui.forms.editor.BaseFormEditor;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Events page of the test log editor: the tree of the execution events with the details of the
 * selected one (a LogEventsBlock). The selection of the tree is the editor's selection.
 */
public class LogEventsPage extends FormPage {

	public static final String PAGE_ID = "org.eclipse.tptp.test.ui.logviewer.events"; //$NON-NLS-1$

	private final LogEventsBlock block;

	/** Passes the tree's selection on through the editor. */
	private final ISelectionChangedListener editorNotifier = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			((BaseFormEditor) getEditor()).fireSelectionChanged(new SelectionChangedEvent((BaseFormEditor) getEditor(), event.getSelection()));
		}
	};

	public LogEventsPage(FormEditor editor) {
		super(editor, PAGE_ID, RPTLogViewerPlugin.getResourceString("W_EVENTS")); //$NON-NLS-1$
		block = new LogEventsBlock(this);
	}

	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText(UiPluginResourceBundle.W_TEST_LOG);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		form.getBody().setLayout(layout);
		block.createContent(managedForm);
		managedForm.setInput(((BaseFormEditor) getEditor()).getEditorObject());
		addSelectionChangedListener();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(form.getBody(), "com.ibm.rational.test.lt.logviewer.test_log_viewer"); //$NON-NLS-1$
	}

	/** The selection of the events tree, empty before the page is shown. */
	public ISelection getSelection() {
		return block.getTreeViewer() == null ? StructuredSelection.EMPTY : block.getTreeViewer().getSelection();
	}

	/** Selects and reveals the elements in the events tree. */
	public void setSelection(ISelection selection) {
		if (block.getTreeViewer() != null) {
			block.getTreeViewer().setSelection(selection, true);
		}
	}

	/** The editor's selection follows the events tree. */
	public void addSelectionChangedListener() {
		block.addEventsSelectionChangedListener(editorNotifier);
	}

	public void removeSelectionChangedListener() {
		block.removeEventsSelectionChangedListener(editorNotifier);
	}
}
