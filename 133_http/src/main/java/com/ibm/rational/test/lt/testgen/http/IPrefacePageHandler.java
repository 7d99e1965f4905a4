package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;

/**
 * Handles the requests and responses that belong on the preface page.
 */
public interface IPrefacePageHandler {
	
	/**
	 * returns the BMW which created this IPrefacePage
	 */
	public IBehaviorModelWriter getBMW();

	/**
	 * set the BMW which created this IPrefacePage
	 */
	public void setBMW(IBehaviorModelWriter bmw) ;
	
	/**
	 * Determines if this request/response belongs on the preface page.
	 */
	public int belongsOnPrefacePage(ParsedHttpRequest hpr, ParsedHttpResponse hprs, HttpConnection hc);

	/**
	 * Returns the preface page to create
	 */
	public HTTPPage getPrefacePageEntity();

}
