/*
 * Shows and edits, in a tree, the per-iteration values of a foreach-initialized tested variable
 * together with the variables synchronized with it. setInput(EVExpMulti) resolves to the owning
 * foreach and hands off to setInput(InitExpForeach), which finds the base variable, collects the
 * init-synced and expected-value-synced variables into `variables`, and calls initialize.
 * initialize gives that list to the tree, and the inner ContentProvider lazily builds the nodes:
 * slices of at most SLICE_SIZE iterations, one Iteration node per iteration number, and one
 * IterationExpression row per variable holding that iteration's init and expected expressions.
 * Cell edits go through CellModifier into model commands. The add and remove dialogs run undoable
 * commands that change the iteration lists of every variable involved and then rebuild the tree.
 * createControl must run before initialize has any visible effect, because initialize does nothing
 * while tv_vars is null.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.AbstractStructuredViewerContextMenu;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.LoopCrumb;
import com.ibm.rational.testrt.test.ui.utils.TreeViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.TypeCellEditor;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.SetEVToMultiCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.SetInitToForeachCommand;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellNavigationStrategy;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellHighlighter;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.TreeViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Listens to its own widgets: tree selection changes update the current iteration, filter text
 * changes schedule refiltering, and button and tool-item selections drive expand, collapse and
 * filter reset; the focus callbacks have empty bodies.
 */
public class TVMultiEBlock extends AbstractEditorBlock implements ITestedVariableEditorBlock, ISelectionChangedListener, ModifyListener, SelectionListener, FocusListener {

	/**
	 * Root composite built by createControl and returned by getControl; it stays null until
	 * createControl runs.
	 */
	private Composite cc = null;
	private Text txt_filter;
	private Text txt_iteration;
	private Button btn_reset;
	private ToolItem ti_collapse_all;
	private ToolItem ti_expand_all;
	private ToolItem ti_add;
	private ToolItem ti_rem;
	private LoopCrumb loop_crumb;
	/**
	 * Nearest TestCaseCallResult found by climbing the containment chain from result in the
	 * constructor; null when result is null or has no such ancestor. Iteration n is matched
	 * against its check block at position n-1.
	 */
	private TestCaseCallResult tcc_results;
	private CheckBlockResult result;
	/**
	 * Parent check-block editor; it supplies the tested variables, validation and adapters.
	 */
	private CheckEBlock ceblock = null;
	private TreeViewerColumnMarker col_markers;

	private TreeViewer tv_vars;
	private TreeViewerColumn tc_name;
	private TreeViewerColumn tc_type;
	private TreeViewerColumn tc_init;
	private TreeViewerColumn tc_ev;
	/**
	 * One line editor shared by the init and expected-value cell editors.
	 */
	private ExtendedLineEditor lineedit;
	private CellModifier cell_modifier;

	private TreeViewerFocusCellManager focusCellManager = null;

	/**
	 * Foreach expression the block was opened on; it may be an InitExpSync that points to another
	 * foreach.
	 */
	private InitExpForeach initexp = null;
	/**
	 * Variable whose init is the very object initexp, found by identity.
	 */
	private TestedVariable inputtv = null;
	/**
	 * Variable whose init is the foreach that initexp synchronizes with, or initexp itself when it
	 * is not a sync; its iterations are always given an init cell.
	 */
	private TestedVariable basetv = null;
	/**
	 * Widths stored by setColumnSizeSettings and applied to the columns on each initialize;
	 * ovColumnWidth is only stored and returned.
	 */
	private int nameColumnWidth;
	private int typeColumnWidth;
	private int initColumnWidth;
	private int evColumnWidth;
	private int ovColumnWidth;

	/**
	 * Variables whose init is synchronized with the base foreach; their iterations are added and
	 * removed together with the base variable's.
	 */
	private List<TestedVariable> initsynctv = new ArrayList<TestedVariable>();
	/**
	 * Variables whose expected value is a multi or synced expected value tied to the base foreach;
	 * their expected-value lists are resized along with the iterations.
	 */
	private List<TestedVariable> evsynctv = new ArrayList<TestedVariable>();
	/**
	 * Row variables shown under each iteration: the base variable first, then the init-synced
	 * ones, then the expected-value-synced ones, each only once.
	 */
	private List<TestedVariable> variables;

	/**
	 * Upper bound on the number of slices at the root and on the number of iterations shown
	 * directly under one slice.
	 */
	private final static int SLICE_SIZE = 10;

	/**
	 * Column indexes used by the label provider and the navigation code for the name, type, init,
	 * expected and obtained-value columns.
	 */
	private final static int C_NAME = 0;
	private final static int C_TYPE = 1;
	private final static int C_INIT = 2;
	private final static int C_EV = 3;
	private final static int C_OV = 4;

	/**
	 * Column property keys; P_INIT, P_EV and P_TYPE pick the branch taken in CellModifier and are
	 * handed to the editing supports.
	 */
	private final static String P_OV = "pOV";
	private final static String P_NAME = "pName";
	private final static String P_TYPE = "pType";
	private final static String P_INIT = "pInit";
	private final static String P_EV = "pEV";

	/**
	 * Static, so a single pending filter job is shared by every instance; each new filter request
	 * replaces it.
	 */
	private static Job filter_job = null;

	/**
	 * Root slices, built by the content provider on the first getElements after each initialize
	 * and returned as they are afterwards.
	 */
	private IterationNode[] roots_slices;
	/**
	 * Static counter that gives each IterationNode its id. createIterationsSlice resets it to 0,
	 * so ids are unique only within one tree build, and IterationNode.equals compares these ids.
	 */
	private static int start_id = 0;

	/**
	 * Iteration of the current selection; it fills txt_iteration and is the default position in
	 * the add-iterations dialog.
	 */
	private Iteration current_iteration = null;
	private IterationNode current_selection = null;

	/**
	 * Expanded paths and selection captured before a filter change so the filter job can expand
	 * the same nodes again.
	 */
	private TreePath[] saved_expanded_paths;
	private ISelection saved_selection;
	/**
	 * Set while the editable-cell walk restarts from the first root slice, so the walk wraps
	 * around at most once and then returns null.
	 */
	private boolean next_walk_wrapped = false;

	public TVMultiEBlock(final CheckEBlock _parent, final CheckBlockResult _result) {
		super(_parent);
		roots_slices = null;
		this.ceblock = _parent;
		setModel(_parent.getModel());
		result = _result;
		cell_modifier = new CellModifier(this);

		// The loop tests result itself first and then each container in turn, stopping at the
		// first TestCaseCallResult it meets.
		if (_result != null) {
			for (EObject o = _result; o != null; o = o.eContainer()) {
				if (o instanceof TestCaseCallResult) {
					tcc_results = (TestCaseCallResult)o;
					break;
				}
			}
		}
	}

	/**
	 * A synced expected value is redirected to the expression it is synced with. Otherwise the
	 * block opens only when exp is the expected value of its containing variable and that
	 * variable's init is a foreach; in every other case nothing changes.
	 */
	public void setInput(EVExpMulti exp) {
		if (exp instanceof EVExpSync) {
			setInput(((EVExpSync)exp).getSyncWith());
		}
		else {
			EObject eobj = exp.eContainer();
			if (eobj instanceof TestedVariable) {
				if (exp == ((TestedVariable)eobj).getExpectedValue()) {
					if (((TestedVariable)eobj).getInitValue() instanceof InitExpForeach) {
						setInput((InitExpForeach)((TestedVariable)eobj).getInitValue());
					}
				}
			}
		}
	}

	/**
	 * Depth-first search for the variable whose init is syncwith, compared by identity. For arrays
	 * and pointers it searches the "others" element first and then each range's variable; for
	 * structs and unions it searches each field. It returns true as soon as inputtv is set, so the
	 * walk stops at the first match.
	 */
	private boolean setInputTV(TestedVariable tvar, InitExpForeach syncwith) {
		InitializeExpression tmpexp = tvar.getInitValue();
		if (tmpexp == syncwith) {
			inputtv = tvar;
			return true;
		}
		VarType vt = tvar.getNature();
		switch(vt) {
		case ARRAY:
		case POINTER:
			if (tvar.getArrayOthers() != null) {
				if (setInputTV(tvar.getArrayOthers(), syncwith)) {
					return true;
				}
			}
			TestedRange ftv;
			for (Iterator<?> iterator = tvar.getArrayRanges().iterator(); iterator.hasNext();) {
				ftv = (TestedRange)iterator.next();
				if (setInputTV(ftv.getVariable(), syncwith)) {
					return true;
				}
			}
			break;
		case STRUCT:
		case UNION:
			TestedVariable ftvs;
			for (Iterator<?> iterator = tvar.getStructFields().iterator(); iterator.hasNext();) {
				ftvs = (TestedVariable)iterator.next();
				if (setInputTV(ftvs, syncwith)) {
					return true;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Same depth-first walk as setInputTV, but it records basetv. If the base variable's expected
	 * value is a multi expression and not a sync, it is also put into evsynctv so its
	 * expected-value list is resized with the iterations.
	 */
	private boolean setBaseTV(TestedVariable tvar, InitExpForeach syncwith) {
		InitializeExpression tmpexp = tvar.getInitValue();
		if (tmpexp == syncwith) {
			basetv = tvar;
			ExpectedExpression evexp = basetv.getExpectedValue();
			if (evexp instanceof EVExpMulti && !(evexp instanceof EVExpSync)) {
				evsynctv.add(basetv);
			}
			return true;
		}
		VarType vt = tvar.getNature();
		switch(vt) {
		case ARRAY:
		case POINTER:
			if (tvar.getArrayOthers() != null) {
				if (setBaseTV(tvar.getArrayOthers(), syncwith)) {
					return true;
				}
			}
			for (Iterator<?> iterator = tvar.getArrayRanges().iterator(); iterator.hasNext();) {
				TestedRange ftv = (TestedRange)iterator.next();
				if (setBaseTV(ftv.getVariable(), syncwith)) {
					return true;
				}
			}
			break;
		case STRUCT:
		case UNION:
			for (Iterator<?> iterator = tvar.getStructFields().iterator(); iterator.hasNext();) {
				TestedVariable ftv = (TestedVariable)iterator.next();
				if (setBaseTV(ftv, syncwith)) {
					return true;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Clears the previous variable lists before searching again. A null expression returns before
	 * initialize, so the tree keeps whatever input it had.
	 */
	public void setInput(InitExpForeach exp) {
		inputtv = null;
		basetv = null;
		initexp = exp;
		initsynctv.clear();
		evsynctv.clear();
		if (initexp == null) {
			return;
		}

		// inputtv is looked up with initexp itself, while basetv is looked up with the foreach the
		// sync points to; for a plain foreach both searches use the same object.
		InitExpForeach syncwith = null;
		if (initexp instanceof InitExpSync) {
			syncwith = ((InitExpSync)initexp).getSynchroWith();
		}
		else {
			syncwith = initexp;
		}
		CheckBlock check_block = ceblock.getModel();
		// Top-level variables are searched in model order, and each search runs only until its own
		// target has been found.
		for (TestedVariable tv : check_block.getVariables()) {
			if (inputtv == null) {
				setInputTV(tv, initexp);
			}
			if (basetv == null) {
				setBaseTV(tv, syncwith);
			}
		}
		// TestedVariableUtil appends the synchronized variables for each top-level variable; these
		// lists may overlap each other and basetv.
		for (TestedVariable tv : check_block.getVariables()) {
			TestedVariableUtil.getSync(syncwith, initsynctv, tv);
			TestedVariableUtil.getEVMultiOrSync(syncwith, evsynctv, tv);
		}
		// The contains checks keep each variable only once, in the order it was first seen: base,
		// then init-synced, then expected-value-synced.
		variables = new ArrayList<TestedVariable>();
		variables.add(basetv);
		for (TestedVariable var : initsynctv) {
			if (!variables.contains(var)) {
				variables.add(var);
			}
		}
		for (TestedVariable var : evsynctv) {
			if (!variables.contains(var)) {
				variables.add(var);
			}
		}

		initialize();
	}

	/**
	 * Takes the iteration count from the first row variable whose init is a foreach, which is the
	 * size of its children list; it returns 0 when no variable has one.
	 */
	private int getIterationCount() {
		int iteration_number = 0;
		for (TestedVariable tv : variables) {
			if (tv.getInitValue() instanceof InitExpForeach) {
				iteration_number = ((InitExpForeach)tv.getInitValue()).getChildren().size();
				break;
			}
		}
		return iteration_number;
	}

	/**
	 * Clearing roots_slices before setInput makes the content provider rebuild every node from the
	 * current model. If this block's check-block result is at position i of the call result, the
	 * tree jumps to iteration i+1; for example the third check block opens iteration 3.
	 * goToIteration expands that iteration, which fills its children before children[0] is read.
	 */
	private void initialize() {
		if (tv_vars != null) {
			roots_slices = null;
			tv_vars.setInput(variables);
			tc_name.getColumn().setWidth(nameColumnWidth);
			tc_type.getColumn().setWidth(typeColumnWidth);
			tc_init.getColumn().setWidth(initColumnWidth);
			tc_ev.getColumn().setWidth(evColumnWidth);
			if (tcc_results != null) {
				for (int i = 0; i < tcc_results.getCheckBlocks().size(); i++) {
					CheckBlockResult cbr = tcc_results.getCheckBlocks().get(i);
					if (result == cbr) {
						final Iteration it = goToIteration(i + 1);
						if (it != null) {
							tv_vars.editElement(it.children[0], C_INIT);
							return;
						}
					}
				}
			}
			// With no matching run result, editing starts in the init cell of the first row that
			// has an init expression.
			final IterationExpression first = getNextEditableIterationExpression(null, null, C_INIT);
			if (first != null) {
				tv_vars.editElement(first, C_INIT);
			}
		}
	}

	/**
	 * Returns false, so createControl skips the loop crumb and loop_crumb stays null.
	 */
	private boolean needLoopCrumb() {
		return false;
	}

	/**
	 * Depth-first walk from current to the next expression row whose cell in columnIndex holds an
	 * expression and passes the viewer filters. Null for both parent and current starts at the
	 * first root slice, and after the last root slice the walk restarts there once; null is
	 * returned when no row qualifies.
	 */
	private IterationExpression getNextEditableIterationExpression(IterationNode parent, IterationNode current, int columnIndex) {
		IterationNode[] list = null;
		if (parent == null) {
			list = roots_slices;
		}
		else {
			// Expanding the parent makes the content provider build its children, so getChildren
			// returns a filled array for the search below.
			tv_vars.setExpandedState(parent, true);
			list = parent.getChildren();
		}
		// idx is the position of current among its siblings, or -1 so that the search starts at
		// the first sibling.
		int idx = 0;
		if (current != null) {
			for (IterationNode it : list) {
				if (it == current) {
					break;
				}
				idx++;
			}
		}
		else {
			idx = -1;
		}
		// At the end of a sibling list the walk climbs to the parent and continues after it. For
		// example, after the last row of iteration 10 it climbs to slice [1]..[10], then to the
		// root, expands slice [11]..[20] and iteration 11, and returns the first row of iteration
		// 11 with an init.
		if (idx + 1 == list.length) {
			if (parent != null) {
				return getNextEditableIterationExpression(parent.getParent(), parent, columnIndex);
			}
			if (next_walk_wrapped) {
				next_walk_wrapped = false;
				return null;
			}
			next_walk_wrapped = true;
			final IterationExpression first = getNextEditableIterationExpression(null, null, columnIndex);
			next_walk_wrapped = false;
			return first;
		}
		else {
			if (list[idx + 1] instanceof IterationExpression) {
				IterationExpression it = (IterationExpression)list[idx + 1];
				// With no filters every row counts as visible; with filters a row counts if any
				// filter selects it.
				boolean select = (tv_vars.getFilters().length > 0 ? false : true);
				for (ViewerFilter f : tv_vars.getFilters()) {
					if (f.select(tv_vars, it.getParent(), it)) {
						select = true;
						break;
					}
				}
				if (!select) {
					return getNextEditableIterationExpression(it.getParent(), list[idx + 1], columnIndex);
				}
				if (columnIndex == C_INIT) {
					if (it.init != null) {
						return (IterationExpression)list[idx + 1];
					}
					else {
						return getNextEditableIterationExpression(it.getParent(), list[idx + 1], columnIndex);
					}
				}
				else if (columnIndex == C_EV) {
					if (it.ev != null) {
						return (IterationExpression)list[idx + 1];
					}
					else {
						return getNextEditableIterationExpression(it.getParent(), list[idx + 1], columnIndex);
					}
				}
			}
			// Slices and iterations are not editable, so the walk expands them and goes down into
			// their first child.
			tv_vars.setExpandedState(list[idx + 1], true);
			return getNextEditableIterationExpression(list[idx + 1], null, columnIndex);
		}
	}

	public Control createControl(Composite parent, Object ... args) {
		// The three grid columns hold the filter label, the filter text and the reset button;
		// wider rows span them.
		cc = new Composite(parent, SWT.NONE);
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cc.setLayout(gl);

		Label l;

		l = new Label(cc, SWT.NONE);
		l.setText(MSG.TVMultiEditorDialog_Filter);
		txt_filter = new Text(cc, SWT.SINGLE | SWT.BORDER);
		txt_filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_filter.addModifyListener(this);
		txt_filter.setToolTipText(UMSG.TEXT_FILTER_TOOLTIP);
		btn_reset = new Button(cc, SWT.PUSH);
		btn_reset.setImage(CIMG.Get("obj16/clear.gif")); //$NON-NLS-1$
		btn_reset.addSelectionListener(this);

		if (needLoopCrumb()) {
			loop_crumb = new LoopCrumb(cc, SWT.NONE);
			loop_crumb.addSelectionListener(this);
			loop_crumb.setDefinition(tcc_results);
			loop_crumb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			if (result != null) {
				found: for (ForEachResult r : tcc_results.getForEachs()) {
					for (CheckBlockResult s : r.getCheckBlocks()) {
						if (s == result) {
							loop_crumb.setGlobalIndex(r.getIteration());
							break found;
						}
					}
				}
			}
		}

		// The iteration row holds a label and the number field, and the toolbar fills the
		// remaining two columns.
		final Composite ncc = new Composite(cc, SWT.NONE);
		ncc.setLayout(new GridLayout(4, false));
		ncc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		l = new Label(ncc, SWT.NONE);
		l.setText(MSG.TVMultiEditorDialog_Iteration);
		txt_iteration = new Text(ncc, SWT.BORDER);
		GridData d = new GridData(GridData.GRAB_HORIZONTAL, SWT.FILL, true, false);
		d.minimumWidth = 100;
		txt_iteration.setLayoutData(d);
		// Any traversal key in the iteration field, such as Return or Tab, parses the text and
		// jumps to that iteration number. Text that is not a number is ignored, and a number
		// outside the range only cancels the current edit.
		txt_iteration.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (txt_iteration.getText() == null) {
					return;
				}
				try {
					final String t = txt_iteration.getText();
					final int nb = Integer.valueOf(t);
					goToIteration(nb);
				}
				catch (NumberFormatException e2) {
				}
			}
		});

		ToolBar tb = new ToolBar(ncc, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false, 2, 1));
		new ToolItem(tb, SWT.SEPARATOR); 
		ti_add = new ToolItem(tb, SWT.PUSH);
		// Add and remove open the iteration dialogs; expand and collapse act on the subtree of the
		// current selection.
		ti_add.setImage(IMG.GetWithOverlay("obj16/add_column.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_add.setToolTipText(MSG.TVMultiEditorDialog_AddColumns_tooltip);
		ti_add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				actionAddColumns();
			}
		});
		ti_rem = new ToolItem(tb, SWT.PUSH);
		ti_rem.setImage(IMG.Get("obj16/remove_column.gif")); //$NON-NLS-1$
		ti_rem.setToolTipText(MSG.TVMultiEditorDialog_DelColumns_tooltip);
		ti_rem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				actionRemoveColumns();
			}
		});
		new ToolItem(tb, SWT.SEPARATOR);
		ti_expand_all = new ToolItem(tb, SWT.PUSH);
		ti_expand_all.setToolTipText(MSG.TVMultiEditorDialog_ExpandLabel);
		ti_expand_all.setImage(CIMG.Get("obj16/expand_all.gif")); //$NON-NLS-1$
		ti_expand_all.addSelectionListener(this);

		ti_collapse_all = new ToolItem(tb, SWT.PUSH);
		ti_collapse_all.setToolTipText(MSG.TVMultiEditorDialog_CollapseLabel);
		ti_collapse_all.setImage(CIMG.Get("obj16/collapse_all.gif")); //$NON-NLS-1$
		ti_collapse_all.addSelectionListener(this);

		// The line editor sits above the tree across all three columns and is attached to both
		// expression cell editors.
		lineedit = new ExtendedLineEditor(this);
		Control ctrledit = lineedit.createControl(cc);
		ctrledit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));

		col_markers = new TreeViewerColumnMarker(this, cc);

		tv_vars = new TreeViewer(cc, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		tv_vars.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// Return on a focused slice or iteration cell toggles its expansion; expression rows are
		// left to the cell editor's own Return handling.
		tv_vars.getControl().addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					ViewerCell cell = tv_vars.getColumnViewerEditor().getFocusCell();
					if (cell != null) {
						if ((cell.getElement() instanceof IterationSlice) || (cell.getElement() instanceof Iteration)) {
							tv_vars.setExpandedState(cell.getElement(), !tv_vars.getExpandedState(cell.getElement()));
						}
					}
				}
				switch (e.detail) {
				case SWT.TRAVERSE_ESCAPE:
				case SWT.TRAVERSE_RETURN:
				case SWT.TRAVERSE_ARROW_NEXT:
				case SWT.TRAVERSE_ARROW_PREVIOUS:
				case SWT.TRAVERSE_TAB_NEXT:
				case SWT.TRAVERSE_TAB_PREVIOUS:
				case SWT.TRAVERSE_PAGE_NEXT:
				case SWT.TRAVERSE_PAGE_PREVIOUS:
					break;
				default:
					break;
				}
			}
		});
		
		tc_name = new TreeViewerColumn(tv_vars, Toolkit.addColumn(tv_vars, 3, MSG.TVMultiEditorDialog_NameColumnName));
		tc_type = new TreeViewerColumn(tv_vars, Toolkit.addColumn(tv_vars, 1, MSG.TVMultiEditorDialog_TypeColumnName));
		tc_type.getColumn().setAlignment(SWT.LEFT);
		tc_type.getColumn().setResizable(true);
		// The type column is routed through CellModifier with P_TYPE, and canModify returns false
		// for that property on every element.
		tc_type.setEditingSupport(new TypeEditingSupport(tv_vars, cell_modifier, ceblock));
		
		tc_init= new TreeViewerColumn(tv_vars,
				Toolkit.addColumn(tv_vars, 1, MSG.TVMultiEditorDialog_InitResultColumnName));
		tc_init.getColumn().setAlignment(SWT.RIGHT);
		tc_init.getColumn().setResizable(true);
		tc_init.getColumn().setImage(IMG.Get("obj16/init.gif")); //$NON-NLS-1$
		
		// The init column edits IterationExpression cells through CellModifier with P_INIT.
		InitEditingSupport inis = new InitEditingSupport(tv_vars, cell_modifier, ceblock, lineedit);
		tc_init.setEditingSupport(inis);
		
		// Return inside an open init or expected-value editor moves to the next editable row in
		// the same column, selects it and opens its editor. The focus cell is cast to
		// IterationExpression because only expression rows can be edited in these columns.
		TraverseListener t_lis = new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					ViewerCell cell = tv_vars.getColumnViewerEditor().getFocusCell();
					IterationExpression it = (IterationExpression)cell.getElement();
					IterationExpression nexp = getNextEditableIterationExpression(it.getParent(), it, cell.getColumnIndex());
					if (nexp != null) {
						tv_vars.setSelection(new StructuredSelection(nexp));
						tv_vars.editElement(nexp, cell.getColumnIndex());
					}
				}
			}
		};
		
		// getCellEditor ignores its argument and returns the single shared editor, so the listener
		// attaches to the control used for every row.
		inis.getCellEditor(null).getControl().addTraverseListener(t_lis);
		
		tc_ev = new TreeViewerColumn(tv_vars,
				Toolkit.addColumn(tv_vars, 1, MSG.TVMultiEditorDialog_ExpectedResultColumnName));
		tc_ev.getColumn().setAlignment(SWT.RIGHT);
		tc_ev.getColumn().setResizable(true);
		tc_ev.getColumn().setImage(IMG.Get("obj16/check.gif")); //$NON-NLS-1$
		EVEditingSupport evs = new EVEditingSupport(tv_vars, cell_modifier, ceblock, lineedit);
		tc_ev.setEditingSupport(evs);
		
		evs.getCellEditor(null).getControl().addTraverseListener(t_lis);
		
		tv_vars.getTree().setLinesVisible(true);
		tv_vars.getTree().setHeaderVisible(true);
		

		tv_vars.setLabelProvider(new LabelProvider(tv_vars, ceblock));
		tv_vars.setContentProvider(new ContentProvider());
		// Property slots line up with the C_ column indexes; the name and type slots are null.
		tv_vars.setColumnProperties(new String[] { null, null, P_INIT, P_EV, P_OV});
		tv_vars.addSelectionChangedListener(this);
		GridData gd= new GridData(SWT.FILL, SWT.FILL, true, true);
		tv_vars.getTree().setLayoutData(gd);
		tv_vars.getTree().setHeaderVisible(true);
		tv_vars.getTree().setLinesVisible(true);
		tv_vars.getTree().addFocusListener(this);

		// A printable character (code above 32 and below 256) that starts an edit is stored in
		// TestedVariableCellEditor._lastTypedCharacter; any other activation resets it to '\0'.
		// Editing starts for event types 5, 2 and 4, and for type 1 when it carries such a
		// character or Return.
		ColumnViewerEditorActivationStrategy activationSupport = new ColumnViewerEditorActivationStrategy(
				tv_vars) {
			protected boolean isEditorActivationEvent(
					ColumnViewerEditorActivationEvent event) {
				if (event.eventType == 1
						&& event.character > 32 && event.character < 256) {
					TestedVariableCellEditor._lastTypedCharacter = event.character;
				} else {
					TestedVariableCellEditor._lastTypedCharacter = '\0';
				}
				return event.eventType == 5
						|| event.eventType == 2
						|| event.eventType == 4
						|| (event.eventType == 1
								&& event.character > 32 && event.character < 256)
						|| (event.eventType == 1
								&& event.keyCode == SWT.CR);
			}
		};
		activationSupport.setEnableEditorActivationWithKeyboard(true);

		// Selected cells without focus take their background from LabelProvider.getBackground,
		// which returns null here; the focused cell uses the system list-selection colour.
		FocusCellHighlighter focusCellHighlighter = new FocusCellOwnerDrawHighlighter(
				tv_vars) {

			protected Color getSelectedCellBackgroundColorNoFocus(
					ViewerCell cell) {
				return ((LabelProvider) tv_vars
						.getLabelProvider()).getBackground(
								cell.getElement(), cell.getColumnIndex());
			}

			protected Color getSelectedCellBackgroundColor(ViewerCell cell) {
				Display display = tv_vars.getTree().getDisplay();
				return display.getSystemColor(SWT.COLOR_LIST_SELECTION);
			}
		};

		// Both overrides defer to the default cell navigation.
		CellNavigationStrategy navigationStrategy = new CellNavigationStrategy() {

			public ViewerCell findSelectedCell(ColumnViewer viewer,
					ViewerCell currentSelectedCell, Event event) {
				return super.findSelectedCell(viewer,
						currentSelectedCell, event);
			}

			public boolean isNavigationEvent(ColumnViewer viewer, Event event) {
				return super.isNavigationEvent(viewer, event);
			}
		};

		focusCellManager = new TreeViewerFocusCellManager(tv_vars,
				focusCellHighlighter, navigationStrategy);

		// Tab moves between editable cells horizontally and wraps within the same row.
		TreeViewerEditor.create(tv_vars, focusCellManager,
				activationSupport, ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_CYCLE_IN_ROW | ColumnViewerEditor.KEYBOARD_ACTIVATION);

		new ContextMenu(this, tv_vars) {
			protected void doValidate() {
			}
		};

		tv_vars.getTree().setHeaderVisible(true);
		tv_vars.getTree().setLinesVisible(true);

		// This is the first initialize that can act, since tv_vars exists only from this point;
		// setInput called earlier only prepared the lists.
		initialize();

		// The marker column uses the block's marker registry adapter and is rooted at the check
		// block model.
		col_markers.setViewer(tv_vars, (IMarkerRegistry)this.getAdapter(IMarkerRegistry.class));
		col_markers.setRoot(this.ceblock.getModel());
		// collapseAll undoes the expansions made by initialize's navigation, and then only the
		// subtree of the last selected node is opened again.
		tv_vars.collapseAll();
		if (current_selection != null) {
			tv_vars.expandToLevel(current_selection, TreeViewer.ALL_LEVELS);
		}
		return cc;
	}

	public Control getControl() {
		return cc;
	}

	public Object getModel() {
		return ceblock.getModel();
	}

	/**
	 * Body is empty, so the call in the constructor stores nothing; getModel always reads from
	 * ceblock.
	 */
	public void setModel(Object model) {
	}

	/**
	 * An expression row sets the current iteration to its parent and an iteration node sets it to
	 * itself; a slice leaves the previous value. current_selection follows the first selected node
	 * and becomes null on an empty selection.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (tv_vars.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection)tv_vars.getSelection();
			if (selection.getFirstElement() instanceof IterationExpression) {
				final IterationExpression it = (IterationExpression)selection.getFirstElement();
				current_iteration =it.parent;
			}
			else if (selection.getFirstElement() instanceof Iteration) {
				final Iteration it = (Iteration)selection.getFirstElement();
				current_iteration = it;
			}
			if (current_iteration != null) {
				txt_iteration.setText(Integer.toString(current_iteration.number));
			}
			current_selection = (IterationNode)selection.getFirstElement();
		}

	}

	/**
	 * Called on every filter text change, before the filter job runs, so the job can restore these
	 * paths.
	 */
	private void saveTreeState() {
		if (tv_vars == null) {
			saved_expanded_paths = null;
			saved_selection = null;
		}
		else {
			saved_expanded_paths = tv_vars.getExpandedTreePaths();
			saved_selection = tv_vars.getSelection();
		}
	}

	/**
	 * Matching uses IterationNode.equals, which compares ids, so a saved node is found by its id
	 * among the current nodes.
	 */
	private Object searchNode(Object[] nodes, Object it) {
		for (Object obj : nodes) {
			if (obj.equals(it)) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * Rebuilds each saved path from the current root slices, swapping each segment for the
	 * matching node and reading children through the content provider, which builds them on
	 * demand. A segment with no match is dropped and the next segment is searched in the same
	 * child list.
	 */
	private void restoreTreeState() {
		ITreeContentProvider c = (ITreeContentProvider)tv_vars.getContentProvider();
		ArrayList<TreePath> expanded = new ArrayList<TreePath>();
		for (TreePath tp : saved_expanded_paths) {
			int segment = 0;
			Object[] roots = roots_slices;
			ArrayList<Object> ee = new ArrayList<Object>();
			while (segment < tp.getSegmentCount()) {
				Object obj = searchNode(roots, tp.getSegment(segment));
				if (obj != null) {
					ee.add(obj);
					roots = c.getChildren(obj);
				}
				segment++;
			}
			TreePath tp2 = new TreePath(ee.toArray());
			expanded.add(tp2);
		}
		tv_vars.setExpandedTreePaths(expanded.toArray(new TreePath [0]));
	}

	/**
	 * A job that has not started yet is cancelled, and the new one waits 100 ms, so fast typing
	 * leads to one refilter using the latest text. Empty text removes every filter; otherwise one
	 * VariableFilter matches on variable names.
	 */
	private void doFilter() {
		if (filter_job != null)	 {
			if (filter_job.getState() != Job.RUNNING) {
				filter_job.cancel();
			}
		}
		filter_job = new UIJob("") { //$NON-NLS-1$

			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (txt_filter.getText() == null || txt_filter.getText().length() <= 0) {
					tv_vars.setFilters(new ViewerFilter[] { });
				}
				else {
					tv_vars.setFilters(new ViewerFilter[] { new VariableFilter(txt_filter.getText())});
				}
				restoreTreeState();
				return Status.OK_STATUS;
			}
		};
		filter_job.schedule(100);
	}

	public void modifyText(ModifyEvent e) {
		if (e.widget == txt_filter) {
			saveTreeState();
			doFilter();
		}
	}

	/**
	 * Goes down the slices whose first..last range holds number, expanding each one so its
	 * children exist. For example, with 40 iterations, 37 falls in root slice [31]..[40], whose
	 * children are iterations 31 to 40, and iteration 37 is returned; a number in no range returns
	 * null.
	 */
	private Iteration goToIteration(final int number, final IterationNode node) {
		IterationNode[] list = null;
		if (node == null) {
			list = roots_slices;
		}
		else {
			tv_vars.setExpandedState(node, true);
			list = node.getChildren();
		}
		for (IterationNode child : list) {
			if (child instanceof IterationSlice) {
				IterationSlice s = (IterationSlice)child;
				if (s.first_index <= number && s.last_index >= number) {
					return goToIteration(number, s);
				}
			}
			if (child instanceof Iteration) {
				Iteration it = (Iteration)child;
				if (it.number == number) {
					return it;
				}
			}
		}
		return null;
	}

	public Iteration goToIteration(final int number) {
		// An open cell edit is cancelled before the tree is expanded and the selection changes.
		tv_vars.cancelEditing();
		final Iteration it = goToIteration(number, null);
		if (it != null) {
			tv_vars.setExpandedState(it, true);
			// Selects and focuses the first row of the iteration that passes a filter, or the
			// first row when there are no filters; the iteration is returned even when no row
			// qualifies.
			boolean select = (tv_vars.getFilters().length > 0 ? false : true);
			for (IterationNode e : it.getChildren()) {
				for (ViewerFilter f : tv_vars.getFilters()) {
					if (f.select(tv_vars, it.getParent(), e)) {
						select = true;
						break;
					}
				}
				if (select) {
					tv_vars.setSelection(new StructuredSelection(e), true);
					tv_vars.getControl().setFocus();
					return it;
				}
			}
			return it;
		}
		return it;
	}

	/**
	 * Asks how many iterations to add and where: before a 1-based position or at the end. number,
	 * atend and spinbef_sel keep the choices after the dialog closes.
	 */
	class AddColumnsDialog extends TrayDialog {

		private final static int DEFAULT_VALUE = 1; 
		int number = DEFAULT_VALUE;
		boolean atend = true;
		Button btend;
		Button btbef;
		Spinner spinbef = null;
		int spinbef_sel = DEFAULT_VALUE;
		int spinbef_min = DEFAULT_VALUE;
		int spinbef_max = 1000;

		public AddColumnsDialog(Shell parent) {
			super(parent);
		}

		public int getNumber() {
			return number;
		}

		public int getAt() {
			return spinbef_sel;
		}

		public boolean getAtEnd() {
			return atend;
		}

		/**
		 * Usually called before open, when spinbef does not exist yet; the stored limits are then
		 * applied when createDialogArea builds the spinner.
		 */
		public void setLimits(int sel, int max) {
			spinbef_sel = sel;
			spinbef_max = max;
			if (spinbef != null && !spinbef.isDisposed()) {
				spinbef.setValues(spinbef_sel, spinbef_min, spinbef_max, 0, 1, 5);
			}
		}

		protected Control createDialogArea(Composite parent) {
			Composite c 									= (Composite)super.createDialogArea(parent);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0110"); //$NON-NLS-1$
			Composite pcc 									= new Composite(c, SWT.NONE);
			pcc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			GridLayout gl									= new GridLayout(1, false);
			gl.marginHeight									= 0;
			gl.marginWidth									= 0;
			gl.verticalSpacing								= 0;
			pcc.setLayout(gl);

			// The message is split on its "{0}" placeholder so the spinner sits where the
			// placeholder is. For example "{0} iterations" splits into "" and " iterations", which
			// gives the spinner followed by one label.
			String 	txt										= MSG.TVMultiEditorDialog_AddColumns_nbcol;
			boolean showbefore								= txt.startsWith("{0}");  //$NON-NLS-1$
			String[] txts 									= txt.split("\\{0\\}"); //$NON-NLS-1$

			Composite cpnb 									= new Composite(pcc, SWT.NONE);
			cpnb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			gl												= new GridLayout(txts.length + 1, false);
			gl.marginWidth 									= 0;
			gl.marginHeight									= 0;
			gl.verticalSpacing								= 0;
			cpnb.setLayout(gl);

			if (txts.length >= 1 && !showbefore) {
				Label lbl 								= new Label(cpnb, SWT.NONE);
				lbl.setText(txts[0]);
			}

			final Spinner spin 								= new Spinner(cpnb, SWT.BORDER);
			// The count may be 0 to 10000; a count of 0 makes actionAddColumns return without
			// changing anything.
			spin.setValues(DEFAULT_VALUE, 0, 10000, 0, 1, 5);
			spin.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					final Integer number 					= spin.getSelection();
					if (number != null) {
						AddColumnsDialog.this.number		= number;
					}
				}
			});

			if (txts.length == 2) {
				Label lbl 								= new Label(cpnb, SWT.NONE);
				lbl.setText(txts[1]);
			}
			else if (showbefore && txts.length == 1) {
				Label lbl 								= new Label(cpnb, SWT.NONE);
				lbl.setText(txts[0]);
			}

			txt 											= MSG.TVMultiEditorDialog_AddColumns_before;
			showbefore										= txt.startsWith("{0}");  //$NON-NLS-1$
			txts 											= txt.split("\\{0\\}"); //$NON-NLS-1$

			Composite cpbef 								= new Composite(pcc, SWT.NONE);
			cpbef.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			gl												= new GridLayout(txts.length + 2, false);
			gl.marginHeight									= 10;
			gl.marginWidth 									= 20;
			gl.verticalSpacing 								= 5;
			cpbef.setLayout(gl);

			btbef 		= new Button(cpbef, SWT.RADIO);
			// The two radio buttons share a parent, so selecting the end button deselects btbef,
			// and this listener then sets atend back to true.
			btbef.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (btbef.getSelection()) {
						atend 								= false;
					}
					else {
						atend 								= true;
					}
				}
			});

			if (txts.length >= 1 && !showbefore) {
				Label lbl 								= new Label(cpbef, SWT.NONE);
				lbl.setText(txts[0]);
			}

			spinbef 										= new Spinner(cpbef, SWT.BORDER);
			spinbef.setValues(spinbef_sel, spinbef_min, spinbef_max, 0, 1, 5);
			// Changing the position spinner also selects the "before" option, so picking a
			// position is enough to leave the at-end mode.
			spinbef.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					final Integer num                       = spinbef.getSelection();
					if (num != null) {
						spinbef_sel 						= num;
					}
					btbef.setSelection(true);
					btend.setSelection(false);
					atend								= false;
				}
			});

			if (txts.length == 2) {
				Label lbl 								= new Label(cpbef, SWT.NONE);
				lbl.setText(txts[1]);
			}
			else if (showbefore && txts.length == 1) {
				Label lbl 								= new Label(cpbef, SWT.NONE);
				lbl.setText(txts[0]);
			}

			// The at-end option is selected by default, which matches the initial atend value of
			// true.
			btend 											= new Button(cpbef, SWT.RADIO);
			btend.setSelection(true);
			Label lbl 										= new Label(cpbef, SWT.NONE);
			lbl.setText(MSG.TVMultiEditorDialog_AddColumns_atend);
			return c;
		}

		protected Control createContents(Composite parent) {
			Control c 										= super.createContents(parent);
			getShell().setText(MSG.TVMultiEditorDialog_AddColumns_title);
			validate();
			return c;
		}

		private void validate() {
		}
	}

	/**
	 * The position defaults to the current iteration number, at least 1, and is capped at the
	 * present iteration count. The dialog's 1-based position becomes a 0-based index: with 5
	 * iterations, adding 2 before position 3 calls actionAddColumnAt(2, 2); at the end uses index
	 * 5.
	 */
	void actionAddColumns() {
		AddColumnsDialog dial = new AddColumnsDialog(getControl().getShell());
		int sel = 1;
		if (current_iteration != null) {
			sel = current_iteration.number;
		}
		if (sel < 1) {
			sel = 1;
		}
		int max = initexp.getChildren().size();
		dial.setLimits(sel, max);
		if (dial.open() == Dialog.OK) {
			final int number = dial.getNumber();
			if (number == 0) {
				return;
			}
			final int at = dial.getAt() - 1;
			final boolean atend = dial.getAtEnd();
			if (atend) {
				actionAddColumnAt(initexp.getChildren().size(), number);
			}
			else {
				actionAddColumnAt(at, number);
			}
		}
	}


	/**
	 * Copies basetv and both lists into finals so that execute and undo act on the same variables
	 * even if setInput later replaces the fields.
	 */
	void actionAddColumnAt(final int index, final int number) {
		final int addindex = index;
		final int addnumber = number;
		final TestedVariable lbasetv = basetv;
		final List<TestedVariable> linitsynctv = new ArrayList<TestedVariable>();
		final List<TestedVariable> levsynctv = new ArrayList<TestedVariable>();
		for (TestedVariable tv : initsynctv) {
			linitsynctv.add(tv);
		}
		for (TestedVariable tv : evsynctv) {
			levsynctv.add(tv);
		}

		final Command cmd = new Command() {
			public void execute() {
				TestedVariableUtil.addColumns(ceblock, lbasetv, addindex, addnumber);
				for (TestedVariable tvar : linitsynctv) {
					TestedVariableUtil.addColumns(ceblock, tvar, addindex, addnumber);
				}
				for (TestedVariable tvar : levsynctv) {
					TestedVariableUtil.addEVColumns(ceblock, tvar, addindex, addnumber);
				}
				ceblock.doValidate();
				initialize();
				updateTestCaseLoopCounter();
			}

			public void undo() {
				// Each removal at addindex shifts the later entries down, so removing addnumber
				// times at the same index takes out the whole inserted block.
				for (int idx = 0; idx < addnumber; idx++) {
					TestedVariableUtil.removeColumns(ceblock, lbasetv, addindex);
					for (TestedVariable tvar : linitsynctv) {
						TestedVariableUtil.removeColumns(ceblock, tvar, addindex);
					}
					for (TestedVariable tvar : levsynctv) {
						TestedVariableUtil.removeEVColumns(ceblock, tvar, addindex);
					}
				}
				ceblock.doValidate();
				initialize();
				updateTestCaseLoopCounter();
			}
		};
		// Through the command stack the change can be undone; without that adapter it runs once
		// with no undo entry.
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		if (cs != null) {
			cs.execute(cmd);
		}
		else {
			cmd.execute();
		}
	}


	/**
	 * Asks for the first and last 1-based iteration to delete and keeps the start and the derived
	 * count.
	 */
	class RemoveColumnsDialog extends StatusDialog {

		Spinner spinstart = null;
		Spinner spinend = null;
		
		int numstart;
		int number;

		public RemoveColumnsDialog(Shell parent) {
			super(parent);
			numstart		= 1;
			number			= 1;
		}

		public int getStart() {
			return numstart;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(final int _number) {
			number = _number;
		}

		protected Control createDialogArea(Composite parent) {
			Composite c = (Composite)super.createDialogArea(parent);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0120"); //$NON-NLS-1$
			Composite pcc = new Composite(c, SWT.NONE);
			pcc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			GridLayout gl = new GridLayout(2, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			gl.verticalSpacing = 10;
			pcc.setLayout(gl);


			Label lbl;
			lbl = new Label(pcc, SWT.NONE);
			lbl.setText(MSG.TVMultiEditorDialog_DelColumns_msg);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			lbl.setLayoutData(gd);

			lbl = new Label(pcc, SWT.NONE);
			lbl.setText(MSG.TVMultiEditorDialog_DelColumns_msgfirst);
			spinstart = new Spinner(pcc, SWT.BORDER);
			// Both spinners range from 1 to the present iteration count. Moving the start raises
			// the end's minimum and recomputes the count, so start 2 with end 4 gives 3.
			spinstart.setValues(numstart, 1, initexp.getChildren().size(), 0, 1, 5);
			spinstart.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					final Integer number 					= spinstart.getSelection();
					if (number != null) {
						numstart 							= number;
						spinend.setMinimum(spinstart.getSelection());
						RemoveColumnsDialog.this.number 	= spinend.getSelection() - spinstart.getSelection() + 1;
						validate();
					}
				}
			});
			
			lbl = new Label(pcc, SWT.NONE);
			lbl.setText(MSG.TVMultiEditorDialog_DelColumns_msglast);
			spinend = new Spinner(pcc, SWT.BORDER);
			// The end spinner starts at 1, and its own listener recomputes the count from the
			// current start.
			spinend.setValues(1, 1, initexp.getChildren().size(), 0, 1, 5);
			spinend.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					final Integer num 						= spinend.getSelection();
					if (num != null) {
						number 								= num - spinstart.getSelection() + 1;
						validate();
					}
				}
			});

			return c;
		}

		protected Control createContents(Composite parent) {
			Control c = super.createContents(parent);
			getShell().setText(MSG.TVMultiEditorDialog_DelColumns_title);
			validate();
			return c;
		}

		/**
		 * A range that runs past the last iteration gives a warning status. For example, with 5
		 * iterations, start 3 and count 5, 3+5-1 = 7 is greater than 5.
		 */
		protected void validate() {
			IStatus sts = null;
			if (numstart + number - 1> initexp.getChildren().size()) {
				sts = new Status(IStatus.WARNING, "com.ibm.rational.testrt.test.ui", MSG.TVMultiEditorDialog_DelColumns_error);
			}
			else {
				sts = new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", MSG.TVMultiEditorDialog_DelColumns_msg);
			}
			updateStatus(sts);
			updateButtonsEnableState(sts);
			getDialogArea().pack(true);
		}
	}

	/**
	 * Dialog positions are 1-based. If neither spinner is touched, the count stays at the total
	 * set here; the count is clamped to what remains after start: with 5 iterations, first 2 and
	 * a count of 5, the count becomes 4, and iterations 2 to 5 are removed.
	 */
	void actionRemoveColumns() {
		RemoveColumnsDialog dial = new RemoveColumnsDialog(getControl().getShell());
		dial.setNumber(initexp.getChildren().size());
		if (dial.open() == Dialog.OK) {
			int start = dial.getStart() - 1;
			int number = Math.min(dial.getNumber(), initexp.getChildren().size() - start);
			if (number == 0) {
				return;
			}
			actionRemoveColumnAt(start, number);
		}
	}

	/**
	 * Clones of the base and synced variables are taken before anything is removed, so undo can
	 * put the removed entries back from them at the same index.
	 */
	void actionRemoveColumnAt(final int index, final int number) {
		final int rmindex = index;
		final int rmnumber = number;
		final TestedVariable lbasetv = basetv;
		final List<TestedVariable> linitsynctv = new ArrayList<TestedVariable>();
		final List<TestedVariable> levsynctv = new ArrayList<TestedVariable>();

		for (TestedVariable tv : initsynctv) {
			linitsynctv.add(tv);
		}
		for (TestedVariable tv : evsynctv) {
			levsynctv.add(tv);
		}
		ICProject prj = (ICProject)this.ceblock.getAdapter(ICProject.class);
		final TestedVariable initbasesav = TestedVariableUtil.clone(basetv, prj, getProgressMonitor());
		final List<TestedVariable> linitsyncsav = new ArrayList<TestedVariable>();
		for (TestedVariable tvar : linitsynctv) {
			linitsyncsav.add(TestedVariableUtil.clone(tvar, prj, getProgressMonitor()));
		}
		final List<TestedVariable> levsyncsav = new ArrayList<TestedVariable>();
		for (TestedVariable tvar : levsynctv) {
			levsyncsav.add(TestedVariableUtil.clone(tvar, prj, getProgressMonitor()));
		}
		final Command cmd = new Command() {
			public void execute() {
				// Removing at the same index rmnumber times deletes a consecutive block, because
				// each removal shifts the next entry into that index.
				for (int idx = 0; idx < rmnumber; idx++) {
					TestedVariableUtil.removeColumns(ceblock, lbasetv, rmindex);
					for (TestedVariable tvar : linitsynctv) {
						TestedVariableUtil.removeColumns(ceblock, tvar, rmindex);
					}
					for (TestedVariable tvar : levsynctv) {
						TestedVariableUtil.removeEVColumns(ceblock, tvar, rmindex);
					}
				}
				ceblock.doValidate();
				initialize();
				updateTestCaseLoopCounter();
			}

			public void undo() {
				// Undo passes each saved clone, in the same order as the live lists, so each
				// variable gets its own removed entries back.
				TestedVariableUtil.addColumns(ceblock, lbasetv, rmindex, rmnumber, initbasesav);
				for (int idx = 0; idx < linitsynctv.size(); idx++) {
					TestedVariable tvar = linitsynctv.get(idx);
					TestedVariable clone = linitsyncsav.get(idx);
					TestedVariableUtil.addColumns(ceblock, tvar, rmindex, rmnumber, clone);
				}
				for (int idx = 0; idx < levsynctv.size(); idx++) {
					TestedVariable tvar = levsynctv.get(idx);
					TestedVariable clone = levsyncsav.get(idx);
					TestedVariableUtil.addEVColumns(ceblock, tvar, rmindex, rmnumber, clone);
				}
				ceblock.doValidate();
				initialize();
				updateTestCaseLoopCounter();
			}
		};
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		if (cs != null) {
			cs.execute(cmd);
		}
		else {
			cmd.execute();
		}
		ceblock.doValidate();
		initialize();
		updateTestCaseLoopCounter();
	}

	/**
	 * Asks the test case editor, when one is adapted, to refresh its loop counter after the
	 * iteration count changes.
	 */
	void updateTestCaseLoopCounter() {
		TestCaseEditor tce = (TestCaseEditor)ceblock.getAdapter(TestCaseEditor.class);
		if (tce != null) {
			tce.updateTestCaseLoopCounter();
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Expand and collapse act only on the subtree of the current selection. Reset empties the
	 * filter text, which fires modifyText and schedules an unfiltered refresh.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == ti_expand_all) {
			if (current_selection != null) {
				tv_vars.expandToLevel(current_selection, TreeViewer.ALL_LEVELS);
			}
		}
		else if (e.widget == ti_collapse_all) {
			if (current_selection != null) {
				tv_vars.collapseToLevel(current_selection, TreeViewer.ALL_LEVELS);
			}
		}
		else if (e.widget == btn_reset) {
			txt_filter.setText(""); //$NON-NLS-1$
		}
		else if (e.widget == loop_crumb) {
			goToIteration(loop_crumb.getGlobalIndex());
		}
	}

	/**
	 * Widths are only stored here and reach the columns on the next initialize.
	 */
	public void setColumnSizeSettings(int name, int type, int init, int ev, int ov)	{
		nameColumnWidth = name;
		typeColumnWidth = type;
		initColumnWidth = init;
		evColumnWidth = ev;
		ovColumnWidth = ov;
	}

	/**
	 * Reads the live widths back into the fields, so a later initialize keeps them. It uses the
	 * column widgets, so it must run after createControl.
	 */
	public int[] getColumnSizeSettings() {
		nameColumnWidth = tc_name.getColumn().getWidth();
		typeColumnWidth = tc_type.getColumn().getWidth();
		initColumnWidth = tc_init.getColumn().getWidth();
		evColumnWidth = tc_ev.getColumn().getWidth();
		return new int [] { nameColumnWidth, typeColumnWidth, initColumnWidth, evColumnWidth, ovColumnWidth};
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Provides three node levels, slices, iterations and expression rows, each built the first
	 * time it is asked for and then kept on the node.
	 */
	private class ContentProvider extends TestedVariableContentProvider {

		@Override
		public boolean hasChildren(Object obj) {
			boolean b;
			if (obj instanceof IterationSlice) {
				return true;
			}
			else if (obj instanceof Iteration) {
				b = true;
				return b;
			}
			return false;
		}

		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof List<?>) {
				if (TVMultiEBlock.this.roots_slices != null) {
					return TVMultiEBlock.this.roots_slices;
				}
				int iteration_number = getIterationCount();
				TVMultiEBlock.this.roots_slices = createIterationsSlice(iteration_number);
				return TVMultiEBlock.this.roots_slices;
			}
			return null;
		}
		
		/**
		 * Makes the root slices of up to SLICE_SIZE iterations each, numbered from 1. For example,
		 * 25 iterations give [1]..[10], [11]..[20] and [21]..[25], 30 give three full slices, and
		 * 0 gives an empty array. start_id is reset first, so ids restart at 0 for each rebuild.
		 */
		private IterationNode[] createIterationsSlice(final int size) {
			start_id = 0;
			final int div = size / SLICE_SIZE;
			final int mod = size % SLICE_SIZE;
			int nslice = div;
			int cnt = SLICE_SIZE;
			if (mod > 0) {
				nslice++;
				cnt = mod;
			}
			final IterationNode[] obj = new IterationNode[nslice];
			for (int i = 0; i < nslice; i++) {
				int si = i * SLICE_SIZE + 1;
				int ed;
				if (i + 1 < nslice) {
					ed = si + SLICE_SIZE - 1;
				}
				else {
					ed = si + cnt - 1;
				}
				IterationSlice as = new IterationSlice(si, ed);
				as.parent = null;
				obj[i] = as;
			}
			return obj;
		}

		/**
		 * A slice of more than SLICE_SIZE iterations is split into sub-slices whose size grows by
		 * factors of SLICE_SIZE until there are at most SLICE_SIZE of them; for example 45
		 * iterations give 5 sub-slices of 10. A smaller slice gets one Iteration per number from
		 * first_index to last_index.
		 */
		private IterationNode[] getChildrenIterationSlice(IterationSlice as) {
			final int size = as.last_index - as.first_index + 1;
			if (size > SLICE_SIZE) {
				int nslice;
				int cnt = SLICE_SIZE;
				while (true) {
					nslice = (int) (size / (double)cnt);
					if (size % cnt > 0) {
						nslice++;
					}
					if (nslice <= SLICE_SIZE) {
						break;
					}
					cnt *= SLICE_SIZE;
				}
				as.children = new IterationSlice[nslice];
				for (int i = 0; i < nslice; i++) {
					final int si = i * cnt + as.first_index;
					final int ed = si + cnt - 1;
					as.children[i] = new IterationSlice(si, ed);
					((IterationSlice)as.children[i]).parent = as;
				}
				return as.children;
			}
			else {
				final Iteration[] obj = new Iteration[size];
				int j = as.first_index;
				for (int i = 0; i < size; i++) {
					obj[i] = new Iteration(j++);
					obj[i].parent = as;
				}
				as.children = obj;
				return obj;
			}
		}
		
		/**
		 * Builds one row per entry of variables, in list order, for iteration number n using index
		 * n-1. The base variable always gets its init at that index. A synced variable gets an
		 * init or expected value only when its list is long enough, otherwise the cell stays null,
		 * is shown grey and cannot be edited.
		 */
		private Object[] getChildrenIteration(Iteration as) {
			as.children = new IterationExpression[variables.size()];
			int i = 0;
			for (TestedVariable var : variables) {
				ExpectedExpression ev = null;
				InitializeExpression init = null;
				if (var.getInitValue() instanceof InitExpForeach) {
					InitExpForeach foreach = (InitExpForeach)var.getInitValue();
					if (var == basetv || (initsynctv.contains(var) && as.number - 1 < foreach.getChildren().size())) {
						init = foreach.getChildren().get(as.number - 1);
					}
				}
				if (var.getExpectedValue() instanceof EVExpMulti) {
					EVExpMulti e = (EVExpMulti)var.getExpectedValue();
					if (evsynctv.contains(var) && as.number - 1 < e.getChildren().size()) {
						ev = e.getChildren().get(as.number - 1);
					}
				}
				// A sync init is checked after the foreach case, and when it applies, its own
				// child at index n-1 replaces the init chosen above.
				if (var.getInitValue() instanceof InitExpSync) {
					InitExpSync exp = (InitExpSync)var.getInitValue();
					if (var == basetv || (initsynctv.contains(var) && as.number - 1 < exp.getChildren().size())) {
						init = exp.getChildren().get(as.number - 1);
					}
				}
				as.children[i++] = new IterationExpression(var, init, ev, as);
			}
			return as.children;
		}

		@Override
		public Object getParent(Object element) {
			if (element instanceof IterationSlice) {
				return ((IterationSlice)element).parent;
			}
			else if (element instanceof Iteration) {
				return ((Iteration)element).parent;
			}
			else if (element instanceof  IterationExpression) {
				return ((IterationExpression)element).parent;
			}
			else if (element instanceof EObject) {
				return ((EObject)element).eContainer();
			}
			return null;
		}

		@Override
		public Object[] getChildren(Object element) {
			IterationSlice as;
			if (element instanceof IterationSlice) {
				as = (IterationSlice)element;
				if (as.children == null) {
					getChildrenIterationSlice(as);
				}
				return as.children;
			}
			else if (element instanceof Iteration) {
				Iteration iterat = (Iteration)element;
				if (iterat.children == null) {
					getChildrenIteration(iterat);
				}
				return iterat.children;
			}
			return super.getChildren(element);
		}

	}

	/**
	 * Edits the expected-value cell of a row through the cell modifier. After a value is applied
	 * the whole tree is refreshed, not only the edited row.
	 */
	static class EVEditingSupport extends AbstractEditingSupport {

		EVCellEditor cellEditor;

		public EVEditingSupport(TreeViewer viewer, ICellModifier _cellmodifier, IEditorBlock _model, ExtendedLineEditor extline) {
			super(viewer, _cellmodifier, P_EV);
			cellEditor = new EVCellEditor(viewer.getTree(), _model);
			cellEditor.restrictToSimpleExpressions(true);
			cellEditor.setLineEditor(extline);
			cellEditor.addListener(new ICellEditorListener() {
				public void applyEditorValue() {
					getViewer().refresh();
				}

				public void cancelEditor() {
				}

				public void editorValueChanged(boolean oldValidState, boolean newValidState) {
				}
			});
		}

		protected CellEditor getCellEditor(Object element) {
			return cellEditor;
		}

		@Override
		protected Object getValue(Object element) {
			// The shared editor is bound to the row's variable before its value is read, so one
			// editor serves every row.
			if (element instanceof IterationExpression) {
				cellEditor.setTestedVariable(((IterationExpression)element).getVariable(), false);
			}
			return super.getValue(element);
		}
	}

	/**
	 * Edits the init cell of a row with one shared editor limited to simple expressions.
	 */
	private static class InitEditingSupport extends AbstractEditingSupport {

		private InitCellEditor cellEditor;

		public InitEditingSupport(TreeViewer viewer, ICellModifier _cellmodifier, IEditorBlock _model, ExtendedLineEditor extline) {
			super(viewer, _cellmodifier, P_INIT);
			cellEditor = new InitCellEditor(viewer.getTree(), _model);
			cellEditor.restrictToSimpleExpressions(true);
			cellEditor.setLineEditor(extline);
		}

		protected CellEditor getCellEditor(Object element) {
			return cellEditor;
		}

		@Override
		protected Object getValue(Object element) {
			if (element instanceof IterationExpression) {
				cellEditor.setTestedVariable(((IterationExpression)element).getVariable(), false);
			}
			return super.getValue(element);
		}
	}

	/**
	 * Type column editor; whether it opens depends on CellModifier.canModify for P_TYPE.
	 */
	private static class TypeEditingSupport extends AbstractEditingSupport {

		private TypeCellEditor cellEditor;

		public TypeEditingSupport(TreeViewer viewer, ICellModifier _cellmodifier, IEditorBlock _model) {
			super(viewer, _cellmodifier, P_TYPE);
			cellEditor = new TypeCellEditor(viewer.getTree(), _model, true);
		}

		protected CellEditor getCellEditor(Object element) {
			return cellEditor;
		}

	}

	/**
	 * Routes canEdit, getValue and setValue to the cell modifier with a fixed column property, and
	 * updates the edited row after each write.
	 */
	private abstract static class AbstractEditingSupport extends EditingSupport {

		private ICellModifier cellmodifier;
		private String colproperty;

		public AbstractEditingSupport(TreeViewer viewer, ICellModifier _cellmodifier, String property) {
			super(viewer);
			colproperty = property;
			cellmodifier = _cellmodifier; 
		}

		protected boolean canEdit(Object element) {
			return cellmodifier.canModify(element, colproperty);
		}

		protected Object getValue(Object element) {
			return cellmodifier.getValue(element, colproperty);
		}

		protected void setValue(Object element, Object value) {
			cellmodifier.modify(element, colproperty, value);
			getViewer().update(element, null);
		}
	}

	/**
	 * Base of every tree node. Each node takes the next start_id at construction, and two nodes
	 * are equal exactly when their ids match.
	 */
	private abstract static class IterationNode {

		public IterationNode () {
			id = start_id++;
		}
		private int id = 0;

		public abstract IterationNode[] getChildren();

		public abstract IterationNode getParent();

		public int getId() {
			return id;
		}

		public boolean equals(final Object o) {
			if ((o instanceof IterationNode) && ((IterationNode)o).getId() == getId()) {
				return true;
			}
			return false;
		}
	}

	private static class IterationSlice extends IterationNode {

		/**
		 * Constructeur pour les Slice d'itération.
		 * @param fi
		 * @param li
		 */
		public IterationSlice(int fi, int li) {
			first_index = fi;
			last_index = li;
		}

		public int first_index;
		public int last_index;
		public IterationNode[] children;
		public IterationSlice parent;

		@Override
		public IterationNode[] getChildren() {
			return children;
		}

		@Override
		public IterationNode getParent() {
			return parent;
		}

	}

	/**
	 * One iteration, numbered from 1; its expression rows are built by the content provider the
	 * first time they are needed.
	 */
	private static class Iteration extends IterationNode {

		/**
		 * Constructeur pour les Noeuds d'itération.
		 * @param number
		 */
		public Iteration(int number) {
			this.number = number;
		}

		public int number;
		public IterationSlice parent;
		public IterationExpression[] children;

		@Override
		public IterationNode[] getChildren() {
			return children;
		}

		@Override
		public IterationNode getParent() {
			return parent;
		}
	}

	/**
	 * One row: a variable and, for one iteration, the init and expected expressions its cells
	 * display and edit.
	 */
	private static class IterationExpression extends IterationNode {

		/**
		 * Constructeur pour les Noeux contenant des Expression.
		 * @param var la variable liée
		 * @param init Expression d'initialisation à afficher
		 * @param parent parent
		 */
		public IterationExpression(TestedVariable var, InitializeExpression init, ExpectedExpression ev, Iteration parent) {
			this.init = init;
			this.ev = ev;
			this.variable = var;
			this.parent = parent;
		}

		private InitializeExpression init;	// null si ce n'est pas une initialisation cible
		private ExpectedExpression ev;		// null si ce n'est pas une initialisation cible
		public Iteration parent;
		private TestedVariable variable;

		public InitializeExpression getInit() {
			return init;
		}

		public ExpectedExpression getEv() {
			return ev;
		}

		public TestedVariable getVariable() {
			return variable;
		}

		@Override
		public IterationNode[] getChildren() {
			return null;
		}

		@Override
		public IterationNode getParent() {
			return parent;
		}
	}

	/**
	 * Adds labels, icons and grey text for the iteration nodes; everything else is left to the
	 * check-block label provider.
	 */
	private class LabelProvider extends CheckEBlockTreeLabelProvider {

		private Color clr_bg_diff;

		LabelProvider(ColumnViewer viewer, CheckEBlock _model) {
			super(viewer, _model);
			clr_bg_diff = UIPrefs.getColor("runDiffBgColor", viewer.getControl().getDisplay()); //$NON-NLS-1$
		}

		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void dispose() {
			// The colour obtained from UIPrefs in the constructor is disposed with the provider.
			clr_bg_diff.dispose();
			clr_bg_diff = null;
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

		@Override
		public Image getColumnImage(Object element, int column) {
			if (element instanceof IterationSlice) {
				switch(column) {
				case C_NAME:
					return IMG.Get("obj16/array_slice_obj.gif"); //$NON-NLS-1$
				}
			}
			else if (element instanceof Iteration) {
				switch(column) {
				case C_NAME:
					return IMG.Get("obj16/array_slice_obj.gif"); //$NON-NLS-1$
				}
			}
			else if (element instanceof IterationExpression) {
				IterationExpression it = (IterationExpression)element;
				switch(column) {
				case C_NAME:
					return TestedVariableUtil.getImage(it.getVariable());
				case C_EV:
					if (((IterationExpression)element).ev != null) {
						return it.ev != null ? TestedVariableUtil.getImage(it.ev) : super.getColumnImage(it.getVariable(), column);
					}
					break;
				case C_OV:
					break;
				default:
					return super.getColumnImage(element, column);
				}
				if (TVMultiEBlock.this.result == null || tcc_results == null || it.parent.number > tcc_results.getCheckBlocks().size()) {
					return null;
				}
				CheckBlockResult cbr = tcc_results.getCheckBlocks().get(it.parent.number  - 1);
				AbstractVariableResult res = RunAccess.getResultFor(it.getVariable(), cbr);
				if (res == null) {
					return null;
				}
				return IMG.GetCheckStatus(res.getStatus(), true);
			}
			return super.getColumnImage(element, column);
		}

		@Override
		public String getColumnText(Object element, int column) {
			if (element instanceof IterationExpression) {
				IterationExpression e = (IterationExpression)element;
				TestedVariable tv = e.getVariable();
				switch(column) {
				case C_NAME:
					return TestedVariableUtil.computeFullName(tv);
				case C_INIT:
					if (((IterationExpression)element).init != null) {
						if (tv.getInitValue() instanceof InitExpForeach) {
							return TestedVariableUtil.computeMultiInitName(e.getVariable(), e.parent.number - 1);
						}
						return super.getColumnText(tv, column);
					}
					return ""; //$NON-NLS-1$
				case C_EV:
					if (((IterationExpression)element).ev != null) {
						if (tv.getExpectedValue() instanceof EVExpMulti) {
							return TestedVariableUtil.computeMultiEVName(e.getVariable(), e.parent.number - 1);
						}
						return super.getColumnText(tv, column);
					}
					return ""; //$NON-NLS-1$
				case C_OV:
					AbstractVariableResult	result; 
					if (TVMultiEBlock.this.result == null || tcc_results == null || e.parent.number > tcc_results.getCheckBlocks().size()) {
						return null;
					}
					CheckBlockResult cbr = tcc_results.getCheckBlocks().get(e.parent.number  - 1);
					result = RunAccess.getResultFor(e.getVariable(), cbr);
					if (result == null) {
						return null;
					}
					StringBuilder sb = new StringBuilder();
					buildResult(sb, result, 3);
					return sb.toString();
				}
				return super.getColumnText(e.getVariable(), column);
			}
			else if (element instanceof IterationSlice) {
				IterationSlice as = (IterationSlice)element;
				switch(column) {
				case C_NAME:
					// A slice is labelled with its bounds, for example "[11] .. [20]", and an
					// iteration with its number, for example "[7]".
					return new StringBuilder().append("[").append(Integer.toString(as.first_index)).append("] .. [").append(as.last_index).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			else if (element instanceof Iteration) {
				Iteration as = (Iteration)element;
				switch(column) {
				case C_NAME:
					return new StringBuilder().append("[").append(Integer.toString(as.number)).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			return super.getColumnText(element, column);
		}

		/**
		 * Returning null keeps the default background; the focus highlighter also uses this for
		 * selected cells without focus.
		 */
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Grey marks the init or expected cells a row has no expression for, which are also the
		 * cells canModify refuses.
		 */
		public Color getForeground(Object element, int columnIndex) {
			if (element instanceof IterationExpression) {
				IterationExpression it = (IterationExpression)element;
				switch(columnIndex) {
				case C_INIT:
					if (it.getInit() == null) {
						return getGray();
					}
					break;
				case C_EV:
					if (it.getEv() == null) {
						return getGray();
					}
					break;
				}
			}
			return null;
		}
	}

	/**
	 * Exposes one column of a TestedVariableLabelProvider through the ColumnLabelProvider
	 * interface, falling back to the default behaviour when no provider is given.
	 */
	private static class TreeViewerLabelProvider extends ColumnLabelProvider {

		private TestedVariableLabelProvider provider = null;
		private int columnindex = -1;
		
		public TreeViewerLabelProvider(TestedVariableLabelProvider labelprovider, int colindex) {
			provider = labelprovider;
			columnindex = colindex;
		}

		@Override
		public Color getBackground(Object element) {
			if (provider != null) {
				return provider.getBackground(element, columnindex);
			}
			return super.getBackground(element);
		}
		@Override
		public Font getFont(Object element) {
			if (provider != null) {
				return provider.getFont(element, columnindex);
			}
			return super.getFont(element);
		}

		@Override
		public Color getForeground(Object element) {
			if (provider != null) {
				return provider.getForeground(element, columnindex);
			}
			return super.getForeground(element);
		}

		@Override
		public Image getImage(Object element) {
			if (provider != null) {
				return provider.getColumnImage(element, columnindex);
			}
			return super.getImage(element);
		}

		@Override
		public String getText(Object element) {
			if (provider != null) {
				return provider.getColumnText(element, columnindex);
			}
			return super.getText(element);
		}
	}
	/**
	 * Keeps expression rows whose variable name contains the filter text, compared
	 * case-sensitively. Slices and iterations always pass, so they stay visible even when all
	 * their rows are hidden.
	 */
	private static class VariableFilter extends ViewerFilter {

		private String text_filter;

		public VariableFilter(String filter) {
			text_filter = filter;
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IterationExpression) {
				IterationExpression it = (IterationExpression)element;
				return it.getVariable().getName().contains(text_filter);
			}
			return true;
		}

	}

	/**
	 * Adds a filter item for expression rows and expand and collapse items for slices and
	 * iterations, on top of the base menu items.
	 */
	private static class ContextMenu extends AbstractStructuredViewerContextMenu {

		public final static String A_ATV_ADD_COLUMNS = "atvAddColumns"; //$NON-NLS-1$
		public final static String A_ATV_DEL_COLUMNS = "atvDeleteColumns"; //$NON-NLS-1$
		public final static String A_ATV_FILTER = "atvFilter"; //$NON-NLS-1$
		public final static String A_ATV_EXPAND = "atvExpand"; //$NON-NLS-1$
		public final static String A_ATV_COLLAPSE = "atvCollapse"; //$NON-NLS-1$

		private int x;
		private int y;
		private int selected_column = -1;
		private TVMultiEBlock multiBlock;

		public ContextMenu(TVMultiEBlock parent, StructuredViewer tv) {
			super(parent, tv);
			multiBlock = parent;
		}

		/**
		 * The menu position is recorded before the base class builds the menu.
		 */
		public void menuDetected(MenuDetectEvent e) {
			x = e.x;
			y = e.y;
			super.menuDetected(e);
		}

		protected void createMenu(Object[] selected) {
			for (Object obj : selected) {
				if (obj instanceof IterationExpression) {
					createItem(MSG.TVMultiEditorDialog_CtxtMenu_Filter, A_ATV_FILTER, null, true);
				}
				if (obj instanceof Iteration || obj instanceof IterationSlice) {
					createItem(MSG.TVMultiEditorDialog_CtxtMenu_Expand, A_ATV_EXPAND, null, true);
					createItem(MSG.TVMultiEditorDialog_CtxtMenu_Collapse, A_ATV_COLLAPSE, null, true);
				}
			}
			super.createMenu(selected);
		}

		/**
		 * Each local action acts on the first selected object and returns. Filter puts the
		 * variable's name into the filter text, which triggers refiltering through modifyText.
		 */
		protected void doAction(String actionId, MenuItem item, Object[] selection) {
			for (Object obj : selection) {
				if (actionId.equals(A_ATV_FILTER)) {
					multiBlock.txt_filter.setText(((IterationExpression)obj).getVariable().getName());
					return;
				}
				if (actionId.equals(A_ATV_EXPAND)) {
					multiBlock.tv_vars.setExpandedState(obj, true);
					return;
				}
				if (actionId.equals(A_ATV_COLLAPSE)) {
					multiBlock.tv_vars.setExpandedState(obj, false);
					return;
				}
			}
			super.doAction(actionId, item, selection);
		}
	}

	/**
	 * Maps expression rows to model edits. Init and expected values are written into a single
	 * iteration's entry, and every other property goes to the row's variable.
	 */
	class CellModifier extends TestedVariableCellModifier {

		public CellModifier(ITestedVariableEditorBlock _context) {
			super(_context);
		}

		/**
		 * For init and expected properties the row's own per-iteration expression is returned, not
		 * the variable's whole init or expected value; anything other than an expression row gives
		 * null.
		 */
		public Object getValue(Object element, String property) {
			if (element instanceof IterationExpression) {
				IterationExpression it = (IterationExpression) element;
				if (property.equals(P_INIT)) {
					return it.getInit();
				}
				if (property.equals(P_EV)) {
					return it.getEv();
				}
				return super.getValue(it.getVariable(), property);
			}
			return null;
		}

		protected void modify(final TestedVariable tv, final String property, final Object value) {
			super.modify(tv, property, value);
		}
		protected void modify(final TestedRange range, final String property, final Object value) {
			super.modify(range, property, value);
		}

		/**
		 * An init edit replaces the entry at index n-1 of the foreach through a command, and then
		 * the row re-reads that entry so it holds the model's new object; expected edits work the
		 * same way. Validation and a model-change event follow any edit of an expression row.
		 */
		public void modify(Object element, String property, Object value) {
			if (element instanceof IterationExpression) {
				IterationExpression it = (IterationExpression)element;
				final TestedVariable tv = it.getVariable();
				final String prt = property;
				if (prt != null && prt.equals(P_INIT)) {
					execute(new SetInitToForeachCommand(tv, (InitExpSimple)value, it.parent.number - 1, context));
					it.init = ((InitExpForeach)tv.getInitValue()).getChildren().get(it.parent.number - 1);
				}
				if (prt != null && prt.equals(P_EV)) {
					execute(new SetEVToMultiCommand(tv, (ExpectedExpression)value, it.parent.number - 1, context));
					it.ev = ((EVExpMulti)tv.getExpectedValue()).getChildren().get(it.parent.number - 1);
				}
				if (prt != null && prt.equals(P_TYPE)) {
					super.modify(it.getVariable(), property, value);
				}
				validate();
				fireModelChanged(tv);
			}
			else {
				super.modify(element, property, value);
			}
		}

		/**
		 * Only expression rows can be edited: init and expected cells only when the row has that
		 * expression, and name and type never.
		 */
		public boolean canModify(Object element, String property) {
			if (element instanceof IterationExpression) {
				IterationExpression it = (IterationExpression) element;
				if (isInitProperty(property)) {
					if (it.init != null) {
						return true;
					}
					return false;
				}
				else if (isEVProperty(property)) {
					if (it.ev != null) {
						return true;
					}
					return false;
				}
				else if (isNameProperty(property)) {
					return false;
				}
				else if (isTypeProperty(property)) {
					return false;
				}
				return super.canModify(it.getVariable(), property);
			}
			return false;
		}

		/**
		 * At variable level init and expected properties are always editable and the name never
		 * is; other properties defer to the base modifier.
		 */
		protected boolean canModify(TestedVariable tv, String property) {
			if (isInitProperty(property)) {
				return true;
			}
			else if (isEVProperty(property)) {
				return true;
			}
			else if (isNameProperty(property)) {
				return false;
			}
			return super.canModify(tv, property);
		}

		public void fireModelChanged(Object obj) {
			TVMultiEBlock.this.fireModelChanged(obj);
		}

		/**
		 * Uses the test case adapter of the block as the symbol list resource.
		 */
		public SymbolListResource getSymbolListResource() {
			return (TestCase)TVMultiEBlock.this.getAdapter(TestCase.class);
		}

		public ICProject getProject() {
			return (ICProject)TVMultiEBlock.this.getAdapter(ICProject.class);
		}

		public boolean isCreateExpectedExpression(TestedVariable tv) {
			return true;
		}

		public boolean isCreateInitialExpression(TestedVariable tv) {
			return true;
		}

		public boolean isEVProperty(String property) {
			if (property != null && property.equals(P_EV)) {
				return true;
			}
			return false;
		}

		public boolean isInitProperty(String property) {
			if (property != null && property.equals(P_INIT)) {
				return true;
			}
			return false;
		}

		public boolean isNameProperty(String property) {
			if (P_NAME.equals(property)) {
				return true;
			}
			return false;
		}

		public boolean isTypeProperty(String property) {
			if (P_TYPE.equals(property)) {
				return true;
			}
			return false;
		}

		public TestedVariableAccess.InitializationType isUseDefaultValues(TestedVariable tv) {
			return TestedVariableAccess.InitializationType.DEF_VALUE;
		}

		protected void validate() {
			TVMultiEBlock.this.ceblock.doValidate();
		}
	}

	/**
	 * Tree elements are passed through unchanged.
	 */
	public Object adaptToViewer(Object obj) {
		return obj;
	}

	/**
	 * Row variables prepared by the last non-null setInput; null before that.
	 */
	public List<TestedVariable> getTestedVariableList() {
		return variables;
	}

	public TreeViewer getTestedVariableViewer() {
		return tv_vars;
	}

	public boolean isCreateExpectedExpression(TestedVariable tv) {
		return true;
	}

	public boolean isCreateInitialExpression(TestedVariable tv) {
		return true;
	}

	public TestedVariableAccess.InitializationType isUseDefaultValues(TestedVariable tv) {
		return TestedVariableAccess.InitializationType.DEF_VALUE;
	}

	public void refresh(Object model) {
	}

	public void revealEditor(Object model) {
	}

	/**
	 * Selects the given object in the tree as it is, with no mapping to iteration nodes.
	 */
	public void select(Object model) {
		tv_vars.setSelection(new StructuredSelection(model));
	}

	public void doValidate() {
	}

}
