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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage
 * @generated
 */
public class HttpAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static HttpPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = HttpPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			}
		} else  {
			return false;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected HttpSwitch<Adapter> modelSwitch =
		new HttpSwitch<Adapter>() {
			public Adapter caseHTTPRequest(HTTPRequest object) {
				return createHTTPRequestAdapter();
			}
			public Adapter caseHTTPBlock(HTTPBlock object) {
				return createHTTPBlockAdapter();
			}
			public Adapter caseHTTPResponse(HTTPResponse object) {
				return createHTTPResponseAdapter();
			}
			public Adapter caseHTTPResponseHeader(HTTPResponseHeader object) {
				return createHTTPResponseHeaderAdapter();
			}
			public Adapter caseHTTPHeader(HTTPHeader object) {
				return createHTTPHeaderAdapter();
			}
			public Adapter caseHTTPResponseContent(HTTPResponseContent object) {
				return createHTTPResponseContentAdapter();
			}
			public Adapter caseHTTPRequestHeader(HTTPRequestHeader object) {
				return createHTTPRequestHeaderAdapter();
			}
			public Adapter caseServerConnectionProxy(ServerConnectionProxy object) {
				return createServerConnectionProxyAdapter();
			}
			public Adapter caseServerConnection(ServerConnection object) {
				return createServerConnectionAdapter();
			}
			public Adapter caseSSL(SSL object) {
				return createSSLAdapter();
			}
			public Adapter caseConnectionAuthentication(ConnectionAuthentication object) {
				return createConnectionAuthenticationAdapter();
			}
			public Adapter caseProxy(Proxy object) {
				return createProxyAdapter();
			}
			public Adapter caseBasicAuthentication(BasicAuthentication object) {
				return createBasicAuthenticationAdapter();
			}
			public Adapter caseHTTPRequestData(HTTPRequestData object) {
				return createHTTPRequestDataAdapter();
			}
			public Adapter caseHTTPPostData(HTTPPostData object) {
				return createHTTPPostDataAdapter();
			}
			public Adapter caseHTTPPostDataChunk(HTTPPostDataChunk object) {
				return createHTTPPostDataChunkAdapter();
			}
			public Adapter caseHTTPClientDelay(HTTPClientDelay object) {
				return createHTTPClientDelayAdapter();
			}
			public Adapter caseHTTPPage(HTTPPage object) {
				return createHTTPPageAdapter();
			}
			public Adapter caseHTTPRequestProxy(HTTPRequestProxy object) {
				return createHTTPRequestProxyAdapter();
			}
			public Adapter caseNTLM(NTLM object) {
				return createNTLMAdapter();
			}
			public Adapter caseKerberos(Kerberos object) {
				return createKerberosAdapter();
			}
			public Adapter caseHTTPOptions(HTTPOptions object) {
				return createHTTPOptionsAdapter();
			}
			public Adapter caseHTTPEntrustAuthentication(HTTPEntrustAuthentication object) {
				return createHTTPEntrustAuthenticationAdapter();
			}
			public Adapter caseHTTPMultiRequest(HTTPMultiRequest object) {
				return createHTTPMultiRequestAdapter();
			}
			public Adapter caseCBNamedElement(CBNamedElement object) {
				return createCBNamedElementAdapter();
			}
			public Adapter caseCBCloneable(CBCloneable object) {
				return createCBCloneableAdapter();
			}
			public Adapter caseCBActionElement(CBActionElement object) {
				return createCBActionElementAdapter();
			}
			public Adapter caseCBEdit(CBEdit object) {
				return createCBEditAdapter();
			}
			public Adapter caseCBBlockElement(CBBlockElement object) {
				return createCBBlockElementAdapter();
			}
			public Adapter caseCBErrorHost(CBErrorHost object) {
				return createCBErrorHostAdapter();
			}
			public Adapter caseCBBlock(CBBlock object) {
				return createCBBlockAdapter();
			}
			public Adapter caseLTBlock(LTBlock object) {
				return createLTBlockAdapter();
			}
			public Adapter caseLTDependency(LTDependency object) {
				return createLTDependencyAdapter();
			}
			public Adapter caseCBArmEnabled(CBArmEnabled object) {
				return createCBArmEnabledAdapter();
			}
			public Adapter caseLTArmEnabled(LTArmEnabled object) {
				return createLTArmEnabledAdapter();
			}
			public Adapter caseCBAttribute(CBAttribute object) {
				return createCBAttributeAdapter();
			}
			public Adapter caseCBElementModifier(CBElementModifier object) {
				return createCBElementModifierAdapter();
			}
			public Adapter caseDataCorrelation(DataCorrelation object) {
				return createDataCorrelationAdapter();
			}
			public Adapter caseDataSourceHost(DataSourceHost object) {
				return createDataSourceHostAdapter();
			}
			public Adapter caseSubstituterHost(SubstituterHost object) {
				return createSubstituterHostAdapter();
			}
			public Adapter caseCBAssetMigration(CBAssetMigration object) {
				return createCBAssetMigrationAdapter();
			}
			public Adapter caseLTElementModifier(LTElementModifier object) {
				return createLTElementModifierAdapter();
			}
			public Adapter caseIConnectionElement(IConnectionElement object) {
				return createIConnectionElementAdapter();
			}
			public Adapter caseIExportElement(IExportElement object) {
				return createIExportElementAdapter();
			}
			public Adapter caseICustomProcessorParticipant(ICustomProcessorParticipant object) {
				return createICustomProcessorParticipantAdapter();
			}
			public Adapter caseCBListElement(CBListElement object) {
				return createCBListElementAdapter();
			}
			public Adapter caseVPContentHost(VPContentHost object) {
				return createVPContentHostAdapter();
			}
			public Adapter caseLTAnnotation(LTAnnotation object) {
				return createLTAnnotationAdapter();
			}
			public Adapter caseCBAction(CBAction object) {
				return createCBActionAdapter();
			}
			public Adapter caseProxyElement(ProxyElement object) {
				return createProxyElementAdapter();
			}
			public Adapter caseCBElementHost(CBElementHost object) {
				return createCBElementHostAdapter();
			}
			public Adapter caseCBSyncPointHost(CBSyncPointHost object) {
				return createCBSyncPointHostAdapter();
			}
			public Adapter caseOption(Option object) {
				return createOptionAdapter();
			}
			public Adapter caseApplet(Applet object) {
				return createAppletAdapter();
			}
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest <em>Request</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest
	 * @generated
	 */
	public Adapter createHTTPRequestAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse <em>Response</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse
	 * @generated
	 */
	public Adapter createHTTPResponseAdapter() {
		return null;
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection <em>Server Connection</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection
	 * @generated
	 */
	public Adapter createServerConnectionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPHeader <em>Header</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPHeader
	 * @generated
	 */
	public Adapter createHTTPHeaderAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent <em>Response Content</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent
	 * @generated
	 */
	public Adapter createHTTPResponseContentAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage <em>Page</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage
	 * @generated
	 */
	public Adapter createHTTPPageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader <em>Request Header</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader
	 * @generated
	 */
	public Adapter createHTTPRequestHeaderAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader <em>Response Header</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader
	 * @generated
	 */
	public Adapter createHTTPResponseHeaderAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.SSL <em>SSL</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.SSL
	 * @generated
	 */
	public Adapter createSSLAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication <em>Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication
	 * @generated
	 */
	public Adapter createBasicAuthenticationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication <em>Connection Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication
	 * @generated
	 */
	public Adapter createConnectionAuthenticationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.Proxy
	 * @generated
	 */
	public Adapter createProxyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData <em>Request Data</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData
	 * @generated
	 */
	public Adapter createHTTPRequestDataAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPostData <em>Post Data</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPostData
	 * @generated
	 */
	public Adapter createHTTPPostDataAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk <em>Post Data Chunk</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk
	 * @generated
	 */
	public Adapter createHTTPPostDataChunkAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay <em>Client Delay</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay
	 * @generated
	 */
	public Adapter createHTTPClientDelayAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.NTLM <em>NTLM</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.NTLM
	 * @generated
	 */
	public Adapter createNTLMAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.Kerberos <em>Kerberos</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.Kerberos
	 * @generated
	 */
	public Adapter createKerberosAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy <em>Request Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy
	 * @generated
	 */
	public Adapter createHTTPRequestProxyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPOptions <em>Options</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPOptions
	 * @generated
	 */
	public Adapter createHTTPOptionsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication <em>Entrust Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication
	 * @generated
	 */
	public Adapter createHTTPEntrustAuthenticationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPMultiRequest <em>Multi Request</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPMultiRequest
	 * @generated
	 */
	public Adapter createHTTPMultiRequestAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBNamedElement <em>CB Named Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBNamedElement
	 * @generated
	 */
	public Adapter createCBNamedElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBCloneable <em>CB Cloneable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBCloneable
	 * @generated
	 */
	public Adapter createCBCloneableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBActionElement <em>CB Action Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBActionElement
	 * @generated
	 */
	public Adapter createCBActionElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBEdit <em>CB Edit</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBEdit
	 * @generated
	 */
	public Adapter createCBEditAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlockElement <em>CB Block Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlockElement
	 * @generated
	 */
	public Adapter createCBBlockElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.errors.CBErrorHost <em>CB Error Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.errors.CBErrorHost
	 * @generated
	 */
	public Adapter createCBErrorHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy <em>Server Connection Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy
	 * @generated
	 */
	public Adapter createServerConnectionProxyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPBlock <em>Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPBlock
	 * @generated
	 */
	public Adapter createHTTPBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBAction <em>CB Action</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBAction
	 * @generated
	 */
	public Adapter createCBActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement <em>Proxy Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
	 * @generated
	 */
	public Adapter createProxyElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBElementHost <em>CB Element Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBElementHost
	 * @generated
	 */
	public Adapter createCBElementHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBSyncPointHost <em>CB Sync Point Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBSyncPointHost
	 * @generated
	 */
	public Adapter createCBSyncPointHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.Option <em>Option</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.Option
	 * @generated
	 */
	public Adapter createOptionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.Applet <em>Applet</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.Applet
	 * @generated
	 */
	public Adapter createAppletAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost <em>Data Source Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost
	 * @generated
	 */
	public Adapter createDataSourceHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost <em>Substituter Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost
	 * @generated
	 */
	public Adapter createSubstituterHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTElementModifier <em>LT Element Modifier</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTElementModifier
	 * @generated
	 */
	public Adapter createLTElementModifierAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement <em>Connection Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement
	 * @generated
	 */
	public Adapter createIConnectionElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.IExportElement <em>Export Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.IExportElement
	 * @generated
	 */
	public Adapter createIExportElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant <em>Custom Processor Participant</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant
	 * @generated
	 */
	public Adapter createICustomProcessorParticipantAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled <em>LT Arm Enabled</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
	 * @generated
	 */
	public Adapter createLTArmEnabledAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute <em>CB Attribute</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute
	 * @generated
	 */
	public Adapter createCBAttributeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier <em>CB Element Modifier</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier
	 * @generated
	 */
	public Adapter createCBElementModifierAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency <em>LT Dependency</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependency
	 * @generated
	 */
	public Adapter createLTDependencyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled <em>CB Arm Enabled</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled
	 * @generated
	 */
	public Adapter createCBArmEnabledAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentHost <em>VP Content Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentHost
	 * @generated
	 */
	public Adapter createVPContentHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBAssetMigration <em>CB Asset Migration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBAssetMigration
	 * @generated
	 */
	public Adapter createCBAssetMigrationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBListElement <em>CB List Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBListElement
	 * @generated
	 */
	public Adapter createCBListElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation <em>LT Annotation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTAnnotation
	 * @generated
	 */
	public Adapter createLTAnnotationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlock
	 * @generated
	 */
	public Adapter createCBBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock <em>LT Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * @generated
	 */
	public Adapter createLTBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation <em>Data Correlation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation
	 * @generated
	 */
	public Adapter createDataCorrelationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //HttpAdapterFactory
