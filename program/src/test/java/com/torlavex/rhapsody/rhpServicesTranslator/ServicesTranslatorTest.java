/*
 * Translates the "Shop" services package of a copied model file into a WSDL definition package
 * under "Imported". It then exports that package to a javax.wsdl Definition. Both passes run init
 * or resolve, then export, then resolve in the target. Because the translators keep their state in
 * statics, @BeforeEach resets them first.
 */
package com.torlavex.rhapsody.rhpServicesTranslator;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.RhapsodyModel;
import com.torlavex.rhapsody.rhpServicesTranslator.servicesModelElements.SRVPackage;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements.WSDLDefinition;
import com.torlavex.rhapsody.rhpXSDTranslator.domElements.DOMDocumentBuilder;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.xml.namespace.QName;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDTranslatorTest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A services package (contract, provider) turned into a WSDL definition package, and that package into WSDL. */
class ServicesTranslatorTest {

	@BeforeEach
	void fresh() throws Exception {
		XSDTranslatorTest.freshTranslators();
	}

	@Test
	void aServiceProviderBecomesAWsdlDefinitionPackageThatExportsToWsdl(@TempDir Path dir) throws Exception {
		Path model = dir.resolve("services-model.xml");
		Files.copy(getClass().getResourceAsStream("/rhapsody/services-model.xml"), model);
		IRPApplication app = RhapsodyModel.open(model.toFile());
		IRPPackage shop = (IRPPackage) app.activeProject().findNestedElement("Shop", "Package");
		IRPPackage out = (IRPPackage) app.activeProject().findNestedElement("Imported", "Package");

		// SRVPackage is reached through a single instance, so the instance is cleared and the
		// source package set before instance() is called. That way it works on Shop and not on a
		// package left from an earlier test.
		SRVPackage.clearInstance();
		SRVPackage.setRhpServicesPackage(shop);
		SRVPackage services = SRVPackage.instance();
		services.resolve();
		// The exported element is the new definition package, created inside out.
		IRPPackage definition = (IRPPackage) services.exportFromRhapsody(out);
		services.resolveInTargetModel();

		// one provider: the package takes its name; the target namespace property ends with "/"
		assertEquals("StoreWebService", definition.getName());
		assertEquals("http://example.org/StoreWebService", definition.getTag("targetNamespace").getValue());
		// Each operation's parameters become a "Request" class and its return value an attribute
		// ret_val of a "Reply" class, typed with the XSD_ profile classes.
		assertEquals("XSD_string", definition.findClass("placeOrderRequest").findAttribute("item").getType().getName());
		assertEquals("XSD_int", definition.findClass("placeOrderReply").findAttribute("ret_val").getType().getName());
		IRPPort port = (IRPPort) definition.findClass("Store").findNestedElement("orders", "Port");
		// The port's contract must be the very class Ordering, not a copy.
		assertSame(definition.findClass("Ordering"), port.getContract());

		DOMDocumentBuilder.clearDocument(); // each export builds its schema in a new document
		WSDLDefinition wsdl = new WSDLDefinition(definition);
		wsdl.init();
		wsdl.resolve();
		Definition def = (Definition) wsdl.exportFromRhapsody(null);
		wsdl.resolveInTargetModel();

		String ns = "http://example.org/StoreWebService";
		// In javax.wsdl, null input and output names leave the operation matched by its name
		// alone.
		Operation place = def.getPortType(new QName(ns, "Ordering")).getOperation("placeOrder", null, null);
		// The one-argument QName puts "xsd:string" whole into the local part, with no namespace.
		assertEquals(new QName("xsd:string"), place.getInput().getMessage().getPart("item").getTypeName());
		// The service is found by its local name only, while its port's binding lies in the target
		// namespace under the contract name plus "SOAPBinding".
		assertEquals(new QName(ns, "OrderingSOAPBinding"), def.getService(new QName("Store")).getPort("orders").getBinding().getQName());
	}
}
