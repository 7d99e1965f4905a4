/*
 * Builds the MQ transport panel: a configuration picker on top, then a SOAP action field, an
 * override checkbox, a header-customization group with MCD and user folder texts, a message
 * descriptor part and an info label. The picker and the widgets call back into this class, which
 * copies their state into fields (currentProtocolConfiguration, soapAction, mcdFolder, userFolder,
 * customizeHeader, isOverriden). updateOverride keeps the enabled state of the override widgets in
 * step with the chosen configuration. getProtocolConfiguration later reads those fields to build
 * an MQProtocol whose alias names that configuration. The validators handed to the
 * new-configuration dialog stay null until setNameValidators is called.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.util.MQManipulationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.transport.mq.impl.MQUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IProtocolConfigurationStoreFactory;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MQMessageDescriptorConfigurationComposite;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MQProtocolConfigurationDialog;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;

import java.util.Collection;

import javax.jms.JMSException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class MQConfigurationComposite extends Composite implements
		IProtocolConfigurationListener, INewProtocolConfigurationListener,
		ModifyListener, SelectionListener,
		IProtocolConfigurationChangeListener, IProtocolFactory,
		ICompletionChecker {

	/**
	 * Source of the MQ configurations listed in the picker, and the store that created
	 * configurations are added to.
	 */
	private IConfigurationStore configurationStore;

	private ProtocolConfigurationComposite protocolConf;

	private Text soapActionText;

	private Button overrideConfCheck;

	private Label overrideInfoLabel;

	/**
	 * The part containing the message descriptor setting the options for the override of the parameters
	 */
	private MQMessageDescriptorConfigurationComposite messageDesc;

	/**
	 * Configuration looked up by the picked name. While it is null, every override widget is
	 * disabled and the Default buttons do nothing.
	 */
	private ILocalizedProtocolConfiguration currentProtocolConfiguration;

	/**
	 * Mirrors soapActionText. modifyText updates it on every edit, including edits made through
	 * setText.
	 */
	private String soapAction;

	/**
	 * Holds a single listener; a later call to addConfigurationChangeListener replaces the earlier
	 * one.
	 */
	private IConfigurationChangeListener configurationListener;

	private Button customizeHeaderCheck;

	private Label mcdFolderLabel;

	private Text mcdFolderText;

	private Button mcdFolderGenButton;

	private Label userFolderLabel;

	private Text userFolderText;

	private Button userFolderGenButton;

	/**
	 * mcd folder
	 */
	private String mcdFolder;

	/**
	 * user folder
	 */
	private String userFolder;

	/**
	 * true if customize message header
	 */
	private boolean customizeHeader;

	/**
	 * Copied from the override checkbox only in updateOverride, and only while a configuration is
	 * current; with no configuration it keeps its previous value. getProtocolConfiguration
	 * attaches a message descriptor only when it is true.
	 */
	private boolean isOverriden;

	private IConfigurationNameValidator nameValidator;
	private IConfigurationNameValidator sslNameValidator;

	public MQConfigurationComposite(Composite parent,
			IConfigurationStore confStore) {
		super(parent, SWT.NONE);

		configurationStore = confStore;

		setLayout(new GridLayout(1, false));

		// The picker is registered with this class before createMQLocalConfiguration runs, because
		// that method reads the picker's selection at its end.
		protocolConf = new ProtocolConfigurationComposite(this);
		protocolConf.setNewProtocolConfigurationListener(this);
		protocolConf.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		protocolConf.addProtocolConfigurationChangeListener(this);

		createMQLocalConfiguration();
	}

	/**
	 * Only one listener is kept; a second call drops the first.
	 */
	public void addConfigurationChangeListener(IConfigurationChangeListener l) {
		configurationListener = l;
	}

	/**
	 * Widgets go into a two-column grid in creation order, so the customize-header group sits
	 * above the message descriptor part, and the info label sits below it.
	 */
	private void createMQLocalConfiguration() {
		Composite c = new Composite(this, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		c.setLayout(gl);

		Label l = new Label(c, SWT.NONE);
		l.setText(MQMSG.MPC_SOAP_ACTION_LABEL);
		soapActionText = new Text(c, SWT.SINGLE | SWT.BORDER);
		soapActionText.addModifyListener(this);
		soapActionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		overrideConfCheck = new Button(c, SWT.CHECK);
		overrideConfCheck.setText(MQMSG.MQE_OVERRIDE_CONFIGURATION_VALUES_LABEL);
		GridData gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false, 2, 1);
		gd.verticalIndent = 10;
		overrideConfCheck.setLayoutData(gd);
		overrideConfCheck.addSelectionListener(this);
		overrideConfCheck.setEnabled(true);
		createCustomizeHeaderPart(c);
		messageDesc = new MQMessageDescriptorConfigurationComposite(c);
		messageDesc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				2, 1));
		
		// Starts with no text. updateOverride sets the text only when override is checked and the
		// configuration uses temporary objects.
		overrideInfoLabel = new Label(c, SWT.NONE);
		overrideInfoLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false,
				false, 2, 1));

		// The combo is still empty here, so the selection is null and this call disables all
		// override widgets.
		protocolConfigurationChanged(protocolConf
				.getSelectedProtocolConfiguration());
	}


	private void createCustomizeHeaderPart(Composite parent) {
		Group g = new Group(parent, SWT.NONE);
		g.setLayout(new GridLayout(3, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));

		customizeHeaderCheck = new Button(g, SWT.CHECK);
		customizeHeaderCheck.setText(MQMSG.MCH_CUSTOMIZE_MSG_HEADER);
		customizeHeaderCheck.addSelectionListener(this);
		customizeHeaderCheck.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
				false, false, 3, 1));
		// Starts unchecked, so the call at the end of this method disables the folder widgets.
		customizeHeader = false;
		customizeHeaderCheck.setSelection(customizeHeader);

		mcdFolderLabel = new Label(g, SWT.NONE);
		mcdFolderLabel.setText(MQMSG.MCH_MCD_FOLDER_LABEL);
		mcdFolderLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false,
				false));
		mcdFolderText = new Text(g, SWT.BORDER | SWT.MULTI);
		mcdFolderText.addModifyListener(this);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Room for two text lines plus 2 pixels; the user folder text uses the same height.
		gd.heightHint = 2 * mcdFolderText.getLineHeight() + 2;
		mcdFolderText.setLayoutData(gd);
		mcdFolderGenButton = new Button(g, SWT.PUSH);
		mcdFolderGenButton.setText(MQMSG.MCH_DEFAULT_LABEL);
		mcdFolderGenButton.addSelectionListener(this);
		mcdFolderGenButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false,
				false));

		userFolderLabel = new Label(g, SWT.NONE);
		userFolderLabel.setText(MQMSG.MCH_USR_FOLDER_LABEL);
		userFolderLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false,
				false));
		userFolderText = new Text(g, SWT.BORDER | SWT.MULTI);
		userFolderText.addModifyListener(this);
		GridData userGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		userGd.heightHint = gd.heightHint;
		userFolderText.setLayoutData(userGd);
		userFolderGenButton = new Button(g, SWT.PUSH);
		userFolderGenButton.setText(MQMSG.MCH_DEFAULT_LABEL);
		userFolderGenButton.addSelectionListener(this);
		userFolderGenButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false,
				false));
		setEnabledCustomizeHeaderPart(customizeHeaderCheck.getSelection());
	}


	private void setEnabledCustomizeHeaderPart(boolean enabled) {
		mcdFolderLabel.setEnabled(enabled);
		mcdFolderText.setEnabled(enabled);
		mcdFolderGenButton.setEnabled(enabled);
		userFolderLabel.setEnabled(enabled);
		userFolderText.setEnabled(enabled);
		userFolderGenButton.setEnabled(enabled);
	}

	/*
	 * @see com.ibm.rational.ttt.common.ui.wizards.transport.INewProtocolConfigurationListener#newProtocolConfigurationRequested(int)
	 */
	public String newProtocolConfigurationRequested(int index) {

		if (index < 0) {
			// new button has been pressed
			MQProtocolConfigurationDialog d = new MQProtocolConfigurationDialog(getShell(),
					configurationStore, nameValidator, sslNameValidator);

			if (d.open() == Window.OK) {
				return createProtocolConfiguration(d);
			}
		}

		return null;
	}

	/**
	 * Crée la configuration de protocole
	 * 
	 * @param factory
	 *            Fabrique de stockage de configuration de protocole
	 * @return Nom de la confugration de protocole
	 */
	private String createProtocolConfiguration(
			IProtocolConfigurationStoreFactory factory) {
		// The dialog is the factory. Its store is wrapped in a memory configuration and added to
		// configurationStore before the name is returned, so the lookup that the broadcast
		// triggers can find it.
		ProtocolConfigurationAliasStore conf = factory
				.getProtocolConfigurationStore();

		configurationStore
				.addMQProtocolConfiguration(new MemoryLocalizedProtocolConfiguration(
						conf));
		return conf.getAliasName();
	}

	/**
	 * Appends the full name of each MQ configuration to the combo without clearing it. If a
	 * default MQ configuration exists, setSelection selects it and notifies this composite through
	 * protocolConfigurationChanged.
	 */
	public void refreshConfigurations() {
		protocolConf.setConfigurationList(configurationStore
				.getMQProtocolConfigurations());

		if (configurationStore.getDefaultConfiguration(PROTOCOL.MQ) != null) {
			protocolConf.setSelection(configurationStore.getDefaultConfiguration(PROTOCOL.MQ).getFullName());
		}
	}

	/*
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		// Only a SOAP action edit notifies configurationListener. Edits to the folder texts just
		// update their fields, which are read when a message descriptor is built.
		Object source = e.widget;

		if (source == soapActionText) {
			soapAction = soapActionText.getText();
			if (configurationListener != null) {
				configurationListener.configurationChanged();
			}

		} else if (source == mcdFolderText) {
			mcdFolder = mcdFolderText.getText();

		} else if (source == userFolderText) {
			userFolder = userFolderText.getText();
		}
	}

	/*
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/*
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Override toggles re-run updateOverride. The customize-header toggle only enables or
		// disables the folder widgets. The two Default buttons fill the MCD or user folder text.
		Widget source = e.widget;

		if (source == overrideConfCheck) {
			updateOverride();

		} else if (source == customizeHeaderCheck) {
			customizeHeader = customizeHeaderCheck.getSelection();
			setEnabledCustomizeHeaderPart(customizeHeader);

		} else if (source == mcdFolderGenButton) {
			setFolderContent(true);

		} else if (source == userFolderGenButton) {
			setFolderContent(false);
		}

	}

	/**
	 * Fills the chosen folder text with the content computed from the current configuration. If
	 * the text already holds something, a confirmation dialog must be accepted first. In that
	 * dialog the content is cut to 2500 characters plus "...". For example, 3000 characters of
	 * content show their first 2500 characters followed by "...".
	 */
	private void setFolderContent(boolean isMCDFolder) {

		Text text;

		if (isMCDFolder) {
			text = mcdFolderText;

		} else {
			text = userFolderText;
		}

		String defaultContent = getFolderDefaultContent(isMCDFolder);

		// Null means there is no current configuration or the MQUtil call threw, so the text is
		// left untouched.
		if (defaultContent == null) {
			return;
		}

		if (text.getText() != null && text.getText().length() > 0) {
			// confirmation for overwriting
			String ui_txt = defaultContent;

			if (defaultContent.length() > 2500) {
				ui_txt = defaultContent.substring(0, 2500) + "..."; //$NON-NLS-1$
			}

			if (!MessageDialog.openConfirm(getShell(),
					MQMSG.MCH_DEFAULT_LABEL, NLS.bind(
							MQMSG.MCH_CONFIRM_REPLACE_MESSAGE, ui_txt))) {

				return;
			}
		}

		// setText also fires modifyText, which sets the same field; the explicit assignment below
		// stores the same value.
		text.setText(defaultContent);

		if (isMCDFolder) {
			mcdFolder = defaultContent;

		} else {
			userFolder = defaultContent;
		}
	}

	/**
	 * Builds a message descriptor from the current widget state and the current folder strings,
	 * then asks MQUtil for the folder content. The MCD call passes null as its third argument; the
	 * user folder call passes the SOAP action. A JMSException is swallowed and gives null.
	 */
	private String getFolderDefaultContent(boolean isMCDFolder) {
		if (currentProtocolConfiguration != null) {
			MQProtocolConfiguration conf = (MQProtocolConfiguration) currentProtocolConfiguration
					.getConfiguration().getConfiguration();

			try {
				if (isMCDFolder) {
					return MQUtil.getMCDFolder(conf, messageDesc
							.getMessageDescriptor(customizeHeader, mcdFolder,
									userFolder), null);
				} else {
					return MQUtil.getUSRFolder(conf, messageDesc
							.getMessageDescriptor(customizeHeader, mcdFolder,
									userFolder), soapAction);
				}

			} catch (JMSException e) {
			}
		}

		return null;
	}

	/*
	 * @see com.ibm.rational.ttt.common.ui.wizards.transport.IProtocolConfigurationChangeListener#protocolConfigurationChanged(java.lang.String)
	 */
	public void protocolConfigurationChanged(String confName) {

		if (confName == null) {
			currentProtocolConfiguration = null;

		} else {
			currentProtocolConfiguration = configurationStore
					.getProtocolConfiguration(confName);
		}

		updateOverride();

		if (configurationListener != null) {
			configurationListener.configurationChanged();
		}

	}

	/**
	 * With a configuration, the override checkbox gates everything. The info label shows only when
	 * override is on and the configuration uses temporary objects. Temp-queue settings are enabled
	 * only when override is on and temporary objects are not used. The folder widgets are enabled
	 * only when both override and customize-header are checked. For example, override on with
	 * temporary objects gives a visible label, header settings enabled and temp-queue settings
	 * disabled.
	 */
	private void updateOverride() {
		if (currentProtocolConfiguration != null) {
			MQProtocolConfiguration conf = (MQProtocolConfiguration) currentProtocolConfiguration
					.getConfiguration().getConfiguration();

			boolean useTMPQueue = conf.isUseTemporaryObjects();
			isOverriden = overrideConfCheck.getSelection();

			if (isOverriden && useTMPQueue) {
				overrideInfoLabel.setText(NLS.bind(
						Messages.OVERRIDE_MQ_MESSAGE_DESCRIPTION_INFO,
						currentProtocolConfiguration.getFullName()));
			}

			overrideConfCheck.setEnabled(true);
			overrideInfoLabel.setVisible(overrideConfCheck.getSelection() && useTMPQueue);
			// Re-layout so the label's new visibility and text length take effect in the grid.
			overrideInfoLabel.getParent().layout(); 
			messageDesc.setEnableHeaderSettings(overrideConfCheck.getSelection());
			messageDesc.setEnableTempQueueSettings(overrideConfCheck.getSelection() && !useTMPQueue);
			
			customizeHeaderCheck.setEnabled(overrideConfCheck.getSelection());
			
			setEnabledCustomizeHeaderPart(overrideConfCheck.getSelection() && customizeHeaderCheck.getSelection());

		} else {
			// no configuration
			overrideInfoLabel.setVisible(false);
			overrideConfCheck.setEnabled(false);
			messageDesc.setEnableHeaderSettings(false);
			messageDesc.setEnableTempQueueSettings(false);
			customizeHeaderCheck.setEnabled(false);

			setEnabledCustomizeHeaderPart(false);
		}
	}

	/**
	 * The selected name is looked up and dereferenced with no null check, so a configuration must
	 * be selected and present in the store. The alias carries only the configuration's alias name,
	 * the SOAP action and, when override is on, a descriptor built from the current header fields.
	 */
	public Protocol getProtocolConfiguration() {
		String confName = protocolConf.getSelectedProtocolConfiguration();

		String aliasName = configurationStore
				.getProtocolConfiguration(confName).getConfiguration()
				.getAliasName();
		MQProtocolConfigurationAlias alias = MqFactory.eINSTANCE
				.createMQProtocolConfigurationAlias();
		alias.setName(aliasName);

		if (isOverriden) {
			alias.setMQMessageDescriptor(messageDesc.getMessageDescriptor(
					customizeHeader, mcdFolder, userFolder));
		}

		alias.setSoapAction(soapAction);

		MQProtocol protocol = MqFactory.eINSTANCE.createMQProtocol();
		protocol.setName("MQ"); //$NON-NLS-1$
		protocol.setProtocolConfigurationAlias(alias);

		return protocol;
	}

	/**
	 * Setting the SOAP action text fires modifyText, so soapAction follows the port. An existing
	 * MQ configuration whose alias name equals the port name is selected and reused; otherwise one
	 * is built from the port with the port name as alias.
	 */
	public void findOrCreateProtocolConfiguration(WsdlPort wsdlPort) {

		Collection<ILocalizedProtocolConfiguration> mqs = configurationStore
				.getMQProtocolConfigurations();

		soapActionText.setText(SOAPUtil.getSOAPAction(wsdlPort));

		for (ILocalizedProtocolConfiguration lpc : mqs) {
			String aliasName = lpc.getConfiguration().getAliasName();

			if (aliasName != null && aliasName.equals(wsdlPort.getName())) {
				protocolConf.setSelection(lpc.getFullName());
				protocolConfigurationChanged(lpc.getFullName());
				return;
			}
		}

		ProtocolConfigurationAliasStore store = ProtocolCreationUtil
				.createProtocolConfigurationAliasStore();
		MQProtocolConfiguration conf = MQManipulationUtil
				.createFromPort(wsdlPort);
		store.setAliasName(wsdlPort.getName());
		store.setConfiguration(conf);

		// addProtocolConfiguration selects the new entry without notifying anyone. The
		// configuration is added to the store first, and then protocolConfigurationChanged is
		// called, so the lookup by name finds it.
		protocolConf.addProtocolConfiguration(wsdlPort.getName());

		ILocalizedProtocolConfiguration lpc = new MemoryLocalizedProtocolConfiguration(
				store);
		configurationStore.addMQProtocolConfiguration(lpc);
		protocolConfigurationChanged(wsdlPort.getName());
	}

	public String getProtocolConfigurationName() {
		return protocolConf.getSelectedProtocolConfiguration();
	}

	/**
	 * True only when the combo has a selected entry with a non-empty name.
	 */
	public boolean isComplete() {
		/* verification qu'une config de protocole soit selectionne */
		String protoConf = protocolConf
				.getSelectedProtocolConfiguration();

		if (protoConf != null && protoConf.length() > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Focus goes to the SOAP action field, the first editable widget after the picker.
	 */
	public boolean setFocus() {
		return soapActionText.setFocus();
	}

	/**
	 * These validators are handed to each MQProtocolConfigurationDialog that the New button opens.
	 */
	public void setNameValidators(IConfigurationNameValidator validator, IConfigurationNameValidator sslNameValidator) {
		this.nameValidator = validator;
		this.sslNameValidator = sslNameValidator;
	}

}
