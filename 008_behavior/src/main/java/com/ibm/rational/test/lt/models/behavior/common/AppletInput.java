package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

/**
 * An applet input hold either a simple value or a substituter
 */
public interface AppletInput extends CBBlock , SubstituterHost {

	/**
	 * Get the value
	 * 
	 * @return {@link String}
	 */
	public String getValue();

	/**
	 * Set the value
	 * 
	 * @param value
	 *            {@link String}
	 */
	public void setValue(String value);
}
