/*
 * Builds the editor's add, move and remove changes. A removal is grouped by parent and checked
 * with each element's action handler. It is preceded by each handler's pre-remove change and then
 * carried out per parent by that parent's handler, all in one sequential change that the
 * decorators wrap. Its undo restores the recorded children, and the undo of that removes them
 * again through createRemoveChange. An insertion creates one element through a new element action,
 * adds it if the action did not place it, and runs the new element's post-add change.
 */
package com.ibm.rational.common.test.editor.framework.change;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.input.CaptureSelectionInput;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;

/**
 * The change factory of a test editor: a removal asks the action handler of each element whether
 * it may go, runs the handlers' changes that come first (keep the children ...), then has the
 * handler of each parent remove its children; the decorators that the editor adds complete it.
 * Its undo puts the elements back where they were.
 */
public class TestEditorChangeFactory implements ITestEditorChangeFactory {

	/**
	 * Used for any element whose type has no action handler in the editor, so handler() never
	 * returns null.
	 */
	private static final ExtActionHandler DEFAULT_HANDLER = new BaseContainerActionHandler() {
	};

	private final TestEditor editor;

	/**
	 * A copy-on-write list, so a decorator can be added or removed while createRemoveChange
	 * iterates over the list.
	 */
	private final List<ITestEditorChangeDecorator> decorators = new CopyOnWriteArrayList<ITestEditorChangeDecorator>();

	public TestEditorChangeFactory(TestEditor editor) {
		this.editor = editor;
	}

	public void addChangeDecorator(ITestEditorChangeDecorator decorator) {
		decorators.add(decorator);
	}

	public void removeChangeDecorator(ITestEditorChangeDecorator decorator) {
		decorators.remove(decorator);
	}

	/** @return the change that removes the elements, null when one of them may not be removed */
	public IEditorChange createRemoveChange(List<? extends CBActionElement> elements) {
		// The context drops duplicates. A single refusal from any element's handler makes the
		// whole removal impossible.
		RemoveContext context = new RemoveContext(elements);
		for (CBActionElement e : context.elements())
			if (!handler(e).canRemove(e, context))
				return null;
		List<IEditorChange> changes = new ArrayList<IEditorChange>();
		Set<ExtActionHandler> asked = new LinkedHashSet<ExtActionHandler>();
		// Each distinct handler is asked once for its pre-remove change, in the order its first
		// element appears; compose leaves out null and void answers. Since the changes run
		// sequentially, these run before RemoveChange takes the elements away, for instance moving
		// their children out first.
		for (CBActionElement e : context.elements())
			if (asked.add(handler(e)))
				changes.add(handler(e).getPreRemoveChange(context));
		changes.add(new RemoveChange(context));
		IEditorChange change = SequentialChange.compose(changes);
		for (ITestEditorChangeDecorator d : decorators)
			change = d.decorateRemoveChange(change, context);
		return change;
	}

	public IEditorAddChange createInsertChange(CBActionElement parent, int position, String type, NewModelElementAction action) {
		return new InsertChange(new AddContext(parent, position, null), type, action);
	}

	public IEditorAddChange createInsertChange(CBActionElement parent, List<? extends CBActionElement> selection, String type, NewModelElementAction action) {
		// The insertion goes where the topmost selected child is: selected children at indexes 4
		// and 2 give 2. Elements that are not children of the parent are ignored, and if none is
		// found the position stays -1.
		List<CBActionElement> selected = new ArrayList<CBActionElement>(selection);
		int position = -1;
		for (CBActionElement e : selected) {
			int i = parent.getChildren().indexOf(e);
			if (i >= 0 && (position < 0 || i < position))
				position = i;
		}
		return new InsertChange(new AddContext(parent, position, selected), type, action);
	}

	public ICopiedElementDescriptor createCopiedElementsDescriptor(List<? extends CBActionElement> elements, final boolean copy) {
		// The root is taken from the first original before any cloning, so originalTest names the
		// test the elements come from. An empty list gives no root and so no test.
		final EObject root = elements.isEmpty() ? null : EcoreUtil.getRootContainer(elements.get(0));
		// With copy, each element is replaced by its doClone; otherwise the same elements are to
		// be moved.
		final List<CBActionElement> list = new ArrayList<CBActionElement>(copy ? elements.stream().map(CBActionElement::doClone).toList() : elements);
		return new ICopiedElementDescriptor() {
			public Set<String> types() {
				Set<String> types = new LinkedHashSet<String>();
				for (CBActionElement e : list)
					types.add(e.getType());
				return types;
			}

			public List<CBActionElement> elements() {
				return list;
			}

			public boolean isMove() {
				return !copy;
			}

			public CBTest originalTest() {
				return root instanceof CBTest ? (CBTest) root : null;
			}
		};
	}

	public IEditorChange createMoveChange(CBActionElement newParent, int position, ICopiedElementDescriptor elements) {
		return new MoveElementsChange(elements.elements(), newParent, position, NLS.bind(MSG.MOVE_CHANGE, elements.elements().size()));
	}

	private ExtActionHandler handler(CBActionElement element) {
		ExtActionHandler h = getActionHandler(element);
		return h == null ? DEFAULT_HANDLER : h;
	}

	/** @return the action handler of the element's type in the editor, or null */
	protected ExtActionHandler getActionHandler(CBActionElement element) {
		// Gives null when there is no editor or the editor has no providers for the element;
		// subclasses may override this lookup.
		ITestEditorExtensionContext ctx = editor == null ? null : editor.getProviders(element);
		return ctx == null ? null : ctx.getActionHandler();
	}

	/** The removed elements, grouped by their parents in the model, in their order there. */
	private static class RemoveContext implements IRemoveChangeContext {

		private final List<CBActionElement> elements = new ArrayList<CBActionElement>();

		private final Map<CBActionElement, IRemovedSiblings> byParents = new LinkedHashMap<CBActionElement, IRemovedSiblings>();

		/**
		 * Groups the elements by parent in order of first appearance. An element with no parent
		 * stays in elements() but belongs to no group, so RemoveChange does not take it away.
		 */
		RemoveContext(List<? extends CBActionElement> removed) {
			Map<CBActionElement, List<CBActionElement>> groups = new LinkedHashMap<CBActionElement, List<CBActionElement>>();
			for (CBActionElement e : removed) {
				if (elements.contains(e))
					continue;
				elements.add(e);
				CBActionElement parent = e.getParent();
				if (parent == null)
					continue;
				List<CBActionElement> siblings = groups.get(parent);
				if (siblings == null)
					groups.put(parent, siblings = new ArrayList<CBActionElement>());
				siblings.add(e);
			}
			for (Map.Entry<CBActionElement, List<CBActionElement>> g : groups.entrySet()) {
				final List<CBActionElement> siblings = g.getValue();
				final List<CBActionElement> order = g.getKey().getChildren();
				// Sorts each group by index under the parent: removing c and a from children a, b,
				// c gives a, c.
				Collections.sort(siblings, Comparator.comparingInt(order::indexOf));
				final List<CBActionElement> fixed = Collections.unmodifiableList(siblings);
				// IRemovedSiblings has one method, so a lambda returning the fixed list serves as
				// the map value.
				byParents.put(g.getKey(), () -> fixed);
			}
		}

		public List<CBActionElement> elements() {
			return elements;
		}

		public Map<CBActionElement, IRemovedSiblings> elementsByParents() {
			return byParents;
		}

		public boolean hasElementsWithChildren() {
			for (CBActionElement e : elements)
				if (!e.getChildren().isEmpty())
					return true;
			return false;
		}
	}

	/** Has the handler of each parent remove its removed children; the undo puts them back. */
	private class RemoveChange implements IEditorChange {

		private final RemoveContext context;

		RemoveChange(RemoveContext context) {
			this.context = context;
		}

		public boolean canExecute() {
			return !context.elements().isEmpty();
		}

		public IEditorChange execute() {
			List<CBActionElement> parents = new ArrayList<CBActionElement>();
			List<CBActionElement> removed = new ArrayList<CBActionElement>();
			List<Integer> positions = new ArrayList<Integer>();
			for (CBActionElement parent : context.elementsByParents().keySet()) {
				// The parent's children are copied before its handler removes anything, because
				// the former indexes must be read from the list as it was.
				List<CBActionElement> before = parent instanceof CBElementHost ? new ArrayList<CBActionElement>(((CBElementHost) parent).getElements())
						: Collections.<CBActionElement> emptyList();
				RemoveChangeResult result = handler(parent).removeChildren(parent, context);
				// Only element hosts are recorded; children removed from other parents are not put
				// back by the undo.
				if (!(parent instanceof CBElementHost))
					continue;
				// With children a, b, c and a handler reporting a then c, the recorded positions
				// are 0 and 2. The restore adds a at 0 and then c at 2, giving a, b, c again.
				for (CBActionElement e : result.getRemovedElements()) {
					parents.add(parent);
					removed.add(e);
					positions.add(before.indexOf(e));
				}
			}
			return new RestoreChange(parents, removed, positions, getLabel());
		}

		public String getLabel() {
			return NLS.bind(MSG.REMOVE_CHANGE, context.elements().size());
		}

		public Collection<IEditorChangeInput> getInputs() {
			return Collections.emptyList();
		}

		/**
		 * The first parent in the context's grouping order.
		 */
		public Object getPostRunTarget() {
			return context.elementsByParents().isEmpty() ? null : context.elementsByParents().keySet().iterator().next();
		}
	}

	/**
	 * Puts removed elements back under their parents (element hosts) at their former positions;
	 * its undo removes them again.
	 */
	private class RestoreChange implements IEditorChange {

		private final List<CBActionElement> parents, elements;

		private final List<Integer> positions;

		private final String label;

		RestoreChange(List<CBActionElement> parents, List<CBActionElement> elements, List<Integer> positions, String label) {
			this.parents = parents;
			this.elements = elements;
			this.positions = positions;
			this.label = label;
		}

		public boolean canExecute() {
			return true;
		}

		public IEditorChange execute() {
			for (int i = 0; i < elements.size(); i++) {
				// The cast holds because RemoveChange records only parents that are element hosts.
				List<CBActionElement> children = ((CBElementHost) parents.get(i)).getElements();
				int p = positions.get(i);
				// A negative index, which indexOf gives for an element missing from the snapshot,
				// or one past the current size puts the element at the end.
				children.add(p < 0 || p > children.size() ? children.size() : p, elements.get(i));
			}
			// The undo is built by createRemoveChange, so the handlers' checks, their pre-remove
			// changes and the decorators take part again as in a first removal.
			return createRemoveChange(elements);
		}

		public String getLabel() {
			return label;
		}

		public Collection<IEditorChangeInput> getInputs() {
			return Collections.emptyList();
		}

		public Object getPostRunTarget() {
			return elements.isEmpty() ? null : elements.get(0);
		}
	}

	/** Where an insertion adds its element: the parent, the position and the selected children there. */
	private static class AddContext implements IAddChangeContext {

		private final CBActionElement parent;

		private final int position;

		private final List<CBActionElement> selected;

		AddContext(CBActionElement parent, int position, List<CBActionElement> selected) {
			this.parent = parent;
			this.position = position;
			this.selected = selected;
		}

		public ContextType type() {
			return ContextType.ADD;
		}

		public CBActionElement parent() {
			return parent;
		}

		public int insertPosition() {
			return position;
		}

		public List<CBActionElement> selectedSiblings() {
			return selected;
		}

		/**
		 * A context for another parent keeps no position (-1) and no selection, while clone(int)
		 * keeps the selection.
		 */
		public IAddChangeContext clone(CBActionElement newParent) {
			return new AddContext(newParent, -1, null);
		}

		public IAddChangeContext clone(int insertPosition) {
			return new AddContext(parent, insertPosition, selected);
		}
	}

	/**
	 * Adds a new element of a type, made by the type's new element action, then runs the change that
	 * the new element's handler asks after an addition (taking the selected children ...); the
	 * undo takes both back.
	 */
	private class InsertChange implements IEditorAddChange {

		private final IAddChangeContext context;

		private final String type;

		private final NewModelElementAction action;

		private final List<IEditorChangeInput> inputs = new ArrayList<IEditorChangeInput>();

		private AddChangeResult result;

		InsertChange(IAddChangeContext context, String type, NewModelElementAction action) {
			this.context = context;
			this.type = type;
			this.action = action;
			// A non-empty selection adds a CaptureSelectionInput, which the editor's input
			// handlers fill before the change runs.
			if (context.selectedSiblings() != null && !context.selectedSiblings().isEmpty())
				inputs.add(new CaptureSelectionInput());
		}

		private ITestEditorExtensionContext providers() {
			return editor == null ? null : editor.getProviders(type);
		}

		public boolean canExecute() {
			ITestEditorExtensionContext ctx = providers();
			// Needs a parent, providers and an action handler for the type, and that handler must
			// accept one element of this type under the context; the lambda is the one-method
			// IAddedElementDescriptor.
			return context.parent() != null && ctx != null && ctx.getActionHandler() != null
					&& ctx.getActionHandler().canAddUnder(context, () -> Collections.singleton(type));
		}

		public IEditorChange execute() {
			// Without an explicit action, one for the Add menu is created from the type's
			// providers.
			NewModelElementAction a = action != null ? action : providers().createNewModelElementAction(AddMenuType.ADD, null);
			if (a != null && a.getTestEditor() == null)
				a.setTestEditor(editor);
			CBActionElement child = a == null ? null : a.createChild(context);
			if (child == null) {
				result = AddChangeResult.FAIL;
				return VOID;
			}
			// A child that already has a container was placed by the action. Otherwise the
			// parent's handler adds it through a move descriptor, so no clone is made.
			result = child.eContainer() != null ? new AddChangeResult(true, Collections.singletonList(child))
					: handler(context.parent()).addChildren(context, createCopiedElementsDescriptor(Collections.singletonList(child), false));
			for (CBActionElement e : result.getAddedElements())
				ModelStateManager.setStatusNew(e, editor);
			ModelStateManager.setStatusModified(context.parent(), child, editor);
			// The result is set before the post-add change is asked for, because that change, such
			// as a CaptureSelectionChange, reads getResult and getContext from this insertion.
			IEditorChange post = result.isSuccess() ? handler(child).getPostAddChange(this) : null;
			IEditorChange undoPost = post != null && post.canExecute() ? post.execute() : VOID;
			// The undo first undoes the post-add change, then removes the added elements from
			// their containers.
			return SequentialChange.compose(Arrays.asList(undoPost, new RemoveObjectsChange(new ArrayList<EObject>(result.getAddedElements()))));
		}

		public String getLabel() {
			return action != null && action.getText() != null ? action.getText() : type;
		}

		public Collection<IEditorChangeInput> getInputs() {
			return inputs;
		}

		public Object getPostRunTarget() {
			return result == null || result.getAddedElements().isEmpty() ? null : result.getAddedElements().get(0);
		}

		public IAddChangeContext getContext() {
			return context;
		}

		public AddChangeResult getResult() {
			return result;
		}
	}
}
