package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.lt.requirements.IRequirementsCandidateChangeListener;
import com.ibm.rational.test.lt.requirements.model.IRequirementCandidate;

/**
 * The requirements of a test element (a block): a tree of the requirement candidates of the
 * element (the counters that a requirement may be set on), each showing the requirement set on
 * it, if any: its operator, value and whether a miss is an error. The cells edit the requirement,
 * setting it first when the candidate has none; the context menu applies or clears the
 * requirements of the selected candidates and copies the rows. The requirements are held in the
 * element's requirement target, made when the first one is set; a candidate's requirement is the
 * one on the same counter path.
 */
public abstract class AbstractRequirementsUI implements IRequirementsCandidateChangeListener {

	/** The properties of the columns, as the cell modifier gets them. */
	public static final String COL_NAME = "name", COL_OPERAND = "operand", COL_VALUE = "value", COL_ERROR = "error"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static final String[] COLUMNS = { COL_NAME, COL_OPERAND, COL_VALUE, COL_ERROR };

	/**
	 * The candidates shown in the tree: those given, or, when the UI shows only the requirements
	 * set, those of them that have one.
	 */
	public static class RootGroup {
		private final AbstractRequirementsUI m_ui;

		private final IRequirementCandidate[] m_candidates;

		public RootGroup(AbstractRequirementsUI ui) {
			this(ui, new IRequirementCandidate[0]);
		}

		public RootGroup(AbstractRequirementsUI ui, IRequirementCandidate[] candidates) {
			m_ui = ui;
			m_candidates = candidates;
		}

		public Object[] getChildren() {
			if (m_ui.isShowAll())
				return m_candidates;
			List<IRequirementCandidate> set = new ArrayList<IRequirementCandidate>();
			for (IRequirementCandidate c : m_candidates)
				if (m_ui.getReq(c, m_ui.getBlockElement()) != null)
					set.add(c);
			return set.toArray();
		}
	}

	private final TestEditor m_testEditor;

	private CBBlock m_block;

	private TreeViewer m_viewer;

	private Button m_btnToggleView;

	private Button m_btnEnable;

	private boolean m_showAll = true;

	protected ApplyReqsAction m_applyAction;

	protected ClearReqsAction m_clearAction;

	public AbstractRequirementsUI(TestEditor testEditor) {
		m_testEditor = testEditor;
	}

	public TestEditor getTestEditor() {
		return m_testEditor;
	}

	/** @return the element whose requirements are shown, or null */
	public CBBlock getBlockElement() {
		return m_block;
	}

	/** Shows the requirements of the element. */
	public void setBlockElement(CBBlock block) {
		m_block = block;
		refresh();
	}

	public TreeViewer getViewer() {
		return m_viewer;
	}

	/** @return the button that shows all the candidates, or only those with a requirement */
	public Button getToggleViewButton() {
		return m_btnToggleView;
	}

	/** @return whether all the candidates show, else only those with a requirement */
	public boolean isShowAll() {
		return m_showAll;
	}

	/** The user changed the requirements of the element: the editor is told of it. */
	public abstract void elementModified(CBActionElement block);

	/** The UI changed height: its parent lays it out again. */
	protected abstract void heightChanged();

	/** @return the input of the tree: a RootGroup of the candidates of the element, or a list */
	protected abstract Object createInput();

	/** @return whether the UI shows in a section that the user may collapse */
	protected boolean isDisplayOnCollapsableSection() {
		return true;
	}

	/** Lays out the UI in the parent. */
	public void createContents(Composite parent, LoadTestWidgetFactory factory) {
		Composite details = parent;
		if (isDisplayOnCollapsableSection()) {
			Section section = factory.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
			section.setText(MSG.REQ_SECTION);
			GridData sd = new GridData(GridData.FILL_HORIZONTAL);
			if (parent.getLayout() instanceof GridLayout)
				sd.horizontalSpan = ((GridLayout) parent.getLayout()).numColumns;
			section.setLayoutData(sd);
			section.addExpansionListener(new ExpansionAdapter() {
				@Override
				public void expansionStateChanged(ExpansionEvent e) {
					heightChanged();
				}
			});
			details = factory.createComposite(section);
			section.setClient(details);
		}
		details.setLayout(new GridLayout());
		createTargetEditControls(details, factory);
		Tree tree = createViewerControl(details, factory);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 150;
		tree.setLayoutData(gd);
		TableLayout layout = new TableLayout();
		String[] titles = { MSG.REQ_COL_NAME, MSG.REQ_COL_OPERAND, MSG.REQ_COL_VALUE, MSG.REQ_COL_ERROR };
		ColumnWeightData[] weights = getColumnWeights();
		for (int i = 0; i < titles.length; i++) {
			new TreeColumn(tree, SWT.LEFT).setText(titles[i]);
			layout.addColumnData(weights[i]);
		}
		tree.setLayout(layout);
		m_viewer = createViewer(tree);
		m_viewer.setColumnProperties(COLUMNS);
		m_viewer.setContentProvider(getContentProvider());
		m_viewer.setLabelProvider(getLabelProvider());
		String[] operands = new String[CBOperands.VALUES.size()];
		for (CBOperands o : CBOperands.VALUES)
			operands[o.getValue()] = o.getLiteral();
		m_viewer.setCellEditors(new CellEditor[] { null, new ComboBoxCellEditor(tree, operands, SWT.READ_ONLY), new TextCellEditor(tree), new CheckboxCellEditor(tree) });
		m_viewer.setCellModifier(getCellModifier());
		setViewerEditor(m_viewer);
		m_viewer.addSelectionChangedListener(e -> onSelectionChanged(e.getSelection()));
		m_applyAction = createApplyAction();
		m_clearAction = createClearAction();
		if (m_applyAction != null)
			m_viewer.addSelectionChangedListener(m_applyAction);
		if (m_clearAction != null)
			m_viewer.addSelectionChangedListener(m_clearAction);
		MenuManager menu = createActions(new MenuManager());
		tree.setMenu(menu.createContextMenu(tree));
		Composite buttons = factory.createComposite(details);
		buttons.setLayout(new GridLayout(0, false));
		createButtons(buttons, factory);
		refresh();
	}

	/** Lays out above the tree what edits the requirement target itself: whether it is enabled. */
	protected Composite createTargetEditControls(Composite parent, LoadTestWidgetFactory factory) {
		m_btnEnable = factory.createButton(parent, MSG.REQ_ENABLED, SWT.CHECK);
		m_btnEnable.addListener(SWT.Selection, e -> {
			CBRequirementTarget t = getReqTarget(getBlockElement());
			if (t != null) {
				t.setEnabled(m_btnEnable.getSelection());
				elementModified(getBlockElement());
				getViewer().refresh();
			}
		});
		return parent;
	}

	/** Shows whether the element's requirement target is enabled; the box is off while it has none. */
	protected void updateEnableButton() {
		if (m_btnEnable == null || m_btnEnable.isDisposed())
			return;
		CBRequirementTarget t = getReqTarget(getBlockElement());
		m_btnEnable.setEnabled(t != null);
		m_btnEnable.setSelection(t != null && t.isEnabled());
	}

	protected Tree createViewerControl(Composite details, LoadTestWidgetFactory f) {
		Tree t = f.createTree(details, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		t.setLinesVisible(true);
		t.setHeaderVisible(true);
		return t;
	}

	protected TreeViewer createViewer(Tree tree) {
		return new TreeViewer(tree);
	}

	/** The cells are edited from the keyboard too, tabbing from one to the next. */
	protected void setViewerEditor(ColumnViewer viewer) {
		TreeViewerEditor.create((TreeViewer) viewer, new ColumnViewerEditorActivationStrategy(viewer), ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.KEYBOARD_ACTIVATION);
	}

	/** The weights of the columns: the requirement, its operator, its value, whether it is an error. */
	protected ColumnWeightData[] getColumnWeights() {
		return new ColumnWeightData[] { new ColumnWeightData(55, 100, true), new ColumnWeightData(15, 40, true), new ColumnWeightData(20, 40, true), new ColumnWeightData(10, 30, true) };
	}

	/** Adds the buttons under the tree to the parent, which has a grid layout: the toggle of the view. */
	protected void createButtons(Composite parent, LoadTestWidgetFactory factory) {
		((GridLayout) parent.getLayout()).numColumns += 1;
		m_btnToggleView = factory.createButton(parent, MSG.REQ_SHOW_SET, SWT.PUSH);
		m_btnToggleView.addListener(SWT.Selection, e -> {
			m_showAll = !m_showAll;
			m_btnToggleView.setText(m_showAll ? MSG.REQ_SHOW_SET : MSG.REQ_SHOW_ALL);
			m_btnToggleView.getParent().layout();
			refresh();
		});
		EditorUiUtil.setButtonLayoutData(m_btnToggleView);
	}

	/** Shows the requirements of the element again. */
	public void refresh() {
		if (m_viewer == null || m_viewer.getControl().isDisposed())
			return;
		m_viewer.setInput(createInput());
		updateEnableButton();
		enableControls(getBlockElement() != null);
	}

	/** Enables the tree and the buttons while there is an element whose requirements show. */
	protected void enableControls(boolean enabled) {
		m_viewer.getControl().setEnabled(enabled);
		if (m_btnToggleView != null)
			m_btnToggleView.setEnabled(enabled);
	}

	protected void onSelectionChanged(ISelection selection) {
		updateStatusLine((IStructuredSelection) selection);
	}

	/** Shows the counter path of the one selected row on the status line. */
	protected void updateStatusLine(IStructuredSelection sel) {
		String message = null;
		if (sel.size() == 1) {
			CBRequirement r = getReq(sel.getFirstElement(), getBlockElement());
			message = r != null ? r.getStatCounterPath() : ((IRequirementCandidate) sel.getFirstElement()).getModelPath();
		}
		getTestEditor().setStatusLineMessage(message, false);
	}

	/** @return the requirement target of the element, or null */
	protected CBRequirementTarget getReqTarget(CBBlock element) {
		return element == null ? null : element.getCBRequirementTarget();
	}

	/** @return the requirement of the element that is on the counter of the candidate o, or null */
	protected CBRequirement getReq(Object o, CBBlock element) {
		CBRequirementTarget t = getReqTarget(element);
		if (t == null || !(o instanceof IRequirementCandidate))
			return null;
		String path = ((IRequirementCandidate) o).getModelPath();
		for (CBRequirement r : t.getCBRequirements())
			if (path != null && path.equals(r.getStatCounterPath()))
				return r;
		return null;
	}

	/**
	 * Sets the requirement of the candidate on the element, making the element's requirement target
	 * first when it has none. @return the requirement
	 */
	protected CBRequirement createRequirement(IRequirementCandidate rc, CBBlock e) {
		CBRequirementTarget t = getReqTarget(e);
		if (t == null) {
			t = RequirementsFactory.eINSTANCE.createCBRequirementTarget();
			t.setName(e.getName());
			t.setDescription(RequirementsUtil.getDefaultLabel(e, getTestEditor()));
			e.setCBRequirementTarget(t);
		}
		CBRequirement r = rc.createRequirement();
		t.getCBRequirements().add(r);
		elementModified(e);
		return r;
	}

	protected IStructuredContentProvider getContentProvider() {
		return new ReqContentProvider();
	}

	protected ITableLabelProvider getLabelProvider() {
		return new ReqLabelProv();
	}

	protected ICellModifier getCellModifier() {
		return new ReqCellModifer();
	}

	protected ApplyReqsAction createApplyAction() {
		return new ApplyReqsAction();
	}

	protected ClearReqsAction createClearAction() {
		return new ClearReqsAction();
	}

	/** @return the action that copies the selected rows as text, one a line, tabs between the columns */
	protected IAction createCopyAction() {
		return new Action(MSG.REQ_COPY) {
			@Override
			public void run() {
				ITableLabelProvider labels = (ITableLabelProvider) getViewer().getLabelProvider();
				StringBuilder text = new StringBuilder();
				for (Object o : ((IStructuredSelection) getViewer().getSelection()).toList()) {
					for (int i = 0; i < COLUMNS.length; i++)
						text.append(i == 0 ? "" : "\t").append(labels.getColumnText(o, i)); //$NON-NLS-1$ //$NON-NLS-2$
					text.append(System.lineSeparator());
				}
				if (text.length() == 0)
					return;
				Clipboard clipboard = new Clipboard(getViewer().getControl().getDisplay());
				clipboard.setContents(new Object[] { text.toString() }, new Transfer[] { TextTransfer.getInstance() });
				clipboard.dispose();
			}
		};
	}

	/** Fills the context menu of the tree. @return the menu */
	protected MenuManager createActions(MenuManager menu) {
		if (m_applyAction != null)
			menu.add(m_applyAction);
		if (m_clearAction != null)
			menu.add(m_clearAction);
		IAction copy = createCopyAction();
		if (copy != null)
			menu.add(copy);
		return menu;
	}

	/** The candidates of a RootGroup input, or the elements of a list. */
	class ReqContentProvider implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			if (input instanceof RootGroup)
				return ((RootGroup) input).getChildren();
			return input instanceof List ? ((List<?>) input).toArray() : new Object[0];
		}

		public Object[] getChildren(Object parent) {
			return new Object[0];
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return false;
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
	}

	/** The rows: a candidate with its requirement in bold, one without in grey. */
	public class ReqLabelProv extends LabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider {
		public String getColumnText(Object o, int index) {
			CBRequirement r = getReq(o, getBlockElement());
			if (r != null)
				return getRequirementText(r, index);
			if (index == 0 && o instanceof IRequirementCandidate)
				return ((IRequirementCandidate) o).getModelPath();
			return ""; //$NON-NLS-1$
		}

		/** @return the text of the requirement in the column */
		public String getRequirementText(CBRequirement r, int index) {
			switch (index) {
			case 0:
				String d = r.getDescription();
				return d != null && d.length() > 0 ? d : r.getStatCounterPath();
			case 1:
				return r.getOperand() == null ? "" : r.getOperand().getLiteral(); //$NON-NLS-1$
			case 2:
				return r.getStrVal() == null ? "" : r.getStrVal(); //$NON-NLS-1$
			default:
				return r.isIsError() ? MSG.REQ_YES : ""; //$NON-NLS-1$
			}
		}

		public Image getColumnImage(Object o, int index) {
			return null;
		}

		public Color getBackground(Object o, int index) {
			return null;
		}

		public Color getForeground(Object o, int index) {
			return getReq(o, getBlockElement()) == null ? TestEditorPlugin.getColor("disabled.fg.color") : null; //$NON-NLS-1$
		}

		public Font getFont(Object o, int index) {
			return index == 0 && getReq(o, getBlockElement()) != null ? JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT) : null;
		}
	}

	/**
	 * Edits the operator, value and error flag of a candidate's requirement; editing a candidate
	 * without one sets it.
	 */
	public class ReqCellModifer implements ICellModifier {
		public boolean canModify(Object element, String property) {
			return !COL_NAME.equals(property) && (element instanceof IRequirementCandidate || element instanceof CBRequirement);
		}

		public Object getValue(Object element, String property) {
			CBRequirement r = element instanceof CBRequirement ? (CBRequirement) element : getReq(element, getBlockElement());
			if (COL_OPERAND.equals(property))
				return (r == null || r.getOperand() == null ? CBOperands.LESS_THAN_OR_EQUAL_TO : r.getOperand()).getValue();
			if (COL_VALUE.equals(property))
				return r == null || r.getStrVal() == null ? "" : r.getStrVal(); //$NON-NLS-1$
			return r != null && r.isIsError();
		}

		public void modify(Object element, String property, Object value) {
			if (element instanceof Item)
				element = ((Item) element).getData();
			CBRequirement r = element instanceof CBRequirement ? (CBRequirement) element : getReq(element, getBlockElement());
			if (r == null && element instanceof IRequirementCandidate && getBlockElement() != null)
				r = createRequirement((IRequirementCandidate) element, getBlockElement());
			if (r == null)
				return;
			if (COL_OPERAND.equals(property) && value instanceof Integer && (Integer) value >= 0)
				r.setOperand(CBOperands.get((Integer) value));
			else if (COL_VALUE.equals(property))
				r.setStrVal((String) value);
			else if (COL_ERROR.equals(property))
				r.setIsError((Boolean) value);
			elementModified(getBlockElement());
			getViewer().refresh(element, true);
		}
	}

	/** Sets the requirements of the selected candidates that have none. */
	public class ApplyReqsAction extends SelectionListenerAction {
		public ApplyReqsAction() {
			super(MSG.REQ_APPLY);
		}

		@Override
		protected boolean updateSelection(IStructuredSelection selection) {
			for (Object o : selection.toList())
				if (o instanceof IRequirementCandidate && getBlockElement() != null && getReq(o, getBlockElement()) == null)
					return true;
			return false;
		}

		@Override
		public void run() {
			for (Object o : getSelectedNonResources())
				if (o instanceof IRequirementCandidate && getReq(o, getBlockElement()) == null)
					createRequirement((IRequirementCandidate) o, getBlockElement());
			refresh();
		}
	}

	/** Clears the requirements of the selected rows, or all of the element's with none selected. */
	public class ClearReqsAction extends SelectionListenerAction {
		public ClearReqsAction() {
			super(MSG.REQ_CLEAR);
		}

		@Override
		protected boolean updateSelection(IStructuredSelection selection) {
			return true;
		}

		@Override
		public void run() {
			CBRequirementTarget t = getReqTarget(getBlockElement());
			if (t == null)
				return;
			List<?> rows = getSelectedNonResources().isEmpty() ? new ArrayList<Object>(t.getCBRequirements()) : getSelectedNonResources();
			for (Object o : rows) {
				CBRequirement r = o instanceof CBRequirement ? (CBRequirement) o : getReq(o, getBlockElement());
				if (r != null)
					t.getCBRequirements().remove(r);
			}
			elementModified(getBlockElement());
			refresh();
		}
	}
}
