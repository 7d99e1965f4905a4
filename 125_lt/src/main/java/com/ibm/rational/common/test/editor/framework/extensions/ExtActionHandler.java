package com.ibm.rational.common.test.editor.framework.extensions;

import com.ibm.rational.common.test.editor.framework.ccp.provisional.OperationDescriptor;
import org.eclipse.swt.widgets.Control;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IActionHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorAddChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.RemoveChangeResult;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;

/**
 * The action handler of an element type, contributed to a test editor: it creates the elements of
 * its type and tells and does what may be added under, moved and removed from them. The editor
 * gives it the editor and the extension context of its type when it loads it.
 */
public abstract class ExtActionHandler implements IExecutableExtension, IActionHandler {

	private TestEditor testEditor;

	private ITestEditorExtensionContext context;

	/** The registry gives the handler its element of the editor extension; nothing to read here. */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
	}

	public void setTestEditor(TestEditor testEditor) {
		this.testEditor = testEditor;
	}

	public TestEditor getTestEditor() {
		return testEditor;
	}

	public TestEditor getEditor() {
		return testEditor;
	}

	public void setContext(ITestEditorExtensionContext context) {
		this.context = context;
	}

	/** @return whether elements of the type are the handler's: those of its context's type */
	public boolean isHandledType(String type) {
		return type != null && context != null && type.equals(context.getType());
	}

	/** @return the extension context of the type of the handler: its other providers */
	public ITestEditorExtensionContext getContext() {
		return context;
	}

	/** Adds the handler's actions for the selected elements to the editor's context menu; none by default. */
	public void fillContextMenu(IMenuManager menu, IStructuredSelection selection) {
	}

	// ------------------------------------------------------------ creation

	/** @return a new element of the handler's type for the parent, null when it makes none */
	public CBActionElement createNew(CBActionElement parent) {
		return null;
	}

	/** @return a new element of the handler's type for the parent of the context */
	public CBActionElement createNew(IAddChangeContext context) {
		return createNew(context.parent());
	}

	/** Runs when the element is opened (double-clicked); nothing by default. */
	public void doDoubleClick(CBActionElement element) {
	}

	/** Pastes what the operation describes where the focus control shows; nothing by default. @return whether it pasted */
	public boolean doPaste(Control focusControl, OperationDescriptor descriptor) {
		return false;
	}

	/** Moves the children, in their order, under the new parent from the position on (-1: at the end). */
	protected void relocateChildren2(CBActionElement newParent, List<CBActionElement> children, int position) {
		int index = position;
		for (CBActionElement child : children) {
			child.move(newParent, index);
			if (index >= 0)
				index++;
		}
	}

	/** @return whether the added elements may go under the parent of the context */
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		return true;
	}

	/** @return whether an element of the handler's type takes the added elements as children */
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return false;
	}

	public boolean canAddSibling(CBActionElement element, String siblingType, boolean before) {
		return true;
	}

	/** Adds the elements of the descriptor under the parent of the context, at its position. */
	public AddChangeResult addChildren(IAddChangeContext context, ICopiedElementDescriptor descriptor) {
		return addChildren(context.parent(), context.insertPosition(), descriptor.elements());
	}

	/** Adds pasted elements under the element, from the position on (-1: at the end). */
	public AddChangeResult pasteChildren(CBEdit element, int position, ICopiedElementDescriptor descriptor) {
		return addChildren((CBActionElement) element, position, descriptor.elements());
	}

	/** Adds the children under the parent from the position on (-1: at the end). */
	protected AddChangeResult addChildren(CBActionElement parent, int position, List<CBActionElement> children) {
		if (!(parent instanceof CBElementHost))
			return new AddChangeResult(false, Collections.<CBActionElement> emptyList());
		List<CBActionElement> elements = ((CBElementHost) parent).getElements();
		int index = position < 0 || position > elements.size() ? elements.size() : position;
		List<CBActionElement> added = new ArrayList<CBActionElement>(children.size());
		for (CBActionElement child : children) {
			if (elements.contains(child))
				continue;
			elements.add(index++, child);
			added.add(child);
		}
		return new AddChangeResult(added.size() == children.size(), added);
	}

	/** @return the change that runs once elements of the handler's type were added */
	public IEditorChange getPostAddChange(IEditorAddChange change) {
		return IEditorChange.VOID;
	}

	// ------------------------------------------------------------ removal

	/** @return whether the selected elements may be removed */
	public boolean canRemove(IStructuredSelection ssel) {
		for (Iterator<?> it = ssel.iterator(); it.hasNext();)
			if (!(it.next() instanceof CBActionElement))
				return false;
		return true;
	}

	public boolean canRemove(CBActionElement element, IRemoveChangeContext context) {
		return true;
	}

	/** Removes the elements from the test; @return whether all were removed */
	public boolean doRemove(List<CBActionElement> ssel) {
		boolean all = true;
		for (Object o : new ArrayList<Object>(ssel)) {
			if (!(o instanceof CBActionElement) || ((CBActionElement) o).eContainer() == null) {
				all = false;
				continue;
			}
			CBActionElement element = (CBActionElement) o;
			CBTest test = getTest(element);
			EcoreUtil.remove(element);
			if (test != null)
				element.processRemoval(test);
		}
		return all;
	}

	/** Removes the children of the parent that the context removes from it. */
	public RemoveChangeResult removeChildren(CBActionElement parent, IRemoveChangeContext context) {
		IRemoveChangeContext.IRemovedSiblings siblings = context.elementsByParents().get(parent);
		if (siblings == null)
			return new RemoveChangeResult(true, Collections.<CBActionElement> emptyList());
		List<CBActionElement> removed = new ArrayList<CBActionElement>();
		CBTest test = getTest(parent);
		for (CBActionElement child : siblings.elements()) {
			if (child.eContainer() == null)
				continue;
			EcoreUtil.remove(child);
			if (test != null)
				child.processRemoval(test);
			removed.add(child);
		}
		return new RemoveChangeResult(removed.size() == siblings.elements().size(), removed);
	}

	/** @return the change that runs before elements of the handler's type are removed */
	public IEditorChange getPreRemoveChange(IRemoveChangeContext context) {
		return IEditorChange.VOID;
	}

	private static CBTest getTest(CBActionElement element) {
		for (Object o = element; o instanceof org.eclipse.emf.ecore.EObject; o = ((org.eclipse.emf.ecore.EObject) o).eContainer())
			if (o instanceof CBTest)
				return (CBTest) o;
		return null;
	}

	// ------------------------------------------------------------ moves, clipboard

	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		return true;
	}

	public boolean canMoveUp(CBActionElement element) {
		return true;
	}

	public boolean canMoveDown(CBActionElement element) {
		return true;
	}

	public boolean canCut(CBActionElement element) {
		return true;
	}

	public boolean canCopy(CBActionElement element) {
		return true;
	}

	/** @return whether the selection may be cut while the control has the focus; the handler's elements may by default */
	public boolean isCutEnabled(Control focusControl, ISelection selection) {
		return true;
	}

	public boolean isCopyEnabled(Control focusControl, ISelection selection) {
		return true;
	}

	/**
	 * Sorts the selected elements in their order under the parent, as its content provider gives
	 * its children; elements that are not among them go last.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List sortTreeSelection(List selectedElements, CBActionElement parent) {
		final List<?> children = getTestEditor().getProviders(parent).getContentProvider().getChildrenAsList(parent);
		if (children == null)
			return selectedElements;
		Collections.sort(selectedElements, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return rank(a) - rank(b);
			}

			private int rank(Object o) {
				int i = children.indexOf(o);
				return i < 0 ? Integer.MAX_VALUE / 2 : i;
			}
		});
		return selectedElements;
	}
}
