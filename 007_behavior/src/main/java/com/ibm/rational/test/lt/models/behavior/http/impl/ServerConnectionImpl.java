package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.util.DataUtil;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.Kerberos;
import com.ibm.rational.test.lt.models.behavior.http.NTLM;
import com.ibm.rational.test.lt.models.behavior.http.Proxy;
import com.ibm.rational.test.lt.models.behavior.http.SSL;
import com.ibm.rational.test.lt.models.behavior.http.SSLProtocol;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnection;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Server Connection</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getSsl <em>Ssl</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getAuthentication <em>Authentication</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getHost <em>Host</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getPort <em>Port</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getOrdinal <em>Ordinal</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getConnectStart <em>Connect Start</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getConnectOpen <em>Connect Open</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getConnectClose <em>Connect Close</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getSubstituters <em>Substituters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getDataSources <em>Data Sources</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.ServerConnectionImpl#getProxy <em>Proxy</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ServerConnectionImpl extends HTTPBlockImpl implements ServerConnection 
{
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
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataSources()
	 * @generated
	 * @ordered
	 */
	protected EList dataSources = null;

	/**
	 * The default value of the '{@link #getHost() <em>Host</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHost()
	 * @generated
	 * @ordered
	 */
	protected static final String HOST_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHost() <em>Host</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHost()
	 * @generated
	 * @ordered
	 */
	protected String host = HOST_EDEFAULT;

	/**
	 * The default value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPort()
	 * @generated
	 * @ordered
	 */
	protected static final int PORT_EDEFAULT = 80;

	/**
	 * The cached value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPort()
	 * @generated
	 * @ordered
	 */
	protected int port = PORT_EDEFAULT;

	/**
	 * The default value of the '{@link #getOrdinal() <em>Ordinal</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOrdinal()
	 * @generated
	 * @ordered
	 */
	protected static final int ORDINAL_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getOrdinal() <em>Ordinal</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOrdinal()
	 * @generated
	 * @ordered
	 */
	protected int ordinal = ORDINAL_EDEFAULT;

	/**
	 * The default value of the '{@link #getConnectStart() <em>Connect Start</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectStart()
	 * @generated
	 * @ordered
	 */
	protected static final long CONNECT_START_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getConnectStart() <em>Connect Start</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectStart()
	 * @generated
	 * @ordered
	 */
	protected long connectStart = CONNECT_START_EDEFAULT;

	/**
	 * The default value of the '{@link #getConnectOpen() <em>Connect Open</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectOpen()
	 * @generated
	 * @ordered
	 */
	protected static final long CONNECT_OPEN_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getConnectOpen() <em>Connect Open</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectOpen()
	 * @generated
	 * @ordered
	 */
	protected long connectOpen = CONNECT_OPEN_EDEFAULT;

	/**
	 * The default value of the '{@link #getConnectClose() <em>Connect Close</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectClose()
	 * @generated
	 * @ordered
	 */
	protected static final long CONNECT_CLOSE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getConnectClose() <em>Connect Close</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConnectClose()
	 * @generated
	 * @ordered
	 */
	protected long connectClose = CONNECT_CLOSE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSsl() <em>Ssl</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSsl()
	 * @generated
	 * @ordered
	 */
	protected SSL ssl = null;

	/**
	 * The cached value of the '{@link #getAuthentication() <em>Authentication</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthentication()
	 * @generated
	 * @ordered
	 */
	protected ConnectionAuthentication authentication = null;

	/**
	 * The cached value of the '{@link #getProxy() <em>Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProxy()
	 * @generated
	 * @ordered
	 */
	protected Proxy proxy = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ServerConnectionImpl() {
		super();
		
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getServerConnection();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getSubstituters() {
		if (this.substituters == null) {
			this.substituters = new EObjectContainmentEList(Substituter.class, this, HttpPackage.SERVER_CONNECTION__SUBSTITUTERS);
		}
		return this.substituters;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getDataSources() {
		if (this.dataSources == null) {
			this.dataSources = new EObjectContainmentEList(DataSource.class, this, HttpPackage.SERVER_CONNECTION__DATA_SOURCES);
		}
		return this.dataSources;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getHost() {
		return this.host;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setHost(String newHost) {
		String oldHost = this.host;
		this.host = newHost;
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.SERVER_CONNECTION__HOST, oldHost, this.host));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPort(int newPort) 
	{
		int oldPort = this.port;
		this.port = newPort;
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.SERVER_CONNECTION__PORT, oldPort, this.port));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getOrdinal() {
		return this.ordinal;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setOrdinal(int newOrdinal) {
		int oldOrdinal = this.ordinal;
		this.ordinal = newOrdinal;
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.SERVER_CONNECTION__ORDINAL, oldOrdinal, this.ordinal));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getConnectStart() {
		return this.connectStart;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setConnectStart(long newConnectStart) {
		long oldConnectStart = this.connectStart;
		this.connectStart = newConnectStart;
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, 
					Notification.SET, 
					HttpPackage.SERVER_CONNECTION__CONNECT_START, 
					oldConnectStart, this.connectStart));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getConnectOpen() {
		return this.connectOpen;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setConnectOpen(long newConnectOpen) {
		long oldConnectOpen = this.connectOpen;
		this.connectOpen = newConnectOpen;
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.SERVER_CONNECTION__CONNECT_OPEN, oldConnectOpen, this.connectOpen));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public long getConnectClose() {
		return this.connectClose;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setConnectClose(long newConnectClose) {
		long oldConnectClose = this.connectClose;
		this.connectClose = newConnectClose;
		if (this.eNotificationRequired()) {
			this.eNotify(new ENotificationImpl(this, 
					Notification.SET, 
					HttpPackage.SERVER_CONNECTION__CONNECT_CLOSE, 
					oldConnectClose, this.connectClose));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SSL getSsl() {
		return this.ssl;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetSsl(SSL newSsl, NotificationChain msgs) {
		SSL oldSsl = this.ssl;
		this.ssl = newSsl;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, 
					Notification.SET, 
					HttpPackage.SERVER_CONNECTION__SSL, 
					oldSsl, newSsl);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		
		updateName();
		
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSsl(SSL newSsl) {
		if (newSsl != this.ssl) {
			NotificationChain msgs = null;
			if (this.ssl != null) msgs = ((InternalEObject)this.ssl).eInverseRemove(this, -9, null, msgs);
			if (newSsl != null) msgs = ((InternalEObject)newSsl).eInverseAdd(this, -9, null, msgs);
			msgs = basicSetSsl(newSsl, msgs);
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.SERVER_CONNECTION__SSL, newSsl, newSsl));
		
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ConnectionAuthentication getAuthentication() {
		return this.authentication;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetAuthentication(ConnectionAuthentication newAuthentication, NotificationChain msgs) {
		ConnectionAuthentication oldAuthentication = this.authentication;
		this.authentication = newAuthentication;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, 
					Notification.SET, 
					HttpPackage.SERVER_CONNECTION__AUTHENTICATION, 
					oldAuthentication, 
					newAuthentication);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		
		updateName();
		
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAuthentication(ConnectionAuthentication newAuthentication) {
		if (newAuthentication != this.authentication) {
			NotificationChain msgs = null;
			if (this.authentication != null) msgs = ((InternalEObject)this.authentication).eInverseRemove(this, -10, null, msgs);
			if (newAuthentication != null) msgs = ((InternalEObject)newAuthentication).eInverseAdd(this, -10, null, msgs);
			msgs = basicSetAuthentication(newAuthentication, msgs);
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.SERVER_CONNECTION__AUTHENTICATION, newAuthentication, newAuthentication));
		
		updateName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Proxy getProxy() {
		return this.proxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetProxy(Proxy newProxy, NotificationChain msgs) {
		Proxy oldProxy = this.proxy;
		this.proxy = newProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, HttpPackage.SERVER_CONNECTION__PROXY, oldProxy, newProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setProxy(Proxy newProxy) {
		if (newProxy != this.proxy) {
			NotificationChain msgs = null;
			if (this.proxy != null) msgs = ((InternalEObject)this.proxy).eInverseRemove(this, -11, null, msgs);
			if (newProxy != null) msgs = ((InternalEObject)newProxy).eInverseAdd(this, -11, null, msgs);
			msgs = basicSetProxy(newProxy, msgs);
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.SERVER_CONNECTION__PROXY, newProxy, newProxy));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	public String getAttributeValue(String attributeName) {
		if (attributeName.equals("sc_host")) { //$NON-NLS-1$
			return getHost();
		}
		if (attributeName.equals("sc_port")) { //$NON-NLS-1$
			return String.valueOf(getPort());
		}
		if (attributeName.startsWith("ntlm_")) { //$NON-NLS-1$
			if (getAuthentication() instanceof NTLM)
				return getAuthentication().getAttributeValue(attributeName);
		}
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharset(String changeVariationID) {
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case HttpPackage.SERVER_CONNECTION__SUBSTITUTERS:
					return ((InternalEList)getSubstituters()).basicRemove(otherEnd, msgs);
				case HttpPackage.SERVER_CONNECTION__DATA_SOURCES:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
				case HttpPackage.SERVER_CONNECTION__SSL:
					return basicSetSsl(null, msgs);
				case HttpPackage.SERVER_CONNECTION__AUTHENTICATION:
					return basicSetAuthentication(null, msgs);
				case HttpPackage.SERVER_CONNECTION__PROXY:
					return basicSetProxy(null, msgs);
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
			case HttpPackage.SERVER_CONNECTION__SUBSTITUTERS:
				return getSubstituters();
			case HttpPackage.SERVER_CONNECTION__DATA_SOURCES:
				return getDataSources();
			case HttpPackage.SERVER_CONNECTION__HOST:
				return getHost();
			case HttpPackage.SERVER_CONNECTION__PORT:
				return new Integer(getPort());
			case HttpPackage.SERVER_CONNECTION__ORDINAL:
				return new Integer(getOrdinal());
			case HttpPackage.SERVER_CONNECTION__CONNECT_START:
				return new Long(getConnectStart());
			case HttpPackage.SERVER_CONNECTION__CONNECT_OPEN:
				return new Long(getConnectOpen());
			case HttpPackage.SERVER_CONNECTION__CONNECT_CLOSE:
				return new Long(getConnectClose());
			case HttpPackage.SERVER_CONNECTION__SSL:
				return getSsl();
			case HttpPackage.SERVER_CONNECTION__AUTHENTICATION:
				return getAuthentication();
			case HttpPackage.SERVER_CONNECTION__PROXY:
				return getProxy();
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
			case HttpPackage.SERVER_CONNECTION__SUBSTITUTERS:
				getSubstituters().clear();
				getSubstituters().addAll((Collection)newValue);
				return;
			case HttpPackage.SERVER_CONNECTION__DATA_SOURCES:
				getDataSources().clear();
				getDataSources().addAll((Collection)newValue);
				return;
			case HttpPackage.SERVER_CONNECTION__HOST:
				setHost((String)newValue);
				return;
			case HttpPackage.SERVER_CONNECTION__PORT:
				setPort(((Integer)newValue).intValue());
				return;
			case HttpPackage.SERVER_CONNECTION__ORDINAL:
				setOrdinal(((Integer)newValue).intValue());
				return;
			case HttpPackage.SERVER_CONNECTION__CONNECT_START:
				setConnectStart(((Long)newValue).longValue());
				return;
			case HttpPackage.SERVER_CONNECTION__CONNECT_OPEN:
				setConnectOpen(((Long)newValue).longValue());
				return;
			case HttpPackage.SERVER_CONNECTION__CONNECT_CLOSE:
				setConnectClose(((Long)newValue).longValue());
				return;
			case HttpPackage.SERVER_CONNECTION__SSL:
				setSsl((SSL)newValue);
				return;
			case HttpPackage.SERVER_CONNECTION__AUTHENTICATION:
				setAuthentication((ConnectionAuthentication)newValue);
				return;
			case HttpPackage.SERVER_CONNECTION__PROXY:
				setProxy((Proxy)newValue);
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
			case HttpPackage.SERVER_CONNECTION__SUBSTITUTERS:
				getSubstituters().clear();
				return;
			case HttpPackage.SERVER_CONNECTION__DATA_SOURCES:
				getDataSources().clear();
				return;
			case HttpPackage.SERVER_CONNECTION__HOST:
				setHost(HOST_EDEFAULT);
				return;
			case HttpPackage.SERVER_CONNECTION__PORT:
				setPort(PORT_EDEFAULT);
				return;
			case HttpPackage.SERVER_CONNECTION__ORDINAL:
				setOrdinal(ORDINAL_EDEFAULT);
				return;
			case HttpPackage.SERVER_CONNECTION__CONNECT_START:
				setConnectStart(CONNECT_START_EDEFAULT);
				return;
			case HttpPackage.SERVER_CONNECTION__CONNECT_OPEN:
				setConnectOpen(CONNECT_OPEN_EDEFAULT);
				return;
			case HttpPackage.SERVER_CONNECTION__CONNECT_CLOSE:
				setConnectClose(CONNECT_CLOSE_EDEFAULT);
				return;
			case HttpPackage.SERVER_CONNECTION__SSL:
				setSsl((SSL)null);
				return;
			case HttpPackage.SERVER_CONNECTION__AUTHENTICATION:
				setAuthentication((ConnectionAuthentication)null);
				return;
			case HttpPackage.SERVER_CONNECTION__PROXY:
				setProxy((Proxy)null);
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
			case HttpPackage.SERVER_CONNECTION__SUBSTITUTERS:
				return substituters != null && !substituters.isEmpty();
			case HttpPackage.SERVER_CONNECTION__DATA_SOURCES:
				return dataSources != null && !dataSources.isEmpty();
			case HttpPackage.SERVER_CONNECTION__HOST:
				return HOST_EDEFAULT == null ? host != null : !HOST_EDEFAULT.equals(host);
			case HttpPackage.SERVER_CONNECTION__PORT:
				return port != PORT_EDEFAULT;
			case HttpPackage.SERVER_CONNECTION__ORDINAL:
				return ordinal != ORDINAL_EDEFAULT;
			case HttpPackage.SERVER_CONNECTION__CONNECT_START:
				return connectStart != CONNECT_START_EDEFAULT;
			case HttpPackage.SERVER_CONNECTION__CONNECT_OPEN:
				return connectOpen != CONNECT_OPEN_EDEFAULT;
			case HttpPackage.SERVER_CONNECTION__CONNECT_CLOSE:
				return connectClose != CONNECT_CLOSE_EDEFAULT;
			case HttpPackage.SERVER_CONNECTION__SSL:
				return ssl != null;
			case HttpPackage.SERVER_CONNECTION__AUTHENTICATION:
				return authentication != null;
			case HttpPackage.SERVER_CONNECTION__PROXY:
				return proxy != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (derivedFeatureID) {
				case 1: return 0;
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
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (baseFeatureID) {
				case 0: return 1;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (host: ");
		result.append(host);
		result.append(", port: ");
		result.append(port);
		result.append(", ordinal: ");
		result.append(ordinal);
		result.append(", connectStart: ");
		result.append(connectStart);
		result.append(", connectOpen: ");
		result.append(connectOpen);
		result.append(", connectClose: ");
		result.append(connectClose);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated NOT
	 */
	public List getRequests() {
		String[] idType = {HTTPRequest.class.getName()};
		return LTTestUtil.findReferences(this, idType);
	}

	/**************************************************************************************************
	 * Update the name based on our security settings
	 **************************************************************************************************/

	protected void updateName() {
		/* Determine our security settings */
		String name = null;
		SSL ssl = getSsl();
		if (ssl != null) {
			SSLProtocol p = ssl.getProtocol();
			if (p != null) {
				ConnectionAuthentication ca = getAuthentication();
				String authentication = null;
				if (ca != null) {
					if (ca instanceof Kerberos)
						authentication = TestResourceUtil.getString("Auth.Kerberos"); //$NON-NLS-1$
					else if (ca instanceof NTLM)
						authentication = TestResourceUtil.getString("Auth.NTLM"); //$NON-NLS-1$
				}

				if (authentication != null) {
					Object[] args = { p.getName(), authentication };
					name = MessageFormat.format(TestResourceUtil.getString("ServerConn.Secure.Auth"), args); //$NON-NLS-1$
				} else {
					Object[] args = { p.getName() };
					name = MessageFormat.format(TestResourceUtil.getString("ServerConn.Secure"), args); //$NON-NLS-1$
				}
			}
		}
		if (name == null)
			name = TestResourceUtil.getString("ServerConn"); //$NON-NLS-1$

		/* Set the name if one was found */
		if (name != null)
			setName(name);
	}

	/* Overwritten to process deletion of ServerConnection */
	public void processRemoval(LTTest lttest) {
		CBActionElement pe = findNextProxyReference(lttest, getId(), null);
		if (pe != null) {
			/* In use as part of a Proxy Element, flag that we are deleted */
			CBActionElement parent = pe.getParent();
			if (parent instanceof HTTPRequest)
				((HTTPRequest) parent).setServerConnectionCreated(this);
		} else {
			/* No longer in use, delete all DataSources & Substituters */
			DataUtil.processRemoval(lttest, (DataSourceHost) this); // DataSources
			DataUtil.processRemoval(lttest, (SubstituterHost) this); // Substituters
		}
	}

	public HTTPRequest getLastRequest() {
		// cache last request on a temporary attribute; return the cached one if present
		HTTPRequest lr = (HTTPRequest) getTempAttribute("SCLastRequest");
		if (lr != null)
			return lr;

		LTTest lttest = (LTTest) BehaviorUtil.getTest(this);

		CBMRunnableSearch srch = new CBMRunnableSearch() {
			public void run() {
				CBActionElement cbe = (CBActionElement) getObject();

				if (!searchIsON) {
					if (cbe.equals(getLookPast())) {
						setSearchIsON(true);
					}
					return;
				}

				/* We are interested in ProxyElements (with same ID as us) */
				if (cbe instanceof ProxyElement) {
					ProxyElement pe = (ProxyElement) cbe;
					if (lookPast.getId().equals(pe.getHref())) {
						setOutput(pe.getParent());
					}
				}
			}
		};
		srch.setSearchIsON(false);
		srch.setLookPast(this);
		srch.setOutput(lr);
		BehaviorUtil.search(lttest, srch);
		setTempAttribute("SCLastRequest", srch.getOutput());
		return (HTTPRequest) srch.getOutput();

	}

} // ServerConnectionImpl
