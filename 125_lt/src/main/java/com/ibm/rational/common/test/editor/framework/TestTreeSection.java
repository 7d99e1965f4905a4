package com.ibm.rational.common.test.editor.framework;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.MainEditorSection;
import com.ibm.rational.common.test.editor.framework.kernel.actions.TreeEditAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The test tree of an editor's form. Selecting elements shows their details; its context menu is
 * the editor's (TestEditor.fillContextMenu); cut, copy and paste work on the selected elements (a
 * cut is pending until the paste), with remove and move up and down (TreeEditAction).
 */
public class TestTreeSection extends MainEditorSection {

	private final TestEditorForm m_form;
	private List<?> m_cutElements;
	private final TreeEditAction[] m_actions = new TreeEditAction[TreeEditAction.Kind.values().length];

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
		String[] texts = { "Mnu.Cut", "Mnu.Copy", "Mnu.Paste", "Mnu.Remove", "Mnu.Up", "Mnu.Down" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		for (TreeEditAction.Kind kind : TreeEditAction.Kind.values())
			m_actions[kind.ordinal()] = new TreeEditAction(this, kind, TestEditorPlugin.getString(texts[kind.ordinal()]));
		// the editor fills the tree's menu each time it shows
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(m -> getEditor().fillContextMenu(m));
		Control tree = getTreeView().getControl();
		tree.setMenu(menu.createContextMenu(tree));
		// cut, copy and paste act on the tree while it has the focus
		tree.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				updateActions();
			}

			public void focusLost(FocusEvent e) {
				updateActions();
			}
		});
	}

	/** @return the tree's action of that kind (cut, copy, paste, remove, up, down) */
	public TreeEditAction getAction(TreeEditAction.Kind kind) {
		return m_actions[kind.ordinal()];
	}

	/** Brings the enablement of the workbench's Edit actions (cut, copy, paste) up to date with the selection and the focus. */
	public void updateActions() {
		for (TreeEditAction.Kind kind : new TreeEditAction.Kind[] { TreeEditAction.Kind.CUT, TreeEditAction.Kind.COPY, TreeEditAction.Kind.PASTE })
			getAction(kind).update();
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
