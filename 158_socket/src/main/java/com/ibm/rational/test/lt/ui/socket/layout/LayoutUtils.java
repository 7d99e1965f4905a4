package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.action.SckBinaryEditorUseInheritedEncodingAction;
import com.ibm.rational.test.lt.ui.socket.layout.contentassist.CustomCodeProposalProvider;
import com.ibm.rational.test.lt.ui.socket.layout.contentassist.StyledTextContentAdapter;
import com.ibm.rational.test.lt.ui.socket.layout.field.AcceptsEmptyResponseField;
import com.ibm.rational.test.lt.ui.socket.layout.field.BinaryEditorAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ComparedSizeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ConnectionKindField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ContentVPOperatorField;
import com.ibm.rational.test.lt.ui.socket.layout.field.CustomSendSelectionField;
import com.ibm.rational.test.lt.ui.socket.layout.field.DurationField;
import com.ibm.rational.test.lt.ui.socket.layout.field.EditableDataSizeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.EncryptionProtocolSelectionField;
import com.ibm.rational.test.lt.ui.socket.layout.field.EndPointField;
import com.ibm.rational.test.lt.ui.socket.layout.field.EndTimeoutField;
import com.ibm.rational.test.lt.ui.socket.layout.field.HostNameField;
import com.ibm.rational.test.lt.ui.socket.layout.field.HyperlinkAttributeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.IExtendedProtocolTranslator;
import com.ibm.rational.test.lt.ui.socket.layout.field.IProtocolTranslator;
import com.ibm.rational.test.lt.ui.socket.layout.field.InactivityThresholdField;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelDataSizeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.LinkDataSizeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.MessageDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.field.OverrideEncoding;
import com.ibm.rational.test.lt.ui.socket.layout.field.PortField;
import com.ibm.rational.test.lt.ui.socket.layout.field.PreselectedCipherSuiteField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ProcessLinkField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ReceivePolicyField;
import com.ibm.rational.test.lt.ui.socket.layout.field.RecordedCipherSuiteField;
import com.ibm.rational.test.lt.ui.socket.layout.field.RecordedNegotiationTimeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.RegularExpressionField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ServerCertificateChainField;
import com.ibm.rational.test.lt.ui.socket.layout.field.SizeVPOperatorField;
import com.ibm.rational.test.lt.ui.socket.layout.field.StringToMatchField;
import com.ibm.rational.test.lt.ui.socket.layout.field.SymbolicNameField;
import com.ibm.rational.test.lt.ui.socket.layout.field.ThinkTimeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.TranslatableTextAttrField;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.IDialogSettingsProvider;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.text.FindReplaceDocumentAdapterContentProposalProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Base utilities to create UI objects.
 *
 */
public final class LayoutUtils {

	/**
	 * Creates a Label control with the given arguments.
	 * @param sectionProvider the layout section provider
	 * @param parent the Label parent
	 * @param text the Label text
	 * @return the created Label
	 */
	public static Label createLabel(AbstractSckLayoutProvider sectionProvider, Composite parent, String text) {
		Label label = sectionProvider.getFactory().createLabel(parent, text);
		// The tooltip repeats the text so a label cut short by the layout still shows it in full.
		// A null text leaves no tooltip.
		label.setToolTipText(text);		
		return label;
	}

	/**
	 * Creates a Button control with the given arguments.
	 * @param sectionProvider the layout section provider
	 * @param parent the Button parent
	 * @param text the Button text
	 * @param style the Button style
	 * @return the created Button
	 */
	public static Button createButton(AbstractSckLayoutProvider sectionProvider, Composite parent, String text, int style) {
		Button button = sectionProvider.getFactory().createButton(parent, text, style);
		// As with labels, the tooltip repeats the button text.
		button.setToolTipText(text);		
		return button;
	}

	/**
	 * Creates the UI widgets used to configure the Connection Kind attribute.
	 * @param sectionProvider the layout section provider
	 * @param values the values of the Connection Kind attribute
	 * @param choices the choices associated with the values of the Connection Kind attribute
	 * @return objects that contain:
	 * <ol>
     * <li> the parameterized field associated with the created widgets, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.ConnectionKindField ConnectionKindField}
     * <li> the stack composite that holds the option groups
     * </ol>
	 */
	static Object[] createConnectionKind(AbstractSckLayoutProvider sectionProvider, String[] values, String[] choices) {
		ConnectionKindField fld = new ConnectionKindField(sectionProvider);
		Group cnxKindGrp = new Group(sectionProvider.getDetails(), SWT.NULL);
		cnxKindGrp.setForeground(sectionProvider.getDetails().getForeground());
		cnxKindGrp.setBackground(sectionProvider.getDetails().getBackground());
		GridLayout layout = new GridLayout();
		layout.marginRight = 1;
		layout.marginHeight = 1;
		cnxKindGrp.setLayout(layout);
		GridData cnxKindGrpData = new GridData(GridData.FILL_HORIZONTAL);
		cnxKindGrpData.horizontalSpan = 2;
		cnxKindGrp.setLayoutData(cnxKindGrpData);
		fld.createControl(cnxKindGrp, null, values, choices, 0);
		Composite options = sectionProvider.getFactory().createComposite(cnxKindGrp);
		// No top control is set here; the stack stays blank until the caller adds the option
		// groups and picks the one to show.
		options.setLayout(new StackLayout());
		options.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Index 0 is the field, index 1 the stack composite.
		return new Object[] {fld, options};
	}

	/**
	 * Creates the UI widgets used to configure the Host Name attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent the Host Name parent
	 * @param label the text label associated with the Host Name field
	 * @return the parameterized field associated with the created Host Name widgets, see {@link DataCorrelatingTextAttrField DataCorrelatingTextAttrField}
	 */
	static DataCorrelatingTextAttrField createHostName(AbstractSckLayoutProvider sectionProvider, Composite parent, String label) {
		createLabel(sectionProvider, parent, label);
		DataCorrelatingTextAttrField fld = new HostNameField(sectionProvider);
		StyledText text = sectionProvider.getFactory().createStyledText(1, parent, SWT.SINGLE);
		fld.setControl(text);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return fld;
	}

	/**
	 * Creates the UI widgets used to configure the Port attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent the Port parent
	 * @param label the text label associated with the Port field
	 * @return the parameterized field associated with the created Port widget, see {@link DataCorrelatingTextAttrField DataCorrelatingTextAttrField}
	 */
	static DataCorrelatingTextAttrField createPort(AbstractSckLayoutProvider sectionProvider, Composite parent, String label) {
		createLabel(sectionProvider, parent, label);
		DataCorrelatingTextAttrField fld = new PortField(sectionProvider);
		Control text = fld.createControl(parent, SWT.SINGLE, 1);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return fld;
	}

	/**
	 * Creates the UI widgets used to configure the Think Time attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent the Think Time parent
	 * @param label the text label associated with the Think Time field
	 * @return the integer field used to configure the Think Time attribute, see {@link com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField IntegerAttributeField}
	 */
	public static IntegerAttributeField createThinkTime(AbstractSckLayoutProvider sectionProvider, Composite parent, String label) {
		createLabel(sectionProvider, parent, label);
		StyledText text = sectionProvider.getFactory().createStyledText(1, parent, SWT.NONE);
		// The bounds are 0 and Integer.MAX_VALUE, the latter widened to long to match the
		// validator's parameters.
		IntegerOnlyValidator.setIntegerOnly(text, true, 0, (long)Integer.MAX_VALUE, 0);
		IntegerAttributeField fld = new ThinkTimeField(sectionProvider, text);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return fld;
	}

	/**
	 * Creates the UI widgets used to show the Duration attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent the Duration parent
	 * @param label the text label associated with the Duration field
	 * @return the created Duration controls
	 */
	static Control[] createDuration(AbstractSckLayoutProvider sectionProvider, Composite parent, String label) {
		Label lbl = createLabel(sectionProvider, parent, label);
		// The value label is created with no text.
		LabelAttributeField fld = new DurationField(sectionProvider, sectionProvider.getFactory().createLabel(parent, null));
		fld.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The caption comes first, the value label second.
		return new Control[] {lbl, fld.getControl()};
	}

	/**
	 * Creates the UI widgets used to setup the hyperlink to access the client process model.
	 * @param sectionProvider the layout section provider
	 * @param parent the link parent
	 * @param label the client process label
	 * @param lnkText the text shown when no client process is linked
	 * @return object with :<ol>
	 * <li> the client process label
	 * <li> the parameterized field used to manage the link to the client process model, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.HyperlinkAttributeField HyperlinkAttributeField}
     * </ol>
	 */
	static Object[] createClientProcess(AbstractSckLayoutProvider sectionProvider, Composite parent, String label, String lnkText) {
		Label lbl = createLabel(sectionProvider, parent, label);
		// The hyperlink starts with fixed placeholder text; lnkText is passed to the field
		// separately.
		Hyperlink lnk = sectionProvider.getFactory().createHyperlink(parent, "<unplugged-link>", true, sectionProvider);
		HyperlinkAttributeField fld = new ProcessLinkField(sectionProvider, lnk, lnkText);
		fld.getControl().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		return new Object[] {lbl, fld};
	}

	/**
	 * Creates the UI widget used to configure the Symbolic Name attribute. This version 
	 * supports an optional attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent parent widget
	 * @param option the option text label
	 * @param label the Symbolic Name text label
	 * @return the parameterized field associated with the created widgets, see {@link SymbolicNameField SymbolicNameField}
	 */
	static SymbolicNameField createOptionalSymbolicName(AbstractSckLayoutProvider sectionProvider, Composite parent, String option, String label) {
		Button btn = createButton(sectionProvider, parent, option, SWT.CHECK);
		GridData grdData = new GridData();
		// The check box spans both columns so it takes a row of its own, and the caption and text
		// that follow line up beneath it. This assumes a two-column parent.
		grdData.horizontalSpan = 2;
		btn.setLayoutData(grdData);
		createLabel(sectionProvider, parent, label);
		SymbolicNameField fld = new SymbolicNameField(sectionProvider, btn);
		StyledText text = sectionProvider.getFactory().createStyledText(1, parent, SWT.SINGLE);
		fld.setControl(text);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return fld;
	}
	
	/**
	 * Creates the UI widget used to configure the Symbolic Name attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent parent widget
	 * @param label the Symbolic Name text label
	 * @return the parameterized field associated with the created widgets, see {@link SymbolicNameField SymbolicNameField}
	 */
	static TextAttributeField createSymbolicName(AbstractSckLayoutProvider sectionProvider, Composite parent, String label) {
		createLabel(sectionProvider, parent, label);
		// Null here means there is no option check box, unlike createOptionalSymbolicName.
		TextAttributeField fld = new SymbolicNameField(sectionProvider, null);
		StyledText text = sectionProvider.getFactory().createStyledText(1, parent, SWT.SINGLE);
		fld.setControl(text);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return fld;
	}

	/**
	 * Creates the UI widget used to configure the Override Encoding attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent parent widget
	 * @param text the text label
	 * @return the parameterized field associated with the created widgets, see {@link OverrideEncoding OverrideEncoding}
	 */
	public static OverrideEncoding createOverrideEncoding(AbstractSckLayoutProvider sectionProvider, Composite parent, String text) {
		OverrideEncoding fld = new OverrideEncoding(sectionProvider);
		fld.createControl(parent, text);
		return fld;
	}

	/**
	 * Creates the UI widget used to setup the hyperlink to access the peer process model.
	 * @param sectionProvider the layout section provider
	 * @param label the peer process link label 
	 * @param unpluggedText the unconnected peer process text
	 * @param buttonText the link button text 
	 * @return object that contains :
	 * <ol>
	 * <li> the parameterized field used to manage the connection with the peer process model, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.HyperlinkAttributeField HyperlinkAttributeField}
	 * <li> the button used to connect or change the connection with the peer process
     * </ol>
	 */
	public static Object[] createEndpointReference(AbstractSckLayoutProvider sectionProvider, String label, String unpluggedText, String buttonText) {
		createLabel(sectionProvider,sectionProvider.getDetails(),label);
		Composite composite = sectionProvider.getFactory().createComposite(sectionProvider.getDetails(),SWT.NONE);
		// The composite has two columns: the link first, the button second.
		composite.setLayout(new GridLayout(2,false));
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		// Same fixed placeholder text as the client process link; unpluggedText is passed to the
		// field separately.
		Hyperlink lnk = sectionProvider.getFactory().createHyperlink(composite, "<unplugged-link>", true, sectionProvider);
		HyperlinkAttributeField fld = new EndPointField(sectionProvider, lnk, unpluggedText);
		fld.getControl().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		Button button = createButton(sectionProvider,composite, buttonText,SWT.PUSH);
		button.addSelectionListener(sectionProvider);
		// The section provider, registered above as the selection listener, can get the field back
		// from the button's data.
		button.setData(fld);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		// This puts 20 pixels between the link and the button.
		gridData.horizontalIndent=20;
		button.setLayoutData(gridData);
		return new Object[] {fld,button};
	}

	/**
	 * Creates the UI widget used to configure the Custom Send Selection attribute.
	 * @param sectionProvider the layout section provider
	 * @param buttonText the custom selection button text
	 * @return the created group, which holds the custom selection button, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.CustomSendSelectionField CustomSendSelectionField}
	 */
	static Group createCustomGroup(AbstractSckLayoutProvider sectionProvider, String buttonText) {
		Group grpMain = new Group(sectionProvider.getDetails(), SWT.NULL);
		grpMain.setForeground(sectionProvider.getDetails().getForeground());
		grpMain.setBackground(sectionProvider.getDetails().getBackground());
		GridLayout layout = new GridLayout(2, false);
		layout.marginRight = 1;
		layout.marginHeight = 1;
		grpMain.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		grpMain.setLayoutData(gd);
		Button btn = LayoutUtils.createButton(sectionProvider, grpMain, buttonText, SWT.CHECK);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		btn.setLayoutData(gd);
		// Only the group is returned; the field is not kept by this method.
		new CustomSendSelectionField(sectionProvider, btn);
		paintBordersFor(sectionProvider, grpMain);
		return grpMain;
	}

	/**
	 * Creates the UI widgets used to configure the Timeout attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent parent widget
	 * @param label the text label associated with the Timeout field
	 * @return the integer field used to configure the Timeout attribute, see {@link com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField IntegerAttributeField}
	 */
	public static IntegerAttributeField createTimeout(AbstractSckLayoutProvider sectionProvider, Composite parent, String label) {
		createLabel(sectionProvider, parent, label);
		StyledText text = sectionProvider.getFactory().createStyledText(1, parent, SWT.NONE);
		IntegerOnlyValidator.setIntegerOnly(text, true, 0, (long)Integer.MAX_VALUE, 0);
		// The provider decides which timeout field class wraps the text. The bounds are the same
		// as for think time.
		IntegerAttributeField fld = sectionProvider.createTimeoutField(text);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return fld;
	}

	/**
	 * Creates the UI widgets used to show the Recorded Negotiation Time attribute.
	 * @param sectionProvider the layout section provider
	 * @param parent parent widget
	 * @param label the text label associated with the Recorded Negotiation Time field
	 */
	static void createRecordedNegotiationTime(AbstractSckLayoutProvider sectionProvider, Composite parent, String label) {
		createLabel(sectionProvider, parent, label);
		LabelAttributeField fld = new RecordedNegotiationTimeField(sectionProvider, sectionProvider.getFactory().createLabel(parent, null));
		fld.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Creates the group used to configure a secure connection.
	 * @param sectionProvider the layout section provider
	 * @param title the group title
	 * @param tooltip the Encryption Protocol label text
	 * @return objects that contain:
	 * <ol>
	 * <li> the Encryption Protocol parameterized field, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.EncryptionProtocolSelectionField EncryptionProtocolSelectionField}
	 * <li> the stack composite that holds the cipher suite combos
	 * <li> the cipher suite fields, one per protocol, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.PreselectedCipherSuiteField PreselectedCipherSuiteField}
	 * </ol>
	 */
	static Object[] createSecureProtocolDetailsGroup(AbstractSckLayoutProvider sectionProvider, String title, String tooltip, String[] protocolValues, String[] protocolChoices, String recordedCheckToolTip, String usedCheckToolTip, String usedCheckDefaultTextValue) {
		Group grpDetail = new Group(sectionProvider.getDetails(), SWT.NULL);
		grpDetail.setForeground(sectionProvider.getDetails().getForeground());
		grpDetail.setBackground(sectionProvider.getDetails().getBackground());
		grpDetail.setText(title);
		grpDetail.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		grpDetail.setLayoutData(gd);
		createLabel(sectionProvider, grpDetail, tooltip);
		Composite checksContainer = sectionProvider.getFactory().createComposite(grpDetail);
		// There is one equal-width column per protocol value, but the radios below come from
		// protocolChoices. They sit on a single row only when both arrays have the same length.
		GridLayout gridLayout = new GridLayout(protocolValues.length, true);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		checksContainer.setLayout(gridLayout);
		checksContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (String protocol : protocolChoices) {
			Button cBox = createButton(sectionProvider, checksContainer, protocol, SWT.RADIO);
			cBox.setLayoutData(new GridData(SWT.BEGINNING));
		}
		// The field is built after the loop, so the container already holds every radio button
		// when the field receives it.
		EncryptionProtocolSelectionField encryptionProtocolSelectionField = new EncryptionProtocolSelectionField(sectionProvider, checksContainer);
		
		createLabel(sectionProvider, grpDetail, recordedCheckToolTip);
		LabelAttributeField fld_1 = new RecordedCipherSuiteField(sectionProvider, sectionProvider.getFactory().createLabel(grpDetail, null));
		fld_1.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		createLabel(sectionProvider, grpDetail, usedCheckToolTip);
		Composite composite = sectionProvider.getFactory().createComposite(grpDetail);
		StackLayout stackLayout = new StackLayout();
		stackLayout.marginWidth = 1;
		stackLayout.marginHeight = 1;
		composite.setLayout(stackLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Entry i belongs to protocolValues[i]. All combos share one StackLayout composite, so
		// only the one the caller makes the top control is visible. An empty protocolValues gives
		// an empty array.
		PreselectedCipherSuiteField[] fld_2 = new PreselectedCipherSuiteField[protocolValues.length];
		for (int  i = 0; i < protocolValues.length; i++) {
			fld_2[i] = new PreselectedCipherSuiteField(sectionProvider);
			// Each combo lists the default text first, then the suites supported for that
			// protocol. For a protocol with 3 supported suites, the combo holds 4 items with the
			// default at index 0.
			List<String> installedCipherSuites = new ArrayList<>();
			installedCipherSuites.add(usedCheckDefaultTextValue);
			String[] v = ModelPresentationUtils.getSupportedCipherSuites(protocolValues[i]);
			for (String s : v) {
				installedCipherSuites.add(s);
			}
			fld_2[i].createControl(composite, installedCipherSuites.toArray(new String[installedCipherSuites.size()]), 0, false);
			Control cc = fld_2[i].getControl();
			cc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Each combo gets the caption text as its accessible name, because its visible caption
			// is a separate label.
			cc.getAccessible().addAccessibleListener(new AccessibleListener() {
				public void getName(AccessibleEvent acc_e) {
					acc_e.result = usedCheckToolTip;
				}
				public void getHelp(AccessibleEvent e) {
				}
				// The remaining accessibility callbacks leave the event unchanged.
				public void getKeyboardShortcut(AccessibleEvent e) {
				}
				public void getDescription(AccessibleEvent e) {
				}
			});
			paintBordersFor(sectionProvider, cc.getParent());
		}
		paintBordersFor(sectionProvider, grpDetail);
		return new Object[] {encryptionProtocolSelectionField, composite, fld_2}; 
	}

	/**
	 * Creates the server certificate widget.
	 * @param sectionProvider the layout section provider
	 * @param title the group title
	 * @param label the title of the Certificates tree
	 * @return objects that contain the server certificate field, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.ServerCertificateChainField ServerCertificateChainField}
	 */
	static Object[] createSecureServerGroup(AbstractSckLayoutProvider sectionProvider, String title, String label) {
		Group serverGroup = new Group(sectionProvider.getDetails(), SWT.NULL);
		serverGroup.setText(title);
		serverGroup.setForeground(sectionProvider.getDetails().getForeground());
		serverGroup.setBackground(sectionProvider.getDetails().getBackground());		
		serverGroup.setLayout(new GridLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan = 2;
		serverGroup.setLayoutData(gridData);
		Label lbl_1 = createLabel(sectionProvider, serverGroup, label);		
		lbl_1.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
		// TreeColumnLayout only lays out a composite whose sole child is the tree, so the tree
		// gets its own container instead of sitting directly in the group.
		Composite tableContainer = new Composite(serverGroup, SWT.NULL);
		tableContainer.setForeground(sectionProvider.getDetails().getForeground());
		tableContainer.setBackground(sectionProvider.getDetails().getBackground());	
		gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		tableContainer.setLayoutData(gridData);
		Tree table = sectionProvider.getFactory().createTree(tableContainer, SWT.BORDER);
		table.setLinesVisible(false);
		new TreeColumn(table, SWT.LEFT); //Certificate Fields
		new TreeColumn(table, SWT.LEFT); //Field Content
		TreeColumnLayout stl = new TreeColumnLayout();
		// Weight 50 on each column splits the width into equal halves. Weights are relative, so 1
		// and 1 would give the same result.
		for (TreeColumn tc : table.getColumns()) {
			stl.setColumnData(tc, new ColumnWeightData(50));
		}
		tableContainer.setLayout(stl);
		ServerCertificateChainField fld = new ServerCertificateChainField(sectionProvider, table);
		return new Object[] {fld};
	}
	
	/**
	 * Creates the UI widgets used to configure the Receive Policy attribute.
	 * @param sectionProvider the layout section provider
	 * @param label the group text label
	 * @param werValues the WER values of the Receive Policy
	 * @return object that contains:
	 * <ol>
     * <li> the parameterized field associated with the created widgets, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.ReceivePolicyField ReceivePolicyField}
     * <li> the stack composite that holds the option groups
     * </ol>
	 */
	static Object[] createReceivePolicy(AbstractSckLayoutProvider sectionProvider, String label, String[] werValues) {
		Group endPolicyGroup = new Group(sectionProvider.getDetails(), SWT.NULL);
		endPolicyGroup.setText(label);
		endPolicyGroup.setForeground(sectionProvider.getDetails().getForeground());
		endPolicyGroup.setBackground(sectionProvider.getDetails().getBackground());
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		endPolicyGroup.setLayout(layout);
		GridData cnxKindGrpData = new GridData(GridData.FILL_HORIZONTAL);
		cnxKindGrpData.horizontalSpan = 2;
		endPolicyGroup.setLayoutData(cnxKindGrpData);
		ReceivePolicyField fld = new ReceivePolicyField(sectionProvider);
		Composite wer = sectionProvider.getFactory().createComposite(endPolicyGroup);
		layout = new GridLayout();
		layout.marginRight = 1;
		layout.marginHeight = 1;
		wer.setLayout(layout);
		wer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fld.createControl(wer, werValues, 0, false);
		Control cc = fld.getControl();
		cc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Gives the combo the group label as its accessible name
		cc.getAccessible().addAccessibleListener(new AccessibleListener() {
			public void getName(AccessibleEvent acc_e) {
				acc_e.result = label;
			}
			public void getHelp(AccessibleEvent e) {
			}
			public void getKeyboardShortcut(AccessibleEvent e) {
			}
			public void getDescription(AccessibleEvent e) {
			}
		});
		paintBordersFor(sectionProvider, cc.getParent());
		Composite options = sectionProvider.getFactory().createComposite(endPolicyGroup);
		// Like the connection kind stack, this has no top control until the caller sets one.
		options.setLayout(new StackLayout());
		options.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return new Object[] {fld, options};
	}

	/**
	 * Creates the widget used to configure the Accept Empty Response attribute.
	 * @param optionGroup the options parent widget
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @return a boolean field used to configure the Accept Empty Response attribute, see {@link com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField BooleanAttributeField AcceptsEmptyResponseField}
	 */
	public static BooleanAttributeField createAcceptsEmptyResponse(Composite optionGroup, AbstractSckLayoutProvider sectionProvider, String label) {
		Button button = createButton(sectionProvider, optionGroup, label, SWT.CHECK);
		BooleanAttributeField fld = new AcceptsEmptyResponseField(sectionProvider, button);
		return fld;
	}

	/**
	 * Creates the UI widgets used to configure the Inactivity Threshold attribute.
	 * @param optionGroup the options parent widget
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @return the integer field used to configure the Inactivity Threshold attribute, see {@link com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField IntegerAttributeField}
	 */
	static IntegerAttributeField createInactivityThreshold(Composite optionGroup, AbstractSckLayoutProvider sectionProvider, String label) {
		createLabel(sectionProvider, optionGroup, label);
		StyledText stText = sectionProvider.getFactory().createStyledText(1, optionGroup, SWT.NONE);
		IntegerOnlyValidator.setIntegerOnly(stText, true, 0, (long)Integer.MAX_VALUE, 0);
		IntegerAttributeField fld = new InactivityThresholdField(sectionProvider, stText);
		stText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		paintBordersFor(sectionProvider, optionGroup);
		return fld;
	}

	/**
	 * Creates the UI widgets used to configure the End Timeout attribute.
	 * @param optionGroup the options parent widget
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @return the integer field used to configure the End Timeout attribute, see {@link com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField IntegerAttributeField}
	 */
	static IntegerAttributeField createEndTimeout(Composite optionGroup, AbstractSckLayoutProvider sectionProvider, String label) {
		createLabel(sectionProvider, optionGroup, label);
		StyledText stText = sectionProvider.getFactory().createStyledText(1, optionGroup, SWT.NONE);
		IntegerOnlyValidator.setIntegerOnly(stText, true, 0, (long)Integer.MAX_VALUE, 0);
		IntegerAttributeField fld = new EndTimeoutField(sectionProvider, stText);
		stText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		paintBordersFor(sectionProvider, optionGroup);
		return fld;
	}

	/**
	 * Creates the UI widgets used to configure the String to Match attribute.
	 * @param optionGroup the options parent widget
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @return the parameterized field used to configure the String to Match attribute, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.StringToMatchField StringToMatchField}
	 */
	static TextAttributeField createStringToMatch(Composite optionGroup, AbstractSckLayoutProvider sectionProvider, String label) {
		createLabel(sectionProvider, optionGroup, label);
		TextAttributeField fld = new StringToMatchField(sectionProvider);
		StyledText styledText = sectionProvider.getFactory().createStyledText(1, optionGroup, SWT.NONE);
		fld.setControl(styledText);
		styledText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		paintBordersFor(sectionProvider, optionGroup);
		return fld;
	}

	/**
	 * Creates the Regular Expression attribute.
	 * @param optionGroup the options parent widget
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @return the parameterized field used to configure the Regular Expression attribute, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.RegularExpressionField RegularExpressionField}
	 */
	static TextAttributeField createRegularExpression(Composite optionGroup, AbstractSckLayoutProvider sectionProvider, String label) {
		createLabel(sectionProvider, optionGroup, label);
		Control text = sectionProvider.getFactory().createStyledText(SWT.NONE, optionGroup, SWT.FLAT | SWT.SINGLE);
		IControlContentAdapter textContentAdapter = new StyledTextContentAdapter();
		// true selects proposals for a find expression rather than a replace expression.
		IContentProposalProvider contentAssistantProposalProvider = new FindReplaceDocumentAdapterContentProposalProvider(true);
		// With no auto-activation characters, proposals open only through the content assist
		// command. A null command id uses the default command, and true adds the field decoration.
		ContentAssistCommandAdapter contentAssist = new ContentAssistCommandAdapter(text, textContentAdapter, contentAssistantProposalProvider, null, new char[] {}, true);
		// The popup size is in pixels: 250 wide, 175 high.
		contentAssist.setPopupSize(new Point(250, 175));
		TextAttributeField fld = new RegularExpressionField(sectionProvider);
		fld.setControl(text);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalIndent = 2;
		text.setLayoutData(gridData);
		paintBordersFor(sectionProvider, optionGroup);
		return fld;
	}

	/**
	 * Creates the Custom Validation Point attribute.
	 * @param optionGroup parent widget
	 * @param creator the custom validation point creator
	 * @param fld the Custom Validation Point attribute representation
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @return the Custom Validation Point attribute
	 */
	static TextAttributeField createCustom(Composite optionGroup, SckCustomClassLayoutParticipant creator, TextAttributeField fld,  AbstractSckLayoutProvider sectionProvider, String label) {
		createLabel(sectionProvider, optionGroup, label);
		StyledText text = sectionProvider.getFactory().createStyledText(1, optionGroup, SWT.FLAT | SWT.SINGLE);
		IControlContentAdapter textContentAdapter = new StyledTextContentAdapter();
		IContentProposalProvider cp = new CustomCodeProposalProvider(creator);
		// Typing '.' opens the proposals automatically, in addition to the content assist command.
		ContentAssistCommandAdapter contentAssist = new ContentAssistCommandAdapter(text, textContentAdapter, cp, null, new char[] {'.'}, true);
		contentAssist.setPopupSize(new Point(250, 175));
		// The caller supplies the field and gets the same instance back.
		fld.setControl(text);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalIndent = 2;
		text.setLayoutData(gridData);
		paintBordersFor(sectionProvider, optionGroup);
		return fld;
	}
	
	/**
	 * Creates the Custom Validation Point buttons.
	 * @param optionGroup parent widget
	 * @param sectionProvider the layout section provider
	 * @param lb1 the view text label
	 * @param lb2 the generate text label
	 */
	public static Button[] createCustomButtons(Composite optionGroup, AbstractSckLayoutProvider sectionProvider, String lb1, String lb2) {
		// The empty label fills the first column, so the button pair lands in the second column of
		// a two-column parent.
		sectionProvider.getFactory().createLabel(optionGroup, new String());
		Composite cmp = sectionProvider.getFactory().createComposite(optionGroup);
		// Equal-width columns keep both buttons the same width.
		GridLayout layout = new GridLayout(2, true);
		layout.marginHeight = 0;
		layout.marginBottom = 3;
		layout.marginWidth = 0;
		cmp.setLayout(layout);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		cmp.setLayoutData(gridData);
		Button button1 = createButton(sectionProvider, cmp, lb1, SWT.PUSH);			
		button1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button button2 = createButton(sectionProvider, cmp, lb2, SWT.PUSH);
		button2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return new Button[] {button1, button2};
	}
	
	/**
	 * Creates the UI widgets used to configure the Content Operator attribute.
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @param operatorList the content operator list
	 * @return the parameterized field used to configure the Content Operator attribute, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.ContentVPOperatorField ContentVPOperatorField}
	 */
	static Object createContentVPOperator(AbstractSckLayoutProvider sectionProvider, String label, String[] operatorList) {
		createLabel(sectionProvider, sectionProvider.getDetails(), label);
		ContentVPOperatorField fld = new ContentVPOperatorField(sectionProvider);
		fld.setAsCComboBox(true);
		fld.createControl(sectionProvider.getDetails(), operatorList, SWT.NONE, false);
		// These casts assume the field built a CCombo with GridData layout data. Any other control
		// or layout data type fails with ClassCastException, and missing layout data fails with
		// NullPointerException when it is changed.
		CCombo combo = (CCombo)fld.getControl();
		// Up to 7 operators show before the drop-down starts scrolling.
		combo.setVisibleItemCount(7);
		GridData data = (GridData)(combo.getLayoutData());
		data.horizontalAlignment = SWT.FILL;
		paintBordersFor(sectionProvider, combo.getParent());
		return fld;
	}
	
	/**
	 * Creates the UI widgets used to configure the Size Operator attribute.
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @param operatorList the size operator list
	 * @return the parameterized field used to configure the Size Operator attribute, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.SizeVPOperatorField SizeVPOperatorField}
	 */
	static AbstractAttributeField createSizeVPOperator(AbstractSckLayoutProvider sectionProvider, String label, String[] operatorList) {
		createLabel(sectionProvider, sectionProvider.getDetails(), label);
		SizeVPOperatorField fld = new SizeVPOperatorField(sectionProvider);
		fld.setAsCComboBox(true);
		fld.createControl(sectionProvider.getDetails(), operatorList, SWT.NONE, false);
		// Same assumptions about the control and its layout data as in createContentVPOperator.
		CCombo combo = (CCombo)fld.getControl();
		combo.setVisibleItemCount(7);
		GridData data = (GridData)(combo.getLayoutData());
		data.horizontalAlignment = SWT.FILL;
		paintBordersFor(sectionProvider, combo.getParent());
		return fld;
	}

	/**
	 * Creates the UI widgets used to configure the Compared Size attribute.
	 * @param sectionProvider the layout section provider
	 * @param label the field text label
	 * @return the parameterized field used to configure the Compared Size attribute, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.ComparedSizeField ComparedSizeField}
	 */
	static DataCorrelatingTextAttrField createSizeVPComparedSize(AbstractSckLayoutProvider sectionProvider, String label) {
		createLabel(sectionProvider, sectionProvider.getDetails(), label);
		DataCorrelatingTextAttrField fld = new ComparedSizeField(sectionProvider);
		Control control = fld.createControl(sectionProvider.getDetails(), SWT.SINGLE, 1);
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return fld;
	}
	
	/**
	 * Creates the UI widgets used to configure the data attributes.
	 * @param sectionProvider the layout section provider
	 * @param title the group title
	 * @param sizeLabel the size text label
	 * @param sizeBtnLabel the size button text label
	 * @param rawLabel the raw data text label
	 * @param binaryLabel the binary data text label
	 * @return an object that contains :<ol>
	 * <li> the parameterized field used to show the length of the data
	 * <li> the parameterized field used to link the data with the peer process
	 * current message, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.LinkDataSizeField LinkDataSizeField} 
	 * <li> the tab folder, see {@link org.eclipse.swt.custom.CTabFolder CTabFolder}
	 * <li> the parameterized field used to display and edit the raw data, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.MessageDataCorrelatingTextAttrField MessageDataCorrelatingTextAttrField} 
	 * <li> the parameterized field used to display and edit the raw data in binary format, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.BinaryEditorAttrField BinaryEditorAttrField} 
	 * <li> the parameterized fields used to display the data in protocol format, see {@link com.ibm.rational.test.lt.ui.socket.layout.field.TranslatableTextAttrField TranslatableTextAttrField} 
     * </ol>
	 */
	static Object[] createDataGroup(AbstractSckLayoutProvider sectionProvider, String title, String sizeLabel, String sizeBtnLabel, String rawLabel, String binaryLabel) {
		Group sckdGroup= new Group(sectionProvider.getDetails(), SWT.NULL); 
		sckdGroup.setText(title);
		sckdGroup.setForeground(sectionProvider.getDetails().getForeground());
		sckdGroup.setBackground(sectionProvider.getDetails().getBackground());
		// A third column is only needed for the link check box placed after the editable size
		// field. The tab folder span further down must use the same count.
		GridLayout gridLayout = new GridLayout((sizeBtnLabel != null)? 3 : 2, false);
		sckdGroup.setLayout(gridLayout);
		GridData gridData= new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan= 2;
		sckdGroup.setLayoutData(gridData);
		createLabel(sectionProvider, sckdGroup, sizeLabel);
		AbstractAttributeField dataSizeField = null;
		LinkDataSizeField linkField = null;
		if (sizeBtnLabel != null) {
			dataSizeField = new EditableDataSizeField(sectionProvider);
			Control control = dataSizeField.createControl(sckdGroup, SWT.SINGLE, 1);
			control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Button btnLinkData = createButton(sectionProvider, sckdGroup, sizeBtnLabel, SWT.CHECK);
			linkField = new LinkDataSizeField(sectionProvider, btnLinkData);
		} else {
			// The read-only size label starts with no text and no tooltip.
			Label lbl = createLabel(sectionProvider, sckdGroup, null);
			dataSizeField = new LabelDataSizeField(sectionProvider, lbl);
		}
		// This runs in both branches and applies to either the editable size control or the
		// read-only label.
		dataSizeField.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		CTabFolder tabs = new CTabFolder(sckdGroup, SWT.FLAT | SWT.TOP | SWT.BORDER | SWT.MULTI);
		tabs.setSimple(false);
		tabs.marginWidth = 7;
		tabs.marginHeight = 7;
		tabs.setBackground(sectionProvider.getFactory().getBackgroundColor());
		tabs.setSelectionForeground(tabs.getDisplay().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
		// Four colours need three percentages, one for each boundary after the first colour. The
		// title background fades into the gradient colour by 90%, then into the form background at
		// 95%, and stays there to 100%. The last argument makes the gradient vertical.
		tabs.setSelectionBackground(
				new Color[]{
						tabs.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
						tabs.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT),
						sectionProvider.getFactory().getBackgroundColor(),
						sectionProvider.getFactory().getBackgroundColor()},
				new int[] { 90, 95, 100 },
				true);
		CTabItem rawItem= new CTabItem(tabs, SWT.NULL);
		rawItem.setText(rawLabel);
		MessageDataCorrelatingTextAttrField fld = new MessageDataCorrelatingTextAttrField(sectionProvider, dataSizeField);
		StyledText stext = (StyledText)fld.createControl(tabs, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI, SWT.NULL);
		rawItem.setControl(stext);
		// The raw text gets the tab label as its accessible name.
		stext.getAccessible().addAccessibleListener(new AccessibleListener() {
			public void getName(AccessibleEvent acc_e) {
				acc_e.result = rawLabel;
			}
			public void getHelp(AccessibleEvent e) {
			}
			public void getKeyboardShortcut(AccessibleEvent e) {
			}
			public void getDescription(AccessibleEvent e) {
			}
		});
		CTabItem binaryItem = new CTabItem(tabs, SWT.NULL);
		binaryItem.setText(binaryLabel);
		BinaryEditor editor= new BinaryEditor(tabs, SWT.NULL);
		editor.setForeground(sectionProvider.getDetails().getForeground());
		editor.setBackground(sectionProvider.getDetails().getBackground());

		final SckBinaryEditorUseInheritedEncodingAction sckBinaryEditorUseInheritedEncodingAction = new SckBinaryEditorUseInheritedEncodingAction();
		// insertBefore needs an item with this id to already exist in the editor menu; JFace
		// throws IllegalArgumentException when the id is missing.
		editor.getMenuManager().insertBefore("BinaryEditor#Menu#Find#End", sckBinaryEditorUseInheritedEncodingAction);
		final SckBinaryEditorEncodingChangeListener sckBinaryEditorEncodingChangeListener = new SckBinaryEditorEncodingChangeListener();
		// Besides being registered below, the listener is kept reachable from the editor widget
		// under this key.
		editor.setData("encodingChangeListener", sckBinaryEditorEncodingChangeListener);
		editor.addCharacterEncodingListener(sckBinaryEditorEncodingChangeListener);
		binaryItem.setControl(editor);
		// The raw, binary and translator fields all share the same dataSizeField.
		BinaryEditorAttrField btfld = new BinaryEditorAttrField(sectionProvider, editor, dataSizeField);

		// The action and the listener were both created before btfld existed, so they are only
		// pointed at it now. Until here they have no target.
		sckBinaryEditorUseInheritedEncodingAction.setBinaryEditorEncodingListener(btfld);
		sckBinaryEditorEncodingChangeListener.setBinaryEditorEncodingListener(btfld);

		// The editor reads and stores its dialog settings in the plug-in's settings.
		editor.setDialogSettingsProvider(new IDialogSettingsProvider() {
			public IDialogSettings getDialogSettings() {
				return Activator.getDefault().getDialogSettings();
			}
		});
		// The binary editor gets the tab label as its accessible name.
		editor.getAccessible().addAccessibleListener(new AccessibleListener() {
			public void getName(AccessibleEvent acc_e) {
				acc_e.result = binaryLabel;
			}
			public void getHelp(AccessibleEvent e) {
			}
			public void getKeyboardShortcut(AccessibleEvent e) {
			}
			public void getDescription(AccessibleEvent e) {
			}
		});
		
		// additional protocol translator tabs, enabled by the rptSocketUITranslators system property
		int extptcount = 0;
		TranslatableTextAttrField[] extptfield = null;
		// Boolean.getBoolean reads a JVM system property and is true only when its value is
		// "true", ignoring case. Otherwise no extra tabs are made, and extptfield stays null; that
		// is harmless because extptcount stays 0.
		if(Boolean.getBoolean("rptSocketUITranslators")) {
			SckMemoTranslatorExtensionPoint memoextpt = SckMemoTranslatorExtensionPoint.instance();
			extptcount = memoextpt.getTranslatorCount();
			extptfield = new TranslatableTextAttrField[extptcount];
			for(int i=0; i<extptcount; i++) {
				CTabItem item= new CTabItem(tabs, SWT.NULL);
				item.setText(memoextpt.getFieldName(i));
				IProtocolTranslator trans = memoextpt.getTranslator(i);
				extptfield[i] = new TranslatableTextAttrField(sectionProvider, dataSizeField, trans);
				// An extended translator builds its own tab control. Any other translator gets a
				// plain scrolling text that the field creates.
				if(trans instanceof IExtendedProtocolTranslator) {
					IExtendedProtocolTranslator etrans = (IExtendedProtocolTranslator)trans;
					Control ctl = etrans.createControl(extptfield[i], tabs);
					item.setControl(ctl);
				} else {
					StyledText estext = (StyledText)extptfield[i].createControl(tabs, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI, SWT.NULL);
					item.setControl(estext);
				}
			}
		}
		
		// The 100-pixel hints stop the folder's preferred size from following its content.
		// Grabbing excess space lets it take whatever room the group has left.
		gridData= new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace = true;
		gridData.minimumHeight = 100;
		gridData.heightHint = 100;
		gridData.widthHint = 100;
		gridData.grabExcessHorizontalSpace = true;
		// This must equal the group's column count so the tab folder fills a full row under the
		// size row.
		gridData.horizontalSpan = (sizeBtnLabel != null)? 3 : 2;
		tabs.setLayoutData(gridData);	
		// Index 0 is the raw tab, the first item added, so it is shown first.
		tabs.setSelection(0);
		paintBordersFor(sectionProvider, sckdGroup);		
		// Results are read by index: 0 the size field, 1 the link field, 2 the tab folder, 3 the
		// raw text field, 4 the binary field, then one translator field per extra tab from index 5
		// on. With three translators the array has 8 slots; with the property unset it has exactly
		// 5.
		Object[] ret = new Object[5 + extptcount];
		ret[0] = dataSizeField;
		// This is null whenever sizeBtnLabel is null, because the link check box is only created
		// in the editable branch.
		ret[1] = linkField;
		ret[2] = tabs;
		ret[3] = fld;
		ret[4] = btfld;
		for(int i=0; i<extptcount; i++) {
			ret[5 + i] = extptfield[i];
		}
		return ret;
	}
	
	/**
	 * Paints the borders of the controls in the given composite.
	 * @param sectionProvider the layout section provider
	 * @param composite the parent widget
	 */
	public static void paintBordersFor(AbstractSckLayoutProvider sectionProvider, Composite composite) {
		sectionProvider.getFactory().paintBordersFor(composite);
	}

	/**
	 * Sets the StyledText control editable and enabled state.
	 * @param sectionProvider the layout section provider
	 * @param stext the styled text
	 * @param editable if <code>true</code> the styled text is editable
	 */
	public static void setStyledTextEnabled(AbstractSckLayoutProvider sectionProvider, IStyledText stext, boolean editable) {
		// Editable and enabled always follow the same flag.
		stext.setEditable(editable);
		stext.setEnabled(editable);
		Control ctl = stext.getControl();
		// This marks whether a border is drawn around this control when the parent's borders are
		// painted, so a read-only text loses its border. It must be set before the paintBordersFor
		// call below.
		ctl.setData("FormWidgetFactory.drawBorder", new Boolean(editable));
		// redraw followed by update repaints the parent immediately, which clears the old border
		// before borders are painted again.
		ctl.getParent().redraw();
		ctl.getParent().update();
		paintBordersFor(sectionProvider, ctl.getParent());
	}

}
