package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasImpl;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Http Call Configuration Alias</b></em>': the URL, method,
 * headers and cookies of an HTTP call, and the name of the configuration (proxy, SSL, keep-alive) that
 * it uses.
 * <!-- end-user-doc -->
 * @generated
 */
public class HttpCallConfigurationAliasImpl extends ProtocolConfigurationAliasImpl implements HttpCallConfigurationAlias {
	protected EList headeroptions = null;

	protected EList cookies = null;

	protected ReferencedString url = null;

	protected static final String HTTP_METHOD_EDEFAULT = null;

	protected String httpMethod = HTTP_METHOD_EDEFAULT;

	public HttpCallConfigurationAliasImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS;
	}

	public EList getHeaderoptions() {
		if (headeroptions == null) {
			headeroptions = new EObjectContainmentEList(SimpleProperty.class, this, HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS);
		}
		return headeroptions;
	}

	public EList getCookies() {
		if (cookies == null) {
			cookies = new EObjectContainmentEList(SimpleProperty.class, this, HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__COOKIES);
		}
		return cookies;
	}

	public ReferencedString getUrl() {
		return url;
	}

	/**
	 * The URL's text, null when there is none.
	 * @generated NOT
	 */
	public String getURL() {
		return url == null ? null : url.getValue();
	}

	public NotificationChain basicSetUrl(ReferencedString newUrl, NotificationChain msgs) {
		ReferencedString oldUrl = url;
		url = newUrl;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL, oldUrl, newUrl);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setUrl(ReferencedString newUrl) {
		if (newUrl != url) {
			NotificationChain msgs = null;
			if (url != null)
				msgs = ((InternalEObject)url).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL, null, msgs);
			if (newUrl != null)
				msgs = ((InternalEObject)newUrl).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL, null, msgs);
			msgs = basicSetUrl(newUrl, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL, newUrl, newUrl));
	}

	/**
	 * Sets the URL's text, in the referenced string that the alias holds (made when there is none).
	 * @generated NOT
	 */
	public void setUrl(String urlString) {
		if (getUrl() != null)
			getUrl().setValue(urlString);
		else
			setUrl(new ReferencedStringImpl(urlString));
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String newHttpMethod) {
		String oldHttpMethod = httpMethod;
		httpMethod = newHttpMethod;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HTTP_METHOD, oldHttpMethod, httpMethod));
	}

	/**
	 * The configuration stored under this alias's name.
	 * @generated NOT
	 */
	public HttpCallConfiguration getCallConfiguration(ProtocolConfigurationStoreManager manager) {
		return (HttpCallConfiguration) manager.getConfiguration(this.getName());
	}

	/** The REST and cookie features are kept by EMF's reflective store of the class. */
	@Override
	protected int eStaticFeatureCount() {
		return HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETERS;
	}

	public EList getRestParameters() {
		return (EList) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETERS);
	}

	public ReferencedString getRestResource() {
		return (ReferencedString) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__REST_RESOURCE);
	}

	public void setRestResource(ReferencedString value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__REST_RESOURCE, value);
	}

	public String getRestResourceStr() {
		return getRestResource() == null ? null : getRestResource().getValue();
	}

	public void setRestResourceStr(String value) {
		if (getRestResource() != null)
			getRestResource().setValue(value);
		else
			setRestResource(new ReferencedStringImpl(value));
	}

	public ReferencedString getRestParameterSeparator() {
		return (ReferencedString) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETER_SEPARATOR);
	}

	public void setRestParameterSeparator(ReferencedString value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETER_SEPARATOR, value);
	}

	public String getRestParameterSeparatorStr() {
		String sep = getRestParameterSeparator() == null ? null : getRestParameterSeparator().getValue();
		return sep == null ? "&" : sep; //$NON-NLS-1$
	}

	public void setRestParameterSeparatorStr(String value) {
		if (getRestParameterSeparator() != null)
			getRestParameterSeparator().setValue(value);
		else
			setRestParameterSeparator(new ReferencedStringImpl(value));
	}

	public boolean isRestUrlParse() {
		return (Boolean) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__REST_URL_PARSE);
	}

	public void setRestUrlParse(boolean value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__REST_URL_PARSE, value);
	}

	public ReferencedString getCookieVersion() {
		return (ReferencedString) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__COOKIE_VERSION);
	}

	public void setCookieVersion(ReferencedString value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__COOKIE_VERSION, value);
	}

	public boolean isUseSetCookie2() {
		return (Boolean) eGet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__USE_SET_COOKIE2);
	}

	public void setUseSetCookie2(boolean value) {
		eSet(HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS__USE_SET_COOKIE2, value);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS:
				return ((InternalEList)getHeaderoptions()).basicRemove(otherEnd, msgs);
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__COOKIES:
				return ((InternalEList)getCookies()).basicRemove(otherEnd, msgs);
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL:
				return basicSetUrl(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS:
				return getHeaderoptions();
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__COOKIES:
				return getCookies();
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL:
				return getUrl();
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HTTP_METHOD:
				return getHttpMethod();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS:
				getHeaderoptions().clear();
				getHeaderoptions().addAll((Collection)newValue);
				return;
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__COOKIES:
				getCookies().clear();
				getCookies().addAll((Collection)newValue);
				return;
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL:
				setUrl((ReferencedString)newValue);
				return;
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HTTP_METHOD:
				setHttpMethod((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS:
				getHeaderoptions().clear();
				return;
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__COOKIES:
				getCookies().clear();
				return;
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL:
				setUrl((ReferencedString)null);
				return;
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HTTP_METHOD:
				setHttpMethod(HTTP_METHOD_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS:
				return headeroptions != null && !headeroptions.isEmpty();
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__COOKIES:
				return cookies != null && !cookies.isEmpty();
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__URL:
				return url != null;
			case HttpPackage.HTTP_CALL_CONFIGURATION_ALIAS__HTTP_METHOD:
				return HTTP_METHOD_EDEFAULT == null ? httpMethod != null : !HTTP_METHOD_EDEFAULT.equals(httpMethod);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (httpMethod: ");
		result.append(httpMethod);
		result.append(')');
		return result.toString();
	}

} //HttpCallConfigurationAliasImpl
