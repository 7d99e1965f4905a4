package com.ibm.rational.common.test.editor.framework.kernel.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.change.CaptureSelectionChange;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorAddChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;

/**
 * Adds a new element of one type (the action's id) under the selected element (Add), or before it
 * (Insert): the action handler of the type creates it; the editor then shows it as new. The
 * action is enabled where the handlers take an element of its type (the type's canAddUnder, the
 * parent's element list or canAddChildren, before a sibling its canAddSibling); an inserted
 * container takes the selected siblings when its handler does (getPostAddChange).
 */
public class NewModelElementAction extends Action implements IExecutableExtension {

	private TestEditor m_editor;
	private CBActionElement m_parent;
	private boolean m_loadExtensions = true;
	private AddMenuType m_menuType = AddMenuType.ADD;
	private int m_insertPoint = -1;
	private List<CBActionElement> m_selectedSiblings;

	public NewModelElementAction() {
	}

	public NewModelElementAction(String type) {
		this(type, true);
	}

	/** @param loadExtensions whether the type's contributed providers are used (else the plain model) */
	public NewModelElementAction(String type, boolean loadExtensions) {
		setId(type);
		m_loadExtensions = loadExtensions;
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		if (getId() == null)
			setId(config.getAttribute("type")); //$NON-NLS-1$
		if (config.getAttribute("label") != null) //$NON-NLS-1$
			setText(config.getAttribute("label")); //$NON-NLS-1$
	}

	public void setTestEditor(TestEditor editor) {
		m_editor = editor;
		init();
	}

	/** Names the action as the label provider of its type names new elements in menus. */
	protected void init() {
		ITestEditorExtensionContext ctx = m_editor == null ? null : m_editor.getProviders(getId());
		String text = ctx == null || ctx.getLabelProvider() == null ? null : ctx.getLabelProvider().getMenuText(null);
		if (text != null)
			setText(text);
	}

	/** ADD puts the new element under the selection, INSERT before it, in its parent. */
	public void setMenuType(AddMenuType menuType) {
		m_menuType = menuType;
	}

	/** @return where in its parent the new element goes: -1 for the end */
	public int getInsertPoint() {
		return m_insertPoint;
	}

	public TestEditor getTestEditor() {
		return m_editor;
	}

	protected ExtActionHandler getActionHandler() {
		if (m_editor == null || !m_loadExtensions)
			return null;
		ITestEditorExtensionContext ctx = m_editor.getProviders(getId());
		return ctx == null ? null : ctx.getActionHandler();
	}

	public void selectionChanged(IStructuredSelection selection) {
		setEnabled(updateSelection(selection));
	}

	/** Takes the selected element as the parent; @return whether an element may be added under it */
	public boolean updateSelection(IStructuredSelection selection) {
		List<CBActionElement> parents = new ArrayList<CBActionElement>();
		for (Object e : selection.toList())
			if (e instanceof CBActionElement)
				parents.add((CBActionElement) e);
		Object o = selection.getFirstElement();
		m_parent = o instanceof CBActionElement ? (CBActionElement) o : null;
		m_insertPoint = -1;
		m_selectedSiblings = null;
		CBActionElement selected = null;
		if (m_menuType == AddMenuType.INSERT && m_parent != null && m_parent.getParent() != null) {
			selected = m_parent;
			m_parent = selected.getParent();
			List<CBActionElement> kids = elements(m_parent);
			m_insertPoint = kids == null ? -1 : kids.indexOf(selected);
			m_selectedSiblings = new ArrayList<CBActionElement>();
			if (kids != null)
				for (CBActionElement kid : kids)
					if (parents.contains(kid))
						m_selectedSiblings.add(kid);
		}
		ExtActionHandler sibling = selected == null ? null : handler(m_editor, selected);
		return m_parent != null && areValidParents(parents) && isValidParent(m_parent)
				&& (sibling == null || sibling.canAddSibling(selected, getId(), true));
	}

	/** @return the action handler of the element's type in the editor, or null */
	static ExtActionHandler handler(TestEditor editor, Object element) {
		ITestEditorExtensionContext ctx = editor == null ? null : editor.getProviders(element);
		return ctx == null ? null : ctx.getActionHandler();
	}

	/** @return whether an element may be added with these elements selected; any selection by default (the first is the parent) */
	protected boolean areValidParents(List<CBActionElement> parents) {
		return true;
	}

	/** @return the new element for the parent, made by the type's action handler, or null */
	public CBActionElement doCreate(CBActionElement parent) {
		return createChild(new NewElementContext(parent, m_insertPoint, null));
	}

	/**
	 * @return whether an element of the type may be added under the object: its handler puts it
	 *         there, and the object holds a list of elements or its handler takes it
	 */
	protected boolean isValidParent(Object object) {
		ExtActionHandler h = getActionHandler();
		if (!(object instanceof CBActionElement) || h == null || (m_editor != null && !m_editor.canAddModelElement(getId())))
			return false;
		CBActionElement parent = (CBActionElement) object;
		IAddChangeContext context = parent == m_parent ? new NewElementContext(m_parent, m_insertPoint, m_selectedSiblings) : new NewElementContext(parent, -1, null);
		IAddedElementDescriptor added = () -> Collections.singleton(getId());
		ExtActionHandler ph = handler(m_editor, parent);
		return h.canAddUnder(context, added) && (elements(parent) != null || ph != null && ph.canAddChildren(context, added));
	}

	/** @return whether the selected siblings, from the element at the insert position on, move under the new element (inserted before them) without asking; not by default */
	protected boolean relocateChildren(CBActionElement newAction, CBActionElement elementAtInsertPosition) {
		return false;
	}

	/** @return the new elements for the context's parent: the one that createChild makes, by default */
	protected List<CBActionElement> createChildren(IAddChangeContext context) {
		CBActionElement child = createChild(context);
		return child == null ? Collections.<CBActionElement> emptyList() : Collections.singletonList(child);
	}

	/** @return the new element for the context's parent */
	public CBActionElement createChild(IAddChangeContext context) {
		return createNewModelObject(context);
	}

	/** @return the new element for the context's parent, made by the type's action handler */
	protected CBActionElement createNewModelObject(IAddChangeContext context) {
		ExtActionHandler h = getActionHandler();
		return h == null ? null : h.createNew(context);
	}

	/** Puts the children under the context's parent, at its insert position. */
	protected AddChangeResult addChildren(IAddChangeContext context, List<CBActionElement> children) {
		List<CBActionElement> kids = elements(context.parent());
		if (kids == null)
			return new AddChangeResult(false, Collections.<CBActionElement> emptyList());
		int at = context.insertPosition() < 0 ? kids.size() : Math.min(context.insertPosition(), kids.size());
		for (CBActionElement c : children)
			if (!kids.contains(c))
				kids.add(at++, c);
		return new AddChangeResult(true, children);
	}

	/**
	 * @return the elements of the parent: the model's list that the editor shows as its children
	 *         (a compound test shows its scenario's), else a host's, or a test's; null when it holds none
	 */
	@SuppressWarnings("unchecked")
	private List<CBActionElement> elements(CBActionElement parent) {
		ITestEditorExtensionContext ctx = m_editor == null ? null : m_editor.getProviders(parent);
		List<? extends CBActionElement> shown = ctx == null || ctx.getContentProvider() == null ? null : ctx.getContentProvider().getChildrenAsList(parent);
		if (shown instanceof EStructuralFeature.Setting)
			return (List<CBActionElement>) shown;
		return hostElements(parent);
	}

	@SuppressWarnings("unchecked")
	private static List<CBActionElement> hostElements(CBActionElement parent) {
		if (parent instanceof CBElementHost)
			return ((CBElementHost) parent).getElements();
		EStructuralFeature f = parent.eClass().getEStructuralFeature("elements"); //$NON-NLS-1$
		return f != null && f.isMany() ? (List<CBActionElement>) parent.eGet(f) : null;
	}

	/** Shows the change: the parent's tree node and the new child. */
	protected void refreshTest(CBActionElement parent, CBActionElement child) {
		m_editor.getForm().getMainSection().getTreeView().refresh(parent, true);
		if (child != null)
			m_editor.getForm().getTreeSection().setSelection(new StructuredSelection(child), true);
	}

	/** @return what the editor shows after the add: the first added element */
	protected Object getPostRunTarget(AddChangeResult addResult) {
		List<?> added = addResult.getAddedElements();
		return added.isEmpty() ? null : new ObjectTargetDescriptor(added.get(0));
	}

	public void run() {
		if (m_parent == null || getActionHandler() == null)
			return;
		NewElementContext context = new NewElementContext(m_parent, m_insertPoint, m_selectedSiblings);
		List<CBActionElement> children = createChildren(context);
		if (children.isEmpty())
			return;
		// the handler makes the elements; those that it didn't place go under the parent
		List<CBActionElement> unplaced = new ArrayList<CBActionElement>();
		for (CBActionElement child : children)
			if (child.eContainer() == null)
				unplaced.add(child);
		if (!unplaced.isEmpty()) {
			// a parent that holds no element list of its own (an If: its else, its then's elements), or that is no
			// container (a TN3270 screen: its verification points, its user action), places them through its handler
			ExtActionHandler ph = handler(m_editor, m_parent);
			ICopiedElementDescriptor descriptor = m_editor.getChangeFactory().createCopiedElementsDescriptor(unplaced, false);
			if ((!(m_parent instanceof CBElementHost) || !(ph instanceof BaseContainerActionHandler)) && ph != null && ph.canAddChildren(context, descriptor))
				ph.addChildren(context, descriptor);
			else
				addChildren(context, unplaced);
		}
		for (CBActionElement child : children) {
			ModelStateManager.setStatusNew(child, m_editor);
			ModelStateManager.setStatusModified(m_parent, child, m_editor);
		}
		// inserted around the selected siblings: the new element takes them when the action relocates them
		// there, or if its handler does (asking, unless told)
		if (m_selectedSiblings != null && !m_selectedSiblings.isEmpty()) {
			Added added = new Added(context, new AddChangeResult(true, children));
			if (relocateChildren(children.get(0), m_selectedSiblings.get(0)))
				new CaptureSelectionChange(m_editor, added, getId()).execute();
			IEditorChange capture = getActionHandler().getPostAddChange(added);
			if (capture != null && capture.canExecute())
				capture.execute();
		}
		refreshTest(m_parent, children.get(0));
		Object target = getPostRunTarget(new AddChangeResult(true, children));
		if (target instanceof ITargetDescriptor)
			m_editor.displayObject((ITargetDescriptor) target);
	}

	/** Where the action adds its new element: the parent, the position in it and the selected siblings there. */
	static class NewElementContext implements IAddChangeContext {
		private final ContextType m_type;
		private final CBActionElement m_parent;
		private final int m_position;
		private final List<CBActionElement> m_selected;

		NewElementContext(CBActionElement parent, int position, List<CBActionElement> selected) {
			this(ContextType.ADD, parent, position, selected);
		}

		NewElementContext(ContextType type, CBActionElement parent, int position, List<CBActionElement> selected) {
			m_type = type;
			m_parent = parent;
			m_position = position;
			m_selected = selected;
		}

		public ContextType type() {
			return m_type;
		}

		public CBActionElement parent() {
			return m_parent;
		}

		public int insertPosition() {
			return m_position;
		}

		public List<CBActionElement> selectedSiblings() {
			return m_selected;
		}

		public IAddChangeContext clone(CBActionElement newParent) {
			return new NewElementContext(m_type, newParent, -1, null);
		}

		public IAddChangeContext clone(int insertPosition) {
			return new NewElementContext(m_type, m_parent, insertPosition, m_selected);
		}
	}

	/** The addition that run made, as the new element's handler reads it (its context and result). */
	private class Added implements IEditorAddChange {
		private final IAddChangeContext m_context;
		private final AddChangeResult m_result;

		Added(IAddChangeContext context, AddChangeResult result) {
			m_context = context;
			m_result = result;
		}

		public IAddChangeContext getContext() {
			return m_context;
		}

		public AddChangeResult getResult() {
			return m_result;
		}

		public boolean canExecute() {
			return false;
		}

		public IEditorChange execute() {
			return VOID;
		}

		public String getLabel() {
			return getText();
		}

		public Collection<IEditorChangeInput> getInputs() {
			return Collections.emptyList();
		}

		public Object getPostRunTarget() {
			return null;
		}
	}
}
