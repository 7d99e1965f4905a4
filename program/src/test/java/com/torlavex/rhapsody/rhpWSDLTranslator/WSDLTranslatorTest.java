/*
 * Reads weather.wsdl with javax.wsdl and imports it into the "Imported" package of a copied model.
 * The test then checks the resulting classes, types, dependencies, port contract and binding tag.
 * Next it exports the package, writes the Definition to a file and reads it back. The export
 * checks therefore run on WSDL that has gone through a full write and read.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.RhapsodyModel;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements.WSDLDefinition;
import com.torlavex.rhapsody.rhpXSDTranslator.domElements.DOMDocumentBuilder;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDTranslatorTest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A WSDL document imported into the model of the modeling tool's stand-in and exported back, in the order
 * that the translators' elements take: init, resolve, import (or export), then resolve in the other model.
 */
class WSDLTranslatorTest {

	@BeforeEach
	void fresh() throws Exception {
		XSDTranslatorTest.freshTranslators();
	}

	/** The project with the tool's XSD profile types (NetCentric profile) and an empty package. */
	static IRPApplication open(Path dir) throws Exception {
		// Copying the resource into the temp directory means the test changes a copy, never the
		// resource itself.
		Path model = dir.resolve("services-model.xml");
		Files.copy(WSDLTranslatorTest.class.getResourceAsStream("/rhapsody/services-model.xml"), model);
		return RhapsodyModel.open(model.toFile());
	}

	@Test
	void aWsdlImportedIntoTheModelExportsBackToTheSameDefinitions(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir);
		IRPPackage imported = (IRPPackage) app.activeProject().findNestedElement("Imported", "Package");
		Definition in = WSDLFactory.newInstance().newWSDLReader().readWSDL(getClass().getResource("/rhapsody/weather.wsdl").toString());

		// The import side builds the translator from a Definition; the export below builds it from
		// the imported package.
		WSDLDefinition wsdl = new WSDLDefinition(in);
		wsdl.init();
		wsdl.resolve();
		IRPPackage weather = (IRPPackage) wsdl.importToRhapsody(imported);
		// The second resolve runs after the import, given the package the import went into.
		wsdl.resolveInRhapsody(imported);

		IRPClass response = weather.findClass("GetForecastResponse");
		// A part typed by a schema type points to the class of that type, and a built-in type
		// points to an XSD_ class such as XSD_string.
		assertEquals("Forecast", response.findAttribute("forecast").getType().getName());
		assertEquals("XSD_string", weather.findClass("GetForecastRequest").findAttribute("city").getType().getName());
		IRPModelElement op = weather.findClass("WeatherPortType").findNestedElement("GetForecast", "Operation");
		// The test expects the dependency at index 1 of the operation to point to the request
		// message class.
		assertEquals("GetForecastRequest", ((IRPDependency) op.getDependencies().getItem(1)).getDependsOn().getName());
		IRPPort port = (IRPPort) weather.findClass("WeatherService").findNestedElement("WeatherPort", "Port");
		assertEquals("WeatherPortType", port.getContract().getName());
		// The binding becomes a Requirement element whose "style" tag keeps the WSDL style "rpc".
		assertEquals("rpc", weather.findNestedElement("WeatherSoapBinding", "Requirement").getTag("style").getValue());

		DOMDocumentBuilder.clearDocument(); // each export builds its schema in a new document
		WSDLDefinition back = new WSDLDefinition(weather);
		back.init();
		back.resolve();
		Definition exported = (Definition) back.exportFromRhapsody(null);
		back.resolveInTargetModel();
		Path file = dir.resolve("weather-out.wsdl");
		// The writer is closed by try-with-resources before the file is read, so the reader sees
		// the whole document.
		try (java.io.Writer w = Files.newBufferedWriter(file)) {
			WSDLFactory.newInstance().newWSDLWriter().writeWSDL(exported, w);
		}
		Definition out = WSDLFactory.newInstance().newWSDLReader().readWSDL(file.toString());

		String ns = "http://example.org/weather";
		// Unlike the services export, message, part type, port type, service and binding all come
		// back in the target namespace.
		assertEquals(new QName(ns, "Forecast"), out.getMessage(new QName(ns, "GetForecastResponse")).getPart("forecast").getTypeName());
		Operation get = out.getPortType(new QName(ns, "WeatherPortType")).getOperation("GetForecast", null, null);
		assertEquals("GetForecastRequest", get.getInput().getMessage().getQName().getLocalPart());
		assertEquals("GetForecastResponse", get.getOutput().getMessage().getQName().getLocalPart());
		assertEquals(new QName(ns, "WeatherSoapBinding"), out.getService(new QName(ns, "WeatherService")).getPort("WeatherPort").getBinding().getQName());
	}
}
