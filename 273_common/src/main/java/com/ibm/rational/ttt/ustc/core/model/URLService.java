package com.ibm.rational.ttt.ustc.core.model;


/**
 * An HTTP end point: its URL and verb.
 * @model
 */
public interface URLService extends XmlService {
	/** @model */
	String getUrl();

	void setUrl(String value);

	/** @model */
	String getHttpVerb();

	void setHttpVerb(String value);
}
