/*
 * Builds a forms section with a title bar and description whose client composite holds a
 * multi-select, scrolling tree viewer, and wraps that viewer in a TestEditorTreeViewer helper.
 * createControl must run first. Before it, the section, viewer and helper are null, so the header
 * and description setters fail and the getters return null. getStructuredSelection, setSelection
 * and update check for a null viewer instead, giving an empty selection or doing nothing.
 */
package com.ibm.rational.common.test.editor.framework.kernel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The main (left) section of a test editor's form: a titled section holding the test's tree.
 */
public class MainEditorSection {

	private Section m_section;
	private TreeViewer m_viewer;
	private TestEditorTreeViewer m_helper;

	/** Creates the section and its tree in the parent. */
	public void createControl(Composite parent, FormToolkit toolkit, String title, String description) {
		m_section = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION);
		// Null title and description become empty strings here, but setHeaderText and
		// setDescription pass their argument to the section unchanged.
		m_section.setText(title == null ? "" : title); //$NON-NLS-1$
		m_section.setDescription(description == null ? "" : description); //$NON-NLS-1$
		m_section.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite client = toolkit.createComposite(m_section);
		client.setLayout(new GridLayout());
		m_viewer = new TreeViewer(client, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		m_helper = new TestEditorTreeViewer(m_viewer);
		m_viewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		m_section.setClient(client);
	}

	public Section getSection() {
		return m_section;
	}

	public void setHeaderText(String text) {
		m_section.setText(text);
	}

	public void setDescription(String description) {
		m_section.setDescription(description);
	}

	public TreeViewer getTreeView() {
		return m_viewer;
	}

	public TestEditorTreeViewer getTreeViewHelper() {
		return m_helper;
	}

	public IStructuredSelection getStructuredSelection() {
		return m_viewer == null ? StructuredSelection.EMPTY : (IStructuredSelection) m_viewer.getSelection();
	}

	public void setSelection(IStructuredSelection selection, boolean reveal) {
		if (m_viewer != null)
			m_viewer.setSelection(selection, reveal);
	}

	/** Refreshes the tree and its labels. */
	public void update() {
		// A disposed tree is skipped, so calling update after the editor's controls are gone does
		// nothing; refresh(true) also updates the labels of elements already shown.
		if (m_viewer != null && !m_viewer.getControl().isDisposed())
			m_viewer.refresh(true);
	}
}
