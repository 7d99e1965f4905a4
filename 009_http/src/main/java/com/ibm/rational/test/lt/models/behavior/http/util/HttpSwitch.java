package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.Applet;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay;
import com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPMultiRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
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

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance hierarchy. It supports the call
 * {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance hierarchy until a non-null result is
 * returned, which is the result of the switch. <!-- end-user-doc -->
 * 
 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage
 * @generated
 */
public class HttpSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
	 * @generated
	 */
	protected static HttpPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpSwitch() {
		if (modelPackage == null) {
			modelPackage = HttpPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
	 * @parameter ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				HTTPRequest httpRequest = (HTTPRequest) theEObject;
				T result = caseHTTPRequest(httpRequest);
				if (result == null) result = caseHTTPBlock(httpRequest);
				if (result == null) result = caseLTDependency(httpRequest);
				if (result == null) result = caseLTArmEnabled(httpRequest);
				if (result == null) result = caseDataSourceHost(httpRequest);
				if (result == null) result = caseSubstituterHost(httpRequest);
				if (result == null) result = caseCBAssetMigration(httpRequest);
				if (result == null) result = caseLTElementModifier(httpRequest);
				if (result == null) result = caseIConnectionElement(httpRequest);
				if (result == null) result = caseIExportElement(httpRequest);
				if (result == null) result = caseICustomProcessorParticipant(httpRequest);
				if (result == null) result = caseCBListElement(httpRequest);
				if (result == null) result = caseLTBlock(httpRequest);
				if (result == null) result = caseCBArmEnabled(httpRequest);
				if (result == null) result = caseDataCorrelation(httpRequest);
				if (result == null) result = caseCBBlock(httpRequest);
				if (result == null) result = caseCBAttribute(httpRequest);
				if (result == null) result = caseCBElementModifier(httpRequest);
				if (result == null) result = caseCBBlockElement(httpRequest);
				if (result == null) result = caseCBErrorHost(httpRequest);
				if (result == null) result = caseCBActionElement(httpRequest);
				if (result == null) result = caseCBEdit(httpRequest);
				if (result == null) result = caseCBNamedElement(httpRequest);
				if (result == null) result = caseCBCloneable(httpRequest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				HTTPBlock httpBlock = (HTTPBlock) theEObject;
				T result = caseHTTPBlock(httpBlock);
				if (result == null) result = caseLTBlock(httpBlock);
				if (result == null) result = caseCBBlock(httpBlock);
				if (result == null) result = caseCBBlockElement(httpBlock);
				if (result == null) result = caseCBErrorHost(httpBlock);
				if (result == null) result = caseCBActionElement(httpBlock);
				if (result == null) result = caseCBEdit(httpBlock);
				if (result == null) result = caseCBNamedElement(httpBlock);
				if (result == null) result = caseCBCloneable(httpBlock);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				HTTPResponse httpResponse = (HTTPResponse) theEObject;
				T result = caseHTTPResponse(httpResponse);
				if (result == null) result = caseHTTPBlock(httpResponse);
				if (result == null) result = caseDataSourceHost(httpResponse);
				if (result == null) result = caseVPContentHost(httpResponse);
				if (result == null) result = caseLTBlock(httpResponse);
				if (result == null) result = caseDataCorrelation(httpResponse);
				if (result == null) result = caseCBBlock(httpResponse);
				if (result == null) result = caseCBAttribute(httpResponse);
				if (result == null) result = caseCBElementModifier(httpResponse);
				if (result == null) result = caseCBBlockElement(httpResponse);
				if (result == null) result = caseCBErrorHost(httpResponse);
				if (result == null) result = caseCBActionElement(httpResponse);
				if (result == null) result = caseCBEdit(httpResponse);
				if (result == null) result = caseCBNamedElement(httpResponse);
				if (result == null) result = caseCBCloneable(httpResponse);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				HTTPResponseHeader httpResponseHeader = (HTTPResponseHeader) theEObject;
				T result = caseHTTPResponseHeader(httpResponseHeader);
				if (result == null) result = caseHTTPHeader(httpResponseHeader);
				if (result == null) result = caseHTTPBlock(httpResponseHeader);
				if (result == null) result = caseLTBlock(httpResponseHeader);
				if (result == null) result = caseCBBlock(httpResponseHeader);
				if (result == null) result = caseCBBlockElement(httpResponseHeader);
				if (result == null) result = caseCBErrorHost(httpResponseHeader);
				if (result == null) result = caseCBActionElement(httpResponseHeader);
				if (result == null) result = caseCBEdit(httpResponseHeader);
				if (result == null) result = caseCBNamedElement(httpResponseHeader);
				if (result == null) result = caseCBCloneable(httpResponseHeader);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				HTTPHeader httpHeader = (HTTPHeader) theEObject;
				T result = caseHTTPHeader(httpHeader);
				if (result == null) result = caseHTTPBlock(httpHeader);
				if (result == null) result = caseLTBlock(httpHeader);
				if (result == null) result = caseCBBlock(httpHeader);
				if (result == null) result = caseCBBlockElement(httpHeader);
				if (result == null) result = caseCBErrorHost(httpHeader);
				if (result == null) result = caseCBActionElement(httpHeader);
				if (result == null) result = caseCBEdit(httpHeader);
				if (result == null) result = caseCBNamedElement(httpHeader);
				if (result == null) result = caseCBCloneable(httpHeader);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				HTTPResponseContent httpResponseContent = (HTTPResponseContent) theEObject;
				T result = caseHTTPResponseContent(httpResponseContent);
				if (result == null) result = caseLTAnnotation(httpResponseContent);
				if (result == null) result = caseHTTPBlock(httpResponseContent);
				if (result == null) result = caseLTBlock(httpResponseContent);
				if (result == null) result = caseCBAssetMigration(httpResponseContent);
				if (result == null) result = caseCBBlock(httpResponseContent);
				if (result == null) result = caseCBBlockElement(httpResponseContent);
				if (result == null) result = caseCBErrorHost(httpResponseContent);
				if (result == null) result = caseCBActionElement(httpResponseContent);
				if (result == null) result = caseCBEdit(httpResponseContent);
				if (result == null) result = caseCBNamedElement(httpResponseContent);
				if (result == null) result = caseCBCloneable(httpResponseContent);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				HTTPRequestHeader httpRequestHeader = (HTTPRequestHeader) theEObject;
				T result = caseHTTPRequestHeader(httpRequestHeader);
				if (result == null) result = caseHTTPHeader(httpRequestHeader);
				if (result == null) result = caseHTTPBlock(httpRequestHeader);
				if (result == null) result = caseLTBlock(httpRequestHeader);
				if (result == null) result = caseCBBlock(httpRequestHeader);
				if (result == null) result = caseCBBlockElement(httpRequestHeader);
				if (result == null) result = caseCBErrorHost(httpRequestHeader);
				if (result == null) result = caseCBActionElement(httpRequestHeader);
				if (result == null) result = caseCBEdit(httpRequestHeader);
				if (result == null) result = caseCBNamedElement(httpRequestHeader);
				if (result == null) result = caseCBCloneable(httpRequestHeader);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				ServerConnectionProxy serverConnectionProxy = (ServerConnectionProxy) theEObject;
				T result = caseServerConnectionProxy(serverConnectionProxy);
				if (result == null) result = caseProxyElement(serverConnectionProxy);
				if (result == null) result = caseCBAction(serverConnectionProxy);
				if (result == null) result = caseCBActionElement(serverConnectionProxy);
				if (result == null) result = caseCBNamedElement(serverConnectionProxy);
				if (result == null) result = caseCBCloneable(serverConnectionProxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				ServerConnection serverConnection = (ServerConnection) theEObject;
				T result = caseServerConnection(serverConnection);
				if (result == null) result = caseHTTPBlock(serverConnection);
				if (result == null) result = caseDataSourceHost(serverConnection);
				if (result == null) result = caseSubstituterHost(serverConnection);
				if (result == null) result = caseLTElementModifier(serverConnection);
				if (result == null) result = caseLTBlock(serverConnection);
				if (result == null) result = caseDataCorrelation(serverConnection);
				if (result == null) result = caseCBBlock(serverConnection);
				if (result == null) result = caseCBAttribute(serverConnection);
				if (result == null) result = caseCBElementModifier(serverConnection);
				if (result == null) result = caseCBBlockElement(serverConnection);
				if (result == null) result = caseCBErrorHost(serverConnection);
				if (result == null) result = caseCBActionElement(serverConnection);
				if (result == null) result = caseCBEdit(serverConnection);
				if (result == null) result = caseCBNamedElement(serverConnection);
				if (result == null) result = caseCBCloneable(serverConnection);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				SSL ssl = (SSL) theEObject;
				T result = caseSSL(ssl);
				if (result == null) result = caseHTTPBlock(ssl);
				if (result == null) result = caseLTBlock(ssl);
				if (result == null) result = caseCBBlock(ssl);
				if (result == null) result = caseCBBlockElement(ssl);
				if (result == null) result = caseCBErrorHost(ssl);
				if (result == null) result = caseCBActionElement(ssl);
				if (result == null) result = caseCBEdit(ssl);
				if (result == null) result = caseCBNamedElement(ssl);
				if (result == null) result = caseCBCloneable(ssl);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				ConnectionAuthentication connectionAuthentication = (ConnectionAuthentication) theEObject;
				T result = caseConnectionAuthentication(connectionAuthentication);
				if (result == null) result = caseHTTPBlock(connectionAuthentication);
				if (result == null) result = caseDataSourceHost(connectionAuthentication);
				if (result == null) result = caseSubstituterHost(connectionAuthentication);
				if (result == null) result = caseLTBlock(connectionAuthentication);
				if (result == null) result = caseDataCorrelation(connectionAuthentication);
				if (result == null) result = caseCBBlock(connectionAuthentication);
				if (result == null) result = caseCBAttribute(connectionAuthentication);
				if (result == null) result = caseCBElementModifier(connectionAuthentication);
				if (result == null) result = caseCBBlockElement(connectionAuthentication);
				if (result == null) result = caseCBErrorHost(connectionAuthentication);
				if (result == null) result = caseCBActionElement(connectionAuthentication);
				if (result == null) result = caseCBEdit(connectionAuthentication);
				if (result == null) result = caseCBNamedElement(connectionAuthentication);
				if (result == null) result = caseCBCloneable(connectionAuthentication);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				Proxy proxy = (Proxy) theEObject;
				T result = caseProxy(proxy);
				if (result == null) result = caseHTTPBlock(proxy);
				if (result == null) result = caseDataSourceHost(proxy);
				if (result == null) result = caseSubstituterHost(proxy);
				if (result == null) result = caseLTElementModifier(proxy);
				if (result == null) result = caseLTBlock(proxy);
				if (result == null) result = caseDataCorrelation(proxy);
				if (result == null) result = caseCBBlock(proxy);
				if (result == null) result = caseCBAttribute(proxy);
				if (result == null) result = caseCBElementModifier(proxy);
				if (result == null) result = caseCBBlockElement(proxy);
				if (result == null) result = caseCBErrorHost(proxy);
				if (result == null) result = caseCBActionElement(proxy);
				if (result == null) result = caseCBEdit(proxy);
				if (result == null) result = caseCBNamedElement(proxy);
				if (result == null) result = caseCBCloneable(proxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				BasicAuthentication basicAuthentication = (BasicAuthentication) theEObject;
				T result = caseBasicAuthentication(basicAuthentication);
				if (result == null) result = caseHTTPBlock(basicAuthentication);
				if (result == null) result = caseDataSourceHost(basicAuthentication);
				if (result == null) result = caseSubstituterHost(basicAuthentication);
				if (result == null) result = caseLTBlock(basicAuthentication);
				if (result == null) result = caseDataCorrelation(basicAuthentication);
				if (result == null) result = caseCBBlock(basicAuthentication);
				if (result == null) result = caseCBAttribute(basicAuthentication);
				if (result == null) result = caseCBElementModifier(basicAuthentication);
				if (result == null) result = caseCBBlockElement(basicAuthentication);
				if (result == null) result = caseCBErrorHost(basicAuthentication);
				if (result == null) result = caseCBActionElement(basicAuthentication);
				if (result == null) result = caseCBEdit(basicAuthentication);
				if (result == null) result = caseCBNamedElement(basicAuthentication);
				if (result == null) result = caseCBCloneable(basicAuthentication);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				HTTPRequestData httpRequestData = (HTTPRequestData) theEObject;
				T result = caseHTTPRequestData(httpRequestData);
				if (result == null) result = caseLTAnnotation(httpRequestData);
				if (result == null) result = caseHTTPBlock(httpRequestData);
				if (result == null) result = caseLTBlock(httpRequestData);
				if (result == null) result = caseCBAssetMigration(httpRequestData);
				if (result == null) result = caseCBBlock(httpRequestData);
				if (result == null) result = caseCBBlockElement(httpRequestData);
				if (result == null) result = caseCBErrorHost(httpRequestData);
				if (result == null) result = caseCBActionElement(httpRequestData);
				if (result == null) result = caseCBEdit(httpRequestData);
				if (result == null) result = caseCBNamedElement(httpRequestData);
				if (result == null) result = caseCBCloneable(httpRequestData);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				HTTPPostData httpPostData = (HTTPPostData) theEObject;
				T result = caseHTTPPostData(httpPostData);
				if (result == null) result = caseHTTPBlock(httpPostData);
				if (result == null) result = caseLTBlock(httpPostData);
				if (result == null) result = caseCBBlock(httpPostData);
				if (result == null) result = caseCBBlockElement(httpPostData);
				if (result == null) result = caseCBErrorHost(httpPostData);
				if (result == null) result = caseCBActionElement(httpPostData);
				if (result == null) result = caseCBEdit(httpPostData);
				if (result == null) result = caseCBNamedElement(httpPostData);
				if (result == null) result = caseCBCloneable(httpPostData);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				HTTPPostDataChunk httpPostDataChunk = (HTTPPostDataChunk) theEObject;
				T result = caseHTTPPostDataChunk(httpPostDataChunk);
				if (result == null) result = caseLTAnnotation(httpPostDataChunk);
				if (result == null) result = caseHTTPBlock(httpPostDataChunk);
				if (result == null) result = caseSubstituterHost(httpPostDataChunk);
				if (result == null) result = caseLTElementModifier(httpPostDataChunk);
				if (result == null) result = caseLTBlock(httpPostDataChunk);
				if (result == null) result = caseCBAssetMigration(httpPostDataChunk);
				if (result == null) result = caseDataCorrelation(httpPostDataChunk);
				if (result == null) result = caseCBBlock(httpPostDataChunk);
				if (result == null) result = caseCBAttribute(httpPostDataChunk);
				if (result == null) result = caseCBElementModifier(httpPostDataChunk);
				if (result == null) result = caseCBBlockElement(httpPostDataChunk);
				if (result == null) result = caseCBErrorHost(httpPostDataChunk);
				if (result == null) result = caseCBActionElement(httpPostDataChunk);
				if (result == null) result = caseCBEdit(httpPostDataChunk);
				if (result == null) result = caseCBNamedElement(httpPostDataChunk);
				if (result == null) result = caseCBCloneable(httpPostDataChunk);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				HTTPClientDelay httpClientDelay = (HTTPClientDelay) theEObject;
				T result = caseHTTPClientDelay(httpClientDelay);
				if (result == null) result = caseHTTPBlock(httpClientDelay);
				if (result == null) result = caseLTBlock(httpClientDelay);
				if (result == null) result = caseCBBlock(httpClientDelay);
				if (result == null) result = caseCBBlockElement(httpClientDelay);
				if (result == null) result = caseCBErrorHost(httpClientDelay);
				if (result == null) result = caseCBActionElement(httpClientDelay);
				if (result == null) result = caseCBEdit(httpClientDelay);
				if (result == null) result = caseCBNamedElement(httpClientDelay);
				if (result == null) result = caseCBCloneable(httpClientDelay);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				HTTPPage httpPage = (HTTPPage) theEObject;
				T result = caseHTTPPage(httpPage);
				if (result == null) result = caseHTTPBlock(httpPage);
				if (result == null) result = caseLTArmEnabled(httpPage);
				if (result == null) result = caseCBElementHost(httpPage);
				if (result == null) result = caseSubstituterHost(httpPage);
				if (result == null) result = caseCBAssetMigration(httpPage);
				if (result == null) result = caseCBSyncPointHost(httpPage);
				if (result == null) result = caseIExportElement(httpPage);
				if (result == null) result = caseLTBlock(httpPage);
				if (result == null) result = caseCBArmEnabled(httpPage);
				if (result == null) result = caseDataCorrelation(httpPage);
				if (result == null) result = caseCBBlock(httpPage);
				if (result == null) result = caseCBAttribute(httpPage);
				if (result == null) result = caseCBElementModifier(httpPage);
				if (result == null) result = caseCBBlockElement(httpPage);
				if (result == null) result = caseCBErrorHost(httpPage);
				if (result == null) result = caseCBActionElement(httpPage);
				if (result == null) result = caseCBEdit(httpPage);
				if (result == null) result = caseCBNamedElement(httpPage);
				if (result == null) result = caseCBCloneable(httpPage);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				HTTPRequestProxy httpRequestProxy = (HTTPRequestProxy) theEObject;
				T result = caseHTTPRequestProxy(httpRequestProxy);
				if (result == null) result = caseProxyElement(httpRequestProxy);
				if (result == null) result = caseCBAction(httpRequestProxy);
				if (result == null) result = caseCBActionElement(httpRequestProxy);
				if (result == null) result = caseCBNamedElement(httpRequestProxy);
				if (result == null) result = caseCBCloneable(httpRequestProxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				NTLM ntlm = (NTLM) theEObject;
				T result = caseNTLM(ntlm);
				if (result == null) result = caseConnectionAuthentication(ntlm);
				if (result == null) result = caseHTTPBlock(ntlm);
				if (result == null) result = caseDataSourceHost(ntlm);
				if (result == null) result = caseSubstituterHost(ntlm);
				if (result == null) result = caseLTBlock(ntlm);
				if (result == null) result = caseDataCorrelation(ntlm);
				if (result == null) result = caseCBBlock(ntlm);
				if (result == null) result = caseCBAttribute(ntlm);
				if (result == null) result = caseCBElementModifier(ntlm);
				if (result == null) result = caseCBBlockElement(ntlm);
				if (result == null) result = caseCBErrorHost(ntlm);
				if (result == null) result = caseCBActionElement(ntlm);
				if (result == null) result = caseCBEdit(ntlm);
				if (result == null) result = caseCBNamedElement(ntlm);
				if (result == null) result = caseCBCloneable(ntlm);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				Kerberos kerberos = (Kerberos) theEObject;
				T result = caseKerberos(kerberos);
				if (result == null) result = caseConnectionAuthentication(kerberos);
				if (result == null) result = caseHTTPBlock(kerberos);
				if (result == null) result = caseDataSourceHost(kerberos);
				if (result == null) result = caseSubstituterHost(kerberos);
				if (result == null) result = caseLTBlock(kerberos);
				if (result == null) result = caseDataCorrelation(kerberos);
				if (result == null) result = caseCBBlock(kerberos);
				if (result == null) result = caseCBAttribute(kerberos);
				if (result == null) result = caseCBElementModifier(kerberos);
				if (result == null) result = caseCBBlockElement(kerberos);
				if (result == null) result = caseCBErrorHost(kerberos);
				if (result == null) result = caseCBActionElement(kerberos);
				if (result == null) result = caseCBEdit(kerberos);
				if (result == null) result = caseCBNamedElement(kerberos);
				if (result == null) result = caseCBCloneable(kerberos);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				HTTPOptions httpOptions = (HTTPOptions) theEObject;
				T result = caseHTTPOptions(httpOptions);
				if (result == null) result = caseOption(httpOptions);
				if (result == null) result = caseCBAssetMigration(httpOptions);
				if (result == null) result = caseLTBlock(httpOptions);
				if (result == null) result = caseCBBlock(httpOptions);
				if (result == null) result = caseCBBlockElement(httpOptions);
				if (result == null) result = caseCBErrorHost(httpOptions);
				if (result == null) result = caseCBActionElement(httpOptions);
				if (result == null) result = caseCBEdit(httpOptions);
				if (result == null) result = caseCBNamedElement(httpOptions);
				if (result == null) result = caseCBCloneable(httpOptions);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				HTTPEntrustAuthentication httpEntrustAuthentication = (HTTPEntrustAuthentication) theEObject;
				T result = caseHTTPEntrustAuthentication(httpEntrustAuthentication);
				if (result == null) result = caseApplet(httpEntrustAuthentication);
				if (result == null) result = caseSubstituterHost(httpEntrustAuthentication);
				if (result == null) result = caseLTElementModifier(httpEntrustAuthentication);
				if (result == null) result = caseCBBlock(httpEntrustAuthentication);
				if (result == null) result = caseDataCorrelation(httpEntrustAuthentication);
				if (result == null) result = caseCBBlockElement(httpEntrustAuthentication);
				if (result == null) result = caseCBErrorHost(httpEntrustAuthentication);
				if (result == null) result = caseCBAttribute(httpEntrustAuthentication);
				if (result == null) result = caseCBElementModifier(httpEntrustAuthentication);
				if (result == null) result = caseCBActionElement(httpEntrustAuthentication);
				if (result == null) result = caseCBEdit(httpEntrustAuthentication);
				if (result == null) result = caseCBNamedElement(httpEntrustAuthentication);
				if (result == null) result = caseCBCloneable(httpEntrustAuthentication);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				HTTPMultiRequest httpMultiRequest = (HTTPMultiRequest) theEObject;
				T result = caseHTTPMultiRequest(httpMultiRequest);
				if (result == null) result = caseHTTPRequest(httpMultiRequest);
				if (result == null) result = caseHTTPBlock(httpMultiRequest);
				if (result == null) result = caseLTDependency(httpMultiRequest);
				if (result == null) result = caseLTArmEnabled(httpMultiRequest);
				if (result == null) result = caseDataSourceHost(httpMultiRequest);
				if (result == null) result = caseSubstituterHost(httpMultiRequest);
				if (result == null) result = caseCBAssetMigration(httpMultiRequest);
				if (result == null) result = caseLTElementModifier(httpMultiRequest);
				if (result == null) result = caseIConnectionElement(httpMultiRequest);
				if (result == null) result = caseIExportElement(httpMultiRequest);
				if (result == null) result = caseICustomProcessorParticipant(httpMultiRequest);
				if (result == null) result = caseCBListElement(httpMultiRequest);
				if (result == null) result = caseLTBlock(httpMultiRequest);
				if (result == null) result = caseCBArmEnabled(httpMultiRequest);
				if (result == null) result = caseDataCorrelation(httpMultiRequest);
				if (result == null) result = caseCBBlock(httpMultiRequest);
				if (result == null) result = caseCBAttribute(httpMultiRequest);
				if (result == null) result = caseCBElementModifier(httpMultiRequest);
				if (result == null) result = caseCBBlockElement(httpMultiRequest);
				if (result == null) result = caseCBErrorHost(httpMultiRequest);
				if (result == null) result = caseCBActionElement(httpMultiRequest);
				if (result == null) result = caseCBEdit(httpMultiRequest);
				if (result == null) result = caseCBNamedElement(httpMultiRequest);
				if (result == null) result = caseCBCloneable(httpMultiRequest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Request</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Request</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPRequest(HTTPRequest object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Response</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Response</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPResponse(HTTPResponse object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Server Connection</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Server Connection</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseServerConnection(ServerConnection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Header</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Header</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPHeader(HTTPHeader object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Response Content</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Response Content</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPResponseContent(HTTPResponseContent object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Page</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Page</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPPage(HTTPPage object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Request Header</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Request Header</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPRequestHeader(HTTPRequestHeader object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Response Header</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Response Header</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPResponseHeader(HTTPResponseHeader object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>SSL</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>SSL</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSSL(SSL object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Basic Authentication</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Basic Authentication</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBasicAuthentication(BasicAuthentication object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Connection Authentication</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Connection Authentication</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConnectionAuthentication(ConnectionAuthentication object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Proxy</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Proxy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseProxy(Proxy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Request Data</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Request Data</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPRequestData(HTTPRequestData object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Post Data</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Post Data</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPPostData(HTTPPostData object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Post Data Chunk</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Post Data Chunk</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPPostDataChunk(HTTPPostDataChunk object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Client Delay</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Client Delay</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPClientDelay(HTTPClientDelay object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>NTLM</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>NTLM</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNTLM(NTLM object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Kerberos</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Kerberos</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseKerberos(Kerberos object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Request Proxy</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Request Proxy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPRequestProxy(HTTPRequestProxy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Options</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Options</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPOptions(HTTPOptions object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Entrust Authentication</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Entrust Authentication</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPEntrustAuthentication(HTTPEntrustAuthentication object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Multi Request</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Multi Request</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPMultiRequest(HTTPMultiRequest object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBNamedElement(CBNamedElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBCloneable(CBCloneable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBActionElement(CBActionElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBEdit(CBEdit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBBlockElement(CBBlockElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBErrorHost(CBErrorHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Server Connection Proxy</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Server Connection Proxy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseServerConnectionProxy(ServerConnectionProxy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>HTTP Block</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>HTTP Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHTTPBlock(HTTPBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Action</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBAction(CBAction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Proxy Element</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Proxy Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseProxyElement(ProxyElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Element Host</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Element Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBElementHost(CBElementHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Sync Point Host</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Sync Point Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBSyncPointHost(CBSyncPointHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Option</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Option</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOption(Option object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Applet</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Applet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseApplet(Applet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Source Host</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Source Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDataSourceHost(DataSourceHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSubstituterHost(SubstituterHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Element Modifier</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Element Modifier</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTElementModifier(LTElementModifier object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IConnection Element</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IConnection Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIConnectionElement(IConnectionElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IExport Element</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IExport Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIExportElement(IExportElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ICustom Processor Participant</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ICustom Processor Participant</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseICustomProcessorParticipant(ICustomProcessorParticipant object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Arm Enabled</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Arm Enabled</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTArmEnabled(LTArmEnabled object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Attribute</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Attribute</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBAttribute(CBAttribute object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Element Modifier</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Element Modifier</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBElementModifier(CBElementModifier object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Dependency</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Dependency</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTDependency(LTDependency object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Arm Enabled</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Arm Enabled</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBArmEnabled(CBArmEnabled object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>VP Content Host</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>VP Content Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseVPContentHost(VPContentHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Asset Migration</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Asset Migration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBAssetMigration(CBAssetMigration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB List Element</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB List Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBListElement(CBListElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Annotation</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Annotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTAnnotation(LTAnnotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBBlock(CBBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Block</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTBlock(LTBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Correlation</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Correlation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDataCorrelation(DataCorrelation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch, but this is the last case anyway.
     * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //HttpSwitch
