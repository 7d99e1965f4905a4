/*
 * Builds a new text call with the protocol picked on a single configure-protocol page, then copies
 * configurations created in memory during the wizard into the shared model store. The wizard is
 * the IConfigurationStore for that page: the loader and name validators set up in addPages fill
 * and check the per-protocol sets, the per-protocol defaults and the SSL set held in fields. On
 * finish the call is created, its protocol set, its XML body swapped for empty text and an HTTP
 * URL encoded. Then memory-held protocol and SSL configurations are added to the store, and the
 * selected Ustc configuration is renamed first if its alias name is already taken. Configurations
 * whose alias matches a fixed default name are never added to the store.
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
import com.ibm.rational.ttt.common.ui.dialogs.transport.ILocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MemoryLocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;
import com.ibm.rational.ttt.common.ui.wizards.transport.ConfigureProtocolWizardPage;
import com.ibm.rational.ttt.common.ui.wizards.transport.IConfigurationStore;
import com.ibm.rational.ttt.common.ui.wizards.transport.ILocalizedProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.wizards.transport.MemoryLocalizedProtocolConfiguration;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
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
 * The wizard serves as its own configuration store, so the page, the loader and every validator
 * read and write the same sets held in these fields.
 */
public class TEXTEndPointWizard extends Wizard 
	implements IConfigurationStore
{
	/**
	 * The only page; performFinish reads the chosen protocol and the selected configuration name
	 * from it.
	 */
	protected ConfigureProtocolWizardPage confProtocolPage;

	/**
	 * Null until performFinish runs, and stays null if no call could be made.
	 */
	private Call call;

	// protocol configurations
	private Collection<ILocalizedProtocolConfiguration> httpConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();	
	/**
	 * Per-protocol default, written only by setDefaultConfiguration and read by
	 * getDefaultConfiguration; null until set.
	 */
	private ILocalizedProtocolConfiguration defaultHTTP;
	/**
	 * Like the HTTP set, each TreeSet orders its entries by natural ordering, so entries must be
	 * comparable, and adding one that compares equal to an existing entry leaves the set
	 * unchanged.
	 */
	private Collection<ILocalizedProtocolConfiguration> jmsConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
	private ILocalizedProtocolConfiguration defaultJMS;
	private Collection<ILocalizedProtocolConfiguration> mqConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
	private ILocalizedProtocolConfiguration defaultMQ;
	private Collection<ILocalizedProtocolConfiguration> mqnConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
	private ILocalizedProtocolConfiguration defaultMQN;
	private Collection<ILocalizedProtocolConfiguration> dotnetConfigurations = new TreeSet<ILocalizedProtocolConfiguration>();
	private ILocalizedProtocolConfiguration defaultDOTNET;
	
	// ssl configurations
	private Collection<ILocalizedSSLConfiguration> sslConfigurations = new TreeSet<ILocalizedSSLConfiguration>();


	// dialog settings
	public static final String prefKeyRoot = "com.ibm.rational.ttt.ustc.ui.wizards.EndPointWizard"; //$NON-NLS-1$


	/**
	 * Create a new wizard instance for creating a new call.
	 */
	public TEXTEndPointWizard() {
		super();
		// Settings live in a section named prefKeyRoot under the plugin's dialog settings; the
		// section is created on first use and reused on later runs.
		IDialogSettings rootSettings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = rootSettings.getSection( prefKeyRoot );
		if (section == null) {
			section = rootSettings.addNewSection( prefKeyRoot );
		}
		setDialogSettings( section );
        setWindowTitle(NAVMSG.TEB_ADD_ENDPOINT);
	}
	
    // UI flow
    
    public void addPages(){
    	confProtocolPage = new ConfigureProtocolWizardPage("configuration protocol",this); //$NON-NLS-1$
    	confProtocolPage.setTitle(WZRDMSG.CTW_CONFIGURE_PROTOCOL_PAGE_TITLE);
		confProtocolPage.setImageDescriptor(IMG.GetImageDescriptor(POOL.WIZBAN, "testcreation_wiz.gif")); //$NON-NLS-1$
		confProtocolPage.setDescription(WZRDMSG.CTW_CONFIGURE_PROTOCOL_DESC);
		// The loader is given this wizard, so it fills the sets through the add methods below
		// before the page shows them.
		WorkspaceConfigurationLoader loader = new WorkspaceConfigurationLoader(this);
		confProtocolPage.setConfigurationLoader(loader);
		// the second argument identifies the protocol kind checked by the validator
		confProtocolPage.setHTTPNameValidator(new ConfigurationNameValidator(this, 0));
		confProtocolPage.setJMSNameValidator(new ConfigurationNameValidator(this, 1));
		confProtocolPage.setMQNameValidator(new ConfigurationNameValidator(this, 2));
		// MQN is given 4 and .NET 3, so the kind numbers do not follow the order of these calls.
		confProtocolPage.setMQNNameValidator(new ConfigurationNameValidator(this, 4));
		confProtocolPage.setDotNetNameValidator(new ConfigurationNameValidator(this, 3));
		confProtocolPage.setSSLNameValidator(new SSLNameValidator(this));
		
		addPage(confProtocolPage);
    }

	/**
	 * Always returns true, so the wizard closes even if no call was created; callers must check
	 * getCall for null.
	 */
	public boolean performFinish() {
		call = createCallandAddConfigurationToTest();
		return true;		
	}

	/**
	 * A single-page wizard: returning null keeps Next disabled.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		//there is no next page		
		return null;
	}

	/**
	 * Finish is always enabled; no page state is checked here.
	 */
	public boolean canFinish() {
		return true;
	}

	/**
	 * @return MessageKind.XML as we only manage text content
	 */
	public MessageKind getCallKindChoosen() {
		// Because this is fixed, createMessageCall always takes its XML branch.
		return MessageKind.XML;
	}

	/**
	 * @return the call
	 */
	public Call getCall() {
		return call;
	}

    /**
     * The call is made before configurations are added, because adjustProtocolConfiguration
     * renames the alias on this call's selected protocol. If no call is made, nothing is added to
     * the store.
     */
    private Call createCallandAddConfigurationToTest() {
        Call a_call = createCall();
        if ( a_call == null ) {
            return null;
        }
		addConfigurations(a_call);	
  
        return a_call;
    }

    private Call createCall() {
        // Steps run in order: create the XML call, set the page's protocol, replace the body with
        // empty text, then encode the URL. The protocol must be set first, because the URL step
        // reads the selected protocol.
        Call a_call = createMessageCall();
        TestElementUtils.setProtocol(a_call, confProtocolPage.getProtocol());
        
        adjustCall(a_call);
        
        // URL encoding
        boolean isJMS = a_call.getRequest().getSelectedProtocol() instanceof JMSProtocol;
		if(isJMS) {
		    //	Nothing!
		}
		else if (a_call.getRequest().getSelectedProtocol() instanceof MQProtocol) {
		    //	Nothing!
		}
		else if ( a_call.getRequest().getSelectedProtocol() instanceof HttpProtocol ) {
			// With an HttpProtocol selected, its alias is cast to HttpCallConfigurationAlias to
			// reach the URL.
			String url = ((HttpCallConfigurationAlias) a_call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias()).getURL();
			// The result is written back to the same alias, so the call keeps its alias object.
			url = URLEncodingUtil.encodeIfNoPercent(url);
			((HttpCallConfigurationAlias) a_call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias()).setUrl(url);
		}
		
        return a_call;
    }
    
    private Call createMessageCall() {
        //.. based on test type
        switch(getCallKindChoosen()) {
            // Returns null, which makes createCallandAddConfigurationToTest skip the call, but
            // getCallKindChoosen never yields EMPTY.
            case EMPTY: return null;			//	NEVER
            case XML:			return TestElementUtils.createXmlCall();
        } 
        // Any kind other than the two cases above ends here with an Error.
        throw new Error("Unhandled call kind: "+getCallKindChoosen()); //$NON-NLS-1$
    }
    
    
    
    /**
     * Protected so subclasses can change the body. When XML content exists, it is removed from the
     * request data, the message transformation is cleared and an empty text content is set in its
     * place. A request without XML content is left unchanged.
     */
    protected void adjustCall(Call a_call) {
    	XmlContent content = MessageUtil.getXmlContentIfExist(a_call.getRequest());
        if ( content != null ) {
        	a_call.getRequest().getData().remove(content);
        	a_call.getRequest().setMessageTransformation(null);
        	MessageUtil.setTextContent(a_call.getRequest(),"");
        }
     }
    
    /**
     * The store comes from the UstcCore singleton. Protocol configurations are added before the
     * SSL set, and SSL entries they reference are added along the way.
     */
    private void addConfigurations(Call a_call) {
		// add protocol configurations
		RPTWebServiceConfiguration rptWsConf = UstcCore.getInstance().getUstcModel().getStore();
		addNewProtocolConfigurations(rptWsConf, a_call);
		addNewSSLConfigurations(rptWsConf);
    }
    
    /**
     * Only MemoryLocalizedProtocolConfiguration entries are copied; other entries in the sets are
     * skipped.
     */
    private void addNewProtocolConfigurations(RPTWebServiceConfiguration rptWsConf, Call call) {
		// add the in-memory configurations held by this IConfigurationStore
		for (ILocalizedProtocolConfiguration lpc : httpConfigurations) {
			if ( lpc instanceof MemoryLocalizedProtocolConfiguration )
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
		}

		for (ILocalizedProtocolConfiguration lpc : jmsConfigurations) {
			if ( lpc instanceof MemoryLocalizedProtocolConfiguration )
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
		}

		for (ILocalizedProtocolConfiguration lpc : mqConfigurations) {
			if ( lpc instanceof MemoryLocalizedProtocolConfiguration )
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
		}

		for (ILocalizedProtocolConfiguration lpc : mqnConfigurations) {
			if ( lpc instanceof MemoryLocalizedProtocolConfiguration )
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
		}

		for (ILocalizedProtocolConfiguration lpc : dotnetConfigurations) {
			if ( lpc instanceof MemoryLocalizedProtocolConfiguration )
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
		}
		
		// the selected configuration, when it is a Ustc one
		ILocalizedProtocolConfiguration lpc = getProtocolConfiguration(confProtocolPage.getProtocolConfigurationName());
		if ( lpc != null
			&& lpc instanceof UstcLocalizedProtocolConfiguration ) {
			// its alias gets a numeric suffix when the name is already in the store
			
			if ( ! belongsTo((UstcLocalizedProtocolConfiguration) lpc ) ) {
				// Renaming happens before the add, so the store entry and the call's alias end up
				// with the same name.
				adjustProtocolConfiguration(lpc, call);
				addNewProtocolConfiguration(rptWsConf, lpc.getConfiguration());
			}
		}			
}

	/**
	 * Collects every alias name in the store and returns at once if this configuration's alias is
	 * not among them. Otherwise numeric suffixes are tried until a free name is found: with "conf"
	 * and "conf_0" stored, "conf" becomes "conf_0" (taken), then getNewName("conf_0", 1) strips
	 * "_0" and gives "conf_1", which is used.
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
		
		if ( ! names.contains(aliasName) ) {			
			return;
		}
		
		int incr = 0;
		while ( names.contains(newName) ) {
			newName = getNewName(newName, incr++);
		}		
		lpc.getConfiguration().setAliasName(newName);
		// The call's selected protocol alias is renamed too, so the call keeps pointing at the
		// configuration stored under the new name.
		a_call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias().setName(newName);
		
	}

	/**
	 * Default configurations are skipped entirely, including any SSL they reference.
	 */
	private void addNewProtocolConfiguration(RPTWebServiceConfiguration rptWsConf, ProtocolConfigurationAliasStore pcas) {
		if ( ! isDefaultConfiguration(pcas) ) {
			ProtocolConfigurationStoreManager storeManager = rptWsConf.getProtocolConfigurations();
			EList stores = storeManager.getProtocolConfigurationAliasStore();
		
			stores.add(pcas);
			
			ProtocolConfiguration pc = pcas.getConfiguration();
			// HTTP, MQ and MQN configurations that use SSL also bring their SSL entry into the
			// store; JMS and .NET configurations get no SSL handling here.
			EList sslConfs = rptWsConf.getSslStore().getSSLConfiguration();
			if(pc instanceof HttpCallConfiguration){
				HttpCallConfiguration http = ((HttpCallConfiguration)pc);
				if (http.useSSLConnection()) {
					addSSLConfiguration(sslConfs, http.getSSLConnection().getStoreAlias());
				}
			}else if(pc instanceof MQProtocolConfiguration){
				MQProtocolConfiguration mq = ((MQProtocolConfiguration)pc);
				if(mq.isUseSSLConfiguration()) {
					addSSLConfiguration(sslConfs, mq.getSSLConnection().getStoreAlias());
				}
			}else if(pc instanceof MQNProtocolConfiguration){
				MQNProtocolConfiguration mq = ((MQNProtocolConfiguration)pc);
				if(mq.getSsl().isUseSSLConfiguration()) {
					addSSLConfiguration(sslConfs, mq.getSsl().getSSLConnection().getStoreAlias());
				}
			}
		}
	}
	
	/**
	 * A null name adds nothing. The SSL set is searched by alias, and only memory-held entries are
	 * added. The loop stops after the first entry it adds.
	 */
	private void addSSLConfiguration(EList sslConfs, String sslName) {
		if ( sslName == null )
			return;

		for (ILocalizedSSLConfiguration ssl : getSSLProtocolConfigurations()) {
			if ( sslName.equals(ssl.getConfiguration().getAlias()) ) {
				if ( ssl instanceof MemoryLocalizedSSLConfiguration ) {
					if ( ! belongsTo((MemoryLocalizedSSLConfiguration) ssl) ) {
						sslConfs.add(ssl.getConfiguration());
						break;
					}
				}
			}
		}		
	}

	/**
	 * Defaults are recognised by a fixed alias name for each of five configuration types; any
	 * other type returns false. A null alias name on one of these five types throws
	 * NullPointerException.
	 */
	private boolean isDefaultConfiguration(ProtocolConfigurationAliasStore pcas) {
		ProtocolConfiguration conf = pcas.getConfiguration();
		String aliasName = pcas.getAliasName();
		if ( conf instanceof HttpCallConfiguration ) {
			return aliasName.equals("XdefaulthttpX"); //$NON-NLS-1$
		}
		if ( conf instanceof JMSProtocolConfiguration ) {
			return aliasName.equals("XdefaultjmsX"); //$NON-NLS-1$
		}
		if ( conf instanceof MQProtocolConfiguration ) {
			return aliasName.equals("XdefaultmqX"); //$NON-NLS-1$
		}
		if ( conf instanceof MQNProtocolConfiguration ) {
			return aliasName.equals("XdefaultmqnativeX"); //$NON-NLS-1$
		}
		if ( conf instanceof DotNetProtocolConfiguration ) {
			return aliasName.equals("XdefaultDotNetX"); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * Adds every memory-held SSL configuration in the set, whether or not a protocol configuration
	 * refers to it.
	 */
	private void addNewSSLConfigurations(RPTWebServiceConfiguration RptWsConf) {
		EList sslConfs = RptWsConf.getSslStore().getSSLConfiguration();
		for (ILocalizedSSLConfiguration ssl : sslConfigurations) {
			if ( ssl instanceof MemoryLocalizedSSLConfiguration )
				sslConfs.add(ssl.getConfiguration());
		}
	}
	
	/**
	 * Only a suffix that Integer.decode accepts is stripped. "conf_2" with 5 gives "conf_5".
	 * "my_conf" with 0 keeps "my_conf" because "conf" is not a number, giving "my_conf_0". "conf_"
	 * fails on the empty tail and gives "conf__0". Hex tails are stripped too: "a_0x10" gives
	 * "a_0".
	 */
	private String getNewName(String name, int incr) {
		// remove old numeric suffix
		int index = name.lastIndexOf('_');
		if ( index != -1) {
			String tail = name.substring(index+1);
			try {
				Integer.decode(tail);
				name = name.substring(0, index);
			} catch(NumberFormatException e) {
				// nothing on purpose
			}
		}
		return name+'_'+incr;
	}
	
	// IConfigurationStore to be passed to the loader
	public void addHTTPProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		// Called by the loader; goes through TreeSet add, so an entry equal to an existing one is
		// dropped.
		httpConfigurations.add(conf);
	}

	public void addJMSProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		jmsConfigurations.add(conf);
	}

	public void addMQProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		mqConfigurations.add(conf);
	}

	public void addMQNProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		mqnConfigurations.add(conf);
	}

	public void addDotNetProtocolConfiguration(ILocalizedProtocolConfiguration conf) {
		dotnetConfigurations.add(conf);
	}

	/**
	 * Returns null for a protocol whose default was never set.
	 */
	public ILocalizedProtocolConfiguration getDefaultConfiguration(PROTOCOL proto) {
		switch(proto) {
		case HTTP:	return defaultHTTP;
		case JMS:	return defaultJMS;
		case MQ:	return defaultMQ;
		case MQN:	return defaultMQN;
		case DOTNET:	return defaultDOTNET;
		}
		// Reached only for a PROTOCOL constant that the switch does not list.
		return null;
	}

	public Collection<ILocalizedProtocolConfiguration> getHTTPProtocolConfigurations() {
		// These getters return the live sets, so changes made by callers are seen by this wizard
		// and by performFinish.
		return httpConfigurations;
	}

	public Collection<ILocalizedProtocolConfiguration> getJMSProtocolConfigurations() {
		return jmsConfigurations;
	}

	public Collection<ILocalizedProtocolConfiguration> getMQProtocolConfigurations() {
		return mqConfigurations;
	}
	
	public Collection<ILocalizedProtocolConfiguration> getMQNProtocolConfigurations(){
		return mqnConfigurations;
	}

	public Collection<ILocalizedProtocolConfiguration> getDotNetProtocolConfigurations() {
		return dotnetConfigurations;
	}

	// return the configuration corresponding to the given name
	// if no configuration is found, it returns null
	public ILocalizedProtocolConfiguration getProtocolConfiguration(String confName, boolean isFullName) {
		// Sets are searched in the order HTTP, JMS, MQ, MQN, .NET, and the first match wins.
		// Entries with a null configuration are skipped. confName must be non-null once any entry
		// with a configuration is reached.
		for (ILocalizedProtocolConfiguration lpc : httpConfigurations) {
			if ( lpc.getConfiguration() == null )
				continue;
			// isFullName chooses between the entry's full name and its configuration's alias name.
			if ( confName.equals(isFullName?lpc.getFullName():lpc.getConfiguration().getAliasName()) )
				return lpc;
		}
		
		for (ILocalizedProtocolConfiguration lpc : jmsConfigurations) {
			if ( lpc.getConfiguration() == null )
				continue;
			if ( confName.equals(isFullName?lpc.getFullName():lpc.getConfiguration().getAliasName()) )
				return lpc;
		}
		
		for (ILocalizedProtocolConfiguration lpc : mqConfigurations) {
			if ( lpc.getConfiguration() == null )
				continue;
			if ( confName.equals(isFullName?lpc.getFullName():lpc.getConfiguration().getAliasName()) )
				return lpc;
		}
		
		for (ILocalizedProtocolConfiguration lpc : mqnConfigurations) {
			if ( lpc.getConfiguration() == null )
				continue;
			if ( confName.equals(isFullName?lpc.getFullName():lpc.getConfiguration().getAliasName()) )
				return lpc;
		}

		for (ILocalizedProtocolConfiguration lpc : dotnetConfigurations) {
			if ( lpc.getConfiguration() == null )
				continue;
			if ( confName.equals(isFullName?lpc.getFullName():lpc.getConfiguration().getAliasName()) )
				return lpc;
		}

		return null;
	}

	public ILocalizedProtocolConfiguration getProtocolConfiguration(String confName) {
		// Matches on full names, the form the page reports.
		return getProtocolConfiguration(confName, true);
	}

	/**
	 * A constant not listed in the switch is ignored, and no default changes.
	 */
	public void setDefaultConfiguration(PROTOCOL proto, ILocalizedProtocolConfiguration defaultConfig) {
		switch(proto) {
		case HTTP:	defaultHTTP = defaultConfig; break;
		case JMS:	defaultJMS = defaultConfig; break;
		case MQ:	defaultMQ = defaultConfig; break;
		case MQN:	defaultMQN = defaultConfig; break;
		case DOTNET:	defaultDOTNET = defaultConfig; break;
		}			
	}

	public void addSSLConfiguration(ILocalizedSSLConfiguration conf) {
		sslConfigurations.add(conf);		
	}

	/**
	 * Matches on the full name, unlike addSSLConfiguration(EList, String), which matches on alias.
	 * Each match builds a new SSLConnection from the alias; a null name or no match returns null.
	 */
	public SSLConnection getSSLConnection(String sslConfigurationName) {
		if ( sslConfigurationName == null )
			return null;
		for (ILocalizedSSLConfiguration lc : sslConfigurations) {
			if ( sslConfigurationName.equals(lc.getFullName())) {
				return ProtocolCreationUtil.createSSLConnection(lc.getConfiguration().getAlias());
			}
		}
		return null;
	}

	public Collection<ILocalizedSSLConfiguration> getSSLProtocolConfigurations() {
		return sslConfigurations;
	}
		
	/**
	 * Both belongsTo overloads return false for any argument.
	 */
	private static boolean belongsTo(UstcLocalizedProtocolConfiguration lpc) {
		return false;
	}

	private boolean belongsTo(MemoryLocalizedSSLConfiguration ssl) {
		return false;
	}
}
