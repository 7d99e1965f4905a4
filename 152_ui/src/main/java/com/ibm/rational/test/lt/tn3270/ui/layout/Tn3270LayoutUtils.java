package com.ibm.rational.test.lt.tn3270.ui.layout;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.tn3270.ui.ITextFontUser;
import com.ibm.rational.test.lt.tn3270.ui.ImageManager;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ContentVPColumnField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ContentVPFirstLineField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ContentVPLastLineField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ContentVPLineField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ContentVPOperandField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ContentVPOperatorField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ContentVPRegExprField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.DeviceGeometryField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.DeviceNameField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.DeviceTypeField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.EnhancedNegotiatedFunctionsField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.NegotiatedClientTelnetOptionsField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.NegotiatedServerTelnetOptionsField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.RecordedResponseTimeField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.RequestedLogicalUnitField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ScreenDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.StartTlsLabelField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.Tn3270BinaryEditorAttrField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.Tn3270ToolItemsDefinitions;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.UserActionDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.UserActionKeyField;
import com.ibm.rational.test.lt.tn3270.ui.prefs.TerminalScreenFontManager;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.LayoutUtils;
import com.ibm.rational.test.lt.ui.socket.layout.SckBinaryEditorEncodingChangeListener;
import com.ibm.rational.test.lt.ui.socket.layout.contentassist.StyledTextContentAdapter;
import com.ibm.rational.test.lt.ui.socket.layout.field.AbstractSckIntegerAttributeField;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.IDialogSettingsProvider;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.text.FindReplaceDocumentAdapterContentProposalProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * tn3270 layout utility class
 */
public final class Tn3270LayoutUtils {


	/**
	 * Create the tn3270 information control group
	 * 
	 * @param provider
	 * @param parent
	 * @param titleText
	 * @param labelDeviceType
	 * @param labelDeviceGeometry
	 * @param labelRequestLogicalUnit
	 * @return
	 * <ul>
	 * <li>content[0]: device type control</li>
	 * <li>content[1]: device geometry control</li>
	 * <li>content[2]: requested logical unit (RLU) attribute field</li>
	 * <li>content[3]: parent composite of composites with enhanced & not enhanced information</li>
	 * </ul>
	 */
	static	Object[] createTn3270Information(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String titleText,
			final String labelDeviceType,
			final String labelDeviceGeometry,
			final String labelRequestLogicalUnit) {

		// The group is built directly rather than through the provider's factory, so its colours
		// are copied from the parent by hand to blend in.
		final Group tn3270Information = new Group (parent, SWT.NONE);				
		tn3270Information.setForeground(parent.getForeground());
		tn3270Information.setBackground(parent.getBackground());
		final GridLayout tn3270InformationLayout = new GridLayout(2, false);
		tn3270Information.setLayout(tn3270InformationLayout);

		// The group spans two columns, so the parent is expected to use a two-column GridLayout.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		tn3270Information.setLayoutData(data);
		tn3270Information.setText (titleText);
		
		//create device type attribute field
		LayoutUtils.createLabel(provider, tn3270Information, labelDeviceType);
		// The group's two columns hold a caption on the left and its value on the right, so each
		// label/field pair fills one row. Creation order therefore sets the row order.
		final LabelAttributeField deviceType =
				new DeviceTypeField(provider, provider.getFactory().createLabel(tn3270Information, null));
		deviceType.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//create device geometry attribute field
		LayoutUtils.createLabel(provider, tn3270Information, labelDeviceGeometry);
		final LabelAttributeField deviceGeometry =
				new DeviceGeometryField(provider, provider.getFactory().createLabel(tn3270Information, null));
		deviceGeometry.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//create RLU text
		final Button lblLogcalUnitSelector = new Button (tn3270Information, SWT.CHECK);
		lblLogcalUnitSelector.setForeground(tn3270Information.getForeground());
		lblLogcalUnitSelector.setBackground(tn3270Information.getBackground());
		lblLogcalUnitSelector.setText(labelRequestLogicalUnit); 
		lblLogcalUnitSelector.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		// The RLU field is built on the checkbox first, and the value text is attached with
		// setControl. Creating the text right after the checkbox puts it in the right column of
		// the same row.
		final RequestedLogicalUnitField requestLogicalUnitField = new RequestedLogicalUnitField (provider, lblLogcalUnitSelector);

		//create RLU value attribute field
		final StyledText requestLogicalUnit =
				provider.getFactory().createStyledText(1, tn3270Information, 4);
		requestLogicalUnitField.setControl(requestLogicalUnit);
		requestLogicalUnit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		// The STARTTLS label spans both columns, so it gets a row of its own below the RLU row.
		final StartTlsLabelField startTlsLabelField =
				new StartTlsLabelField(provider, provider.getFactory().createLabel(tn3270Information, null));
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		startTlsLabelField.getControl().setLayoutData(data);
		LayoutUtils.paintBordersFor(provider, requestLogicalUnit.getParent());

		//create a composite of composites for the enhanced / not enhanced sections of the tn3270 layout
		final Composite enhancedConnection = provider.getFactory().createComposite(tn3270Information);
		// A StackLayout shows only its topControl, and none is set here. The caller must create
		// the enhanced and not enhanced composites inside this one and pick which is on top, or
		// nothing is shown.
		enhancedConnection.setLayout(new StackLayout());
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		enhancedConnection.setLayoutData(data);
				
		// Element order is fixed by the javadoc. Slots 0 and 1 are controls, but slot 2 is the RLU
		// field itself, not its control.
		return new Object[]{
				deviceType.getControl(), deviceGeometry.getControl(),
				requestLogicalUnitField, enhancedConnection };
	}


	/**
	 * Create the tn3270 information control group corresponding to an enhanced connection
	 * 
	 * @param provider
	 * @param enhancedConnection
	 * @param textEnhancedConnection
	 * @param labelDeviceName
	 * @param labelFunctions
	 * @return
	 * <ul>
	 * <li>content[0]: device name attribute control</li>
	 * <li>content[1]: negotiated functions attribute control</li>
	 * </ul>
	 */
	static	Control[] createTn3270EnhancedDetails(
			final AbstractSckLayoutProvider provider,
			final Composite enhancedConnection,
			final String textEnhancedConnection,
			final String labelDeviceName,
			final String labelFunctions) {

		//create enhanced title label
		Label enhancedTitle = LayoutUtils.createLabel(provider, enhancedConnection, textEnhancedConnection);
		// The title spans both columns of the parent. The detail rows below rely on the same
		// two-column layout.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		enhancedTitle.setLayoutData(data);
		
		//create device name attribute field 
		enhancedTitle = LayoutUtils.createLabel(provider, enhancedConnection, labelDeviceName);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		// The indent offsets each caption from the title above it.
		data.horizontalIndent = 5;
		enhancedTitle.setLayoutData(data);
		final LabelAttributeField deviceName =
				new DeviceNameField(provider, provider.getFactory().createLabel(enhancedConnection, null));

		//create negotiated functions attribute field
		enhancedTitle = LayoutUtils.createLabel(provider, enhancedConnection, labelFunctions);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		data.horizontalIndent = 5;
		enhancedTitle.setLayoutData(data);
		final LabelAttributeField negotiatedFunctions =
				new EnhancedNegotiatedFunctionsField(provider, provider.getFactory().createLabel(enhancedConnection, null, SWT.WRAP));
		// The functions label wraps and fills both ways, so a long list of negotiated functions
		// grows the row instead of being clipped.
		negotiatedFunctions.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

		return new Control[] { deviceName.getControl(), negotiatedFunctions.getControl() };
	}

	/**
	 * Create the tn3270 information control group corresponding to a not enhanced connection
	 * @param provider
	 * @param notEnhancedConnection
	 * @param textNotEnhancedConnection
	 * @param labelTn3270FunctionServer
	 * @param labelTn3270FunctionClient
	 * @return
	 * <ul>
	 * <li>content[0]: TN3270 negotiated server telnet options attribute control</li>
	 * </ul>
	 */
	static	Control[] createTn3270NotEnhancedDetails(
			final AbstractSckLayoutProvider provider,
			final Composite notEnhancedConnection,
			final String textNotEnhancedConnection,
			final String labelTn3270FunctionServer,
			final String labelTn3270FunctionClient) {

		//create not enhanced connection title label 
		Label notEnhancedTitle = LayoutUtils.createLabel(provider, notEnhancedConnection, textNotEnhancedConnection);
		// The title spans both columns. The server and client rows below are indented captions
		// with wrapping values.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		notEnhancedTitle.setLayoutData(data);
		
		//create TN3270 function server attribute field 
		notEnhancedTitle = LayoutUtils.createLabel(provider, notEnhancedConnection, labelTn3270FunctionServer);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		data.horizontalIndent = 5;
		notEnhancedTitle.setLayoutData(data);
		final LabelAttributeField negotiatedServerTelnetOptions =
				new NegotiatedServerTelnetOptionsField(provider, provider.getFactory().createLabel(notEnhancedConnection, null, SWT.WRAP));
		negotiatedServerTelnetOptions.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

		//create TN3270 function client attribute field 
		notEnhancedTitle = LayoutUtils.createLabel(provider, notEnhancedConnection, labelTn3270FunctionClient);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		data.horizontalIndent = 5;
		notEnhancedTitle.setLayoutData(data);
		final LabelAttributeField negotiatedClientTelnetOptions =
				new NegotiatedClientTelnetOptionsField(provider, provider.getFactory().createLabel(notEnhancedConnection, null, SWT.WRAP));
		negotiatedClientTelnetOptions.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

		return new Control[] {negotiatedServerTelnetOptions.getControl() };
	}

	/**
	 * create the basic styled text control and apply basic configuration
	 * 
	 * @param provider
	 * @param parent
	 * @param name
	 * @return
	 */
	private static StyledText createStyleText(final AbstractSckLayoutProvider provider, final Composite parent, String name) {
		// Every terminal-style text in this class goes through this helper, so the factory style
		// passed here applies to all of them.
		final StyledText styledText = 
				provider.getFactory().createStyledText(parent, 18, name);
		return styledText;
	}
	
	/**
	 * create the terminal styled text control
	 * 
	 * @param provider
	 * @param fontUser
	 * @param parent
	 * @param name
	 * @return
	 */
	private static StyledText createTn3270TerminalScreenStyledText(
			final AbstractSckLayoutProvider provider,
			final ITextFontUser fontUser,
			final Composite parent, String name) {

		final StyledText styledText = createStyleText(provider, parent,name);
		// The terminal font is installed through the shared font manager, and fontUser is
		// registered with it. The layout data spans both columns so the text takes a full row
		// under the title bar.
		TerminalScreenFontManager.getInstance().installTextFont(fontUser, styledText);
		final GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		data.horizontalSpan = 2;
		styledText.setLayoutData (data);

		return styledText;
	}
	
	/**
	 * create the binary editor
	 * 
	 * @param provider
	 * @param parent
	 * @return
	 */
	private static Tn3270BinaryEditorAttrField createBinaryEditor(final AbstractSckLayoutProvider provider,
			final Composite parent) {
		
		// The editor is READ_ONLY, so it displays bytes but does not accept edits.
		final BinaryEditor binaryEditor = new BinaryEditor(parent, SWT.READ_ONLY);
		binaryEditor.setForeground(provider.getDetails().getForeground());
		binaryEditor.setBackground(provider.getDetails().getBackground());
		final GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		binaryEditor.setLayoutData(data);

		// Wiring order: editor, then encoding listener, then attribute field. The field is created
		// after the editor because its constructor takes the editor. It is then set on the
		// listener, which was added to the editor before the field existed.
		final SckBinaryEditorEncodingChangeListener changeListener = new SckBinaryEditorEncodingChangeListener();
		// The listener is also stored on the editor under this key, so code holding only the
		// editor can retrieve it.
		binaryEditor.setData("encodingChangeListener", changeListener); //$NON-NLS-1$
		binaryEditor.addCharacterEncodingListener(changeListener);

		final Tn3270BinaryEditorAttrField binaryEditorField = new Tn3270BinaryEditorAttrField(provider, binaryEditor);
		changeListener.setBinaryEditorEncodingListener(binaryEditorField);

		// All binary editors created here share the dialog settings of the socket UI Activator,
		// not settings of their own.
		binaryEditor.setDialogSettingsProvider(new IDialogSettingsProvider() {
			public IDialogSettings getDialogSettings() {
				return Activator.getDefault().getDialogSettings();
			}
		});

		return binaryEditorField;
	}
	
	/**
	 * Create UI for recorded response time
	 * @param provider
	 * @param parent
	 * @param labelRecordedResponseTime
	 */
	static void createRecordedResponseTime(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String labelRecordedResponseTime) {
		LayoutUtils.createLabel(provider, parent, labelRecordedResponseTime);
		final LabelAttributeField recordedResponseTime =
				new RecordedResponseTimeField(provider, provider.getFactory().createLabel(parent, null));
		recordedResponseTime.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	/**
	 * Create the toolbar for the screen or user action display
	 * 
	 * @param displayComposite
	 * @return
	 */
	private static ToolBar createDisplayToolbar(Composite displayComposite) {
		final ToolBar toolBar =
				new ToolBar(displayComposite, SWT.FLAT | SWT.WRAP | SWT.RIGHT);
		// The toolbar is aligned to the end of its cell, so it sits at the right of the title row,
		// opposite the title label.
		toolBar.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		toolBar.setBackground(displayComposite.getBackground());
		
		return toolBar;
	}
	
	/**
	 * Populate the toolbar for the screen display
	 * @param displayComposite
	 * @param toolBar
	 * @param toolBarTooltips
	 * @param imagePaths
	 */
	private static void populateScreenToolbar(Composite displayComposite, final ToolBar toolBar, String [] toolBarTooltips, String [] imagePaths) {
		//
		//add modify description
		ToolItem toolItem = new ToolItem(toolBar, SWT.PUSH);
		// Both items are tagged under the key "Tn3270ToolItem", so only the stored value tells
		// them apart.
		toolItem.setData("Tn3270ToolItem",Tn3270ToolItemsDefinitions.TOOL_ITEM_MODIFY_DESCRIPTION); //$NON-NLS-1$
		// imagePaths and toolBarTooltips each need at least two entries. Fewer throws
		// ArrayIndexOutOfBoundsException.
		toolItem.setImage(ImageManager.getImage(imagePaths[0]));
		toolItem.setToolTipText(toolBarTooltips[0]);
		//
		//add Content vp
		toolItem = new ToolItem(toolBar, SWT.PUSH);
		toolItem.setData("Tn3270ToolItem",Tn3270ToolItemsDefinitions.TOOL_ITEM_ADD_CONTENT_VP); //$NON-NLS-1$
		toolItem.setImage(ImageManager.getImage(imagePaths[1]));
		toolItem.setToolTipText(toolBarTooltips[1]);
	}
	
	/**
	 * Create the screen display widgets
	 * 
	 * @param provider
	 * @param parent
	 * @param labelScreen
	 * @param labelScreenBytes
	 * @param imageScreenTitles
	 * @param imageScreenTooltips
	 * @param screenIconsFiles
	 * @return
	 * <ul>
	 * <li>content[0]: screen display stack composite</li>
	 * <li>content[1]: screen display composite</li>
	 * <li>content[2]: screen display attribute field</li>
	 * <li>content[3]: binary editor for the decoded screen (debug mode)</li>
	 * <li>content[4]: bytes not displayable please see binary editor composite</li>
	 * <li>content[5]: binary editor for the screen</li>
	 * </ul>
	 */
	static Object[] createTn3270ScreenDisplay(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String labelScreen,
			final String labelScreenBytes,
			final String [] imageScreenTitles,
			final String [] imageScreenTooltips,
			final String [] screenIconsFiles) {
		
		// Stack with two children: the screen display first, then the raw-bytes composite. No
		// topControl is set, so the caller must choose which one is visible.
		final Composite screenStack = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 2;
		screenStack.setLayoutData(gridData);
		StackLayout layout = new StackLayout();
		screenStack.setLayout(layout);
		screenStack.setForeground(parent.getForeground());
		screenStack.setBackground(parent.getBackground());
		
		final Composite screenDisplay = new Composite(screenStack, SWT.NONE);
		GridLayout screenDisplayLayout = new GridLayout(2, false);
		// Margins are kept tight, and spacing is copied from the parent so the nested rows line up
		// with the parent's. The cast requires the parent to use a GridLayout.
		screenDisplayLayout.marginWidth = 1;
		screenDisplayLayout.marginHeight = 0;
		screenDisplayLayout.horizontalSpacing = ((GridLayout) parent.getLayout()).horizontalSpacing;
		screenDisplayLayout.verticalSpacing = ((GridLayout) parent.getLayout()).verticalSpacing;
		screenDisplay.setLayout(screenDisplayLayout);
		screenDisplay.setForeground(screenStack.getForeground());
		screenDisplay.setBackground(screenStack.getBackground());
		
		//add titlebar
		final Label lblScreen = LayoutUtils.createLabel(provider, screenDisplay, labelScreen);
		lblScreen.setLayoutData (new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		//add the toolbar
		final ToolBar toolBar = createDisplayToolbar(screenDisplay);
		// The toolbar must be populated before the loop below. Only items that exist at that
		// moment get sgfmInfos as their selection listener.
		populateScreenToolbar(screenDisplay, toolBar, imageScreenTooltips, screenIconsFiles);
		
		//add styled text
		final ScreenDataCorrelatingTextAttrField sgfmInfos = new ScreenDataCorrelatingTextAttrField(provider);
		sgfmInfos.initScreenOnlyActions(imageScreenTitles,screenIconsFiles);
		for (ToolItem tLS : toolBar.getItems()) {
			tLS.addSelectionListener(sgfmInfos);
		}
		// The styled text is created after the title label and toolbar, so it lands on the next
		// row, spanning both columns.
		sgfmInfos.setControl(createTn3270TerminalScreenStyledText(provider, sgfmInfos, screenDisplay,labelScreen));

		//add binary editor in debug mode
		Tn3270BinaryEditorAttrField dbgBinaryEditor = null;
		// Boolean.getBoolean is true only if the JVM system property equals "true", ignoring case.
		// rptTn3270BinaryEditor enables the debug editor for both displays, and the second
		// property enables it for the screen only. Otherwise content[3] is null, and callers must
		// check for it.
		if (Boolean.getBoolean("rptTn3270BinaryEditor") || Boolean.getBoolean("rptTn3270ScreenBinaryEditor")) { //$NON-NLS-1$ //$NON-NLS-2$
			dbgBinaryEditor = createBinaryEditor(provider, screenDisplay);
		}
		
		LayoutUtils.paintBordersFor(provider, screenDisplay);

		// The second stack child repeats the screen display's layout settings so that switching
		// the top control does not shift the layout.
		final Composite binaryEditorComposite = new Composite(screenStack, SWT.NONE);
		screenDisplayLayout = new GridLayout(2, false);
		screenDisplayLayout.marginWidth = 1;
		screenDisplayLayout.marginHeight = 0;
		screenDisplayLayout.horizontalSpacing = ((GridLayout) parent.getLayout()).horizontalSpacing;
		screenDisplayLayout.verticalSpacing = ((GridLayout) parent.getLayout()).verticalSpacing;
		binaryEditorComposite.setLayout(screenDisplayLayout);
		binaryEditorComposite.setForeground(screenStack.getForeground());
		binaryEditorComposite.setBackground(screenStack.getBackground());
		final Label lblScreenBytes = LayoutUtils.createLabel(provider, binaryEditorComposite, labelScreenBytes);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		lblScreenBytes.setLayoutData(gridData); 
		
		//add binary editor
		final Tn3270BinaryEditorAttrField binaryEditor = createBinaryEditor(provider, binaryEditorComposite);
		
		LayoutUtils.paintBordersFor(provider, binaryEditorComposite);

		// Fixed order, as listed in the javadoc. dbgBinaryEditor is null unless a debug property
		// is set.
		return new Object[] {
				screenStack, screenDisplay, sgfmInfos, dbgBinaryEditor, binaryEditorComposite, binaryEditor };
	}

	
	/**
	 * Populate the toolbar for the user action display
	 * @param displayComposite
	 * @param toolBar
	 * @param toolBarTooltips
	 * @param imagePaths
	 */
	private static void populateUserActionToolbar(Composite displayComposite, final ToolBar toolBar, String [] toolBarTooltips, String [] imagePaths) {
		//
		//add highlight updated fields
		final ToolItem toolItem = new ToolItem(toolBar, SWT.CHECK);
		// Unlike the screen toolbar's push items, this is a CHECK item that keeps its toggled
		// state. Its tag is a string literal rather than a Tn3270ToolItemsDefinitions constant.
		toolItem.setData("Tn3270ToolItem", "highlightUpdatedFields"); //$NON-NLS-1$ //$NON-NLS-2$
		toolItem.setImage(ImageManager.getImage(imagePaths[0]));
		// The tooltip comes from Messages, not from toolBarTooltips. Only imagePaths[0] is
		// required here.
		toolItem.setToolTipText(Messages.USER_ACTION_DISPLAY_TOOL_ITEM_HIGHLIGHT_UPDATED_FIELDS);
	}
	
	/**
	 * Create the user action display widgets
	 * 
	 * @param provider
	 * @param parent
	 * @param labelUserActionDisplay
	 * @param labelUserActionDisplayBinaryEditor
	 * @param imageScreenTitles
	 * @param imageScreenTooltips
	 * @param screenIconsFiles
	 * @return
	 * <ul>
	 * <li>content[0]: user action display stack composite</li>
	 * <li>content[1]: user action display composite</li>
	 * <li>content[2]: user action display attribute field</li>
	 * <li>content[3]: binary editor for the decoded user action (debug mode)</li>
	 * <li>content[4]: bytes not displayable please see binary editor composite</li>
	 * <li>content[5]: binary editor for the user action</li>
	 * </ul>
	 */
	static Object[] createTn3270UserActionDisplay(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String labelUserActionDisplay,
			final String labelUserActionDisplayBinaryEditor,
			final String [] imageScreenTitles,
			final String [] imageScreenTooltips,
			final String [] screenIconsFiles) {
		
		// Same structure as createTn3270ScreenDisplay: a stack of the display composite and the
		// raw-bytes composite, with topControl left to the caller.
		final Composite screenStack = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 2;
		screenStack.setLayoutData(gridData);
		StackLayout layout = new StackLayout();
		screenStack.setLayout(layout);
		screenStack.setForeground(parent.getForeground());
		screenStack.setBackground(parent.getBackground());
		
		final Composite screenDisplay = new Composite(screenStack, SWT.NONE);
		GridLayout screenDisplayLayout = new GridLayout(2, false);
		screenDisplayLayout.marginWidth = 1;
		screenDisplayLayout.marginHeight = 0;
		// The cast requires the parent to use a GridLayout.
		screenDisplayLayout.horizontalSpacing = ((GridLayout) parent.getLayout()).horizontalSpacing;
		screenDisplayLayout.verticalSpacing = ((GridLayout) parent.getLayout()).verticalSpacing;
		screenDisplay.setLayout(screenDisplayLayout);
		screenDisplay.setForeground(screenStack.getForeground());
		screenDisplay.setBackground(screenStack.getBackground());
		
		//add titlebar
		final Label lblUserActionDisplay = LayoutUtils.createLabel(provider, screenDisplay, labelUserActionDisplay);
		lblUserActionDisplay.setLayoutData (new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		//add the toolbar
		final ToolBar toolBar = createDisplayToolbar(screenDisplay);
		// The toolbar is populated before the loop below, so its item receives userActionFields as
		// selection listener.
		populateUserActionToolbar(screenDisplay, toolBar, imageScreenTooltips, screenIconsFiles);
		
		//add styled text
		final UserActionDataCorrelatingTextAttrField userActionFields = new UserActionDataCorrelatingTextAttrField(provider);
		userActionFields.initUserActionOnlyActions(imageScreenTitles,screenIconsFiles);
		for (ToolItem tLS : toolBar.getItems()) {
			tLS.addSelectionListener(userActionFields);
		}
		userActionFields.setControl(createTn3270TerminalScreenStyledText(provider, userActionFields, screenDisplay,labelUserActionDisplay));

		//add binary editor in debug mode
		Tn3270BinaryEditorAttrField dbgBinaryEditor = null;
		// rptTn3270BinaryEditor enables the debug editor here as well.
		// rptTn3270UserActionBinaryEditor enables it for the user action display only. Otherwise
		// content[3] is null.
		if (Boolean.getBoolean("rptTn3270BinaryEditor") || Boolean.getBoolean("rptTn3270UserActionBinaryEditor")) { //$NON-NLS-1$ //$NON-NLS-2$
			dbgBinaryEditor = createBinaryEditor(provider, screenDisplay);
		}
		
		LayoutUtils.paintBordersFor(provider, screenDisplay);

		final Composite binaryEditorComposite = new Composite(screenStack, SWT.NONE);
		screenDisplayLayout = new GridLayout(2, false);
		screenDisplayLayout.marginWidth = 1;
		screenDisplayLayout.marginHeight = 0;
		screenDisplayLayout.horizontalSpacing = ((GridLayout) parent.getLayout()).horizontalSpacing;
		screenDisplayLayout.verticalSpacing = ((GridLayout) parent.getLayout()).verticalSpacing;
		binaryEditorComposite.setLayout(screenDisplayLayout);
		binaryEditorComposite.setForeground(screenStack.getForeground());
		binaryEditorComposite.setBackground(screenStack.getBackground());
		final Label lblScreenBytes = LayoutUtils.createLabel(provider, binaryEditorComposite, labelUserActionDisplayBinaryEditor);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		lblScreenBytes.setLayoutData(gridData); 
		
		//add binary editor
		final Tn3270BinaryEditorAttrField binaryEditor = createBinaryEditor(provider, binaryEditorComposite);
		
		LayoutUtils.paintBordersFor(provider, binaryEditorComposite);

		// Same order as the screen display's result. dbgBinaryEditor may be null.
		return new Object[] {
				screenStack, screenDisplay, userActionFields, dbgBinaryEditor, binaryEditorComposite, binaryEditor };
	}


	/**
	 * create the Content VP operator field
	 * @param provider
	 * @param contentVpOperator
	 * @param contentVpOperatorValues
	 * @return
	 * the Content VP operator field
	 */
	static Object createContentVPOperator(
			final AbstractSckLayoutProvider provider,
			final String contentVpOperator,
			final String [] contentVpOperatorValues) {

		// The label and combo go into provider.getDetails(), not into a caller-supplied parent.
		LayoutUtils.createLabel(provider, provider.getDetails(), contentVpOperator);
		final ContentVPOperatorField operatorField = new ContentVPOperatorField(provider);
		operatorField.setAsCComboBox(true);
		operatorField.createControl(provider.getDetails(), contentVpOperatorValues, 0, false);
		
		final CCombo operator = (CCombo) operatorField.getControl();
		// The dropdown shows up to 7 operators before it scrolls.
		operator.setVisibleItemCount(7);
		// This relies on createControl having already set GridData on the combo. The existing
		// object is modified in place.
		final GridData gData = (GridData) operator.getLayoutData();
		gData.horizontalAlignment = SWT.FILL;
		LayoutUtils.paintBordersFor(provider, operator.getParent());

		return operatorField;
	}
	
	/**
	 * create the Content VP option stack
	 * @param provider
	 * @return
	 */
	static Composite createContentVPOptionStack(final AbstractSckLayoutProvider provider) {
		
		// StackLayout with no topControl set, so the caller adds the option composites and chooses
		// the visible one.
		final Composite contentVPStack = provider.getFactory().createComposite(provider.getDetails());
		final StackLayout layout = new StackLayout();
		contentVPStack.setLayout(layout);
		final GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		contentVPStack.setLayoutData(data);

		return contentVPStack;
	}
	
	/**
	 * create Content VP location fields (line / column)
	 * @param provider
	 * @param parent
	 * @param contentVpLocationLine
	 * @param contentVpLocationColumn
	 * @return
	 * <ul>
	 * <li>content[0]: Content VP location column field</li>
	 * <li>content[1]: Content VP location line field</li>
	 * </ul>
	 */
	static AbstractSckIntegerAttributeField[] createLocation(
			final Tn3270LayoutContentVP provider,
			final Composite parent,
			final String contentVpLocationLine,
			final String contentVpLocationColumn) {
		
		LayoutUtils.createLabel(provider, parent, contentVpLocationLine);
		StyledText styledText = provider.getFactory().createStyledText(1, parent, SWT.NONE);
		// The text accepts integers only, with bounds 0 and Integer.MAX_VALUE. Every line and
		// column field in this class uses the same arguments.
		IntegerOnlyValidator.setIntegerOnly(styledText, true, 0, Integer.MAX_VALUE, 0);
		final ContentVPLineField locLine = new ContentVPLineField(provider, styledText);
		styledText.setLayoutData (new GridData(GridData.FILL_HORIZONTAL));

		LayoutUtils.createLabel(provider, parent, contentVpLocationColumn);
		styledText = provider.getFactory().createStyledText(1, parent, SWT.NONE);
		IntegerOnlyValidator.setIntegerOnly(styledText, true, 0, Integer.MAX_VALUE, 0);
		final ContentVPColumnField locColumn = new ContentVPColumnField(provider, styledText);
		styledText.setLayoutData (new GridData(GridData.FILL_HORIZONTAL));
		
		// Column comes first and line second, the reverse of creation order. Callers index by this
		// order.
		return new AbstractSckIntegerAttributeField[] { locColumn, locLine };
	}

	/**
	 * create Content VP operand field
	 * @param provider
	 * @param fontUser
	 * @param parent
	 * @param contentVpOperation
	 * @return
	 */
	static ContentVPOperandField createOperand(
			final AbstractSckLayoutProvider provider,
			final ITextFontUser fontUser,
			final Composite parent,
			final String contentVpOperation) {

		LayoutUtils.createLabel(provider, parent, contentVpOperation);
		final ContentVPOperandField operandField = new ContentVPOperandField(provider);
		final StyledText styledText =
				provider.getFactory().createStyledText(1, parent, 4);
		
		// The operand uses the terminal screen's font manager, so the expected text is drawn in
		// the same font as the screen.
		TerminalScreenFontManager.getInstance().installTextFont(fontUser, styledText);
		operandField.setControl(styledText);
		
		return operandField;
	}

	/**
	 * create Content VP line field
	 * 
	 * @param provider
	 * @param parent
	 * @param contentVpLine
	 */
	static void createLine(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String contentVpLine) {

		LayoutUtils.createLabel(provider, parent, contentVpLine);
		final StyledText styledText = provider.getFactory().createStyledText(1, parent, SWT.NONE);
		IntegerOnlyValidator.setIntegerOnly(styledText, true, 0, Integer.MAX_VALUE, 0);
		// The field object is not kept in a local or returned. The method returns nothing.
		new ContentVPLineField (provider, styledText);
		styledText.setLayoutData (new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * create Content VP line range field (first line / last line)
	 * 
	 * @param provider
	 * @param parent
	 * @param contentVpFirstLine
	 * @param contentVpLastLine
	 */
	static void createLineRange(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String contentVpFirstLine,
			final String contentVpLastLine) {

		LayoutUtils.createLabel(provider, parent, contentVpFirstLine);
		StyledText styledText = provider.getFactory().createStyledText(1, parent, SWT.NONE);
		// Both range ends accept the same integer bounds. Nothing here checks that the first line
		// is not after the last.
		IntegerOnlyValidator.setIntegerOnly(styledText, true, 0, Integer.MAX_VALUE, 0);
		new ContentVPFirstLineField(provider, styledText);
		styledText.setLayoutData (new GridData(GridData.FILL_HORIZONTAL));

		LayoutUtils.createLabel(provider, parent, contentVpLastLine);
		styledText = provider.getFactory().createStyledText(1, parent, SWT.NONE);
		IntegerOnlyValidator.setIntegerOnly(styledText, true, 0, Integer.MAX_VALUE, 0);
		new ContentVPLastLineField (provider, styledText);
		styledText.setLayoutData (new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * create Content VP regular expression field
	 * 
	 * @param provider
	 * @param parent
	 * @param contentVpRegularExpression
	 * @return
	 */
	static TextAttributeField createRegularExpression(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String contentVpRegularExpression) {
		
		LayoutUtils.createLabel(provider, parent, contentVpRegularExpression);
		final Control commandContentProposal = provider.getFactory().createStyledText(
				0,
				parent,
				8388612);
		
		final IControlContentAdapter contentAdapter = new StyledTextContentAdapter();
		// With true, the JFace provider offers regular-expression proposals for a find expression
		// rather than a replace string.
		final IContentProposalProvider resourceBasedProposalProvider = new FindReplaceDocumentAdapterContentProposalProvider(
				true);
		// A null command id uses the workbench's default content assist command. The empty
		// character array disables auto-activation while typing, and true shows the content assist
		// decoration on the field.
		final ContentAssistCommandAdapter proposalAdapterRegExpr = new ContentAssistCommandAdapter(
				commandContentProposal,
				contentAdapter,
				resourceBasedProposalProvider,
				null,
				new char[0], 
				true);
		// Popup size is 250 by 175 pixels.
		proposalAdapterRegExpr.setPopupSize(new Point(250, 175));

		final TextAttributeField expressionField = new ContentVPRegExprField(provider);
		expressionField.setControl (commandContentProposal);
		commandContentProposal.setLayoutData (new GridData(GridData.FILL_HORIZONTAL));

		return expressionField;
	}

	/**
	 * create the hyperlink that shows the content in the screen
	 * 
	 * @param provider
	 * @param parent
	 * @param text
	 * @return
	 */
	static	Hyperlink createShowLink(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String text) {
				
		// The provider is passed as the hyperlink listener, so it handles activation of the link.
		final Hyperlink hyperlinkLabel = provider.getFactory().createHyperlink(parent, text, false, provider);
		hyperlinkLabel.setLayoutData (new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		return hyperlinkLabel;
	}
	
	/**
	 * create the user action key label
	 * @param provider
	 * @param parent
	 * @param labelActionKey
	 */
	public static void createTn3270UserActionKey(
			final AbstractSckLayoutProvider provider,
			final Composite parent,
			final String labelActionKey) {
		
		// The key label is left-aligned in the first column, and its value label fills the rest of
		// the row.
		final Label userActionKeyLabel = LayoutUtils.createLabel(provider, parent, labelActionKey);
		userActionKeyLabel.setLayoutData (new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		final LabelAttributeField userActionKey =
				new UserActionKeyField(provider, provider.getFactory().createLabel(parent, null));
		userActionKey.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
}
