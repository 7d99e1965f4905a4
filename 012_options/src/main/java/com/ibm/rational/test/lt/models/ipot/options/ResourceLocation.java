/*
 * Model block interface, extending CBBlock, that stores one location URI string.
 */
package com.ibm.rational.test.lt.models.ipot.options;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface ResourceLocation extends CBBlock {
	
	String getLocationURI();

	void setLocationURI(String value);

}
