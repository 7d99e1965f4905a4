package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

/**
 * Basic authentication of a request or of a proxy: realm, user and password.
 */
public interface BasicAuthentication extends HTTPBlock, DataSourceHost, SubstituterHost {

	String getRealm();

	void setRealm(String value);

	String getUserId();

	void setUserId(String value);

	String getPassword();

	void setPassword(String value);
}
