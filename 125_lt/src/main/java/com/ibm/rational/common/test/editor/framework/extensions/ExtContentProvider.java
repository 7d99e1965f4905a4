package com.ibm.rational.common.test.editor.framework.extensions;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorForm;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;

/**
 * The content provider of an element type, contributed to a test editor: the children that the
 * editor's tree shows under its elements, and their parents. Each child listed remembers its
 * parent, so that the parent of an element that was removed from the model is still known.
 */
public class ExtContentProvider implements IContentProvider {

	private static final Map<Object, Object> CACHED_PARENTS = Collections.synchronizedMap(new WeakHashMap<Object, Object>());

	private TestEditor testEditor;

	private ITestEditorExtensionContext context;

	public void setTestEditor(TestEditor testEditor) {
		this.testEditor = testEditor;
	}

	public TestEditor getTestEditor() {
		return testEditor;
	}

	public void setContext(ITestEditorExtensionContext context) {
		this.context = context;
	}

	public ITestEditorExtensionContext getContext() {
		return context;
	}

	private TestEditorForm form;

	/** Gives the provider the form whose tree it fills. */
	public void setForm(TestEditorForm form) {
		this.form = form;
	}

	/** @return the form that the provider was given, else its editor's */
	public TestEditorForm getForm() {
		if (form != null)
			return form;
		return testEditor == null ? null : testEditor.getForm();
	}

	/** @return whether the provider gives the children of the object; all of its type by default */
	public boolean canHandle(Object object) {
		return true;
	}

	/** @return the children of the element as the editor shows them in its current mode */
	public List<? extends CBActionElement> getChildrenAsList(Object parentElement) {
		if (parentElement instanceof CBElementHost)
			return remember(parentElement, ((CBElementHost) parentElement).getElements());
		return Collections.<CBActionElement> emptyList();
	}

	/** @return the children of the element as the editor shows them in the mode */
	public List<? extends CBActionElement> getChildrenAsList(Object parentElement, int editorMode) {
		return getChildrenAsList(parentElement);
	}

	private static <T> List<T> remember(Object parent, List<T> children) {
		for (T child : children)
			CACHED_PARENTS.put(child, parent);
		return children;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		List<? extends CBActionElement> children = getChildrenAsList(parentElement);
		return children == null ? new Object[0] : children.toArray();
	}

	public Object getParent(Object element) {
		return getRealOrCachedParent(element);
	}

	public boolean hasChildren(Object element) {
		List<? extends CBActionElement> children = getChildrenAsList(element);
		return children != null && !children.isEmpty();
	}

	/** @return the parent of the element in the model, or the one it was last listed under */
	public static Object getRealOrCachedParent(Object element) {
		if (element instanceof CBActionElement) {
			CBActionElement parent = ((CBActionElement) element).getParent();
			if (parent != null)
				return parent;
		}
		return CACHED_PARENTS.get(element);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}
}
