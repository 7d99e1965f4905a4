/*
 * Declares the model of one HTTP response. The status line is split into a version, a numeric code
 * and a reason phrase. It also holds the body text with its charset, a separate long size, a
 * headers list, and three verification points for size, return code and content. It adds
 * data-source hosting and the LTInternational contract.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;

import org.eclipse.emf.common.util.EList;

public interface HTTPResponse extends HTTPBlock, DataSourceHost, LTInternational {
	String getResponseVersion();

	void setResponseVersion(String responseVersion);

	int getStatusCode();

	void setStatusCode(int statusCode);

	String getReasonPhrase();

	void setReasonPhrase(String reasonPhrase);

	String getContent();

	void setContent(String content);

	long getResponseSize();

	void setResponseSize(long responseSize);

	String getCharset();

	void setCharset(String charset);

	/**
	 * Returns a raw EList, so the element type is not checked at compile time.
	 */
	EList getHeaders();

	VPResponseSize getResponseSizeVP();

	void setResponseSizeVP(VPResponseSize value);

	VPReturnCode getReturnCodeVP();

	void setReturnCodeVP(VPReturnCode value);

	VPContent getContentVP();

	void setContentVP(VPContent value);

	/**
	 * This accessor and the seven after it have no matching feature ID among the HTTP_RESPONSE
	 * constants in HttpPackage.
	 */
	public String getRespType();

	public String getStatus();

	public int getValue();

	public void setRespType(String value);

	public void setStatus(String value);

	public void setValue(int value);

	public String getVersion();

	public void setVersion(String value);
} // HTTPResponse
