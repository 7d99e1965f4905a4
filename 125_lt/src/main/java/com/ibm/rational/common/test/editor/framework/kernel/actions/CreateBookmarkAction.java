package com.ibm.rational.common.test.editor.framework.kernel.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Adds a bookmark on the test file of the active editor for the selected element, or for a range
 * of one of its attributes' text.
 */
public class CreateBookmarkAction extends Action {

	private CBActionElement m_element;
	private String m_text;
	private Point m_range;
	private String m_attribute;
	private IMarker m_marker;

	public CreateBookmarkAction() {
		super(TestEditorPlugin.getString("Action.AddBookmark")); //$NON-NLS-1$
		setImageDescriptor(TestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "addbkmrk_tsk.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		setEnabled(false);
	}

	public void selectionChanged(IStructuredSelection selection) {
		Object o = selection == null ? null : selection.getFirstElement();
		m_element = o instanceof CBActionElement ? (CBActionElement) o : null;
		m_text = null;
		m_range = null;
		m_attribute = null;
		setEnabled(m_element != null);
	}

	/** Bookmarks the range (x offset, y length) of the attribute's text, shown as text. */
	public void setTextSelection(String text, Point range, String attribute) {
		m_text = text;
		m_range = range;
		m_attribute = attribute;
	}

	/** @return the bookmark made by the last run, or null */
	public IMarker getMarker() {
		return m_marker;
	}

	public void run() {
		m_marker = null;
		TestEditor editor = TestEditorPlugin.getDefault().getActiveEditor();
		if (m_element == null || editor == null || editor.getEditorInput() == null)
			return;
		IFile file = editor.getEditorInput().getFile();
		try {
			IMarker m = file.createMarker(IMarker.BOOKMARK);
			String label = editor.getLabelFor(m_element);
			m.setAttribute(IMarker.MESSAGE, m_text == null ? label : label + ": " + m_text); //$NON-NLS-1$
			m.setAttribute(MarkerUtil.OBJECT_ID, m_element.getId());
			if (editor.getTest() != null)
				m.setAttribute(MarkerUtil.TEST_ID, editor.getTest().getId());
			if (m_attribute != null)
				m.setAttribute(MarkerUtil.FIELD_NAME, m_attribute);
			if (m_range != null) {
				m.setAttribute(MarkerUtil.OFFSET, m_range.x);
				m.setAttribute(MarkerUtil.LENGTH, m_range.y);
			}
			m_marker = m;
		} catch (CoreException e) {
			TestEditorPlugin.getInstance().logError(e);
		}
	}
}
