/*
 * Checks that the simplifiers suite, once connected to the registry, clones a class and each event
 * it receives, and gives the event clones id-setting operations while leaving the model's own
 * events unchanged. evStop is added next to ICmd in Design, and evHalt is added in a new Control
 * package, so that both naming paths occur.
 */
package com.ibm.rhapsody.samples.cppUserSimplifiers.simplifiers;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The FMU export's simplifiers suite, connected to the tool's code generation simplifiers registry as the
 * eventable FMU generator connects it, when the tool generates a class (the stand-in's simplification run).
 */
class EventSimplifierTest {

	@Test
	void theEventsOfAGeneratedClassAndTheirGeneratedClassesGetTheirIdSetters(@TempDir Path dir) throws Exception {
		Path model = dir.resolve("fmu-model.xml");
		Files.copy(getClass().getResourceAsStream("/rhapsody/fmu-model.xml"), model);
		IRPApplication app = RhapsodyModel.open(model.toFile());
		IRPPackage design = (IRPPackage) app.activeProject().findNestedElementRecursive("Design", "Package");
		IRPClass icmd = (IRPClass) design.findNestedElement("ICmd", "Class");
		IRPPackage control = (IRPPackage) design.addNewAggr("Package", "Control");
		icmd.addEventReception("evStop"); // its event is made beside the class
		control.addNewAggr("Event", "evHalt");
		icmd.addEventReception("evHalt");
		// The suite is connected before simplify runs, so it takes part in that run.
		new SimplificationSuite("FMU Simplifiers").connect(app.getCodeGenSimplifiersRegistry());

		// simplify returns the class clone first, then one clone for each received event, in the
		// order received.
		List<IRPModelElement> clones = RhapsodyModel.simplify(app, icmd);

		assertEquals(List.of("ICmd", "evStart", "evStop", "evHalt"), clones.stream().map(IRPModelElement::getName).collect(Collectors.toList()));
		assertEquals(0, ((IRPClass) clones.get(0)).getOperations().getCount(), "the class is no event");
		// The body is read from the clone, and the next line checks that the model's evStart has
		// no setId.
		assertEquals("setId(evStart_Design_id);", body(clones.get(1), "setId"));
		assertNull(design.findNestedElement("evStart", "Event").findNestedElement("setId", "Operation"), "the model's event stays as it is");
		assertEquals("setId(evStart_Design_id);", body(clones.get(1), "setEventId"));
		assertEquals("setId(evStop_Design_id);", body(clones.get(2), "setEventId"));
		// setId names the event's package, setEventId the event's path, inverted
		assertEquals("setId(evHalt_Control_id);", body(clones.get(3), "setId"));
		assertEquals("setId(evHalt_Control_Design_id);", body(clones.get(3), "setEventId"));
	}

	/**
	 * A missing operation makes getBody fail with a NullPointerException, which fails the test.
	 */
	private static String body(IRPModelElement owner, String operation) {
		return ((IRPOperation) owner.findNestedElement(operation, "Operation")).getBody();
	}
}
