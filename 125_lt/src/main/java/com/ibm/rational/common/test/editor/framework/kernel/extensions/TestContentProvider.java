package com.ibm.rational.common.test.editor.framework.kernel.extensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The content of a test tree: the children of each element come from the content provider of
 * its type; when the editor names available types, only elements of those types (and the
 * elements above them) are shown.
 */
public class TestContentProvider implements IContentProvider {

	private final TestEditor m_editor;

	public TestContentProvider(TestEditor editor) {
		m_editor = editor;
	}

	public TestEditor getTestEditor() {
		return m_editor;
	}

	public Object[] getElements(Object input) {
		if (input instanceof Object[])
			return (Object[]) input;
		return getChildren(input);
	}

	public List<? extends CBActionElement> getChildrenAsList(Object parent) {
		return getChildrenAsList(parent, m_editor.getAvailableTypes().isEmpty() ? 0 : 1);
	}

	/**
	 * @param viewMode 0 for all the children (as a search of the whole test wants them), else
	 *            only those of the editor's available types and their ancestors
	 */
	public List<? extends CBActionElement> getChildrenAsList(Object parent, int viewMode) {
		if (!(parent instanceof CBActionElement))
			return Collections.emptyList();
		ITestEditorExtensionContext ctx = m_editor.getProviders(parent);
		ExtContentProvider cp = ctx == null ? null : ctx.getContentProvider();
		List<? extends CBActionElement> kids = cp != null ? cp.getChildrenAsList(parent) : ((CBActionElement) parent).getChildren();
		Set<String> types = m_editor.getAvailableTypes();
		if (viewMode == 0 || types.isEmpty())
			return kids;
		List<CBActionElement> shown = new ArrayList<CBActionElement>();
		for (CBActionElement e : kids)
			if (isShown(e, types))
				shown.add(e);
		return shown;
	}

	private boolean isShown(CBActionElement e, Set<String> types) {
		if (types.contains(e.getType()))
			return true;
		for (CBActionElement child : e.getChildren())
			if (isShown(child, types))
				return true;
		return false;
	}

	public Object[] getChildren(Object parent) {
		return getChildrenAsList(parent).toArray();
	}

	public boolean hasChildren(Object element) {
		return !getChildrenAsList(element).isEmpty();
	}

	public Object getParent(Object element) {
		return getCanonicalParent(element);
	}

	/** @return the parent of the element in the model */
	public Object getCanonicalParent(Object element) {
		return element instanceof CBActionElement ? ((CBActionElement) element).getParent() : null;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}
}
