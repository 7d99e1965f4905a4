/*
 * Builds empty behavior-model elements on request and reads the action back out of a stored one.
 * getObjectFor turns a fully qualified type name into a new element created by the matching
 * factory (HttpFactory, ConfigurationFactory, CommonFactory or BehaviorFactory) and wraps it with
 * that same name in a ProtocolObject. setObject keeps one such wrapper in the shared obj field.
 * getAction then reads that field, so setObject must be called before getAction.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolObject;
import com.ibm.rational.test.lt.testgen.core.model.ProtocolObject;

import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public class HTTPEntity implements IProtocolEntity 
{
  /**
   * Holds the wrapper given to setObject and is null until then. getAction dereferences it without
   * a check, so calling getAction first throws a NullPointerException.
   */
  private ProtocolObject obj = null;
    /**
     * Compares actionType against each supported name with case-sensitive equals and stops at the
     * first match. Each call creates a new, unshared element. A name outside the list, or one that
     * differs only in case, falls through every branch and returns null. A null actionType throws
     * a NullPointerException, because equals is called on it.
     */
    public IProtocolObject getObjectFor(String actionType)
{
	ProtocolObject rtnVal = null;
	// The literal is also passed as the ProtocolObject type. getAction later compares against that
	// type, so the branch test and the wrapper type must stay identical.
	if(actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPRequest")) {
		HTTPRequest httpReq = HttpFactory.eINSTANCE.createHTTPRequest();
		rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPRequest",httpReq);
	}
	else if(actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPResponse")) {
		HTTPResponse httpResp = HttpFactory.eINSTANCE.createHTTPResponse();
		rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPResponse",httpResp);
	}
	else if(actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPPage")) {
		HTTPPage httpPage = HttpFactory.eINSTANCE.createHTTPPage();
		rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPPage",httpPage);
	}
	else if(actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader")) {
		HTTPRequestHeader httpReqHdr = HttpFactory.eINSTANCE.createHTTPRequestHeader();
		rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader",httpReqHdr);
	}
	else if(actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader")) {
		HTTPResponseHeader httpRespHdr = HttpFactory.eINSTANCE.createHTTPResponseHeader();
		rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader",httpRespHdr);
	}
	else if(actionType.equals("com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication")) {
		BasicAuthentication httpBasicAuth = ConfigurationFactory.eINSTANCE.createBasicAuthentication();
		rtnVal = new ProtocolObject("com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication",httpBasicAuth);
	}
	else if(actionType.equals("com.ibm.rational.test.common.models.behavior.configuration.NTLM")) {
		NTLM httpNTLM = ConfigurationFactory.eINSTANCE.createNTLM();
		rtnVal = new ProtocolObject("com.ibm.rational.test.common.models.behavior.configuration.NTLM",httpNTLM);
	}
	else if(actionType.equals("com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord")) {
		ConnectionRecord sc = ConfigurationFactory.eINSTANCE.createConnectionRecord();
		rtnVal = new ProtocolObject("com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord",sc);
	}
	else if(actionType.equals("com.ibm.rational.test.common.models.behavior.configuration.SSL")) {
		SSL ssl = ConfigurationFactory.eINSTANCE.createSSL();
		rtnVal = new ProtocolObject("com.ibm.rational.test.common.models.behavior.configuration.SSL",ssl);
	}
	else if(actionType.equals("com.ibm.rational.test.common.models.behavior.configuration.Proxy")) {
		Proxy proxy = ConfigurationFactory.eINSTANCE.createProxy();
		rtnVal = new ProtocolObject("com.ibm.rational.test.common.models.behavior.configuration.Proxy",proxy);
	}
	
	else if(actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication")) {
		HTTPEntrustAuthentication theEntrustAuthentication = HttpFactory.eINSTANCE.createHTTPEntrustAuthentication();
		rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication", theEntrustAuthentication);
	}
	else if(actionType.equals("com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate")) {
		DigitalCertificate theDigitalCertificate = CommonFactory.eINSTANCE.createDigitalCertificate();
		rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate", theDigitalCertificate);
	}
	else if(actionType.equals("com.ibm.rational.test.lt.models.behavior.common.LTComment")) {
		LTComment theComment = CommonFactory.eINSTANCE.createLTComment();
		rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.common.LTComment", theComment);
	}
	else if(actionType.equals("com.ibm.rational.test.common.models.behavior.CBTransaction")) {
		CBTransaction theTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
		rtnVal = new ProtocolObject("com.ibm.rational.test.common.models.behavior.CBTransaction",theTransaction);
	}
	
	
	
	// Stays null when no branch matched; callers must check for it.
	return rtnVal;
}
/**
 * Replaces any earlier object. The cast fails with a ClassCastException for any IProtocolObject
 * implementation other than ProtocolObject.
 */
public void setObject(IProtocolObject obj){
	this.obj = (ProtocolObject)obj;
}


/**
 * Matches the stored type case-insensitively, unlike the exact matching in getObjectFor. Only
 * request and page objects yield an action. Every other type, such as a response or a header,
 * returns null. For example, after setObject with a wrapper typed HTTPResponse, both branches fail
 * and null is returned.
 */
public IAction getAction()
{
	IAction retVal = null;
	if(obj.getType().equalsIgnoreCase("com.ibm.rational.test.lt.models.behavior.http.HTTPRequest")) {
		// The cast relies on getObjectFor having paired this type name with an HTTPRequest. A
		// wrapper built elsewhere with this name but other content would throw a
		// ClassCastException here.
		HTTPRequest httpReq = (HTTPRequest)obj.getContentAsObject();
		retVal = httpReq.getAction();
	}
	else if(obj.getType().equalsIgnoreCase("com.ibm.rational.test.lt.models.behavior.http.HTTPPage")) {
		HTTPPage httpPage = (HTTPPage)obj.getContentAsObject();
		retVal = httpPage.getAction();
	}
	return retVal;
}
}
