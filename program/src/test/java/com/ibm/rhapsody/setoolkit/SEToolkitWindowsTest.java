/*
 * Tests each window-opening launcher by calling its main and then acting as its user through the
 * SwingDialogs helpers. Futures from answerNextDialog and chooseNextFile are started before the
 * launcher runs; they poll on other threads for the dialog, answer it on the event thread and
 * return its message. frame waits for a shown window with that title, and get reads components on
 * the event thread. After a file is chosen, an empty onEdt flushes the event queue, so what the
 * launcher queued has finished before its output file is read. Every window is disposed after each
 * test.
 */
package com.ibm.rhapsody.setoolkit;

import static com.ibm.rhapsody.setoolkit.SEToolkitLaunchersTest.find;
import static com.ibm.rhapsody.setoolkit.SEToolkitLaunchersTest.names;
import static com.ibm.rhapsody.setoolkit.SwingDialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rhapsody.setoolkit.allocationConsistencyCheck.AllocationConsistencyCheck_Launcher;
import com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck.BlockPropertySatisfactionConsistencyCheck_Launcher;
import com.ibm.rhapsody.setoolkit.modelexporter.ExportToRhapsodyModel_Launcher;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPUnit;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Stream;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** The toolkit's launchers that open windows and dialogs, driven on the display as their user drives them. */
class SEToolkitWindowsTest {
	/**
	 * Empty argument array shared by every main call; the launchers take their input from the
	 * model's selection.
	 */
	static final String[] NONE = new String[0];

	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() {
		// frame searches every shown window by title, so a frame left over from an earlier test
		// would be found in place of the new one.
		disposeAll();
	}

	/**
	 * Tab titles in tab order; the first title tells whether the check found errors ("Allocation
	 * Errors") or none ("Results").
	 */
	static List<String> titles(JTabbedPane tabs) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			l.add(tabs.getTitleAt(i));
		}
		return l;
	}

	/** The names of the model elements that the exported XML lists, as paths. */
	static void exported(Element e, String path, List<String> into) {
		// Walks only element children, skipping text nodes, depth first with parents before
		// children; the root itself is not added. A Package LiftPkg holding DoorPkg gives
		// "LiftPkg:Package" and then "LiftPkg/DoorPkg:Package".
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				String p = path + ((Element) n).getAttribute("name");
				into.add(p + ":" + ((Element) n).getAttribute("metaclass"));
				exported((Element) n, p + "/", into);
			}
		}
	}

	@Test
	void createXMLFromProjectWritesThePackagesAndDiagramsToTheChosenFile() throws Exception {
		SEToolkitLaunchersTest.open(dir, "export-model.xml");
		// The chosen name has no extension, and the test reads lift.xml, so the launcher adds
		// ".xml" itself.
		CompletableFuture<Void> chosen = chooseNextFile(dir.resolve("lift").toFile());
		CompletableFuture<String> asked = answerNextDialog("Yes");

		CreateXMLFromProjectLauncher.main(NONE);
		chosen.get();
		assertEquals("Include Diagrams ?", asked.get());
		// invokeAndWait returns only after the events queued before it have run, so the export
		// queued by the launcher is done before the file is parsed.
		onEdt(() -> {
		});

		Element project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("lift.xml").toFile()).getDocumentElement();
		List<String> elements = new ArrayList<>();
		exported(project, "", elements);
		assertEquals(List.of("Overview:UseCaseDiagram", "SysML:Profile", "LiftPkg:Package", "LiftPkg/Cabin Parts:ObjectModelDiagram",
				"LiftPkg/DoorPkg:Package"), elements);
		// item(2) is the third ModelElement tag in document order.
		assertEquals("cabin and doors", ((Element) project.getElementsByTagName("ModelElement").item(2)).getAttribute("descriptionRTF"));
	}

	@Test
	void allocationCheckShowsActionsWithoutOperationAndOperationsWithoutAction() throws Exception {
		SEToolkitLaunchersTest.open(dir, "allocation-model.xml");

		AllocationConsistencyCheck_Launcher.main(NONE);

		JFrame f = frame("Allocation Consistency Checker");
		// component with a predicate that always holds returns the first tabbed pane, depth first.
		assertEquals(List.of("Allocation Errors", "Activities Processed"), get(() -> titles(component(f, JTabbedPane.class, t -> true))));
		// rows joins cells with " | " for every table in the frame, in component order, across
		// both tabs.
		assertEquals(List.of("a2 | No Operation closeDoor in Door", "lockDoor | Door"), get(() -> rows(f)));
	}

	@Test
	void allocationCheckFindsNoErrorWhenEachActionOfALaneIsAnOperationOfItsBlock() throws Exception {
		IRPApplication app = SEToolkitLaunchersTest.open(dir, "allocation-model.xml");
		// Removing the action a2 and the operation lockDoor removes both mismatches, so the first
		// tab is titled "Results" and shows a label instead of an error table.
		find(app, "a2", "State").deleteFromProject();
		find(app, "Door", "Class").findNestedElement("lockDoor", "Operation").deleteFromProject();

		AllocationConsistencyCheck_Launcher.main(NONE);

		JFrame f = frame("Allocation Consistency Checker");
		assertEquals(List.of("Results", "Activities Processed"), get(() -> titles(component(f, JTabbedPane.class, t -> true))));
		assertNotNull(get(() -> component(f, JLabel.class, l -> l.getText().equals("No Errors Found"))));
	}

	@Test
	void satisfactionCheckListsUnsatisfiedRequirementsAndReportsTheBlocksInASpreadsheet() throws Exception {
		SEToolkitLaunchersTest.open(dir, "satisfaction-model.xml");

		BlockPropertySatisfactionConsistencyCheck_Launcher.main(NONE);
		JFrame f = frame("Block Property Satisfaction Consistency Check");
		// Reading from the first table's parent keeps rows of the frame's other tables out; only
		// the unsatisfied requirement IDs are listed.
		assertEquals(List.of("R2"), get(() -> rows(component(f, JTable.class, t -> true).getParent())));
		// Only the folder is chosen; the launcher names the file BlockPropertySatisfaction.xls
		// inside it.
		CompletableFuture<Void> chosen = chooseNextFile(dir.toFile());
		// invokeLater keeps the test thread free to wait on the chooser future while the click's
		// action opens the chooser.
		SwingUtilities.invokeLater(() -> f.getJMenuBar().getMenu(1).getItem(0).doClick()); // Tools > Generate Report
		chosen.get();
		onEdt(() -> {
		});

		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(dir.resolve("BlockPropertySatisfaction.xls").toFile()))) {
			assertEquals(List.of("Requirement ID | Requirement", "R2 | Report faults"), sheet(wb.getSheet("Requirements Not Satisfied")));
			// Each traced model element is a row of its use case's sheet; selfTest traces to no
			// requirement, so it gets the placeholders "No ID", "No Name" and "none".
			assertEquals(List.of("Kind | Element | Requirement ID | Requirement | Satisfies", "Operation | openDoor | R1 | Open on call | legal",
					"Attribute | speed | R3 | Limit speed | illegal", "Operation | selfTest | No ID | No Name | none"), sheet(wb.getSheet("Uc_MoveLift")));
		}
	}

	@Test
	void satisfactionCheckListsNoRequirementWhenEachTracedOneIsSatisfied() throws Exception {
		IRPApplication app = SEToolkitLaunchersTest.open(dir, "satisfaction-model.xml");
		IRPModelElement selfTest = find(app, "selfTest", "Operation");
		// A satisfy dependency from selfTest to R2 ("Report faults") satisfies the only
		// unsatisfied requirement, so the table ends up empty.
		selfTest.addDependencyTo(find(app, "Report faults", "Requirement")).addStereotype("satisfy", "Dependency");

		BlockPropertySatisfactionConsistencyCheck_Launcher.main(NONE);

		JFrame f = frame("Block Property Satisfaction Consistency Check");
		assertEquals(List.of(), get(() -> rows(component(f, JTable.class, t -> true).getParent())));
	}

	/**
	 * Reads each cell as text; with Apache POI a numeric cell would throw here, and rows or cells
	 * never created are skipped by the iterators.
	 */
	static List<String> sheet(HSSFSheet s) {
		List<String> rows = new ArrayList<>();
		for (Row r : s) {
			List<String> cells = new ArrayList<>();
			for (Cell c : r) {
				cells.add(c.getStringCellValue());
			}
			rows.add(String.join(" | ", cells));
		}
		return rows;
	}

	@Test
	void exportToRhapsodyModelAddsTheListedUnitsToANewHarmonyProject() throws Exception {
		IRPApplication app = SEToolkitLaunchersTest.open(dir, "export-model.xml");

		ExportToRhapsodyModel_Launcher.main(NONE);
		JFrame f = frame("Export to New Rhapsody Model");
		assertEquals(List.of("false | LiftPkg.sbs", "true | SysML.sbs"), get(() -> rows(f)));
		// the tool's file names are folder\name
		CompletableFuture<Void> chosen = chooseNextFile(new File(dir.toFile(), "models\\Exported"));
		// Queued as in the satisfaction test, so this thread can go on to wait for the chooser.
		SwingUtilities.invokeLater(() -> component(f, JButton.class, b -> b.getText().equals("Export Units to New Model")).doClick());
		chosen.get();
		onEdt(() -> {
		});

		IRPProject exported = app.activeProject();
		assertEquals("Exported", exported.getName());
		// The new project's packages come first, then the exported units in list order.
		assertEquals(List.of("ActorPkg", "DesignSynthesisPkg", "FunctionalAnalysisPkg", "InterfacesPkg", "TypesPkg", "RequirementsAnalysisPkg",
				"LiftPkg", "SysML"), names(exported.getPackages()));
		assertNotNull(exported.findNestedElementRecursive("DoorPkg", "Package"));
		assertEquals(1, ((IRPUnit) exported.findNestedElement("SysML", "Profile")).isReferenceUnit());
		assertEquals(List.of(), get(() -> rows(f)), "the list is emptied once exported");
	}

	@Test
	void createTestBenchReplacesAnExistingStatechartWhenTheUserSaysSo() throws Exception {
		IRPApplication app = SEToolkitLaunchersTest.open(dir, "testbench-model.xml");
		// The first run creates the actor's statechart; the answering future is started only
		// afterwards, so it answers the dialog of the second run.
		CreateTestBench_Launcher.main(NONE);
		CompletableFuture<String> asked = answerNextDialog("Delete and Replace Existing Statechart");

		CreateTestBench_Launcher.main(NONE);

		assertEquals("A Statechart Exists for this Actor. Please Select an Option:", asked.get());
		IRPModelElement actor = app.getSelectedElement();
		// Exactly one statechart proves the existing one was replaced, not joined by a second.
		assertEquals(1, actor.getNestedElementsByMetaClass("Statechart", 0).getCount());
		assertEquals(2, find(app, "ActorPkg", "Package").getNestedElementsByMetaClass("Event", 0).getCount(), "the send events are reused");
	}

	/**
	 * Each case holds the model, the package to alter, the launcher's main and the expected
	 * message; the test name pattern "{3}" shows that message.
	 */
	static Stream<Arguments> refusalsByMessageDialog() {
		return Stream.of(
				Arguments.of("callbehavior-model.xml", "Func", (Consumer<String[]>) CreateCallBehavior_Launcher::main, "Couldn't find Activity Diagram of: Filter"),
				Arguments.of("usecase-model.xml", "FunctionalAnalysisPkg", (Consumer<String[]>) CreateSystemModelLauncher::main, "No FunctionalAnalysisPkg found - aborting"));
	}

	/** The selection is moved out of the activity diagram, or the package it needs is removed. */
	@ParameterizedTest(name = "{3}")
	@MethodSource("refusalsByMessageDialog")
	void aSelectionOutsideTheExpectedStructureIsRefusedWithAMessage(String model, String pkg, Consumer<String[]> main, String refusal) throws Exception {
		IRPApplication app = SEToolkitLaunchersTest.open(dir, model);
		IRPModelElement p = find(app, pkg, "Package");
		// In the call-behavior model the selection sits in an activity diagram and is moved into
		// the package; in the use-case model the package the launcher needs is deleted.
		if (app.getSelectedElement().getOwner().getMetaClass().equals("ActivityDiagram")) {
			app.getSelectedElement().setOwner(p);
		} else {
			p.deleteFromProject();
		}
		// Compared after the refusal to show the launcher added or removed nothing.
		int before = app.activeProject().getNestedElementsRecursive().getCount();
		// A null option answers the message dialog with OK.
		CompletableFuture<String> told = answerNextDialog(null);

		main.accept(NONE);

		assertEquals(refusal, told.get());
		assertEquals(before, app.activeProject().getNestedElementsRecursive().getCount());
	}
}
