/*
 * Builds and refreshes the details form for an if element: a condition block (left operand,
 * operator, right operand and three options) and trees for the THEN and ELSE blocks. The display
 * methods take an isNew flag. With true, layoutControls creates the widgets and registers each
 * under a string name. With false, refreshControls finds them again with getControl and refills
 * them from the selected CBIf. User edits arrive in modifyText and widgetSelected, which dispatch
 * on the control name and write into the CBCondition. Each operand holds either literal text or a
 * bound data source. A Verify button tests the right operand as a regular expression against the
 * left operand's text.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * This provider is the selection listener for its own buttons and the modify and selection
 * listener for the operand fields and the combo. The handlers below therefore receive events from
 * many widgets and tell them apart by control name.
 */
public class IfLayoutProvider extends LtTestLayoutProvider {
	/**
	 * Names of the two operand text fields; modifyText, the focus listener and navigateTo compare
	 * getCtrlName against these.
	 */
	private static final String OP1_NAME = "_FIELD_LT_cmbLeft";
	private static final String OP2_NAME = "_FIELD_LT_cmbRight";
	/**
	 * Names of the two data source select buttons; doSetDatasource maps each one to its operand,
	 * icon label and link.
	 */
	private static final String OP1_SELECT = "1SEL";
	private static final String OP2_SELECT = "2SEL";
	/**
	 * getControl keys for the operator combo, the three option check boxes and the two block
	 * trees, used when refreshing existing widgets.
	 */
	private static final String OP_NAME = "cmbOp";
	private static final String BTN_NOT = "btnNot";
	private static final String BTN_CASE = "btnCase";
	private static final String BTN_INT = "btnInt";
	private static final String TBL_TRUE = "tblTrue";
	private static final String TBL_FALSE = "tblFalse";
	/**
	 * Names of each operand's data type CLabel and go-to hyperlink, which fillOperandText and
	 * modifyText update together with the operand text.
	 */
	private static final String RIGHT_ICON = "RIGHT_ICON"; //$NON-NLS-1$
	private static final String LEFT_GOTO = "LEFT_GOTO"; //$NON-NLS-1$
	private static final String LEFT_ICON = "LEFT_ICON"; //$NON-NLS-1$
	private static final String RIGHT_GOTO = "RIGHT_GOTO"; //$NON-NLS-1$
	/**
	 * Warning under the right operand. It is set by onVerify and hidden when the combo moves to an
	 * index other than 8.
	 */
	CLabel warningMessage;

	/**
	 * Created once by displayTrueBlock and displayFalseBlock when isNew is true, then given fresh
	 * input on every display; later calls with false depend on them existing.
	 */
	private TreeViewer m_tableIf;
	private TreeViewer m_tableElse;
	/**
	 * Enabled by verify() when the stored operator value is 8, and by the combo listener when its
	 * index is 8; disabled again after each click.
	 */
	private Button m_btnVerify;
	/**
	 * Combo: operators list
	 */
	private CCombo m_cmbOp;

	 /**
	 * Updates the status line when an operand field gains or loses focus.
	 */
	private FocusAdapter m_fl = new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			LoadTestEditor editor = (LoadTestEditor) getTestEditor();

			StyledText st = (StyledText) e.widget;
			String name = getCtrlName(st);
			// Only the two operand fields carry this listener, so any name other than OP1_NAME
			// means the right operand.
			CBOperand op = name.equals(OP1_NAME) ? getCondition().getLeftOperand() : getCondition().getRightOperand();
			// A literal operand shows its text in the status line. A bound operand has its field
			// text selected and shows the data source's status text and image.
			if (op.getDataSource() == null) {
				editor.setStatusLineMessage(st.getText(), false, null);
			} else {
				DataSource ds = op.getDataSource();
				st.selectAll();
				String msg = editor.getProviders(ds).getLabelProvider().getStatusLine(ds);
				editor.setStatusLineMessage(msg, false, editor.getImageFor(ds));
			}
		}

		public void focusLost(FocusEvent e) {
			getTestEditor().setStatusLineMessage(null, false);
		}
	};

public IfLayoutProvider(){
	super();
}

/**
 * Calls each display method with isNew true so the widgets are created. refreshControls makes the
 * same dispatch with false. Returns false for element types this provider does not handle.
 */
public boolean layoutControls(CBActionElement element) {
	super.layoutControls(element);

	if (element instanceof CBIf) {
		return displayIf(true);
	} else if (element instanceof CBTrueContainer)
		return displayTrueBlock(true);
	else if (element instanceof CBFalseContainer)
		return displayFalseBlock(true);

	return false;
}

/**
 * The container comes from the selected CBIf, or is the selection itself when a CBTrueContainer is
 * selected. Calling with false before any call with true leaves m_tableIf null.
 */
protected boolean displayTrueBlock(boolean isNew) {

	if (isNew) {	
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		m_tableIf = createBlockTable(helper.getString("If.Block.THEN.Label"), TBL_TRUE); //$NON-NLS-1$
	}
	
	CBActionElement e = (CBActionElement) getSelection();
	CBTrueContainer c = e instanceof CBIf
		? ((CBIf)e).getTrueContainer()
		: (CBTrueContainer)e;
	m_tableIf.setInput(c);
	return true;
}

/**
 * Same pattern as displayTrueBlock, for the ELSE tree and the false container.
 */
protected boolean displayFalseBlock(boolean isNew) {

	if (isNew) {
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		m_tableElse = createBlockTable(helper.getString("If.Block.ELSE"), TBL_FALSE); //$NON-NLS-1$
	}	
	
	CBActionElement e = (CBActionElement) getSelection();
	CBFalseContainer c = e instanceof CBIf
		? ((CBIf)e).getFalseContainer()
		: (CBFalseContainer)e;

	m_tableElse.setInput(c);
	return true;
}

/**
 * With isNew it builds the condition, the THEN tree and the ELSE tree in that order and paints
 * borders on the condition composite. It then calls itself once with false so every widget is
 * filled from the model.
 */
protected boolean displayIf(boolean isNew) {
	if (isNew) {
		Composite condition = displayCondition(true);
		displayTrueBlock(true);
		displayFalseBlock(true);
		getFactory().paintBordersFor(condition);
		displayIf(false);
	} else {
		CBCondition cond = getCondition();
		if (m_cmbOp != null)
			selectComboText(m_cmbOp, cond.getOperator().getValue());
		StyledText st = (StyledText) getControl(OP1_NAME);
		if (st != null)
			fillOperandText(cond.getLeftOperand(), st, LEFT_ICON, LEFT_GOTO);
		st = (StyledText) getControl(OP2_NAME);
		if (st != null)
			fillOperandText(cond.getRightOperand(), st, RIGHT_ICON, RIGHT_GOTO);
		displayOptions(false);
		// Both trees are emptied here, then given new input by the displayTrueBlock and
		// displayFalseBlock calls at the end of this branch.
		Tree table = (Tree) getControl(TBL_TRUE);
		if (table != null)
			table.removeAll();

		table = (Tree) getControl(TBL_FALSE);
		if (table != null) {
			table.removeAll();
			((Label)table.getData("label")).setVisible(getIf().getFalseContainer() != null); //$NON-NLS-1$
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
 * With isNew it builds the condition grid and returns its composite. Without isNew it refills the
 * operand fields, the combo and the options from the model and returns null.
 */
protected Composite displayCondition(boolean isNew) {
	
	if (isNew)
	{
		LoadTestWidgetFactory factory = getFactory();
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		Label label = factory.createHeadingLabel(getDetails(), helper.getString("Label.If.Condition"), SWT.LEFT | SWT.WRAP); //$NON-NLS-1$
		String prompt = helper.getString("Label.Condition.Prompt"); //$NON-NLS-1$
		label = factory.createLabel(getDetails(), prompt, SWT.LEFT | SWT.WRAP); 

		GridData data = GridDataUtil.createHorizontalFill();
		// The prompt spans two columns of the details composite's layout.
		data.horizontalSpan = 2;
		label.setLayoutData(data);

		Composite conditionParent = factory.createComposite(getDetails());
		conditionParent.setLayoutData(GridDataUtil.createHorizontalFill());
		//For condition -- 4 col
		GridLayout layout = new GridLayout(4, false);
		conditionParent.setLayout(layout);
		
		/*
		 * Leftside operand
		 * 
		 * */
		label = factory.createLabel(conditionParent, helper.getString("Label.LeftOp"));
		label.setLayoutData(new GridData());
		label.setToolTipText(prompt);
		
		StyledText st;
		st = factory.createStyledText(conditionParent, SWT.FLAT | SWT.SINGLE);
		data = GridDataUtil.createHorizontalFill();
		// A fixed width hint makes the field's preferred width independent of its text, while the
		// horizontal fill lets it stretch with the grid.
		data.widthHint = 50;
		st.setLayoutData(data);
		// The name must be set before the field is used: the focus listener, modifyText and
		// getControl all find the field by it.
		setControlName(st, OP1_NAME);
		addCtrlAccessListener(st, "Label.LeftOp"); //$NON-NLS-1$
		st.addFocusListener(m_fl);
		getTestEditor().getMenuManager().adapt(st, null);

		Button btn = factory.createButton(conditionParent, Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Btn.Select.Ds")), SWT.PUSH | SWT.FLAT);
		btn.setToolTipText(LoadTestEditorPlugin.getResourceString("Select.Ds"));
		data = new GridData(SWT.END, SWT.CENTER, false, false);
		btn.setLayoutData(data);
		setControlName(btn, OP1_SELECT);
		// The click reaches widgetSelected, which finds no option name and opens the data source
		// dialog for OP1_SELECT.
		btn.addSelectionListener(this);

		Hyperlink link = factory.createHyperlink(conditionParent, LoadTestEditorPlugin.getResourceString("If.Left.GoTo"), false, new HyperlinkAdapter(){

			public void linkActivated(HyperlinkEvent e) {
				// The link widget itself is passed on, so linkActivated can pick the operand from
				// its name.
				IfLayoutProvider.this.linkActivated((Control) e.widget);
			}

		});
		link.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		setControlName(link, LEFT_GOTO);

		// Adds a full row under the left operand that shows its data type icon and text under the
		// name LEFT_ICON.
		createDataTypeLabels(factory, conditionParent, LEFT_ICON);

		/*
		 * Operator
		 * 
		 * */
		
		label = factory.createLabel(conditionParent, helper.getString("Label.Op"));
		label.setLayoutData(new GridData());
		displayOperatorCombo(conditionParent, true);
		
		
		/*
		 * Right Operand
		 * 
		 * */
		label = factory.createLabel(conditionParent, helper.getString("Label.RightOp"));
		label.setLayoutData(new GridData());
		label.setToolTipText(prompt);

		st = factory.createStyledText(conditionParent, SWT.FLAT | SWT.SINGLE);
		data = GridDataUtil.createHorizontalFill();
		data.widthHint = 50;
		st.setLayoutData(data);
		addCtrlAccessListener(st, "Label.RightOp"); //$NON-NLS-1$
		setControlName(st, OP2_NAME);
		st.addFocusListener(m_fl);
		// Each edit of the right operand decides again whether Verify is enabled. This provider's
		// own modifyText also runs once fillOperandText has attached it.
		st.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event){
				verify();	
			}
		});
		// Enter runs the regex check instead of the default traversal, but only while Verify is
		// enabled; doit false stops the default action.
		st.addTraverseListener((TraverseEvent e)->{//Enter pressed
			if(e.detail == SWT.TRAVERSE_RETURN && m_btnVerify.isEnabled()){
				e.doit = false;
				onVerify();
			}
		});
		getTestEditor().getMenuManager().adapt(st, null);
		
		btn = factory.createButton(conditionParent, Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Btn.Select.Ds")), SWT.PUSH | SWT.FLAT);
		btn.setToolTipText(LoadTestEditorPlugin.getResourceString("Select.Ds"));
		data = new GridData(SWT.END, SWT.CENTER, false, false);
		btn.setLayoutData(data);
		setControlName(btn, OP2_SELECT);
		btn.addSelectionListener(this);

		m_btnVerify = new Button(conditionParent,SWT.PUSH);
		m_btnVerify.setText(LoadTestEditorPlugin.getResourceString("Verify.Regex.Label"));
		m_btnVerify.setEnabled(false);
		m_btnVerify.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		m_btnVerify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event){
				// The button is disabled again after each check, until the next edit or operator
				// change enables it.
				onVerify();
				m_btnVerify.setEnabled(false);	
			}
		});

		createDataTypeLabels(factory, conditionParent, RIGHT_ICON);


		// The warning spans all four columns in its own row and starts hidden.
		Image image = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJS_WARN_TSK");
		warningMessage =  factory.createCLabel(conditionParent,
				LoadTestEditorPlugin.getResourceString("Regex.does.not.match"), image);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 4;
		warningMessage.setLayoutData(gd);
		warningMessage.setImage(image);
		warningMessage.setVisible(false);

		// Unlike the left link, the right go-to link sits alone in the row after the warning,
		// because Verify took its cell.
		link = factory.createHyperlink(conditionParent, LoadTestEditorPlugin.getResourceString("If.Right.GoTo"), false, new HyperlinkAdapter(){

			public void linkActivated(HyperlinkEvent e) {
				IfLayoutProvider.this.linkActivated((Control) e.widget);
			}

		});
		link.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		setControlName(link, RIGHT_GOTO);


		/**
		 * Options - Not, Case Sensitive and Compare as integers
		 */
		displayOptions(isNew);
		updateOptionsEnablement();

		return conditionParent;
	}
	CBCondition cond = getCondition();
	StyledText st = (StyledText) getControl(OP1_NAME);
	if (st != null)
		fillOperandText(cond.getLeftOperand(), st, LEFT_ICON, LEFT_GOTO);

	st = (StyledText) getControl(OP2_NAME);
	if (st != null)
		fillOperandText(cond.getRightOperand(), st, RIGHT_ICON, RIGHT_GOTO);

	displayOperatorCombo(null, false);
	displayOptions(false);

	updateOptionsEnablement();
	return null;
}

/**
 * Runs on every modification of the right operand field and looks only at the operator stored in
 * the model.
 */
private void verify() {
	CBIf theIf = (CBIf) getSelection();
	CBOperator cb = theIf.getCondition().getOperator();
	if(cb.getValue() == 8){
		m_btnVerify.setEnabled(true);
	}else{
		m_btnVerify.setEnabled(false);
	}
}

/**
 * First compiles the right text. On a syntax error it shows the invalid message with the error
 * index (-1 when unknown) and returns false. Otherwise Pattern.matches needs the whole left text
 * to match. It adds (?i) when the condition is not case-sensitive. Example: right "ab.*" and left
 * "ABC" match when case-insensitive ("(?i)ab.*"), but not when case-sensitive. Both texts are read
 * from the fields, so a bound operand is tested by its displayed label.
 */
protected boolean onVerify() {
	// Check to see if the right operand is a valid regular expression
	try {
		Pattern.compile(((StyledText)getControl(OP2_NAME)).getText());
	} catch (PatternSyntaxException e) {
		warningMessage.setText(LoadTestEditorPlugin.getResourceString("Regex.invalid") + e.getIndex()); //$NON-NLS-1$
		warningMessage.setVisible(true);
		return false;
	}

	boolean match = Pattern.matches((getCondition().isCaseSensitive() ? "" : "(?i)") + ((StyledText)getControl(OP2_NAME)).getText(), ((StyledText)getControl(OP1_NAME)).getText()); //$NON-NLS-1$ //$NON-NLS-2$

	// Puts back the mismatch text, because an earlier invalid run may have replaced it with the
	// syntax message.
	warningMessage.setText(LoadTestEditorPlugin.getResourceString("Regex.does.not.match")); //$NON-NLS-1$
	warningMessage.setVisible(!match);
	return match;
	

}

/**
 * An empty label fills the first column, and a two-column composite spans the remaining
 * parentColumns - 1 (3 of 4). It holds a "data type" label and a CLabel registered under name. The
 * CLabel starts with the text icon and the text-value caption.
 */
private void createDataTypeLabels(LoadTestWidgetFactory factory, Composite conditionParent, String name){
	factory.createLabel(conditionParent, ""); //$NON-NLS-1$
	Composite dataTypeParent = factory.createComposite(conditionParent);
	int parentColumns = ((GridLayout)conditionParent.getLayout()).numColumns;
	GridLayout layout = setLayout(dataTypeParent, 2);
	layout.marginWidth = 0;
	layout.marginHeight = 0;
	GridData data = GridDataUtil.createHorizontalFill(parentColumns - 1);
	dataTypeParent.setLayoutData(data);
	Label label1 = factory.createLabel(dataTypeParent, LoadTestEditorPlugin.getResourceString("DATA_TYPE_LBL")); //$NON-NLS-1$
	label1.setLayoutData(new GridData());
	CLabel clabel = new CLabel(dataTypeParent, SWT.LEFT | SWT.SHADOW_NONE);
	// The CLabel takes its parent's background and does not keep its own default.
	clabel.setBackground(dataTypeParent.getBackground());
	clabel.setFont(JFaceResources.getBannerFont());
	clabel.setLayoutData(GridDataUtil.createHorizontalFill());
	clabel.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("font.gif")); //$NON-NLS-1$
	setIconAccessible(clabel, null);
	setControlName(clabel, name);
}

/**
 * With isNew it adds a heading and the negation, case and integer check boxes, each spanning two
 * columns and starting from the condition's flags. Otherwise it passes only the name and the
 * current flag, with null parent and label.
 */
private void displayOptions(boolean isNew) {
	LoadTestWidgetFactory factory = getFactory();
	PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();

	if (isNew) {
		factory.createHeadingLabel(getDetails(), helper.getString("Label.If.Options")); //$NON-NLS-1$
		Button b = displayBooleanValue(getDetails(), BTN_NOT, helper.getString("Label.Condition.Neg"), getCondition().isNegation()); //$NON-NLS-1$
		GridData data = GridDataUtil.createHorizontalFill();
		data.horizontalSpan = 2;
		b.setLayoutData(data);
		b = displayBooleanValue(getDetails(), BTN_CASE, helper.getString("Label.Condition.Case"), getCondition().isCaseSensitive()); //$NON-NLS-1$
		data = GridDataUtil.createHorizontalFill();
		data.horizontalSpan = 2;
		b.setLayoutData(data);
		b = displayBooleanValue(getDetails(), BTN_INT, helper.getString("Label.Condition.IsInt"), getCondition().isInt()); //$NON-NLS-1$
		data = GridDataUtil.createHorizontalFill();
		data.horizontalSpan = 2;
		b.setLayoutData(data);
	}
	else {
		displayBooleanValue(null, BTN_NOT, null, getCondition().isNegation()); //$NON-NLS-1$
		displayBooleanValue(null, BTN_CASE, null, getCondition().isCaseSensitive()); //$NON-NLS-1$
		displayBooleanValue(null, BTN_INT, null, getCondition().isInt()); //$NON-NLS-1$
	}
}

/**
 * fill in the operators combo
 */

protected void displayOperatorCombo(Composite conditionParent, boolean isNew) {
	if (isNew) {
		LoadTestWidgetFactory factory = getFactory();
		//Display operator as a combo -- we are displaying a combo and label next to each other. 
		m_cmbOp = factory.createCCombo(conditionParent, SWT.FLAT | SWT.READ_ONLY);
		m_cmbOp.setLayoutData(new GridData());
		LoadTestWidgetFactory.setCtrlWidth(m_cmbOp, 25, -1);
		setControlName(m_cmbOp, OP_NAME);
		addCtrlAccessListener(m_cmbOp, "Label.Op");
		getTestEditor().getMenuManager().adapt(m_cmbOp, null);

		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		for (int i=0; i<CBOperator.VALUES.size(); i++) {
			CBOperator op = CBOperator.VALUES.get(i);
			String s = helper.getString("Op." + op.getName());
			m_cmbOp.add(s);
		}

		CBIf theIf = (CBIf)getSelection();
		CBOperator op = theIf.getCondition().getOperator();
		int value = op.getValue();
		selectComboText(m_cmbOp, value);
		// This anonymous listener only toggles Verify and the warning. The model update comes from
		// widgetSelected, which selectComboText attaches as a listener.
		m_cmbOp.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				if(m_cmbOp.getSelectionIndex() != 8) {
					warningMessage.setVisible(false);
					m_btnVerify.setEnabled(false);
				}else{
					m_btnVerify.setEnabled(true);
				}

			}
		});
		// Spacer labels.
		Label label = factory.createLabel(conditionParent, ""); //$NON-NLS-1$
		label.setLayoutData(new GridData());
		label = factory.createLabel(conditionParent, ""); //$NON-NLS-1$
		label.setLayoutData(new GridData());

	} else {
		CCombo combo = (CCombo) getControl(OP_NAME);
		if (combo != null) {
			CBOperator op = getCondition().getOperator();
			int value = op.getValue();
			selectComboText(combo, value);
		}
	}
}

@Override
public void modifyText(ModifyEvent e) {
	if (e.widget instanceof StyledText) {
		CLabel icoLabel = null;
		Hyperlink hyperLink = null;
		CBIf theIf = (CBIf)getSelection();

		StyledText st = (StyledText) e.widget;
		String name = getCtrlName(st);
		CBOperand op = null;
		if (name.equals(OP1_NAME)) {
			op = theIf.getCondition().getLeftOperand();
			icoLabel = (CLabel) getControl(LEFT_ICON);
			hyperLink = (Hyperlink) getControl(LEFT_GOTO);
		}
		else if (name.equals(OP2_NAME)) {
			op = theIf.getCondition().getRightOperand();
			icoLabel = (CLabel) getControl(RIGHT_ICON);
			hyperLink = (Hyperlink) getControl(RIGHT_GOTO);
		}
		
		if (op == null) {
			return;
		}
		
		// Typing over a bound data source unbinds it and resets the field colors before the
		// literal value is saved.
		if (op.getDataSource() != null) { // remove the ds
			op.setDataSource(null);
			updateColors(st, null);
		}

		String text = st.getText();
		op.setValue(text);
		st.setToolTipText(text);
		icoLabel.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("font.gif")); //$NON-NLS-1$
		setIconAccessible(icoLabel, null);
		EditorUiUtil.enableHyperlink(hyperLink, false);
	}
	
	super.modifyText(e);
}

/**
 * Installs the AccessibleListener at most once, keeping it in the "#access" data slot, so the
 * accessible name is read from the tooltip. A null object gives the TEXT_VALUE caption; otherwise
 * the label provider's display name is used. The caption goes into the label's data, tooltip and
 * text.
 */
private void setIconAccessible(CLabel icoLabel, Object object) {
	AccessibleListener lst = (AccessibleListener) icoLabel.getData("#access");
	if (lst == null) {
		lst = new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = ((Accessible)e.getSource()).getControl().getToolTipText();
			}
		};
		icoLabel.setData("#access", lst);
		icoLabel.getAccessible().addAccessibleListener(lst);
	}
	
	String text = null;
	if (object == null)
		text = LoadTestEditorPlugin.getResourceString("TEXT_VALUE"); //$NON-NLS-1$
	else
		text = getTestEditor().getProviders((CBActionElement)object).getLabelProvider().getDisplayName();
	
	icoLabel.setData(text);
	icoLabel.setToolTipText(text);
	icoLabel.setText(text);
}

/**
 * This provider is detached during setText so programmatic text does not run modifyText, which
 * would turn a bound data source into a literal. It is re-attached at the end. SWT ignores
 * removing a missing listener, so the first fill attaches it once and later fills keep one
 * registration.
 */
private void fillOperandText(CBOperand op, StyledText st, String icoName, String hyperName) {
	st.removeModifyListener(this);
	LoadTestEditor editor = (LoadTestEditor) getTestEditor();

	String textValue = op.getValue();
	DataSource dsValue = op.getDataSource();

	CLabel label = (CLabel) getControl(icoName);
	Hyperlink hyperLink = (Hyperlink) getControl(hyperName);
	// A bound operand shows the data source's label and image and enables the go-to link. A
	// literal shows its value, or empty for null, with the text icon and the link disabled.
	if (dsValue != null) {
		st.setText(editor.getLabelFor(dsValue));
		label.setImage(editor.getImageFor(dsValue));
		setIconAccessible(label, dsValue);
		EditorUiUtil.enableHyperlink(hyperLink,true);
	} else {
		st.setText(textValue == null ? "" : textValue); //$NON-NLS-1$
		label.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("font.gif")); //$NON-NLS-1$
		setIconAccessible(label, null);
		EditorUiUtil.enableHyperlink(hyperLink,false);
	}

	updateColors(st, dsValue);

	st.addModifyListener(this);
}

/**
 * A disabled data source uses the disabled colors, an enabled one gets colors by data source type,
 * and no data source resets both colors to the default.
 */
private static void updateColors(StyledText st, DataSource dsValue) {
	if (dsValue != null) {
		if (!dsValue.isEnabled()) {
			st.setBackground(LoadTestEditorPlugin.getColor("disabled.bg.color")); //$NON-NLS-1$
			st.setForeground(LoadTestEditorPlugin.getColor("disabled.fg.color")); //$NON-NLS-1$
		} else {
			st.setBackground(DataCorrelationLabelProvider.getBackgroundForSubstituterBasedOnDataSourceType(dsValue));
			st.setForeground(DataCorrelationLabelProvider.getForegroundForSubstituterBasedOnDataSourceType(dsValue));
		}
	} else {
		st.setBackground(null);
		st.setForeground(null);
	}
}

/**
 * Mirrors layoutControls, but with isNew false so the existing widgets are refilled instead of
 * created.
 */
public boolean refreshControls(CBActionElement element) {
	super.refreshControls(element);

	if (element instanceof CBIf) {
		return displayIf(false);
	} else if (element instanceof CBTrueContainer)
		return displayTrueBlock(false);
	else if (element instanceof CBFalseContainer)
		return displayFalseBlock(false);

	return false;
}


/**
 * Option check boxes write their state into the condition; the case and integer boxes then
 * recompute enablement. Any other button is treated as a data source select button and opens a
 * single-select dialog; cancelling leaves the operand unchanged. The operator combo sets the
 * operator from its index.
 */
public void widgetSelected(SelectionEvent e) {
	CBIf theIf = (CBIf)getSelection();
	CBCondition cond = theIf.getCondition();
	if (e.widget instanceof Button) {
		Button btn = (Button) e.widget;
		String name = getCtrlName(btn);
		if (name.equals(BTN_CASE)) {
			cond.setCaseSensitive(btn.getSelection());
			updateOptionsEnablement();
		} else if (name.equals(BTN_NOT)) {
			// Negation does not affect which options apply, so enablement is not recomputed here.
			cond.setNegation(btn.getSelection());
		} else if (name.equals(BTN_INT)) {
			cond.setIsInt(btn.getSelection());
			updateOptionsEnablement();
		} else {
			DatasourceSelectionDialog dlg = new DatasourceSelectionDialog(getDetails().getShell(),(CBActionElement)getSelection(), getTestEditor());
			dlg.setSingleSelect(true);
			dlg.setTitle(LoadTestEditorPlugin.getResourceString("Select.Ds")); //$NON-NLS-1$
			dlg.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message.1")); //$NON-NLS-1$

			if (dlg.open() != Window.OK) {
				return;
			}
			DataSource ds = (DataSource)dlg.getFirstResult();
			doSetDatasource(cond, name, ds);
		}
	} else if (e.widget instanceof CCombo) {
		CCombo combo = (CCombo) e.widget;
		String name = getCtrlName(combo);
		if (name.equals(OP_NAME)) {
			int index = combo.getSelectionIndex();
			cond.setOperator(CBOperator.get(index));
			// Example: choosing CONTAINS clears isInt because CONTAINS is not in the integer list.
			// updateOptionsEnablement then unchecks and disables the integer box and re-enables
			// the case box.
			if(!isCompareAsIntegersOptionApplicable(CBOperator.get(index))){
				cond.setIsInt(false);
			}
			updateOptionsEnablement();
		}
	}

	super.widgetSelected(e);
}

/**
 * Maps the select button name to its operand, icon, link and field. It clears any literal value so
 * the operand holds only the data source. It then binds ds, refills the field, sets the tooltip to
 * the data source label and enables the go-to link.
 */
void doSetDatasource(CBCondition cond, String name, DataSource ds) {
	CBOperand op = null;
	String icoName = null;
	String linkName = null;
	StyledText st = null;
	if (name.equals(OP1_SELECT)) {
		op = cond.getLeftOperand();
		icoName = LEFT_ICON;
		linkName = LEFT_GOTO;
		st = (StyledText) getControl(OP1_NAME);
	} else if (name.equals(OP2_SELECT)){
		op = cond.getRightOperand();
		icoName = RIGHT_ICON;
		linkName = RIGHT_GOTO;
		st = (StyledText) getControl(OP2_NAME);
	}
	if (op.getValue() != null)
		op.setValue(null);
	op.setDataSource(ds);
	fillOperandText(op, st, icoName, linkName);
	st.setToolTipText(((LoadTestEditor)getTestEditor()).getLabelFor(ds));
	EditorUiUtil.enableHyperlink((Hyperlink) getControl(linkName), true);
}

/**
 * LEFT_GOTO picks the left operand and any other name the right. The editor then navigates to that
 * operand's data source through a target descriptor.
 */
public void linkActivated(Control linkLabel) {
	String name = getCtrlName(linkLabel);
	CBIf theIf = (CBIf)getSelection();
	CBOperand op = null;

	if(name.equals(LEFT_GOTO)){
		op = theIf.getCondition().getLeftOperand();
	}else{
		op = theIf.getCondition().getRightOperand();
	}

	LoadTestEditor editor = (LoadTestEditor) getTestEditor();
	ITargetDescriptor target = TargetDescriptorFactory.create(op.getDataSource(), editor);
	editor.displayObject(target);
}


	@Override
	public boolean navigateTo(ITargetDescriptor targetDescriptor) {
		if (targetDescriptor instanceof ObjectTargetDescriptor) {
			Object object = targetDescriptor.getPrimaryTarget();
			Object object2 = targetDescriptor.getSecondaryTarget();

			if (object instanceof CBIf && object2 instanceof CBOperand){
				if (object == getSelection()) {
					CBIf cbif = (CBIf)object;
					StyledText st = (StyledText) getControl(object2 == cbif.getCondition().getLeftOperand() ? OP1_NAME : OP2_NAME);
					if (st != null) {
						st.setFocus();
						return true;
					}
				}
			}
		}

		if (targetDescriptor instanceof FieldTargetDescriptor) {
			FieldTargetDescriptor fd = (FieldTargetDescriptor) targetDescriptor;
			Control ctrl = getControl(fd.getFieldName());
			if (ctrl != null) {
				ctrl.setFocus();
				return true;
			}
		}
		
		return super.navigateTo(targetDescriptor);
	}

	/**
	 * Casts the selection, so it is valid only while a CBIf is selected; getCondition below
	 * depends on it.
	 */
	protected CBIf getIf() {
		return (CBIf) getSelection();
	}
	
	protected CBCondition getCondition() {
		return getIf().getCondition();
	}
	
	/**
	 * This provider is detached while selecting, so the programmatic change does not reach
	 * widgetSelected or modifyText and write back into the model. Re-adding afterwards is also how
	 * the operator combo first gets this listener.
	 */
	protected void selectComboText(CCombo combo, int index) {
		combo.removeModifyListener(this);
		combo.removeSelectionListener(this);

		combo.select(index);
		// Scroll back to the start of combo text
		combo.setSelection(new Point(0,0));
		// Now put the cursor at the end
		combo.setSelection(new Point(combo.getText().length(),0));
	
		combo.addSelectionListener(this);
		combo.addModifyListener(this);
	}

    /**
     * Update enablement of the option buttons.
     */
    private void updateOptionsEnablement() {
        CBCondition cond = getCondition();
        CBOperator operator = cond.getOperator();
        boolean isCompareAsIntegers = cond.isInt();

        Button caseSensitive = (Button) getControl(BTN_CASE);
        Button compareAsInts = (Button) getControl(BTN_INT);

        caseSensitive.setEnabled(!isCompareAsIntegers && isCaseSensitiveOptionApplicable(operator));
        compareAsInts.setSelection(isCompareAsIntegers);
        compareAsInts.setEnabled(isCompareAsIntegersOptionApplicable(operator));
    }

	/**
	 * Operators that compare text, where letter case can matter.
	 */
	private static boolean isCaseSensitiveOptionApplicable(CBOperator operator) {
		switch(operator) {
		case EQUAL:
		case CONTAINS:
		case STARTS_WITH:
		case ENDS_WITH:
		case MATCHES_REGEX:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Ordering operators plus EQUAL; EQUAL is the only operator in both this list and the case
	 * list.
	 */
	private static boolean isCompareAsIntegersOptionApplicable(CBOperator operator) {
		switch(operator) {
		case EQUAL:
		case LESSER:
		case LESSER_OR_EQUAL:
		case GREATER:
		case GREATER_OR_EQUAL:
			return true;
		default:
			return false;
		}
	}
}
