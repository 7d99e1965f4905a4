/*
 * Rejects a proposed SSL configuration name that is already used as the alias of an SSL
 * configuration in the store. It returns a formatted error message for a duplicate and null
 * otherwise.
 */
package com.ibm.rational.ttt.ustc.ui.wizards;

import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.dialogs.transport.ILocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.wizards.transport.IConfigurationStore;
import com.ibm.rational.ttt.ustc.ui.transport.UstcMessages;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.osgi.util.NLS;

public class SSLNameValidator implements IConfigurationNameValidator {

	private IConfigurationStore store;
	
	public SSLNameValidator(IConfigurationStore store) {
		this.store = store;
	}
	
	@Override
	public String validateConfigurationName(String name) {
		String errMsg = null;
		Collection<ILocalizedSSLConfiguration> configurations = store.getSSLProtocolConfigurations();
		// Matching is exact and case-sensitive; the rejected name fills the message placeholder
		// through NLS.bind.
		for (Iterator<ILocalizedSSLConfiguration> it=configurations.iterator();it.hasNext();) {
			ILocalizedSSLConfiguration conf = it.next();
			if (conf.getConfiguration().getAlias().equals(name)) {
				errMsg = NLS.bind(UstcMessages.NEW_SSL_PROTO_CONF_SAME_NAME_MSG, name);
			}
		}
		return errMsg;
	}

}
