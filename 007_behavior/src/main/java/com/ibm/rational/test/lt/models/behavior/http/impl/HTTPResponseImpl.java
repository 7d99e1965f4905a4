package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 *
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>HTTP Response</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getDataSources
 * <em>Data Sources</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getContentVP
 * <em>Content VP</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getResponseVersion
 * <em>Response Version</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getStatusCode
 * <em>Status Code</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getReasonPhrase
 * <em>Reason Phrase</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getContent
 * <em>Content</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getResponseSize
 * <em>Response Size</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getCharset
 * <em>Charset</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getHeaders
 * <em>Headers</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getResponseSizeVP
 * <em>Response Size VP</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getReturnCodeVP
 * <em>Return Code VP</em>}</li>
 *   <li>{@link
 * com.ibm.rational.test.lt.models.behavior.http.impl.HTTPResponseImpl#getContentData
 * <em>Content Data</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */

public class HTTPResponseImpl extends HTTPBlockImpl implements HTTPResponse {

	/**
	 * The cached value of the '{@link #getDataSources() <em>Data
	 * Sources</em>}' containment reference list. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getDataSources()
	 * @generated
	 * @ordered
	 */
	protected EList dataSources = null;

	/**
	 * The cached value of the '{@link #getContentVP() <em>Content
	 * VP</em>}' containment reference. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getContentVP()
	 * @generated
	 * @ordered
	 */
	protected VPContent contentVP = null;

	/**
	 * The default value of the '{@link #getResponseVersion() <em>Response
	 * Version</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getResponseVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String RESPONSE_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getResponseVersion() <em>Response
	 * Version</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getResponseVersion()
	 * @generated
	 * @ordered
	 */
	protected String responseVersion = RESPONSE_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getStatusCode() <em>Status
	 * Code</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getStatusCode()
	 * @generated
	 * @ordered
	 */
	protected static final int STATUS_CODE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getStatusCode() <em>Status
	 * Code</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getStatusCode()
	 * @generated
	 * @ordered
	 */
	protected int statusCode = STATUS_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getReasonPhrase() <em>Reason
	 * Phrase</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getReasonPhrase()
	 * @generated
	 * @ordered
	 */
	protected static final String REASON_PHRASE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getReasonPhrase() <em>Reason
	 * Phrase</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getReasonPhrase()
	 * @generated
	 * @ordered
	 */
	protected String reasonPhrase = REASON_PHRASE_EDEFAULT;

	/**
	 * The default value of the '{@link #getContent() <em>Content</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc --> <!--
	 * begin-model-doc -->
	 *
	 *              <p>
	 *                This value in the stream has been converted to
	 *                its
	 *                <em><em>on-the-wire</em></em> representation by
	 *                converting all
	 *                the non-ASCII characters to escape sequences.
	 *                This is a
	 *                convenience method to save the user from having
	 *                to understand
	 *                the character data.
	 *              </p>
	 *             
	 * <!-- end-model-doc -->
	 *
	 * @see #getContent()
	 * @generated
	 * @ordered
	 */
	protected static final String CONTENT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContent() <em>Content</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc --> <!--
	 * begin-model-doc -->
	 *
	 *              <p>
	 *                This value in the stream has been converted to
	 *                its
	 *                <em><em>on-the-wire</em></em> representation by
	 *                converting all
	 *                the non-ASCII characters to escape sequences.
	 *                This is a
	 *                convenience method to save the user from having
	 *                to understand
	 *                the character data.
	 *              </p>
	 *             
	 * <!-- end-model-doc -->
	 *
	 * @see #getContent()
	 * @generated
	 * @ordered
	 */
	protected String content = CONTENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getResponseSize() <em>Response
	 * Size</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getResponseSize()
	 * @generated
	 * @ordered
	 */
	protected static final long RESPONSE_SIZE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getResponseSize() <em>Response
	 * Size</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getResponseSize()
	 * @generated
	 * @ordered
	 */
	protected long responseSize = RESPONSE_SIZE_EDEFAULT;

	/**
	 * The default value of the '{@link #getCharset() <em>Charset</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getCharset()
	 * @generated
	 * @ordered
	 */
	protected static final String CHARSET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCharset() <em>Charset</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getCharset()
	 * @generated
	 * @ordered
	 */
	protected String charset = CHARSET_EDEFAULT;

	/**
	 * The cached value of the '{@link #getHeaders() <em>Headers</em>}'
	 * containment reference list. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getHeaders()
	 * @generated
	 * @ordered
	 */
	protected EList headers = null;

	/**
	 * The cached value of the '{@link #getResponseSizeVP() <em>Response
	 * Size VP</em>}' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getResponseSizeVP()
	 * @generated
	 * @ordered
	 */
	protected VPResponseSize responseSizeVP = null;

	/**
	 * The cached value of the '{@link #getReturnCodeVP() <em>Return Code
	 * VP</em>}' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getReturnCodeVP()
	 * @generated
	 * @ordered
	 */
	protected VPReturnCode returnCodeVP = null;

	/**
	 * The cached value of the '{@link #getContentData() <em>Content
	 * Data</em>}' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getContentData()
	 * @generated
	 * @ordered
	 */
	protected HTTPResponseContent contentData = null;

	// Lazily loaded classes used for the containment lists and feature ID mapping.
	static Class dataSourceClass;
	static Class httpResponseHeaderClass;
	static Class dataCorrelationClass;
	static Class dataSourceHostClass;
	static Class lTInternationalClass;
	static Class vpContentHostClass;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected HTTPResponseImpl() {
		super();
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getHTTPResponse();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getDataSources() {
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList(dataSourceClass == null ? (dataSourceClass =
              classForName("com.ibm.rational.test.lt.models.behavior.data.DataSource")) : dataSourceClass, this, 0);
		}
		return dataSources;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getResponseVersion() {
		return responseVersion;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setResponseVersion(String newResponseVersion) {
		String oldResponseVersion = responseVersion;
		responseVersion = newResponseVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2,
              oldResponseVersion, responseVersion));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setStatusCode(int newStatusCode) {
		int oldStatusCode = statusCode;
		statusCode = newStatusCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
              oldStatusCode, statusCode));
            
            updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getReasonPhrase() {
		return reasonPhrase;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setReasonPhrase(String newReasonPhrase) {
		String oldReasonPhrase = reasonPhrase;
		reasonPhrase = newReasonPhrase;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4,
              oldReasonPhrase, reasonPhrase));
            
            updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getAttributeValue(String correlationName) {
		String ret = null;
		if (!correlationName.startsWith("resp_"))
			return ret;
		String suffix = "resp_hdr_";
		if (correlationName.equals("resp_content")) {
			ret = getContent();
		} else if (correlationName.equals("resp_status")) {
			ret = String.valueOf(getStatusCode());
		} else if (correlationName.startsWith(suffix)) {
			String headerID = correlationName.substring(suffix.length());
			for (int i = 0; i < getHeaders().size(); i++) {
				HTTPHeader h = (HTTPHeader) getHeaders().get(i);
				if (h.getId().equals(headerID)) {
					ret = h.getValue();
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public String getCharset(String correlationName) {
        return getCharset();
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public void dataSourcesToDisplay() {
        throw new UnsupportedOperationException();
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public String getCharsetForDataSource(String correlationName) {
        return getCharset();
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public String toModel(String o) {
        return LTTestUtil.convertToModel(o, getCharset());
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public String toDisplay(String o) {
        return LTTestUtil.convertToDisplay(o, getCharset());
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public void modifyText(String o, String correlationName, String search,
    		String replace, int what) {
        throw new UnsupportedOperationException();
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public boolean isAsciified(String o) {
    	if (o.equals("resp_content")) {
    		return true;
    	}
    	return false;    
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
    public void modifyText(int what, int start, int end) {
        throw new UnsupportedOperationException();
    }

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getContent() {
		return getContentData() == null ? "" : getContentData()
				.getAsciifiedString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setContent(String newContent) {
		if (getContentData() == null)
			setContentData(HttpFactory.eINSTANCE.createHTTPResponseContent());
		getContentData().setAsciifiedString(newContent);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getResponseSize() {
		return responseSize;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setResponseSize(long newResponseSize) {
		long oldResponseSize = responseSize;
		responseSize = newResponseSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6,
              oldResponseSize, responseSize));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCharset(String newCharset) {
		String oldCharset = charset;
		charset = newCharset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7,
              oldCharset, charset));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getHeaders() {
		if (headers == null) {
			headers = new EObjectContainmentEList(httpResponseHeaderClass == null ? (httpResponseHeaderClass =
              classForName("com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader")) : httpResponseHeaderClass, this, 8);
		}
		return headers;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public VPResponseSize getResponseSizeVP() {
		return responseSizeVP;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetResponseSizeVP(
			VPResponseSize newResponseSizeVP, NotificationChain msgs) {
		VPResponseSize oldResponseSizeVP = responseSizeVP;
		responseSizeVP = newResponseSizeVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
              Notification.SET, 9, oldResponseSizeVP, newResponseSizeVP);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setResponseSizeVP(VPResponseSize newResponseSizeVP) {
		if (newResponseSizeVP != responseSizeVP) {
			NotificationChain msgs = null;
			if (responseSizeVP != null)
				msgs = ((InternalEObject) responseSizeVP).eInverseRemove(this,
                  EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newResponseSizeVP != null)
				msgs = ((InternalEObject) newResponseSizeVP).eInverseAdd(this,
                  EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetResponseSizeVP(newResponseSizeVP, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9,
              newResponseSizeVP, newResponseSizeVP));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public VPReturnCode getReturnCodeVP() {
		return returnCodeVP;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetReturnCodeVP(VPReturnCode newReturnCodeVP,
			NotificationChain msgs) {
		VPReturnCode oldReturnCodeVP = returnCodeVP;
		returnCodeVP = newReturnCodeVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
              Notification.SET, 10, oldReturnCodeVP, newReturnCodeVP);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setReturnCodeVP(VPReturnCode newReturnCodeVP) {
		if (newReturnCodeVP != returnCodeVP) {
			NotificationChain msgs = null;
			if (returnCodeVP != null)
				msgs = ((InternalEObject) returnCodeVP).eInverseRemove(this,
                  EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			if (newReturnCodeVP != null)
				msgs = ((InternalEObject) newReturnCodeVP).eInverseAdd(this,
                  EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			msgs = basicSetReturnCodeVP(newReturnCodeVP, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10,
              newReturnCodeVP, newReturnCodeVP));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPResponseContent getContentData() {
		return contentData;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetContentData(
			HTTPResponseContent newContentData, NotificationChain msgs) {
		HTTPResponseContent oldContentData = contentData;
		contentData = newContentData;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
              Notification.SET, 11, oldContentData, newContentData);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setContentData(HTTPResponseContent newContentData) {
		if (newContentData != contentData) {
			NotificationChain msgs = null;
			if (contentData != null)
				msgs = ((InternalEObject) contentData).eInverseRemove(this,
                  EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			if (newContentData != null)
				msgs = ((InternalEObject) newContentData).eInverseAdd(this,
                  EOPPOSITE_FEATURE_BASE - 11, null, msgs);
			msgs = basicSetContentData(newContentData, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11,
              newContentData, newContentData));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public VPContent getContentVP() {
		return contentVP;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetContentVP(VPContent newContentVP,
			NotificationChain msgs) {
		VPContent oldContentVP = contentVP;
		contentVP = newContentVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
              Notification.SET, 1, oldContentVP, newContentVP);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setContentVP(VPContent newContentVP) {
		if (newContentVP != contentVP) {
			NotificationChain msgs = null;
			if (contentVP != null)
				msgs = ((InternalEObject) contentVP).eInverseRemove(this,
                  EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newContentVP != null)
				msgs = ((InternalEObject) newContentVP).eInverseAdd(this,
                  EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetContentVP(newContentVP, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
              newContentVP, newContentVP));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return ((InternalEList) getDataSources()).basicRemove(
                      otherEnd, msgs);
				case 1:
					return basicSetContentVP(null, msgs);
				case 8:
					return ((InternalEList) getHeaders()).basicRemove(otherEnd,
                      msgs);
				case 9:
					return basicSetResponseSizeVP(null, msgs);
				case 10:
					return basicSetReturnCodeVP(null, msgs);
				case 11:
					return basicSetContentData(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getDataSources();
			case 1:
				return getContentVP();
			case 2:
				return getResponseVersion();
			case 3:
				return new Integer(getStatusCode());
			case 4:
				return getReasonPhrase();
			case 5:
				return getContent();
			case 6:
				return new Long(getResponseSize());
			case 7:
				return getCharset();
			case 8:
				return getHeaders();
			case 9:
				return getResponseSizeVP();
			case 10:
				return getReturnCodeVP();
			case 11:
				return getContentData();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getDataSources().clear();
				getDataSources().addAll((Collection) newValue);
				return;
			case 1:
				setContentVP((VPContent) newValue);
				return;
			case 2:
				setResponseVersion((String) newValue);
				return;
			case 3:
				setStatusCode(((Integer) newValue).intValue());
				return;
			case 4:
				setReasonPhrase((String) newValue);
				return;
			case 5:
				setContent((String) newValue);
				return;
			case 6:
				setResponseSize(((Long) newValue).longValue());
				return;
			case 7:
				setCharset((String) newValue);
				return;
			case 8:
				getHeaders().clear();
				getHeaders().addAll((Collection) newValue);
				return;
			case 9:
				setResponseSizeVP((VPResponseSize) newValue);
				return;
			case 10:
				setReturnCodeVP((VPReturnCode) newValue);
				return;
			case 11:
				setContentData((HTTPResponseContent) newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getDataSources().clear();
				return;
			case 1:
				setContentVP((VPContent) null);
				return;
			case 2:
				setResponseVersion(RESPONSE_VERSION_EDEFAULT);
				return;
			case 3:
				setStatusCode(STATUS_CODE_EDEFAULT);
				return;
			case 4:
				setReasonPhrase(REASON_PHRASE_EDEFAULT);
				return;
			case 5:
				setContent(CONTENT_EDEFAULT);
				return;
			case 6:
				setResponseSize(RESPONSE_SIZE_EDEFAULT);
				return;
			case 7:
				setCharset(CHARSET_EDEFAULT);
				return;
			case 8:
				getHeaders().clear();
				return;
			case 9:
				setResponseSizeVP((VPResponseSize) null);
				return;
			case 10:
				setReturnCodeVP((VPReturnCode) null);
				return;
			case 11:
				setContentData((HTTPResponseContent) null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
				case 0:
					return dataSources != null && !dataSources.isEmpty();
				case 1:
					return contentVP != null;
				case 2:
					return RESPONSE_VERSION_EDEFAULT == null ? responseVersion != null : !RESPONSE_VERSION_EDEFAULT.equals(responseVersion);
				case 3:
					return statusCode != STATUS_CODE_EDEFAULT;
				case 4:
					return REASON_PHRASE_EDEFAULT == null ? reasonPhrase != null : !REASON_PHRASE_EDEFAULT.equals(reasonPhrase);
				case 5:
					return CONTENT_EDEFAULT == null ? content != null : !CONTENT_EDEFAULT.equals(content);
				case 6:
					return responseSize != RESPONSE_SIZE_EDEFAULT;
				case 7:
					return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
				case 8:
					return headers != null && !headers.isEmpty();
				case 9:
					return responseSizeVP != null;
				case 10:
					return returnCodeVP != null;
				case 11:
					return contentData != null;
			}
		return eDynamicIsSet(eFeature);
	}

	/* (non-Javadoc)
	* @generated
	*/
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass =
              classForName("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass))
			switch (derivedFeatureID) {
				default:
					return -1;
			}

		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass =
              classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass))
			switch (derivedFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}

		if (baseClass == (lTInternationalClass == null ? (lTInternationalClass =
              classForName("com.ibm.rational.test.lt.models.behavior.common.LTInternational")) : lTInternationalClass))
			switch (derivedFeatureID) {
				default:
					return -1;
			}

		if (baseClass == (vpContentHostClass == null ? (vpContentHostClass =
              classForName("com.ibm.rational.test.lt.models.behavior.vps.VPContentHost")) : vpContentHostClass))
			switch (derivedFeatureID) {
				case 1:
					return 0;
				default:
					return -1;
			}

		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/* (non-Javadoc)
	* @generated
	*/
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {

		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass =
              classForName("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass))
			switch (baseFeatureID) {
				default:
					return -1;
			}
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass =
              classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass))
			switch (baseFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}

		if (baseClass == (lTInternationalClass == null ? (lTInternationalClass =
              classForName("com.ibm.rational.test.lt.models.behavior.common.LTInternational")) : lTInternationalClass))
			switch (baseFeatureID) {
				default:
					return -1;
			}

		if (baseClass == (vpContentHostClass == null ? (vpContentHostClass =
              classForName("com.ibm.rational.test.lt.models.behavior.vps.VPContentHost")) : vpContentHostClass))
			switch (baseFeatureID) {
				case 0:
					return 1;
				default:
					return -1;
			}

		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (responseVersion: ");
		result.append(responseVersion);
		result.append(", statusCode: ");
		result.append(statusCode);
		result.append(", reasonPhrase: ");
		result.append(reasonPhrase);
		result.append(", content: ");
		result.append(content);
		result.append(", responseSize: ");
		result.append(responseSize);
		result.append(", charset: ");
		result.append(charset);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
	public String getRespType() {
    return "";
	}

	/**
	 * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
	public void setRespType(String value) {
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getStatus() {
	  return "";
	}
  
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setStatus(String value) {
	}
  
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
  public int getValue() {
    return 0;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
  public void setValue(int value) {
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getVersion() {
		return getResponseVersion();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setVersion(String value) {
 		setResponseVersion(value);
	}


	public void updateName() {
		int status = getStatusCode();
		String reason = getReasonPhrase();
		reason =  reason != null ? reason.trim() : "";
		String name = null;
		if ((status != 0) && (reason.length() > 0))
			name = MessageFormat.format(
                TestResourceUtil.getString("HTTPResponse.CodeReason"),
            				new Object[] { Integer.toString(status), reason });
		else {
			if (reason.length() > 0)
				name = MessageFormat.format(TestResourceUtil.getString("HTTPResponse.Reason"), new Object[] { reason });
			else
				if (status != 0)
					name = MessageFormat.format(TestResourceUtil.getString("HTTPResponse.Code"), new Object[] { Integer.toString(status) });
				else
					name= TestResourceUtil.getString("HTTPResponse");
		}
		if (name != null) 
			setName(name);
	}
	
  protected void removeReference(Notification msg) {
    Object oldValue=msg.getOldValue();
    msg.getFeature();
  
    if (oldValue instanceof HTTPResponseHeader) {
     ((HTTPRequestImpl)this.getParent()).removeReference(msg);
    }
    super.removeReference(msg);
  }

  
    /**
     * @param name
     * @return Class with name provided
     */
    static Class classForName(String name) {
    	try {
    		return Class.forName(name);
    	}	catch (ClassNotFoundException cnfe) {
    		throw new NoClassDefFoundError(cnfe.getMessage());
    	}
  }


} //HTTPResponseImpl
