/*
 * Builds new, default-filled objects of the web-service data model through its factory singletons.
 * It covers tree elements (XML elements, text nodes, SOAP envelope, header, body and addressing),
 * message calls and answers in two models, the overall configuration with its default protocol
 * store, and WSDL containers. The older model is WSMessageCall and WSMessageAnswer with a
 * MessageKind; the message model is Request and Response with a list of contents. Every Request is
 * built by createRequest, which adds the data content, then properties and attachments, then HTTP,
 * JMS and MQ protocols with HTTP selected; the WSDL and WADL builders then adjust protocols and
 * aliases from their target. For JMS and MQ, the caller's ProtocolConfigurationStoreManager is
 * searched for a reusable configuration, and a new one is registered under the port's name when
 * none matches.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResource;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlHttpCallsUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Iterator;
import java.util.List;

/**
 * Util to Create stuff on the API {@link TreeElement}
 */
public final class DataModelCreationUtil
{
   /**
    * Constructor
    */
   private DataModelCreationUtil()
   {
   }

   /**
    * Builds a text node holding txt with its regular-expression flag cleared;
    * updateOrCreateFirstTextElementChild uses it for a missing text child.
    */
   public static TextNodeElement createTextNodeElement(String txt)
   {
      TextNodeElement element = DatamodelFactory.eINSTANCE.createTextNodeElement();
      element.setText(txt);
      element.setRegularExpression(false);
      return element;
   }

   public static RPTWebServiceConfiguration createRPTWebServiceConfiguration()
   {
      // The protocol store manager must be set before the three configureDefaultStore calls,
      // because each of them reads it back through getProtocolConfigurations and adds its entry to
      // it.
      RPTWebServiceConfiguration conf = DatamodelFactory.eINSTANCE.createRPTWebServiceConfiguration();
      conf.setSslStore(SecurityCreationUtil.createSSLConfigurationManager());
      conf.setProtocolConfigurations(ProtocolCreationUtil.createProtocolConfigurationStoreManager());
      configureDefaultStoreForHttp(conf.getProtocolConfigurations());
      configureDefaultStoreForJMS(conf.getProtocolConfigurations());
      configureDefaultStoreForMQ(conf.getProtocolConfigurations());
      conf.setAlgoStore(SecurityCreationUtil.createKeyStoreManager());
      return conf;
   }

   private static void configureDefaultStoreForHttp(ProtocolConfigurationStoreManager protocolConfigurations)
   {
      // Registers a fresh HTTP configuration under the fixed alias name XdefaulthttpX; this name
      // is the key other code uses to find it in the store.
      protocolConfigurations.addProtocolConfiguration("XdefaulthttpX",
            ProtocolCreationUtil.createHttpCallConfiguration());
   }

   private static void configureDefaultStoreForJMS(ProtocolConfigurationStoreManager protocolConfigurations)
   {
      // Registers a fresh JMS configuration under the fixed alias name XdefaultjmsX.
      // setOrCreateExistingProtocolConfiguration may later reuse this entry when its configuration
      // matches a port.
      protocolConfigurations.addProtocolConfiguration("XdefaultjmsX",
            ProtocolCreationUtil.createJMSProtocolConfiguration());
   }

   public static void configureDefaultStoreForMQ(ProtocolConfigurationStoreManager protocolConfigurations)
   {
      // Registers a fresh MQ configuration under the fixed alias name XdefaultmqX; unlike the HTTP
      // and JMS variants this one is public.
      protocolConfigurations.addProtocolConfiguration("XdefaultmqX",
            ProtocolCreationUtil.createMQProtocolConfiguration());
   }

   public static XmlElement createXmlElement(String name)
   {
      // The element gets only its name here; no namespace, attributes or children are added.
      XmlElement element = DatamodelFactory.eINSTANCE.createXmlElement();
      element.setName(name);
      populateTreeElement(element, name);
      return element;
   }

   public static void updateOrCreateFirstTextElementChild(String text, TreeElement element)
   {
      // A null element is ignored. Otherwise three cases: the first child is a text node and is
      // updated; there are no children and a new text node is appended; or there are children but
      // the first is not text, and the whole subtree is searched.
      if (element != null)
      {
         if (element.getChilds().size() > 0 && element.getChilds().get(0) instanceof TextNodeElement)
         {
            ((TextNodeElement) element.getChilds().get(0)).setText(text);
         }
         else if (element.getChilds().size() == 0)
         {
            TextNodeElement txt = createTextNodeElement(text);
            element.getChilds().add(txt);
         }
         else
         {
            // The finder keeps the last text node met in a depth-first, parent-before-children
            // walk. For children [XmlElement a with text x, text y] it visits the element, a, x, y
            // and ends on y, so y gets the text. If no text node exists, nothing changes.
            DataModelRecursion.TextNodeElementFinder finder = new DataModelRecursion.TextNodeElementFinder();
            DataModelRecursion.visitTreeElement(element, finder);
            if (finder.element != null)
            {
               ((TextNodeElement) finder.element).setText(text);
            }
         }
      }
   }

   /**
    * Creates and initializes a default message call.
    * 
    * @param isSOAP12
    * @return {@link WSMessageCall}
    */
   public static WSMessageCall createDefaultMessageCall(boolean isSOAP12)
   {
      // Builds a WSMessageCall of the older model as a two-way call with a SOAP envelope of the
      // requested version, the three protocols and the default message kinds.
      WSMessageCall call = DatamodelFactory.eINSTANCE.createWSMessageCall();
      // initialize
      call.setOneWay(false);
      call.setXmlElement(createEnvelope(isSOAP12));
      // Adds HTTP (selected), JMS and MQ to the call's protocol list.
      createProtocols(call);
      // Adds the WSDL information (selected) and the XML information (not selected); the next line
      // then selects the WSDL kind again by its string name.
      createMessageKinds(call);
      // default is Wsdl base messages
      call.getMessageKind().setSelected("WsdlWebServiceInformationImpl");
      // attachments
      call.setAttachments(MimeFactory.eINSTANCE.createAttachments());
      return call;
   }

   /**
    * A request of the message model with an empty XML content, its properties, its attachments, the
    * default protocols (HTTP selected) and an XML transformation.
    */
   public static Request createDefaultXmlMessageCall()
   {
      // The XML transformation is set only after createRequest, so the content, properties,
      // attachments and protocols are already in place.
      Request call = createRequest(MessageFactory.eINSTANCE.createXmlContent());
      MessageUtil.setTransformationXML(call);
      return call;
   }

   /** The same request with an empty text content and no transformation. */
   public static Request createDefaultTextMessageCall()
   {
      return createRequest(MessageFactory.eINSTANCE.createTextContent());
   }

   /** The same request with an empty binary content and no transformation. */
   public static Request createDefaultBinaryMessageCall()
   {
      return createRequest(MessageFactory.eINSTANCE.createBinaryContent());
   }

   /**
    * The shared Request builder. Contents end up in the order data content, property content,
    * attachment content, and protocols in the order HTTP, JMS, MQ, with HTTP the only selected
    * one.
    */
   private static Request createRequest(DataContent content)
   {
      Request call = MessageFactory.eINSTANCE.createRequest();
      call.setOneWay(false);
      call.getContents().add(content);
      addPropertiesAndAttachments(call);
      // Unlike createProtocols(WSMessageCall), this passes the request's protocol list directly.
      createProtocols(call.getProtocol());
      return call;
   }

   private static void addPropertiesAndAttachments(Message message)
   {
      // Property content is added after the caller's data content, so the data content stays first
      // in the list for both requests and responses.
      message.getContents().add(MessageFactory.eINSTANCE.createPropertyContent());
      AttachmentContent attachments = MessageFactory.eINSTANCE.createAttachmentContent();
      // The attachment content receives its own empty Attachments container, so later code can add
      // attachments without creating one.
      attachments.setAttachments(MimeFactory.eINSTANCE.createAttachments());
      message.getContents().add(attachments);
   }

   public static void createProtocols(WSMessageCall call)
   {
      createProtocols(call.getProtocol());
   }

   /**
    * HTTP version 1.1 is the only protocol marked selected. createWadlMessageCall depends on this
    * when it casts the selected protocol's alias to an HTTP alias.
    */
   private static void createProtocols(List protocols)
   {
      Protocol col = ProtocolCreationUtil.createHTTPProtocol("1.1", null, null);
      col.setSelected(true);
      protocols.add(col);
      col = ProtocolCreationUtil.createJMSProtocol();
      col.setSelected(false);
      protocols.add(col);
      col = ProtocolCreationUtil.createMQProtocol();
      col.setSelected(false);
      protocols.add(col);
   }

   /**
    * Creation through a target (point selected in WSDL UI).
    * 
    * @param target port can be null
    * @param manager if <code>null</code> nothing, if some value try to search if same configuration (and set it
    *           if found) or to create a new configuration on the datamodelStore.
    * @return {@link WSMessageCall}
    */
   public static Request createMessageCall(WsdlPort target, ProtocolConfigurationStoreManager manager)
   {
      // With a null target the call keeps the default protocols and its XML transformation. The
      // manager is used only when the target is non-null.
      Request call = createRequest(MessageFactory.eINSTANCE.createXmlContent());
      // With a null target the request stays plain XML over HTTP, and the manager is never
      // consulted.
      if (target == null)
      {
         MessageUtil.setTransformationXML(call);
         return call;
      }
      // The SOAP transformation keeps only the port's unique ID, not the port itself, to link the
      // request to its WSDL port.
      SoapMessageTransformation transformation = MessageFactory.eINSTANCE.createSoapMessageTransformation();
      transformation.setWsdlPortId(target.getUniqueID());
      MessageUtil.setTransformationXML(call, transformation);
      // One-way WSDL operations mark the request one-way; otherwise the false set in createRequest
      // stands.
      if (target.getWsdlOperation().isOneWayOperation())
      {
         call.setOneWay(true);
      }
      if (manager != null)
      {
         // Protocol aliases are updated only when a manager is supplied, because the JMS and MQ
         // paths must search and register configurations in it.
         updateProtocolsFromTarget(call, target, manager);
      }
      return call;
   }

   private static void createMessageKinds(WSMessageCall call)
   {
      // Every WSMessageCall gets its own new MessageKind rather than a shared instance.
      call.setMessageKind(createDefaultMessageKind());
   }

   public static MessageKind createDefaultMessageKind()
   {
      // The list order is WSDL information first (selected), then XML information (not selected).
      MessageKind typeOfMessage = DatamodelFactory.eINSTANCE.createMessageKind();
      // WsdlWebServiceInformation
      typeOfMessage.getIMessageKindInformation().add(createWebServicesWithWsdlInformation(true));
      // XmlWebServiceInformation
      typeOfMessage.getIMessageKindInformation().add(createWebServicesWithXmlInformation(false));
      return typeOfMessage;
   }

   /**
    * Copies by building new information objects, so the copy shares none of them with kind. Order
    * and each selected flag are kept, the WSDL port ID is carried over, and information of any
    * other type is dropped.
    */
   public static MessageKind createCopyOfMessageKind(MessageKind kind)
   {
      MessageKind typeOfMessage = DatamodelFactory.eINSTANCE.createMessageKind();
      for (Iterator iter = kind.getIMessageKindInformation().iterator(); iter.hasNext();)
      {
         IMessageKindInformation info = (IMessageKindInformation) iter.next();
         if (info instanceof XmlWebServiceInformation)
         {
            // XmlWebServiceInformation
            typeOfMessage.getIMessageKindInformation().add(createWebServicesWithXmlInformation(info.isSelected()));
         }
         else if (info instanceof WsdlWebServiceInformation)
         {
            // WsdlWebServiceInformation
            WsdlWebServiceInformation infoBis = (WsdlWebServiceInformation) createWebServicesWithWsdlInformation(info
                  .isSelected());
            // The port ID is the only field copied beyond the selected flag.
            infoBis.setWsdlPortID(((WsdlWebServiceInformation) info).getWsdlPortID());
            typeOfMessage.getIMessageKindInformation().add(infoBis);
         }
      }
      return typeOfMessage;
   }

   private static IMessageKindInformation createWebServicesWithWsdlInformation(boolean selected)
   {
      IMessageKindInformation info = DatamodelFactory.eINSTANCE.createWsdlWebServiceInformation();
      info.setSelected(selected);
      return info;
   }

   private static IMessageKindInformation createWebServicesWithXmlInformation(boolean selected)
   {
      IMessageKindInformation info = DatamodelFactory.eINSTANCE.createXmlWebServiceInformation();
      info.setSelected(selected);
      return info;
   }

   /**
    * Chooses the transport from the binding's transport-type property. The JMS transport value
    * leads to MQ or JMS; otherwise SOAP 1.2 bindings set only the HTTP URL, and SOAP 1.1 bindings
    * also set the SOAPAction header. The HTTP branches leave the selection made by createRequest,
    * HTTP, in place.
    */
   public static void updateProtocolsFromTarget(Request call, WsdlPort target,
         ProtocolConfigurationStoreManager manager)
   {
      String transportProperties = UtilsSimpleProperty.getSimpleProperty(target
            .getWsdlOperation().getWsdlBinding().getSimpleProperty(),
            "WSDLBINDINGPROPERTY_TRANSPORT_TYPE");

      if ("http://schemas.xmlsoap.org/soap/jms".equals(transportProperties))
      {
         String connectionFactory =
               UtilsSimpleProperty.getSimpleProperty(target.getSimpleProperty(),
                     "connectionFactory");
         // MQ is chosen only when the port's connectionFactory property exists and contains
         // connectQueueManager; a missing property falls through to JMS.
         if (connectionFactory != null
               && connectionFactory.contains("connectQueueManager"))
         {
            // MQ
            call.setSelectedProtocol("MQ");
            // The cast relies on the MQ protocol built in createProtocols carrying an MQ alias.
            final MQProtocolConfigurationAlias alias =
                  (MQProtocolConfigurationAlias) call.getProtocol("MQ")
                        .getProtocolConfigurationAlias();
            // hit or create
            setOrCreateExistingProtocolConfiguration(target, manager, alias);
         }
         else
         {
            // JMS
            call.setSelectedProtocol("JMS");
            // The cast relies on the JMS protocol built in createProtocols carrying a JMS alias.
            JMSProtocolAlias alias = (JMSProtocolAlias) call
                  .getProtocol("JMS").getProtocolConfigurationAlias();
            // hit or create
            setOrCreateExistingProtocolConfiguration(target, manager, alias);
            // The alias is fetched again through the protocol just selected, and the target
            // service property is written only after the alias name has been resolved against the
            // store.
            Protocol col = call.getSelectedProtocol();
            final JMSProtocolAlias jmsAlias = (JMSProtocolAlias) col
                  .getProtocolConfigurationAlias();
            // set the url for server endpoint for the transport
            JMSManipulationUtil.setTargetServiceProperty(jmsAlias, target);
         }
      }
      else if (SOAPUtil.isSOAP12Case(target.getWsdlOperation().getWsdlBinding()))
      {
         // HTTP with SOAP 1.2
         HttpCallConfigurationAlias alias =
               (HttpCallConfigurationAlias) call.getProtocol("HTTP")
                     .getProtocolConfigurationAlias();
         // For SOAP 1.2 only the URL is set; no SOAPAction header is added or changed.
         alias.setUrl(getURL(target));
      }
      else
      {
         // HTTP with SOAP 1.1
         HttpCallConfigurationAlias alias =
               (HttpCallConfigurationAlias) call.getProtocol("HTTP")
                     .getProtocolConfigurationAlias();
         alias.setUrl(getURL(target));
         // An existing SOAPAction header is updated in place, so repeated calls never add a
         // duplicate entry.
         SimpleProperty propi =
               UtilsSimpleProperty.getSimplePropertyObject(alias.getHeaderoptions(),
                     "SOAPAction");
         if (propi != null)
         {
            propi.setValue(SOAPUtil.getSOAPAction(target));
         }
         else
         {
            alias.getHeaderoptions().add(
                  UtilsCreationUtil.createSimpleProperty("SOAPAction",
                        SOAPUtil.getSOAPAction(target)));
         }
      }
   }

   /**
    * Older-model variant. It has no MQ detection and no reuse search: on the JMS transport it
    * always builds a configuration from the port and registers it under the alias's current name,
    * so manager must be non-null there. The HTTP branch never changes the selected protocol.
    */
   public static void updateProtocols(WSMessageCall call, WsdlPort target,
         ProtocolConfigurationStoreManager manager)
   {
      String transportProperties = UtilsSimpleProperty.getSimpleProperty(target
            .getWsdlOperation().getWsdlBinding().getSimpleProperty(),
            "WSDLBINDINGPROPERTY_TRANSPORT_TYPE");

      if ("http://schemas.xmlsoap.org/soap/jms".equals(transportProperties))
      {
         // JMS
         call.setSelectedProtocol("JMS");
         final JMSProtocolAlias alias = (JMSProtocolAlias) call
               .getProtocol("JMS").getProtocolConfigurationAlias();
         // The new configuration is stored under the alias's existing name, so the alias needs no
         // renaming.
         JMSProtocolConfiguration confi = JMSManipulationUtil.createFromPort(target);
         manager.addProtocolConfiguration(alias.getName(), confi);
      }
      else
      {
         // HTTP version
         HttpCallConfigurationAlias alias =
               (HttpCallConfigurationAlias) call.getProtocol("HTTP")
                     .getProtocolConfigurationAlias();
         // The URL is set for both SOAP versions; only the SOAPAction handling below depends on
         // the version.
         alias.setUrl(getURL(target));
         SimpleProperty propi =
               UtilsSimpleProperty.getSimplePropertyObject(alias.getHeaderoptions(),
                     "SOAPAction");

         // For SOAP 1.2 an existing SOAPAction header is left untouched rather than removed.
         if (!SOAPUtil.isSOAP12Case(target.getWsdlOperation().getWsdlBinding()))
         {
            if (propi != null)
            {
               propi.setValue(SOAPUtil.getSOAPAction(target));
            }
            else
            {
               alias.getHeaderoptions().add(
                     UtilsCreationUtil.createSimpleProperty("SOAPAction",
                           SOAPUtil.getSOAPAction(target)));
            }
         }
      }
   }

   /**
    * The first JMS store entry wins if its configuration matches the port or its alias name equals
    * the port name; the alias then takes that entry's name. Non-JMS entries are skipped even when
    * their names match. Example: a store holding only XdefaultjmsX, with a port P1 that does not
    * match it, gets a new entry P1. A second call for P1 then reuses it by name.
    */
   private static void setOrCreateExistingProtocolConfiguration(WsdlPort target,
         ProtocolConfigurationStoreManager manager, JMSProtocolAlias alias)
   {
      // verifying if the same configuration exists
      for (Iterator iter = manager.getProtocolConfigurationAliasStore().iterator(); iter
            .hasNext();)
      {
         ProtocolConfigurationAliasStore st = (ProtocolConfigurationAliasStore) iter.next();
         ProtocolConfiguration confLocal = st.getConfiguration();
         if (confLocal instanceof JMSProtocolConfiguration)
         {
            if (JMSManipulationUtil.sameConfiguration((JMSProtocolConfiguration) confLocal,
                  target))
            {
               alias.setName(st.getAliasName());
               return;
            }
            else if (st.getAliasName() != null && st.getAliasName().equals(target.getName()))
            {
               // the name is same, so use this one
               alias.setName(st.getAliasName());
               return;
            }
         }
      }
      // creating and registering it
      JMSProtocolConfiguration confi = JMSManipulationUtil.createFromPort(target);
      // The port's name becomes the key, so a later port with the same name reuses this entry
      // instead of adding a duplicate.
      manager.addProtocolConfiguration(target.getName(), confi);
      alias.setName(target.getName());
   }

   /**
    * MQ variant: only the alias name is compared, never the configuration contents. The SOAP
    * action is set on the alias on both the reuse path and the create path.
    */
   private static void setOrCreateExistingProtocolConfiguration(WsdlPort target,
         ProtocolConfigurationStoreManager manager, MQProtocolConfigurationAlias alias)
   {
      // verifying if a configuration with the same name exists
      for (Iterator iter = manager.getProtocolConfigurationAliasStore().iterator(); iter
            .hasNext();)
      {
         ProtocolConfigurationAliasStore st = (ProtocolConfigurationAliasStore) iter.next();
         ProtocolConfiguration confLocal = st.getConfiguration();
         if (confLocal instanceof MQProtocolConfiguration)
         {
            // Only MQ entries whose alias name equals the port's name are reused; the default
            // XdefaultmqX entry matches only a port with that name.
            if (st.getAliasName() != null && st.getAliasName().equals(target.getName()))
            {
               // the name is same, so use this one
               alias.setName(st.getAliasName());
               alias.setSoapAction(SOAPUtil.getSOAPAction(target));
               return;
            }
         }
      }
      // creating and registering it
      MQProtocolConfiguration confi = MQManipulationUtil.createFromPort(target);
      manager.addProtocolConfiguration(target.getName(), confi);
      alias.setName(target.getName());
      alias.setSoapAction(SOAPUtil.getSOAPAction(target));
   }

   private final static String getURL(WsdlPort target)
   {
      // Both HTTP branches take the endpoint from the port's WSDL call URL.
      return target.getWsdlCallUrl();
   }

   /**
    * A request for a WADL method: HTTP, with the method's verb and its resource's URL; an XML
    * content and transformation when the method's request sends XML, a text content otherwise.
    * The HTTP configuration is the request's own, so the manager is not needed.
    */
   public static Request createWadlMessageCall(IWadlMethod method, ProtocolConfigurationStoreManager manager)
   {
      // XML requests also get the XML transformation through createDefaultXmlMessageCall; text
      // requests get none.
      Request call = WadlHttpCallsUtils.requestIsXmlContent(method) ? createDefaultXmlMessageCall() : createDefaultTextMessageCall();
      // The selected protocol is HTTP because createRequest selects it, so the cast to an HTTP
      // alias holds.
      HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) call.getSelectedProtocol().getProtocolConfigurationAlias();
      // The method's parent must be a WADL resource; its extracted URL becomes the call URL.
      alias.setUrl(WadlHttpCallsUtils.extractURLForResource((IWadlResource) method.getParent()));
      // The method's name is used as the HTTP verb.
      alias.setHttpMethod(method.getName());
      return call;
   }

   public static Request createMessageCall(ProtocolConfigurationStoreManager manager,
         WsdlPort target, int timeOut)
   {
      // Argument order differs from the two-argument overload; the null-target and one-way rules
      // of that overload apply unchanged.
      final Request call = createMessageCall(target, manager);
      // set timeOut
      call.setTimeOut(timeOut);
      return call;
   }

   public static WSMessageAnswer createMessageAnswer()
   {
      // Unlike a call, an answer gets no envelope and no protocols, only attachments and the
      // default message kinds.
      WSMessageAnswer answer = DatamodelFactory.eINSTANCE.createWSMessageAnswer();
      // attachments
      answer.setAttachments(MimeFactory.eINSTANCE.createAttachments());
      answer.setMessageKind(createDefaultMessageKind());
      return answer;
   }

   /** A response of the message model with an empty XML content, its properties and attachments. */
   public static Response createDefaultXmlMessageAnswer()
   {
      return createResponse(MessageFactory.eINSTANCE.createXmlContent());
   }

   /** The same response with an empty text content. */
   public static Response createDefaultTextMessageAnswer()
   {
      return createResponse(MessageFactory.eINSTANCE.createTextContent());
   }

   /** The same response with an empty binary content. */
   public static Response createDefaultBinaryMessageAnswer()
   {
      return createResponse(MessageFactory.eINSTANCE.createBinaryContent());
   }

   private static Response createResponse(DataContent content)
   {
      // Responses get the same content order as requests but no protocols, one-way flag or
      // transformation.
      Response answer = MessageFactory.eINSTANCE.createResponse();
      answer.getContents().add(content);
      addPropertiesAndAttachments(answer);
      return answer;
   }

   public static XmlElement createEnvelope(boolean isSOAP12)
   {
      XmlElement env = DatamodelFactory.eINSTANCE.createXmlElement();
      populateTreeElement(env, "Envelope");
      // SOAPUtil fills the envelope for the chosen SOAP version after it is named.
      SOAPUtil.populateEnvelope(env, isSOAP12);
      return env;
   }

   public static XmlElement createHeader()
   {
      final XmlElement elt = DatamodelFactory.eINSTANCE.createXmlElement();
      populateTreeElement(elt, "Header");
      // This header is returned detached; the overload taking an envelope also attaches it.
      SOAPUtil.populateHeader(elt);
      return elt;
   }

   public static XmlElement createBody(XmlElement eltRoot)
   {
      final XmlElement elt = DatamodelFactory.eINSTANCE.createXmlElement();
      populateTreeElement(elt, "Body");
      SOAPUtil.populateBody(elt);
      // With a null root the body is returned detached.
      if (eltRoot != null)
      {
         eltRoot.getChilds().add(elt);
      }
      return elt;
   }

   public static XmlElement createHeader(XmlElement env)
   {
      final XmlElement elt = DatamodelFactory.eINSTANCE.createXmlElement();
      populateTreeElement(elt, "Header");
      SOAPUtil.populateHeader(elt);
      // addChild dereferences env, so a null envelope throws here, unlike createBody with a null
      // root.
      addChild(env, elt);
      return elt;
   }

   public static XmlElement createAddressing(String wsaURI, String wsaNS, String addrTagName,
         XmlElement parent)
   {
      XmlElement elt = createXmlElement(addrTagName);
      elt.setNameSpace(wsaNS);
      // The namespace declaration is added only when wsaURI is non-null; its key is formed from
      // wsaNS, which is thus used as the prefix.
      if (wsaURI != null)
      {
         SimpleProperty prop =
               UtilsCreationUtil.createSimpleProperty(StringUtil
                     .formNamespaceDeclarationForPrefix(wsaNS), wsaURI);
         elt.getXmlElementNameSpace().add(prop);
      }
      // With a null parent the addressing element is returned detached.
      if (parent != null)
      {
         parent.getChilds().add(elt);
      }
      return elt;
   }

   public static void addChild(TreeElement element, TreeElement child)
   {
      element.getChilds().add(child);
   }

   public static void addChilds(TreeElement param, TreeElement[] element)
   {
      // Children are appended in array order after any existing ones; a null array throws.
      for (int index = 0; index < element.length; index++)
      {
         param.getChilds().add(element[index]);
      }
   }

   private static void populateTreeElement(TreeElement element, String name)
   {
      // Only the name is set; the element's name is its tag name in these builders.
      element.setName(name);
   }

   public static WSDLStore createWSDLStore()
   {
      return DatamodelFactory.eINSTANCE.createWSDLStore();
   }

   /**
    * Creates an {@link WSDLInformationContainer} given a <code>wsdl</code> and initializing all the default values. This
    * method also creates inside all the informations:
    * <ul>
    * <li>Key store: {@link SecurityCreationUtil#createKeyStoreManager()}</li>
    * <li>Security store for xmlsec: {@link XmlsecCreationUtil#createSecurityPortStore()}</li>
    * </ul>
    * 
    * @param wsdl
    * @return the new {@link WSDLInformationContainer}
    */
   public static WSDLInformationContainer createWSDLInformationContainer(Wsdl wsdl)
   {
      // The container receives its own new key store and XML security store, so containers share
      // neither.
      WSDLInformationContainer container =
            DatamodelFactory.eINSTANCE.createWSDLInformationContainer();
      container.setWsdl(wsdl);
      // install default keystore
      container.setKeyStore(SecurityCreationUtil.createKeyStoreManager());
      // xml security store
      container.setSecurityOperationConfiguration(XmlsecCreationUtil.createSecurityPortStore());
      return container;
   }
}
