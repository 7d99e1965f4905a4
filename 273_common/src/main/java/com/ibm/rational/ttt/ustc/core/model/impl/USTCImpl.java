/*
 * Holds the root of the universal test client's model and files each call under the service it
 * belongs to, creating that service the first time it is seen. Every feature is read and written
 * through eGet and eSet with the package's literals, so the class has no fields. addXmlCall sorts
 * calls by protocol. HTTP calls go through getURLService, keyed by URL and verb. JMS and other
 * calls are matched through the configuration store that getAliasStore finds. WSDL ports and WADL
 * methods are matched to services under their alias, which is found by identity of the WSDL or by
 * the application's resource path.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlApplication;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlObject;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.ustc.core.model.CallHistory;
import com.ibm.rational.ttt.ustc.core.model.DotNetService;
import com.ibm.rational.ttt.ustc.core.model.JMSService;
import com.ibm.rational.ttt.ustc.core.model.MQNService;
import com.ibm.rational.ttt.ustc.core.model.MQService;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.UstcStore;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;
import com.ibm.rational.ttt.ustc.core.model.XmlService;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link USTC}. */
public class USTCImpl extends MinimalEObjectImpl.Container implements USTC {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.USTC;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	public UstcStore getStore() {
		return (UstcStore) eGet(UstcModelPackage.Literals.USTC__STORE, true);
	}

	public void setStore(UstcStore value) {
		eSet(UstcModelPackage.Literals.USTC__STORE, value);
	}

	public CallHistory getCallHistory() {
		return (CallHistory) eGet(UstcModelPackage.Literals.USTC__CALL_HISTORY, true);
	}

	public void setCallHistory(CallHistory value) {
		eSet(UstcModelPackage.Literals.USTC__CALL_HISTORY, value);
	}

	@SuppressWarnings("unchecked")
	public EList<URLService> getUrlServices() {
		return (EList<URLService>) eGet(UstcModelPackage.Literals.USTC__URL_SERVICES, true);
	}

	@SuppressWarnings("unchecked")
	public EList<JMSService> getJmsServices() {
		return (EList<JMSService>) eGet(UstcModelPackage.Literals.USTC__JMS_SERVICES, true);
	}

	@SuppressWarnings("unchecked")
	public EList<MQService> getMqServices() {
		return (EList<MQService>) eGet(UstcModelPackage.Literals.USTC__MQ_SERVICES, true);
	}

	@SuppressWarnings("unchecked")
	public EList<MQNService> getMqnServices() {
		return (EList<MQNService>) eGet(UstcModelPackage.Literals.USTC__MQN_SERVICES, true);
	}

	@SuppressWarnings("unchecked")
	public EList<DotNetService> getDotnetServices() {
		return (EList<DotNetService>) eGet(UstcModelPackage.Literals.USTC__DOTNET_SERVICES, true);
	}

	@SuppressWarnings("unchecked")
	public EList<WsdlAlias> getWsdlAliases() {
		return (EList<WsdlAlias>) eGet(UstcModelPackage.Literals.USTC__WSDL_ALIASES, true);
	}

	@SuppressWarnings("unchecked")
	public EList<WadlAlias> getWadlAliases() {
		return (EList<WadlAlias>) eGet(UstcModelPackage.Literals.USTC__WADL_ALIASES, true);
	}

	public void addXmlCall(Call call) {
		// The request's selected protocol decides both the kind of service and the key used to
		// find it.
		Protocol protocol = call.getRequest().getSelectedProtocol();
		XmlService service = null;
		if (protocol instanceof HttpProtocol) {
			// For HTTP the configuration alias is expected to be an HttpCallConfigurationAlias.
			// Its URL and HTTP method form the key, so the same URL under two verbs gives two URL
			// services.
			HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) protocol.getProtocolConfigurationAlias();
			service = getURLService(alias.getURL(), alias.getHttpMethod());
		} else {
			ProtocolConfigurationAliasStore store = getAliasStore(protocol.getProtocolConfigurationAlias());
			// Only JMS protocols use the JMS list; every other non-HTTP protocol, whatever its
			// kind, is filed in the MQ list.
			EList<? extends XmlService> services = protocol instanceof JMSProtocol ? getJmsServices() : getMqServices();
			// The configuration feature is looked up by name because XmlService declares no such
			// feature, while JMS and MQ services each declare their own. The comparison is by
			// identity and the loop does not stop early, so if two services share a store the last
			// one wins.
			for (XmlService s : services)
				if (s.eGet(s.eClass().getEStructuralFeature("configuration")) == store) //$NON-NLS-1$
					service = s;
			// No service exists yet for this store, so a new one of the matching class is created
			// with the store set and appended to the same list that was searched.
			if (service == null) {
				service = (XmlService) UstcModelFactory.eINSTANCE.create(protocol instanceof JMSProtocol
						? UstcModelPackage.Literals.JMSSERVICE : UstcModelPackage.Literals.MQSERVICE);
				service.eSet(service.eClass().getEStructuralFeature("configuration"), store); //$NON-NLS-1$
				((EList<XmlService>) services).add(service);
			}
		}
		// Adding to the calls containment list moves the call out of any container it was in
		// before.
		service.getCalls().add(call);
	}

	/**
	 * Finds the URL service whose URL equals url and whose verb equals verb, where a null verb
	 * matches only a null stored verb; for example, url "u" with verb null does not match a
	 * service saved as "u" with "GET". If none matches, a new service is appended and returned, so
	 * the result is never null; url must not be null because equals is called on it.
	 */
	public URLService getURLService(String url, String verb) {
		URLService service = null;
		for (URLService s : getUrlServices())
			if (url.equals(s.getUrl()) && (verb == null ? s.getHttpVerb() == null : verb.equals(s.getHttpVerb())))
				service = s;
		if (service == null) {
			service = UstcModelFactory.eINSTANCE.createURLService();
			service.setUrl(url);
			service.setHttpVerb(verb);
			getUrlServices().add(service);
		}
		return service;
	}

	/** The store of the configuration that the alias names, in the client's protocol configurations. */
	private ProtocolConfigurationAliasStore getAliasStore(ProtocolConfigurationAlias alias) {
		// Matches by alias name with equals; the first match wins, and null is returned when none
		// matches.
		for (Object o : getStore().getProtocolConfigurations().getProtocolConfigurationAliasStore())
			if (((ProtocolConfigurationAliasStore) o).getAliasName().equals(alias.getName()))
				return (ProtocolConfigurationAliasStore) o;
		return null;
	}

	/**
	 * Gets or creates the WSDL alias of the port's WSDL, reached through its operation and
	 * binding. It then returns the web service whose port is this very object, creating and adding
	 * one when none exists.
	 */
	public WebService getWebService(WsdlPort port) {
		WsdlAlias alias = createWsdlAlias(port.getWsdlOperation().getWsdlBinding().getWsdl());
		for (WebService s : alias.getServices())
			if (s.getPort() == port)
				return s;
		WebService s = UstcModelFactory.eINSTANCE.createWebService();
		s.setPort(port);
		alias.getServices().add(s);
		return s;
	}

	/**
	 * Compares WSDL objects by identity, so an equal but separately loaded WSDL is not found.
	 */
	public WsdlAlias getWsdlAlias(Wsdl wsdl) {
		for (WsdlAlias a : getWsdlAliases())
			if (a.getWsdl() == wsdl)
				return a;
		return null;
	}

	/**
	 * A second call with the same WSDL returns the alias that the first call added, so no
	 * duplicate alias is made.
	 */
	public WsdlAlias createWsdlAlias(Wsdl wsdl) {
		WsdlAlias a = getWsdlAlias(wsdl);
		if (a == null) {
			a = UstcModelFactory.eINSTANCE.createWsdlAlias();
			a.setWsdl(wsdl);
			getWsdlAliases().add(a);
		}
		return a;
	}

	/**
	 * Climbs parents to the top of the WADL tree, which is expected to be the application. Unlike
	 * getWebService, it returns null instead of creating an alias when none exists, so
	 * createWadlAlias must have been called for the application before a service can be found or
	 * made.
	 */
	public WadlService getWadlService(IWadlMethod method) {
		IWadlObject app = method;
		while (app.getParent() != null)
			app = app.getParent();
		WadlAlias alias = getWadlAlias((IWadlApplication) app);
		if (alias == null)
			return null;
		// The method's unique id from WadlUtils is the key kept in the service, because services
		// store the id rather than a reference to the method.
		String id = WadlUtils.getUniqueId(method);
		for (WadlService s : alias.getServices())
			if (id.equals(s.getMethodUniqueId()))
				return s;
		WadlService s = UstcModelFactory.eINSTANCE.createWadlService();
		s.setMethodUniqueId(id);
		alias.getServices().add(s);
		return s;
	}

	/**
	 * Matches on the resource path string with equals, so two applications with the same path
	 * share one alias.
	 */
	public WadlAlias getWadlAlias(IWadlApplication application) {
		for (WadlAlias a : getWadlAliases())
			if (application.getResourcePath().equals(a.getResourceProxyPath()))
				return a;
		return null;
	}

	public WadlAlias createWadlAlias(IWadlApplication application) {
		WadlAlias a = getWadlAlias(application);
		if (a == null) {
			a = UstcModelFactory.eINSTANCE.createWadlAlias();
			a.setResourceProxyPath(application.getResourcePath());
			getWadlAliases().add(a);
		}
		return a;
	}
}
