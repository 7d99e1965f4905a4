/*
 * A block that stores a location as a URI string.
 */
package com.ibm.rational.test.common.models.behavior;


public interface CBLocation extends CBBlock {
	String getLocationURI();
	void setLocationURI(String value);
}
