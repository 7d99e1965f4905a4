package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;

/**
 * Declares no members of its own. It only combines the HTTP block, substitution and data source
 * roles.
 */
public interface ConnectionAuthentication extends HTTPBlock, SubstituterHost, DataSourceHost
{
}
