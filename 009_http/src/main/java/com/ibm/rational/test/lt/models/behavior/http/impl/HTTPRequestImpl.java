package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTime;
import com.ibm.rational.test.common.models.behavior.CBTimeUnit;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPostProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPreProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.cbdata.util.CBDataUtil;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.configuration.SSLProtocol;
import com.ibm.rational.test.common.models.behavior.configuration.ServerNameIndicationType;
import com.ibm.rational.test.common.models.behavior.configuration.util.ConfigUtil;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpClientDelayType;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.NTLM;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnection;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.HeaderFrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.PostFrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;

public class HTTPRequestImpl extends HTTPBlockImpl implements HTTPRequest
{
  /**
   * The default value of the '{@link #getDependsType() <em>Depends Type</em>}' attribute.
   * @see #getDependsType()
   * @generated
   * @ordered
   */
  protected static final LTDependencyType DEPENDS_TYPE_EDEFAULT = LTDependencyType.FIRST_BYTE_RECEIVED_LITERAL;
/**
   * The cached value of the '{@link #getDependsType() <em>Depends Type</em>}' attribute.
   * @see #getDependsType()
   * @generated
   * @ordered
   */
  protected LTDependencyType dependsType = DEPENDS_TYPE_EDEFAULT;
/**
   * The default value of the '{@link #getDependsAmount() <em>Depends Amount</em>}' attribute.
   * @see #getDependsAmount()
   * @generated
   * @ordered
   */
  protected static final long DEPENDS_AMOUNT_EDEFAULT = 0L;
/**
   * The cached value of the '{@link #getDependsAmount() <em>Depends Amount</em>}' attribute.
   * @see #getDependsAmount()
   * @generated
   * @ordered
   */
  protected long dependsAmount = DEPENDS_AMOUNT_EDEFAULT;
/**
   * The cached value of the '{@link #getDependsProxy() <em>Depends Proxy</em>}' containment reference.
   * @see #getDependsProxy()
   * @generated
   * @ordered
   */
  protected ProxyElement dependsProxy;
/**
   * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
   * @see #isArmEnabled()
   * @generated
   * @ordered
   */
  protected static final boolean ARM_ENABLED_EDEFAULT = false;
/**
   * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
   * @see #isArmEnabled()
   * @generated
   * @ordered
   */
  protected boolean armEnabled = ARM_ENABLED_EDEFAULT;
/**
   * The default value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
   * @see #isAnyChildEnabled()
   * @generated
   * @ordered
   */
  protected static final boolean ANY_CHILD_ENABLED_EDEFAULT = false;
/**
   * The cached value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
   * @see #isAnyChildEnabled()
   * @generated
   * @ordered
   */
  protected boolean anyChildEnabled = ANY_CHILD_ENABLED_EDEFAULT;
/**
   * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
   * @see #getDataSources()
   * @generated
   * @ordered
   */
  protected EList<DataSource> dataSources;
/**
   * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
   * @see #getSubstituters()
   * @generated
   * @ordered
   */
  protected EList<Substituter> substituters;
/**
   * The default value of the '{@link #getPreProcessorInterface() <em>Pre Processor Interface</em>}' attribute.
   * @see #getPreProcessorInterface()
   * @generated
   * @ordered
   */
  protected static final String PRE_PROCESSOR_INTERFACE_EDEFAULT = "com.ibm.rational.test.lt.execution.http.external.IHTTPRequestPreProcessor";
/**
   * The cached value of the '{@link #getPreProcessorInterface() <em>Pre Processor Interface</em>}' attribute.
   * @see #getPreProcessorInterface()
   * @generated
   * @ordered
   */
  protected String preProcessorInterface = PRE_PROCESSOR_INTERFACE_EDEFAULT;
/**
   * The default value of the '{@link #getPostProcessorInterface() <em>Post Processor Interface</em>}' attribute.
   * @see #getPostProcessorInterface()
   * @generated
   * @ordered
   */
  protected static final String POST_PROCESSOR_INTERFACE_EDEFAULT = "com.ibm.rational.test.lt.execution.http.external.IHTTPRequestPostProcessor";
/**
   * The cached value of the '{@link #getPostProcessorInterface() <em>Post Processor Interface</em>}' attribute.
   * @see #getPostProcessorInterface()
   * @generated
   * @ordered
   */
  protected String postProcessorInterface = POST_PROCESSOR_INTERFACE_EDEFAULT;
/**
   * The default value of the '{@link #getPreProcessorArgumentString() <em>Pre Processor Argument String</em>}' attribute.
   * @see #getPreProcessorArgumentString()
   * @generated
   * @ordered
   */
  protected static final String PRE_PROCESSOR_ARGUMENT_STRING_EDEFAULT = "com.ibm.rational.test.lt.execution.http.external.IHTTPRequestInterface";
/**
   * The cached value of the '{@link #getPreProcessorArgumentString() <em>Pre Processor Argument String</em>}' attribute.
   * @see #getPreProcessorArgumentString()
   * @generated
   * @ordered
   */
  protected String preProcessorArgumentString = PRE_PROCESSOR_ARGUMENT_STRING_EDEFAULT;
/**
   * The default value of the '{@link #getPostProcessorArgumentString() <em>Post Processor Argument String</em>}' attribute.
   * @see #getPostProcessorArgumentString()
   * @generated
   * @ordered
   */
  protected static final String POST_PROCESSOR_ARGUMENT_STRING_EDEFAULT = "com.ibm.rational.test.lt.execution.http.external.IHTTPResponseInterface";
/**
   * The cached value of the '{@link #getPostProcessorArgumentString() <em>Post Processor Argument String</em>}' attribute.
   * @see #getPostProcessorArgumentString()
   * @generated
   * @ordered
   */
  protected String postProcessorArgumentString = POST_PROCESSOR_ARGUMENT_STRING_EDEFAULT;
/**
   * The cached value of the '{@link #getPreProcessor() <em>Pre Processor</em>}' containment reference.
   * @see #getPreProcessor()
   * @generated
   * @ordered
   */
  protected CustomPreProcessor preProcessor;
/**
   * The cached value of the '{@link #getPostProcessor() <em>Post Processor</em>}' containment reference.
   * @see #getPostProcessor()
   * @generated
   * @ordered
   */
  protected CustomPostProcessor postProcessor;
/**
   * The default value of the '{@link #getMethod() <em>Method</em>}' attribute.
   * @see #getMethod()
   * @generated
   * @ordered
   */
  protected static final String METHOD_EDEFAULT = "GET";
/**
   * The cached value of the '{@link #getMethod() <em>Method</em>}' attribute.
   * @see #getMethod()
   * @generated
   * @ordered
   */
  protected String method = METHOD_EDEFAULT;
/**
   * The default value of the '{@link #getData() <em>Data</em>}' attribute.
   * @see #getData()
   * @generated
   * @ordered
   */
  protected static final String DATA_EDEFAULT = "";
/**
   * The cached value of the '{@link #getData() <em>Data</em>}' attribute.
   * @see #getData()
   * @generated
   * @ordered
   */
  protected String data = DATA_EDEFAULT;
/**
   * The default value of the '{@link #getUri() <em>Uri</em>}' attribute.
   * @see #getUri()
   * @generated
   * @ordered
   */
  protected static final String URI_EDEFAULT = "";
/**
   * The cached value of the '{@link #getUri() <em>Uri</em>}' attribute.
   * @see #getUri()
   * @generated
   * @ordered
   */
  protected String uri = URI_EDEFAULT;
/**
   * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
   * @see #getVersion()
   * @generated
   * @ordered
   */
  protected static final String VERSION_EDEFAULT = "1.1";
/**
   * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
   * @see #getVersion()
   * @generated
   * @ordered
   */
  protected String version = VERSION_EDEFAULT;
/**
   * The default value of the '{@link #getDelay() <em>Delay</em>}' attribute.
   * @see #getDelay()
   * @generated
   * @ordered
   */
  protected static final long DELAY_EDEFAULT = 0L;
/**
   * The cached value of the '{@link #getDelay() <em>Delay</em>}' attribute.
   * @see #getDelay()
   * @generated
   * @ordered
   */
  protected long delay = DELAY_EDEFAULT;
/**
   * The default value of the '{@link #isEncoded() <em>Encoded</em>}' attribute.
   * @see #isEncoded()
   * @generated
   * @ordered
   */
  protected static final boolean ENCODED_EDEFAULT = false;
/**
   * The cached value of the '{@link #isEncoded() <em>Encoded</em>}' attribute.
   * @see #isEncoded()
   * @generated
   * @ordered
   */
  protected boolean encoded = ENCODED_EDEFAULT;
/**
   * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute.
   * @see #getCharset()
   * @generated
   * @ordered
   */
  protected static final String CHARSET_EDEFAULT = Charset.defaultCharset().toString();
/**
   * The cached value of the '{@link #getCharset() <em>Charset</em>}' attribute.
   * @see #getCharset()
   * @generated
   * @ordered
   */
  protected String charset = CHARSET_EDEFAULT;
/**
   * The default value of the '{@link #isReferer() <em>Referer</em>}' attribute.
   * @see #isReferer()
   * @generated
   * @ordered
   */
  protected static final boolean REFERER_EDEFAULT = false;
/**
   * The cached value of the '{@link #isReferer() <em>Referer</em>}' attribute.
   * @see #isReferer()
   * @generated
   * @ordered
   */
  protected boolean referer = REFERER_EDEFAULT;
/**
   * The default value of the '{@link #getDelayUnits() <em>Delay Units</em>}' attribute.
   * @see #getDelayUnits()
   * @generated
   * @ordered
   */
  protected static final int DELAY_UNITS_EDEFAULT = 0;
/**
   * The cached value of the '{@link #getDelayUnits() <em>Delay Units</em>}' attribute.
   * @see #getDelayUnits()
   * @generated
   * @ordered
   */
  protected int delayUnits = DELAY_UNITS_EDEFAULT;
/**
   * The default value of the '{@link #getFirstReceive() <em>First Receive</em>}' attribute.
   * @see #getFirstReceive()
   * @generated
   * @ordered
   */
  protected static final long FIRST_RECEIVE_EDEFAULT = 0L;
/**
   * The cached value of the '{@link #getFirstReceive() <em>First Receive</em>}' attribute.
   * @see #getFirstReceive()
   * @generated
   * @ordered
   */
  protected long firstReceive = FIRST_RECEIVE_EDEFAULT;
/**
   * The default value of the '{@link #getLastReceive() <em>Last Receive</em>}' attribute.
   * @see #getLastReceive()
   * @generated
   * @ordered
   */
  protected static final long LAST_RECEIVE_EDEFAULT = 0L;
/**
   * The cached value of the '{@link #getLastReceive() <em>Last Receive</em>}' attribute.
   * @see #getLastReceive()
   * @generated
   * @ordered
   */
  protected long lastReceive = LAST_RECEIVE_EDEFAULT;
/**
   * The default value of the '{@link #getFirstSent() <em>First Sent</em>}' attribute.
   * @see #getFirstSent()
   * @generated
   * @ordered
   */
  protected static final long FIRST_SENT_EDEFAULT = 0L;
/**
   * The cached value of the '{@link #getFirstSent() <em>First Sent</em>}' attribute.
   * @see #getFirstSent()
   * @generated
   * @ordered
   */
  protected long firstSent = FIRST_SENT_EDEFAULT;
/**
   * The default value of the '{@link #getLastSent() <em>Last Sent</em>}' attribute.
   * @see #getLastSent()
   * @generated
   * @ordered
   */
  protected static final long LAST_SENT_EDEFAULT = 0L;
/**
   * The cached value of the '{@link #getLastSent() <em>Last Sent</em>}' attribute.
   * @see #getLastSent()
   * @generated
   * @ordered
   */
  protected long lastSent = LAST_SENT_EDEFAULT;
/**
   * The cached value of the '{@link #getResponse() <em>Response</em>}' containment reference.
   * @see #getResponse()
   * @generated
   * @ordered
   */
  protected HTTPResponse response;
/**
   * The cached value of the '{@link #getHeaders() <em>Headers</em>}' containment reference list.
   * @see #getHeaders()
   * @generated NOT
   * @ordered
   */
  protected EList<HTTPRequestHeader> headers;
/**
   * The cached value of the '{@link #getServerConnectionProxy() <em>Server Connection Proxy</em>}' containment reference.
   * @see #getServerConnectionProxy()
   * @generated
   * @ordered
   */
  protected ServerConnectionProxy serverConnectionProxy;
/**
   * The cached value of the '{@link #getServerConnection() <em>Server Connection</em>}' reference.
   * @see #getServerConnection()
   * @generated NOT
   * @ordered
   */
  protected ServerConnection serverConnection = null;
/**
   * The cached value of the '{@link #getServerConnectionCreated() <em>Server Connection Created</em>}' containment reference.
   * @see #getServerConnectionCreated()
   * @generated
   * @ordered
   */
  protected ServerConnection serverConnectionCreated;

  /**
   * The cached value of the '{@link #getData2() <em>Data2</em>}' containment reference.
   * @see #getData2()
   * @generated
   * @ordered
   */
protected HTTPRequestData data2;
  /**
   * The cached value of the '{@link #getHttpPostData() <em>Http Post Data</em>}' containment reference.
   * @see #getHttpPostData()
   * @generated
   * @ordered
   */
	protected HTTPPostData httpPostData;
  /**
   * The cached value of the '{@link #getClientDelay() <em>Client Delay</em>}' containment reference.
   * @see #getClientDelay()
   * @generated
   * @ordered
   */
	protected HTTPClientDelay clientDelay;
/**
   * The cached value of the '{@link #getConnection() <em>Connection</em>}' reference.
   * @see #getConnection()
   * @generated
   * @ordered
   */
  protected ConnectionRecord connection;
/**
   * The cached value of the '{@link #getAuthentication() <em>Authentication</em>}' containment reference.
   * @see #getAuthentication()
   * @generated
   * @ordered
   */
  protected BasicAuthentication authentication;
/**
   * The cached value of the '{@link #getConnectionProxy() <em>Connection Proxy</em>}' containment reference.
   * @see #getConnectionProxy()
   * @generated
   * @ordered
   */
  protected CBListElementProxy connectionProxy;
/**
   * The cached value of the '{@link #getTimeoutValue() <em>Timeout Value</em>}' containment reference.
   * @see #getTimeoutValue()
   * @generated
   * @ordered
   */
	protected CBTime timeoutValue;
/**
   * The default value of the '{@link #isUseSubstitutedURLForStats() <em>Use Substituted URL For Stats</em>}' attribute.
   * @see #isUseSubstitutedURLForStats()
   * @generated
   * @ordered
   */
	protected static final boolean USE_SUBSTITUTED_URL_FOR_STATS_EDEFAULT = false;
/**
   * The cached value of the '{@link #isUseSubstitutedURLForStats() <em>Use Substituted URL For Stats</em>}' attribute.
   * @see #isUseSubstitutedURLForStats()
   * @generated
   * @ordered
   */
	protected boolean useSubstitutedURLForStats = USE_SUBSTITUTED_URL_FOR_STATS_EDEFAULT;
/**
   * The cached value of the '{@link #getHttp2HeaderFlags() <em>Http2 Header Flags</em>}' containment reference.
   * @see #getHttp2HeaderFlags()
   * @generated
   * @ordered
   */
	protected HeaderFrameFlags http2HeaderFlags;
/**
   * The cached value of the '{@link #getHttp2PostFlags() <em>Http2 Post Flags</em>}' containment reference.
   * @see #getHttp2PostFlags()
   * @generated
   * @ordered
   */
	protected PostFrameFlags http2PostFlags;

/**
   * The default value of the '{@link #isPushed() <em>Pushed</em>}' attribute.
   * @see #isPushed()
   * @generated
   * @ordered
   */
	protected static final boolean PUSHED_EDEFAULT = false;
/**
   * The cached value of the '{@link #isPushed() <em>Pushed</em>}' attribute.
   * @see #isPushed()
   * @generated
   * @ordered
   */
	protected boolean pushed = PUSHED_EDEFAULT;
/**
   * The cached value for the request on which this request depends
   * @see #getDepends()
   * @generated
   */
	protected HTTPRequest dependsRequest = null;
/**
   * Special indicator that post data needs to be used
   * @see #setContent(String)
   * @see #setData(String)
   * @generated
   */
	private static String replaceMe = "#replace#";//$NON-NLS-1$
	private static CBVersion changeRemoveAsciify=null;

  /**
   * Constant value to track that asciify/smart etc was removed
   */
	static {
	  changeRemoveAsciify = BehaviorFactory.eINSTANCE.createCBVersion();
		changeRemoveAsciify.setMajor(7);
		changeRemoveAsciify.setMinor(0);
		changeRemoveAsciify.setRevision(1);
		changeRemoveAsciify.setDelta(0);
	}
/**
	 * Constructor
	 * 
	 * @see #getDependsAmount()
	 * @see #getDependsType()
	 * @see #getDependsProxy()
	 * @generated
	 */
  protected HTTPRequestImpl()
  {
    super();
  }
/**
   * @see org.eclipse.emf.ecore.impl.EObjectImpl#eStaticClass()
   * @generated NOT
   */
protected EClass eStaticClass()
  {
  	return HttpPackage.Literals.HTTP_REQUEST;
  }
  /**
	 * Converts the correlation harvesters of this request to their display form.
	 * @generated NOT
	 */
	public void dataSourcesToDisplay() {
		if (getDataSources() == null)
			return;
		for ( int i=0; i < dataSources.size(); i++) {
			DataSource ds = dataSources.get(i);
			if ( ds instanceof CorrelationHarvester ) {
				((CorrelationHarvester)ds).toDisplay(null);
			}
		}
	}
	/**
	 * Get the character set require to display this element
	 * 
	 * @see com.ibm.rational.test.lt.models.behavior.cbdata.DataSourceHostImpl#getCharsetForDataSource(java.lang.String)
	 * @generated NOT
	 */
	public String getCharsetForDataSource(String attr) {
		return getCharset(attr);
	}
	/**
	 * Converts the substituters of this request to their display form.
	 * @generated NOT
	 */
	public void substitutersToDisplay() {
		if (getSubstituters() == null)
			return;
		for ( int i=0; i < substituters.size(); i++) {
			Substituter s = substituters.get(i);
			s.toDisplay(null);
		}
	}
/**
	 * Get the character set require to display this element
	 * 
	 * @see com.ibm.rational.test.lt.models.behavior.cbdata.SubstituterHostImpl#getCharsetForSubstituter(java.lang.String)
	 * @generated NOT
	 */
	public String getCharsetForSubstituter(String attr) {
		return getCharset(attr);
		}
	/**
	 * @see com.ibm.rational.test.lt.models.behavior.requirements.impl.CBArmEnabledImpl#getArmEnabledAncestor()
	 * @see #containsArmEnabled()
	 * @see {@link LTTestUtil#getArmEnabledAncestor(com.ibm.rational.test.common.models.behavior.CBActionElement)}
	 * @generated NOT
	 */
	public CBArmEnabled getArmEnabledAncestor() {
		return LTTestUtil.getArmEnabledAncestor(this);
	}
/**
   * @see com.ibm.rational.test.lt.models.behavior.requirements.impl.CBArmEnabledImpl#containsArmEnabled()
	 * @see {@link LTTestUtil#containsArmEnabled(com.ibm.rational.test.common.models.behavior.CBActionElement)}
	 * @generated NOT
	 */
	public boolean containsArmEnabled() {
		return LTTestUtil.containsArmEnabled(this);
	}
/**
	 * Get the decoded representation of the uri.
	 * <p>
   * Uses the {@link #getCharset()} value defaulting to <code>UTF-8</code> if not set.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDecodedURL()
	 * @generated NOT
   * @return The {@link #getDecodedURL(String)} of the uri
	 */
@Override
	public String getDecodedURL() {
		if (getUri() == null)
			return null;
		return getDecodedURL(getUri());
	}
  /**
	 * Get the URL decoded value of a string.
	 * <p>
   * Uses the {@link #getCharset()} value defaulting to <code>UTF-8</code> if not set
	 * @return The URL decoded string or {@linkplain part} if the string could not be decoded 
	 * 
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDecodedURL()
	 * @see #getDecodedURL()
	 * @see URLDecoder#decode(String, String)
	 * @generated NOT
	 */
	@Override
	public String getDecodedURL(String part) {
		if (part == null)
			return null;
		try {
			String cset = getCharset();
			if (cset == null) {
				cset = "UTF-8";
			}
			return URLDecoder.decode(part, cset);
		} catch (UnsupportedEncodingException e) {
			return part;
		} catch (IllegalArgumentException e) {
			return part;
		}
	}
/**
	 * Removes contained references.
	 * 
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eInverseRemove(org.eclipse.emf.ecore.InternalEObject, int, org.eclipse.emf.common.notify.NotificationChain)
	 * @generated NOT
	 */
@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    switch (featureID)
    {
      case HttpPackage.HTTP_REQUEST__HEADERS:
        return ((InternalEList)getHeaders()).basicRemove(otherEnd, msgs);
      case HttpPackage.HTTP_REQUEST__RESPONSE:
        return basicSetResponse(null, msgs);
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY:
        return basicSetServerConnectionProxy(null, msgs);
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED:
        return basicSetServerConnectionCreated(null, msgs);
      case HttpPackage.HTTP_REQUEST__DATA2:
        return basicSetData2(null, msgs);
      case HttpPackage.HTTP_REQUEST__HTTP_POST_DATA:
        return basicSetHttpPostData(null, msgs);
      case HttpPackage.HTTP_REQUEST__CLIENT_DELAY:
        return basicSetClientDelay(null, msgs);
      case HttpPackage.HTTP_REQUEST__AUTHENTICATION:
        return basicSetAuthentication(null, msgs);
      case HttpPackage.HTTP_REQUEST__CONNECTION_PROXY:
        return basicSetConnectionProxy(null, msgs);
      case HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE:
        return basicSetTimeoutValue(null, msgs);
      case HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS:
        return basicSetHttp2HeaderFlags(null, msgs);
      case HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS:
        return basicSetHttp2PostFlags(null, msgs);
      case HttpPackage.HTTP_REQUEST__DEPENDS_PROXY:
        return basicSetDependsProxy(null, msgs);
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR:
        return basicSetPreProcessor(null, msgs);
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR:
        return basicSetPostProcessor(null, msgs);
      case HttpPackage.HTTP_REQUEST__SUBSTITUTERS:
        return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
      case HttpPackage.HTTP_REQUEST__DATA_SOURCES:
        return ((InternalEList<?>)getDataSources()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  /**
	 * Handle the dependsProxy
	 * 
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eGet(int, boolean, boolean)
	 * @generated NOT
	 */
@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID)
    {
      case HttpPackage.HTTP_REQUEST__DEPENDS_TYPE:
        return getDependsType();
      case HttpPackage.HTTP_REQUEST__DEPENDS_AMOUNT:
        return getDependsAmount();
      case HttpPackage.HTTP_REQUEST__DEPENDS_PROXY:
        return getDependsProxy();
      case HttpPackage.HTTP_REQUEST__ARM_ENABLED:
        return isArmEnabled();
      case HttpPackage.HTTP_REQUEST__ANY_CHILD_ENABLED:
        return isAnyChildEnabled();
      case HttpPackage.HTTP_REQUEST__DATA_SOURCES:
        return getDataSources();
      case HttpPackage.HTTP_REQUEST__SUBSTITUTERS:
        return getSubstituters();
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_INTERFACE:
        return getPreProcessorInterface();
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_INTERFACE:
        return getPostProcessorInterface();
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING:
        return getPreProcessorArgumentString();
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_ARGUMENT_STRING:
        return getPostProcessorArgumentString();
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR:
        return getPreProcessor();
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR:
        return getPostProcessor();
      case HttpPackage.HTTP_REQUEST__METHOD:
        return getMethod();
      case HttpPackage.HTTP_REQUEST__DATA:
        return getData();
      case HttpPackage.HTTP_REQUEST__URI:
        return getUri();
      case HttpPackage.HTTP_REQUEST__VERSION:
        return getVersion();
      case HttpPackage.HTTP_REQUEST__DELAY:
        return getDelay();
      case HttpPackage.HTTP_REQUEST__ENCODED:
        return isEncoded();
      case HttpPackage.HTTP_REQUEST__CHARSET:
        return getCharset();
      case HttpPackage.HTTP_REQUEST__REFERER:
        return isReferer();
      case HttpPackage.HTTP_REQUEST__DELAY_UNITS:
        return getDelayUnits();
      case HttpPackage.HTTP_REQUEST__FIRST_RECEIVE:
        return getFirstReceive();
      case HttpPackage.HTTP_REQUEST__LAST_RECEIVE:
        return getLastReceive();
      case HttpPackage.HTTP_REQUEST__FIRST_SENT:
        return getFirstSent();
      case HttpPackage.HTTP_REQUEST__LAST_SENT:
        return getLastSent();
      case HttpPackage.HTTP_REQUEST__RESPONSE:
        return getResponse();
      case HttpPackage.HTTP_REQUEST__HEADERS:
        return getHeaders();
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY:
        return getServerConnectionProxy();
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED:
        return getServerConnectionCreated();
      case HttpPackage.HTTP_REQUEST__DATA2:
        return getData2();
      case HttpPackage.HTTP_REQUEST__HTTP_POST_DATA:
        return getHttpPostData();
      case HttpPackage.HTTP_REQUEST__CLIENT_DELAY:
        return getClientDelay();
      case HttpPackage.HTTP_REQUEST__CONNECTION:
        if (resolve) return getConnection();
        return basicGetConnection();
      case HttpPackage.HTTP_REQUEST__AUTHENTICATION:
        return getAuthentication();
      case HttpPackage.HTTP_REQUEST__CONNECTION_PROXY:
        return getConnectionProxy();
      case HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE:
        return getTimeoutValue();
      case HttpPackage.HTTP_REQUEST__USE_SUBSTITUTED_URL_FOR_STATS:
        return isUseSubstitutedURLForStats();
      case HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS:
        return getHttp2HeaderFlags();
      case HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS:
        return getHttp2PostFlags();
      case HttpPackage.HTTP_REQUEST__PUSHED:
        return isPushed();
    }
    return super.eGet(featureID, resolve, coreType);
  }
/**
	 * Handle the dependsProxy
	 * 
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eSet(int, java.lang.Object)
	 * @generated NOT
	 */
  @SuppressWarnings("unchecked")
@Override
public void eSet(int featureID, Object newValue) {
    switch (featureID)
    {
      case HttpPackage.HTTP_REQUEST__DEPENDS_TYPE:
        setDependsType((LTDependencyType)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__DEPENDS_AMOUNT:
        setDependsAmount(((Long)newValue).longValue());
        return;
      case HttpPackage.HTTP_REQUEST__DEPENDS_PROXY:
        setDependsProxy((ProxyElement)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__ARM_ENABLED:
        setArmEnabled(((Boolean)newValue).booleanValue());
        return;
      case HttpPackage.HTTP_REQUEST__ANY_CHILD_ENABLED:
        setAnyChildEnabled(((Boolean)newValue).booleanValue());
        return;
      case HttpPackage.HTTP_REQUEST__DATA_SOURCES:
        getDataSources().clear();
        getDataSources().addAll((Collection<? extends DataSource>)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__SUBSTITUTERS:
        getSubstituters().clear();
        getSubstituters().addAll((Collection<? extends Substituter>)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_INTERFACE:
        setPreProcessorInterface((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_INTERFACE:
        setPostProcessorInterface((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING:
        setPreProcessorArgumentString((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_ARGUMENT_STRING:
        setPostProcessorArgumentString((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR:
        setPreProcessor((CustomPreProcessor)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR:
        setPostProcessor((CustomPostProcessor)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__METHOD:
        setMethod((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__DATA:
        setData((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__URI:
        setUri((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__VERSION:
        setVersion((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__DELAY:
        setDelay(((Long)newValue).longValue());
        return;
      case HttpPackage.HTTP_REQUEST__ENCODED:
        setEncoded(((Boolean)newValue).booleanValue());
        return;
      case HttpPackage.HTTP_REQUEST__CHARSET:
        setCharset((String)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__REFERER:
        setReferer(((Boolean)newValue).booleanValue());
        return;
      case HttpPackage.HTTP_REQUEST__DELAY_UNITS:
        setDelayUnits(((Integer)newValue).intValue());
        return;
      case HttpPackage.HTTP_REQUEST__FIRST_RECEIVE:
        setFirstReceive(((Long)newValue).longValue());
        return;
      case HttpPackage.HTTP_REQUEST__LAST_RECEIVE:
        setLastReceive(((Long)newValue).longValue());
        return;
      case HttpPackage.HTTP_REQUEST__FIRST_SENT:
        setFirstSent(((Long)newValue).longValue());
        return;
      case HttpPackage.HTTP_REQUEST__LAST_SENT:
        setLastSent(((Long)newValue).longValue());
        return;
      case HttpPackage.HTTP_REQUEST__RESPONSE:
        setResponse((HTTPResponse)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__HEADERS:
        getHeaders().clear();
        getHeaders().addAll((Collection<? extends HTTPRequestHeader>)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY:
  		setServerConnectionProxy((ServerConnectionProxy)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED:
        setServerConnectionCreated((ServerConnection)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__DATA2:
        setData2((HTTPRequestData)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__HTTP_POST_DATA:
        setHttpPostData((HTTPPostData)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__CLIENT_DELAY:
        setClientDelay((HTTPClientDelay)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__CONNECTION:
        setConnection((ConnectionRecord)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__AUTHENTICATION:
        setAuthentication((BasicAuthentication)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__CONNECTION_PROXY:
        setConnectionProxy((CBListElementProxy)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE:
        setTimeoutValue((CBTime)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__USE_SUBSTITUTED_URL_FOR_STATS:
        setUseSubstitutedURLForStats(((Boolean)newValue).booleanValue());
        return;
      case HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS:
        setHttp2HeaderFlags((HeaderFrameFlags)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS:
        setHttp2PostFlags((PostFrameFlags)newValue);
        return;
      case HttpPackage.HTTP_REQUEST__PUSHED:
        setPushed(((Boolean)newValue).booleanValue());
        return;
    }
    super.eSet(featureID, newValue);
  }
/**
	 * Handle the dependsProxy
   * 
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eUnset(int)
	 * @generated NOT
	 */
  @Override
public void eUnset(int featureID) {
    switch (featureID)
    {
      case HttpPackage.HTTP_REQUEST__DEPENDS_TYPE:
        setDependsType(DEPENDS_TYPE_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__DEPENDS_AMOUNT:
        setDependsAmount(DEPENDS_AMOUNT_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__DEPENDS_PROXY:
        setDependsProxy((ProxyElement)null );
        return;
      case HttpPackage.HTTP_REQUEST__ARM_ENABLED:
        setArmEnabled(ARM_ENABLED_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__ANY_CHILD_ENABLED:
        setAnyChildEnabled(ANY_CHILD_ENABLED_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__DATA_SOURCES:
        getDataSources().clear();
        return;
      case HttpPackage.HTTP_REQUEST__SUBSTITUTERS:
        getSubstituters().clear();
        return;
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_INTERFACE:
        setPreProcessorInterface(PRE_PROCESSOR_INTERFACE_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_INTERFACE:
        setPostProcessorInterface(POST_PROCESSOR_INTERFACE_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING:
        setPreProcessorArgumentString(PRE_PROCESSOR_ARGUMENT_STRING_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_ARGUMENT_STRING:
        setPostProcessorArgumentString(POST_PROCESSOR_ARGUMENT_STRING_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR:
        setPreProcessor((CustomPreProcessor)null);
        return;
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR:
        setPostProcessor((CustomPostProcessor)null);
        return;
      case HttpPackage.HTTP_REQUEST__METHOD:
        setMethod(METHOD_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__DATA:
        setData(DATA_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__URI:
        setUri(URI_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__VERSION:
        setVersion(VERSION_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__DELAY:
        setDelay(DELAY_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__ENCODED:
        setEncoded(ENCODED_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__CHARSET:
        setCharset(CHARSET_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__REFERER:
        setReferer(REFERER_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__DELAY_UNITS:
        setDelayUnits(DELAY_UNITS_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__FIRST_RECEIVE:
        setFirstReceive(FIRST_RECEIVE_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__LAST_RECEIVE:
        setLastReceive(LAST_RECEIVE_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__FIRST_SENT:
        setFirstSent(FIRST_SENT_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__LAST_SENT:
        setLastSent(LAST_SENT_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__RESPONSE:
        setResponse((HTTPResponse)null);
        return;
      case HttpPackage.HTTP_REQUEST__HEADERS:
        getHeaders().clear();
        return;
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY:
        setServerConnectionProxy((ServerConnectionProxy)null);
        return;
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED:
        setServerConnectionCreated((ServerConnection)null);
        return;
      case HttpPackage.HTTP_REQUEST__DATA2:
        setData2((HTTPRequestData)null);
        return;
      case HttpPackage.HTTP_REQUEST__HTTP_POST_DATA:
        setHttpPostData((HTTPPostData)null);
        return;
      case HttpPackage.HTTP_REQUEST__CLIENT_DELAY:
        setClientDelay((HTTPClientDelay)null);
        return;
      case HttpPackage.HTTP_REQUEST__CONNECTION:
        setConnection((ConnectionRecord)null);
        return;
      case HttpPackage.HTTP_REQUEST__AUTHENTICATION:
        setAuthentication((BasicAuthentication)null);
        return;
      case HttpPackage.HTTP_REQUEST__CONNECTION_PROXY:
        setConnectionProxy((CBListElementProxy)null);
        return;
      case HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE:
        setTimeoutValue((CBTime)null);
        return;
      case HttpPackage.HTTP_REQUEST__USE_SUBSTITUTED_URL_FOR_STATS:
        setUseSubstitutedURLForStats(USE_SUBSTITUTED_URL_FOR_STATS_EDEFAULT);
        return;
      case HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS:
        setHttp2HeaderFlags((HeaderFrameFlags)null);
        return;
      case HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS:
        setHttp2PostFlags((PostFrameFlags)null);
        return;
      case HttpPackage.HTTP_REQUEST__PUSHED:
        setPushed(PUSHED_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }
 /**
	 * Handle the dependsProxy
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eIsSet(int)
	 * @generated NOT
	 */
  @Override
public boolean eIsSet(int featureID) {
    switch (featureID)
    {
      case HttpPackage.HTTP_REQUEST__DEPENDS_TYPE:
        return dependsType != DEPENDS_TYPE_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__DEPENDS_AMOUNT:
        return dependsAmount != DEPENDS_AMOUNT_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__DEPENDS_PROXY:
        return dependsProxy != null;
      case HttpPackage.HTTP_REQUEST__ARM_ENABLED:
        return armEnabled;
      case HttpPackage.HTTP_REQUEST__ANY_CHILD_ENABLED:
        return anyChildEnabled;
      case HttpPackage.HTTP_REQUEST__DATA_SOURCES:
        return dataSources != null && !dataSources.isEmpty();
      case HttpPackage.HTTP_REQUEST__SUBSTITUTERS:
        return substituters != null && !substituters.isEmpty();
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_INTERFACE:
        return PRE_PROCESSOR_INTERFACE_EDEFAULT == null ? this.preProcessorInterface != null : !PRE_PROCESSOR_INTERFACE_EDEFAULT.equals(this.preProcessorInterface);
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_INTERFACE:
        return POST_PROCESSOR_INTERFACE_EDEFAULT == null ? this.postProcessorInterface != null : !POST_PROCESSOR_INTERFACE_EDEFAULT.equals(this.postProcessorInterface);
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING:
        return PRE_PROCESSOR_ARGUMENT_STRING_EDEFAULT == null ? this.preProcessorArgumentString != null : !PRE_PROCESSOR_ARGUMENT_STRING_EDEFAULT.equals(this.preProcessorArgumentString);
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_ARGUMENT_STRING:
        return POST_PROCESSOR_ARGUMENT_STRING_EDEFAULT == null ? this.postProcessorArgumentString != null : !POST_PROCESSOR_ARGUMENT_STRING_EDEFAULT.equals(this.postProcessorArgumentString);
      case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR:
        return preProcessor != null;
      case HttpPackage.HTTP_REQUEST__POST_PROCESSOR:
        return postProcessor != null;
      case HttpPackage.HTTP_REQUEST__METHOD:
        return METHOD_EDEFAULT == null ? this.method != null : !METHOD_EDEFAULT.equals(this.method);
      case HttpPackage.HTTP_REQUEST__DATA:
        return DATA_EDEFAULT == null ? this.data != null : !DATA_EDEFAULT.equals(this.data);
      case HttpPackage.HTTP_REQUEST__URI:
        return URI_EDEFAULT == null ? this.uri != null : !URI_EDEFAULT.equals(this.uri);
      case HttpPackage.HTTP_REQUEST__VERSION:
        return VERSION_EDEFAULT == null ? this.version != null : !VERSION_EDEFAULT.equals(this.version);
      case HttpPackage.HTTP_REQUEST__DELAY:
        return this.delay != DELAY_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__ENCODED:
        return this.encoded;
      case HttpPackage.HTTP_REQUEST__CHARSET:
        return this.charset != null;
      case HttpPackage.HTTP_REQUEST__REFERER:
        return this.referer;
      case HttpPackage.HTTP_REQUEST__DELAY_UNITS:
        return this.delayUnits != DELAY_UNITS_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__FIRST_RECEIVE:
        return this.firstReceive != FIRST_RECEIVE_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__LAST_RECEIVE:
        return this.lastReceive != LAST_RECEIVE_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__FIRST_SENT:
        return this.firstSent != FIRST_SENT_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__LAST_SENT:
        return this.lastSent != LAST_SENT_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__RESPONSE:
        return response != null;
      case HttpPackage.HTTP_REQUEST__HEADERS:
        return headers != null && !headers.isEmpty();
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY:
        return this.serverConnectionProxy != null;
      case HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED:
        return serverConnectionCreated != null;
      case HttpPackage.HTTP_REQUEST__DATA2:
        return data2 != null;
      case HttpPackage.HTTP_REQUEST__HTTP_POST_DATA:
        return httpPostData != null;
      case HttpPackage.HTTP_REQUEST__CLIENT_DELAY:
        return clientDelay != null;
      case HttpPackage.HTTP_REQUEST__CONNECTION:
        return connection != null;
      case HttpPackage.HTTP_REQUEST__AUTHENTICATION:
        return authentication != null;
      case HttpPackage.HTTP_REQUEST__CONNECTION_PROXY:
        return connectionProxy != null;
      case HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE:
        return timeoutValue != null;
      case HttpPackage.HTTP_REQUEST__USE_SUBSTITUTED_URL_FOR_STATS:
        return useSubstitutedURLForStats != USE_SUBSTITUTED_URL_FOR_STATS_EDEFAULT;
      case HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS:
        return http2HeaderFlags != null;
      case HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS:
        return http2PostFlags != null;
      case HttpPackage.HTTP_REQUEST__PUSHED:
        return pushed != PUSHED_EDEFAULT;
    }
    return super.eIsSet(featureID);
  }

/*
 *  @generated
 */
public String getMethod()
  {
    return method;
  }
/**
   * Set the method
   * 
   * @param newMethod - value to set method to.
   * @generated NOT
   */
public void setMethod(String newMethod)
  {
    String oldMethod = method;
    method = newMethod;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
			HttpPackage.HTTP_REQUEST__METHOD, oldMethod, method));
  }
/**
	 * get the content as a string. This may contain binary data
	 * <p>
	 * The content is reflected by the {@link #getData2()} field 
	 * so simple delegates to {@link #getData()}  
	 * </p>
	 * <p>
	 * Exists to maintain parity with {@link HTTPResponse}
	 * </p>
	 * @return The contents
   * 
   * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getContent()
   * @generated NOT
   */
	@Override
	public String getContent() {
		return getData();
	}      
/**
	 * Set the content as a string. This may contain binary data
	 * <p>
	 * Delegates to {@link #setData(String)}.
	 * </p>
	 * 
   * @generated NOT
   */
  public void setContent(String c) {
  	setData(c);
  }      
/**
     * Get the post data as a string.
     * 
     * @return the data, or an empty string when none is set
     * @generated NOT
     */
public String getData()
  {
    return getData2() == null ? "" : getData2().getString();
  }
/**
     * Set the post data from a string.
     * 
     * @param newData - the new data
     * @generated NOT
     */
public void setData(String newData)
  {
    /*
     * The placeholder means the data is already held by data2
     */
    if ( newData.equals( replaceMe ) )
      return;
/*
 * Notifications are forced on while the data holder is created, then restored
 */
    boolean flag = eNotificationRequired();
    if (getData2() == null) {
      setNotificationRequired(true);
    	HTTPRequestData reqData2 = HttpFactory.eINSTANCE.createHTTPRequestData();
      setData2(reqData2);
      try {
      	reqData2.setCharset(getCharset());
      } catch (java.io.UnsupportedEncodingException e) {
      	// an unsupported charset is ignored
      }
    }
getData2().setString(newData);
    getData2().calculateBinary();
    /*
     *	Mark the data property with the placeholder so it is not applied again
     */
    IProperty property = getAction().getActionProperties().getPropertyByName("data");
    if ( property != null ) {
      property.setValue( replaceMe );
    }
setNotificationRequired(flag);
  }
/**
   * Get the uri of the request
   * 
   * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getUri()
   * @generated
   */
public String getUri()
  {
    return uri;
  }
/**
   * Set the uri of the request, updating the name when it still follows the uri
   * 
   * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#setUri(java.lang.String)
   * @generated NOT
   */
public void setUri(String newUri)
  {
    boolean updateName = false;
    if (uri == null){
      updateName = true;
    }else if( getName() == null || getUpdatedName().equals(getName()) || getName().isEmpty() ){
      updateName = true;
    }
    String oldUri = uri;
    uri = newUri;
    if(updateName){
    	setName(getUpdatedName());
    }
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__URI,
				oldUri, uri));

  }
/*
 *  @generated
 */
public String getVersion()
  {
    return version;
  }
/**
   * Sets the HTTP version to use to process the request 
   * 
   * @param newVersion - the version string
   * @generated NOT
   */
public void setVersion(String newVersion)
  {
    String oldVersion = version;
    version = newVersion;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__VERSION,
				oldVersion, version));
  }
/**
 *  @generated
 */
public long getDelay()
  {
    return delay;
  }
/**
   * Sets the delay of the request
   * 
   * @param newDelay
   * @generated NOT
   */
public void setDelay(long newDelay)
  {
    long oldDelay = delay;
    delay = newDelay;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__DELAY,
				oldDelay, delay));
  }
/**
   * Is this request the primary request for a page
   * 
   * @generated NOT
   */
public boolean isPrimary(){
    /*
     *	Get page for this element, if this is primary then return true
     */
    HTTPPage page = HTTPUtil.getPage(this);
    if ( page != null && page.getPrimaryRequest() == this ) {
      return true;
    }
return false;
  }
/*
 * @generated
 */
public boolean isEncoded()
  {
    return encoded;
  }
/**
   * Determines if the request should be url encoded
   * 
   * @param newEncoded -- new encoded flag value
   * 
   * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#setEncoded(boolean)
   * @generated NOT
   */
public void setEncoded(boolean newEncoded)
  {
  	boolean oldEncoded = encoded;
    encoded = newEncoded;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
			HttpPackage.HTTP_REQUEST__ENCODED, oldEncoded, encoded));
  }
/**
 * @generated
 */
public String getCharset()
  {
    return charset;
  }
/**
   * Sets the string representing the charset.
   * 
   * @param newCharset
   * @generated NOT
   */
public void setCharset(String newCharset){
	String oldCharset = charset;
	Iterator iter;
	for (iter = getSubstituters().iterator();iter.hasNext();) {
		iter.next();
		iter.remove();
	}
  HTTPRequestData requestData = getData2();
	charset=newCharset;
  /*
   *	Post data may not yet have been set 
   */
  if ( requestData != null ) {
  	try {
  		requestData.setCharset(newCharset);
  	} catch (java.io.UnsupportedEncodingException e) {
  		// an unsupported charset is ignored
  	}
  }
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
    	HttpPackage.HTTP_REQUEST__CHARSET, oldCharset, charset));
  }
/**
 *  @generated
 */
public boolean isReferer()
  {
    return referer;
  }
/**
   * Sets if a referer should be sent for a particular request
   * 
   * @param newReferer
   * @generated NOT
   */
public void setReferer(boolean newReferer)
  {
    boolean oldReferer = referer;
    referer = newReferer;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
			HttpPackage.HTTP_REQUEST__REFERER, oldReferer, referer));
  }
/*
 * @generated
 */
public int getDelayUnits()
  {
    return delayUnits;
  }
public void setDelayUnits(int newDelayUnits)
  {
    int oldDelayUnits = delayUnits;
    delayUnits = newDelayUnits;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
			HttpPackage.HTTP_REQUEST__DELAY_UNITS, oldDelayUnits, delayUnits));
  }
/**
 * @generated
 */
public long getFirstReceive()
  {
    return firstReceive;
  }
/**
   * Sets the time when the first byte is received.
   * 
   * @param newFirstReceive
   * @generated NOT
   */
public void setFirstReceive(long newFirstReceive)
  {
    long oldFirstReceive = firstReceive;
    firstReceive = newFirstReceive;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
			HttpPackage.HTTP_REQUEST__FIRST_RECEIVE, oldFirstReceive, firstReceive));
  }
/**
 * @generated
 */
public long getLastReceive()
  {
    return lastReceive;
  }
/**
   * Sets the time when the last receive byte is received
   * 
   * @param newLastReceive
   * @generated NOT
   */
public void setLastReceive(long newLastReceive)
  {
    long oldLastReceive = lastReceive;
    lastReceive = newLastReceive;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
			HttpPackage.HTTP_REQUEST__LAST_RECEIVE, oldLastReceive, lastReceive));
  }
/**
 * @generated
 */
public long getFirstSent()
  {
    return firstSent;
  }
/**
	 * Set the time of the first sent byte
	 * 
   * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#setFirstSent(long)
	 * @generated NOT
	 */
public void setFirstSent(long newFirstSent)
  {
    long oldFirstSent = firstSent;
    firstSent = newFirstSent;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
			HttpPackage.HTTP_REQUEST__FIRST_SENT, oldFirstSent, firstSent));
  }
/**
 * @generated
 */
public long getLastSent()
  {
    return lastSent;
  }
/**
   * Set the time of the last sent byte
	 * 
   * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#setLastSent(long)
   * @generated NOT
	 */
public void setLastSent(long newLastSent)
  {
    long oldLastSent = lastSent;
    lastSent = newLastSent;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 
			HttpPackage.HTTP_REQUEST__LAST_SENT, oldLastSent, lastSent));
  }
  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public LTDependencyType getDependsType()
  {
    return dependsType;
  }
  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setDependsType(LTDependencyType newDependsType)
  {
    LTDependencyType oldDependsType = dependsType;
    dependsType = newDependsType == null ? DEPENDS_TYPE_EDEFAULT : newDependsType;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__DEPENDS_TYPE, oldDependsType, dependsType));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public long getDependsAmount()
  {
    return dependsAmount;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setDependsAmount(long newDependsAmount)
  {
    long oldDependsAmount = dependsAmount;
    dependsAmount = newDependsAmount;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__DEPENDS_AMOUNT, oldDependsAmount, dependsAmount));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public ProxyElement getDependsProxy()
  {
    return dependsProxy;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetDependsProxy(ProxyElement newDependsProxy, NotificationChain msgs)
  {
    ProxyElement oldDependsProxy = dependsProxy;
    dependsProxy = newDependsProxy;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__DEPENDS_PROXY, oldDependsProxy, newDependsProxy);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setDependsProxy(ProxyElement newDependsProxy)
  {
    if (newDependsProxy != dependsProxy)
    {
      NotificationChain msgs = null;
      if (dependsProxy != null)
        msgs = ((InternalEObject)dependsProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__DEPENDS_PROXY, null, msgs);
      if (newDependsProxy != null)
        msgs = ((InternalEObject)newDependsProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__DEPENDS_PROXY, null, msgs);
      msgs = basicSetDependsProxy(newDependsProxy, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__DEPENDS_PROXY, newDependsProxy, newDependsProxy));
  }

  /**
   * Returns the delay of this request.
   * @generated NOT
   */
  public long getThink_time()
  {
    return getDelay();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public HTTPResponse getResponse()
  {
    return response;
  }

  /**
	 * <!-- begin-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getHTTPResponse()
	 * <!-- end-user-doc -->
   * @see #getResponse()
   * @generated
   */
@Override
	public HTTPResponse getHTTPResponse() {
  	return getResponse();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetResponse(HTTPResponse newResponse, NotificationChain msgs)
  {
    HTTPResponse oldResponse = response;
    response = newResponse;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__RESPONSE, oldResponse, newResponse);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setResponse(HTTPResponse newResponse)
  {
    if (newResponse != response)
    {
      NotificationChain msgs = null;
      if (response != null)
        msgs = ((InternalEObject)response).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__RESPONSE, null, msgs);
      if (newResponse != null)
        msgs = ((InternalEObject)newResponse).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__RESPONSE, null, msgs);
      msgs = basicSetResponse(newResponse, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__RESPONSE, newResponse, newResponse));
  }

  /**
	 * <!-- begin-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#setHTTPResponse(com.ibm.rational.test.lt.models.behavior.http.HTTPResponse)
	 * <!-- end-user-doc -->
   * @see #setResponse(HTTPResponse)
	 * @generated NOT
	 */
@Override
	public void setHTTPResponse(HTTPResponse newResponse) {
  	setResponse(newResponse);
  }

  /**
   * Sets the delay of this request.
   * @generated NOT
   */
  public void setThink_time(long newThinkTime)
  {
  	setDelay(newThinkTime);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public BasicAuthentication getAuthentication()
  {
    return authentication;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
  public NotificationChain basicSetAuthentication(BasicAuthentication newAuthentication, NotificationChain msgs)
  {
    BasicAuthentication oldAuthentication = authentication;
    authentication = newAuthentication;
    if( authentication != null )
    	authentication.setType(BasicAuthentication.class.getName());
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__AUTHENTICATION, oldAuthentication, newAuthentication);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setAuthentication(BasicAuthentication newAuthentication)
  {
    if (newAuthentication != authentication)
    {
      NotificationChain msgs = null;
      if (authentication != null)
        msgs = ((InternalEObject)authentication).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__AUTHENTICATION, null, msgs);
      if (newAuthentication != null)
        msgs = ((InternalEObject)newAuthentication).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__AUTHENTICATION, null, msgs);
      msgs = basicSetAuthentication(newAuthentication, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__AUTHENTICATION, newAuthentication, newAuthentication));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public CBListElementProxy getConnectionProxy()
  {
    return connectionProxy;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetConnectionProxy(CBListElementProxy newConnectionProxy, NotificationChain msgs)
  {
    CBListElementProxy oldConnectionProxy = connectionProxy;
    connectionProxy = newConnectionProxy;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__CONNECTION_PROXY, oldConnectionProxy, newConnectionProxy);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setConnectionProxy(CBListElementProxy newConnectionProxy)
  {
    if (newConnectionProxy != connectionProxy)
    {
      NotificationChain msgs = null;
      if (connectionProxy != null)
        msgs = ((InternalEObject)connectionProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__CONNECTION_PROXY, null, msgs);
      if (newConnectionProxy != null)
        msgs = ((InternalEObject)newConnectionProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__CONNECTION_PROXY, null, msgs);
      msgs = basicSetConnectionProxy(newConnectionProxy, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__CONNECTION_PROXY, newConnectionProxy, newConnectionProxy));
  }

  /**
   * Get the timeout, creating a disabled four minute default when none is set.
   * @generated NOT
   */
public CBTime getTimeoutValue()
    {
    if ( timeoutValue == null ){
      CBTime mytimeoutValue = BehaviorFactory.eINSTANCE.createCBTime();
      mytimeoutValue.setEnabled(false);
      mytimeoutValue.setUnit( CBTimeUnit.MINUTES );
      mytimeoutValue.setDuration(4);
      setTimeoutValue(mytimeoutValue);
    }
    return timeoutValue;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetTimeoutValue(CBTime newTimeoutValue, NotificationChain msgs)
  {
    CBTime oldTimeoutValue = timeoutValue;
    timeoutValue = newTimeoutValue;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE, oldTimeoutValue, newTimeoutValue);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setTimeoutValue(CBTime newTimeoutValue)
  {
    if (newTimeoutValue != timeoutValue)
    {
      NotificationChain msgs = null;
      if (timeoutValue != null)
        msgs = ((InternalEObject)timeoutValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE, null, msgs);
      if (newTimeoutValue != null)
        msgs = ((InternalEObject)newTimeoutValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE, null, msgs);
      msgs = basicSetTimeoutValue(newTimeoutValue, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__TIMEOUT_VALUE, newTimeoutValue, newTimeoutValue));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public boolean isUseSubstitutedURLForStats()
  {
    return useSubstitutedURLForStats;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setUseSubstitutedURLForStats(boolean newUseSubstitutedURLForStats)
  {
    boolean oldUseSubstitutedURLForStats = useSubstitutedURLForStats;
    useSubstitutedURLForStats = newUseSubstitutedURLForStats;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__USE_SUBSTITUTED_URL_FOR_STATS, oldUseSubstitutedURLForStats, useSubstitutedURLForStats));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public HeaderFrameFlags getHttp2HeaderFlags()
  {
    return http2HeaderFlags;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetHttp2HeaderFlags(HeaderFrameFlags newHttp2HeaderFlags, NotificationChain msgs)
  {
    HeaderFrameFlags oldHttp2HeaderFlags = http2HeaderFlags;
    http2HeaderFlags = newHttp2HeaderFlags;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS, oldHttp2HeaderFlags, newHttp2HeaderFlags);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setHttp2HeaderFlags(HeaderFrameFlags newHttp2HeaderFlags)
  {
    if (newHttp2HeaderFlags != http2HeaderFlags)
    {
      NotificationChain msgs = null;
      if (http2HeaderFlags != null)
        msgs = ((InternalEObject)http2HeaderFlags).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS, null, msgs);
      if (newHttp2HeaderFlags != null)
        msgs = ((InternalEObject)newHttp2HeaderFlags).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS, null, msgs);
      msgs = basicSetHttp2HeaderFlags(newHttp2HeaderFlags, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__HTTP2_HEADER_FLAGS, newHttp2HeaderFlags, newHttp2HeaderFlags));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public PostFrameFlags getHttp2PostFlags()
  {
    return http2PostFlags;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetHttp2PostFlags(PostFrameFlags newHttp2PostFlags, NotificationChain msgs)
  {
    PostFrameFlags oldHttp2PostFlags = http2PostFlags;
    http2PostFlags = newHttp2PostFlags;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS, oldHttp2PostFlags, newHttp2PostFlags);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setHttp2PostFlags(PostFrameFlags newHttp2PostFlags)
  {
    if (newHttp2PostFlags != http2PostFlags)
    {
      NotificationChain msgs = null;
      if (http2PostFlags != null)
        msgs = ((InternalEObject)http2PostFlags).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS, null, msgs);
      if (newHttp2PostFlags != null)
        msgs = ((InternalEObject)newHttp2PostFlags).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS, null, msgs);
      msgs = basicSetHttp2PostFlags(newHttp2PostFlags, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__HTTP2_POST_FLAGS, newHttp2PostFlags, newHttp2PostFlags));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public boolean isPushed()
  {
    return pushed;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setPushed(boolean newPushed)
  {
    boolean oldPushed = pushed;
    pushed = newPushed;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__PUSHED, oldPushed, pushed));
  }

  /**
   * Resolves the server connection from its proxy when not yet cached.
   * @generated NOT
   */
  public ServerConnection getServerConnection()
  {
    if (serverConnection == null && serverConnectionProxy != null) {
		  String id = serverConnectionProxy.getHref();
      Object obj = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
      if (obj != null && obj instanceof ServerConnection)
      	serverConnection = (ServerConnection) obj;
      }
    return serverConnection;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
  public void setServerConnection(ServerConnection newServerConnection)
  {
    ServerConnection oldServerConnection = serverConnection;
    serverConnection = newServerConnection;
    if( oldServerConnection  != newServerConnection ){
      if( oldServerConnection  != null  ){
        setServerConnectionProxy(null);
        if( serverConnectionCreated  == oldServerConnection){
          LTTest test = (LTTest)BehaviorUtil.getTest(this);
          serverConnectionCreated.processRemoval((CBTest)test);
          setServerConnectionCreated(null);
        }
      }
      if( newServerConnection == null ){
        setServerConnectionProxy(null);
      }else{
        if( serverConnection.getParent() == null ){
          setServerConnectionCreated(serverConnection);
        }
        if( serverConnectionProxy == null ){
          ServerConnectionProxy proxy = HttpFactory.eINSTANCE.createServerConnectionProxy();
          setServerConnectionProxy(proxy);
          proxy.setHref(serverConnection.getId());
        }
      }
    }
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public ServerConnection getServerConnectionCreated()
  {
    return serverConnectionCreated;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetServerConnectionCreated(ServerConnection newServerConnectionCreated, NotificationChain msgs)
  {
    ServerConnection oldServerConnectionCreated = serverConnectionCreated;
    serverConnectionCreated = newServerConnectionCreated;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED, oldServerConnectionCreated, newServerConnectionCreated);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }
/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public void setServerConnectionCreated(ServerConnection newServerConnectionCreated)
  {
    if (newServerConnectionCreated != serverConnectionCreated)
    {
      NotificationChain msgs = null;
      if (serverConnectionCreated != null)
        msgs = ((InternalEObject)serverConnectionCreated).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED, null, msgs);
      if (newServerConnectionCreated != null)
        msgs = ((InternalEObject)newServerConnectionCreated).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED, null, msgs);
      msgs = basicSetServerConnectionCreated(newServerConnectionCreated, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_CREATED, newServerConnectionCreated, newServerConnectionCreated));
  }
  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public HTTPRequestData getData2()
  {
    return data2;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public NotificationChain basicSetData2(HTTPRequestData newData2, NotificationChain msgs)
  {
    HTTPRequestData oldData2 = data2;
    data2 = newData2;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__DATA2, oldData2, newData2);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public void setData2(HTTPRequestData newData2)
  {
		/*
		 * Keep the existing data unless notifications are on or it holds the placeholder
		 */
		if (data2 != null && !(eNotificationRequired()) && !data2.getString().equals(replaceMe))
			return;
    if (newData2 != data2)
    {
      NotificationChain msgs = null;
      if (data2 != null)
        msgs = ((InternalEObject)data2).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__DATA2, null, msgs);
      if (newData2 != null)
        msgs = ((InternalEObject)newData2).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__DATA2, null, msgs);
      msgs = basicSetData2(newData2, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__DATA2, newData2, newData2));
  }
  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
public HTTPPostData getHttpPostData()
  {
  if ( httpPostData == null ){
    setHttpPostData(HttpFactory.eINSTANCE.createHTTPPostData());
    }
    return httpPostData;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public NotificationChain basicSetHttpPostData(HTTPPostData newHttpPostData, NotificationChain msgs)
  {
    HTTPPostData oldHttpPostData = httpPostData;
    httpPostData = newHttpPostData;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__HTTP_POST_DATA, oldHttpPostData, newHttpPostData);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public void setHttpPostData(HTTPPostData newHttpPostData)
  {
    if (newHttpPostData != httpPostData)
    {
      NotificationChain msgs = null;
      if (httpPostData != null)
        msgs = ((InternalEObject)httpPostData).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__HTTP_POST_DATA, null, msgs);
      if (newHttpPostData != null)
        msgs = ((InternalEObject)newHttpPostData).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__HTTP_POST_DATA, null, msgs);
      msgs = basicSetHttpPostData(newHttpPostData, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__HTTP_POST_DATA, newHttpPostData, newHttpPostData));
  }
  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public HTTPClientDelay getClientDelay()
  {
    return clientDelay;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public NotificationChain basicSetClientDelay(HTTPClientDelay newClientDelay, NotificationChain msgs)
  {
    HTTPClientDelay oldClientDelay = clientDelay;
    clientDelay = newClientDelay;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__CLIENT_DELAY, oldClientDelay, newClientDelay);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public void setClientDelay(HTTPClientDelay newClientDelay)
  {
    if (newClientDelay != clientDelay)
    {
      NotificationChain msgs = null;
      if (clientDelay != null)
        msgs = ((InternalEObject)clientDelay).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__CLIENT_DELAY, null, msgs);
      if (newClientDelay != null)
        msgs = ((InternalEObject)newClientDelay).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__CLIENT_DELAY, null, msgs);
      msgs = basicSetClientDelay(newClientDelay, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__CLIENT_DELAY, newClientDelay, newClientDelay));
  }
/**	
	 * Resolves the connection from its proxy when not yet cached.
   * @generated NOT
	 */
	public ConnectionRecord getConnection() {
		if (connection == null && connectionProxy != null)
			{
			String id = connectionProxy.getHref();
			connection = (ConnectionRecord) BehaviorUtil.findElementInTest(
					BehaviorUtil.getTest(this), id);
			}
		return connection;
	}
  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public ConnectionRecord basicGetConnection()
  {
    return connection;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
	public void setConnection(ConnectionRecord newConnection) {
		ConnectionRecord oldConnection = getConnection();
		connection=newConnection;
		/*
		 * Remove
		 */
		if( newConnection == oldConnection){
      if( newConnection == null ){
        setConnectionProxy(null);
  		}
			return;
		}else if( oldConnection != null ){
			CBListElementProxy e = BehaviorUtil.findProxy(this, oldConnection.getElemsOnConnectionProxy() );
			if( e != null ){
				oldConnection.getElemsOnConnectionProxy().remove(e);
			}
			oldConnection.getElemsOnConnection().remove(this);
		}
		/*
		 * Add 
		 */
		if( newConnection == null ){
			setConnectionProxy(null);
		}else{
			if( getConnectionProxy() == null){
				setConnectionProxy(BehaviorFactory.eINSTANCE.createCBListElementProxy());
			}
			getConnectionProxy().setHref(newConnection.getId());
			newConnection.getElemsOnConnection().add(this);
		}
	}
	/**
	 * Get the value for a specific attribute for a {@link HTTPRequest}.
	 * 
	 * @see HTTPRequest#getAttributeValue(String)
	 * 
	 * @param attribute - The name of the attribute value required.
	 * @return The requested value or <code>null</code> if it was not found.
	 * 
	 * @generated NOT
	 */
@Override
	public String getAttributeValue(String attribute) {
		if (attribute.startsWith("req_")) { // $NON-NLS-1$
			if (attribute.equals("req_method")) { // $NON-NLS-1$
				return getMethod();
			} else if (attribute.equals("req_version")) { // $NON-NLS-1$
				return getVersion();
			} else if (attribute.equals("req_uri")) { // $NON-NLS-1$
				return getUri();
			} else if (attribute.equals("req_think_time")) { // $NON-NLS-1$
				return String.valueOf(getThinkTime());
			} else if (attribute.startsWith("req_hdr_")) { // $NON-NLS-1$
				String attributeID = attribute.substring("req_hdr_".length()); //$NON-NLS-1$
				for (int i = 0; i < getHeaders().size(); i++) {
					HTTPHeader header = (HTTPHeader) getHeaders().get(i);
					if (header.getId().equals(attributeID)) {
						return header.getValue();
					}
				}
			}
		} 
		else if (attribute.startsWith("resp_")) { // $NON-NLS-1$
			if (attribute.equals("resp_content")) { // $NON-NLS-1$
				HTTPResponse response = getResponse();
				/*
				 * Binary content is not returned as text
				 */
				if (!response.getContentData().isBinary()) {
					return response.getContent();
				}
			} else if (attribute.startsWith("resp_hdr_")) { // $NON-NLS-1$
				String attributeID = attribute.substring("resp_hdr_".length()); //$NON-NLS-1$
				for (Iterator<?> it = getResponse().getHeaders().iterator(); it.hasNext(); ) {
					HTTPHeader header = (HTTPHeader) it.next();
		      /*
		       * The first matching header is returned
		       */
					if (header.getId().equals(attributeID)) {
						return header.getValue();
					}
				}
			}
		}
		return null;
	}

	/*
	 * Returns the character set that applies to the given attribute.
	 */
	public String getCharset(String attribute) {
		if (attribute.startsWith("req_") || attribute.startsWith("sc_") || attribute.startsWith("bauth_")) {//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return getCharset();
		} else if (attribute.startsWith("resp_")) {//$NON-NLS-1$
			return getResponse().getCharset();
		} else if (attribute.startsWith("ntlm_auth_")) {//$NON-NLS-1$
			return getCharset();
		}
		return null;

	}

/**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
public EList<HTTPRequestHeader> getHeaders()
  {
    if (headers == null)
    {
		headers = new EObjectContainmentEList<HTTPRequestHeader>(HTTPRequestHeader.class, this,
				HttpPackage.HTTP_REQUEST__HEADERS);
    }
    return headers;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled#isArmEnabled()
   */
  public boolean isArmEnabled()
  {
    return armEnabled;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled#setArmEnabled(boolean)
   */
  public void setArmEnabled(boolean newArmEnabled)
  {
    boolean oldArmEnabled = armEnabled;
    armEnabled = newArmEnabled;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__ARM_ENABLED, oldArmEnabled, armEnabled));
    LTTestUtil.armEnableChildren(this, newArmEnabled);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled#isAnyChildEnabled()
   */
  public boolean isAnyChildEnabled()
  {
    return anyChildEnabled;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled#setAnyChildEnabled(boolean)
   */
  public void setAnyChildEnabled(boolean newAnyChildEnabled)
  {
    boolean oldAnyChildEnabled = anyChildEnabled;
    anyChildEnabled = newAnyChildEnabled;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__ANY_CHILD_ENABLED, oldAnyChildEnabled, anyChildEnabled));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EList<DataSource> getDataSources()
  {
    if (dataSources == null)
    {
      dataSources = new EObjectContainmentEList<DataSource>(DataSource.class, this, HttpPackage.HTTP_REQUEST__DATA_SOURCES);
    }
    return dataSources;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHostImpl#getSubstituters()
   */
  public EList<Substituter> getSubstituters()
  {
    if (substituters == null)
    {
      substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, HttpPackage.HTTP_REQUEST__SUBSTITUTERS);
    }
    return substituters;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getPreProcessorInterface()
  {
    return preProcessorInterface;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setPreProcessorInterface(String newPreProcessorInterface)
  {
    String oldPreProcessorInterface = preProcessorInterface;
    preProcessorInterface = newPreProcessorInterface;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_INTERFACE, oldPreProcessorInterface, preProcessorInterface));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getPostProcessorInterface()
  {
    return postProcessorInterface;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setPostProcessorInterface(String newPostProcessorInterface)
  {
    String oldPostProcessorInterface = postProcessorInterface;
    postProcessorInterface = newPostProcessorInterface;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__POST_PROCESSOR_INTERFACE, oldPostProcessorInterface, postProcessorInterface));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getPreProcessorArgumentString()
  {
    return preProcessorArgumentString;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setPreProcessorArgumentString(String newPreProcessorArgumentString)
  {
    String oldPreProcessorArgumentString = preProcessorArgumentString;
    preProcessorArgumentString = newPreProcessorArgumentString;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING, oldPreProcessorArgumentString, preProcessorArgumentString));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getPostProcessorArgumentString()
  {
    return postProcessorArgumentString;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setPostProcessorArgumentString(String newPostProcessorArgumentString)
  {
    String oldPostProcessorArgumentString = postProcessorArgumentString;
    postProcessorArgumentString = newPostProcessorArgumentString;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__POST_PROCESSOR_ARGUMENT_STRING, oldPostProcessorArgumentString, postProcessorArgumentString));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public CustomPreProcessor getPreProcessor()
  {
    return preProcessor;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetPreProcessor(CustomPreProcessor newPreProcessor, NotificationChain msgs)
  {
    CustomPreProcessor oldPreProcessor = preProcessor;
    preProcessor = newPreProcessor;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__PRE_PROCESSOR, oldPreProcessor, newPreProcessor);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setPreProcessor(CustomPreProcessor newPreProcessor)
  {
    if (newPreProcessor != preProcessor)
    {
      NotificationChain msgs = null;
      if (preProcessor != null)
        msgs = ((InternalEObject)preProcessor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__PRE_PROCESSOR, null, msgs);
      if (newPreProcessor != null)
        msgs = ((InternalEObject)newPreProcessor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__PRE_PROCESSOR, null, msgs);
      msgs = basicSetPreProcessor(newPreProcessor, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__PRE_PROCESSOR, newPreProcessor, newPreProcessor));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public CustomPostProcessor getPostProcessor()
  {
    return postProcessor;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public NotificationChain basicSetPostProcessor(CustomPostProcessor newPostProcessor, NotificationChain msgs)
  {
    CustomPostProcessor oldPostProcessor = postProcessor;
    postProcessor = newPostProcessor;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__POST_PROCESSOR, oldPostProcessor, newPostProcessor);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setPostProcessor(CustomPostProcessor newPostProcessor)
  {
    if (newPostProcessor != postProcessor)
    {
      NotificationChain msgs = null;
      if (postProcessor != null)
        msgs = ((InternalEObject)postProcessor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__POST_PROCESSOR, null, msgs);
      if (newPostProcessor != null)
        msgs = ((InternalEObject)newPostProcessor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__POST_PROCESSOR, null, msgs);
      msgs = basicSetPostProcessor(newPostProcessor, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__POST_PROCESSOR, newPostProcessor, newPostProcessor));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	public ServerConnectionProxy getServerConnectionProxy() {
    return serverConnectionProxy;
  }
  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public NotificationChain basicSetServerConnectionProxy(ServerConnectionProxy newServerConnectionProxy, NotificationChain msgs)
  {
    ServerConnectionProxy oldServerConnectionProxy = serverConnectionProxy;
    serverConnectionProxy = newServerConnectionProxy;
    if (eNotificationRequired())
    {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY, oldServerConnectionProxy, newServerConnectionProxy);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
public void setServerConnectionProxy(ServerConnectionProxy newServerConnectionProxy)
  {
    if (newServerConnectionProxy != serverConnectionProxy)
    {
      NotificationChain msgs = null;
      if (serverConnectionProxy != null)
        msgs = ((InternalEObject)serverConnectionProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY, null, msgs);
      if (newServerConnectionProxy != null)
        msgs = ((InternalEObject)newServerConnectionProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY, null, msgs);
      msgs = basicSetServerConnectionProxy(newServerConnectionProxy, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_REQUEST__SERVER_CONNECTION_PROXY, newServerConnectionProxy, newServerConnectionProxy));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass)
  {
    if (baseClass == LTDependency.class)
    {
      switch (derivedFeatureID)
      {
        case HttpPackage.HTTP_REQUEST__DEPENDS_TYPE: return 0;
        case HttpPackage.HTTP_REQUEST__DEPENDS_AMOUNT: return 1;
        case HttpPackage.HTTP_REQUEST__DEPENDS_PROXY: return 2;
        default: return -1;
      }
    }
    if (baseClass == CBArmEnabled.class)
    {
      switch (derivedFeatureID)
      {
        case HttpPackage.HTTP_REQUEST__ARM_ENABLED: return 0;
        case HttpPackage.HTTP_REQUEST__ANY_CHILD_ENABLED: return 1;
        default: return -1;
      }
    }
    if (baseClass == LTArmEnabled.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == CBAttribute.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == CBElementModifier.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == DataCorrelation.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == DataSourceHost.class)
    {
      switch (derivedFeatureID)
      {
        case HttpPackage.HTTP_REQUEST__DATA_SOURCES: return 0;
        default: return -1;
      }
    }
    if (baseClass == SubstituterHost.class)
    {
      switch (derivedFeatureID)
      {
        case HttpPackage.HTTP_REQUEST__SUBSTITUTERS: return 0;
        default: return -1;
      }
    }
    if (baseClass == CBAssetMigration.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == LTElementModifier.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == IConnectionElement.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == IExportElement.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == ICustomProcessorParticipant.class)
    {
      switch (derivedFeatureID)
      {
        case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_INTERFACE: return 0;
        case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_INTERFACE: return 1;
        case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING: return 2;
        case HttpPackage.HTTP_REQUEST__POST_PROCESSOR_ARGUMENT_STRING: return 3;
        case HttpPackage.HTTP_REQUEST__PRE_PROCESSOR: return 4;
        case HttpPackage.HTTP_REQUEST__POST_PROCESSOR: return 5;
        default: return -1;
      }
    }
    if (baseClass == CBListElement.class)
    {
      switch (derivedFeatureID)
      {
        default: return -1;
      }
    }
    return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
  }


  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass)
  {
    if (baseClass == LTDependency.class)
    {
      switch (baseFeatureID)
      {
        case 0: return HttpPackage.HTTP_REQUEST__DEPENDS_TYPE;
        case 1: return HttpPackage.HTTP_REQUEST__DEPENDS_AMOUNT;
        case 2: return HttpPackage.HTTP_REQUEST__DEPENDS_PROXY;
        default: return -1;
      }
    }
    if (baseClass == CBArmEnabled.class)
    {
      switch (baseFeatureID)
      {
        case 0: return HttpPackage.HTTP_REQUEST__ARM_ENABLED;
        case 1: return HttpPackage.HTTP_REQUEST__ANY_CHILD_ENABLED;
        default: return -1;
      }
    }
    if (baseClass == LTArmEnabled.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == CBAttribute.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == CBElementModifier.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == DataCorrelation.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == DataSourceHost.class)
    {
      switch (baseFeatureID)
      {
        case 0: return HttpPackage.HTTP_REQUEST__DATA_SOURCES;
        default: return -1;
      }
    }
    if (baseClass == SubstituterHost.class)
    {
      switch (baseFeatureID)
      {
        case 0: return HttpPackage.HTTP_REQUEST__SUBSTITUTERS;
        default: return -1;
      }
    }
    if (baseClass == CBAssetMigration.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == LTElementModifier.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == IConnectionElement.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == IExportElement.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    if (baseClass == ICustomProcessorParticipant.class)
    {
      switch (baseFeatureID)
      {
        case 0: return HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_INTERFACE;
        case 1: return HttpPackage.HTTP_REQUEST__POST_PROCESSOR_INTERFACE;
        case 2: return HttpPackage.HTTP_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING;
        case 3: return HttpPackage.HTTP_REQUEST__POST_PROCESSOR_ARGUMENT_STRING;
        case 4: return HttpPackage.HTTP_REQUEST__PRE_PROCESSOR;
        case 5: return HttpPackage.HTTP_REQUEST__POST_PROCESSOR;
        default: return -1;
      }
    }
    if (baseClass == CBListElement.class)
    {
      switch (baseFeatureID)
      {
        default: return -1;
      }
    }
    return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
  }

  /**
	 * @see org.eclipse.emf.ecore.EObject#eIsProxy()
	 * @generated NOT
	 */
@Override
	public String toString() {
  	if (eIsProxy()) return super.toString();

  	StringBuffer result = new StringBuffer(super.toString());
    result.append(" (href: ");
    result.append(getId());
    result.append(", parent href: ");
    result.append(getParent() == null ? null : getParent().getId());
    result.append(", dependsType: ");
    result.append(dependsType);
    result.append(", dependsAmount: ");
    result.append(dependsAmount);
    result.append(", armEnabled: ");
    result.append(armEnabled);
    result.append(", anyChildEnabled: ");
    result.append(anyChildEnabled);
    result.append(", method: ");
    result.append(method);
    result.append(", data: ");
    result.append(data);
    result.append(", uri: ");
    result.append(uri);
    result.append(", version: ");
    result.append(version);
    result.append(", delay: ");
    result.append(delay);
    result.append(", encoded: ");
    result.append(encoded);
    result.append(", charset: ");
    result.append(charset);
    result.append(", referer: ");
    result.append(referer);
    result.append(", delayUnits: ");
    result.append(delayUnits);
    result.append(", firstReceive: ");
    result.append(firstReceive);
    result.append(", lastReceive: ");
    result.append(lastReceive);
    result.append(", firstSent: ");
    result.append(firstSent);
    result.append(", lastSent: ");
    result.append(lastSent);
		if (uri != null && uri.length() > 0) {
			try {
				String tmpstr = URLDecoder.decode(uri, getCharset());
				if (!tmpstr.equals(uri)) {
					result.append("\nURLDecodedContent: ");
					result.append(tmpstr);
				}
			}
			catch (Exception e) {
				result.append("\nURLDecode Failed ");
			}
		}
    result.append(')');
    return result.toString();
  }
  /**
   * Get the think time for the class
   * 
   * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getThinkTime()
   * 
   * @return The value from {@link #getDelay()}
   * @generated NOT
   */
  @Override
  public long getThinkTime()
  {
    return getDelay();
  }

  /**
   * Set the think time
   * 
   * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#setThinkTime(long)
   * @param value
   * @generated NOT
   */
  @Override
  public void setThinkTime(long value)
  {
   setDelay(value);
  }

 /**
	 * Utility to determine whether or not the server connection was created 
	 * by this request.
	 * 
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#createdServerConnection()
	 * @see #getServerConnectionCreated()
	 * @see #getServerConnection()
   * @generated NOT
   */
  public boolean createdServerConnection() {
    serverConnection = getServerConnection();
    if( serverConnection != null && serverConnection == serverConnectionCreated ){
      return true;
    }
    return false;
  }
	/**
	 * Get a name for this element.
	 * <p>
	 * Name is the trimmed uri, or '/' when no uri is set.
	 * </p>
	 * 
	 * @generated NOT
	 * @return the name
	 */
protected String getUpdatedName() {
		String strURI = getUri();
		String strName = null;
    if(strURI != null){
    	strURI = strURI.trim();
    }else{
    	strURI = "/";
    }
		strName = strURI;
		return strName;
	}

	/**
	 * Unlinks removed data sources and substituters, and drops those bound to a removed header.
	 */
	@Override
	protected void removeReference(Notification notification) {
		Object feature = notification.getFeature();
		Object oldValue = notification.getOldValue();
		if (feature instanceof EReference) {
			if (oldValue instanceof DataSource) {
				DataSource ds = (DataSource) oldValue;
				ds.unlink();
			} else if (oldValue instanceof Substituter) {
				Substituter s = (Substituter) oldValue;
				s.setDataSource(null);
			} else if (oldValue instanceof HTTPHeader) {
				HTTPHeader hdr = (HTTPHeader) oldValue;
				String hdrValue = null;
				if (hdr instanceof HTTPRequestHeader) {
					hdrValue = "req_hdr_" + hdr.getId(); //$NON-NLS-1$
				} else if (hdr instanceof HTTPResponseHeader) {
					hdrValue = "resp_hdr_" + hdr.getId(); //$NON-NLS-1$
				}
				List<Substituter> subs = getSubstituters();
				for (int i = subs.size() - 1; i >= 0; i--) {
					Substituter sub = subs.get(i);
					String subAttr = sub.getSubstitutedAttribute();
					if (subAttr.equals(hdrValue)) {
						subs.remove(sub);
					}
				}
				List<DataSource> harvs = getDataSources();
				for (int i = harvs.size() - 1; i >= 0; i--) {
					DataSource ds = harvs.get(i);
					if (ds instanceof CorrelationHarvester) {
						String dsAttr = ((CorrelationHarvester) ds).getHarvestedAttribute();
						if (dsAttr.equals(hdrValue)) {
							harvs.remove(ds);
						}
					}
				}
			}
		}
		super.removeReference(notification);
	}

	/**
	 * Resolves the request this one depends on from its proxy when not yet cached.
	 */
	@Override
	public HTTPRequest getDepends() {
		if (dependsRequest == null && dependsProxy != null) {
			String id = dependsProxy.getHref();
			Object obj = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
			if (obj != null && obj instanceof HTTPRequest) {
				dependsRequest = (HTTPRequest) obj;
			}
		}
		return dependsRequest;
	}

	@Override
	public void setDepends(HTTPRequest newRequest) {
		dependsRequest = newRequest;
		if (dependsRequest != null) {
			HTTPRequestProxy proxy = HttpFactory.eINSTANCE.createHTTPRequestProxy();
			proxy.setHref(dependsRequest.getId());
			setDependsProxy(proxy);
		} else {
			setDependsProxy(null);
		}
	}

	@Override
	public void processRemoval(LTTest fromTest) {
		Object o=null;
  	if( isMoving() ) {
  		o = (CBBlockElement) getMovingFrom();
  	}
  	if( o != null ) {
  		while ( o != null && !(o instanceof HTTPPage) ) {
  			o = ((CBActionElement)o).getParent();
  		}
  		HTTPPage oldpage = (HTTPPage) o;
      // primary request removed from source possibly
  		HTTPPage currentPage = HTTPUtil.getPage(this);
  		if ( currentPage != oldpage && oldpage.getPrimaryRequest() == this ) {
  			oldpage.setPrimaryRequest(null);
  		}
  	}
  	/*
  	 * Substituters and harvesters are children and will be removed downstream so leave them 
  	 */
		if (o == null) {
			if ( getHeaders() != null )
				for (int i = 0; i < headers.size(); i++) {
					HTTPHeader hdr = (HTTPHeader)headers.get(i);
					hdr.processRemoval(fromTest);
				}
			setConnection(null);
		}
	}

	/**
	 * helper routine for contained objects to determine if this is the last request on this connection
	 * 
	 * @return true if this request is the last one on this connection
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isLastRequestOnConnection()
   * 
	 * @generated NOT
	 */
	public boolean isLastRequestOnConnection() {
		return getServerConnection().getLastRequest().equals(this);
	}

	public boolean needMigration(CBVersion version) {
		return true;
	}

	public void migrate(CBVersion version) {

		if (BehaviorUtil.isOlderVersion(version, changeRemoveAsciify)) {
			asciifyMigrate();
		}

		if (getServerConnectionCreated() != null) {
			ServerConnection srvconn = getServerConnectionCreated();
			
			ConfigConnection conf = ConfigurationFactory.eINSTANCE.createConfigConnection();
			conf.setHost(srvconn.getHost());
			conf.setPort(srvconn.getPort());
			
			if (srvconn.getSsl() != null) {
				SSL myssl = ConfigurationFactory.eINSTANCE.createSSL();
				myssl.setCypherSuite(srvconn.getSsl().getCypherSuite().getName());
				myssl.setProtocol(SSLProtocol.get(srvconn.getSsl().getProtocol().getName()));
				
				if (myssl.getProtocol().equals(SSLProtocol.TL_SV12)) {
					myssl.setServerNameIndication(ServerNameIndicationType.ON);
				} else {
					myssl.setServerNameIndication(ServerNameIndicationType.OFF);
				}
				
				conf.setSsl(myssl);
			}
			
			conf.setAuthentication(migrateAuthenticaiton(srvconn.getAuthentication()));
			
			if (srvconn.getProxy() != null) {
				Proxy newp = ConfigurationFactory.eINSTANCE.createProxy();
				conf.setProxy(newp);
				newp.setProxyHost(srvconn.getProxy().getProxyHost());
				newp.setProxyPort(srvconn.getProxy().getProxyPort());
				newp.setAuthentication(migrateAuthenticaiton(srvconn.getProxy().getAuthentication()));
				newp.setBasicAuthentication(migrateBasicAuthentication(srvconn.getProxy().getBasicAuthentication()));
			}

			LTTest test = (LTTest) BehaviorUtil.getTest(this);

			HTTPOptions opts = (HTTPOptions) LTTestUtil.getOptionsOfType(test, HTTPOptions.class);
			opts.setDisableCacheEmulation(true);

			ConfigConnection realConf = ConfigUtil.matchConfig(test.getTestSupport(), conf, true);
			if (realConf == conf) {
				migrateSubstituters(conf, srvconn);				
			} else {
				conf = realConf;
			}
			
			ConnectionRecord conn = ConfigurationFactory.eINSTANCE.createConnectionRecord();
			conf.getConnections().add(conn);
			conn.setName(ConfigUtil.getConnID(test.getTestSupport()));
			
			Iterator iter = srvconn.getRequests().iterator();
			while (iter.hasNext()) {
				HTTPRequest req = (HTTPRequest) iter.next();
				req.setConnection(conn);
				req.setServerConnection(null);
				if (req.getAuthentication() != null && req.getAuthentication() instanceof com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication) {
					req.setAuthentication(migrateBasicAuthentication((com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication) req.getAuthentication()));
				}
			}
			
			this.setServerConnectionCreated(null);
			
		}
	    if (version.getMajor()<9 && clientDelay!=null) {
	    	if (clientDelay.isFCR()) {
	    		clientDelay.setDelayType(HttpClientDelayType.FCR);
	    	} else {
	    		clientDelay.setDelayType(HttpClientDelayType.LCR);	    		
	    	}
	    }
	    migratePostData();
	}
	@Override
	public void processRemoval(CBTest test) {
		super.processRemoval(test);
	}

	private void migrateSubstituters(SubstituterHost newone, SubstituterHost oldone) {
		int size = oldone.getSubstituters().size();
		while ( size > 0 )	{
			Substituter sub = oldone.getSubstituters().get(0);
			DataSource ds = sub.getDataSource();
			if (ds != null) {
				ds.getConsumers();
			}
			newone.getSubstituters().add(sub);
			sub.setDataSource(ds);							
			size--;
		}
	}
	
	private BasicAuthentication migrateBasicAuthentication(com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication auth) {
		if (auth != null) {
			if (auth instanceof com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication) {
				com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication oldba = auth;
				BasicAuthentication ba = ConfigurationFactory.eINSTANCE.createBasicAuthentication();
				ba.setPassword(oldba.getPassword());
				ba.setUserId(oldba.getUserId());
				ba.setRealm(oldba.getRealm());
				
				migrateSubstituters(ba, oldba);
				return ba;				
			}
		}		
		return null;
	}

	private ConnectionAuthentication migrateAuthenticaiton(com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication auth) {
		if (auth != null) {
			if (auth instanceof NTLM) {
				NTLM old = (NTLM) auth;
				com.ibm.rational.test.common.models.behavior.configuration.NTLM ba = ConfigurationFactory.eINSTANCE.createNTLM();
				ba.setAuthenticateDomainName(old.getAuthenticateDomainName());
				ba.setAuthenticateHostName(old.getAuthenticateHostName());
				ba.setAuthenticatePassword(old.getAuthenticatePassword());
				ba.setAuthenticateUserName(old.getAuthenticateUserName());
				ba.setNegotiateDomainName(old.getNegotiateDomainName());
				ba.setNegotiateHostName(old.getNegotiateHostName());
				
				migrateSubstituters(ba, old);
				return ba;				
			}
		}		
		return null;
	}
	
	@Override
	public void modifyText(String attr, String text, String newString,
			String oldString, int modOffset) {
		super.modifyText(attr, text, newString, oldString, modOffset);
	    
	    
	}

	private void migratePostData() {
		if (getHttpPostData().getHttpPostDataChunk().size() > 0) {
			this.setData2(null);
		}
		if (this.getData2() != null) {
			HTTPPostData pd = getHttpPostData();
			pd.setData(getData2().getBytes(), getData2().getCharset());
			setData2(null);
			
			if (pd.getHttpPostDataChunk().isEmpty()) {
				return;
			}
			
			List subs = retrieveAndSortSubs();
			
			Iterator iter = subs.iterator();
			
			if (pd.getHttpPostDataChunk().size() > 1) {
				Iterator chunkIter = pd.getHttpPostDataChunk().iterator();
				int totalLength = 0;
				HTTPPostDataChunk chunk = (HTTPPostDataChunk) chunkIter.next();
				
				while (iter.hasNext()) {
					Substituter sub = (Substituter) iter.next();
					boolean done = false;
					
					while (!done) {
						if (sub.getOffset() < (totalLength + chunk.getString().length())) {
							sub.setOffset( sub.getOffset() - totalLength);
							DataSource ds = sub.getDataSource();
							
							chunk.getSubstituters().add(sub);
							sub.setDataSource(ds);
							done = true;
						} else {
							totalLength += chunk.getString().length();
							if (chunkIter.hasNext()) {
								chunk = (HTTPPostDataChunk) chunkIter.next();
							} else {
								done = true;
							}
						}					
					}
				}
			} else {
				HTTPPostDataChunk chunk = pd.getHttpPostDataChunk().get(0);
				while (iter.hasNext()) {
					Substituter sub = (Substituter) iter.next();
					DataSource ds = sub.getDataSource();
					
					chunk.getSubstituters().add(sub);
					sub.setDataSource(ds);
				}
			}
		}
	}

	private List retrieveAndSortSubs() {
		List finallist=null;
		ArrayList subs = new ArrayList();
		for (int i=0; i < getSubstituters().size(); i++) {
			Substituter sub = getSubstituters().get(i);
			if (sub.getSubstitutedAttribute().equals("req_content")) { // $NON-NLS-1$
				boolean done = false;
				int subsIter=0;
				while(subsIter < subs.size() && !done) {
					if (sub.getOffset() < ((Substituter)subs.get(subsIter)).getOffset()) {
						subs.add(subsIter, sub);
						done = true;
					}
					subsIter++;
				}
				if (!done) {
					subs.add(sub);
				}
			}
		}
		finallist = subs;		
		
		return finallist;
	}

	/**
	 * Converts harvester and substituter offsets of request and response content to their display form.
	 */
	private void asciifyMigrate() {
		String fullString=null;
		String postString=null;
		String responseString=null;
		
		if (getData2() != null) {
			byte[] ba = getData2().getBytes();
			if (ba != null) {
			  postString = new String(Asciify.asciify(ba, 0, ba.length));
			}
		}
		byte[] ba = getResponse().getContentData().getBytes();
		if (ba != null) {
		  responseString = new String(Asciify.asciify(ba, 0, ba.length));					
		}
		
		EList dsList = getDataSources();
		for (int i = 0; i < dsList.size(); i++) {
			DataSource ds = (DataSource) dsList.get(i);
			if (ds instanceof CorrelationHarvester) {
				CorrelationHarvester ch = (CorrelationHarvester) ds;
				String charset=null;
				if (ch.getHarvestedAttribute().startsWith("req_")) { //$NON-NLS-1$
					if (ch.getHarvestedAttribute().equals("req_content")) { //$NON-NLS-1$
						charset = getCharset();
						fullString = postString;
					}
				} else if (ch.getHarvestedAttribute().startsWith("resp_")) { //$NON-NLS-1$
					if (ch.getHarvestedAttribute().equals("resp_content")) { //$NON-NLS-1$
						charset = getResponse().getCharset();
						fullString = responseString;
					}
				}
				if (charset != null) {
					AsciifyData ad = new AsciifyData();
					ad.inOffset=ch.getOffset();
					ad.inLength=ch.getLength();
					ad.inString=fullString;
					LTTestUtil.convertToDisplay(ad, charset);
					ch.setOffset(ad.outOffset);
					ch.setLength(ad.outLength);
					ch.setHarvestedString(ad.outString);
				}
			}
		}
		EList sList = getSubstituters();
		for (int i = 0; i < sList.size(); i++) {
			Substituter dsc = (Substituter) sList.get(i);

			if (dsc instanceof Substituter) {
				Substituter s = dsc;
				String charset=null;
				if (s.getSubstitutedAttribute().startsWith("req_")) { //$NON-NLS-1$
					if (s.getSubstitutedAttribute().equals("req_content")) { //$NON-NLS-1$
						charset = getCharset();
						fullString = postString;
					}
				} else if (s.getSubstitutedAttribute().startsWith("resp_")) { //$NON-NLS-1$
					if (s.getSubstitutedAttribute().equals("resp_content")) { //$NON-NLS-1$
						charset = getResponse().getCharset();
						fullString = responseString;
					}
				}
				if (charset != null) {
					AsciifyData ad = new AsciifyData();
					ad.inOffset=s.getOffset();
					ad.inLength=s.getLength();
					ad.inString=fullString;
					LTTestUtil.convertToDisplay(ad, charset);
					s.setOffset(ad.outOffset);
					s.setLength(ad.outLength);
					s.setSubstitutedString(ad.outString);
				}
			}
		}
	}

	/**
	 * @see com.ibm.rational.test.lt.models.behavior.http.impl.HTTPBlockImpl#doCopy(java.util.List, int, com.ibm.rational.test.common.models.behavior.CBActionElement)
   * @generated NOT
	 */
	public List doCopy(List selection, int index, CBActionElement oldParent) {
		if (selection.size() == 1 && selection.get(0) instanceof HTTPResponse) {
			HTTPResponse rsp = (HTTPResponse)selection.get(0);
			setResponse((HTTPResponse)rsp.doClone());
			getResponse().validate();
			ArrayList<CBActionElement> list = new ArrayList();
			list.add(getResponse());
			return list;
		}
		return super.doCopy(selection, index, oldParent);
	}
	/**
   * @generated NOT
   */
@Override
	public CBActionElement doClone() {
		HTTPRequest clone = (HTTPRequest)super.doClone();
		copyAttributes(clone);

		return clone;

	}
  /**
   * Do the HTTP specific attributes
   * 
   * @see #doClone()
   * @generated NOT
   */
protected void copyAttributes(HTTPRequest clone) {
		/*
		 * Hold the connection and config connection for later.
		 */
		clone.setTempAttribute("svrConn", getConnection());
		clone.setTempAttribute("config", getConnection().getConfigConnection());
		if (isPrimary()) { // validate() restores the primary request on the destination page
			clone.setTempAttribute("primary", "true");
		}
		HTTPPostData post = (HTTPPostData)getHttpPostData().doClone();
		clone.setHttpPostData(post);
		/*
		 * Clone the request headers
		 */
		for (HTTPRequestHeader hdr : getHeaders()) {
			clone.getHeaders().add((HTTPRequestHeader) hdr.doClone());
		}
		// Header attributes of the substituters and harvesters are remapped to the cloned headers below
		HTTPResponse resp = (HTTPResponse)getResponse().doClone();
		clone.setResponse(resp);

		int i=0;
		for (Substituter sub:getSubstituters()) {
			if (sub.getSubstitutedAttribute().startsWith("req_hdr_")) {
				clone.getSubstituters().get(i).setSubstitutedAttribute(
						HTTPUtil.getNewHdrAttribute(sub.getSubstitutedAttribute(), getHeaders(), clone.getHeaders()));
			}
			i++;
		}

		i=0;
		for (DataSource src:getDataSources()) {
			if (src instanceof CoreHarvester) {
				if (((CoreHarvester)src).getHarvestedAttribute().startsWith("resp_hdr_")) {
					((CoreHarvester)clone.getDataSources().get(i)).setHarvestedAttribute(
							HTTPUtil.getNewHdrAttribute(((CoreHarvester)src).getHarvestedAttribute(), getResponse().getHeaders(), clone.getResponse().getHeaders()));
				}
			}
			i++;
		}
		if (getAuthentication() != null)
			clone.setAuthentication((BasicAuthentication)getAuthentication().doClone());
		if( getClientDelay() != null )
		clone.setClientDelay((HTTPClientDelay)getClientDelay().doClone());
		clone.setTimeoutValue((CBTime)getTimeoutValue().doClone());
		if( getHttp2HeaderFlags() != null )
		clone.setHttp2HeaderFlags((HeaderFrameFlags)getHttp2HeaderFlags().doClone());
		if( getHttp2PostFlags() != null )
		clone.setHttp2PostFlags((PostFrameFlags)getHttp2PostFlags().doClone());
		/*
		 * The connection is not cloned here; validate() resolves it
		 */
	}

	/**
	 * @see com.ibm.rational.test.lt.models.behavior.http.impl.HTTPBlockImpl#validate()
	 */
	public IStatus validate() {
		/*
		 * Look for the saved connection and config in the temp attributes
		 */
		ConnectionRecord srvConn = (ConnectionRecord)getTempAttribute("svrConn");
		/*
		 * For the validate the config has to be matched so use a local version of the temp attribute 
		 */
		ConfigConnection config = (ConfigConnection)getTempAttribute("config");
		LTTest test = (LTTest)BehaviorUtil.getTest(this);
		HTTPPage page = null;
		if (srvConn != null && config!= null && test != null) {
			config = ConfigUtil.matchConfig(test.getTestSupport(), (ConfigConnection)config.doClone(), true);
			if (config.getConnections().contains(srvConn)) {
				setConnection(srvConn);
			} else {
				page = HTTPUtil.getPage(this);
				String[] types = {HTTPRequest.class.getName()};
				ArrayList reqs;
				/*
				 * First search the requests of the page containing this request.
				 */
				if (page != null) {
					reqs = BehaviorUtil.getElementsOfType(page, types, this);
					matchServerConnection(config, reqs);
				}
				/*
				 * If that was not matched search the http requests of the whole test.
				 */
				if (getConnection() == null) {
					reqs = BehaviorUtil.getElementsOfType(BehaviorUtil.getTest(this), types, page == null ? this : page);
					matchServerConnection(config, reqs);
				}
				/*
				 * No matching connection found, use a clone of the saved one.
				 */  
				if (getConnection() == null) {
					setConnection((ConnectionRecord)srvConn.doClone());
					config.getConnections().add(getConnection());
				}
			}
		}
		/*
		 * A cloned primary request becomes primary of its page when the page has none.
		 */
		if ( getTempAttribute("primary") != null ) {
		  if( page == null ){
		    page = HTTPUtil.getPage(this);
		  }
			if (page != null && page.getPrimaryRequest() == null) {
				page.setPrimaryRequest(this);
			}
		}
		getHttpPostData().validate();
		getResponse().validate();
		super.validate();
		return Status.OK_STATUS;
	}
  /**
   * Attempt to match the supplied connection to one of the items in the array list starting from
   * the end as this is the most recently used.
   * <p>
   * If a request is already mapped to this config, its connection record is used.
   * </p>
   * @param conf The {@link ConfigConnection} to match on
   * @param reqs The {@link ArrayList} of requests to check
   * @generated NOT
   */
private void matchServerConnection(ConfigConnection conf, ArrayList<HTTPRequest> reqs) {
		HTTPRequest req;
  	for (int i = reqs.size()-1; i >= 0; i--) {
  		req = reqs.get(i);
  		if (req.getConnection().getConfigConnection().equals(conf)) {
				setConnection(req.getConnection());
				break;
			}				
		}

	}

	@Override
	public void setMovingToNewTestArgs() {
		/*
		 * Save the connection so it can be resolved in the new test by validate()
		 */
		setTempAttribute("svrConn", getConnection());
		setTempAttribute("config", getConnection().getConfigConnection());
		super.setMovingToNewTestArgs();
	}

	public void write(BufferedOutputStream os, int indentLevel) throws IOException {
		StringBuffer str = new StringBuffer();
	    str.append( TestResourceUtil.getString("HTTPRequest.HTTPREQUEST") + System.lineSeparator() + System.lineSeparator());
	    str.append( getUri() + System.lineSeparator());
	    for (Iterator iterator = getHeaders().iterator(); iterator.hasNext();) {
			HTTPHeader hdr = (HTTPHeader) iterator.next();
			str.append( hdr.getName() + ":" + hdr.getValue() + System.lineSeparator() ); //$NON-NLS-1$
		}
	    str.append( System.lineSeparator());
	    //Post data
	    if (getHttpPostData().getHttpPostDataChunk().size() > 0) {
	    	str.append( TestResourceUtil.getString("HTTPRequest.HTTPPOSTDATA") + System.lineSeparator() + System.lineSeparator());
		    for (HTTPPostDataChunk chunk:getHttpPostData().getHttpPostDataChunk()) {
				str.append(chunk.getString());
			}
	    }
	    str.append( System.lineSeparator());
	    
	    // Substituters
		str.append(CBDataUtil.write((SubstituterHost)this));

		str.append( TestResourceUtil.getString("HTTPRequest.HTTPRESPONSE") + System.lineSeparator() + System.lineSeparator());
	    str.append( getResponse().getReasonPhrase() + " " + Integer.toString(getResponse().getStatusCode()) + System.lineSeparator() ); //$NON-NLS-1$
	    for (Iterator iterator = getResponse().getHeaders().iterator(); iterator.hasNext();) {
			HTTPHeader hdr = (HTTPHeader) iterator.next();
			str.append( hdr.getName() + ":" + hdr.getValue() + System.lineSeparator() ); //$NON-NLS-1$
		}
	    if( ! getResponse().getContentData().isBinary() ) {
	    	str.append( getResponse().getContentData().getString() );
	    } else {
	    	str.append( TestResourceUtil.getString("HTTPRequest.BINARY") + System.lineSeparator() + System.lineSeparator());
	    }
	    
	    // Harvesters
		str.append(CBDataUtil.write((DataSourceHost)this));

		os.write(BehaviorUtil.indent(str.toString(), indentLevel).getBytes("UTF-8"));
	}

} //HTTPRequestImpl
