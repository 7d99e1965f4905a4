/*
 * Checks a proposed name against the aliases of existing protocol configurations in a store,
 * returning a localized error message when the name is already taken and null when it is free. The
 * kind given at construction picks both which store collection to search and which same-name
 * message key to format. validateConfigurationName reads the store on every call, so
 * configurations added after construction are still checked.
 */
package com.ibm.rational.ttt.ustc.ui.wizards;

import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.wizards.transport.IConfigurationStore;
import com.ibm.rational.ttt.common.ui.wizards.transport.ILocalizedProtocolConfiguration;
import com.ibm.rational.ttt.ustc.ui.transport.UstcMessages;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.osgi.util.NLS;

public class ConfigurationNameValidator implements IConfigurationNameValidator {

	public static final int HTTP = 0;
	public static final int JMS = 1;
	public static final int MQ = 2;
	public static final int DOTNET = 3;
	public static final int MQN = 4;
	
	/**
	 * Expected to be one of the kind constants above; read on every validation.
	 */
	private int confKind;
	private IConfigurationStore store;
	
	public ConfigurationNameValidator(IConfigurationStore store, int confKind) {
		this.confKind = confKind;
		this.store = store;
	}
	
	@Override
	public String validateConfigurationName(String name) {
		String errMsg = null;
		String errKey = null;
		Collection<ILocalizedProtocolConfiguration> configurations = null;
		// Example: kind MQ searches the MQ configurations and reports with the MQ same-name
		// message.
		switch (confKind)
		{
		case HTTP:
			configurations = store.getHTTPProtocolConfigurations();
			errKey = UstcMessages.NEW_HTTP_PROTO_CONF_SAME_NAME_MSG;
			break;
		case JMS:
			configurations = store.getJMSProtocolConfigurations();
			errKey = UstcMessages.NEW_JMS_PROTO_CONF_SAME_NAME_MSG;
			break;
		case MQ :
			configurations = store.getMQProtocolConfigurations();
			errKey = UstcMessages.NEW_MQ_PROTO_CONF_SAME_NAME_MSG;
			break;
		case DOTNET :
			configurations = store.getMQProtocolConfigurations();
			errKey = UstcMessages.NEW_DOTNET_PROTO_CONF_SAME_NAME_MSG;
			break;
		case MQN :
			configurations = store.getMQProtocolConfigurations();
			errKey = UstcMessages.NEW_MQN_PROTO_CONF_SAME_NAME_MSG;
			break;
		default:
			break;
		}
			
		// Every configuration is scanned without stopping at a match; equals makes the comparison
		// exact and case-sensitive, so "Conf" and "conf" differ.
		for (Iterator<ILocalizedProtocolConfiguration> it=configurations.iterator();it.hasNext();) {
			ILocalizedProtocolConfiguration conf = it.next();
			if (conf.getConfiguration().getAliasName().equals(name)) {
				errMsg = NLS.bind(errKey, name);
			}
		}
		return errMsg;
	}

}
