/*
 * Builds the details panel for a CBVar and edits its name, its initial value and the severity used
 * when it is read uninitialized. The initial value can be none, literal text or a data source, and
 * the panel also shows whether the value is checked at start and lists the variable's assignments.
 * A radio group built by EditorUiUtil calls draw for each option; draw creates the text field or
 * the data-source link and hangs the composite it built on the button under the VALUES key. User
 * actions arrive in widgetSelected and modifyText and are written to the model through setValue,
 * while applyValue copies the model back into the controls. Any change that adds or drops a data
 * source is reported to the editor's rule set generator helper through manualDataCorrelation.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueNull;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRenameVariableAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualSetInitialValueAction;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.generator.RuleSetGenerationUIHelper;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.VarErrorChecker;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * Serves as the radio-option drawer (draw) and as the listener for the data-source hyperlink; its
 * buttons and text field also register this provider as their selection and modify listener.
 */
public class VarLayoutProvider2
	extends CommonVarLayoutProvider
	implements EditorUiUtil.IOptionDescription, IHyperlinkListener {

	/**
	 * Data key under which each button stores the composite of controls it enables or disables.
	 */
	private static final String VALUES = "values"; //$NON-NLS-1$

	private ErrorHandlingField m_fldError;
	private Button m_btnTextValue;
	private Button m_btnDatapoolValue;
	/**
	 * Created in draw case 0, so it is null until the radio group has been built.
	 */
	private StyledText m_txtData;
	private Button m_btnMore;
	/**
	 * Created in draw case 1; shown only while the initial value is a data source.
	 */
	private ImageHyperlink m_lnkDs;
	/**
	 * Stays null until createNoValueButton runs; while it is null, createSetOptions does not
	 * indent and applyNoValueButton does nothing.
	 */
	private Button m_btnNoValue;

	private CheckVariableAtStartField m_checkStart;

	/**
	 * Null until createVarsetView runs, which is why refreshControls checks it before resetting
	 * the input.
	 */
	private TreeViewer m_setsViewer;

	class VarSetsContentProvider extends ListBasedTestContentProvider {
		public VarSetsContentProvider() { super(VarLayoutProvider2.this.getTestEditor()); }
	}

	/**
	 * Filter for the data-source dialog that hides this variable itself and any variable whose
	 * data-source initial value would form a cycle back to this variable.
	 */
	class SelectNewDsFilter extends ViewerFilter {
		public SelectNewDsFilter() {
			super();
		}

		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// Elements that are not variables, such as data sources, always pass.
			if (!(element instanceof CBVar)) return true;
			if (sameVar(element)) return false;
			CBVar var = (CBVar) element;
			// Only a variable initialized from a data source can close a cycle, so only those are
			// tested, using a one-element list that holds the edited variable.
			if (var.getInitialValue() instanceof CBValueDataSource) {
				CBValueDataSource value = (CBValueDataSource) var.getInitialValue();
				Vector <CBVar> vars = new Vector <CBVar> ();
				vars.add(getVar());
				return ! VarErrorChecker.isCyclicalAssignment(vars, value);
			}
			return true;
		}

		private boolean sameVar(Object element) {
			return element.equals(getVar());
		}
	}

	protected class VarNameField extends CommonVarNameField {
		protected VarNameField() {
		}

		@Override
		public void setTextValue(String string) {
			// The old name must be read before super overwrites it, because the rename action
			// needs both names.
			String oldName = getVar().getName();
			super.setTextValue(string);
			// Only a real rename is reported; setting the same name again sends nothing to the
			// rule set generator.
			if (!string.equals(oldName)) {
				LoadTestEditor editor = (LoadTestEditor) getTestEditor();
				RuleSetGenerationUIHelper r = editor
						.getRuleSetGeneratorHelper();
				r.manualDataCorrelation(new ManualRenameVariableAction(getVar(),
						oldName));
			}
		}
	}

	/**
	 * Combo for the severity used when the variable is read before it has a value. The combo index
	 * is used directly as the CBErrorType value in both directions, so the entries must stay in
	 * the enumeration's value order.
	 */
	class ErrorHandlingField extends OptionsComboField {
		public ErrorHandlingField() {
			super(VarLayoutProvider2.this, true);
		}

		public Control createControl(Composite parent) {
			String[] contents = new String[]{
					TestEditorPlugin.getString(CBErrorType.IGNORE.getLiteral()),
					TestEditorPlugin.getString(CBErrorType.INFO.getLiteral()),
					TestEditorPlugin.getString(CBErrorType.WARNING.getLiteral()),
					TestEditorPlugin.getString(CBErrorType.FATAL.getLiteral()),
					};
			getVar().getUninitializeErrorType().getValue();
			Control c = super.createControl(parent, TestEditorPlugin.getString("Var.Not.Initialized"), contents, 0, false); //$NON-NLS-1$
			VarLayoutProvider2.this.getFactory().paintBordersFor(parent);
			return c;
		}

		/**
		 * Returning false, together with an empty stateToggled, means this field has no toggle
		 * behaviour.
		 */
		protected boolean getToggleState() {
			return false;
		}

		protected void stateToggled(boolean newState) {
		}

		protected int getModelSelectedIndex() {
			return getVar().getUninitializeErrorType().getValue();
		}

		protected Object valueSelected(int newIndex) {
			getVar().setUninitializeErrorType(CBErrorType.get(newIndex));
			return null;
		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * Index 0 is the first entry, IGNORE.
		 */
		public Object getDefaultValue() {
			return new Integer(0);
		}

		public String getFieldName() {
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Two-entry combo that maps onto the boolean checkValueAtStart: index 0 means "when used" and
	 * index 1 means "at start". For example, choosing the second entry calls
	 * setCheckValueAtStart(true).
	 */
	class CheckVariableAtStartField extends OptionsComboField {
		public CheckVariableAtStartField() {
			super(VarLayoutProvider2.this, true);
		}

		protected boolean getToggleState() {
			return false;
		}

		protected void stateToggled(boolean newState) {
		}

		protected int getModelSelectedIndex() {
			return getVar().isCheckValueAtStart() ? 1 : 0;
		}

		protected Object valueSelected(int newIndex) {
			getVar().setCheckValueAtStart(newIndex != 0);
			return null;
		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public Object getDefaultValue() {
			return new Integer(0);
		}

		public String getFieldName() {
			return "check_value"; //$NON-NLS-1$
		}

		/**
		 * Opens on the index the model currently holds and aligns the combo at its start so it
		 * does not stretch across the grid cell.
		 */
		void create(Composite parent) {
			Control ctrl = createControl(parent,
					TestEditorPlugin.getString("CheckValue.Label"), //$NON-NLS-1$
					new String[] {
						TestEditorPlugin.getString("CheckValue.WhenUsed"), //$NON-NLS-1$
						TestEditorPlugin.getString("CheckValue.AtStart"), //$NON-NLS-1$
					}, getModelSelectedIndex(), false);
			GridData bData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
			ctrl.setLayoutData(bData);
		}
	}

	@Override
	protected void createAdditionalFields() {
		createVarsetView();
	}


	/**
	 * Create the list of assignments to this variable.
	 */
	protected void createVarsetView() {
		Label label = getFactory().createHeadingLabel(getDetails(), LoadTestEditorPlugin.getResourceString("Assignments.Hdr")); //$NON-NLS-1$
		Tree tree = getFactory().createTree(getDetails(), SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FLAT);
		tree.setLinesVisible(false);
		tree.setHeaderVisible(false);

		label.setLayoutData(GridDataUtil.createHorizontalFill(1));
		GridData d = GridDataUtil.createHorizontalFill(1);
		// Gives the tree room for six rows; for example, an item height of 18 pixels gives a
		// height hint of 108.
		d.heightHint = tree.getItemHeight() * 6;
		d.widthHint = 50; // prevent horizontal stretching
		tree.setLayoutData(d);

		m_setsViewer = new TreeViewer(tree);
		m_setsViewer.setContentProvider(new VarSetsContentProvider());
		m_setsViewer.setLabelProvider(getTestEditor().createLabelProvider());
		// Expands two levels, so the children of each top-level assignment are visible at once.
		m_setsViewer.setAutoExpandLevel(2);
		m_setsViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent e) {
				// A double-click opens the first selected element in the editor.
				getTestEditor().displayObject(new ObjectTargetDescriptor(((IStructuredSelection)e.getSelection()).getFirstElement()));
			}
		});
		m_setsViewer.getTree().getAccessible().addAccessibleListener(new AccessibleAdapter(){
			@Override
	        public void getName(AccessibleEvent e) {
				// Only the tree as a whole is named after the heading, with mnemonics removed;
				// individual items keep the names the default handling gives them.
				if(e.childID == ACC.CHILDID_SELF || e.childID == ACC.CHILDID_NONE) {
					e.result = Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Assignments.Hdr"));
				}
	           super.getName(e);
	        }
		});
		// refreshControls sets this input again so the list follows later model changes.
		m_setsViewer.setInput(getVar().getCBVarSets());
	}

	@Override
	protected void createValueSettingsControls(Composite parent) {
		Composite group = getFactory().createComposite(parent);
		group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// A two-column grid with no side or top margins lines the group up with the rest of the
		// panel; the bottom margin of 5 separates it from what follows.
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.marginBottom = 5;
		group.setLayout(gl);
		createInitControls(group);
		createCheckValueControls(group);
		createErrorHandlingControls(group);
	}

	/**
	 * The order matters. The check box must exist before createSetOptions so that the value
	 * composite is indented and linked to it. Building the radio group then calls draw, which
	 * creates m_txtData, m_lnkDs and the two radio buttons, and applyValue needs all of these.
	 */
	protected void createInitControls(Composite parent) {
		createNoValueButton(parent);
		// Create Set controls
		Composite value = createSetOptions(parent);

		// setFlat returns the previous setting, which is restored right after the radio group is
		// built.
		boolean flat = EditorUiUtil.setFlat(true);
		EditorUiUtil.createOptionsAsRadioButtons(
				value, 				/* Parent */
				null, 				/* Namespace */
				getInitOptions(),	/* String label */
				0,					/* selected=0 */
				this,
				this );
		EditorUiUtil.setFlat(flat);

		applyValue();
		getFactory().paintBordersFor(value);
	}

	protected void createCheckValueControls(Composite parent) {
		m_checkStart = new CheckVariableAtStartField();
		m_checkStart.create(parent);
	}
	protected void createErrorHandlingControls(Composite parent) {
		m_fldError = new ErrorHandlingField();
		m_fldError.createControl(parent);
	}

	/**
	 * Indent value composite to clarify what group it belongs to.
	 */
	protected Composite createSetOptions(Composite parent) {
		Composite value = getFactory().createComposite(parent);
		GridData g = GridDataUtil.createHorizontalFill(2);
		if (m_btnNoValue != null) {
			g.horizontalIndent = 16; // indent to the right under the initialize check box
		}
		value.setLayoutData(g);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		value.setLayout(gl);
		// Lets the check box enable or disable every value option at once.
		if (m_btnNoValue != null) {
			m_btnNoValue.setData(VALUES, value);
		}
		return value;
	}

	protected void createNoValueButton(Composite parent) {
		m_btnNoValue = getFactory().createButton(
				parent,
				TestEditorPlugin.getString("Var.Value.Init"),  //$NON-NLS-1$
				SWT.CHECK);
		// The box is checked whenever the variable has any initial value other than CBValueNull.
		m_btnNoValue.setSelection(!(getValue() instanceof CBValueNull));
		m_btnNoValue.addSelectionListener(this);
		m_btnNoValue.setLayoutData(GridDataUtil.createHorizontalFill(2));
	}

	/**
	 * A LOCAL variable gets the simpler label, hides the check-at-start combo, forces that flag to
	 * false in the model and refreshes the combo from it. Other storage locations show the combo
	 * again. Layout is redone only for the controls whose visibility changed, and only when layout
	 * is true.
	 */
	@Override
	protected void updateFieldsFromStorageLocation(boolean layout) {
		Control[] affectedControls;
		if (getVar().getStorageLocation().equals(CBStorageLocation.LOCAL)) {
			m_btnNoValue.setText(TestEditorPlugin.getString("Var.Value.InitSimple")); //$NON-NLS-1$
			affectedControls = m_checkStart.setVisible(false);
			getVar().setCheckValueAtStart(false);
			m_checkStart.modelElementChanged(true);
		} else {
			m_btnNoValue.setText(TestEditorPlugin.getString("Var.Value.Init"));//$NON-NLS-1$
			affectedControls = m_checkStart.setVisible(true);
		}
		if (layout) {
			getDetails().layout(affectedControls);
		}
	}

	/**
	 * The order is fixed: index 0 is text and index 1 is data source, which is the order the
	 * switch in draw expects.
	 */
	protected String[] getInitOptions() {
		return new String[] {
			TestEditorPlugin.getString("Var.Value.SetText"), //$NON-NLS-1$
			LoadTestEditorPlugin.getResourceString("Var.Value.SetDs") //$NON-NLS-1$
		};
	}

	@Override
	protected CommonVarNameField createVarNameField() {
		return new VarNameField();
	}

	/**
	 * Copies the model value into the controls. The modify listener is detached first because
	 * onStringValueChanged replaces any non-string value with a CBValueString. For example, the
	 * setText("") in the null branch would otherwise turn a CBValueNull into an empty string
	 * value.
	 */
	protected void applyValue() {
		CBValue val = getValue();
		m_txtData.removeModifyListener(this);
		Composite p = null;
		if (val instanceof CBValueNull) {
			applyNoValueButton(false);
			m_btnTextValue.setSelection(false);
			m_btnDatapoolValue.setSelection(false);
			p= (Composite) m_btnTextValue.getData(VALUES);
			enableComposite(p, false);
			p= (Composite) m_btnDatapoolValue.getData(VALUES);
			enableComposite(p, false);
			m_txtData.setText(""); //$NON-NLS-1$
		} else if (val instanceof CBValueString) {
			applyNoValueButton(true);
			m_btnTextValue.setSelection(true);
			m_btnDatapoolValue.setSelection(false);
			p= (Composite) m_btnTextValue.getData(VALUES);
			enableComposite(p, true);
			p= (Composite) m_btnDatapoolValue.getData(VALUES);
			enableComposite(p, false);
			m_txtData.setText(((CBValueString) val).getValue());
		} else if (val instanceof CBValueDataSource) {
			applyNoValueButton(true);
			m_btnTextValue.setSelection(false);
			m_btnDatapoolValue.setSelection(true);
			p= (Composite) m_btnTextValue.getData(VALUES);
			enableComposite(p, false);
			p= (Composite) m_btnDatapoolValue.getData(VALUES);
			enableComposite(p, true);
		} else { // unrecognized value
			applyNoValueButton(true);
			m_btnTextValue.setSelection(false);
			m_btnDatapoolValue.setSelection(false);
			p= (Composite) m_btnTextValue.getData(VALUES);
			enableComposite(p, false);
			p= (Composite) m_btnDatapoolValue.getData(VALUES);
			enableComposite(p, true);
			m_txtData.setText(""); //$NON-NLS-1$
		}
		applyLinkValue(val);
		// re-layout, the link contents may have changed
		m_lnkDs.getParent().getParent().getParent().layout(true, true);
		m_txtData.addModifyListener(this);
	}

	/**
	 * Skips controls that are already in the requested state and delegates every other case to the
	 * superclass.
	 */
	public void enableComposite(Composite group, boolean enable) {
		boolean enabled = group.isEnabled();
		if (enabled == enable)
			return;
		super.enableComposite(group, enable);
	}

	/**
	 * The link is shown only for a data-source value. A cyclical assignment shows the cycle
	 * message with an error image; otherwise the link shows the data source's label and image. The
	 * link is enabled only when a navigation target for the data source exists.
	 */
	protected void applyLinkValue(CBValue val) {
		String text;
		if (val instanceof CBValueNull) {
			showDataSourceLink(false);
		} else if (val instanceof CBValueString) {
			showDataSourceLink(false);
		} else if (val instanceof CBValueDataSource) {
			CBValueDataSource ltval = (CBValueDataSource) val;
			DataSource ds = ltval.getDataSource();
			Vector <CBVar> vars = new Vector<CBVar>();
			vars.add(getVar());
			boolean invalid = VarErrorChecker.isCyclicalAssignment(vars, ltval);
			if (invalid) {
				text = VarErrorChecker.getCyclicalAssignmentMessage(getVar());
				m_lnkDs.setImage(TestEditorPlugin.getInstance()
						.getImageManager().getImage("error_tsk.gif")); //$NON-NLS-1$
			} else {
				text = getTestEditor().getLabelFor(ds);
				m_lnkDs.setImage(getTestEditor().getImageFor(ds));
			}
			// The shortened text depends on the link's current width, which is why draw applies
			// the value again on every resize.
			m_lnkDs.setText(Dialog.shortenText(text, m_lnkDs));
			m_lnkDs.setToolTipText(EditorUiUtil.shortenText(text, true));
			ITargetDescriptor target = TargetDescriptorFactory.create(ds,
					(LoadTestEditor) getTestEditor());
			m_lnkDs.setEnabled(target != null);
			showDataSourceLink(true);
		} else { // unrecognized value
			showDataSourceLink(false);
		}
	}

	/**
	 * Sets the check box and the enabled state of its value composite together.
	 */
	protected void applyNoValueButton(boolean what) {
		if (m_btnNoValue != null) {
			m_btnNoValue.setSelection(what);
			Composite p = (Composite) m_btnNoValue.getData(VALUES);
			enableComposite(p, what);
		}
	}

	/**
	 * Pulls the current model state into the value controls and the assignments list before the
	 * superclass refreshes its own fields.
	 */
	public boolean refreshControls(CBActionElement selectedElement) {
		applyValue();
		if (m_setsViewer != null) {
			m_setsViewer.setInput(getVar().getCBVarSets());
		}
		return super.refreshControls(selectedElement);
	}

	@Override
	protected CBVar getVar() {
		return (CBVar) super.getVar();
	}

	protected void setValue(CBValue value) {
		getVar().setInitialValue(value);
	}

	/**
	 * Handles the three value buttons. Choosing text stores the current text as a CBValueString
	 * and, if that replaces a data source, reports the change with a null new source. Choosing a
	 * data source opens the dialog, and the model changes only if a different source is picked.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget.equals(m_btnTextValue)) {
			Composite p = (Composite) m_btnTextValue.getData(VALUES);
			boolean selected = m_btnTextValue.getSelection();
			enableComposite(p, selected);
			if (selected) {
				DataSource previousDs = null;
				CBValue value = getValue();
				if (value instanceof CBValueDataSource) {
					previousDs = ((CBValueDataSource) value).getDataSource();
				}
				m_txtData.setFocus();
				CBValueString s = ValueFactory.eINSTANCE.createCBValueString();
				s.setValue(m_txtData.getText());
				setValue(s);
				showDataSourceLink(false);
				if (previousDs != null) {
					LoadTestEditor editor = (LoadTestEditor) getTestEditor();
					RuleSetGenerationUIHelper r = editor
							.getRuleSetGeneratorHelper();
					r.manualDataCorrelation(new ManualSetInitialValueAction(getVar(),
							null,
							previousDs));
				}
			}
		} else if (e.widget.equals(m_btnDatapoolValue)) {
			Composite p = (Composite)m_btnDatapoolValue.getData(VALUES);
			boolean selected = m_btnDatapoolValue.getSelection();
			enableComposite(p, selected);
			if (selected) {
				onMoreDatasourcesSelected();
			}
		} else if (e.widget.equals(m_btnNoValue)) {
			// Unchecking stores CBValueNull. Checking defaults to the text option when neither
			// radio is selected, then stores either the text or the result of the data-source
			// dialog.
			boolean selected = m_btnNoValue. getSelection();
			Composite p = (Composite) m_btnNoValue.getData(VALUES);
			enableComposite(p, selected);
			if (!selected) {
				setValue(ValueFactory.eINSTANCE.createCBValueNull());
			} else {
				if (!m_btnTextValue.getSelection() &&
					!m_btnDatapoolValue.getSelection()) {
					m_btnTextValue.setSelection(true);
				}
				if (m_btnTextValue.getSelection()) {
					m_txtData.setFocus();
					CBValueString s = ValueFactory.eINSTANCE.createCBValueString();
					s.setValue(m_txtData.getText());
					setValue(s);
				} else {
					onMoreDatasourcesSelected();
				}
			}
		}
		// Every selection, handled here or not, is also passed to the superclass.
		super.widgetSelected(e);
	}


	protected void showDataSourceLink(boolean show) {
		m_lnkDs.setVisible(show);
	}

	public void modifyText(ModifyEvent e) {
		onStringValueChanged(e);
	}

	/**
	 * Called once per radio option with its index; each case builds a sub-composite for the option
	 * and keeps its controls in fields. Storing the composite on the button under VALUES is what
	 * applyValue and widgetSelected later enable or disable. An index other than 0 or 1 gets only
	 * the button's layout data and stores the original parent.
	 */
	public void draw(int index, Composite parent, Button b) {
		GridData d = new GridData();
		b.setLayoutData(d);
		switch (index) {
			case 0:
				m_btnTextValue = b;
				parent = getFactory().createComposite(parent);
				d = GridDataUtil.createHorizontalFill();
				parent.setLayoutData(d);
				GridLayout la = new GridLayout();
				la.marginHeight=0;
				la.marginWidth=0;
				parent.setLayout(la);
				m_txtData = getFactory().createStyledText(parent, SWT.SINGLE | SWT.FLAT);
				m_txtData.setLayoutData(GridDataUtil.createHorizontalFill());
				m_txtData.addModifyListener(this);
				m_txtData.getAccessible().addAccessibleListener(new com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter("Var.Value.SetText" , LoadTestEditorPlugin.getPluginHelper()));   //$NON-NLS-1$
				// Attaches the editor's context menu to the text field.
				getTestEditor().getMenuManager().adapt(m_txtData, null);
				getFactory().paintBordersFor(parent);
				break;
			case 1:
				m_btnDatapoolValue = b;
				parent = getFactory().createComposite(parent);
				d = GridDataUtil.createHorizontalFill();
				parent.setLayoutData(d);
				GridLayout l = new GridLayout(2, false);
				l.marginHeight=0;
				l.marginWidth=0;
				parent.setLayout(l);
				m_lnkDs = getFactory().createOptionalHyperlink(parent, "", null, null, this, SWT.LEFT | SWT.CENTER); //$NON-NLS-1$
				m_lnkDs.setLayoutData(GridDataUtil.createHorizontalFill());
				m_lnkDs.addControlListener(new ControlAdapter() {
					public void controlResized(ControlEvent e) {
						applyLinkValue(getValue());
					}
				});
				String btnLabel = LoadTestEditorPlugin.getResourceString("Btn.Select.Ds");
				m_btnMore = getFactory().createButton(parent, btnLabel, SWT.PUSH | SWT.FLAT);
				m_btnMore.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						onMoreDatasourcesSelected();
					}
				});
				break;
		}
		b.setData(VALUES, parent);
	}

	/**
	 * Opens a blocking, single-select dialog that uses SelectNewDsFilter. The first selected
	 * DataSource that differs from the current one is applied, then the controls are refreshed and
	 * the change is signalled. Picking the source already in use, or cancelling, changes nothing.
	 */
	protected  void onMoreDatasourcesSelected() {
		DatasourceSelectionDialog d = new DatasourceSelectionDialog(Display.getCurrent().getActiveShell(), (CBActionElement)getSelection(), getTestEditor());
		d.getFilters().add(new SelectNewDsFilter());
		d.setTitle(LoadTestEditorPlugin.getResourceString("Select.Ds"));
		d.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message.1"));
		d.setBlockOnOpen(true);
		d.setSingleSelect(true);

		if (d.open() == Dialog.OK) {
			 Object[] selectedDSs = d.getResult();
			 for (int i=0;i<selectedDSs.length;i++) {
				 if (selectedDSs[i] instanceof DataSource) {
					 DataSource ds = (DataSource) selectedDSs[i];
					 if ( getValue() instanceof CBValueDataSource ) {
						 CBValueDataSource lv = (CBValueDataSource) getValue();
						 if ( lv.getDataSource().equals(ds) ) continue;
					 }

					// If we got here, this is a real change, record the change to
					// the associated datasource:
					onDataSourceChanged(ds);
					refreshControls((CBActionElement)getSelection());
					objectChanged(null);
					break;
				 }
			 }
		}
	}


	/**
	 * Reuses the existing CBValueDataSource object when there is one and creates a new one only
	 * for other value types. It then records the switch from the previous source, or null, to the
	 * new source before signalling the change.
	 */
	protected  void onDataSourceChanged(Object ds) {
		DataSource previousDs = null;
		CBValue value = getValue();
		if (value instanceof CBValueDataSource) {
			previousDs = ((CBValueDataSource) value).getDataSource();
		}
		if (!(value instanceof CBValueDataSource)) {
			value  = ValueFactory.eINSTANCE.createCBValueDataSource();
			setValue(value);
		}
		((CBValueDataSource) value).setDataSource((DataSource) ds);
		LoadTestEditor editor = (LoadTestEditor) getTestEditor();
		RuleSetGenerationUIHelper r = editor.getRuleSetGeneratorHelper();
		r.manualDataCorrelation(new ManualSetInitialValueAction(getVar(),
				(DataSource) ds,
				previousDs));
		objectChanged(value);
	}

	protected CBValue getValue() {
		return getVar().getInitialValue();
	}

	/**
	 * Runs on every edit of the text field. It converts a non-string value to a CBValueString,
	 * writes the text into it and reports a correlation change only when a data source was
	 * replaced.
	 */
	protected void onStringValueChanged(ModifyEvent e) {
		DataSource previousDs = null;
		CBValue value = getValue();
		if (value instanceof CBValueDataSource) {
			previousDs = ((CBValueDataSource) value).getDataSource();
		}
		if (!(value instanceof CBValueString)) {
			value  = ValueFactory.eINSTANCE.createCBValueString();
			setValue(value);
		}
		((CBValueString) value).setValue(m_txtData.getText());
		if (previousDs != null) {
			LoadTestEditor editor = (LoadTestEditor) getTestEditor();
			RuleSetGenerationUIHelper r = editor.getRuleSetGeneratorHelper();
			r.manualDataCorrelation(new ManualSetInitialValueAction(getVar(),
					null, previousDs));
		}
		objectChanged(value);
	}

	@Override
	protected VarNameField getNameField() {
		return (VarNameField) super.getNameField();
	}

	protected CheckVariableAtStartField getFldCheckStart() {
		return m_checkStart;
	}

	protected ErrorHandlingField getFldError() {
		return m_fldError;
	}

	/**
	 * Opens the data source the link points to; the link is visible only while the value is a
	 * CBValueDataSource.
	 */
	public void linkActivated(HyperlinkEvent e) {
		if (e.widget.equals(m_lnkDs)) {
			getTestEditor().displayObject(TargetDescriptorFactory.create(
					((CBValueDataSource)getValue()).getDataSource(),
					(LoadTestEditor)getTestEditor()));
		}
	}

	public void linkEntered(HyperlinkEvent e) {
	}

	public void linkExited(HyperlinkEvent e) {
	}

}
