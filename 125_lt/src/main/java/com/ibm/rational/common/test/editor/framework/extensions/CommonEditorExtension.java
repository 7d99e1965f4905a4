package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.hyades.ui.editor.IHyadesEditorPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/**
 * The editor extension that a Hyades editor part runs for a test file: it binds the part to the
 * test editor that the subclass makes (getTestEditor), gives the editor the test of the file, lays
 * the editor's form out as the part's page, and saves the test through the editor.
 */
public class CommonEditorExtension implements IEditorExtension {

	protected TestEditor m_TestEditor;

	private IHyadesEditorPart m_part;

	public void init(IHyadesEditorPart part) throws PartInitException {
		m_part = part;
		// the part of a test file is its test editor
		m_TestEditor = part instanceof TestEditor ? (TestEditor) part : getTestEditor();
		if (m_TestEditor == null)
			throw new PartInitException(part.getEditorInput().getName());
		m_TestEditor.setCallingEditorExtension(this);
		try {
			m_TestEditor.setInput(part.getEditorObject());
		} catch (RuntimeException e) {
			handleException(e);
			throw new PartInitException(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	/** @return the test editor of the extension; subclasses make it the first time */
	public TestEditor getTestEditor() {
		return m_TestEditor;
	}

	public IHyadesEditorPart getHyadesEditorPart() {
		return m_part;
	}

	public IFileEditorInput getEditorInput() {
		return (IFileEditorInput) m_part.getEditorInput();
	}

	/** Adds the page that shows the test editor's form. */
	public void createPages() {
		FormEditor editor = (FormEditor) m_part;
		try {
			editor.addPage(new FormPage(editor, TestEditor.class.getName(), m_TestEditor.getEditorName()) {
				@Override
				protected void createFormContent(IManagedForm managedForm) {
					m_TestEditor.createMainFormContent(managedForm.getForm().getBody(), managedForm.getToolkit());
					// the editor's actions listen to its form (the test tree); the part's selection follows the
					// tree's, so the workbench's views hear of it; setting it to null empties it
					m_TestEditor.connectToEclipse(m_part);
					editor.getSite().setSelectionProvider(new NullAsEmptySelectionProvider(editor.getSite().getSelectionProvider()));
					m_TestEditor.addSelectionChangedListener(e -> editor.getSite().getSelectionProvider().setSelection(e.getSelection()));
				}
			});
		} catch (PartInitException e) {
			handleException(e);
		}
	}

	public boolean isDirty() {
		return m_TestEditor != null && m_TestEditor.isDirty();
	}

	/** The test editor changed the test: the part shows it dirty. */
	public void markDirty() {
		if (m_part != null)
			m_part.firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	public void doSave(IProgressMonitor monitor) {
		try {
			save(monitor == null ? new NullProgressMonitor() : monitor);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/** Saves the test through the test editor. */
	public void save(IProgressMonitor monitor) throws Exception {
		m_TestEditor.doSave(monitor);
	}

	/** Writes the file of the test, as the test editor asks when it saves. */
	public void doSaveEditorFile(boolean saveAs) {
		m_TestEditor.saveTest(new NullProgressMonitor());
		markDirty();
	}

	/** Tests are saved under their own file only. */
	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/** Called once the test was saved as the file, under the new name and id; @return whether it went well */
	protected boolean onSaveAsComplete(IFile file, String newName, String newID) {
		return true;
	}

	public void setFocus() {
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		return adapter.isInstance(m_TestEditor) ? m_TestEditor : null;
	}

	public void dispose() {
		if (m_TestEditor != null)
			m_TestEditor.dispose();
		m_TestEditor = null;
	}

	/** Logs the error and tells the user. */
	protected void handleException(Exception ex) {
		TestEditorPlugin.getInstance().logError(ex);
		if (Display.getCurrent() != null)
			MessageDialog.openError(Display.getCurrent().getActiveShell(), m_part == null ? "" : m_part.getTitle(), //$NON-NLS-1$
					ex.getMessage() == null ? ex.toString() : ex.getMessage());
	}

	/** The part's selection provider, that takes a null selection as the empty one. */
	private static class NullAsEmptySelectionProvider implements IPostSelectionProvider {

		private final ISelectionProvider provider;

		NullAsEmptySelectionProvider(ISelectionProvider provider) {
			this.provider = provider;
		}

		public void addSelectionChangedListener(ISelectionChangedListener listener) {
			provider.addSelectionChangedListener(listener);
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			provider.removeSelectionChangedListener(listener);
		}

		public void addPostSelectionChangedListener(ISelectionChangedListener listener) {
			if (provider instanceof IPostSelectionProvider)
				((IPostSelectionProvider) provider).addPostSelectionChangedListener(listener);
		}

		public void removePostSelectionChangedListener(ISelectionChangedListener listener) {
			if (provider instanceof IPostSelectionProvider)
				((IPostSelectionProvider) provider).removePostSelectionChangedListener(listener);
		}

		public ISelection getSelection() {
			return provider.getSelection();
		}

		public void setSelection(ISelection selection) {
			provider.setSelection(selection == null ? StructuredSelection.EMPTY : selection);
		}
	}
}
