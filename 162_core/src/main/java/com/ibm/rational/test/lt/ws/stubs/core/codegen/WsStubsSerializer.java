/*
 * Writes a load test's stub services into a script definition as named data entries: the web
 * service configuration, a filtered WSDL store, one entry per operation call, one per matching XML
 * and one per response. It also builds one XML tree of SERVICE, OPERATION, CASE and RESPONSE
 * elements and writes it last. The static serialize makes a fresh instance per call. Each walk
 * method takes the next counter value to name its element and data entry, so the tree refers to
 * each entry by that name. Harvesters and substituters become child elements whose xpath is
 * computed from the tree element they reference.
 */
package com.ibm.rational.test.lt.ws.stubs.core.codegen;

import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.codegen.ws.lang.WsCodegenUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.util.StubUtils;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.Base64Util;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerCommand;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

@SuppressWarnings("unchecked")
public class WsStubsSerializer {

	/**
	 * Target of every data entry; the static serialize sets it before the walk starts.
	 */
	private WsStubsScriptDefinition def;
	/**
	 * Running index shared by services, operations, cases and responses, so every generated name
	 * within one test is distinct.
	 */
	private int counter;

	/**
	 * A new instance per call keeps the counter and definition from leaking between tests.
	 */
	public static void serialize(WsStubsScriptDefinition def, LTTest ltTest) throws Exception {
		
		WsStubsSerializer serializer = new WsStubsSerializer();
		serializer.def = def;
		serializer.serialize(ltTest);
	}
	
	private WsStubsSerializer() {}
	
	/**
	 * Post-increment returns the current value, then bumps it. For one service holding one
	 * operation, one case and one response, the names end in _StubService_0, _StubOperation_1,
	 * _StubCase_2 and _StubResponse_3.
	 */
	private int getIndex() {
		return this.counter++;
	}
	
	private void serialize(LTTest ltTest) throws Exception {
		
		// Reset so numbering restarts at zero for each test walk.
		this.counter = 0;
		String testID = ltTest.getId();
		
		//1. Get the web service configuration from the model and add it to the environment 
		WebServiceConfiguration conf = LTestUtils.GetWebServiceConfiguration(ltTest);
		WSDLStore originalStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
		// The store from the shared manager is filtered against the test before it is serialized,
		// so only the filtered store is written.
		WSDLStore deployableStore = WsCodegenUtils.filterStore(originalStore, ltTest);
		
        WsCodegenUtils.addDeployableFiles(ltTest, deployableStore, this.def, conf.getConfiguration(), true);
		String configurationString = EmfUtils.serializeEObject(conf.getConfiguration());
		def.createFileDataEntry(testID, "configuration", configurationString);
		
		String wsdlStoreString = EmfUtils.serializeEObject(deployableStore);
		def.createFileDataEntry(testID, "wsdlStore", wsdlStoreString);
		
		// 2. Serialize the stub services of the test
		XmlElement root = XmlFactory.eINSTANCE.createXmlElement();
		root.setName("ROOT");
		// Only top-level StubService elements are walked; any other element of the test is
		// ignored.
		Iterator iter = ltTest.getElements().iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof StubService) {
				StubService stubServ = (StubService)o;
				serializeStubService(testID, root, stubServ);
			}
		}
		
		// The tree is serialized only after every service has been appended, and is stored under
		// the key testID followed by "content".
		String serializedXml = SerializationUtil.serialize(root);
		def.createFileDataEntry(testID, testID+"content", serializedXml);
	}
	
	private void serializeStubService(String testID, XmlElement root, StubService stubServ) throws Exception {
		
		String stubServName =  testID + "_StubService_" + getIndex();
		XmlElement serviceElt = createElement(root, "SERVICE", stubServName);
		DataModelXmlUtil.appendXmlAttribute(serviceElt, "endpoints", stubServ.getEndpoints());
		ResourceProxy wsdlProxy = StubUtils.getStubWSDL(stubServ);
		// The attribute is written only when both the stub WSDL and its portable path are present.
		if (wsdlProxy!=null && wsdlProxy.getPortablePath()!=null) {
			// The attribute is omitted when there is no stub WSDL or no portable path. Ampersands
			// are written as &amp;.
			DataModelXmlUtil.appendXmlAttribute(serviceElt, "wsdlPath", wsdlProxy.getPortablePath().replaceAll("&", "&amp;"));
		}
		
		Iterator opIter = stubServ.getElements().iterator();
		while (opIter.hasNext()) {
			// The cast assumes every child of a service is a StubOperation; any other child throws
			// ClassCastException, which propagates out of serialize.
			StubOperation stubOp = (StubOperation) opIter.next();
			serializeStubOperation(testID, serviceElt, stubOp);	
		}
	}
	
	private void serializeStubOperation(String testID, XmlElement serviceElt, StubOperation stubOp) throws Exception {
		
		String stubOpName =  testID + "_StubOperation_" + getIndex();
		// The call is stored as its own entry, keyed by the operation name that the OPERATION
		// element carries.
		String callString = EmfUtils.serializeEObject(stubOp.getCall());
		def.createFileDataEntry(testID, stubOpName, callString);
		XmlElement operationElt = createElement(serviceElt, "OPERATION", stubOpName);
		appendEncodedXmlAttribute(operationElt, "displayName", stubOp.getName());
		
		// serialize datasources (correlation harvesters)
		if (stubOp.getDataSources()!=null) {
			Iterator iter = stubOp.getDataSources().iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				if (o instanceof CorrelationHarvester) {
					createHarvesterElement(operationElt, (CorrelationHarvester) o);
				}
			}
		}
		
		Iterator caseIter = stubOp.getElements().iterator();
		while (caseIter.hasNext()) {	
			StubCase sc = (StubCase) caseIter.next();
			// Disabled cases are skipped before serializeStubCase runs, so they consume no counter
			// value.
			if (sc.isEnabled()) {
				serializeStubCase( testID, operationElt, sc);
			}
		}
	}
	
	private void serializeStubCase(String testID, XmlElement operationElt, StubCase sc) throws Exception {
		
		String stubCaseName =  testID + "_StubCase_" + getIndex();
		// The element name is "CASE" plus the simple name of the case's runtime class, so it
		// follows whichever class the case instance actually is.
		XmlElement caseElt = createElement(operationElt, "CASE" + sc.getClass().getSimpleName(), stubCaseName);
		appendEncodedXmlAttribute(caseElt, "displayName", sc.getName());

		// Equals and contains cases carry the same flags, XML and data sources. They are read from
		// the concrete type and then written by one shared path.
		if (sc instanceof StubCaseEquals || sc instanceof StubCaseContains) {
			
			boolean namespaceAware;
			boolean testTextNodes; 
			boolean testAttributes;
			XmlElement xml;
			EList datasources;
			
			if (sc instanceof StubCaseEquals) {
				namespaceAware =  ((StubCaseEquals)sc).getNamespaceAware();
				testTextNodes = ((StubCaseEquals)sc).getTestTextNodes();
				testAttributes = ((StubCaseEquals)sc).getTestAttributes();
	        	xml = ((StubCaseEquals)sc).getXmlElement();
	        	datasources = ((StubCaseEquals)sc).getDataSources();
			} else {
				namespaceAware = ((StubCaseContains) sc).getNamespaceAware();
				testTextNodes = ((StubCaseContains)sc).getTestTextNodes();
				testAttributes = ((StubCaseContains)sc).getTestAttributes();				
				xml = ((StubCaseContains)sc).getXmlElement();
				datasources = ((StubCaseContains)sc).getDataSources();
			}
			
			DataModelXmlUtil.appendXmlAttribute(caseElt, "namespaceAware", Boolean.toString(namespaceAware));
			DataModelXmlUtil.appendXmlAttribute(caseElt, "testTextNodes", Boolean.toString(testTextNodes));
			DataModelXmlUtil.appendXmlAttribute(caseElt, "testAttributes", Boolean.toString(testAttributes));			
			
			// The XML to match is stored as its own entry under the case name.
			String scString = EmfUtils.serializeEObject(xml);
			def.createFileDataEntry(testID, stubCaseName, scString);
			
			// serialize datasources (correlation harvesters)
			if (datasources!=null) {
				Iterator iter = datasources.iterator();
				while (iter.hasNext()) {
					Object o = iter.next();
					if (o instanceof CorrelationHarvester) {
						createHarvesterElement(caseElt, (CorrelationHarvester) o);
					}
				}
			}
			
		} else if (sc instanceof StubCaseQuery) {
			
			appendEncodedXmlAttribute(caseElt, "query", ((StubCaseQuery)sc).getQuery());
			DataModelXmlUtil.appendXmlAttribute(caseElt, "reqNodes", Integer.toString(((StubCaseQuery)sc).getRequiredNodes()));
			appendEncodedXmlAttribute(caseElt, "operator", ((StubCaseQuery)sc).getOperator());
		}
		
		Iterator iter = sc.getElements().iterator();
		while (iter.hasNext()) {
			StubResponse sr = (StubResponse) iter.next();
			// As with cases, disabled responses are skipped without using an index.
			if (sr.isEnabled()) {
				serializeStubResponse(testID, caseElt, sr);
			}
		}
	}
	
	private void serializeStubResponse(String testID, XmlElement caseElt, StubResponse sr) throws Exception {
		
		String stubResponseName = testID + "_StubResponse_" + getIndex();
		// The returned message goes into its own entry, keyed by the response name.
		String responseString = EmfUtils.serializeEObject(sr.getReturned());
		def.createFileDataEntry(testID, stubResponseName, responseString);
		XmlElement responseElt = createElement(caseElt, "RESPONSE", stubResponseName);
		appendEncodedXmlAttribute(responseElt, "displayName", sr.getName());
		DataModelXmlUtil.appendXmlAttribute(responseElt, "delay", Integer.toString(sr.getResponseDelay()));
		DataModelXmlUtil.appendXmlAttribute(responseElt, "httpStatusCode", sr.getHttpStatusCode());
		
		// Each substituter is written according to the response's message kind; entries that are
		// not Substituter instances are ignored.
		if (sr.getSubstituters()!=null) {
			Iterator iter = sr.getSubstituters().iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				if (o instanceof Substituter) {
					createSubstituterElement(responseElt, (Substituter) o, sr.getMessageKind());
				}
			}
		}
	}
	
	// -- Helpers
	private XmlElement createElement(XmlElement parent, String type, String name) {
		XmlElement newElement = XmlFactory.eINSTANCE.createXmlElement();
		newElement.setName(type);
		
		if (name!=null) {
			DataModelXmlUtil.appendXmlAttribute(newElement, "name", name);
		}
		parent.getChilds().add(newElement);
		return newElement;
	}
	
	private XmlElement createHarvesterElement(XmlElement parent, CorrelationHarvester ch) {
		
        // The harvester's parent must be an RPTAdaptation, or the cast throws. An element is added
        // only when the reference resolves to a TreeElement; otherwise nothing is appended and
        // null is returned.
        IElementReferencable ref = LTestUtils.getIElementReferencable(((RPTAdaptation)ch.getParent()));
		if (ref != null && ref instanceof TreeElement) {
			XmlElement chElem = createElement(parent, "HARVESTER", ch.getId());
		
			TreeElement te = (TreeElement)ref;
			// A text node is replaced by its parent, so the xpath addresses the element that holds
			// the text.
			if (te instanceof TextNodeElement) {
				te = te.getParent();
			}
			String xpath = treeElementToPath(te);
	
			DataModelXmlUtil.appendXmlAttribute(chElem,"xpath" , xpath);
			DataModelXmlUtil.appendXmlAttribute(chElem,"regExp", ch.getRegEx());
			// Concatenating with an empty string turns the int into its decimal text.
			DataModelXmlUtil.appendXmlAttribute(chElem,"offset" , new String() + ch.getOffset());
			DataModelXmlUtil.appendXmlAttribute(chElem,"length" , new String() + ch.getLength());
			return chElem;
		}
        return null;
    }

	private XmlElement createSubstituterElement(XmlElement parent, Substituter subst, MessageKind kind) {
		
		IElementReferencable ref = LTestUtils.getIElementReferencable((RPTAdaptation)subst.getParent());
		// A substituter with no data source produces no element, because the element name comes
		// from that data source's ID.
		if (subst.getDataSource() == null)
			return null;
		XmlElement chElem = null;
		// XML and WSDL messages are handled only for node-value substitution, and only when the
		// reference is a tree element.
		if ((kind == MessageKind.XML || kind == MessageKind.WSDL) && "Xml Node Value".equals(subst.getSubstitutedAttribute())) {
			if (ref instanceof TreeElement) {
				chElem = createElement(parent, "SUBSTITUTER", subst.getDataSource().getId());
				TreeElement te = (TreeElement)ref;
				if (te instanceof TextNodeElement) {
					te = te.getParent();
				}
				String xpath = treeElementToPath(te);
				DataModelXmlUtil.appendXmlAttribute(chElem,"xpath" , xpath);
			}
		}
		// Text messages with "Text content" substitution use the fixed path "TEXT" in place of an
		// xpath. Any other kind and attribute pairing yields null.
		if (kind == MessageKind.TEXT && "Text content".equals(subst.getSubstitutedAttribute())) {
			chElem = createElement(parent, "SUBSTITUTER", subst.getDataSource().getId());
			DataModelXmlUtil.appendXmlAttribute(chElem,"xpath", "TEXT");
		}
		
		// The shared attributes are added only when one of the branches above created an element.
		if (chElem != null) {
			DataModelXmlUtil.appendXmlAttribute(chElem,"regExp", subst.getRegEx());
			DataModelXmlUtil.appendXmlAttribute(chElem,"offset" , new String() + subst.getOffset());
			DataModelXmlUtil.appendXmlAttribute(chElem,"length" , new String() + subst.getLength());
		}
		return chElem;
	}

	/**
	 * Encodes the value through Base64Util; if the encoding is unsupported, the raw value is
	 * stored instead.
	 */
	private void appendEncodedXmlAttribute(XmlElement parent, String attrName, String attrValue) {
		String encValue = attrValue;
		try {
			encValue = Base64Util.getStringContentFromUTF8String(attrValue);
		} catch (UnsupportedEncodingException e) {
			// keep the unencoded value
		}
		DataModelXmlUtil.appendXmlAttribute(parent, attrName, encValue);
	}

    /**
     * Paths are computed by StubServerCommand.treeElementToPath, so harvesters and substituters
     * share its path format.
     */
    private String treeElementToPath(TreeElement elm) {
    	return StubServerCommand.treeElementToPath(elm);
    }
	
}
