/*
 * Shows every requirement attached anywhere in the open test as one tree with cells that cannot be
 * edited, built on the RequirementsUI base with most of its editing hooks turned into no-ops.
 * createInput collects the requirement lists of all requirement targets in the test into one flat
 * list. SummaryContentProvider reports each requirement's owning block as its parent, and
 * SummaryLabelProvider greys out a requirement when it or its target is disabled. Double-click and
 * the Go To menu entry both go through onDoubleClick to open the element in the editor.
 * SummaryClearAction removes requirements, records the blocks it touched, then rebuilds the input
 * and marks the editor dirty.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.AbstractRequirementsUI;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.common.test.editor.framework.extensions.RequirementsUI;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.ui.ModelStateDecorator;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.requirements.IRequirementsCandidateChangeListener;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.actions.SelectionListenerAction;

public abstract class TestRequirementsSummaryUI extends RequirementsUI {

	public TestRequirementsSummaryUI(TestEditor testEditor) {
		super(testEditor);
	}

	/**
	 * The tree expands down to the third level whenever input is set, and a double-click hands its
	 * structured selection to onDoubleClick.
	 */
	protected TreeViewer createViewer(Tree tree) {
		TreeViewer tv = new TreeViewer(tree);
		tv.setAutoExpandLevel(3);
		tv.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				onDoubleClick((IStructuredSelection)event.getSelection());
			}
		});
		
		return tv;
	}

	/**
	 * Only the first selected element becomes a navigation target. The owning editor must be a
	 * LoadTestEditor, or the cast throws.
	 */
	protected void onDoubleClick(IStructuredSelection sel) {
		ITargetDescriptor d = TargetDescriptorFactory.create(sel.getFirstElement(), (LoadTestEditor)getTestEditor());
		getTestEditor().displayObject(d);
	}

	protected void setViewerEditor(ColumnViewer viewer) {
		//Intentional no-op
	}

	protected Tree createViewerControl(Composite details, LoadTestWidgetFactory f) {
		// Grid lines and column headers are switched on for the four columns that getColumnWeights
		// lays out.
		Tree t = f.createTree(details, 8454916);
		t.setLinesVisible(true);
		t.setHeaderVisible(true);
		return t;
	}

	/**
	 * Returns a flat List of CBRequirement rather than a tree: each CBRequirementTarget found in
	 * the test is visited, and its requirements are appended in target order. A test with no
	 * targets, or with only empty targets, gives an empty list. SummaryClearAction depends on the
	 * input being this List when nothing is selected.
	 */
	protected Object createInput() {
		LTTest test = getTest();
		List<CBRequirementTarget> targets = BehaviorUtil2.getElementsOfClassType(test, CBRequirementTarget.class, null);
		List<CBRequirement> reqs = new ArrayList<CBRequirement>();
		for (CBRequirementTarget t : targets) {
			if (t.getCBRequirements().size() == 0) continue;
			reqs.addAll(t.getCBRequirements());
		}
		return reqs;
	}

	/**
	 * Returns the parent unchanged, so no target edit controls are added.
	 */
	protected Composite createTargetEditControls(Composite parent,
			LoadTestWidgetFactory factory) {
		return parent;
	}

	/**
	 * Menu entry that reuses the double-click path. It is enabled only while exactly one element
	 * is selected, which matches onDoubleClick reading only the first element.
	 */
	final class GoToAction extends SelectionListenerAction {
		public GoToAction() {
			super(TestEditorPlugin.getString("Menu.GoTo")); //$NON-NLS-1$
		}
		public void run() {
			StructuredSelection sel = new StructuredSelection(getSelectedNonResources());
			onDoubleClick(sel);
		}
		protected boolean updateSelection(IStructuredSelection selection) {
			if(selection.size() == 1) return true;
			return false;
		}
	}
	
	@Override
	protected void onSelectionChanged(ISelection selection) {
		super.onSelectionChanged(selection);
	}
	
	/**
	 * The enabled argument is ignored; this only refreshes the apply action from the viewer's
	 * current selection. The null check matters because createApplyAction in this class returns
	 * null.
	 */
	protected void enableControls(boolean enabled) {
		if (m_applyAction != null) {
			m_applyAction.selectionChanged((IStructuredSelection)getViewer().getSelection());
		}
	}
	
	protected void onApplyDefaultClicked() {
		//Intentional no-op
	}

	protected void onSelectClicked() {
		//Intentional no-op
	}
	
	protected void updateEnableButton() {
		// intentional no-op
	}
	
	protected void updateLabelColors(CBRequirementTarget t) {
		//Intentional no-op
	}

	protected void updateLabel(boolean removePrefix) {
		// intentional no-op
	}

	/**
	 * If the base update throws any Exception and the selection is a single CBActionElement, that
	 * element's own label provider supplies the status text. For any other selection the exception
	 * is swallowed and the status line is left as it was.
	 */
	@Override
	protected void updateStatusLine(IStructuredSelection sel) {
		try {
			super.updateStatusLine(sel);			
		} catch(Exception e) {
			if (sel.size() == 1 && sel.getFirstElement() instanceof CBActionElement) {
				CBActionElement element = (CBActionElement) sel.getFirstElement();
				String stl = getTestEditor().getProviders(element)
					.getLabelProvider().getStatusLine(element);
				getTestEditor().setStatusLineMessage(stl, false);
			}
		}		
	}
	
	/**
	 * The editor's test must be an LTTest, or the cast throws.
	 */
	private LTTest getTest() {
		return (LTTest) getTestEditor().getTest();
	}

	protected IStructuredContentProvider getContentProvider() {
		return new SummaryContentProvider();
	}

	protected ITableLabelProvider getLabelProvider() {
		return new SummaryLabelProvider();
	}

	/**
	 * Rows in this summary are requirements themselves, so a CBRequirement is returned as is; any
	 * other object goes to the base lookup.
	 */
	protected CBRequirement getReq(Object o, CBBlock element) {
		if (o instanceof CBRequirement) return (CBRequirement) o;
		return super.getReq(o, element);
	}
	
	class SummaryContentProvider extends ListBasedTestContentProvider {
		public SummaryContentProvider() {
			super(getTestEditor());
		}
		protected Object getTestParent(Object element) {
			if (element instanceof CBRequirement) {
				// A requirement's parent is its requirement target, and that target's parent is
				// the owning block, so the block is reported as the requirement's parent.
				return ((CBRequirement)element).getParent().getParent();
			}
			return super.getTestParent(element);
		}
	}
	
	public class SummaryLabelProvider extends ReqLabelProv {
		SummaryLabelProvider() {
			super();
		}
		/**
		 * Requirement rows take their text for each column from the base provider. In column 0,
		 * the ModelStateDecorator.getPrefix(1) prefix marks a requirement that is disabled itself
		 * or sits on a disabled target. Other rows get the editor's label in column 0 and empty
		 * text in every other column.
		 */
		public String getColumnText(Object o, int index) {
			if (o instanceof CBRequirement) {
				CBRequirement r = (CBRequirement)o;
				String label = super.getRequirementText(r, index);
				if (index == 0 && (!r.isEnabled() || !r.getParent().isEnabled())) {
					label = ModelStateDecorator.getPrefix(1) + label;
				}
				return label;
			}
			if (index == 0) {
				return getTestEditor().getLabelFor(o);
			} else {
				return ""; //$NON-NLS-1$
			}
		}
		public Image getColumnImage(Object o, int index) {
			if (index == 0 && !(o instanceof CBRequirement)) {
				return getTestEditor().getImageFor(o);
			}
			return super.getColumnImage(o, index);
		}

		/**
		 * Disabled means the requirement or its target has enabled turned off. Non-requirement
		 * rows return null, which leaves the viewer's default background.
		 */
		public Color getBackground(Object o, int columnIndex) {
			if (o instanceof CBRequirement) {
				CBRequirement r = (CBRequirement)o;
				if (!r.isEnabled() || !r.getParent().isEnabled()) {
					return TestEditorPlugin.getColor("disabled.bg.color"); //$NON-NLS-1$		
				} else {
					return super.getBackground(o, columnIndex);
				}
			}
			return null;
		}
		
		public Font getFont(Object o, int index) {
			if (o instanceof CBRequirement) {
				CBRequirement r = (CBRequirement)o;
				if (r.isEnabled() && r.getParent().isEnabled()) {
					return super.getFont(o, index);
				} else {
					return ModelStateManager.getFont(r, null);
				}
			}
			// Non-requirement rows in column 0 take the font from their own label provider. This
			// cast requires every such row to be a CBActionElement.
			if (index == 0) {
				return getTestEditor().getProviders((CBActionElement)o)
						.getLabelProvider().getFont(o);
			}
			return null;		
		}
		
		public Color getForeground(Object o, int columnIndex) {
			if (o instanceof CBRequirement) {
				CBRequirement r = (CBRequirement)o;
				if (!r.isEnabled() || !r.getParent().isEnabled()) {
					return TestEditorPlugin.getColor("disabled.fg.color"); //$NON-NLS-1$
				} else {
					return super.getForeground(o, columnIndex);
				}
			}
			return null;
		}
	}

	/**
	 * Clears the selected rows when there is a selection, and every requirement in the input when
	 * there is none.
	 */
	class SummaryClearAction extends ClearReqsAction {
		public SummaryClearAction() {
			super();
		}
		
		/**
		 * Blocks whose requirement lists changed during one run. It is a set, so a block that lost
		 * several requirements is flagged once. It is emptied at the end of run, so the next run
		 * starts fresh.
		 */
		Set<CBBlock> m_modified = new HashSet<CBBlock>();
		public void run() {
			Object[] rcs = getSelectedNonResources().toArray();
			if(rcs.length == 0) {
				List<?> reqs = (List<?>) getViewer().getInput();
				rcs = reqs.toArray();
			}
			doClear(rcs,(SummaryContentProvider) getViewer().getContentProvider());
			
			// Blocks are flagged modified only after all removals are done. The input is then
			// rebuilt, because the old list still holds the removed requirements.
			for(Iterator<CBBlock> it = m_modified.iterator(); it.hasNext();) {
				ModelStateManager.setStatusModified(it.next(), null, getTestEditor());
			}
			getViewer().setInput(createInput());		
			getTestEditor().markDirty();
			m_modified.clear();
		}
		
		/**
		 * Works recursively. A requirement row is removed from its block's target list. Any other
		 * row is expanded through the content provider's children, and those children are cleared
		 * in turn. For example, a row with two requirement children loses both, and its block
		 * enters m_modified once.
		 */
		private void doClear(Object[] rcs, SummaryContentProvider cp) {
			for(int i = 0; i < rcs.length; i++) {
				if(rcs[i] instanceof CBRequirement) {
					CBBlock b = (CBBlock)((CBRequirement) rcs[i]).getParent().getParent();
					b.getCBRequirementTarget().getCBRequirements().remove(rcs[i]);
					// When a target's last requirement is removed, its enabled flag is reset to
					// true, so an empty target does not stay disabled.
					if(b.getCBRequirementTarget().getCBRequirements().isEmpty()) {
						b.getCBRequirementTarget().setEnabled(true);
					}
					m_modified.add(b);
				} else {
					doClear(cp.getChildren(rcs[i]), cp);
				}
			}
		}
	}
	
	/**
	 * canModify returns false for every element and property, so no cell in the summary can be
	 * edited in place.
	 */
	class SummaryCellModifier extends ReqCellModifer {
		public boolean canModify(Object element, String property) {
			return false;
		}
	}
	
	/**
	 * ColumnWeightData takes weight, minimum width and resizable. The first column gets 70 of the
	 * 100 weight units with an 80-pixel minimum, and the other three share the remaining 30. Every
	 * column can be resized.
	 */
	protected ColumnWeightData[] getColumnWeights() {
		return new ColumnWeightData[] { 
				new ColumnWeightData(70,80,true),
				new ColumnWeightData(10,40,true),
				new ColumnWeightData(10,40,true), 
				new ColumnWeightData(10,20,true)
		   };
	}
	
	@Override
	public void createContents(Composite parent, LoadTestWidgetFactory factory) {
		super.createContents(parent, factory);
		// The base's toggle-view button is hidden after the base has built the section.
		getToggleViewButton().setVisible(false);
	}
	
	/**
	 * Returns null, so the summary has no apply action; enableControls checks for this null.
	 */
	protected ApplyReqsAction createApplyAction() {
		return null;
	}

	protected IAction createCopyAction() {
		return null;
	}

	protected ClearReqsAction createClearAction() {
		return new SummaryClearAction();
	}

	protected ICellModifier getCellModifier() {
		return new SummaryCellModifier();
	}
	
	/**
	 * Go To is placed first in the menu, followed by a separator, and then the base adds its own
	 * actions. Registering Go To as a selection listener keeps its enablement in step with the
	 * viewer.
	 */
	protected MenuManager createActions(MenuManager menu) {
		GoToAction a = new GoToAction();
		getViewer().addSelectionChangedListener(a);
		menu.add(a);
		menu.add(new Separator());
		return super.createActions(menu);
	}

	protected boolean isGroupUi() {
		return false;
	}
	
	public void notifyChanged(IRequirementsCandidateChangeListener.Event e) {
		//Intentional no-op
	}

	protected boolean isDisplayOnCollapsableSection(){
		return false;
	}
	
}
