/*
 * Dialog that collects settings for generating several initialize lines for one tested variable.
 * The choices are a count of values with optional random min/max bounds, or values taken from a
 * datapool column, optionally synchronised with another variable. Widgets write their state into
 * fields, which the caller reads through the getters once the dialog closes. widgetSelected
 * dispatches every selection event by its source and switches the stacked random or datapool
 * panel. Each handled change then runs setPageComplete, which enables OK only when the current
 * mode has the inputs it needs.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.ui.utils.SWTUtils;
import com.ibm.rational.testrt.test.ui.utils.TestedVariableSelector;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Editor of Create Multiple: Generates a set of Initialize lines.
 */
public class MultipleInitEditor extends StatusDialog 
  implements SelectionListener {

  private IEditorBlock _model;
  private ICProject _project;
  private TestedVariable _currentTV;
  private Button multipleBtn;
  private Button datapoolBtn;
  private Button synchroBtn;
  private Button randomBtn;
  /**
   * True while the datapool radio is chosen; it also stops the synchronised count from being
   * copied into the spinner.
   */
  private boolean datapoolBool = false;
  /**
   * Holds the layout data of the most recently created group. createValuesBlock and
   * createRandomBlock reuse that same object after createGroup has set it.
   */
  private GridData _gd;
  private TestedVariableSelector vs_var;
  private boolean synchro = false;
  /**
   * Reset to null whenever the candidate list or the synchro checkbox changes, so a stale variable
   * is never kept.
   */
  private TestedVariable synchroVar;
  /**
   * Other variables that can be synchronised with in the current mode, rebuilt by
   * refreshTVSelector.
   */
  private List<TestedVariable> list;
  private Composite stackLayoutlComp;
  private StackLayout stackLayout;
  private Composite randomComp;
  private Composite datapoolComp;
  private Spinner valuesSpinner;
  private int multipleValues;
  private boolean random = false;
  private String minValue;
  private String maxValue;
  private Combo dpCombo;
  private Combo dpColCombo;
  /**
   * Defaults to the first datapool of the project and stays null when the project has none.
   */
  private Datapool _dp;
  private String _dpColumn;
  
  protected static final int DEFAULT_VALUES_NUMBER = 2; 

  public MultipleInitEditor(Shell _parent, 
                            ICProject project, 
                            TestedVariable currentTV, 
                            IEditorBlock model,
                            String defaultValue) {
    super(_parent);
    _project = project;
    _model = model;
    _currentTV = currentTV;
    // Both bounds start from the default value, so the OK check passes at first unless that value
    // is empty.
    minValue = defaultValue;
    maxValue = defaultValue;
  }
  public boolean isDatapool() {
    return datapoolBool;
  }
  
  public int getMultipleValues() {
    return multipleValues;
  }
  
  public String getMinValue() {
    return minValue;
  }
  
  public String getMaxValue() {
    return maxValue;
  }
  
  public boolean isSynchro() {
    return synchro;
  }
  public TestedVariable getSynchroVar () {
    return synchroVar;
  }
  
  public boolean isRandom() {
    return random;
  }
  public Datapool getDatapool() {
    return _dp;
  }
  public String getDatapoolColumn() {
    return _dpColumn;
  }
  @Override
  protected Control createContents(Composite parent) {
    Composite ctrl = (Composite) super.createContents(parent);
    // Keeps the dialog large enough to show all three groups.
    getShell().setMinimumSize(300, 350);
    getShell().setText(MSG.MultipleInitEditor_dialog_title);
    return ctrl;
  }
  @Override
  protected Control createDialogArea(Composite parent) {
    // Order matters: refreshTVSelector in the synchro block reads multipleBtn from the type block,
    // and the values block relies on _gd set by its own createGroup call.
    Composite dlgArea = (Composite) super.createDialogArea(parent);
    createTypeBlock(dlgArea);
    createSynchroBlock(dlgArea);
    createValuesBlock(dlgArea);
    PlatformUI.getWorkbench ().getHelpSystem ().setHelp (dlgArea, "com.ibm.rational.testrt.test.ui.wuwd0090");
    return dlgArea;
  }
  private void createTypeBlock(Composite parent) {
    
    Composite typeComp = createGroup(parent, MSG.MultipleInitEditor_type_grp);
    
    Composite c = SWTUtils.createComposite (typeComp);
    GridLayout gl = new GridLayout ();
    gl.marginRight = 20;
    gl.marginLeft = 20;
    gl.numColumns = 3;
    c.setLayout(gl);
    GridData gd = new GridData ();
    
    multipleBtn = SWTUtils.createButton (c, gd, MSG.MultipleInitEditor_type_multiple, SWT.RADIO, true, true);
    multipleBtn.addSelectionListener (this);
    SWTUtils.createLabel(c , gd , "", false );
    
    datapoolBtn = SWTUtils.createButton (c, gd, MSG.MultipleInitEditor_type_datapool, SWT.RADIO, false, true);
    datapoolBtn.addSelectionListener (this);
  }
  private void createSynchroBlock(Composite parent) {
    Composite synchroComp = createGroup(parent, MSG.MultipleInitEditor_synchro_grp);
    
    synchroBtn = SWTUtils.createButton (synchroComp, new GridData(GridData.FILL_HORIZONTAL), 
                                        MSG.MultipleInitEditor_synchro_btn, 
                                        SWT. CHECK, false, false);
    synchroBtn.addSelectionListener (this);
    
    vs_var = new TestedVariableSelector (synchroComp);
    vs_var.setEnabled (synchroBtn.getSelection ());
    vs_var.getTv_list().getTable().addSelectionListener(this);
    
    refreshTVSelector();
  }
  
  private void createValuesBlock(Composite parent) {
    Composite valuesComp = createGroup(parent, MSG.MultipleInitEditor_values_grp);
    
    GridLayout gl = new GridLayout ();
    gl.marginLeft = 20;
    gl.numColumns = 2;
    valuesComp.setLayout(gl);
    
    // Values Number
    SWTUtils.createLabel (valuesComp, new GridData(), MSG.MultipleInitEditor_values_Lbl, true);

    valuesSpinner = new Spinner(valuesComp, SWT.BORDER);
    valuesSpinner.setToolTipText(MSG.InitLineEditor_Spinner);
    // Lets the count range from DEFAULT_VALUES_NUMBER up to 1000 in steps of 1, or 10 per page.
    // multipleValues is set to match, and the modify listener keeps it in step afterwards.
    valuesSpinner.setValues(1, DEFAULT_VALUES_NUMBER, 1000, 0, 1, 10);
    multipleValues = DEFAULT_VALUES_NUMBER;
    GridData gd = new GridData();
    gd.horizontalIndent = 34;
    valuesSpinner.setLayoutData(gd);
    valuesSpinner.addModifyListener (new ModifyListener () {
      public void modifyText (ModifyEvent e) {             
       multipleValues = valuesSpinner.getSelection ();
      }
    });
    
    
    // StackLayout composite
    stackLayoutlComp =  SWTUtils.createComposite (valuesComp);
    stackLayoutlComp.setLayoutData(_gd);
    stackLayout = new StackLayout();
    stackLayoutlComp.setLayout(stackLayout);
    // Random block
    createRandomBlock(stackLayoutlComp);
    // DataPool block
    createDataPoolBlock(stackLayoutlComp);
    
    // Multiple mode is selected first, so the random panel is shown initially.
    stackLayout.topControl = randomComp;
  }
  
  private void createRandomBlock(Composite parent) {
    
    // Random composite
    randomComp = SWTUtils.createComposite (parent);
    GridLayout gl = new GridLayout ();
    gl.numColumns = 2;    
    randomComp.setLayout(gl);
    
    // random checkBox
    randomBtn = SWTUtils.createButton (randomComp, new GridData(GridData.FILL_HORIZONTAL), MSG.MultipleInitEditor_random_btn, SWT.CHECK, false, true);
    randomBtn.setLayoutData(_gd);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalIndent = 80;
    // The bound labels and fields start enabled only if random is already checked; the listener
    // below toggles all four together.
    final Label minLbl = SWTUtils.createLabel(randomComp, new GridData(), MSG.MultipleInitEditor_min_Lbl, randomBtn.getSelection());
    final Text minTxt = SWTUtils.createText(randomComp, gd, true);
    minTxt.setText(minValue);
    minTxt.setEnabled(randomBtn.getSelection());
    final Label maxLbl = SWTUtils.createLabel(randomComp, new GridData(), MSG.MultipleInitEditor_max_Lbl, randomBtn.getSelection());    
    final Text maxTxt = SWTUtils.createText(randomComp, gd, true);
    maxTxt.setText(maxValue);
    maxTxt.setEnabled(randomBtn.getSelection());
    randomBtn.addSelectionListener(new SelectionAdapter () {
      public void widgetSelected (SelectionEvent e) {
        boolean en = randomBtn.getSelection();
        minLbl.setEnabled(en);
        maxLbl.setEnabled(en);   
        minTxt.setEnabled(en);
        maxTxt.setEnabled(en);
        random = en;
      }
    });
    minTxt.addModifyListener(new ModifyListener () {
      public void modifyText (ModifyEvent e) {     
        minValue = minTxt.getText();    
        // Editing either bound re-evaluates OK, since an empty bound blocks it in multiple mode.
        setPageComplete();
      }
    });
    maxTxt.addModifyListener(new ModifyListener () {
      public void modifyText (ModifyEvent e) {         
        maxValue = maxTxt.getText();    
        setPageComplete();
      }
    });
  }
  
  private void createDataPoolBlock(Composite parent) {
    // DataPool composite
    datapoolComp = SWTUtils.createComposite (parent);
    GridLayout gl = new GridLayout ();
    gl.numColumns = 2;    
    datapoolComp.setLayout(gl);
    
    SWTUtils.createLabel (datapoolComp, new GridData(), "", false);
    SWTUtils.createLabel (datapoolComp, new GridData(), "", false);
    GridData gd = new GridData (GridData.FILL_HORIZONTAL);
    gd.horizontalIndent = 58;
    SWTUtils.createLabel (datapoolComp, new GridData(), MSG.MultipleInitEditor_datapool_Lbl, true);
    dpCombo = SWTUtils.createCombo (datapoolComp, gd, true, 8);
    _dp     = null;
    // Fills the combo in project order and keeps the first datapool as the default, matching the
    // select(0) below.
    for (Datapool datapool : DatapoolAccess.getDatapools(_project)) {
      if (_dp == null) _dp = datapool;
      dpCombo.add(datapool.getName());
    }
    dpCombo.select(0);
    dpCombo.addSelectionListener(this);
        
    SWTUtils.createLabel (datapoolComp, new GridData(), MSG.MultipleInitEditor_column_Lbl, true);
    dpColCombo = SWTUtils.createCombo (datapoolComp, gd, true, 8);
    dpColCombo.addSelectionListener(this);
    
    refreshDataPoolColumnCombo(_dp);
  }

  /**
   * Reloads the column names for dp and selects the first one. A null dp leaves _dp and _dpColumn
   * unchanged, and a datapool without columns gives an empty column name that setPageComplete
   * rejects.
   */
  private void refreshDataPoolColumnCombo(Datapool dp) {
    dpColCombo.removeAll();
    if (dp != null) {
      for (String colName : DatapoolAccess.getDatapoolColumnNames(dp)) {
        dpColCombo.add(colName);
      }
      dpColCombo.select(0);
      _dp = dp;
      _dpColumn = dpColCombo.getText();
    }
  }
  
  private void enabledDataPoolCombo(boolean en) {
    dpCombo.setEnabled(en);
    dpColCombo.setEnabled(en);

  }
  
  private void refreshTVSelector() {
    // Collects candidate variables other than the edited one. In multiple mode they come from
    // getForeach, otherwise from getInitDatapool.
    EList<TestedVariable> elist = ((CheckEBlock)_model).getModel().getVariables();
    list = new ArrayList<TestedVariable>();
    for (TestedVariable tv : elist) {
      if (!tv.equals(_currentTV)) {
        if (multipleBtn.getSelection ()) {
          TestedVariableUtil.getForeach(list,tv);
        } else {
          TestedVariableUtil.getInitDatapool(list,tv);
        }
      }
    }
    vs_var.setModel(list,_project);
    // With no candidates the synchro checkbox is disabled, and setPageComplete then ignores a
    // missing synchro variable.
    synchroBtn.setEnabled(!list.isEmpty ());
    vs_var.setEnabled (!list.isEmpty() && (synchroBtn.getSelection()));
    synchroVar = null;
  }
  
  private Composite createGroup (Composite parent, String name) {
    // Each group spans two columns and fills the available space.
    _gd = new GridData (GridData.FILL_BOTH);
    _gd.horizontalSpan = 2;
    Composite grp = SWTUtils.createGroup(parent, SWT.NONE, name, 1);    
    grp.setLayoutData (_gd);
   
    return grp;
  }
  @Override
  protected void createButtonsForButtonBar (Composite parent) {
    super.createButtonsForButtonBar (parent);
  }
  public void widgetDefaultSelected (SelectionEvent e) { }
  /**
   * Routes each event by its source widget and ends with setPageComplete. An unknown source raises
   * an Error instead of being ignored.
   */
  public void widgetSelected(SelectionEvent e) {
    Object src = e.getSource ();
    
    // Multiple
    if (src == multipleBtn) {
      refreshTVSelector();
      datapoolBool = false;
      // The count stays editable unless an enabled synchro checkbox is checked, because then the
      // count comes from the chosen variable.
      valuesSpinner.setEnabled(!synchroBtn.getSelection() || !synchroBtn.getEnabled());
      stackLayout.topControl = randomComp;
      stackLayoutlComp.layout();
      valuesSpinner.setSelection(DEFAULT_VALUES_NUMBER);
    } 
    // Datapool
    else if (src == datapoolBtn) {
      refreshTVSelector();
      datapoolBool = true;
      // In datapool mode the count is the datapool's row count, so the spinner is only a display.
      valuesSpinner.setEnabled(false);  
      stackLayout.topControl = datapoolComp;
      stackLayoutlComp.layout();
      enabledDataPoolCombo(!synchroBtn.getSelection() || !synchroBtn.getEnabled());
      // Looks the datapool up by combo index, which lines up because the combo was filled in the
      // same order.
      Datapool dp = DatapoolAccess.getDatapool(_project, dpCombo.getSelectionIndex());
      if (dp != null) {
        refreshDataPoolColumnCombo(dp);
        valuesSpinner.setSelection(DatapoolAccess.getNumberRow(dp));
      }      
    }    
    // Synchronise
    else if (src == synchroBtn) {
      boolean en = synchroBtn.getSelection (); 
      vs_var.setEnabled (en);
      synchro = en;
      // Synchronising fixes the count, and datapool mode fixes it too, so the spinner is enabled
      // only when neither applies.
      valuesSpinner.setEnabled(!datapoolBtn.getSelection() && !en );
      enabledDataPoolCombo(!en);
      vs_var.getTxt_filter().setText("");
      vs_var.getTv_list().setSelection(null);
      synchroVar = null;
      // If only 1 var in the list, select it directly
      if (en && list.size()==1) {
        vs_var.getTv_list().setSelection(new StructuredSelection(list.get(0)));
        synchroVar = vs_var.getSelection();
        InitializeExpression iexp = vs_var.getSelection().getInitValue();
        if (!datapoolBool) valuesSpinner.setSelection(((InitExpForeach) iexp).getChildren().size());
      }
    }
    // Synchronise variable selection
    else if (src == vs_var.getTv_list().getTable()) {
      // Ignores clicks that leave the table without a selection.
      if (vs_var.getSelection() != null) {
        synchroVar = vs_var.getSelection();
        if (multipleBtn.getSelection()) {
          InitializeExpression iexp = vs_var.getSelection().getInitValue();
          valuesSpinner.setSelection(((InitExpForeach) iexp).getChildren().size());
        }
      }
    }
    // DataPool selection
    else if (src == dpCombo) {
      Datapool dp = DatapoolAccess.getDatapool(_project, dpCombo.getSelectionIndex());
      refreshDataPoolColumnCombo(dp);
      valuesSpinner.setSelection(DatapoolAccess.getNumberRow(dp));
    }
    else if (src == dpColCombo) {
      _dpColumn = dpColCombo.getText();
    }
    else {
      throw new Error ("unhandled source: "+src);
    }
    setPageComplete();
  }
  
  /**
   * Disables OK when synchro is checked and enabled but no variable is chosen, or when multiple
   * mode has an empty bound, or when datapool mode lacks a datapool or column. Example: datapool
   * mode in a project with no datapools stops at _dp == null, so the null column name is never
   * read.
   */
  private void setPageComplete() {
    boolean enableOKButton = true;
    if (synchro && (getSynchroVar ()==null) && synchroBtn.getEnabled()) enableOKButton = false;
    else if (multipleBtn.getSelection() && (minValue.equals("") || maxValue.equals(""))) enableOKButton = false;
    else if (datapoolBtn.getSelection() && (_dp == null || _dpColumn.equals(""))) enableOKButton = false;
    getButton (IDialogConstants.OK_ID).setEnabled(enableOKButton);
  }
}
