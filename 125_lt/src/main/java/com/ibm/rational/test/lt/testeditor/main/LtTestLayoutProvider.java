/*
 * Builds and refreshes the details-panel controls for transaction, loop and if-condition elements
 * of a load test, and also acts as an options handler. canHandle accepts a single selected
 * element, layoutControls builds widgets on first display, and refreshControls re-syncs them; both
 * go through displayTransaction, displayLoop or displayIf with a create flag, then through the arm
 * tag handler for LTArmEnabled elements. The shown element is kept in m_block, which modifyText
 * and widgetSelected read to write widget edits back into the model. Widgets are found again
 * through the names given with setName, so refreshing needs an earlier create pass. Options calls
 * are passed on to an LtTestOptions created in setParent.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.DetailsEditorSection;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IOptionsHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTOperator;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestIconManager;
import com.ibm.rational.test.lt.testeditor.navigation.InlineTextTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.HashMap;
import java.util.List;

import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;

/**
 * Serves as the modify, selection and hyperlink listener for every widget it creates, so each
 * handler first checks the type of m_block and then which widget fired.
 */
public class LtTestLayoutProvider extends ExtLayoutProvider implements IOptionsHandler {
    
    /**
     * Each of these keys is both the resource key for a label and the name set on the matching
     * control, so setCtrlText and navigateTo can find that control by the same string; an inline
     * text locator's property type must equal one of these names to be selected.
     */
    public static final String ms_TRANS_NAME = "Label.Transaction.Name"; //$NON-NLS-1$
    static final String ms_LOOP_NAME = "Label.Loop.Name"; //$NON-NLS-1$
    static final String ms_LOOP_PACERATE = "Label.Loop.Pace.Rate"; //$NON-NLS-1$
    static final String ms_LOOP_UNITS = "Label.Loop.Pace.Units"; //$NON-NLS-1$
    static final String ms_AT_ENABLED = "Label.ArmTag.Enabled"; //$NON-NLS-1$
    static final String ms_ARMTAG = "Label.ArmTag"; //$NON-NLS-1$

    /**
     * Names set on the if-condition widgets; displayIf's refresh path, modifyText and
     * widgetSelected look widgets up or tell them apart by these strings.
     */
    private static final String OP1_NAME = "cmbLeft"; //$NON-NLS-1$
    private static final String OP2_NAME = "cmbRight"; //$NON-NLS-1$
    private static final String OP_NAME = "cmbOp"; //$NON-NLS-1$
    private static final String BTN_NOT = "btnNot"; //$NON-NLS-1$
    private static final String BTN_CASE = "btnCase"; //$NON-NLS-1$
    private static final String TBL_TRUE = "tblTrue"; //$NON-NLS-1$
    private static final String TBL_FALSE = "tblFalse"; //$NON-NLS-1$
    
    /**
     * Stays null until setParent is called; isVisible treats null as visible and isInitialized
     * treats it as not initialized.
     */
    LtTestOptions m_options;

    public LtTestLayoutProvider() {
        m_options = null; 
    }

    /**
     * Only a StructuredSelection holding exactly one element is accepted; transactions, ifs,
     * containers and loops are claimed here, and any other element is passed on to the superclass
     * by itself rather than as a selection.
     */
    public boolean canHandle(Object o) {
        if (o instanceof StructuredSelection) {
            StructuredSelection sel = (StructuredSelection) o;
            if (sel.size() != 1) {
                return false; 
            }
            Object sel0 = (sel.getFirstElement());
            if (sel0 instanceof LTTransaction) {
                return true;
            } else if (sel0 instanceof LTIf) { 
                return true; 
            } else if (sel0 instanceof LTContainer) { 
                return true; 
            } else if (sel0 instanceof LTLoop) {
                return true;
            } else {
                return super.canHandle(sel0); 
            }
        }
        
        return false; 
    }
    
    /**
     * Builds the controls with create set to true; arm tag controls are added after the element's
     * own controls, and only when the display succeeded and the element is LTArmEnabled. An
     * element that is only an LTContainer matches no branch here, so false is returned.
     */
    public boolean layoutControls(StructuredSelection s) {
        Object sel = s.getFirstElement();
        boolean ret = false; 
        if (sel instanceof LTTransaction) {
            ret = displayTransaction((LTTransaction) sel, true);
        } else if (sel instanceof LTIf) {
            ret = displayIf((LTIf) sel, true);
        } else if (sel instanceof LTLoop) {
            ret = displayLoop((LTLoop) sel, true);
        }
        if (ret && sel instanceof LTArmEnabled) { 
            LoadTestEditorPlugin.getInstance().getArmTagHandler(getForm().getHostTestEditor())
                    .layoutControls(this, getDetails(), (LTArmEnabled) sel); 
        }
        return ret; 
    }
    
    /**
     * The element most recently passed to a display method; the listener methods cast it to decide
     * which model object an edit belongs to.
     */
    CBBlock m_block = null;

    StyledText m_txtTransName; 
    /**
     * With create set, lays out a two-column grid holding a label and a single-line name field;
     * without it, only the existing field's text is replaced by finding it under the ms_TRANS_NAME
     * name. Returns true in both cases.
     */
    private boolean displayTransaction(LTTransaction block, boolean create) {
        LoadTestWidgetFactory factory = getFactory();
        m_block = block; 
        if (create) {
            setLayout(getDetails(), 2);
            ((GridLayout) getDetails().getLayout()).verticalSpacing = 16; 
            ((GridLayout) getDetails().getLayout()).horizontalSpacing = 16; 
            factory.createLabel(getDetails(), 1, LoadTestEditorPlugin.getResourceString(ms_TRANS_NAME));
            m_txtTransName = factory.createStyledText(1, getDetails(), SWT.SINGLE);
            m_txtTransName.setText(block.getName()); 
            // The provider itself listens, so each keystroke reaches modifyText, which stores the
            // text as the transaction name.
            m_txtTransName.addModifyListener(this);
            setName(m_txtTransName, ms_TRANS_NAME); 
        } else {
            setCtrlText(getDetails(), ms_TRANS_NAME, block.getName());
        } 
        return true; 
    }
	
    /**
     * Same dispatch as layoutControls but with create set to false, so it relies on controls built
     * by an earlier layoutControls for the same kind of element; the refresh branches reuse fields
     * or look controls up by name.
     */
    public boolean refreshControls(StructuredSelection s) {
	    Object sel = s.getFirstElement();
        boolean ret = false; 
	    if (sel instanceof LTTransaction) {
	        ret = displayTransaction((LTTransaction) sel, false);
	    } else if (sel instanceof LTIf) {
	        ret = displayIf((LTIf) sel, false);
	    } else if (sel instanceof LTLoop) {
	        ret = displayLoop((LTLoop) sel, false);
	    }
        if (ret && sel instanceof LTArmEnabled) { 
            LoadTestEditorPlugin.getInstance().getArmTagHandler(getForm().getHostTestEditor())
                    .refreshControls(this, getDetails(), (LTArmEnabled) sel); 
        }
        return ret; 
    }
    
    /**
     * Loop widgets are kept as fields so modifyText and widgetSelected can identify the source
     * widget by identity rather than by name.
     */
    private StyledText m_txtLoopIters; 
    private StyledText m_txtPaceRate; 
    private Button m_btnEnalbePacing; 
    private Button m_btnRandomDistribution; 
    private Button m_btnInitialDelay; 
    /**
     * display a loop control block 
     * 
     */
    private boolean displayLoop(LTLoop block, boolean create) {
        // With create set, builds the iterations field, a pacing checkbox and a pacing group
        // holding the rate field, a unit combo and two more checkboxes; in both modes the current
        // values are then copied from the block.
        LoadTestWidgetFactory factory = getFactory();
        m_block = block; 
        if (create) {
            setLayout(getDetails(), 2);
            ((GridLayout) getDetails().getLayout()).verticalSpacing = 16; 
            ((GridLayout) getDetails().getLayout()).horizontalSpacing = 16; 
            factory.createLabel(getDetails(), 1, LoadTestEditorPlugin.getResourceString(ms_LOOP_NAME));
            m_txtLoopIters = factory.createStyledText(1, getDetails(), SWT.SINGLE);
            m_txtLoopIters.setText(String.valueOf(block.getIterations())); 
            m_txtLoopIters.addModifyListener(this);
            setName(m_txtLoopIters, ms_LOOP_NAME); 
            // Integer-only input lets modifyText pass the text straight to Integer.parseInt.
            factory.setIntegerOnly(m_txtLoopIters, true);
            LoadTestWidgetFactory.setCtrlWidth(m_txtLoopIters, 5, -1);
            // An empty label spanning both columns acts as a spacer row before the pacing
            // checkbox.
            factory.createLabel(getDetails(), 2, "", SWT.NONE); //$NON-NLS-1$
            m_btnEnalbePacing = factory.createButton(getDetails(), LoadTestEditorPlugin.getResourceString("Label.Loop.Enable.PaceControl"), SWT.CHECK); //$NON-NLS-1$
            GridData gd = new GridData();
            gd.horizontalSpan = 2; 
            m_btnEnalbePacing.setLayoutData(gd);
            m_btnEnalbePacing.addSelectionListener(this);
            m_btnEnalbePacing.setSelection(false);
            
            Group r = new Group(getDetails(), SWT.SHADOW_ETCHED_IN);
            r.setForeground(getDetails().getForeground());
            r.setBackground(getDetails().getBackground());
            // Naming the group lets enableComposite find it again, both on refresh and when the
            // pacing checkbox is toggled.
            setName(r, PACING_GROUP);
            r.setText(LoadTestEditorPlugin.getResourceString("Label.Loop.PaceRate.Title")); //$NON-NLS-1$
            GridData gdf = GridDataUtil.createHorizontalFill();
            gdf.horizontalSpan = 2; 
            r.setLayoutData(gdf);
            
            // Four columns hold rate label, rate field, unit label and unit combo on one row; the
            // two checkboxes below span all four.
            GridLayout layout = new GridLayout(4, false);
            layout.marginWidth = 16; 
            r.setLayout(layout);
            
            factory.createLabel(r, 1, 
                    LoadTestEditorPlugin.getResourceString("Label.Loop.Pace.Rate"),  SWT.LEFT); //$NON-NLS-1$            
            m_txtPaceRate = factory.createStyledText(1, r, SWT.SINGLE|SWT.RIGHT|SWT.FLAT);
            m_txtPaceRate.setText(String.valueOf(block.getPacingRate())); 
            m_txtPaceRate.addModifyListener(this);
            setName(m_txtPaceRate, ms_LOOP_PACERATE); 
            factory.setIntegerOnly(m_txtPaceRate, true);
             
            factory.createLabel(r, 1, 
                    LoadTestEditorPlugin.getResourceString("Label.Loop.Pace.Units"),  SWT.LEFT); //$NON-NLS-1$        
            // The unit combo is filled from arrPacingPeriods, so each item index lines up with the
            // same index in arrPacingPeriodValues.
            m_cmbRate = factory.createCCombo(1, r, arrPacingPeriods, 
                    1, SWT.READ_ONLY|SWT.FLAT);
            setName(m_cmbRate, "time_control");
            m_cmbRate.addSelectionListener(this);

            m_btnRandomDistribution = factory.createButton(r,
                    LoadTestEditorPlugin.getResourceString("Label.Loop.Random"), //$NON-NLS-1$
                    SWT.CHECK);
            GridData gdb = GridDataUtil.createHorizontalFill();
            gdb.horizontalSpan = 4; 
            m_btnRandomDistribution.setLayoutData(gdb);            
            
            m_btnInitialDelay = factory.createButton(r,
                    LoadTestEditorPlugin.getResourceString("Label.Loop.Delay"), //$NON-NLS-1$
                    SWT.CHECK);
            GridData gdi = GridDataUtil.createHorizontalFill();
            gdi.horizontalSpan = 4; 
            m_btnInitialDelay.setLayoutData(gdi); 
            
            factory.paintBordersFor(r);            
            
        } 
        // Selection listeners are detached while model values are pushed into the widgets and
        // reattached afterwards, keeping these programmatic updates out of widgetSelected.
        m_cmbRate.removeSelectionListener(this); 
        m_btnEnalbePacing.removeSelectionListener(this); 
        m_btnInitialDelay.removeSelectionListener(this); 
        m_btnRandomDistribution.removeSelectionListener(this); 
        setCtrlText(getDetails(), LtTestLayoutProvider.ms_LOOP_NAME, String.valueOf(block.getIterations()));
        setCtrlText(getDetails(), ms_LOOP_PACERATE, String.valueOf(block.getPacingRate()));
        // Picks the unit whose millisecond value equals the block's period; a period of 60000
        // selects index 2. With no match the combo keeps whatever selection it already had.
        for (int i = 0; i < arrPacingPeriodValues.length; i++) {
            if (block.getPacingRatePeriod() == arrPacingPeriodValues[i]) {
                m_cmbRate.select(i);
                break; 
            }
        }
        m_btnEnalbePacing.setSelection(block.isEnablePacing()); 
        m_btnInitialDelay.setSelection(block.isInitialDelay()); 
        m_btnRandomDistribution.setSelection(block.isRandomDistribution());
        m_btnEnalbePacing.addSelectionListener(this); 
        m_btnInitialDelay.addSelectionListener(this); 
        m_btnRandomDistribution.addSelectionListener(this); 
        m_cmbRate.addSelectionListener(this);
        // The pacing group is enabled only while pacing is enabled on the block.
        enableComposite((Composite) getControl(getDetails(), PACING_GROUP), block.isEnablePacing()); 
        return true; 
    }

    
    
    private CCombo m_cmbRate; 
    private static final String PACING_GROUP = "grpPacingGroup";
    private static HashMap ms_PacingData = new HashMap(4);
    
    /**
     * Display labels for the unit combo, in the same order as arrPacingPeriodValues.
     */
    public static final String[] arrPacingPeriods = 
    { 
        LoadTestEditorPlugin.getResourceString("PERIOD_MILLISECOND"), //$NON-NLS-1$
        LoadTestEditorPlugin.getResourceString("PERIOD_SECOND"),      //$NON-NLS-1$
        LoadTestEditorPlugin.getResourceString("PERIOD_MINUTE"),      //$NON-NLS-1$
        LoadTestEditorPlugin.getResourceString("PERIOD_HOUR")         //$NON-NLS-1$
    };
    
    /**
     * Milliseconds per unit for the combo items: 1, 1000, 60000 and 3600000. widgetSelected stores
     * the value at the selected index as the loop's pacing period.
     */
    public static final long[] arrPacingPeriodValues = 
    { 
        1L, 
        1000L, 
        60 * 1000L, 
        60 * 60 * 1000L,     
    };
    
    /**
     * With create set, builds the condition editor and then calls itself with create set to false,
     * so values are filled by a single path; the refresh path looks each widget up by name and
     * skips any that is missing.
     */
    private boolean displayIf(final LTIf block, boolean create)
    {
        m_block = block; 
        LoadTestWidgetFactory factory = getFactory();
        
        if(create)
        {
            // Shared by both operand combos: on focus it shows in the status line either the typed
            // text, when no item is selected, or the label and image of the data source at the
            // selected index, which depends on m_DataSources matching the combo items. Losing
            // focus clears the message.
            FocusAdapter fa = new FocusAdapter()
            {
                public void focusGained(FocusEvent e)
                {
                    LoadTestEditor lte = (LoadTestEditor)getForm().getHostTestEditor();
                    CCombo combo = (CCombo)e.widget;
                    
                    int idx = combo.getSelectionIndex();
                    if(idx == -1)
                    {
                        // No data source is selected: show the typed text in the status line
                        String newTxt = combo.getText();
                        lte.setStatusLineMessage(newTxt, false, null);
                    }
                    else
                    {                
                        DataSource ds = (DataSource)m_DataSources.get(idx);
                        String ret = lte.getLabelFor(ds);
                        lte.setStatusLineMessage(ret, false, lte.getImageFor(ds));
                    }
                }
                
                public void focusLost(FocusEvent e)
                {
                    LoadTestEditor lte = (LoadTestEditor)getForm().getHostTestEditor();
                    lte.setStatusLineMessage(null, false);
                }
            };
            

            PluginHelper ph = LoadTestEditorPlugin.getPluginHelper();

            factory.createHeadingLabel(getDetails(), ph.getString("Label.If.Condition"), SWT.LEFT|SWT.WRAP); //$NON-NLS-1$
            
            Label lblExplain = factory.createLabel(getDetails(), ph.getString("Label.Condition.Prompt"), SWT.LEFT|SWT.WRAP); //$NON-NLS-1$
            GridData gdLbl = GridDataUtil.createHorizontalFill();
            gdLbl.horizontalSpan = 2; 
            lblExplain.setLayoutData(gdLbl);

            // A four-column grid where each operand row is label, type icon, combo and go-to link;
            // the operator row uses empty labels so its combo stays in the third column.
            Composite lhs = factory.createComposite(getDetails()); 
            lhs.setLayoutData(GridDataUtil.createHorizontalFill()); 
            lhs.setLayout(new GridLayout(4, false));
            
            Label leftOplabel = factory.createLabel(lhs, ph.getString("Label.LeftOp")); //$NON-NLS-1$
            leftOplabel.setLayoutData(new GridData());
            
            Label leftIcon = factory.createLabel(lhs, 1, "", SWT.CENTER); //$NON-NLS-1$
            leftIcon.setLayoutData(new GridData());
            LoadTestIconManager bim = LoadTestIconManager.INSTANCE;
            // The font.gif image marks an operand holding literal text; it is replaced by the data
            // source image once a data source is chosen.
            leftIcon.setImage(bim.getImage("font.gif")); //$NON-NLS-1$
            setName(leftIcon, LEFT_ICON); 
            
            CCombo op1 = factory.createCCombo(lhs, SWT.FLAT);
            op1.addFocusListener(fa);
            GridData gd = GridDataUtil.createHorizontalFill();
            gd.widthHint = 50; 
            op1.setLayoutData(gd); 
            addCtrlAccessListener(op1, "Label.LeftOp"); //$NON-NLS-1$
            setName(op1, OP1_NAME); // this is "cmbLeft"
            
            // The hyperlink reports to this provider's linkActivated, which uses the LEFT_GOTO
            // name to pick the left operand.
            Control leftGoTo = factory.createHyperlinkLabel(lhs, 
                    LoadTestEditorPlugin.getResourceString("If.Left.GoTo"), this);
            setName(leftGoTo, LEFT_GOTO); 
            
            Label operatorLabel = factory.createLabel(lhs, ph.getString("Label.Op")); //$NON-NLS-1$
            operatorLabel.setLayoutData(new GridData());
            
            Label empty2 = factory.createLabel(lhs, ""); // just to move the operator list down //$NON-NLS-1$
            empty2.setLayoutData(new GridData());
            
            // Read-only, so the operator combo never fires modifyText with typed text; its changes
            // arrive through widgetSelected instead.
            CCombo op = factory.createCCombo(lhs, SWT.READ_ONLY|SWT.FLAT);
	        GridData gd3 = GridDataUtil.createHorizontalFill();
	        gd3.widthHint = 50; 
            op.setLayoutData(gd3); 
            setName(op, OP_NAME); // "cmbOp"
            addCtrlAccessListener(op, "Label.Op"); //$NON-NLS-1$
            // Items are added in LTOperator.VALUES order; the refresh selects by the operator's
            // getValue() and widgetSelected maps back with LTOperator.get(index), so item
            // positions must line up with those values.
            int maxWidth = 0; 
            for (int i = 0; i < LTOperator.VALUES.size(); i++) {
                LTOperator current = (LTOperator) LTOperator.VALUES.get(i); 
                String opname = "Op." + current.getName();  //$NON-NLS-1$
                String s = ph.getString(opname);
                op.add(s);
                maxWidth = Math.max(maxWidth, s.length());
            }
            // fills the last column of the operator row
            Label empty3 = factory.createLabel(lhs, ""); //$NON-NLS-1$
            empty3.setLayoutData(new GridData());
            
            Label rightOpLabel = factory.createLabel(lhs, ph.getString("Label.RightOp")); //$NON-NLS-1$
            rightOpLabel.setLayoutData(new GridData());

            Label rightIcon = factory.createLabel(lhs, 1, "", SWT.CENTER); //$NON-NLS-1$
            rightIcon.setLayoutData(new GridData());
            rightIcon.setImage(bim.getImage("font.gif")); //$NON-NLS-1$
            setName(rightIcon, RIGHT_ICON); 
            
            CCombo op2 = factory.createCCombo(lhs, SWT.FLAT);
            gd = GridDataUtil.createHorizontalFill();
            gd.widthHint = 50; 
            op2.setLayoutData(gd); 
            op2.addFocusListener(fa);
            addCtrlAccessListener(op2, "Label.RightOp"); //$NON-NLS-1$
            setName(op2, OP2_NAME);
            
            Control rightGoTo = factory.createHyperlinkLabel(lhs, 
                    LoadTestEditorPlugin.getResourceString("If.Right.GoTo"), this);
            setName(rightGoTo, RIGHT_GOTO); 
            
            factory.createHeadingLabel(getDetails(), ph.getString("Label.If.Options")); //$NON-NLS-1$
            Button btnNot = factory.createButton(getDetails(), ph.getString("Label.Condition.Neg"), SWT.CHECK); //$NON-NLS-1$
            setName(btnNot, BTN_NOT);            
            GridData gd2 = GridDataUtil.createHorizontalFill();
            gd2.horizontalSpan = 2; 
            btnNot.setLayoutData(gd2);
            btnNot.addSelectionListener(this);
            
            Button btnCase = factory.createButton(getDetails(), ph.getString("Label.Condition.Case"), SWT.CHECK); //$NON-NLS-1$
            setName(btnCase, BTN_CASE); 
            GridData gd5 = GridDataUtil.createHorizontalFill();
            gd5.horizontalSpan = 2; 
            btnCase.setLayoutData(gd5);
            btnCase.addSelectionListener(this);
            
            // One tree viewer each for the THEN and ELSE containers of the if.
            m_tableIf = createBlockTable(ph.getString("If.Block.THEN"), TBL_TRUE); //$NON-NLS-1$
            m_tableElse = createBlockTable(ph.getString("If.Block.ELSE"), TBL_FALSE); //$NON-NLS-1$
            
            factory.paintBordersFor(lhs);
            // Fills the freshly built widgets from the block through the refresh branch.
            displayIf(block, false);            
        }    
        else
        {
            LTCondition cond = block.getCondition(); 
            // Reloaded on every refresh; fillOperandCombo, the focus adapter and widgetSelected
            // all index into this list by combo position.
            m_DataSources = LTTestUtil.getDataSources(m_block, false, true);
            CCombo curOpCmb = (CCombo) getControl(getDetails(), OP_NAME); 
            if (curOpCmb != null) {
                // The operator's value is used directly as the combo index, with the listener
                // detached so the selection is not written back.
                int idx = block.getCondition().getOperator().getValue(); 
                curOpCmb.removeSelectionListener(this);
                curOpCmb.select(idx);
                curOpCmb.addSelectionListener(this);
            }
            CCombo leftOp = (CCombo) getControl(getDetails(), OP1_NAME); 
            if (leftOp != null) {
                fillOperandCombo(cond.getLeftOperand(), leftOp, LEFT_ICON, LEFT_GOTO);
            }
            CCombo rightOp = (CCombo) getControl(getDetails(), OP2_NAME); 
            if (rightOp != null) {
                fillOperandCombo(cond.getRightOperand(), rightOp, RIGHT_ICON, RIGHT_GOTO);
            }
            Button notBtn = (Button) getControl(getDetails(), BTN_NOT); 
            if (notBtn != null) {
                notBtn.removeSelectionListener(this);
                notBtn.setSelection(cond.isNegation());
                notBtn.addSelectionListener(this);
            }
            Button caseBtn = (Button) getControl(getDetails(), BTN_CASE); 
            if (caseBtn != null) {
                caseBtn.removeSelectionListener(this);
                caseBtn.setSelection(cond.isCaseSensitive());
                caseBtn.addSelectionListener(this);
            }
            // Trees are emptied before new inputs are set below.
            Tree t1 = (Tree) getControl(getDetails(), TBL_TRUE); 
            if (t1 != null) {
                t1.removeAll(); 
            }
            Tree t2 = (Tree) getControl(getDetails(), TBL_FALSE); 
            if (t2 != null) {
                t2.removeAll();
                // The ELSE label was stored on the tree by createBlockTable; label and tree are
                // shown and enabled only when the if has a false container.
                Label l1 = (Label) t2.getData("label"); //$NON-NLS-1$
                l1.setVisible(block.getFalseContainer() != null);
                t2.setEnabled(block.getFalseContainer() != null); 
                t2.setVisible(block.getFalseContainer() != null); 
                t2.redraw();
                t2.update();
            }
            
            // The viewers use the form's content and label providers, so setting the containers as
            // input is enough to list their children.
            m_tableIf.setInput(block.getTrueContainer());
            m_tableElse.setInput(block.getFalseContainer()); 
        }
        return true; 
    }    
    
    /**
     * Registers an AccessibleAdapter built from the resource key and the plugin helper on the
     * combo's Accessible object.
     */
    protected void addCtrlAccessListener(CCombo fld, String name) {
        fld.getAccessible().addAccessibleListener(
                new AccessibleAdapter(name, LoadTestEditorPlugin.getPluginHelper())); 
    }
    
    /**
     * Names for the icon and go-to labels of each operand row, used by fillOperandCombo,
     * modifyText, widgetSelected and linkActivated to find them.
     */
    private static final String RIGHT_ICON = "RIGHT_ICON"; //$NON-NLS-1$
    private static final String LEFT_GOTO = "LEFT_GOTO"; //$NON-NLS-1$
    private static final String LEFT_ICON = "LEFT_ICON"; //$NON-NLS-1$
    private static final String RIGHT_GOTO = "RIGHT_GOTO"; //$NON-NLS-1$
    
    /**
     * Viewers over the true and false containers, given new input on each refresh of an if.
     */
    private TreeViewer m_tableIf;
    private TreeViewer m_tableElse;
    
    /*
     *  ========================= Complex Management for IF ============================
     */
    
    private TreeViewer createBlockTable(String label, String name) {
        
        final TreeViewer tv = null; 
        // Adds a heading label and a single-selection tree that fills the remaining space, then
        // wraps the tree in a viewer with a one-item Go To context menu.
        LoadTestWidgetFactory factory = getFactory();
        Label l1 = factory.createLabel(getDetails(), label); 
        l1.setLayoutData(GridDataUtil.createHorizontalFill());
        Tree tree= factory.createTree(getDetails(), SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FLAT);
        GridData gd1 = GridDataUtil.createFill(); 
        gd1.widthHint = 64; 
        tree.setLayoutData(gd1); 
        // Storing the label on the tree lets displayIf hide the label together with the ELSE tree.
        tree.setData("label", l1); //$NON-NLS-1$
        setName(tree, name);
        TreeViewer tv1 = new TreeViewer(tree);
        
        tv1.setLabelProvider(getSection().getForm().getLabelProvider(true)); 
        tv1.setContentProvider(getSection().getForm().getContentProvider(true)); 
        
        final Menu menu = new Menu(tree); 
        // The viewer is stored on the menu so both menu listeners can reach it from the event
        // source.
        menu.setData("view", tv1); //$NON-NLS-1$
        MenuItem miGoto = new MenuItem(menu, SWT.CASCADE); 
        miGoto.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e)
            {
                MenuItem mi = (MenuItem) e.getSource(); 
                Menu mTmp = mi.getParent(); 
                TreeViewer tm = (TreeViewer) mTmp.getData("view"); //$NON-NLS-1$
                StructuredSelection ss = (StructuredSelection) tm.getSelection(); 
                Object obj = ss.getFirstElement();
                // Wraps the first selected element in a target descriptor and asks the host editor
                // to display it.
                ITargetDescriptor td = new ObjectTargetDescriptor(obj); 
                getForm().getHostTestEditor().displayObject(td); 
            }
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
        });
        miGoto.setText(LoadTestEditorPlugin.getResourceString("Menu.GoTo")); //$NON-NLS-1$
        menu.setDefaultItem(miGoto); 
        menu.addMenuListener(new MenuListener() {
            
            public void menuHidden(MenuEvent e) {
            }

            public void menuShown(MenuEvent e) {
                Menu m = (Menu) e.getSource(); 
                TreeViewer view = (TreeViewer) m.getData("view"); //$NON-NLS-1$
                StructuredSelection ss = (StructuredSelection) view.getSelection();
                // Go To is enabled only when exactly one element is selected in the tree.
                m.getDefaultItem().setEnabled(ss != null && ss.size() == 1); 
            }
            
        });
        tree.setMenu(menu); 
        return tv1; 
    }
    
    protected void jumpTo(SelectionEvent e) {
        
    }
    
    /**
     * Data sources offered to the operand combos; position i in this list is combo item i in both
     * combos.
     */
    List m_DataSources = null;  
    /**
     * Rebuilds the items of one operand combo and shows either the operand's data source or its
     * literal value. Listeners are detached first because removeAll, setText and select would
     * otherwise reach modifyText or widgetSelected, which rewrite the operand.
     */
    private void fillOperandCombo(LTOperand op, CCombo fld, String imageFld, String lnkFld) {
        fld.removeSelectionListener(this);
        fld.removeModifyListener(this); 
        fld.removeAll(); 
        fld.setText(""); //$NON-NLS-1$
        fld.setToolTipText(null); 
        LoadTestEditor lte = (LoadTestEditor) ((LoadTestEditorForm) getSection().getForm()).getHostTestEditor(); 
        String cur = op.getValue(); 
        DataSource curDS = op.getDataSource();
        int selDsIdx = -1; 
        int i = 0; 
        // Forces layout so getSize returns the combo's current width, used below to decide
        // truncation.
        fld.getParent().layout(true); 
        Point fldSz = fld.getSize();
        // Text is measured with a GC on the combo so its font is used; the GC is disposed after
        // the loop.
        GC gc = new GC(fld);
        int charWidth = gc.getFontMetrics().getAverageCharWidth();
        
        for (i = 0; i < m_DataSources.size(); i++) {
            DataSource ds = (DataSource) m_DataSources.get(i); 
            String txt = lte.getLabelFor(ds); 
            
            // Matched by identity; the tooltip gets the full label before any truncation.
            if (ds == curDS) {
                fld.setToolTipText(txt);
                selDsIdx = i;
            }
            
            Point ptTxtSz = gc.stringExtent(txt); 
            // A label is shortened only when wider than the field plus one average character and
            // longer than 50 average characters; it keeps max(fieldWidth / charWidth, 25)
            // characters plus "...". With a 200 px field and 7 px characters, a 60-character label
            // keeps 28 characters.
            if (ptTxtSz.x > fldSz.x + charWidth && (ptTxtSz.x / charWidth) > 50) {
                txt = txt.substring(0, Math.max(fldSz.x/charWidth, 25)) + "..."; //$NON-NLS-1$
            }
            // Inserting at index i keeps combo items aligned with m_DataSources.
            fld.add(txt, i);
        }
        gc.dispose();
        Label iconLbl = (Label) getControl(fld.getParent(), imageFld); 
        Label gotoLbl = (Label) getControl(fld.getParent(), lnkFld);
        // With a matching data source the combo selects it, shows its image and the go-to link;
        // otherwise it shows the literal value, or empty text for null, with the text icon and the
        // link hidden.
        if (selDsIdx != -1) {
            fld.select(selDsIdx); 
            iconLbl.setImage(lte.getImageFor(m_DataSources.get(selDsIdx)));
            gotoLbl.setEnabled(true); 
            gotoLbl.setVisible(true); 
        } else {
            fld.setText(cur != null ? cur : ""); //$NON-NLS-1$
            fld.setToolTipText(cur); 
            iconLbl.setImage(LoadTestIconManager.INSTANCE.getImage("font.gif")); //$NON-NLS-1$
            gotoLbl.setEnabled(false);
            gotoLbl.setVisible(false); 
        }
        fld.addModifyListener(this);
        fld.addSelectionListener(this); 
        
    }
    
    
    /* *************** implementation of IOptionsHandler ************ */

    public boolean isVisible() {
        // Visible by default until options exist.
        return m_options == null ? true : m_options.isVisible();
    }



    public String getOptionsBlockTitle()
    {
        return LtTestOptions.getTitle();
    }

	/**
	 * Creates the options block on the first call and only moves it to the new parent on later
	 * calls.
	 */
	public void setParent(Composite parent) {
        if (m_options == null) {
            m_options = new LtTestOptions(parent, this); 
        } else {
            m_options.setParent(parent); 
        }
	}



	public boolean isInitialized() {
        return m_options != null && m_options.isInitialized();
	}



	/**
	 * setParent must have been called before this, since m_options is used without a null check.
	 */
	public void displayOptions() {
        m_options.displayOptions();
	}



	/**
	 * Options are disposed only once initialized, then the superclass is disposed.
	 */
	public void dispose() {
        if (isInitialized())
            m_options.dispose();
        super.dispose(); 
	}
    
	/**
	 * Routes a text change to the model object in m_block: loop counts, transaction name or if
	 * operand text.
	 */
	public void modifyText(ModifyEvent e) {
        Control c = null; 
        // Empty text is skipped, so clearing a field leaves the model's old value; a number beyond
        // int range makes Integer.parseInt throw NumberFormatException.
        if (m_block instanceof LTLoop) {
            LTLoop b = (LTLoop) m_block; 

            // The iterations and pace rate fields are integer-only, so their non-empty text is
            // parsed directly into the loop.
            if (e.widget instanceof StyledText) {
                if (e.widget == m_txtLoopIters) {
                    if (m_txtLoopIters.getText().length() > 0)
                        b.setIterations(Integer.parseInt(m_txtLoopIters.getText())); 
                } else if (e.widget == m_txtPaceRate) {
                    if (m_txtPaceRate.getText().length() > 0)
                        b.setPacingRate(Long.parseLong(m_txtPaceRate.getText()));
                }
            }
            update(); 
        } else if (m_block instanceof LTTransaction) {
            LTTransaction block = (LTTransaction)m_block;
            if (!(e.widget instanceof StyledText)) {
                return;
            }
            
            String txt = ((StyledText) e.widget).getText(); 
            if (txt == null)
                txt = ""; //$NON-NLS-1$
            if (m_txtTransName == e.widget) {
                block.setName(txt);
            }
                
            update();
            super.modifyText(e);
            DetailsEditorSection ds = ((LoadTestEditorForm)getSection().getForm()).getDetailsSection(1);
            if(ds != null)
                ds.refresh(); 
        } else if (m_block instanceof LTIf) {
            if (!(e.widget instanceof CCombo)) {
                return;
            }
            Label lhs = null, gotoLbl = null; 
            LTIf block = (LTIf)m_block;
            CCombo combo = (CCombo) e.widget; 
            String name = getCtrlName(combo); 
            LTOperand op = null; 
            if (name.equals(OP1_NAME)) {
                op = block.getCondition().getLeftOperand(); 
                lhs = (Label) getControl(combo.getParent(), LEFT_ICON);
                gotoLbl = (Label) getControl(combo.getParent(), LEFT_GOTO);
            } else if (name.equals(OP2_NAME)) {
                op = block.getCondition().getRightOperand(); 
                lhs = (Label) getControl(combo.getParent(), RIGHT_ICON);
                gotoLbl= (Label) getControl(combo.getParent(), RIGHT_GOTO);
            }
            if (op == null)
                return;
            if (op.getDataSource() != null) {
                op.setDataSource(null);
            }
            String txt = combo.getText(); 
            op.setValue(txt);
            combo.setToolTipText(txt);
            lhs.setImage(LoadTestIconManager.INSTANCE.getImage("font.gif")); //$NON-NLS-1$
            gotoLbl.setEnabled(false);
            gotoLbl.setVisible(false); 
            update();
            getSection().setDirty(true);
        }
    }

    /**
     * Handles checkbox and combo selections by the type of m_block; the loop branch marks the
     * section dirty and returns before the superclass call.
     */
    public void widgetSelected(SelectionEvent e) {
        if (m_block instanceof LTLoop) {
            LTLoop block; 
            block = (LTLoop) m_block; 
            
            // Toggling pacing enables or disables the pacing group and stores the flag on the
            // loop.
            if (e.widget == m_btnEnalbePacing) {
                boolean selected = m_btnEnalbePacing.getSelection(); 
                
                enableComposite((Composite) getControl(getDetails(), PACING_GROUP), selected); 
                block.setEnablePacing(selected);
            } else if (e.widget == m_btnRandomDistribution) {
                block.setRandomDistribution(m_btnRandomDistribution.getSelection());
            } else if (e.widget == m_btnInitialDelay) {
                block.setInitialDelay(m_btnInitialDelay.getSelection());
            } else if (e.widget == m_cmbRate) {
                // The selected unit index is turned into milliseconds; index 1 stores 1000.
                int i = m_cmbRate.getSelectionIndex(); 
                block.setPacingRatePeriod(arrPacingPeriodValues[i]);   
            }
            
            markDirty(); 
            return;
            
        } else if (m_block instanceof LTTransaction) {
            Button btn = null; 
            LTTransaction block = (LTTransaction)m_block; 
            if (e.widget instanceof Button) {
                btn = (Button) e.widget; 

            }
            return;
            
        } else if (m_block instanceof LTIf) {
            LTCondition block = ((LTIf) m_block).getCondition(); 
            String name = null; 
            if (e.widget instanceof Button) {
                Button btn = (Button)e.widget; 
                name = getCtrlName(btn); 
                if (name.equals(BTN_CASE)) {
                    block.setCaseSensitive(btn.getSelection());
                } else if (name.equals(BTN_NOT)) {
                    block.setNegation(btn.getSelection());
                }
            } else if (e.widget instanceof CCombo) {
                CCombo combo = (CCombo)e.widget; 
                name = getCtrlName(combo); 
                LTOperand op = null; 
                if (name.equals(OP_NAME)) {
                    block.setOperator(LTOperator.get(combo.getSelectionIndex()));                  
                } else {
                    Label lhs = null, gotoLbl = null; 
                    
                    if (name.equals(OP1_NAME)) {
                        op = block.getLeftOperand(); 
                        lhs = (Label) getControl(combo.getParent(), LEFT_ICON);
                        gotoLbl = (Label) getControl(combo.getParent(), LEFT_GOTO);
                    } else if (name.equals(OP2_NAME)) {
                        op = block.getRightOperand(); 
                        lhs = (Label) getControl(combo.getParent(), RIGHT_ICON);
                        gotoLbl= (Label) getControl(combo.getParent(), RIGHT_GOTO);
                    }
                    int idx = combo.getSelectionIndex(); 
                    // With no selected item the method returns before the section is marked dirty.
                    if (idx == -1)
                        return;
                    if (op.getValue() != null)
                        op.setValue(null);
                    DataSource ds = (DataSource)m_DataSources.get(idx); 
                    op.setDataSource(ds);
                    lhs.setImage(((LoadTestEditor)getForm().getHostTestEditor()).getImageFor(ds));
                    combo.setToolTipText(((LoadTestEditor)getForm().getHostTestEditor()).getLabelFor(ds));
                    gotoLbl.setEnabled(true);
                    gotoLbl.setVisible(true);                    
                }
            }
            update();
            getSection().setDirty(true); 
        }
    
        // Reached for an if, and for any m_block that is not a loop, transaction or if.
        super.widgetSelected(e);
    }
    
    private void markDirty() {
        getSection().setDirty(true);
    }

    /**
     * Assumes an if is shown, since go-to links exist only in its layout; any link not named
     * LEFT_GOTO is taken as the right operand, whose data source is opened in the host editor.
     */
    public void linkActivated(Control c) {
        String name = getCtrlName(c); 
        LTIf block = (LTIf) m_block; 
        LTOperand op = null; 
        if (name.equals(LEFT_GOTO)) {
            op = block.getCondition().getLeftOperand(); 
        } else {
            op = block.getCondition().getRightOperand(); 
        }
        
        LoadTestEditor lte = (LoadTestEditor) getForm().getHostTestEditor();
        ITargetDescriptor ltd = TargetDescriptorFactory.create(op.getDataSource(), lte); 
        lte.displayObject(ltd);
    }
    
    /**
     * Tries targets in order: a text range inside a transaction field, an object this provider can
     * handle, then the superclass and finally the options block.
     */
    public boolean navigateTo(ITargetDescriptor td) {
        if (td instanceof InlineTextTarget && td.getPrimaryTarget() instanceof LTTransaction) {
            InlineTextTarget itt = (InlineTextTarget)td; 
            IDCStringLocator sl = itt.getStringLocator();
            Control c = getControl(getDetails(), sl.getPropertyType()); 
            if (c == null || !(c instanceof StyledText)) {
                // do nothing for now. 
            } else {
                StyledText st = (StyledText) c; 
                // Selects from the begin offset up to begin plus length; offset 4 and length 3
                // selects characters 4 to 6.
                st.setSelection(sl.getBeginOffset(), sl.getBeginOffset() + sl.getLength()); 
                return true;
            }
        }
        if (td instanceof ObjectTargetDescriptor && 
                canHandle(td.getPrimaryTargetAsSelection())) {
            Object obj = td.getPrimaryTarget(); 
            Object sec = td.getSecondaryTarget();
            // to obtain left hand side right hand side: 
            if (obj instanceof LTIf) {
                // Focuses the left or right operand combo only when the if already shown is the
                // target and the secondary target is an operand; true is returned even when
                // nothing is focused.
                if (sec instanceof LTOperand && obj == m_block) {
                    CCombo cmb = (CCombo) getControl(getDetails(), sec instanceof LTLeftOperand ? OP1_NAME : OP2_NAME); 
                    if (cmb != null) {
                        cmb.setFocus();
                    }
                }
                
            }
            return true; 
        }
        if (super.navigateTo(td))
            return true;
        
        return m_options != null && m_options.navigateTo(td);
        
    }

}
