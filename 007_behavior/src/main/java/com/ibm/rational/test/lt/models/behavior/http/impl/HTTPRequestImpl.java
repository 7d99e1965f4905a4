package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.DataCorrelation;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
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
import java.util.List;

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
 * </p>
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
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getServerConnectionProxy <em>Server Connection Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getServerConnectionCreated <em>Server Connection Created</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.HTTPRequestImpl#getData2 <em>Data2</em>}</li>
 * </ul>
 *
 */
public class HTTPRequestImpl extends HTTPBlockImpl implements HTTPRequest
{
	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataSources()
	 * @generated
	 * @ordered
	 */
	protected EList dataSources = null;

	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubstituters()
	 * @generated
	 * @ordered
	 */
	protected EList substituters = null;

	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 * @generated
	 * @ordered
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

	/**
	 * The default value of the '{@link #getDependsType() <em>Depends Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDependsType()
	 * @generated
	 * @ordered
	 */
	protected static final LTDependencyType DEPENDS_TYPE_EDEFAULT = LTDependencyType.FIRST_BYTE_RECEIVED_LITERAL;

	/**
	 * The cached value of the '{@link #getDependsType() <em>Depends Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDependsType()
	 * @generated
	 * @ordered
	 */
	protected LTDependencyType dependsType = DEPENDS_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDependsAmount() <em>Depends Amount</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDependsAmount()
	 * @generated
	 * @ordered
	 */
	protected static final long DEPENDS_AMOUNT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getDependsAmount() <em>Depends Amount</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDependsAmount()
	 * @generated
	 * @ordered
	 */
	protected long dependsAmount = DEPENDS_AMOUNT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDependsProxy() <em>Depends Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDependsProxy()
	 * @generated
	 * @ordered
	 */
	protected ProxyElement dependsProxy = null;

	/**
	 * The default value of the '{@link #getMethod() <em>Method</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMethod()
	 * @generated
	 * @ordered
	 */
	protected static final String METHOD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMethod() <em>Method</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMethod()
	 * @generated
	 * @ordered
	 */
	protected String method = METHOD_EDEFAULT;

	/**
	 * The default value of the '{@link #getData() <em>Data</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getData()
	 * @generated
	 * @ordered
	 */
	protected static final String DATA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getData() <em>Data</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getData()
	 * @generated
	 * @ordered
	 */
	protected String data = DATA_EDEFAULT;

	/**
	 * The default value of the '{@link #getUri() <em>Uri</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUri()
	 * @generated
	 * @ordered
	 */
	protected static final String URI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUri() <em>Uri</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUri()
	 * @generated
	 * @ordered
	 */
	protected String uri = URI_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getDelay() <em>Delay</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDelay()
	 * @generated
	 * @ordered
	 */
	protected static final long DELAY_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getDelay() <em>Delay</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDelay()
	 * @generated
	 * @ordered
	 */
	protected long delay = DELAY_EDEFAULT;

	/**
	 * The default value of the '{@link #isPrimary() <em>Primary</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isPrimary()
	 * @generated
	 * @ordered
	 */
	protected static final boolean PRIMARY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isPrimary() <em>Primary</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isPrimary()
	 * @generated
	 * @ordered
	 */
	protected boolean primary = PRIMARY_EDEFAULT;

	/**
	 * The default value of the '{@link #isEncoded() <em>Encoded</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isEncoded()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ENCODED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isEncoded() <em>Encoded</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isEncoded()
	 * @generated
	 * @ordered
	 */
	protected boolean encoded = ENCODED_EDEFAULT;

	/**
	 * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCharset()
	 * @generated
	 * @ordered
	 */
	protected static final String CHARSET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCharset()
	 * @generated
	 * @ordered
	 */
	protected String charset = CHARSET_EDEFAULT;

	/**
	 * The default value of the '{@link #isReferer() <em>Referer</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isReferer()
	 * @generated
	 * @ordered
	 */
	protected static final boolean REFERER_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isReferer() <em>Referer</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isReferer()
	 * @generated
	 * @ordered
	 */
	protected boolean referer = REFERER_EDEFAULT;

	/**
	 * The default value of the '{@link #getDelayUnits() <em>Delay Units</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDelayUnits()
	 * @generated
	 * @ordered
	 */
	protected static final int DELAY_UNITS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getDelayUnits() <em>Delay Units</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDelayUnits()
	 * @generated
	 * @ordered
	 */
	protected int delayUnits = DELAY_UNITS_EDEFAULT;

	/**
	 * The default value of the '{@link #getFirstReceive() <em>First Receive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFirstReceive()
	 * @generated
	 * @ordered
	 */
	protected static final long FIRST_RECEIVE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getFirstReceive() <em>First Receive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFirstReceive()
	 * @generated
	 * @ordered
	 */
	protected long firstReceive = FIRST_RECEIVE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastReceive() <em>Last Receive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLastReceive()
	 * @generated
	 * @ordered
	 */
	protected static final long LAST_RECEIVE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getLastReceive() <em>Last Receive</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLastReceive()
	 * @generated
	 * @ordered
	 */
	protected long lastReceive = LAST_RECEIVE_EDEFAULT;

	/**
	 * The default value of the '{@link #getFirstSent() <em>First Sent</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFirstSent()
	 * @generated
	 * @ordered
	 */
	protected static final long FIRST_SENT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getFirstSent() <em>First Sent</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFirstSent()
	 * @generated
	 * @ordered
	 */
	protected long firstSent = FIRST_SENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastSent() <em>Last Sent</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLastSent()
	 * @generated
	 * @ordered
	 */
	protected static final long LAST_SENT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getLastSent() <em>Last Sent</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLastSent()
	 * @generated
	 * @ordered
	 */
	protected long lastSent = LAST_SENT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getResponse() <em>Response</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getResponse()
	 * @generated
	 * @ordered
	 */
	protected HTTPResponse response = null;

	/**
	 * The cached value of the '{@link #getAuthentication() <em>Authentication</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthentication()
	 * @generated
	 * @ordered
	 */
	protected BasicAuthentication authentication = null;

	/**
	 * The cached value of the '{@link #getHeaders() <em>Headers</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHeaders()
	 * @generated
	 * @ordered
	 */
	protected EList headers = null;

	/**
	 * The cached value of the '{@link #getServerConnectionProxy() <em>Server Connection Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getServerConnectionProxy()
	 * @generated
	 * @ordered
	 */
	protected ServerConnectionProxy serverConnectionProxy = null;

	/**
	 * The cached value of the '{@link #getServerConnection() <em>Server Connection</em>}' reference.
	 */
	protected ServerConnection serverConnection = null;

	/**
	 * The cached value of the '{@link #getServerConnectionCreated() <em>Server Connection Created</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getServerConnectionCreated()
	 * @generated
	 * @ordered
	 */
	protected ServerConnection serverConnectionCreated = null;

	/**
	 * The cached value of the '{@link #getData2() <em>Data2</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getData2()
	 * @generated
	 * @ordered
	 */
	protected HTTPRequestData data2 = null;

	/**
	 * The cached value of the '{@link #getDepends() <em>Depends</em>}' reference.
	 */
	protected HTTPRequest dependsRequest = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected HTTPRequestImpl()
	{
		super();
		// set up the request's name
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass()
	{
		return HttpPackage.eINSTANCE.getHTTPRequest();
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the list of data correlations.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getDataSources()
	{
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList(DataSource.class, this, 0);
		}
		return dataSources;
	}
	
	/** 
	 * Instruct all of our sources to move their data into the 
	 * modeling (display) space.
	 */
	public void dataSourcesToDisplay()
	{
		// if there are no data sources, do nothing
		if (getDataSources() == null) {
			return;
		}
		
		// loop over our correlations and get their data to be
		// in the modeling space
		for (int i = 0; i < dataSources.size(); i++) {
			DataSource dc = (DataSource)dataSources.get(i);
			if (dc instanceof CorrelationHarvester) {
				// convert the output to display with the default charset
				CorrelationHarvester ch = (CorrelationHarvester)dc;
				ch.toDisplay(null);
			}
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param attrib the attribute for which to return a charset.
     * @return the charset
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharsetForDataSource(String attrib)
	{
        return getCharset(attrib);
	}
	
	/** 
	 * Instruct all of our substituters to move their data into the 
	 * modeling (display) space.
	 */
	public void substitutersToDisplay()
	{
		// if there are no substituters, do nothing
		if (getSubstituters() == null) {
			return;
		}

		// loop over our substituters and get their data to be in the modeling space
		for (int i = 0; i < substituters.size(); i++) {
			Substituter dc = (Substituter)substituters.get(i);
			dc.toDisplay(null); // convert the output to display with the default charset
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param attrib the attribute for which to return a character set
	 * @return the character set for the specified attribute
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharsetForSubstituter(String attrib)
	{
		return getCharset(attrib);
	}
	
	public String toModel(String value)
	{
		return LTTestUtil.convertToModel(value, getCharset());
	}
	
	public String toDisplay(String value)
	{
		return LTTestUtil.convertToDisplay(value, getCharset());
	}

   	/**
     * Notification that the text of the specified attribute has changed.  The
     * indicated element should then ensure that any attached correlations and
     * configured substituters stay in sync.
     *
     * @param attrib the attribute whose text has changed
     * @param pre the text before the change
     * @param post the text being replaced
     * @param withStr the replacement text
     * @param atLoc the location of the change
     */
   	public void modifyText(String attrib, String pre, String post, String withStr, int atLoc)
    {		
    	if (pre == null || pre.length() <= 0) 
            return;

    	int preLen = (post == null ? 0 : post.length());

    	// for the right charset for the target attribute
    	String charset = getCharset(attrib);
        
        // split into parts before and after the change 
        String prepre = pre.substring(0, atLoc);
        String postpre = pre.substring(atLoc + preLen);
        
        // rebuild the string with the change
        String newStr = new StringBuffer(prepre).append(withStr).append(postpre).toString();

        // get the asciified versions of the base string and new string
        AsciifyData olddata = AsciifyData.create(pre, 0, pre.length());
        LTTestUtil.convertToModel(olddata, charset);
        AsciifyData newdata = AsciifyData.create(newStr, 0, newStr.length());
        LTTestUtil.convertToModel(newdata, charset);
        
        // compute the difference in the string 
        int lenDiff = pre.length() - newStr.length();
        int ascLeng = (olddata.outLength - newdata.outLength);

        // adjust the correlations that harvest from this attribute
        for (int i = 0; i < getDataSources().size(); i++) {
	        
        	// if this is not for the specified attribute, skip it
            DataSource dc = (DataSource)getDataSources().get(i);
            if (dc instanceof CorrelationHarvester) {
                CorrelationHarvester ch = (CorrelationHarvester)dc;
                if (!ch.getHarvestedAttribute().equals(attrib)) 
                    continue;
    	        
                // get the correlation to adjust its start & end locations
                ch.modifyText(atLoc, ascLeng, lenDiff);
            }
        }
        
        for (int i = 0; i < getSubstituters().size(); i++) {
	        
        	// if this is not for the specified attribute, skip it
            Substituter ss = (Substituter)getSubstituters().get(i);
            if (!ss.getSubstitutedAttribute().equals(attrib)) 
                continue;
    	        
            // get the substituter to adjust its start & end locations
            ss.modifyText(atLoc, ascLeng, lenDiff);
        }
    }

	/**
	 * <!-- begin-user-doc -->
	 * @param attrib the attribute to check
	 * @return true if the attribute's value is asciified
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isAsciified(String attrib)
	{
		if (attrib.startsWith("req_")) {
			if (attrib.equals("req_content")) return true;
		} else if (attrib.startsWith("resp_")) {
			return getResponse().isAsciified(attrib);
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Not supported on requests.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void modifyText(int atLoc, int changeLoc, int changeLen)
	{
		throw new UnsupportedOperationException();
	}

	public LTArmEnabled getArmEnabledAncestor() {
		return LTTestUtil.getArmEnabledAncestor(this);
	}
	
	public boolean containsArmEnabled() {
		return LTTestUtil.containsArmEnabled(this);
	}
	
    /**
     * Return the URI, which is percent-encoded, in a decoded form.
     *
     * @return the decoded URI
     */
    public String getDecodedURL() {
    	if (getUri() == null)
    		return null;
    	return getDecodedURL(getUri());
    }
    
   	/**
	 * <!-- begin-user-doc -->
	 * Return the URI, which is percent-encoded, in a decoded form.
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public String getDecodedURL(String url) {
		if (url == null) {
			return null;
		}
		
		try {
	    	String charset = getCharset();
	    	if (charset == null) charset = "UTF-8";
	    	return URLDecoder.decode(url, charset);
		} catch (UnsupportedEncodingException e) {
			return url;
		} catch (IllegalArgumentException e) {
			return url; 
		}
    }
    
	/**
	 * <!-- begin-user-doc -->
	 * @return the requested HTTP method.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getMethod()
	{
		return method;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the method for this request.
	 * @param newMethod the HTTP method.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setMethod(String newMethod) 
	{
		String oldMethod = method;
		method = newMethod;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMethod, method));
		}
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * @return the data sent in the body of the request.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getContent()
	{
		return getData();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the content of the request. 
	 * @param newData the data requested. See getContent.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setContent(String newData) {
		setData(newData);
	}
	
	public String getData()
	{
		return getData2() == null ? "" : getData2().getAsciifiedString();
	}

	public void setData(String newData)
	{
		if (getData2() == null) {
			HTTPRequestData newData2 = HttpFactory.eINSTANCE.createHTTPRequestData();
			setData2(newData2);
		}
		getData2().setAsciifiedString(newData);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * @return returns the URI of the request
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getUri()
	{
		return uri;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the URI for the request
	 * @param newUri the new URI
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUri(String newUri) 
	{
		String oldUri = uri;
		uri = newUri;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldUri, uri));
		}
		updateName();
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * @return the HTTP version of the request
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the HTTP version for this request.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setVersion(String newVersion)
	{
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldVersion, version));
		}
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * @return the delay before making the request
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getDelay()
	{
		return delay;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the delay before making the request. By default
	 * requests do not have a delay.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDelay(long value)
	{
		long oldDelay = delay;
		delay = value;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldDelay, delay));
		}
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * @return if this request was the primary request of its parent page
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isPrimary()
	{
		return primary;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets if this request is the primary request of a page. When set to
	 * true, the parent page is told to use this request as its primary request.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPrimary(boolean newPri)
	{
		boolean old = primary;
		primary = newPri;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 11, old, primary));
		}

		// if nothing changed, skip this step
		if (old == newPri) return;

		// set ourselves as primary on the parent if we are being 
		// set to true
		try {
			HTTPPage parent = (HTTPPage)getParent();
			if (parent != null && primary) {
				parent.setPrimaryRequest(this);
			}
		} catch (Exception e) {
			// just ignore it
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return if the request has encoded any of its elements.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isEncoded()
	{
		return encoded;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets if the request has been encoded. 
	 * @param enc true is the request has been encoded.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setEncoded(boolean enc)
	{
		boolean old = encoded;
		encoded = enc;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 12, old, encoded));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the character set of this HTTP request.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharset()
	{
		return charset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the character set
	 * @param cs the character set
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCharset(String cs)
	{
		String old = charset;
		charset = cs;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 13, old, charset));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return if the request has a referer header
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isReferer()
	{
		return referer;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets if this request should have a referer header.
	 * @param newReferer true if the header is in the request
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setReferer(boolean newReferer)
	{
		boolean old = referer;
		referer = newReferer;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 14, old, referer));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the unit of measure for delay
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getDelayUnits()
	{
		return delayUnits;
	}

	/**
	 * <!-- begin-user-doc -->
	 * sets the unit of measure for delay
	 * @param units the units
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDelayUnits(int units)
	{
		int old = delayUnits;
		delayUnits = units;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 15, old, delayUnits));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the time the first byte of the response was received
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getFirstReceive()
	{
		return firstReceive;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the time the first byte of the response was received
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setFirstReceive(long when)
	{
		long old = firstReceive;
		firstReceive = when;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 16, old, firstReceive));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the time the last byte of the response was received
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getLastReceive()
	{
		return lastReceive;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the time the last byte of the response was received
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setLastReceive(long when)
	{
		long old = lastReceive;
		lastReceive = when;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 17, old, lastReceive));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the time the first byte of the request was sent
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getFirstSent()
	{
		return firstSent;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the time the first byte of the request was sent
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setFirstSent(long when)
	{
		long old = firstSent;
		firstSent = when;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 18, old, firstSent));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the time the last byte of the request was sent
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getLastSent()
	{
		return lastSent;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the time the last byte of the request was sent
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setLastSent(long when)
	{
		long old = lastSent;
		lastSent = when;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 19, old, lastSent));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the type of dependency that defines when this request
	 * begins to run
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public LTDependencyType getDependsType() {
		return dependsType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the type of dependency. 
	 * @param newDependsType the type of dependency
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDependsType(LTDependencyType newDependsType) {
		LTDependencyType oldDependsType = dependsType;
		dependsType = newDependsType == null ? DEPENDS_TYPE_EDEFAULT : newDependsType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDependsType, dependsType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the amount for the dependency type. Could be a byte count,
	 * a length of time, or ignored depending on the type.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getDependsAmount() {
		return dependsAmount;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the amount for the dependency. Could be a byte count,
	 * a length of time, or ignored depending upon the type of the 
	 * dependency.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDependsAmount(long newDependsAmount) {
		long oldDependsAmount = dependsAmount;
		dependsAmount = newDependsAmount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDependsAmount, dependsAmount));
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the proxy for the request upon which this request depends
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ProxyElement getDependsProxy() {
		return dependsProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newDependsProxy the proxy 
	 * @param msgs
	 * @return the notification chain
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDependsProxy(ProxyElement newDependsProxy, NotificationChain msgs) {
		ProxyElement oldDependsProxy = dependsProxy;
		dependsProxy = newDependsProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldDependsProxy, newDependsProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the proxy for the request upon which this request depends.
	 * @param newDependsProxy the proxy
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDependsProxy(ProxyElement newDependsProxy) {
		if (newDependsProxy != dependsProxy) {
			NotificationChain msgs = null;
			if (dependsProxy != null)
				msgs = ((InternalEObject)dependsProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newDependsProxy != null)
				msgs = ((InternalEObject)newDependsProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetDependsProxy(newDependsProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newDependsProxy, newDependsProxy));
	}

	public long getThink_time() {
		return getDelay();
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the HTTP response 
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPResponse getResponse() {
		return response;
	}
    
    public HTTPResponse getHTTPResponse() {
        return getResponse();
    }

	/**
	 * <!-- begin-user-doc -->
	 * @param newResponse the new HTTP response
	 * @param msgs the nofication chain
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetResponse(HTTPResponse newResponse, NotificationChain msgs) {
		HTTPResponse oldResponse = response;
		response = newResponse;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 20, oldResponse, newResponse);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newResponse sets the HTTP response
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setResponse(HTTPResponse newResponse) {
		if (newResponse != response) {
			NotificationChain msgs = null;
			if (response != null)
				msgs = ((InternalEObject)response).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 20, null, msgs);
			if (newResponse != null)
				msgs = ((InternalEObject)newResponse).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 20, null, msgs);
			msgs = basicSetResponse(newResponse, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, newResponse, newResponse));
	}
    
    public void setHTTPResponse(HTTPResponse newResponse) {
        setResponse(newResponse);
    }


	public void setThink_time(long newThink_time) {
		setDelay(newThink_time);
	}


	/**
	 * <!-- begin-user-doc -->
	 * @return the basic authentication object. If null is returned there
	 * is no authentication for this request.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public BasicAuthentication getAuthentication() {
		return authentication;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the notification chain
	 * @param msgs notiification chain
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetAuthentication(BasicAuthentication newAuthentication, NotificationChain msgs) {
		BasicAuthentication oldAuthentication = authentication;
		authentication = newAuthentication;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 21, oldAuthentication, newAuthentication);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newAuthentication the new authentication
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAuthentication(BasicAuthentication newAuthentication) {
		if (newAuthentication != authentication) {
			NotificationChain msgs = null;
			if (authentication != null)
				msgs = ((InternalEObject)authentication).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 21, null, msgs);
			if (newAuthentication != null)
				msgs = ((InternalEObject)newAuthentication).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 21, null, msgs);
			msgs = basicSetAuthentication(newAuthentication, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, newAuthentication, newAuthentication));
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the reference to the server connection
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ServerConnection getServerConnection() {
		if (serverConnection == null && serverConnectionProxy != null) {
			// resolve the proxy reference
			String id = serverConnectionProxy.getHref();
			CBActionElement e = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
			if (e != null && e instanceof ServerConnection) {
				serverConnection = (ServerConnection) e;
			}
		}
		return serverConnection;
	}
    
	/**
	 * <!-- begin-user-doc -->
	 * Sets the reference to the server connection
	 * @param newServerConnection the server connection
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setServerConnection(ServerConnection newServerConnection) {
		ServerConnection oldServerConnection = serverConnection;
		serverConnection = newServerConnection;
		if (oldServerConnection != newServerConnection) {
			
			if (oldServerConnection != null) {
				// remove the oldServerConnection
				setServerConnectionProxy(null);
				if (serverConnectionCreated == oldServerConnection) {
					LTTest test = (LTTest)BehaviorUtil.getTest(this);
					serverConnectionCreated.processRemoval(test);
					setServerConnectionCreated(null);
				}
			}
			
			if (newServerConnection == null) {
				setServerConnectionProxy(null);
			} else {
				// check if the serverConnection has a parent
				// if doesn't have a parent, then new ServerConnectionCreated, else use proxy
				if (serverConnection.getParent() == null) {
					setServerConnectionCreated(serverConnection);
				}
				
				if (serverConnectionProxy == null) {
					// for containment if there is a new connection and the old proxy is null
					ServerConnectionProxy newServerConnectionProxy = HttpFactory.eINSTANCE.createServerConnectionProxy();
					setServerConnectionProxy(newServerConnectionProxy);
					newServerConnectionProxy.setHref(serverConnection.getId());
				}  
			}
		}
		
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the contained server connection
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ServerConnection getServerConnectionCreated() {
		return serverConnectionCreated;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newServerConnectionCreated the new contained server connection
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetServerConnectionCreated(ServerConnection newServerConnectionCreated, NotificationChain msgs) {
		ServerConnection oldServerConnectionCreated = serverConnectionCreated;
		serverConnectionCreated = newServerConnectionCreated;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 24, oldServerConnectionCreated, newServerConnectionCreated);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newServerConnectionCreated the new contained server connection
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setServerConnectionCreated(ServerConnection newServerConnectionCreated) {
		if (newServerConnectionCreated != serverConnectionCreated) {
			NotificationChain msgs = null;
			if (serverConnectionCreated != null)
				msgs = ((InternalEObject)serverConnectionCreated).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 24, null, msgs);
			if (newServerConnectionCreated != null)
				msgs = ((InternalEObject)newServerConnectionCreated).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 24, null, msgs);
			msgs = basicSetServerConnectionCreated(newServerConnectionCreated, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 24, newServerConnectionCreated, newServerConnectionCreated));
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the content of the request
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPRequestData getData2() {
		return data2;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newData2 the new data
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetData2(HTTPRequestData newData2, NotificationChain msgs) {
		HTTPRequestData oldData2 = data2;
		data2 = newData2;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 25, oldData2, newData2);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newData2 the new data
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setData2(HTTPRequestData newData2) {
		if (newData2 != data2) {
			NotificationChain msgs = null;
			if (data2 != null)
				msgs = ((InternalEObject)data2).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 25, null, msgs);
			if (newData2 != null)
				msgs = ((InternalEObject)newData2).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 25, null, msgs);
			msgs = basicSetData2(newData2, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, newData2, newData2));
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param attrib the attribute
	 * @return the value
	 * <!-- end-user-doc -->
	 * @generated
	 */
    public String getAttributeValue(String attrib)
    {
        // get the type of the attribute
        if (attrib.startsWith("req_")) {
	        
	        // request attribute
            if (attrib.equals("req_method")) return getMethod();
            if (attrib.equals("req_version")) return getVersion();
            if (attrib.equals("req_uri")) return getUri();
            if (attrib.equals("req_content")) return getData();
            if (attrib.equals("req_think_time")) return String.valueOf(getThinkTime());
            if (attrib.startsWith("req_hdr_")) {
                String name = attrib.substring("req_hdr_".length());
                for (int i = 0; i < getHeaders().size(); i++) {
                    HTTPHeader hdr = (HTTPHeader)getHeaders().get(i);
                    if (hdr.getId().equals(name)) {
                        return hdr.getValue();
                    }
                }
                return null;
            }
            
        } else if (attrib.startsWith("sc_")) {
	        
	        // attribute of the server connection
        	return getServerConnection().getAttributeValue(attrib);
            
        } else if (attrib.startsWith("bauth_")) {

        	// attribute of the basic auth object
        	return getAuthentication().getAttributeValue(attrib);
        	
        } else if (attrib.startsWith("ntlm_")) {
	        
	        // attribute of the server connection
        	return getServerConnection().getAttributeValue(attrib);
            
        } else if (attrib.startsWith("resp_")) {
	        
	        // an attribute from the response
        	return getResponse().getAttributeValue(attrib);
	        
        }
        return null;
    }
    
    /**
     * Return the character set for the specified attribute.
     *
     * @return the character set
     */
    public String getCharset(String attrib)
    {
        // attributes from the request or authentication object
        if (attrib.startsWith("req_") ||
        	attrib.startsWith("sc_") ||
        	attrib.startsWith("bauth_")) {
	        
        	return getCharset();
            
        } else if (attrib.startsWith("resp_")) { 
            
        	// attributes from the response
        	return getResponse().getCharset();
            
        } else if (attrib.startsWith("ntlm_auth_")) {
	        
	        // attribute of the server connection
        	return getCharset();
        	
        } 
        return null;
    }
    
	/**
	 * <!-- begin-user-doc -->
	 * @return a list of request headers
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getHeaders() {
		if (headers == null) {
			headers = new EObjectContainmentEList(HTTPRequestHeader.class, this, 22);
		}
		return headers;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the list of substituters
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList(Substituter.class, this, 1);
		}
		return substituters;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return if this element is enabled
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isArmEnabled() {
		return armEnabled;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets if this element is enabled
	 * @param newArmEnabled boolean to enable or disable the element
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setArmEnabled(boolean newArmEnabled) {
		boolean oldArmEnabled = armEnabled;
		armEnabled = newArmEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldArmEnabled, armEnabled));
		LTTestUtil.armEnableChildren(this, newArmEnabled);
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return the proxy for the server connection
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ServerConnectionProxy getServerConnectionProxy() {
		return serverConnectionProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newServerConnectionProxy the new proxy
	 * @param msgs notification chain
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetServerConnectionProxy(ServerConnectionProxy newServerConnectionProxy, NotificationChain msgs) {
		ServerConnectionProxy oldServerConnectionProxy = serverConnectionProxy;
		serverConnectionProxy = newServerConnectionProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 23, oldServerConnectionProxy, newServerConnectionProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param newServerConnectionProxy the new proxy
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setServerConnectionProxy(ServerConnectionProxy newServerConnectionProxy) {
		if (newServerConnectionProxy != serverConnectionProxy) {
			NotificationChain msgs = null;
			if (serverConnectionProxy != null)
				msgs = ((InternalEObject)serverConnectionProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 23, null, msgs);
			if (newServerConnectionProxy != null)
				msgs = ((InternalEObject)newServerConnectionProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 23, null, msgs);
			msgs = basicSetServerConnectionProxy(newServerConnectionProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, newServerConnectionProxy, newServerConnectionProxy));
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param otherEnd the other end
	 * @param featureID the feature ID
	 * @param baseClass the class
	 * @param msgs notification chain
	 * @return notification chain
	 * <!-- end-user-doc -->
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
					return basicSetServerConnectionProxy(null, msgs);
				case 24:
					return basicSetServerConnectionCreated(null, msgs);
				case 25:
					return basicSetData2(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param eFeature the feature
	 * @param resolve if true then return the resolved object
	 * @return returns the value of a feature
	 * <!-- end-user-doc -->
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
				return getServerConnectionProxy();
			case 24:
				return getServerConnectionCreated();
			case 25:
				return getData2();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the value of the feature requeste.
	 * @param eFeature the feature
	 * @param newValue the value
	 * <!-- end-user-doc -->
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
				setServerConnectionProxy((ServerConnectionProxy)newValue);
				return;
			case 24:
				setServerConnectionCreated((ServerConnection)newValue);
				return;
			case 25:
				setData2((HTTPRequestData)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * unset the value of the feature
	 * @param eFeature the feature
	 * <!-- end-user-doc -->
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
				setServerConnectionProxy((ServerConnectionProxy)null);
				return;
			case 24:
				setServerConnectionCreated((ServerConnection)null);
				return;
			case 25:
				setData2((HTTPRequestData)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param eFeature the feature
	 * @return true if the feature differs from its default value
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
				return METHOD_EDEFAULT == null ? method != null : false == METHOD_EDEFAULT.equals(method);
			case 7:
				return DATA_EDEFAULT == null ? data != null : false == DATA_EDEFAULT.equals(data);
			case 8:
				return URI_EDEFAULT == null ? uri != null : false == URI_EDEFAULT.equals(uri);
			case 9:
				return VERSION_EDEFAULT == null ? version != null : false == VERSION_EDEFAULT.equals(version);
			case 10:
				return delay != DELAY_EDEFAULT;
			case 11:
				return primary != PRIMARY_EDEFAULT;
			case 12:
				return encoded != ENCODED_EDEFAULT;
			case 13:
				return CHARSET_EDEFAULT == null ? charset != null : false == CHARSET_EDEFAULT.equals(charset);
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
				return serverConnectionProxy != null;
			case 24:
				return serverConnectionCreated != null;
			case 25:
				return data2 != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * @param derivedFeatureID the feature ID
	 * @param baseClass the class
	 * @return the base structural feature ID
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 1: return 0;
				default: return -1;
			}
		}
		if (baseClass == LTInternational.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == LTArmEnabled.class) {
			switch (derivedFeatureID) {
				case 2: return 0;
				default: return -1;
			}
		}
		if (baseClass == LTDependency.class) {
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
	 * @param baseFeatureID the feature ID
	 * @param baseClass the class
	 * @return the deriverd structural feature ID
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return 1;
				default: return -1;
			}
		}
		if (baseClass == LTInternational.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == LTArmEnabled.class) {
			switch (baseFeatureID) {
				case 0: return 2;
				default: return -1;
			}
		}
		if (baseClass == LTDependency.class) {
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
	 * <!-- begin-user-doc -->
	 * @return the request in readable form
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString()
	{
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

	public long getThinkTime() {
		return getDelay();
	}

	public void setThinkTime(long newThinkTime) {
		setDelay(newThinkTime);
	}
	
	public boolean createdServerConnection() {
		serverConnection = getServerConnection();
		if (serverConnection != null && serverConnection == serverConnectionCreated) {
			return true;
		}
		return false;
	}
	
	protected void updateName()
	{
		String name = null;
		
		// get the uri from the request
		String uri = getUri();
		if (uri != null) uri = uri.trim();
		else uri = "/";
		
		// it is either relative or absolute
		if (uri.length() > 0 && uri.charAt(0) != '/') {
			
			// absolute request
			name = uri;
			
		} else {
		
			// get the server connection to see what host it is to
			ServerConnection sc = getServerConnection();
			if (sc != null) {
				// see if there is a host and port
				String host = sc.getHost();
				int port = sc.getPort();
				if (host == null) host = "";
				if (host.length() <= 0) host = TestResourceUtil.getString("Host.Empty");

				if (port != 80) host = host + ":" + Integer.toString(port);
				
				// combine the host and port with the URI
				name = host + uri;
			} else {
				name = TestResourceUtil.getString("HTTPRequest.Empty");
			}
		}
		
		// all done, set it up
		if (name != null) setName(name);
	}
	
	/**
	 * Remove a reference from being on the request 
	 * 
	 * @param note the notification of the removed element
	 */
	protected void removeReference(Notification note)
	{
		Object object = note.getFeature();
		Object elem = note.getOldValue();
		if (object instanceof EReference) {
			// unlink removed data sources and substituters
			if (elem instanceof DataSource) {
				((DataSource)elem).unlink();
			} else if (elem instanceof Substituter) {
				((Substituter)elem).setDataSource(null);
			} else if (elem instanceof HTTPHeader) {
				// a header was removed, so remove references to it too
				HTTPHeader hdr = (HTTPHeader)elem;
				String atr = null;
				if (hdr instanceof HTTPRequestHeader) {
					atr = "req_hdr_" + hdr.getId();
				} else if (hdr instanceof HTTPResponseHeader) {
					atr = "resp_hdr_" + hdr.getId();
				}
				List subs = getSubstituters();
				for (int i = subs.size() - 1; i >= 0; i--) {
					Substituter dc = (Substituter)subs.get(i);
					if (dc.getSubstitutedAttribute().equals(atr)) subs.remove(dc);
				}
				List dcs = getDataSources();
				for (int i = dcs.size() - 1; i >= 0; i--) {
					DataSource dc = (DataSource)dcs.get(i);
					if (dc instanceof CorrelationHarvester) {
						if (((CorrelationHarvester)dc).getHarvestedAttribute().equals(atr)) dcs.remove(dc);
					}
				}
			}
		}

		super.removeReference(note);
	}

	public HTTPRequest getDepends(){
		if(dependsRequest==null && dependsProxy!=null){
			//Resolve reference
			String id = dependsProxy.getHref();
			CBActionElement e = BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
			if (e != null && e instanceof HTTPRequest) {
				dependsRequest = (HTTPRequest) e;
			}
		}
		return dependsRequest;
	}

	public void setDepends(HTTPRequest newHTTPRequest){
		dependsRequest = newHTTPRequest;
		if(dependsRequest!=null){
			HTTPRequestProxy requestProxy = HttpFactory.eINSTANCE.createHTTPRequestProxy();
			requestProxy.setHref(dependsRequest.getId());
			setDependsProxy(requestProxy);
		} else {
			setDependsProxy(null);
		}
	}

	public void processRemoval(LTTest model){
		//deep removal
		if(getServerConnectionCreated() !=null)
			serverConnectionCreated.processRemoval(model);

		if (getAuthentication() != null)
			authentication.processRemoval(model);

		if (getHeaders() != null){	
			for(int i=0; i<headers.size(); i++)
				((HTTPHeader)headers.get(i)).processRemoval(model);
		}
		
		
	}
	
	public boolean isLastRequestOnConnection(){
		boolean retval = false;
		if(getServerConnection().getLastRequest().equals(this))
			retval=true;
		return retval;
	}

} //end of HTTPRequestImpl
