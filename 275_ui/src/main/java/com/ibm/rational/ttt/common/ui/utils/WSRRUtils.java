/*
 * Sends SOAP 1.1 requests to a registry endpoint over HTTP and turns the XML replies into small
 * descriptor objects. Private builders assemble each envelope as an XmlElement tree. sendMessage
 * posts the tree with a SOAPAction header. The public lookups then run an XPath over the reply and
 * read attributes of the matched nodes into WSRRElementDesc subclasses or a WSDLDocumentContent.
 * The WSDL and XSD listings are cached in the shared instance until a reset method clears them.
 * The methods that send a request catch their own failures and return an empty array, an empty
 * list or null.
 */
package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.impl.ConfigurationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XpathExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.util.DataModelXmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.HttpTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.util.TransportCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.send.ObservableWSCommunication;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSRRUtils {

	// SDO
	private static final String SDO_NS = "sdo";
	/**
	 * Prefixes bound on the envelope root, and given to the query elements through setNameSpace.
	 */
	private static final String WS_SDO_NS = "wsdo";
	private static final String COMMON_SDO_NS = "csdo";

	/**
	 * Namespace URIs bound to the sdo, wsdo and csdo prefixes by the query builders;
	 * createGetWSDLForService binds only the wsdo one.
	 */
	private static final String SDO = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo";
	private static final String WS_SDO = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo";
	private static final String COMMON_SDO = "commonj.sdo";

	/**
	 * Used twice: as the SOAPAction header value in getDocuments and as the name of the body
	 * element in createGetDocumentsQuery.
	 */
	private static final String QUERY_ACTION = "executeQuery";
	private static final String DATAGRAPH = "datagraph";
	private static final String WSRR = "WSRR";
	private static final String ROOT = "root";
	/**
	 * Written both as the text of the sdo:root element and as the bsrURI attribute of
	 * sdo:artefacts in the same query.
	 */
	private static final String ROOTURI = "_1";
	private static final String ARTEFACTS = "artefacts";

	private static final String BSR_URI = "bsrURI";
	private static final String QUERY_EXP = "queryExpression";
	/**
	 * Sent as the queryExpression attribute; getDocuments picks one of these two through its
	 * boolean.
	 */
	private static final String QUERY_EXP_WSDL_VALUE = "/WSRR/WSDLDocument";
	private static final String QUERY_EXP_XSD_VALUE = "/WSRR/XSDDocument";
	/**
	 * Used as a literal attribute name both when writing the query and when reading returned
	 * artefacts in getWSDLForService.
	 */
	private static final String TYPE = "xsi:type"; // FIXME namespace à gérer ?
	private static final String PROP = "PropertyQuery";
	private static final String UD_PROP = "userDefinedProperties";
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String DESC = "description";
	private static final String VERSION = "version";

	private static final String CONTENT = "content";
	private static final String ENC = "encoding";

	/**
	 * local-name() matches these elements whatever prefix or namespace the reply puts on them.
	 */
	private static final String XPATH_QUERY = "//*[local-name()='PropertyQueryResult']";
	/**
	 * Shared by the three parsers that read retrieve and named-query replies.
	 */
	private static final String XPATH_RETRIEVE = "//*[local-name()='artefacts']";

	/**
	 * Builds a new configuration, WSDL store and transporter on every call, so no connection state
	 * is kept between requests. The request is two-way with no think time and a timeout of 10000.
	 * The URL and the SOAPAction header go on the call's protocol alias, not on the call itself.
	 */
	private Response sendMessage(String url, 
			String action, 
			XmlElement content) throws Exception {
		RPTWebServiceConfiguration context = ConfigurationUtil.createRPTWebServiceConfiguration();
		WSDLStore store = ConfigurationUtil.createWSDLStore();
		HttpTransporter transporter = TransportCreationUtil.createHTTPTransporter(context, store);

		Request call = DataModelCreationUtil.createDefaultXmlMessageCall();
		call.setOneWay(false);
		call.setThinkTime(0);
		call.setTimeOut(10000);
		MessageUtil.setXmlContent(call, content);

		HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) call.getSelectedProtocol().getProtocolConfigurationAlias();
		alias.setUrl(url);
		alias.getHeaderoptions().add(UtilsCreationUtil.createSimpleProperty("SOAPAction", action));

		Response response = ObservableWSCommunication.sendAndReceive(transporter, call, null);
		return response;

	}

	/**
	 * Per-kind caches filled by getDocuments; null means no successful fetch since the last reset.
	 */
	private WSRRElementDesc[] wsdls;
	private WSRRElementDesc[] xsds;

	/**
	 * Makes the next getWSDLDocuments call send a fresh query.
	 */
	public void resetWSDLList() {
		wsdls = null;
	}

	public void resetXSDList() {
		xsds = null;
	}

	public WSRRElementDesc[] getWSDLDocuments(String url) {
		return getDocuments(url, true);

	}

	public WSRRElementDesc[] getXSDDocuments(String url) {
		return getDocuments(url, false);

	}

	/**
	 * Returns the cached array if one exists. Otherwise it builds the property query, sends it,
	 * and turns each PropertyQueryResult into a descriptor. The cache ignores url, so a later call
	 * with another url returns the earlier array until the matching reset method runs.
	 */
	private WSRRElementDesc[] getDocuments(String url, boolean wsdl) {

		if (wsdl && wsdls != null)
			return wsdls;
		if (!wsdl && xsds != null)
			return xsds;

		try {
			XmlElement msg = null;
			if (wsdl) {
				// Asks for three properties; the parse loop below reads back only these three
				// names.
				msg = createGetWSDLDocumentsQuery(new String[] { BSR_URI, NAME, DESC });
			} else {
				msg = createGetXSDDocumentsQuery(new String[] { BSR_URI, NAME, DESC });
			}

			Response response = sendMessage(url, QUERY_ACTION, msg);

			XpathExpression exp = DataModelXmlCreationUtil.createNodeListExpression(XPATH_QUERY);

			XmlContent env = MessageUtil.getXmlContentIfExist(response);
			// Any throwable from here through the loop reaches the catch, which returns an empty
			// array and leaves the cache unset.
			NodeList list = (NodeList) exp.evaluate(env.getXmlElement(), env.getXmlElement());
			WSRRElementDesc ret[] = new WSRRElementDesc[list.getLength()];

			for (int i = 0; i < list.getLength(); i++) {
				Node propertyQueryResult = list.item(i);

				NodeList children = propertyQueryResult.getChildNodes();
				String bsrURI = null;
				String name = null;
				String desc = null;
				// Each child carrying name and value attributes fills the field whose name
				// matches. For example, name="name" value="A.wsdl" sets name to "A.wsdl". Children
				// without attributes, such as text nodes, whose getAttributes is null in DOM,
				// throw and are skipped. For a repeated property the last one wins, and a missing
				// one stays null.
				for (int j = 0; j < children.getLength(); j++) {
					Node current = children.item(j);
					try {
						String n = current.getAttributes().getNamedItem(NAME).getNodeValue();
						String v = current.getAttributes().getNamedItem(VALUE).getNodeValue();
						if (BSR_URI.equals(n))
							bsrURI = v;
						else if (NAME.equals(n))
							name = v;
						else if (DESC.equals(n))
							desc = v;
					} catch (RuntimeException e) {
					}
				}

				// The subclass follows the requested kind. These are inner classes, so they are
				// created against this instance.
				WSRRElementDesc wdd = null;
				if (wsdl)
					wdd = new WSDLElementDesc();
				else
					wdd = new XSDElementDesc();

				wdd.setBsrURI(bsrURI);
				wdd.setName(name);
				wdd.setDescription(desc);
				ret[i] = wdd;

			}

			// The result is cached only after every node has parsed, so a failed fetch is retried
			// on the next call.
			if (wsdl)
				wsdls = ret;
			else
				xsds = ret;

			return ret;

		} catch (Throwable e) {
			return new WSRRElementDesc[0];
		}

	}

	// ---------------------------------------------------------------------------
	// WSDL / XSD query
	// ---------------------------------------------------------------------------

	private XmlElement createGetWSDLDocumentsQuery(String[] attributes) {
		// Both document queries share one builder and differ only in the queryExpression value.
		return createGetDocumentsQuery(attributes, QUERY_EXP_WSDL_VALUE);
	}

	private XmlElement createGetXSDDocumentsQuery(String[] attributes) {
		return createGetDocumentsQuery(attributes, QUERY_EXP_XSD_VALUE);
	}

	/**
	 * Builds Envelope/Body/wsdo:executeQuery/csdo:datagraph/sdo:WSRR. Inside it go sdo:root
	 * holding "_1" and then sdo:artefacts. The artefacts element carries bsrURI="_1", the given
	 * queryExpression, and an xsi:type built from the sdo prefix and PropertyQuery.
	 */
	@SuppressWarnings("boxing")
	private XmlElement createGetDocumentsQuery(String[] attributes, String type) {

		// prepare first envelope specific part
		boolean isSoap12 = false;
		XmlElement eltRoot = XmlCreationUtil.createEnvelope(isSoap12);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(SDO_NS), SDO);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(WS_SDO_NS), WS_SDO);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(COMMON_SDO_NS), COMMON_SDO);
		XmlElement body = XmlCreationUtil.createBody(eltRoot);

		XmlElement query = XmlFactory.eINSTANCE.createXmlElement();
		query.setName(QUERY_ACTION);
		query.setNameSpace(WS_SDO_NS);

		body.getChilds().add(query);

		XmlElement dg = XmlFactory.eINSTANCE.createXmlElement();
		dg.setName(DATAGRAPH);
		dg.setNameSpace(COMMON_SDO_NS);
		query.getChilds().add(dg);

		XmlElement wsrr = XmlFactory.eINSTANCE.createXmlElement();
		wsrr.setName(WSRR);
		wsrr.setNameSpace(SDO_NS);
		dg.getChilds().add(wsrr);

		XmlElement root = XmlFactory.eINSTANCE.createXmlElement();
		root.setName(ROOT);
		root.setNameSpace(SDO_NS);
		XmlCreationUtil.updateOrCreateFirstTextElementChild(ROOTURI, root);
		wsrr.getChilds().add(root);

		XmlElement artefacts = XmlFactory.eINSTANCE.createXmlElement();
		artefacts.setName(ARTEFACTS);
		artefacts.setNameSpace(SDO_NS);
		DataModelXmlUtil.appendXmlAttribute(artefacts, BSR_URI, ROOTURI);
		DataModelXmlUtil.appendXmlAttribute(artefacts, QUERY_EXP, type);
		DataModelXmlUtil.appendXmlAttribute(artefacts, TYPE, DataModelXmlUtil.getQualifiedName(SDO_NS, PROP));

		// Each requested attribute becomes one userDefinedProperties child whose name and value
		// are both that string. The three attributes from getDocuments therefore give three
		// children.
		for (int i = 0; i < attributes.length; i++) {
			XmlElement elt = XmlFactory.eINSTANCE.createXmlElement();
			elt.setName(UD_PROP);
			elt.setNameSpace(SDO_NS);
			DataModelXmlUtil.appendXmlAttribute(elt, NAME, attributes[i]);
			DataModelXmlUtil.appendXmlAttribute(elt, VALUE, attributes[i]);
			artefacts.getChilds().add(elt);
		}

		// Attached after sdo:root, so root comes first inside sdo:WSRR.
		wsrr.getChilds().add(artefacts);

		return eltRoot;

	}

	// ---------------------------------------------------------------------------
	// WSDL / XSD get content
	// ---------------------------------------------------------------------------

	public WSDLDocumentContent getWSDLContent(String url, String bsrURI) {
		// Retrieves one document by bsrURI with depth 0. It reads name, content and encoding from
		// the single artefacts node. Zero or several matches give null, and so does a missing
		// attribute, whose NullPointerException is caught; errors here are not logged.
		try {
			Response response = sendMessage(url,
					"retrieveWithDepth", //$NON-NLS-1$
					createGetWSDLContentQuery(bsrURI));
			
			XpathExpression exp = DataModelXmlCreationUtil.createNodeListExpression(XPATH_RETRIEVE);

			XmlContent env = MessageUtil.getXmlContentIfExist(response);
			NodeList list = (NodeList) exp.evaluate(env.getXmlElement(), env.getXmlElement());

			// only one element expected
			if(list.getLength() != 1) return null;
			
			Node node = list.item(0);
			NamedNodeMap map = node.getAttributes();
			return new WSDLDocumentContent( bsrURI,
					map.getNamedItem(NAME).getNodeValue(),
					map.getNamedItem(CONTENT).getNodeValue(),
					map.getNamedItem(ENC).getNodeValue());
			
		} catch (Exception e) {
			return null;
		} 
	}

	/**
	 * Looks the name up in the WSDL listing, which fills or reuses the cache, and fetches the
	 * first exact match. If no name matches, or the listing failed and came back empty, it returns
	 * null. It reads the private fields of the inner descriptor directly, which the outer class
	 * may do.
	 */
	public WSDLDocumentContent getWSDLContentWithName(
			String url, 
			String wsdlName) {
		WSRRElementDesc[] a_wsdls = getWSDLDocuments(url);
		for (int i = 0; i < a_wsdls.length; i++) {
			if(wsdlName.equals(a_wsdls[i].name)){
				return getWSDLContent(url, a_wsdls[i].bsrURI);
			}
			
		}
		return null;
	}
	
	/**
	 * Envelope for retrieveWithDepth with the document bsrURI and depth "0". The bsrURI and depth
	 * children get no namespace prefix.
	 */
	@SuppressWarnings("boxing")
	private XmlElement createGetWSDLContentQuery(String bsrURI) {

		// prepare first envelope specific part
		boolean isSoap12 = false;
		XmlElement eltRoot = XmlCreationUtil.createEnvelope(isSoap12);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(SDO_NS), SDO);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(WS_SDO_NS), WS_SDO);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(COMMON_SDO_NS), COMMON_SDO);
		XmlElement body = XmlCreationUtil.createBody(eltRoot);
		
		XmlElement query = XmlFactory.eINSTANCE.createXmlElement();
		query.setName("retrieveWithDepth"); //$NON-NLS-1$
		query.setNameSpace(WS_SDO_NS);

		body.getChilds().add(query);
		
		XmlElement elt;

		elt = XmlFactory.eINSTANCE.createXmlElement();
		elt.setName(BSR_URI);
		XmlCreationUtil.updateOrCreateFirstTextElementChild(bsrURI, elt);
		query.getChilds().add(elt);
		
		elt = XmlFactory.eINSTANCE.createXmlElement();
		elt.setName("depth"); //$NON-NLS-1$
		XmlCreationUtil.updateOrCreateFirstTextElementChild("0", elt); //$NON-NLS-1$
		query.getChilds().add(elt);
		
		return eltRoot;

	}
	

	/**
	 * Sends the getAllServices named query and turns every artefacts node into a
	 * ServiceElementDesc, leaving absent attributes null. The result is not cached. If an
	 * exception occurs partway, it is logged and the services parsed so far are still returned.
	 */
	public List<WSRRElementDesc> getWSDLServices(String url) {
		List<WSRRElementDesc> ret = new ArrayList<WSRRElementDesc>();
		
		try {
			Response response = sendMessage(url, "executeNamedQuery", //$NON-NLS-1$
					createGetWSDLServicesQuery());
			
			XpathExpression exp = DataModelXmlCreationUtil.createNodeListExpression(XPATH_RETRIEVE);
			XmlContent env = MessageUtil.getXmlContentIfExist(response);
			NodeList list = (NodeList) exp.evaluate(env.getXmlElement(), env.getXmlElement());

			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				NamedNodeMap map = node.getAttributes();
				WSRRElementDesc wed = new ServiceElementDesc();
				if(map.getNamedItem(BSR_URI)!=null)wed.setBsrURI(map.getNamedItem(BSR_URI).getNodeValue());
				if(map.getNamedItem(NAME)!=null)wed.setName(map.getNamedItem(NAME).getNodeValue());
				if(map.getNamedItem(DESC)!=null)wed.setDescription(map.getNamedItem(DESC).getNodeValue());
				if(map.getNamedItem(VERSION)!=null)wed.setVersion(map.getNamedItem(VERSION).getNodeValue());
				ret.add(wed);
			}				
			
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(WSRRUtils.class, e);
		}
		return ret;
	}
	
	/**
	 * Envelope for executeNamedQuery whose unprefixed query child holds the text getAllServices.
	 */
	@SuppressWarnings("boxing")
	private XmlElement createGetWSDLServicesQuery() {

		// prepare first envelope specific part
		boolean isSoap12 = false;
		XmlElement eltRoot =  XmlCreationUtil.createEnvelope(isSoap12);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(SDO_NS), SDO);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(WS_SDO_NS), WS_SDO);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(COMMON_SDO_NS), COMMON_SDO);
		XmlElement body = XmlCreationUtil.createBody(eltRoot);
		

		XmlElement query = XmlFactory.eINSTANCE.createXmlElement();
		query.setName("executeNamedQuery"); //$NON-NLS-1$
		query.setNameSpace(WS_SDO_NS);
		body.getChilds().add(query);
		
		XmlElement elt;

		elt = XmlFactory.eINSTANCE.createXmlElement();
		elt.setName("query"); //$NON-NLS-1$
		XmlCreationUtil.updateOrCreateFirstTextElementChild("getAllServices", elt); //$NON-NLS-1$
		query.getChilds().add(elt);

		return eltRoot;

	}
	
	//
	// WSDL documents for a service
	//
	
	public List<WSDLElementDesc> getWSDLForService(String url,
			ServiceElementDesc s) {
		// Retrieves the service with depth 1 and keeps only artefacts whose type ends in
		// WSDLDocument. Each kept descriptor points back to s. A null s throws inside the try, so
		// the error is logged and an empty list is returned.
		List<WSDLElementDesc> ret = new ArrayList<WSDLElementDesc>();
		
		try {
			Response response = sendMessage(url, "retrieveWithDepth", //$NON-NLS-1$
					createGetWSDLForService(s.getBsrURI()));
			
			XpathExpression exp = DataModelXmlCreationUtil.createNodeListExpression(XPATH_RETRIEVE);
			XmlContent env = MessageUtil.getXmlContentIfExist(response);
			NodeList list = (NodeList) exp.evaluate(env.getXmlElement(), env.getXmlElement());

			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				NamedNodeMap map = node.getAttributes();
				// getNamedItem matches on the attribute's node name, so this finds the type only
				// when the reply writes it with the xsi prefix.
				Node n = map.getNamedItem(TYPE);
				
				// Suffix test that ignores the prefix: "sdo:WSDLDocument" passes,
				// "sdo:XSDDocument" does not.
				if(n != null && n.getNodeValue() != null && n.getNodeValue()
						.endsWith("WSDLDocument")){ //$NON-NLS-1$
					WSDLElementDesc wed = new WSDLElementDesc();
					wed.setService(s);
					if(map.getNamedItem(BSR_URI)!=null)wed.setBsrURI(map.getNamedItem(BSR_URI).getNodeValue());
					if(map.getNamedItem(NAME)!=null)wed.setName(map.getNamedItem(NAME).getNodeValue());
					if(map.getNamedItem(DESC)!=null)wed.setDescription(map.getNamedItem(DESC).getNodeValue());
					if(map.getNamedItem(VERSION)!=null)wed.setVersion(map.getNamedItem(VERSION).getNodeValue());
					ret.add(wed);
				}
			}				
			
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(WSRRUtils.class, e);
		}
		return ret;
	}
	
	/**
	 * Declares only the wsdo namespace, since the query element is the only prefixed element.
	 * Depth "1" rather than "0" so the reply also lists related artefacts.
	 */
	@SuppressWarnings("boxing")
	private XmlElement createGetWSDLForService(String serviceBsrURI) {

		// prepare first envelope specific part
		boolean isSoap12 = false;
		XmlElement eltRoot =  XmlCreationUtil.createEnvelope(isSoap12);
		DataModelXmlUtil.appendXmlNameSpace(eltRoot, DataModelXmlUtil.getXmlsDeclarationStringFor(WS_SDO_NS), WS_SDO);
		XmlElement body = XmlCreationUtil.createBody(eltRoot);
		

		XmlElement query = XmlFactory.eINSTANCE.createXmlElement();
		query.setName("retrieveWithDepth"); //$NON-NLS-1$
		query.setNameSpace(WS_SDO_NS);
		body.getChilds().add(query);
		
		XmlElement elt;

		elt = XmlFactory.eINSTANCE.createXmlElement();
		elt.setName(BSR_URI);
		XmlCreationUtil.updateOrCreateFirstTextElementChild(serviceBsrURI, elt);
		query.getChilds().add(elt);

		elt = XmlFactory.eINSTANCE.createXmlElement();
		elt.setName("depth"); //$NON-NLS-1$
		XmlCreationUtil.updateOrCreateFirstTextElementChild("1", elt); //$NON-NLS-1$
		query.getChilds().add(elt);

		return eltRoot;

	}
	
	private static final String EXECUTE_NAMED_QUERY = "executeNamedQuery"; //$NON-NLS-1$
	private static final String QUERY = "query"; //$NON-NLS-1$
	private static final String GET_ALL_SERVICES = "getAllServices"; //$NON-NLS-1$
	private static final String RETRIEVE_WITH_DEPTH = "retrieveWithDepth"; //$NON-NLS-1$
	private static final String DEPTH = "depth"; //$NON-NLS-1$

	//
	// Abstract WSRRElementDesc class 
	//
	
	public abstract class WSRRElementDesc {
		/**
		 * The registry identifier that getWSDLContent and getWSDLForService send back to fetch
		 * this item.
		 */
		private String bsrURI;
		private String name;
		private String description;
		/**
		 * Set only by getWSDLServices and getWSDLForService; the document listings leave it null.
		 */
		private String version;

		public String getBsrURI() {
			return bsrURI;
		}
		
		public void setBsrURI(String bsrURI) {
			this.bsrURI = bsrURI;
		}
		
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}
		
		@Override
		public String toString() {
			// Prints "[SimpleClassName] bsrURI, name, description", with null fields shown as
			// "null"; version is not included.
			return new StringBuilder("[").append(getClass().getSimpleName()) //$NON-NLS-1$
					.append("] ").append(bsrURI) //$NON-NLS-1$
					.append(", ").append(name) //$NON-NLS-1$
					.append(", ").append(description) //$NON-NLS-1$
					.toString();
		};
	}
	
	//
	// Concrete WSRRElementDesc subclasses
	//
	
	public class WSDLElementDesc extends WSRRElementDesc {
		/**
		 * Set only by getWSDLForService, to the service whose retrieval produced this document.
		 */
		private ServiceElementDesc service;

		public ServiceElementDesc getService() {
			return service;
		}

		public void setService(ServiceElementDesc service) {
			this.service = service;
		}
	}
	
	public class XSDElementDesc extends WSRRElementDesc {
		
	}

	public class ServiceElementDesc extends WSRRElementDesc {
	
	}

	//
	// Content of the returned WSDL documents
	//
	
	public class WSDLDocumentContent {
		/**
		 * All four values come from the constructor and have no setters.
		 */
		private String bsrURI;
		private String name;
		private String content;
		private String encoding;
		
		public WSDLDocumentContent(String bsrURI,
				String name,
				String content,
				String encoding) {
			super();
			this.bsrURI = bsrURI;
			this.name = name;
			this.content = content;
			this.encoding = encoding;
		}

		public String getBsrURI() {
			return bsrURI;
		}
		public String getName() {
			return name;
		}
		public String getContent() {
			return content;
		}
		public String getEncoding() {
			return encoding;
		}
		
		@Override
		public String toString() {
			// String.valueOf keeps a null bsrURI from throwing in the StringBuilder constructor
			// and prints "null" instead.
			return new StringBuilder(String.valueOf(bsrURI))
				.append(", ") //$NON-NLS-1$
				.append(encoding)
				.toString();
		}
		
	}
	
	//
	// Shared instance
	//
	
	private static WSRRUtils instance = null;
	
	/**
	 * Objects come only from instance(), which creates one on the first call and returns it
	 * afterward, so its callers share the WSDL and XSD caches.
	 */
	private WSRRUtils() {
	}

	public static WSRRUtils instance() {
		if (instance == null)
			instance = new WSRRUtils();
		return instance;
	}
	
	
}
