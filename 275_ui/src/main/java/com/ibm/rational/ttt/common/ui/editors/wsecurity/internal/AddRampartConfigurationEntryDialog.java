/*
 * Lets the user choose a predefined Rampart property, or a custom one, and enter its value as
 * plain text or as a user name and password, then returns the result as a SimpleProperty. The
 * constructor loads the predefined list. createDialogArea builds the widgets and either loads an
 * existing property through setInput or lays out an empty entry. The selection and modify
 * listeners keep currentProp, value and propName in step with the widgets and re-evaluate the OK
 * button. getProperty builds the result from those fields after the dialog closes.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.models.core.rampart.RampartUtils;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class AddRampartConfigurationEntryDialog extends TitleAreaDialog
		implements SelectionListener, ModifyListener {

	/**
	 * Shared by all instances; every check for a custom property compares currentProp to this
	 * object with ==, so it must never be copied or replaced.
	 */
	private static RampartPropertiesInfo newPropertiesInfo = new RampartPropertiesInfo("NEW_PROPERTY",
			WSSEMSG.ARCED_NewPropertyName, new String(), WSSEMSG.ARCED_NewPropertyDesc);
		
	private Combo propertiesCombo;
	private List<RampartPropertiesInfo> propertiesInfo;
	/**
	 * Must be non-null before hideOrDisplayPasswordArea, updateOKButton or updateDescription run;
	 * the lookups fall back to the custom sentinel rather than returning null.
	 */
	private RampartPropertiesInfo currentProp;
	
	private String propName;
	private Label propNameLabel;
	private Text propNameText;
	
	/**
	 * Null until a value field changes or the selection changes; for credential properties it
	 * holds "name$$password".
	 */
	private String value;
	private Label valueNameLabel;
	private Text valueNameText;
	private Label valuePwdLabel;
	private Text valuePwdText;
	private Label description;
	private SimpleProperty input;
	private Composite dialogComposite;

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param simpleProperty
	 *            the property to edit, or null
	 */
	public AddRampartConfigurationEntryDialog(Shell parentShell, SimpleProperty simpleProperty) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.propertiesInfo = new ArrayList<RampartPropertiesInfo>();
		this.input = simpleProperty;
		// Fills propertiesInfo before createDialogArea, because populateProperties and both
		// lookups read it.
		initProperties();
	}

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 *            the parent shell
	 */
	public AddRampartConfigurationEntryDialog(Shell parentShell) {
		this(parentShell,null);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		this.setTitle(WSSEMSG.AddRampartConfigurationEntryDialog_AddRampartPropertyDialogTitle);
		this.setMessage(WSSEMSG.AddRampartConfigurationEntryDialog_AddRampartPropertyDialogMessage);
		this.setTitleImage(CIMG.Get(POOL.WIZBAN, "confighttpssl_wiz.gif"));		 //$NON-NLS-1$
		dialogComposite = new Composite(parent, SWT.NONE);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogComposite, "com.ibm.rational.ttt.common.ui.gccp0270"); //$NON-NLS-1$
		GridLayout gl = new GridLayout(2,false);
		dialogComposite.setLayout(gl);
		dialogComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
		// Property kind Combo
		Label label;
		label = new Label(dialogComposite, SWT.NONE);
		label.setText(WSSEMSG.AddRampartConfigurationEntryDialog_PropertyKind);
		
		propertiesCombo = new Combo (dialogComposite, SWT.DROP_DOWN|SWT.READ_ONLY);
		propertiesCombo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		propertiesCombo.addSelectionListener(this);
		
		populateProperties();
		// Text that matches no predefined display name resolves to the custom sentinel.
		currentProp = getPropertyInfoFromName(propertiesCombo.getText());

		createValuePart(dialogComposite);		
		
		// separator
		label = new Label(dialogComposite, SWT.SEPARATOR|SWT.HORIZONTAL);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		// Description
		description = new Label(dialogComposite, SWT.WRAP);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gridData.minimumHeight = 50;
		description.setLayoutData(gridData);
		
		// An existing property is loaded in place of the defaults; setInput calls
		// hideOrDisplayPasswordArea itself.
		if (this.input != null) {
			setInput();
		} else {
			hideOrDisplayPasswordArea();
		}
		updateDescription();
		this.getShell().setText(WSSEMSG.AddRampartConfigurationEntryDialog_AddRampartPropertyDialogHeader);

		return dialogComposite;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The OK button exists only after super.createContents, so it can be enabled or disabled
		// only here; updateOKButton calls made while the dialog area is being built find no button
		// and do nothing.
		Control control = super.createContents(parent);
		updateOKButton();
		return control;
	}

	private void createValuePart(Composite parent) {
		propNameLabel = new Label(parent, SWT.NONE);
		propNameLabel.setText(WSSEMSG.AddRampartConfigurationEntryDialog_PropertyName);
		this.propNameText = new Text(parent, SWT.SINGLE | SWT.BORDER);
		this.propNameText.addModifyListener(this);
		this.propNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		valueNameLabel = new Label(parent, SWT.NONE);
		valueNameLabel.setText(WSSEMSG.AddRampartConfigurationEntryDialog_UserName_Label);
		this.valueNameText = new Text(parent, SWT.SINGLE | SWT.BORDER);
		this.valueNameText.addModifyListener(this);
		this.valueNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		valuePwdLabel = new Label(parent, SWT.NONE);
		valuePwdLabel.setText(WSSEMSG.AddRampartConfigurationEntryDialog_UserPassword_Label);
		this.valuePwdText = new Text(parent, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER);
		this.valuePwdText.addModifyListener(this);
		this.valuePwdText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
	}
	
	/**
	 * The custom entry is always the first item, followed by the predefined properties in list
	 * order.
	 */
	private void populateProperties() {
		this.propertiesCombo.add(newPropertiesInfo.getPropertyName());
		for (RampartPropertiesInfo propertyInfo : this.propertiesInfo) {
			this.propertiesCombo.add(propertyInfo.getPropertyName());
		}
	}
	
	private void initProperties() {
		this.propertiesInfo.addAll(RampartPropertiesInfo.getPredefinedRampartProperties());
	}

    
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// not implemented
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == propertiesCombo) {
			propertySelectionChanged();
		}
		updateOKButton();
	}

	/**
	 * For a predefined property, setText puts its label in the name field and fires modifyText,
	 * which copies the label into propName. getProperty ignores propName for predefined properties
	 * and uses their ID instead.
	 */
	private void hideOrDisplayPasswordArea() {
		if (currentProp.isCredentials()) {
			valueNameLabel.setText(WSSEMSG.AddRampartConfigurationEntryDialog_UserName_Label);
			valuePwdLabel.setVisible(true);
			valuePwdText.setVisible(true);
		} else {
			valueNameLabel.setText(WSSEMSG.AddRampartConfigurationEntryDialog_PropertyValue);
			valuePwdLabel.setVisible(false);
			valuePwdText.setVisible(false);
		}
		if (currentProp == newPropertiesInfo) {
			propNameText.setEditable(true);
		} else {
			propNameText.setText(currentProp.getPropertyLabel());
			propNameText.setEditable(false);
		}
	}
	
	/**
	 * Rebuilds value from the current fields, so switching kinds reformats it. For example, name
	 * "bob" and password "pw" give "bob$$pw" under a credential property and "bob" under a plain
	 * one. A hidden password field keeps its text.
	 */
	private void propertySelectionChanged() {
		currentProp = getPropertyInfoFromName(this.propertiesCombo.getText());
		hideOrDisplayPasswordArea();
		if (currentProp.isCredentials()) {
			this.value = this.valueNameText.getText() + "$$" + this.valuePwdText.getText(); //$NON-NLS-1$
		} else {
			this.value = this.valueNameText.getText();
		}
		updateDescription();
		dialogComposite.layout();
	}

	/**
	 * An empty credential value leaves both fields untouched. Each setText fires modifyText, which
	 * rebuilds this.value through computeValue.
	 */
	private void setValue(String value) {
		if (currentProp.isCredentials()) {
			if (value.length() > 0) {
				this.valueNameText.setText(RampartUtils.getName(value));
				this.valuePwdText.setText(RampartUtils.getPassword(value));
			}
		} else {
			this.valueNameText.setText(value);
		}
	}
	
	/**
	 * The value field must be non-empty in every case. A custom property also needs a name, and a
	 * credential property also needs a password.
	 */
	private void updateOKButton() {
		boolean enabled = this.valueNameText != null && this.valueNameText.getText() != null &&
				!this.valueNameText.getText().isEmpty();
		if (currentProp == newPropertiesInfo) {
			enabled &=  propNameText != null && propNameText.getText() != null && !propNameText.getText().isEmpty();
		} else if (currentProp.isCredentials()) {
			enabled &= this.valuePwdText != null && this.valuePwdText.getText() != null && !this.valuePwdText.getText().isEmpty();
		}
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		}
	}
	
	
	private void updateDescription() {
		this.description.setText(currentProp.getPropertyDescription());
		this.description.getParent().layout();
	}
	
	
	/**
	 * Only predefined entries are searched; the sentinel is not in propertiesInfo, so it is
	 * returned solely as the fallback.
	 */
	private RampartPropertiesInfo getPropertyInfoFromName(String prop) {
		for (RampartPropertiesInfo propertyInfo : this.propertiesInfo) {
			if (propertyInfo.getPropertyName().equals(prop)) {
				return propertyInfo;
			}
		}
		return newPropertiesInfo;
	}
	
	/**
	 * Same search as getPropertyInfoFromName, but by stored ID; setInput uses it because saved
	 * properties carry IDs, not display names.
	 */
	private RampartPropertiesInfo getPropertyInfoFromID(String prop) {
		for (RampartPropertiesInfo propertyInfo : this.propertiesInfo) {
			if (propertyInfo.getPropertyID().equals(prop)) {
				return propertyInfo;
			}
		}
		return newPropertiesInfo;
	}
	
	@Override
	public void modifyText(ModifyEvent e) {
		if (e.widget ==this.valuePwdText) {
			computeValue(this.valuePwdText.getText(), false);
		} else if (e.widget ==this.valueNameText) {
			if (currentProp.isCredentials()) {
				computeValue(this.valueNameText.getText(), true);
			} else {
				this.value = this.valueNameText.getText();
			}
		} else if (e.widget == this.propNameText) {
			this.propName = this.propNameText.getText();
		}
		
		updateOKButton();
	}
	
	// Credentials are stored as "name$$password"
	private void computeValue(String text, boolean isName) {
		if (this.value == null) {
			this.value = ""; //$NON-NLS-1$
		}
		int index = this.value.indexOf("$$"); //$NON-NLS-1$
		
		if (isName) {
			
			if (index < 0) {
				this.value = text + "$$"; //$NON-NLS-1$
			} else {
				this.value = text + this.value.substring(index);
			}
		} else {
			if (index < 0) {
				this.value = "$$" + text; //$NON-NLS-1$
			} else {
				this.value = (this.value.substring(0, index + "$$".length())) + text; //$NON-NLS-1$
			}
		}
	}

	public String getPropertyID() {
		return currentProp.getPropertyID();
	}
	
	public String getPropertyName() {
		return currentProp.getPropertyName();
	}

	public String getPropertyValue() {
		return this.value;
	}
	
	/**
	 * The input's name is read as a property ID; an ID that matches no predefined property becomes
	 * a custom property named by that ID. currentProp must be set before hideOrDisplayPasswordArea
	 * and setValue, because both branch on it.
	 */
	private void setInput() {
		String id = this.input.getName();
		currentProp = getPropertyInfoFromID(id);
		if (currentProp == newPropertiesInfo){
			this.propNameText.setText(this.input.getName());
			this.propName = this.input.getName();
		}
		this.propertiesCombo.setText(currentProp.getPropertyName());
		
		hideOrDisplayPasswordArea();
		setValue(input.getValue());
		updateDescription();
		dialogComposite.layout();
	}
	
	/**
	 * A custom property is saved under its typed name and a predefined one under its ID. Since OK
	 * needs a non-empty value field, value has been set through modifyText by then.
	 */
	public SimpleProperty getProperty() {
		return UtilsCreationUtil.createSimpleProperty(
				currentProp == newPropertiesInfo ? this.propName : getPropertyID(),
				getPropertyValue());
	}

}
