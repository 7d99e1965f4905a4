/*
 * Builds and refreshes the test-editor details panel for a SapConnection element: a heading, a
 * group of radio buttons that pick how the connection is opened, the input widget for each mode, a
 * button that tries the connection, and a boolean GUI-session option. The mode is stored on the
 * element as an integer type: 0 is logon system name, 2 is connection string, 3 is existing
 * session, 4 is shortcut file, and 5 is shortcut content or shortcut variable. createControls
 * builds the widgets once through createAttributes, and updateControls pushes a selected element's
 * values into them through updateAttributes. Each radio listener writes its type to the element
 * returned by getSelection, enables only its own inputs and reports the change through
 * objectChanged. updateAttributes recomputes the same selected and enabled states from the stored
 * type.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.recorder.sap.utils.SapAccessibleListener;
import com.ibm.rational.test.lt.recorder.sap.utils.SapLogonIni;
import com.ibm.rational.test.lt.recorder.sap.utils.SapShortcutVariable;
import com.ibm.rational.test.lt.runtime.sap.recorder.dotnet.SapTestConnectionUtil;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelConnection;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapBooleanAttributeField;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapDataCorrelatingTextAttrField;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * All widget fields are assigned in createAttributes and dereferenced by updateAttributes, so
 * updateControls must not reach updateAttributes before createControls has built them.
 */
public class SapLayoutConnection extends AbstractSapLayout {

	/**
	 * One radio button per connection mode; the shortcut content and shortcut variable radios both
	 * map to type 5 and are told apart only by the shortcut-variable marker on the element.
	 */
	private Button useExistingSessionBtn = null;
	private Button useSapLogonBtn = null;
	private Button useConnectionStringBtn = null;
	private Button useShortcutFileBtn = null;
	private Button useShortcutContentBtn = null;
	private Button useShortcutVariableBtn = null;
	/**
	 * Enabled only for types 0, 2 and 3, the only types its listener has a test case for.
	 */
	private	Button testConnectionBtn = null;

	/**
	 * Bound by attribute name to the element's sapGuiSessionStat value.
	 */
	private BooleanAttributeField sapGuiSessionStat = null;
	
	/**
	 * Editable combo filled with the descriptions from the SAP logon configuration; its text is
	 * the element's logon system name used by type 0.
	 */
	private Combo sapConnectionbyName = null;
	/**
	 * Connection string input for type 2, bound by attribute name to the host element like the two
	 * shortcut fields below.
	 */
	private SapDataCorrelatingTextAttrField sapConnectionbyString = null;
	
	/**
	 * Shortcut filename input for type 4, laid out beside browseShortcutFilenameBtn in its own
	 * composite.
	 */
	private SapDataCorrelatingTextAttrField sapShortcutFilename = null;
	/**
	 * Opens a file dialog and writes the chosen path into the filename text and the element.
	 */
	private Button browseShortcutFilenameBtn = null;
	
	/**
	 * Multi-line shortcut content input used when type 5 is not marked as a shortcut variable.
	 */
	private SapDataCorrelatingTextAttrField sapShortcutContent = null;
	
	public SapLayoutConnection() {
		super();
	}

	/**
	 * Listeners read the widget fields when they fire, not when they are attached, so a radio
	 * listener may refer to widgets created further down; every field is assigned before this
	 * method returns and before any user event can arrive.
	 */
	protected void createAttributes(Composite parent, SapConnection element) {
		final Composite title = getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(newGridDataGFH());
		// The empty-text heading exists only to show the connection image to the left of the title
		// in the two-column title row.
		getFactory().createHeadingLabel(title, new String()).setImage(SapLabelConnection.sapConnectionImg);
		getFactory().createHeadingLabel(title, TestEditorLayoutMessages.TestEditor_Layout_CONNECTION_label_title);
		
		final Group group = new Group(parent, SWT.NONE);
		group.setBackground(parent.getBackground());
		group.setForeground(parent.getForeground());
		group.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_label_mode);
		group.setLayout(new GridLayout(1, false));
		group.setLayoutData(newGridDataGFH());
		
		// A 30-pixel indent places the per-mode inputs under their radio buttons; the content
		// field copies the same value.
		final GridData fieldGridData = newGridDataGFH();
		fieldGridData.horizontalIndent = 30;
		
		useSapLogonBtn = new Button(group, SWT.RADIO);
		useSapLogonBtn.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_logon_system_name); 
		useSapLogonBtn.setBackground(parent.getBackground());
		useSapLogonBtn.setForeground(parent.getForeground());
		useSapLogonBtn.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = getSelection();
				// SWT sends widgetSelected both to the radio being selected and to the one being
				// deselected, so this check keeps the deselected button from changing the mode.
				if( useSapLogonBtn.getSelection() ) {
					sapConnectionbyName.setEnabled(true);
					sapConnectionbyString.getStyledText().setEnabled(false);
					sapShortcutFilename.getStyledText().setEnabled(false);
					browseShortcutFilenameBtn.setEnabled(false);
					sapShortcutContent.getStyledText().setEnabled(false);
					// Selection may not be a SapConnection; then only the widget enablement
					// changes and the test button keeps its previous state.
					if(selection instanceof SapConnection) {
						((SapConnection)selection).setSapConnectionType(0);
						objectChanged(null);
						testConnectionBtn.setEnabled(true);
					}
				}
			}
		});

		// queries the SAP configuration file to find the list of available SAP system names
		sapConnectionbyName = new Combo(group, SWT.NONE);
		sapConnectionbyName.setLayoutData(fieldGridData);
		
		sapConnectionbyName.getAccessible().addAccessibleListener(new SapAccessibleListener(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_logon_system_name));	 //$NON-NLS-1$
		
		SapLogonIni sapLogonIni = new SapLogonIni();
		// getDescriptions may return null; the combo is then left empty but stays editable, so a
		// system name can still be typed.
		String[] items = sapLogonIni.getDescriptions();
		
		if (items != null) {
			for (String item : items) {
				sapConnectionbyName.add(item);
			}
		}
		
		// Fires on typing and on programmatic setText, including the one in updateAttributes;
		// comparing with the stored name first keeps that refresh from writing the same value back
		// and calling objectChanged.
		sapConnectionbyName.addModifyListener(event -> {
			Object selection = getSelection();				
			if (selection instanceof SapConnection) {
				SapConnection element1 = (SapConnection)selection;
				if (!element1.getSapLogonSystemName().equals(sapConnectionbyName.getText())) {
					element1.setSapLogonSystemName(sapConnectionbyName.getText());
					objectChanged(selection);
				}
			}
		});
		
		// A pick from the drop-down list goes through the same compare-then-write step as the
		// modify listener, so a second notification for the same text is ignored.
		sapConnectionbyName.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent selectionEvent)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent selectionEvent)
			{
				Object selection = getSelection();				
				if (selection instanceof SapConnection) {
					SapConnection element2 = (SapConnection)selection;
					if (!element2.getSapLogonSystemName().equals(sapConnectionbyName.getText())) {
						element2.setSapLogonSystemName(sapConnectionbyName.getText());
						objectChanged(selection);
					}
				}
			}
			
		});
		
		useConnectionStringBtn = new Button(group, SWT.RADIO);
		useConnectionStringBtn.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_connection_string);
		useConnectionStringBtn.setBackground(parent.getBackground());
		useConnectionStringBtn.setForeground(parent.getForeground());
		useConnectionStringBtn.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = getSelection();
				// Type 2 leaves only the connection string editable; the test button becomes
				// available because the tester has a case for this type.
				if( useConnectionStringBtn.getSelection() ) {
					sapConnectionbyName.setEnabled(false);
					sapConnectionbyString.getStyledText().setEnabled(true);
					sapShortcutFilename.getStyledText().setEnabled(false);
					browseShortcutFilenameBtn.setEnabled(false);
					sapShortcutContent.getStyledText().setEnabled(false);
					if(selection instanceof SapConnection) {
						((SapConnection)selection).setSapConnectionType(2);
						objectChanged(selection);
						testConnectionBtn.setEnabled(true);
					}
				}
			}
		});
		
		// Harvesting is disabled and substitution enabled, the same settings given to both
		// shortcut fields.
		sapConnectionbyString = new SapDataCorrelatingTextAttrField(this, element, "sapConnectionString"); //$NON-NLS-1$
		sapConnectionbyString.createControl(group, SWT.BORDER | SWT.SINGLE, 1);
		sapConnectionbyString.getControl().setLayoutData(fieldGridData);
		sapConnectionbyString.setHarvestEnabled(false, false);
		sapConnectionbyString.setSubstitutionEnabled(true);
		sapConnectionbyString.getControl().getAccessible().addAccessibleListener(new SapAccessibleListener(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_connection_string));	 //$NON-NLS-1$
		
		useExistingSessionBtn = new Button(group, SWT.RADIO);
		useExistingSessionBtn.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_existing_session);
		useExistingSessionBtn.setBackground(parent.getBackground());
		useExistingSessionBtn.setForeground(parent.getForeground());
		useExistingSessionBtn.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = getSelection();
				// Type 3 needs no input, so every field and the browse button are disabled while
				// testing stays possible.
				if( useExistingSessionBtn.getSelection() ) {
					sapConnectionbyName.setEnabled(false);
					sapConnectionbyString.getStyledText().setEnabled(false);
					sapShortcutFilename.getStyledText().setEnabled(false);
					browseShortcutFilenameBtn.setEnabled(false);
					sapShortcutContent.getStyledText().setEnabled(false);
					if(selection instanceof SapConnection) {
						((SapConnection)selection).setSapConnectionType(3);
						objectChanged(null);
						testConnectionBtn.setEnabled(true);
					}
				}
			}
		});
		
		useShortcutFileBtn = new Button(group, SWT.RADIO);
		useShortcutFileBtn.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_shortcut_file);
		useShortcutFileBtn.setBackground(parent.getBackground());
		useShortcutFileBtn.setForeground(parent.getForeground());
		useShortcutFileBtn.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = getSelection();
				if( useShortcutFileBtn.getSelection() ) {
					sapConnectionbyName.setEnabled(false);
					sapConnectionbyString.getStyledText().setEnabled(false);
					sapShortcutFilename.getStyledText().setEnabled(true);
					browseShortcutFilenameBtn.setEnabled(true);
					sapShortcutContent.getStyledText().setEnabled(false);
					if(selection instanceof SapConnection) {
						((SapConnection)selection).setSapConnectionType(4);
					    objectChanged(selection);
					}
					// Unlike the first three modes, the test button is disabled even when the
					// selection is not a SapConnection, since the tester has no case for type 4.
					testConnectionBtn.setEnabled(false);
				}
			}
		});
		
		final Composite filenameComp = getFactory().createComposite(group);
		filenameComp.setLayout(new GridLayout(2, false));
		filenameComp.setBackground(parent.getBackground());
		filenameComp.setForeground(parent.getForeground());
		// With the shared indent of 30, this composite is indented 30 - 12 = 18 pixels, holding
		// the filename field and browse button in two columns.
		final GridData filenameGridData = newGridDataGFH();
		// guess the required amount of indentation needed compared to the radio button above
		filenameGridData.horizontalIndent = fieldGridData.horizontalIndent - 12;
		filenameComp.setLayoutData(filenameGridData);
		
		sapShortcutFilename = new SapDataCorrelatingTextAttrField(this, element, "sapShortcutFilename"); //$NON-NLS-1$
		sapShortcutFilename.createControl(filenameComp, SWT.BORDER | SWT.SINGLE, 1);
		sapShortcutFilename.setHarvestEnabled(false, false);
		sapShortcutFilename.setSubstitutionEnabled(true);
		sapShortcutFilename.getControl().getAccessible().addAccessibleListener(new SapAccessibleListener(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_shortcut_file));	 //$NON-NLS-1$
		
		browseShortcutFilenameBtn = new Button(filenameComp, SWT.PUSH);
		browseShortcutFilenameBtn.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_browse_shortcut);
		browseShortcutFilenameBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = getSelection();
				FileDialog dialog = new FileDialog(group.getShell(), SWT.OPEN);
				dialog.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_sap_shortcut_file);
				String filename = dialog.open();
				// A cancelled dialog returns null and leaves both the text and the model
				// untouched.
				if (filename != null) {
					sapShortcutFilename.getStyledText().setText(filename);
					if(selection instanceof SapConnection) {
						((SapConnection)selection).setSapShortcutFilename(filename);
						objectChanged(selection);
						// Reloads every field and radio state from the element, so the filename
						// text ends up showing whatever the model now holds.
						updateAttributes((SapConnection)selection);
					}
				}
			}
		});
		
		useShortcutContentBtn = new Button(group, SWT.RADIO);
		useShortcutContentBtn.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_shortcut_content);
		useShortcutContentBtn.setBackground(parent.getBackground());
		useShortcutContentBtn.setForeground(parent.getForeground());
		useShortcutContentBtn.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				//when using shortcut there is no default option.
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = getSelection();
				if( useShortcutContentBtn.getSelection() ) {
					sapConnectionbyName.setEnabled(false);
					sapConnectionbyString.getStyledText().setEnabled(false);
					sapShortcutFilename.getStyledText().setEnabled(false);
					// Unlike file mode, the browse button stays enabled here while the filename
					// text is disabled; updateAttributes gives content mode the same states.
					browseShortcutFilenameBtn.setEnabled(true);
					sapShortcutContent.getStyledText().setEnabled(true);
					if(selection instanceof SapConnection) {
						((SapConnection)selection).setSapConnectionType(5);
						// Content and variable modes share type 5; clearing the variable marker is
						// what makes updateAttributes select this radio instead of the variable
						// one.
						SapShortcutVariable.resetSapShortcutVariable((SapConnection) selection);
						objectChanged(selection);
					}
					testConnectionBtn.setEnabled(false);
				}
			}
		});
		sapShortcutContent = new SapDataCorrelatingTextAttrField(this, element, "sapShortcutContent"); //$NON-NLS-1$
		sapShortcutContent.createControl(group, SWT.BORDER | SWT.MULTI, 1);
		GridData contentGridData = newGridDataGFH();
		contentGridData.heightHint = 100;
		contentGridData.horizontalIndent = fieldGridData.horizontalIndent;
		sapShortcutContent.getControl().setLayoutData(contentGridData);
		sapShortcutContent.setHarvestEnabled(false, false);
		sapShortcutContent.setSubstitutionEnabled(true);
		sapShortcutContent.getControl().getAccessible().addAccessibleListener(new SapAccessibleListener(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_shortcut_content));	 //$NON-NLS-1$
		
		useShortcutVariableBtn = new Button(group, SWT.RADIO);
		useShortcutVariableBtn.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_use_shortcut_variable);
		useShortcutVariableBtn.setBackground(parent.getBackground());
		useShortcutVariableBtn.setForeground(parent.getForeground());
		useShortcutVariableBtn.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = getSelection();
				if( useShortcutVariableBtn.getSelection() ) {
					sapConnectionbyName.setEnabled(false);
					sapConnectionbyString.getStyledText().setEnabled(false);
					sapShortcutFilename.getStyledText().setEnabled(false);
					browseShortcutFilenameBtn.setEnabled(false);
					sapShortcutContent.getStyledText().setEnabled(false);
					if(selection instanceof SapConnection) {
						((SapConnection)selection).setSapConnectionType(5);
						// Setting the marker makes sapShortcutVariableIsSet return true, so
						// updateAttributes selects the variable radio and disables every input for
						// this type-5 element.
						SapShortcutVariable.setSapShortcutVariable((SapConnection) selection);
						objectChanged(selection);
					}
					testConnectionBtn.setEnabled(false);
				}
			}
		});
		
		
		// Created on the parent rather than in the group, so it appears below the mode choices.
		testConnectionBtn = new Button(parent, SWT.NONE);
		testConnectionBtn.setText(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_test_connection);
		testConnectionBtn.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				Object selection = getSelection();
				if (selection instanceof SapConnection) {
					SapConnection sapConn = (SapConnection)selection;
					
					String errMsg = null;
					// Disabled while the synchronous test call runs and re-enabled only after the
					// modal result dialog closes, so it cannot be pressed again in between.
					testConnectionBtn.setEnabled(false);
					switch(sapConn.getSapConnectionType()) {
					case 0:
						// For types 0 and 2 the tester's return value is the error text itself;
						// null means the connection succeeded.
						errMsg = SapTestConnectionUtil.testConnectionWithLogon(sapConn.getSapLogonSystemName());
						break;
					case 2:
						errMsg = SapTestConnectionUtil.testConnectionWithConnectionString(sapConn.getSapConnectionString());
						break;
					case 3:
						// Here any non-null result counts as a failure and is replaced by a fixed
						// localized message; null means success.
						errMsg = (SapTestConnectionUtil.testConnectionWithExistingSession() == null ? null : TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_existing_session_error);
						break;
					default:
						// the other connection types cannot be tested from here
						return;
					}
					
					if (errMsg == null) {
						MessageDialog.openInformation(
								testConnectionBtn.getShell(), 
								TestEditorLayoutMessages.TestEditor_Layout_CONNECTION_label_title, 
								TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_connection_successful);
					} else {
						// The returned error text is inserted into the localized error template
						// through NLS.bind.
						MessageDialog.openError(
								testConnectionBtn.getShell(), 
								TestEditorLayoutMessages.TestEditor_Layout_CONNECTION_label_title, 
								NLS.bind(TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_connection_error, errMsg));
					}
					testConnectionBtn.setEnabled(true);
				}
			}
		});
		
		
		
		@SuppressWarnings("unused")
		final Text join2 = new Text(parent, SWT.NONE);
		
		// A separate two-column composite holds the GUI session checkbox, whose control spans both
		// columns.
		final Composite attrs2 = getFactory().createComposite(parent);
		attrs2.setLayout(new GridLayout(2, false));
		attrs2.setLayoutData(newGridDataGFH());
		paintBordersFor(attrs2);
		
		// Built with only the layout and the attribute name, unlike the text fields, which also
		// receive the element.
		sapGuiSessionStat = new SapBooleanAttributeField(this,"sapGuiSessionStat");
		sapGuiSessionStat.createControl(attrs2, TestEditorLayoutMessages.TestEditor_Layout_SAP_CONNECTION_label_sap_gui_session_stat, 2);
		
	}

	/**
	 * Copies the element's values into the widgets, then sets each radio's selection and each
	 * input's enabled state from the connection type, and finally decides which radios can be
	 * picked.
	 */
	protected void updateAttributes(SapConnection element) {
		final boolean internal = false;	

		// Each data-correlating field is pointed at the element with setHostElement before
		// modelElementChanged reloads it, so it reads the element being shown rather than the
		// previous one.
		sapConnectionbyString.setHostElement(element);
		// This setText fires the combo's modify listener, but the text now equals the stored name,
		// so no change is reported.
		sapConnectionbyName.setText(element.getSapLogonSystemName());
		sapConnectionbyString.modelElementChanged(internal);
		sapShortcutContent.setHostElement(element);
		sapShortcutFilename.setHostElement(element);
		sapShortcutFilename.modelElementChanged(internal);
		sapShortcutContent.modelElementChanged(internal);
		sapGuiSessionStat.modelElementChanged(internal);
		
		// Mirrors the radio listeners: one radio is selected and only its inputs are enabled; a
		// type outside 0, 2, 3, 4 and 5 matches no case and leaves selections and enabled states
		// as they were.
		switch(element.getSapConnectionType()) {
			case 0:
				useExistingSessionBtn.setSelection(false);
				useSapLogonBtn.setSelection(true);
				useConnectionStringBtn.setSelection(false);
				sapConnectionbyName.setEnabled(true);
				sapConnectionbyString.getStyledText().setEnabled(false);
				useShortcutFileBtn.setSelection(false);
				useShortcutContentBtn.setSelection(false);
				useShortcutVariableBtn.setSelection(false);
				sapShortcutFilename.getStyledText().setEnabled(false);
				browseShortcutFilenameBtn.setEnabled(false);
				sapShortcutContent.getStyledText().setEnabled(false);
				testConnectionBtn.setEnabled(true);
				break;
			case 2:
				useExistingSessionBtn.setSelection(false);
				useSapLogonBtn.setSelection(false);
				useConnectionStringBtn.setSelection(true);
				sapConnectionbyName.setEnabled(false);
				sapConnectionbyString.getStyledText().setEnabled(true);
				useShortcutContentBtn.setSelection(false);
				useShortcutVariableBtn.setSelection(false);
				useShortcutFileBtn.setSelection(false);
				sapShortcutFilename.getStyledText().setEnabled(false);
				browseShortcutFilenameBtn.setEnabled(false);
				sapShortcutContent.getStyledText().setEnabled(false);
				testConnectionBtn.setEnabled(true);
				break;
			case 3:
				useExistingSessionBtn.setSelection(true);
				useSapLogonBtn.setSelection(false);
				useConnectionStringBtn.setSelection(false);
				sapConnectionbyName.setEnabled(false);
				sapConnectionbyString.getStyledText().setEnabled(false);
				useShortcutContentBtn.setSelection(false);
				useShortcutVariableBtn.setSelection(false);
				useShortcutFileBtn.setSelection(false);
				sapShortcutFilename.getStyledText().setEnabled(false);
				browseShortcutFilenameBtn.setEnabled(false);
				sapShortcutContent.getStyledText().setEnabled(false);
				testConnectionBtn.setEnabled(true);
				break;
			case 4:
				useExistingSessionBtn.setSelection(false);
				useSapLogonBtn.setSelection(false);
				useConnectionStringBtn.setSelection(false);
				sapConnectionbyName.setEnabled(false);
				sapConnectionbyString.getStyledText().setEnabled(false);
				useShortcutFileBtn.setSelection(true);
				useShortcutContentBtn.setSelection(false);
				useShortcutVariableBtn.setSelection(false);
				sapShortcutFilename.getStyledText().setEnabled(true);
				browseShortcutFilenameBtn.setEnabled(true);
				sapShortcutContent.getStyledText().setEnabled(false);
				testConnectionBtn.setEnabled(false);
				break;
			case 5:
				useExistingSessionBtn.setSelection(false);
				useSapLogonBtn.setSelection(false);
				useConnectionStringBtn.setSelection(false);
				sapConnectionbyName.setEnabled(false);
				sapConnectionbyString.getStyledText().setEnabled(false);
				useShortcutFileBtn.setSelection(false);
				// Type 5 splits on the shortcut-variable marker: when it is set, the variable
				// radio is selected and every input is disabled; otherwise content mode enables
				// the content text and the browse button.
				if(SapShortcutVariable.sapShortcutVariableIsSet(element)) {
					useShortcutContentBtn.setSelection(false);
					useShortcutVariableBtn.setSelection(true);
					sapShortcutContent.getStyledText().setEnabled(false);
					browseShortcutFilenameBtn.setEnabled(false);
					testConnectionBtn.setEnabled(false);
				}
				else{
					useShortcutContentBtn.setSelection(true);
					useShortcutVariableBtn.setSelection(false);
					sapShortcutContent.getStyledText().setEnabled(true);
					browseShortcutFilenameBtn.setEnabled(true);
					testConnectionBtn.setEnabled(false);
				}
				sapShortcutFilename.getStyledText().setEnabled(false);
				break;
		}
		
		// Limits which modes can be picked: types 0, 2, 3 and 6 enable the session, logon, string
		// and variable radios and disable the file and content radios, while types 4 and 5 enable
		// only the file and content radios; any other type leaves the enabled states unchanged.
		switch(element.getSapConnectionType()) {
			case 0:
			case 2:
			case 3:
			case 6:
				useExistingSessionBtn.setEnabled(true);
				useSapLogonBtn.setEnabled(true);					
				useConnectionStringBtn.setEnabled(true);
				useShortcutFileBtn.setEnabled(false);
				useShortcutContentBtn.setEnabled(false);	
				useShortcutVariableBtn.setEnabled(true);
				break;
			case 4:
			case 5:
				useExistingSessionBtn.setEnabled(false);
				useSapLogonBtn.setEnabled(false);					
				useConnectionStringBtn.setEnabled(false);
				useShortcutFileBtn.setEnabled(true);
				useShortcutContentBtn.setEnabled(true);	
				useShortcutVariableBtn.setEnabled(false);
				break;
		}
	}

	/**
	 * Builds the name editor, a separator and the connection widgets in the details area, and
	 * returns true only for a SapConnection, building nothing for other elements.
	 */
	@Override
	protected boolean createControls(CBActionElement element) {
		if (element instanceof SapConnection) {
			Composite area = getDetails();
			createEditableName(area,element);
			sep(area);
			createAttributes(area, (SapConnection)element);
			return true;
		}
		return false;
	}

	/**
	 * Returns false without touching any widget for null or non-SapConnection elements; otherwise
	 * refreshes the name first and then the connection attributes.
	 */
	@Override
	protected boolean updateControls(CBActionElement element) {
		if (element==null) return false;
		if (!( element instanceof SapConnection ) ) return false;
		
		updateEditableName((SapConnection) element);
		updateAttributes((SapConnection) element);
		return true;
	}

}
