package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * A Transaction represents a group of elements, with its own charset.
 */
public interface LTTransaction extends LTBlock, LTArmEnabled, CBElementHost {

	/**
	 * The charset belongs to the transaction itself and is stored as feature
	 * LT_TRANSACTION__CHARSET, id 2.
	 */
	String getCharset();

	void setCharset(String value);

}
