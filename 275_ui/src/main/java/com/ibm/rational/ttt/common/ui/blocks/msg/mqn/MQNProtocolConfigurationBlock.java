/*
 * An SWT editor block for an MQ protocol configuration model. createControl builds four tabs
 * (settings, SSL, options, advanced) and a test-transport button. updateConfiguration copies a
 * model into the widgets, and modifyText and widgetSelected write user edits back, calling
 * fireModelChanged only when a value actually differs from the model. The block registers itself
 * as the listener for almost every widget, so both handlers tell fields apart by object identity.
 * Paint listeners draw a red border on required credential fields that are empty and on numeric
 * fields whose parsed value is negative. createControl must run before setConfiguration,
 * refreshControl or setReadOnly, because those dereference the widget fields it creates.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQJCipherUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQOpenJ9CipherConverter;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.util.MQNConstantsExtractorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.transport.mqn.impl.MQNQUEUEMANAGERCreator;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractProtocolConfigurationBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.EditSSLDialog;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;
import com.ibm.rational.ttt.common.ui.dialogs.mqn.BrowseMQConstantsDialog;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * One instance owns every widget of the MQ editor and serves as the modify, selection and paint
 * listener for them. Because addModifyListener(this) and addSelectionListener(this) compile while
 * this class only declares VerifyListener and PaintListener, the modify and selection listener
 * types come from AbstractProtocolConfigurationBlock. The handlers below therefore receive events
 * from many widgets and dispatch on the event source.
 */
public class MQNProtocolConfigurationBlock extends AbstractProtocolConfigurationBlock implements VerifyListener, PaintListener {

    /**
     * The model being edited. It stays null until setConfiguration or refreshControl hands in an
     * MQNProtocolConfiguration, and every modify and selection handler reads and writes it
     * directly.
     */
    private MQNProtocolConfiguration protocolConfiguration;

    /** Reference to the rpt model, used when editing the SSL configurations. */
    private RPTWebServiceConfiguration rptWebServiceConfiguration;

    /**
     * Root composite created in createControl. It is returned by getComposite and used as the
     * fallback in getResizableParent.
     */
    private Composite composite = null;
    /**
     * Widget factory captured in createControl; every create helper below goes through it, so none
     * of them may be called before createControl.
     */
    private IWidgetFactory factory = null;

    // Settings tab
    private Text hostText;
    private Text portText;
    private Text channelText;
    private Text queueManagerText;
    private Button credentialButton;
    private Button useMQCSPMode;
    private Text usernameText;
    private Text passwordText;
    /**
     * Property table for the settings' config properties. It receives its input in
     * updateConfiguration and follows this block's read-only state.
     */
    private ExtendedSimplePropertyTable propertiesTable;

    // SSL tab
    private Button useMQSSLButton;
    private Text peerNameText;
    /**
     * Read-only combo whose items are MQJCipherUtil.CIPHER_SUITES. updateConfiguration selects the
     * entry matching the model's suite name after converting that name when
     * MQOpenJ9CipherConverter says it needs it.
     */
    private Combo cipherCombo;
    private Button fipsRequiredButton;
    private Text keyResetCountText;
    private Button openSslConfigurationButton;
    /**
     * Lists the aliases found in the SSL store of rptWebServiceConfiguration. Picking one either
     * creates an SSL connection on the model or changes the store alias of the existing one.
     */
    private Combo chooseSslConfigurationCombo;

    // Options Tab
    // Reading Options Group
    private Text readOpenQueueText;
    private Text getTakeMessageText;
    // Writing Options Group
    private Text writeOpenQueueText;
    private Text putMessageText;
    // Browsing Options Group
    private Text browseOpenQueueText;
    private Text browseFirstText;
    private Text browseNextText;
    // List of selector buttons, enabled / disabled according to the
    // read-only state
    private final List<Button> selectorButtonList = new ArrayList<Button>();

    // Advanced Tab
    private Text qmConnectionsText;
    // Temporary Destinations Settings Group
    private Button useDefaultModelQueueButton;
    private Text modelQueueText;
    private Text openOptionsText;
    private Text queuePrefixText;
    // Request Reply Correlation Semantics Group
    private Button automaticMessageIdToCorrelationIdMappingButton;
    private Button noAutomaticMessageIdToCorrelationIdMappingButton;

    // Button to test the transport
    private Button testTransportButton;

    /**
     * Only the parent editor and the RPT configuration are stored here; no widgets exist yet. The
     * RPT configuration supplies the SSL store for the alias combo, the SSL editor dialog and the
     * transport test.
     */
    public MQNProtocolConfigurationBlock(final IEditorBlock parent_editor,
            final RPTWebServiceConfiguration configuration) {
        super(parent_editor);
        this.rptWebServiceConfiguration = configuration;
    }

    /**
     * Text fields are made non-editable rather than disabled, while buttons and combos are
     * disabled. Every widget field must already exist, so this may only run after createControl.
     */
    @Override
    public void setReadOnly(final boolean readonly) {
        hostText.setEditable(!readonly);
        portText.setEditable(!readonly);
        channelText.setEditable(!readonly);
        queueManagerText.setEditable(!readonly);
        credentialButton.setEnabled(!readonly);
        useMQCSPMode.setEnabled(!readonly);
        usernameText.setEditable(!readonly);
        passwordText.setEditable(!readonly);
        propertiesTable.setReadOnly(readonly);
        // Making the block editable has just enabled the MQCSP, user and password widgets
        // unconditionally. updateCredentialFields puts them back in line with the credential
        // checkbox. For example, with credentials unchecked, useMQCSPMode is enabled by the line
        // above and then disabled again here.
        if (!readonly)
            updateCredentialFields();
        useMQSSLButton.setEnabled(!readonly);
        peerNameText.setEditable(!readonly);
        cipherCombo.setEnabled(!readonly);
        fipsRequiredButton.setEnabled(!readonly);
        keyResetCountText.setEditable(!readonly);
        openSslConfigurationButton.setEnabled(!readonly);
        chooseSslConfigurationCombo.setEnabled(!readonly);
        // Likewise for the SSL tab: the SSL-dependent widgets were just enabled, and
        // updateSslFields disables them again when useMQSSLButton is not checked.
        if (!readonly)
            updateSslFields();
        readOpenQueueText.setEditable(!readonly);
        getTakeMessageText.setEditable(!readonly);
        writeOpenQueueText.setEditable(!readonly);
        putMessageText.setEditable(!readonly);
        browseOpenQueueText.setEditable(!readonly);
        browseFirstText.setEditable(!readonly);
        browseNextText.setEditable(!readonly);
        // Selector buttons are created in a loop-free helper and kept only in this list, so this
        // loop is the only place their enabled state follows the read-only flag.
        for (final Button button : selectorButtonList)
            button.setEnabled(!readonly);
        qmConnectionsText.setEditable(!readonly);
        useDefaultModelQueueButton.setEnabled(!readonly);
        automaticMessageIdToCorrelationIdMappingButton.setEnabled(!readonly);
        noAutomaticMessageIdToCorrelationIdMappingButton.setEnabled(!readonly);
        modelQueueText.setEditable(!readonly);
        openOptionsText.setEditable(!readonly);
        queuePrefixText.setEditable(!readonly);
    }

    /**
     * Base layout data for fields: fill the available width of the grid cell.
     */
    private GridData gridData() {
        final GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        return gd;
    }

    /**
     * Used for widgets that must occupy a whole row of the two-column tabs and groups, such as
     * check buttons, groups and the property table.
     */
    private GridData gridDataSpan2() {
        final GridData gd2 = gridData();
        gd2.horizontalSpan = 2;
        return gd2;
    }

    /**
     * Whole-row variant for the three-column options tab, used by its section labels and
     * separators.
     */
    private GridData gridDataSpan3() {
        final GridData gd2 = gridData();
        gd2.horizontalSpan = 3;
        return gd2;
    }

    /**
     * The tab is built as a composite first, then wrapped in a tab item by the factory, with the
     * folder's background copied so the tab matches it. The two-column grid gives one label column
     * and one field column.
     */
    private Composite createTab(final Composite tabFolder, final String title) {
        final Composite itemComposite = factory.createComposite(tabFolder, SWT.NONE);
        itemComposite.setBackground(tabFolder.getBackground());
        final Item itemTab = factory.createTabItem(tabFolder, SWT.NONE, itemComposite);
        itemTab.setText(title);
        itemComposite.setLayoutData(gridData());
        final GridLayout gl = new GridLayout(2, false);
        itemComposite.setLayout(gl);
        return itemComposite;
    }

    /**
     * Same as createTab but with three columns, because each options row holds a label, a selector
     * button and a text field.
     */
    private Composite createTab3(final Composite tabFolder, final String title) {
        final Composite itemComposite = factory.createComposite(tabFolder, SWT.NONE);
        itemComposite.setBackground(tabFolder.getBackground());
        final Item itemTab = factory.createTabItem(tabFolder, SWT.NONE, itemComposite);
        itemTab.setText(title);
        itemComposite.setLayoutData(gridData());
        final GridLayout gl = new GridLayout(3, false);
        itemComposite.setLayout(gl);
        return itemComposite;
    }

    /**
     * Every text field created here reports to modifyText, which must therefore have an identity
     * branch for any new field that should reach the model.
     */
    private Text createText(final Composite parent) {
        final Text text = factory.createText(parent, SWT.SINGLE | SWT.BORDER);
        text.addModifyListener(MQNProtocolConfigurationBlock.this);
        text.setLayoutData(gridData());
        return text;
    }

    /**
     * Differs from createText only by SWT.PASSWORD, so the typed characters are masked.
     */
    private Text createPasswordText(final Composite parent) {
        final Text text = factory.createText(parent, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
        text.addModifyListener(MQNProtocolConfigurationBlock.this);
        text.setLayoutData(gridData());
        return text;
    }

    /**
     * A default GridData keeps the label at its natural width, so the field column takes the
     * remaining space.
     */
    private Label createLabel(final Composite parent, final String text) {
        final Label label = factory.createLabel(parent, SWT.NONE);
        label.setText(text);
        label.setLayoutData(new GridData());
        return label;
    }

    /**
     * Spans all three columns of the options tab so a section heading gets its own row.
     */
    private Label createLabel3(final Composite parent, final String text) {
        final Label label = factory.createLabel(parent, SWT.NONE);
        label.setText(text);
        label.setLayoutData(gridDataSpan3());
        return label;
    }

    private Label createSeparator3(final Composite parent) {
        final Label separator = factory.createLabel(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(gridDataSpan3());
        return separator;
    }

    /**
     * The combo is read-only, so its text can only be one of its items; changes arrive in
     * widgetSelected through the listener added here.
     */
    private Combo createComboField(final Composite parent, final String text) {
        createLabel(parent, text);
        final Combo combo = factory.createCombo(parent, SWT.BORDER | SWT.READ_ONLY);
        combo.setLayoutData(gridData());
        combo.addSelectionListener(this);
        return combo;
    }

    /** Create the composite panel to contain the alias combo and the button to open the editor. */
    private void createSSLConfigurationPart(final Composite parent) {
        createLabel(parent, MSGMSG.ESD_COMBO_LABEL);

        // A nested two-column composite with zero margins holds the alias combo and the editor
        // button. The zero margins keep the combo aligned with the fields of the outer grid.
        Composite sslComposite = factory.createComposite(parent, SWT.NONE);
        sslComposite.setLayoutData(gridData());
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        sslComposite.setLayout(gridLayout);
        sslComposite.setLayoutData(gridData());

        chooseSslConfigurationCombo = factory.createCombo(sslComposite, SWT.BORDER | SWT.READ_ONLY);
        chooseSslConfigurationCombo.setLayoutData(gridData());
        chooseSslConfigurationCombo.addSelectionListener(this);
        // Both SSL alias controls start disabled; updateSslFields enables them once useMQSSLButton
        // is checked.
        chooseSslConfigurationCombo.setEnabled(false);
        openSslConfigurationButton = factory.createButton(sslComposite, SWT.PUSH);
        openSslConfigurationButton.setText(MSGMSG.ASAE_OPEN_SSL_EDITOR_LINK);
        openSslConfigurationButton.addSelectionListener(this);
        openSslConfigurationButton.setEnabled(false);
    }

    /**
     * Label and text fill the two columns of one row, so each call adds exactly one row to a
     * two-column parent.
     */
    private Text createField(final Composite parent, final String text) {
        createLabel(parent, text);
        return createText(parent);
    }

    private Text createPasswordField(final Composite parent, final String text) {
        createLabel(parent, text);
        return createPasswordText(parent);
    }

    /**
     * No layout data is set, so the button keeps its natural size in whatever grid the caller
     * uses.
     */
    private Button createPushButton(final Composite parent, final String text) {
        final Button button = factory.createButton(parent, SWT.PUSH);
        button.setText(text);
        button.addSelectionListener(this);
        return button;
    }

    /**
     * The check button carries its own label and spans both columns, unlike
     * createCheckButtonField, which places a separate label on its left.
     */
    private Button createCheckButton(final Composite parent, final String text) {
        final Button button = factory.createButton(parent, SWT.CHECK);
        button.setText(text);
        button.setLayoutData(gridDataSpan2());
        button.addSelectionListener(this);
        return button;
    }

    private Button createCheckButtonField(final Composite parent, final String text) {
        createLabel(parent, text);
        final Button button = factory.createButton(parent, SWT.CHECK);
        // The text is left empty because the label column already names the option.
        button.setText(new String());
        button.addSelectionListener(this);
        return button;
    }

    /**
     * Adds three cells to the three-column options grid: an indented label, a push button with an
     * image, and a text field. The button and a double-click in the field both open the constants
     * browser for the given filter. The returned field still reports to modifyText like any other
     * text.
     */
    private Text createFieldWithSelector(final Composite parent, final String text,
            final MQNConstantsExtractorUtil.Filter filter) {
        final Label label = createLabel(parent, text);
        final GridData gdl = new GridData();
        // The 25-pixel indent sets these labels visually under the section heading created by
        // createLabel3.
        gdl.horizontalIndent = 25;
        label.setLayoutData(gdl);
        final Button button = factory.createButton(parent, SWT.PUSH);
        button.setImage(CIMG.Get(POOL.OBJ16, "modified_obj.gif"));
        final Text textField = createText(parent);
        // This replaces the fill-horizontal data set by createText with a fixed 200-pixel width
        // hint, so the field does not stretch.
        final GridData gdt = new GridData();
        gdt.widthHint = 200;
        textField.setLayoutData(gdt);
        // Only the double-click callback does anything; the other two are empty because the
        // interface requires them.
        textField.addMouseListener(new MouseListener() {

            @Override
            public void mouseDoubleClick(final MouseEvent e) {
                callFieldWithSelector(textField, filter);
            }

            @Override
            public void mouseDown(final MouseEvent e) {
            }

            @Override
            public void mouseUp(final MouseEvent e) {
            }

        });
        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                callFieldWithSelector(textField, filter);
            }

        });
        // Registers the button so setReadOnly can enable and disable it with the rest of the
        // block.
        selectorButtonList.add(button);
        return textField;
    }

    /**
     * The field should hold text that parses as an int. Other text, for example empty text or a
     * value beyond the int range, opens the browser at 0. The chosen value goes in through
     * setText, so modifyText stores it in the model.
     */
    private void callFieldWithSelector(final Text text, final MQNConstantsExtractorUtil.Filter filter) {
        int value;
        try {
            value = Integer.valueOf(text.getText());
        } catch (final NumberFormatException e) {
            value = 0;
        }
        final BrowseMQConstantsDialog dialog = new BrowseMQConstantsDialog(text.getShell(), filter,
                value);
        // Any dialog result other than OK leaves the field text unchanged.
        if (dialog.open() == Dialog.OK)
            text.setText(String.valueOf(dialog.getTheValue()));
    }

    /**
     * The group spans both columns of the advanced tab and has its own two-column grid, so
     * createField and createCheckButton work inside it unchanged.
     */
    private Composite createGroup(final Composite parent, final String text) {
        final Group group = factory.createGroup(parent, SWT.NONE);
        group.setText(text);
        group.setLayoutData(gridDataSpan2());
        final GridLayout gl = new GridLayout(2, false);
        group.setLayout(gl);
        return group;
    }

    /**
     * Uses the superclass answer when there is one and otherwise falls back to this block's own
     * root composite.
     */
    @Override
    public Composite getResizableParent() {
        final Composite c = super.getResizableParent();
        if (c == null)
            return composite;
        return c;
    }

    /**
     * Entry point that creates all widgets; the args parameter is not read. The factory must be
     * stored first because every helper uses it.
     */
    @Override
    public Control createControl(final Composite parent, final IWidgetFactory widgetFactory,
            final Object... args) {
        factory = widgetFactory;

        composite = factory.createComposite(parent, SWT.NONE);
        composite.setLayoutData(gridData());
        composite.setLayout(new GridLayout(1, false));
        composite.setBackground(parent.getBackground());

        // A border style is added only when the factory is not an SWTFactory; with an SWTFactory,
        // 0 leaves the style as plain SWT.TOP.
        final Composite tabFolder = factory.createTabFolder(composite, SWT.TOP
                | (factory instanceof SWTFactory ? 0 : SWT.BORDER));
        tabFolder.setLayoutData(gridData());

        // Force a background using parent's one
        tabFolder.setBackground(parent.getBackground());

        // Tab creation order fixes the tab indexes, so index 0 selected below is the settings tab.
        createSettingsTab(tabFolder);
        createSSLTab(tabFolder);
        createOptionsTab(tabFolder);
        createAdvancedTab(tabFolder);
        // The selection is set only for a CTabFolder; other folder types returned by the factory
        // keep their default selection.
        if (tabFolder instanceof CTabFolder) {
            final CTabFolder ctabFolder = (CTabFolder) tabFolder;
            ctabFolder.setSelection(0);
        }

        // The test button is added to the one-column root below the tab folder, so it stays
        // visible whichever tab is shown.
        testTransportButton = createPushButton(composite, MQNMSG.TEST_TRANSPORT_BUTTON_LABEL);
        return composite;
    }

    /**
     * The host, port, channel, queue manager, credential and property fields go on one two-column
     * tab. Port, user name and password get paint listeners because paintControl checks them.
     */
    private void createSettingsTab(final Composite tabFolder) {
        final Composite settingsTab = createTab(tabFolder, MQNMSG.SETTINGS_TAB_LABEL);
        hostText = createField(settingsTab, MQNMSG.SETTINGS_HOST_TEXT_LABEL);
        portText = createField(settingsTab, MQNMSG.SETTINGS_PORT_TEXT_LABEL);
        portText.addPaintListener(this);
        channelText = createField(settingsTab, MQNMSG.SETTINGS_CHANNEL_TEXT_LABEL);
        queueManagerText = createField(settingsTab, MQNMSG.SETTINGS_QUEUEMANAGER_TEXT_LABEL);
        // Toggling this checkbox enables or disables the MQCSP, user name and password widgets
        // through updateCredentialFields.
        credentialButton = createCheckButton(settingsTab, MQNMSG.SETTINGS_CREDENTIAL_BUTTON_LABEL);
        // Button to use MQCSP authentication
        useMQCSPMode = createCheckButton(settingsTab, MQMSG.MPC_USE_MQCSP_MODE);
        useMQCSPMode.setToolTipText(MQMSG.MPC_USE_MQCSP_MODE_TOOLTIP);
        useMQCSPMode.addSelectionListener(this);
        usernameText = createField(settingsTab, MQNMSG.SETTINGS_USERNAME_TEXT_LABEL);
        usernameText.addPaintListener(this);
        passwordText = createPasswordField(settingsTab, MQNMSG.SETTINGS_PASSWORD_TEXT_LABEL);
        passwordText.addPaintListener(this);
        // The empty second label fills the field column, so the property table starts on a new row
        // and can span both columns.
        createLabel(settingsTab, MQNMSG.SETTINGS_PROPERTIES_LABEL);
        createLabel(settingsTab, new String());
        propertiesTable = new ExtendedSimplePropertyTable(this);
        final Control tableControl = propertiesTable.createControl(settingsTab, factory);
        tableControl.setLayoutData(gridDataSpan2());
        // Associates the tab with a help context id of the workbench help system.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(settingsTab,
                "com.ibm.rational.ttt.common.ui.gccp0110");
    }

    /**
     * Every SSL widget except useMQSSLButton starts disabled and is only enabled through
     * updateSslFields.
     */
    private void createSSLTab(final Composite tabFolder) {
        final Composite sslTab = createTab(tabFolder, MQNMSG.SSL_TAB_LABEL);
        useMQSSLButton = createCheckButton(sslTab, MQNMSG.SSL_USEMQSSL_BUTTON_LABEL);
        peerNameText = createField(sslTab, MQNMSG.SSL_PEERNAME_TEXT_LABEL);
        peerNameText.setEnabled(false);
        cipherCombo = createComboField(sslTab, MQNMSG.SSL_CIPHER_COMBO_LABEL);
        cipherCombo.setEnabled(false);
        // First suite preselected; updateConfiguration later selects the model's suite when it is
        // found in this list.
        cipherCombo.setItems(MQJCipherUtil.CIPHER_SUITES);
        cipherCombo.select(0);
        fipsRequiredButton = createCheckButtonField(sslTab, MQNMSG.SSL_FIPSREQUIRED_BUTTON_LABEL);
        fipsRequiredButton.setEnabled(false);
        keyResetCountText = createField(sslTab, MQNMSG.SSL_KEYRESETCOUNT_TEXT_LABEL);
        keyResetCountText.setEnabled(false);
        keyResetCountText.addPaintListener(this);
        // Adds the label, alias combo and editor button as the last row of the SSL tab.
        createSSLConfigurationPart(sslTab);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(sslTab, "com.ibm.rational.ttt.common.ui.gccp0111");
    }

    /**
     * Three sections, reading, writing and browsing, each a heading row followed by selector rows
     * and separated by a full-width line. Every option field gets a paint listener so paintControl
     * can mark a negative parsed value.
     */
    private void createOptionsTab(final Composite tabFolder) {
        final Composite optionsTab = createTab3(tabFolder, MQNMSG.OPTIONS_TAB_LABEL);

        createLabel3(optionsTab, MQNMSG.OPTIONS_READINGOPTIONSGROUP_LABEL);
        // The three open-queue fields share one filter and the get, take and browse fields share
        // another, while the put field uses a third, so each browser dialog offers only the
        // constants of its kind.
        readOpenQueueText = createFieldWithSelector(optionsTab,
                MQNMSG.OPTIONS_READOPENQUEUE_TEXT_LABEL,
                MQNConstantsExtractorUtil.MQOOFilter);
        readOpenQueueText.addPaintListener(this);
        getTakeMessageText = createFieldWithSelector(optionsTab,
                MQNMSG.OPTIONS_GETTAKEMESSAGE_TEXT_LABEL,
                MQNConstantsExtractorUtil.MQGMOFilter);
        getTakeMessageText.addPaintListener(this);
        createSeparator3(optionsTab);

        createLabel3(optionsTab, MQNMSG.OPTIONS_WRITEOPTIONSGROUP_LABEL);
        writeOpenQueueText = createFieldWithSelector(optionsTab,
                MQNMSG.OPTIONS_WRITEOPENQUEUE_TEXT_LABEL,
                MQNConstantsExtractorUtil.MQOOFilter);
        writeOpenQueueText.addPaintListener(this);
        putMessageText = createFieldWithSelector(optionsTab, MQNMSG.OPTIONS_PUTMESSAGE_TEXT_LABEL,
                MQNConstantsExtractorUtil.MQPMOFilter);
        putMessageText.addPaintListener(this);
        createSeparator3(optionsTab);

        createLabel3(optionsTab, MQNMSG.OPTIONS_BROWSINGOPTIONSGROUP_LABEL);
        browseOpenQueueText = createFieldWithSelector(optionsTab,
                MQNMSG.OPTIONS_BROWSEOPENQUEUE_TEXT_LABEL,
                MQNConstantsExtractorUtil.MQOOFilter);
        browseOpenQueueText.addPaintListener(this);
        browseFirstText = createFieldWithSelector(optionsTab, MQNMSG.OPTIONS_BROWSEFIRST_TEXT_LABEL,
                MQNConstantsExtractorUtil.MQGMOFilter);
        browseFirstText.addPaintListener(this);
        browseNextText = createFieldWithSelector(optionsTab, MQNMSG.OPTIONS_BROWSENEXT_TEXT_LABEL,
                MQNConstantsExtractorUtil.MQGMOFilter);
        browseNextText.addPaintListener(this);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(optionsTab,
                "com.ibm.rational.ttt.common.ui.gccp0112");
    }

    /**
     * The queue manager connections field and two groups: temporary destination settings, and
     * request/reply correlation options.
     */
    private void createAdvancedTab(final Composite tabFolder) {
        final Composite advancedTab = createTab(tabFolder, MQNMSG.ADVANCED_TAB_LABEL);

        qmConnectionsText = createField(advancedTab, MQNMSG.ADVANCED_QMCONNECTIONS_TEXT_LABEL);
        qmConnectionsText.addPaintListener(this);

        final Composite temporaryDestinationsSettingsGroup = createGroup(advancedTab,
                MQNMSG.ADVANCED_TEMPORARYDESTINATIONSSETTINGSGROUP_LABEL);
        useDefaultModelQueueButton = createCheckButton(temporaryDestinationsSettingsGroup,
                MQNMSG.ADVANCED_USEDEFAULTMODELQUEUE_BUTTON_LABEL);
        // Checked by default, so the model queue field starts disabled, matching the rule in
        // widgetSelected that the field is enabled only when the default is not used.
        useDefaultModelQueueButton.setSelection(true);
        modelQueueText = createField(temporaryDestinationsSettingsGroup,
                MQNMSG.ADVANCED_MODELQUEUE_TEXT_LABEL);
        modelQueueText.setEnabled(false);
        openOptionsText = createField(temporaryDestinationsSettingsGroup,
                MQNMSG.ADVANCED_OPENOPTIONS_TEXT_LABEL);
        openOptionsText.addPaintListener(this);
        // The model queue and queue prefix are free text, so neither gets a paint listener, unlike
        // the numeric open options field above.
        queuePrefixText = createField(temporaryDestinationsSettingsGroup,
                MQNMSG.ADVANCED_QUEUEPREFIX_TEXT_LABEL);

        final Composite requestReplyCorrelationSemanticsGroup = createGroup(advancedTab,
                MQNMSG.ADVANCED_REQUESTREPLYCORRELATIONSEMANTICSGROUP_LABEL);
        automaticMessageIdToCorrelationIdMappingButton = createCheckButton(
                requestReplyCorrelationSemanticsGroup,
                MQNMSG.ADVANCED_AUTOMATICMESSAGEIDTOCORRELATIONIDMAPPING_BUTTON_LABEL);
        // Both correlation checkboxes start unchecked and are independent check buttons; nothing
        // here unchecks one when the other is checked.
        automaticMessageIdToCorrelationIdMappingButton.setSelection(false);
        noAutomaticMessageIdToCorrelationIdMappingButton = createCheckButton(
                requestReplyCorrelationSemanticsGroup,
                MQNMSG.ADVANCED_NOAUTOMATICMESSAGEIDTOCORRELATIONIDMAPPING_BUTTON_LABEL);
        noAutomaticMessageIdToCorrelationIdMappingButton.setSelection(false);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(advancedTab,
                "com.ibm.rational.ttt.common.ui.gccp0113");
    }

    @Override
    public void widgetDefaultSelected(final SelectionEvent selectionEvent) {
        // Nothing to do
    }

    /**
     * Dispatches on the event source. For buttons, each branch copies the selection into the model
     * only when it differs and fires a change only then. Combos are handled in a second block
     * below. Every branch dereferences protocolConfiguration.
     */
    @Override
    public void widgetSelected(final SelectionEvent selectionEvent) {
        if (selectionEvent.getSource() instanceof Button) {
            final Button button = (Button) selectionEvent.getSource();
            if (button == credentialButton) {
                // Comparing before setting avoids a spurious model-changed event when the widget
                // already matches the model.
                if (button.getSelection() != protocolConfiguration.getSettings().isUseBasicAuth()) {
                    protocolConfiguration.getSettings().setUseBasicAuth(button.getSelection());
                    fireModelChanged(protocolConfiguration);
                }
                // Runs even when the model was unchanged, so the dependent widgets always follow
                // the checkbox state.
                updateCredentialFields();
            } else if (button == useMQCSPMode) {
                if (button.getSelection() != protocolConfiguration.getSettings().isUseMQSCPAuth()) {
                    protocolConfiguration.getSettings().setUseMQSCPAuth(button.getSelection());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (button == useMQSSLButton) {
                if (button.getSelection() != protocolConfiguration.getSsl()
                        .isUseSSLConfiguration()) {
                    protocolConfiguration.getSsl().setUseSSLConfiguration(button.getSelection());
                    fireModelChanged(protocolConfiguration);
                }
                updateSslFields();
            } else if (button == fipsRequiredButton) {
                if (button.getSelection() != protocolConfiguration.getSsl().isUseFipsforSSL()) {
                    protocolConfiguration.getSsl().setUseFipsforSSL(button.getSelection());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (button == openSslConfigurationButton) {
                // The dialog opens with the alias currently shown in the combo. After OK,
                // performOk returns the alias chosen in the dialog.
                final EditSSLDialog editSSLDialog = new EditSSLDialog(rptWebServiceConfiguration,
                        chooseSslConfigurationCombo.getText());
                if (editSSLDialog.open() == Window.OK) {
                    final String selectedAlias = editSSLDialog.performOk();
                    // The combo is rebuilt from the store first, because the dialog may have added
                    // or removed SSL configurations.
                    updateSslAliasCombo(selectedAlias);
                    if (selectedAlias == null || selectedAlias.length() == 0) {
                        if (protocolConfiguration.getSsl().getSSLConnection() == null) {
                            // No alias and no connection: nothing to change.
                        } else {
                            // No alias selected: clear the connection reference.
                            protocolConfiguration.getSsl().setSSLConnection(null);
                            fireModelChanged(protocolConfiguration);
                        }
                    } else {
                        // A non-empty alias always replaces the SSL connection with a new one and
                        // fires a change, even when the alias equals the previous one.
                        protocolConfiguration.getSsl().setSSLConnection(
                                ProtocolCreationUtil.createSSLConnection(selectedAlias));
                        chooseSslConfigurationCombo.setText(selectedAlias);
                        fireModelChanged(protocolConfiguration);
                    }
                }
            } else if (button == useDefaultModelQueueButton) {
                if (protocolConfiguration.getAdvanced().isUseDefaultModelQueue() != button
                        .getSelection()) {
                    protocolConfiguration.getAdvanced()
                            .setUseDefaultModelQueue(button.getSelection());
                    fireModelChanged(protocolConfiguration);
                }
                // The model queue field is editable only when the default model queue is not used.
                modelQueueText.setEnabled(!button.getSelection());
            } else if (button == automaticMessageIdToCorrelationIdMappingButton) {
                if (protocolConfiguration.getAdvanced().isPassMessageId() != button.getSelection()) {
                    protocolConfiguration.getAdvanced().setPassMessageId(button.getSelection());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (button == noAutomaticMessageIdToCorrelationIdMappingButton) {
                if (protocolConfiguration.getAdvanced().isNoCorrelation() != button.getSelection()) {
                    protocolConfiguration.getAdvanced().setNoCorrelation(button.getSelection());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (button == testTransportButton) {
                // The check runs synchronously in the UI thread with the current model and the SSL
                // store. The UI stays blocked until isConfigurationWorking returns.
                boolean result = MQNQUEUEMANAGERCreator.isConfigurationWorking(
                        protocolConfiguration, rptWebServiceConfiguration.getSslStore());
                MessageDialog md = null;
                if (result) {
                    // Both outcomes show the same OK/Cancel button pair with OK as the default
                    // (index 0). Only the message and icon differ, and the dialog result is not
                    // used.
                    md = new MessageDialog(button.getShell(), MQNMSG.TEST_TRANSPORT_DIALOG_LABEL,
                            null, MQNMSG.TEST_TRANSPORT_PASSED_LABEL, MessageDialog.INFORMATION,
                            new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL },
                            0);
                } else {
                    md = new MessageDialog(button.getShell(), MQNMSG.TEST_TRANSPORT_DIALOG_LABEL,
                            null, MQNMSG.TEST_TRANSPORT_FAILED_LABEL, MessageDialog.ERROR,
                            new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL },
                            0);
                }
                md.open();
            }
        }
        // Checked separately from the button block; a source is either a Button or a Combo, so at
        // most one of the two blocks acts.
        if (selectionEvent.getSource() instanceof Combo) {
            final Combo combo = (Combo) selectionEvent.getSource();
            if (combo == cipherCombo) {
                final String ciferSuite = cipherCombo.getText();
                // The combo text is one of CIPHER_SUITES, so picking an entry stores that name as
                // the model's suite name.
                if (!ciferSuite.equals(protocolConfiguration.getSsl().getSslCypherSuiteName())) {
                    protocolConfiguration.getSsl().setSslCypherSuiteName(ciferSuite);
                    fireModelChanged(protocolConfiguration);
                }
            } else if (combo == chooseSslConfigurationCombo) {
                // Without an SSL connection on the model, one is created for the alias.
                // Otherwise only the store alias of that connection changes; the connection
                // object is kept.
                final String storeAlias = chooseSslConfigurationCombo.getText();
                if (protocolConfiguration.getSsl().getSSLConnection() == null) {
                    protocolConfiguration.getSsl().setSSLConnection(
                            ProtocolCreationUtil.createSSLConnection(storeAlias));
                    fireModelChanged(protocolConfiguration);
                } else if (!storeAlias.equals(protocolConfiguration.getSsl().getSSLConnection()
                        .getStoreAlias())) {
                    protocolConfiguration.getSsl().getSSLConnection().setStoreAlias(storeAlias);
                    fireModelChanged(protocolConfiguration);
                }
            }
        }
    }

    /**
     * Modify text listener.
     */
    @Override
    public void modifyText(final ModifyEvent modifyEvent) {
        // Each text field maps to one model property. String fields are compared against the
        // avoidNull form of the model value, the same form updateConfiguration writes into the
        // field, so reloading a model does not count as an edit. Numeric fields are parsed with
        // MQNUtils, stored only when the result is zero or more and differs from the model, and
        // then redrawn.
        if (modifyEvent.getSource() instanceof Text) {
            final Text text = (Text) modifyEvent.getSource();
            if (text == hostText) {
                if (!text.getText().equals(
                        MQNUtils.avoidNull(protocolConfiguration.getSettings()
                                .getQueueManagerAdress()))) {
                    protocolConfiguration.getSettings().setQueueManagerAdress(text.getText());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (text == portText) {
                // Parsed as an int. A negative result is never stored, so the model keeps its last
                // accepted port while the field shows what was typed.
                final int value = MQNUtils.intValueOf(text.getText());
                if (value >= 0
                        && value != protocolConfiguration.getSettings().getQueueManagerPort()) {
                    protocolConfiguration.getSettings().setQueueManagerPort(value);
                    fireModelChanged(protocolConfiguration);
                }
                // The redraw runs whether or not the value was stored, so paintControl can add or
                // clear the red border immediately.
                text.redraw();
            } else if (text == channelText) {
                if (!text.getText().equals(
                        MQNUtils.avoidNull(protocolConfiguration.getSettings()
                                .getQueueManagerChannel()))) {
                    protocolConfiguration.getSettings().setQueueManagerChannel(text.getText());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (text == queueManagerText) {
                if (!text.getText().equals(
                        MQNUtils.avoidNull(protocolConfiguration.getSettings().getQueueManagerName()))) {
                    protocolConfiguration.getSettings().setQueueManagerName(text.getText());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (text == usernameText) {
                // The user name reaches the model only while the credential checkbox is checked;
                // otherwise the typed text stays only in the widget.
                if (credentialButton.getSelection()
                        && !text.getText().equals(
                                MQNUtils.avoidNull(protocolConfiguration.getSettings()
                                        .getBasicAuthentication().getUserName()))) {
                    protocolConfiguration.getSettings().getBasicAuthentication()
                            .setUserName(text.getText());
                    fireModelChanged(protocolConfiguration);
                }
                // The redraw inside updateCredentialFields lets the empty-field red border appear
                // or vanish as the user types.
                updateCredentialFields();
            } else if (text == passwordText) {
                if (credentialButton.getSelection()
                        && !text.getText().equals(
                                MQNUtils.avoidNull(protocolConfiguration.getSettings()
                                        .getBasicAuthentication().getPassword()))) {
                    protocolConfiguration.getSettings().getBasicAuthentication()
                            .setPassword(text.getText());
                    fireModelChanged(protocolConfiguration);
                }
                updateCredentialFields();
            } else if (text == peerNameText) {
                if (!text.getText().equals(
                        MQNUtils.avoidNull(protocolConfiguration.getSsl().getPeerName()))) {
                    protocolConfiguration.getSsl().setPeerName(text.getText());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (text == keyResetCountText) {
                final int value = MQNUtils.intValueOf(text.getText());
                if (value >= 0 && value != protocolConfiguration.getSsl().getKeyResetCount()) {
                    protocolConfiguration.getSsl().setKeyResetCount(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == readOpenQueueText) {
                // The option fields are parsed as long rather than int, and the same rule applies:
                // only a non-negative value that differs from the model is stored.
                final long value = MQNUtils.longValueOf(text.getText());
                if (value >= 0 && value != protocolConfiguration.getOptions().getRead().getOpen()) {
                    protocolConfiguration.getOptions().getRead().setOpen(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == getTakeMessageText) {
                final long value = MQNUtils.longValueOf(text.getText());
                if (value >= 0
                        && value != protocolConfiguration.getOptions().getRead().getMessage()) {
                    protocolConfiguration.getOptions().getRead().setMessage(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == writeOpenQueueText) {
                final long value = MQNUtils.longValueOf(text.getText());
                if (value >= 0 && value != protocolConfiguration.getOptions().getWrite().getOpen()) {
                    protocolConfiguration.getOptions().getWrite().setOpen(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == putMessageText) {
                final long value = MQNUtils.longValueOf(text.getText());
                if (value >= 0
                        && value != protocolConfiguration.getOptions().getWrite().getMessage()) {
                    protocolConfiguration.getOptions().getWrite().setMessage(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == browseOpenQueueText) {
                final long value = MQNUtils.longValueOf(text.getText());
                if (value >= 0
                        && value != protocolConfiguration.getOptions().getBrowse().getOpen()) {
                    protocolConfiguration.getOptions().getBrowse().setOpen(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == browseFirstText) {
                final long value = MQNUtils.longValueOf(text.getText());
                if (value >= 0
                        && value != protocolConfiguration.getOptions().getBrowse().getFirst()) {
                    protocolConfiguration.getOptions().getBrowse().setFirst(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == browseNextText) {
                final long value = MQNUtils.longValueOf(text.getText());
                if (value >= 0
                        && value != protocolConfiguration.getOptions().getBrowse().getNext()) {
                    protocolConfiguration.getOptions().getBrowse().setNext(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == qmConnectionsText) {
                // The queue manager connections value follows the int rule used for port and key
                // reset count.
                final int value = MQNUtils.intValueOf(text.getText());
                if (value >= 0
                        && value != protocolConfiguration.getAdvanced().getQueueManagerConnections()) {
                    protocolConfiguration.getAdvanced().setQueueManagerConnections(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == modelQueueText) {
                // Stored even while the field is disabled by the default model queue checkbox,
                // since programmatic setText still raises the modify event.
                if (!text.getText().equals(
                        MQNUtils.avoidNull(protocolConfiguration.getAdvanced().getModelQueue()))) {
                    protocolConfiguration.getAdvanced().setModelQueue(text.getText());
                    fireModelChanged(protocolConfiguration);
                }
            } else if (text == openOptionsText) {
                final long value = MQNUtils.longValueOf(text.getText());
                if (value >= 0
                        && value != protocolConfiguration.getAdvanced().getOpenOptions()) {
                    protocolConfiguration.getAdvanced().setOpenOptions(value);
                    fireModelChanged(protocolConfiguration);
                }
                text.redraw();
            } else if (text == queuePrefixText) {
                if (!text.getText().equals(
                        MQNUtils.avoidNull(protocolConfiguration.getAdvanced().getQueuePrefix()))) {
                    protocolConfiguration.getAdvanced().setQueuePrefix(text.getText());
                    fireModelChanged(protocolConfiguration);
                }
            }
        }
    }

    @Override
    public void verifyText(final VerifyEvent verifyEvent) {
        // Nothing to do
    }

    @Override
    public Composite getComposite() {
        return composite;
    }

    @Override
    public void setControlEnabled(final boolean enabled) {
    }

    /**
     * Ignores anything other than an MQN configuration and the same instance already shown.
     * Because the check is by reference, refreshing with the object already in use does not reload
     * the widgets.
     */
    @Override
    public void refreshControl(final ProtocolConfiguration proto) {
        if (proto instanceof MQNProtocolConfiguration)
            if (proto != protocolConfiguration)
                updateConfiguration((MQNProtocolConfiguration) proto);
    }

    /**
     * Same guard as refreshControl; both paths end in updateConfiguration.
     */
    @Override
    public void setConfiguration(final ProtocolConfiguration proto) {
        if (proto instanceof MQNProtocolConfiguration)
            if (proto != protocolConfiguration)
                updateConfiguration((MQNProtocolConfiguration) proto);
    }

    /**
     * The MQCSP checkbox, user name and password are enabled only while the credential checkbox is
     * checked. The redraws let paintControl re-evaluate the red border, which it only draws on
     * enabled fields.
     */
    private void updateCredentialFields() {
        useMQCSPMode.setEnabled(credentialButton.getSelection());
        usernameText.setEnabled(credentialButton.getSelection());
        usernameText.redraw();
        passwordText.setEnabled(credentialButton.getSelection());
        passwordText.redraw();
    }

    /**
     * All six SSL detail widgets follow useMQSSLButton; it is the only source of their enabled
     * state apart from setReadOnly.
     */
    private void updateSslFields() {
        peerNameText.setEnabled(useMQSSLButton.getSelection());
        cipherCombo.setEnabled(useMQSSLButton.getSelection());
        fipsRequiredButton.setEnabled(useMQSSLButton.getSelection());
        keyResetCountText.setEnabled(useMQSSLButton.getSelection());
        openSslConfigurationButton.setEnabled(useMQSSLButton.getSelection());
        chooseSslConfigurationCombo.setEnabled(useMQSSLButton.getSelection());
    }

    /**
     * Rebuilds the alias list from the SSL store of rptWebServiceConfiguration and then selects
     * the given alias if it is present. With a null, empty or unknown alias nothing is selected,
     * so the read-only combo shows no text.
     */
    private void updateSslAliasCombo(final String alias) {
        chooseSslConfigurationCombo.removeAll();
        // Get all the aliases
        for (final Object o : this.rptWebServiceConfiguration.getSslStore().getSSLConfiguration()) {
            // Entries of the store list that are not SSLConfiguration instances are skipped.
            if (o instanceof SSLConfiguration) {
                final SSLConfiguration sslConf = (SSLConfiguration) o;
                chooseSslConfigurationCombo.add(sslConf.getAlias());
            }
        }
        // Select the alias of the input parameter, if not null.
        if (alias != null && !alias.isEmpty()) {
            // The loop does not stop at the first match, so if an alias appears twice the later
            // index ends up selected.
            final String[] items = chooseSslConfigurationCombo.getItems();
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(alias)) {
                    chooseSslConfigurationCombo.select(i);
                }
            }
        }
    }

    /**
     * Copies every model value into its widget. Each setText raises a modify event, and modifyText
     * then compares against the model assigned here, so loading normally fires no model change.
     * The null and identity check repeats the callers' guard.
     */
    private void updateConfiguration(final MQNProtocolConfiguration proto) {
        if (proto != null && proto != protocolConfiguration) {
            // The field must be assigned before any setText, because the modify events those calls
            // raise dereference protocolConfiguration.
            protocolConfiguration = proto;
            hostText.setText(MQNUtils.avoidNull(protocolConfiguration.getSettings()
                    .getQueueManagerAdress()));
            portText.setText(String.valueOf(protocolConfiguration.getSettings()
                    .getQueueManagerPort()));
            channelText.setText(MQNUtils.avoidNull(protocolConfiguration.getSettings()
                    .getQueueManagerChannel()));
            queueManagerText.setText(MQNUtils.avoidNull(protocolConfiguration.getSettings().getQueueManagerName()));
            // The credential checkbox is set before the user name and password texts. That way
            // modifyText, which checks the checkbox, compares their new text against the same
            // model.
            credentialButton.setSelection(protocolConfiguration.getSettings().isUseBasicAuth());
            // Without a basic authentication object on the model, the user name and password
            // fields keep the text they had before.
            if (protocolConfiguration.getSettings().getBasicAuthentication() != null) {
                usernameText.setText(MQNUtils.avoidNull(protocolConfiguration.getSettings()
                        .getBasicAuthentication().getUserName()));
                passwordText.setText(MQNUtils.avoidNull(protocolConfiguration.getSettings()
                        .getBasicAuthentication().getPassword()));
            }
            // Sets if the MQCSP mode has to be used
            useMQCSPMode.setSelection(protocolConfiguration.getSettings().isUseMQSCPAuth());
            // Applied after both checkboxes are set, so the enabled state and the red-border
            // redraw reflect the loaded model.
            updateCredentialFields();
            // The property table shows the settings' config properties of the loaded model.
            this.propertiesTable.setInput(protocolConfiguration.getSettings().getConfigProperties());
            useMQSSLButton.setSelection(protocolConfiguration.getSsl().isUseSSLConfiguration());
            peerNameText.setText(MQNUtils.avoidNull(protocolConfiguration.getSsl().getPeerName()));
            // Reset to the first suite so that a model suite name missing from CIPHER_SUITES shows
            // the first entry instead of the previous model's choice. Combo.select raises no
            // selection event, so the model's stored name is not changed by this.
            cipherCombo.select(0);
            String cipherSuite = protocolConfiguration.getSsl().getSslCypherSuiteName();
            // Convert the IBM MQ cipher name to the Oracle one when needed
            String suite = cipherSuite;
            // The model may hold a suite under its IBM MQ name while the combo lists the other
            // naming. The converted name is used only for matching here, and the model keeps its
            // original value.
            if (MQOpenJ9CipherConverter.needsToConvert(suite)) {
                suite = MQOpenJ9CipherConverter.convertIBMMQCipherToOracle(suite);
            }
            // A linear search over CIPHER_SUITES; when no entry matches, the first entry chosen
            // above stays selected.
            for (int i = 0; i < MQJCipherUtil.CIPHER_SUITES.length; i++) {
                String current = MQJCipherUtil.CIPHER_SUITES[i];
                if (current.equals(suite))
                    cipherCombo.select(i);
            }
            fipsRequiredButton.setSelection(protocolConfiguration.getSsl().isUseFipsforSSL());
            keyResetCountText.setText(String.valueOf(protocolConfiguration.getSsl()
                    .getKeyResetCount()));
            // The alias comes from the model's SSL connection, or is null when there is none,
            // which leaves the combo without a selection.
            final String alias = protocolConfiguration.getSsl().getSSLConnection() != null
                    ? protocolConfiguration.getSsl().getSSLConnection().getStoreAlias() : null;
            // The alias combo is rebuilt before updateSslFields so the enabled state applies to
            // the refreshed list.
            this.updateSslAliasCombo(alias);
            updateSslFields();
            readOpenQueueText.setText(String.valueOf(protocolConfiguration.getOptions()
                    .getRead().getOpen()));
            getTakeMessageText.setText(String.valueOf(protocolConfiguration.getOptions()
                    .getRead().getMessage()));
            writeOpenQueueText.setText(String.valueOf(protocolConfiguration.getOptions()
                    .getWrite().getOpen()));
            putMessageText.setText(String.valueOf(protocolConfiguration.getOptions()
                    .getWrite().getMessage()));
            browseOpenQueueText.setText(String.valueOf(protocolConfiguration.getOptions()
                    .getBrowse().getOpen()));
            browseFirstText.setText(String.valueOf(protocolConfiguration.getOptions()
                    .getBrowse().getFirst()));
            browseNextText.setText(String.valueOf(protocolConfiguration.getOptions()
                    .getBrowse().getNext()));
            qmConnectionsText.setText(String.valueOf(protocolConfiguration.getAdvanced()
                    .getQueueManagerConnections()));
            // The checkbox and the model queue field's enabled state are both set from the model,
            // because setSelection raises no selection event that would trigger the widgetSelected
            // branch.
            useDefaultModelQueueButton.setSelection(protocolConfiguration.getAdvanced()
                    .isUseDefaultModelQueue());
            modelQueueText.setText(MQNUtils.avoidNull(protocolConfiguration.getAdvanced()
                    .getModelQueue()));
            modelQueueText.setEnabled(!protocolConfiguration.getAdvanced().isUseDefaultModelQueue());
            openOptionsText.setText(String.valueOf(protocolConfiguration.getAdvanced()
                    .getOpenOptions()));
            queuePrefixText.setText(MQNUtils.avoidNull(protocolConfiguration.getAdvanced()
                    .getQueuePrefix()));
            automaticMessageIdToCorrelationIdMappingButton.setSelection(protocolConfiguration
                    .getAdvanced().isPassMessageId());
            noAutomaticMessageIdToCorrelationIdMappingButton.setSelection(protocolConfiguration
                    .getAdvanced().isNoCorrelation());
        }
    }

    /**
     * Draws a red border on enabled text fields with invalid content; disabled fields are never
     * marked. User name and password are marked when empty while credentials are on. Int and long
     * fields are marked when they are non-empty and parse to a negative number. An empty numeric
     * field is not marked.
     */
    @Override
    public void paintControl(final PaintEvent paintEvent) {
        if (paintEvent.getSource() instanceof Text) {
            final Text text = (Text) paintEvent.getSource();
            if (text.isEnabled()) {
                if (text == passwordText || text == usernameText) {
                    if (credentialButton.getSelection()) {
                        // Marked only when the credential checkbox is checked, matching
                        // modifyText, which ignores these fields otherwise.
                        if (text.getText().isEmpty()) {
                            MQNUtils.redBorder(paintEvent.gc, text);
                        }
                    }
                }
                // These three fields are parsed with intValueOf, the same parser modifyText uses
                // for them, so a red border marks exactly the values modifyText refused to store.
                if (text == portText || text == keyResetCountText || text == qmConnectionsText) {
                    if (!text.getText().isEmpty()) {
                        if (MQNUtils.intValueOf(text.getText()) < 0) {
                            MQNUtils.redBorder(paintEvent.gc, text);
                        }
                    }
                }
                // The seven option fields and the open options field are parsed as long, again
                // matching modifyText, so the border appears whenever a typed value was not
                // stored.
                if (text == readOpenQueueText || text == getTakeMessageText
                        || text == writeOpenQueueText || text == putMessageText
                        || text == browseOpenQueueText || text == browseFirstText
                        || text == browseNextText || text == openOptionsText) {
                    if (!text.getText().isEmpty()) {
                        if (MQNUtils.longValueOf(text.getText()) < 0) {
                            MQNUtils.redBorder(paintEvent.gc, text);
                        }
                    }
                }
            }
        }
    }
}
