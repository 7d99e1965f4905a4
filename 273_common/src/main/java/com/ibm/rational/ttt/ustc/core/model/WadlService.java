package com.ibm.rational.ttt.ustc.core.model;


/**
 * The service of a WADL method, by its unique id.
 * @model
 */
public interface WadlService extends Service {
	/** @model */
	String getMethodUniqueId();

	void setMethodUniqueId(String value);
}
