package com.ibm.rational.common.test.editor.framework.kernel.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestTreeSection;
import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;

/**
 * An action of the test tree on its selected elements, as their action handlers allow it: cut,
 * copy and paste (the workbench's Edit actions while the tree has the focus), remove, and move up
 * or down among their siblings. What was cut or copied last is kept for the paste: a cut moves its
 * elements (unless the editor drops the cut), a copy pastes copies of them; the paste goes under
 * the selected element when it takes them, else after it.
 */
public class TreeEditAction extends Action {

	public enum Kind {
		CUT, COPY, PASTE, REMOVE, UP, DOWN
	}

	/** The tree whose elements were cut or copied last, and those elements. */
	private static TestTreeSection ms_source;
	private static List<CBActionElement> ms_elements = Collections.emptyList();
	private static boolean ms_cut;

	/** The handler's defaults, for the elements of a type that has no action handler (an HTTP page or request). */
	private static final ExtActionHandler DEFAULTS = new BaseActionHandler() {
	};

	private final TestTreeSection m_section;
	private final Kind m_kind;

	public TreeEditAction(TestTreeSection section, Kind kind, String text) {
		super(text);
		m_section = section;
		m_kind = kind;
	}

	private TestEditor editor() {
		return m_section.getEditor();
	}

	private ExtActionHandler handler(Object element) {
		ExtActionHandler h = NewModelElementAction.handler(editor(), element);
		return h == null ? DEFAULTS : h;
	}

	/** @return the selected elements, empty unless all are elements of the test (the test itself aside) */
	private List<CBActionElement> selected() {
		List<CBActionElement> elements = new ArrayList<CBActionElement>();
		for (Object o : editor().getCurrentSelection().toList()) {
			if (!(o instanceof CBActionElement) || ((CBActionElement) o).getParent() == null)
				return Collections.emptyList();
			elements.add((CBActionElement) o);
		}
		return elements;
	}

	public void update() {
		setEnabled(compute());
	}

	private boolean compute() {
		IStructuredSelection sel = editor().getCurrentSelection();
		Control focus = Display.getCurrent() == null ? null : Display.getCurrent().getFocusControl();
		List<CBActionElement> elements = selected();
		switch (m_kind) {
		case CUT:
		case COPY:
			if (m_kind == Kind.CUT ? !m_section.isCutEnabled(focus, sel) : !m_section.isCopyEnabled(focus, sel))
				return false;
			for (CBActionElement e : elements) {
				ExtActionHandler h = handler(e);
				if (m_kind == Kind.CUT ? !h.isCutEnabled(focus, sel) || !h.canCut(e) : !h.isCopyEnabled(focus, sel) || !h.canCopy(e))
					return false;
			}
			return !elements.isEmpty();
		case PASTE:
			ICopiedElementDescriptor pasted = pasted();
			return pasted != null && m_section.isPasteEnabled(focus, pasted) && target(pasted) != null;
		case REMOVE:
			for (CBActionElement e : elements) {
				ExtActionHandler h = handler(e);
				if (!h.canRemove(sel) || !h.canRemove(e, null))
					return false;
			}
			return !elements.isEmpty();
		default:
			return neighbour(elements) != null;
		}
	}

	/** @return what the paste would add, null when nothing that this editor takes was cut or copied */
	private ICopiedElementDescriptor pasted() {
		if (ms_source == null || ms_elements.isEmpty() || ms_source.getEditor().isDisposed() || !editor().isAcceptingPasteFrom(ms_source.getEditor())
				|| ms_cut && ms_source.getCutElements() != ms_elements)
			return null;
		return editor().getChangeFactory().createCopiedElementsDescriptor(ms_elements, false);
	}

	/** @return where the elements go: under the selected element when it takes them, else after it; null when nowhere */
	private IAddChangeContext target(ICopiedElementDescriptor pasted) {
		Object o = editor().getCurrentSelection().getFirstElement();
		if (!(o instanceof CBActionElement))
			return null;
		CBActionElement selected = (CBActionElement) o;
		IAddChangeContext.ContextType type = ms_cut ? IAddChangeContext.ContextType.MOVE : IAddChangeContext.ContextType.COPY;
		IAddChangeContext into = new NewModelElementAction.NewElementContext(type, selected, -1, null);
		if (takes(into, pasted))
			return into;
		CBActionElement parent = selected.getParent();
		if (!(parent instanceof CBElementHost))
			return null;
		IAddChangeContext after = new NewModelElementAction.NewElementContext(type, parent, ((CBElementHost) parent).getElements().indexOf(selected) + 1, null);
		return takes(after, pasted) ? after : null;
	}

	/** @return whether the handlers put the elements under the context's parent, which takes them (a moved element not into itself) */
	private boolean takes(IAddChangeContext context, ICopiedElementDescriptor pasted) {
		CBActionElement parent = context.parent();
		ExtActionHandler h = handler(parent);
		if (!(parent instanceof CBElementHost) && (ms_cut || !h.canAddChildren(context, pasted)))
			return false;
		if (ms_cut && EcoreUtil.isAncestor(pasted.elements(), parent))
			return false;
		for (CBActionElement e : pasted.elements()) {
			ExtActionHandler eh = handler(e);
			// the handler's defaults put no element under one of its own type (a page goes after the page)
			if (!eh.canAddUnder(context, pasted) || eh == DEFAULTS && e.getType().equals(parent.getType()))
				return false;
		}
		return true;
	}

	/**
	 * @return the sibling that the selected elements (siblings that follow each other) pass, above
	 *         them (UP) or below them (DOWN), when their handlers let them move; null when they don't
	 */
	private CBActionElement neighbour(List<CBActionElement> elements) {
		if (elements.isEmpty() || !(elements.get(0).getParent() instanceof CBElementHost))
			return null;
		CBActionElement parent = elements.get(0).getParent();
		List<CBActionElement> siblings = ((CBElementHost) parent).getElements();
		int first = Integer.MAX_VALUE, last = -1;
		for (CBActionElement e : elements) {
			if (e.getParent() != parent)
				return null;
			first = Math.min(first, siblings.indexOf(e));
			last = Math.max(last, siblings.indexOf(e));
		}
		int index = m_kind == Kind.UP ? first - 1 : last + 1;
		if (last - first + 1 != elements.size() || index < 0 || index >= siblings.size())
			return null;
		final int shift = m_kind == Kind.UP ? -1 : 1;
		List<? extends CBActionElement> shown = editor().getProviders(parent).getContentProvider().getChildrenAsList(parent);
		final int position = (shown == null ? siblings : shown).indexOf(elements.get(0)) + shift;
		ILocalMoveContext move = new ILocalMoveContext() {
			public int positionShift() {
				return shift;
			}

			public int newPosition() {
				return position;
			}
		};
		for (CBActionElement e : elements) {
			ExtActionHandler h = handler(e);
			if (!h.canMove(e, move) || !(m_kind == Kind.UP ? h.canMoveUp(e) : h.canMoveDown(e)))
				return null;
		}
		return siblings.get(index);
	}

	@Override
	public void run() {
		update();
		if (!isEnabled())
			return;
		List<CBActionElement> elements = selected();
		TestEditor editor = editor();
		switch (m_kind) {
		case CUT:
		case COPY:
			ms_source = m_section;
			ms_elements = elements;
			ms_cut = m_kind == Kind.CUT;
			m_section.setCutElements(ms_cut ? elements : null);
			break;
		case PASTE:
			paste();
			break;
		case REMOVE:
			IEditorChange remove = editor.getChangeFactory().createRemoveChange(elements);
			if (remove != null)
				editor.getOperationService().perform(remove);
			break;
		default:
			// the sibling passed goes to the other side of the elements
			CBActionElement passed = neighbour(elements);
			List<CBActionElement> siblings = ((CBElementHost) passed.getParent()).getElements();
			int to = siblings.indexOf(elements.get(m_kind == Kind.UP ? elements.size() - 1 : 0));
			editor.getOperationService().perform(editor.getChangeFactory().createMoveChange(passed.getParent(), to,
					editor.getChangeFactory().createCopiedElementsDescriptor(Collections.singletonList(passed), false)));
			m_section.setSelection(new StructuredSelection(elements), true);
		}
	}

	/** Moves the cut elements, or adds copies of the copied ones, where the paste goes; the cut is then over. */
	private void paste() {
		TestEditor editor = editor();
		ICopiedElementDescriptor pasted = pasted();
		IAddChangeContext target = target(pasted);
		CBActionElement parent = target.parent();
		List<CBActionElement> added;
		if (ms_cut) {
			added = ms_elements;
			editor.getOperationService().perform(editor.getChangeFactory().createMoveChange(parent, target.insertPosition(), pasted));
			ms_source.cancelCut();
			ms_elements = Collections.emptyList();
		} else {
			ICopiedElementDescriptor copies = editor.getChangeFactory().createCopiedElementsDescriptor(ms_elements, true);
			ExtActionHandler h = handler(parent);
			AddChangeResult result = parent instanceof CBEdit ? h.pasteChildren((CBEdit) parent, target.insertPosition(), copies)
					: h.addChildren(target, copies);
			added = result.getAddedElements();
			for (CBActionElement e : added) {
				e.validate(); // a copy resolves what its clone left to it (a request its connection in the test)
				ModelStateManager.setStatusNew(e, editor);
			}
		}
		ModelStateManager.setStatusModified(parent, null, editor);
		editor.refresh();
		m_section.setSelection(new StructuredSelection(added), true);
	}
}
