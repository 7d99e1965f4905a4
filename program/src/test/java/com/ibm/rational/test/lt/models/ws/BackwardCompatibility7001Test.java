package com.ibm.rational.test.lt.models.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Body;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleWsdlLink;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

/** A call of the 7.0.0.1 web-service model, saved as that version saved it, read back into the current model. */
class BackwardCompatibility7001Test {

	@Test
	void aSaved7001CallConvertsToTheCurrentModel() throws Exception {
		DatamodelFactory old = DatamodelFactory.eINSTANCE;
		MessageCall call = old.createMessageCall();
		call.setTimeOut(12000);
		// Attachments are set on the old call before saving, together with the link and the
		// envelope.
		call.setAttachments(MimeFactory.eINSTANCE.createAttachments());
		SimpleWsdlLink link = old.createSimpleWsdlLink();
		link.setWsdlPortID("port-42");
		call.setWsdlLink(link);
		Envelope envelope = old.createEnvelope();
		envelope.setName("Envelope");
		Body body = old.createBody();
		body.setName("Body");
		envelope.getChilds().add(body);
		XmlElement order = old.createXmlElement();
		order.setName("order");
		order.setElementDataValue("3 books");
		body.getChilds().add(order);
		call.setEnvelope(envelope);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// The call is written as an XMI resource with the default href kind, in the form the
		// converter then reads from the stream.
		EmfUtils.saveAsUriKind(call, saved, EmfUtils.XMI_RESOURCE, EmfUtils.DEFAULT_HREF);

		EObject[] converted = BackwardCompatibility7001_AND_701.loadAndConvertTheEObject_FROM_EMF_7001_MODEL(
				new ByteArrayInputStream(saved.toByteArray()), EmfUtils.XMI_RESOURCE);

		// The first converted object is the message call.
		WSMessageCall current = (WSMessageCall) converted[0];
		assertEquals(12000, current.getTimeOut());
		// The old link's port id is read from the WSDL information selected in the new call's
		// message kind.
		assertEquals("port-42", ((WsdlWebServiceInformation) current.getMessageKind().getSelected()).getWsdlPortID());
		com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement newEnvelope = (com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement) current.getXmlElement();
		assertEquals("Envelope", newEnvelope.getName());
		// The order is reached as the envelope's first child, which is the body, and then that
		// child's first child.
		com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement newOrder = (com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement)
				((com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement) newEnvelope.getChilds().get(0)).getChilds().get(0);
		assertEquals("order", newOrder.getName());
		// The old element data value "3 books" now sits in a TextNodeElement that is the order's
		// first child.
		assertEquals("3 books", ((TextNodeElement) newOrder.getChilds().get(0)).getText());
	}
}
