package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnection;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>HTTP Request</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getDataSources <em>Data Sources</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getSubstituters <em>Substituters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#isArmEnabled <em>Arm Enabled</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getDependsType <em>Depends Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getDependsAmount <em>Depends Amount</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getDependsProxy <em>Depends Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getMethod <em>Method</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getData <em>Data</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getUri <em>Uri</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getVersion <em>Version</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getDelay <em>Delay</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#isPrimary <em>Primary</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#isEncoded <em>Encoded</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getCharset <em>Charset</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#isReferer <em>Referer</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getDelayUnits <em>Delay Units</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getFirstReceive <em>First Receive</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getLastReceive <em>Last Receive</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getFirstSent <em>First Sent</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getLastSent <em>Last Sent</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getResponse <em>Response</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getAuthentication <em>Authentication</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getHeaders <em>Headers</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getProxyAuthentication <em>Proxy Authentication</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getServerConnectionProxy <em>Server Connection Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getServerConnectionCreated <em>Server Connection Created</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class HTTPRequestImpl extends HTTPBlockImpl
	implements HTTPRequest {

	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDataSources()
	 * @generated
	 * @ordered
	 */
	protected EList dataSources = null;

	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getSubstituters()
	 * @generated
	 * @ordered
	 */
	protected EList substituters = null;

	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 * @generated
	 * @ordered
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

	/**
	 * The default value of the '{@link #getDependsType() <em>Depends Type</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDependsType()
	 * @generated
	 * @ordered
	 */
	protected static final LTDependencyType DEPENDS_TYPE_EDEFAULT = LTDependencyType.FIRST_BYTE_RECEIVED_LITERAL;

	/**
	 * The cached value of the '{@link #getDependsType() <em>Depends Type</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDependsType()
	 * @generated
	 * @ordered
	 */
	protected LTDependencyType dependsType = DEPENDS_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDependsAmount() <em>Depends Amount</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDependsAmount()
	 * @generated
	 * @ordered
	 */
	protected static final long DEPENDS_AMOUNT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getDependsAmount() <em>Depends Amount</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDependsAmount()
	 * @generated
	 * @ordered
	 */
	protected long dependsAmount = DEPENDS_AMOUNT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDependsProxy() <em>Depends Proxy</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDependsProxy()
	 * @generated
	 * @ordered
	 */
	protected ProxyElement dependsProxy = null;

	/**
	 * The default value of the '{@link #getMethod() <em>Method</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMethod()
	 * @generated
	 * @ordered
	 */
	protected static final String METHOD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMethod() <em>Method</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getMethod()
	 * @generated
	 * @ordered
	 */
	protected String method = METHOD_EDEFAULT;

	/**
	 * The default value of the '{@link #getData() <em>Data</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getData()
	 * @generated
	 * @ordered
	 */
	protected static final String DATA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getData() <em>Data</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getData()
	 * @generated
	 * @ordered
	 */
	protected String data = DATA_EDEFAULT;

	/**
	 * The default value of the '{@link #getUri() <em>Uri</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getUri()
	 * @generated
	 * @ordered
	 */
	protected static final String URI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUri() <em>Uri</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getUri()
	 * @generated
	 * @ordered
	 */
	protected String uri = URI_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getDelay() <em>Delay</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDelay()
	 * @generated
	 * @ordered
	 */
	protected static final long DELAY_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getDelay() <em>Delay</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDelay()
	 * @generated
	 * @ordered
	 */
	protected long delay = DELAY_EDEFAULT;

	/**
	 * The default value of the '{@link #isPrimary() <em>Primary</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isPrimary()
	 * @generated
	 * @ordered
	 */
	protected static final boolean PRIMARY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isPrimary() <em>Primary</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isPrimary()
	 * @generated
	 * @ordered
	 */
	protected boolean primary = PRIMARY_EDEFAULT;

	/**
	 * The default value of the '{@link #isEncoded() <em>Encoded</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isEncoded()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ENCODED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isEncoded() <em>Encoded</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isEncoded()
	 * @generated
	 * @ordered
	 */
	protected boolean encoded = ENCODED_EDEFAULT;

	/**
	 * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getCharset()
	 * @generated
	 * @ordered
	 */
	protected static final String CHARSET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getCharset()
	 * @generated
	 * @ordered
	 */
	protected String charset = CHARSET_EDEFAULT;

	/**
	 * The default value of the '{@link #isReferer() <em>Referer</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isReferer()
	 * @generated
	 * @ordered
	 */
	protected static final boolean REFERER_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isReferer() <em>Referer</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #isReferer()
	 * @generated
	 * @ordered
	 */
	protected boolean referer = REFERER_EDEFAULT;

	/**
	 * The default value of the '{@link #getDelayUnits() <em>Delay Units</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDelayUnits()
	 * @generated
	 * @ordered
	 */
	protected static final int DELAY_UNITS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getDelayUnits() <em>Delay Units</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDelayUnits()
	 * @generated
	 * @ordered
	 */
	protected int delayUnits = DELAY_UNITS_EDEFAULT;

	/**
	 * The default value of the '{@link #getFirstReceive() <em>First Receive</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getFirstReceive()
	 * @generated
	 * @ordered
	 */
	protected static final long FIRST_RECEIVE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getFirstReceive() <em>First Receive</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getFirstReceive()
	 * @generated
	 * @ordered
	 */
	protected long firstReceive = FIRST_RECEIVE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastReceive() <em>Last Receive</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getLastReceive()
	 * @generated
	 * @ordered
	 */
	protected static final long LAST_RECEIVE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getLastReceive() <em>Last Receive</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getLastReceive()
	 * @generated
	 * @ordered
	 */
	protected long lastReceive = LAST_RECEIVE_EDEFAULT;

	/**
	 * The default value of the '{@link #getFirstSent() <em>First Sent</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getFirstSent()
	 * @generated
	 * @ordered
	 */
	protected static final long FIRST_SENT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getFirstSent() <em>First Sent</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getFirstSent()
	 * @generated
	 * @ordered
	 */
	protected long firstSent = FIRST_SENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastSent() <em>Last Sent</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getLastSent()
	 * @generated
	 * @ordered
	 */
	protected static final long LAST_SENT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getLastSent() <em>Last Sent</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getLastSent()
	 * @generated
	 * @ordered
	 */
	protected long lastSent = LAST_SENT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getResponse() <em>Response</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getResponse()
	 * @generated
	 * @ordered
	 */
	protected HTTPResponse response = null;

	/**
	 * The cached value of the '{@link #getAuthentication() <em>Authentication</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getAuthentication()
	 * @generated
	 * @ordered
	 */
	protected BasicAuthentication authentication = null;

	/**
	 * The cached value of the '{@link #getHeaders() <em>Headers</em>}' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getHeaders()
	 * @generated
	 * @ordered
	 */
	protected EList headers = null;

	/**
	 * The cached value of the '{@link #getProxyAuthentication() <em>Proxy Authentication</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getProxyAuthentication()
	 * @generated
	 * @ordered
	 */
	protected BasicAuthentication proxyAuthentication = null;

	/**
	 * The cached value of the '{@link #getServerConnectionProxy() <em>Server Connection Proxy</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getServerConnectionProxy()
	 * @generated
	 * @ordered
	 */
	protected ServerConnectionProxy serverConnectionProxy = null;

	/**
	 * The cached value of the '{@link #getServerConnection() <em>Server Connection</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getServerConnection()
	 * @generated
	 * @ordered
	 */
	protected ServerConnection serverConnection = null;

	/**
	 * The cached value of the '{@link #getServerConnectionCreated() <em>Server Connection Created</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getServerConnectionCreated()
	 * @generated
	 * @ordered
	 */
	protected ServerConnection serverConnectionCreated = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected HTTPRequestImpl() {
		super();
		updateName();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getHTTPRequest();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public EList getDataSources() {
		if(dataSources==null)
			dataSources=new EObjectContainmentEList(dataSourceClass!=null?dataSourceClass:(dataSourceClass=loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSource")),this,0);
		return dataSources;
	}

	/**
	 * <!-- begin-user-doc
	 * --> Sets the to display version of datasources. <!--
	 * end-user-doc -->
	 *
	 * @return void.
	 */
	public void dataSourcesToDisplay() {
		if (getDataSources() == null) {
			return;
		}
		for (int i=0;i<dataSources.size();i++)
		{
			DataSource ds=(DataSource)dataSources.get(i);
			if(ds instanceof CorrelationHarvester)
				((CorrelationHarvester)ds).toDisplay(null);
		}
	}

	/**
	 * <!-- begin-user-doc
	 * --> The data that has yet to be harvested/substituted when commands are
	 * generated use this function to convert them from the model to display
	 * specific format (unicode). Also this was extends as a place holder to
	 * allow the charset to come from a driver etc. Currently this supports
	 * substititer ,datasource and correlation
	 *
	 * @return java.lang.String.
	 */
	public String getCharsetForDataSource(String attribute) {
				return this.getCharset(attribute);
				
	}

	/**
     * <!-- begin-user-doc
     * --> Sets the to display version of substituters. <!--
     * end-user-doc -->
     *
     * @return void.
     */
	public void substitutersToDisplay() {
		if (getSubstituters() == null) {
			return;
		}
		for (int i=0;i<substituters.size();i++)
		{
			Substituter s=(Substituter)substituters.get(i);
			s.toDisplay(null);
		}
	}

	/**
	 * <!-- begin-user-doc
	 * --> The data that has yet to be harvested/substituted when commands are
	 * generated use this function to convert them from the model to display
	 * specific format (unicode). Also this was extends as a place holder to
	 * allow the charset to come from a driver etc. Currently this supports
	 * substititer ,datasource and correlation
	 *
	 * @return java.lang.String.
	 */
	public String getCharsetForSubstituter(String attribute) {
		return this.getCharset(attribute); 
	}

	/**
	 * <!-- begin-user-doc
	 * --> Convert text from the passed in orginial form to the the model format
	 * based on the current charset setting. <!-- end-user-doc -->
	 *
	 * @return java.lang.String.
	 */
	public String toModel(String original) {
		return LTTestUtil.convertToModel(original, getCharset());
	}

	/**
	 * <!-- begin-user-doc
	 * --> Convert text from the passed in orginial form to the the display
	 * format based on the current charset setting. <!-- end-user-doc -->
	 *
	 * @return java.lang.String.
	 */
	public String toDisplay(String original) {
		return LTTestUtil.convertToDisplay(original, getCharset());
	}

	/**
	 * <!-- begin-user-doc
	 * --> Modifies the orginal text and update and datasources and
	 * substituters that map to it based on orginal content: [0offset]
	 * orginalSelection[offset +old len]
	 *
	 * @return void.
	 */
	public void modifyText(String name, String orginalOfTextChange,
			String oldSelectedText, String newSelectedText, int offset) 
	{
		if (orginalOfTextChange != null
				&& orginalOfTextChange.length() > 0) {
			int replaceLength = oldSelectedText == null ? 0
					: oldSelectedText.length();
			String currentCharet = this.getCharset(name);
			//create the new model string
			String newModelString = orginalOfTextChange.substring(0,
					offset)
					+ newSelectedText
					+ orginalOfTextChange.substring(offset
							+ replaceLength);
			//asciify orginal data
			AsciifyData orginalAsciify = AsciifyData.create(orginalOfTextChange,0,orginalOfTextChange.length());
			LTTestUtil.convertToModel(orginalAsciify,currentCharet);
			//Asciify new modelString
			AsciifyData newAsciify = AsciifyData.create(newModelString,0,newModelString.length());
			LTTestUtil.convertToModel(newAsciify, currentCharet);
			int amtChangedModel = orginalOfTextChange.length()	- newModelString.length();
			int amtChangedDisplay =orginalAsciify.outLength-newAsciify.outLength;
			//update and datasources
			for (int i = 0; i < getDataSources().size(); i++) {
				DataSource ds = (DataSource) getDataSources().get(i);
				if (ds instanceof CorrelationHarvester) {
					CorrelationHarvester charv = (CorrelationHarvester) ds;
					if (charv.getHarvestedAttribute().equals(name)) {
						charv.modifyText(offset,amtChangedDisplay,amtChangedModel);
					}
				}
			}
			//update and substituters
			for (int i = 0; i < getSubstituters().size(); i++) {
				Substituter sub = (Substituter) getSubstituters().get(i);
				if (sub.getSubstitutedAttribute().equals(name)) {
					sub.modifyText(offset,amtChangedDisplay,amtChangedModel);
				}
			}
		}
	}

	/**
	 * <!-- begin-user-doc
	 * --> Returns true if passed in attribute name needs to be asciified.
	 * <!-- end-user-doc -->
	 *
	 * @return boolean.
	 */
	public boolean isAsciified(String name) {
		if(name.startsWith("req_")){
			
			if (name.equals("req_content")) {
				return true;
			}
		}else	if(name.startsWith("resp_")){
			 return getResponse().isAsciified(name);
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc
	 * --> The antipattern of the above method. This is kinda pointless but is
	 * here to keep interface parity. <!-- end-user-doc -->
	 *
	 * @return void.
	 */
	public void modifyText(int offset, int amtChangedDisplay,
			int amtChangedStored) {
		throw new UnsupportedOperationException();
		
	}

	/**
	 * <!-- begin-user-doc
	 * --> Returns the first armenabledobject or null(checks up the eobjects
	 * hierachy). <!-- end-user-doc -->
	 *
	 * @return arm.common.LTArmEnabled.
	 */
	public LTArmEnabled getArmEnabledAncestor() {
		return LTTestUtil.getArmEnabledAncestor(this);
	}

	/**
	 * <!-- begin-user-doc
	 * --> Checks if the current object ( requires test)
	 * contains an arm enabled object in the hierachy(ie self,children)
	 * <!-- end-user-doc -->
	 *
	 * @return boolean.
	 */
	public boolean containsArmEnabled() {
		return LTTestUtil.containsArmEnabled(this);
	}
	/**
	 * Get the Url line decoded(if needed. based on the setting).
	 * 
	 * @return
	 */
	public String getDecodedURL() {
		if(getUri()==null) return null;
		return getDecodedURL(getUri());
	}
	public String getDecodedURL(String inp) 
	{
		if(inp==null) return null;
		try {
		String charset=getCharset();
		if(charset==null)
			charset="UTF-8";//default encoding for decoding
		return URLDecoder.decode(inp,charset);
		} catch (UnsupportedEncodingException e) {
			return inp;
		}
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Method</b></em>' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The HTTP request
	 * method/verb (GET, POST, HEAD, PUT, DELETE). <!-- end-model-doc -->
	 * @return the value of the '<em>Method</em>' attribute.
	 * @see #setMethod(String)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Method()
	 * @model dataType="com.ibm.rational.test.lt.models.behavior.http.HTTPMethod"
	 *        annotation="http://www.eclipse.org/emf/2002/GenModel documentation='The HTTP request method/verb (GET, POST, HEAD, PUT, DELETE).'"
	 * @generated
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getMethod <em>Method</em>}' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The HTTP request
	 * method/verb (GET, POST, HEAD, PUT, DELETE). <!-- end-model-doc -->
	 * @param value the new value of the '<em>Method</em>' attribute.
	 * @see #getMethod()
	 * @generated
	 */
	public void setMethod(String value) {
		String oldMethod = method;
		method = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMethod, method));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getContent() {
		return getData();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setContent(String content) {
		setData(content);
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Data</b></em>' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The body content of the
	 * request to be sent to the server. <!-- end-model-doc -->
	 * @return the value of the '<em>Data</em>' attribute.
	 * @see #setData(String)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Data()
	 * @model annotation="http://www.eclipse.org/emf/2002/GenModel documentation='The body content of the request to be sent to the server.'"
	 * @generated
	 */
	public String getData() {
		return data;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getData <em>Data</em>}' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The body content of the
	 * request to be sent to the server. <!-- end-model-doc -->
	 * @param value the new value of the '<em>Data</em>' attribute.
	 * @see #getData()
	 * @generated
	 */
	public void setData(String value) {
		String oldData = data;
		data = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldData, data));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Uri</b></em>' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The URI component of the
	 * HTTP request URL (without the host/server component). <!--
	 * end-model-doc -->
	 * @return the value of the '<em>Uri</em>' attribute.
	 * @see #setUri(String)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Uri()
	 * @model annotation="http://www.eclipse.org/emf/2002/GenModel documentation='The URI component of the HTTP request URL (without the host/server component).'"
	 * @generated
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getUri <em>Uri</em>}' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The URI component of the
	 * HTTP request URL (without the host/server component). <!--
	 * end-model-doc -->
	 * @param value the new value of the '<em>Uri</em>' attribute.
	 * @see #getUri()
	 * @generated not
	 */
	public void setUri(String value) {
		String oldUri = uri;
		uri = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldUri, uri));
		updateName();
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Version</b></em>' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The HTTP version of the
	 * request. <!-- end-model-doc -->
	 * @return the value of the '<em>Version</em>' attribute.
	 * @see #setVersion(String)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Version()
	 * @model annotation="http://www.eclipse.org/emf/2002/GenModel documentation='The HTTP version of the request.'"
	 * @generated
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getVersion <em>Version</em>}' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The HTTP version of the
	 * request. <!-- end-model-doc -->
	 * @param value the new value of the '<em>Version</em>' attribute.
	 * @see #getVersion()
	 * @generated
	 */
	public void setVersion(String value) {
		String oldVersion = version;
		version = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldVersion, version));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Delay</b></em>' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The think time
	 * (delay/pause) before executing this request. <!--
	 * end-model-doc -->
	 * @return the value of the '<em>Delay</em>' attribute.
	 * @see #setDelay(long)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Delay()
	 * @generated
	 */
	public long getDelay() {
		return delay;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDelay <em>Delay</em>}' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The think time
	 * (delay/pause) before executing this request. <!--
	 * end-model-doc -->
	 * @param value the new value of the '<em>Delay</em>' attribute.
	 * @see #getDelay()
	 * @generated
	 */
	public void setDelay(long value) {
		long oldDelay = delay;
		delay = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldDelay, delay));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Primary</b></em>' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> If true, this request is
	 * identified as a primary request for the response which is shown in the
	 * browser. <!-- end-model-doc -->
	 * @return the value of the '<em>Primary</em>' attribute.
	 * @see #setPrimary(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Primary()
	 * @generated
	 */
	public boolean isPrimary() {
		return primary;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isPrimary <em>Primary</em>}' attribute.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> If true, this request is
	 * identified as a primary request for the response which is shown in the
	 * browser. <!-- end-model-doc -->
	 * @param value the new value of the '<em>Primary</em>' attribute.
	 * @see #isPrimary()
	 * @generated not
	 */
	public void setPrimary(boolean value) {
		boolean oldPrimary = primary;
		primary = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldPrimary, primary));
		if(oldPrimary !=value)
		{	
			try{
			HTTPPage page = (HTTPPage)getParent(); // may throw an exception if not a page or not attached
		    if (page != null) { 
		    	
			if(primary)
						page.setPrimaryRequest(this);
		    }
			}
			//This may throw if the request isn't a child of a HTTPPage
			catch(Exception e){/*Ignore*/}
		}
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Encoded</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Encoded</em>' attribute.
	 * @see #setEncoded(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Encoded()
	 * @generated
	 */
	public boolean isEncoded() {
		return encoded;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isEncoded <em>Encoded</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Encoded</em>' attribute.
	 * @see #isEncoded()
	 * @generated
	 */
	public void setEncoded(boolean value) {
		boolean oldEncoded = encoded;
		encoded = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldEncoded, encoded));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Charset</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Charset</em>' attribute.
	 * @see #setCharset(String)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Charset()
	 * @generated
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getCharset <em>Charset</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Charset</em>' attribute.
	 * @see #getCharset()
	 * @generated
	 */
	public void setCharset(String value) {
		String oldCharset = charset;
		charset = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldCharset, charset));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Referer</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Referer</em>' attribute.
	 * @see #setReferer(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Referer()
	 * @generated
	 */
	public boolean isReferer() {
		return referer;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isReferer <em>Referer</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Referer</em>' attribute.
	 * @see #isReferer()
	 * @generated
	 */
	public void setReferer(boolean value) {
		boolean oldReferer = referer;
		referer = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldReferer, referer));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Delay Units</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Delay Units</em>' attribute.
	 * @see #setDelayUnits(int)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_DelayUnits()
	 * @generated
	 */
	public int getDelayUnits() {
		return delayUnits;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDelayUnits <em>Delay Units</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Delay Units</em>' attribute.
	 * @see #getDelayUnits()
	 * @generated
	 */
	public void setDelayUnits(int value) {
		int oldDelayUnits = delayUnits;
		delayUnits = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldDelayUnits, delayUnits));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>First Receive</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>First Receive</em>' attribute.
	 * @see #setFirstReceive(long)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_FirstReceive()
	 * @generated
	 */
	public long getFirstReceive() {
		return firstReceive;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getFirstReceive <em>First Receive</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>First Receive</em>' attribute.
	 * @see #getFirstReceive()
	 * @generated
	 */
	public void setFirstReceive(long value) {
		long oldFirstReceive = firstReceive;
		firstReceive = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldFirstReceive, firstReceive));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Last Receive</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Last Receive</em>' attribute.
	 * @see #setLastReceive(long)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_LastReceive()
	 * @generated
	 */
	public long getLastReceive() {
		return lastReceive;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getLastReceive <em>Last Receive</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Last Receive</em>' attribute.
	 * @see #getLastReceive()
	 * @generated
	 */
	public void setLastReceive(long value) {
		long oldLastReceive = lastReceive;
		lastReceive = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldLastReceive, lastReceive));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>First Sent</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>First Sent</em>' attribute.
	 * @see #setFirstSent(long)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_FirstSent()
	 * @generated
	 */
	public long getFirstSent() {
		return firstSent;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getFirstSent <em>First Sent</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>First Sent</em>' attribute.
	 * @see #getFirstSent()
	 * @generated
	 */
	public void setFirstSent(long value) {
		long oldFirstSent = firstSent;
		firstSent = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldFirstSent, firstSent));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Last Sent</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Last Sent</em>' attribute.
	 * @see #setLastSent(long)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_LastSent()
	 * @generated
	 */
	public long getLastSent() {
		return lastSent;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getLastSent <em>Last Sent</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Last Sent</em>' attribute.
	 * @see #getLastSent()
	 * @generated
	 */
	public void setLastSent(long value) {
		long oldLastSent = lastSent;
		lastSent = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldLastSent, lastSent));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Depends Type</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Depends Type</em>' attribute.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependencyType
	 * @see #setDependsType(LTDependencyType)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_DependsType()
	 * @generated
	 */
	public LTDependencyType getDependsType() {
		return dependsType;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDependsType <em>Depends Type</em>}' attribute.
	 * A null value resets it to the default.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Depends Type</em>' attribute.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTDependencyType
	 * @see #getDependsType()
	 * @generated
	 */
	public void setDependsType(LTDependencyType value) {
		LTDependencyType oldDependsType = dependsType;
		dependsType = value == null ? DEPENDS_TYPE_EDEFAULT : value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDependsType, dependsType));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Depends Amount</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Depends Amount</em>' attribute.
	 * @see #setDependsAmount(long)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_DependsAmount()
	 * @generated
	 */
	public long getDependsAmount() {
		return dependsAmount;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDependsAmount <em>Depends Amount</em>}' attribute.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Depends Amount</em>' attribute.
	 * @see #getDependsAmount()
	 * @generated
	 */
	public void setDependsAmount(long value) {
		long oldDependsAmount = dependsAmount;
		dependsAmount = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDependsAmount, dependsAmount));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Depends Proxy</b></em>' containment reference.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Depends Proxy</em>' containment reference.
	 * @see #setDependsProxy(ProxyElement)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_DependsProxy()
	 * @model containment="true"
	 * @generated
	 */
	public ProxyElement getDependsProxy() {
		return dependsProxy;
	}

	/**
	 * <!-- begin-user-doc --> Accessor method.
	 * <!-- end-user-doc -->
	 * @return NotificationChain.
	 * @param newDependsProxy
	 * @param msgs
	 * @generated
	 */
	public NotificationChain basicSetDependsProxy(ProxyElement newDependsProxy, NotificationChain msgs) {
		ProxyElement oldDependsProxy = dependsProxy;
		dependsProxy = newDependsProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldDependsProxy, newDependsProxy);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDependsProxy <em>Depends Proxy</em>}' containment reference.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Depends Proxy</em>' containment reference.
	 * @see #getDependsProxy()
	 * @generated
	 */
	public void setDependsProxy(ProxyElement value) {
		if (value != dependsProxy) {
			NotificationChain msgs = null;
			if (dependsProxy != null)
				msgs = ((InternalEObject)dependsProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (value != null)
				msgs = ((InternalEObject)value).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetDependsProxy(value, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, value, value));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getThink_time() {
		return getDelay();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPResponse getResponse() {
		return response;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPResponse getHTTPResponse() {
		return getResponse();
	}

	/**
	 * <!-- begin-user-doc --> Accessor method.
	 * <!-- end-user-doc -->
	 * @return NotificationChain.
	 * @param newResponse
	 * @param msgs
	 * @generated
	 */
	public NotificationChain basicSetResponse(HTTPResponse newResponse, NotificationChain msgs) {
		HTTPResponse oldResponse = response;
		response = newResponse;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 20, oldResponse, newResponse);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getResponse <em>Response</em>}' containment reference.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Response</em>' containment reference.
	 * @see #getResponse()
	 * @generated
	 */
	public void setResponse(HTTPResponse value) {
		if (value != response) {
			NotificationChain msgs = null;
			if (response != null)
				msgs = ((InternalEObject)response).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 20, null, msgs);
			if (value != null)
				msgs = ((InternalEObject)value).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 20, null, msgs);
			msgs = basicSetResponse(value, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, value, value));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setHTTPResponse(HTTPResponse value) {
		setResponse(value);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setThink_time(long value) {
		setDelay(value);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public BasicAuthentication getAuthentication() {
		return authentication;
	}

	/**
	 * <!-- begin-user-doc --> Accessor method.
	 * <!-- end-user-doc -->
	 * @return NotificationChain.
	 * @param newAuthentication
	 * @param msgs
	 * @generated
	 */
	public NotificationChain basicSetAuthentication(BasicAuthentication newAuthentication, NotificationChain msgs) {
		BasicAuthentication oldAuthentication = authentication;
		authentication = newAuthentication;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 21, oldAuthentication, newAuthentication);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getAuthentication <em>Authentication</em>}' containment reference.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Authentication</em>' containment reference.
	 * @see #getAuthentication()
	 * @generated
	 */
	public void setAuthentication(BasicAuthentication value) {
		if (value != authentication) {
			NotificationChain msgs = null;
			if (authentication != null)
				msgs = ((InternalEObject)authentication).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 21, null, msgs);
			if (value != null)
				msgs = ((InternalEObject)value).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 21, null, msgs);
			msgs = basicSetAuthentication(value, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, value, value));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ServerConnection getServerConnection() {
		if ((serverConnection == null) && (serverConnectionProxy != null)) {
		  String href = serverConnectionProxy.getHref();
		  CBActionElement cbae = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), href);
					if (cbae != null && cbae instanceof ServerConnection) {
						serverConnection = (ServerConnection) cbae;
					}
		}
				return serverConnection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setServerConnection(ServerConnection newServerConnection) {
		serverConnection = newServerConnection;
		if (serverConnection != null && null == serverConnection.getParent()) {
			setServerConnectionCreated(serverConnection);
		}

		if (serverConnection != null) {
					ServerConnectionProxy proxy = HttpFactory.eINSTANCE.createServerConnectionProxy();
					proxy.setHref(serverConnection.getId());
			setServerConnectionProxy(proxy);
				}
				updateName();
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Server Connection Created</b></em>' containment reference.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Server Connection Created</em>' containment reference.
	 * @see #setServerConnectionCreated(ServerConnection)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_ServerConnectionCreated()
	 * @model containment="true"
	 * @generated
	 */
	public ServerConnection getServerConnectionCreated() {
		return serverConnectionCreated;
	}

	/**
	 * <!-- begin-user-doc --> Accessor method.
	 * <!-- end-user-doc -->
	 * @return NotificationChain.
	 * @param newServerConnectionCreated
	 * @param msgs
	 * @generated
	 */
	public NotificationChain basicSetServerConnectionCreated(ServerConnection newServerConnectionCreated, NotificationChain msgs) {
		ServerConnection oldServerConnectionCreated = serverConnectionCreated;
		serverConnectionCreated = newServerConnectionCreated;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 25, oldServerConnectionCreated, newServerConnectionCreated);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getServerConnectionCreated <em>Server Connection Created</em>}' containment reference.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Server Connection Created</em>' containment reference.
	 * @see #getServerConnectionCreated()
	 * @generated
	 */
	public void setServerConnectionCreated(ServerConnection value) {
		if (value != serverConnectionCreated) {
			NotificationChain msgs = null;
			if (serverConnectionCreated != null)
				msgs = ((InternalEObject)serverConnectionCreated).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 25, null, msgs);
			if (value != null)
				msgs = ((InternalEObject)value).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 25, null, msgs);
			msgs = basicSetServerConnectionCreated(value, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, value, value));
	}

	/**
	 * <!-- begin-user-doc --> Returns the given attribute's value.
	 * <!-- end-user-doc -->
	 * @return String.
	 * @param key
	 * @generated
	 */
	public String getAttributeValue(String key) {
					if (key.startsWith("req_")) {
						// by comparing,  we rule out those like name+version or some such thing
						if (key.equals("req_method")) {
							return getMethod();
						} else if (key.equals("req_version")) {
							return getVersion();
						} else if (key.equals("req_uri")) {
							return getUri();
						} else if (key.equals("req_content")) {
							return getData();
						} else if (key.equals("req_think_time")) {
							return String.valueOf(getThinkTime());
						} else if (key.startsWith("req_hdr_")) {
							String keyObj = key.substring("req_hdr_".length());
							for (int i = 0; i < getHeaders().size(); i++) {
								HTTPHeader headerObj = (HTTPHeader) getHeaders().get(i);
								if (headerObj.getId().equals(keyObj)) {
									return headerObj.getValue();
								}
							}
							return null;// no match
						}
			} else if (key.startsWith("sc_")) {
						return getServerConnection().getAttributeValue(key);
					} else if (key.startsWith("bauth_")) {
						return getAuthentication().getAttributeValue(key);
					} else if (key.startsWith("ntlm_")) {
						return getServerConnection().getAttributeValue(key);
					} else if (key.startsWith("resp_")) {
						return getResponse().getAttributeValue(key);
					}
					return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharset(String name) {
		if (name.startsWith("req_")) {
						return getCharset();
		} else if (name.startsWith("resp_")) {
						return getResponse().getCharset();
		} else if (name.startsWith("sc_")) {
						return getCharset();
					} else if (name.startsWith("bauth_")) {
						return getCharset();
					} else if(name.startsWith("ntlm_auth_")){
						return getCharset();
					}  else {
						return null;
					}
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Headers</b></em>' containment reference list.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The HTTP request headers.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Headers</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Headers()
	 * @model containment="true" keys="name"
	 * @generated
	 */
	public EList getHeaders() {
		if (headers == null) {
			headers = new EObjectContainmentEList(httpRequestHeaderClass != null ? httpRequestHeaderClass : (httpRequestHeaderClass = loadClass("com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader")), this, 22);
		}
		return headers;
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Substituters</b></em>' containment reference list.
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The data substitutions, if
	 * required, to be inserted dynamically into this request element. <!--
	 * end-model-doc -->
	 * @return the value of the '<em>Substituters</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_Substituters()
	 * @model containment="true" keys="substitutedAttribute substitutedComponent"
	 *        annotation="http://www.eclipse.org/emf/2002/GenModel documentation='The data substitutions, if required, to be inserted dynamically into this request element.'"
	 * @generated
	 */
	public EList getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList(substituterClass != null ? substituterClass : (substituterClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.Substituter")), this, 1);
		}
		return substituters;
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Arm Enabled</b></em>' attribute.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Arm Enabled</em>' attribute.
	 * @see #setArmEnabled(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_ArmEnabled()
	 * @generated
	 */
	public boolean isArmEnabled() {
		return armEnabled;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isArmEnabled <em>Arm Enabled</em>}' attribute
	 * and passes it on to the children.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Arm Enabled</em>' attribute.
	 * @see #isArmEnabled()
	 * @generated not
	 */
	public void setArmEnabled(boolean value) {
		boolean oldArmEnabled = armEnabled;
		armEnabled = value;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldArmEnabled, armEnabled));
		LTTestUtil.armEnableChildren(this,value);
		
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Proxy Authentication</b></em>' containment reference.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Proxy Authentication</em>' containment reference.
	 * @see #setProxyAuthentication(BasicAuthentication)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_ProxyAuthentication()
	 * @model containment="true"
	 * @generated
	 */
	public BasicAuthentication getProxyAuthentication() {
		return proxyAuthentication;
	}

	/**
	 * <!-- begin-user-doc --> Accessor method.
	 * <!-- end-user-doc -->
	 * @return NotificationChain.
	 * @param newProxyAuthentication
	 * @param msgs
	 * @generated
	 */
	public NotificationChain basicSetProxyAuthentication(BasicAuthentication newProxyAuthentication, NotificationChain msgs) {
		BasicAuthentication oldProxyAuthentication = proxyAuthentication;
		proxyAuthentication = newProxyAuthentication;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 23, oldProxyAuthentication, newProxyAuthentication);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getProxyAuthentication <em>Proxy Authentication</em>}' containment reference.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Proxy Authentication</em>' containment reference.
	 * @see #getProxyAuthentication()
	 * @generated
	 */
	public void setProxyAuthentication(BasicAuthentication value) {
		if (value != proxyAuthentication) {
			NotificationChain msgs = null;
			if (proxyAuthentication != null)
				msgs = ((InternalEObject)proxyAuthentication).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 23, null, msgs);
			if (value != null)
				msgs = ((InternalEObject)value).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 23, null, msgs);
			msgs = basicSetProxyAuthentication(value, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, value, value));
	}

	/**
	 * <!-- begin-user-doc --> Returns the value of the '<em><b>Server Connection Proxy</b></em>' containment reference.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Server Connection Proxy</em>' containment reference.
	 * @see #setServerConnectionProxy(ServerConnectionProxy)
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#getHTTPRequest_ServerConnectionProxy()
	 * @model containment="true"
	 * @generated
	 */
	public ServerConnectionProxy getServerConnectionProxy() {
		return serverConnectionProxy;
	}

	/**
	 * <!-- begin-user-doc --> Accessor method.
	 * <!-- end-user-doc -->
	 * @return NotificationChain.
	 * @param newServerConnectionProxy
	 * @param msgs
	 * @generated
	 */
	public NotificationChain basicSetServerConnectionProxy(ServerConnectionProxy newServerConnectionProxy, NotificationChain msgs) {
		ServerConnectionProxy oldServerConnectionProxy = serverConnectionProxy;
		serverConnectionProxy = newServerConnectionProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 24, oldServerConnectionProxy, newServerConnectionProxy);
			if (msgs == null) msgs = notification;
			else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getServerConnectionProxy <em>Server Connection Proxy</em>}' containment reference.
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Server Connection Proxy</em>' containment reference.
	 * @see #getServerConnectionProxy()
	 * @generated
	 */
	public void setServerConnectionProxy(ServerConnectionProxy value) {
		if (value != serverConnectionProxy) {
			NotificationChain msgs = null;
			if (serverConnectionProxy != null)
				msgs = ((InternalEObject)serverConnectionProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 24, null, msgs);
			if (value != null)
				msgs = ((InternalEObject)value).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 24, null, msgs);
			msgs = basicSetServerConnectionProxy(value, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 24, value, value));
	}

	/**
	 * <!-- begin-user-doc --> The homemade event notifier... <!-- end-user-doc
	 * -->
	 * @return
	 * @param otherEnd
	 * @param featureID
	 * @param baseClass
	 * @param msgs
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
				case 1:
					return ((InternalEList)getSubstituters()).basicRemove(otherEnd, msgs);
				case 5:
					return basicSetDependsProxy(null, msgs);
				case 20:
					return basicSetResponse(null, msgs);
				case 21:
					return basicSetAuthentication(null, msgs);
				case 22:
					return ((InternalEList)getHeaders()).basicRemove(otherEnd, msgs);
				case 23:
					return basicSetProxyAuthentication(null, msgs);
				case 24:
					return basicSetServerConnectionProxy(null, msgs);
				case 25:
					return basicSetServerConnectionCreated(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> The homemade accessor method of the EMF model...
	 * <!-- end-user-doc -->
	 * @return
	 * @param eFeature
	 * @param resolve
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getDataSources();
			case 1:
				return getSubstituters();
			case 2:
				return isArmEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return getDependsType();
			case 4:
				return new Long(getDependsAmount());
			case 5:
				return getDependsProxy();
			case 6:
				return getMethod();
			case 7:
				return getData();
			case 8:
				return getUri();
			case 9:
				return getVersion();
			case 10:
				return new Long(getDelay());
			case 11:
				return isPrimary() ? Boolean.TRUE : Boolean.FALSE;
			case 12:
				return isEncoded() ? Boolean.TRUE : Boolean.FALSE;
			case 13:
				return getCharset();
			case 14:
				return isReferer() ? Boolean.TRUE : Boolean.FALSE;
			case 15:
				return new Integer(getDelayUnits());
			case 16:
				return new Long(getFirstReceive());
			case 17:
				return new Long(getLastReceive());
			case 18:
				return new Long(getFirstSent());
			case 19:
				return new Long(getLastSent());
			case 20:
				return getResponse();
			case 21:
				return getAuthentication();
			case 22:
				return getHeaders();
			case 23:
				return getProxyAuthentication();
			case 24:
				return getServerConnectionProxy();
			case 25:
				return getServerConnectionCreated();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc --> The homemade accessor method of the EMF model...
	 * <!-- end-user-doc -->
	 * @return
	 * @param eFeature
	 * @param newValue
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getDataSources().clear();
				getDataSources().addAll((Collection)newValue);
				return;
			case 1:
				getSubstituters().clear();
				getSubstituters().addAll((Collection)newValue);
				return;
			case 2:
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
			case 3:
				setDependsType((LTDependencyType)newValue);
				return;
			case 4:
				setDependsAmount(((Long)newValue).longValue());
				return;
			case 5:
				setDependsProxy((ProxyElement)newValue);
				return;
			case 6:
				setMethod((String)newValue);
				return;
			case 7:
				setData((String)newValue);
				return;
			case 8:
				setUri((String)newValue);
				return;
			case 9:
				setVersion((String)newValue);
				return;
			case 10:
				setDelay(((Long)newValue).longValue());
				return;
			case 11:
				setPrimary(((Boolean)newValue).booleanValue());
				return;
			case 12:
				setEncoded(((Boolean)newValue).booleanValue());
				return;
			case 13:
				setCharset((String)newValue);
				return;
			case 14:
				setReferer(((Boolean)newValue).booleanValue());
				return;
			case 15:
				setDelayUnits(((Integer)newValue).intValue());
				return;
			case 16:
				setFirstReceive(((Long)newValue).longValue());
				return;
			case 17:
				setLastReceive(((Long)newValue).longValue());
				return;
			case 18:
				setFirstSent(((Long)newValue).longValue());
				return;
			case 19:
				setLastSent(((Long)newValue).longValue());
				return;
			case 20:
				setResponse((HTTPResponse)newValue);
				return;
			case 21:
				setAuthentication((BasicAuthentication)newValue);
				return;
			case 22:
				getHeaders().clear();
				getHeaders().addAll((Collection)newValue);
				return;
			case 23:
				setProxyAuthentication((BasicAuthentication)newValue);
				return;
			case 24:
				setServerConnectionProxy((ServerConnectionProxy)newValue);
				return;
			case 25:
				setServerConnectionCreated((ServerConnection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc --> The homemade accessor method of the EMF model...
	 * <!-- end-user-doc -->
	 * @param eFeature
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getDataSources().clear();
				return;
			case 1:
				getSubstituters().clear();
				return;
			case 2:
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
			case 3:
				setDependsType(DEPENDS_TYPE_EDEFAULT);
				return;
			case 4:
				setDependsAmount(DEPENDS_AMOUNT_EDEFAULT);
				return;
			case 5:
				setDependsProxy((ProxyElement)null);
				return;
			case 6:
				setMethod(METHOD_EDEFAULT);
				return;
			case 7:
				setData(DATA_EDEFAULT);
				return;
			case 8:
				setUri(URI_EDEFAULT);
				return;
			case 9:
				setVersion(VERSION_EDEFAULT);
				return;
			case 10:
				setDelay(DELAY_EDEFAULT);
				return;
			case 11:
				setPrimary(PRIMARY_EDEFAULT);
				return;
			case 12:
				setEncoded(ENCODED_EDEFAULT);
				return;
			case 13:
				setCharset(CHARSET_EDEFAULT);
				return;
			case 14:
				setReferer(REFERER_EDEFAULT);
				return;
			case 15:
				setDelayUnits(DELAY_UNITS_EDEFAULT);
				return;
			case 16:
				setFirstReceive(FIRST_RECEIVE_EDEFAULT);
				return;
			case 17:
				setLastReceive(LAST_RECEIVE_EDEFAULT);
				return;
			case 18:
				setFirstSent(FIRST_SENT_EDEFAULT);
				return;
			case 19:
				setLastSent(LAST_SENT_EDEFAULT);
				return;
			case 20:
				setResponse((HTTPResponse)null);
				return;
			case 21:
				setAuthentication((BasicAuthentication)null);
				return;
			case 22:
				getHeaders().clear();
				return;
			case 23:
				setProxyAuthentication((BasicAuthentication)null);
				return;
			case 24:
				setServerConnectionProxy((ServerConnectionProxy)null);
				return;
			case 25:
				setServerConnectionCreated((ServerConnection)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc --> The homemade accessor method of the EMF model...
	 * <!-- end-user-doc -->
	 * @return
	 * @param eFeature
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return dataSources != null && !dataSources.isEmpty();
			case 1:
				return substituters != null && !substituters.isEmpty();
			case 2:
				return armEnabled != ARM_ENABLED_EDEFAULT;
			case 3:
				return dependsType != DEPENDS_TYPE_EDEFAULT;
			case 4:
				return dependsAmount != DEPENDS_AMOUNT_EDEFAULT;
			case 5:
				return dependsProxy != null;
			case 6:
				return METHOD_EDEFAULT == null ? method != null : !METHOD_EDEFAULT.equals(method);
			case 7:
				return DATA_EDEFAULT == null ? data != null : !DATA_EDEFAULT.equals(data);
			case 8:
				return URI_EDEFAULT == null ? uri != null : !URI_EDEFAULT.equals(uri);
			case 9:
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
			case 10:
				return delay != DELAY_EDEFAULT;
			case 11:
				return primary != PRIMARY_EDEFAULT;
			case 12:
				return encoded != ENCODED_EDEFAULT;
			case 13:
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
			case 14:
				return referer != REFERER_EDEFAULT;
			case 15:
				return delayUnits != DELAY_UNITS_EDEFAULT;
			case 16:
				return firstReceive != FIRST_RECEIVE_EDEFAULT;
			case 17:
				return lastReceive != LAST_RECEIVE_EDEFAULT;
			case 18:
				return firstSent != FIRST_SENT_EDEFAULT;
			case 19:
				return lastSent != LAST_SENT_EDEFAULT;
			case 20:
				return response != null;
			case 21:
				return authentication != null;
			case 22:
				return headers != null && !headers.isEmpty();
			case 23:
				return proxyAuthentication != null;
			case 24:
				return serverConnectionProxy != null;
			case 25:
				return serverConnectionCreated != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == (dataCorrelationClass != null ? dataCorrelationClass : (dataCorrelationClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")))) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == (dataSourceHostClass != null ? dataSourceHostClass : (dataSourceHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")))) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == (substituterHostClass != null ? substituterHostClass : (substituterHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")))) {
			switch (derivedFeatureID) {
				case 1: return 0;
				default: return -1;
			}
		}
		if (baseClass == (lTInternationalClass != null ? lTInternationalClass : (lTInternationalClass = loadClass("com.ibm.rational.test.lt.models.behavior.common.LTInternational")))) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == (armEnabledClass != null ? armEnabledClass : (armEnabledClass = loadClass("com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled")))) {
			switch (derivedFeatureID) {
				case 2: return 0;
				default: return -1;
			}
		}
		if (baseClass == (dependencyClass != null ? dependencyClass : (dependencyClass = loadClass("com.ibm.rational.test.lt.models.behavior.common.LTDependency")))) {
			switch (derivedFeatureID) {
				case 3: return 0;
				case 4: return 1;
				case 5: return 2;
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
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == (dataCorrelationClass != null ? dataCorrelationClass : (dataCorrelationClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")))) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == (dataSourceHostClass != null ? dataSourceHostClass : (dataSourceHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")))) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == (substituterHostClass != null ? substituterHostClass : (substituterHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")))) {
			switch (baseFeatureID) {
				case 0: return 1;
				default: return -1;
			}
		}
		if (baseClass == (lTInternationalClass != null ? lTInternationalClass : (lTInternationalClass = loadClass("com.ibm.rational.test.lt.models.behavior.common.LTInternational")))) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == (armEnabledClass != null ? armEnabledClass : (armEnabledClass = loadClass("com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled")))) {
			switch (baseFeatureID) {
				case 0: return 2;
				default: return -1;
			}
		}
		if (baseClass == (dependencyClass != null ? dependencyClass : (dependencyClass = loadClass("com.ibm.rational.test.lt.models.behavior.common.LTDependency")))) {
			switch (baseFeatureID) {
				case 0: return 3;
				case 1: return 4;
				case 2: return 5;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc --> Returns a string representation of this object.
	 * <!-- end-user-doc -->
	 * @return String.
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: ");
		result.append(armEnabled);
		result.append(", dependsType: ");
		result.append(dependsType);
		result.append(", dependsAmount: ");
		result.append(dependsAmount);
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
		result.append(", primary: ");
		result.append(primary);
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
		result.append(')');
		return result.toString();
	}

	/**
	 * @return the think time
	 */
	public long getThinkTime() {
		return getDelay();
	}
	/**
	 * The think time
	 * @param time
	 */
	public void setThinkTime(long time) {
		setDelay(time);
	}

	/**
	 * Check if a server connection was created.
	 * @return
	 */
	public boolean createdServerConnection() {
		
		this.serverConnection = getServerConnection();
		if (serverConnection != null &&
		    serverConnection == serverConnectionCreated) {
			return true;
		}
		return false;
	}

	protected void updateName() {
		String tmp = getUri();
		if(null == tmp) tmp = null;
		else tmp = tmp.trim();
		
		boolean needPath = true;
		String path = (null == tmp) ? "/" : tmp;
		if(path.length() > 0 && path.charAt(0) != '/')
			needPath = false;

		String name = null;
		
		if(needPath) {
			ServerConnection conn = getServerConnection();
			String host = null;
			int port = 80;
			
			if(null == conn) {
				name = TestResourceUtil.getString("HTTPRequest.Empty");
			} else {
				host = conn.getHost();
				port = conn.getPort();
				host = (null == host) ? "" : host;
				if(host.length() <= 0) {
					host = TestResourceUtil.getString("Host.Empty");
				}
				name = host;
				
				if(port != 80) {
					name += ":" + Integer.toString(port);
				}

				name += path;
			}
				
		}else {
			name = path;
		}
		
		if(null != name) {
			setName(name);
		}
	}
	
	protected void removeReference(Notification n) {
		Object feature = n.getFeature();
		Object o = n.getOldValue();
		if (feature instanceof EReference) {
			if (o instanceof DataSource) {
					DataSource ds = (DataSource)o;
					ds.unlink();
			} else if (o instanceof Substituter) {
					Substituter sub = (Substituter)o;
					sub.setDataSource(null);
				}
		}
		super.removeReference(n);
	}

	public HTTPRequest getDepends() {
		if ((dependsRequest == null) && (dependsProxy != null)) {
		  String href = dependsProxy.getHref();
		  CBActionElement cbae = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), href);
			if (cbae != null && cbae instanceof HTTPRequest) {
				dependsRequest = (HTTPRequest) cbae;
			}
		}
		return dependsRequest;	}

	public void setDepends(HTTPRequest newDepends) {
		this.dependsRequest = newDepends;
		if (dependsRequest != null) {
			HTTPRequestProxy proxy = HttpFactory.eINSTANCE.createHTTPRequestProxy();
			proxy.setHref(dependsRequest.getId());
			setDependsProxy(proxy);
		} else {
			setDependsProxy(null);
		}
	}

	/**
	 * Regardless of whether or not we're "removing" the element, we
	 * still have to consider the parts of the object model that
	 * might be unique to the object.
	 */
	public void processRemoval(LTTest suspect) {
		if (null != getServerConnectionCreated()) {
			serverConnectionCreated.processRemoval(suspect);
		}
		if (null != getAuthentication()) {
			authentication.processRemoval(suspect);
		}
		if (null != getProxyAuthentication()) {
			proxyAuthentication.processRemoval(suspect);
		}
		if (null != getHeaders()) {
			for (int i = 0; i < headers.size(); i++) {
			  ((HTTPHeader)headers.get(i)).processRemoval(suspect);
			}
		}
	}

	static Class loadClass(String className) {
		 try {
			 return Class.forName(className); 
		 } catch(ClassNotFoundException ex) {
			 throw new NoClassDefFoundError(ex.getMessage());
		 }
	  }

	static Class dataSourceClass;
	static Class httpRequestHeaderClass;
	static Class substituterClass;
	static Class dataCorrelationClass;
	static Class dataSourceHostClass;
	static Class substituterHostClass;
	static Class lTInternationalClass;
	static Class armEnabledClass;
	static Class dependencyClass;
	
	protected HTTPRequest dependsRequest = null;
}
