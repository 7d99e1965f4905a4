/*
 * Runs the toolkit launchers that open a window, then drives that window the way a user would: it
 * finds the frame by title, clicks its buttons by caption, picks list values and reads tables and
 * labels. Any read or change of a Swing component goes through onEdt, so it runs on the Swing
 * event thread. Model changes are checked on the tool's elements after each click, and some tests
 * change the tool's selection between clicks because the buttons read it at the moment they are
 * pressed. Each test points user.home at its temporary folder, and the original value is restored
 * after windows close.
 */
package com.ibm.rhapsody.setoolkit;

import static com.ibm.rhapsody.setoolkit.SwingDriver.all;
import static com.ibm.rhapsody.setoolkit.SwingDriver.click;
import static com.ibm.rhapsody.setoolkit.SwingDriver.element;
import static com.ibm.rhapsody.setoolkit.SwingDriver.find;
import static com.ibm.rhapsody.setoolkit.SwingDriver.frame;
import static com.ibm.rhapsody.setoolkit.SwingDriver.onEdt;
import static com.ibm.rhapsody.setoolkit.SwingDriver.open;
import static com.ibm.rhapsody.setoolkit.SwingDriver.select;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollaboration;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPGraphNode;
import com.torlavex.rhapsody.core.IRPHyperLink;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPin;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPUseCase;
import com.torlavex.rhapsody.core.RhapsodyModel;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The toolkit's launchers that open a window, driven through the window's own controls as the user does. */
class LauncherWindowsTest {

	@TempDir
	Path dir;

	/**
	 * Holds the real user.home between the two callbacks so it can be put back after each test.
	 */
	private String userHome;

	@BeforeEach
	void keepPreferencesInTheTestFolder() {
		userHome = System.getProperty("user.home");
		// From here on, anything written relative to user.home goes into the per-test temporary
		// folder.
		System.setProperty("user.home", dir.toString());
	}

	@AfterEach
	void closeWindows() {
		SwingDriver.closeAll();
		// Restores the value saved before the test, so later tests see the real home folder again.
		System.setProperty("user.home", userHome);
	}

	private static List<String> names(List<?> elements) {
		List<String> l = new ArrayList<>();
		for (Object o : elements) {
			l.add(((IRPModelElement) o).getName());
		}
		return l;
	}

	private static List<Object> column0(Container c) {
		// The table is read on the Swing event thread; the first JTable found inside c supplies
		// the values.
		return onEdt(() -> {
			JTable t = find(c, JTable.class, x -> true);
			List<Object> l = new ArrayList<>();
			for (int r = 0; r < t.getRowCount(); r++) {
				l.add(t.getValueAt(r, 0));
			}
			// Sorting with null uses natural order, so the check does not depend on row order; the
			// values must be mutually Comparable, as strings are.
			l.sort(null);
			return l;
		});
	}

	private static String label(Container c, String prefix) {
		// Returns the whole text of the first label with that prefix, for example Status: Ready
		// when the prefix is Status.
		return onEdt(() -> find(c, JLabel.class, l -> l.getText().startsWith(prefix)).getText());
	}

	@Test
	void activityViewConsistencyCheckListsActionsAndMessagesThatDoNotMatch() throws Exception {
		open(dir, "activity-view-model.xml");

		ActivityViewConsistencyCheck_Launcher.main(new String[0]);

		Container frm = frame("Activity View Consistency Check");
		// The actions hover and land have no matching message, and the message climb has no
		// matching action.
		assertEquals(List.of("hover", "land"), column0(find(frm, FrmFilterableListOfActions.class, x -> true)));
		assertEquals(List.of("climb"), column0(find(frm, FrmFilterableListOfMessages.class, x -> true)));
	}

	@Test
	void activityViewConsistencyCheckMatchesAnActionWrittenAsACallAndFollowsACallBehaviorOfItsOwnActivityOnce() throws Exception {
		Path model = dir.resolve("activity-view-model.xml");
		// Files.copy fails if the target exists, which cannot happen here because the folder is
		// fresh for each test.
		Files.copy(getClass().getResourceAsStream("/rhapsody/activity-view-model.xml"), model);
		// Two edits to the copied XML: takeOff is written as a call, takeOff(), and a second call
		// behavior named again points back at the activity @ad and is drawn on the diagram.
		Files.writeString(model, Files.readString(model).replace("EntryAction=\"takeOff\"", "EntryAction=\"takeOff()\"").replace("<GraphNode ModelObject=\"@c1\"/>",
				"<GraphNode ModelObject=\"@c1\"/><ReferenceActivity name=\"again\" id=\"again\" ReferenceToActivity=\"@ad\"/><GraphNode ModelObject=\"@again\"/>"));
		// Opens the edited copy directly as the tool's model.
		RhapsodyModel.open(model.toFile());

		ActivityViewConsistencyCheck_Launcher.main(new String[0]);

		Container frm = frame("Activity View Consistency Check");
		// The same rows as the unedited model are expected: takeOff() still matches its message,
		// and following the self-reference adds no duplicate rows.
		assertEquals(List.of("hover", "land"), column0(find(frm, FrmFilterableListOfActions.class, x -> true)));
		assertEquals(List.of("climb"), column0(find(frm, FrmFilterableListOfMessages.class, x -> true)));
	}

	@Test
	void activityViewConsistencyCheckRefusesASelectionWithoutActivity() throws Exception {
		IRPApplication app = open(dir, "activity-view-model.xml");
		// Selecting the use case ucfly gives the launcher a selection with no activity diagram.
		select(app, "ucfly");

		ActivityViewConsistencyCheck_Launcher.main(new String[0]);

		String message = onEdt(() -> {
			// Takes the first showing dialog, closes it and reads its option pane's message; if no
			// dialog is showing the result is null and the assertion fails.
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					w.dispose();
					return (String) find((JDialog) w, JOptionPane.class, x -> true).getMessage();
				}
			}
			return null;
		});
		assertEquals("No Activity Diagram Detected", message);
	}

	@Test
	void addActorPinsAddsAPinForTheActorAndThenChangesItsDirection() throws Exception {
		IRPApplication app = open(dir, "activity-model.xml");
		select(app, "a1");

		AddActorPins_Launcher.main(new String[0]);

		Container frm = frame("Add Actor Pins");
		// The direction is chosen before the pin is added; the first press of Add / Modify Pin
		// creates a pin named after the actor Pilot with direction Out.
		click(frm, "Out");
		click(frm, "Add / Modify Pin");
		IRPModelElement action = element(app, "a1");
		IRPPin pin = (IRPPin) action.findNestedElement("Pilot", "Pin");
		assertEquals("Out", pin.getPinDirection());
		// The pin's actor tag refers to the actor element pilot, and the pin's first reference is
		// a graph node.
		assertEquals("pilot", RPBasicTools.getFirstElementInTag(pin, pin.getTag("actor")).getGUID());
		assertInstanceOf(IRPGraphNode.class, pin.getReferences().getItem(1), "drawn beside the action");
		// Pressing Both and then the same button changes the existing pin to InOut instead of
		// adding a second one, so the action still has one pin.
		click(frm, "Both");
		click(frm, "Add / Modify Pin");
		assertEquals("InOut", pin.getPinDirection());
		assertEquals(1, action.getNestedElementsByMetaClass("Pin", 0).getCount());
	}

	@Test
	void allocateOperationsFromSwimlanesCopiesEachActionsOperationToItsLanesBlock() throws Exception {
		IRPApplication app = open(dir, "activity-model.xml");

		AllocateOperationsFromSwimlanes_Launcher.main(new String[0]);

		Container frm = frame("Allocate Operations from Swimlanes");
		// Ready means the launcher found a source block before any click.
		assertEquals("Status: Ready", label(frm, "Status"), "the block that holds the lanes' parts is the source");
		click(frm, "Perform Allocation");
		// Each action's operation goes to the block of its swimlane: takeOff to ctrl and land to
		// motor.
		assertEquals(List.of("takeOff"), names(((IRPClass) element(app, "ctrl")).getOperations().toList()));
		assertEquals(List.of("land"), names(((IRPClass) element(app, "motor")).getOperations().toList()));
		// After allocation the frame gains a second tab, Problems Found, and its list names spin
		// as its first entry.
		JTabbedPane tabs = find(frm, JTabbedPane.class, t -> t.getTabCount() == 2);
		assertEquals("Problems Found", tabs.getTitleAt(1));
		JList<?> missing = find((Container) tabs.getComponentAt(1), JList.class, x -> true);
		assertEquals("spin", onEdt(() -> missing.getModel().getElementAt(0)));
	}

	@Test
	void allocationWizardAllocatesAnOperationToAPartAndTakesItBack() throws Exception {
		IRPApplication app = open(dir, "activity-model.xml");
		select(app, "drone");
		IRPClass drone = (IRPClass) element(app, "drone");
		IRPClass ctrl = (IRPClass) element(app, "ctrl");

		AllocationWizard_Launcher.main(new String[0]);

		// The second AllocationPanel handles operations; within it list 0 is the unallocated pool
		// and list 1 holds the allocated ones.
		AllocationPanel ops = all(frame("Allocation Wizard"), AllocationPanel.class).get(1);
		List<JList> lists = all(ops, JList.class);
		onEdt(() -> {
			// setSelectedValue is called with false so the list is not scrolled; it runs on the
			// event thread like any other Swing change.
			lists.get(0).setSelectedValue("takeOff", false);
			return null;
		});
		click(ops, "Allocate >");
		assertEquals(List.of("takeOff"), names(ctrl.getOperations().toList()));
		// Allocating copies takeOff to ctrl and marks the source operation on drone with the
		// Allocated tag value ALLOCATED1.
		assertEquals("ALLOCATED1", drone.findNestedElement("takeOff", "Operation").getTag("Allocated").getValue());
		assertEquals(List.of("land"), onEdt(() -> List.of(lists.get(0).getModel().getElementAt(0))), "it leaves the pool");
		onEdt(() -> {
			lists.get(1).setSelectedValue("takeOff", false);
			return null;
		});
		// Deallocating removes the copy from ctrl and deletes the Allocated tag altogether instead
		// of clearing its value.
		click(ops, "DeAllocate <");
		assertEquals(0, ctrl.getOperations().getCount());
		assertNull(drone.findNestedElement("takeOff", "Operation").getTag("Allocated"));
	}

	@Test
	void blockMergerMergesTheSelectedSourceBlocksIntoTheTarget() throws Exception {
		IRPApplication app = open(dir, "merge-model.xml");
		IRPClass system = (IRPClass) element(app, "sys");

		BlockMerger_Launcher.main(new String[0]);

		Container frm = frame("Merge Features");
		// Nothing is selected when the frame opens, so it reports No Source until Refresh Source
		// reads the two use cases selected next.
		assertEquals("Status: No Source", label(frm, "Status"));
		select(app, "ucfly", "ucland");
		click(frm, "Refresh Source");
		click(frm, "Perform Merge");
		assertEquals(List.of("land", "takeOff"), names(system.getOperations().toList()));
		// A merged attribute keeps a trace dependency back to its source attribute alt.
		assertNotNull(RPBasicTools.getDependency(system.findAttribute("altitude"), element(app, "alt"), "trace"));
		assertNotNull(system.findNestedElement("evLand", "Reception"));
		// land already existed on sys without a trace, so the first merge reports problems.
		assertEquals("Merge Complete - Review Problems", label(frm, "Merge"), "land was there untraced");
		// The list with exactly one entry holds that clash; Add Trace on its row 0 links the two
		// land operations, and a second merge then reports no problems.
		SwingDriver.popupItem(frm, find(frm, JList.class, l -> l.getModel().getSize() == 1), 0, "Add Trace");
		click(frm, "Perform Merge");
		assertEquals("Merge Complete - No Problems", label(frm, "Merge"), "the trace makes land merged");
	}

	/** The toolbox with all its tabs; the user selects in the tool and takes it as source, then as target. */
	private Container toolbox(IRPApplication app, String[] source, String... target) {
		// Source and target are taken from the tool's selection when each button is pressed, so
		// the selection is changed between the two clicks.
		select(app, source);
		ModelingToolbox_Launcher.main(new String[0]);
		Container frm = frame("Modeling Toolbox");
		click(frm, "Select Source");
		select(app, target);
		click(frm, "Select Target");
		return frm;
	}

	@Test
	void modelingToolboxCreatesADependencyFromSourceToTarget() throws Exception {
		IRPApplication app = open(dir, "activity-model.xml");

		Container frm = toolbox(app, new String[] { "ctrl" }, "motor");
		click(frm, "Create Basic Dependency");

		IRPDependency dep = (IRPDependency) element(app, "ctrl").getDependencies().getItem(1);
		assertSame(element(app, "motor"), dep.getDependsOn());
		// Once the dependency exists the button is disabled, so pressing it again cannot make a
		// duplicate.
		assertFalse(find(frm, JButton.class, b -> b.getText().equals("Create Basic Dependency")).isEnabled(), "the dependency is there");
	}

	@Test
	void modelingToolboxCreatesAHyperlinkFromSourceToTarget() throws Exception {
		IRPApplication app = open(dir, "activity-model.xml");

		click(toolbox(app, new String[] { "ctrl" }, "motor"), "Create Hyperlink");

		IRPHyperLink link = (IRPHyperLink) element(app, "ctrl").getHyperLinks().getItem(1);
		assertSame(element(app, "motor"), link.getTarget());
	}

	@Test
	void modelingToolboxReferencesTheSequenceDiagramFromTheUseCase() throws Exception {
		IRPApplication app = open(dir, "activity-model.xml");

		click(toolbox(app, new String[] { "fly" }, "flysd"), "Add References");

		// Add References makes the target sequence diagram, named FlyScenario in the model, a
		// describing diagram of the use case.
		assertEquals(List.of("FlyScenario"), names(((IRPUseCase) element(app, "fly")).getDescribingDiagrams().toList()));
	}

	@Test
	void modelingToolboxGeneratesASequenceDiagramFromTheSelectedActions() throws Exception {
		IRPApplication app = open(dir, "activity-model.xml");

		click(toolbox(app, new String[] { "a1", "a2" }, "drone"), "Collect Actions");

		// Collect Actions puts a diagram named SD in package arch, with one message per selected
		// action in selection order.
		IRPSequenceDiagram sd = (IRPSequenceDiagram) element(app, "arch").findNestedElement("SD", "SequenceDiagram");
		IRPCollaboration c = sd.getLogicalCollaboration();
		assertEquals(List.of("takeOff", "spin"), names(c.getMessages().toList()));
		// Collections count from 1, so item 2 is spin, the second message.
		IRPMessage spin = (IRPMessage) c.getMessages().getItem(2);
		assertSame(element(app, "motor"), spin.getTarget().getFormalClassifier(), "the lifeline of the action's swimlane");
		// The message's interface item is the spin operation of motor, the block of the action's
		// swimlane.
		assertSame(spin.getFormalInterfaceItem(), element(app, "motor").findNestedElement("spin", "Operation"));
	}

	@Test
	void sequenceDiagramGenerationRefusesActionsNamedAgainstTheDesignRulesUntilTheRulesRenameThem() throws Exception {
		IRPApplication app = open(dir, "activity-model.xml");
		IRPState spin = (IRPState) element(app, "a2");
		// An entry action containing a space breaks the naming rules the toolbox checks.
		spin.setEntryAction("spin up");
		Container frm = toolbox(app, new String[] { "a1", "a2" }, "drone");

		click(frm, "Collect Actions");

		assertEquals("Diagram(s) Contain Invalid Actions - Please Apply Design Rules", label(frm, "Diagram(s)"));
		// While the rules are broken, Collect Actions shows the warning and creates no diagram.
		assertNull(element(app, "arch").findNestedElement("SD", "SequenceDiagram"));
		click(frm, "Apply Design Rules");
		click(frm, "Collect Actions");
		// Apply Design Rules turned the space into an underscore, so spin up became spin_up and
		// the second collect succeeds.
		assertEquals("spin_up", spin.getEntryAction());
		assertNotNull(element(app, "arch").findNestedElement("SD", "SequenceDiagram"));
	}
}
