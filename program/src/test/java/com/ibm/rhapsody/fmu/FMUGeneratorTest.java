package com.ibm.rhapsody.fmu;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * FMU export against the modeling tool's stand-in: the generator writes the C++ glue and the FMI model
 * description, then asks the tool to build, which the stand-in can't.
 */
class FMUGeneratorTest {

	@TempDir
	Path dir;

	/** The model in dir/om, which is also the tool's install folder; the template where the add-in looks for it. */
	private IRPApplication open() throws Exception {
		Path model = Files.createDirectories(dir.resolve("om")).resolve("fmu-model.xml");
		Files.copy(getClass().getResourceAsStream("/rhapsody/fmu-model.xml"), model);
		Files.writeString(dir.resolve("om" + FMUGenerator.FMU_FILE_template),
				"// $(Model_Identifier) $(Model_GUID) reals=$(RealNum) ints=$(IntNum) bools=$(BoolNum)\n$(SetRHPAttributes)\n");
		return RhapsodyModel.open(model.toFile());
	}

	private static Element variable(Document doc, String name) {
		NodeList l = doc.getElementsByTagName("ScalarVariable");
		for (int i = 0; i < l.getLength(); i++)
			if (((Element) l.item(i)).getAttribute("name").equals(name))
				return (Element) l.item(i);
		return null;
	}

	@Test
	void mainWritesTheSourceAndModelDescriptionOfTheSelectedBlockUpToTheBuild() throws Exception {
		IRPApplication app = open();
		IRPClass motor = (IRPClass) app.getSelectedElement();

		FMUGenerator.main(new String[0]);

		Path out = dir.resolve("om/Motor_MSVCDLL/FMU");
		assertTrue(Files.readString(out.resolve("MotorFMU.cpp")).startsWith("// Motor {motor} reals=2 ints=2 bools=1\n"));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out.resolve("modelDescription.xml").toFile());
		Element root = doc.getDocumentElement();
		assertEquals("Motor", root.getAttribute("modelIdentifier"));
		assertEquals("Ann", root.getAttribute("author"));
		assertEquals("1", root.getAttribute("numberOfContinuousStates"));
		// the flow port is an output; an attribute of the port's name is not exported again
		assertEquals("output", variable(doc, "rpm").getAttribute("causality"));
		assertEquals("parameter", variable(doc, "torque").getAttribute("variability"));
		assertEquals("true", ((Element) variable(doc, "on").getElementsByTagName("Boolean").item(0)).getAttribute("start"));
		// value references count per base type; the dummy state follows the two reals
		assertEquals("1", variable(doc, "duty").getAttribute("valueReference"));
		assertEquals("2", variable(doc, "dummy_state").getAttribute("valueReference"));
		assertNull(variable(doc, "wear"), "private attributes stay out");
		assertNull(variable(doc, "debug"), "FMUIgnore attributes stay out");
		// a non-native type is declared once, its hex bound decoded
		assertEquals(1, doc.getElementsByTagName("Type").getLength());
		assertEquals("100", ((Element) doc.getElementsByTagName("IntegerType").item(0)).getAttribute("max"));

		assertEquals("FMUExport", motor.getStereotype().getName());
		assertEquals("MSVCDLL", app.activeProject().getActiveConfiguration().getPropertyValue("CPP_CG.Configuration.Environment"));
		assertTrue(RhapsodyModel.output(app).contains("Warning: The non-public attribute is not exported to FMU - 'wear'"));
	}

	@Test
	void mainRefusesASelectionThatIsNoBlock() throws Exception {
		IRPApplication app = open();
		RhapsodyModel.select(app, app.activeProject().findNestedElementRecursive("Design", "Package"));
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			FMUGenerator.main(new String[0]);
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains("FMUException: Block must be selected!"));
		assertFalse(Files.exists(dir.resolve("om/Motor_MSVCDLL")));
	}

	@Test
	void regenerateRefusesWhenTheActiveConfigurationIsAnotherBlocks() throws Exception {
		IRPApplication app = open();
		IRPClass pump = ((IRPPackage) app.activeProject().findNestedElementRecursive("Design", "Package")).addClass("Pump");
		RhapsodyModel.select(app, pump);
		FMUPlugin plugin = new FMUPlugin();
		plugin.RhpPluginInit(app);

		plugin.OnMenuItemSelect("FMU\\Regenerate FMU");

		assertTrue(RhapsodyModel.output(app).contains("FMI plugin cause: The FMU configuration 'Design::Motor_MSVCDLL::FMU' is not assigned to the selected class or block."));
		assertSame(pump, RhapsodyModel.highlighted(app));
		assertTrue(pump.getStereotypes().toList().isEmpty());
	}
}
