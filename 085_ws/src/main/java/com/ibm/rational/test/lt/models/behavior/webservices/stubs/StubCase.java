package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * A case of a stubbed operation, with its responses ({@link StubResponse}) as elements; this one,
 * with no condition, is the operation's default case.
 * @model
 */
public interface StubCase extends LTBlock, CBElementHost {
	/** @return whether the case's name follows its kind */
	boolean isAutomaticName();

	void setAutomaticName(boolean value);

	/** @return whether this is the operation's default case (a case of this type itself, with no condition) */
	boolean isDefault();
}
