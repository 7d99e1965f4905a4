package com.ibm.rational.test.lt.core.socket.model;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;

/**
 * An element of a socket test: a block of the test that can hold substituters and data sources.
 */
public interface SckTestElement extends LTBlock, LTInternational, SubstituterHost, DataSourceHost {

	/** The socket element that holds this one, null when its container is not one. */
	SckTestElement getParentElement();

	/** Properties of the action element (the element implementation keeps them). */
	void setProperty(String key, String value);

	void setProperty(String key, int value);

	void setProperty(String key, boolean value);
}
