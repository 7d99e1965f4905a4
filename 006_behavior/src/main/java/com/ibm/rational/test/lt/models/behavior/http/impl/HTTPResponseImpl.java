/*
 * EMF model object for a recorded HTTP response. It holds the response line, the body, the size
 * and the charset, plus lazily created containment lists of data sources and headers and three
 * single contained verification points. Every setter fires an EMF SET notification whose feature
 * ID (0 to 10) matches the case numbers in eGet, eSet, eUnset, eIsSet and eInverseRemove, so any
 * new feature must be numbered consistently in all of them. Changing the status code or reason
 * phrase reruns updateName, so the element's name always tracks those two values. Element classes
 * for the lists and for feature-ID mapping are loaded by name once and cached in static fields
 * shared by all instances.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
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
 * Feature IDs: 0 dataSources, 1 responseVersion, 2 statusCode, 3 reasonPhrase, 4 content, 5
 * responseSize, 6 charset, 7 headers, 8 responseSizeVP, 9 returnCodeVP, 10 contentVP.
 */
public class HTTPResponseImpl extends HTTPBlockImpl
	implements HTTPResponse 
{
	/**
	 * Stays null until getDataSources is first called; eIsSet reads the field directly so that
	 * checking it never creates the list.
	 */
	protected EList dataSources = null;
	/**
	 * Each EDEFAULT constant is the value eUnset restores and eIsSet compares against, so changing
	 * one changes both behaviours.
	 */
	protected static final String RESPONSE_VERSION_EDEFAULT = null;
	protected String responseVersion = RESPONSE_VERSION_EDEFAULT;
	protected static final int STATUS_CODE_EDEFAULT = 0;
	protected int statusCode = STATUS_CODE_EDEFAULT;
	protected static final String REASON_PHRASE_EDEFAULT = null;
	protected String reasonPhrase = REASON_PHRASE_EDEFAULT;
	protected static final String CONTENT_EDEFAULT = null;
	protected String content = CONTENT_EDEFAULT;
	protected static final long RESPONSE_SIZE_EDEFAULT = 0L;
	protected long responseSize = RESPONSE_SIZE_EDEFAULT;
	protected static final String CHARSET_EDEFAULT = null;
	protected String charset = CHARSET_EDEFAULT;
	protected EList headers = null;
	/**
	 * The three verification-point references are containment links: their setters pass -1 minus
	 * the feature ID (-9, -10, -11) to the EMF inverse calls, which marks the opposite end as the
	 * container.
	 */
	protected VPResponseSize responseSizeVP = null;
	protected VPReturnCode returnCodeVP = null;
	protected VPContent contentVP = null;

	/**
	 * Calling updateName here gives a new response the plain "HTTPResponse" resource name, because
	 * the code is 0 and the reason is null.
	 */
	protected HTTPResponseImpl() {
		super();
		updateName();
	}
	
	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getHTTPResponse();
	}

	/**
	 * Shared across all instances; filled on the first getDataSources call that finds it null.
	 */
	static Class dataSourceClass;
	public EList getDataSources() {
		if (dataSources == null) {
			Class dsClass=dataSourceClass;
			if(dsClass==null){
				dsClass=dataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSource");
			}
			// Feature ID 0 is passed so that removing a contained data source calls back into case
			// 0 of eInverseRemove.
			dataSources = new EObjectContainmentEList(dsClass, this, 0);
		}
		return dataSources;
	}

	public String getResponseVersion() {
		return responseVersion;
	}

	public void setResponseVersion(String newResponseVersion) {
		String oldResponseVersion = responseVersion;
		responseVersion = newResponseVersion;
		// The notification object is only built when adapters are listening, so unobserved models
		// pay nothing.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldResponseVersion, responseVersion));
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int newStatusCode) {
		int oldStatusCode = statusCode;
		statusCode = newStatusCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldStatusCode, statusCode));
		// The name is recomputed after the notification, so listeners see the code change first
		// and then the separate name change made by setName.
		updateName();
	}

	public String getReasonPhrase() {
		return reasonPhrase;
	}

	public void setReasonPhrase(String newReasonPhrase) {
		String oldReasonPhrase = reasonPhrase;
		reasonPhrase = newReasonPhrase;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldReasonPhrase, reasonPhrase));
		updateName();
	}
	/**
	 * Resolves a key to a value. "resp_content" gives the body, and "resp_status" gives the code
	 * as text, e.g. 200 gives "200". "resp_hdr_X" gives the value of the first header whose id
	 * equals X, e.g. "resp_hdr_Host" looks for id "Host". Any other key, or a header key with no
	 * match, returns null. A null uri throws NullPointerException.
	 */
	public String getAttributeValue(String uri) {
		if (uri.startsWith("resp_")) {
			if (uri.equals("resp_content")) {
				return getContent();
			} else if (uri.equals("resp_status")) {
				return String.valueOf(getStatusCode());
			} else if (uri.startsWith("resp_hdr_")) {
				// Everything after the prefix is the header id; matching is exact and
				// case-sensitive via equals.
				String HeaderName = uri.substring("resp_hdr_".length());
				// getHeaders creates an empty list if none exists, so the loop simply finds
				// nothing on a fresh response.
				for (int i=0; i<getHeaders().size(); i++) {
					HTTPHeader h = (HTTPHeader)getHeaders().get(i);
					if (h.getId().equals(HeaderName)) {
						return h.getValue();
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * The feature name is ignored; every feature shares the response's single charset.
	 */
	public String getCharset(String featureName) {
		return getCharset();
	}

	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}

	public String getCharsetForDataSource(String dataSourceName) {
		return getCharset();
	}
	/**
	 * Conversion uses the current charset, so setCharset must come first if the charset is to
	 * affect the result.
	 */
	public String toModel(String strdisplay) {
		return LTTestUtil.convertToModel(strdisplay, getCharset());
	}

	public String toDisplay(String strDataModel) {
		return LTTestUtil.convertToDisplay(strDataModel, getCharset());
	}

	public void modifyText(String dataSourceName, String dataModel, String toBeReplaced, String replacedBy, int ordering) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only the "resp_content" source is reported as asciified; any other name gives false, and a
	 * null name throws NullPointerException.
	 */
	public boolean isAsciified(String dataSourceName) {
		if (dataSourceName.equals("resp_content")) {
			return true;
		}
		return false;
	}

	public void modifyText(int startIndex, int endIndex, int charsAdded) {
		throw new UnsupportedOperationException();
	}

	public String getContent() {
		return content;
	}

	public void setContent(String newContent) {
		String oldContent = content;
		content = newContent;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldContent, content));
	}

	public long getResponseSize() {
		return responseSize;
	}

	public void setResponseSize(long newResponseSize) {
		long oldResponseSize = responseSize;
		responseSize = newResponseSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldResponseSize, responseSize));
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String newCharset) {
		String oldCharset = charset;
		charset = newCharset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldCharset, charset));
	}

	static Class httpResponseHeaderClass;
	public EList getHeaders() {
		if (headers == null) {
			Class hrhClass=httpResponseHeaderClass;
			if(hrhClass==null){
				hrhClass=httpResponseHeaderClass=classForName("com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader");
			}
			// Feature ID 7 routes removal of a contained header back to case 7 of eInverseRemove.
			headers = new EObjectContainmentEList(hrhClass, this, 7);
		}
		return headers;
	}

	public VPResponseSize getResponseSizeVP() {
		return responseSizeVP;
	}

	/**
	 * Stores the reference without touching the contained object's container link. The
	 * notification is appended to the given chain, or starts a new one when msgs is null, and the
	 * caller must dispatch the returned chain. eInverseRemove uses this with null when the VP is
	 * moved elsewhere.
	 */
	public NotificationChain basicSetResponseSizeVP(VPResponseSize newResponseSizeVP, NotificationChain msgs) {
		VPResponseSize oldResponseSizeVP = responseSizeVP;
		responseSizeVP = newResponseSizeVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldResponseSizeVP, newResponseSizeVP);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * When the value differs, the old VP is detached, and the new one is attached (which also
	 * removes it from any previous container). The field is then stored, and all resulting
	 * notifications are dispatched together. Setting the same value only sends a SET notification
	 * whose old and new values are identical.
	 */
	public void setResponseSizeVP(VPResponseSize newResponseSizeVP) {
		if (newResponseSizeVP != responseSizeVP) {
			NotificationChain msgs = null;
			if (responseSizeVP != null)
				msgs = ((InternalEObject)responseSizeVP).eInverseRemove(this, -9, null, msgs);
			if (newResponseSizeVP != null)
				msgs = ((InternalEObject)newResponseSizeVP).eInverseAdd(this, -9, null, msgs);
			msgs = basicSetResponseSizeVP(newResponseSizeVP, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newResponseSizeVP, newResponseSizeVP));
	}

	public VPReturnCode getReturnCodeVP() {
		return returnCodeVP;
	}

	public NotificationChain basicSetReturnCodeVP(VPReturnCode newReturnCodeVP, NotificationChain msgs) {
		VPReturnCode oldReturnCodeVP = returnCodeVP;
		returnCodeVP = newReturnCodeVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldReturnCodeVP, newReturnCodeVP);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same detach, attach, store and dispatch order as setResponseSizeVP, using feature 9 and
	 * opposite ID -10.
	 */
	public void setReturnCodeVP(VPReturnCode newReturnCodeVP) {
		if (newReturnCodeVP != returnCodeVP) {
			NotificationChain msgs = null;
			if (returnCodeVP != null)
				msgs = ((InternalEObject)returnCodeVP).eInverseRemove(this, -10, null, msgs);
			if (newReturnCodeVP != null)
				msgs = ((InternalEObject)newReturnCodeVP).eInverseAdd(this, -10, null, msgs);
			msgs = basicSetReturnCodeVP(newReturnCodeVP, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newReturnCodeVP, newReturnCodeVP));
	}

	public VPContent getContentVP() {
		return contentVP;
	}

	public NotificationChain basicSetContentVP(VPContent newContentVP, NotificationChain msgs) {
		VPContent oldContentVP = contentVP;
		contentVP = newContentVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldContentVP, newContentVP);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same detach, attach, store and dispatch order as setResponseSizeVP, using feature 10 and
	 * opposite ID -11.
	 */
	public void setContentVP(VPContent newContentVP) {
		if (newContentVP != contentVP) {
			NotificationChain msgs = null;
			if (contentVP != null)
				msgs = ((InternalEObject)contentVP).eInverseRemove(this, -11, null, msgs);
			if (newContentVP != null)
				msgs = ((InternalEObject)newContentVP).eInverseAdd(this, -11, null, msgs);
			msgs = basicSetContentVP(newContentVP, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newContentVP, newContentVP));
	}

	/**
	 * Called when a contained object leaves this response. A non-negative featureID names one of
	 * this object's own features, and the matching list or reference drops the child. A negative
	 * ID means this response itself is being removed from its container, so only the container
	 * link is cleared.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
				case 7:
					return ((InternalEList)getHeaders()).basicRemove(otherEnd, msgs);
				case 8:
					return basicSetResponseSizeVP(null, msgs);
				case 9:
					return basicSetReturnCodeVP(null, msgs);
				case 10:
					return basicSetContentVP(null, msgs);
				default: 					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * The int and long features are boxed; resolve plays no part for this class's own features and
	 * is only passed on for dynamic ones.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getDataSources();
			case 1:
				return getResponseVersion();
			case 2:
				return new Integer(getStatusCode());
			case 3:
				return getReasonPhrase();
			case 4:
				return getContent();
			case 5:
				return new Long(getResponseSize());
			case 6:
				return getCharset();
			case 7:
				return getHeaders();
			case 8:
				return getResponseSizeVP();
			case 9:
				return getReturnCodeVP();
			case 10:
				return getContentVP();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * newValue must match the feature's type or a ClassCastException follows. A null for
	 * statusCode or responseSize throws NullPointerException when unboxed. List features are
	 * replaced wholesale by clearing and then adding every element.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getDataSources().clear();
				getDataSources().addAll((Collection)newValue);
				return;
			case 1:
				setResponseVersion((String)newValue);
				return;
			case 2:
				setStatusCode(((Integer)newValue).intValue());
				return;
			case 3:
				setReasonPhrase((String)newValue);
				return;
			case 4:
				setContent((String)newValue);
				return;
			case 5:
				setResponseSize(((Long)newValue).longValue());
				return;
			case 6:
				setCharset((String)newValue);
				return;
			case 7:
				getHeaders().clear();
				getHeaders().addAll((Collection)newValue);
				return;
			case 8:
				setResponseSizeVP((VPResponseSize)newValue);
				return;
			case 9:
				setReturnCodeVP((VPReturnCode)newValue);
				return;
			case 10:
				setContentVP((VPContent)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Defaults are restored through the setters, so notifications fire and unsetting feature 2 or
	 * 3 also renames the response.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getDataSources().clear();
				return;
			case 1:
				setResponseVersion(RESPONSE_VERSION_EDEFAULT);
				return;
			case 2:
				setStatusCode(STATUS_CODE_EDEFAULT);
				return;
			case 3:
				setReasonPhrase(REASON_PHRASE_EDEFAULT);
				return;
			case 4:
				setContent(CONTENT_EDEFAULT);
				return;
			case 5:
				setResponseSize(RESPONSE_SIZE_EDEFAULT);
				return;
			case 6:
				setCharset(CHARSET_EDEFAULT);
				return;
			case 7:
				getHeaders().clear();
				return;
			case 8:
				setResponseSizeVP((VPResponseSize)null);
				return;
			case 9:
				setReturnCodeVP((VPReturnCode)null);
				return;
			case 10:
				setContentVP((VPContent)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * A list counts as set only if it exists and has elements; the other features compare with
	 * their EDEFAULT, and references test for null.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return dataSources != null && !dataSources.isEmpty();
			case 1:
				return RESPONSE_VERSION_EDEFAULT == null ? responseVersion != null : !RESPONSE_VERSION_EDEFAULT.equals(responseVersion);
			case 2:
				return statusCode != STATUS_CODE_EDEFAULT;
			case 3:
				return REASON_PHRASE_EDEFAULT == null ? reasonPhrase != null : !REASON_PHRASE_EDEFAULT.equals(reasonPhrase);
			case 4:
				return CONTENT_EDEFAULT == null ? content != null : !CONTENT_EDEFAULT.equals(content);
			case 5:
				return responseSize != RESPONSE_SIZE_EDEFAULT;
			case 6:
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
			case 7:
				return headers != null && !headers.isEmpty();
			case 8:
				return responseSizeVP != null;
			case 9:
				return returnCodeVP != null;
			case 10:
				return contentVP != null;
		}
		return eDynamicIsSet(eFeature);
	}
	
	static Class dataCorrelationClass;
	static Class dataSourceHostClass;
	static Class ltInternationalClass;
	/**
	 * Maps this class's feature IDs to those of the mixin types. For DataSourceHost, its feature 0
	 * is dataSources (also 0 here). DataCorrelation and LTInternational map nothing here, giving
	 * -1 for every ID. Any other base class is handled by the superclass.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		Class dcClass=dataCorrelationClass;
		if(dcClass==null){
			dcClass=dataCorrelationClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation");
		}
		if (baseClass == dcClass) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		
		Class dsHostClass=dataSourceHostClass;
		if(dsHostClass==null){
			dsHostClass=dataSourceHostClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost");
		}
		if (baseClass == dsHostClass) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		
		Class ltIntClass=ltInternationalClass;
		if(ltIntClass==null){
			ltIntClass=ltInternationalClass=classForName("com.ibm.rational.test.lt.models.behavior.common.LTInternational");
		}
		if (baseClass == ltIntClass) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of eBaseStructuralFeatureID: DataSourceHost feature 0 becomes dataSources (0), the
	 * other two mixins give -1, and the rest is delegated upward.
	 */
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		Class dcClass=dataCorrelationClass;
		if(dcClass==null){
			dcClass=dataCorrelationClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation");
		}
		if (baseClass == dcClass) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		
		Class dsHostClass=dataSourceHostClass;
		if(dsHostClass==null){
			dsHostClass=dataSourceHostClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost");
		}
		if (baseClass == dsHostClass) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		
		Class ltIntClass=ltInternationalClass;
		if(ltIntClass==null){
			ltIntClass=ltInternationalClass=classForName("com.ibm.rational.test.lt.models.behavior.common.LTInternational");
		}
		if (baseClass == ltIntClass) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
	/**
	 * A proxy prints only the superclass form. Otherwise the scalar attributes are appended, while
	 * lists and VP references are left out.
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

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
	 * Returns a constant empty string and does not read any field.
	 */
	public String getRespType() {
		
		return "";
	}
	public String getStatus() {
		
		return "";
	}
	/**
	 * Returns a constant 0 regardless of statusCode.
	 */
	public int getValue() {
		
		return 0;
	}
	/**
	 * The argument is ignored, and no field or notification changes.
	 */
	public void setRespType(String respType) {
		
		
	}
	public void setStatus(String status) {
	}

	public void setValue(int value) {
	}

	/**
	 * Alias for responseVersion, so both names read and write the same field and notify as feature
	 * 1.
	 */
	public String getVersion() {
		return getResponseVersion();
	}

	public void setVersion(String version) {
		setResponseVersion(version);

	}

	// Builds the display name from the status code and reason phrase
	public void updateName() {
		// Picks one of four resource patterns. For example, code 404 with reason " Not Found "
		// trims to "Not Found" and uses "HTTPResponse.CodeReason". Code 0 with "OK" uses
		// "HTTPResponse.Reason", and code 200 with a null reason uses "HTTPResponse.Code". Code 0
		// with a blank reason uses plain "HTTPResponse".
		int code = getStatusCode();
		String tmp = getReasonPhrase();
		String reason="";
		String value = null;

		// Trimming makes a whitespace-only reason count as empty, so such a response is named by
		// its code alone.
		if( tmp != null)
			reason = tmp.trim();
		
		if( (code != 0) && reason.length()> 0)
		{
			value= TestResourceUtil.getString("HTTPResponse.CodeReason");
			// The code is passed as a String, so MessageFormat inserts the digits as they are
			// rather than applying locale number formatting.
			value=MessageFormat.format(value, 
					Object[].class.cast(new Object[]{Integer.toString(code), reason}));
		}
		else if(reason.length()> 0)
		{
			value= TestResourceUtil.getString("HTTPResponse.Reason");
			value=MessageFormat.format(value, 
					Object[].class.cast(new Object[]{reason}));
		}
		else if( code != 0 )
		{
			value= TestResourceUtil.getString("HTTPResponse.Code");
			value=MessageFormat.format(value, 
					Object[].class.cast(new Object[]{Integer.toString(code)}));
		}
		else
		{
			value= TestResourceUtil.getString("HTTPResponse");
		}
		
		// Only the last branch can reach this point with null; in that case the existing name is
		// kept.
		if( value != null)
			setName(value);
	}
	
	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping
	 * the message, so the lazy getters need no throws clause.
	 */
	static Class classForName(String className){
		Class clazz=null;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return clazz;
	}

} //HTTPResponseImpl
