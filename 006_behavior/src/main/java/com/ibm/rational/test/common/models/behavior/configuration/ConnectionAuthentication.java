/*
 * Common base for connection authentication blocks: a behavior block that also hosts substituters
 * and data sources.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

public interface ConnectionAuthentication extends CBBlock, SubstituterHost, DataSourceHost {
}
