/*
 * Implements an EMF model object for a proxy setting. It holds a host, a port and a proxy type,
 * two contained authentication objects, and two lazily created containment lists of substituters
 * and data sources. Each setter updates its field and sends a SET notification only when listeners
 * need one. Containment setters gather inverse-remove, inverse-add and field-change notifications
 * into one chain and dispatch it once. The reflective eGet/eSet/eUnset/eIsSet methods route
 * feature IDs to the typed accessors, and the feature-ID mapping methods translate IDs between
 * this class and the SubstituterHost and DataSourceHost types.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.util.DataUtil;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.Proxy;
import com.ibm.rational.test.lt.models.behavior.http.ProxyType;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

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
 * An implementation of the model object '<em><b>Proxy</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ProxyImpl#getSubstituters <em>Substituters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ProxyImpl#getDataSources <em>Data Sources</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ProxyImpl#getProxyHost <em>Proxy Host</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ProxyImpl#getProxyPort <em>Proxy Port</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ProxyImpl#getProxyType <em>Proxy Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ProxyImpl#getAuthentication <em>Authentication</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ProxyImpl#getBasicAuthentication <em>Basic Authentication</em>}</li>
 * </ul>
 * </p>
 */
public class ProxyImpl extends HTTPBlockImpl implements Proxy {
	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * @see #getSubstituters()
	 */
	protected EList substituters;

	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
	 * @see #getDataSources()
	 */
	protected EList dataSources;

	/**
	 * The default value of the '{@link #getProxyHost() <em>Proxy Host</em>}' attribute.
	 * @see #getProxyHost()
	 */
	protected static final String PROXY_HOST_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProxyHost() <em>Proxy Host</em>}' attribute.
	 * @see #getProxyHost()
	 */
	protected String proxyHost = PROXY_HOST_EDEFAULT;

	/**
	 * The default value of the '{@link #getProxyPort() <em>Proxy Port</em>}' attribute.
	 * @see #getProxyPort()
	 */
	protected static final int PROXY_PORT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getProxyPort() <em>Proxy Port</em>}' attribute.
	 * @see #getProxyPort()
	 */
	protected int proxyPort = PROXY_PORT_EDEFAULT;

	/**
	 * The default value of the '{@link #getProxyType() <em>Proxy Type</em>}' attribute.
	 * @see #getProxyType()
	 */
	protected static final ProxyType PROXY_TYPE_EDEFAULT = ProxyType.HTTP_LITERAL;

	/**
	 * The cached value of the '{@link #getProxyType() <em>Proxy Type</em>}' attribute.
	 * @see #getProxyType()
	 */
	protected ProxyType proxyType = PROXY_TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAuthentication() <em>Authentication</em>}' containment reference.
	 * @see #getAuthentication()
	 */
	protected ConnectionAuthentication authentication = null;

	/**
	 * The cached value of the '{@link #getBasicAuthentication() <em>Basic Authentication</em>}' containment reference.
	 * @see #getBasicAuthentication()
	 */
	protected BasicAuthentication basicAuthentication = null;

	// Lazily loaded class references of the data model types
	static Class substituterClass;
	/**
	 * Static, so all instances share these references; each stays null until the first method that
	 * needs it calls loadClass, and is then reused.
	 */
	static Class dataSourceClass;
	static Class dataCorrelationClass;
	static Class substituterHostClass;
	static Class dataSourceHostClass;

	/**
	 * Never fails on null: proxyType starts at the default and setProxyType replaces null with the
	 * default, so getProxyType always returns a literal.
	 */
	public String getProxyKind() {
		return getProxyType().getName();
	}

	/**
	 * The result of ProxyType.get is passed on as is; if it is null, setProxyType stores the HTTP
	 * default instead.
	 */
	public void setProxyKind(String value) {
		setProxyType(ProxyType.get(value));
	}

	/**
	 * All attributes start at their defaults, and both lists stay null until first read.
	 */
	protected ProxyImpl() {
		super();
	}

	/**
	 * The metaclass returned here is what the reflective feature lookups in this class are
	 * resolved against.
	 */
	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getProxy();
	}

	/**
	 * Created on first call, with the loaded Substituter class as the element type and this object
	 * as container under PROXY__SUBSTITUTERS, so added elements record this proxy as their
	 * container. eIsSet reads the field directly so that it does not force this creation.
	 */
	public EList getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList(substituterClass == null ? (substituterClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.Substituter")) : substituterClass, this, HttpPackage.PROXY__SUBSTITUTERS);
		}
		return substituters;
	}

	/**
	 * Same lazy creation as getSubstituters, with DataSource elements under PROXY__DATA_SOURCES.
	 */
	public EList getDataSources() {
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList(dataSourceClass == null ? (dataSourceClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSource")) : dataSourceClass, this, HttpPackage.PROXY__DATA_SOURCES);
		}
		return dataSources;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String newProxyHost) {
		String oldProxyHost = proxyHost;
		proxyHost = newProxyHost;
		// The old value is captured before assignment so the notification carries both values;
		// with no listeners nothing is built.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.PROXY__PROXY_HOST, oldProxyHost, proxyHost));
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int newProxyPort) {
		int oldProxyPort = proxyPort;
		proxyPort = newProxyPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.PROXY__PROXY_PORT, oldProxyPort, proxyPort));
	}

	public ProxyType getProxyType() {
		return proxyType;
	}

	/**
	 * Null is normalised to the default. For example, setProxyType(null) stores HTTP_LITERAL, and
	 * the notification reports HTTP_LITERAL as the new value.
	 */
	public void setProxyType(ProxyType newProxyType) {
		ProxyType oldProxyType = proxyType;
		proxyType = newProxyType == null ? PROXY_TYPE_EDEFAULT : newProxyType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.PROXY__PROXY_TYPE, oldProxyType, proxyType));
	}

	public ConnectionAuthentication getAuthentication() {
		return authentication;
	}

	/**
	 * Changes only the field and does not touch the child's container link. The notification is
	 * appended to msgs, or becomes the chain if msgs is null. The caller must dispatch the
	 * returned chain; setAuthentication and eInverseRemove do this.
	 */
	public NotificationChain basicSetAuthentication(ConnectionAuthentication newAuthentication, NotificationChain msgs) {
		ConnectionAuthentication oldAuthentication = authentication;
		authentication = newAuthentication;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.PROXY__AUTHENTICATION, oldAuthentication, newAuthentication);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * For a new object, the old child is detached first, then the new one is attached, and only
	 * then is the field set; all resulting notifications go out together in one dispatch. Passing
	 * the current object again changes nothing but still sends a SET with equal old and new
	 * values.
	 */
	public void setAuthentication(ConnectionAuthentication newAuthentication) {
		if (newAuthentication != authentication) {
			NotificationChain msgs = null;
			if (authentication != null)
				msgs = ((InternalEObject)authentication).eInverseRemove(this, -6, null, msgs);
			if (newAuthentication != null)
				msgs = ((InternalEObject)newAuthentication).eInverseAdd(this, -6, null, msgs);
			msgs = basicSetAuthentication(newAuthentication, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.PROXY__AUTHENTICATION, newAuthentication, newAuthentication));
	}

	public BasicAuthentication getBasicAuthentication() {
		return basicAuthentication;
	}

	/**
	 * Works like basicSetAuthentication, for the basic authentication reference.
	 */
	public NotificationChain basicSetBasicAuthentication(BasicAuthentication newBasicAuthentication, NotificationChain msgs) {
		BasicAuthentication oldBasicAuthentication = basicAuthentication;
		basicAuthentication = newBasicAuthentication;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.PROXY__BASIC_AUTHENTICATION, oldBasicAuthentication, newBasicAuthentication);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same sequence as setAuthentication, using -7 for this reference.
	 */
	public void setBasicAuthentication(BasicAuthentication newBasicAuthentication) {
		if (newBasicAuthentication != basicAuthentication) {
			NotificationChain msgs = null;
			if (basicAuthentication != null)
				msgs = ((InternalEObject)basicAuthentication).eInverseRemove(this, -7, null, msgs);
			if (newBasicAuthentication != null)
				msgs = ((InternalEObject)newBasicAuthentication).eInverseAdd(this, -7, null, msgs);
			msgs = basicSetBasicAuthentication(newBasicAuthentication, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.PROXY__BASIC_AUTHENTICATION, newBasicAuthentication, newBasicAuthentication));
	}

	public String getAttributeValue(String rawLocation) {
		throw new UnsupportedOperationException();
	}

	public String getCharset(String rawLocation) {
		throw new UnsupportedOperationException();
	}

	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called when a contained child is being removed. List features drop the child without calling
	 * back into it, and single references are cleared through the basicSet methods so no inverse
	 * call repeats. The feature ID is first translated through eDerivedStructuralFeatureID, so an
	 * ID given relative to baseClass reaches the right case. A negative ID means this object
	 * itself is leaving its container.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case HttpPackage.PROXY__SUBSTITUTERS:
					return ((InternalEList)getSubstituters()).basicRemove(otherEnd, msgs);
				case HttpPackage.PROXY__DATA_SOURCES:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
				case HttpPackage.PROXY__AUTHENTICATION:
					return basicSetAuthentication(null, msgs);
				case HttpPackage.PROXY__BASIC_AUTHENTICATION:
					return basicSetBasicAuthentication(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * The int port is boxed as an Integer for the reflective API; resolve matters only for the
	 * dynamic fallback.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.PROXY__SUBSTITUTERS:
				return getSubstituters();
			case HttpPackage.PROXY__DATA_SOURCES:
				return getDataSources();
			case HttpPackage.PROXY__PROXY_HOST:
				return getProxyHost();
			case HttpPackage.PROXY__PROXY_PORT:
				return new Integer(getProxyPort());
			case HttpPackage.PROXY__PROXY_TYPE:
				return getProxyType();
			case HttpPackage.PROXY__AUTHENTICATION:
				return getAuthentication();
			case HttpPackage.PROXY__BASIC_AUTHENTICATION:
				return getBasicAuthentication();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * Lists are replaced by clear followed by addAll, so newValue must be a Collection. Clearing a
	 * containment list also drops the removed children's container. For the port, newValue must be
	 * a non-null Integer, or the cast or unboxing throws.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.PROXY__SUBSTITUTERS:
				getSubstituters().clear();
				getSubstituters().addAll((Collection)newValue);
				return;
			case HttpPackage.PROXY__DATA_SOURCES:
				getDataSources().clear();
				getDataSources().addAll((Collection)newValue);
				return;
			case HttpPackage.PROXY__PROXY_HOST:
				setProxyHost((String)newValue);
				return;
			case HttpPackage.PROXY__PROXY_PORT:
				setProxyPort(((Integer)newValue).intValue());
				return;
			case HttpPackage.PROXY__PROXY_TYPE:
				setProxyType((ProxyType)newValue);
				return;
			case HttpPackage.PROXY__AUTHENTICATION:
				setAuthentication((ConnectionAuthentication)newValue);
				return;
			case HttpPackage.PROXY__BASIC_AUTHENTICATION:
				setBasicAuthentication((BasicAuthentication)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Defaults are restored through the setters, so listeners are notified just as for a normal
	 * set.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.PROXY__SUBSTITUTERS:
				getSubstituters().clear();
				return;
			case HttpPackage.PROXY__DATA_SOURCES:
				getDataSources().clear();
				return;
			case HttpPackage.PROXY__PROXY_HOST:
				setProxyHost(PROXY_HOST_EDEFAULT);
				return;
			case HttpPackage.PROXY__PROXY_PORT:
				setProxyPort(PROXY_PORT_EDEFAULT);
				return;
			case HttpPackage.PROXY__PROXY_TYPE:
				setProxyType(PROXY_TYPE_EDEFAULT);
				return;
			case HttpPackage.PROXY__AUTHENTICATION:
				setAuthentication((ConnectionAuthentication)null);
				return;
			case HttpPackage.PROXY__BASIC_AUTHENTICATION:
				setBasicAuthentication((BasicAuthentication)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * A list counts as set only if it was created and is non-empty. The host counts as set when
	 * non-null, because its default is null. The type is compared by identity with HTTP_LITERAL,
	 * so a type explicitly set to HTTP reads as unset.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.PROXY__SUBSTITUTERS:
				return substituters != null && !substituters.isEmpty();
			case HttpPackage.PROXY__DATA_SOURCES:
				return dataSources != null && !dataSources.isEmpty();
			case HttpPackage.PROXY__PROXY_HOST:
				return PROXY_HOST_EDEFAULT == null ? proxyHost != null : !PROXY_HOST_EDEFAULT.equals(proxyHost);
			case HttpPackage.PROXY__PROXY_PORT:
				return proxyPort != PROXY_PORT_EDEFAULT;
			case HttpPackage.PROXY__PROXY_TYPE:
				return proxyType != PROXY_TYPE_EDEFAULT;
			case HttpPackage.PROXY__AUTHENTICATION:
				return authentication != null;
			case HttpPackage.PROXY__BASIC_AUTHENTICATION:
				return basicAuthentication != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * Maps this class's feature ID to the ID within baseClass, with -1 meaning the feature is not
	 * in that type. For example, derived 0 with SubstituterHost gives 0, derived 1 with
	 * DataSourceHost gives 0, and any ID with DataCorrelation gives -1. Other classes go to the
	 * superclass.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == (substituterHostClass == null ? (substituterHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) : substituterHostClass)) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (derivedFeatureID) {
				case 1: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of eBaseStructuralFeatureID: feature 0 of DataSourceHost becomes 1 here, and
	 * eBaseStructuralFeatureID(1, DataSourceHost) returns 0, so the two round-trip.
	 */
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == (substituterHostClass == null ? (substituterHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) : substituterHostClass)) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (baseFeatureID) {
				case 0: return 1;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	public String toString() {
		// An unresolved proxy object prints only the superclass text, without its attribute
		// values.
		if (eIsProxy()) return super.toString();

		// For a new proxy, this appends " (proxyHost: null, proxyPort: 0, proxyType: " plus the
		// default type's string and ")".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (proxyHost: ");
		result.append(proxyHost);
		result.append(", proxyPort: ");
		result.append(proxyPort);
		result.append(", proxyType: ");
		result.append(proxyType);
		result.append(')');
		return result.toString();
	}

	/**
	 * Calls DataUtil twice, first with this object viewed as a data source host and then as a
	 * substituter host.
	 */
	public void processRemoval(LTTest test) {
		DataUtil.processRemoval(test, (DataSourceHost)this);
		DataUtil.processRemoval(test, (SubstituterHost)this);

	}

	/**
	 * Loads a class by name, reporting a missing class as a NoClassDefFoundError.
	 */
	static Class loadClass(String missingClass) {
		try {
			return Class.forName(missingClass);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an error with the same message, so the lazy lookups
			// inside expressions need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

} //ProxyImpl
