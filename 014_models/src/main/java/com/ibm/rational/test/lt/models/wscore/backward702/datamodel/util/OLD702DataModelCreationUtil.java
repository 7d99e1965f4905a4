/*
 * Builds and wires up objects of an older web service data model: message calls and answers, the
 * choice between WSDL-based and plain XML message information, the HTTP/JMS/MQ protocol list, XML
 * tree nodes and WSDL store containers. Every call builder attaches a default message kind and the
 * same three-protocol list. When a WSDL port is given, updateProtocolsFromTarget reads the port's
 * binding to pick JMS, MQ or HTTP and fills in that protocol's alias. JMS and MQ aliases are bound
 * to a named configuration in the caller's ProtocolConfigurationStoreManager, reusing a matching
 * entry or adding one under the port's name.
 */
package com.ibm.rational.test.lt.models.wscore.backward702.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.util.JMSManipulationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.util.MQManipulationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Iterator;

/**
 * Static-only factory: the class is final and its constructor private, so every member is reached
 * through the class name.
 */
@SuppressWarnings("nls")
public final class OLD702DataModelCreationUtil {
	
	/**
	 * Private so the class cannot be instantiated.
	 */
	private OLD702DataModelCreationUtil(){
		super();
	}
	public static TextNodeElement createTextNodeElement(String txt){
    	TextNodeElement element = DatamodelFactory.eINSTANCE.createTextNodeElement();
		element.setText(txt);
		// New text nodes always hold literal text, never a regular expression.
		element.setRegularExpression(false);
    	return element;
		
	}
	/**
	 * Gathers a new configuration with SSL, protocol and key stores, and seeds the protocol store
	 * with one default entry for each transport.
	 */
	public static RPTWebServiceConfiguration createRPTWebServiceConfiguration(){
    	RPTWebServiceConfiguration conf = DatamodelFactory.eINSTANCE.createRPTWebServiceConfiguration();
    	// The protocol store manager must be set before the three configure calls, because each of
    	// them reads it back through getProtocolConfigurations.
    	conf.setSslStore(SecurityCreationUtil.createSSLConfigurationManager());
    	conf.setProtocolConfigurations(ProtocolCreationUtil.createProtocolConfigurationStoreManager());
    	configureDefaultStoreForHttp(conf.getProtocolConfigurations());
    	configureDefaultStoreForJMS(conf.getProtocolConfigurations());
    	configureDefaultStoreForMQ(conf.getProtocolConfigurations());
    	conf.setAlgoStore(SecurityCreationUtil.createKeyStoreManager());
    	return conf;
			}

	
	private static void configureDefaultStoreForHttp(ProtocolConfigurationStoreManager protocolConfigurations){
		// Registers a fresh HTTP call configuration under the fixed alias name passed here, so
		// later lookups by that name find a default HTTP setup.
		protocolConfigurations.addProtocolConfiguration("XdefaulthttpX",
				ProtocolCreationUtil.createHttpCallConfiguration());
			}
	private static void configureDefaultStoreForJMS(ProtocolConfigurationStoreManager protocolConfigurations){
		// Same pattern as the HTTP default, for a fresh JMS configuration under its own fixed
		// alias name.
		protocolConfigurations.addProtocolConfiguration("XdefaultjmsX",
				ProtocolCreationUtil.createJMSProtocolConfiguration());
		}
	/**
	 * Unlike the HTTP and JMS variants this one is public, so a caller can add the MQ default to a
	 * store it built itself.
	 */
	public static void configureDefaultStoreForMQ(ProtocolConfigurationStoreManager protocolConfigurations){
		protocolConfigurations.addProtocolConfiguration("XdefaultmqX",
				ProtocolCreationUtil.createMQProtocolConfiguration());
	}
	
	
	public static XmlElement createXmlElement(String name){
		XmlElement element = DatamodelFactory.eINSTANCE.createXmlElement();
		element.setName(name);
		// Passes the same name to the shared tree-element setup step.
		OLD702DataModelCreationUtil.populateTreeElement(element, name);
		return element;

	}
	/**
	 * Sets the text of the element's first text node. A null element is ignored. With no children,
	 * a new text node is appended. If child 0 is already a text node, it is overwritten. Otherwise
	 * a recursive visitor searches the tree, and if it finds no text node nothing changes.
	 */
	public static void updateOrCreateFirstTextElementChild(String text,TreeElement element){
		if( element != null ){
			// Checking the size first keeps get(0) from running on an empty child list.
			if( element.getChilds().size() > 0 && element.getChilds().get(0) instanceof TextNodeElement) {
				((TextNodeElement) element.getChilds().get(0)).setText(text);
			}else if( element.getChilds().size() == 0 ){
				
				TextNodeElement txt = OLD702DataModelCreationUtil.createTextNodeElement(text);
				element.getChilds().add(txt);
			}else{
				// Reached only when children exist and the first one is not a text node, so the
				// match may sit deeper in the tree.
				DataModelRecursion.TextNodeElementFinder finder = new DataModelRecursion.TextNodeElementFinder();
				DataModelRecursion.visitTreeElement(element, finder);
				if( finder.element != null){
					((TextNodeElement) finder.element).setText(text);
				}
			}
		}
	}

	public static WSMessageCall createDefaultMessageCall(boolean isSOAP12){
		WSMessageCall call = DatamodelFactory.eINSTANCE.createWSMessageCall();
		// Calls start as request/response; only createMessageCall switches to one-way, and only
		// when the WSDL operation is one-way.
		call.setOneWay(false);
		call.setXmlElement(createEnvelope(isSOAP12));
		OLD702DataModelCreationUtil.createProtocols(call);
		OLD702DataModelCreationUtil.createMessageKinds(call);
		// Switches the selection from the default WSDL-based entry by passing the name string to
		// setSelected; here it names the same WSDL-based kind.
		call.getMessageKind().setSelected("WsdlWebServiceInformationImpl"); //$NON-NLS-1$
		
		call.setAttachments(MimeFactory.eINSTANCE.createAttachments());
		return call;

	}
	/**
	 * Builds a call the same way as createDefaultMessageCall, but sets no XML envelope and selects
	 * the plain XML message information.
	 */
	public static WSMessageCall createDefaultXmlMessageCall(){
		WSMessageCall call = DatamodelFactory.eINSTANCE.createWSMessageCall();
		call.setOneWay(false);
		OLD702DataModelCreationUtil.createProtocols(call);
		OLD702DataModelCreationUtil.createMessageKinds(call);
		call.getMessageKind().setSelected("XmlWebServiceInformationImpl"); //$NON-NLS-1$
		call.setAttachments(MimeFactory.eINSTANCE.createAttachments());
		return call;

	}
	public static void createProtocols(WSMessageCall call){
		// Fixed order HTTP, JMS, MQ. HTTP version "1.1" is the selected one and the other two
		// start unselected. Each call appends three more entries, so it should run once per
		// message call.
		Protocol col = ProtocolCreationUtil.createHTTPProtocol("1.1" , null,null);
				col.setSelected(true);
				call.getProtocol().add(col);
				col = ProtocolCreationUtil.createJMSProtocol();		
				col.setSelected(false);
				call.getProtocol().add(col);		
				col = ProtocolCreationUtil.createMQProtocol();		
				col.setSelected(false);
				call.getProtocol().add(col);		
					}
	
	/**
	 * Builds a call for a WSDL port. With a null target the call keeps the default WSDL selection
	 * with no port ID and the default protocols. With a null manager the port ID and one-way flag
	 * are still set, but the protocols are left unchanged.
	 */
	public static WSMessageCall createMessageCall(WsdlPort target,ProtocolConfigurationStoreManager manager){
		WSMessageCall call = DatamodelFactory.eINSTANCE.createWSMessageCall();
		call.setOneWay(false);
		// The message kinds must exist before the selection and the port ID are set on them.
		OLD702DataModelCreationUtil.createMessageKinds(call);
		if( target != null){
			call.getMessageKind().setSelected("WsdlWebServiceInformationImpl"); //$NON-NLS-1$
			((WsdlWebServiceInformation)call.getMessageKind().getSelected()).setWsdlPortID(target.getUniqueID());
			if( target.getWsdlOperation().isOneWayOperation() )
				call.setOneWay(true);
		}
		// The protocols must be created before updateProtocolsFromTarget, which looks them up by
		// name ("HTTP", "JMS", "MQ") and casts their aliases.
		OLD702DataModelCreationUtil.createProtocols(call);
		if( target != null && manager != null )
			OLD702DataModelCreationUtil.updateProtocolsFromTarget(call, target, manager);
		
		call.setAttachments(MimeFactory.eINSTANCE.createAttachments());
		return call;

	}	

	private static void createMessageKinds(WSMessageCall call){
		call.setMessageKind(createDefaultMessageKind());
		
	}
	
	/**
	 * Holds exactly two entries: WSDL-based information selected and plain XML information
	 * unselected.
	 */
	public static MessageKind createDefaultMessageKind(){
		MessageKind typeOfMessage = DatamodelFactory.eINSTANCE.createMessageKind();
		typeOfMessage.getIMessageKindInformation().add(createWebServicesWithWsdlInformation(true));
		typeOfMessage.getIMessageKindInformation().add(createWebServicesWithXmlInformation(false));
		return typeOfMessage;

	}
	
	/**
	 * Rebuilds a message kind entry by entry, keeping each entry's selected flag and, for WSDL
	 * entries, the port ID. Entries of any other type are dropped from the copy.
	 */
	public static MessageKind createCopyOfMessageKind(MessageKind kind){
		MessageKind typeOfMessage = DatamodelFactory.eINSTANCE.createMessageKind();
		Iterator iter = kind.getIMessageKindInformation().iterator();
		while (iter.hasNext()) {
			IMessageKindInformation info = (IMessageKindInformation) iter.next();
			if( info instanceof XmlWebServiceInformation )
				typeOfMessage.getIMessageKindInformation().add(createWebServicesWithXmlInformation(info.isSelected()));
			else if( info instanceof WsdlWebServiceInformation){
				// The cast holds because createWebServicesWithWsdlInformation always returns a
				// WsdlWebServiceInformation.
				WsdlWebServiceInformation infoBis = (WsdlWebServiceInformation) createWebServicesWithWsdlInformation(info.isSelected());
				infoBis.setWsdlPortID(((WsdlWebServiceInformation)info).getWsdlPortID());
				typeOfMessage.getIMessageKindInformation().add(infoBis);
			}
		}
		return typeOfMessage;

	}
	private static IMessageKindInformation createWebServicesWithWsdlInformation(boolean selected){
		IMessageKindInformation info = DatamodelFactory.eINSTANCE.createWsdlWebServiceInformation();
		info.setSelected(selected);
		return info;

	}
	private static IMessageKindInformation createWebServicesWithXmlInformation(boolean selected){
		IMessageKindInformation info = DatamodelFactory.eINSTANCE.createXmlWebServiceInformation();
		info.setSelected(selected);
		return info;

	}	

	/**
	 * Chooses the transport from the binding's transport-type property. For the SOAP/JMS transport
	 * URI, a connectionFactory property containing "connectQueueManager" means MQ and anything
	 * else means JMS. Every other transport stays on HTTP and takes the port's call URL, plus a
	 * SOAPAction header when the binding is not SOAP 1.2.
	 */
	public static void updateProtocolsFromTarget(WSMessageCall call,WsdlPort target,ProtocolConfigurationStoreManager manager){
		String transportProperties = UtilsSimpleProperty.getSimpleProperty(target.getWsdlOperation().getWsdlBinding().getSimpleProperty(), "WSDLBINDINGPROPERTY_TRANSPORT_TYPE");
		if ( "http://schemas.xmlsoap.org/soap/jms".equals(transportProperties) ){
			String connectionFactory = UtilsSimpleProperty.getSimpleProperty(target.getSimpleProperty(), "connectionFactory");
			// A null connectionFactory falls through to the JMS branch.
			if( connectionFactory != null && connectionFactory.contains("connectQueueManager")){
				call.setSelectedProtocol("MQ");
				MQProtocolConfigurationAlias alias  = (MQProtocolConfigurationAlias)call.getProtocol("MQ").getProtocolConfigurationAlias();
				// Binds the MQ alias to an existing MQ configuration whose alias name equals the
				// port name, or to a new one.
				setOrCreateExistingProtocolConfiguration(target, manager, alias);
				}
			else{
			call.setSelectedProtocol("JMS");
			JMSProtocolAlias alias  = (JMSProtocolAlias)call.getProtocol("JMS").getProtocolConfigurationAlias();
			setOrCreateExistingProtocolConfiguration(target, manager, alias);
			// Reads the JMS alias again through the selected protocol, which
			// setSelectedProtocol("JMS") has just made JMS, so the target service property is
			// applied to the same alias.
			Protocol col = call.getSelectedProtocol();
			JMSProtocolAlias jmsAlias = (JMSProtocolAlias)col.getProtocolConfigurationAlias();
			JMSManipulationUtil.setTargetServiceProperty(jmsAlias, target);
		}	
		}else{
			// SOAP 1.2 HTTP bindings get only the URL; no SOAPAction header is added or updated
			// here.
			if( SOAPUtil.isSOAP12Case(target.getWsdlOperation().getWsdlBinding() )){
			HttpCallConfigurationAlias alias  = (HttpCallConfigurationAlias)call.getProtocol("HTTP").getProtocolConfigurationAlias();
			alias.setUrl(getURL(target));


			}else{
			HttpCallConfigurationAlias alias  = (HttpCallConfigurationAlias)call.getProtocol("HTTP").getProtocolConfigurationAlias();
			alias.setUrl(getURL(target));
			// Updates an existing SOAPAction header in place so the header options never hold two
			// SOAPAction entries.
			SimpleProperty propi  = UtilsSimpleProperty.getSimplePropertyObject(alias.getHeaderoptions(), "SOAPAction");
			if( propi != null )
				propi.setValue(SOAPUtil.getSOAPAction(target));
			else
				alias.getHeaderoptions().add(UtilsCreationUtil.createSimpleProperty("SOAPAction", SOAPUtil.getSOAPAction(target)));

			}
		}		
		
	}

	/**
		 * this method updates the protocols depending on the type of the target
	 */
	public static void updateProtocols(WSMessageCall call,WsdlPort target,ProtocolConfigurationStoreManager manager){
		// Same transport test as updateProtocolsFromTarget, but with no MQ branch. JMS always
		// registers a configuration built from the port under the alias's current name instead of
		// looking for a match.
		String transportProperties = UtilsSimpleProperty.getSimpleProperty(target.getWsdlOperation().getWsdlBinding().getSimpleProperty(), "WSDLBINDINGPROPERTY_TRANSPORT_TYPE");
		if ( "http://schemas.xmlsoap.org/soap/jms".equals(transportProperties) ){
			call.setSelectedProtocol("JMS");
			JMSProtocolAlias alias  = (JMSProtocolAlias)call.getProtocol("JMS").getProtocolConfigurationAlias();
			JMSProtocolConfiguration confi  = JMSManipulationUtil.createFromPort(target);
			manager.addProtocolConfiguration(alias.getName(), confi);
		}else{		
			HttpCallConfigurationAlias alias  = (HttpCallConfigurationAlias)call.getProtocol("HTTP").getProtocolConfigurationAlias();
			alias.setUrl(getURL(target));
			SimpleProperty propi  = UtilsSimpleProperty.getSimplePropertyObject(alias.getHeaderoptions(), "SOAPAction");
			// As in updateProtocolsFromTarget, the SOAPAction header is skipped for SOAP 1.2
			// bindings. The URL is set in both cases.
			if( ! SOAPUtil.isSOAP12Case(target.getWsdlOperation().getWsdlBinding())){
			if( propi != null )
				propi.setValue(SOAPUtil.getSOAPAction(target));
			else
				alias.getHeaderoptions().add(UtilsCreationUtil.createSimpleProperty("SOAPAction", SOAPUtil.getSOAPAction(target)));

			}
		}
		
		
	}
	
	/**
	 * Goes through the store in order and stops at the first JMS configuration that either matches
	 * the port by sameConfiguration or is stored under an alias equal to the port name, and takes
	 * that alias name. If none matches, it registers a new configuration built from the port under
	 * the port's name.
	 */
	private static void setOrCreateExistingProtocolConfiguration(WsdlPort target,ProtocolConfigurationStoreManager manager,JMSProtocolAlias alias){
		JMSProtocolConfiguration confi;
		ProtocolConfigurationAliasStore st;
		ProtocolConfiguration confLocal;
		Iterator iter = manager.getProtocolConfigurationAliasStore().iterator();

		while (iter.hasNext()) {
			st  = (ProtocolConfigurationAliasStore)iter.next();
			confLocal = st.getConfiguration();
			// Entries that are not JMS configurations are skipped, even if their alias name equals
			// the port name.
			if ( confLocal instanceof JMSProtocolConfiguration ){
				if( JMSManipulationUtil.sameConfiguration((JMSProtocolConfiguration) confLocal, target)){
					alias.setName(st.getAliasName());
					return;
				}else
					if ( (st.getAliasName() != null) && (st.getAliasName().equals(target.getName())) ){
						alias.setName(st.getAliasName());
						return;
					}
				
			}
		}
		confi  = JMSManipulationUtil.createFromPort(target);
		// Registering under the port name lets a later call for the same port find this entry by
		// name.
		manager.addProtocolConfiguration(target.getName(), confi);
		alias.setName(target.getName());
		return;
	}

	/**
	 * MQ counterpart of the JMS version, but it matches only by alias name equal to the port name,
	 * never by configuration content. On both paths the alias also gets the port's SOAP action.
	 */
	private static void setOrCreateExistingProtocolConfiguration(WsdlPort target,ProtocolConfigurationStoreManager manager,MQProtocolConfigurationAlias alias){
		MQProtocolConfiguration confi;
		ProtocolConfigurationAliasStore st;
		ProtocolConfiguration confLocal;
		Iterator iter = manager.getProtocolConfigurationAliasStore().iterator();

		while (iter.hasNext()) {
			st  = (ProtocolConfigurationAliasStore)iter.next();
			confLocal = st.getConfiguration();
			if ( confLocal instanceof MQProtocolConfiguration ){
				if ( (st.getAliasName() != null) && (st.getAliasName().equals(target.getName())) ){
					alias.setName(st.getAliasName());
					// The SOAP action is set on the alias whether the configuration is reused or
					// new.
					alias.setSoapAction(SOAPUtil.getSOAPAction(target)); 
					return;
				}
								
			}
		}
		confi  = MQManipulationUtil.createFromPort(target);
		manager.addProtocolConfiguration(target.getName(), confi);
		alias.setName(target.getName());
		alias.setSoapAction(SOAPUtil.getSOAPAction(target)); 
		return;		
	}
    /**
     * The HTTP URL comes straight from the port's WSDL call URL.
     */
    private static final String getURL(WsdlPort target) {
			return target.getWsdlCallUrl();
	}
    
	/**
	 * Same as createMessageCall(target, manager) with the timeout set afterwards; note the
	 * reversed order of the manager and target parameters.
	 */
	public static WSMessageCall createMessageCall(ProtocolConfigurationStoreManager manager,WsdlPort target,int timeOut){
		WSMessageCall call = OLD702DataModelCreationUtil.createMessageCall(target,manager);
		call.setTimeOut(timeOut);
		return call;
	
	}	
	
	public static WSMessageAnswer createMessageAnswer(){
		WSMessageAnswer answer = DatamodelFactory.eINSTANCE.createWSMessageAnswer();
		answer.setAttachments(MimeFactory.eINSTANCE.createAttachments());
		// Answers get the default message kind with the WSDL-based entry selected, and no
		// protocols.
		answer.setMessageKind(createDefaultMessageKind());		
		return answer;

	}
	
	public static WSMessageAnswer createDefaultXmlMessageAnswer(){
		WSMessageAnswer answer = DatamodelFactory.eINSTANCE.createWSMessageAnswer();
		answer.setAttachments(MimeFactory.eINSTANCE.createAttachments());
		answer.setMessageKind(createDefaultMessageKind());
		// Only the selection differs from createMessageAnswer: the plain XML information is chosen
		// instead of the WSDL-based one.
		answer.getMessageKind().setSelected("XmlWebServiceInformationImpl"); //$NON-NLS-1$
		return answer;
	
	}	

	public static XmlElement createEnvelope(boolean isSOAP12){
        throw new UnsupportedOperationException();
	}
	
	public static XmlElement createHeader(){
        throw new UnsupportedOperationException();
	}
	
	public static XmlElement createBody(XmlElement eltRoot){
        throw new UnsupportedOperationException();
	}
	
	public static XmlElement createHeader(XmlElement env){
		
        throw new UnsupportedOperationException();

		
	}
	
	/**
	 * Create an addressing element
	 * @param wsaURI Namespace URI to which bind the qualified name
	 * @param wsaNS Namespace prefix to which bind URI
	 * @param addrTagName Name of the created tag
	 * @param parent Parent tag of wsa
	 * @return Return the created element
	 */
	public static XmlElement createAddressing(String wsaURI,String wsaNS,String addrTagName,XmlElement parent){
		// The namespace is set as a separate field after the element is created.
		XmlElement elt = OLD702DataModelCreationUtil.createXmlElement(addrTagName);
		elt.setNameSpace(wsaNS);
		// A null URI leaves the element without a namespace declaration. Otherwise one property is
		// added, keyed by the declaration form StringUtil builds for the prefix.
		if (wsaURI != null) {
			SimpleProperty prop = UtilsCreationUtil.createSimpleProperty(StringUtil.formNamespaceDeclarationForPrefix(wsaNS), wsaURI);			
			elt.getXmlElementNameSpace().add(prop);
		}
		// A null parent returns a detached element for the caller to attach.
		if (parent != null) {
			parent.getChilds().add(elt);
		}
		return elt;
		
	}	
	

	
	public static void addChild(TreeElement element,TreeElement child){
		
		element.getChilds().add(child);
	}
	/**
	 * Appends the children in array order after any existing children.
	 */
	public static void addChilds(TreeElement parent,TreeElement[]  children){
		for( int index=0; index < children.length; index++){
			parent.getChilds().add(children[index]);
		}
		
	}
	
	private static void populateTreeElement(TreeElement element,String name) {
		element.setName(name);
	}
	
	
	public static WSDLStore createWSDLStore() {
		return DatamodelFactory.eINSTANCE.createWSDLStore();
	}
	
	
	public static WSDLInformationContainer createWSDLInformationContainer(Wsdl wsdl ){
		// Each container gets its own new key store manager and security port store, none of them
		// shared with other containers.
		WSDLInformationContainer container = DatamodelFactory.eINSTANCE.createWSDLInformationContainer();
		container.setWsdl(wsdl);
		container.setKeyStore(SecurityCreationUtil.createKeyStoreManager());
		container.setSecurityOperationConfiguration(XmlsecCreationUtil.createSecurityPortStore());
		return container;	
		
	}
	
}
