/*
 * Covers the core web-service data model. Message calls made by DataModelCreationUtil are saved
 * and read back, and a call's message kind refuses an unknown selection. The XML serializer writes
 * back what it read, and saving an element leaves it in its parent. WSDL files written to a
 * temporary directory are loaded through WsdlLoaderUtil, and a port's security algorithm is looked
 * up for each side through a WSDLStore. An XPath with prefixes selects nodes from a DOM built with
 * namespaces. Each test builds its own model, so none depends on another's order.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlLoaderUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.util.DataModelXmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

/**
 * The web-service model: a message saved as the stubs save it and read back; a WSDL loaded into the model; the
 * XPath selection of the parts that the security algorithms sign or encrypt.
 */
class WebServiceModelTest {

	@Test
	void aMessageCallSavedAsXmiReadsBack() throws Exception {
		WSMessageCall call = DataModelCreationUtil.createDefaultMessageCall(false);
		// The body is created under the envelope of the default call, and the order element with
		// its text goes inside it.
		XmlElement body = DataModelCreationUtil.createBody((XmlElement) call.getXmlElement());
		XmlElement order = DataModelCreationUtil.createXmlElement("order");
		DataModelCreationUtil.addChild(body, order);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild("3 books", order);

		String saved = EmfUtils.serializeEObject(call);
		WSMessageCall read = (WSMessageCall) EmfUtils.deserializeEObject(saved);

		assertNotSame(call, read);
		XmlElement envelope = (XmlElement) read.getXmlElement();
		assertEquals("Envelope", envelope.getName());
		// The body is taken as the envelope's last child, so the lookup does not depend on what
		// else the default envelope holds before it.
		XmlElement readBody = (XmlElement) envelope.getChilds().get(envelope.getChilds().size() - 1);
		XmlElement readOrder = (XmlElement) readBody.getChilds().get(0);
		assertEquals("order", readOrder.getName());
		assertEquals("3 books", ((TextNodeElement) readOrder.getChilds().get(0)).getText());
		// The read call's selected protocol must have the same class as the original's.
		assertEquals(call.getSelectedProtocol().getClass(), read.getSelectedProtocol().getClass());
		assertTrue(read.getMessageKind().getSelected() instanceof WsdlWebServiceInformation);
	}

	@Test
	void aMessageCallKeepsItsKindWhenAnUnknownKindIsSelected() {
		WSMessageCall call = DataModelCreationUtil.createDefaultMessageCall(false);

		// Selecting an unknown name returns false, and the WSDL information stays selected.
		assertFalse(call.getMessageKind().setSelected("NoSuchInformationImpl"));
		assertTrue(call.getMessageKind().getSelected() instanceof WsdlWebServiceInformation);
	}

	@Test
	void anEnvelopeWithAnAmpersandInAnAttributeACommentAndAnInstructionIsWrittenBackAsItWas() throws Exception {
		// The literal holds an escaped ampersand in an attribute, a comment and a processing
		// instruction, and all three must come back unchanged.
		String order = "<o:order xmlns:o=\"urn:o\" ref=\"a?x=1&amp;y=2\">3<!-- c --><?p d?></o:order>";

		assertEquals(order, SerializationUtil.serialize(SerializationUtil.deserialize(order)));
	}

	@Test
	void aSavedElementStaysInItsMessage() throws Exception {
		XmlElement body = DataModelCreationUtil.createBody((XmlElement) DataModelCreationUtil.createDefaultMessageCall(false).getXmlElement());
		XmlElement order = DataModelCreationUtil.createXmlElement("order");
		DataModelCreationUtil.addChild(body, order);

		// Only the element is serialized, and the result is ignored; what matters is that the
		// element stays in its parent.
		EmfUtils.serializeEObject(order);

		assertSame(body, order.eContainer());
	}

	@Test
	void aWsdlLoadsItsBindingsOperationsAndPorts(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("orders.wsdl");
		// The WSDL declares place with input and output, and cancel with input only, bound over
		// SOAP HTTP with one port.
		Files.write(file, ("<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
				+ " xmlns:tns='urn:orders' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:orders' name='Orders'>"
				+ "<message name='OrderIn'><part name='id' type='xsd:string'/></message>"
				+ "<message name='OrderOut'><part name='status' type='xsd:string'/></message>"
				+ "<portType name='OrderPort'>"
				+ "<operation name='place'><input message='tns:OrderIn'/><output message='tns:OrderOut'/></operation>"
				+ "<operation name='cancel'><input message='tns:OrderIn'/></operation></portType>"
				+ "<binding name='OrderBinding' type='tns:OrderPort'><soap:binding style='rpc' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>"
				+ "<operation name='place'><soap:operation soapAction='urn:place' style='rpc'/><input><soap:body use='literal' namespace='urn:orders'/></input>"
				+ "<output><soap:body use='literal' namespace='urn:orders'/></output></operation>"
				+ "<operation name='cancel'><soap:operation soapAction=''/><input><soap:body use='literal' namespace='urn:orders'/></input></operation>"
				+ "</binding>"
				+ "<service name='OrderService'><port name='OrderSoap' binding='tns:OrderBinding'><soap:address location='http://127.0.0.1:8080/orders'/></port></service>"
				+ "</definitions>").getBytes(StandardCharsets.UTF_8));

		Wsdl wsdl = WsdlLoaderUtil.createWsdl(file.toString(), null).wsdl;

		assertEquals(1, wsdl.getWsdlBinding().size());
		WsdlBinding binding = (WsdlBinding) wsdl.getWsdlBinding().get(0);
		assertEquals(2, binding.getWsdlOperation().size());
		WsdlOperation place = (WsdlOperation) binding.getWsdlOperation().get(0);
		WsdlOperation cancel = (WsdlOperation) binding.getWsdlOperation().get(1);
		// The order of the two loaded operations is not relied on, so they are swapped when the
		// first is not place.
		if (!"place".equals(place.getName())) {
			WsdlOperation swap = place;
			place = cancel;
			cancel = swap;
		}
		assertFalse(place.isOneWayOperation());
		assertEquals(WsdlOperation.OPERATION_SOAP_STYLE_RPC_ID, UtilsSimpleProperty.getSimplePropertyObject(place.getSimpleProperty(),
				WsdlOperation.WSDLOPERATIONPROPERTY_STYLE_TYPE).getValue());
		// Cancel has no output, so it is one-way, while place is not.
		assertTrue(cancel.isOneWayOperation());
		WsdlPort port = (WsdlPort) place.getWsdlPort().get(0);
		assertEquals("OrderSoap", port.getName());
		assertEquals(place, port.getWsdlOperation());
		assertEquals("http://127.0.0.1:8080/orders", port.getWsdlCallUrl());
		// The WSDL defines no security, so the port's in side carries the alias
		// DEFAULTCONFIGURATION.
		assertEquals("DEFAULTCONFIGURATION", port.getIn().getSecurityOperationAliasName());
		// The out side leads back to the same port.
		assertEquals(port, port.getOut().getInOrOutPortNotNull());
		assertTrue(WsdlLoaderUtil.isSupportedWsdl(wsdl));
	}

	@Test
	void aPortsSecurityIsTheOneOfTheSideAskedFor() {
		// The WSDL is built by hand, and the port is tied to the operation, so no file is needed.
		Wsdl wsdl = WsdlCreationUtil.createWsdl("orders");
		WsdlBinding binding = WsdlCreationUtil.createWsdlBinding("soap", WsdlBinding.WSDL_BINDING_SOAP_STYLE_DOC_ID,
				WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID, false);
		wsdl.getWsdlBinding().add(binding);
		WsdlOperation operation = WsdlCreationUtil.createWsdlOperation("place");
		binding.getWsdlOperation().add(operation);
		WsdlPort port = WsdlCreationUtil.createWsdlPort("place");
		port.setWsdlOperation(operation);
		WSDLInformationContainer container = DataModelCreationUtil.createWSDLInformationContainer(wsdl);
		WSDLStore store = DatamodelFactory.eINSTANCE.createWSDLStore();
		store.getWSDLInformationContainer().add(container);
		TimeStamps sent = XmlsecCreationUtil.createTimeStamps(60), received = XmlsecCreationUtil.createTimeStamps(30);
		// Two distinct TimeStamps are stored under the aliases "sent" and "received" in the
		// container's security configuration.
		container.getSecurityOperationConfiguration().setSecurityAlgorithm(sent, "sent");
		container.getSecurityOperationConfiguration().setSecurityAlgorithm(received, "received");
		port.getIn().setSecurityOperationAliasName("sent");
		port.getOut().setSecurityOperationAliasName("received");
		WsdlWebServiceInformation information = DatamodelFactory.eINSTANCE.createWsdlWebServiceInformation();

		// Call mode follows the in side's alias to "sent", and return mode follows the out side's
		// alias to "received", both found through the store.
		assertSame(sent, information.getSecurityAlgorithm(port, store, ISoapContainer.FOR_CALL_MODE));
		assertSame(received, information.getSecurityAlgorithm(port, store, ISoapContainer.FOR_RETURN_MODE));
	}

	@Test
	void aWsdlWithAnOutputOnlyOperationLoads(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("news.wsdl");
		// The only operation, notify, has an output and no input.
		Files.write(file, ("<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
				+ " xmlns:tns='urn:news' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:news' name='News'>"
				+ "<message name='NewsOut'><part name='text' type='xsd:string'/></message>"
				+ "<portType name='NewsPort'><operation name='notify'><output message='tns:NewsOut'/></operation></portType>"
				+ "<binding name='NewsBinding' type='tns:NewsPort'><soap:binding style='rpc' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>"
				+ "<operation name='notify'><soap:operation soapAction=''/><output><soap:body use='literal' namespace='urn:news'/></output></operation>"
				+ "</binding></definitions>").getBytes(StandardCharsets.UTF_8));

		Wsdl wsdl = WsdlLoaderUtil.createWsdl(file.toString(), null).wsdl;

		WsdlOperation notify = (WsdlOperation) ((WsdlBinding) wsdl.getWsdlBinding().get(0)).getWsdlOperation().get(0);
		// The output-only operation must still load its one output part.
		assertEquals(1, notify.getOut().getWsdlPart().size());
	}

	@Test
	void aNodeListExpressionSelectsTheNodesOfItsPrefixedPath() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for the prefixed steps of the XPath to match the elements.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(
				("<s:Envelope xmlns:s='urn:s' xmlns:o='urn:o'><s:Body><o:order>1</o:order><o:note/><o:order>2</o:order></s:Body></s:Envelope>")
						.getBytes(StandardCharsets.UTF_8)));

		// The path selects the two order elements and skips the note between them, so the second
		// match's text is "2".
		NodeList orders = (NodeList) DataModelXmlCreationUtil.createNodeListExpression("/s:Envelope/s:Body/o:order").evaluate(doc);

		assertEquals(2, orders.getLength());
		assertEquals("2", orders.item(1).getTextContent());
	}
}
