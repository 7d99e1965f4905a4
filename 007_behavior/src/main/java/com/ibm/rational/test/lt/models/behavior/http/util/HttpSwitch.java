/*
 * Routes an EMF object of the HTTP behavior model to a typed handler, and walks from the most
 * specific type to its more general types until some handler answers. doSwitch takes the object's
 * EClass. If that class belongs to the HTTP package, its classifier ID picks a case. Otherwise the
 * class's first supertype is tried, and so on up the chain. Each case calls handler methods in a
 * fixed order, and the first non-null result wins; defaultCase is the last resort. Every handler
 * here returns null, so a subclass overrides only the ones it cares about.
 */
package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.data.DataCorrelation;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.Kerberos;
import com.ibm.rational.test.lt.models.behavior.http.NTLM;
import com.ibm.rational.test.lt.models.behavior.http.Proxy;
import com.ibm.rational.test.lt.models.behavior.http.SSL;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnection;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Use it by subclassing and overriding the case methods of interest. doSwitch returns the first
 * non-null handler result, or null when no override answers, because defaultCase also returns null
 * here.
 */
public class HttpSwitch {
	/**
	 * Static, so one reference is shared by all instances. It is compared by identity with an
	 * EClass's container to decide whether that class's classifier IDs can be read with the switch
	 * below.
	 */
	protected static HttpPackage modelPackage;
	
	public HttpSwitch() {
		// The null check means only the first construction assigns the field. Later constructors
		// leave the shared value as it is.
		if (modelPackage == null) {
			modelPackage = HttpPackage.eINSTANCE;
		}
	}

	/**
	 * The object's runtime EClass drives the whole dispatch. A null argument fails here with a
	 * NullPointerException before any handler runs.
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// Identity comparison: only classes owned by this exact package instance use the ID
		// switch. Classifier IDs from other packages would otherwise land on unrelated cases.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			// Only the first supertype is followed. A foreign class that reaches an HTTP type
			// through its second or later supertype ends up in defaultCase or in whatever its
			// first supertype chain leads to.
			List eSuperTypes = theEClass.getESuperTypes();
			// A class with no supertypes ends the climb in defaultCase. Otherwise the method
			// recurses one level up, so a foreign subclass of an HTTP class is handled like its
			// HTTP parent.
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch((EClass)eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * The classifier ID must match the object's actual type, because each case casts without
	 * checking. A mismatched pair passed directly to this protected method throws
	 * ClassCastException. IDs with no case, such as 4 or anything above 18, go straight to
	 * defaultCase.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			// Handlers are tried from most specific to most general, and each later call runs only
			// while result is still null. Example: a subclass that overrides only caseHTTPBlock to
			// return "x" gets null from caseHTTPRequest, then "x" from caseHTTPBlock.
			// caseDataSourceHost and the handlers after it are then never called for that request.
			case 0: {
				HTTPRequest httpRequest = (HTTPRequest)theEObject;
				Object result = caseHTTPRequest(httpRequest);
				if (result == null) result = caseHTTPBlock(httpRequest);
				if (result == null) result = caseDataSourceHost(httpRequest);
				if (result == null) result = caseSubstituterHost(httpRequest);
				if (result == null) result = caseLTInternational(httpRequest);
				if (result == null) result = caseLTArmEnabled(httpRequest);
				if (result == null) result = caseLTDependency(httpRequest);
				if (result == null) result = caseLTBlock(httpRequest);
				if (result == null) result = caseDataCorrelation(httpRequest);
				if (result == null) result = caseCBBlock(httpRequest);
				// Reached only when every typed handler above returned null.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				HTTPBlock httpBlock = (HTTPBlock)theEObject;
				Object result = caseHTTPBlock(httpBlock);
				if (result == null) result = caseLTBlock(httpBlock);
				if (result == null) result = caseCBBlock(httpBlock);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				// Unlike a plain request, a response also offers caseVPContentHost, and it does
				// not consult caseSubstituterHost or the handlers after it in the request case.
				HTTPResponse httpResponse = (HTTPResponse)theEObject;
				Object result = caseHTTPResponse(httpResponse);
				if (result == null) result = caseHTTPBlock(httpResponse);
				if (result == null) result = caseDataSourceHost(httpResponse);
				if (result == null) result = caseLTInternational(httpResponse);
				if (result == null) result = caseVPContentHost(httpResponse);
				if (result == null) result = caseLTBlock(httpResponse);
				if (result == null) result = caseDataCorrelation(httpResponse);
				if (result == null) result = caseCBBlock(httpResponse);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				HTTPResponseHeader httpResponseHeader = (HTTPResponseHeader)theEObject;
				Object result = caseHTTPResponseHeader(httpResponseHeader);
				// caseHTTPHeader comes right after the specific handler. An override of
				// caseHTTPHeader therefore catches both response headers here and request headers
				// in case 7, before any block-level handler.
				if (result == null) result = caseHTTPHeader(httpResponseHeader);
				// Here caseDataSourceHost is tried before caseHTTPBlock, while authentication,
				// server connection and proxy cases try caseHTTPBlock first. If both are
				// overridden, which one wins depends on the case.
				if (result == null) result = caseDataSourceHost(httpResponseHeader);
				if (result == null) result = caseHTTPBlock(httpResponseHeader);
				if (result == null) result = caseDataCorrelation(httpResponseHeader);
				if (result == null) result = caseLTBlock(httpResponseHeader);
				if (result == null) result = caseCBBlock(httpResponseHeader);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				HTTPResponseContent httpResponseContent = (HTTPResponseContent)theEObject;
				Object result = caseHTTPResponseContent(httpResponseContent);
				// Response content is offered to caseLTAnnotation before the block handlers, as
				// request data is in case 13.
				if (result == null) result = caseLTAnnotation(httpResponseContent);
				if (result == null) result = caseHTTPBlock(httpResponseContent);
				if (result == null) result = caseLTBlock(httpResponseContent);
				if (result == null) result = caseCBBlock(httpResponseContent);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				BasicAuthentication basicAuthentication = (BasicAuthentication)theEObject;
				Object result = caseBasicAuthentication(basicAuthentication);
				if (result == null) result = caseHTTPBlock(basicAuthentication);
				if (result == null) result = caseSubstituterHost(basicAuthentication);
				if (result == null) result = caseDataSourceHost(basicAuthentication);
				if (result == null) result = caseLTBlock(basicAuthentication);
				if (result == null) result = caseDataCorrelation(basicAuthentication);
				if (result == null) result = caseCBBlock(basicAuthentication);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				HTTPRequestHeader httpRequestHeader = (HTTPRequestHeader)theEObject;
				Object result = caseHTTPRequestHeader(httpRequestHeader);
				if (result == null) result = caseHTTPHeader(httpRequestHeader);
				// For request headers caseSubstituterHost precedes caseDataSourceHost, the reverse
				// of the response-header order above.
				if (result == null) result = caseSubstituterHost(httpRequestHeader);
				if (result == null) result = caseDataSourceHost(httpRequestHeader);
				if (result == null) result = caseHTTPBlock(httpRequestHeader);
				if (result == null) result = caseDataCorrelation(httpRequestHeader);
				if (result == null) result = caseLTBlock(httpRequestHeader);
				if (result == null) result = caseCBBlock(httpRequestHeader);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				ServerConnectionProxy serverConnectionProxy = (ServerConnectionProxy)theEObject;
				// This proxy type never reaches caseHTTPBlock, caseLTBlock or caseCBBlock. Its
				// chain is ProxyElement, then CBAction, the same as case 15.
				Object result = caseServerConnectionProxy(serverConnectionProxy);
				if (result == null) result = caseProxyElement(serverConnectionProxy);
				if (result == null) result = caseCBAction(serverConnectionProxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				ServerConnection serverConnection = (ServerConnection)theEObject;
				Object result = caseServerConnection(serverConnection);
				if (result == null) result = caseHTTPBlock(serverConnection);
				if (result == null) result = caseSubstituterHost(serverConnection);
				if (result == null) result = caseDataSourceHost(serverConnection);
				if (result == null) result = caseLTBlock(serverConnection);
				if (result == null) result = caseDataCorrelation(serverConnection);
				if (result == null) result = caseCBBlock(serverConnection);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				SSL ssl = (SSL)theEObject;
				Object result = caseSSL(ssl);
				if (result == null) result = caseHTTPBlock(ssl);
				if (result == null) result = caseLTBlock(ssl);
				if (result == null) result = caseCBBlock(ssl);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				ConnectionAuthentication connectionAuthentication = (ConnectionAuthentication)theEObject;
				Object result = caseConnectionAuthentication(connectionAuthentication);
				if (result == null) result = caseHTTPBlock(connectionAuthentication);
				if (result == null) result = caseSubstituterHost(connectionAuthentication);
				if (result == null) result = caseDataSourceHost(connectionAuthentication);
				if (result == null) result = caseLTBlock(connectionAuthentication);
				if (result == null) result = caseDataCorrelation(connectionAuthentication);
				if (result == null) result = caseCBBlock(connectionAuthentication);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				Proxy proxy = (Proxy)theEObject;
				Object result = caseProxy(proxy);
				if (result == null) result = caseHTTPBlock(proxy);
				if (result == null) result = caseSubstituterHost(proxy);
				if (result == null) result = caseDataSourceHost(proxy);
				if (result == null) result = caseLTBlock(proxy);
				if (result == null) result = caseDataCorrelation(proxy);
				if (result == null) result = caseCBBlock(proxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				HTTPRequestData httpRequestData = (HTTPRequestData)theEObject;
				Object result = caseHTTPRequestData(httpRequestData);
				if (result == null) result = caseLTAnnotation(httpRequestData);
				if (result == null) result = caseHTTPBlock(httpRequestData);
				if (result == null) result = caseLTBlock(httpRequestData);
				if (result == null) result = caseCBBlock(httpRequestData);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				HTTPPage httpPage = (HTTPPage)theEObject;
				// Pages have the longest chain, and they alone offer caseCBElementHost, tried
				// after the ARM handler and before caseLTBlock.
				Object result = caseHTTPPage(httpPage);
				if (result == null) result = caseHTTPBlock(httpPage);
				if (result == null) result = caseSubstituterHost(httpPage);
				if (result == null) result = caseDataSourceHost(httpPage);
				if (result == null) result = caseLTInternational(httpPage);
				if (result == null) result = caseLTArmEnabled(httpPage);
				if (result == null) result = caseCBElementHost(httpPage);
				if (result == null) result = caseLTBlock(httpPage);
				if (result == null) result = caseDataCorrelation(httpPage);
				if (result == null) result = caseCBBlock(httpPage);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				HTTPRequestProxy httpRequestProxy = (HTTPRequestProxy)theEObject;
				Object result = caseHTTPRequestProxy(httpRequestProxy);
				if (result == null) result = caseProxyElement(httpRequestProxy);
				if (result == null) result = caseCBAction(httpRequestProxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				NTLM ntlm = (NTLM)theEObject;
				// NTLM, like Kerberos in case 17, falls back to caseConnectionAuthentication
				// before the generic handlers. A single override there covers cases 11, 16 and 17
				// unless a more specific handler answers first.
				Object result = caseNTLM(ntlm);
				if (result == null) result = caseConnectionAuthentication(ntlm);
				if (result == null) result = caseHTTPBlock(ntlm);
				if (result == null) result = caseSubstituterHost(ntlm);
				if (result == null) result = caseDataSourceHost(ntlm);
				if (result == null) result = caseLTBlock(ntlm);
				if (result == null) result = caseDataCorrelation(ntlm);
				if (result == null) result = caseCBBlock(ntlm);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				Kerberos kerberos = (Kerberos)theEObject;
				Object result = caseKerberos(kerberos);
				if (result == null) result = caseConnectionAuthentication(kerberos);
				if (result == null) result = caseHTTPBlock(kerberos);
				if (result == null) result = caseSubstituterHost(kerberos);
				if (result == null) result = caseDataSourceHost(kerberos);
				if (result == null) result = caseLTBlock(kerberos);
				if (result == null) result = caseDataCorrelation(kerberos);
				if (result == null) result = caseCBBlock(kerberos);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				HTTPOptions httpOptions = (HTTPOptions)theEObject;
				// Options go through caseOption instead of caseHTTPBlock, then reach the LT and CB
				// block handlers.
				Object result = caseHTTPOptions(httpOptions);
				if (result == null) result = caseOption(httpOptions);
				if (result == null) result = caseLTBlock(httpOptions);
				if (result == null) result = caseCBBlock(httpOptions);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Unlisted classifier IDs are not an error here; they yield whatever defaultCase
			// returns.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returning null means the object is not handled, and the chain moves on to the next, more
	 * general handler. An override returns non-null to stop dispatch with that value.
	 */
	public Object caseHTTPRequest(HTTPRequest object) {
		return null;
	}

	public Object caseHTTPResponse(HTTPResponse object) {
		return null;
	}

	public Object caseServerConnection(ServerConnection object) {
		return null;
	}

	/**
	 * Called only from cases 3 and 7, so it sees request and response headers but never a bare
	 * header object through this switch.
	 */
	public Object caseHTTPHeader(HTTPHeader object) {
		return null;
	}

	public Object caseHTTPResponseContent(HTTPResponseContent object) {
		return null;
	}

	public Object caseHTTPPage(HTTPPage object) {
		return null;
	}

	public Object caseHTTPRequestHeader(HTTPRequestHeader object) {
		return null;
	}

	public Object caseHTTPResponseHeader(HTTPResponseHeader object) {
		return null;
	}

	public Object caseSSL(SSL object) {
		return null;
	}

	public Object caseBasicAuthentication(BasicAuthentication object) {
		return null;
	}

	/**
	 * Called for case 11 as the first handler and for cases 16 and 17 as the fallback after the
	 * NTLM or Kerberos handler.
	 */
	public Object caseConnectionAuthentication(ConnectionAuthentication object) {
		return null;
	}

	public Object caseProxy(Proxy object) {
		return null;
	}

	public Object caseHTTPRequestData(HTTPRequestData object) {
		return null;
	}

	public Object caseNTLM(NTLM object) {
		return null;
	}

	public Object caseKerberos(Kerberos object) {
		return null;
	}

	public Object caseHTTPRequestProxy(HTTPRequestProxy object) {
		return null;
	}

	public Object caseHTTPOptions(HTTPOptions object) {
		return null;
	}

	public Object caseServerConnectionProxy(ServerConnectionProxy object) {
		return null;
	}

	/**
	 * Called in every case except 8, 15 and 18, so overriding it answers for most HTTP elements.
	 * Any more specific handler earlier in a case's chain still takes precedence.
	 */
	public Object caseHTTPBlock(HTTPBlock object) {
		return null;
	}

	/**
	 * Only the two proxy cases, 8 and 15, fall through to this handler.
	 */
	public Object caseCBAction(CBAction object) {
		return null;
	}

	public Object caseProxyElement(ProxyElement object) {
		return null;
	}

	public Object caseCBElementHost(CBElementHost object) {
		return null;
	}

	public Object caseOption(Option object) {
		return null;
	}

	/**
	 * Called in cases 0, 2, 3, 6, 7, 9, 11, 12, 14, 16 and 17; its position relative to
	 * caseHTTPBlock varies by case.
	 */
	public Object caseDataSourceHost(DataSourceHost object) {
		return null;
	}

	public Object caseSubstituterHost(SubstituterHost object) {
		return null;
	}

	public Object caseLTInternational(LTInternational object) {
		return null;
	}

	public Object caseLTArmEnabled(LTArmEnabled object) {
		return null;
	}

	public Object caseLTDependency(LTDependency object) {
		return null;
	}

	public Object caseVPContentHost(VPContentHost object) {
		return null;
	}

	public Object caseLTAnnotation(LTAnnotation object) {
		return null;
	}

	/**
	 * Last typed handler in every case except 8 and 15. An override here answers for any element
	 * those cases cover that nothing more specific claimed.
	 */
	public Object caseCBBlock(CBBlock object) {
		return null;
	}

	/**
	 * In every case that uses both, this is tried before caseCBBlock, so an override here shadows
	 * caseCBBlock for those elements.
	 */
	public Object caseLTBlock(LTBlock object) {
		return null;
	}

	/**
	 * Tried after caseLTBlock in most cases that include it, but in cases 3 and 7 it comes before.
	 * An LTBlock override therefore hides it except for headers.
	 */
	public Object caseDataCorrelation(DataCorrelation object) {
		return null;
	}

	/**
	 * Reached when every typed handler returned null, when the classifier ID has no case, or when
	 * the supertype climb ends at a class with no supertypes. Returning null here makes doSwitch
	 * return null.
	 */
	public Object defaultCase(EObject object) {
		return null;
	}
}
