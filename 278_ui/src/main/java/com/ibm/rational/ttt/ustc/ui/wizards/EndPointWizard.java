/*
 * Runs a two-page wizard that builds one XML call. The first page picks and edits a protocol
 * configuration, and the second picks an XML root element. The wizard is also the page's
 * configuration store: it keeps the configurations the page adds in one sorted set per protocol,
 * plus an SSL set and one default per protocol. On finish it creates the call, sets its protocol,
 * inserts the chosen root element and URL-encodes an HTTP URL. It then adds in-memory
 * configurations to the shared model store, renaming the selected alias on a clash, and saves the
 * XSD catalog. getCall returns the result and stays null until finish runs.
 */
package com.ibm.rational.ttt.ustc.ui.wizards;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.URLEncodingUtil;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.ui.dialogs.transport.ILocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MemoryLocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;
import com.ibm.rational.ttt.common.ui.wizards.transport.ConfigureProtocolWizardPage;
import com.ibm.rational.ttt.common.ui.wizards.transport.IConfigurationStore;
import com.ibm.rational.ttt.common.ui.wizards.transport.ILocalizedProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.wizards.transport.MemoryLocalizedProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.wizards.transport.XMLRootElementWizardPage;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.xmledit.UstcXSDCatalogLoader;
import com.ibm.rational.ttt.ustc.core.xmledit.UstcXmlMessageFactory;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.nav.NAVMSG;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Serves as the IConfigurationStore handed to the protocol page, its loader and its name
 * validators, so everything they register lands in the fields below.
 */
public class EndPointWizard extends Wizard implements IConfigurationStore{
	private XMLRootElementWizardPage xmlRootEltPage;
	private ConfigureProtocolWizardPage confProtocolPage;
	private Call call;

	/**
	 * Each set is a TreeSet ordered by the elements' natural ordering, so an entry that compares
	 * equal to one already held is not added again.
	 */
	private Collection<ILocalizedProtocolConfiguration> httpConfigurations;
	/**
	 * The per-protocol defaults stay null until setDefaultConfiguration assigns them.
	 */
	private ILocalizedProtocolConfiguration defaultHTTP;
	private Collection<ILocalizedProtocolConfiguration> jmsConfigurations;
	private ILocalizedProtocolConfiguration defaultJMS;
	private Collection<ILocalizedProtocolConfiguration> mqConfigurations;
	private ILocalizedProtocolConfiguration defaultMQ;
	private Collection<ILocalizedProtocolConfiguration> mqnConfigurations;
	private ILocalizedProtocolConfiguration defaultMQN;
	private Collection<ILocalizedProtocolConfiguration> dotnetConfigurations;
	private ILocalizedProtocolConfiguration defaultDOTNET;
	private Collection<ILocalizedSSLConfiguration> sslConfigurations;
	
	public EndPointWizard() {
		httpConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
		jmsConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
		mqConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
		mqnConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
		dotnetConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
		sslConfigurations = new TreeSet<ILocalizedSSLConfiguration>();
		
		// Reuses this wizard's section of the plugin dialog settings, creating it under
		// prefKeyRoot the first time, so pages read and write the same section on every opening.
		IDialogSettings rootSettings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = rootSettings.getSection(prefKeyRoot);
		if (section == null) {
			section = rootSettings.addNewSection(prefKeyRoot);
		}
		setDialogSettings(section);
		setWindowTitle(NAVMSG.TEB_ADD_ENDPOINT);

	}
	
	@Override
	public void addPages() {
		
		confProtocolPage = new ConfigureProtocolWizardPage("configuration protocol", this);
		confProtocolPage.setTitle(WZRDMSG.CTW_CONFIGURE_PROTOCOL_PAGE_TITLE);
		confProtocolPage.setImageDescriptor(IMG.GetImageDescriptor(POOL.WIZBAN, "testcreation_wiz.gif"));
		confProtocolPage.setDescription(WZRDMSG.CTW_CONFIGURE_PROTOCOL_DESC);
		
		// The loader, and each validator below, receives this wizard as its store. Each
		// protocol-name validator also gets a distinct index.
		WorkspaceConfigurationLoader loader = new WorkspaceConfigurationLoader(this);
		confProtocolPage.setConfigurationLoader(loader);
		
		confProtocolPage.setHTTPNameValidator(new ConfigurationNameValidator(this, 0));
		confProtocolPage.setJMSNameValidator(new ConfigurationNameValidator(this, 1));
		confProtocolPage.setMQNameValidator(new ConfigurationNameValidator(this, 2));
		confProtocolPage.setDotNetNameValidator(new ConfigurationNameValidator(this, 3));
		confProtocolPage.setSSLNameValidator(new SSLNameValidator(this));

		addPage(confProtocolPage);
			
		xmlRootEltPage = new XMLRootElementWizardPage("XML Root Element");
		xmlRootEltPage.setTitle(WZRDMSG.CTW_PAGE3XML_TITLE);
		xmlRootEltPage.setDescription(WZRDMSG.CTW_PAGE3XML_DESCRIPTION);

		addPage(xmlRootEltPage);
	}
	
	@Override
	public boolean performFinish() {
		// Stores the call for getCall and reports success even when no call was built.
		call = createCallandAddConfigurationToTest();
		return true;
	}
	
	/**
	 * Only the protocol page leads anywhere. The XSD catalog loader is attached as the user moves
	 * on, and null from the XML page makes it the last page.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {

		if (page instanceof ConfigureProtocolWizardPage) {
			
			xmlRootEltPage.setCatalogLoader(UstcXSDCatalogLoader.getInstance());
			return xmlRootEltPage;
		}

		// empty page or no page
		return null;
	}

	@Override 
	public boolean canFinish() {
		IWizardPage currentPage = getContainer().getCurrentPage();
		if (currentPage instanceof ConfigureProtocolWizardPage)
			return false;
		else
			return true;
	}
	
	/**
	 * Fixed to XML, so createMessageCall takes its XML branch here.
	 */
	public MessageKind getCallKindChoosen() {
		return MessageKind.XML;
	}
	
	/**
	 * @return the call created by this wizard
	 */
	public Call getCall() {
		return call;
	}
			
	private Call createCallandAddConfigurationToTest() {
		// Order matters: the call must exist before configurations are added, because the rename
		// in adjustProtocolConfiguration writes the new alias name into the call's request.
		Call a_call = createCall();
		if (a_call == null) {
			return null;
		}
		addConfigurations(a_call);
		
		if (xmlRootEltPage != null)
			xmlRootEltPage.saveXSDCatalog();
		
		return a_call;
	}
		
	/**
	 * The protocol is set before adjustCall and before the URL step, which reads the alias that
	 * setProtocol attached. JMS and MQ calls pass through unchanged; only an HTTP alias URL is
	 * rewritten.
	 */
	private Call createCall() {

		Call a_call = createMessageCall();
		TestElementUtils.setProtocol(a_call, confProtocolPage.getProtocol());
		adjustCall(a_call);
		if (a_call.getRequest().getSelectedProtocol() instanceof JMSProtocol || a_call.getRequest().getSelectedProtocol() instanceof MQProtocol) {
		
		} else if (a_call.getRequest().getSelectedProtocol() instanceof HttpProtocol) {
			// urlencode
			String url = ((HttpCallConfigurationAlias)a_call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias()).getURL();
			// The encoded URL is written back to the same alias object it was read from.
			String encoded = URLEncodingUtil.encodeIfNoPercent(url);
			((HttpCallConfigurationAlias)a_call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias()).setUrl(encoded);
		}
		return a_call;
	}
	
	private Call createMessageCall() {
		switch (getCallKindChoosen()) {
		case EMPTY:
			return null;
		case XML:
			return TestElementUtils.createXmlCall();
		default:
			throw new Error("Unhandled call kind: " + getCallKindChoosen());
		}
	}

	/**
	 * Acts only when the XML page is current. The advisor options are serialized into the
	 * "xmledit.options" property even when no root element was chosen.
	 */
	private void adjustCall(Call a_call) {

		if (getContainer().getCurrentPage() instanceof XMLRootElementWizardPage ) {
			XmlContent content = MessageUtil.getXmlContentIfExist(a_call.getRequest());

			if ((xmlRootEltPage.getInsertableElement()) != null) {
				createXMLElement(content, xmlRootEltPage.getInsertableElement());
			}
			content.setProperty("xmledit.options", xmlRootEltPage.getAdvisorOptions().serialize()); //$NON-NLS-1$
		}
	}

	private void createXMLElement(XmlContent content, IXmlInsertableTypedElement insertableElement) {
		// The create action gets a null selection and is performed at once on the message built
		// around the call's XML content.
		IXmlAction action = insertableElement.getCreateAction(UstcXmlMessageFactory.getMessage(content), null);  //TODO Handle selection
		action.perform();
	}

	/**
	 * Uses the model store held by the UstcCore singleton. Protocol configurations go in first,
	 * and any SSL configurations they reference are added along the way.
	 */
	private void addConfigurations(Call a_call) {
		RPTWebServiceConfiguration rptWsConf = UstcCore.getInstance().getUstcModel().getStore();

		addNewProtocolConfigurations(rptWsConf, a_call);
		addNewSSLConfigurations(rptWsConf);
	}
	
	/**
	 * From each protocol set, only MemoryLocalizedProtocolConfiguration entries are added; other
	 * entries are skipped.
	 */
	private void addNewProtocolConfigurations(RPTWebServiceConfiguration rptWsConf, Call call) {
		 
		for (ILocalizedProtocolConfiguration lpc : httpConfigurations) {
			if (lpc instanceof MemoryLocalizedProtocolConfiguration) {
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
			}
		}
		for (ILocalizedProtocolConfiguration lpc : jmsConfigurations) {
			if (lpc instanceof MemoryLocalizedProtocolConfiguration) {
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
			}
		}
		for (ILocalizedProtocolConfiguration lpc : mqConfigurations) {
			if (lpc instanceof MemoryLocalizedProtocolConfiguration) {
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
			}
		}
		for (ILocalizedProtocolConfiguration lpc : mqnConfigurations) {
			if (lpc instanceof MemoryLocalizedProtocolConfiguration) {
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
			}
		}
		for (ILocalizedProtocolConfiguration lpc : dotnetConfigurations) {
			if (lpc instanceof MemoryLocalizedProtocolConfiguration) {
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
			}
		}
												
		 // The page's selected name is matched by full name. Only a
		 // UstcLocalizedProtocolConfiguration match is renamed and added. belongsTo returns false
		 // for every argument, so the early return is not taken.
		 ILocalizedProtocolConfiguration lpc =  getProtocolConfiguration(confProtocolPage.getProtocolConfigurationName());
		 if(lpc != null) {
			 if(lpc instanceof UstcLocalizedProtocolConfiguration) {
		    UstcLocalizedProtocolConfiguration ustcLpc =  (UstcLocalizedProtocolConfiguration) lpc;
		    if (belongsTo(ustcLpc))
		    	return;
		    
			adjustProtocolConfiguration(lpc, call);
			addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());

		 }
		 }
				
	}
	
	
	/**
	 * Collects the alias names already in the store. If the selected alias is taken, it tries
	 * getNewName with increasing counters until a free name turns up, then applies it to both the
	 * configuration and the call's alias. Example: with "svc" and "svc_0" stored, "svc" becomes
	 * "svc_0", which is taken, and then "svc_1", which is used.
	 */
	private void adjustProtocolConfiguration(ILocalizedProtocolConfiguration lpc, Call a_call) {
		List<String> names = new ArrayList<String>();
		RPTWebServiceConfiguration rptWsConf = UstcCore.getInstance().getUstcModel().getStore();
		ProtocolConfigurationStoreManager storeManager = rptWsConf.getProtocolConfigurations();
		EList<?> stores = storeManager.getProtocolConfigurationAliasStore();
		for (Iterator<?> it = stores.iterator(); it.hasNext();) {
			ProtocolConfigurationAliasStore alias = (ProtocolConfigurationAliasStore) it.next();
			names.add(alias.getAliasName());
		}
		
		String aliasName = lpc.getConfiguration().getAliasName();
		String newName = lpc.getConfiguration().getAliasName();

		if (names.contains(aliasName)) {
			int incr = 0;
			while (names.contains(newName)) {
				newName = getNewName(newName, incr++);
			}
			lpc.getConfiguration().setAliasName(newName);
			a_call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias().setName(newName);
		} else {
			return;
		}
	}

	/**
	 * Reserved default aliases are never added. Any other alias store is appended, and if its
	 * HTTP, MQ or MQ native configuration uses SSL, the SSL entry named by its store alias is
	 * added too.
	 */
	private void addNewProtocolConfiguration(RPTWebServiceConfiguration rptWsConf, ProtocolConfigurationAliasStore pcas) {
		if (isDefaultConfiguration(pcas))
			return;
		ProtocolConfigurationStoreManager storeManager = rptWsConf.getProtocolConfigurations();
		EList stores = storeManager.getProtocolConfigurationAliasStore();
		stores.add(pcas);
		
		ProtocolConfiguration pc = pcas.getConfiguration();
		EList sslConfs = rptWsConf.getSslStore().getSSLConfiguration();
		if (pc instanceof HttpCallConfiguration) {
			
			HttpCallConfiguration http = (HttpCallConfiguration)pc;
			if (http.useSSLConnection()) {
				addSSLConfiguration(sslConfs, http.getSSLConnection().getStoreAlias());
			}
		} else if (pc instanceof MQProtocolConfiguration) {
			MQProtocolConfiguration mq = (MQProtocolConfiguration)pc;
			if (mq.isUseSSLConfiguration())
				addSSLConfiguration(sslConfs, mq.getSSLConnection().getStoreAlias());
		} else if (pc instanceof MQNProtocolConfiguration) {
			MQNProtocolConfiguration mq = (MQNProtocolConfiguration)pc;
			if (mq.getSsl().isUseSSLConfiguration())
				addSSLConfiguration(sslConfs, mq.getSsl().getSSLConnection().getStoreAlias());
		}	
	}

	/**
	 * A null name adds nothing. The first MemoryLocalizedSSLConfiguration whose alias equals the
	 * name is added, and the search stops there; a matching entry of any other type is passed
	 * over.
	 */
	private void addSSLConfiguration(EList sslConfs, String sslName) {
		if (sslName == null)
			return;

		for (ILocalizedSSLConfiguration ssl : getSSLProtocolConfigurations()) {
			if (sslName.equals(ssl.getConfiguration().getAlias()) && ssl instanceof MemoryLocalizedSSLConfiguration) {
				if (belongsTo((MemoryLocalizedSSLConfiguration)ssl)) 
					continue;
				sslConfs.add(ssl.getConfiguration());
				break;
			}
		}
	}		
	
	/**
	 * Compares the alias name with the reserved name for its configuration type; any other type
	 * yields false. A null alias name on a listed type throws NullPointerException.
	 */
	private boolean isDefaultConfiguration(ProtocolConfigurationAliasStore alias) {
		ProtocolConfiguration conf = alias.getConfiguration();
		String aliasName = alias.getAliasName();
		if (conf instanceof HttpCallConfiguration) {
			return aliasName.equals("XdefaulthttpX");
		} else if (conf instanceof JMSProtocolConfiguration) {
			return aliasName.equals("XdefaultjmsX");
		} else if (conf instanceof MQProtocolConfiguration) {
			return aliasName.equals("XdefaultmqX");
		} else if (conf instanceof MQNProtocolConfiguration) {
			return aliasName.equals("XdefaultmqnativeX");
		} else if (conf instanceof DotNetProtocolConfiguration) {
			return aliasName.equals("XdefaultDotNetX");
		}
		return false;
	}
	
	/**
	 * Adds every MemoryLocalizedSSLConfiguration in the SSL set, whether or not a protocol
	 * configuration references it.
	 */
	private void addNewSSLConfigurations(RPTWebServiceConfiguration RptWsConf) {
		EList sslConfs = RptWsConf.getSslStore().getSSLConfiguration();
		for (ILocalizedSSLConfiguration ssl : sslConfigurations) {
			if (ssl instanceof MemoryLocalizedSSLConfiguration) {
				sslConfs.add(ssl.getConfiguration());
			}
		}
	}
	
	/**
	 * Name of the dialog-settings section created or reused in the constructor.
	 */
	public static final String prefKeyRoot = "com.ibm.rational.ttt.ustc.ui.wizards.EndPointWizard";

	/**
	 * Both overloads return false for every argument, so neither caller ever skips an entry on
	 * their account.
	 */
	private static boolean belongsTo(UstcLocalizedProtocolConfiguration lpc) {
		return false;
	}

	private boolean belongsTo(MemoryLocalizedSSLConfiguration ssl) {
		return false;
	}

	/**
	 * Drops a trailing "_<n>" when n parses with Integer.decode, which also accepts forms such as
	 * "0x1F", "#7" or "-2", then appends "_" and incr. Example: "svc_4" with incr 5 gives "svc_5".
	 * "svc_x" with incr 2 gives "svc_x_2". "a_" has an empty tail, which fails to parse, so it
	 * gives "a__0".
	 */
	private String getNewName(String name, int incr) {
		int index = name.lastIndexOf('_');
		if (index != -1) {
			String tail = name.substring(index + 1);
			try {
				Integer.decode(tail);
				name = name.substring(0, index);
			} catch (NumberFormatException ex) {
				// no action required
			}
		}
		return name + '_' + incr;
	}
	
	
	@Override
	public void addHTTPProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		// Each add goes into its protocol's TreeSet, so a duplicate by natural ordering is dropped
		// silently.
		httpConfigurations.add(conf);
	}

	@Override
	public void addJMSProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		jmsConfigurations.add(conf);
	}
	
	@Override
	public void addMQProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		mqConfigurations.add(conf);
	}
	
	@Override
	public void addMQNProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		mqnConfigurations.add(conf);
	}
	
	@Override
	public void addDotNetProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		dotnetConfigurations.add(conf);
	}
	
	/**
	 * Returns null when no default was set for that protocol, or for any constant not listed.
	 */
	public ILocalizedProtocolConfiguration getDefaultConfiguration(PROTOCOL proto) {
		switch (proto) {
		case HTTP : return defaultHTTP;
		case JMS : return defaultJMS;
		case MQ : return defaultMQ;
		case MQN : return defaultMQN;
		case DOTNET : return defaultDOTNET;
		}
		return null;
	}
	@Override
	public Collection<ILocalizedProtocolConfiguration> getHTTPProtocolConfigurations() {
		return httpConfigurations;
	}

	@Override
	public Collection<ILocalizedProtocolConfiguration> getJMSProtocolConfigurations() {
		return jmsConfigurations;
	}
	
	@Override
	public Collection<ILocalizedProtocolConfiguration> getMQProtocolConfigurations() {
		return mqConfigurations;
	}
	
	public Collection<ILocalizedProtocolConfiguration> getMQNProtocolConfigurations() {
		return mqnConfigurations;
	}
	
	public Collection<ILocalizedProtocolConfiguration> getDotNetProtocolConfigurations() {
		return dotnetConfigurations;
	}
	
	/**
	 * Searches HTTP, then JMS, MQ, MQ native and .NET, and returns the first match. isFullName
	 * chooses between the full name and the bare alias name. A null confName throws
	 * NullPointerException once any set holds an entry.
	 */
	public ILocalizedProtocolConfiguration getProtocolConfiguration(String confName, boolean isFullName) {
		for (ILocalizedProtocolConfiguration lpc : httpConfigurations) {
			if (confName.equals(isFullName ? lpc.getFullName() : lpc.getConfiguration().getAliasName())) {
				return lpc;
			}
		}
		for (ILocalizedProtocolConfiguration lpc : jmsConfigurations) {
			if (confName.equals(isFullName ? lpc.getFullName() : lpc.getConfiguration().getAliasName())) {
				return lpc;
			}
		}
		for (ILocalizedProtocolConfiguration lpc : mqConfigurations) {
			if (confName.equals(isFullName ? lpc.getFullName() : lpc.getConfiguration().getAliasName())) {
				return lpc;
			}
		}
		for (ILocalizedProtocolConfiguration lpc : mqnConfigurations) {
			if (confName.equals(isFullName ? lpc.getFullName() : lpc.getConfiguration().getAliasName())) {
				return lpc;
			}
		}
		for (ILocalizedProtocolConfiguration lpc : dotnetConfigurations) {
			if (confName.equals(isFullName ? lpc.getFullName() : lpc.getConfiguration().getAliasName())) {
				return lpc;
			}
		}
		return null;
	}
	
	@Override
	public ILocalizedProtocolConfiguration getProtocolConfiguration(String confName) {
		// The interface lookup always matches on full names.
		return getProtocolConfiguration(confName, true);
	}
	
	
	@Override
	public void setDefaultConfiguration(PROTOCOL proto, ILocalizedProtocolConfiguration defaultConfig) {
		switch (proto) {
		case HTTP : 
			defaultHTTP = defaultConfig;
			break;
		case JMS : 
			defaultJMS = defaultConfig;
			break;
		case MQ : 
			defaultMQ = defaultConfig;
			break;
		case MQN : 
			defaultMQN = defaultConfig;
			break;
		case DOTNET : 
			defaultDOTNET = defaultConfig;
			break;
		}
	}
	
	@Override
	public void addSSLConfiguration(ILocalizedSSLConfiguration conf) {
		sslConfigurations.add(conf);
	}
	 
	/**
	 * Matches on full name and builds a new SSLConnection from the matched alias. It returns null
	 * when the name is null or nothing matches.
	 */
	public SSLConnection getSSLConnection(String sslConfigurationName) {
		if (sslConfigurationName == null)
			return null;
		
		for (ILocalizedSSLConfiguration lc : sslConfigurations) {
			if (sslConfigurationName.equals(lc.getFullName())) {
				return ProtocolCreationUtil.createSSLConnection(lc.getConfiguration().getAlias());
			}
		}
		return null;
	}
	
	@Override
	public Collection<ILocalizedSSLConfiguration> getSSLProtocolConfigurations() {
		return sslConfigurations;
	}
}
