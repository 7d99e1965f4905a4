/*
 * Lets the user pick a JMS protocol configuration from a shared configuration store, create new
 * ones through a dialog preset for one of three JMS providers, and edit extra JMS properties in a
 * table. The constructor places a configuration selector above a property table and registers this
 * object for the selector's "new" requests and selection changes. Configurations created from the
 * dialog or derived from a WSDL port are wrapped in MemoryLocalizedProtocolConfiguration and added
 * to the store. Selection changes are passed on to one change listener. getProtocolConfiguration
 * combines the selected configuration's alias name with the table's properties into a new JMS
 * protocol model object.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.util.JMSManipulationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.jms.JMSMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IProtocolConfigurationStoreFactory;
import com.ibm.rational.ttt.common.ui.dialogs.transport.JMSProtocolConfigurationDialog;
import com.ibm.rational.ttt.common.ui.dialogs.transport.SimplePropertyTableComposite;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Composite to configure a protocol configuration for a protocol stack.
 */
public class JMSConfigurationComposite extends Composite implements
		IProtocolConfigurationListener, INewProtocolConfigurationListener,
		IProtocolFactory, ICompletionChecker,
		IProtocolConfigurationChangeListener {

	/**
	 * Store shared with the caller; it is read when listing, selecting and resolving
	 * configurations, and written when a configuration is created here.
	 */
	private IConfigurationStore configurationStore;
	private ProtocolConfigurationComposite protocolConf;
	private SimplePropertyTableComposite properties;
	/**
	 * Holds a single listener: each call to addConfigurationChangeListener replaces the previous
	 * one, and null means changes are not reported.
	 */
	private IConfigurationChangeListener configurationListener;
	/**
	 * Stays null until setNameValidator is called, and is handed as is to every dialog opened
	 * afterwards.
	 */
	private IConfigurationNameValidator nameValidator;
	
	/**
	 * Constructor.
	 * @param parent the parent composite
	 * @param confStore the configuration store to get protocol configurations
	 */
	public JMSConfigurationComposite(Composite parent, IConfigurationStore confStore) {
		super(parent, SWT.NULL);
		configurationStore = confStore;
		nameValidator = null;
		
		this.setLayout(new GridLayout(1, false));
		
		//Protocol and Configuration Composite
		protocolConf = new ProtocolConfigurationComposite(this);
		// Choosing an entry of the new menu calls newProtocolConfigurationRequested with that
		// entry's position.
		protocolConf.setNewProtocolConfigurationListener(this);
		protocolConf.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// The order of these entries fixes the menu index: 0 is the default preset, 1 is WebSphere
		// and 2 is JBoss, matching the switch cases.
		protocolConf.setNewMenu(new String[] {
									Messages.CPE_ADD_JMS_DEFAULT_PROTOCOL_CONFIGURATION,
									Messages.CPE_ADD_JMS_WEBSPHERE_PROTOCOL_CONFIGURATION,
									Messages.CPE_ADD_JMS_JBOSS_PROTOCOL_CONFIGURATION
		});
		// Selection changes in the selector reach protocolConfigurationChanged, which forwards
		// them to the change listener.
		protocolConf.addProtocolConfigurationChangeListener(this);
		// Built after the selector, so the one-column grid places the property table below it.
		createJMSLocalConfiguration();
	}
	
	/**
	 * Set a validator to verify a name taken by a protocol.
	 * @param validator the name validator
	 */
	public void setNameValidator(IConfigurationNameValidator validator) {
		nameValidator = validator;
	}
	
	/**
	 * Add a listener
	 * @param l the listener
	 */
	public void addConfigurationChangeListener(IConfigurationChangeListener l) {
		configurationListener = l;
	}
	
	private void createJMSLocalConfiguration() {
		Composite c = new Composite(this, SWT.NULL);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout();
		// A zero horizontal margin keeps the nested label and table flush with the selector above.
		gl.marginWidth = 0;
		c.setLayout(gl);
		
		Label l = new Label(c, SWT.NULL);
		l.setText(JMSMSG.JME_JMS_PROPERTIES);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		// Its contents become the alias properties in getProtocolConfiguration, and it takes the
		// focus in setFocus.
		properties = new SimplePropertyTableComposite(c);
		properties.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.ui.wizards.transport.INewProtocolConfigurationListener#newProtocolConfigurationRequested(int)
	 */
	public String newProtocolConfigurationRequested(int index) {
		// The dialog also acts as the store factory that createProtocolConfiguration reads once
		// the user confirms.
		JMSProtocolConfigurationDialog dialog = new JMSProtocolConfigurationDialog(getShell(), nameValidator); 
		// The capacity of 3 is only a starting size; the JBoss case adds four entries and the list
		// grows.
		List<SimpleProperty> l = new ArrayList<SimpleProperty>(3);
		// An index outside 0 to 2 matches no case, so the dialog opens without a title image or
		// preset factory information.
		switch (index){

		case 0://Configure JMS default
			dialog.setTitleImage(CIMG.Get(POOL.WIZBAN, "configjmsdefault_wiz.gif"));	//$NON-NLS-1$
			// In the default preset every value is a prompt message for the user to replace.
			l.add(UtilsCreationUtil.createSimpleProperty("java.naming.factory.initial" , Messages.MSG_ENTER_INIT_FACTORY)); //$NON-NLS-1$
			l.add(UtilsCreationUtil.createSimpleProperty("java.naming.provider.url" , Messages.MSG_ENTER_PROVIDER_URL)); //$NON-NLS-1$
			l.add(UtilsCreationUtil.createSimpleProperty("transport.jms.ConnectionFactoryJNDIName" , Messages.MSG_ENTER_QUEUECONNECTION_FACTORY)); //$NON-NLS-1$
			dialog.setFactoryInformation(l);
			break;

		case 1://Configure JMS IBM Websphere
			dialog.setTitleImage(CIMG.Get(POOL.WIZBAN, "configjmswebsphere_wiz.gif"));	//$NON-NLS-1$
			// The WebSphere preset fills in a concrete initial context factory class; the URL and
			// factory name remain prompts.
			l.add(UtilsCreationUtil.createSimpleProperty("java.naming.factory.initial" , "com.ibm.websphere.naming.WsnInitialContextFactory")); //$NON-NLS-1$
			l.add(UtilsCreationUtil.createSimpleProperty("java.naming.provider.url" , Messages.MSG_ENTER_PROVIDER_URL)); //$NON-NLS-1$
			l.add(UtilsCreationUtil.createSimpleProperty("transport.jms.ConnectionFactoryJNDIName" , Messages.MSG_ENTER_QUEUECONNECTION_FACTORY));				 //$NON-NLS-1$
			dialog.setFactoryInformation(l);
			break;

		case 2://Configure JMS JBoss
			dialog.setTitleImage(CIMG.Get(POOL.WIZBAN, "configjmsjboss_wiz.gif"));	//$NON-NLS-1$
			l.add(UtilsCreationUtil.createSimpleProperty("java.naming.factory.initial" , "org.jnp.interfaces.NamingContextFactory")); //$NON-NLS-1$
			// Only the JBoss preset adds the URL package prefixes property.
			l.add(UtilsCreationUtil.createSimpleProperty("java.naming.factory.url.pkgs" , "org.jnp.interfaces")); //$NON-NLS-1$
			l.add(UtilsCreationUtil.createSimpleProperty("java.naming.provider.url" , Messages.MSG_ENTER_PROVIDER_URL)); //$NON-NLS-1$
			l.add(UtilsCreationUtil.createSimpleProperty("transport.jms.ConnectionFactoryJNDIName" , Messages.MSG_ENTER_QUEUECONNECTION_FACTORY));				 //$NON-NLS-1$
			dialog.setFactoryInformation(l);
			break;

		}
		// On cancel, nothing is added to the store and null is returned; on OK, the new
		// configuration is stored and its alias name is returned.
		if (dialog.open() == Window.OK ) {
			return createProtocolConfiguration(dialog);
		}
		return null;
	}
	
	private String createProtocolConfiguration(IProtocolConfigurationStoreFactory factory) {
		// Whatever alias store the dialog built is wrapped as an in-memory configuration and added
		// to the shared store.
		ProtocolConfigurationAliasStore conf = factory.getProtocolConfigurationStore();
		configurationStore.addJMSProtocolConfiguration(new MemoryLocalizedProtocolConfiguration(conf));
		return conf.getAliasName();
	}
	
	/**
	 * Refresh the configuration list from the configuration store
	 */
	public void refreshConfigurations() {
		// Replaces the selector's list with the store's current JMS configurations.
		protocolConf.setConfigurationList(configurationStore.getJMSProtocolConfigurations());
		// The store is queried twice, and the selection is changed only when a JMS default exists.
		if (configurationStore.getDefaultConfiguration(PROTOCOL.JMS) != null) {
			protocolConf.setSelection(configurationStore.getDefaultConfiguration(PROTOCOL.JMS).getFullName());
		}
	}
	
	/**
	 * @return the protocol configuration
	 */
	public Protocol getProtocolConfiguration() {
		String confName = protocolConf.getSelectedProtocolConfiguration();
		// The selection holds the configuration's full name, but only the stored configuration's
		// alias name goes into the protocol.
		String aliasName =  configurationStore.getProtocolConfiguration(confName).getConfiguration().getAliasName();
		JMSProtocolAlias alias = JmsFactory.eINSTANCE.createJMSProtocolAlias();
		alias.setName(aliasName);
		// Each call builds a fresh alias and protocol from the table's current properties.
		alias.getSimpleProperty().addAll(properties.getProperties());
		JMSProtocol protocol = JmsFactory.eINSTANCE.createJMSProtocol();
		protocol.setName("JMS"); //$NON-NLS-1$
		protocol.setProtocolConfigurationAlias(alias);
		return protocol;
	}
	
	/**
	 * @return the current protocol configuration name
	 */
	public String getProtocolConfigurationName() {
		return protocolConf.getSelectedProtocolConfiguration();
	}

	/**
	 * Find the protocol configuration that matches the specified port, or create it
	 * @param wsdlPort the port
	 */
	public void findOrCreateProtocolConfiguration(WsdlPort wsdlPort) {
		Collection<ILocalizedProtocolConfiguration> jmss = configurationStore.getJMSProtocolConfigurations();
		
		for (ILocalizedProtocolConfiguration lpc : jmss) {
			String aliasName = lpc.getConfiguration().getAliasName();
			// Null alias names are skipped, and the first match wins; for a port named
			// "OrderPort", a stored alias "OrderPort" is simply selected and nothing is created.
			if (aliasName != null && aliasName.equals(wsdlPort.getName())) {
				protocolConf.setSelection(lpc.getFullName());
				return;
			}
		}
		
		// If not found, create it
		ProtocolConfigurationAliasStore store = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		JMSProtocolConfiguration conf = JMSManipulationUtil.createFromPort(wsdlPort);
		store.setAliasName(wsdlPort.getName());
		store.setConfiguration(conf);
		configurationStore.addJMSProtocolConfiguration(new MemoryLocalizedProtocolConfiguration(store));
		// The selector gets the new name directly because refreshConfigurations is not called
		// here.
		protocolConf.addProtocolConfiguration(wsdlPort.getName());
		// Notifies the change listener directly for the newly added configuration.
		protocolConfigurationChanged(wsdlPort.getName());
	}
	
	 /*
	 * (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.ui.wizards.transport.ICompletionChecker#isComplete()
	 */
	public boolean isComplete() {
		// We can be complete only if a protocol configuration is selected
		String protoConf = protocolConf.getSelectedProtocolConfiguration();
		// A null or empty selection both count as incomplete.
		if (protoConf != null && protoConf.length() > 0) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.ui.wizards.transport.IProtocolConfigurationChangeListener#protocolConfigurationChanged(String)
	 */
	public void protocolConfigurationChanged(String confName) {
		// The configuration name is not forwarded; without a listener the change is dropped.
		if (configurationListener != null)
			configurationListener.configurationChanged();
	}

	/**
	 * Put the focus on the appropriate field
	 */
	public boolean setFocus() {
		// Focus goes to the property table, not to the configuration selector.
		return properties.setFocus();
	}
	
}
