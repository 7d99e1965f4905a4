/*
 * Routes an EMF model object to a type-specific handler method and returns the first non-null
 * answer. doSwitch(EObject) takes the object's EClass. If that class belongs to the HTTP package
 * held in modelPackage, it dispatches on the classifier ID; otherwise it climbs to the first
 * supertype until it reaches an HTTP class or runs out, then falls to defaultCase. Each ID tries
 * the most specific case method first and then a fixed list of supertype cases. Every case method
 * here returns null, so callers subclass and override only the cases they need; an instance with
 * no overrides always yields null.
 */
package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBBlock;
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
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class HttpSwitch {
	/**
	 * Shared by every instance and subclass. It is filled once with HttpPackage.eINSTANCE and
	 * compared by identity against each EClass's container to decide whether the classifier ID can
	 * be used in the switch.
	 */
	protected static HttpPackage modelPackage;

	public HttpSwitch() {
		// Because of the null check, only the first construction assigns the field; later
		// instances reuse the same reference.
		if (modelPackage == null) {
			modelPackage = HttpPackage.eINSTANCE;
		}
	}

	/**
	 * Entry point. theEObject must be non-null, because its eClass() is read at once; the return
	 * value is whatever the chosen case method, or defaultCase, produced.
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// Identity check on the containing package. EMF numbers classifier IDs per package, so
		// only classes from the HTTP package have IDs that match the cases below.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List eSuperTypes = theEClass.getESuperTypes();
			// Only the first supertype is followed, so a foreign class with several supertypes
			// takes one chain. For example, a class whose first supertype is HTTPRequest ends up
			// in case 0, while a class with no supertypes goes to defaultCase without any typed
			// case running.
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch((EClass) eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Dispatches on the classifier ID, falling back through the super types.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		// Each case casts to the concrete interface, and the cast holds because the ID came from
		// the object's own EClass. Handlers are then tried from most to least specific, and the
		// first non-null result stops the chain.
		switch (classifierID) {
		case 0: {
			HTTPRequest httpRequest = (HTTPRequest) theEObject;
			Object result = caseHTTPRequest(httpRequest);
			// After caseHTTPRequest, caseHTTPBlock comes before the mix-in cases (DataSourceHost,
			// SubstituterHost, LTInternational, LTArmEnabled, LTDependency), so an override of
			// caseHTTPBlock hides all of those for requests.
			if (result == null)
				result = caseHTTPBlock(httpRequest);
			if (result == null)
				result = caseDataSourceHost(httpRequest);
			if (result == null)
				result = caseSubstituterHost(httpRequest);
			if (result == null)
				result = caseLTInternational(httpRequest);
			if (result == null)
				result = caseLTArmEnabled(httpRequest);
			if (result == null)
				result = caseLTDependency(httpRequest);
			if (result == null)
				result = caseLTBlock(httpRequest);
			if (result == null)
				result = caseDataCorrelation(httpRequest);
			if (result == null)
				result = caseCBBlock(httpRequest);
			// Reached only when all ten typed handlers returned null.
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Responses skip the SubstituterHost, LTArmEnabled and LTDependency cases, so overriding
		// those has no effect on an HTTPResponse.
		case 1: {
			HTTPResponse httpResponse = (HTTPResponse) theEObject;
			Object result = caseHTTPResponse(httpResponse);
			if (result == null)
				result = caseHTTPBlock(httpResponse);
			if (result == null)
				result = caseDataSourceHost(httpResponse);
			if (result == null)
				result = caseLTInternational(httpResponse);
			if (result == null)
				result = caseLTBlock(httpResponse);
			if (result == null)
				result = caseDataCorrelation(httpResponse);
			if (result == null)
				result = caseCBBlock(httpResponse);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			ServerConnection serverConnection = (ServerConnection) theEObject;
			Object result = caseServerConnection(serverConnection);
			if (result == null)
				result = caseHTTPBlock(serverConnection);
			if (result == null)
				result = caseSubstituterHost(serverConnection);
			if (result == null)
				result = caseDataSourceHost(serverConnection);
			if (result == null)
				result = caseLTBlock(serverConnection);
			if (result == null)
				result = caseDataCorrelation(serverConnection);
			if (result == null)
				result = caseCBBlock(serverConnection);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Pages try SubstituterHost before DataSourceHost, the reverse of the request chain; this
		// matters only when a subclass overrides both.
		case 4: {
			HTTPPage httpPage = (HTTPPage) theEObject;
			Object result = caseHTTPPage(httpPage);
			if (result == null)
				result = caseHTTPBlock(httpPage);
			if (result == null)
				result = caseSubstituterHost(httpPage);
			if (result == null)
				result = caseDataSourceHost(httpPage);
			if (result == null)
				result = caseLTInternational(httpPage);
			if (result == null)
				result = caseLTArmEnabled(httpPage);
			if (result == null)
				result = caseLTBlock(httpPage);
			if (result == null)
				result = caseDataCorrelation(httpPage);
			if (result == null)
				result = caseCBBlock(httpPage);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Request headers try caseHTTPHeader second, ahead of caseHTTPBlock. Here DataCorrelation
		// also comes before LTBlock, unlike the order used for requests.
		case 5: {
			HTTPRequestHeader httpRequestHeader = (HTTPRequestHeader) theEObject;
			Object result = caseHTTPRequestHeader(httpRequestHeader);
			if (result == null)
				result = caseHTTPHeader(httpRequestHeader);
			if (result == null)
				result = caseSubstituterHost(httpRequestHeader);
			if (result == null)
				result = caseDataSourceHost(httpRequestHeader);
			if (result == null)
				result = caseHTTPBlock(httpRequestHeader);
			if (result == null)
				result = caseDataCorrelation(httpRequestHeader);
			if (result == null)
				result = caseLTBlock(httpRequestHeader);
			if (result == null)
				result = caseCBBlock(httpRequestHeader);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Response headers follow the header chain but never call caseSubstituterHost.
		case 6: {
			HTTPResponseHeader httpResponseHeader = (HTTPResponseHeader) theEObject;
			Object result = caseHTTPResponseHeader(httpResponseHeader);
			if (result == null)
				result = caseHTTPHeader(httpResponseHeader);
			if (result == null)
				result = caseDataSourceHost(httpResponseHeader);
			if (result == null)
				result = caseHTTPBlock(httpResponseHeader);
			if (result == null)
				result = caseDataCorrelation(httpResponseHeader);
			if (result == null)
				result = caseLTBlock(httpResponseHeader);
			if (result == null)
				result = caseCBBlock(httpResponseHeader);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// SSL has the shortest block chain: only caseHTTPBlock, caseLTBlock and caseCBBlock back
		// up caseSSL.
		case 7: {
			SSL ssl = (SSL) theEObject;
			Object result = caseSSL(ssl);
			if (result == null)
				result = caseHTTPBlock(ssl);
			if (result == null)
				result = caseLTBlock(ssl);
			if (result == null)
				result = caseCBBlock(ssl);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			BasicAuthentication basicAuthentication = (BasicAuthentication) theEObject;
			Object result = caseBasicAuthentication(basicAuthentication);
			if (result == null)
				result = caseHTTPBlock(basicAuthentication);
			if (result == null)
				result = caseSubstituterHost(basicAuthentication);
			if (result == null)
				result = caseDataSourceHost(basicAuthentication);
			if (result == null)
				result = caseLTBlock(basicAuthentication);
			if (result == null)
				result = caseDataCorrelation(basicAuthentication);
			if (result == null)
				result = caseCBBlock(basicAuthentication);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			ConnectionAuthentication connectionAuthentication = (ConnectionAuthentication) theEObject;
			Object result = caseConnectionAuthentication(connectionAuthentication);
			if (result == null)
				result = caseHTTPBlock(connectionAuthentication);
			if (result == null)
				result = caseSubstituterHost(connectionAuthentication);
			if (result == null)
				result = caseDataSourceHost(connectionAuthentication);
			if (result == null)
				result = caseLTBlock(connectionAuthentication);
			if (result == null)
				result = caseDataCorrelation(connectionAuthentication);
			if (result == null)
				result = caseCBBlock(connectionAuthentication);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			Proxy proxy = (Proxy) theEObject;
			Object result = caseProxy(proxy);
			if (result == null)
				result = caseHTTPBlock(proxy);
			if (result == null)
				result = caseSubstituterHost(proxy);
			if (result == null)
				result = caseDataSourceHost(proxy);
			if (result == null)
				result = caseLTBlock(proxy);
			if (result == null)
				result = caseDataCorrelation(proxy);
			if (result == null)
				result = caseCBBlock(proxy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Example: with only caseConnectionAuthentication overridden, an NTLM object first gets
		// caseNTLM's null and then that override's result. Kerberos in case 12 follows the same
		// order, so both types share the handler.
		case 11: {
			NTLM nTLM = (NTLM) theEObject;
			Object result = caseNTLM(nTLM);
			if (result == null)
				result = caseConnectionAuthentication(nTLM);
			if (result == null)
				result = caseHTTPBlock(nTLM);
			if (result == null)
				result = caseSubstituterHost(nTLM);
			if (result == null)
				result = caseDataSourceHost(nTLM);
			if (result == null)
				result = caseLTBlock(nTLM);
			if (result == null)
				result = caseDataCorrelation(nTLM);
			if (result == null)
				result = caseCBBlock(nTLM);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			Kerberos kerberos = (Kerberos) theEObject;
			Object result = caseKerberos(kerberos);
			if (result == null)
				result = caseConnectionAuthentication(kerberos);
			if (result == null)
				result = caseHTTPBlock(kerberos);
			if (result == null)
				result = caseSubstituterHost(kerberos);
			if (result == null)
				result = caseDataSourceHost(kerberos);
			if (result == null)
				result = caseLTBlock(kerberos);
			if (result == null)
				result = caseDataCorrelation(kerberos);
			if (result == null)
				result = caseCBBlock(kerberos);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Request and server-connection proxies sit outside the block hierarchy. After their own
		// case, only caseProxyElement and caseCBAction run, and caseHTTPBlock is never tried.
		case 13: {
			HTTPRequestProxy httpRequestProxy = (HTTPRequestProxy) theEObject;
			Object result = caseHTTPRequestProxy(httpRequestProxy);
			if (result == null)
				result = caseProxyElement(httpRequestProxy);
			if (result == null)
				result = caseCBAction(httpRequestProxy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Options go through caseOption and then the LT and CB block cases, skipping
		// caseHTTPBlock.
		case 14: {
			HTTPOptions httpOptions = (HTTPOptions) theEObject;
			Object result = caseHTTPOptions(httpOptions);
			if (result == null)
				result = caseOption(httpOptions);
			if (result == null)
				result = caseLTBlock(httpOptions);
			if (result == null)
				result = caseCBBlock(httpOptions);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 15: {
			ServerConnectionProxy serverConnectionProxy = (ServerConnectionProxy) theEObject;
			Object result = caseServerConnectionProxy(serverConnectionProxy);
			if (result == null)
				result = caseProxyElement(serverConnectionProxy);
			if (result == null)
				result = caseCBAction(serverConnectionProxy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// An object whose exact class is HTTPBlock reaches only the three block cases.
		case 16: {
			HTTPBlock httpBlock = (HTTPBlock) theEObject;
			Object result = caseHTTPBlock(httpBlock);
			if (result == null)
				result = caseLTBlock(httpBlock);
			if (result == null)
				result = caseCBBlock(httpBlock);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Any classifier ID without its own case returns defaultCase directly, with no typed
		// handler called.
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Every typed handler below returns null, meaning "not handled". A subclass overrides one to
	 * return non-null, and that value then ends the chain for every ID that lists it.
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

	public Object caseHTTPHeader(HTTPHeader object) {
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
	 * Also reached for NTLM and Kerberos objects after their own cases return null.
	 */
	public Object caseConnectionAuthentication(ConnectionAuthentication object) {
		return null;
	}

	public Object caseProxy(Proxy object) {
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
	 * Tried in every case from 0 through 12 and in case 16, so an override here catches most HTTP
	 * objects unless a more specific handler answers first.
	 */
	public Object caseHTTPBlock(HTTPBlock object) {
		return null;
	}

	/**
	 * Only the two proxy cases, 13 and 15, fall through to this handler.
	 */
	public Object caseCBAction(CBAction object) {
		return null;
	}

	public Object caseProxyElement(ProxyElement object) {
		return null;
	}

	public Object caseOption(Option object) {
		return null;
	}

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

	/**
	 * Last typed handler in every chain that includes it, so it serves as the catch-all for block
	 * objects before defaultCase.
	 */
	public Object caseCBBlock(CBBlock object) {
		return null;
	}

	public Object caseLTBlock(LTBlock object) {
		return null;
	}

	public Object caseDataCorrelation(DataCorrelation object) {
		return null;
	}

	/**
	 * Final fallback for the typed chains, for the unmatched-ID branch and for foreign classes
	 * with no supertypes. Its result, null here, is what doSwitch returns in those cases.
	 */
	public Object defaultCase(EObject object) {
		return null;
	}

}
