/*
 * Implements the EMF model object for a recorded HTTP response. It holds the status line values,
 * response headers, body content, charset and data sources, plus three single-valued verification
 * point slots for content, response size and return code. eGet, eSet, eUnset and eIsSet dispatch
 * on HttpPackage feature IDs to the typed getters and setters, which send EMF notifications when
 * listeners need them. The body text lives in a contained HTTPResponseContent that setContent
 * creates on demand with the response charset, while the owning action's "content" property gets a
 * placeholder. The display name is rebuilt from status code and reason phrase at construction and
 * whenever either changes, and changing the charset empties the parent request's data sources.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPResponseSize;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPReturnCode;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;

import java.nio.charset.Charset;
import java.text.MessageFormat;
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
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;

/**
 * Relies on inherited getParent, getAction, setName and the enableMode flag; setCharset and
 * removeReference cast the parent to an HTTP request type, so a response is expected to sit under
 * one.
 */
public class HTTPResponseImpl extends HTTPBlockImpl  implements HTTPResponse {
	/**
	 * Created on the first call to getDataSources; eIsSet treats null and empty alike as unset.
	 */
	protected EList<DataSource> dataSources;
	/**
	 * Single contained content verification point, replaced through setContentVP and cleared by
	 * eInverseRemove when the child is detached elsewhere.
	 */
	protected VPContent contentVP;
	protected static final String RESPONSE_VERSION_EDEFAULT = "";
	protected String responseVersion = RESPONSE_VERSION_EDEFAULT;
	protected static final int STATUS_CODE_EDEFAULT = 0;
	/**
	 * Zero means no status code: eIsSet reports it unset and updateName leaves the code out of the
	 * name.
	 */
	protected int statusCode = STATUS_CODE_EDEFAULT;
	protected static final String REASON_PHRASE_EDEFAULT = "";
	protected String reasonPhrase = REASON_PHRASE_EDEFAULT;
	protected static final String CONTENT_EDEFAULT = "";
	/**
	 * Read only by toString and eIsSet; getContent and setContent work on contentData instead.
	 */
	protected String content = CONTENT_EDEFAULT;
	protected static final long RESPONSE_SIZE_EDEFAULT = 0L;
	protected long responseSize = RESPONSE_SIZE_EDEFAULT;
	/**
	 * The default comes from the running JVM, so eIsSet reports any charset as set and it is
	 * always saved.
	 */
	protected static final String CHARSET_EDEFAULT = Charset.defaultCharset().toString();
	protected String charset = CHARSET_EDEFAULT;
	/**
	 * Created on the first call to getHeaders, like dataSources.
	 */
	protected EList<HTTPResponseHeader> headers;
	protected VPResponseSize responseSizeVP;
	protected VPReturnCode returnCodeVP;
	/**
	 * Holds the body text and its binary form, which setContent recomputes through
	 * calculateBinary.
	 */
	protected HTTPResponseContent contentData;
	// placeholder kept in the "content" property; the actual content is held by contentData
	private static String replaceMe = "#replace#"; //$NON-NLS-1$
	
	/**
	 * Naming in the constructor gives a fresh response the plain "HTTPResponse" resource name,
	 * because the status code is 0 and the reason phrase is empty at this point.
	 */
	protected HTTPResponseImpl() {
		super();
		updateName();
	}
	
	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_RESPONSE;
	}
	
	/**
	 * Lazily builds a containment list, so a DataSource added here is owned by this response and
	 * taken out of any previous container; list changes are reported under
	 * HTTP_RESPONSE__DATA_SOURCES.
	 */
	public EList<DataSource> getDataSources() {
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList<DataSource>(DataSource.class, this, HttpPackage.HTTP_RESPONSE__DATA_SOURCES);
		}
		return dataSources;
	}

	public String getResponseVersion() {
		return responseVersion;
	}

	public void setResponseVersion(String newResponseVersion) {
		String oldResponseVersion = responseVersion;
		responseVersion = newResponseVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__RESPONSE_VERSION, oldResponseVersion, responseVersion));
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Unlike setResponseVersion, this also renames the element; a notification is sent even when
	 * the value does not change.
	 */
	public void setStatusCode(int newStatusCode) {
		int oldStatusCode = statusCode;
		statusCode = newStatusCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__STATUS_CODE, oldStatusCode, statusCode));
		
		updateName(); 
	}

	public String getReasonPhrase() {
		return reasonPhrase;
	}

	/**
	 * Null is accepted; updateName treats it as empty text when building the name.
	 */
	public void setReasonPhrase(String newReasonPhrase) {
		String oldReasonPhrase = reasonPhrase;
		reasonPhrase = newReasonPhrase;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__REASON_PHRASE, oldReasonPhrase, reasonPhrase));

		updateName(); 
	}

	/**
	 * Returns null for every attribute name.
	 */
	public String getAttributeValue(String attribute) {
		return null;
	}


	/**
	 * The attribute name is ignored; every attribute reports the response charset, as
	 * getCharsetForDataSource does.
	 */
	public String getCharset(String attribute) {
		return getCharset();
	}

	public void modifyText(String attr, String text, String newString,
			String oldString, int modOffset) {
		throw new UnsupportedOperationException();
	}

	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}
	
	public String getCharsetForDataSource(String attr) {
		return getCharset();
	}

	/**
	 * Runs when a contained child is detached from this response by another container. The slot or
	 * list entry is cleared with the basic methods, which only add notifications to msgs and do
	 * not call back into the child.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
			case HttpPackage.HTTP_RESPONSE__DATA_SOURCES:
				return ((InternalEList<?>)getDataSources()).basicRemove(otherEnd, msgs);
			case HttpPackage.HTTP_RESPONSE__CONTENT_VP:
				return basicSetContentVP(null, msgs);
			case HttpPackage.HTTP_RESPONSE__HEADERS:
				return ((InternalEList<?>)getHeaders()).basicRemove(otherEnd, msgs);
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP:
				return basicSetResponseSizeVP(null, msgs);
			case HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP:
				return basicSetReturnCodeVP(null, msgs);
			case HttpPackage.HTTP_RESPONSE__CONTENT_DATA:
				return basicSetContentData(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Maps each feature ID to its typed getter, boxing the primitives; CONTENT returns the text
	 * held in contentData, not the content field. Unknown IDs go to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case HttpPackage.HTTP_RESPONSE__DATA_SOURCES:
				return getDataSources();
			case HttpPackage.HTTP_RESPONSE__CONTENT_VP:
				return getContentVP();
			case HttpPackage.HTTP_RESPONSE__RESPONSE_VERSION:
				return getResponseVersion();
			case HttpPackage.HTTP_RESPONSE__STATUS_CODE:
				return getStatusCode();
			case HttpPackage.HTTP_RESPONSE__REASON_PHRASE:
				return getReasonPhrase();
			case HttpPackage.HTTP_RESPONSE__CONTENT:
				return getContent();
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE:
				return getResponseSize();
			case HttpPackage.HTTP_RESPONSE__CHARSET:
				return getCharset();
			case HttpPackage.HTTP_RESPONSE__HEADERS:
				return getHeaders();
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP:
				return getResponseSizeVP();
			case HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP:
				return getReturnCodeVP();
			case HttpPackage.HTTP_RESPONSE__CONTENT_DATA:
				return getContentData();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case HttpPackage.HTTP_RESPONSE__DATA_SOURCES:
				getDataSources().clear();
				getDataSources().addAll((Collection<? extends DataSource>)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__CONTENT_VP:
				setContentVP((VPContent)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__RESPONSE_VERSION:
				setResponseVersion((String)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__STATUS_CODE:
				setStatusCode((Integer)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__REASON_PHRASE:
				setReasonPhrase((String)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__CONTENT:
				setContent((String)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE:
				setResponseSize((Long)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__CHARSET:
				setCharset((String)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__HEADERS:
				getHeaders().clear();
				getHeaders().addAll((Collection<? extends HTTPResponseHeader>)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP:
				setResponseSizeVP((VPResponseSize)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP:
				setReturnCodeVP((VPReturnCode)newValue);
				return;
			case HttpPackage.HTTP_RESPONSE__CONTENT_DATA:
				setContentData((HTTPResponseContent)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Defaults are restored through the normal setters, so their side effects still happen.
	 * Unsetting STATUS_CODE renames the element, and unsetting CHARSET applies the JVM default and
	 * empties the parent request's data sources.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case HttpPackage.HTTP_RESPONSE__DATA_SOURCES:
				getDataSources().clear();
				return;
			case HttpPackage.HTTP_RESPONSE__CONTENT_VP:
				setContentVP((VPContent)null);
				return;
			case HttpPackage.HTTP_RESPONSE__RESPONSE_VERSION:
				setResponseVersion(RESPONSE_VERSION_EDEFAULT);
				return;
			case HttpPackage.HTTP_RESPONSE__STATUS_CODE:
				setStatusCode(STATUS_CODE_EDEFAULT);
				return;
			case HttpPackage.HTTP_RESPONSE__REASON_PHRASE:
				setReasonPhrase(REASON_PHRASE_EDEFAULT);
				return;
			case HttpPackage.HTTP_RESPONSE__CONTENT:
				setContent(CONTENT_EDEFAULT);
				return;
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE:
				setResponseSize(RESPONSE_SIZE_EDEFAULT);
				return;
			case HttpPackage.HTTP_RESPONSE__CHARSET:
				setCharset(CHARSET_EDEFAULT);
				return;
			case HttpPackage.HTTP_RESPONSE__HEADERS:
				getHeaders().clear();
				return;
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP:
				setResponseSizeVP((VPResponseSize)null);
				return;
			case HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP:
				setReturnCodeVP((VPReturnCode)null);
				return;
			case HttpPackage.HTTP_RESPONSE__CONTENT_DATA:
				setContentData((HTTPResponseContent)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Each attribute is compared with its default: a status code of 200 counts as set and 0 does
	 * not, and a reason phrase of "" counts as unset. CONTENT checks the content field, not the
	 * text in contentData.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case HttpPackage.HTTP_RESPONSE__DATA_SOURCES:
				return dataSources != null && !dataSources.isEmpty();
			case HttpPackage.HTTP_RESPONSE__CONTENT_VP:
				return contentVP != null;
			case HttpPackage.HTTP_RESPONSE__RESPONSE_VERSION:
				return RESPONSE_VERSION_EDEFAULT == null ? responseVersion != null : !RESPONSE_VERSION_EDEFAULT.equals(responseVersion);
			case HttpPackage.HTTP_RESPONSE__STATUS_CODE:
				return statusCode != STATUS_CODE_EDEFAULT;
			case HttpPackage.HTTP_RESPONSE__REASON_PHRASE:
				return REASON_PHRASE_EDEFAULT == null ? reasonPhrase != null : !REASON_PHRASE_EDEFAULT.equals(reasonPhrase);
			case HttpPackage.HTTP_RESPONSE__CONTENT:
				return CONTENT_EDEFAULT == null ? content != null : !CONTENT_EDEFAULT.equals(content);
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE:
				return responseSize != RESPONSE_SIZE_EDEFAULT;
			case HttpPackage.HTTP_RESPONSE__CHARSET:
				return charset != null;
			case HttpPackage.HTTP_RESPONSE__HEADERS:
				return headers != null && !headers.isEmpty();
			case HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP:
				return responseSizeVP != null;
			case HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP:
				return returnCodeVP != null;
			case HttpPackage.HTTP_RESPONSE__CONTENT_DATA:
				return contentData != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Reads the text from contentData and returns an empty string when no content object exists
	 * yet.
	 */
	public String getContent() {
		return ((getContentData()==null)?"":getContentData().getString());
	}

	/**
	 * newContent must not be null, because equals is called on it. A value equal to the
	 * placeholder is dropped, so the placeholder written into the "content" property below never
	 * replaces the real text if it comes back through this setter.
	 */
	public void setContent(String newContent) {
		if (newContent.equals(replaceMe)) return;
		// The caller's notification setting is saved here, forced on while a content object is
		// created, and restored at the end.
		boolean n = eNotificationRequired();
		if (getContentData()==null) {
			// With notifications forced on, setContentData announces the newly created content
			// object.
			setNotificationRequired(true);
			HTTPResponseContent obj = HttpFactory.eINSTANCE.createHTTPResponseContent();
			setContentData(obj);
			try {
				// The new content object takes the response charset before any text is stored, so
				// the binary form below is computed with it.
				obj.setCharset(getCharset());
			} catch (java.io.UnsupportedEncodingException e) {
				// an unsupported charset is ignored
			}
		}
		// calculateBinary must follow setString so the binary form matches the new text.
		getContentData().setString(newContent);
		getContentData().calculateBinary();
		
		// The owning action's "content" property receives the placeholder instead of the text.
		// getAction() must not return null here.
		IProperty property = getAction().getActionProperties().getPropertyByName("content"); //$NON-NLS-1$
		if (property!= null) property.setValue(replaceMe);
		
		setNotificationRequired(n);
	}

	public long getResponseSize() {
		return responseSize;
	}

	public void setResponseSize(long newResponseSize) {
		long oldResponseSize = responseSize;
		responseSize = newResponseSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE, oldResponseSize, responseSize));
	}

	public String getCharset() {
		return charset;
	}

	/**
	 * The content object is fetched before the field changes; then the parent request's data
	 * sources are emptied and the content object takes the new charset. A name the content object
	 * rejects is still kept in the field.
	 */
	public void setCharset(String newCharset) 
	{
		String oldCharset = charset;
		HTTPResponseContent content = getContentData();
		
		charset = newCharset;
		// changing the charset discards all data sources of the parent request
		if (getParent()!=null)
		{
			// Removing through the iterator empties the parent's list in place; a parent that is
			// not an HTTPRequest fails the cast.
			Iterator<DataSource> iter = ((HTTPRequest)getParent()).getDataSources().iterator();
			while(iter.hasNext()) 
			{
				iter.next();
				iter.remove();
			}
		}
		
		if (content!=null) {
			try {
				content.setCharset(newCharset);
			} catch (java.io.UnsupportedEncodingException e) {
				// an unsupported charset is ignored
			}
		}
		
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__CHARSET, oldCharset, charset));
	}

	/**
	 * Lazily builds the containment list for headers, owned by this response.
	 */
	public EList<HTTPResponseHeader> getHeaders() {
		if (headers == null) {
			headers = new EObjectContainmentEList<HTTPResponseHeader>(HTTPResponseHeader.class, this, HttpPackage.HTTP_RESPONSE__HEADERS);
		}
		return headers;
	}

	public VPResponseSize getResponseSizeVP() {
		return responseSizeVP;
	}

	/**
	 * Stores the reference without changing the child's container link. Any notification is
	 * appended to msgs, or becomes the chain if msgs is null, and the caller dispatches it.
	 */
	public NotificationChain basicSetResponseSizeVP(VPResponseSize newResponseSizeVP, NotificationChain msgs) {
		VPResponseSize oldResponseSizeVP = responseSizeVP;
		responseSizeVP = newResponseSizeVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP, oldResponseSizeVP, newResponseSizeVP);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old child is detached and the new one attached through their inverse links, with
	 * EOPPOSITE_FEATURE_BASE minus the feature ID as EMF's encoding of this containment. The
	 * reference is then stored and all gathered notifications are dispatched once. Setting the
	 * same object again only sends a notification whose old and new values are equal.
	 */
	public void setResponseSizeVP(VPResponseSize newResponseSizeVP) {
		if (newResponseSizeVP != responseSizeVP) {
			NotificationChain msgs = null;
			if (responseSizeVP != null)
				msgs = ((InternalEObject)responseSizeVP).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP, null, msgs);
			if (newResponseSizeVP != null)
				msgs = ((InternalEObject)newResponseSizeVP).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP, null, msgs);
			msgs = basicSetResponseSizeVP(newResponseSizeVP, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__RESPONSE_SIZE_VP, newResponseSizeVP, newResponseSizeVP));
	}

	public VPReturnCode getReturnCodeVP() {
		return returnCodeVP;
	}

	public NotificationChain basicSetReturnCodeVP(VPReturnCode newReturnCodeVP, NotificationChain msgs) {
		VPReturnCode oldReturnCodeVP = returnCodeVP;
		returnCodeVP = newReturnCodeVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP, oldReturnCodeVP, newReturnCodeVP);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same containment steps as setResponseSizeVP, for the return code verification point.
	 */
	public void setReturnCodeVP(VPReturnCode newReturnCodeVP) {
		if (newReturnCodeVP != returnCodeVP) {
			NotificationChain msgs = null;
			if (returnCodeVP != null)
				msgs = ((InternalEObject)returnCodeVP).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP, null, msgs);
			if (newReturnCodeVP != null)
				msgs = ((InternalEObject)newReturnCodeVP).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP, null, msgs);
			msgs = basicSetReturnCodeVP(newReturnCodeVP, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__RETURN_CODE_VP, newReturnCodeVP, newReturnCodeVP));
	}

	public HTTPResponseContent getContentData() {
			return contentData;
	}

	/**
	 * Plain store used by setContentData and eInverseRemove; makes no inverse calls on the content
	 * object.
	 */
	public NotificationChain basicSetContentData(HTTPResponseContent newContentData, NotificationChain msgs) {
		HTTPResponseContent oldContentData = contentData;
		contentData = newContentData;
		if (eNotificationRequired()) {

			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__CONTENT_DATA, oldContentData, newContentData);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	
	/**
	 * When content data already exists, a replacement goes ahead only if notifications are
	 * required or the current object still holds the placeholder text; otherwise the call returns
	 * and the existing content stays. setContent calls this only while contentData is null, so the
	 * guard does not block that path.
	 */
	public void setContentData(HTTPResponseContent newContentData) {
		if (contentData!=null && !eNotificationRequired() && !contentData.getString().equals(replaceMe)) {
			return;
		}
		
		if (newContentData != contentData) {
			NotificationChain msgs = null;
			if (contentData != null)
				msgs = ((InternalEObject)contentData).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_RESPONSE__CONTENT_DATA, null, msgs);
			if (newContentData != null)
				msgs = ((InternalEObject)newContentData).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_RESPONSE__CONTENT_DATA, null, msgs);
			msgs = basicSetContentData(newContentData, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__CONTENT_DATA, newContentData, newContentData));
	}

	public VPContent getContentVP() {
		return contentVP;
	}

	public NotificationChain basicSetContentVP(VPContent newContentVP, NotificationChain msgs) {
		VPContent oldContentVP = contentVP;
		contentVP = newContentVP;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__CONTENT_VP, oldContentVP, newContentVP);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same containment steps as setResponseSizeVP, for the content verification point.
	 */
	public void setContentVP(VPContent newContentVP) {
		if (newContentVP != contentVP) {
			NotificationChain msgs = null;
			if (contentVP != null)
				msgs = ((InternalEObject)contentVP).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_RESPONSE__CONTENT_VP, null, msgs);
			if (newContentVP != null)
				msgs = ((InternalEObject)newContentVP).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_RESPONSE__CONTENT_VP, null, msgs);
			msgs = basicSetContentVP(newContentVP, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_RESPONSE__CONTENT_VP, newContentVP, newContentVP));
	}

	/**
	 * Translates this class's feature IDs into the local IDs of mixed-in interfaces. CBAttribute,
	 * CBElementModifier and DataCorrelation get -1 for every feature, DataSourceHost feature 0 is
	 * DATA_SOURCES, and VPContentHost feature 0 is CONTENT_VP.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == CBAttribute.class) {
			return -1;
		}
		if (baseClass == CBElementModifier.class) {
			return -1;
		}
		if (baseClass == DataCorrelation.class) {
			return -1;
		}
		if (baseClass == DataSourceHost.class) {
			switch (derivedFeatureID) {
				case HttpPackage.HTTP_RESPONSE__DATA_SOURCES: return 0;
				default: return -1;
			}
		}
		if (baseClass == VPContentHost.class) {
			switch (derivedFeatureID) {
				case HttpPackage.HTTP_RESPONSE__CONTENT_VP: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of eBaseStructuralFeatureID: for example base ID 0 with VPContentHost.class yields
	 * HTTP_RESPONSE__CONTENT_VP, and any other base ID for these interfaces yields -1. Both
	 * methods must change together.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == CBAttribute.class) {
			return -1;
		}
		if (baseClass == CBElementModifier.class) {
			return -1;
		}
		if (baseClass == DataCorrelation.class) {
			return -1;
		}
		if (baseClass == DataSourceHost.class) {
			switch (baseFeatureID) {
				case 0: return HttpPackage.HTTP_RESPONSE__DATA_SOURCES;
				default: return -1;
			}
		}
		if (baseClass == VPContentHost.class) {
			switch (baseFeatureID) {
				case 0: return HttpPackage.HTTP_RESPONSE__CONTENT_VP;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * A proxy prints only the inherited form. Otherwise the element id, the parent's id (or null)
	 * and the stored fields are appended; content shows the field, not the text in contentData.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (href: ");
		result.append(getId());
		result.append(", parent href: ");
		result.append(getParent() == null ? null : getParent().getId());
		result.append(", responseVersion: ");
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
	 * These six accessors return fixed empty or zero values, and the setters store nothing; the
	 * status line is kept in responseVersion, statusCode and reasonPhrase.
	 */
	public String getRespType() {
		return ""; //$NON-NLS-1$
	}

	public String getStatus() {
		return ""; //$NON-NLS-1$
	}

	public int getValue() {
		return 0;
	}

	public void setRespType(String newRespType) {
	}

	public void setStatus(String newStatus) {
	}

	public void setValue(int newValue) {
	}

	/**
	 * Aliases for responseVersion, so changes made here are reported under
	 * HTTP_RESPONSE__RESPONSE_VERSION.
	 */
	public String getVersion() { return getResponseVersion(); }
	public void setVersion(String newVersion) { setResponseVersion(newVersion); }

	/**
	 * Picks one of four resource formats after trimming the reason phrase: code and phrase, phrase
	 * only, code only, or neither. For example, code 404 with " Not Found " uses
	 * HTTPResponse.CodeReason with "404" and "Not Found", while code 0 with an all-space phrase
	 * falls through to the plain HTTPResponse string.
	 */
	public void updateName() {
		int nCode = getStatusCode();
		String strPhrase = getReasonPhrase();
		String strName = null;

		if( strPhrase != null ) {
			strPhrase = strPhrase.trim();
		} else {
			strPhrase = "";
		}
		
		if( nCode != 0 && strPhrase.length() > 0 ) {
			String strFormat = TestResourceUtil.getString("HTTPResponse.CodeReason") ; //$NON-NLS-1$
			// The code is passed as a string, so MessageFormat inserts its digits as they are
			// rather than formatting a locale number with grouping separators.
			Object[] args = new Object[] { Integer.toString(nCode), strPhrase };
			strName = MessageFormat.format(strFormat, args);
		} else if( strPhrase.length() > 0 ) {
			String strFormat = TestResourceUtil.getString("HTTPResponse.Reason"); //$NON-NLS-1$
			Object[] args = new Object[] { strPhrase };
			strName = MessageFormat.format(strFormat, args);
		} else if( nCode != 0 ) {
			String strFormat = TestResourceUtil.getString("HTTPResponse.Code"); //$NON-NLS-1$
			Object[] args = new Object[] { Integer.toString(nCode) };
			strName = MessageFormat.format(strFormat, args);
		} else {
			strName = TestResourceUtil.getString("HTTPResponse"); //$NON-NLS-1$
		}
		
		// Only a null result from the resource lookup leaves the current name unchanged.
		if( strName != null ) setName(strName);
	}

	/**
	 * When the removed value is a response header, the notification first goes to the parent,
	 * which must then be an HTTPRequestImpl; the superclass handling runs for every notification.
	 */
	protected void removeReference(Notification notification)
	{
		Object oldValue = notification.getOldValue();
		if (oldValue instanceof HTTPResponseHeader)
		{
			HTTPRequestImpl parent = (HTTPRequestImpl)getParent();
			parent.removeReference(notification);
		}
		super.removeReference(notification);
		
	}
	
	/**
	 * Returns the inherited enableMode flag unchanged.
	 */
	public boolean canDisable() {
		if (enableMode) return true; 
		return false;
	}

	@Override
	public CBActionElement doClone() {
		HTTPResponse clone = (HTTPResponse)super.doClone();
		for(HTTPResponseHeader hdr : getHeaders()) {
			clone.getHeaders().add((HTTPResponseHeader)hdr.doClone());
			((CBActionElement)clone.getHeaders().get(clone.getHeaders().size()-1)).setTempAttribute("oldguid", hdr.getId()); //$NON-NLS-1$
		}
		if (getContentData() != null)
			clone.setContentData((HTTPResponseContent)getContentData().doClone());
		if (getContentVP() != null)
			clone.setContentVP((VPContent)getContentVP().doClone());
		if (getReturnCodeVP() != null)
			clone.setReturnCodeVP((VPReturnCode)getReturnCodeVP().doClone());
		if (getResponseSizeVP() != null)
			clone.setResponseSizeVP((VPResponseSize)getResponseSizeVP().doClone());		
		return clone;
	}

	public boolean canHostCBErrors() {
		return false;
	}

	/**
	 * Validates the content object and the content verification point when present, ignores what
	 * those calls produce, and returns OK. The return code and response size verification points
	 * are not checked here.
	 */
	public IStatus validate() {
		if (getContentData() != null)
			getContentData().validate();
		if (getContentVP() != null)
			getContentVP().validate();
		return Status.OK_STATUS;
	}

	/**
	 * oldParent must be an HTTPResponse. Each verification point in the selection takes the
	 * matching slot here, the old response's slot is cleared, and the point is revalidated. Other
	 * element types are skipped, a later element of the same kind replaces an earlier one, and
	 * index is not used.
	 */
	public void doMove(List selection, int index, CBActionElement oldParent) {
		HTTPResponse oldResponse = (HTTPResponse)oldParent;
		Iterator<CBActionElement> iter = selection.iterator();
		while(iter.hasNext()) {
			CBActionElement cbe = iter.next();
			if (cbe instanceof VPContent) {
				VPContent vpc = (VPContent) cbe;
				setContentVP(vpc);		
				oldResponse.setContentVP(null);
				vpc.validate();
			}
			else if (cbe instanceof VPResponseSize) {
				VPResponseSize vpc = (VPResponseSize) cbe;
				setResponseSizeVP(vpc);
				oldResponse.setResponseSizeVP(null);
				vpc.validate();
			}
			else if (cbe instanceof VPReturnCode) {
				VPReturnCode vpc = (VPReturnCode) cbe;
				setReturnCodeVP(vpc);
				oldResponse.setReturnCodeVP(null);
				vpc.validate();
			}
		}
		
	}
	
	/**
	 * Works like doMove but installs clones, leaving the selected elements and oldParent
	 * untouched. Each clone is validated after it is attached, and the clones are returned in
	 * selection order.
	 */
	@Override
	public List doCopy(List selection, int index, CBActionElement oldParent) {
		ArrayList clones = new ArrayList();
		Iterator<CBActionElement> iter = selection.iterator();
		while(iter.hasNext()) {
			CBActionElement cbe = iter.next();
			if (cbe instanceof VPContent) {
				VPContent vpc = (VPContent) ((VPContent)cbe).doClone();
				clones.add(vpc);		
				setContentVP(vpc);
				vpc.validate();
			}
			else if (cbe instanceof VPResponseSize) {
				VPResponseSize vpc = (VPResponseSize) ((VPResponseSize)cbe).doClone();
				clones.add(vpc);		
				setResponseSizeVP(vpc);
				vpc.validate();
			}
			else if (cbe instanceof VPReturnCode) {
				VPReturnCode vpc = (VPReturnCode) ((VPReturnCode)cbe).doClone();
				clones.add(vpc);		
				setReturnCodeVP(vpc);
				vpc.validate();
			}
		}
		return clones;
	}
}
