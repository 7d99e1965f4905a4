/*
 * Edits the call definitions of one stub behavior in a five-column tree (match, type, mode,
 * expected value, set value), with a comment box above and a source-code editor below in a
 * vertical sash. createControl builds the widgets and actions, and setModel binds a StubBehavior,
 * resets the placeholder map and validates. Toolbar items, global actions and cell edits go to the
 * do* and modify methods, which mostly wrap each change in a GEF Command run on the adapter's
 * CommandStack and then call doValidate. The inner content provider, label provider and cell
 * modifier share return_placeholders and the getParentParameterCall side result. createControl
 * must run before setModel.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.CallMode;
import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ICallMatch;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubFactory;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.ASTFunction;
import com.ibm.rational.testrt.test.model.ASTParameter;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.DelayedRunnable;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.test.ui.utils.SashRevealer;
import com.ibm.rational.testrt.test.ui.utils.TreeViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.TypeCellEditor;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IActionProvider;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.IValidatedEditorBlock;
import com.ibm.rational.testrt.ui.editors.SourceCodeEBlock;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TreeViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.EVCellEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.ExtendedLineEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.InitCellEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MoveAction;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableCellModifier;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableContentProvider;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableLabelProvider;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.CorePrefsUtil;
import com.ibm.rational.testrt.util.EMFUtil;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Registers itself as the listener for toolbar clicks, tree selection, disposal of the client
 * composite, comment text edits, focus on the tree and toolbar, and changes to the UI plug-in
 * preferences. Each callback checks which widget or key fired it.
 */
public class CallsDefinitionEBlock
     extends AbstractEditorBlock
  implements ITestedVariableEditorBlock, IEclipsePreferences.IPreferenceChangeListener, SelectionListener, ISelectionChangedListener,
             DisposeListener, ModifyListener, FocusListener, IActionProvider, IValidatedEditorBlock {

  /**
   * Column property keys. Their order must match setColumnProperties and the cell editor array.
   * CellModifier compares incoming property names against these constants.
   */
  private final static String P_MATCH = "matchP"; //$NON-NLS-1$
  private final static String P_TYPE = "typeP"; //$NON-NLS-1$
  private final static String P_MODE = "modeP"; //$NON-NLS-1$
  private final static String P_VALUE = "valueP"; //$NON-NLS-1$
  private final static String P_SET = "setP"; //$NON-NLS-1$

  /**
   * Column indexes used by LabelProvider. They must follow the order in which createControl adds
   * the columns: match, type, mode, value, set.
   */
  private final static int C_MATCH  = 0;
  private final static int C_TYPE   = 1;
  private final static int C_MODE   = 2;
  private final static int C_VALUE  = 3;
  private final static int C_SET    = 4;

  /**
   * Turns a CallMode into its localized label for the mode column. Any constant without a case
   * throws an Error, so adding a CallMode value means adding a case here.
   */
  private static String externalizeCallMode(CallMode mode) {
    switch(mode) {
    case IN:
      return MSG.CALL_MODE_IN;
    case OUT:
      return MSG.CALL_MODE_OUT;
    case INOUT:
      return MSG.CALL_MODE_IN_OUT;
    default:
      throw new Error("unhandled CallMode: "+mode); //$NON-NLS-1$
    }
  }

  /**
   * Side result of getParentParameterCall. It is 0 when no ParameterCall was found. It is 1 when
   * the path went through the call's expected value and 2 when it went through any other child,
   * such as the initial value. Read it right after the call, because the next call resets it.
   */
  private int getParentParameterCall_throughEV;
  /**
   * Walks up the containment chain to the nearest ParameterCall and stops at a CallsDefinition.
   * Example: a field inside parameter p's expected value returns p with the side result 1. A node
   * inside p's initial value returns p with 2. A node inside a return value reaches the
   * CallsDefinition first and returns null with 0.
   */
  private ParameterCall getParentParameterCall(EObject obj) {
    ParameterCall pc = null;
    getParentParameterCall_throughEV = 0;
    EObject last_p = obj;
    // last_p trails one level behind p, so when p is the ParameterCall, last_p is the child it was
    // reached through. That child is compared with the expected value.
    for(EObject p = obj.eContainer(); p!=null; p = p.eContainer()) {
      if(p instanceof ParameterCall) {
        pc = (ParameterCall) p;
        if(last_p!=null) {
          if(last_p==pc.getExpectedValue())
            getParentParameterCall_throughEV = 1;
          else
            getParentParameterCall_throughEV = 2;
        }
        break;
      }
      if(p instanceof CallsDefinition) {
        break;
      }
      last_p = p;
    }
    return pc;
  }

  private Control control;
  private SashForm sash;
  private ToolItem ti_add_range, ti_add_others, ti_duplicate, ti_up, ti_down, ti_delete,
    ti_one_panel, ti_to_others, ti_to_range, ti_sort;
  /**
   * Tree whose input is the live definitions list of the model. Its rows can be CallsDefinition,
   * ParameterCall, ReturnPlaceHolder, TestedVariable and TestedRange objects.
   */
  TreeViewer tv_call_defs;
  private TreeViewerColumnMarker col_markers;
  private ToolBar toolbar;
  private Text txt_comment;
  /**
   * Check item that mirrors the use-source-set flag of the selected definition. It is kept in step
   * by updateSourceSet and by the toggle command.
   */
  ToolItem ti_source_set;
  /**
   * Colour taken from the preferences and owned by this block. It is disposed on widget disposal
   * and replaced when the preference changes.
   */
  private Color clr_comment;

  private Label lbl_source;
  private SourceCodeEBlock eb_source;

  /**
   * Set while setModel writes the comment text, so modifyText does not copy that text back into
   * the model and fire a spurious change.
   */
  private boolean avoid_listening;

  private DeleteAction a_delete;
  private LMoveAction a_move_up, a_move_down;

  private Action a_edit_col_1, a_edit_col_2, a_edit_col_3, a_edit_col_4, a_edit_col_5;
  private Action a_quickfix;
  private com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CutAction a_cut;
  private com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CopyAction a_copy;
  private com.ibm.rational.testrt.ui.editors.testcase.testedvariable.PasteAction a_paste;
  PasteAsParameterAction a_paste_as_parameter_call;
  PasteAsReturnAction a_paste_as_return;

  private TypeCellEditor ce_type;
  private TextCellEditor ce_range;
  private LabelProvider label_provider;

  /**
   * One line editor shared by the expected-value and initial-value cell editors.
   */
  private ExtendedLineEditor lineedit;

  private StubBehavior model;
  private ICProject testrt_project;

  /**
   * One ReturnPlaceHolder per definition, created on demand by ContentProvider.getChildren and
   * reused, so the viewer always sees the same placeholder object for a return row. setModel
   * replaces the map. DeleteCommand removes entries and puts them back on undo.
   */
  HashMap<CallsDefinition, ReturnPlaceHolder> return_placeholders;

  /**
   * Recomputes the enabled state of the three paste actions from their own canPaste checks. It
   * runs after selection changes, on focus gain, and after cut or copy.
   */
  private void updatePasteActionState() {
    a_paste.setEnabled(a_paste.canPaste());
    a_paste_as_parameter_call.setEnabled(a_paste_as_parameter_call.canPaste());
    a_paste_as_return.setEnabled(a_paste_as_return.canPaste());
  }

  public CallsDefinitionEBlock(IEditorBlock parent) {
    super(parent);
  }

  /**
   * Key of the persistent property under which the sash weights are stored. Changing the text
   * stops previously stored weights from being found.
   */
  private static final String SASH_WEIGHT = "stubbehaviordetails#sash#weith"; //$NON-NLS-1$

  /**
   * Pending deferred validation started by preferenceChange. It is null when none is pending, and
   * the runnable sets it back to null once it has run.
   */
  private DelayedRunnable delayed_validation;

  @SuppressWarnings("deprecation")
  public Control createControl(Composite parent, Object... args) {
    Section s = Toolkit.createSection(parent, 0);
    s.setText(MSG.CDE_SECTION_TITLE);
    control = s;

    ToolBar tb_panel = new ToolBar(s, SWT.FLAT);
    s.setTextClient(tb_panel);
    tb_panel.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
    // Check item that maximizes this section inside its parent. widgetSelected casts the parent to
    // SashForm, so this block must sit directly in a SashForm.
    ti_one_panel = new ToolItem(tb_panel, SWT.CHECK);
    ti_one_panel.setToolTipText(MSG.CDE_MAXIMIZE_PANEL_TOOLTIP);
    ti_one_panel.setImage(IMG.Get("obj16/one_panel.gif")); //$NON-NLS-1$
    ti_one_panel.addSelectionListener(this);

    Composite cc = new Composite(s, SWT.NONE);
    s.setClient(cc);
    cc.setBackground(parent.getBackground());
    cc.setLayout(new GridLayout());
    // Disposing the client composite triggers widgetDisposed, which saves the sash weights, frees
    // the comment colour and removes the preference listener.
    cc.addDisposeListener(this);

    Composite cm = new Composite(cc, SWT.NONE);
    cm.setBackground(parent.getBackground());
    GridLayout gl = new GridLayout(2, false);
    gl.marginWidth = gl.marginHeight = 0;
    cm.setLayout(gl);
    cm.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL));

    Label lbl = new Label(cm, SWT.NONE);
    lbl.setText(MSG.CDE_COMMENT_LABEL);
    lbl.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING));

    txt_comment = new Text(cm, SWT.BORDER|SWT.MULTI|SWT.WRAP|SWT.V_SCROLL);
    txt_comment.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL));
    txt_comment.addModifyListener(this);
    clr_comment = UIPrefs.getColor("commentForegroundColor", cc.getDisplay()); //$NON-NLS-1$
    txt_comment.setForeground(clr_comment);
    Toolkit.setHeight(txt_comment, 2);

    // Listens for changes to the comment colour and to the EW properties. The same node is
    // unregistered in widgetDisposed.
    IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui"); //$NON-NLS-1$
    prefs.addPreferenceChangeListener(this);

    sash = new SashForm(cc, SWT.VERTICAL);
    sash.setBackground(cc.getBackground());
    sash.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL));

    Composite cb = new Composite(sash, SWT.NONE);
    cb.setBackground(parent.getBackground());
    gl = new GridLayout(2, false);
    gl.marginWidth = gl.marginHeight = 0;
    cb.setLayout(gl);

    Label lb = new Label(cb, SWT.NONE);
    lb.setText(MSG.CDE_CALLS_DEF_LABEL);

    toolbar = new ToolBar(cb, SWT.FLAT);
    toolbar.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
    createToolItems(toolbar);
    toolbar.addFocusListener(this);

    lineedit = new ExtendedLineEditor(this);
    Control ctrledit = lineedit.createControl(cb);
    ctrledit.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));

    Composite ccv = new Composite(cb, SWT.NONE);
    ccv.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
    gl = new GridLayout(2, false);
    gl.marginWidth = gl.marginHeight = 0;
    ccv.setLayout(gl);

    // Marker column whose selectMarker reports markers of the stub source-code field as not
    // selected. processMarker sends those markers on to the source editor.
    col_markers = new TreeViewerColumnMarker(this, ccv) {
      protected boolean selectMarker(IMarker m) throws CoreException {
        boolean sel = super.selectMarker(m);
        if(sel) { // make sure we do not want to view the source code
          if("sourceCode.stub.testrt".equals(m.getAttribute("TestRTFieldId"))) { //$NON-NLS-1$ //$NON-NLS-2$
            return false;
          }
        }
        return sel;
      }
    };

    tv_call_defs = new TreeViewer(ccv, SWT.MULTI|SWT.BORDER|SWT.FULL_SELECTION);
    tv_call_defs.getTree().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL));
    tv_call_defs.getTree().setHeaderVisible(true);
    tv_call_defs.getTree().setLinesVisible(true);
    tv_call_defs.getTree().addFocusListener(this);

    // Context menu for the tree. Its validation hook calls back into this block's doValidate.
    new CallsDefinitionContextMenu(this, tv_call_defs, true) {
      protected void doValidate() {
        CallsDefinitionEBlock.this.doValidate();
      }
    };

    Toolkit.addColumn(tv_call_defs, 3, MSG.CDE_MATCH_COLUMN_TITLE);
    Toolkit.addColumn(tv_call_defs, 2, MSG.CDE_TYPE_COLUMN_TITLE);
    Toolkit.addColumn(tv_call_defs, 1, MSG.CDE_MODE_COLUMN_TITLE);
    Toolkit.addColumn(tv_call_defs, 5, MSG.CDE_EV_COLUMN_TITLE);
    Toolkit.addColumn(tv_call_defs, 2, MSG.CDE_SET_COLUMN_TITLE);

    createActions();

    // Combo positions 0, 1 and 2 stand for IN, OUT and INOUT. CellModifier.getValue and modify use
    // the same index mapping.
    ComboBoxCellEditor ce_mode = new ComboBoxCellEditor(tv_call_defs.getTree(),
        new String[] {MSG.CALL_MODE_IN, MSG.CALL_MODE_OUT, MSG.CALL_MODE_IN_OUT}, SWT.READ_ONLY);
    ce_type = new TypeCellEditor(tv_call_defs.getTree(), this, true);
    ce_range = new TextCellEditor(tv_call_defs.getTree());

    tv_call_defs.setContentProvider(new ContentProvider());
    label_provider = new LabelProvider(tv_call_defs);
    tv_call_defs.setLabelProvider(label_provider);
    tv_call_defs.addSelectionChangedListener(this);
    tv_call_defs.setColumnProperties(new String[] { P_MATCH, P_TYPE, P_MODE, P_VALUE, P_SET });

    EVCellEditor evce = new EVCellEditorStub(tv_call_defs.getTree(), this);
    evce.setLineEditor(lineedit);
    InitCellEditor ince = new InitCellEditor(tv_call_defs.getTree(), this);
    ince.setLineEditor(lineedit);

    // One editor per column, in property order: range text for match, type editor, mode combo,
    // expected-value editor, and initial-value editor for the set column.
    tv_call_defs.setCellEditors(new CellEditor[] { ce_range, ce_type, ce_mode, evce, ince });
    tv_call_defs.setCellModifier(new CellModifier(this));

    col_markers.setViewer(tv_call_defs, (IMarkerRegistry) getAdapter(IMarkerRegistry.class));

    Composite cs = new Composite(sash, SWT.NONE);
    cs.setBackground(parent.getBackground());
    gl = new GridLayout();
    gl.marginWidth = gl.marginHeight = 0;
    cs.setLayout(gl);

    lbl_source = new Label(cs, SWT.NONE);
    lbl_source.setText(MSG.CDE_SOURCE_CODE_LABEL);

    // Source editor for the selected definition's source set. It starts disabled and is enabled
    // only for a definition that uses its source set.
    eb_source = new SourceCode(this);
    eb_source.setSourceEmptySeverity(0);
    Control csc = eb_source.createControl(cs);
    csc.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL));

    lbl_source.setEnabled(false);
    eb_source.setEnabled(false);

    // Falls back to a 70/30 split when no weights are stored or the stored array does not hold
    // exactly two values.
    int[] w = getPrefWeights();
    if(w==null || w.length!=2)
      w = new int[] { 70, 30 };
    sash.setWeights(w);

    new SashRevealer(sash, SashRevealer.GetPreferredColor(sash));

    return control;
  }

  /**
   * Creates the actions bound to the tree. It must run after createToolItems, because LMoveAction
   * and DeleteAction change ti_up, ti_down and ti_delete whenever their enabled state changes.
   */
  private void createActions() {
    a_delete = new DeleteAction(this, tv_call_defs);
    a_move_up = new LMoveAction(true, this, tv_call_defs);
    a_move_down = new LMoveAction(false, this, tv_call_defs);

    a_edit_col_1 = new EditColumnAction(1, tv_call_defs);
    a_edit_col_2 = new EditColumnAction(2, tv_call_defs);
    a_edit_col_3 = new EditColumnAction(3, tv_call_defs);
    a_edit_col_4 = new EditColumnAction(4, tv_call_defs);
    a_edit_col_5 = new EditColumnAction(5, tv_call_defs);

    a_quickfix = new TreeViewerQuickFixAction(tv_call_defs, col_markers, this);

    a_cut = new LCutAction(this);
    a_copy = new LCopyAction(this);
    a_paste = new CallsDefinitionPasteAction(this);
    a_paste_as_parameter_call = new PasteAsParameterAction(this);
    a_paste_as_return = new PasteAsReturnAction(this);
  }

  /**
   * A parameter call counts as split when it holds its own initial value. The tree then shows the
   * expected value and the initial value as two child rows, labelled in and out.
   */
  private boolean isSplitted(ParameterCall pc) {
    if(pc.getInitialValue()!=null)
      return true;
    return false;
  }

  /**
   * Creates the toolbar buttons, all routed to widgetSelected. Add, duplicate, delete, move and
   * source-set items start disabled until updateToolbar runs with a model.
   */
  protected void createToolItems(ToolBar tb) {
    ti_add_range = new ToolItem(tb, SWT.PUSH);
    ti_add_range.setImage(IMG.GetWithOverlay("obj16/stub_behavior_range.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
    ti_add_range.setToolTipText(MSG.CDE_ADD_RANGE_CALL_TOOLTIP);
    ti_add_range.addSelectionListener(this);

    ti_add_others = new ToolItem(tb, SWT.PUSH);
    ti_add_others.setImage(IMG.GetWithOverlay("obj16/stub_behavior_others.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
    ti_add_others.setToolTipText(NLS.bind(MSG.CDE_ADD_OTHERS_CALL_TOOLTIP, "others")); //$NON-NLS-1$
    ti_add_others.addSelectionListener(this);

    ti_duplicate = new ToolItem(tb, SWT.PUSH);
    ti_duplicate.setImage(IMG.Get("obj16/stub_call_def_duplicate.gif")); //$NON-NLS-1$
    ti_duplicate.setToolTipText(MSG.CDE_DUP_CALL_TOOLTIP);
    ti_duplicate.addSelectionListener(this);

    ti_to_others = new ToolItem(tb, SWT.PUSH);
    ti_to_others.setImage(IMG.Get("obj16/stub_behavior_conv_to_others.gif")); //$NON-NLS-1$
    ti_to_others.setToolTipText(NLS.bind(MSG.CDE_CONV_TO_OTHERS_TOOLTIP, "others")); //$NON-NLS-1$
    ti_to_others.addSelectionListener(this);

    ti_to_range = new ToolItem(tb, SWT.PUSH);
    ti_to_range.setImage(IMG.Get("obj16/stub_behavior_conv_to_range.gif")); //$NON-NLS-1$
    ti_to_range.setToolTipText(MSG.CDE_CONV_TO_RANGE_TOOLTIP);
    ti_to_range.addSelectionListener(this);

    ti_source_set = new ToolItem(tb, SWT.CHECK);
    ti_source_set.setImage(IMG.Get("obj16/code.gif")); //$NON-NLS-1$
    ti_source_set.setToolTipText(MSG.CDE_USE_SOURCE_TOOLTIP);
    ti_source_set.addSelectionListener(this);
    ti_source_set.setEnabled(false);

    new ToolItem(tb, SWT.SEPARATOR);

    ti_up = new ToolItem(tb, SWT.PUSH);
    ti_up.setImage(CIMG.Get("obj16/up.gif")); //$NON-NLS-1$
    ti_up.setToolTipText(MSG.CDE_MOVE_UP_TOOLTIP);
    ti_up.addSelectionListener(this);

    ti_down = new ToolItem(tb, SWT.PUSH);
    ti_down.setImage(CIMG.Get("obj16/down.gif")); //$NON-NLS-1$
    ti_down.setToolTipText(MSG.CDE_MOVE_UP_TOOLTIP);
    ti_down.addSelectionListener(this);

    ti_sort = new ToolItem(tb, SWT.PUSH);
    ti_sort.setImage(IMG.Get("obj16/sort.gif")); //$NON-NLS-1$
    ti_sort.setToolTipText(MSG.CDE_SORT_RANGES_TOOLTIP);
    ti_sort.addSelectionListener(this);

    new ToolItem(tb, SWT.SEPARATOR);

    ti_delete = new ToolItem(tb, SWT.PUSH);
    ti_delete.setImage(IMG.GetSharedImage("IMG_TOOL_DELETE")); //$NON-NLS-1$
    ti_delete.setToolTipText(MSG.CDE_DELETE_CALL_TOOLTIP);
    ti_delete.addSelectionListener(this);

    ti_add_range.setEnabled(false);
    ti_add_others.setEnabled(false);
    ti_duplicate.setEnabled(false);
    ti_delete.setEnabled(false);
    ti_down.setEnabled(false);
    ti_up.setEnabled(false);
  }

  /**
   * Finds the definition of the first selected row, using the placeholder's call or walking up
   * eContainer, and syncs the source editor and check item with its flag. When no definition is
   * found, the current state is left as it is.
   */
  void updateSourceSet() {
    StructuredSelection ss = (StructuredSelection) tv_call_defs.getSelection();
    Object sel = ss.getFirstElement();

    CallsDefinition _call = null;
    if(sel instanceof ReturnPlaceHolder) {
      _call = ((ReturnPlaceHolder) sel).getCall();
    }
    else if(sel instanceof EObject) {
      for(EObject o=(EObject)sel; o!=null; o=o.eContainer()) {
        if(o instanceof CallsDefinition) {
          _call = (CallsDefinition) o;
          break;
        }
      }
    }

    CallsDefinition call = _call;

    if(call!=null) {
      setSourceEnabled(call.isUseSourceSet());
      ti_source_set.setSelection(call.isUseSourceSet());
    }

  }
  /**
   * Flips the use-source-set flag of the selected row's definition through an undoable command.
   * primExec is its own inverse, so execute, undo and redo all call it. Redo then restores the
   * selection captured when the command was built, and undo restores the one recorded by execute.
   */
  void doToggleSourceSet() {
    StructuredSelection ss = (StructuredSelection) tv_call_defs.getSelection();
    Object sel = ss.getFirstElement();

    CallsDefinition _call = null;
    if(sel instanceof ReturnPlaceHolder) {
      _call = ((ReturnPlaceHolder) sel).getCall();
    }
    else if(sel instanceof EObject) {
      for(EObject o=(EObject)sel; o!=null; o=o.eContainer()) {
        if(o instanceof CallsDefinition) {
          _call = (CallsDefinition) o;
          break;
        }
      }
    }

    CallsDefinition call = _call;
    if(call!=null) {
      // Captured so undo and redo can bring this behavior back into view, even if the editor shows
      // another behavior by then.
      StubBehavior sb = model;
      Command cmd = new Command(MSG.CDE_CMD_TOGGLE_USE_SOURCE) {
        private ISelection old_selection;
        @Override
        public void execute() {
          old_selection = tv_call_defs.getSelection();
          primExec();
        }
        public void primExec() {
          call.setUseSourceSet(!call.isUseSourceSet());
          setSourceEnabled(call.isUseSourceSet());
          tv_call_defs.refresh(call);
          ti_source_set.setSelection(call.isUseSourceSet());
          // When the flag is switched on, the definition is selected. When it is switched off, the
          // return placeholder is selected, if one exists, so the return value can be edited
          // again.
          if(call.isUseSourceSet())
            tv_call_defs.setSelection(new StructuredSelection(call), true);
          else {
            ReturnPlaceHolder rph = return_placeholders.get(call);
            if(rph!=null)
              tv_call_defs.setSelection(new StructuredSelection(rph), true);
          }
        }
        @Override
        public void redo() {
          revealStubBehavior(sb);
          primExec();
          tv_call_defs.setSelection(ss, true);
          if(call.isUseSourceSet())
            eb_source.setFocus();
          else
            tv_call_defs.getControl().setFocus();
         }
        @Override
        public void undo() {
          revealStubBehavior(sb);
          primExec();
          tv_call_defs.setSelection(old_selection);
          if(call.isUseSourceSet())
            eb_source.setFocus();
          else
            tv_call_defs.getControl().setFocus();
        }
      };

      // Running through the adapter's CommandStack puts the change into the editor's undo history.
      CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
      cs.execute(cmd);
    }
  }

  public void widgetDefaultSelected(SelectionEvent e) {
  }

  /**
   * Routes each tool item to its action or do-method. Any other source throws an Error, so a new
   * tool item needs its own branch here.
   */
  public void widgetSelected(SelectionEvent e) {
    Object source = e.getSource();
    if(source==ti_delete) {
      a_delete.run();
    }
    else if(source==ti_up) {
      a_move_up.run();
    }
    else if(source==ti_sort) {
      doSort();
    }
    else if(source==ti_down) {
      a_move_down.run();
    }
    else if(source==ti_add_others) {
      doAddOthers();
    }
    else if(source==ti_add_range) {
      doAddRange();
    }
    else if(source==ti_duplicate) {
      doDuplicate();
    }
    else if(source==ti_to_others) {
      doConvertToOthers();
    }
    else if(source==ti_to_range) {
      doConvertToRange();
    }
    else if(source==ti_one_panel) {
      if(ti_one_panel.getSelection())
        ((SashForm) control.getParent()).setMaximizedControl(control);
      else
        ((SashForm) control.getParent()).setMaximizedControl(null);
    }
    else if(source==ti_source_set) {
      doToggleSourceSet();
    }
    else {
      throw new Error("Unhandled source: "+source); //$NON-NLS-1$
    }
  }

  /**
   * Sorts the selection into definitions, parameters and return placeholders, and unless
   * confirmation is skipped, lists each item in a question dialog. Only one command is built.
   * Parameters take precedence, then return placeholders, then definitions. Example: with one
   * parameter and one placeholder selected, only a DeleteParameterCommand runs.
   */
  private void doDelete(boolean do_not_confirm) {
    ArrayList<CallsDefinition> cdefs = new ArrayList<CallsDefinition>();
    ArrayList<ParameterCall> params = new ArrayList<ParameterCall>();
    ArrayList<ReturnPlaceHolder> rphs = new ArrayList<ReturnPlaceHolder>();
    StructuredSelection s = (StructuredSelection) tv_call_defs.getSelection();
    String msg = MSG.CDE_DELETE_CALL_MSG;
    String title = MSG.CDE_DELETE_CALL_TOOLTIP;
    Iterator<?> I = s.iterator();
    while(I.hasNext()) {
      Object obj = I.next();
      if(obj instanceof CallsDefinition) {
        cdefs.add((CallsDefinition)obj);
        if(!do_not_confirm) {
          msg+="\n\t"+CallDefinitionUtils.strMatch(((CallsDefinition)obj).getMatch()); //$NON-NLS-1$
        }
      }
      else if(obj instanceof ParameterCall) {
        title = MSG.CDE_DELETE_PARAMETER_TOOLTIP;
        ParameterCall p = (ParameterCall) obj;
        params.add((ParameterCall) obj);
        if(!do_not_confirm) {
          msg+="\n\t"+NLS.bind(MSG.CDE_DELETE_PARAMETER_MSG, p.getName()); //$NON-NLS-1$
        }
      }
      else if(obj instanceof ReturnPlaceHolder) {
        title = MSG.CDE_DELETE_RETURN_TOOLTIP;
        ReturnPlaceHolder rph = (ReturnPlaceHolder) obj;
        rphs.add(rph);
        if(!do_not_confirm) {
          CallsDefinition cdef = rph.getCall();
          msg+="\n\t"+NLS.bind(MSG.CDE_DELETE_RETURN_MSG, CallDefinitionUtils.strMatch(cdef.getMatch())); //$NON-NLS-1$
        }
      }
    }

    // When confirmation is skipped, no dialog opens and the delete goes ahead directly.
    boolean delete = do_not_confirm;

    if(!do_not_confirm) {
      delete = MessageDialog.openQuestion(control.getShell(), title, msg);
    }

    if(delete) {
      Command cmd = null;
      if(params.size()>0)
        cmd = new DeleteParameterCommand(model, params, this);
      else if(rphs.size()>0)
        cmd = new DeleteReturnCommand(model, rphs, this);
      else
        cmd = new DeleteCommand(model, cdefs, this);

      CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
      cs.execute(cmd);
    }
  }

  /**
   * Deletes the source-code problem markers that belong to the given definitions. Markers are
   * matched by model id and the source-code field id. Definitions without an id are skipped, and
   * if none have one, no markers are queried. CoreException is logged, not thrown.
   */
  private static void removeSourceMarkersFor(List<CallsDefinition> defs, IEditorBlock editor) {
    IMarkerRegistry res = (IMarkerRegistry) editor.getAdapter(IMarkerRegistry.class);
    Hashtable<String, CallsDefinition> mids = new Hashtable<String, CallsDefinition>();
    for(CallsDefinition def : defs)
      if(def.getExistingId()!=null)
        mids.put(def.getExistingId(), def);
    if(mids.size()==0)
      return;
    try {
      IMarker[] m = res.findMarkers("com.ibm.rational.testrt.test.ui.uiproblemmarker", true, 2); //$NON-NLS-1$
      for(int i=0; i<m.length; i++) {
        Object attr = m[i].getAttribute("TestRTModelId"); //$NON-NLS-1$
        if(attr!=null && mids.containsKey(attr)) {
          String fid = m[i].getAttribute("TestRTFieldId", null); //$NON-NLS-1$
          if("sourceCode.stub.testrt".equals(fid)) { //$NON-NLS-1$
            m[i].delete();
          }
        }
      }
    }
    catch(CoreException x) {
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
    }
  }
  
  /**
   * Delete command for whole definitions. It looks up their placeholders when it is built, so undo
   * can put back the very same placeholder objects the tree already knows.
   */
  class DeleteCommand extends DeleteCallsDefinitionCommand {
    
    private ArrayList<ReturnPlaceHolder> rphs;
    private List<CallsDefinition> removed;
    
    DeleteCommand(StubBehavior _model, List<CallsDefinition> _removed, CallsDefinitionEBlock editor) {
      super(_model, _removed, editor);
      removed = _removed;
      rphs = new ArrayList<ReturnPlaceHolder>();
      for(CallsDefinition def : removed)
        rphs.add(return_placeholders.get(def));
    }
    @Override
    public void execute() {
      // Source markers are removed before the definitions leave the model, while their ids can
      // still be matched.
      removeSourceMarkersFor(calls, editor);
      // Entries can be null because a placeholder exists only for definitions whose children were
      // requested at least once.
      if(return_placeholders!=null) for(ReturnPlaceHolder rph : rphs) {
        if(rph!=null)
          return_placeholders.remove(rph.getCall());
      }
      super.execute();
      doValidate();
    }
    @Override
    public void undo() {
      if(return_placeholders!=null) for(ReturnPlaceHolder rph : rphs) {
        if(rph!=null)
          return_placeholders.put(rph.getCall(), rph);
      }
      super.undo();
      doValidate();
    }
 };

  /**
   * Orders definitions by range midpoint, using integer division, with the others definition
   * placed after all ranges. Example: [5..9] has midpoint 7 and [1..20] has 10, so [5..9] comes
   * first even though it starts later. Arrays.sort on objects is stable, so equal midpoints keep
   * their order. No command is pushed when the order is unchanged.
   */
  void doSort() {
    CallsDefinition[] t_array = new CallsDefinition[model.getDefinitions().size()];
    final CallsDefinition[] defs = model.getDefinitions().toArray(t_array);
    Arrays.sort(defs, new Comparator<CallsDefinition>() {
      public int compare(CallsDefinition c1, CallsDefinition c2) {
        ICallMatch m1 = c1.getMatch();
        ICallMatch m2 = c2.getMatch();
        if(m2 instanceof CallOthers) // others is considered at the end so always lower that m1
          return -1;
        if(m1 instanceof CallOthers)
          return +1;
        CallRange cr1 = (CallRange) m1;
        CallRange cr2 = (CallRange) m2;

        int middle1 = (cr1.getMin().intValue()+cr1.getMax().intValue())/2;
        int middle2 = (cr2.getMin().intValue()+cr2.getMax().intValue())/2;

        if(middle1<middle2)
          return -1;
        if(middle1>middle2)
          return +1;
        return 0;
      }
    });

    // Snapshot of the current order, used by undo and by the change check.
    CallsDefinition[] original = model.getDefinitions().toArray(new CallsDefinition[0]);
    boolean changed = false;
    for(int i=0; i<original.length; i++) {
      if(original[i]!=defs[i]) {
        changed = true;
        break;
      }
    }

    if(changed) {
      final CallsDefinition[] sorted = defs;
      final StubBehavior behavior = model;
      // Execute replaces the list contents with the sorted array. Redo reveals the behavior first,
      // then repeats execute.
      Command cmd = new Command(MSG.CDE_SORT_RANGES_TOOLTIP) {
        @Override
        public void execute() {
          model.getDefinitions().clear();
          for(int i=0; i<sorted.length; i++)
            model.getDefinitions().add(sorted[i]);
          tv_call_defs.refresh();
          updateToolbar();
          doValidate();
        }
        @Override
        public void undo() {
          revealStubBehavior(behavior);
          model.getDefinitions().clear();
          for(int i=0; i<original.length; i++)
            model.getDefinitions().add(original[i]);
          tv_call_defs.refresh();
          updateToolbar();
          doValidate();
        }
        @Override
        public void redo() {
          revealStubBehavior(behavior);
          execute();
        }
      };

      CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
      cs.execute(cmd);
    }
  }
  
  /**
   * Duplicates a single selected definition. Any other selection does nothing. The subclass adds
   * validation to redo and undo, and the first run relies on the superclass execute.
   */
  private void doDuplicate() { 
    StructuredSelection s = (StructuredSelection) tv_call_defs.getSelection();
    if(s.size()==1 && s.getFirstElement() instanceof CallsDefinition) {
      CallsDefinition src = (CallsDefinition) s.getFirstElement();

      DuplicateCallDefinitionCommand cmd = new DuplicateCallDefinitionCommand(model, src, this) {
        @Override
        public void redo() {
          super.redo();
          doValidate();
        }
        @Override
        public void undo() {
          super.undo();
          doValidate();
        }
      };
      CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
      cs.execute(cmd);
    }
  }

  /**
   * True only for one selected INOUT parameter that is not split yet. canMergeInOut is the mirror
   * case and requires an existing initial value.
   */
  boolean canSplitInOut() {
    StructuredSelection s = (StructuredSelection) tv_call_defs.getSelection();
    if(s.size()==1 && s.getFirstElement() instanceof ParameterCall) {
      ParameterCall pc = (ParameterCall) s.getFirstElement();

      if(pc.getInitialValue()==null && pc.getMode() == CallMode.INOUT)
        return true;
    }
    return false;
  }

  boolean canMergeInOut() {
    StructuredSelection s = (StructuredSelection) tv_call_defs.getSelection();
    if(s.size()==1 && s.getFirstElement() instanceof ParameterCall) {
      ParameterCall pc = (ParameterCall) s.getFirstElement();

      if(pc.getInitialValue()!=null && pc.getMode() == CallMode.INOUT)
        return true;
    }
    return false;
  }

  /**
   * Splits an INOUT parameter by deriving an initial value from its expected value. This edits the
   * model directly, not through a command, and then expands the row. A non-INOUT parameter throws
   * IllegalStateException.
   */
  void doSplitInOut() {
    StructuredSelection s = (StructuredSelection) tv_call_defs.getSelection();
    if(s.size()!=1 || !(s.getFirstElement() instanceof ParameterCall)) {
      return;
    }
    ParameterCall pc = (ParameterCall) s.getFirstElement();
    if(pc.getMode() != CallMode.INOUT) {
      throw new IllegalStateException("only in/out parameter can be splitted"); //$NON-NLS-1$
    }

    TestedVariable init = TestedVariableAccess.extractInit(pc.getExpectedValue(), (Stub) model.eContainer());
    pc.setInitialValue(init);
    tv_call_defs.refresh(pc, true);
    tv_call_defs.setExpandedState(pc, true);
    fireModelChanged(pc);
  }

  /**
   * Folds the initial value back into the expected value, completes the expected variable and
   * clears the initial value, so the parameter is no longer split. The mode cell editor calls this
   * after the user confirms a mode change.
   */
  void doMergeInOut() {
    StructuredSelection s = (StructuredSelection) tv_call_defs.getSelection();
    if(s.size()!=1 || !(s.getFirstElement() instanceof ParameterCall)) {
      return;
    }
    ParameterCall pc = (ParameterCall) s.getFirstElement();
    if(pc.getMode() != CallMode.INOUT) {
      throw new IllegalStateException("only in/out parameter can be merged"); //$NON-NLS-1$
    }

    TestedVariableAccess.mergeInitToTestedVariable(pc.getExpectedValue(), pc.getInitialValue(), (Stub) model.eContainer());
    TestedVariableAccess.completeTestedVariable(pc.getExpectedValue(), true, false, true, testrt_project);
    pc.setInitialValue(null);
    tv_call_defs.refresh(pc, true);
    tv_call_defs.setExpandedState(pc, true);
    fireModelChanged(pc);
  }

  /**
   * Proposes a range for the range dialog. The last selected definition is used, and a parameter
   * counts as its definition. The search runs back from that definition, itself included, and
   * forward to the next range. If a gap lies between them, the gap is returned. Example: [1..5]
   * then [11..20] gives [6..10], while [1..5] then [6..10] has no gap. Otherwise the last range's
   * max plus 1 to max plus 10 is returned, e.g. 21..30 after max 20, or 1..10 when no range
   * exists.
   */
  private Range tryToGuessRange() {
    StructuredSelection ss = (StructuredSelection) tv_call_defs.getSelection();
    CallsDefinition selected = null;
    if(ss.size()>0) {
      Iterator<?> I = ss.iterator();
      while(I.hasNext()) {
        Object obj = I.next();
        if(obj instanceof CallsDefinition)
          selected = (CallsDefinition) obj;
        else if(obj instanceof ParameterCall)
          selected = (CallsDefinition) ((ParameterCall)obj).eContainer();
      }
    }
    if(selected!=null) {// compute range from selection
      int index = model.getDefinitions().indexOf(selected);
      CallRange prev = null;
      for(int i=index; i>=0; i--) {
        CallsDefinition def = model.getDefinitions().get(i);
        if(def.getMatch() instanceof CallRange) {
          prev = (CallRange) def.getMatch();
          break;
        }
      }
      CallRange next = null;
      for(int i=index+1; i<model.getDefinitions().size(); i++) {
        CallsDefinition def = model.getDefinitions().get(i);
        if(def.getMatch() instanceof CallRange) {
          next = (CallRange) def.getMatch();
          break;
        }
      }

      if(prev!=null && next!=null && prev.getMax().intValue()<next.getMin().intValue()-1)
        return new Range(prev.getMax().intValue()+1, next.getMin().intValue()-1);
    }
    CallRange range = null;
    for(int i=model.getDefinitions().size()-1; i>=0; i--) {
      CallsDefinition def = model.getDefinitions().get(i);
      if(def.getMatch() instanceof CallRange) {
        range = (CallRange) def.getMatch();
        break;
      }
    }
    if(range==null)
      return new Range(1, 10);
    return new Range(range.getMax().intValue()+1, range.getMax().intValue()+10);
  }

  void doAddRange() {
    // Asks for a range and builds the whole definition, parameters and return value included,
    // before any command exists. The command therefore only inserts it. A result of 0 from the
    // dialog means it was confirmed.
    Range rg = tryToGuessRange();
    CallRangeDialog dlg = new CallRangeDialog(rg, getControl().getShell());
    if(dlg.open()==0) {
      final CallsDefinition def = StubAccess.createCallsDefinition();
      rg = dlg.getRange();
      final CallRange cr = StubAccess.createCallRange(rg.getBegin(), rg.getEnd());
      def.setMatch(cr);
      def.setUseSourceSet(false);
      if(!initializeParameters(def, getProgressMonitor()))
        return;

      int insert_at = -1, f_insert_at;
      CallRange prev = null;
      int last_range_index = -1, f_last_range_index;

      // Inserts before the first range that starts above the new max, provided the previous range
      // ends below the new min. Example: ranges [1..5] and [11..20] with a new [6..10] insert at
      // index 1. The first range never qualifies, because it has no previous range.
      for(int i=0; i<model.getDefinitions().size(); i++) {
        CallsDefinition ccd = model.getDefinitions().get(i);
        if(ccd.getMatch() instanceof CallRange) {
          last_range_index = i;
          CallRange curr = (CallRange) ccd.getMatch();

          if(prev!=null
            && prev.getMax().intValue()<cr.getMin().intValue()
            && curr.getMin().intValue()>cr.getMax().intValue()) {
            insert_at = i;
            break;
          }
          prev = curr;
        }
      }
      // With no fitting gap, the new range goes before the others definition. Failing that, it
      // goes after the last range, and otherwise at the end of the list.
      if(insert_at<0) {
        for(int i=0; i<model.getDefinitions().size(); i++) {
          CallsDefinition ccd = model.getDefinitions().get(i);
          if(ccd.getMatch() instanceof CallOthers) {
            insert_at = i;
            break;
          }
        }
      }
      f_insert_at = insert_at;
      f_last_range_index = last_range_index;
      final StubBehavior behavior = model;
      // Execute records the selection, then delegates to redo, so the first run also reveals the
      // behavior and selects the new definition.
      Command cmd = new Command(MSG.CDE_ADD_RANGE_CALL_TOOLTIP) {
        ISelection old;
        @Override
        public void execute() {
          old = tv_call_defs.getSelection();
          redo();
        }
        @Override
        public void redo() {
          revealStubBehavior(behavior);
          primExec();
          tv_call_defs.setSelection(new StructuredSelection(def), true);
          tv_call_defs.getControl().setFocus();
        }
        public void primExec() {
          if(f_insert_at>=0) {
            model.getDefinitions().add(f_insert_at, def);
          }
          else if(f_last_range_index>=0){
            model.getDefinitions().add(f_last_range_index+1, def);
          }
          else {
            model.getDefinitions().add(def);
          }
          tv_call_defs.refresh();
          doValidate();
        }
        @Override
        public void undo() {
          revealStubBehavior(behavior);
          model.getDefinitions().remove(def);
          tv_call_defs.remove(def);
          tv_call_defs.setSelection(old, true);
          doValidate();
          tv_call_defs.getControl().setFocus();
        }
      };

      CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
      cs.execute(cmd);
    }
  }

  /**
   * Appends a definition with an others match at the end of the list. updateToolbar disables the
   * button while one already exists. Unlike redo, execute does not move the selection.
   */
  void doAddOthers() {
    final CallsDefinition def = StubAccess.createCallsDefinition();
    def.setMatch(StubAccess.createCallOthers());

    if(!initializeParameters(def, getProgressMonitor()))
      return;

    final StubBehavior behavior = model;
    Command cmd = new Command(NLS.bind(MSG.CDE_ADD_OTHERS_CALL_TOOLTIP, "others")) { //$NON-NLS-1$
      ISelection old;
      @Override
      public void execute() {
        old = tv_call_defs.getSelection();
        primExec();
      }
      @Override
      public void redo() {
        revealStubBehavior(behavior);
        primExec();
        tv_call_defs.setSelection(new StructuredSelection(def), true);
        tv_call_defs.getControl().setFocus();
      }
      private void primExec() {
        model.getDefinitions().add(def);
        tv_call_defs.refresh();
        doValidate();
      }
      @Override
      public void undo() {
        revealStubBehavior(behavior);
        model.getDefinitions().remove(def);
        tv_call_defs.remove(def);
        tv_call_defs.setSelection(old, true);
        doValidate();
        tv_call_defs.getControl().setFocus();
      }
    };

    CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
    cs.execute(cmd);
  }

  /**
   * Resolves the CDT declaration of the function the stub replaces. It returns null after logging
   * a CModelException, and initializeParameters then shows an error.
   */
  private IFunctionDeclaration getStubbedFunction() {
    ICProject prj = (ICProject) getAdapter(ICProject.class);
    Stub stub = (Stub) model.eContainer();
    IFunctionDeclaration fcts = null;
    try {
      fcts = TestAssetAccess.getFunction(stub.getStubbedFunction(), prj, new NullProgressMonitor());
    } catch (CModelException e) {
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
    }
    return fcts;
  }
  
  /**
   * Copies the mode of the same-named parameter from a reference definition, so new definitions
   * keep modes the user already chose. It falls back to the default when there is no reference or
   * no name match.
   */
  private static CallMode getCallModeFor(String param_name, CallsDefinition model_for_mode, CallMode _default) {
    if(model_for_mode!=null) {
      for(ParameterCall pc : model_for_mode.getParameters()) {
        if(param_name.equals(pc.getName())) {
          return pc.getMode();
        }
      }
    }

    return _default;
  }

  /**
   * Builds a ParameterCall for one argument name and type. The mode comes from the reference
   * definition, the type symbol is registered in the given symbol list, and the expected value is
   * filled with default values.
   */
  static ParameterCall createParameterCallFor(ICElement el, String paramName, String argType, CallsDefinition model_for_mode,
      SymbolListResource slr, ICProject project, IProgressMonitor monitor) {
    ParameterCall pcall = StubFactory.eINSTANCE.createParameterCall();

    CallMode cm = getCallModeFor(paramName, model_for_mode, CallMode.IN);
    pcall.setMode(cm);
    pcall.setName(paramName);
    
    Type type = TypeAccess.createTypeFromTypeName(argType, project);
    Symbol symbol = TypeAccess.createSymbolForType(type);
    ModelAccess.addSymbol(slr, symbol);
    pcall.setType(symbol);

    TestedVariable tv =
      TestedVariableAccess.createTestedVariableForType(el, type, false, true, TestedVariableAccess.InitializationType.DEF_VALUE, slr, monitor);
    pcall.setExpectedValue(tv);
    assureNotNullForInOutParameterCall(pcall);
    return pcall;
  }

  /**
   * For an INOUT pointer whose expected value is an EVExpNull check, sets its isNot flag, so a new
   * in/out pointer never starts out expecting a null check.
   */
  private static void assureNotNullForInOutParameterCall(ParameterCall pc) {
    if(pc.getMode()== CallMode.INOUT &&
        pc.getExpectedValue().getNature() == VarType.POINTER &&
        pc.getExpectedValue().getExpectedValue() instanceof EVExpNull) {
      EVExpNull en = (EVExpNull) pc.getExpectedValue().getExpectedValue();
      if(!en.getIsNot())
        en.setIsNot(true);
    }
  }
  
  /**
   * Picks the reference for parameter modes: the first selected definition, else the model's first
   * definition, else null. The labelled break leaves both the loop and the block.
   */
  CallsDefinition getModelForCallMode() {
    CallsDefinition model_for_mode = null; // <= to get init mode
    ISelection sel = tv_call_defs.getSelection();
    search: if(sel instanceof IStructuredSelection) {
      IStructuredSelection ss = (IStructuredSelection) sel;
      for(Iterator<?> I=ss.iterator(); I.hasNext(); ) {
        Object obj = I.next();
        if(obj instanceof CallsDefinition) {
          model_for_mode = (CallsDefinition) obj;
          break search;
        }
      }
    }
    if(model_for_mode==null && model!=null && model.getDefinitions().size()>0) {
      model_for_mode = model.getDefinitions().get(0);
    }
    return model_for_mode;
  }
  
  /**
   * Fills a new definition with one ParameterCall per parameter of the stubbed function, skipping
   * a void parameter entry, followed by the return type and return value. All symbols go into the
   * enclosing stub. It returns false after an error dialog when the function cannot be resolved or
   * a CoreException occurs. Callers then drop the definition.
   */
  private boolean initializeParameters(CallsDefinition def, IProgressMonitor monitor) {
    ICProject project = (ICProject) getAdapter(ICProject.class);
    
    CallsDefinition model_for_mode = getModelForCallMode();
    Stub stub = (Stub) model.eContainer();

    int i=0;
    IFunctionDeclaration fct_decl = getStubbedFunction();
    if(fct_decl==null) {
      MessageDialog.openError(getControl().getShell(), MSG.CDE_ADD_CALL_TITLE, MSG.CDE_ADD_CALL_DEF_ERROR);
      return false;
    }
    ASTFunction fct = new ASTFunction(fct_decl);
    try {
      for(ASTParameter typeParam : fct.getParameters()) {
        if(TypeAccess.getDefinitionType(typeParam.getType(), project)== TypeAccess.TypeNature.VOID) {
          //there is no parameter
          continue;
        }
        
        ParameterCall pcall = StubFactory.eINSTANCE.createParameterCall();
        String pname = typeParam.getName();
      
        CallMode cm = getCallModeFor(pname, model_for_mode, CallMode.IN);
        pcall.setMode(cm);
        pcall.setName(pname);
        
        Type type = TypeAccess.createTypeFromTypeName(typeParam.getType(), project);
        Symbol symbol = TypeAccess.createSymbolForType(type);
        ModelAccess.addSymbol(stub, symbol);
        pcall.setType(symbol);
        
        TestedVariable tv =
          TestedVariableAccess.createTestedVariableForParameter(fct, typeParam, null, false, true, TestedVariableAccess.InitializationType.DEF_VALUE, stub, monitor);
        pcall.setExpectedValue(tv);
        assureNotNullForInOutParameterCall(pcall);
        def.getParameters().add(pcall);

        i++;
      }
    } catch (CoreException e) {
      MessageDialog.openError(getControl().getShell(), MSG.CDE_ADD_CALL_TITLE, e.getMessage());
      return false;
    }

    Type rettype = TypeAccess.createTypeFromTypeName(fct.getReturnType(), project);
    Symbol srt = TypeAccess.duplicateSymbolType(rettype);
    ModelAccess.addSymbol(stub, srt);
    def.setReturnType(srt);
    TestedVariable tv =
      TestedVariableAccess.createTestedVariableForReturn(fct, true, false, TestedVariableAccess.InitializationType.DEF_VALUE, stub, monitor);
    def.setReturnValue(tv);

    return true;
  }

  /**
   * Replaces the first selected definition's range with a fresh others match. The old match object
   * is kept and set back on undo. updateToolbar enables this button only for exactly one range
   * definition.
   */
  void doConvertToOthers() {
    StructuredSelection s = (StructuredSelection) tv_call_defs.getSelection();
    final CallsDefinition def = (CallsDefinition) s.getFirstElement();

    final StubBehavior behavior = model;
    Command cmd = new Command(NLS.bind(MSG.CDE_CONV_TO_OTHERS_TOOLTIP, "others")) { //$NON-NLS-1$
      ISelection old;
      ICallMatch old_match;
      @Override
      public void execute() {
        old = tv_call_defs.getSelection();
        old_match = def.getMatch();
        primExec();
      }
      @Override
      public void redo() {
        revealStubBehavior(behavior);
        primExec();
        tv_call_defs.setSelection(new StructuredSelection(def), true);
        tv_call_defs.getControl().setFocus();
      }
      private void primExec() {
        def.setMatch(StubAccess.createCallOthers());
        // Only the match column is refreshed, since nothing else on the row changes.
        tv_call_defs.update(def, new String[] { P_MATCH });
        ti_to_others.setEnabled(false);
        ti_to_range.setEnabled(true);
        doValidate();
      }
      @Override
      public void undo() {
        revealStubBehavior(behavior);
        def.setMatch(old_match);
        tv_call_defs.update(def, new String[] { P_MATCH });
        ti_to_others.setEnabled(true);
        ti_to_range.setEnabled(false);
        tv_call_defs.setSelection(old, true);
        tv_call_defs.getControl().setFocus();
        doValidate();
      }
    };

    CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
    cs.execute(cmd);
  }

  void doConvertToRange() {
    StructuredSelection s = (StructuredSelection) tv_call_defs.getSelection();
    CallsDefinition def = (CallsDefinition) s.getFirstElement();
    doConvertToRange(def);
  }
  
  /**
   * Replaces a definition's match with a range picked in the dialog, pre-filled by
   * tryToGuessRange. Cancelling the dialog changes nothing. Execute keeps the old match for undo.
   */
  void doConvertToRange(final CallsDefinition def) {
    Range rg = tryToGuessRange();
    CallRangeDialog dlg = new CallRangeDialog(rg, getControl().getShell());
    if(dlg.open()==0) {
      rg = dlg.getRange();
      final CallRange cr = StubAccess.createCallRange(rg.getBegin(), rg.getEnd());

      final StubBehavior behavior = model;
      Command cmd = new Command(MSG.CDE_ADD_RANGE_CALL_TOOLTIP) {
        ISelection old;
        ICallMatch old_match;
        @Override
        public void execute() {
          old = tv_call_defs.getSelection();
          old_match = def.getMatch();
          primExec();
        }
        @Override
        public void redo() {
          revealStubBehavior(behavior);
          primExec();
          tv_call_defs.setSelection(new StructuredSelection(def), true);
          tv_call_defs.getControl().setFocus();
        }
        private void primExec() {
          def.setMatch(cr);
          tv_call_defs.update(def, new String[] { P_MATCH });
          ti_to_range.setEnabled(false);
          ti_to_others.setEnabled(true);
          doValidate();
        }
        @Override
        public void undo() {
          revealStubBehavior(behavior);
          def.setMatch(old_match);
          tv_call_defs.update(def, new String[] { P_MATCH });
          ti_to_range.setEnabled(false);
          ti_to_others.setEnabled(true);
          doValidate();
          tv_call_defs.setSelection(old, true);
          tv_call_defs.getControl().setFocus();
        }
      };

      CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
      cs.execute(cmd);
    }
  }

  /**
   * Binds the source editor only when exactly one definition is selected. updateToolbar runs first
   * and may enable the editor for a placeholder through updateSourceSet. The else branch then
   * disables it again for anything but a single definition.
   */
  public void selectionChanged(SelectionChangedEvent event) {
    updateToolbar();

    StructuredSelection sel = (StructuredSelection) event.getSelection();
    if(sel.size()==1 && sel.getFirstElement() instanceof CallsDefinition) {
      CallsDefinition def = (CallsDefinition)sel.getFirstElement();
      setSourceEnabled(def.isUseSourceSet());
      eb_source.setModel(def);
    }
    else {
      setSourceEnabled(false);
      eb_source.setModel(null);
    }
  }
  private void setSourceEnabled(boolean enabled) {
    eb_source.setEnabled(enabled);
    lbl_source.setEnabled(enabled);
  }

  /**
   * Sorting needs at least two definitions.
   */
  boolean canSort() {
    if(model.getDefinitions().size()>1)
      return true;
    return false;
  }
  
  /**
   * Enables the tool items from the selection. Add-range is always enabled when a model is set.
   * Add-others is enabled only while no others definition exists. Duplicate needs one non-others
   * definition, and the convert buttons need one definition of the opposite match kind. The source
   * toggle needs one definition or placeholder. The casts in the convert checks are reached only
   * after num==1 and have_call_defs hold.
   */
  private void updateToolbar() {
    if(model==null) {
      ti_add_range.setEnabled(false);
      ti_add_others.setEnabled(false);
      ti_duplicate.setEnabled(false);
      ti_to_others.setEnabled(false);
      ti_to_range.setEnabled(false);
      ti_delete.setEnabled(false);
      ti_down.setEnabled(false);
      ti_up.setEnabled(false);
      ti_sort.setEnabled(false);
      return;
    }

    StructuredSelection ss = (StructuredSelection) tv_call_defs.getSelection();
    int num = ss.size();
    boolean have_call_defs = false;
    boolean have_call_others_selected = false;
    boolean have_rph_selected = false;
    for(Iterator<?> I=ss.iterator(); I.hasNext(); ) {
      Object obj = I.next();
      have_call_defs |= obj instanceof CallsDefinition;
      if(obj instanceof CallsDefinition)
        have_call_others_selected |= ((CallsDefinition)obj).getMatch() instanceof CallOthers;
      else
        have_rph_selected |= obj instanceof ReturnPlaceHolder;
    }
    ti_sort.setEnabled(canSort());
    ti_add_range.setEnabled(true);
    ti_add_others.setEnabled(!haveCallOther());
    ti_duplicate.setEnabled(num==1 && have_call_defs && !have_call_others_selected);
    ti_to_others.setEnabled(num==1 && have_call_defs && ((CallsDefinition) ss.getFirstElement()).getMatch() instanceof CallRange);
    ti_to_range.setEnabled(num==1 && have_call_defs && ((CallsDefinition) ss.getFirstElement()).getMatch() instanceof CallOthers);
    ti_source_set.setEnabled(num==1 && (have_call_defs||have_rph_selected));

    updateSourceSet();

    updatePasteActionState();
  }

  /**
   * True when any definition uses the others match. At most one such definition is allowed through
   * the toolbar.
   */
  private boolean haveCallOther() {
    if(model!=null) {
      for(CallsDefinition def : model.getDefinitions()) {
        if(def.getMatch() instanceof CallOthers) {
          return true;
        }
      }
    }
    return false;
  }

  public Control getControl() {
    return control;
  }

  public StubBehavior getModel() {
    return model;
  }

  /**
   * Binds a StubBehavior, or null. A fresh placeholder map drops placeholders of the previous
   * model. The tree input is the live definitions list, so model edits appear after a refresh. A
   * null model disables the tree and the comment box and skips validation.
   */
  public void setModel(Object _model) {
    model = (StubBehavior) _model;
    return_placeholders = new HashMap<CallsDefinition, ReturnPlaceHolder>();

    tv_call_defs.getTree().setEnabled(model!=null);
    if(model!=null) {
      tv_call_defs.setInput(model.getDefinitions());
    }
    testrt_project = (ICProject) getAdapter(ICProject.class);

    avoid_listening = true;
    txt_comment.setText(Toolkit.NotNull(model==null ? null : model.getComment()));
    avoid_listening = false;
    txt_comment.setEnabled(model!=null);

    updateToolbar();

    col_markers.setRoot(model);

    if(model!=null)
      doValidate();
  }
  /**
   * Finds the element whose id equals the marker's model id. For event 1 it returns true right
   * away unless that element is the single selection. For event 0 it selects the element. Markers
   * on a definition that carry a field id go on to the source editor. It returns false when no
   * element matches or a CoreException is logged.
   */
  public boolean processMarker(int event_id, IMarker marker) {
    try {
      String mid = (String) marker.getAttribute("TestRTModelId"); //$NON-NLS-1$
      EObjectWithID the_wid = null;
      TreeIterator<EObject> I = model.eAllContents();
      while(I.hasNext()) {
        EObject obj = I.next();
        if(!(obj instanceof EObjectWithID)) continue;
        EObjectWithID wid = (EObjectWithID) obj;
        if(wid.getExistingId()!=null && wid.getExistingId().equals(mid)) {
          the_wid = wid;
          break;
        }
      }
      if(the_wid==null)
        return false;
      if(event_id == 1) {
        IStructuredSelection ss = (IStructuredSelection) tv_call_defs.getSelection();
        Object fs = ss.getFirstElement();
        boolean selected = ss.size()==1 && fs instanceof EObjectWithID && mid.equals(((EObjectWithID)fs).getExistingId());
        if(!selected)
          return true;
      }
      else if(event_id == 0) {
        tv_call_defs.setSelection(new StructuredSelection(the_wid), true);
      }
      if(the_wid instanceof CallsDefinition && marker.getAttribute("TestRTFieldId")!=null) { //$NON-NLS-1$
        return eb_source.processMarker(event_id, marker);
      }
      return true;
    }
    catch(CoreException x) {
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
      return false;
    }
  }

  /**
   * Stores the sash weights as a string through CorePrefsUtil. getPrefWeights reverses this and
   * returns null when nothing is stored.
   */
  public void savePrefWeights() {
    if(sash==null) return;
    int[] w = sash.getWeights();
    String v = CorePrefsUtil.ArrayToString(w);
    setPersistentProperty(SASH_WEIGHT, v);
  }

  private int[] getPrefWeights() {
    String v = getPersistentProperty(SASH_WEIGHT);
    if(v==null)
      return null;
    return CorePrefsUtil.StringToArray(v);
  }

  @SuppressWarnings("deprecation")
  public void widgetDisposed(DisposeEvent e) {
    savePrefWeights();
    if(clr_comment!=null) clr_comment.dispose();
    IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui"); //$NON-NLS-1$
    prefs.removePreferenceChangeListener(this);
  }

  public void setFocus() {
    tv_call_defs.getTree().setFocus();
  }

  /**
   * Writes the comment straight into the model, without a command, and fires a change. Updates
   * made by setModel are skipped, and any other source throws an Error.
   */
  public void modifyText(ModifyEvent e) {
    if(avoid_listening)
      return;
    Object src = e.getSource();
    if(src == txt_comment) {
      model.setComment(txt_comment.getText());
      fireModelChanged(model);
      return;
    }

    throw new Error("Unhandled source: "+src); //$NON-NLS-1$
  }

  /**
   * Installs this block's actions as the workbench global handlers while the tree or toolbar has
   * focus. focusLost sets the same ids back to null, so any id added here must be cleared there as
   * well.
   */
  public void focusGained(FocusEvent e) {
    IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
    bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1", a_edit_col_1); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", a_edit_col_2); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", a_edit_col_3); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn4", a_edit_col_4); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn5", a_edit_col_5); //$NON-NLS-1$

    bars.setGlobalActionHandler(AbstractQuickFixAction.ID, a_quickfix);

    bars.setGlobalActionHandler(ActionFactory.CUT.getId(), a_cut);
    bars.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy);
    bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste);
    bars.setGlobalActionHandler("com.ibm.rational.tesrt.ui.stub.PasteAsParameterAction", a_paste_as_parameter_call); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.tesrt.ui.stub.PasteAsReturnAction", a_paste_as_return); //$NON-NLS-1$

    updatePasteActionState();
  }
  public void focusLost(FocusEvent e) {
    IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
    bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn1", null); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", null); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", null); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn4", null); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn5", null); //$NON-NLS-1$
    bars.setGlobalActionHandler(AbstractQuickFixAction.ID, null);

    bars.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
    bars.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
    bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
    bars.setGlobalActionHandler("com.ibm.rational.tesrt.ui.stub.PasteAsParameterAction", null); //$NON-NLS-1$
    bars.setGlobalActionHandler("com.ibm.rational.tesrt.ui.stub.PasteAsReturnAction", null); //$NON-NLS-1$
  }

  /**
   * Validates the whole behavior, then refreshes the tree, the marker column and the problem
   * markers of the parent behavior block. Calls from other threads are rerun on the display thread
   * with syncExec, which blocks the caller until validation finishes.
   */
  public void doValidate() {
    if(Thread.currentThread()!=Display.getDefault().getThread()) {
      Display.getDefault().syncExec(new Runnable() {
        public void run() {
          doValidate();
        }
      });
      return;
    }
    CallsDefinitionValidator cdv =
      new CallsDefinitionValidator((IMarkerRegistry) getAdapter(IMarkerRegistry.class), testrt_project, txt_comment.getShell());
    try {
      cdv.validate(0, model);
    } catch (CoreException e) {
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
    }

    tv_call_defs.refresh();
    col_markers.redraw();

    DefinedStubBehaviorEBlock eblock = (DefinedStubBehaviorEBlock) getAdapter(DefinedStubBehaviorEBlock.class);
    eblock.updateProblemMarkers();
  }

  @Override
  public Object getAdapter(Class<?> adapter) {
    if(adapter==IActionProvider.class)
      return this;
    return super.getAdapter(adapter);
  }
  public IAction getAction(String action_id) {
    if("tesrtui.moveUpAction".equals(action_id)) //$NON-NLS-1$
      return a_move_up;
    if("testrtui.moveDnAction".equals(action_id)) //$NON-NLS-1$
      return a_move_down;
    IActionProvider p = (IActionProvider) super.getAdapter(IActionProvider.class);
    if(p!=null)
      return p.getAction(action_id);
    return null;
  }


  private class ContentProvider extends TestedVariableContentProvider {
    public ContentProvider() {
    }
    /**
     * Maps the model containment onto tree rows. A return value's parent is its placeholder, or
     * the definition while no placeholder exists yet. An array-others element is reported under
     * its owning array. Definitions at top level return null.
     */
    public Object getParent(Object _element) {
      Object element = _element;
      if(element instanceof ReturnPlaceHolder)
        return ((ReturnPlaceHolder) element).getCall();
      if (element instanceof EObject) {
        if(element instanceof TestedVariable) {
          TestedVariable tv = (TestedVariable) element;
          if(tv.eContainer() instanceof TestedVariable) {
            TestedVariable c = (TestedVariable) tv.eContainer();
            if(c.getArrayOthers()==tv)
              element = c;
          }
        }
        EObject parent = ((EObject) element).eContainer();
        if(parent==null)
          return null;
        if(parent instanceof CallsDefinition) {
          CallsDefinition def = (CallsDefinition) parent;
          if(element == def.getReturnValue()) {
            ReturnPlaceHolder rph = return_placeholders.get(def);
            if(rph==null)
              return def;
            return rph;
          }
        }
        else {
          // The element is a child of a parameter's expected or initial value. If the parameter is
          // split, that value has its own row and is the parent. Otherwise the value row is
          // skipped, so the parameter call is the parent.
          if(parent.eContainer() instanceof ParameterCall) {
            ParameterCall pc = (ParameterCall) parent.eContainer();
            if(pc.getInitialValue()!=null)
              return parent;
            return parent.eContainer();
          }
          else {
            if(parent instanceof StubBehavior)
              return null;
          }
        }
        return parent;
      }
      return super.getParent(element);
    }
    /**
     * A definition shows its parameters plus one placeholder row when the return type is not void.
     * The placeholder is created once and kept in return_placeholders. A split parameter shows its
     * expected and initial values as rows. Otherwise a parameter or placeholder shows the children
     * of the tested variable behind it.
     */
    public Object[] getChildren(Object obj) {
      TestedVariable tested_variable = null;

      if(obj instanceof CallsDefinition) {
        CallsDefinition call = (CallsDefinition) obj;
        TestedVariable ret = call.getReturnValue();
        Type rettype = ret==null ? null: TypeAccess.getTypeFromSymbol(call.getReturnType());
        ICProject prj = (ICProject) getAdapter(ICProject.class);
        if(rettype==null || TypeAccess.isBaseType(rettype, TypeAccess.TypeNature.VOID, prj)) {
          return call.getParameters().toArray();
        }
        else {
          int size = call.getParameters().size();
          Object[] chil = new Object[size+1];
          for(int i=0; i<size; i++)
            chil[i] = call.getParameters().get(i);
          ReturnPlaceHolder rph = return_placeholders.get(call);
          if(rph==null) {
            rph = new ReturnPlaceHolder(call, rettype);
            return_placeholders.put(call, rph);
          }
          chil[size] = rph;
          return chil;
        }
      }
      else if(obj instanceof ParameterCall) {
        ParameterCall pc = (ParameterCall) obj;
        if(isSplitted(pc)) {
          Object[] children = new Object[2];
          children[0] = pc.getExpectedValue();
          children[1] = pc.getInitialValue();
          return children;
        }

        tested_variable = pc.getExpectedValue();
      }
      else if(obj instanceof ReturnPlaceHolder) {
        ReturnPlaceHolder ret = (ReturnPlaceHolder) obj;
        tested_variable = ret.getCall().getReturnValue();
      }

      if(tested_variable!=null)
        return super.getChildren(tested_variable);

      return super.getChildren(obj);
    }

    /**
     * A definition has children when it has parameters. Without parameters, it has none when it
     * uses its source set, has no return value, or returns void. Parameters, placeholders and
     * tested variables defer to the tested-variable logic, except that a split parameter always
     * has children.
     */
    public boolean hasChildren(Object obj) {
      TestedVariable tested_variable = null;

      if(obj instanceof CallsDefinition) {
        CallsDefinition call = (CallsDefinition) obj;
        if(call.getParameters().size()>0)
          return true;
        if(call.isUseSourceSet())
          return false;
        if(call.getReturnValue()==null)
          return false;
        Type rettype = TypeAccess.getTypeFromSymbol(call.getReturnType());
        ICProject prj = (ICProject) getAdapter(ICProject.class);
        if(rettype==null || TypeAccess.isBaseType(rettype, TypeAccess.TypeNature.VOID, prj))
          return false;
        return true;
      }
      else if(obj instanceof ParameterCall) {
        ParameterCall pc = (ParameterCall) obj;
        if(isSplitted(pc)) {
          return true;
        }

        tested_variable = ((ParameterCall)obj).getExpectedValue();
      }
      else if(obj instanceof ReturnPlaceHolder) {
        tested_variable = ((ReturnPlaceHolder)obj).getCall().getReturnValue();
      }
      else if(obj instanceof TestedVariable) {
        tested_variable = (TestedVariable) obj;
      }

      if(tested_variable!=null)
        return super.hasChildren(tested_variable);

      return super.hasChildren(obj);
    }
  };

  /**
   * Maps this tree's columns onto the generic tested-variable modifier: the match column is the
   * name, value is the expected value, and set is the initial value.
   */
  private class CellModifier extends TestedVariableCellModifier {
    public CellModifier(ITestedVariableEditorBlock c) {
      super(c);
    }
    protected void validate() {
      doValidate();
    }
    @Override
    public boolean isTypeProperty(String property) {
      return P_TYPE.equals(property);
    }
    @Override
    public boolean isInitProperty(String property) {
      return P_SET.equals(property);
    }
    @Override
    public boolean isEVProperty(String property) {
      return P_VALUE.equals(property);
    }
    @Override
    public boolean isNameProperty(String property) {
      return P_MATCH.equals(property);
    }
    @Override
    public SymbolListResource getSymbolListResource() {
      // New symbols and values are registered in the stub that contains the edited behavior.
      return (Stub) CallsDefinitionEBlock.this.model.eContainer();
    }
    @Override
    public ICProject getProject() {
      return testrt_project;
    }
    @Override
    public void fireModelChanged(Object obj) {
      // Edits to a TestedRange revalidate at once, before the change is passed on to the block.
      if(obj instanceof TestedRange)
        doValidate();
      CallsDefinitionEBlock.this.fireModelChanged(obj);
    }
    @Override
    public boolean isCreateInitialExpression(TestedVariable tv) {
      return CallsDefinitionEBlock.this.isCreateInitialExpression(tv); 
    }
    @Override
    public boolean isCreateExpectedExpression(TestedVariable tv) {
      return CallsDefinitionEBlock.this.isCreateExpectedExpression(tv); 
    }
    @Override
    public TestedVariableAccess.InitializationType isUseDefaultValues(TestedVariable tv) {
      return CallsDefinitionEBlock.this.isUseDefaultValues(tv);
    }

    /**
     * Decides which cells of a tested-variable row can be edited. The type can always be edited.
     * Under a split parameter, the value column works only on the expected side (side result 1)
     * and the set column only on the initial side (2). Under an unsplit parameter, value needs a
     * mode other than OUT and set a mode other than IN, so INOUT allows both. Elsewhere an
     * array-others element allows match and set, and other nodes allow set only.
     */
    @Override
    protected boolean canModify(TestedVariable tv, String property) {
      if(P_TYPE.equals(property))
        return true;

      ParameterCall pc = getParentParameterCall(tv);
      if(pc!=null) {
        if(isSplitted(pc)) {
          if( (P_VALUE.equals(property) && getParentParameterCall_throughEV==1) ||
              (P_SET.equals(property) && getParentParameterCall_throughEV==2) ) {
            return true;
          }
          else
            return false;
        }

        if( (P_VALUE.equals(property) && pc.getMode()!= CallMode.OUT) ||
            (P_SET.equals(property) && pc.getMode()!= CallMode.IN) ) {
          return true;
        }
        else {
          return false;
        }
      }
      else {
        // the two last arrays elements
        if(tv.eContainer() instanceof TestedVariable) {
          TestedVariable c = (TestedVariable) tv.eContainer();
          if(c.getArrayOthers()==tv) {
            if(P_MATCH.equals(property) || P_SET.equals(property))
              return true;
            else
              return false;
          }
        }
      }
      return P_SET.equals(property);
    }
    /**
     * Uses the override type when one is set, else the declared type. Only pointer and array types
     * report true, so only such parameters allow their mode to be edited.
     */
    private boolean isPointerOrArrayType(ParameterCall pc) {
      Symbol st = pc.getOverrideType();
      if(st==null)
        st = pc.getType();
      if(st==null)
        return false;
      Type type = TypeAccess.getTypeFromSymbol(st);
      if(type==null)
        return false;
      ICProject prj = (ICProject) getAdapter(ICProject.class);
      TypeAccess.TypeNature tnature = TypeAccess.getDefinitionType(type.getName(), prj);
      if(tnature!=TypeAccess.TypeNature.POINTER && tnature!=TypeAccess.TypeNature.ARRAY)
        return false;
      return true;
    }
    @Override
    public boolean canModify(Object element, String property) {
      if(element instanceof ParameterCall) {
        ParameterCall pc = (ParameterCall) element;

        if(P_MATCH.equals(property))
          return true;
        if(P_SET.equals(property) && pc.getMode()!=CallMode.IN ) {
          return !(pc.getExpectedValue().getExpectedValue() instanceof EVExpToField);
        }
        if(P_MODE.equals(property)) {
          return isPointerOrArrayType(pc);
        }
        if(P_TYPE.equals(property)) {
          return !isSplitted(pc);
        }

        if(isSplitted(pc))
          return false;

        if( (P_SET.equals(property) && pc.getMode()!= CallMode.IN) ||
            (P_VALUE.equals(property) && pc.getMode()!= CallMode.OUT) ) {
          return true;
        }
        else {
          return false;
        }
      }
      else if(element instanceof CallsDefinition || element instanceof ReturnPlaceHolder) {
        if(P_MATCH.equals(property) && element instanceof CallsDefinition)
          return true;
        if(P_SET.equals(property)) {
          CallsDefinition def = null;
          if(element instanceof CallsDefinition) {
            def = (CallsDefinition) element;
          }
          else {
            ReturnPlaceHolder rph = (ReturnPlaceHolder) element;
            def = rph.getCall();
          }
          if(def==null || def.isUseSourceSet())
            return false;
          Symbol st = def.getReturnOverrideType();
          if(st==null)
            st = def.getReturnType();
          if(TypeAccess.isTypeVoid(st))
            return false;
          return true;
        }
        if(P_TYPE.equals(property))
          return true;
        return false;
      }
      else
        return super.canModify(element, property);
    }
    @Override
    public Object getValue(Object element, String property) {
      if(element instanceof ParameterCall) {
        ParameterCall pc = (ParameterCall) element;

        if(P_MATCH.equals(property))
          return pc.getName();
        if(P_MODE.equals(property)) {
          if(pc.getMode()==CallMode.IN)
            return new Integer(0);
          if(pc.getMode()==CallMode.OUT)
            return new Integer(1);
          if(pc.getMode()==CallMode.INOUT)
            return new Integer(2);
          throw new Error("Unhandled callmode: "+pc.getMode()); //$NON-NLS-1$
        }

        if(P_TYPE.equals(property))
          return new TypeCellEditor.Value(pc.getType(), pc.getOverrideType());
        if(P_VALUE.equals(property))
          return pc.getExpectedValue();

        if(P_SET.equals(property))
          return pc.getExpectedValue();

        return null;
      }
      else if(element instanceof CallsDefinition || element instanceof ReturnPlaceHolder) {
        CallsDefinition def;
        if(element instanceof CallsDefinition) {
          def = (CallsDefinition) element;

          if(P_MATCH.equals(property)) {
            if(def.getMatch() instanceof CallOthers)
              return Range.toString(false);
            else {
              CallRange cr = (CallRange) def.getMatch();
              return Range.toString(false, false, cr.getMin().intValue(), cr.getMax().intValue());
            }
          }
        }
        else
          def = ((ReturnPlaceHolder)element).getCall();

        if(P_SET.equals(property)) {
          if(def.isUseSourceSet())
            return null;
          return def.getReturnValue();
        }
        if(P_TYPE.equals(property))
          return new TypeCellEditor.Value(def.getReturnType(), def.getReturnOverrideType());
        return null;
      }
      else
        return super.getValue(element, property);
    }
    /**
     * Parses the typed match text, and text that does not parse is ignored. A range replaces an
     * others match, or a range whose bounds differ. Non-range text replaces a range with others.
     * Example: typing the same bounds as the current [1..5] leaves changed false and pushes no
     * command. Undo puts back the previous match object.
     */
    private void modifyCallMatch(final CallsDefinition def, String value) {
      Range r = Range.parseString(value, false);
      if(r==null)
        return;
      ICallMatch cm = null;
      boolean changed = false;
      if(r.isRange()) {
        if(def.getMatch() instanceof CallOthers)
          changed = true;
        else {
          CallRange cr = (CallRange) def.getMatch();
          changed = cr.getMin().intValue()!=r.getBegin() || cr.getMax().intValue()!=r.getEnd();
        }
        if(changed)
          cm = StubAccess.createCallRange(r.getBegin(), r.getEnd());
      }
      else {
        changed = def.getMatch() instanceof CallRange;
        if(changed)
          cm = StubAccess.createCallOthers();
      }
      if(changed) {
        final CallsDefinition fdef = def;
        final ICallMatch new_cm = cm;
        Command cmd = new Command(MSG.CDE_CMD_CHANGE_MATCH_LABEL) {
          ICallMatch old_cm;
          @Override
          public void execute() {
            old_cm = fdef.getMatch();
            setMatch(new_cm);
          }
          private void setMatch(ICallMatch match) {
            fdef.setMatch(match);
            tv_call_defs.update(fdef, new String[] {P_MATCH});
            
            tv_call_defs.setSelection(new StructuredSelection(fdef));
            doValidate();

            fireModelChanged(fdef);
          }
          @Override
          public void undo() {
            setMatch(old_cm);
          }
        };

        CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
        cs.execute(cmd);
      }
    }
    /**
     * Applies a parameter cell edit. Name and type changes go through commands, and the new type
     * symbol is added to the stub first. Mode changes edit the model directly. A split parameter
     * is merged after confirmation, and a declined dialog keeps the old mode. Then
     * completeTestedVariable runs with init = mode≠OUT and ev = mode≠IN, e.g. IN gives true,false
     * and INOUT gives true,true.
     */
    private void modify(ParameterCall pc, String property, Object value) {
      if(P_MATCH.equals(property)) {
        String new_name = (String) value;
        if(new_name!=null && !new_name.equals(pc.getName())) {
          CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
          cs.execute(new ChangeParameterNameCommand(pc, new_name, CallsDefinitionEBlock.this));
        }
      }
      else if(P_MODE.equals(property)) {
        Integer index = (Integer) value;
        CallMode mode = null;
        switch(index.intValue()) {
        case 0:
          mode = CallMode.IN;
          break;
        case 1:
          mode = CallMode.OUT;
          break;
        case 2:
          mode = CallMode.INOUT;
          break;
        default:
          throw new Error("unhandled index:"+index.intValue()); //$NON-NLS-1$
        }

        if(mode != pc.getMode()) {
          if(isSplitted(pc)) {
            boolean st = MessageDialog.openQuestion(control.getShell(), MSG.CDE_CMD_CHANGE_MODE_LABEL, MSG.CDE_CMD_CHANGE_MODE_MSG);
            if(!st)
              return;
            doMergeInOut();
          }

          pc.setMode(mode);

          boolean init = mode!=CallMode.OUT;
          boolean ev = mode!=CallMode.IN;
          TestedVariableAccess.completeTestedVariable(pc.getExpectedValue(), init, ev, true, testrt_project);
          assureNotNullForInOutParameterCall(pc);
          tv_call_defs.refresh(pc.eContainer(), true);
          fireModelChanged(pc);
        }
      }
      else if(P_TYPE.equals(property)) {
        String type_symbol_name = (String) value;
        if(typeChanged(pc.getType(), pc.getOverrideType(), type_symbol_name)) {
          Symbol new_type_symbol = TestAssetAccess.duplicateSymbol(type_symbol_name);
          Stub stub = (Stub) CallsDefinitionEBlock.this.model.eContainer();
          ModelAccess.addSymbol(stub, new_type_symbol);
          
          Command cmd = new ChangeParameterCallTypeCommand(new_type_symbol, pc, testrt_project, CallsDefinitionEBlock.this);
          CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
          cs.execute(cmd);
        }
      }
      else if(P_VALUE.equals(property)) {
        super.modify(pc.getExpectedValue(), property, value);
      }
      else if(P_SET.equals(property)) {
        super.modify(pc.getExpectedValue(), property, value);
      }
    }

    /**
     * The element arrives as a TreeItem, so its data object decides the path. Definition and
     * placeholder rows handle match, set and type here. The return type command also gets the
     * original row object. Other rows defer to the superclass. Retyping the expected or initial
     * value of a split parameter then refreshes the parameter's type cell, which shows both types.
     */
    public void modify(Object element, String property, Object value) {
      TreeItem item = (TreeItem) element;
      Object obj = item.getData();

      if(obj instanceof CallsDefinition || obj instanceof ReturnPlaceHolder) {

        Object original_def_or_rph = obj;
        CallsDefinition def;
        if(obj instanceof CallsDefinition) {
          def = (CallsDefinition) obj;
          if(P_MATCH.equals(property)) {
            modifyCallMatch(def, (String)value);
          }
        }
        else {
          ReturnPlaceHolder rph = (ReturnPlaceHolder) obj;
          def = rph.getCall();
        }

        if(P_SET.equals(property)) {
          super.modify(def.getReturnValue(), property, value);
        }
        else if(P_TYPE.equals(property)) {
          String type_symbol_name = (String) value;

          if(typeChanged(def.getReturnType(), def.getReturnOverrideType(), type_symbol_name)) {
            Symbol new_type_symbol = TestAssetAccess.duplicateSymbol(type_symbol_name);
            Stub stub = (Stub) CallsDefinitionEBlock.this.model.eContainer();
            ModelAccess.addSymbol(stub, new_type_symbol);
            Command cmd = new ChangeCallDefinitionReturnTypeCommand(new_type_symbol, def, original_def_or_rph, CallsDefinitionEBlock.this);
            CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
            cs.execute(cmd);
          }
        }

        return;
      }
      else if(obj instanceof ParameterCall) {
        ParameterCall pc = (ParameterCall) obj;
        modify(pc, property, value);
      }
      else {
        super.modify(element, property, value);
        if(P_TYPE.equals(property) && obj instanceof TestedVariable
            && ((EObject)obj).eContainer() instanceof ParameterCall
            && isSplitted((ParameterCall)((EObject)obj).eContainer())) {
          tv_call_defs.update(((EObject)obj).eContainer(), new String[] { P_TYPE } );
        }
      }
    }
    @Override
    protected void updateChildren(Object parent, String[] properties, ITreeContentProvider provider) {
      // Recurses only through expanded rows that have children, so collapsed subtrees are never
      // asked for their children.
      if(tv_call_defs.getExpandedState(parent) && provider.hasChildren(parent)) {
        Object[] children = provider.getChildren(parent);
        tv_call_defs.update(children, properties);
        for(int i=0; i<children.length; i++) {
          updateChildren(children[i], properties, provider);
        }
      }
    }
  };
  /**
   * Column roles for the shared tested-variable label logic. The match column also carries the
   * type image.
   */
  private class LabelProvider extends TestedVariableLabelProvider {

    public LabelProvider(ColumnViewer _viewer) {
      super(_viewer);
    }
    public boolean isInitColumnIndex(int column) {
      if(column==C_SET)
        return true;
      return false;
    }
    public boolean isEVColumnIndex(int column) {
      if(column==C_VALUE)
        return true;
      return false;
    }
    public boolean isNameColumnIndex(int column) {
      if(column==C_MATCH)
        return true;
      return false;
    }
    public boolean isTypeColumnIndex(int column) {
      if(column==C_TYPE)
        return true;
      return false;
    }
    public boolean isTypeImageColumnIndex(int column) {
      if(column==C_MATCH)
        return true;
      return false;
    }
    public ICProject getProject() {
      return testrt_project;
    }

    /**
     * Match column icon by match kind. Any other ICallMatch throws an Error.
     */
    protected Image getColumnImage(CallsDefinition def, int columnIndex) {
      if(columnIndex==C_MATCH) {
        if(def.getMatch() instanceof CallOthers)
          return IMG.Get("obj16/stub_behavior_others.gif"); //$NON-NLS-1$
        else if(def.getMatch() instanceof CallRange)
          return IMG.Get("obj16/stub_behavior_range.gif"); //$NON-NLS-1$
        else
          throw new Error("unhandled match: "+def.getMatch()); //$NON-NLS-1$
      }
      return null;
    }
    /**
     * In the match column, nodes outside any parameter get the return icon as fallback.
     * Expected-value images appear only under parameters whose mode is not OUT.
     */
    protected Image getColumnImage(TestedVariable tv, int column) {
      if(isTypeImageColumnIndex(column)) {
        ParameterCall pc = getParentParameterCall(tv);
        return getColumnImageType(tv.getType(), tv.getOverrideType(), pc==null ? "obj16/return.gif" : null); //$NON-NLS-1$
      }
      else if(isEVColumnIndex(column)) {
        ParameterCall pc = getParentParameterCall(tv);
        if(pc!=null && pc.getMode()!=CallMode.OUT) {          
            return TestedVariableUtil.getImageEV(tv);
        }
      }
      return null;
    }
    protected Image getColumnImage(ReturnPlaceHolder ret, int column) {
      if(column==C_MATCH)
        return getColumnImageType(ret.getCall().getReturnType(), ret.getCall().getReturnOverrideType(), "obj16/return.gif"); //$NON-NLS-1$
      return null;
    }
    /**
     * The value-column image comes from the initial value when the parameter is split, else from
     * the expected value.
     */
    protected Image getColumnImage(ParameterCall pc, int column) {
      if(column==C_MATCH) {
        return getColumnImageType(pc.getType(), pc.getOverrideType(), null);
      }
      else if(isEVColumnIndex(column)) {
        Image img;
        if(isSplitted(pc))
          img = TestedVariableUtil.getImageEV(pc.getInitialValue());
        else
          img = TestedVariableUtil.getImageEV(pc.getExpectedValue());
        return img;
      }

      return null;
    }
    public Image getColumnImage(Object element, int columnIndex) {
      if(element instanceof CallsDefinition)
        return getColumnImage((CallsDefinition)element, columnIndex);
      if(element instanceof ParameterCall)
        return getColumnImage((ParameterCall) element, columnIndex);
      if(element instanceof ReturnPlaceHolder)
        return getColumnImage((ReturnPlaceHolder) element, columnIndex);
      if(element instanceof TestedVariable)
        return getColumnImage((TestedVariable) element, columnIndex);
      if(element instanceof TestedRange)
        return getColumnImage(((TestedRange)element).getVariable(), columnIndex);
      return super.getColumnImage(element, columnIndex);
    }
    /**
     * Text for tested-variable rows. The value and set columns use the side result of
     * getParentParameterCall, read right after the call. Return-value nodes, which have no
     * parameter, always show the initial-value text. In the match column, the two direct children
     * of a split parameter are labelled in and out instead of by name.
     */
    protected String getColumnText(TestedVariable ntv, int columnIndex) {
      if(columnIndex==C_MODE) {
        if(ntv.eContainer() instanceof ParameterCall) {
          ParameterCall pc = (ParameterCall) ntv.eContainer();
          if(!isSplitted(pc) && pc.getMode() == CallMode.INOUT) {
            if(ntv==pc.getExpectedValue())
              return externalizeCallMode(CallMode.IN);
            else
              return externalizeCallMode(CallMode.OUT);
          }
        }
        return null;
      }
      else if(isEVColumnIndex(columnIndex)) {
        ParameterCall pc = getParentParameterCall(ntv);
        if(pc==null)
          return null;
        if(isSplitted(pc)) {
          if(getParentParameterCall_throughEV==1)
            return TestedVariableUtil.computeEVName(ntv);
          return null;
        }
        if(pc.getMode()!=CallMode.OUT) {
          return TestedVariableUtil.computeEVName(ntv);
        }
        return null;
      }
      else if(isInitColumnIndex(columnIndex)) {
        ParameterCall pc = getParentParameterCall(ntv);
        if(pc==null)
          return TestedVariableUtil.computeInitName(ntv);
        if(isSplitted(pc)) {
          if(getParentParameterCall_throughEV==2)
            return TestedVariableUtil.computeInitName(ntv);
          return null;
        }
        if(pc.getMode()!=CallMode.IN) {
          return TestedVariableUtil.computeInitName(ntv);
        }
        return null;
      }
      else if(isNameColumnIndex(columnIndex)) {
        if(ntv.eContainer() instanceof ParameterCall) {
          ParameterCall pc = (ParameterCall) ntv.eContainer();
          if(isSplitted(pc)) {
            if(ntv==pc.getExpectedValue())
              return MSG.CALL_MODE_IN;
            else
              return MSG.CALL_MODE_OUT;
          }
        }
        return super.getColumnText(ntv, columnIndex);
      }
      else
        return super.getColumnText(ntv, columnIndex);
    }
    /**
     * Ranges show no mode, and their value and set text come from the range's variable.
     */
    protected String getColumnText(TestedRange range, int columnIndex) {
      if(columnIndex==C_MODE)
        return null;
      else if(isEVColumnIndex(columnIndex))
        return getColumnText(range.getVariable(), columnIndex);
      else if(isInitColumnIndex(columnIndex))
        return getColumnText(range.getVariable(), columnIndex);
      else
        return super.getColumnText(range, columnIndex);
    }
    /**
     * Text for definition, parameter and placeholder rows. A definition's value column lists each
     * parameter's expected value in brackets, with "?" for OUT parameters, like ( <a>, ? ). Its
     * set column shows a source-code note when the source set is used. A split parameter's type
     * column shows one type, or both labelled in and out when they differ.
     */
    public String getColumnText(Object obj, int columnIndex) {
      if(obj instanceof CallsDefinition) {
        CallsDefinition def = (CallsDefinition) obj;
        switch(columnIndex) {
        case C_MATCH:
          return CallDefinitionUtils.strMatch(def.getMatch());
        case C_TYPE: {
          Symbol type = def.getReturnOverrideType();
          if(type==null)
            type = def.getReturnType();
          Type t = TypeAccess.getTypeFromSymbol(type);
          if(t==null)
            return "???"; //$NON-NLS-1$
          return TypeAccess.getTypeName(t);
        }
        case C_MODE:
          return null;
        case C_VALUE: {
          StringBuilder sb = new StringBuilder();
          sb.append("( "); //$NON-NLS-1$
          boolean first = true;
          for(ParameterCall pc : def.getParameters()) {
            if(first)
              first = false;
            else
              sb.append(", "); //$NON-NLS-1$
            if(pc.getMode()==CallMode.OUT)
              sb.append("?"); //$NON-NLS-1$
            else
              TestedVariableUtil.computeName(pc.getExpectedValue(), sb, false);
          }
          sb.append(" )"); //$NON-NLS-1$

          return sb.toString();
        }
        case C_SET: {
          if(def.isUseSourceSet()) {
            return MSG.CDE_SOURCE_CODE_INFO;
          }

          StringBuilder sb = new StringBuilder();
          TestedVariableUtil.computeName(def.getReturnValue(), sb, true);
          return sb.toString();
        }
        default:
          break;
        }
      }
      else if(obj instanceof ParameterCall) {
        ParameterCall pc = (ParameterCall) obj;

        switch(columnIndex) {
        case C_MATCH:
          return pc.getName();
        case C_TYPE: {
          if(isSplitted(pc)) {
            String s1 = getColumnText(pc.getExpectedValue(), C_TYPE);
            String s2 = getColumnText(pc.getInitialValue(), C_TYPE);
            if(s1.equals(s2))
              return s1;
            String s =
              MSG.CALL_MODE_IN+":"+s1+ //$NON-NLS-1$
              MSG.CALL_MODE_OUT+":"+s2; //$NON-NLS-1$
            return s;
          }
          Symbol stype = pc.getOverrideType();
          if(stype==null)
            stype = pc.getType();
          Type type = TypeAccess.getTypeFromSymbol(stype);
          if(type==null)
            return "???"; //$NON-NLS-1$
          return TypeAccess.getTypeName(type);
        }
        case C_MODE:
          return externalizeCallMode(pc.getMode());
        case C_VALUE: {
          if(pc.getMode()!=CallMode.OUT)
            return TestedVariableUtil.computeEVName(pc.getExpectedValue());
          return null;
        }
        case C_SET:
          if(pc.getMode()!=CallMode.IN)
            return TestedVariableUtil.computeInitName(pc.getExpectedValue());
          return null;
        default:
          break;
        }
      }
      else if(obj instanceof ReturnPlaceHolder) {
        ReturnPlaceHolder ret = (ReturnPlaceHolder) obj;
        switch(columnIndex) {
        case C_MATCH:
          return "return"; //$NON-NLS-1$
        case C_TYPE: {
          Symbol type = ret.getCall().getReturnOverrideType();
          if(type==null)
            type = ret.getCall().getReturnType();
          Type t = TypeAccess.getTypeFromSymbol(type);
          if(t==null)
            return "???"; //$NON-NLS-1$
          return TypeAccess.getTypeName(t);
        }
        case C_MODE:
          return null;
        case C_VALUE:
          return null;
        case C_SET: {
          StringBuilder sb = new StringBuilder();
          TestedVariableUtil.computeName(ret.getCall().getReturnValue(), sb, true);
          return sb.toString();
        }
        default:
          break;
        }
      }
      return super.getColumnText(obj, columnIndex);
    }
    /**
     * Only the value and set columns are coloured. A split parameter, or a non-IN one whose
     * expected value is an EVExpToField, is greyed. Otherwise the colour of its expected value is
     * used.
     */
    protected Color getForeground(ParameterCall pc, int columnIndex) {
      if(!isEVColumnIndex(columnIndex) && !isInitColumnIndex(columnIndex))
        return null;
      if(!isSplitted(pc) && (pc.getMode()==CallMode.IN || !(pc.getExpectedValue().getExpectedValue() instanceof EVExpToField)))
        return getForeground((Object) pc.getExpectedValue(), columnIndex);
      return getGray();
    }

    protected Color getForeground(ReturnPlaceHolder ret, int columnIndex) {
      if(!isEVColumnIndex(columnIndex) && !isInitColumnIndex(columnIndex))
        return null;
      return getForeground((Object) ret.getCall().getReturnValue(), columnIndex);
    }
    @Override
    protected Color getForegroundFromParent(EObject obj,  int columnIndex) {
      if(isNameColumnIndex(columnIndex) || isTypeColumnIndex(columnIndex))
        return null;
      for(EObject parent = obj.eContainer(); parent!=null; parent = parent.eContainer()) {
        EObject p = parent;
        Color c = getForegroundFromParentForElement(obj, p, columnIndex);
        if(c!=null)
          return c;

        if(p instanceof ParameterCall || p instanceof CallsDefinition)
          break;
      }
      return null;
    }
    public Color getForeground(Object element, int columnIndex) {
      if(element instanceof ParameterCall) {
        return getForeground((ParameterCall)element, columnIndex);
      }
      if(element instanceof ReturnPlaceHolder) {
        return getForeground((ReturnPlaceHolder)element, columnIndex);
      }
      // Definition rows always grey their value and set columns, since those show summaries and
      // cannot be edited inline.
      if(element instanceof CallsDefinition) {
        if(!isInitColumnIndex(columnIndex) && !isEVColumnIndex(columnIndex))
          return null;
        return getGray();
      }
      return super.getForeground(element, columnIndex);
    }
    /**
     * Placeholders use their definition's font. In the type column, definitions and parameters
     * switch to the override font when an override type is set.
     */
    public Font getFont(Object element, int columnIndex) {
      if(element instanceof CallsDefinition)
        return getFont((CallsDefinition)element, columnIndex);
      if(element instanceof ReturnPlaceHolder)
        return getFont(((ReturnPlaceHolder)element).getCall(), columnIndex);
      if(element instanceof ParameterCall)
        return getFont((ParameterCall)element, columnIndex);
      if(element instanceof TestedVariable)
        return getFont((TestedVariable)element, columnIndex);
      if(element instanceof TestedRange)
        return getFont((TestedRange)element, columnIndex);
      return null;
    }
    protected Font getFont(CallsDefinition def, int column) {
      if(column==C_TYPE)
        return getFontOverrideType(def.getReturnOverrideType()!=null);
      return null;
    }
    protected Font getFont(ParameterCall pc, int column) {
      if(column==C_TYPE)
        return getFontOverrideType(pc.getOverrideType()!=null);
      return null;
    }
  };

  /**
   * A comment colour change disposes the old colour before installing the new one. Changes to EW
   * properties schedule a deferred validation, which is skipped once the control is gone.
   */
  public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
    if("commentForegroundColor".equals(event.getKey())) { //$NON-NLS-1$
      if(clr_comment!=null) clr_comment.dispose();
      clr_comment = UIPrefs.getColor("commentForegroundColor", control.getDisplay()); //$NON-NLS-1$
      txt_comment.setForeground(clr_comment);
    }
    else if(UIPrefs.EW.isProperty(event.getKey())) {
      if(delayed_validation==null) {
        delayed_validation=new DelayedRunnable(DelayedRunnable.D_VALIDATION) {
          public void run() {
            if(getControl()!=null && !getControl().isDisposed())
              doValidate();
            delayed_validation=null;
          }
        };
      }
      delayed_validation.start();
    }
  }

  /**
   * True unless the variable sits under an IN parameter. Return values, which have no parameter,
   * always get an initial expression.
   */
  public boolean isCreateInitialExpression(TestedVariable tv) {
    ParameterCall pc = getParentParameterCall(tv);
    if(pc!=null) {
      return pc.getMode()!=CallMode.IN;
    }
    else
      return true;
  }
  /**
   * True unless the variable sits under an OUT parameter. Return values never get an expected
   * expression.
   */
  public boolean isCreateExpectedExpression(TestedVariable tv) {
    ParameterCall pc = getParentParameterCall(tv);
    if(pc!=null) {
      return pc.getMode()!=CallMode.OUT;
    }
    else
      return false;
  }
  public TestedVariableAccess.InitializationType isUseDefaultValues(TestedVariable tv) {
    return TestedVariableAccess.InitializationType.DEF_VALUE;
  }
  /**
   * Refreshes the given element's rows, then revalidates the whole behavior.
   */
  public void refresh(Object _model) {
    tv_call_defs.refresh(_model);
    doValidate();
  }
  public void select(Object _model) {
    if(_model!=null)
      tv_call_defs.setSelection(new StructuredSelection(_model), true);
  }
  /**
   * Reveals the behavior that contains the given model.
   */
  public void revealEditor(Object _model) {
    // Throws an Error when the model has no StubBehavior ancestor.
    StubBehavior sb = EMFUtil.getParent((EObject) _model, StubBehavior.class);
    if(sb==null)
      throw new Error("cannot get StubBehavior from "+_model); //$NON-NLS-1$
    revealStubBehavior(sb);
  }
  /**
   * Asks the parent behavior block to select the behavior, and rebinds this block only when that
   * selection succeeds.
   */
  public void revealStubBehavior(StubBehavior sb) {
    DefinedStubBehaviorEBlock eb = (DefinedStubBehaviorEBlock) getAdapter(DefinedStubBehaviorEBlock.class);
    if(eb.select(sb))
      setModel(sb);
  }
  public TreeViewer getTestedVariableViewer() {
    return tv_call_defs;
  }
  public TreeViewer getViewer() {
    return tv_call_defs;
  }
  /**
   * Maps a tested variable to the row that shows it. A parameter's direct value maps to the
   * parameter, and a direct return value maps to its placeholder, which is null if none was
   * created. Anything else is returned unchanged.
   */
  public Object adaptToViewer(Object obj) {
    if(obj instanceof TestedVariable) {
      EObject parent = ((EObject)obj).eContainer();
      if(parent instanceof ParameterCall)
        return parent;
      if(parent instanceof CallsDefinition) {
        ReturnPlaceHolder rph = return_placeholders.get(parent);
        return rph;
      }
    }
    return obj;
  }
  public List<TestedVariable> getTestedVariableList() {
    return null;
  }

  /**
   * Expected-value editor whose null-check menu item is enabled only for variables owned directly
   * by an IN parameter. Other parameter modes disable it, and all other cases use the default
   * rule.
   */
  private static class EVCellEditorStub extends EVCellEditor {
    public EVCellEditorStub(Composite parent, IEditorBlock _model) {
      super(parent, _model);
    }
    @Override
    protected boolean activateMenuItem(String action_id) {
      if("evNull".equals(action_id)) { //$NON-NLS-1$
        TestedVariable tv = getTestedVariable();
        if(tv!=null && tv.eContainer() instanceof ParameterCall) {
          ParameterCall pc = (ParameterCall) tv.eContainer();
          if(pc.getMode()==CallMode.IN)
            return true;
          else
            return false;
        }
      }
      return super.activateMenuItem(action_id);
    }
  };

  private class LMoveAction extends MoveAction {
    public LMoveAction(boolean _move_up, IEditorBlock _editor, ColumnViewer _viewer) {
      super(_move_up, _editor, _viewer);
    }
    @Override
    protected boolean canHandle(Object[] _selection, boolean same_class) {
      if(same_class) {
        if(_selection[0] instanceof CallsDefinition) {
          StubBehavior b = (StubBehavior) ObjectUtil.getParent(_selection);
          if(b!=null && b.getDefinitions().size()>1)
            return canMove(b.getDefinitions(), _selection);
        }
        else if(_selection[0] instanceof ParameterCall) {
          CallsDefinition cdef = (CallsDefinition) ObjectUtil.getParent(_selection);
          if(cdef!=null && cdef.getParameters().size()>1)
            return canMove(cdef.getParameters(), _selection);
        }
        return false;
      }
      return  super.canHandle(_selection, same_class);
    }
    protected String[] getUpdateProperties(Object obj) {
      return new String[] { P_VALUE, P_SET };
    }
    @Override
    protected boolean run(final Object[] _selection, final boolean same_class) {
      if(same_class) {
        if(_selection[0] instanceof CallsDefinition) {
          final StubBehavior b = (StubBehavior) ((EObject)_selection[0]).eContainer();
          Command cmd = new Command(getText()) {
            @Override
            public void execute() {
              doMove(isMoveUp(), b.getDefinitions(), _selection);
              getViewer().refresh(true);
              runDone(_selection, same_class);
            }
            @Override
            public void undo() {
              revealStubBehavior(b);
              doMove(!isMoveUp(), b.getDefinitions(), _selection);
              getViewer().refresh(true);
              getViewer().getControl().setFocus();
              runDone(_selection, same_class);
            }
            @Override
            public void redo() {
              revealStubBehavior(b);
              doMove(isMoveUp(), b.getDefinitions(), _selection);
              getViewer().refresh(true);
              getViewer().getControl().setFocus();
              runDone(_selection, same_class);
            }
          };
          run(cmd);
          return true;
        }
        else if(_selection[0] instanceof ParameterCall) {
          final CallsDefinition cdef = (CallsDefinition) ((EObject)_selection[0]).eContainer();
          Command cmd = new Command(getText()) {
            @Override
            public void execute() {
              doMove(isMoveUp(), cdef.getParameters(), _selection);
              getViewer().refresh(true);
              runDone(_selection, same_class);
            }
            @Override
            public void undo() {
              StubBehavior b = (StubBehavior) cdef.eContainer();
              revealStubBehavior(b);
              doMove(!isMoveUp(), cdef.getParameters(), _selection);
              getViewer().refresh(cdef);
              getViewer().getControl().setFocus();
              runDone(_selection, same_class);
            }
            @Override
            public void redo() {
              StubBehavior b = (StubBehavior) cdef.eContainer();
              revealStubBehavior(b);
              doMove(isMoveUp(), cdef.getParameters(), _selection);
              getViewer().refresh(cdef);
              getViewer().getControl().setFocus();
              runDone(_selection, same_class);
            }
          };
          run(cmd);
          return true;
        }
      }
      return super.run(_selection, same_class);
    }
    protected void runDone(Object[] _selection, boolean same_class) {
      doValidate();
    }
    /**
     * Mirrors the action's state onto the matching up or down tool item.
     */
    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      if(isMoveUp())
        ti_up.setEnabled(enabled);
      else
        ti_down.setEnabled(enabled);
    }
  };

  private class DeleteAction extends com.ibm.rational.testrt.ui.editors.testcase.testedvariable.DeleteAction {
    public DeleteAction(ITestedVariableEditorBlock editor, ColumnViewer viewer) {
      super(editor, viewer);
    }
    @Override
    protected boolean canHandle(Object[] _selection, boolean same_class) {
      if(same_class) {
        if(_selection[0] instanceof CallsDefinition) {
          setText(MSG.CDE_DELETE_CALL_LABEL);
          return true;
        }
        else if(_selection[0] instanceof ParameterCall) {
          setText(MSG.CDE_DELETE_PARAMETER_LABEL);
          return true;
        }
        else if(_selection[0] instanceof ReturnPlaceHolder) {
          setText(MSG.CDE_DELETE_RTURN_LABEL);
          return true;
        }
      }
      return super.canHandle(_selection, same_class);
    }
    @Override
    protected boolean run(Object[] _selection, boolean same_class) {
      if(same_class) {
        if(_selection[0] instanceof CallsDefinition) {
          CallsDefinitionEBlock.this.doDelete(getDoNotConfirm());
          return true;
        }
        else if(_selection[0] instanceof ParameterCall) {
          CallsDefinitionEBlock.this.doDelete(getDoNotConfirm());
          return true;
        }
        else if(_selection[0] instanceof ReturnPlaceHolder) {
          CallsDefinitionEBlock.this.doDelete(getDoNotConfirm());
          return true;
        }
      }
      return super.run(_selection, same_class);
    }
    /**
     * Mirrors the action's state and text onto the toolbar delete button.
     */
    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      ti_delete.setEnabled(enabled);
      ti_delete.setToolTipText(getText());
    }
  };

  private class LCutAction extends com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CutAction {
    public LCutAction(ITestedVariableEditorBlock _editor) {
      super(_editor);
    }
    /**
     * A placeholder row stands for its definition's return value, so cutting it acts on that
     * TestedVariable.
     */
    @Override
    protected EObject getEObject(Object obj) {
      if(obj instanceof ReturnPlaceHolder)
        return ((ReturnPlaceHolder)obj).getCall().getReturnValue();
      return super.getEObject(obj);
    }
    @Override
    public void run() {
      super.run();
      updatePasteActionState();
    }
  };

  private class LCopyAction extends com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CopyAction {
    LCopyAction(ITestedVariableEditorBlock editor) {
      super(editor);
    }
    /**
     * Copying a placeholder copies the definition's return value, and run refreshes the paste
     * actions afterwards.
     */
    @Override
    protected EObject getEObject(Object obj) {
      if(obj instanceof ReturnPlaceHolder)
        return ((ReturnPlaceHolder)obj).getCall().getReturnValue();
      return super.getEObject(obj);
    }
    @Override
    public void run() {
      super.run();
      updatePasteActionState();
    }
  };

  /**
   * Binds the source editor to a definition's source set. Its field id is the one the marker
   * column and removeSourceMarkersFor look for.
   */
  private class SourceCode extends SourceCodeEBlock {
    public SourceCode(IEditorBlock parent) {
      super(parent, "sourceCode.stub.testrt"); //$NON-NLS-1$
    }
    protected String getModelSourceCode(EObjectWithID _model) {
      return ((CallsDefinition)_model).getSourceSet();
    }
    protected void setModelSourceCode(EObjectWithID _model, String source) {
      ((CallsDefinition)_model).setSourceSet(source);
    }
    public void revealEditor(EObjectWithID _model) {
      CallsDefinitionEBlock.this.revealEditor(_model);
    }
  }

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		// The argument must be an ISelection, since it is cast without a check.
		tv_call_defs.setSelection((ISelection) selection, true);
	}
};
