/*
 * Model interface for an HTTP response: version, status code and reason phrase, headers, content
 * as text and as an HTTPResponseContent object, size and charset, plus verification points for
 * response size and return code. VPContentHost adds content verification. A second set of
 * accessors, getVersion, getStatus as a string, getValue as an int and getRespType, sits beside
 * getResponseVersion and getStatusCode, each with its own setter.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;

import org.eclipse.emf.common.util.EList;

public interface HTTPResponse extends HTTPBlock , DataSourceHost,
	VPContentHost
{	
	public String getResponseVersion();
	
	public void setResponseVersion(String value);
		
	public int getStatusCode();

	public void setStatusCode(int value);
		
	public String getReasonPhrase();

	public void setReasonPhrase(String value);
		
	public String getContent();

	public void setContent(String content);
		
	public long getResponseSize();

	public void setResponseSize(long responseSize);
		
	public String getCharset();

	public void setCharset(String charset);
		
	/**
	 * The header list is a raw EList, so callers cast each element themselves.
	 */
	public EList getHeaders();

	public VPResponseSize getResponseSizeVP();
	
	public void setResponseSizeVP(VPResponseSize responseSizeVP);
	
	public VPReturnCode getReturnCodeVP();
	
	public void setReturnCodeVP(VPReturnCode returnCodeVP);
	
	/**
	 * getContent gives the body as a string; this gives it as a model object, with a setter of its
	 * own.
	 */
	public com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent getContentData();
	
	public void setContentData(com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent content);

	
	public String getRespType();
	
	public String getStatus();
	
	public int getValue();

	public void setRespType(String respType);
	
	public void setStatus(String status);
	
	public void setValue(int value);
	
	public String getVersion();

	public void setVersion(String value);

	
}
