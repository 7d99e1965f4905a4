/*
 * Static helpers that build protocol model objects through the EMF factories of the HTTP, JMS, MQ,
 * MQ native, .NET and base protocol packages. A protocol helper names the protocol and attaches a
 * new alias with a fixed name, built by the matching alias helper. A configuration helper fills in
 * every nested object up front, with the use flags off and empty strings for names, passwords and
 * aliases. The class holds no state apart from the EMPTY constant, so the helpers can be called in
 * any order.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.impl.DotNetProtocolConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNBrowseOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolAdvanced;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSSL;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSettings;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNQueueOptions;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MqnPackage;
import com.ibm.rational.test.lt.models.wscore.transport.jetty.impl.JettyPropertiesTools;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public final class ProtocolCreationUtil {

	private static final String EMPTY = ""; //$NON-NLS-1$

	private ProtocolCreationUtil() {

	}

	/**
	 * Returns a new store manager from the base protocol factory; this helper adds nothing to it.
	 */
	public static ProtocolConfigurationStoreManager createProtocolConfigurationStoreManager() {
		return ProtocolFactory.eINSTANCE.createProtocolConfigurationStoreManager();
	}

	public static Protocol createHTTPProtocol(final String callURL, final String soapAction) {
		// Fixes the version at "1.1" and passes the URL and SOAP action through unchanged.
		return ProtocolCreationUtil.createHTTPProtocol("1.1", callURL, soapAction); //$NON-NLS-1$
	}

	public static Protocol createJMSProtocol() {
		// The protocol is marked not selected, and its alias carries only the name XdefaultjmsX,
		// with no other field set here.
		final JMSProtocol protocol = JmsFactory.eINSTANCE.createJMSProtocol();
		protocol.setName("JMS"); //$NON-NLS-1$
		protocol.setSelected(false);
		protocol.setProtocolConfigurationAlias(
				createJMSProtocolConfigurationAlias("XdefaultjmsX")); //$NON-NLS-1$
		return protocol;
	}

	public static Protocol createMQProtocol() {
		// Built the same way as the JMS protocol: not selected, with an alias named XdefaultmqX
		// and no other field set.
		final MQProtocol protocol = MqFactory.eINSTANCE.createMQProtocol();
		protocol.setName("MQ"); //$NON-NLS-1$
		protocol.setSelected(false);

		protocol.setProtocolConfigurationAlias(
				createMQProtocolConfigurationAlias("XdefaultmqX")); //$NON-NLS-1$

		return protocol;
	}

	public static Protocol createHTTPProtocol(final String version, final String callURL,
			final String soapAction) {
		// Unlike the JMS and MQ helpers, this one never calls setSelected, so the selected flag
		// keeps the model's default. The version is stored as given, even when null.
		final HttpProtocol protocol = HttpFactory.eINSTANCE.createHttpProtocol();
		protocol.setName("HTTP"); //$NON-NLS-1$
		protocol.setVersion(version);
		protocol.setProtocolConfigurationAlias(createHTTPProtocolConfigurationAlias(
				"XdefaulthttpX", callURL, soapAction)); //$NON-NLS-1$
		return protocol;
	}
	
	
	public static ProtocolConfigurationAliasStore createProtocolConfigurationAliasStore() {
		return ProtocolFactory.eINSTANCE.createProtocolConfigurationAliasStore(); 
	}
	
	public static ProtocolConfigurationAlias createJMSProtocolConfigurationAlias(final String nameAlias) {
		// Only the name is set; every other field of the alias keeps its model default.
		final JMSProtocolAlias configuration = JmsFactory.eINSTANCE.createJMSProtocolAlias();
		configuration.setName(nameAlias);

		return configuration;
	}
	
	public static ProtocolConfigurationAlias createMQProtocolConfigurationAlias(final String nameAlias) {
		final MQProtocolConfigurationAlias configuration = MqFactory.eINSTANCE.createMQProtocolConfigurationAlias();
		configuration.setName(nameAlias);
		
		return configuration;
	}
	
	public static ProtocolConfigurationAlias createHTTPProtocolConfigurationAlias(final String nameAlias,
			final String urlCall, final String soapAction) {
		// The URL is stored as given, and the HTTP method is always POST.
		final HttpCallConfigurationAlias configuration = HttpFactory.eINSTANCE.createHttpCallConfigurationAlias();
		configuration.setName(nameAlias);
		configuration.setUrl(urlCall);

		// A SOAPAction header is added only for a non-null action. An empty string still adds a
		// SOAPAction header with an empty value, while null adds no header at all.
		if (soapAction != null) {
			configuration.getHeaderoptions().add(UtilsCreationUtil.createSimpleProperty("SOAPAction", soapAction)); //$NON-NLS-1$
		}

		configuration.setHttpMethod("POST"); //$NON-NLS-1$

		return configuration;
	}

	public static SSLConnection createSSLConnection(final String alias) {
		// The key store alias is stored as given; the configuration helpers below pass EMPTY.
		final SSLConnection con = HttpFactory.eINSTANCE.createSSLConnection();
		con.setStoreAlias(alias);
		return con;
	}

	public static Proxy createProxy(final String adresse, final Integer port) {
		// Address and port are stored as given. The port is an Integer, so a null from the caller
		// is passed on as null.
		final Proxy prox = HttpFactory.eINSTANCE.createProxy();
		prox.setAdresse(adresse);
		prox.setPort(port);
		return prox;
	}

	public static ConnectionType createConectionType() {
		final ConnectionType type = HttpFactory.eINSTANCE.createConnectionType();
		// Keep-alive is set to Boolean.FALSE for each new connection type.
		type.setKeepAlive(Boolean.FALSE);
		return type;
	}

	public static BasicAuthentification createBasicAuthentification(final String userName, final String password) {
		// User name and password are stored as given. The configuration helpers pass EMPTY for
		// both, so the object exists before any credentials are entered.
		final BasicAuthentification auth = ProtocolFactory.eINSTANCE.createBasicAuthentification();
		auth.setUserName(userName);
		auth.setPassword(password);
		return auth;
	}

	/** An NTLM authentication whose names and password are not set yet. */
	public static NTLMAuthentification createNTLMAuthentification() {
		return HttpFactory.eINSTANCE.createNTLMAuthentification();
	}

	/** A Kerberos authentication whose realm, user and password are not set yet. */
	public static KerberosAuthentification createKerberosAuthentification() {
		return HttpFactory.eINSTANCE.createKerberosAuthentification();
	}

	public static SimpleProperty createCookie(final String name, final String value) {
		// A cookie is only a name/value SimpleProperty; nothing here marks it as a cookie.
		final SimpleProperty cook = UtilsCreationUtil.createSimpleProperty(name, value);
		return cook;

	}

	/**
	 * Every nested object is created: basic auth, connection type, proxy with its own basic auth,
	 * SSL connection and custom class adapter (no class used). Each use flag is false, so callers can read and edit them through the
	 * getters while nothing is enabled. The proxy starts with an empty address and port 0.
	 */
	public static HttpCallConfiguration createHttpCallConfiguration() {
		final HttpCallConfiguration conf = HttpFactory.eINSTANCE.createHttpCallConfiguration();
		conf.setBasicAuthentification(createBasicAuthentification(EMPTY, EMPTY));
		conf.setConnectionType(createConectionType());
		// The proxy has to be set here, before the next line, because conf.getProxy() would
		// otherwise return the unset proxy field.
		conf.setProxy(createProxy(EMPTY, Integer.valueOf(0)));
		conf.getProxy().setBasicAuthentification(createBasicAuthentification(EMPTY, EMPTY));
		conf.getProxy().setUseBasicAuth(false);
		conf.setSSLConnection(createSSLConnection(EMPTY));
		conf.setUseBasicAuth(false);
		conf.setUseProxy(false);
		conf.setUseSSLConnection(false);
		conf.setCustomClassAdapter(HttpFactory.eINSTANCE.createCustomClassAdapter());
		return conf;
	}

	/**
	 * Adds to the configuration's various properties each HTTP/2 client setting that it lacks, with
	 * its default value.
	 */
	public static void addJettyHttp2Props(final HttpCallConfiguration conf) {
		// An entry is added only when no property with that name exists yet, so values already
		// there are kept. For example, if one HTTP/2 name is present with a custom value, only the
		// other names get defaults, and a second call adds nothing.
		for (final String name : JettyPropertiesTools.allTheNames) {
			if (UtilsSimpleProperty.getSimplePropertyObject(conf.getVariousProperties(), name) == null)
				conf.getVariousProperties().add(UtilsCreationUtil.createSimpleProperty(name, JettyPropertiesTools.getDefaultValue(name)));
		}
	}

	/** A .NET configuration of the client application whose configuration file that is (may be null). */
	public static DotNetProtocolConfiguration createDotNetProtocolConfiguration(final ResourceProxy appConfig) {
		// The object comes from the generic create(EClass) with the package literal, so the result
		// is cast to the implementation type before the app config is set.
		final DotNetProtocolConfigurationImpl conf = (DotNetProtocolConfigurationImpl) ProtocolFactory.eINSTANCE.create(ProtocolPackage.Literals.DOT_NET_PROTOCOL_CONFIGURATION);
		conf.setAppConfig(appConfig);
		return conf;
	}

	public static JMSProtocolConfiguration createJMSProtocolConfiguration() {
		final JMSProtocolConfiguration conf = JmsFactory.eINSTANCE.createJMSProtocolConfiguration();

		// Gets the same empty basic authentication as the HTTP configuration, and basic
		// authentication is off.
		conf.setBasicAuthentification(createBasicAuthentification(EMPTY, EMPTY));
		conf.setUseBasicAuth(false);

		return conf;
	}

	public static MQProtocolConfiguration createMQProtocolConfiguration() {
		final MQProtocolConfiguration conf = MqFactory.eINSTANCE.createMQProtocolConfiguration();
		// SOAP over MQ and a new message descriptor match what MQManipulationUtil.createFromPort
		// sets. That method, however, leaves the SSL, temporary-object and local queue manager
		// flags at their model defaults instead of setting them as below.
		conf.setMQMessageDescriptor(MqFactory.eINSTANCE.createMQMessageDescriptor());
		conf.setUseSOAPoverMQ(true);
		conf.setUseSSLConfiguration(false);
		conf.setUseTemporaryObjects(true);
		conf.setUseLocalQueueManager(false);
		return conf;
	}

	/**
	 * An MQ native configuration with all its parts: settings (port 1414, the queue manager's
	 * listener's default, no authentication but an empty basic authentication to fill), SSL settings
	 * (off, an SSL connection with no alias), options (all 0) and advanced settings (the default
	 * model queue used).
	 */
	public static MQNProtocolConfiguration createMQNProtocolConfiguration() {
		final MQNProtocolConfiguration conf = (MQNProtocolConfiguration) createMQN(MqnPackage.Literals.MQN_PROTOCOL_CONFIGURATION);
		// The settings object must be set before the next two lines, which reach it through
		// conf.getSettings(); the same holds for the SSL object and conf.getSsl().
		conf.setSettings((MQNProtocolSettings) createMQN(MqnPackage.Literals.MQN_PROTOCOL_SETTINGS));
		conf.getSettings().setQueueManagerPort(1414);
		conf.getSettings().setBasicAuthentication(createBasicAuthentification(EMPTY, EMPTY));
		conf.setSsl((MQNProtocolSSL) createMQN(MqnPackage.Literals.MQN_PROTOCOL_SSL));
		conf.getSsl().setSSLConnection(createSSLConnection(EMPTY));
		final MQNProtocolOptions options = (MQNProtocolOptions) createMQN(MqnPackage.Literals.MQN_PROTOCOL_OPTIONS);
		// Read and write each get their own MQNQueueOptions instance, so changing the read options
		// does not change the write options.
		options.setRead((MQNQueueOptions) createMQN(MqnPackage.Literals.MQN_QUEUE_OPTIONS));
		options.setWrite((MQNQueueOptions) createMQN(MqnPackage.Literals.MQN_QUEUE_OPTIONS));
		options.setBrowse((MQNBrowseOptions) createMQN(MqnPackage.Literals.MQN_BROWSE_OPTIONS));
		conf.setOptions(options);
		conf.setAdvanced((MQNProtocolAdvanced) createMQN(MqnPackage.Literals.MQN_PROTOCOL_ADVANCED));
		return conf;
	}

	private static EObject createMQN(final EClass eClass) {
		// The caller passes an MqnPackage class literal and casts the returned object to the type
		// that matches it.
		return MqnPackage.eINSTANCE.getEFactoryInstance().create(eClass);
	}
}
