/*
 * A block holding a variable container and a separate element container returned as its
 * configuration connections.
 */
package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;

public interface CBTestSupport extends CBBlock {
	CBVarContainer getVarContainer();
	void setVarContainer(CBVarContainer value);
	CBElementContainer getConfigConnections();
	void setConfigConnections(CBElementContainer value);
}
