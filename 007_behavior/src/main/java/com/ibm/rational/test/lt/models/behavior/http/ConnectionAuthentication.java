/*
 * An HTTP block that can also host substituters and data sources, with no members of its own.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

public interface ConnectionAuthentication extends HTTPBlock, SubstituterHost, DataSourceHost
{
}
