/*
 * Imports an XML schema into the "Imported" package of a copied model and exports the resulting
 * package back to a DOM schema element. XPath then checks types, facets and references on that
 * element. The import runs init, resolve, import and resolve in the model. The export runs init,
 * resolve, export and resolve in the target, on a newly cleared document. freshTranslators() is
 * public and static, so the WSDL and services tests reset the same statics.
 */
package com.torlavex.rhapsody.rhpXSDTranslator;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.RhapsodyModel;
import com.torlavex.rhapsody.rhpXSDTranslator.domElements.DOMDocumentBuilder;
import com.torlavex.rhapsody.rhpTransFramework.AbstractTransformationalModelElement;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDProfile;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSchema;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** An XML schema imported into the stand-in's model and exported back, as the XSD translator's elements do it. */
public class XSDTranslatorTest {

	/**
	 * The translators keep their state in statics (element maps, the XSD profile read from the tool's model, the
	 * DOM document): a test starts them as a newly loaded add-in, on its own model.
	 */
	public static void freshTranslators() throws Exception {
		// Both element maps are emptied, so lookups cannot return elements of an earlier model.
		AbstractTransformationalModelElement.clearRhpToTransElementMap();
		AbstractTransformationalModelElement.clearOtherToTransElementMap();
		DOMDocumentBuilder.clearDocument();
		// XSDProfile's private static field "instance" is set to null by reflection, so the
		// profile read from an earlier test's model is not reused.
		Field profile = XSDProfile.class.getDeclaredField("instance");
		profile.setAccessible(true);
		profile.set(null, null);
	}

	@BeforeEach
	void fresh() throws Exception {
		freshTranslators();
	}

	@Test
	void aSchemaImportedIntoTheModelExportsBackWithItsTypesAndElements(@TempDir Path dir) throws Exception {
		Path model = dir.resolve("services-model.xml");
		Files.copy(getClass().getResourceAsStream("/rhapsody/services-model.xml"), model);
		IRPApplication app = RhapsodyModel.open(model.toFile());
		IRPPackage imported = (IRPPackage) app.activeProject().findNestedElement("Imported", "Package");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A namespace-aware parser gives the elements their namespace URIs and local names, not
		// just prefixed names.
		factory.setNamespaceAware(true);
		Document xsd = factory.newDocumentBuilder().parse(getClass().getResourceAsStream("/rhapsody/units.xsd"));

		XSDSchema schema = new XSDSchema(xsd.getDocumentElement(), null, true);
		schema.init();
		schema.resolve();
		IRPPackage types = (IRPPackage) schema.importToRhapsody(imported);
		schema.resolveInRhapsody(imported);

		IRPClass status = types.findClass("Status");
		// The attribute is typed with the imported Speed class, whose first base classifier is
		// XSD_int. The global element becomes a global variable typed Status.
		assertEquals("Speed", status.findAttribute("speed").getType().getName());
		assertEquals("XSD_int", types.findClass("Speed").getBaseClassifiers().toList().stream()
				.map(b -> ((IRPClass) b).getName()).findFirst().get());
		assertEquals("Status", ((com.torlavex.rhapsody.core.IRPVariable) types.getGlobalVariables().getItem(1)).getType().getName());

		DOMDocumentBuilder.clearDocument(); // each export builds its schema in a new document
		XSDSchema back = new XSDSchema(types, null);
		back.xsdPrefix = "xsd"; // as the WSDL types hand their prefix to the schema they hold
		// The namespace goes with the prefix, so references to built-in types come out as
		// "xsd:..." in the export.
		back.xsdNamespace = "http://www.w3.org/2001/XMLSchema";
		back.init();
		back.resolve();
		// The schema is exported into the document just cleared, and the call returns the new
		// schema element.
		Element out = (Element) back.exportFromRhapsody(DOMDocumentBuilder.getDocument());
		back.resolveInTargetModel();

		// Every path is evaluated relative to the schema element. Without a namespace context,
		// XPath cannot match prefixed names, so elements are matched by @name or local-name().
		XPath x = XPathFactory.newInstance().newXPath();
		assertEquals("http://example.org/units", out.getAttribute("targetNamespace"));
		assertEquals("120", x.evaluate("*[@name='Speed']/*/*[local-name()='maxInclusive']/@value", out));
		// Gear's first enumeration value must be "P" and its second "D", joined here with a space.
		assertEquals("P D", x.evaluate("*[@name='Gear']/*/*[1]/@value", out) + " " + x.evaluate("*[@name='Gear']/*/*[2]/@value", out));
		// References to this schema's own types use the tns prefix, and built-in types the xsd
		// prefix.
		assertEquals("tns:Gear", x.evaluate("*[@name='Status']/*/*[@name='gear']/@type", out));
		assertEquals("xsd:string", x.evaluate("*[@name='Status']/*[local-name()='attribute']/@type", out));
		assertEquals("tns:Status", x.evaluate("*[@name='status']/@type", out));
	}

	@Test
	void aUnionTypeAListTypeAndAPatternHoldingAnEqualsSignExportBack(@TempDir Path dir) throws Exception {
		Path model = dir.resolve("services-model.xml");
		Files.copy(getClass().getResourceAsStream("/rhapsody/services-model.xml"), model);
		IRPApplication app = RhapsodyModel.open(model.toFile());
		IRPPackage imported = (IRPPackage) app.activeProject().findNestedElement("Imported", "Package");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// An inline schema with a pattern containing "=", a union of one schema type and one
		// built-in, and a list of Gear.
		String codes = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='http://example.org/units' targetNamespace='http://example.org/units'>"
				+ "<xsd:simpleType name='Gear'><xsd:restriction base='xsd:string'><xsd:pattern value='[A-Z]=[0-9]'/></xsd:restriction></xsd:simpleType>"
				+ "<xsd:simpleType name='Code'><xsd:union memberTypes='tns:Gear xsd:int'/></xsd:simpleType>"
				+ "<xsd:simpleType name='Gears'><xsd:list itemType='tns:Gear'/></xsd:simpleType></xsd:schema>";
		// The inline text is parsed through an InputSource over a StringReader.
		Document xsd = factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(codes)));

		XSDSchema schema = new XSDSchema(xsd.getDocumentElement(), null, true);
		schema.init();
		schema.resolve();
		IRPPackage types = (IRPPackage) schema.importToRhapsody(imported);
		schema.resolveInRhapsody(imported);

		DOMDocumentBuilder.clearDocument();
		XSDSchema back = new XSDSchema(types, null);
		back.xsdPrefix = "xsd";
		back.xsdNamespace = "http://www.w3.org/2001/XMLSchema";
		back.init();
		back.resolve();
		Element out = (Element) back.exportFromRhapsody(DOMDocumentBuilder.getDocument());
		back.resolveInTargetModel();

		XPath x = XPathFactory.newInstance().newXPath();
		// The pattern, "=" included, must come back unchanged.
		assertEquals("[A-Z]=[0-9]", x.evaluate("*[@name='Gear']/*/*[local-name()='pattern']/@value", out));
		// The union keeps its member types in order, each with its prefix.
		assertEquals("tns:Gear xsd:int", x.evaluate("*[@name='Code']/*[local-name()='union']/@memberTypes", out));
		assertEquals("tns:Gear", x.evaluate("*[@name='Gears']/*[local-name()='list']/@itemType", out));
	}
}
