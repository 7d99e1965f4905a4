/*
 * Wraps an SSLConfiguration so it can be shown and sorted by its alias, which serves as the
 * display name, while the wrapped configuration is returned unchanged.
 */
package com.ibm.rational.ttt.ustc.ui.wizards;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.ttt.common.ui.dialogs.transport.ILocalizedSSLConfiguration;

public class UstcLocalizedSSLConfiguration implements ILocalizedSSLConfiguration, Comparable<ILocalizedSSLConfiguration> {

	private SSLConfiguration configuration;
	
	public UstcLocalizedSSLConfiguration(SSLConfiguration config) {
		this.configuration = config;
	}

	@Override
	public String getFullName() {
		return configuration.getAlias();
	}

	@Override
	public SSLConfiguration getConfiguration() {
		return configuration;
	}

	// Orders by full name, descending.
	@Override
	public int compareTo(ILocalizedSSLConfiguration lsc) {
		// Calling compareTo on the other object is what reverses the order: with this "b" and
		// other "a", "a".compareTo("b") is negative, so "b" sorts first.
		return lsc.getFullName().compareTo(getFullName());
	}
}
