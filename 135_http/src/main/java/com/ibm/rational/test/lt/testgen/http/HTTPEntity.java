/*
 * Builds new, empty HTTP behaviour-model elements and wraps each in a ProtocolObject tagged with
 * its fully qualified type name. It can also hold one such wrapper and read back the IAction of a
 * request or page. getObjectFor needs no state: each call creates a fresh element through the
 * HttpFactory or CommonFactory singleton. setObject must run before getAction, because getAction
 * reads the stored wrapper's type string and content.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.NTLM;
import com.ibm.rational.test.lt.models.behavior.http.Proxy;
import com.ibm.rational.test.lt.models.behavior.http.SSL;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnection;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolObject;
import com.ibm.rational.test.lt.testgen.core.model.ProtocolObject;

import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public class HTTPEntity implements IProtocolEntity 
{
	/**
	 * Set only by setObject and read by getAction; while it is still null, getAction throws
	 * NullPointerException.
	 */
	private ProtocolObject obj = null;

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity#getObjectFor(java.lang.String)
	 */
	public IProtocolObject getObjectFor(String actionType) {
		// Stays null when actionType matches none of the twelve names below, so an unknown type
		// yields null rather than an exception; a null actionType throws NullPointerException from
		// equals.
		ProtocolObject rtnVal = null;
		// Matching here is exact and case-sensitive, unlike getAction's equalsIgnoreCase, so
		// "...http.httprequest" returns null here though getAction would accept that type.
		if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPRequest")) {
			HTTPRequest httpReq = HttpFactory.eINSTANCE.createHTTPRequest();
			// The wrapper's type string is the same name that was matched, which is what getAction
			// later compares against.
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPRequest", httpReq);
	    } else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPResponse")) {
			HTTPResponse httpResp = HttpFactory.eINSTANCE.createHTTPResponse();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPResponse", httpResp);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPPage")) {
			HTTPPage httpPage = HttpFactory.eINSTANCE.createHTTPPage();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPPage", httpPage);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader")) {
			HTTPRequestHeader httpReqHdr = HttpFactory.eINSTANCE.createHTTPRequestHeader();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader", httpReqHdr);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader")) {
			HTTPResponseHeader httpRespHdr = HttpFactory.eINSTANCE.createHTTPResponseHeader();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader", httpRespHdr);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication")) {
			BasicAuthentication httpBasicAuth = HttpFactory.eINSTANCE.createBasicAuthentication();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication", httpBasicAuth);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.NTLM")) {
			NTLM httpNTLM = HttpFactory.eINSTANCE.createNTLM();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.NTLM", httpNTLM);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.ServerConnection")) {
			ServerConnection sc = HttpFactory.eINSTANCE.createServerConnection();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.ServerConnection", sc);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.SSL")) {
			SSL ssl = HttpFactory.eINSTANCE.createSSL();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.SSL", ssl);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.Proxy")) {
			Proxy proxy = HttpFactory.eINSTANCE.createProxy();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.Proxy", proxy);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication")) {
			HTTPEntrustAuthentication theEntrustAuthentication = HttpFactory.eINSTANCE.createHTTPEntrustAuthentication();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication" , theEntrustAuthentication);
		} else if (actionType.equals("com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate")) {
			// DigitalCertificate lives in the common model package, so it comes from CommonFactory
			// rather than HttpFactory; the other eleven branches all use HttpFactory.
			DigitalCertificate theDigitalCertificate = CommonFactory.eINSTANCE.createDigitalCertificate();
			rtnVal = new ProtocolObject("com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate" , theDigitalCertificate);
		}
		return rtnVal;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity#setObject(com.ibm.rational.test.lt.testgen.core.model.IProtocolObject)
	 */
	public void setObject(IProtocolObject o) {
		// Any IProtocolObject that is not a ProtocolObject makes this cast throw
		// ClassCastException; null passes the cast and is stored.
		this.obj = (ProtocolObject)o;
	}

	public IAction getAction() {
		IAction retVal = null;
		// Only request and page wrappers yield an action; every other type that getObjectFor can
		// build, such as a header or SSL, returns null.
		if (obj.getType().equalsIgnoreCase("com.ibm.rational.test.lt.models.behavior.http.HTTPRequest")) {
			// The cast relies on the content matching the type string, as getObjectFor guarantees;
			// a wrapper whose type says HTTPRequest but holds other content throws
			// ClassCastException.
			HTTPRequest httpReq = (HTTPRequest)obj.getContentAsObject();
			retVal = httpReq.getAction();
		} else if (obj.getType().equalsIgnoreCase("com.ibm.rational.test.lt.models.behavior.http.HTTPPage")) {
			HTTPPage httpPage = (HTTPPage)obj.getContentAsObject();
			retVal = httpPage.getAction();
		}
		return retVal;
	}
}
