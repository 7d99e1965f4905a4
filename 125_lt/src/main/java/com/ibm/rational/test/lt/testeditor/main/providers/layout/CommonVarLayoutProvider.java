/*
 * Builds the details panel for a variable: a name field, a storage-location combo, value controls
 * supplied by a subclass, optional extra fields, and a tree of the variable's consumers.
 * layoutControls creates these sections in that order. refreshControls reloads the consumer tree.
 * Both then call the updateFieldsFromStorageLocation hook so that subclasses can set enablement.
 * setSelection caches every existing variable whenever the selection is new, and the name field
 * checks each candidate name against that cache. The last accepted name is kept as a temporary
 * attribute on the variable, and it is restored when focus leaves the field with a different name
 * in the model.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.VariableActionHandler;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;

public abstract class CommonVarLayoutProvider extends ExtLayoutProvider {
	
	/**
	 * Text field bound to the variable's name, which remembers the last accepted name under the
	 * temporary attribute "#lgv" of the variable itself.
	 */
	protected class CommonVarNameField extends TextAttributeField
	{
		public CommonVarNameField()
		{
			super(CommonVarLayoutProvider.this);
			// Seeds the remembered name with the current one so that a later focus loss has a
			// value to restore; a null or blank name is not stored.
			setLastGoodValue(getTextValue());
		}
		
		public String getTextValue() {
			return getVar().getName();
		}

		public void setTextValue(String value) {
			getVar().setName(value);
		}

		public String getFieldName()
		{
			return "";
		}

		void create(Composite parent)
		{
			
			super.createLabel(parent, TestEditorPlugin.getString("Name2"), 0);
			Control control = super.createControl(parent, 8388612, 1);
			GridData data = GridDataUtil.createHorizontalFill();
			// Indents the text control 16 pixels beyond the default horizontal fill.
			data.horizontalIndent += 16;
			control.setLayoutData(data);
			IStyledText text = getStyledText();
			// If the model's name no longer equals the last accepted name when focus leaves, both
			// the model and the widget are put back to that name, so a rejected edit does not
			// outlive the field.
			text.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					String last = getLastGoodValue();
					String name = getTextValue();
					if (!name.equals(last))
					{
						setTextValue(last);
						applyModelText(getStyledText(), last);
					}
				}
			});
		}

		/**
		 * Base validation runs first and its failure is returned unchanged. Then the name is
		 * compared case-sensitively with every cached variable except this one. For example, with
		 * variables "a" and "b", renaming "b" to "a" shows a status-line error and returns an
		 * ERROR status whose message is the last accepted name, while renaming it to "c" stores
		 * "c" and clears the status line.
		 */
		@Override
		public IStatus validateValue(Object value)
		{
			IStatus status = super.validateValue(value);
			if(!status.isOK())
			{
				return status;
			}
			
			String name = (String)value;
			// m_allVars is filled by setSelection, so validation relies on a selection having been
			// set first.
			for (CBVarCommon var : m_allVars)
			{
				// The variable being edited is skipped, so keeping its own name is not reported as
				// a duplicate.
				if (!var.equals(getVar()) && var.getName().compareTo(name) == 0)
				{
					String msg = LoadTestEditorPlugin.getPluginHelper().getString("Duplicate.Var.Name", name);
					CommonVarLayoutProvider.this.getTestEditor().setStatusLineMessage(msg, true);
					return new Status(IStatus.ERROR,LoadTestEditorPlugin.getInstance().
							getBundle().getSymbolicName(),44011,getLastGoodValue(),null);
				}
			}
			// no matches - save new good name
			// in temp properties on the var
			setLastGoodValue(name);
			// no error message
			CommonVarLayoutProvider.this.getTestEditor().setStatusLineMessage(null, false);
			return Status.OK_STATUS;
		}

		/**
		 * Returns null until a non-blank name has been stored.
		 */
		private String getLastGoodValue()
		{

			return (String) getVar().getTempAttribute("#lgv");
		}
		
		private void setLastGoodValue(String name)
		{
			// only bother to put non-NULL non-empty names into the VARs
			if (name != null && name.trim().length() > 0)
			{
				getVar().setTempAttribute("#lgv", name);
			}
		}
		
	}
	
	/**
	 * Combo for the variable's storage location, whose toggle is unused: getToggleState always
	 * returns false and stateToggled does nothing.
	 */
	class StorageAreaField extends OptionsComboField
	{
		
		private ControlDecoration m_ctrlDec;
		
		public StorageAreaField()
		{
			super(CommonVarLayoutProvider.this, true);
		}

		protected boolean getToggleState() {
			return false;
		}

		protected void stateToggled(boolean newState) {
			
		}

		protected int getModelSelectedIndex()
		{
			// The combo index is the storage location's integer value, so the label order in
			// create has to follow those values.
			return getVar().getStorageLocation().getValue();
		}

		protected Object valueSelected(int newIndex) {
			
			// After the location is written, the decoration is redrawn from the variable's editor
			// image and subclasses are told through updateFieldsFromStorageLocation.
			getVar().setStorageLocation(CBStorageLocation.get(newIndex));
			refreshDecorationImage(m_ctrlDec);
			updateFieldsFromStorageLocation(true);
			return null;
		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		@Override
		public void modelElementChanged(boolean myChange) {
			super.modelElementChanged(myChange);
			// Changes to the model made elsewhere also redraw the decoration, because the image
			// depends on the variable.
			refreshDecorationImage(m_ctrlDec);
		}

		public Object getDefaultValue() {
			return new Integer(0);
		}

		public String getFieldName() {
			return "storage_area";
		}

		protected void create(Composite parent) {
			Label label = super.createLabel(parent, TestEditorPlugin.getString("Visibility.Label"), 1);
			
			 // Offers only the locations with values 0 and 1, and preselects the model's current
			 // value.
			 Control ctrl = createControl(parent, 
					new String[]{ getStorageTypeLabel(0), getStorageTypeLabel(1) }, 
					this.getModelSelectedIndex(), 
					false);
			GridData bData = new GridData();
			bData.horizontalIndent += 16;
			ctrl.setLayoutData(bData);
			m_ctrlArray[0] = label; 
			
			// The decoration is attached to the combo; refreshDecorationImage later sets its
			// image.
			m_ctrlDec = new ControlDecoration(ctrl, 16793600);
			
		}
	}
	
	/**
	 * Adds no behaviour of its own; it supplies list-based content for the usage tree.
	 */
	private static class UsageContentProvider extends ListBasedTestContentProvider{
		public UsageContentProvider(TestEditor testEditor) {
			super(testEditor);
		}
	}
	
	private CommonVarNameField m_nameField;
	private StorageAreaField m_fldStorage;
	private TreeViewer m_usageViewer;
	/**
	 * Every variable found in the editor, recomputed only on a new selection; used to detect
	 * duplicate names.
	 */
	private List<CBVarCommon> m_allVars;
	/**
	 * Returns this provider's CBVar element.
	 */
	protected CBVarCommon getVar() {
		return (CBVarCommon) this.getSelection();
	}
	
	/**
	 * Sections are created top to bottom: data heading and info, value heading and subclass
	 * controls, extra fields, then the usage heading and tree.
	 */
	@Override
	public boolean layoutControls(CBActionElement selectedElement) {
		
		setLayout(getDetails(), 1);
		Label heading = getFactory().createHeadingLabel(getDetails(), LoadTestEditorPlugin.getResourceString("Var.Data"));
		heading.setLayoutData(GridDataUtil.createHorizontalFill(1));
		createVariableInfo(getDetails());
		
		heading = getFactory().createHeadingLabel(getDetails(), getValueHeading());
		heading.setLayoutData(GridDataUtil.createHorizontalFill(1));
		createValueSettingsControls(getDetails());
		
		createAdditionalFields();
		
		heading = getFactory().createHeadingLabel(getDetails(), LoadTestEditorPlugin.getResourceString("Var.Label.Usage"));
		heading.setLayoutData(GridDataUtil.createHorizontalFill(1));
		createUsageView();
		
		// Runs after all the controls exist, so subclass enablement logic can reach every widget.
		updateFieldsFromStorageLocation(true); // do the enable-ing
		
		return super.layoutControls(selectedElement);
	}

	protected void createVariableInfo(Composite parent)
	{
		Composite group = getFactory().createComposite(parent);
		group.setLayoutData(new GridData(4, 1, true, false));
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.marginBottom = 5;
		group.setLayout(gl);
		createVarNameControls(group);
		createScopeControls(group);
	}

	protected void createVarNameControls(Composite parent)
	{
		m_nameField = createVarNameField();
		m_nameField.create(parent);
	}
	
	protected CommonVarNameField createVarNameField()
	{
		return new CommonVarNameField();
	}

	protected void createScopeControls(Composite parent)
	{
		m_fldStorage = new StorageAreaField();
		m_fldStorage.create(parent);
	}
	
	protected String getValueHeading()
	{
		return  LoadTestEditorPlugin.getResourceString("Var.InitValue");
	}
	
	/**
	 * Subclasses should put their special widgets
	 * here (or in createVariableInfo()).
	 */
	protected abstract void createValueSettingsControls(Composite parent);

	/**
	 * Subclasses can override to add extra fields to the Variable
	 * description and value group.
	 * 
	 */
	protected void createAdditionalFields() {
		// do nothing
	}

	protected void createUsageView()
	{
		Tree tree = getFactory().createTree(getDetails(), 8389380);
		tree.setLinesVisible(false);
		tree.setHeaderVisible(false);
		GridData d = GridDataUtil.createFill(1);
		// The height is six rows of the tree's item height; for example, an item height of 18
		// gives a 108-pixel hint.
		d.heightHint = tree.getItemHeight() * 6;        //show no more than 6 elements
		// A small width hint keeps the tree from widening the panel to fit long labels.
		d.widthHint = 50;
		tree.setLayoutData(d);
		
		m_usageViewer = new TreeViewer(tree);
		m_usageViewer.setContentProvider(new UsageContentProvider(getTestEditor()));
		m_usageViewer.setLabelProvider(getTestEditor().createLabelProvider());
		// Expands the tree two levels when its input is set.
		m_usageViewer.setAutoExpandLevel(2);
		// On double-click, the first selected element becomes a navigation target and the editor
		// displays it.
		m_usageViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				getTestEditor().displayObject(
						TargetDescriptorFactory.create(((IStructuredSelection)event.getSelection()).getFirstElement(), 
								(LoadTestEditor) getTestEditor()));

			}
		});
		m_usageViewer.getTree().getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// Only the tree itself, not its items, gets the usage heading as its accessible
				// name, with mnemonics removed.
				if(e.childID == ACC.CHILDID_SELF || e.childID == ACC.CHILDID_NONE) {
					e.result = Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Var.Label.Usage")); //$NON-NLS-1$
				}
				super.getName(e);
			}
		});
		// The variable is treated as a data source, and its consumers list feeds the tree.
		m_usageViewer.setInput(((DataSource) getVar()).getConsumers());
	}
	
	@Override
	public boolean refreshControls(CBActionElement selectedElement)
	{
		// The viewer exists only after createUsageView has run.
		if(m_usageViewer != null)
		{
			m_usageViewer.setInput(((DataSource) getVar()).getConsumers());
		}
		updateFieldsFromStorageLocation(true);
		return super.refreshControls(selectedElement);
	}
	
	@Override
	public void setSelection(Object selection) {
		super.setSelection(selection);
		// Rebuilding the variable list only on a new selection avoids a full search on every
		// repeated selection of the same element.
		if (selection != null && isNewSelection())
		{
			m_allVars = VariableActionHandler.findAllExistigVars((LoadTestEditor)getTestEditor());
		}
	}

	public void objectChanged(Object object)
	{	
		((DataSource) getVar()).setCreatedBy(CreationType.MANUAL);
		super.objectChanged(object);
	}

	protected void refreshDecorationImage(ControlDecoration ctrlDec) 
	{
		Image img = getVarImage();
		ctrlDec.setImage(img);
	}

	protected Image getVarImage() {
		return getTestEditor().getImageFor(getVar());
	}

	/**
	 * Called when laying out or refreshing the controls and whenever the
	 * user changes the storage area combo.
	 */
	protected void updateFieldsFromStorageLocation(boolean enablementReason)
	{
		 // do nothing by default
	}
	
	public String getStorageTypeLabel(int index)
	{
		 // The label key is "VarStorage." followed by the name of the storage location at that
		 // index.
		 return TestEditorPlugin.getString("VarStorage." + CBStorageLocation.get(index).getName());
	}
	
	protected CommonVarNameField getNameField()
	{
		return m_nameField;
	}
	
	protected StorageAreaField getFldStorage()
	{
		return m_fldStorage;
	}
}
