/*
 * Builds and refreshes the details panel for an If element: a condition grid with left and right
 * operand fields, an operator combo, option checkboxes, and two trees for the THEN and ELSE
 * blocks. layoutControls creates the widgets by calling each display method with isNew true. It
 * then fills them through the same methods with false, which is also what refreshControls does.
 * Controls are registered by name with setControlName and found again with getControl. Edits reach
 * the selected CBIf's CBCondition through modifyText and widgetSelected. A Verify button, enabled
 * when the operator value or combo index is 8, matches the left operand text against the right
 * operand as a regular expression.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.dialogs.VariableInitializationDialog;
import com.ibm.rational.test.scenario.editor.util.InvokedTestsProvider;
import com.ibm.rational.test.scenario.editor.util.LightweightScenarioLabelProvider;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Serves as its own SelectionListener and ModifyListener, so the variable buttons, the option
 * checkboxes, the operator combo and the operand fields all land in widgetSelected or modifyText.
 * fillOperandText and selectComboText detach and reattach this listener around their programmatic
 * changes.
 */
public class IfLayoutProvider extends ExtLayoutProvider implements SelectionListener, ModifyListener
{
    /**
     * Control names used with setControlName and getControl. The two operand names also tell the
     * focus listener and modifyText which operand a field edits.
     */
    private static final String OP1_NAME = "_FIELD_LT_cmbLeft";
    private static final String OP2_NAME = "_FIELD_LT_cmbRight";
    /**
     * Names of the two variable-selection buttons; doSetVariable maps each one to its operand,
     * icon label and field.
     */
    private static final String OP1_SELECT = "1SEL";
    private static final String OP2_SELECT = "2SEL";
    private static final String OP_NAME = "cmbOp";
    private static final String BTN_NOT = "btnNot";
    private static final String BTN_CASE = "btnCase";
    private static final String BTN_INT = "btnInt";
    private static final String TBL_TRUE = "tblTrue";
    private static final String TBL_FALSE = "tblFalse";
	/**
	 * Names of the per-side data-type CLabels and go-to hyperlinks; modifyText, fillOperandText
	 * and doSetVariable pick the pair that matches the edited operand.
	 */
	private static final String RIGHT_ICON = "RIGHT_ICON";
	private static final String LEFT_GOTO = "LEFT_GOTO";
	private static final String LEFT_ICON = "LEFT_ICON";
	private static final String RIGHT_GOTO = "RIGHT_GOTO";
	/**
	 * Sits under the right operand and is hidden at first. onVerify shows it with the no-match or
	 * invalid-pattern text, and the combo listener hides it again when the selection leaves index
	 * 8.
	 */
	CLabel warningMessage;

    /**
     * Trees for the THEN and ELSE containers. They are created only on the isNew path of
     * displayTrueBlock and displayFalseBlock and are reused on every refresh after that.
     */
    private TreeViewer m_tableIf;
    private TreeViewer m_tableElse;
    /**
     * Enabled only by verify() and the combo listener, and disabled again after each click.
     */
    private Button m_btnVerify;

    /**
     * Created only by displayOperatorCombo(…, true), so displayIf checks it for null before
     * selecting the current operator.
     */
    private CCombo m_cmbOp;
    
    /**
     * Shared by both operand fields, so the status line describes whichever operand currently has
     * focus.
     */
    private FocusAdapter m_fl =
        new FocusAdapter()
        {
            public void focusGained(FocusEvent e)  
            {
                TestEditor editor = getTestEditor();
                StyledText st = (StyledText)e.widget;
                // Any name other than OP1_NAME is treated as the right operand.
                String name = getCtrlName(st);
                CBOperand op = 
                    name.equals(OP1_NAME)
                        ?  getCondition().getLeftOperand()
                        :  getCondition().getRightOperand();
                // A plain-text operand puts its own text on the status line. An operand with a
                // data source selects the whole field and shows the status text and image supplied
                // for that data source.
                if (op.getDataSource() == null)
                {
                    editor.setStatusLineMessage(st.getText(),  false, null);
                }
                else
                {
                    DataSource ds = op.getDataSource();
                    st.selectAll();
                    String msg =
                        editor.getProviders(ds).getLabelProvider().getStatusLine(ds);                         
                    
                    editor.setStatusLineMessage(msg, false, editor.getImageFor(ds));
                }
            }
            
            // Clears the status line so a stale operand description does not remain after focus
            // leaves.
            public void focusLost(FocusEvent e)  
            {
                getTestEditor().setStatusLineMessage(null, false);
            }
       
        };
    /**
     * First-time layout. The element type chooses the part to build, and any other type returns
     * false without building controls.
     */
    public boolean layoutControls(CBActionElement element)
    {
        // The base layout runs first, so getDetails() and the factory are ready before the If
        // controls are added.
        super.layoutControls(element);
        if (element instanceof CBIf)
        {
            return displayIf(true);
        }
        else if (element instanceof CBTrueContainer)
        {
            return displayTrueBlock(true);
        }
        else if (element instanceof CBFalseContainer)
        {
            return displayFalseBlock(true);
        }
        else
            return false;    
    }

    /**
     * Creates the THEN tree only when isNew and then always resets its input. The selection is
     * either the CBIf, whose true container is used, or the CBTrueContainer itself; any other
     * selection type fails the cast.
     */
    protected boolean displayTrueBlock(boolean isNew)
    {
        if (isNew)
        {
            PluginHelper helper = TestEditorPlugin.getPluginHelper();
            m_tableIf = 
                createBlockTable(
                    helper.getString("If.Block.THEN.Label"),
                    TBL_TRUE);
        }

        // The same method serves both a selected CBIf (called from displayIf) and a selected true
        // container (called from layoutControls or refreshControls).
        CBActionElement e = (CBActionElement)getSelection();
        
        CBTrueContainer c = 
            (e instanceof CBIf)
                ? ((CBIf) e).getTrueContainer()
                : (CBTrueContainer)e;

        m_tableIf.setInput(c);

        return true;
    }

    /**
     * Mirrors displayTrueBlock for the ELSE tree. For an If without an else branch,
     * getFalseContainer() gives null and that becomes the tree input.
     */
    protected boolean displayFalseBlock(boolean isNew)
    {
        if (isNew)
        {
            
            PluginHelper helper = TestEditorPlugin.getPluginHelper();
            m_tableElse = 
                createBlockTable(
                    helper.getString("If.Block.ELSE"),
                    TBL_FALSE);
        }

        CBActionElement e = (CBActionElement)getSelection();
        
        CBFalseContainer c = 
            (e instanceof CBIf)
                ? ((CBIf) e).getFalseContainer()
                : (CBFalseContainer) e;

        m_tableElse.setInput(c);
        return true;
    }

    /**
     * With isNew it builds the condition grid and both trees, paints borders, and then calls
     * itself with false. That way the first display and every refresh fill values through one
     * path.
     */
    protected boolean displayIf(boolean isNew)
    {
        if (isNew)
        {
            
            Composite condition = displayCondition(true);

            displayTrueBlock(true);
            displayFalseBlock(true);
            
            getFactory().paintBordersFor(condition);
            // Fills the freshly created widgets from the model. Among other things, this first
            // fillOperandText call attaches the modify listener to the operand fields.
            displayIf(false);
        }
        else
        {
            CBCondition cond = getCondition();
            // The combo exists only after a first isNew layout; the value-to-index selection runs
            // later on the display thread.
            if (m_cmbOp != null)
                selectComboText(m_cmbOp, cond.getOperator().getValue());
            
             // Left operand
             StyledText st = (StyledText)getControl(OP1_NAME);
            if (st != null)
                fillOperandText(
                    cond.getLeftOperand(), 
                    st, 
                    LEFT_ICON, LEFT_GOTO);

            // Right operand
            st = (StyledText)getControl(OP2_NAME);
            if (st != null)
                fillOperandText(
                    cond.getRightOperand(), 
                    st, 
                    RIGHT_ICON, RIGHT_GOTO);
             
            // Options       
            displayOptions(false);
            
            // Trees are cleared before displayTrueBlock(false) and displayFalseBlock(false) set
            // their input again, so items from the previous input do not linger.
            Tree table = (Tree)getControl(TBL_TRUE);
            if (table != null)
                table.removeAll();

            table = (Tree)getControl(TBL_FALSE);
            if (table != null)
            {
                table.removeAll();

                // createBlockTable stores the caption label on the tree under "label". The ELSE
                // caption and tree are hidden and disabled whenever the If has no false container.
                Label label = (Label)table.getData("label");
                label.setVisible(getIf().getFalseContainer() != null);
                table.setEnabled(getIf().getFalseContainer() != null);
                table.setVisible(getIf().getFalseContainer() != null); 
                table.redraw();
                table.update();
            }
            
            displayTrueBlock(false);
            displayFalseBlock(false);

        }

        return true;
    }

    /**
     * On isNew, builds a four-column grid, where each row fills all four cells. Row one holds the
     * left label, field, select button and go-to link. Row two is the left data-type row. Row
     * three holds the operator label, combo and two blanks. Row four holds the right label, field,
     * select button and Verify. Row five is the right data-type row, followed by the warning
     * spanning 4. The right link starts the next row. Otherwise it only refills operands, operator
     * and options.
     */
    protected Composite displayCondition(boolean isNew)
    {
        if (isNew )
    {
            LoadTestWidgetFactory factory = getFactory();
            PluginHelper helper = TestEditorPlugin.getPluginHelper();
            Label label =
                factory.createHeadingLabel(
                    getDetails(), 
                    helper.getString("Label.If.Condition"),
                    SWT.LEFT | SWT.WRAP);
            String prompt =
                helper.getString("Label.Condition.Prompt");
            label =
                factory.createLabel(getDetails(), prompt,
                    SWT.LEFT | SWT.WRAP);
            // The prompt spans two columns of the details composite.
            GridData data = GridDataUtil.createHorizontalFill();
            data.horizontalSpan = 2;
            label.setLayoutData(data);
            
            Composite conditionParent = factory.createComposite(getDetails());
            conditionParent.setLayoutData(GridDataUtil.createHorizontalFill());
            GridLayout layout = new GridLayout(4, false);
            conditionParent.setLayout(layout);
            label =
                factory.createLabel(
                	conditionParent, 
                    helper.getString("Label.LeftOp"));
            label.setLayoutData(new GridData());
            label.setToolTipText(prompt);
		
            StyledText st =
                factory.createStyledText(
                	conditionParent,
                    SWT.FLAT | SWT.SINGLE);
            data = GridDataUtil.createHorizontalFill();
            // A small preferred width. The horizontal fill still lets the field grow with the row.
            data.widthHint = 50;
            st.setLayoutData(data);
            setControlName(st, OP1_NAME);
            // The accessible name is built from the resource key, not from resolved text.
            addCtrlAccessListener(st, "Label.LeftOp"); //$NON-NLS-1$
            st.addFocusListener(m_fl);
    		// Gives the field the editor's shared context menu handling.
    		getTestEditor().getMenuManager().adapt(st, null);
            
            Button btn =
                factory.createButton(
                	conditionParent,
                    Action.removeMnemonics(TestEditorPlugin.getString("Btn.Select.Var")), //$NON-NLS-1$
                    SWT.FLAT | SWT.PUSH);
            btn.setToolTipText(TestEditorPlugin.getString("Select.Var")); //$NON-NLS-1$
            data = 
                new GridData(
                        SWT.END,
                        SWT.CENTER,
                        false,
                        false);
            btn.setLayoutData(data);
            setControlName(btn, OP1_SELECT);
            // The button has no option name, so widgetSelected treats it as a variable selector
            // and doSetVariable maps OP1_SELECT to the left operand.
            btn.addSelectionListener(this);
            
            Hyperlink link =
                factory.createHyperlink(
                	conditionParent, 
                    TestEditorPlugin.getString("If.Left.GoTo"), false,
                    new HyperlinkAdapter() {
                        public void linkActivated(HyperlinkEvent e) {
                            // Both go-to links forward the clicked control, so linkActivated tells
                            // the sides apart by control name.
                            IfLayoutProvider.this.linkActivated((Control) e.widget);
                        }
                    }
                );
            link.setLayoutData(
                    new GridData(
                            SWT.END,
                            SWT.CENTER,
                            false,
                            false));
            setControlName(link, LEFT_GOTO);
            // Starts hidden; modifyText hides it again on each edit and fillOperandText disables
            // it.
            link.setVisible(false);
            // Adds the left data-type row directly under the left operand row.
            createDataTypeLabels(  factory,  conditionParent, LEFT_ICON);
            label =
                factory.createLabel(
                	conditionParent, 
                    helper.getString("Label.Op"));
            label.setLayoutData(new GridData());
                  
            // Adds the combo and two blank labels, completing the four-cell operator row.
            displayOperatorCombo(conditionParent, true);
            
            label =
                factory.createLabel(
                	conditionParent, 
                    helper.getString("Label.RightOp"));
            label.setLayoutData(new GridData());
            label.setToolTipText(prompt);
            
            st =
                factory.createStyledText(
                	conditionParent,
                    SWT.FLAT | SWT.SINGLE);
            data = GridDataUtil.createHorizontalFill();
            data.widthHint = 50;
            st.setLayoutData(data);
            addCtrlAccessListener(st, "Label.RightOp"); //$NON-NLS-1$
            setControlName(st, OP2_NAME);
            st.addFocusListener(m_fl);
            // Only the right field gets this listener, so each keystroke there re-checks whether
            // Verify should be enabled for the current operator.
            st.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent event) {
                    verify();
                }
            });
            
            // Return in the right field runs the regex check when Verify is enabled. doit=false
            // stops the default traversal from also handling the key.
            st.addTraverseListener(e -> {
                if(e.detail == SWT.TRAVERSE_RETURN && m_btnVerify.isEnabled()) {
                    e.doit = false; onVerify();
                }
            });
    		getTestEditor().getMenuManager().adapt(st, null);
    
            btn =
                factory.createButton(
                	conditionParent,
                    Action.removeMnemonics(TestEditorPlugin.getString("Btn.Select.Var")), //$NON-NLS-1$
                    SWT.FLAT | SWT.PUSH);
            btn.setToolTipText(TestEditorPlugin.getString("Select.Var")); //$NON-NLS-1$
            data = 
                new GridData(
                        SWT.END,
                        SWT.CENTER,
                        false,
                        false);
            btn.setLayoutData(data);
            setControlName(btn, OP2_SELECT);
            btn.addSelectionListener(this);
            
            // Verify starts disabled. Clicking it runs onVerify and disables it until the next
            // right-field edit or combo change enables it again.
            m_btnVerify = new Button(conditionParent, SWT.PUSH);
            m_btnVerify.setText(TestEditorPlugin.getString("Verify.Regex.Label"));
            m_btnVerify.setEnabled(false);
            m_btnVerify.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
            m_btnVerify.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    onVerify();
                    m_btnVerify.setEnabled(false);
                }
            });
                      
            createDataTypeLabels(factory, conditionParent, RIGHT_ICON);
            // The warning uses the workbench's shared warning-task icon.
            Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK);
            warningMessage =
            		factory.createCLabel(
                        conditionParent, 
                        TestEditorPlugin.getString("Regex.does.not.match"), image);
            GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
            // Spans all four columns so the message gets a full row.
            gd.horizontalSpan = 4;
            warningMessage.setLayoutData(gd);
            warningMessage.setImage(image);
            warningMessage.setVisible(false);
            
            link =
                factory.createHyperlink(
                	conditionParent, 
                    TestEditorPlugin.getString("If.Right.GoTo"), false,
                    new HyperlinkAdapter() {
                        public void linkActivated(HyperlinkEvent e) {
                            IfLayoutProvider.this.linkActivated((Control) e.widget);
                        }
                    }
                );
            link.setLayoutData(
                new GridData(
                        SWT.END,
                        SWT.CENTER,
                        false,
                        false));
            setControlName(link, RIGHT_GOTO);
            link.setVisible(false);
            
            // The option checkboxes go into the details composite below the condition grid.
            displayOptions(isNew);
            // Returned so displayIf can paint borders around the grid's widgets.
            return conditionParent;
        }
        else
        {
            // Refresh path: refills both operands, the operator and the options from the model,
            // without creating widgets.
            CBCondition cond = getCondition();
            StyledText st = (StyledText)getControl(OP1_NAME);
            if (st != null)
                fillOperandText(
                    cond.getLeftOperand(), 
                    st, 
                    LEFT_ICON, LEFT_GOTO);
            st = (StyledText)getControl(OP2_NAME);
            if (st != null)
                fillOperandText(
                    cond.getRightOperand(),
                    st,
                    RIGHT_ICON, RIGHT_GOTO);
            displayOperatorCombo(null, false);
            
            displayOptions(false);
            return null;
        }
    }
    
    /**
     * Reads the operator from the model, not from the combo. Verify is enabled only when the
     * operator value is 8.
     */
    private void verify() {
    	CBOperator operator = getIf().getCondition().getOperator();
        if(operator.getValue() == 8) {
        	m_btnVerify.setEnabled(true);
        } else{
        	m_btnVerify.setEnabled(false);
        }
    }

    /**
     * First compiles the right operand text to catch syntax errors. An invalid pattern shows the
     * invalid-pattern message followed by the error index, which can be -1 when it is unknown, and
     * returns false.
     */
    protected boolean onVerify() {
    	try {
		    Pattern.compile(((StyledText) this.getControl(OP2_NAME)).getText());
		 }catch(PatternSyntaxException e) {
			warningMessage.setText(TestEditorPlugin.getString("Regex.invalid")+e.getIndex());
			warningMessage.setVisible(true);
			return false;
		}
		
		// Pattern.matches requires the whole left text to match. When the condition is not case
		// sensitive, the (?i) inline flag is prefixed. Example: right "ab.*", left "AbC" gives
		// "(?i)ab.*", which matches, so the warning is hidden; with case sensitivity on there is
		// no match and the warning shows.
		boolean match = Pattern.matches((getCondition().isCaseSensitive() ? "" : "(?i)") + ((StyledText) this.getControl(OP2_NAME)).getText(),((StyledText) this.getControl(OP1_NAME)).getText());
		warningMessage.setText(TestEditorPlugin.getString("Regex.does.not.match"));
		warningMessage.setVisible(!match);
		return match;
    }
	/**
	 * Adds one data-type row: a blank label fills the first cell and a composite spans the
	 * remaining parentColumns-1 cells (3 of 4). Inside it a caption sits next to a CLabel that
	 * carries the text icon and the accessible value-kind text, registered under the given name.
	 */
	private void createDataTypeLabels(LoadTestWidgetFactory factory, Composite conditionParent, String name) {
		// Compared by identity. Callers pass the LEFT_ICON or RIGHT_ICON constants, and anything
		// other than LEFT_ICON reads the right operand.
		boolean isVar = (name == LEFT_ICON) ? getCondition().getLeftOperand().isVar() : 
			getCondition().getRightOperand().isVar();

		factory.createLabel(conditionParent, "");
		Composite dataTypeParent = factory.createComposite(conditionParent);
		final int parentColumns = ((GridLayout)conditionParent.getLayout()).numColumns;
		final GridLayout layout = setLayout(dataTypeParent, 2); 
		// Zero margins keep the inner two-column row aligned with the parent's cells.
		layout.marginWidth = 0; 
		layout.marginHeight = 0; 
		GridData data = GridDataUtil.createHorizontalFill(parentColumns - 1);
		dataTypeParent.setLayoutData(data);
		Label label1 = factory.createLabel(dataTypeParent, TestEditorPlugin.getString("DATA_TYPE_LBL")); //$NON-NLS-1$
		label1.setLayoutData(new GridData());
		CLabel clabel = new CLabel(dataTypeParent, SWT.LEFT | SWT.SHADOW_NONE); 
		// Copies the parent background so the CLabel blends with the form.
		clabel.setBackground(dataTypeParent.getBackground());
		clabel.setFont(JFaceResources.getBannerFont());
		clabel.setLayoutData(GridDataUtil.createHorizontalFill());
		clabel.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("font.gif")); //$NON-NLS-1$ 
		// Add accessibility for the row icon.
		setIconAccessible(clabel, isVar);
		setControlName(clabel, name);
	}
         
    /**
     * With isNew, creates three checkboxes named BTN_NOT, BTN_CASE and BTN_INT, each spanning two
     * columns and initialised from the condition. Otherwise it only pushes the current model
     * values into the existing buttons, found by name, passing null for the parent and label.
     */
    private void displayOptions(boolean isNew)
    {
        LoadTestWidgetFactory factory = getFactory();
        PluginHelper helper = TestEditorPlugin.getPluginHelper();
        if (isNew)
        {
        
            factory.createHeadingLabel(
                getDetails(), 
                helper.getString("Label.If.Options"));
            Button b =
                displayBooleanValue(
                    getDetails(),
                    BTN_NOT,
                    helper.getString("Label.Condition.Neg"),
                    getCondition().isNegation());
            GridData data = GridDataUtil.createHorizontalFill();
            data.horizontalSpan = 2;
            b.setLayoutData(data);
            b =
                displayBooleanValue(
                	getDetails(),
                    BTN_CASE,
                    helper.getString("Label.Condition.Case"),
                    getCondition().isCaseSensitive());
            data = GridDataUtil.createHorizontalFill();
            data.horizontalSpan = 2;
            b.setLayoutData(data);
            b = 
                displayBooleanValue(
                	getDetails(),
                    BTN_INT,
                    helper.getString("Label.Condition.Int"),
                    getCondition().isInt());
            data = GridDataUtil.createHorizontalFill();
            data.horizontalSpan = 2;
            b.setLayoutData(data);
        }
        else
        {
            displayBooleanValue(
            	null,
                BTN_NOT,
                null,
                getCondition().isNegation());
            displayBooleanValue(
            	null,
                BTN_CASE,
                null,
                getCondition().isCaseSensitive());
            displayBooleanValue(
            	null,
                BTN_INT,
                null,
                getCondition().isInt());
        }
        
    }

    /**
     * With isNew, creates the read-only combo and two blank cells to finish the grid row.
     * Otherwise it re-selects the current operator in the existing combo.
     */
    protected void displayOperatorCombo(Composite conditionParent, boolean isNew)
    {
        if (isNew)
        {
		    LoadTestWidgetFactory factory = getFactory();
		    m_cmbOp = factory.createCCombo(conditionParent, SWT.FLAT | SWT.READ_ONLY); 
		    m_cmbOp.setLayoutData(new GridData());
		    LoadTestWidgetFactory.setCtrlWidth(m_cmbOp, 25, -1);
		    setControlName(m_cmbOp, OP_NAME);
	        addCtrlAccessListener(m_cmbOp, "Label.Op");
			getTestEditor().getMenuManager().adapt(m_cmbOp, null);
		    // Items are added later on the display thread, one per entry of CBOperator.VALUES in
		    // order. Combo index i therefore stands for VALUES position i, which widgetSelected
		    // turns back into an operator with CBOperator.get(index).
		    m_cmbOp.getDisplay().asyncExec(new Runnable() {
				public void run() {
					int max = 0;
			        PluginHelper helper = TestEditorPlugin.getPluginHelper();
			        for (int i = 0; i < CBOperator.VALUES.size(); i++) {
			            CBOperator op = CBOperator.VALUES.get(i);
			            String s = helper.getString("Op." + op.getName()); 
			            m_cmbOp.add(s);
			            max = Math.max(max, s.length());
			        }
			        CBIf theIf = (CBIf)getSelection();
			        CBOperator op = theIf.getCondition().getOperator();
			        int value = op.getValue();
			        
			        // Selects using the operator's value as the index, so this relies on each
			        // operator's value equalling its position in VALUES.
			        selectComboText(m_cmbOp, value);
			  }
			});
		    
		    // Keeps Verify in step with the combo: index 8 enables it, and any other index
		    // disables it and hides the warning.
		    m_cmbOp.addSelectionListener(new SelectionAdapter() {
		        @Override
		        public void widgetSelected(SelectionEvent e) {
		            if (m_cmbOp.getSelectionIndex() != 8) {
		            	warningMessage.setVisible(false);
		                m_btnVerify.setEnabled(false);
		            } else {
		            	m_btnVerify.setEnabled(true);
		            }
		        }
		    });
		    // Fill the remaining cells of the row
		    Label label =
                factory.createLabel(conditionParent, "");  
            label.setLayoutData(new GridData());
            
            label =
                factory.createLabel(conditionParent, "");  
            label.setLayoutData(new GridData());
        }
        else
        {
            // Refresh path; the combo is looked up by name and skipped if it was never created.
            CCombo combo = (CCombo)getControl(OP_NAME);
            if (combo != null)
            {
                CBOperator op = getCondition().getOperator();
                int value = op.getValue();
                
                selectComboText(combo, value);
            }
        }
    }

    /* Modify text */
    public void modifyText(ModifyEvent e)
    {
        // Typing into an operand field turns it into literal text. A variable operand loses its
        // var flag and its colours are reset. The text is written to the model and the tooltip,
        // the icon returns to the text image with matching accessible text, and the go-to link is
        // disabled and hidden.
        if (e.widget instanceof StyledText)
        {
            CLabel icoLabel = null;
            Hyperlink hyperLink = null;
            CBIf theIf = (CBIf) getSelection();
            StyledText st = (StyledText) e.widget;
            String name = getCtrlName(st);            
            CBOperand op = null;
            if (name.equals(OP1_NAME))
            {
                op = theIf.getCondition().getLeftOperand();
                icoLabel = (CLabel)getControl(LEFT_ICON);
                hyperLink = (Hyperlink)getControl(LEFT_GOTO);
            }
            else if (name.equals(OP2_NAME))
            {
                op = theIf.getCondition().getRightOperand();
                icoLabel = (CLabel)getControl(RIGHT_ICON);
                hyperLink = (Hyperlink)getControl(RIGHT_GOTO);
            }    
            
            // Styled text other than the two operand fields is left to the base class.
            if (op == null)
                return;	
            if (op.isVar())
            {
                op.setIsVar(false);
                updateColors(st, (DataSource)null);                
            }
           
            String text = st.getText();
            op.setValue(text);
            
            st.setToolTipText(text);
            
            icoLabel.setImage(TestEditorPlugin.getInstance().
            	getImageManager().getImage("font.gif"));  //$NON-NLS-1$
            setIconAccessible(icoLabel, op.isVar());
            EditorUiUtil.enableHyperlink(hyperLink, false);
            hyperLink.setVisible(false);
        }
        // Runs for every widget, including the operand fields after the model update above.
        super.modifyText(e);
    }

	/**
	 * Installs the name-reporting accessible listener only once per label, keyed under "#access"
	 * so repeated calls add no duplicates. The listener reports the tooltip, which is then set
	 * together with the data and label text to the variable or text caption.
	 */
	private void setIconAccessible(CLabel icoLabel, boolean var) {
		AccessibleListener lst = (AccessibleListener)icoLabel.getData("#access"); //$NON-NLS-1$
        if (lst == null)
        {
            lst = new AccessibleAdapter()
            {
                public void getName(AccessibleEvent e)
                {
                    e.result = ((Accessible)e.getSource()).getControl().getToolTipText();
                }
            };
            
            icoLabel.setData("#access", lst); //$NON-NLS-1$
            icoLabel.getAccessible().addAccessibleListener(lst);
        }
        String text = var 
        ? TestEditorPlugin.getString("VARIABLE_VALUE") //$NON-NLS-1$
        : TestEditorPlugin.getString("TEXT_VALUE"); //$NON-NLS-1$
		icoLabel.setData(text);
        icoLabel.setToolTipText(text);
        icoLabel.setText(text);
	}
    
    // Fills the operand field and its type label without triggering this modify listener
    private void fillOperandText(CBOperand op,  StyledText st, String icoName, String hyperName)
    {
        // Detached so that setText does not reach modifyText, which would clear the var flag and
        // overwrite the model value. Reattaching at the end is also what first connects the
        // operand fields, because displayCondition never adds this listener itself.
        st.removeModifyListener(this);
    
       getTestEditor();
       
       String textValue = op.getValue();	
    
        CLabel label = (CLabel)getControl(icoName);
        Hyperlink hyperLink = (Hyperlink)getControl(hyperName);
        // A null model value shows as an empty field.
        st.setText(textValue == null ? "" : textValue); //$NON-NLS-1$
       // The same text icon is used for both value kinds; only the accessible text and caption
       // differ.
       label.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("font.gif")); //$NON-NLS-1$
       if (op.isVar()) {
    	   setIconAccessible(label, op.isVar());
       } else {
    	   setIconAccessible(label, op.isVar());
       }

       EditorUiUtil.enableHyperlink(hyperLink, false);
       st.addModifyListener(this);
    }
    

	
    /**
     * A null data source resets both colours to the control defaults. A disabled data source uses
     * the disabled colours, and any other gets the colours for its type.
     */
    private static void updateColors(StyledText st,
			DataSource dsValue) 
    {
    	if (dsValue != null) {	
			if (!dsValue.isEnabled()) 
			{
				st.setBackground(TestEditorPlugin.getColor("disabled.bg.color")); //$NON-NLS-1$
				st.setForeground(TestEditorPlugin.getColor("disabled.fg.color")); //$NON-NLS-1$
			} else {
				st.setBackground(getBackgroundForSubstituterBasedOnDataSourceType(dsValue));
				st.setForeground(getForegroundForSubstituterBasedOnDataSourceType(dsValue));

			}
		} else {
			st.setBackground(null);
			st.setForeground(null);		
			
		}
		
	}

    /**
     * Refill-only counterpart of layoutControls, dispatching on the same element types and
     * creating no widgets.
     */
    public boolean refreshControls(CBActionElement element)
    {
        super.refreshControls(element);
        if (element instanceof CBIf)
        {   
            return displayIf(false);
        }
        else if (element instanceof CBTrueContainer)
        {
            return displayTrueBlock(false);
        }
        else if (element instanceof CBFalseContainer)
        {
            return displayFalseBlock(false);
        }
        else
            return false;    
    }

    /* 
     * Changed Selection manager 
     */
    public void widgetSelected(SelectionEvent e)
    {   
        // Assumes the selection is a CBIf; option checkboxes, variable buttons and the combo all
        // write into its condition.
        CBIf theIf = (CBIf) getSelection();
        CBCondition cond = theIf.getCondition();
        
        if (e.widget instanceof Button)
        {
            Button btn = (Button) e.widget;
            String name = getCtrlName(btn);
            // The three option checkboxes copy their checked state straight into the condition.
            if (name.equals(BTN_CASE))
            {
                cond.setCaseSensitive(btn.getSelection());
            }
            else if (name.equals(BTN_NOT))
            {
                cond.setNegation(btn.getSelection());
            }
            else if (name.equals(BTN_INT))
            {
                cond.setIsInt(btn.getSelection());
            }
            else // Variable selector.
            {         
            	// Any other button is a variable selector. It opens the variable dialog over every
            	// child of the invoked tests except the root, with an empty exclusion list.
            	ArrayList<String> excludedVarNames = new ArrayList<String>();
                final InvokedTestsProvider invokedTestsProvider = ((AbstractScenarioEditor) getTestEditor()).getInvokedTestsProvider();
                final LightweightSyntheticScope scope = LightweightSyntheticScope.allChildrenWithoutRoot(invokedTestsProvider.getShallow());
                LightweightScenarioLabelProvider labelProvider = invokedTestsProvider.getLabelProvider();
                VariableInitializationDialog dlg = new VariableInitializationDialog(((Control) e.widget).getShell(), scope, labelProvider, null, excludedVarNames, true);			
                // Cancel returns before doSetVariable and before super.widgetSelected, so the
                // model is left untouched.
                if (dlg.open() == IDialogConstants.CANCEL_ID) {
                    return;   
                }
                String varName = null;
                // If the dialog gives no name, null is stored as the operand value, and
                // fillOperandText shows it as an empty field.
                if (dlg.getVarName() != null)
                {
                	varName = dlg.getVarName();
                }              		
                doSetVariable(cond, name, varName);
            } 
        }
        else if (e.widget instanceof CCombo)
        {
            CCombo combo = (CCombo) e.widget;
            String name = getCtrlName(combo);
            if (name.equals(OP_NAME))
            {
                // The combo index is turned back into an operator by position; the combo only
                // reaches here after selectComboText has attached this listener.
                cond.setOperator(CBOperator.get(combo.getSelectionIndex()));
            }
        }
        // The base class sees every selection after the model update above.
        super.widgetSelected(e);        
    }
    
    /**
     * name must be OP1_SELECT or OP2_SELECT. The operand is marked as a variable and then refilled
     * through fillOperandText, which keeps modifyText from clearing that flag again.
     */
    void doSetVariable(CBCondition cond, String name, String varName)
    {
    	CBOperand op  = null;
    	String icoName = null;
    	String linkName = null;
    	StyledText st = null;
        if (name.equals(OP1_SELECT))
        {
            op = cond.getLeftOperand();
            icoName = LEFT_ICON;
            linkName = LEFT_GOTO;
            st = (StyledText)getControl(OP1_NAME);
        }
        else if (name.equals(OP2_SELECT))
        {
            op = cond.getRightOperand();
            icoName = RIGHT_ICON;
            linkName = RIGHT_GOTO;
            st = (StyledText)getControl(OP2_NAME);
        }
        op.setValue(varName);
        op.setIsVar(true);
        fillOperandText(op, st, icoName, linkName);
        // Set after fillOperandText so the tooltip shows the chosen variable name.
        st.setToolTipText(varName);
    }
    
    /**
     * Called from both go-to hyperlinks. LEFT_GOTO selects the left operand, and any other name
     * selects the right.
     */
    public void linkActivated(Control linkLabel)
    {
       String name = getCtrlName(linkLabel);
       CBIf theIf = (CBIf)getSelection();
       if (name.equals(LEFT_GOTO))
       {
           theIf.getCondition().getLeftOperand();
       }
       else
       {
           theIf.getCondition().getRightOperand();
       }
       getTestEditor();
    } 

/**
 * An ObjectTargetDescriptor whose primary is the selected CBIf and whose secondary is an operand
 * focuses that operand's field. The secondary is compared by identity with the left operand, and
 * anything else maps to the right field. A FieldTargetDescriptor focuses the control registered
 * under its field name. Everything else, including misses, goes to the base class.
 */
public boolean navigateTo(ITargetDescriptor targetDescriptor){
    // Check if the target descriptor points to the operands
  	if(targetDescriptor instanceof ObjectTargetDescriptor){
		Object primary = targetDescriptor.getPrimaryTarget();
        Object secondary = targetDescriptor.getSecondaryTarget();
        // Check if both descriptors are CBIf and CBOperand
        if(primary instanceof CBIf && secondary instanceof CBOperand){
            // Check if the primary is the CBIf that is selected
            if(primary == getSelection()){
                // Found our target. Check which operand was selected by distinguishing 
                // between left or right operand
                CBIf cbif = (CBIf)primary;
                StyledText st = 
                    (StyledText)getControl(
                            secondary == cbif.getCondition().getLeftOperand() ? IfLayoutProvider.OP1_NAME : IfLayoutProvider.OP2_NAME);
                if(st != null){
                    st.setFocus();                                       
                    return true;
                }
            }
        }
    }
	if(targetDescriptor instanceof FieldTargetDescriptor){
		FieldTargetDescriptor fd = (FieldTargetDescriptor)targetDescriptor;
			
		Control ctrl = getControl(fd.getFieldName());
		if(ctrl != null){
			ctrl.setFocus();
			return true;
		}
    }
	
    return super.navigateTo(targetDescriptor);
}

    /**
     * Callers rely on the current selection being a CBIf; any other selection fails this cast.
     */
    protected CBIf getIf()
    {
        return (CBIf) getSelection();    
    }

    protected CBCondition getCondition()
    {
        return getIf().getCondition();
    }
    
    /**
     * Runs later on the display thread. It detaches this listener so the programmatic select is
     * not written back as an operator change, then attaches it again, which is also how the combo
     * first gets this listener.
     */
    protected void selectComboText(final CCombo combo, final int index)
    {
        // A disposed combo is skipped, because queuing work on it would fail.
        if (combo.isDisposed())
            return;
        
        combo.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                combo.removeModifyListener(IfLayoutProvider.this);
                combo.removeSelectionListener(IfLayoutProvider.this);            
                combo.select(index);
                combo.setSelection(new Point(0,0));
                combo.setSelection(new Point(combo.getText().length(),0));
                combo.addSelectionListener(IfLayoutProvider.this);
                combo.addModifyListener(IfLayoutProvider.this);
            }
        });
    }
    
    
    /**
     * Builds a captioned tree in a composite that spans every column of the details grid when that
     * grid is a GridLayout. Its viewer uses the editor's label and content providers. A context
     * menu offers one default Go To item, which opens the selected element in the editor through
     * an ObjectTargetDescriptor.
     */
    protected TreeViewer createBlockTable(String labelName, String ctrlName)
    {
        TreeViewer treeView = null;
        LoadTestWidgetFactory factory = getFactory();
            
        Composite parent = factory.createComposite(getDetails());       
        GridData gdata = GridDataUtil.createFill();
        gdata.widthHint = 64;
   
        // Without a GridLayout the span stays at its default.
        if (getDetails().getLayout() != null && 
            getDetails().getLayout() instanceof GridLayout)
            gdata.horizontalSpan = ((GridLayout)getDetails().getLayout()).numColumns;
        
        parent.setLayoutData(gdata);
        parent.setLayout(new GridLayout());
        
        Label label = factory.createLabel(parent, labelName);
        label.setLayoutData(GridDataUtil.createHorizontalFill());
        
        Tree tree = factory.createTree(parent, SWT.FLAT | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);

        gdata = GridDataUtil.createFill();
        gdata.widthHint = 64;
        // Sized to show four rows; an item height of 18 pixels gives a height hint of 72.
        gdata.heightHint = tree.getItemHeight() * 4;
        tree.setLayoutData (gdata);
        // displayIf reads this label back to show or hide the ELSE caption together with its tree.
        tree.setData("label", label);
        
        setControlName(tree, ctrlName);
        
        treeView = new TreeViewer(tree);

        treeView.setLabelProvider(getTestEditor().createLabelProvider());
        treeView.setContentProvider(getTestEditor().createContentProvider());
        Menu menu = new Menu(tree);
        // The viewer is stored on the menu so both listeners can find it from the event source
        // alone.
        menu.setData("view", treeView);
        
        MenuItem mitem = new MenuItem(menu, SWT.CASCADE);
        
        mitem.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                MenuItem mitem = (MenuItem) e.getSource();
                
                Menu menu = mitem.getParent();
                TreeViewer treeView = (TreeViewer) menu.getData("view");
                StructuredSelection ssel = (StructuredSelection) treeView
                        .getSelection();
                Object object = ssel.getFirstElement();
                getTestEditor().displayObject(
                        new ObjectTargetDescriptor(object));
            }
            
        });
        mitem.setText(TestEditorPlugin.getString("Menu.GoTo"));
        
        menu.setDefaultItem(mitem);
        menu.addMenuListener(new MenuAdapter()
        {
            @Override
            public void menuShown(MenuEvent e)
            {
                Menu menu = (Menu) e.getSource();
                TreeViewer treeView = (TreeViewer) menu.getData("view");
                StructuredSelection ssel = (StructuredSelection) treeView
                        .getSelection();

                // Go To is enabled only when exactly one element is selected, since the action
                // opens the first selected element.
                menu.getDefaultItem().setEnabled(
                        ssel != null && ssel.size() == 1);
            }
        });
        
        tree.setMenu(menu);
        
        factory.paintBordersFor(parent);
            
        return treeView;
    }
    
    
    /**
     * Attaches the framework's AccessibleAdapter built from the resource key and the plugin
     * helper, so the accessible name comes from that key.
     */
    protected void addCtrlAccessListener(Control ctrl, String key)
    {
        ctrl.getAccessible().addAccessibleListener(
            new com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter(
                key,
                TestEditorPlugin.getPluginHelper()));
    }
    
    
    /**
     * Checks run in order and the first match wins, so a data source of several listed types gets
     * the earliest colour. A null data source gets the candidate colour, and an unlisted type
     * returns null, which SWT treats as the default colour.
     */
    public static Color getBackgroundForSubstituterBasedOnDataSourceType(
            DataSource ds) {
    	if (ds == null){
    		return TestEditorPlugin.getColorRegistry().get("datapool.candidate.color.bg");
    	} else if (ds instanceof CoreHarvester) {
            return TestEditorPlugin.getColorRegistry().get("substituted.reference.color.bg");
        } else if (ds instanceof DatapoolHarvester) {
            return TestEditorPlugin.getColorRegistry().get("datapooled.text.color.bg");
        } else if (ds instanceof Arbitrary){
        	return TestEditorPlugin.getColorRegistry().get("src.custom.code.color.bg");
        } else if (ds instanceof BuiltInDataSource) {
        	return TestEditorPlugin.getColorRegistry().get("substituted.builtin.color.bg");
        } else if (ds instanceof CBVarCommon) {
        	return TestEditorPlugin.getColorRegistry().get("substituted.testvar.color.bg");
        }
        return null;
    }
    
    /**
     * Foreground counterpart using the same order, so each data source type pairs with the
     * matching background from the method above.
     */
    public static Color getForegroundForSubstituterBasedOnDataSourceType(
            DataSource ds) {
    	if (ds == null){
    		return TestEditorPlugin.getColorRegistry().get("datapool.candidate.color.fg");
    	} else if (ds instanceof CoreHarvester) {
            return TestEditorPlugin.getColorRegistry().get("substituted.reference.color.fg");
        } else if (ds instanceof DatapoolHarvester) {
            return TestEditorPlugin.getColorRegistry().get("datapooled.text.color.fg");
        } else if (ds instanceof Arbitrary){
        	return TestEditorPlugin.getColorRegistry().get("src.custom.code.color.fg");
        }  else if (ds instanceof BuiltInDataSource) {
        	return TestEditorPlugin.getColorRegistry().get("substituted.builtin.color.fg");
        } else if (ds instanceof CBVarCommon) {
        	return TestEditorPlugin.getColorRegistry().get("substituted.testvar.color.fg");
        } 
    	return null;
    }
}
