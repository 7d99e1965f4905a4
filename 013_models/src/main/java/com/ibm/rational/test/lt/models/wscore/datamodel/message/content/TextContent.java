package com.ibm.rational.test.lt.models.wscore.datamodel.message.content;

/**
 * The plain text of a message.
 * @model
 */
public interface TextContent extends DataContent {

	/** @model */
	String getValue();

	void setValue(String value);
}
