/*
 * Block that is also LTArmEnabled, whose one added attribute is a charset name read and written as
 * a string.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

public interface LTProperties extends LTBlock, LTArmEnabled  {

	
	String getCharset();

	
	void setCharset(String charset);

} // LTProperties
