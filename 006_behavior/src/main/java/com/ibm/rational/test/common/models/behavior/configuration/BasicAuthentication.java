/*
 * Model interface for a basic-authentication block carrying user id, password and realm strings;
 * as a SubstituterHost and DataSourceHost it can also hold substitutions and data sources.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

public interface BasicAuthentication extends CBBlock, SubstituterHost, DataSourceHost {
	String getUserId();
	void setUserId(String value);
	String getPassword();
	void setPassword(String value);
	String getRealm();
	void setRealm(String value);
}
