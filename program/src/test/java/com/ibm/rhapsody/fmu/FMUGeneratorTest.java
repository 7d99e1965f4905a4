/*
 * Tests FMU export and import end to end on a model copied from a test resource into a temporary
 * folder. Each test calls open first, which writes the model and a one-line code template next to
 * it, so a generated source can be checked by its first line. The export tests then run the
 * generator through main, through the plugin menu commands or through the export adapter. They
 * read the .cpp file and modelDescription.xml that it writes under om/Motor_MSVCDLL/FMU. The
 * import tests build a small archive with archive and check the block the importer makes, and
 * variable finds exported variables by name for the assertions.
 */
package com.ibm.rhapsody.fmu;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rhapsody.fmu.events.FMUEventablePlugin;
import com.ibm.rhapsody.sm.IFmuExport;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPEnumerationLiteral;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.core.RhapsodyModel;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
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

	/**
	 * JUnit fills this instance field with a new folder for each test, so files written by one
	 * test never reach another.
	 */
	@TempDir
	Path dir;

	/** The model in dir/om, which is also the tool's install folder; the template where the add-in looks for it. */
	private IRPApplication open() throws Exception {
		// createDirectories returns the om path, so the model file lands inside it. Files.copy
		// below has no replace option and fails if the file already exists, so open can run only
		// once per test.
		Path model = Files.createDirectories(dir.resolve("om")).resolve("fmu-model.xml");
		Files.copy(getClass().getResourceAsStream("/rhapsody/fmu-model.xml"), model);
		// FMU_FILE_template is joined to "om" as a plain string, so it has to start with a
		// separator for the template to land inside om. The first line of the template prints the
		// identifier, the GUID and the three counts, and the startsWith assertions read that line.
		Files.writeString(dir.resolve("om" + FMUGenerator.FMU_FILE_template),
				"// $(Model_Identifier) $(Model_GUID) reals=$(RealNum) ints=$(IntNum) bools=$(BoolNum)\n$(SetRHPAttributes)\n");
		return RhapsodyModel.open(model.toFile());
	}

	/** An FMU archive in dir holding that model description. */
	private Path archive(String name, String modelDescription) throws Exception {
		Path fmu = dir.resolve(name);
		// Closing the stream through try-with-resources finishes the archive, which writes its
		// central directory. Without it the importer would read an incomplete zip.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(fmu))) {
			zip.putNextEntry(new ZipEntry("modelDescription.xml"));
			// getBytes uses the platform charset, which makes no difference because the
			// descriptions here are plain ASCII.
			zip.write(modelDescription.getBytes());
		}
		return fmu;
	}

	/**
	 * Searches all ScalarVariable elements in order and returns the first whose name matches, or
	 * null. The assertNull checks rely on that null to show that a variable was left out.
	 */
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

		// main gets no arguments and works on the element the model has selected, Motor.
		FMUGenerator.main(new String[0]);

		// The output folder is the class name, an underscore and the environment MSVCDLL, then the
		// configuration FMU, all under om.
		Path out = dir.resolve("om/Motor_MSVCDLL/FMU");
		// Motor's first line expands to "// Motor {motor} reals=2 ints=2 bools=1": the name, the
		// GUID in braces and the count of exported variables for each base type.
		assertTrue(Files.readString(out.resolve("MotorFMU.cpp")).startsWith("// Motor {motor} reals=2 ints=2 bools=1\n"));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out.resolve("modelDescription.xml").toFile());
		Element root = doc.getDocumentElement();
		assertEquals("Motor", root.getAttribute("modelIdentifier"));
		assertEquals("Ann", root.getAttribute("author"));
		assertEquals("1", root.getAttribute("numberOfContinuousStates"));
		// the flow port is an output; an attribute of the port's name is not exported again
		assertEquals("output", variable(doc, "rpm").getAttribute("causality"));
		assertEquals("parameter", variable(doc, "torque").getAttribute("variability"));
		// FMI keeps the start value on the typed child element, not on ScalarVariable, so the
		// Boolean element is read.
		assertEquals("true", ((Element) variable(doc, "on").getElementsByTagName("Boolean").item(0)).getAttribute("start"));
		// value references count per base type; the dummy state follows the two reals
		assertEquals("1", variable(doc, "duty").getAttribute("valueReference"));
		assertEquals("2", variable(doc, "dummy_state").getAttribute("valueReference"));
		assertNull(variable(doc, "wear"), "private attributes stay out");
		assertNull(variable(doc, "debug"), "FMUIgnore attributes stay out");
		// a non-native type is declared once, its hex bound decoded
		assertEquals(1, doc.getElementsByTagName("Type").getLength());
		assertEquals("100", ((Element) doc.getElementsByTagName("IntegerType").item(0)).getAttribute("max"));

		// main also changes the model itself: the block gets the FMUExport stereotype, and the
		// active configuration gets its environment.
		assertEquals("FMUExport", motor.getStereotype().getName());
		assertEquals("MSVCDLL", app.activeProject().getActiveConfiguration().getPropertyValue("CPP_CG.Configuration.Environment"));
		// Skipped attributes and non-flow ports are reported as warnings on the tool's output, not
		// by throwing.
		assertTrue(RhapsodyModel.output(app).contains("Warning: The non-public attribute is not exported to FMU - 'wear'"));
		assertTrue(RhapsodyModel.output(app).contains("Warning: FMU export supports only flow-ports, skipping 'cmd'"));
	}

	@Test
	void mainRefusesASelectionThatIsNoBlock() throws Exception {
		IRPApplication app = open();
		RhapsodyModel.select(app, app.activeProject().findNestedElementRecursive("Design", "Package"));
		// main reports the refusal on System.err rather than throwing, so the stream is swapped
		// for a buffer. The finally block puts System.err back even if main fails.
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			FMUGenerator.main(new String[0]);
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains("FMUException: Block must be selected!"));
		// The refusal happens before any output folder is created.
		assertFalse(Files.exists(dir.resolve("om/Motor_MSVCDLL")));
	}

	@Test
	void regenerateRefusesWhenTheActiveConfigurationIsAnotherBlocks() throws Exception {
		IRPApplication app = open();
		// Pump is new, so the active configuration still belongs to Motor, and that is the
		// mismatch the command has to detect.
		IRPClass pump = ((IRPPackage) app.activeProject().findNestedElementRecursive("Design", "Package")).addClass("Pump");
		RhapsodyModel.select(app, pump);
		FMUPlugin plugin = new FMUPlugin();
		plugin.RhpPluginInit(app);

		// Menu items are addressed by their path, with a backslash between the menu and the item.
		plugin.OnMenuItemSelect("FMU\\Regenerate FMU");

		assertTrue(RhapsodyModel.output(app).contains("FMI plugin cause: The FMU configuration 'Design::Motor_MSVCDLL::FMU' is not assigned to the selected class or block."));
		// When it refuses, the plugin highlights the selected class and adds no stereotype to it,
		// so the model is left unchanged.
		assertSame(pump, RhapsodyModel.highlighted(app));
		assertTrue(pump.getStereotypes().toList().isEmpty());
	}

	@Test
	void eventablePluginExportsAWrapperThatTurnsTheStandardPortsEventsIntoFlowPorts() throws Exception {
		IRPApplication app = open();
		IRPClass motor = (IRPClass) app.getSelectedElement();
		motor.addStereotype("FMUExport", "Class");
		FMUEventablePlugin plugin = new FMUEventablePlugin();
		plugin.RhpPluginInit(app);

		plugin.OnMenuItemSelect("FMU\\Generate FMU");

		// The wrapper is searched for anywhere in the project. Its full path shows that it was
		// placed in a Wrappers package under Design.
		IRPClass wrapper = (IRPClass) app.activeProject().findNestedElementRecursive("wrp_Motor", "Class");
		assertEquals("Design::Wrappers::wrp_Motor", wrapper.getFullPathName());
		// The wrapper holds the block as the part itsWrapped. The standard port cmd appears on the
		// wrapper as the input flow port In_cmd.
		assertSame(motor, ((IRPInstance) wrapper.findNestedElement("itsWrapped", "Part")).getOtherClass());
		assertEquals("In", ((IRPSysMLPort) wrapper.findNestedElement("In_cmd", "SysMLPort")).getPortDirection());
		// setIn_cmd compares the incoming event name with each event. On a match it builds that
		// event from the argument string and sends it into the wrapped block through its cmd port.
		assertTrue(((IRPOperation) wrapper.findNestedElement("setIn_cmd", "Operation")).getBody()
				.contains("else if(eventName == \"evStart\") {\n        std::cout << \" event evStart\";\n        evStart* evStartP = new evStart(argstr);\n        if(evStartP != NULL)\n            itsWrapped.getCmd()->send(evStartP, OMOSEventGenerationParams(false));"));
		// the wrapper gets its own FMU configuration, cloned from the active one, and is exported under the block's name
		assertEquals("Design::Wrappers::wrp_Motor_MSVCDLL::FMU", app.activeProject().getActiveConfiguration().getFullPathName());
		// Output still goes to the block's folder, Motor_MSVCDLL, while the source file is named
		// after the wrapper.
		Path out = dir.resolve("om/Motor_MSVCDLL/FMU");
		assertTrue(Files.readString(out.resolve("wrp_MotorFMU.cpp")).startsWith("// Motor {"));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out.resolve("modelDescription.xml").toFile());
		assertEquals("Motor", doc.getDocumentElement().getAttribute("modelIdentifier"));
		assertEquals("input", variable(doc, "In_cmd").getAttribute("causality"));
		// The event port is exported as one String input, so events arrive by name.
		assertEquals(1, variable(doc, "In_cmd").getElementsByTagName("String").getLength());
		assertEquals("output", variable(doc, "rpm").getAttribute("causality"));
		// The build step fails with an IOException, which the plugin catches and reports on the
		// output, so the command itself does not throw.
		assertTrue(RhapsodyModel.output(app).contains("FMI plugin cause: IOException thrown: the stand-in has no code generator"));
	}

	@Test
	void exportThroughTheAdapterWritesTheModelDescriptionUpToTheBuild() throws Exception {
		IRPApplication app = open();
		IRPClass motor = (IRPClass) app.getSelectedElement();
		new FMUPlugin().RhpPluginInit(app);
		// createFMUExport is static, and the adapter receives the application through
		// setApplication before exportElement is called.
		IFmuExport export = FMUPlugin.createFMUExport();
		export.setApplication(app);

		// Unlike the menu commands, the adapter lets the build's runtime exception reach the
		// caller.
		RhapsodyRuntimeException e = assertThrows(RhapsodyRuntimeException.class, () -> export.exportElement(motor, dir.toString()));

		assertEquals("the stand-in has no code generator", e.getMessage());
		// The model description exists even though the build failed, because it is written before
		// the build.
		assertTrue(Files.exists(dir.resolve("om/Motor_MSVCDLL/FMU/modelDescription.xml")));
	}

	@Test
	void importMakesABlockWithFlowPortsFromAnFmi2Archive() throws Exception {
		IRPApplication app = open();
		new FMUPlugin().RhpPluginInit(app);
		IRPPackage design = (IRPPackage) app.activeProject().findNestedElementRecursive("Design", "Package");
		// The FMI 2.0 description gives the class name through the CoSimulation modelIdentifier
		// and the display name through modelName. It also declares der(level) as the derivative of
		// level.
		Path fmu = archive("Tank.fmu", "<fmiModelDescription fmiVersion='2.0' modelName='Water tank' guid='{tank-1}' numberOfEventIndicators='0'>"
				+ "<CoSimulation modelIdentifier='Tank'/><ModelVariables>"
				+ "<ScalarVariable name='level' valueReference='0' causality='output'><Real/></ScalarVariable>"
				+ "<ScalarVariable name='inflow' valueReference='1' causality='input' variability='discrete'><Real start='0.5'/></ScalarVariable>"
				+ "<ScalarVariable name='area' valueReference='2' causality='parameter' variability='fixed'><Real start='2.0'/></ScalarVariable>"
				+ "<ScalarVariable name='der(level)' valueReference='3'><Real/></ScalarVariable>"
				+ "</ModelVariables><ModelStructure><Derivatives><Derivative name='der(level)' state='level'/></Derivatives></ModelStructure>"
				+ "</fmiModelDescription>");

		// what the Import command does with the file that its dialog gives
		com.ibm.rhapsody.fmi.FMUImporter2.importUnit(design, fmu.toString());

		IRPClass tank = design.findClass("Tank");
		// The _type tag records which FMI interface the archive provided.
		assertEquals("CoSimulation", tank.getTag("_type").getValue());
		assertEquals("Water tank", tank.getDisplayName());
		// The GUID is stored without its braces: {tank-1} becomes tank-1.
		assertEquals("tank-1", tank.getGUID());
		IRPSysMLPort inflow = (IRPSysMLPort) tank.findNestedElement("inflow", "SysMLPort");
		assertEquals("In", inflow.getPortDirection());
		assertEquals("discrete", inflow.getStereotype().getName());
		assertEquals("Out", ((IRPSysMLPort) tank.findNestedElement("level", "SysMLPort")).getPortDirection());
		assertEquals("2.0", tank.findAttribute("area").getDefaultValue());
		// der(level) has no causality, so it becomes a protected attribute rather than a port. Its
		// parentheses become underscores, giving der_level_.
		IRPAttribute der = tank.findAttribute("der_level_");
		assertEquals("Protected", der.getVisibility());
		assertNotNull(der.findNestedElement("level", "Der"), "the derivative depends on its state");
		assertTrue(Files.exists(dir.resolve("om/Tank.fmu")), "the archive is copied beside the model");
	}

	@Test
	void importOfAnFmi2ArchiveTakesItsIndependentTimeVariable() throws Exception {
		IRPApplication app = open();
		new FMUPlugin().RhpPluginInit(app);
		IRPPackage design = (IRPPackage) app.activeProject().findNestedElementRecursive("Design", "Package");
		// causality independent marks time as the FMU's time variable, and the importer turns it
		// into an attribute, not a port.
		Path fmu = archive("Clock.fmu", "<fmiModelDescription fmiVersion='2.0' modelName='Clock' guid='{clock-1}'>"
				+ "<CoSimulation modelIdentifier='Clock'/><ModelVariables>"
				+ "<ScalarVariable name='time' valueReference='0' causality='independent'><Real/></ScalarVariable>"
				+ "<ScalarVariable name='tick' valueReference='1' causality='output'><Real/></ScalarVariable>"
				+ "</ModelVariables><ModelStructure/></fmiModelDescription>");

		com.ibm.rhapsody.fmi.FMUImporter2.importUnit(design, fmu.toString());

		IRPClass clock = design.findClass("Clock");
		assertNotNull(clock.findAttribute("time"));
		assertEquals("Out", ((IRPSysMLPort) clock.findNestedElement("tick", "SysMLPort")).getPortDirection());
	}

	@Test
	void importOfAnFmi1ModelExchangeArchiveMakesABlockWithItsVariables() throws Exception {
		IRPApplication app = open();
		new FMUPlugin().RhpPluginInit(app);
		IRPPackage design = (IRPPackage) app.activeProject().findNestedElementRecursive("Design", "Package");
		// In FMI 1.0 the modelIdentifier is an attribute of the root, and with no co-simulation
		// part the _type tag becomes ModelExchange.
		Path fmu = archive("Valve.fmu", "<fmiModelDescription fmiVersion='1.0' modelName='Valve' modelIdentifier='Valve' guid='{valve-1}'"
				+ " numberOfContinuousStates='0' numberOfEventIndicators='0'><ModelVariables>"
				+ "<ScalarVariable name='flow' valueReference='0' causality='output' variability='discrete'><Real/></ScalarVariable>"
				+ "<ScalarVariable name='gain' valueReference='1' causality='internal' variability='parameter'><Real start='0.5'/></ScalarVariable>"
				+ "</ModelVariables></fmiModelDescription>");

		com.ibm.rhapsody.fmi.FMUImporter2.importUnit(design, fmu.toString());

		IRPClass valve = design.findClass("Valve");
		assertEquals("ModelExchange", valve.getTag("_type").getValue());
		IRPSysMLPort flow = (IRPSysMLPort) valve.findNestedElement("flow", "SysMLPort");
		assertEquals("Out", flow.getPortDirection());
		assertEquals("discrete", flow.getStereotype().getName());
		// In FMI 1.0 a parameter is marked by variability parameter, while its causality is
		// internal. The importer turns that variability into a stereotype and uses the start value
		// as the default.
		assertEquals("parameter", valve.findAttribute("gain").getStereotype().getName());
		assertEquals("0.5", valve.findAttribute("gain").getDefaultValue());
	}

	@Test
	void importOfAnFmi1ArchiveKeepsItsTypesAndTheDefaultExperimentItGives() throws Exception {
		IRPApplication app = open();
		new FMUPlugin().RhpPluginInit(app);
		IRPPackage design = (IRPPackage) app.activeProject().findNestedElementRecursive("Design", "Package");
		// the optional min and max of an enumeration and the tolerance of the experiment left out
		Path fmu = archive("Pump.fmu", "<fmiModelDescription fmiVersion='1.0' modelName='Pump' modelIdentifier='Pump' guid='{pump-1}'"
				+ " numberOfContinuousStates='0' numberOfEventIndicators='0'><TypeDefinitions>"
				+ "<Type name='Speed'><RealType min='0' max='100'/></Type>"
				+ "<Type name='Mode'><EnumerationType><Item name='off'/><Item name='on'/></EnumerationType></Type>"
				+ "</TypeDefinitions><DefaultExperiment startTime='0' stopTime='10'/><ModelVariables>"
				+ "<ScalarVariable name='speed' valueReference='0'><Real declaredType='Speed'/></ScalarVariable>"
				+ "</ModelVariables></fmiModelDescription>");

		com.ibm.rhapsody.fmi.FMUImporter2.importUnit(design, fmu.toString());

		IRPClass pump = design.findClass("Pump");
		// stopTime is stored as the text of a double, so 10 reads back as 10.0, and max 100 reads
		// back as 100.0 in the same way.
		assertEquals("10.0", pump.getTag("stopTime").getValue());
		IRPType speed = (IRPType) pump.findNestedElement("Speed", "ValueType");
		assertEquals("100.0", speed.getTag("max").getValue());
		IRPType mode = (IRPType) pump.findNestedElement("Mode", "ValueType");
		assertEquals("2", ((IRPEnumerationLiteral) mode.getEnumerationLiterals().getItem(2)).getValue());
		// The declaredType resolves to the ValueType made from the type definition, not to a plain
		// real.
		assertEquals("Speed", pump.findAttribute("speed").getType().getName());
	}
}
