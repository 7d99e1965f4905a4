package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The wizard page that chooses a call's transport (HTTP, JMS or MQ) and its protocol
 * configuration among those of the wizard's configuration store, which the configuration loader
 * fills. The HTTP part starts from the wizard's dialog settings (see
 * {@link com.ibm.rational.ttt.common.ui.wizards.transport.settings.ProtocolSettings}) and saves
 * them back when the protocol is taken.
 */
public class ConfigureProtocolWizardPage extends WizardPage implements IConfigurationChangeListener {

	private static final PROTOCOL[] PROTOCOLS = { PROTOCOL.HTTP, PROTOCOL.JMS, PROTOCOL.MQ };

	private final IConfigurationStore configurationStore;
	private IConfigurationLoader configurationLoader;
	private boolean configurationsComputed;

	private IConfigurationNameValidator httpNameValidator;
	private IConfigurationNameValidator jmsNameValidator;
	private IConfigurationNameValidator mqNameValidator;
	private IConfigurationNameValidator sslNameValidator;

	private Combo protocolCombo;
	private StackLayout stackLayout;
	private HTTPConfigurationComposite http;
	private JMSConfigurationComposite jms;
	private MQConfigurationComposite mq;

	public ConfigureProtocolWizardPage(String pageName, IConfigurationStore store) {
		super(pageName);
		configurationStore = store;
	}

	public void setConfigurationLoader(IConfigurationLoader loader) {
		configurationLoader = loader;
	}

	public void setHTTPNameValidator(IConfigurationNameValidator validator) {
		httpNameValidator = validator;
	}

	public void setJMSNameValidator(IConfigurationNameValidator validator) {
		jmsNameValidator = validator;
	}

	public void setMQNameValidator(IConfigurationNameValidator validator) {
		mqNameValidator = validator;
	}

	/** The native MQ configurations have no part on this page. */
	public void setMQNNameValidator(IConfigurationNameValidator validator) {
	}

	/** The .NET configurations have no part on this page. */
	public void setDotNetNameValidator(IConfigurationNameValidator validator) {
	}

	public void setSSLNameValidator(IConfigurationNameValidator validator) {
		sslNameValidator = validator;
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(1, false));

		protocolCombo = new Combo(c, SWT.READ_ONLY | SWT.DROP_DOWN);
		for (PROTOCOL p : PROTOCOLS)
			protocolCombo.add(p.name());
		protocolCombo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		Composite stack = new Composite(c, SWT.NONE);
		stack.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		stackLayout = new StackLayout();
		stack.setLayout(stackLayout);

		http = new HTTPConfigurationComposite(stack, configurationStore);
		http.setNameValidators(httpNameValidator, sslNameValidator);
		http.addConfigurationChangeListener(this);
		jms = new JMSConfigurationComposite(stack, configurationStore);
		jms.setNameValidator(jmsNameValidator);
		jms.addConfigurationChangeListener(this);
		mq = new MQConfigurationComposite(stack, configurationStore);
		mq.setNameValidators(mqNameValidator, sslNameValidator);
		mq.addConfigurationChangeListener(this);

		protocolCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				showProtocol(protocolCombo.getSelectionIndex());
			}
		});
		showProtocol(0);
		setControl(c);
	}

	private void showProtocol(int index) {
		protocolCombo.select(index);
		stackLayout.topControl = (Control) getCurrentFactory();
		stackLayout.topControl.getParent().layout();
		configurationChanged();
	}

	private IProtocolFactory getCurrentFactory() {
		switch (PROTOCOLS[Math.max(protocolCombo.getSelectionIndex(), 0)]) {
		case JMS:
			return jms;
		case MQ:
			return mq;
		default:
			return http;
		}
	}

	/** Shows HTTP with the content that the wizard's dialog settings hold. */
	public void initPageContent() {
		showProtocol(0);
		http.initContent(getWizard().getDialogSettings());
	}

	/** Loads the store's configurations once and lists them in each protocol's part. */
	public void computeConfigurations() {
		if (!configurationsComputed && configurationLoader != null) {
			configurationLoader.getConfigurations(new NullProgressMonitor());
			http.refreshConfigurations();
			jms.refreshConfigurations();
			mq.refreshConfigurations();
			configurationsComputed = true;
		}
		configurationChanged();
	}

	/** Puts an OData batch's headers and URL into the HTTP part. */
	public void setConfigurationForODataSpecification(SimpleProperty[] properties, String url) {
		http.setHeadersForOdata(properties);
		if (url != null)
			http.setUrl(url);
	}

	/** The protocol of the chosen transport and configuration; HTTP saves its settings. */
	public Protocol getProtocol() {
		IProtocolFactory factory = getCurrentFactory();
		if (factory == http) {
			IDialogSettings ds = getWizard().getDialogSettings();
			if (ds != null)
				http.saveSettings(ds);
		}
		return factory.getProtocolConfiguration();
	}

	public String getProtocolConfigurationName() {
		return getCurrentFactory().getProtocolConfigurationName();
	}

	@Override
	public boolean isPageComplete() {
		return protocolCombo != null && ((ICompletionChecker) getCurrentFactory()).isComplete();
	}

	public void configurationChanged() {
		boolean complete = isPageComplete();
		setMessage(complete ? null : Messages.CTW_INCOMPLETEPROTO_ERROR_MESSAGE, INFORMATION);
		setPageComplete(complete);
	}
}
