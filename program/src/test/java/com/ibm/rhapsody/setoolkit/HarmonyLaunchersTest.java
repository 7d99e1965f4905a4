/*
 * Runs each model-changing launcher through its main method against a model file opened in a
 * per-test temporary folder, then checks the model elements it made, the text the tool printed and
 * any window it left open. SwingDriver supplies the shared steps: open loads a resource model as
 * the running tool's model, element fetches elements by the keys the tests pass, and select sets
 * the tool's selection before main runs. Without a select call, a launcher works on the selection
 * the loaded file already holds. The parameterized test gives each launcher a selection it must
 * refuse and checks both the printed refusal and an unchanged element count.
 */
package com.ibm.rhapsody.setoolkit;

import static com.ibm.rhapsody.setoolkit.SwingDriver.element;
import static com.ibm.rhapsody.setoolkit.SwingDriver.open;
import static com.ibm.rhapsody.setoolkit.SwingDriver.select;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.AllocationTables.GenerateAllocationTable_Launcher;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPSendAction;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStatechart;
import com.torlavex.rhapsody.core.RhapsodyModel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** The toolkit's launchers that change the model, run as mains against the tool's stand-in. */
class HarmonyLaunchersTest {

	/**
	 * JUnit makes a fresh folder for each test and removes it afterwards, so every test opens its
	 * own copy of a model file.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() {
		// Disposes the windows a launcher left open, such as the merge error frame, so the next
		// test's lookup by window title finds only its own windows.
		SwingDriver.closeAll();
	}

	/**
	 * Keeps the collection's order, so assertions on the returned list check order as well as
	 * content; any item that is not an IRPModelElement throws ClassCastException.
	 */
	private static List<String> names(List<?> elements) {
		List<String> l = new ArrayList<>();
		for (Object o : elements) {
			l.add(((IRPModelElement) o).getName());
		}
		return l;
	}

	@Test
	void mergeFunctionalAnalysisCopiesTheUseCaseBlocksFeaturesWithTracesAndListsTheClashes() throws Exception {
		IRPApplication app = open(dir, "merge-model.xml");
		IRPClass system = (IRPClass) element(app, "sys");

		// No select call comes first, so the launcher merges from the selection stored in
		// merge-model.xml.
		MergeFunctionalAnalysis_Launcher.main(new String[0]);

		IRPModelElement takeOff = system.findNestedElement("takeOff", "Operation");
		// The tool's collections count from 1, so item 1 is the first dependency of the copied
		// takeOff operation.
		IRPDependency trace = (IRPDependency) takeOff.getDependencies().getItem(1);
		// The copied operation traces back to its source, the element whose GUID is takeoff.
		assertEquals("takeoff", trace.getDependsOn().getGUID());
		assertEquals("trace", trace.getStereotype().getName());
		assertNotNull(system.findAttribute("altitude"));
		assertNotNull(system.findNestedElement("evLand", "Reception"));
		// land was already on sys and had no trace, so the merge keeps it unchanged instead of
		// copying over it, and only takeOff is added.
		assertEquals(List.of("land", "takeOff"), names(system.getOperations().toList()), "the untraced land stays as it was");
		assertTrue(RhapsodyModel.output(app).contains("Merge Complete - Please Review Errors"));
		JFrame errors = SwingDriver.frame("Errors Found During Merge");
		// The error frame has one left-placed tab per source block that had a clash; only Uc_Land
		// clashes here, so exactly one tab is expected.
		JTabbedPane perSource = SwingDriver.find(errors, JTabbedPane.class, t -> t.getTabPlacement() == JTabbedPane.LEFT);
		assertEquals(List.of("Uc_Land"), List.of(perSource.getTitleAt(0)));
		assertEquals(1, perSource.getTabCount());
		// Choosing Add Trace on row 0 of the clash list is how the user confirms the two features
		// are the same; the next line checks that this created the trace dependency.
		SwingDriver.popupItem(errors, SwingDriver.find(errors, JList.class, l -> true), 0, "Add Trace");
		assertNotNull(RPBasicTools.getDependency(element(app, "sysland"), element(app, "land"), "trace"), "the user confirms that land is the same");
	}

	@Test
	void generateInitialStateMachinesMakesAStatechartPerLifelineFromItsEvents() throws Exception {
		IRPApplication app = open(dir, "scenario-model.xml");

		GenerateInitialStateMachines_Launcher.main(new String[0]);

		IRPStatechart ctrl = ((IRPClass) element(app, "ctrl")).getStatechart();
		// States are named from the lifeline's messages in order: ctrl first sends evStart to
		// Motor, giving Sending_evStart_To_Motor, then waits for evReady, giving WaitFor_evReady.
		assertEquals(List.of("Sending_evStart_To_Motor", "WaitFor_evReady"), names(ctrl.getRootState().getSubStates().toList()));
		IRPState sending = (IRPState) ctrl.findNestedElementRecursive("Sending_evStart_To_Motor", "State");
		IRPSendAction send = sending.getSendAction();
		assertEquals("evStart", send.getEvent().getName());
		assertEquals("motor", send.getTarget().getGUID(), "no port names the motor: the class is the target");
		IRPStatechart motor = ((IRPClass) element(app, "motor")).getStatechart();
		// The motor's chart mirrors the controller's: it waits for evStart, then sends evReady
		// back.
		assertEquals(List.of("WaitFor_evStart", "Sending_evReady_To_Controller"), names(motor.getRootState().getSubStates().toList()));
	}

	@Test
	void createPortsAndInterfacesRealizesTheMessagesOfTheSequenceDiagram() throws Exception {
		IRPApplication app = open(dir, "scenario-model.xml");

		CreatePortsAndInterfaces_Launcher.main(new String[0]);

		IRPPackage interfaces = (IRPPackage) element(app, "ifs");
		// The interface name joins sender and receiver, so messages from Controller to Motor go
		// into iController_Motor.
		IRPClass ctrlToMotor = (IRPClass) interfaces.findNestedElement("iController_Motor", "Interface");
		// The interface holds a reception for the event evStart and the operation calibrate, in
		// message order; item 1 is the reception.
		assertEquals(List.of("evStart", "calibrate"), names(ctrlToMotor.getInterfaceItems().toList()));
		assertEquals("evStart", ((IRPEventReception) ctrlToMotor.getInterfaceItems().getItem(1)).getEvent().getName());
		assertSame(interfaces, ((IRPEvent) element(app, "evStart")).getOwner(), "the event moves to the interfaces package");
		IRPPort pMotor = (IRPPort) ((IRPClass) element(app, "ctrl")).findNestedElement("pMotor", "StandardPort");
		// The Destination tag on the sender's port names the block at the other end.
		assertEquals("Motor", pMotor.getTag("Destination").getValue());
		assertSame(ctrlToMotor, pMotor.getRequiredInterfaces().getItem(1));
		// The reply evReady goes from Motor to Controller, so pMotor also provides
		// iMotor_Controller instead of a second port being made.
		assertEquals(List.of("iMotor_Controller"), names(pMotor.getProvidedInterfaces().toList()), "evReady's way back reuses the tagged port");
		IRPClass motor = (IRPClass) element(app, "motor");
		IRPPort pController = (IRPPort) motor.findNestedElement("pController", "StandardPort");
		// The receiving side's port provides the same interface object the sender requires, and
		// the motor block realizes that interface as a base classifier.
		assertSame(ctrlToMotor, pController.getProvidedInterfaces().getItem(1));
		assertEquals(List.of("iController_Motor"), names(motor.getBaseClassifiers().toList()));
	}

	@Test
	void connectPortsLinksThePartsWhosePortsNameEachOther() throws Exception {
		IRPApplication app = open(dir, "connect-model.xml");

		ConectPorts_Launcher.main(new String[0]);

		IRPPackage arch = (IRPPackage) element(app, "arch");
		List<?> links = arch.getNestedElementsByMetaClass("Link", 0).toList();
		// Checking for an empty list before checking the size gives separate failures for no link
		// at all and for a pair linked twice.
		assertFalse(links.isEmpty());
		assertEquals(1, links.size(), "the two ports that name each other are linked once");
		for (Object o : links) {
			IRPLink l = (IRPLink) o;
			// Each link must start at a port owned by the class of its from-part, and the from
			// port's Destination tag must name the class owning the to port.
			assertEquals(l.getFrom().getOtherClass(), l.getFromPort().getOwner());
			assertEquals(l.getFromPort().getTag("Destination").getValue(), l.getToPort().getOwner().getName());
		}
		// One GraphEdge in the ibd diagram per link shows that every link was also drawn.
		assertEquals(links.size(), element(app, "ibd").getNestedElementsByMetaClass("GraphEdge", 0).getCount(), "each link is drawn");
	}

	static Stream<Arguments> wrongSelections() {
		// Each row holds a model file, the key of the element to select, the launcher's main and
		// the exact refusal line; the casts give each method reference a target type, since
		// Arguments.of takes Object values.
		return Stream.of(
				Arguments.of("merge-model.xml", "arch", (Consumer<String[]>) MergeFunctionalAnalysis_Launcher::main, "Selected Element is Invalid"),
				Arguments.of("trade-model.xml", "a", (Consumer<String[]>) PerformTradeAnalysis_Launcher::main, "Selected Diagram is of Invalid Type - Aborting"),
				Arguments.of("n2-model.xml", "drone", (Consumer<String[]>) GenerateN2Matrix_Launcher::main, "Selected Diagram is of Invalid Type - Aborting"),
				Arguments.of("scenario-model.xml", "ctrl", (Consumer<String[]>) CreatePortsAndInterfaces_Launcher::main, "Could not locate owning Package"),
				Arguments.of("activity-model.xml", "drone", (Consumer<String[]>) AllocateOperationsFromSwimlanes_Launcher::main, "Error - Please Select an Activity"),
				Arguments.of("activity-model.xml", "drone", (Consumer<String[]>) GenerateAllocationTable_Launcher::main, "Invalid Selection"),
				Arguments.of("merge-model.xml", "arch", (Consumer<String[]>) BlockMerger_Launcher::main, "Error - Invalid Selection"),
				Arguments.of("connect-model.xml", "drone", (Consumer<String[]>) ConectPorts_Launcher::main, "Selected Element is of Invalid Type - Aborting"));
	}

	@ParameterizedTest
	@MethodSource("wrongSelections")
	void aWrongSelectionIsRefusedAndLeavesTheModelAlone(String model, String selected, Consumer<String[]> main, String refusal) throws Exception {
		IRPApplication app = open(dir, model);
		select(app, selected);
		// The recursive count before main is the baseline for the check that nothing was added or
		// removed.
		int elements = app.activeProject().getNestedElementsRecursive().getCount();

		main.accept(new String[0]);

		// Appending a newline demands the refusal as a full line; the whole output is passed as
		// the failure message so a mismatch shows what was printed.
		assertTrue(RhapsodyModel.output(app).contains(refusal + "\n"), RhapsodyModel.output(app));
		assertEquals(elements, app.activeProject().getNestedElementsRecursive().getCount());
	}
}
