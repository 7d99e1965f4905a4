/*
 * Pairs an SSL configuration from the data model with the full name it is shown under.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;

public interface ILocalizedSSLConfiguration {
	
	public String getFullName();
	
	public SSLConfiguration getConfiguration();

}
