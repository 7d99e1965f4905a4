/*
 * Builds and refreshes the test-editor details panel for a JcoConnection: six fixed fields for the
 * main jco.client keys, a read-only password with a change button, an add-property row, one row
 * per other JCo property name, and a test-connection button. createControls builds the widgets
 * once through createAttributes. updateControls and updateAttributes then rebind every field to
 * the given connection, show only the extra properties that have a value, and rebuild the combo of
 * names that can still be added. Widget handlers act on getSelection() rather than the connection
 * captured at build time, then call updateAttributes and objectChanged. parentComposite, set at
 * the start of createAttributes, is shared by all handlers for relayout.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.recorder.sap.ui.JcoTestConnection;
import com.ibm.rational.test.lt.recorder.sap.ui.SapPasswordDialog;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.JcoLabelConnection;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelCommand;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.TestEditorLayoutDetailsMessages;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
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
import org.eclipse.swt.widgets.Text;

public class JcoLayoutConnection extends AbstractSapLayout {

	/**
	 * Fixed fields, each bound to one jco.client key. They are created only in createAttributes,
	 * so updateAttributes must not run before it or these are still null.
	 */
	private SapDataCorrelatingTextAttrField sapClient = null;
	private SapDataCorrelatingTextAttrField sapUser = null;
	private SapDataCorrelatingTextAttrField sapPassword = null;
	private SapDataCorrelatingTextAttrField sapLanguage = null;
	private SapDataCorrelatingTextAttrField sapHost = null;
	private SapDataCorrelatingTextAttrField sapSystemNumber = null;
  private Button testConnectionButton;

	
	/**
	 * Opens the password dialog, or an information dialog when the password attribute has a
	 * substituter.
	 */
	private Button editPasswordBtn = null;

	/**
	 * Read-only combo holding comboLabel as a placeholder, plus every extra property name that has
	 * no value yet.
	 */
	private Combo propertyCombo = null;
	private Button buttonAdd = null;
	private Text propertyText = null;
	
	/**
	 * Sentinel meaning "no property name chosen"; addProperty and the enable check on buttonAdd
	 * compare the combo text against it.
	 */
	private final String comboLabel = TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_combo_label;
	
	/**
	 * One field per JCO_PROPERTY_NAMES entry that is not among the six fixed keys. All are created
	 * once, and updateAttributes shows or hides each one.
	 */
	private final Set<SapDataCorrelatingTextAttrField> propertyFields = new HashSet<SapDataCorrelatingTextAttrField>();
	/**
	 * Keys already edited by the dedicated fields above; they are skipped when building the extra
	 * rows and the combo entries.
	 */
	private static final Set<String> isAlreadyInTextAtributeField = new HashSet<String>();
	static {
		isAlreadyInTextAtributeField.add("jco.client.client");
		isAlreadyInTextAtributeField.add("jco.client.user");
		isAlreadyInTextAtributeField.add("jco.client.passwd");
		isAlreadyInTextAtributeField.add("jco.client.lang");
		isAlreadyInTextAtributeField.add("jco.client.ashost");
		isAlreadyInTextAtributeField.add("jco.client.sysnr");
	}
	
	/**
	 * Set at the start of createAttributes; handlers later relayout and redraw it after rows are
	 * shown or hidden.
	 */
	private Composite parentComposite = null;

	
	/**
	 * Builds the name editor, a separator and the attribute widgets only for a JcoConnection; for
	 * any other element nothing is built and false is returned.
	 */
	@Override
	protected boolean createControls(CBActionElement te) {
		boolean done = false;
		if (te instanceof JcoConnection) {
			Composite parent = getDetails();
			createEditableName(parent, te);
			sep(parent);
			
			createAttributes(parent, (JcoConnection) te);
			done = true;
		}
		return done;
	}
	
	/**
	 * Lays out four sections in order: connection title, fixed attributes, the add-property
	 * section with its extra rows, and the test button.
	 */
	protected void createAttributes(final Composite parent, final JcoConnection jcoConnection) {
		parentComposite = parent ;
		
		// ******************************* CONNECTION Title *******************************
		Composite title = getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The empty-text heading carries only the icon, so the two-column grid puts the icon
		// beside the title.
		getFactory().createHeadingLabel(title, new String()).setImage(JcoLabelConnection.jcoConnectionImg);
		getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_JCO_CONNECTION_label_title);
		
		// ******************************* CONNECTION Attributes *******************************
		Composite attrs = getFactory().createComposite(parent);
		// Three columns: label, control and a third cell. The password row uses the third cell for
		// its button; the other fixed fields set horizontalSpan to 2 to fill it.
		attrs.setLayout(new GridLayout(3, false));
		attrs.setLayoutData(newGridDataGFH());
		paintBordersFor(attrs);
		
		sapClient = new SapDataCorrelatingTextAttrField(this, jcoConnection, "jco.client.client");
		sapClient.createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_JCO_CONNECTION_label_client, 1);
		sapClient.createControl(attrs, SWT.SINGLE, 1);
		// Each connection field has harvesting turned off and substitution turned on, so its value
		// can come from a data source but is not offered as a reference.
		sapClient.setHarvestEnabled(false, false);
		sapClient.setSubstitutionEnabled(true);
		((GridData)sapClient.getControl().getLayoutData()).horizontalSpan = 2;
		
		sapUser = new SapDataCorrelatingTextAttrField(this, jcoConnection, "jco.client.user");
		sapUser.createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_JCO_CONNECTION_label_user, 1);
		sapUser.createControl(attrs, SWT.SINGLE, 1);
		sapUser.setHarvestEnabled(false, false);
		sapUser.setSubstitutionEnabled(true);
		((GridData)sapUser.getControl().getLayoutData()).horizontalSpan = 2;
		((GridData)sapUser.getControl().getLayoutData()).verticalIndent = 5;

		sapPassword = new SapDataCorrelatingTextAttrField(this, jcoConnection, "jco.client.passwd");
		sapPassword.createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_JCO_CONNECTION_label_password, 1);
		// Read-only, so the password changes only through editPasswordBtn.
		sapPassword.createControl(attrs, SWT.SINGLE | SWT.READ_ONLY, 1);
		sapPassword.setHarvestEnabled(false, false);
		sapPassword.setSubstitutionEnabled(true);
		sapPassword.setWholeText1DcOnly(true);

		editPasswordBtn = new Button(attrs, SWT.PUSH);
		editPasswordBtn.setText(TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordLabel);
		editPasswordBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Uses the current selection, because these widgets are reused when
				// updateAttributes rebinds them to another connection.
				Object selection = getSelection();
				if (selection instanceof JcoConnection) {
					JcoConnection c = (JcoConnection) selection;
					// When a substituter drives the password, editing is refused and an
					// informational ErrorDialog explains why.
					if (passwordWithSubstitution(c)) {
						Status info = new Status(IStatus.INFO, "com.ibm.rational.test.lt.ui.sap",
								TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordMessage);
						ErrorDialog ed = new ErrorDialog(parentComposite.getShell(),
								TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordTitle,
								TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordError,
								info, info.getSeverity());
						ed.open();
					} else {
						SapPasswordDialog pwDialog = new SapPasswordDialog(parent.getShell(), false);
						if (pwDialog.open() == Window.OK) {
							String encodedPassword = pwDialog.getPasswordValue();
							// Only a different value is stored. The fields are rebound, the editor
							// is notified, and the text shows the starified form from the
							// connection. An unchanged value or a cancelled dialog leaves the
							// model untouched.
							if (!encodedPassword.equals(c.getEncodedPassword())) {
								c.setEncodedPassword(encodedPassword);
								updateAttributes(c);
								objectChanged(c);
								sapPassword.getStyledText().setText(c.getStarifiedPassword()); 
								sapPassword.getStyledText().redraw();
							}
						}
					}
				}
			}
		});

		sapLanguage = new SapDataCorrelatingTextAttrField(this, jcoConnection, "jco.client.lang");
		sapLanguage.createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_JCO_CONNECTION_label_language, 1);
		sapLanguage.createControl(attrs, SWT.SINGLE, 1);
		sapLanguage.setHarvestEnabled(false, false);
		sapLanguage.setSubstitutionEnabled(true);
		sapLanguage.setWholeText1DcOnly(true);
		((GridData)sapLanguage.getControl().getLayoutData()).horizontalSpan = 2;

		sapHost = new SapDataCorrelatingTextAttrField(this, jcoConnection, "jco.client.ashost");
		sapHost.createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_JCO_CONNECTION_label_host, 1);
		sapHost.createControl(attrs, SWT.SINGLE, 1);
		sapHost.setHarvestEnabled(false, false);
		sapHost.setSubstitutionEnabled(true);
		((GridData)sapHost.getControl().getLayoutData()).horizontalSpan = 2;
		((GridData)sapHost.getControl().getLayoutData()).verticalIndent = 5;

		sapSystemNumber = new SapDataCorrelatingTextAttrField(this, jcoConnection, "jco.client.sysnr");
		sapSystemNumber.createLabel(attrs, TestEditorLayoutMessages.TestEditor_Layout_JCO_CONNECTION_label_system_number, 1);
		sapSystemNumber.createControl(attrs, SWT.SINGLE, 1);
		sapSystemNumber.setHarvestEnabled(false, false);
		sapSystemNumber.setSubstitutionEnabled(true);
		sapSystemNumber.setWholeText1DcOnly(true);
		((GridData)sapSystemNumber.getControl().getLayoutData()).horizontalSpan = 2;
		((GridData)sapSystemNumber.getControl().getLayoutData()).verticalIndent = 5;
		
		// Separator between the fixed attributes and the add-property section.
		sep(getDetails());
		
		
		// ******************************* ADD PROPERTY Title *******************************
		Composite addPropertyTitle = getFactory().createComposite(parent);
		addPropertyTitle.setLayout(new GridLayout(2, false));
		addPropertyTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getFactory().createHeadingLabel(addPropertyTitle, new String()).setImage(SapLabelCommand.sapSetPropertyImg);
		getFactory().createHeadingLabel(addPropertyTitle, TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_add_property_title);
		
		
		// ******************************* ADD PROPERTY Attributes *******************************
		Composite propertiesComposite = getFactory().createComposite(parent);
		propertiesComposite.setLayout(new GridLayout(3, false));
		propertiesComposite.setLayoutData(newGridDataGFH());
		paintBordersFor(propertiesComposite);
		
		// Header
		getFactory().createLabel(propertiesComposite, TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_property_name_label);
		getFactory().createLabel(propertiesComposite, TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_property_value_label);
		getFactory().createLabel(propertiesComposite, new String());
		// Add row
		propertyCombo = new Combo(propertiesComposite, SWT.BORDER | SWT.READ_ONLY);
		propertyCombo.add(comboLabel);
		propertyCombo.setText(comboLabel);
		
		propertyText = new Text(propertiesComposite, SWT.BORDER | SWT.SINGLE);
		propertyText.setText(new String());
		propertyText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		propertyText.addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent keyEvent) {
				// Enter is caught on both release ('\n') and press ('\r'). If both fire, the first
				// addProperty call clears the text, and the second returns at its empty-text
				// guard.
				if(keyEvent.character == '\n'){
					addProperty(getSelection());
				}
			}
			@Override
			public void keyPressed(KeyEvent keyEvent) {
				if(keyEvent.character == '\r'){
					addProperty(getSelection());
				}
			}
		});

		buttonAdd = new Button(propertiesComposite, SWT.PUSH);
		buttonAdd.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_add_property_label);
		buttonAdd.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		// Empty labels fill the rest of the grid row
		getFactory().createLabel(propertiesComposite, new String());
		getFactory().createLabel(propertiesComposite, new String());
		getFactory().createLabel(propertiesComposite, new String());
		buttonAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addProperty(getSelection());
			}
		});
		// The button is enabled only when a real name is chosen and a value is typed. For example,
		// the placeholder with text "x" stays disabled, and so does a chosen name with empty text.
		propertyText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				buttonAdd.setEnabled(false == comboLabel.equals(propertyCombo.getText()) 
						&& false == propertyText.getText().isEmpty());				
			}
		});
		// Both selection callbacks apply the same enable rule as the text listener.
		propertyCombo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(final SelectionEvent event) {
				buttonAdd.setEnabled(false == comboLabel.equals(propertyCombo.getText()) 
						&& false == propertyText.getText().isEmpty());				
			}
			@Override
			public void widgetSelected(final SelectionEvent event) {
				widgetDefaultSelected(event);
			}
		});
		// Starts disabled because the combo is on the placeholder and the text is empty.
		buttonAdd.setEnabled(false);
		
		// Creates a label, control and delete button for every extra JCo name. Whether each row is
		// visible is decided later by updateAttributes.
		for(String jcoPropertyName : JcoConnection.JCO_PROPERTY_NAMES) {
			
			// We add the property in the table for this JCO property only if is not one of the previous JCO properties
			if(isAlreadyInTextAtributeField.contains(jcoPropertyName)) continue;

			SapDataCorrelatingTextAttrField sapPropertyField = new SapDataCorrelatingTextAttrField(this, jcoConnection, jcoPropertyName);
			sapPropertyField.createLabel(propertiesComposite, 
					NLS.bind(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_jco_property_label, jcoPropertyName), 1);
			sapPropertyField.createControl(propertiesComposite, SWT.SINGLE, 1);
			sapPropertyField.setHarvestEnabled(false, false);
			sapPropertyField.setSubstitutionEnabled(true);
			propertyFields.add(sapPropertyField);
			
			// Create the delete property button
			Button buttonDelete = sapPropertyField.createButton(propertiesComposite, 
					TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_remove_property_label, SWT.PUSH, 
					GridData.HORIZONTAL_ALIGN_FILL);
			buttonDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					Object selection = getSelection();
					if (selection instanceof JcoConnection) {
						((JcoConnection) selection).setProperty(jcoPropertyName, new String());
						updateAttributes((JcoConnection) selection);
						objectChanged((JcoConnection) selection);
						refreshControls((JcoConnection) selection);
						// Layout is redone because the GridData exclude flags of the row changed.
						parentComposite.layout();
						parentComposite.redraw();
					}
				}
			});
		}			
		
		sep(getDetails());

		
		Composite buttons = getFactory().createComposite(parent);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(newGridDataGFH());
		
		testConnectionButton = new Button(buttons, SWT.NONE);
		testConnectionButton.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_test_connection);
		testConnectionButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				Object elem = getSelection();
				if (!(elem instanceof JcoConnection))
					return;
				
				JcoConnection target = (JcoConnection) elem;
				
				// The six fixed keys come from the model getters, and the password is passed in
				// its encoded form. Extra properties come from the field texts.
				Properties jcoProperties = new Properties();
				jcoProperties.put("jco.client.client",   target.getSapClient());
				jcoProperties.put("jco.client.user",     target.getSapUser());
				jcoProperties.put("jco.client.passwd",   target.getEncodedPassword());
				jcoProperties.put("jco.client.lang",     target.getSapLanguage());
				jcoProperties.put("jco.client.ashost",   target.getSapHost());
				jcoProperties.put("jco.client.sysnr",    target.getSapSystemNumber());
				
				for(SapDataCorrelatingTextAttrField field : propertyFields) {
					String name = field.getFieldName();
					String value = field.getTextValue();
					// Null or empty values are skipped, so rows for unconfigured properties add no
					// blank keys.
					if (value != null && !value.isEmpty()) 
						jcoProperties.put(name, value);
				}
				
				JcoTestConnection.testConnection(testConnectionButton.getShell(), 
					TestEditorLayoutMessages.TestEditor_Layout_JCO_CONNECTION_label_title,
					jcoProperties);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	


	/**
	 * Adds or overwrites one extra property on the selected connection. It returns without change
	 * if the combo is on the placeholder, the value is empty, or the selection is not a
	 * JcoConnection.
	 */
	private void addProperty(Object selection) {
		// We add the property in model and refresh
		if (comboLabel.equals(propertyCombo.getText())
				|| propertyText.getText().isEmpty() 
				|| false == selection instanceof JcoConnection) return;
		
		((JcoConnection) selection).setProperty(propertyCombo.getText(), propertyText.getText());
		updateAttributes((JcoConnection) selection);
		objectChanged((JcoConnection) selection);
		
		// Resets the add row to its initial state. The button is disabled because both inputs are
		// now back to their "nothing chosen" values.
		propertyCombo.setText(comboLabel);
		propertyText.setText(new String());
		buttonAdd.setEnabled(false);
		refreshControls((JcoConnection) selection);
		parentComposite.layout();
		parentComposite.redraw();
	}
	
	
	
	/**
	 * Rebinds every field to jcoConnection and refreshes its text. It shows only the extra rows
	 * that have a value, refills the combo, and sets the password button tooltip. It ends with a
	 * relayout.
	 */
	protected void updateAttributes(final JcoConnection jcoConnection) {
		// Passed as false to every modelElementChanged call below.
		final boolean internalChange = false;
		
 		// Update Text Fields
		sapClient.setHostElement(jcoConnection);
		sapUser.setHostElement(jcoConnection);
		sapPassword.setHostElement(jcoConnection);
		sapLanguage.setHostElement(jcoConnection);
		sapHost.setHostElement(jcoConnection);
		sapSystemNumber.setHostElement(jcoConnection);

		sapClient.modelElementChanged(internalChange);
		sapUser.modelElementChanged(internalChange);
		sapPassword.modelElementChanged(internalChange);
		sapLanguage.modelElementChanged(internalChange);
		sapHost.modelElementChanged(internalChange);
		sapSystemNumber.modelElementChanged(internalChange);
		
		// Both exclude and setVisible are set for the control, label and button. exclude removes
		// the cells from the grid, and setVisible hides the widgets. With only setVisible, an
		// empty gap would remain in the grid.
		for(SapDataCorrelatingTextAttrField propertyField : propertyFields) {
			propertyField.setHostElement(jcoConnection);
			propertyField.modelElementChanged(internalChange);
			// We show the property only if it is configured in the connection jco properties
			if(jcoConnection.getStringProperty(propertyField.getFieldName()).isEmpty()) {
				((GridData)propertyField.getControl().getLayoutData()).exclude = true;
				((GridData)propertyField.getLabel().getLayoutData()).exclude = true;
				((GridData)propertyField.getButton().getLayoutData()).exclude = true;

				propertyField.getControl().setVisible(false);
				propertyField.getLabel().setVisible(false);
				propertyField.getButton().setVisible(false);		
			} else {
				((GridData)propertyField.getControl().getLayoutData()).exclude = false;
				((GridData)propertyField.getLabel().getLayoutData()).exclude = false;
				((GridData)propertyField.getButton().getLayoutData()).exclude = false;

				propertyField.getControl().setVisible(true);
				propertyField.getLabel().setVisible(true);
				propertyField.getButton().setVisible(true);							
			}
		}
		
 		// Update Browsable Combo
		propertyCombo.removeAll();
		propertyCombo.add(comboLabel);
		for(String jcoPropertyName : JcoConnection.JCO_PROPERTY_NAMES) {
			// We put this property to the combo box only if is not one of the previously added properties
			if(false == isAlreadyInTextAtributeField.contains(jcoPropertyName) 
				 && jcoConnection.getStringProperty(jcoPropertyName).isEmpty()) {
				propertyCombo.add(jcoPropertyName);
			}
		}
		propertyCombo.setText(comboLabel);
		
		// The button is enabled in both branches; only the tooltip differs. It explains, when a
		// substituter is present, why a click shows a message instead of the password dialog.
		if (passwordWithSubstitution(jcoConnection)) {
			editPasswordBtn.setEnabled(true);
			editPasswordBtn.setToolTipText(TestEditorLayoutDetailsMessages.TestEditor_Layout_ChangePasswordMessage);
		} else {
			editPasswordBtn.setEnabled(true);
			editPasswordBtn.setToolTipText(null);
		}

		// Relayout is needed after the exclude flags and combo contents change.
		parentComposite.layout();
		parentComposite.redraw();
		
	}
	
	/**
	 * Scans the connection's substituters and returns true at the first Substituter whose
	 * substituted attribute is the password key. Other entries are ignored, and an empty list
	 * gives false.
	 */
	private boolean passwordWithSubstitution(JcoConnection c) {
		for (Object substituter : c.getSubstituters()) {
			if (substituter instanceof Substituter) {
				if ("jco.client.passwd".equals(((Substituter) substituter).getSubstitutedAttribute())) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * Mirrors createControls: for a JcoConnection it refreshes the name and all attributes and
	 * returns true; otherwise it does nothing and returns false.
	 */
	@Override
	protected boolean updateControls(CBActionElement te) {
		boolean done = false;
		if (te instanceof JcoConnection) {
			updateEditableName((JcoConnection) te);
			updateAttributes((JcoConnection) te);
			done = true;
		}
		return done;
	}
}
