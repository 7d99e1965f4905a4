/*
 * Implements an EMF model object for an HTTP call configuration alias. On top of the inherited
 * alias data it holds header options, cookies, a URL and a SOAP action. The reflective methods
 * eGet, eSet, eUnset, eIsSet and eInverseRemove map feature IDs 1 to 4 to the typed accessors and
 * pass any other ID to the superclass. Both lists are created lazily on first access and own their
 * SimpleProperty elements. The string setters fire SET notifications when listeners are attached,
 * and getCallConfiguration fetches a configuration by the alias name from a store manager.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpCallConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasImpl;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class HttpCallConfigurationAliasImpl extends ProtocolConfigurationAliasImpl
		implements HttpCallConfigurationAlias {

	/**
	 * Stays null until the first getHeaderoptions call, so eIsSet can report the feature as unset
	 * without allocating a list.
	 */
	protected EList headeroptions = null;
	protected EList cookies = null;
	protected static final String URL_EDEFAULT = null;
	protected String url = URL_EDEFAULT;
	protected static final String SOAP_ACTION_EDEFAULT = null;
	protected String soapAction = SOAP_ACTION_EDEFAULT;
	protected HttpCallConfiguration callConfiguration = new HttpCallConfigurationImpl();
	
	protected HttpCallConfigurationAliasImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_CALL_CONFIGURATION_ALIAS;
	}

	public EList getHeaderoptions() {
		if (headeroptions == null) {
			// Containment list: an added SimpleProperty gets this object as its container, and 1
			// is the feature ID that eInverseRemove matches when an element is detached.
			headeroptions = new EObjectContainmentEList(SimpleProperty.class, this, 1);
		}
		return headeroptions;
	}

	public EList getCookies() {
		if (cookies == null) {
			// Same lazy containment setup as the header options, under feature ID 2.
			cookies = new EObjectContainmentEList(SimpleProperty.class, this, 2);
		}
		return cookies;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String newUrl) {
		String oldUrl = url;
		url = newUrl;
		// The old value is captured before assignment so listeners receive both values, e.g. null
		// then the new URL; no notification object is built when no adapter listens.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldUrl, url));
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String newSoapAction) {
		String oldSoapAction = soapAction;
		soapAction = newSoapAction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSoapAction, soapAction));
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// Called when a contained property is detached from this object; basicRemove drops
				// it from the list without making a further inverse call back.
				return ((InternalEList) getHeaderoptions()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList) getCookies()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getHeaderoptions();
			case 2:
				return getCookies();
			case 3:
				return getUrl();
			case 4:
				return getSoapAction();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Clearing first makes eSet a replacement: setting a collection of two properties
				// leaves exactly those two rather than appending them to old entries; newValue
				// must be a Collection or the cast throws.
				getHeaderoptions().clear();
				getHeaderoptions().addAll((Collection) newValue);
				return;
			case 2:
				getCookies().clear();
				getCookies().addAll((Collection) newValue);
				return;
			case 3:
				setUrl((String)newValue);
				return;
			case 4:
				setSoapAction((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Unsetting a list empties it, which makes eIsSet report false for this feature.
				getHeaderoptions().clear();
				return;
			case 2:
				getCookies().clear();
				return;
			case 3:
				setUrl(URL_EDEFAULT);
				return;
			case 4:
				setSoapAction(SOAP_ACTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// A list that was never created and one that is empty both count as unset.
				return headeroptions != null && !headeroptions.isEmpty();
			case 2:
				return cookies != null && !cookies.isEmpty();
			case 3:
				// With a null default, any non-null URL counts as set and null counts as unset.
				return URL_EDEFAULT == null ? url != null : !URL_EDEFAULT.equals(url);
			case 4:
				return SOAP_ACTION_EDEFAULT == null ? soapAction != null : !SOAP_ACTION_EDEFAULT.equals(soapAction);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// For an unresolved proxy only the superclass text is returned, without the url and
		// soapAction values.
		if (eIsProxy())
			return super.toString();

		// A fresh object renders as the superclass text followed by " (url: null, soapAction:
		// null)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (url: ");
		result.append(url);
		result.append(", soapAction: ");
		result.append(soapAction);
		result.append(')');
		return result.toString();
	}

	public HttpCallConfiguration getCallConfiguration(ProtocolConfigurationStoreManager csm) {
		
		// Looks up by this alias's name; the cast throws ClassCastException if the stored
		// configuration has another type, and a null csm throws NullPointerException.
		return (HttpCallConfiguration) csm.getConfiguration(this.getName());
	}
	
}
