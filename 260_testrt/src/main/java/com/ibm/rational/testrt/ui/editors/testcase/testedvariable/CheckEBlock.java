/*
 * Edits one check block: its tested variables appear as rows of a tree table with columns for
 * name, type, initial value, expected value and obtained value, plus two optional result columns
 * that a toolbar toggle adds or removes. Cell edits go through the CellModifier, and structural
 * changes (add, delete, move, rename, duplicate) are GEF commands run on the editor's
 * CommandStack; their undo and redo first reveal the owning block and then call doValidate. Run
 * results are found by check block id in getCheckBlockResult, and a combo appears when several
 * match. displayResults swaps run_result and starts a Differ thread whose diff map reaches
 * run_diffs through asyncExec. Global action handlers are bound only while the tree has focus, and
 * the preference listener added in createControl is removed when the control is disposed.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.ChartType;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.Chart;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.model.ASTVariable;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess.InitializationType;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.model.VariableSelector;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.coloring.CIdentifier;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.Combobox;
import com.ibm.rational.testrt.test.ui.utils.DelayedRunnable;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.LoopCounter;
import com.ibm.rational.testrt.test.ui.utils.LoopCrumb;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.test.ui.utils.TreeViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.TypeCellEditor;
import com.ibm.rational.testrt.ui.dialogs.AddNewCheckTestedVariableDialog;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.dictionary.DictionaryView;
import com.ibm.rational.testrt.ui.dictionary.actions.AddExpectedValueToDictionaryAction;
import com.ibm.rational.testrt.ui.dictionary.actions.AddInitialValueToDictionaryAction;
import com.ibm.rational.testrt.ui.dictionary.actions.RemoveExpectedLinkToDictionaryAction;
import com.ibm.rational.testrt.ui.dictionary.actions.RemoveInitialLinkToDictionaryAction;
import com.ibm.rational.testrt.ui.editors.IActionProvider;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.IValidatedEditorBlock;
import com.ibm.rational.testrt.ui.editors.Problem;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TreeViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.AbstractNamedEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ChangeApplicationVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ChangeFormatTestedVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ConvertApplicationToTestedVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.DuplicateTestedVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.RenameStructFieldCommand;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.EMFUtil;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.PreferenceChangeEvent;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Editor block for a list of tested variables.<br>
 */
public class CheckEBlock extends AbstractNamedEBlock implements ITestedVariableEditorBlock, ISelectionChangedListener, SelectionListener, FocusListener, IActionProvider, IEclipsePreferences.IPreferenceChangeListener, DisposeListener, IValidatedEditorBlock {

	/**
	 * Column property keys. The CellModifier's isXxxProperty methods compare against these, and
	 * each position in the property arrays below must match the tree column at the same index.
	 */
	static final String P_NAME = "NA" ;
	private static final String P_TYPE = "TY" ;
	static final String P_INIT = "IE" ;
	private static final String P_INIT_RESULT = "IR" ;
	static final String P_EV = "EE" ;
	private static final String P_EV_RESULT = "ER" ;
	private static final String P_OV = "OV" ;
	
	/**
	 * Supplies the tree's root rows, which are the direct variables of the CheckBlock input;
	 * children come from the inherited provider. Any other input yields null, which means no rows.
	 */
	private class VarsContentProvider extends TestedVariableContentProvider {

		public boolean hasChildren(Object obj) { return super.hasChildren(obj) ;  }

		public Object[] getElements(Object inputElement) {
			if(inputElement instanceof CheckBlock) {
				CheckBlock cb = (CheckBlock)inputElement ;
				return cb.getVariables().toArray() ;
			}
			return null ;
		}
	}

	/**
	 * In full mode the columns are name, type, init, init result, EV, EV result and obtained value
	 * (EV at index 4). In reduced mode there are five columns, so EV sits at index 3. This is why
	 * several places pick 4 or 3 from showResults or isDisplayResultColumns.
	 */
	private static final String [] FULL_RESULTS_PROPERTIES = new String [] { P_NAME, P_TYPE, P_INIT, P_INIT_RESULT, P_EV, P_EV_RESULT, P_OV } ;
	private static final String [] NO_RESULTS_PROPERTIES = new String [] { P_NAME, P_TYPE, P_INIT, P_EV, P_OV } ;

	private Control control ;
	private Section section ;
	private ToolItem ti_add_var ;
	private ToolItem ti_add_local ;
	private ToolItem ti_collapse_all ;
	private ToolItem ti_smart_tooltip ;
	private ToolItem ti_chart_config ;
	
	private ToolItem ti_add_iv_dico ;
	private ToolItem ti_add_ev_dico ;
	
	ToolItem ti_up, ti_down ;
	ToolItem ti_delete ;
	private ToolItem ti_rv_cols ;
	
	/**
	 * Draws problem markers beside the tree. Its root is reset in setModel, and it is redrawn
	 * after each validation.
	 */
	TreeViewerColumnMarker col_markers ;
	
	TreeViewer tv_vars ;
	private TreeColumn tc_type, tc_init, tc_ev ;
	private TreeColumn tc_rv_init, tc_rv_ev ;
	/**
	 * Widths of the result columns saved when they are removed, so that adding them again restores
	 * the user's sizing. A value of zero or less means the width is copied from the init or EV
	 * column instead.
	 */
	private int tc_rv_init_width, tc_rv_ev_width ;
	
	ExtendedLineEditor lineedit ;
	TypeCellEditor tcedit ;
	InitCellEditor icedit ;
	EVCellEditor evedit ;
	
	private DeleteAction a_delete ;
	private LMoveAction a_move_up ;
	private LMoveAction a_move_down ;
	private EditColumnAction a_edit_col_1 ;
	private EditColumnAction a_edit_col_2 ;
	private EditColumnAction a_edit_col_3 ;
	private EditColumnAction a_edit_col_4 ;
	private EditColumnAction a_edit_col_5 ;
	private EditColumnAction a_edit_col_6 ;
	private EditColumnAction a_edit_col_7 ;
	private Action a_quickfix ;
	CutAction a_cut ;
	private CopyAction a_copy ;
	private PasteAction a_paste ;
	PasteAsTopLevelVariableAction a_paste_as_top_level ;
	
	/**
	 * Parallel to FULL_RESULTS_PROPERTIES and NO_RESULTS_PROPERTIES. doAddOrRemoveResultColumns
	 * swaps the viewer between the two arrays together with the property arrays.
	 */
	private CellEditor [] full_results_editors ;
	private CellEditor [] no_results_editors ;
	
	CheckBlock model ;
	/**
	 * The check block result currently displayed, or null when the current run has no result for
	 * this block. canModify and getValue read it for the three result columns.
	 */
	CheckBlockResult run_result ;
	/**
	 * Every matching result, in combo order, when more than one was found. Otherwise null. The
	 * failed-result navigation indexes into it.
	 */
	CheckBlockResult [] run_results ;
	private Differ differ ;
	/**
	 * Diff map produced by the Differ thread comparing the current and previous results. It stays
	 * null until that thread finishes and is cleared whenever the displayed result changes.
	 */
	HashMap<Object,Integer> run_diffs ;
	private Combobox cbx_run_checkblocks ;
	private Composite cbx_run_checkblocks_parent ;
	private ToolItem ti_next_failed_result ;
	private ToolItem ti_prev_failed_result ;
	
	private TestedVariableTooltip smart_tooltip ;

	private Composite mainComposite;
	
	private Section chartSection;
	
	private Link li_chartConfiguration;

	private static final String P_RV_COLS = "rvColsProp" ;

	/**
	 * Binds the generic tested-variable cell editing to this block's column keys, and routes
	 * validation and model-change events back to the enclosing editor block.
	 */
	private class CellModifier extends TestedVariableCellModifier {

		public CellModifier(ITestedVariableEditorBlock c) { super(c); }

		protected void validate() { CheckEBlock.this.doValidate() ; }

		public boolean isNameProperty(String property) 
		{ return P_NAME.equals(property) ; }
		
		public boolean isTypeProperty(String property) 
		{ return P_TYPE.equals(property) ; }
		
		public boolean isInitProperty(String property)
		{ return P_INIT.equals(property) ; }
		
		public boolean isEVProperty(String property)
		{ return P_EV.equals(property) ; }

		public boolean isOVProperty(String property)
		{ return P_OV.equals(property) ; }
		
		public boolean isInitResultProperty(String property)
		{ return P_INIT_RESULT.equals(property) ; }
		
		public boolean isEVResultProperty(String property)
		{ return P_EV_RESULT.equals(property) ; }
		
	
		public boolean isCreateInitialExpression(TestedVariable tv) {
			return CheckEBlock.this.isCreateExpectedExpression(tv) ;
		}
		
		public boolean isCreateExpectedExpression(TestedVariable tv) {
			return CheckEBlock.this.isCreateExpectedExpression(tv) ;
		}
		
		public InitializationType isUseDefaultValues(TestedVariable tv) {
			return CheckEBlock.this.isUseDefaultValues(tv) ;
		}
		public ICProject getProject() {
			return (ICProject) CheckEBlock.this.getAdapter(ICProject.class) ;
		}
		
		public SymbolListResource getSymbolListResource() {
			return (TestCase) CheckEBlock.this.getAdapter(TestCase.class) ;
		}
		
		public void fireModelChanged(Object obj) {
			CheckEBlock.this.fireModelChanged(obj) ;
		}
	
		/**
		 * Result columns can be edited only while a result is displayed. Scalar results also need
		 * the matching value, while array results are always editable. For example, a
		 * TestedVariableResult whose obtained value is null leaves the OV cell read-only. Other
		 * properties fall back to the base rules.
		 */
		protected boolean canModify(TestedVariable tv, String property) {
			if (isOVProperty(property))
			{
				if (CheckEBlock.this.run_result == null) return false ;
				
				AbstractVariableResult avr = RunAccess.getResultFor(tv, CheckEBlock.this.run_result) ;
				if (avr instanceof TestedVariableResult)
				{
					if  ( ((TestedVariableResult)avr).getObtainValue() != null) return true ;
					else return false ;
				}
				else if (avr instanceof ArrayResult) return true ;
				
				return false ;
			}
			else if (isInitResultProperty(property))
			{
				if (CheckEBlock.this.run_result == null) return false ;
				AbstractVariableResult avr = RunAccess.getResultFor(tv, CheckEBlock.this.run_result) ;
				if (avr instanceof TestedVariableResult)
				{
					if (((TestedVariableResult)avr).getInitValue() != null) return true ;
					else return false ;
				}
				else if (avr instanceof ArrayResult) return true ;
				
				return false ;
			}
			else if (isEVResultProperty(property))
			{
				if (CheckEBlock.this.run_result == null) return false ;
				AbstractVariableResult avr = RunAccess.getResultFor(tv, CheckEBlock.this.run_result) ;
				if (avr instanceof TestedVariableResult)
				{
					if (((TestedVariableResult)avr).getExpectedValueOrMin() != null) return true ;
					else return false ;
				}
				else if (avr instanceof ArrayResult) return true ;
				
				return false ;
			}
			else return super.canModify(tv, property); 
		}

		/**
		 * All three result columns hand the same AbstractVariableResult to their editor. Each
		 * ResultCellEditor picks its own part using the index it was built with in createControl.
		 */
		protected Object getValue(TestedVariable tv, String property) {
			if (isOVProperty(property)) return RunAccess.getResultFor(tv, run_result) ;
			else if (isInitResultProperty(property)) return RunAccess.getResultFor(tv, run_result) ;
			else if (isEVResultProperty(property)) return RunAccess.getResultFor(tv, run_result) ;
			else return super.getValue(tv, property) ;
		}

		protected void modify(TestedVariable tv, String property, Object value) {
			// The indexes 0, 1 and 2 match the ResultCellEditor instances for init result, EV
			// result and obtained value created in createControl. run_diffs is passed along so the
			// editor can use the current diff map.
			if (isOVProperty(property)) ResultCellEditor.modify(2, tv, (ResultCellEditor.Data) value, CheckEBlock.this, run_diffs) ;
			else if (isInitResultProperty(property)) ResultCellEditor.modify(0, tv, (ResultCellEditor.Data) value, CheckEBlock.this, run_diffs) ;
			else if (isEVResultProperty(property)) ResultCellEditor.modify(1, tv, (ResultCellEditor.Data) value, CheckEBlock.this, run_diffs) ;
			else super.modify(tv, property, value) ;
			
			// After any edit, each top-level variable is checked with TestedVariableUtil for a
			// datapool init or EV expression. If none has one, the block's datapool reference is
			// cleared.
			boolean has_spreadsheet = false ;
			for (TestedVariable var: CheckEBlock.this.getModel().getVariables()) {
				if (TestedVariableUtil.hasInitOfClass(var, InitExpDatapool.class)
						|| TestedVariableUtil.hasEVOfClass(var, EVExpDatapool.class)) {
					has_spreadsheet = true ;
					break;
				}
			}
			
			if(!has_spreadsheet)
				CheckEBlock.this.getModel().setDatapool(null);
		}
		
	}

	/**
	 * Deletes top-level variables of this block through doRemoveVariables, which shows a
	 * confirmation and runs an undoable command. Other selections, such as nested fields, are left
	 * to the base action.
	 */
	private class DeleteAction extends com.ibm.rational.testrt.ui.editors.testcase.testedvariable.DeleteAction {

		public DeleteAction(ITestedVariableEditorBlock _editor, ColumnViewer _viewer) { super(_editor, _viewer) ; }

		/**
		 * Mirrors the action's enabled state and label onto the toolbar delete button, so the
		 * button has to exist before this is called.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled) ;
			ti_delete.setEnabled(enabled) ;
			ti_delete.setToolTipText(getText()) ;
		}

		protected boolean run(Object [] _selection, boolean same_class) {
			// Only the first selected element's type and container are tested here.
			if (same_class && _selection[0] instanceof TestedVariable && ((TestedVariable) _selection[0]).eContainer()==model) {
				doRemoveVariables(getDoNotConfirm()) ;
				return true ;
			}
			return super.run(_selection, same_class) ;
		}

		protected boolean canHandle(Object [] _selection, boolean same_class) {
			if (same_class && _selection[0] instanceof TestedVariable && ((TestedVariable) _selection[0]).eContainer()==model) {
				setText(MSG.DeleteVar_Text) ;
				return true ;
			}
			else return super.canHandle(_selection, same_class) ;
		}
	}

	/**
	 * Moves tested variables up or down inside their CheckBlock through an undoable command. Other
	 * parents fall back to the base move behaviour.
	 */
	private class LMoveAction extends MoveAction {

		public LMoveAction(boolean _move_up, IEditorBlock _editor, ColumnViewer _viewer) { super(_move_up, _editor, _viewer) ; }

		protected boolean canHandle(Object [] _selection, boolean same_class) {
			if (same_class && _selection[0] instanceof TestedVariable) {
				EObject p = ObjectUtil.getParent(_selection) ;
				// Moving needs a CheckBlock parent holding at least two variables, and canMove
				// then checks the selection's position.
				if (p instanceof CheckBlock && ((CheckBlock) p).getVariables().size() > 1) {
					return canMove(((CheckBlock) p).getVariables(), _selection) ;
				}
			}
			return super.canHandle(_selection, same_class) ;
		}

		protected String[] getUpdateProperties(Object obj) {
			// After a move only the init and EV cells are refreshed by the base action.
			return new String [] {P_INIT, P_EV} ;
		}

		/**
		 * The command captures the direction and the original selection. Undo moves the same
		 * elements the opposite way and restores the old selection, while redo replays the move
		 * and reselects the moved elements. Both reveal the block first so the right editor page
		 * is showing.
		 */
		protected boolean run(final Object [] _selection, boolean same_class) {
			if (same_class && _selection[0] instanceof TestedVariable) {
				EObject p = ((EObject) _selection[0]).eContainer() ;
				if (p instanceof CheckBlock) {
					final CheckBlock cb = (CheckBlock) p ;
					final boolean is_move_up = isMoveUp() ;
					final ISelection old_selection = getViewer().getSelection() ;
					Command cmd = new Command(getText()) {
						public void execute() { primExec(is_move_up) ; }
						private void primExec(boolean _move_up) {
							doMove(_move_up, cb.getVariables(), _selection) ;
							getViewer().refresh(true) ;
							CheckEBlock.this.doValidate() ;
						}
						public void redo() {
							revealCheckBlock(cb) ;
							primExec(is_move_up) ;
							getViewer().setSelection(new StructuredSelection(_selection), true) ;
						}
						public void undo() {
							revealCheckBlock(cb) ;
							primExec(!is_move_up) ;
							getViewer().setSelection(old_selection, true) ;
						}
					} ;
					CommandStack cs = (CommandStack) CheckEBlock.this.getAdapter(CommandStack.class) ;
					cs.execute(cmd) ;
					return true ;
				}
			}
			return super.run(_selection, same_class) ;
		}

		/**
		 * Keeps the matching toolbar arrow in step with the action.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled) ;
			if (isMoveUp()) ti_up.setEnabled(enabled) ;
			else ti_down.setEnabled(enabled) ;
		}
	}

	/**
	 * Cutting or copying changes the clipboard, so both paste actions are re-evaluated right
	 * after.
	 */
	private class LCopyAction extends CopyAction {

		LCopyAction(ITestedVariableEditorBlock editor) {
			super(editor) ;
		}

		public void run() {
			super.run() ;
			updatePasteActionState() ;
		}
	}

	private class LCutAction extends CutAction {

		public LCutAction(ITestedVariableEditorBlock _editor) { super(_editor) ; }

		public void run() {
			super.run() ;
			updatePasteActionState() ;
		}
	}

	/**
	 * Enables each paste action only when its own canPaste accepts the current clipboard content.
	 */
	private void updatePasteActionState() {
		a_paste.setEnabled(a_paste.canPaste()) ;
		a_paste_as_top_level.setEnabled(a_paste_as_top_level.canPaste()) ;
	}

	public CheckEBlock(IEditorBlock _parent) {
		super(_parent) ;
	}
	
	protected String getDefaultNamePrefix() {
		return MSG.DefaultNamePrefix ;
	}

	/**
	 * Builds the block's UI. Columns are created in the full-results order so their indexes match
	 * FULL_RESULTS_PROPERTIES. The result columns are then removed again by
	 * doAddOrRemoveResultColumns if the saved toggle is off. The toolbar is created before the
	 * actions because the actions' setEnabled overrides write to the toolbar items.
	 */
	public Control createControl(Composite parent, Object ... args) {
		Composite cc = new Composite(parent, SWT.NONE) ;
		GridLayout gl = new GridLayout() ;
		gl.marginWidth = 0 ;
		gl.marginHeight = 0 ;
		cc.setLayout(gl) ;
		cc.setBackground(parent.getBackground()) ;
		cc.addDisposeListener(this) ;
		
		this.control = cc ;
		
		this.mainComposite = new Composite(cc, SWT.NONE) ;
		gl = new GridLayout(2, false) ;
		gl.marginHeight = 0 ;
		gl.marginWidth = 0 ;
		mainComposite.setLayout(gl) ;
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH)) ;
		mainComposite.setBackground(cc.getBackground());
		
		createNameControl(mainComposite) ;

		Section s1 = Toolkit.createSubSection(mainComposite, MSG.SubSection_CheckedVariables_Name, null, 0) ;
		s1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1)) ;
		this.section = s1 ;

		Composite comp = new Composite(s1, SWT.NONE) ;
		comp.setBackground(cc.getBackground()) ;
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		gl = new GridLayout(1, false) ;
		gl.marginHeight = 0 ;
		gl.marginWidth = 0 ;
		comp.setLayout(gl) ;
		Label t = new Label(comp, 8) ;
		t.setText(MSG.SubSection_CheckedVariables_Desc) ;
		// The description area later hosts the run-result combo that getCheckBlockResult builds on
		// demand.
		cbx_run_checkblocks_parent = comp ;
		s1.setDescriptionControl(comp) ;

		comp = new Composite(s1, SWT.NONE) ;
		s1.setClient(comp) ;
		gl = new GridLayout(2, false) ;
		gl.marginHeight = 0 ;
		gl.marginWidth = 0 ;
		comp.setLayout(gl) ;
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setBackground(cc.getBackground()) ;

		lineedit = new ExtendedLineEditor(this) ;
		Control ctrledit = lineedit.createControl(comp) ;
		ctrledit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false)) ;

		Composite ctree = new Composite(comp, SWT.NONE) ;
		gl = new GridLayout(2, false) ;
		gl.marginHeight = 0 ;
		gl.marginWidth = 0 ;
		ctree.setLayout(gl) ;
		ctree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1)) ;

		ctree.setBackground(parent.getBackground()) ;

		col_markers = new TreeViewerColumnMarker(this, ctree) ;

		// Single selection, so the selection-based commands usually see one element, though
		// canDelete and the remove command iterate in case there are more.
		tv_vars = new TreeViewer(ctree, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER) ;
		Toolkit.addColumnWithStyle(tv_vars, 1, MSG.TableTestedVar_Column_Name, 256) ;
		tc_type = Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_Type) ;
		tc_type.setAlignment(SWT.LEFT) ;

		
		tc_init = Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_Init) ;
		tc_init.setImage(IMG.Get("obj16/init.gif")) ;
		tc_init.setAlignment(SWT.RIGHT) ;
		tc_rv_init = Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_InitRes) ;
		tc_rv_init.setAlignment(SWT.RIGHT) ;
		tc_ev = Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_EV) ;
		tc_ev.setImage(IMG.Get("obj16/check.gif")) ;
		tc_ev.setAlignment(SWT.RIGHT) ;
		tc_rv_ev = Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_EVRes) ;
		tc_rv_ev.setAlignment(SWT.RIGHT) ;

		Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_OV) ;

		GridData gd = new GridData(GridData.FILL_BOTH) ;
		tv_vars.getTree().setLayoutData(gd) ;
		tv_vars.getTree().setHeaderVisible(true) ;
		tv_vars.getTree().setLinesVisible(true) ;
		tv_vars.getTree().addFocusListener(this) ;
		
		new CheckEBlockContextMenu(this, tv_vars, true) {
			protected void doValidate() {
				CheckEBlock.this.doValidate() ;
			}
		} ;
		
		tv_vars.setContentProvider(new VarsContentProvider()) ;
		tv_vars.setLabelProvider(new CheckEBlockTreeLabelProvider(tv_vars, this)) ;
		tv_vars.setColumnProperties(FULL_RESULTS_PROPERTIES) ;
		tv_vars.setCellModifier(new CellModifier(this)) ;
		tv_vars.addSelectionChangedListener(this) ;

		TextCellEditor naedit = new TextCellEditor(tv_vars.getTree()) ;
		tcedit = new TypeCellEditor(tv_vars.getTree(), this, true) ;
		icedit = new InitCellEditor(tv_vars.getTree(), this) ;
		icedit.setLineEditor(lineedit) ;
		evedit = new EVCellEditor(tv_vars.getTree(), this) ;
		evedit.setLineEditor(lineedit) ;
		// While an expected value is being edited, the EV cell icon of the selected row follows
		// the operator chosen in the editor. On cancel, the variable's own icon is restored only
		// if a change had been seen.
		evedit.addListener(new ICellEditorListener() {
			boolean opchanged =false;
			
			public void applyEditorValue() {}

			public void cancelEditor() {
				if (opchanged) {
					TreeItem item = tv_vars.getTree().getSelection()[0] ;
					// The EV column is index 4 when the result columns are shown and index 3 when
					// they are not.
					int index = showResults() ? 4 : 3 ;
					item.setImage(index, TestedVariableUtil.getImageEV(evedit.getTestedVariable())) ;
				}
			}

			public void editorValueChanged(boolean oldValidState, boolean newValidState) {
				opchanged =true;
				TreeItem item = tv_vars.getTree().getSelection()[0] ;
				int index = showResults() ? 4 : 3 ;
				item.setImage(index,TestedVariableUtil.getImage(evedit.currentev)) ;
			}
		}) ;
		// The constructor index selects which part of a result each editor shows: 0 for init, 1
		// for expected, 2 for obtained.
		ResultCellEditor iredit = new ResultCellEditor(0, tv_vars.getTree()) ;
		ResultCellEditor eredit = new ResultCellEditor(1, tv_vars.getTree()) ;
		ResultCellEditor ovedit = new ResultCellEditor(2, tv_vars.getTree()) ;

		// Editor order must stay aligned with the property arrays and column order; a mismatch
		// would open the wrong editor on a cell.
		full_results_editors = new CellEditor [] { naedit, tcedit, icedit, iredit, evedit, eredit, ovedit } ;
		no_results_editors = new CellEditor [] { naedit, tcedit, icedit, evedit, ovedit } ;
		
		tv_vars.setCellEditors(full_results_editors) ;

		col_markers.setViewer(tv_vars, (IMarkerRegistry) getAdapter(IMarkerRegistry.class)) ;
		
		smart_tooltip = new TestedVariableTooltip(tv_vars, this) ;
		
		// Rows can be dragged and dropped as text, with move or link semantics.
		int operations = DND.DROP_MOVE | DND.DROP_LINK;
		Transfer[] transferTypes = new Transfer[]{TextTransfer.getInstance()};
		tv_vars.addDragSupport(operations, transferTypes, new TestedVariableDragSourceAdapter(tv_vars));

		tv_vars.addDropSupport(operations, transferTypes, new TestedVariableViewerDropAdapter((TestCaseEditor)getAdapter(TestCaseEditor.class), tv_vars));

		createToolBar(s1) ;
		createActions() ;
		updateToolBar() ;

		// Applies the persisted result-column toggle set in createToolBar. With the toggle off,
		// this removes the two result columns created above.
		doAddOrRemoveResultColumns() ;
		
		// Changes in the loop crumb reach widgetSelected, which reloads the result for the
		// selected loop iteration.
		LoopCrumb loop = (LoopCrumb) getAdapter(LoopCrumb.class) ;
		loop.addSelectionListener(this) ;

		// Listens for UI preference changes so validation and the smart tooltip toggle stay
		// current. widgetDisposed removes this listener.
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(this) ;

		return control ;
	}

	/**
	 * Edit-column actions 1 to 7 address tree columns by index. Columns 6 and 7 exist only with
	 * result columns, so updateEditColumnAction binds them conditionally.
	 */
	private void createActions() {
		a_delete = new DeleteAction(this, tv_vars) ;
		a_move_up = new LMoveAction(true, this, tv_vars) ;
		a_move_down = new LMoveAction(false, this, tv_vars) ;

		a_edit_col_1 = new EditColumnAction(1, tv_vars) ;
		a_edit_col_2 = new EditColumnAction(2, tv_vars) ;
		a_edit_col_3 = new EditColumnAction(3, tv_vars) ;
		a_edit_col_4 = new EditColumnAction(4, tv_vars) ;
		a_edit_col_5 = new EditColumnAction(5, tv_vars) ;
		a_edit_col_6 = new EditColumnAction(6, tv_vars) ;
		a_edit_col_7 = new EditColumnAction(7, tv_vars) ;
		
		a_quickfix = new TreeViewerQuickFixAction(tv_vars, col_markers, this) ;

		a_cut = new LCutAction(this) ;
		a_copy = new LCopyAction(this) ;
		a_paste = new PasteAction(this) ;
		a_paste_as_top_level = new PasteAsTopLevelVariableAction(this) ;
	}

	/**
	 * The toolbar sits in the section's title area. The result-column toggle takes its state from
	 * the persistent property when one is stored, and the smart tooltip toggle takes its state
	 * from the UI preference.
	 */
	private ToolBar createToolBar(Section s) {
		ToolBar tb = new ToolBar(s, SWT.FLAT) ;
		s.setTextClient(tb) ;

		ti_add_iv_dico = new ToolItem(tb, SWT.PUSH) ;
		ti_add_iv_dico.setImage(IMG.GetWithOverlay("obj16/dictionary.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)) ;
		ti_add_iv_dico.setToolTipText(DictionaryMSG.Dictionary_Add_Init_Val_To_Dico) ;
		ti_add_iv_dico.addSelectionListener(this) ;

		ti_add_ev_dico = new ToolItem(tb, SWT.PUSH) ;
		ti_add_ev_dico.setImage(IMG.GetWithOverlay("obj16/dictionary.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)) ;
		ti_add_ev_dico.setToolTipText(DictionaryMSG.Dictionary_Add_Expec_Val_To_Dico) ;
		ti_add_ev_dico.addSelectionListener(this) ;

		ti_add_var = new ToolItem(tb, SWT.PUSH) ;
		ti_add_var.setImage(IMG.GetWithOverlay("obj16/variable.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)) ;
		ti_add_var.setToolTipText(MSG.ToolBar_ToolTipText_AddVar) ;
		ti_add_var.addSelectionListener(this) ;
		
		ti_add_local = new ToolItem(tb, SWT.PUSH) ;
		ti_add_local.setImage(IMG.GetWithOverlay("obj16/test_variable.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)) ;
		ti_add_local.setToolTipText(MSG.ToolBar_ToolTipText_AddLocal) ;
		ti_add_local.addSelectionListener(this) ;

		new ToolItem(tb, SWT.SEPARATOR) ;

		ti_up = new ToolItem(tb, SWT.PUSH) ;
		ti_up.setImage(CIMG.Get("obj16/up.gif")) ;
		ti_up.setToolTipText(MSG.ToolBar_ToolTipText_Up) ;
		ti_up.addSelectionListener(this) ;

		ti_down = new ToolItem(tb, SWT.PUSH) ;
		ti_down.setImage(CIMG.Get("obj16/down.gif")) ;
		ti_down.setToolTipText(MSG.ToolBar_ToolTipText_Down) ;
		ti_down.addSelectionListener(this) ;

		new ToolItem(tb, SWT.SEPARATOR) ;

		ti_delete = new ToolItem(tb, SWT.PUSH) ;
		ti_delete.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE)) ;
		ti_delete.setToolTipText(MSG.ToolBar_ToolTipText_Delete) ;
		ti_delete.addSelectionListener(this) ;

		new ToolItem(tb, SWT.SEPARATOR) ;

		ti_rv_cols = new ToolItem(tb, SWT.CHECK) ;
		ti_rv_cols.setImage(IMG.Get("obj16/add_column.gif")) ;
		ti_rv_cols.setToolTipText(MSG.ToolBar_ToolTipText_ResCol) ;
		ti_rv_cols.addSelectionListener(this) ;
		String p = getPersistentProperty(P_RV_COLS) ;
		if(p != null) {
			boolean b = Boolean.parseBoolean(p) ;
			ti_rv_cols.setSelection(b) ;
		}
		
		this.ti_smart_tooltip = new ToolItem(tb, SWT.CHECK) ;
		ti_smart_tooltip.setImage(IMG.Get("obj16/smart_tooltip.gif")) ;
		ti_smart_tooltip.setToolTipText(MSG.ToolBar_ToolTipText_ToggleSmartTooltip) ;
		ti_smart_tooltip.addSelectionListener(this) ;
		
		ti_smart_tooltip.setSelection(UIPrefs.GetBoolean("dispTstVarSmartTTip")) ;

		ti_chart_config = new ToolItem(tb, SWT.CHECK) ;
		ti_chart_config.setImage(IMG.Get("obj16/chart_16.gif")) ;
		ti_chart_config.setToolTipText(MSG.ToolBar_ToolTipText_DisplayChartTooltip);
		ti_chart_config.addSelectionListener(this) ;
		
		ti_collapse_all = new ToolItem(tb, SWT.PUSH) ;
		ti_collapse_all.setImage(CIMG.Get("obj16/collapse_all.gif")) ;
		ti_collapse_all.setToolTipText(MSG.ToolBar_ToolTipText_CollapseAll) ;
		ti_collapse_all.addSelectionListener(this) ;
		
		return tb ;
	}

	/**
	 * Returns true only when the selection is non-empty and every element is a TestedVariable
	 * whose direct container is this block. A struct field, a range, or any other element makes it
	 * false.
	 */
	boolean canDelete() {
		StructuredSelection s = (StructuredSelection) tv_vars.getSelection() ;
		if (s != null && !s.isEmpty()) {
			boolean can_delete = true ;
			for (Iterator<?> it = s.iterator(); it.hasNext();) {
				Object obj = it.next() ;
				if (!(obj instanceof TestedVariable)) {
					can_delete = false ;
					break ;
				}
				else {
					TestedVariable tv = (TestedVariable) obj ; 
					if (tv.eContainer() != model) {
						can_delete = false ;
						break ;
					}
				}
			}
			return can_delete ;
		}
		return false ;
	}

	/**
	 * Empty body: callers invoke it after selection and model changes, but toolbar enabling
	 * actually happens in the action setEnabled overrides and in the commands.
	 */
	public void updateToolBar() {
	}

	public Control getControl() { return control ; }

	public CheckBlock getModel() { return model ; }


	
	/**
	 * One-shot sizing on the first paint after setModel. The listener removes itself first, then
	 * splits the tree width equally among the columns and seeds the remembered result widths too.
	 * For example, a 700-pixel tree with 7 columns gives each column 100.
	 */
	PaintListener pl = new PaintListener() {
		public void paintControl(PaintEvent e) {
			tv_vars.getTree().removePaintListener(pl);

			Rectangle r = tv_vars.getTree().getBounds();
			tc_rv_init_width = r.width/tv_vars.getTree().getColumnCount();
			tc_rv_ev_width = r.width/tv_vars.getTree().getColumnCount();
			for (TreeColumn col : tv_vars.getTree().getColumns()) {
				col.setWidth(r.width/tv_vars.getTree().getColumnCount());
			}
		}
	} ;
	
	/**
	 * Assigning the same model again is a no-op. For a new model, the inherited avoid_listening
	 * flag is raised around super.setModel and setInput. The run result is then recomputed, and
	 * any pending Differ is cancelled with run_diffs cleared so diffs from the previous block are
	 * not painted on this one.
	 */
	public void setModel(Object _model) {
		if (model == _model) return ;
		model = (CheckBlock) _model ;
		avoid_listening = true ;
		super.setModel(model) ;
		col_markers.setRoot(model) ;
		TestCaseCallResult res = (TestCaseCallResult) getAdapter(TestCaseCallResult.class) ;
		run_result = getCheckBlockResult(res) ;
		run_diffs = null ;
		if (differ!=null) differ.cancel() ;
		tv_vars.setInput(model) ;
		avoid_listening = false ;
		updateToolBar() ;
		doValidate() ;
		tv_vars.getTree().addPaintListener(pl);
		
		// Restores the chart toggle from the model when it has stored a value.
		// activateChartConfigSection then writes the toggle state back into the model.
		if(model.getChartResultActivated() != null)
			ti_chart_config.setSelection(model.getChartResultActivated());
		activateChartConfigSection(ti_chart_config.getSelection());
		}

	/**
	 * Looks up the marker's model id among the block's top-level variables and the objects they
	 * contain. Unknown ids go to the superclass. Event 0 selects the owning row and opens the init
	 * or EV editor depending on which expression carries the marker. Event 1 redraws the marker
	 * column when the section is expanded.
	 */
	public boolean processMarker(int event_id, IMarker marker) {
		try {
			String mid = (String) marker.getAttribute("TestRTModelId") ;
			if (mid == null) return false ;
			EObjectWithID the_wid = null ;
			for (TestedVariable ts : model.getVariables()) {
				if (mid.equals(ts.getExistingId())) { 
					the_wid = ts ; 
					break ; 
				}
				else {
					for (TreeIterator<EObject> iter = ts.eAllContents(); iter.hasNext();) {
						EObject obj = iter.next();
						if (obj instanceof EObjectWithID) {
							EObjectWithID wid = (EObjectWithID) obj;
							if (mid.equals(wid.getExistingId())) {
								the_wid = wid;
								break;
							}
						}
					}
				}
			}

			if (the_wid == null)
				return super.processMarker(event_id, marker);

			switch (event_id) {
			case 0:
				// When the owning variable sits inside a TestedRange, the range element is what
				// gets selected in the viewer.
				EObject tv = EMFUtil.getParent(the_wid, TestedVariable.class);
				if (tv instanceof TestedVariable && tv.eContainer() instanceof TestedRange) {
					tv = tv.eContainer();
				}
				tv_vars.setSelection(new StructuredSelection(tv), true);
				tv_vars.getTree().setFocus();
				if (the_wid instanceof InitializeExpression) {
					tv_vars.editElement(tv, 2);
					return true;
				} else if (the_wid instanceof ExpectedExpression) {
					// The EV column index depends on whether the result columns are shown: 4 when
					// they are, 3 when they are not.
					tv_vars.editElement(tv, isDisplayResultColumns() ? 4 : 3);
				}
				return true;
			case 1:
				if (section.isExpanded())
					col_markers.redraw();
				return true;
			}
			return true;
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			return super.processMarker(event_id, marker);
		}
	}
	
	/**
	 * Reports an empty block as a problem whenever the tree has no root rows. Otherwise this part
	 * adds no problem.
	 */
	protected Problem getMaxProblemOtherThanFieldName() {
		
		if (tv_vars.getTree().getItemCount() == 0) return new Problem(1, MSG.CB_TestCaseIsEmpty) ;
		
		return null ;
	
	}

	/**
	 * Builds the undoable delete. execute records each variable's index in its containing list
	 * before primExec removes them. The list comes from the first variable's containing feature,
	 * so the selection is treated as coming from one list. Undo reinserts in selection order at
	 * those indexes: removing indexes 1 and 3 from [a,b,c,d,e] leaves [a,c,e], then undo puts b at
	 * 1 and d at 3, giving the original list.
	 */
	Command getRemoveSelectionCommand(final IStructuredSelection selection) {
		Command cmd = new Command(MSG.Command_Delete_Label) {

			private IStructuredSelection removed ;
			private int [] indexes ;
			private CheckBlock check_block ;
			private boolean have_countable;
			private List<TestedVariable> container_list ;

			public void execute() {
				check_block = model ;
				removed = selection ;
				indexes = new int [removed.size()] ;
				int i=0 ;
				for (Iterator<?> it1 = selection.iterator(); it1.hasNext();) {
					TestedVariable var = (TestedVariable) it1.next();
					if (container_list == null) {
						EStructuralFeature sf = var.eContainingFeature() ;
						container_list = (List) var.eContainer().eGet(sf) ;
					}
					indexes[i++] = container_list.indexOf(var) ;
				}
				primExec() ;
			}

			private void primExec() {
				have_countable = false ;
				for (Iterator<?> it1 = removed.iterator(); it1.hasNext();) {
					TestedVariable var = (TestedVariable ) it1.next();
					container_list.remove(var) ;
					// Tracks whether any removed variable holds something countable, so the test
					// case loop counter is recomputed only when it can have changed.
					if (!have_countable) have_countable = LoopCounter.containsSomethingCountable(var) ;
				}
				tv_vars.remove(selection.toArray()) ;
				ti_delete.setEnabled(false) ;
				ti_up.setEnabled(false) ;
				ti_down.setEnabled(false) ;

				// Selects the row at the largest removed index, clamped to the new last row. For
				// example, removing index 4 from five rows selects index 3. If the block becomes
				// empty, the result is -1 and nothing is selected.
				int max_index = 0 ;
				for (int i=0; i<indexes.length; ++i) max_index = Math.max(max_index, indexes[i]) ;
				max_index = Math.min(max_index, check_block.getVariables().size()-1) ;
				if (max_index >= 0) tv_vars.setSelection(new StructuredSelection(check_block.getVariables().get(max_index)), true) ;
				
				doValidate() ;
				if (have_countable) updateTestCaseLoopCounter() ;
			}

			public void undo() {
				revealCheckBlock(check_block) ;
				int i=0 ;
				for (Iterator<?> it1 = removed.iterator(); it1.hasNext();) {
					TestedVariable var = (TestedVariable ) it1.next();
					container_list.add(indexes[i++], var) ;
				}
				tv_vars.refresh() ;
				tv_vars.setSelection(removed) ;
				updateToolBar() ;
				doValidate() ;
				if (have_countable) updateTestCaseLoopCounter() ;
			}

			public void redo() {
				revealCheckBlock(check_block) ;
				primExec() ;
			}
			
			private void updateTestCaseLoopCounter() {
				TestCaseEditor tce = (TestCaseEditor) getAdapter(TestCaseEditor.class) ;
				if (tce != null) tce.updateTestCaseLoopCounter() ;
			}
		} ;
		return cmd ;
	}

	/**
	 * Unless confirmation is skipped, asks the user with a message listing each selected
	 * variable's name on its own tab-indented line. Only a positive answer runs the delete
	 * command.
	 */
	void doRemoveVariables(boolean do_not_confirm) {
		boolean delete = do_not_confirm ;
		IStructuredSelection sel = (IStructuredSelection) tv_vars.getSelection() ;
		if (!do_not_confirm) {
			String msg = MSG.Dialog_Delete_Message ;
			for (Iterator<?> it = sel.iterator(); it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof TestedVariable) {
					TestedVariable var = (TestedVariable) obj ;
					msg += "\t"+var.getName()+"\n" ;
				}
			}
			delete = MessageDialog.openQuestion(control.getShell(), MSG.Dialog_Delete_Title, msg) ;
		}
		if (delete) {
			Command cmd = getRemoveSelectionCommand(sel) ;
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class) ;
			cs.execute(cmd) ;
		}
	}

	/**
	 * Selects the given block in the diagram editor so that undo or redo is visible on the block
	 * it changes.
	 */
	public void revealCheckBlock(CheckBlock blk) {
		AbstractDiagramEBlock b = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class) ;
		b.setSelection(blk) ;
	}

	/**
	 * Gathers variable declarations from the project's test assets, skipping any whose symbol name
	 * matches a tested variable that already references an application variable. A definition
	 * (IVariable) always replaces an entry with the same name, while a plain declaration is kept
	 * only when that name is still free. So a declaration followed by the definition of x ends
	 * with the definition, and the reverse order keeps the definition too.
	 */
	public static Collection<IVariableDeclaration> getVariables(List<TestedVariable> used_vars, ICProject prj, Shell shell) {
		Map<String, IVariableDeclaration> variablesByName = new HashMap<String, IVariableDeclaration>();
		DeferredProgressMonitorDialog mondlg = new DeferredProgressMonitorDialog(shell, 1000);
		VariableSelector vs = new VariableSelector();
		List<IDeclaration> assets = TestAssetAccess.getTestAssets(prj, vs, mondlg);

		for (IDeclaration asset : assets) {
			if (!(asset instanceof IVariableDeclaration))
				continue;

			// Don't add variables already present in the test case here
			{
				boolean add = true ; 
				for (TestedVariable tv : used_vars) {
					if (tv.getVariable() != null) {
						Symbol symbol = TestAssetAccess.createVariableSymbol((IVariableDeclaration) asset);
						if (symbol.getName().equals(tv.getVariable().getName())) {
							add = false;
							break;
						}
					} else
						continue;
				}
				if(!add) continue;
			}
			if (asset instanceof IVariable) {
				variablesByName.put(asset.getElementName(), (IVariable) asset);
			} else if(asset instanceof IVariableDeclaration && !variablesByName.containsKey(asset.getElementName())) {
				variablesByName.put(asset.getElementName(),  (IVariableDeclaration) asset);
			}
		}

		return variablesByName.values();
	}
	
	void doAddInitValueToDico() {
		doAddValueToDico(true) ;
	}
	
	void doAddExpecValueToDico() {
		doAddValueToDico(false) ;
	}
	
	/**
	 * Works on the first selected element, using a range's variable in place of the range. Any
	 * other selection does nothing. The dictionary view is opened before the add action runs.
	 */
	void doAddValueToDico(boolean initValue) {
		Object sel = ((IStructuredSelection)tv_vars.getSelection()).getFirstElement() ;
		TestedVariable originalTV ;
		
		if (sel instanceof TestedVariable) {
			originalTV = (TestedVariable)sel ;
		}
		else if (sel instanceof TestedRange) {
			originalTV = ((TestedRange)sel).getVariable() ;
		}
		else return ;
		
		DicoUtil.openDictionaryView() ;
		
		if (initValue) new AddInitialValueToDictionaryAction ((TestCaseEditor) this.getAdapter(TestCaseEditor.class), originalTV).run() ;
		else new AddExpectedValueToDictionaryAction((TestCaseEditor) this.getAdapter(TestCaseEditor.class), originalTV).run() ;
	}
	
	void doRemoveInitLinkToDico() {
		doRemoveLinkToDico(true) ;
	}
	
	void doRemoveExpecLinkToDico() {
		doRemoveLinkToDico(false) ;
	}

	void doRemoveLinkToDico(boolean initValue) {
		Object sel = ((IStructuredSelection)tv_vars.getSelection()).getFirstElement() ;
		
		doRemoveLinkToDico(sel, initValue);
	}
	
	void doRemoveInitLinkToDico(Object variable) {
		doRemoveLinkToDico(variable, true);
	}
	
	void doRemoveExpecLinkToDico(Object variable) {
		doRemoveLinkToDico(variable, false);
	}

	/**
	 * Resolves a range to its variable like doAddValueToDico, ignores other objects, opens the
	 * dictionary view, then runs the matching unlink action.
	 */
	void doRemoveLinkToDico(Object variable, boolean initValue) {
		TestedVariable originalTV ;
		
		if (variable instanceof TestedVariable) {
			originalTV = (TestedVariable)variable;
		}
		else if (variable instanceof TestedRange) {
			originalTV = ((TestedRange)variable).getVariable() ;
		}
		else return ;
		
		DicoUtil.openDictionaryView() ;
		
		if (initValue) {
			new RemoveInitialLinkToDictionaryAction((TestCaseEditor) this.getAdapter(TestCaseEditor.class), originalTV).run() ;
		}
		else {
			new RemoveExpectedLinkToDictionaryAction((TestCaseEditor) getAdapter(TestCaseEditor.class), originalTV).run() ;
		}
			
	}
	
	/**
	 * Appends one variable to a block as an undoable step. The block is captured when the command
	 * is created, so undo and redo act on that block even after the editor has switched to another
	 * one.
	 */
	private class AddVarCommand extends Command {

		private TestedVariable var ;
		private ISelection old_selection ;
		private CheckBlock check_block ;

		AddVarCommand(final TestedVariable _var, String command_name) {
			super(command_name) ;
			check_block = model ;
			var = _var ;
			old_selection = tv_vars.getSelection() ;
			check_block = model ;
		}

		public void execute() { 
			// The selection is taken again at execute time, so undo returns to the selection that
			// was current just before the add.
			old_selection = tv_vars.getSelection() ;
			primExec() ; 
		}

		private void primExec() {
			check_block.getVariables().add(var) ;
			tv_vars.add(check_block, var) ;
			tv_vars.setSelection(new StructuredSelection(var), true) ;
			// The new variable is appended last, so it can move up but not down.
			ti_up.setEnabled(true) ;
			ti_down.setEnabled(false) ;
			ti_delete.setEnabled(true) ;
			doValidate() ;
		}

		public void undo() { 
			revealCheckBlock(check_block) ;
			check_block.getVariables().remove(var) ;
			tv_vars.remove(var) ;
			tv_vars.setSelection(old_selection) ;
			doValidate() ;
		}

		public void redo() { 
			revealCheckBlock(check_block) ;
			primExec() ; 
		}
	}

	/**
	 * Adds the variables chosen in the selection dialog, one command each so each one is a
	 * separate undo step. An application declaration becomes a new tested variable with default
	 * values. A tested variable coming from elsewhere is cloned, its type symbol is recreated in
	 * this test case, and its expected value is reset. A null result from the dialog adds nothing.
	 */
	void doAddVar() {
		ICProject prj = (ICProject) getAdapter(ICProject.class) ;
		EList<TestedVariable> currenttv = this.model.getVariables() ;
		TestCase tc = (TestCase) getAdapter(TestCase.class) ;
		TCVariableSelectionDialog dlg = new TCVariableSelectionDialog(tc, currenttv, null, prj, control.getShell()) ;

		if (dlg.open() == IDialogConstants.OK_ID) {
			if(dlg.getVariables() == null) {
				// no variables
				return ;
			}
			for (Object o : dlg.getVariables()) {
				TestedVariable constructednewtv = null;
				String name = null;
				if(o instanceof IVariableDeclaration) {
					final IVariableDeclaration var = (IVariableDeclaration) o;
					ASTVariable astvar = new ASTVariable(var, getProgressMonitor()) ;
					name = var.getElementName();
					constructednewtv = TestedVariableAccess.createTestedVariableForVariable(astvar, true, true, InitializationType.SAME_AS_INIT, tc, getProgressMonitor()) ;
				}
				else if(o instanceof TestedVariable) {
					
					constructednewtv = TestedVariableUtil.clone((TestedVariable)o, prj, getProgressMonitor());
					
					final Symbol stype = TypeAccess.createSymbolForTypeName(TypeAccess.getTypeNameFromSymbol((constructednewtv.getType())), prj) ;
					ModelAccess.addSymbol(tc, stype) ;
					constructednewtv.setType(stype) ;
					name = constructednewtv.getName();
					constructednewtv.setExpectedValue(TestedVariableAccess.createEvExpInitExp()) ;
				}
				
				// When char arrays are set to initialise as strings, a char-array variable gets a
				// native initial value of two double quotes, the empty C string literal, and an
				// expected value created by createEvExpInitExp.
				boolean init_as_string = CodeGenUtil.isInitCharArrayAsString() ;
				Type type = TypeAccess.getTypeFromSymbol(constructednewtv.getType()) ; 
				if (TypeAccess.getDefinitionType(type.getName(), prj)==TypeAccess.TypeNature.ARRAY && TypeAccess.isBaseType(TypeAccess.getArrayConcreteType(type, prj), TypeAccess.TypeNature.CHAR, prj) && init_as_string) {
					constructednewtv.setInitValue(TestedVariableAccess.createInitExpNative("\"\""));
					constructednewtv.setExpectedValue(TestedVariableAccess.createEvExpInitExp());
				}
				constructednewtv.setName(name);
				Command cmd = new AddVarCommand(constructednewtv, MSG.Command_AddApplication_Label) ;

				CommandStack cs = (CommandStack) getAdapter(CommandStack.class) ;
				cs.execute(cmd) ;
			}
		}
	}

	/**
	 * Offers types resolved from the translation units of the test resource's symbols. Symbols
	 * stay null when the resource is not a SymbolListResource. The dialog's variable is added with
	 * the same char-array string treatment as doAddVar. A CModelException is logged, and nothing
	 * is added.
	 */
	void doAddLocal() {
		ICProject prj = (ICProject) getAdapter(ICProject.class) ;
		TestResource res = (TestResource) getAdapter(TestResource.class) ;

		List<Symbol> symbols = null ;
		if (res instanceof SymbolListResource) {
			SymbolListResource t = (SymbolListResource) res ;
			symbols = t.getSymbols() ;
		}
		try {
			DeferredProgressMonitorDialog mon = new DeferredProgressMonitorDialog(control.getShell(), 1000) ;
			Collection<ITranslationUnit> units = TestAssetAccess.getTranslationUnits(symbols, prj, mon) ;
			List<Type> types = TypeAccess.getReconciliedTypes(units, prj, mon) ;
			TestCase testcase = (TestCase) getAdapter(TestCase.class);
			AddNewCheckTestedVariableDialog dlg = new AddNewCheckTestedVariableDialog(model.getVariables(), types, null, prj,  testcase, control.getShell()) ;
			dlg.setExistingNameIsError(false) ;
			if (dlg.open() == IDialogConstants.OK_ID) {
				TestedVariable ntv = dlg.getTestedVariable() ;
				
				boolean init_as_string = CodeGenUtil.isInitCharArrayAsString() ;
				Type type = TypeAccess.getTypeFromSymbol(ntv.getType()) ;
				if (TypeAccess.getDefinitionType(type.getName(), prj)==TypeAccess.TypeNature.ARRAY && TypeAccess.isBaseType(TypeAccess.getArrayConcreteType(type, prj), TypeAccess.TypeNature.CHAR, prj) && init_as_string) {
					ntv.setInitValue(TestedVariableAccess.createInitExpNative("\"\""));
					ntv.setExpectedValue(TestedVariableAccess.createEvExpInitExp());
				}
				
				Command cmd = new AddVarCommand(ntv, MSG.Command_AddLocal_Label) ;

				CommandStack cs = (CommandStack) getAdapter(CommandStack.class) ;
				cs.execute(cmd) ;
			}
		} catch (CModelException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e) ;
		}
	}

	/**
	 * Struct fields are renamed with a plain input dialog that accepts only names
	 * CIdentifier.isValid approves, and an unchanged name produces no command. Other variables use
	 * RenameTestedVariableDialog, which supplies the command itself. Cancelling either dialog runs
	 * nothing.
	 */
	void doRenameTestedVariable() {
		TestedVariable var = (TestedVariable) ((IStructuredSelection) tv_vars.getSelection()).getFirstElement();
		EObject container = var.eContainer() ;
		final boolean is_struct_field = container instanceof TestedVariable && ((TestedVariable) container).getStructFields().contains(var) ;
		Command cmd = null ; 

		if (is_struct_field) {
			InputDialog dlg = new InputDialog(this.getControl().getShell(), 
					MSG.RenameStructFieldLabel, 
					MSG.RenameStructFieldNameLabel, 
					var.getName(), 
					new IInputValidator() {
						public String isValid(String t) {
							if (!CIdentifier.isValid(t, true)) return MSG.RenameStructFieldErrorMessage;
							else return null;
						}
					});
			if (dlg.open() == IDialogConstants.OK_ID) {
				String new_name = dlg.getValue() ;
				if (!new_name.equals(var.getName())) cmd = new RenameStructFieldCommand(var, new_name, this) ; 
			}
		}
		else {
			RenameTestedVariableDialog dlg = new RenameTestedVariableDialog(var, this, this.getControl().getShell());
			if (dlg.open() == IDialogConstants.OK_ID) {
				cmd = dlg.getRenameCommand() ;
			}
		}

		if (cmd != null) {
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.execute(cmd) ;
		}
	}

	/**
	 * Duplicates the first selected variable, with an extra toolbar update after both execute and
	 * undo.
	 */
	void doDuplicateTestedVariable() {
		TestedVariable var = (TestedVariable) ((IStructuredSelection) tv_vars.getSelection()).getFirstElement();
		Command cmd = new DuplicateTestedVariableCommand(var, this) {
			public void execute() {
				super.execute() ;
				updateToolBar() ;
			}

			public void undo() {
				super.undo() ;
				updateToolBar() ;
			}

		} ;

		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		cs.execute(cmd) ;
	}

	/**
	 * Replaces the application variable behind the first selected tested variable with the one
	 * picked in the dialog, as an undoable command.
	 */
	void doChangeApplicationVariable() {
		TestedVariable var = (TestedVariable) ((IStructuredSelection) tv_vars.getSelection()).getFirstElement();

		ICProject prj = (ICProject) getAdapter(ICProject.class) ;
		EList<TestedVariable> currenttv = this.model.getVariables() ;
		TestCase tc = (TestCase) getAdapter(TestCase.class) ;
		TCVariableSelectionDialog dlg = new TCVariableSelectionDialog(tc, currenttv, null, prj, control.getShell()) ;

		if (dlg.open() == IDialogConstants.OK_ID) {
			Object sel = dlg.getVariable() ;
			Command cmd = new ChangeApplicationVariableCommand(var, sel, prj, this) ;
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.execute(cmd) ;
		}
	}

	void doConvertToTestedVariable() {
		TestedVariable var = (TestedVariable) ((IStructuredSelection) tv_vars.getSelection()).getFirstElement();
		Command cmd = new ConvertApplicationToTestedVariableCommand(var, this) ;
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		cs.execute(cmd) ;
	}
	
	/**
	 * A range selection is resolved to its variable. Any other selection type leaves var null and
	 * the method returns.
	 */
	void doChangeDisplayFormatTestedVariable(DisplayType type) {
		
		TestedVariable var = null ;
		
	
		if(((IStructuredSelection)tv_vars.getSelection()).getFirstElement() instanceof TestedVariable) {
			var = (TestedVariable) ((IStructuredSelection)tv_vars.getSelection()).getFirstElement() ;
		} else if (((IStructuredSelection)tv_vars.getSelection()).getFirstElement() instanceof TestedRange) {
			
			var = ((TestedRange) ((IStructuredSelection)tv_vars.getSelection()).getFirstElement()).getVariable() ;
		}
		
		if(var == null)
			return ;
		
		Command cmd = new ChangeFormatTestedVariableCommand(var, type, this) ;
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		cs.execute(cmd) ;
	}

	/**
	 * JFace stores each column's viewer-column object on the widget under this key. Clearing it
	 * before columns are added or removed stops the viewer from reusing objects whose column
	 * indexes are about to shift.
	 */
	private static String COLUMN_VIEWER_KEY = "org.eclipse.jface.columnViewer" ;
	/**
	 * Pending debounced validation created by preferenceChange. It is null when none is pending.
	 */
	private DelayedRunnable delayed_validation ;

	boolean isDisplayResultColumns() { return ti_rv_cols.getSelection() ; }
	
	/**
	 * An active cell editor is cancelled first because the editor array is about to be replaced.
	 * Adding inserts init result at index 3 and EV result at index 5, restoring saved widths or
	 * copying the neighbouring widths. Removing saves both widths, then disposes the columns. The
	 * guards on tc_rv_init make repeated calls with the same state do nothing.
	 */
	private void doAddOrRemoveResultColumns() {
		boolean add = ti_rv_cols.getSelection() ;

		if (tv_vars.isCellEditorActive()) tv_vars.cancelEditing() ;

		for (int i=0; i<tv_vars.getTree().getColumnCount(); ++i) tv_vars.getTree().getColumn(i).setData(COLUMN_VIEWER_KEY, null) ;

		if (add) {
			if (tc_rv_init != null) return ;
			tc_rv_init = Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_InitRes, 3) ;
			tc_rv_init.setAlignment(SWT.RIGHT) ;
			if (tc_rv_init_width <= 0) tc_rv_init.setWidth(tc_init.getWidth()) ;
			else tc_rv_init.setWidth(tc_rv_init_width) ;
			tc_rv_ev = Toolkit.addColumn(tv_vars, 1, MSG.TableTestedVar_Column_EVRes, 5) ;
			tc_rv_ev.setAlignment(SWT.RIGHT) ;
			if (tc_rv_ev_width <= 0) tc_rv_ev.setWidth(tc_ev.getWidth()) ;
			else tc_rv_ev.setWidth(tc_rv_ev_width) ;
			tv_vars.setColumnProperties(FULL_RESULTS_PROPERTIES) ;
			tv_vars.setCellEditors(full_results_editors) ;
			tv_vars.refresh() ;
		}
		else {
			if (tc_rv_init == null) return ;
			tc_rv_init_width = tc_rv_init.getWidth() ;
			tc_rv_ev_width = tc_rv_ev.getWidth() ;
			tc_rv_init.dispose() ;
			tc_rv_ev.dispose() ;
			tc_rv_init = tc_rv_ev = null ;
			tv_vars.setColumnProperties(NO_RESULTS_PROPERTIES) ;
			tv_vars.setCellEditors(no_results_editors) ;
		}
	}

	/**
	 * Reflects whether the result columns actually exist, which is what cell indexes depend on.
	 * isDisplayResultColumns reports only the toggle.
	 */
	public boolean showResults() {
		if (tc_rv_init != null) return true ;
		return false;
	}
	/**
	 * Keeps the dictionary view, when it is open, pointed at the selected tested variable. Events
	 * from any source other than the tree raise an Error.
	 */
	public void selectionChanged(SelectionChangedEvent e) {
		Object src = e.getSource() ;
		if (src == tv_vars) {
			updateToolBar() ;
			DictionaryView dicoView = (DictionaryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("com.ibm.rational.testrt.ui.dictionary.DictionaryView") ;
			if (dicoView != null && e.getSelection() instanceof TreeSelection) {
				Object tmpTV = ((TreeSelection)e.getSelection()).getFirstElement();
				
				if (tmpTV instanceof TestedVariable)
					dicoView.setCurrentTestedVariable((TestedVariable)tmpTV);
			}
		}
		else throw new Error("Unhandled source: "+src) ;
	}

	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Dispatches every toolbar, link, combo and loop-crumb event by source. Unknown sources raise
	 * an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		final Object src = e.getSource() ;
		if (src == ti_delete) a_delete.run()  ;
		else if (src == ti_up) a_move_up.run() ;
		else if (src == ti_down) a_move_down.run() ;
		else if (src == ti_add_iv_dico) doAddInitValueToDico() ;
		else if (src == ti_add_ev_dico) doAddExpecValueToDico() ;
		else if (src == ti_add_var) doAddVar() ;
		else if (src == ti_add_local) doAddLocal() ;
		else if (src == ti_rv_cols) {
			doAddOrRemoveResultColumns() ;
			// Persists the toggle and, if the tree has focus, rebinds the handlers for edit
			// columns 6 and 7 to match the new column set.
			setPersistentProperty(P_RV_COLS, Boolean.toString(ti_rv_cols.getSelection())) ;
			if(tv_vars.getControl().isFocusControl()) updateEditColumnAction() ;
		}
		else if (src == ti_collapse_all) tv_vars.collapseAll() ;
		else if (src == ti_smart_tooltip) {
			// Only the preference is flipped here; preferenceChange then updates the toggle and
			// closes the tooltip when it is turned off.
			boolean d = !UIPrefs.GetBoolean("dispTstVarSmartTTip");
			UIPrefs.SetBoolean("dispTstVarSmartTTip", d);
		}
		else if (src == ti_chart_config) {
			// Flips the chart preference and notifies listeners. The section is then shown or
			// hidden from the button's own state, not from the preference.
			boolean d = !UIPrefs.GetBoolean("dispChartConfig");
			UIPrefs.SetBoolean("dispChartConfig", d);
			fireModelChanged(model);
			activateChartConfigSection(ti_chart_config.getSelection());
		}
		else if(src == li_chartConfiguration) {
			ChartConfigDialog diag = new ChartConfigDialog(control.getShell(), this);
			diag.setChart(this.model.getChart());
			diag.setBlockOnOpen(false);
			diag.setBlockOnOpen(true);
			if(diag.open() == ChartConfigDialog.OK)
				this.model.setChart(diag.getChart());
		}
		else if (src instanceof LoopCrumb) {
			TestCaseCallResult res = (TestCaseCallResult) getAdapter(TestCaseCallResult.class) ;
			// Reloads results for the loop iteration the crumb now selects.
			CheckBlockResult cbr = getCheckBlockResult(res) ;//search results depending on check block under edition
			displayResults(cbr);
		}
		else if(src == cbx_run_checkblocks) {
			// Shows the chosen result, then enables the previous and next failed-result buttons
			// when any KO result exists before or after it. For statuses OK, KO, OK, KO with index
			// 2 chosen, both buttons become enabled.
			int i = cbx_run_checkblocks.getSelectionIndex() ;
			displayResults(run_results[i]);
			if(ti_next_failed_result != null) {

				boolean en = false ;
				for (int j=i-1; j>=0; --j) {
					if (run_results[j].getStatus() == CheckStatus.KO) {
						en = true;
						break ;
					}
				}
				ti_prev_failed_result.setEnabled(en) ;

				en = false ;
				for (int j=i+1; j<run_results.length; ++j) {
					if (run_results[j].getStatus() == CheckStatus.KO) {
						en = true;
						break ;
					}
				}
				ti_next_failed_result.setEnabled(en) ;
			}
		}
		else if (src == ti_prev_failed_result) doSelectFailedResult(true) ;
		else if(src == ti_next_failed_result) doSelectFailedResult(false);
		else throw new Error("Unhandled source: "+src) ;
	}

	/**
	 * Any previous chart section is disposed before a new one is created, so repeated activation
	 * never stacks sections. On activation a default curve chart is created if the block has none.
	 * The chosen state is written to the model, and the area is laid out again.
	 */
	private void activateChartConfigSection(boolean selection) {
		if(selection) {
			if(this.chartSection != null)
				this.chartSection.dispose();
			this.chartSection = Toolkit.createSubSection(mainComposite, MSG.SubSection_ChartConfig_Name, null, 0) ;
			this.chartSection.setLayout(new GridLayout(1, false));
			this.chartSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1)) ;
			li_chartConfiguration = Toolkit.createLink(chartSection, MSG.ChartConfig_isActivated) ;
			li_chartConfiguration.addSelectionListener(this);
			this.chartSection.setClient(li_chartConfiguration);
			
			if (this.model.getChart()==null) {
				Chart c = DiagramFactory.eINSTANCE.createChart() ;
				c.setType(ChartType.CURVE);
				this.model.setChart(c);
			}
		}
		else {
			if(this.chartSection != null)
				this.chartSection.dispose();
			this.chartSection = null;
		}
		model.setChartResultActivated(selection);
		mainComposite.layout();
	}

	/**
	 * Finds the index of the displayed result, returning if it is not in the list, then scans
	 * backward or forward for the nearest KO result. For statuses KO, OK, OK, KO, OK with index 1
	 * shown, going back lands on 0; then previous is disabled and next is enabled because index 3
	 * is KO. If no KO is found, the index falls outside the list, nothing changes on screen, and
	 * both buttons are disabled.
	 */
	private void doSelectFailedResult(boolean prev) {
		int i = 0 ;
		for (;i<run_results.length && run_result !=run_results[i] ; ++i);

		if (i>=run_results.length) return ;

		if (prev) {
			for (--i; i>=0 && run_results[i].getStatus() != CheckStatus.KO; --i) ; // nop
		}
		else {
			for (++i; i<run_results.length && run_results[i].getStatus() != CheckStatus.KO; ++i) ; // nop
		}
		boolean have_prev_failed = false ;
		boolean have_next_failed = false ;
		if (i >= 0 && i<run_results.length) {
			displayResults(run_results[i]) ;
			cbx_run_checkblocks.select(i) ;

			for (int j=i-1; j>=0; --j) {
				if (run_results[j].getStatus() == CheckStatus.KO) {
					have_prev_failed = true ;
					break ;
				}
			}

			for (int j=i+1; j<run_results.length; ++j) {
				if (run_results[j].getStatus() == CheckStatus.KO) {
					have_next_failed = true ;
					break ;
				}
			}
		}

		ti_prev_failed_result.setEnabled(have_prev_failed) ;
		ti_next_failed_result.setEnabled(have_next_failed) ;
	}


	/**
	 * Edit-column shortcuts 6 and 7 are bound only while result columns exist, because the tree
	 * has only five columns otherwise.
	 */
	private void updateEditColumnAction() {
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class) ;
		if (ti_rv_cols.getSelection()) {
			bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn6", a_edit_col_6) ;
			bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn7", a_edit_col_7) ;
		}
		else {
			bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn6", null) ;
			bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn7", null) ;
		}
	}

	/**
	 * Binds this block's actions to the global commands only while its tree has focus, so other
	 * blocks can take them over. focusLost releases every one of them.
	 */
	public void focusGained(FocusEvent e) {
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class) ;
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1", a_edit_col_1) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", a_edit_col_2) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", a_edit_col_3) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn4", a_edit_col_4) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn5", a_edit_col_5) ;
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, a_quickfix) ;
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), a_cut) ;
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy) ;
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste) ;
		bars.setGlobalActionHandler("tesrtui.pasteAsTLTVAction", a_paste_as_top_level) ;

		updateEditColumnAction() ;
		updatePasteActionState() ;
	}

	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class) ;
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1", null) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", null) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", null) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn4", null) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn5", null) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn6", null) ;
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn7", null) ;
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, null) ;
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), null) ;
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), null) ;
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), null) ;
		bars.setGlobalActionHandler("tesrtui.pasteAsTLTVAction", null) ;
	}

	/**
	 * Revalidates the whole block. A CModelException is logged, and the tree refresh and marker
	 * redraw happen even then.
	 */
	public void doValidate() {
		IMarkerRegistry reg = (IMarkerRegistry) getAdapter(IMarkerRegistry.class) ;
		ICProject prj = (ICProject) getAdapter(ICProject.class) ;
		try {
			validate(model, reg, prj, tv_vars.getTree().getShell()) ;
		} catch (CModelException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e) ;
		}
		tv_vars.refresh() ;
		col_markers.redraw() ;
	}

	/**
	 * Clears the block's existing markers first, then lets the validator raise severity over each
	 * variable, starting from info. If no error was found, the result is the highest severity the
	 * registry holds for the block's id. The block's stored severity is written only when it
	 * differs.
	 */
	public static void validate(CheckBlock cb, IMarkerRegistry registry, ICProject prj, Shell shell) throws CModelException {
		int sev = IMarker.SEVERITY_INFO ;
		TestedVariableValidator tvv = new TestedVariableValidator("callDefinition.stub.testrt", registry, prj, MSG.CB_MARKER_LOCATION, shell);
		tvv.checkInit(true) ;
		tvv.checkEV(true) ;
		tvv.removeMarkers(cb) ;
		
		for (TestedVariable tvar : cb.getVariables()) {
			sev = tvv.validate(sev, cb, tvar);
		}

		if (sev != IMarker.SEVERITY_ERROR) sev = MarkerUtil.getMaxSeverity(cb.getExistingId(), registry) ;
		if (sev != cb.getMaxSeverity()) cb.setMaxSeverity(sev) ;
	}

	/**
	 * Answers IActionProvider with this block, so action lookups reach getAction.
	 */
	public Object getAdapter(Class<?> adapter) {
		if (adapter == IActionProvider.class)  return this ;
		return super.getAdapter(adapter) ;
	}

	public IAction getAction(String action_id) {
		if ("tesrtui.moveUpAction".equals(action_id)) return a_move_up ;
		if ("testrtui.moveDnAction".equals(action_id)) return a_move_down ;
		// Uses super.getAdapter rather than this.getAdapter; the latter would return this block
		// and loop forever on unknown ids.
		IActionProvider p = (IActionProvider) super.getAdapter(IActionProvider.class) ;
		if (p != null) return p.getAction(action_id) ;
		return null ;
	}

	/**
	 * Removes the preference listener added in createControl from the same preference node.
	 */
	public void widgetDisposed(DisposeEvent e) {
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui") ;
		prefs.removePreferenceChangeListener(this) ;
	}

	/**
	 * Collects results whose check block id matches this block. With no loop crumb items they come
	 * from the whole run; otherwise they come from the ForEach result at the crumb's global index,
	 * which is one-based, so index 2 reads element 1. It sets run_results and returns the first
	 * match or null. A combo with status icons is shown only for more than one match and is
	 * removed otherwise.
	 */
	private CheckBlockResult getCheckBlockResult(TestCaseCallResult run) {
		String id = model.getExistingId() ;
		ArrayList<CheckBlockResult> cbrs = new ArrayList<CheckBlockResult>() ;
		boolean have_loop_crumb = false ;
		if (id != null && run != null) {
			LoopCrumb loop = (LoopCrumb) getAdapter(LoopCrumb.class) ;
			if (loop.getItemCount() == 0) {
				for (CheckBlockResult r : run.getCheckBlocks()) {
					if (id.equals(r.getCheckBlockId())) cbrs.add(r) ;
				}
			}
			else {
				have_loop_crumb = true ;
				int index = loop.getGlobalIndex() ;
				ForEachResult fer = run.getForEachs().get(index - 1);
				for (CheckBlockResult r : fer.getCheckBlocks()) {
					if (id.equals(r.getCheckBlockId())) cbrs.add(r) ;
				}
			}
		}

		run_results = null ;
		if (cbrs.size() > 1) {
			run_results = cbrs.toArray(new CheckBlockResult [cbrs.size()]) ;

			if (cbx_run_checkblocks == null) {
				Composite c = new Composite(cbx_run_checkblocks_parent, SWT.NONE) ;
				GridLayout gl = new GridLayout(3, false) ;
				gl.marginWidth = gl.marginHeight = 0 ;
				c.setLayout(gl) ;
				c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false)) ;

				Label lbl = new Label(c, SWT.NONE) ;
				if (have_loop_crumb) lbl.setText(MSG.AvailableResultsForLoopLabel) ;
				else lbl.setText(MSG.AvailableResultsLabel) ;

				cbx_run_checkblocks = new Combobox(c) ;
				cbx_run_checkblocks.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false)) ;
				cbx_run_checkblocks.addSelectionListener(this) ;

				ToolBar tb = new ToolBar(c, SWT.FLAT) ;
				ti_prev_failed_result = new ToolItem(tb, SWT.PUSH) ;
				ti_prev_failed_result.setToolTipText(MSG.SelectPrevFailedResultTooltipText) ;
				ti_prev_failed_result.setImage(IMG.Get("obj16/prev_failed.gif")) ;
				ti_prev_failed_result.addSelectionListener(this) ;

				ti_next_failed_result = new ToolItem(tb, SWT.PUSH) ;
				ti_next_failed_result.setToolTipText(MSG.SelectNextFailedResultTooltipText) ;
				ti_next_failed_result.setImage(IMG.Get("obj16/next_failed.gif")) ;
				ti_next_failed_result.addSelectionListener(this) ;

				c.layout() ;
				cbx_run_checkblocks_parent.getParent().layout() ;
			}
			else {
				cbx_run_checkblocks.removeAll() ;
			}
			for (CheckBlockResult r : cbrs) {
				cbx_run_checkblocks.add(r.getName(), IMG.GetCheckStatus(r.getStatus(), true)) ;
			}
		}
		else if(cbx_run_checkblocks != null){
			cbx_run_checkblocks.getParent().dispose() ;
			cbx_run_checkblocks = null ;
			ti_prev_failed_result = null ;
			ti_next_failed_result = null ;
			cbx_run_checkblocks_parent.getParent().layout() ;
		}

		CheckBlockResult cbr = cbrs.size()>0 ? cbrs.get(0) : null;//take first results or null

		if (cbr != null && cbx_run_checkblocks != null) {
			cbx_run_checkblocks.select(0) ;

			// The first result is selected, so previous is disabled and next is enabled when any
			// later result is KO.
			if (ti_prev_failed_result != null) {
				ti_prev_failed_result.setEnabled(false) ;

				boolean en = false ; 
				for (int j=1; j<run_results.length; ++j) {
					if (run_results[j].getStatus() == CheckStatus.KO) {
						en = true;
						break ;
					}
				}
				ti_next_failed_result.setEnabled(en) ;
			}
		}
		return cbr ;
	}
	
	/**
	 * A new run result refreshes this block with its matching check block result.
	 */
	public void testCaseResultChanged(TestCaseCallRunIndex index, TestCaseCallResult run) {
		CheckBlockResult cbr = getCheckBlockResult(run);//search results depending on check block under edition
		displayResults(cbr);
	}
	
	/**
	 * Displaying the same result again does nothing. Otherwise any running Differ is cancelled,
	 * the diffs are cleared and the tree is refreshed. A new Differ starts only when both the new
	 * and the previous result are non-null, so moving from no result to a result shows no diffs.
	 */
	private void displayResults(CheckBlockResult cbr) {
		if (cbr != run_result) {
			if (differ != null) {
				differ.cancel() ;
				differ = null ;
			}
			CheckBlockResult prev = run_result ;
			run_result = cbr ;
			run_diffs = null ;
			tv_vars.refresh(true) ;
			if (run_result != null && prev != null) {
				differ = new Differ(run_result, prev) ;
				differ.start() ;
			}
		}
		return ;
	}

	/**
	 * Computes the diff map between two results on a background thread. Cancelling only sets the
	 * monitor flag, which is checked after makeDiff and again on the UI thread, so a cancelled or
	 * superseded differ never publishes its map. makeDiff itself receives no monitor and always
	 * runs to completion.
	 */
	private class Differ extends Thread {

		HashMap<Object,Integer> diff = new HashMap<Object,Integer>() ;
		IProgressMonitor mon = new NullProgressMonitor() ;

		CheckBlockResult current, previous ;
		Differ(CheckBlockResult curr, CheckBlockResult prev) { 
			super("atvRunResultDiffer") ;
			current = curr ;
			previous = prev ;
		}

		public void cancel() { mon.setCanceled(true) ; }

		public void run() {
			RunAccess.makeDiff(current, previous, diff, null) ;
			if (!mon.isCanceled() && !tv_vars.getControl().isDisposed()) {
				tv_vars.getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (!mon.isCanceled() && !tv_vars.getControl().isDisposed()) {
							// Publishes the map on the UI thread; refreshing then repaints the
							// rows with the differences.
							run_diffs = diff ;
							tv_vars.refresh(true) ;
							tv_vars.getControl().redraw() ;
						}
					}
				}) ;
			}
		}
	}

	/**
	 * This block always asks for both initial and expected expressions to be created, and the
	 * CellModifier delegates its own questions here.
	 */
	public boolean isCreateExpectedExpression(TestedVariable tv) {
		return true ;
	}

	public boolean isCreateInitialExpression(TestedVariable tv) {
		return true ;
	}

	/**
	 * New variables take their default values with the SAME_AS_INIT initialization type.
	 */
	public InitializationType isUseDefaultValues(TestedVariable tv) {
		return InitializationType.SAME_AS_INIT ;
	}

	/**
	 * Refreshes the element's row, then revalidates the whole block.
	 */
	public void refresh(Object _model) {
		tv_vars.refresh(_model) ;
		doValidate() ;
	}

	/**
	 * A null element leaves the selection untouched.
	 */
	public void select(Object _model) {
		if (_model != null) tv_vars.setSelection(new StructuredSelection(_model), true) ;
	}

	/**
	 * Reveals the check block that contains the element. Elements outside any check block are
	 * ignored.
	 */
	public void revealEditor(Object _model) {
		CheckBlock cb = EMFUtil.getParent(_model, CheckBlock.class) ;
		if (cb != null) revealCheckBlock(cb) ;
	}

	public TreeViewer getTestedVariableViewer() {
		return this.tv_vars;
	}

	/**
	 * Maps an element to the row object that shows it. Variables and ranges map to themselves. An
	 * expression maps to its containing variable or range, or else to its container's container.
	 * An expression with no container is returned unchanged, as is any other object.
	 */
	public Object adaptToViewer(Object obj) {
		if (obj instanceof TestedVariable)
			return (TestedVariable) obj; 
		
		else if (obj instanceof TestedRange)
			return (TestedRange)obj;
		
		else if (obj instanceof InitializeExpression) {
			InitializeExpression iexp = (InitializeExpression) obj;
			
			if (iexp.eContainer() instanceof TestedVariable)
				return (TestedVariable) iexp.eContainer();
			else if (iexp.eContainer() instanceof TestedRange)
				return (TestedRange)iexp.eContainer() ;
			else if (iexp.eContainer() != null)
				return iexp.eContainer().eContainer();
			else
				return iexp;
		} else if (obj instanceof ExpectedExpression) {
			ExpectedExpression eexp = (ExpectedExpression) obj;
			if (eexp.eContainer() instanceof TestedVariable)
				return (TestedVariable) eexp.eContainer();
			else if (eexp.eContainer() instanceof TestedRange)
				return (TestedRange)eexp.eContainer();
			else if (eexp.eContainer() != null)	
				return eexp.eContainer().eContainer();
			else
				return eexp;
		} else
			return obj;
	}

	public List<TestedVariable> getTestedVariableList() {
		return model.getVariables();
	}

	/**
	 * Changes to validation-related preferences are debounced. A pending DelayedRunnable is
	 * restarted rather than replaced, and it clears itself after running so the next change
	 * creates a fresh one; it skips validation once the control is disposed. Smart tooltip changes
	 * update the toggle button and close an open tooltip when turned off.
	 */
	public void preferenceChange(PreferenceChangeEvent event) {
		if (UIPrefs.EW.isProperty(event.getKey())) {
			if (delayed_validation==null) {
				delayed_validation = new DelayedRunnable(DelayedRunnable.D_VALIDATION) {
					public void run() {
						if (getControl() != null && !getControl().isDisposed()) doValidate() ;
						delayed_validation = null ;
					}
				} ;
			}
			delayed_validation.start() ;
		}
		else if ("dispTstVarSmartTTip".equals(event.getKey())) {
			boolean d = UIPrefs.GetBoolean("dispTstVarSmartTTip");
			ti_smart_tooltip.setSelection(d);
			if(!d)
				smart_tooltip.close();
		}
	}

	public void fireModelChanged(Object model) {
		super.fireModelChanged(model);
	}

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		tv_vars.setSelection((ISelection) selection, true);
	}
}
