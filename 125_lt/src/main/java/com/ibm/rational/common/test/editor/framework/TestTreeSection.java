package com.ibm.rational.common.test.editor.framework;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.MainEditorSection;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The test tree of an editor's form. Selecting elements shows their details; cut, copy and paste
 * work on the selected elements (a cut is pending until the paste).
 */
public class TestTreeSection extends MainEditorSection {

	private final TestEditorForm m_form;
	private List<?> m_cutElements;

	public TestTreeSection(TestEditorForm form, Composite parent) {
		m_form = form;
		TestEditor editor = form.getHostTestEditor();
		createControl(parent, form.getToolkit(), editor.computeLeftTreeTitle(), editor.computeLeftTreeDescription());
		getTreeView().setContentProvider(editor.getContentProvider());
		getTreeView().setLabelProvider(editor.getLabelProvider());
		getTreeView().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				getEditor().fireSelection((IStructuredSelection) event.getSelection());
			}
		});
	}

	public TestEditorForm getForm() {
		return m_form;
	}

	public TestEditor getEditor() {
		return m_form.getHostTestEditor();
	}

	/** Shows or hides the elements that a filter rejects. */
	public void filterActivated(ViewerFilter filter, boolean active) {
		if (active)
			getTreeView().addFilter(filter);
		else
			getTreeView().removeFilter(filter);
	}

	private static boolean isElements(ISelection selection) {
		if (!(selection instanceof IStructuredSelection) || selection.isEmpty())
			return false;
		for (Object o : ((IStructuredSelection) selection).toList())
			if (!(o instanceof CBActionElement) || ((CBActionElement) o).getParent() == null)
				return false;
		return true;
	}

	/** @return whether the selection may be copied: elements of the test, the test itself aside */
	public boolean isCopyEnabled(Control focusControl, ISelection selection) {
		return focusControl == getTreeView().getControl() && isElements(selection);
	}

	public boolean isCutEnabled(Control focusControl, ISelection selection) {
		return isCopyEnabled(focusControl, selection);
	}

	/** @return whether copied elements may be pasted: some were copied, into the focused tree */
	public boolean isPasteEnabled(Control focusControl, ICopiedElementDescriptor desc) {
		return focusControl == getTreeView().getControl() && desc != null && !desc.elements().isEmpty();
	}

	public void setCutElements(List<?> elements) {
		m_cutElements = elements;
	}

	public List<?> getCutElements() {
		return m_cutElements;
	}

	/** Drops the pending cut. */
	public void cancelCut() {
		m_cutElements = null;
	}
}
