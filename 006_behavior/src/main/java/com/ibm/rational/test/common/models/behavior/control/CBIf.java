/*
 * Model interface of an if block: a condition plus a true container and a false container, also
 * hosting sync points.
 */
package com.ibm.rational.test.common.models.behavior.control;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;

public interface CBIf extends CBBlock, CBSyncPointHost {
	CBCondition getCondition();
	void setCondition(CBCondition value);
	CBTrueContainer getTrueContainer();
	void setTrueContainer(CBTrueContainer value);
	CBFalseContainer getFalseContainer();
	void setFalseContainer(CBFalseContainer value);
}
